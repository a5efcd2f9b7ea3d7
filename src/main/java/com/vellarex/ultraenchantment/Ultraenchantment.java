/*
 * Mod entry point, built by the mod loader with the mod event bus. It attaches the item, block,
 * block-entity, menu and data-component deferred registers to that bus. It also registers the
 * data-pack registry handler, the creative tab handler and the data-generation listener there. The
 * reload handler goes on the game-wide NeoForge bus instead. It finishes by logging how many
 * entries each register declares.
 */
package com.vellarex.ultraenchantment;

import com.vellarex.ultraenchantment.datagen.UEDataGen;
import com.vellarex.ultraenchantment.event.CreativeTabEvents;
import com.vellarex.ultraenchantment.event.ReloadEvents;
import com.vellarex.ultraenchantment.registry.UEBlockEntities;
import com.vellarex.ultraenchantment.registry.UEBlocks;
import com.vellarex.ultraenchantment.registry.UEDataPackRegistries;
import com.vellarex.ultraenchantment.registry.UEItems;
import com.vellarex.ultraenchantment.registry.UEMenus;
import com.vellarex.ultraenchantment.starlight.registry.StarlightComponents;
import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

@Mod(Ultraenchantment.MODID)
public class Ultraenchantment {

    public static final String MODID = "ultraenchantment";

    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * All bus attachment happens in the constructor, so it is in place before the mod bus
     * dispatches its registration events.
     */
    public Ultraenchantment(IEventBus modEventBus) {
        // 物品/方块/方块实体/菜单注册
        UEItems.ITEMS.register(modEventBus);
        UEBlocks.BLOCKS.register(modEventBus);
        UEBlockEntities.BLOCK_ENTITIES.register(modEventBus);
        UEMenus.MENUS.register(modEventBus);

        // 星光质变系统：数据组件、数据包注册表、创造栏
        StarlightComponents.COMPONENTS.register(modEventBus);
        modEventBus.register(UEDataPackRegistries.INSTANCE);
        modEventBus.register(CreativeTabEvents.INSTANCE);

        // 数据生成器
        modEventBus.addListener(UEDataGen::onGatherData);

        // 资源重载监听器
        NeoForge.EVENT_BUS.register(ReloadEvents.INSTANCE);

        // The counts are the deferred entries declared in the registry classes. They can be read
        // here, before the registry events have fired.
        LOGGER.info("Ultra Enchantment (Lightstar) loaded: {} items / {} blocks / {} menus",
                UEItems.ITEMS.getEntries().size(),
                UEBlocks.BLOCKS.getEntries().size(),
                UEMenus.MENUS.getEntries().size());
    }

}
