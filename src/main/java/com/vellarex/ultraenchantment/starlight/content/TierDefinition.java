/*
 * Rarity tier decoded from data through a Mojang codec, with a nested codec for its optional
 * material cost. When keys are absent, color defaults to 0xFFFFFF and max level to 255, while the
 * cost and XP stay empty Optionals. The four-argument constructor builds the same record with both
 * evolution fields empty.
 */
package com.vellarex.ultraenchantment.starlight.content;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.ExtraCodecs;

/**
 * Rarity tier as a data object: its ordinal, display name, color, level cap and
 * optional evolution cost.
 */
public record TierDefinition(
        int ordinal,
        String display,
        int color,
        int maxLevel,
        Optional<MaterialCost> evolutionCost,
        Optional<Integer> evolutionXp
) {

    /** Item and count required as an evolution cost. */
    public record MaterialCost(ResourceLocation item, int count) {
        /**
         * Count must be a positive integer, so a zero-item cost fails to decode instead of
         * producing a free cost.
         */
        public static final Codec<MaterialCost> CODEC = RecordCodecBuilder.create(i -> i.group(
                ResourceLocation.CODEC.fieldOf("item").forGetter(MaterialCost::item),
                ExtraCodecs.POSITIVE_INT.fieldOf("count").forGetter(MaterialCost::count)
        ).apply(i, MaterialCost::new));
    }

    /**
     * Ordinal and evolution XP must be non-negative and max_level positive; any value outside its
     * range makes the whole tier fail to decode, not just that field.
     */
    public static final Codec<TierDefinition> CODEC = RecordCodecBuilder.create(i -> i.group(
            ExtraCodecs.NON_NEGATIVE_INT.fieldOf("ordinal").forGetter(TierDefinition::ordinal),
            Codec.STRING.fieldOf("display").forGetter(TierDefinition::display),
            Codec.INT.optionalFieldOf("color", 0xFFFFFF).forGetter(TierDefinition::color),
            ExtraCodecs.POSITIVE_INT.optionalFieldOf("max_level", 255).forGetter(TierDefinition::maxLevel),
            MaterialCost.CODEC.optionalFieldOf("evolution_cost").forGetter(TierDefinition::evolutionCost),
            ExtraCodecs.NON_NEGATIVE_INT.optionalFieldOf("evolution_xp").forGetter(TierDefinition::evolutionXp)
    ).apply(i, TierDefinition::new));

    /** Convenience constructor for tiers without evolution config. */
    public TierDefinition(int ordinal, String display, int color, int maxLevel) {
        // Matches what the codec produces when evolution_cost and evolution_xp are both missing.
        this(ordinal, display, color, maxLevel, Optional.empty(), Optional.empty());
    }
}
