// Stand-in for Minecraft 1.21.1.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Only five registries, and all of them start empty; the game has many more, filled with vanilla
 * entries at bootstrap.
 */
public final class BuiltInRegistries {
    private BuiltInRegistries() {
    }

    private static final ResourceLocation AIR = ResourceLocation.withDefaultNamespace("air");

    public static final MappedRegistry<Block> BLOCK = new MappedRegistry<>(Registries.BLOCK, AIR);
    public static final MappedRegistry<Item> ITEM = new MappedRegistry<>(Registries.ITEM, AIR);
    public static final MappedRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new MappedRegistry<>(Registries.BLOCK_ENTITY_TYPE, null);
    public static final MappedRegistry<MenuType<?>> MENU = new MappedRegistry<>(Registries.MENU, null);
    public static final MappedRegistry<DataComponentType<?>> DATA_COMPONENT_TYPE = new MappedRegistry<>(Registries.DATA_COMPONENT_TYPE, null);

    public static final List<MappedRegistry<?>> REGISTRATION_ORDER = List.of(BLOCK, ITEM, BLOCK_ENTITY_TYPE, MENU, DATA_COMPONENT_TYPE);
}
