// Stand-in for Minecraft 1.21.1.
package net.minecraft.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface RegistryAccess extends HolderLookup.Provider {

    /** Host side: an access over the given registries. */
    static RegistryAccess of(List<? extends Registry<?>> registries) {
        Map<ResourceLocation, Registry<?>> byKey = new HashMap<>();
        for (Registry<?> registry : registries) {
            byKey.put(registry.key().location(), registry);
        }
        return new RegistryAccess() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
                return Optional.ofNullable((HolderLookup.RegistryLookup<T>) byKey.get(key.location()));
            }
        };
    }
}
