/*
 * One tree node as decoded from data. The id, enchantment and tier keys are required, while layout
 * position and conflict group decode to empty Optionals when their keys are absent.
 */
package com.vellarex.ultraenchantment.starlight.content;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/**
 * One reachable state in an evolution tree: an enchantment plus the tier it sits at.
 */
public record TreeNode(
        ResourceLocation id,
        ResourceLocation enchantment,
        ResourceLocation tier,
        /** Optional layout position. */
        Optional<Pos> pos,
        /** Optional conflict group id. */
        Optional<ResourceLocation> conflictGroup
) {

    /**
     * Tier is stored only as a resource id, not a TierDefinition, so no tier data is carried by
     * the node itself.
     */
    public static final Codec<TreeNode> CODEC = RecordCodecBuilder.create(i -> i.group(
            ResourceLocation.CODEC.fieldOf("id").forGetter(TreeNode::id),
            ResourceLocation.CODEC.fieldOf("enchantment").forGetter(TreeNode::enchantment),
            ResourceLocation.CODEC.fieldOf("tier").forGetter(TreeNode::tier),
            Pos.CODEC.optionalFieldOf("pos").forGetter(TreeNode::pos),
            ResourceLocation.CODEC.optionalFieldOf("conflict_group").forGetter(TreeNode::conflictGroup)
    ).apply(i, TreeNode::new));

    /**
     * Layout coordinates as two floats; when a pos object is present, both x and y are required.
     */
    public record Pos(float x, float y) {
        public static final Codec<Pos> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.FLOAT.fieldOf("x").forGetter(Pos::x),
                Codec.FLOAT.fieldOf("y").forGetter(Pos::y)
        ).apply(i, Pos::new));
    }
}
