/*
 * Recolours and extends client item tooltips for stacks tied to an ascension tree. It resolves the
 * tree and the current node through TreeIndex and EvolutionService, then finds tooltip lines by
 * matching enchantment names after stripping leading symbols. Matching lines are replaced with
 * copies coloured by tier. Without Shift it appends a hint line; with Shift it appends a line of
 * predecessors, taken from the stack's recorded history or else the first edge into the current
 * node, and then a line of successors or a final-form note.
 */
package com.vellarex.ultraenchantment.event;

import com.vellarex.ultraenchantment.starlight.content.EvolutionData;
import com.vellarex.ultraenchantment.starlight.content.TierDefinition;
import com.vellarex.ultraenchantment.starlight.content.TreeDefinition;
import com.vellarex.ultraenchantment.starlight.content.TreeEdge;
import com.vellarex.ultraenchantment.starlight.content.TreeNode;
import com.vellarex.ultraenchantment.starlight.logic.EvolutionService;
import com.vellarex.ultraenchantment.starlight.logic.TreeIndex;
import com.vellarex.ultraenchantment.starlight.registry.StarlightComponents;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.CommonHooks;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * 物品悬浮提示：
 * <ul>
 *     <li>给挂在进阶树上的附魔行染出层级色，非进阶树上的附魔不动；</li>
 *     <li>当前节点的附魔行按该节点的层级染色；</li>
 *     <li>按住 Shift 显示“进阶自 / 可进阶为”两行。</li>
 * </ul>
 */
@EventBusSubscriber(modid = "ultraenchantment", value = Dist.CLIENT)
public final class StarlightTooltipEvents {
    private StarlightTooltipEvents() {}

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (stack.isEmpty()) return;

        // When no enchantment lookup can be resolved, the tooltip is left unchanged.
        HolderLookup.RegistryLookup<Enchantment> enchants = CommonHooks.resolveLookup(Registries.ENCHANTMENT);
        if (enchants == null) return;

        // The chain stops at the first missing piece: no tree id, a tree absent from the index, or
        // no current node. In each case the tooltip is left unchanged, without even the Shift
        // hint.
        ResourceLocation treeId = TreeIndex.treeIdOf(stack).orElse(null);
        if (treeId == null) return;
        TreeDefinition tree = TreeIndex.tree(treeId).orElse(null);
        if (tree == null) return;
        ResourceLocation currentId = EvolutionService.currentNode(treeId, tree, stack).orElse(null);
        TreeNode current = currentId == null ? null : tree.node(currentId).orElse(null);
        if (current == null) return;

        // 按附魔名前缀找到对应的提示行，染上该附魔的层级色。
        ItemEnchantments present = EnchantmentHelper.getEnchantmentsForCrafting(stack);
        for (Holder<Enchantment> holder : present.keySet()) {
            ResourceLocation enchantmentId = holder.unwrapKey().map(ResourceKey::location).orElse(null);
            if (enchantmentId == null) continue;
            TierDefinition enchantTier = TreeIndex.tierOfEnchantment(enchantmentId).orElse(null);
            if (enchantTier == null) continue;                       // 只给进阶树上的附魔染
            // The marker is the bare translated name, while a tooltip line also carries the level.
            // A prefix match is therefore used: "Sharpness V" starts with "Sharpness".
            String marker = holder.value().description().getString();
            TextColor tierColor = TextColor.fromRgb(enchantTier.color());
            List<Component> lines = event.getToolTip();
            // Lines are scanned from the top, and only the first match is recoloured before the
            // break.
            for (int i = 0; i < lines.size(); i++) {
                // 确已命中才 copy
                if (stripLeadingSymbols(lines.get(i).getString()).startsWith(marker)) {
                    // The line is copied and the list entry replaced, so the original component
                    // object is never restyled.
                    MutableComponent colored = lines.get(i).copy();
                    colored.withStyle(style -> style.withColor(tierColor));
                    lines.set(i, colored);
                    break;
                }
            }
        }

