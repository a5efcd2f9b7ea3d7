/*
 * Holds one decoded evolution tree and answers lookups over it by linear scans of its node and
 * edge lists. The nodes key is required, while a missing edges key decodes as an empty list. Each
 * lookup returns the first match in list order, so a duplicate node id or repeated edge hides any
 * later entry.
 */
package com.vellarex.ultraenchantment.starlight.content;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/**
 * An evolution tree: its nodes and the directed edges that connect them.
 */
public record TreeDefinition(
        String display,
        List<TreeNode> nodes,
        List<TreeEdge> edges
) {

    public static final Codec<TreeDefinition> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("display").forGetter(TreeDefinition::display),
            TreeNode.CODEC.listOf().fieldOf("nodes").forGetter(TreeDefinition::nodes),
            TreeEdge.CODEC.listOf().optionalFieldOf("edges", List.of()).forGetter(TreeDefinition::edges)
    ).apply(i, TreeDefinition::new));

    /**
     * Both lists become unmodifiable copies, so lookups see a fixed snapshot even if the caller
     * later changes the lists it passed in; List.copyOf also throws on null elements.
     */
    public TreeDefinition {
        nodes = List.copyOf(nodes);
        edges = List.copyOf(edges);
    }

    /**
     * Returns the first node whose id equals the argument, or empty when none matches.
     */
    public Optional<TreeNode> node(ResourceLocation id) {
        for (TreeNode n : nodes) {
            if (n.id().equals(id)) {
                return Optional.of(n);
            }
        }
        return Optional.empty();
    }

    /** All edges leaving {@code from}. */
    public List<TreeEdge> edgesFrom(ResourceLocation from) {
        // Keeps declaration order; a node with no outgoing edges yields an empty list rather than
        // an error.
        return edges.stream().filter(e -> e.from().equals(from)).toList();
    }

    /** The edge from {@code from} to {@code to}, if any. */
    public Optional<TreeEdge> edge(ResourceLocation from, ResourceLocation to) {
        for (TreeEdge e : edges) {
            if (e.from().equals(from) && e.to().equals(to)) {
                return Optional.of(e);
            }
        }
        return Optional.empty();
    }

    /** The first node for {@code enchantment}, if any. */
    public Optional<TreeNode> nodeOfEnchantment(ResourceLocation enchantment) {
        for (TreeNode n : nodes) {
            if (n.enchantment().equals(enchantment)) {
                return Optional.of(n);
            }
        }
        return Optional.empty();
    }
}
