// Stand-in for the Minecraft 1.21.1 client: boots the game with the mod and plays one player's actions read from a console.
package net.minecraft.client.main;

import com.mojang.blaze3d.vertex.PoseStack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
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

/**
 * Drives one player through console commands. boot loads the mod for the client side, starts a
 * server on the game folder and points the client's player and level at it. exec then maps each
 * line to a game action and runs four ticks after most lines, or prints the usage when a
 * RuntimeException escapes. The game's real entry point parses launch options and opens a window,
 * but nothing here draws: screens, tooltips, models and block entity renderers report to standard
 * output instead.
 */
public final class Main {
    /** A console command takes a fifth of a second of game time. */
    public static final int TICKS_PER_COMMAND = 4;
    private static final List<String> USAGE = List.of("give <item> [count] [<enchantment> <level>]...", "hold <slot 0-8>",
            "xp <levels>", "setblock <x> <y> <z> <block>", "use <x> <y> <z>", "screen", "click <x> <y> [shift]",
            "hover <x> <y>", "scroll <x> <y> <amount>", "type <text>", "esc", "bind <key>", "press <key>", "tooltip [shift]",
            "model", "render", "creative <tab>", "inv", "reload", "tick [n]", "help", "quit");

    private final MinecraftServer server;
    private final Minecraft minecraft = Minecraft.getInstance();
    private final ServerPlayer player;
    private int mouseX;
    private int mouseY;

    private Main(MinecraftServer server) {
        this.server = server;
        this.player = server.getPlayer();
    }

