package com.vellarex.ultraenchantment.starlight.block;

import com.vellarex.ultraenchantment.registry.UEBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Marks a placed starlight table for its renderer. It holds no items: the offering and the
 * material live in the menu and go back to the player when it closes.
 */
public class StarlightTableBlockEntity extends BlockEntity {

    public StarlightTableBlockEntity(BlockPos pos, BlockState state) {
        super(UEBlockEntities.STARLIGHT_TABLE.get(), pos, state);
    }
}
