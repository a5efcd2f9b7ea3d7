package com.vellarex.ultraenchantment.starlight.client;

import com.vellarex.ultraenchantment.starlight.content.EvolutionData;
import com.vellarex.ultraenchantment.starlight.content.TierDefinition;
import com.vellarex.ultraenchantment.starlight.content.TreeDefinition;
import com.vellarex.ultraenchantment.starlight.content.TreeNode;
import com.vellarex.ultraenchantment.starlight.logic.TreeIndex;
import com.vellarex.ultraenchantment.starlight.registry.StarlightComponents;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

/**
 * Works out a Starlight book's tier: the tier of the recorded TreeNode when it carries an
 * {@link EvolutionData}, else the highest tier among its stored enchantments.
 */
public final class StarlightBookTier {
    private StarlightBookTier() {
    }

    /** The tier ordinal of an enchanted book; 0 for anything that is not an enchanted book. */
    public static int tierOf(ItemStack stack) {
        // Any stack that is not an enchanted book has tier 0.
        if (!stack.is(Items.ENCHANTED_BOOK)) {
            return 0;
        }
        // Recorded evolution data takes priority. If its tree or node is no longer indexed, the
        // stored enchantments decide instead.
        EvolutionData data = StarlightComponents.evolutionOf(stack);
        if (data != null) {
            TreeDefinition tree = TreeIndex.tree(data.tree()).orElse(null);
            TreeNode node = tree == null ? null : tree.node(data.node()).orElse(null);
            if (node != null) {
                return TreeIndex.tier(node.tier()).ordinal();
            }
        }
        // A book with no tiered enchantments reports 0, the same as a tier whose ordinal is 0.
        int best = 0;
        for (Holder<Enchantment> holder : EnchantmentHelper.getEnchantmentsForCrafting(stack).keySet()) {
            // Enchantments without a registry key cannot be matched to a tier and are skipped.
            ResourceLocation id = holder.unwrapKey().map(ResourceKey::location).orElse(null);
            if (id == null) {
                continue;
            }
            TierDefinition tier = TreeIndex.tierOfEnchantment(id).orElse(null);
            if (tier != null) {
                best = Math.max(best, tier.ordinal());
            }
        }
        return best;
    }

    /** The book model for a tier, or null when the tier has no model of its own. */
    public static ResourceLocation modelFor(int tier) {
        // Only ordinals 1 to 3 have a model, and every other value gives null.
        return switch (tier) {
            case 1 -> id("item/enchanted_book");
            case 2 -> id("item/enchanted_book_super");
            case 3 -> id("item/enchanted_book_ultra");
            default -> null;
        };
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("ultraenchantment", path);
    }
}
