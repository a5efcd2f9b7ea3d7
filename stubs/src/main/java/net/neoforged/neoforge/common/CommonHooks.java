// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.common;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class CommonHooks {
    private CommonHooks() {
    }

    public static <T> HolderLookup.RegistryLookup<T> resolveLookup(ResourceKey<? extends Registry<T>> key) {
        // No server gives null here; NeoForge clients try client registries.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server == null ? null : server.registryAccess().<T>lookup(key).orElse(null);
    }
}
