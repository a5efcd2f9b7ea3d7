/*
 * Defines a block that carries a StarlightTableBlockEntity and opens the starlight table menu on
 * the server when a player uses it with an empty hand. The table's position goes both to the
 * server-side menu and, through the extra-data buffer, to the client.
 */
package com.vellarex.ultraenchantment.starlight.block;

import com.vellarex.ultraenchantment.starlight.menu.StarlightTableMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * 星光附魔台：右键在服务端打开星图菜单。
 */
public class StarlightTableBlock extends Block implements EntityBlock {

    public StarlightTableBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each placed table gets its own block entity, which is what StarlightTableRenderer draws
        // the floating book for.
        return new StarlightTableBlockEntity(pos, state);
    }

    /**
     * The buffer holds exactly the table's BlockPos, the one value UEMenus reads back on the
     * client.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hitResult) {
        // The menu is opened only on the server; on the client the call just reports the
        // interaction as handled.
        if (!level.isClientSide) {
            player.openMenu(new SimpleMenuProvider(
                    (id, inventory, p) -> new StarlightTableMenu(id, inventory, pos),
                    Component.translatable("container.ultraenchantment.starlight_table")),
                    buf -> buf.writeBlockPos(pos));
        }
        // sidedSuccess gives SUCCESS on the client, which swings the arm, and CONSUME on the
        // server, so the use stops here on both sides.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
