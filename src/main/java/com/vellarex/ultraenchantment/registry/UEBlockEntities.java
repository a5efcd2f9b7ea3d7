/*
 * Holds the mod's block entity types in a deferred register under the "ultraenchantment"
 * namespace, so they are created during registry events rather than at class load.
 */
package com.vellarex.ultraenchantment.registry;

import com.vellarex.ultraenchantment.starlight.block.StarlightTableBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class UEBlockEntities {
    private UEBlockEntities() {
    }

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "ultraenchantment");

    /**
     * The supplier calls UEBlocks.STARLIGHT_TABLE.get() lazily, so the block must be registered
     * before this type is built; it is the only block allowed to host this entity.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<StarlightTableBlockEntity>> STARLIGHT_TABLE =
            BLOCK_ENTITIES.register("starlight_table", () ->
                    BlockEntityType.Builder.of(StarlightTableBlockEntity::new, UEBlocks.STARLIGHT_TABLE.get()).build(null));
}
