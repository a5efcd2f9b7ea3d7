/*
 * Carries a client's request to evolve or upgrade one node of a named tree as a custom packet,
 * identified by its ultraenchantment:evolution_action type and encoded by its stream codec.
 */
package com.vellarex.ultraenchantment.starlight.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record EvolutionActionPayload(ResourceLocation tree, ResourceLocation node, int action) implements CustomPacketPayload {

    /**
     * These two values name the actions, but the codec accepts any int, so nothing in this record
     * restricts action to them.
     */
    public static final int ACTION_EVOLVE = 0;
    public static final int ACTION_UPGRADE = 1;

    public static final Type<EvolutionActionPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("ultraenchantment", "evolution_action"));

    /**
     * Fields are written and read in this order: tree, node, then action. The action is a
     * variable-length int, so small codes such as 0 or 1 take one byte.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, EvolutionActionPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ResourceLocation.STREAM_CODEC, EvolutionActionPayload::tree,
                    ResourceLocation.STREAM_CODEC, EvolutionActionPayload::node,
                    ByteBufCodecs.VAR_INT, EvolutionActionPayload::action,
                    EvolutionActionPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
