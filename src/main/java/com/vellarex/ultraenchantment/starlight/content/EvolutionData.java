package com.vellarex.ultraenchantment.starlight.content;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

/**
 * Records where on the tree the stack currently stands and the nodes it has passed through.
 */
public record EvolutionData(ResourceLocation tree, ResourceLocation node, List<ResourceLocation> history) {

    public static final Codec<EvolutionData> CODEC = RecordCodecBuilder.create(i -> i.group(
            ResourceLocation.CODEC.fieldOf("tree").forGetter(EvolutionData::tree),
            ResourceLocation.CODEC.fieldOf("node").forGetter(EvolutionData::node),
            ResourceLocation.CODEC.listOf().optionalFieldOf("history", List.of()).forGetter(EvolutionData::history)
    ).apply(i, EvolutionData::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, EvolutionData> STREAM_CODEC =
            ByteBufCodecs.fromCodecWithRegistries(CODEC);

    public EvolutionData {
        // Copying makes the record immutable and detached from the caller's list. List.copyOf
        // rejects a null list or null elements.
        history = List.copyOf(history);
    }

    /** Returns a copy advanced along an edge from {@code from} to {@code to}. */
    public EvolutionData advance(ResourceLocation from, ResourceLocation to) {
        // Only the node being left goes into history. The current node lives in node and never in
        // history, so hasVisited checks both.
        var newHistory = new ArrayList<>(history);
        newHistory.add(from);
        return new EvolutionData(tree, to, newHistory);
    }

    /** True if this state has passed through or landed on {@code nodeId}. */
    public boolean hasVisited(ResourceLocation nodeId) {
        return node.equals(nodeId) || history.contains(nodeId);
    }
}
