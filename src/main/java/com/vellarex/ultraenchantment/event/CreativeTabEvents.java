/*
 * Puts the Starlight table item into the vanilla functional-blocks creative tab when that tab's
 * contents are built. The handler is an instance method, so INSTANCE is the object that must be
 * registered on the event bus.
 */
package com.vellarex.ultraenchantment.event;

import com.vellarex.ultraenchantment.registry.UEItems;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

public final class CreativeTabEvents {
    private CreativeTabEvents() {}
    public static final CreativeTabEvents INSTANCE = new CreativeTabEvents();

    @SubscribeEvent
    public void onBuildTab(BuildCreativeModeTabContentsEvent event) {
        // The event fires once for each tab, so this key check keeps the item out of every other
        // tab.
        if (event.getTabKey().equals(CreativeModeTabs.FUNCTIONAL_BLOCKS)) {
            // PARENT_AND_SEARCH_TABS makes the item appear both in this tab and in creative
            // search.
            event.accept(new ItemStack(UEItems.STARLIGHT_TABLE.get()),
                    CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
        }
    }
}