        // 当前节点的附魔行按节点层级染色。
        List<Component> tooltip = event.getToolTip();
        Holder<Enchantment> currentHolder = enchants.get(
                ResourceKey.create(Registries.ENCHANTMENT, current.enchantment())).orElse(null);
        if (currentHolder != null) {
            TextColor currentColor = TextColor.fromRgb(TreeIndex.tier(current.tier()).color());
            String currentMarker = currentHolder.value().description().getString();
            for (int i = 0; i < tooltip.size(); i++) {
                if (stripLeadingSymbols(tooltip.get(i).getString()).startsWith(currentMarker)) {
                    MutableComponent colored = tooltip.get(i).copy();
                    colored.withStyle(style -> style.withColor(currentColor));
                    tooltip.set(i, colored);
                    break;
                }
            }
        }

        // Without Shift, the hint is the last line added, and the return skips both evolution
        // lines.
        if (!Screen.hasShiftDown()) {
            tooltip.add(Component.translatable("tooltip.ultraenchantment.starlight.hold_shift")
                    .withStyle(ChatFormatting.DARK_GRAY));
            return;
        }

        List<Component> history = new ArrayList<>();
        EvolutionData data = StarlightComponents.evolutionOf(stack);
        // Recorded history is used only when it belongs to this same tree. Node ids missing from
        // the tree are skipped.
        if (data != null && data.tree().equals(treeId)) {
            for (ResourceLocation nodeId : data.history()) {
                tree.node(nodeId).ifPresent(node -> history.add(nodeName(node, enchants)));
            }
        }
        // Fallback when there is no usable history: only the first edge whose target is the
        // current node adds one predecessor. With no such edge, the "from" line is omitted.
        if (history.isEmpty()) {
            for (TreeEdge edge : tree.edges()) {
                if (edge.to().equals(current.id())) {
                    tree.node(edge.from()).ifPresent(node -> history.add(nodeName(node, enchants)));
                    break;
                }
            }
        }
        if (!history.isEmpty()) {
            MutableComponent line = Component.translatable("tooltip.ultraenchantment.starlight.from")
                    .withStyle(ChatFormatting.GRAY);
            line.append(join(history, " → "));
            tooltip.add(line);
        }

        List<Component> next = new ArrayList<>();
        // Each outgoing edge adds one name. When there are none, the terminal note is shown
        // instead.
        for (TreeEdge edge : tree.edgesFrom(current.id())) {
            tree.node(edge.to()).ifPresent(node -> next.add(nodeName(node, enchants)));
        }
        if (next.isEmpty()) {
            tooltip.add(Component.translatable("tooltip.ultraenchantment.starlight.terminal")
                    .withStyle(ChatFormatting.DARK_GRAY));
        } else {
            MutableComponent line = Component.translatable("tooltip.ultraenchantment.starlight.to")
                    .withStyle(ChatFormatting.GRAY);
            line.append(join(next, " / "));
            tooltip.add(line);
        }
    }

    /**
     * When the enchantment is not in the registry, the id's path is used as the name, for example
     * "sharpness" for minecraft:sharpness.
     */
    private static Component nodeName(TreeNode node, HolderLookup.RegistryLookup<Enchantment> enchants) {
        Holder<Enchantment> holder = enchants.get(
                ResourceKey.create(Registries.ENCHANTMENT, node.enchantment())).orElse(null);
        return holder == null ? Component.literal(node.enchantment().getPath())
                : holder.value().description();
    }

    /**
     * Separators go only between parts, so A, B and C give "A → B → C". An empty list gives an
     * empty component.
     */
    private static Component join(List<Component> parts, String separator) {
        MutableComponent out = Component.empty();
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) out.append(Component.literal(separator).withStyle(ChatFormatting.DARK_GRAY));
            out.append(parts.get(i));
        }
        return out;
    }

    /** 剥掉开头的非字母、非数字字符。 */
    private static String stripLeadingSymbols(String text) {
        // "• Sharpness V" becomes "Sharpness V". A line made only of symbols becomes "", which
        // never starts with a non-empty marker.
        int i = 0;
        while (i < text.length() && !Character.isLetterOrDigit(text.charAt(i))) i++;
        return text.substring(i);
    }
}
