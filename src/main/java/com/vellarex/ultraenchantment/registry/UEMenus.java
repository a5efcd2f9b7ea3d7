/*
 * Declares the mod's menu types in a deferred register under the "ultraenchantment" namespace.
 */
package com.vellarex.ultraenchantment.registry;

import com.vellarex.ultraenchantment.starlight.menu.StarlightTableMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class UEMenus {
    private UEMenus() {
    }

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "ultraenchantment");

    /**
     * The extra-data factory rebuilds the menu on the client from the buffer sent when the menu is
     * opened. readBlockPos requires the opening side to have written the table's BlockPos first.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<StarlightTableMenu>> STARLIGHT_TABLE =
            MENUS.register("starlight_table", () -> IMenuTypeExtension.create((id, inv, data) ->
                    new StarlightTableMenu(id, inv, data.readBlockPos())));
}
