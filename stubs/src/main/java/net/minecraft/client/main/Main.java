// Stand-in for the Minecraft 1.21.1 client: boots the game with the mod and plays one player's actions read from a console.
package net.minecraft.client.main;

import com.mojang.blaze3d.vertex.PoseStack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.lwjgl.glfw.GLFW;

public final class Main {
    public static final int TICKS_PER_COMMAND = 4;
    private static final String USAGE = """
            give <item> [count] [<enchantment> <level>]... | hold <slot 0-8> | xp <levels> | setblock <x> <y> <z> <block>
            use <x> <y> <z> | screen | click <x> <y> [shift] | hover <x> <y> | scroll <x> <y> <amount> | type <text> | esc
            bind <key> | press <key> | tooltip [shift] | model | render | creative <tab> | inv | reload | tick [n] | help | quit""";

    private final MinecraftServer server;
    private final Minecraft minecraft = Minecraft.getInstance();
    private final ServerPlayer player;
    private int mouseX;
    private int mouseY;

    private Main(MinecraftServer server) {
        this.server = server;
        this.player = server.getPlayer();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1 || args.length > 2 || args.length == 2 && !args[1].matches("-?\\d+")) {
            System.err.println("usage: <game dir> [seed]");
            System.exit(2);
        }
        Main game = boot(Path.of(args[0]), args.length == 2 ? Long.parseLong(args[1]) : System.nanoTime());
        System.out.println("Ready. Type help for the commands.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!game.exec(line)) {
                break;
            }
        }
    }

    public static Main boot(Path gameDir, long seed) {
        ModLoader.load(Dist.CLIENT);
        MinecraftServer server = new MinecraftServer(gameDir, seed);
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.setScreen(null);
        minecraft.shiftDown = false;
        minecraft.player = server.getPlayer();
        minecraft.level = server.overworld();
        server.reloadResources();
        return new Main(server);
    }

    public boolean exec(String line) {
        String[] a = line.trim().split("\\s+");
        if (a[0].isEmpty() || a[0].startsWith("#")) {
            return true;
        }
        try {
            switch (a[0]) {
                case "quit" -> {
                    return false;
                }
                case "help" -> System.out.println(USAGE);
                case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
                default -> {
                    if (!command(a, line.trim())) {
                        System.out.println("usage: " + usageOf(a[0]));
                        return true;
                    }
                    tick(TICKS_PER_COMMAND);
                }
            }
        } catch (RuntimeException e) {
            System.out.println("usage: " + usageOf(a[0]) + "  (" + e.getMessage() + ")");
        }
        return true;
    }

    private static String usageOf(String command) {
        return Arrays.stream(USAGE.split("\\s*[|\\n]\\s*")).filter(u -> u.split(" ")[0].equals(command))
                .findFirst().orElse("help");
    }

    private boolean command(String[] a, String line) {
        switch (a[0]) {
            case "give" -> give(a);
            case "hold" -> player.getInventory().selected = range(Integer.parseInt(a[1]), 0, 8);
            case "xp" -> {
                player.experienceLevel = Math.max(0, Integer.parseInt(a[1]));
                System.out.println("Experience level: " + player.experienceLevel);
            }
            case "setblock" -> {
                ResourceLocation id = ResourceLocation.parse(a[4]);
                if (!BuiltInRegistries.BLOCK.containsKey(id)) {
                    throw new IllegalArgumentException("unknown block " + id);
                }
                server.overworld().setBlock(pos(a), BuiltInRegistries.BLOCK.get(id).defaultBlockState(), 3);
            }
            case "use" -> {
                BlockPos pos = pos(a);
                InteractionResult result = server.overworld().getBlockState(pos).useWithoutItem(server.overworld(), player, new BlockHitResult(pos));
                if (result == InteractionResult.PASS) {
                    System.out.println("Nothing to use at " + pos);
                }
            }
            case "screen" -> printScreen(false);
            case "click" -> {
                mouse(a);
                minecraft.shiftDown = a.length > 3 && a[3].equals("shift");
                screen().mouseClicked(mouseX, mouseY, 0);
                minecraft.shiftDown = false;
            }
            case "hover" -> {
                mouse(a);
                printScreen(true);
            }
            case "scroll" -> {
                mouse(a);
                screen().mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(a[3]));
            }
            case "type" -> {
                for (char c : line.substring(4).strip().toCharArray()) {
                    screen().charTyped(c, 0);
                }
            }
            case "esc" -> screen().keyPressed(GLFW.GLFW_KEY_ESCAPE, 0, 0);
            case "bind" -> {
                int key = key(a[1]);
                for (KeyMapping mapping : ModLoader.keyMappings()) {
                    mapping.setKey(key);
                    System.out.println("Bound " + Component.translatable(mapping.getName()).getString() + " to " + KeyMapping.keyName(key));
                }
            }
            case "press" -> KeyMapping.click(key(a[1]));
            case "tooltip" -> {
                minecraft.shiftDown = a.length > 1 && a[1].equals("shift");
                for (Component tooltipLine : held().getTooltipLines(player)) {
                    var color = tooltipLine.getStyle().getColor();
                    System.out.println("  " + tooltipLine.getString() + (color == null ? "" : "  " + color));
                }
                minecraft.shiftDown = false;
            }
            case "model" -> System.out.println("Model: " + minecraft.getItemRenderer().getModel(held(), server.overworld(), player, 0));
            case "render" -> render();
            case "creative" -> creative(a[1]);
            case "inv" -> inventory();
            case "reload" -> server.reloadResources();
            default -> {
                return false;
            }
        }
        return true;
    }

    private void give(String[] a) {
        ResourceLocation id = ResourceLocation.parse(a[1]);
        if (!BuiltInRegistries.ITEM.containsKey(id)) {
            throw new IllegalArgumentException("unknown item " + id);
        }
        int next = 2;
        int count = 1;
        if (a.length > 2 && a[2].matches("\\d+")) {
            count = Integer.parseInt(a[2]);
            next = 3;
        }
        if ((a.length - next) % 2 != 0) {
            throw new IllegalArgumentException("an enchantment needs a level");
        }
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(id), count);
        ItemEnchantments.Mutable enchantments = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        for (int i = next; i < a.length; i += 2) {
            ResourceKey<Enchantment> key = ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.parse(a[i]));
            Holder<Enchantment> holder = server.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).get(key)
                    .orElseThrow(() -> new IllegalArgumentException("unknown enchantment " + key.location()));
            enchantments.set(holder, Integer.parseInt(a[i + 1]));
        }
        if (next < a.length) {
            EnchantmentHelper.setEnchantments(stack, enchantments.toImmutable());
        }
        String given = describe(stack);
        System.out.println(player.getInventory().add(stack) ? "Gave " + given : "Inventory full");
    }

    private void render() {
        BlockEntityRendererProvider.Context context = new BlockEntityRendererProvider.Context(minecraft.getItemRenderer());
        int drawn = 0;
        for (BlockEntity blockEntity : server.overworld().blockEntities()) {
            BlockPos pos = blockEntity.getBlockPos();
            BlockEntityRenderer<BlockEntity> renderer = BlockEntityRenderers.create(blockEntity.getType(), context);
            if (renderer == null || player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) > 64 * 64) {
                continue;
            }
            System.out.println("[render] " + BuiltInRegistries.BLOCK.getKey(blockEntity.getBlockState().getBlock()) + " at " + pos);
            PoseStack poseStack = new PoseStack();
            poseStack.translate(pos.getX(), pos.getY(), pos.getZ());
            renderer.render(blockEntity, 0.0F, poseStack, new MultiBufferSource() { }, 0xF000F0, 0);
            drawn++;
        }
        if (drawn == 0) {
            System.out.println("Nothing to render near the player");
        }
    }

    private void creative(String tab) {
        ResourceLocation id = ResourceLocation.parse(tab);
        List<ItemStack> entries = ModLoader.creativeTabs().entrySet().stream()
                .filter(e -> e.getKey().location().equals(id)).map(java.util.Map.Entry::getValue).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("unknown tab " + id));
        System.out.println("Creative tab " + id + ": " + entries.size() + " entries added by mods");
        for (ItemStack stack : entries) {
            System.out.println("  " + stack.getHoverName().getString() + " (" + stack.getItem() + ")");
        }
    }

    private void inventory() {
        System.out.println("Experience level " + player.experienceLevel + ", holding slot " + player.getInventory().selected);
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (!stack.isEmpty()) {
                System.out.println("  " + i + ": " + describe(stack));
            }
        }
    }

    private static String describe(ItemStack stack) {
        StringBuilder out = new StringBuilder(stack.toString());
        ItemEnchantments enchantments = EnchantmentHelper.getEnchantmentsForCrafting(stack);
        for (Holder<Enchantment> holder : enchantments.keySet()) {
            out.append(" [").append(Enchantment.getFullname(holder, enchantments.getLevel(holder)).getString()).append(']');
        }
        return out.toString();
    }

    private void printScreen(boolean tooltipOnly) {
        var screen = screen();
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, mouseX, mouseY, 0.0F);
        if (!tooltipOnly) {
            System.out.println("screen: " + screen.getTitle().getString() + " (" + screen.getClass().getSimpleName() + ")");
        }
        boolean tooltip = false;
        for (GuiGraphics.Op op : graphics.ops()) {
            String at = "(" + op.x() + "," + op.y() + ")";
            String color = String.format("#%08X", op.color());
            switch (op.kind()) {
                case "tooltip" -> {
                    System.out.println("  tooltip at " + at + ":" + op.text());
                    tooltip = true;
                }
                case "text" -> {
                    if (!tooltipOnly) {
                        System.out.println("  text " + at + " " + color + " " + op.text());
                    }
                }
                case "fill" -> {
                    if (!tooltipOnly && op.w() > 2 && op.w() <= 8 && op.h() > 2 && op.h() <= 8) {
                        System.out.println("  mark " + at + " " + op.w() + "x" + op.h() + " " + color);
                    }
                }
                default -> {
                    if (!tooltipOnly) {
                        System.out.println("  " + op.kind() + " " + at + " " + op.w() + "x" + op.h() + " " + op.text());
                    }
                }
            }
        }
        if (tooltipOnly && !tooltip) {
            System.out.println("No tooltip at (" + mouseX + "," + mouseY + ")");
        }
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
            if (minecraft.screen != null) {
                minecraft.screen.tick();
            }
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
    }

    private net.minecraft.client.gui.screens.Screen screen() {
        if (minecraft.screen == null) {
            throw new IllegalStateException("no screen is open");
        }
        return minecraft.screen;
    }

    private ItemStack held() {
        return player.getInventory().getSelected();
    }

    private void mouse(String[] a) {
        mouseX = Integer.parseInt(a[1]);
        mouseY = Integer.parseInt(a[2]);
    }

    private static BlockPos pos(String[] a) {
        return new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
    }

    private static int key(String name) {
        int key = KeyMapping.keyCode(name);
        if (key == -1) {
            throw new IllegalArgumentException("unknown key " + name);
        }
        return key;
    }

    private static int range(int value, int min, int max) {
        if (value < min || value > max) {
            throw new IllegalArgumentException(value + " is not in " + min + ".." + max);
        }
        return value;
    }
}
