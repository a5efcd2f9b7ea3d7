// Stand-in for Minecraft 1.21.1: the one world, shared by the client and the integrated server.
package net.minecraft.world.level;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    /**
     * Fixed at false in this stub, so the client's view of this world also reads as server side,
     * unlike the game, where the client world reports true.
     */
    public final boolean isClientSide = false;
    private final Supplier<RegistryAccess> registries;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private long gameTime;

    public Level(Supplier<RegistryAccess> registries) {
        this.registries = registries;
    }

    public RegistryAccess registryAccess() {
        return registries.get();
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean isEmptyBlock(BlockPos pos) {
        return getBlockState(pos).isAir();
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The block entity is always dropped and a new one made in this stub, even when the block
        // is unchanged, unlike the game, which keeps the existing block entity when the block
        // stays the same.
        blockEntities.remove(pos);
        if (state.isAir()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity blockEntity = entityBlock.newBlockEntity(pos, state);
            if (blockEntity != null) {
                blockEntity.setLevel(this);
                blockEntities.put(pos, blockEntity);
            }
        }
        return true;
    }

    public Collection<BlockEntity> blockEntities() {
        return blockEntities.values();
    }

    public long getGameTime() {
        return gameTime;
    }

    public void tick() {
        gameTime++;
    }
}
