// Stand-in for Minecraft 1.21.1: the integrated server; loads the data packs into one RegistryAccess.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import java.util.stream.Stream;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.ClasspathResources;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import dev.latvian.mods.kubejs.script.ScriptManager;

import org.slf4j.Logger;

public class MinecraftServer {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Path gameDir;
    private final Level level;
    private final ServerPlayer player;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private RegistryAccess registryAccess = RegistryAccess.of(List.of());

    public MinecraftServer(Path gameDir, long seed) {
        this.gameDir = gameDir;
        this.level = new Level(this::registryAccess);
        this.player = new ServerPlayer(level, RandomSource.create(seed));
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public Level overworld() {
        return level;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    /**
     * Rebuilds the data-pack registries on every call; in Minecraft they load once when the world
     * loads, and a resource reload leaves them as they are.
     */
    public void reloadResources() {
        List<Path> packs = new ArrayList<>(ClasspathResources.roots("data"));
        Path datapacks = gameDir.resolve("datapacks");
        if (Files.isDirectory(datapacks)) {
            try (Stream<Path> list = Files.list(datapacks)) {
                list.map(pack -> pack.resolve("data")).filter(Files::isDirectory).sorted().forEach(packs::add);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot list " + datapacks, e);
            }
        }
        List<Registry<?>> registries = new ArrayList<>();
        registries.add(load(packs, Registries.ENCHANTMENT, "enchantment",
                json -> Enchantment.fromJson(json.getAsJsonObject())));
        for (DataPackRegistryEvent.NewRegistry.Entry<?> entry : ModLoader.dataPackRegistries()) {
            registries.add(load(packs, entry));
        }
        registryAccess = RegistryAccess.of(registries);
        ServerLifecycleHooks.setCurrentServer(this);
        NeoForge.EVENT_BUS.post(new TagsUpdatedEvent(registryAccess));
        ScriptManager.loadServerScripts(gameDir);
    }

    private static <T> Registry<T> load(List<Path> packs, DataPackRegistryEvent.NewRegistry.Entry<T> entry) {
        ResourceLocation key = entry.key().location();
        return load(packs, entry.key(), key.getNamespace() + "/" + key.getPath(), entry.codec()::decode);
    }

    private static <T> Registry<T> load(List<Path> packs, ResourceKey<? extends Registry<T>> key, String folder,
                                        Function<JsonElement, T> decoder) {
        Map<ResourceLocation, Path> files = new LinkedHashMap<>();
        for (Path data : packs) {
            try (Stream<Path> namespaces = Files.list(data)) {
                for (Path ns : namespaces.sorted().toList()) {
                    Path dir = ns.resolve(folder);
                    if (!Files.isDirectory(dir)) {
                        continue;
                    }
                    try (Stream<Path> walk = Files.walk(dir)) {
                        walk.filter(p -> p.toString().endsWith(".json")).sorted().forEach(p -> {
                            String path = dir.relativize(p).toString().replace('\\', '/');
                            files.put(ResourceLocation.fromNamespaceAndPath(ns.getFileName().toString(),
                                    path.substring(0, path.length() - 5)), p);
                        });
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read pack " + data, e);
            }
        }
        MappedRegistry<T> registry = new MappedRegistry<>(key, null);
        files.forEach((id, file) -> {
            try {
                registry.register(id, decoder.apply(JsonParser.parseString(Files.readString(file))));
            } catch (IOException | RuntimeException e) {
                LOGGER.error("Couldn't parse element {} of {} from {}: {}", id, key.location(), file, e.getMessage());
            }
        });
        return registry;
    }

    public CompletableFuture<Void> submit(Runnable task) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        // Always queued until the next tick, even from the server's own thread, where Minecraft
        // runs the task at once; a throwing task leaves the future incomplete and escapes from
        // tick.
        tasks.add(() -> {
            task.run();
            done.complete(null);
        });
        return done;
    }

    public void tick() {
        for (int n = tasks.size(); n > 0; n--) {
            tasks.poll().run();
        }
        level.tick();
        // Null stands for no open menu here; in Minecraft containerMenu falls back to the
        // inventory menu instead.
        if (player.containerMenu != null) {
            if (!player.containerMenu.stillValid(player)) {
                player.closeContainer();
            } else {
                player.containerMenu.broadcastChanges();
            }
        }
    }
}
