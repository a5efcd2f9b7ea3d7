// Stand-in for NeoForge 21.1: sends a payload from the client to the (integrated) server.
package net.neoforged.neoforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Runs the payload in-process, unlike NeoForge, which sends a packet: the codec round-trips it
 * through a buffer and the handler runs on the calling thread.
 */
public final class PacketDistributor {
    private PacketDistributor() {
    }

    @SuppressWarnings("unchecked")
    public static void sendToServer(CustomPacketPayload payload) {
        var registration = (PayloadRegistrar.Registration<CustomPacketPayload>) PayloadRegistrar.TO_SERVER.get(payload.type());
        if (registration == null) {
            throw new IllegalStateException("Unregistered payload: " + payload.type().id());
        }
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(server.registryAccess());
        registration.codec().encode(buf, payload);
        CustomPacketPayload received = registration.codec().decode(buf);
        registration.handler().handle(received, new IPayloadContext() {
            @Override
            public Player player() {
                return server.getPlayer();
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                return server.submit(task);
            }
        });
    }
}
