/*
 * Defines the evolution data component, which stores EvolutionData on item stacks. It is saved to
 * disk with one codec and synced to clients with the other, and the helpers read, set or clear it.
 * COMPONENTS must be registered on the mod bus before EVOLUTION.get() is called.
 */
package com.vellarex.ultraenchantment.starlight.registry;

import com.vellarex.ultraenchantment.starlight.content.EvolutionData;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class StarlightComponents {

    private StarlightComponents() {}

    public static final DeferredRegister<DataComponentType<?>> COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "ultraenchantment");

    public static final DeferredHolder<DataComponentType<?>, DataComponentType<EvolutionData>> EVOLUTION =
            COMPONENTS.register("evolution", () ->
                    DataComponentType.<EvolutionData>builder()
                            .persistent(EvolutionData.CODEC)
                            .networkSynchronized(EvolutionData.STREAM_CODEC)
                            .build()
            );

    /**
     * Returns null when the stack has no evolution component.
     */
    public static EvolutionData evolutionOf(ItemStack stack) {
        return stack.get(EVOLUTION.get());
    }

    /**
     * A null argument removes the component instead of storing null, so calling with null is the
     * way to clear a stack's evolution state.
     */
    public static void setEvolution(ItemStack stack, EvolutionData data) {
        if (data == null) {
            stack.remove(EVOLUTION.get());
        } else {
            stack.set(EVOLUTION.get(), data);
        }
    }
}
