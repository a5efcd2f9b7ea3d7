// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    private Blocks() {
    }

    public static final Block AIR = register("air");
    public static final Block STONE = register("stone");
    public static final Block BOOKSHELF = register("bookshelf");

    private static Block register(String name) {
        // Default properties for each; vanilla air is an AirBlock.
        Block block = new Block(BlockBehaviour.Properties.of());
        BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), block);
        return block;
    }
}
