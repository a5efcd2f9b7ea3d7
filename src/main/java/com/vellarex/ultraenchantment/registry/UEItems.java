/*
 * Declares the mod's items in a deferred register under the "ultraenchantment" namespace.
 */
package com.vellarex.ultraenchantment.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class UEItems {
    private UEItems() {
    }

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.ITEM, "ultraenchantment");

    /**
     * Resolves the block inside the supplier so the lookup waits until item registration. EPIC
     * rarity only changes how the item's name is shown.
     */
    public static final DeferredHolder<Item, BlockItem> STARLIGHT_TABLE =
            ITEMS.register("starlight_table", () ->
                    new BlockItem(UEBlocks.STARLIGHT_TABLE.get(),
                            new Item.Properties().rarity(Rarity.EPIC)));
}
