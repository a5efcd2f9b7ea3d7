/*
 * Client-only setup. It registers the index key mapping, binds the starlight table menu type to
 * its screen factory, attaches the table's block-entity renderer, and registers three
 * enchanted-book cover models as standalone models. The key mapping is shared state between two
 * handlers. It is registered once when key mappings are collected and then polled on every client
 * tick, where buffered presses open the ascension index screen.
 */
package com.vellarex.ultraenchantment.client;

import com.vellarex.ultraenchantment.Ultraenchantment;
import com.vellarex.ultraenchantment.registry.UEBlockEntities;
import com.vellarex.ultraenchantment.registry.UEMenus;
import com.vellarex.ultraenchantment.starlight.client.AscensionIndexScreen;
import com.vellarex.ultraenchantment.starlight.client.StarlightTableRenderer;
import com.vellarex.ultraenchantment.starlight.client.StarlightTableScreen;
import com.vellarex.ultraenchantment.starlight.menu.StarlightTableMenu;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.lwjgl.glfw.GLFW;

/**
 * 客户端初始化：按键、界面、方块实体渲染器与附加模型注册。
 * <p>按键检测走 ClientTickEvent，仅在未打开任何界面时响应。
 */
@EventBusSubscriber(modid = Ultraenchantment.MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class UEClientSetup {

    /** 进入升华索引界面。默认不绑定具体键位，需在控制选项中自行设置。 */
    public static final KeyMapping OPEN_INDEX =
            new KeyMapping("key.ultraenchantment.open_index", GLFW.GLFW_KEY_UNKNOWN, "key.categories.ultraenchantment");

    /**
     * Holds only static event handlers and is never instantiated.
     */
    private UEClientSetup() {}

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(OPEN_INDEX);
        // The tick event belongs to the game bus, not to the mod bus this class is subscribed to.
        NeoForge.EVENT_BUS.addListener(UEClientSetup::onClientTick);
    }

    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // consumeClick drains one buffered press per call, so this loop empties every press queued
        // since the last tick.
        while (OPEN_INDEX.consumeClick()) {
            // Presses made while another screen is open, or before a player exists, are still
            // consumed. They are discarded rather than replayed later.
            if (mc.screen == null && mc.player != null) {
                mc.setScreen(new AscensionIndexScreen());
            }
        }
    }

    /** 注册星光合盟界面（Screen 依赖客户端，故于 Client 侧注册）。 */
    @SubscribeEvent
    public static void onRegisterScreens(RegisterMenuScreensEvent event) {
        // The cast assumes every menu created from this menu type is a StarlightTableMenu.
        event.register(UEMenus.STARLIGHT_TABLE.get(),
                (menu, inventory, title) -> new StarlightTableScreen((StarlightTableMenu) menu, inventory, title));
    }

    /**
     * 注册星光合盟桌的 BlockEntityRenderer。
     */
    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The constructor reference serves as the renderer provider and receives the renderer
        // context at construction.
        event.registerBlockEntityRenderer(UEBlockEntities.STARLIGHT_TABLE.get(), StarlightTableRenderer::new);
        Ultraenchantment.LOGGER.info("[starlight] starlight table renderer registered");
    }

    /**
     * 将三种附魔书封面注册为独立模型。
     */
    @SubscribeEvent
    public static void onRegisterAdditional(ModelEvent.RegisterAdditional event) {
        event.register(cover("enchanted_book"));
        event.register(cover("enchanted_book_super"));
        event.register(cover("enchanted_book_ultra"));
        Ultraenchantment.LOGGER.info("[starlight] registered 3 enchanted book cover models");
    }

    /**
     * Builds a standalone model location in the mod namespace under item/. For example,
     * "enchanted_book_super" becomes ultraenchantment:item/enchanted_book_super.
     */
    private static ModelResourceLocation cover(String path) {
        return ModelResourceLocation.standalone(
                ResourceLocation.fromNamespaceAndPath(Ultraenchantment.MODID, "item/" + path));
    }
}
