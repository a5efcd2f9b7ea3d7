/*
 * Holds the mod's block registrations in one deferred register; the starlight table is its only
 * entry, and its holder can be resolved with get() only after the block registry has been filled.
 */
package com.vellarex.ultraenchantment.registry;

import com.vellarex.ultraenchantment.starlight.block.StarlightTableBlock;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class UEBlocks {
    private UEBlocks() {
    }

    /**
     * Every entry registered here gets an id in the "ultraenchantment" namespace, so the table
     * becomes ultraenchantment:starlight_table.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(Registries.BLOCK, "ultraenchantment");

    /**
     * Registered before the item and the block-entity type, whose suppliers look it up.
     */
    public static final DeferredHolder<Block, StarlightTableBlock> STARLIGHT_TABLE =
            BLOCKS.register("starlight_table", () -> new StarlightTableBlock(BlockBehaviour.Properties.of()));
}
