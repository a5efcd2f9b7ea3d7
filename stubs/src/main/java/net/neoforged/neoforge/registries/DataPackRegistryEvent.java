// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.registries;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class DataPackRegistryEvent extends Event implements IModBusEvent {

    public static class NewRegistry extends DataPackRegistryEvent {
        public record Entry<T>(ResourceKey<Registry<T>> key, Codec<T> codec) {
        }

        private final List<Entry<?>> registries = new ArrayList<>();

        /**
         * networkCodec is ignored here; NeoForge uses it to sync the registry to clients.
         */
        public <T> void dataPackRegistry(ResourceKey<Registry<T>> key, Codec<T> codec, Codec<T> networkCodec) {
            registries.add(new Entry<>(key, codec));
        }

        public List<Entry<?>> registries() {
            return registries;
        }
    }
}
