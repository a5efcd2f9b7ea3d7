/*
 * Forwards the data pack registry creation event to StarlightRegistries.
 */
package com.vellarex.ultraenchantment.registry;

import com.vellarex.ultraenchantment.starlight.registry.StarlightRegistries;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;

public final class UEDataPackRegistries {
    private UEDataPackRegistries() {
    }

    public static final UEDataPackRegistries INSTANCE = new UEDataPackRegistries();

    /**
     * The handler is non-static, so INSTANCE is the object that gets subscribed to the bus.
     */
    @SubscribeEvent
    public void registerRegistries(DataPackRegistryEvent.NewRegistry event) {
        StarlightRegistries.register(event);
    }
}
