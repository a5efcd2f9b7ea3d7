package com.vellarex.ultraenchantment.starlight.content;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.ExtraCodecs;

/**
 * A directed step {@code from -> to} within one tree. Each edge carries its own
 * required level, chance, level cost and failure-drop range, plus an optional branch id.
 */
public record TreeEdge(
        ResourceLocation from,
        ResourceLocation to,
        int requiredLevel,
        float chance,
        int costLevels,
        /** Failure-drop range; a max below the min is raised to the min. */
        int failureDropMin,
        int failureDropMax,
        Optional<String> branch
) {

    public static final Codec<TreeEdge> CODEC = RecordCodecBuilder.create(i -> i.group(
            ResourceLocation.CODEC.fieldOf("from").forGetter(TreeEdge::from),
            ResourceLocation.CODEC.fieldOf("to").forGetter(TreeEdge::to),
            ExtraCodecs.NON_NEGATIVE_INT.optionalFieldOf("required_level", 1).forGetter(TreeEdge::requiredLevel),
            Codec.floatRange(0, 1).optionalFieldOf("chance", 1.0F).forGetter(TreeEdge::chance),
            ExtraCodecs.NON_NEGATIVE_INT.optionalFieldOf("cost_levels", 0).forGetter(TreeEdge::costLevels),
            ExtraCodecs.NON_NEGATIVE_INT.optionalFieldOf("failure_drop_min", 2).forGetter(TreeEdge::failureDropMin),
            ExtraCodecs.NON_NEGATIVE_INT.optionalFieldOf("failure_drop_max", 4).forGetter(TreeEdge::failureDropMax),
            Codec.STRING.optionalFieldOf("branch").forGetter(TreeEdge::branch)
    ).apply(i, TreeEdge::new));

    public TreeEdge {
        // For example, min 5 with max 3 becomes 5 to 5. Because of this a decoded edge can
        // re-encode with a different failure_drop_max than the source data.
        if (failureDropMax < failureDropMin) {
            failureDropMax = failureDropMin;
        }
    }
}
