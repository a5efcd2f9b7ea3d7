/*
 * Registers the evolution payload as a client-to-server packet on the mod event bus. Each received
 * payload is routed to the starlight table menu the sending player has open, which carries out the
 * action on the server thread.
 */
package com.vellarex.ultraenchantment.starlight.network;

import com.vellarex.ultraenchantment.starlight.menu.StarlightTableMenu;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

@EventBusSubscriber(modid = "ultraenchantment", bus = EventBusSubscriber.Bus.MOD)
public final class StarlightNetwork {

    private StarlightNetwork() {}

    @SubscribeEvent
    public static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        // Channel version "1". optional() lets a connection proceed even when the other side does
        // not know this payload.
        event.registrar("1")
                .optional()
                .playToServer(
                        EvolutionActionPayload.TYPE,
                        EvolutionActionPayload.STREAM_CODEC,
                        StarlightNetwork::onAction);
    }

    private static void onAction(EvolutionActionPayload payload, IPayloadContext context) {
        // Ignores the packet unless the sender is a server player whose open container is the
        // starlight table menu, so a request that arrives after the menu is closed does nothing.
        if (!(context.player() instanceof ServerPlayer player)) return;
        if (!(player.containerMenu instanceof StarlightTableMenu menu)) return;
        // The menu was captured before queuing. handleAction runs later on the server's main
        // thread.
        context.enqueueWork(() -> menu.handleAction(player, payload));
    }
}