    /** {@code <game dir> [seed]}, then one command a line from standard input. */
    public static void main(String[] args) throws IOException {
        Main game = boot(Path.of(args[0]), args.length > 1 ? Long.parseLong(args[1]) : System.nanoTime());
        System.out.println("Ready. Type help for the commands.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line = in.readLine();
        while (line != null && game.exec(line)) {
            line = in.readLine();
        }
    }

    /** Loads the mod (once per JVM), starts the server on the game folder and joins it. */
    public static Main boot(Path gameDir, long seed) {
        ModLoader.load(Dist.CLIENT);
        MinecraftServer server = new MinecraftServer(gameDir, seed);
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.setScreen(null);
        minecraft.player = server.getPlayer();
        minecraft.level = server.overworld();
        server.reloadResources();
        return new Main(server);
    }

    /** Runs one console line; false on quit. A wrong command or argument prints its usage. */
    public boolean exec(String line) {
        String[] a = line.trim().split("\\s+");
        String usage = USAGE.stream().filter(u -> u.split(" ")[0].equals(a[0])).findFirst().orElse(String.join(" | ", USAGE));
        try {
            switch (a[0]) {
                case "quit" -> {
                    return false;
                }
                case "help" -> System.out.println(String.join("\n", USAGE));
                case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
                case "" -> { }
                default -> {
                    command(a, line.trim());
                    tick(TICKS_PER_COMMAND);
                }
            }
        } catch (RuntimeException e) {
            System.out.println("usage: " + usage + (e.getMessage() == null ? "" : "  (" + e.getMessage() + ")"));
        }
        return true;
    }

    private void command(String[] a, String line) {
        switch (a[0]) {
            case "give" -> give(a);
            case "hold" -> {
                if (Integer.parseInt(a[1]) < 0 || Integer.parseInt(a[1]) > 8) {
                    throw new IllegalArgumentException(a[1] + " is not a hotbar slot");
                }
                player.getInventory().selected = Integer.parseInt(a[1]);
            }
            case "xp" -> {
                player.experienceLevel = Math.max(0, Integer.parseInt(a[1]));
                System.out.println("Experience level: " + player.experienceLevel);
            }
            case "setblock" -> {
                ResourceLocation id = ResourceLocation.parse(a[4]);
                require(BuiltInRegistries.BLOCK.containsKey(id), a[4]);
                server.overworld().setBlock(pos(a), BuiltInRegistries.BLOCK.get(id).defaultBlockState(), 3);
            }
            case "use" -> {
                var result = server.overworld().getBlockState(pos(a)).useWithoutItem(server.overworld(), player, new BlockHitResult(pos(a)));
                if (result == InteractionResult.PASS) {
                    System.out.println("Nothing to use at " + pos(a));
                }
            }
            case "screen", "hover" -> {
                mouse(a);
                printScreen();
            }
            case "click" -> {
                mouse(a);
                minecraft.shiftDown = a.length > 3 && a[3].equals("shift");
                screen().mouseClicked(mouseX, mouseY, 0);
                minecraft.shiftDown = false;
            }
            case "scroll" -> {
                mouse(a);
                screen().mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(a[3]));
            }
            case "type" -> line.substring(4).strip().chars().forEach(c -> screen().charTyped((char) c, 0));
            case "esc" -> screen().keyPressed(GLFW.GLFW_KEY_ESCAPE, 0, 0);
            case "bind" -> ModLoader.keyMappings().forEach(mapping -> {
                mapping.setKey(key(a[1]));
                System.out.println("Bound " + Component.translatable(mapping.getName()).getString() + " to " + KeyMapping.keyName(key(a[1])));
            });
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
            case "creative" -> {
                var entries = ModLoader.creativeTabs().get(ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.parse(a[1])));
                require(entries != null, a[1]);
                System.out.println("Creative tab " + ResourceLocation.parse(a[1]) + ": " + entries.size() + " entries added by mods");
                entries.forEach(stack -> System.out.println("  " + stack.getHoverName().getString() + " (" + stack.getItem() + ")"));
            }
            case "inv" -> {
                System.out.println("Experience level " + player.experienceLevel + ", holding slot " + player.getInventory().selected);
                for (int i = 0; i < 36; i++) {
                    if (!player.getInventory().getItem(i).isEmpty()) {
                        System.out.println("  " + i + ": " + describe(player.getInventory().getItem(i)));
                    }
                }
            }
            case "reload" -> server.reloadResources();
            default -> throw new IllegalArgumentException("unknown command");
        }
    }

    private void give(String[] a) {
        ResourceLocation id = ResourceLocation.parse(a[1]);
        require(BuiltInRegistries.ITEM.containsKey(id), a[1]);
        int next = a.length > 2 && a[2].matches("\\d+") ? 3 : 2;
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(id), next == 3 ? Integer.parseInt(a[2]) : 1);
        ItemEnchantments.Mutable enchantments = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        for (int i = next; i < a.length; i += 2) {
            ResourceKey<Enchantment> key = ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.parse(a[i]));
            var holder = server.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).get(key);
            require(holder.isPresent(), a[i]);
            enchantments.set(holder.get(), Integer.parseInt(a[i + 1]));
        }
        if (next < a.length) {
            EnchantmentHelper.setEnchantments(stack, enchantments.toImmutable());
        }
        String given = describe(stack);
        System.out.println(player.getInventory().add(stack) ? "Gave " + given : "Inventory full");
    }

    private void render() {
        var context = new BlockEntityRendererProvider.Context(minecraft.getItemRenderer());
        List<BlockEntity> near = server.overworld().blockEntities().stream().filter(e -> player.distanceToSqr(
                e.getBlockPos().getX(), e.getBlockPos().getY(), e.getBlockPos().getZ()) < 64 * 64).toList();
        for (BlockEntity blockEntity : near) {
            BlockPos pos = blockEntity.getBlockPos();
            BlockEntityRenderer<BlockEntity> renderer = BlockEntityRenderers.create(blockEntity.getType(), context);
            System.out.println("[render] " + blockEntity.getBlockState().getBlock() + " at " + pos);
            if (renderer != null) {
                PoseStack poseStack = new PoseStack();
                poseStack.translate(pos.getX(), pos.getY(), pos.getZ());
                renderer.render(blockEntity, 0.0F, poseStack, new MultiBufferSource() { }, 0xF000F0, 0);
            }
        }
        if (near.isEmpty()) {
            System.out.println("Nothing to render near the player");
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

    /** Draws the open screen and prints its texts, small marks, slots, widgets and the tooltip under the mouse. */
    private void printScreen() {
        GuiGraphics graphics = new GuiGraphics();
        screen().render(graphics, mouseX, mouseY, 0.0F);
        System.out.println("screen: " + screen().getTitle().getString() + " (" + screen().getClass().getSimpleName() + ")");
        for (GuiGraphics.Op op : graphics.ops()) {
            String at = " (" + op.x() + "," + op.y() + ") ";
            String size = op.w() + "x" + op.h() + " ";
            String line = switch (op.kind()) {
                case "tooltip" -> "tooltip at" + at.stripTrailing() + ":" + op.text();
                case "text" -> "text" + at + String.format("#%08X ", op.color()) + op.text();
                case "fill" -> op.w() > 2 && op.w() <= 8 && op.h() > 2 && op.h() <= 8 ? "mark" + at + size + String.format("#%08X", op.color()) : null;
                default -> op.kind() + at + size + op.text();
            };
            if (line != null) {
                System.out.println("  " + line);
            }
        }
    }

    /** Game ticks: the integrated server, then the client. */
    public void tick(int ticks) {
        // Time moves only when a command calls this, rather than on the real client's own loop of
        // about twenty ticks a second. Each tick runs in a fixed order: the server, then the open
        // screen, then the client tick event.
        for (int i = 0; i < ticks; i++) {
            server.tick();
            if (minecraft.screen != null) {
                minecraft.screen.tick();
            }
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
    }

    private Screen screen() {
        if (minecraft.screen == null) {
            throw new IllegalStateException("no screen is open");
        }
        return minecraft.screen;
    }

    private ItemStack held() {
        if (player.getInventory().getSelected().isEmpty()) {
            throw new IllegalStateException("nothing held");
        }
        return player.getInventory().getSelected();
    }

    /** The mouse moves to the command's x and y, if it gives them. */
    private void mouse(String[] a) {
        if (a.length > 2) {
            mouseX = Integer.parseInt(a[1]);
            mouseY = Integer.parseInt(a[2]);
        }
    }

    private static BlockPos pos(String[] a) {
        return new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
    }

    private static int key(String name) {
        require(KeyMapping.keyCode(name) != -1, name);
        return KeyMapping.keyCode(name);
    }

    private static void require(boolean known, String what) {
        if (!known) {
            throw new IllegalArgumentException("unknown " + what);
        }
    }
}
