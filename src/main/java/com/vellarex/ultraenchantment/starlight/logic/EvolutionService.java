/*
 * Runs the Starlight table's two player actions: evolving an item along a tree edge to a new
 * node's enchantment, and raising the enchantment at the item's current node by one level. Both
 * actions start from currentNode. It prefers the node locked in the item's evolution component;
 * otherwise it takes the highest-tier node whose enchantment the item carries. XP costs come from
 * tier and edge data in TreeIndex, adjusted by the bookshelf count at the menu's position. In
 * attempt, every check runs before XP or material is taken. Results reach the player as
 * translatable action-bar messages.
 */
package com.vellarex.ultraenchantment.starlight.logic;

import com.vellarex.ultraenchantment.starlight.content.EvolutionData;
import com.vellarex.ultraenchantment.starlight.content.TierDefinition;
import com.vellarex.ultraenchantment.starlight.content.TreeDefinition;
import com.vellarex.ultraenchantment.starlight.content.TreeEdge;
import com.vellarex.ultraenchantment.starlight.content.TreeNode;
import com.vellarex.ultraenchantment.starlight.menu.StarlightTableMenu;
import com.vellarex.ultraenchantment.starlight.registry.StarlightComponents;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * 星殿演化核心：当前节点求解、演化与升级的花费计算和执行。
 */
public final class EvolutionService {

    /**
     * Static-only holder; never instantiated.
     */
    private EvolutionService() {}

    /**
     * 该物品在该树里的当前节点：
     * <ol>
     *   <li>演化章已锁定该树且节点仍在树上 → 该节点</li>
     *   <li>否则在物品已有附魔对应的树节点中，按层级序号取最高的那个</li>
     * </ol>
     * 没任何树附魔 → 空。
     */
    public static Optional<ResourceLocation> currentNode(ResourceLocation treeId, TreeDefinition tree, ItemStack stack) {
        EvolutionData data = StarlightComponents.evolutionOf(stack);
        // The lock is honoured only when the component belongs to this tree and its node still
        // exists in the indexed, possibly pruned tree; otherwise the enchantment scan below
        // decides.
        if (data != null && data.tree().equals(treeId) && tree.node(data.node()).isPresent()) {
            return Optional.of(data.node());
        }
        // Enchantment holders without a registry key are skipped, so they never match a node.
        Set<ResourceLocation> ownedEnchants = new HashSet<>();
        for (Holder<Enchantment> holder : EnchantmentHelper.getEnchantmentsForCrafting(stack).keySet()) {
            holder.unwrapKey().map(ResourceKey::location).ifPresent(ownedEnchants::add);
        }
        ResourceLocation best = null;
        int bestOrdinal = Integer.MIN_VALUE;
        for (TreeNode node : tree.nodes()) {
            if (!ownedEnchants.contains(node.enchantment())) {
                continue;
            }
            // Ties keep the earlier node: with matching ordinals 1, 2, 2 in tree order, the first
            // node with ordinal 2 wins because the comparison is strict.
            int ordinal = TreeIndex.tierOrdinal(node.tier());
            // The null check lets the first match win even if its ordinal equals
            // Integer.MIN_VALUE.
            if (best == null || ordinal > bestOrdinal) {
                best = node.id();
                bestOrdinal = ordinal;
            }
        }
        return Optional.ofNullable(best);
    }

    /** 物品当前持有某树节点的等级，没有则 0。 */
    public static int levelOf(ItemStack stack, TreeNode node, HolderLookup.RegistryLookup<Enchantment> enchants) {
        Holder<Enchantment> holder = holderOf(node, enchants);
        // Yields 0 both when the enchantment is not registered and when the item lacks it.
        return holder == null ? 0 : EnchantmentHelper.getEnchantmentsForCrafting(stack).getLevel(holder);
    }

    /** 附魔可升到的最高等级，取注册表 max level。 */
    public static int maxLevelOf(TreeNode node, HolderLookup.RegistryLookup<Enchantment> enchants) {
        Holder<Enchantment> holder = holderOf(node, enchants);
        // An unregistered enchantment gives 0, which upgrade rejects earlier because the current
        // level is also 0.
        return holder == null ? 0 : holder.value().getMaxLevel();
    }

    /** 演化基础 XP：取目标层级定义的 evolutionXp，缺省回退到边的 costLevels。 */
    public static int evolutionBaseXp(TreeEdge edge, TreeNode target) {
        // TreeIndex.tier never returns null; an unknown tier id gets a default tier with no
        // evolutionXp, so the edge's costLevels is used.
        return TreeIndex.tier(target.tier()).evolutionXp().orElse(edge.costLevels());
    }

    public static int evolutionXp(TreeEdge edge, TreeNode target, int shelves) {
        // Same base cost, passed through Bookshelves.apply with the shelf count.
        return Bookshelves.apply(evolutionBaseXp(edge, target), shelves);
    }

    /**
     * 升级一档的基础花费，随当前等级与层级序号单调递增。
     */
    public static int upgradeBaseCost(int currentLevel, int tierOrdinal) {
        // A level below 1 counts as 1 and a negative ordinal as 0: level 3, ordinal 2 gives 3 + 6
        // + 4 = 13; level 0, ordinal 0 gives 3 + 2 + 0 = 5.
        return 3 + Math.max(1, currentLevel) * 2 + 2 * Math.max(0, tierOrdinal);
    }

    public static int upgradeCost(int currentLevel, int tierOrdinal, int shelves) {
        return Bookshelves.apply(upgradeBaseCost(currentLevel, tierOrdinal), shelves);
    }

    /**
     * 尝试一次 A→B 演化。success 路径写新附魔 + 演化章锁定；
     * fail 路径按边配置降低当前附魔等级。
     */
    public static boolean attempt(ServerPlayer player, StarlightTableMenu menu,
                                  ResourceLocation treeId, ResourceLocation targetNodeId) {
        // The menu's stack is modified in place on success or failure.
        ItemStack item = menu.itemStack();
        if (item.isEmpty()) {
            message(player, ChatFormatting.RED, MSG_INVALID);
            return false;
        }
        TreeDefinition tree = TreeIndex.tree(treeId).orElse(null);
        TreeNode target = tree == null ? null : tree.node(targetNodeId).orElse(null);
        ResourceLocation currentId = tree == null ? null : currentNode(treeId, tree, item).orElse(null);
        // The edge must lead from the item's current node to the target, so an item with no node
        // in this tree cannot evolve.
        TreeEdge edge = tree == null || currentId == null ? null : tree.edge(currentId, targetNodeId).orElse(null);
        if (tree == null || target == null || edge == null) {
            message(player, ChatFormatting.RED, MSG_INVALID);
            return false;
        }
        HolderLookup.RegistryLookup<Enchantment> enchants =
                player.level().registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        TreeNode current = tree.node(currentId).orElse(null);
        int currentLevel = current == null ? 0 : levelOf(item, current, enchants);
        // The edge can demand a minimum level of the current enchantment before it opens.
        if (currentLevel < edge.requiredLevel()) {
            message(player, ChatFormatting.RED, MSG_INVALID);
            return false;
        }
        // Shelves are counted around the table's position for each attempt, so moving shelves
        // changes the next cost.
        int shelves = Bookshelves.count(player.level(), menu.pos());
        int xpCost = evolutionXp(edge, target, shelves);
        if (player.experienceLevel < xpCost) {
            message(player, ChatFormatting.RED, MSG_NOT_ENOUGH_LEVELS);
            return false;
        }
        Holder<Enchantment> targetHolder = holderOf(target, enchants);
        // The target enchantment must be applicable to this item, checked before anything is paid.
        if (targetHolder == null || !targetHolder.value().canEnchant(item)) {
            message(player, ChatFormatting.RED, MSG_INVALID);
            return false;
        }

        // 目标层级定义了进阶材料就必须带够；带不够时不扣任何东西
        TierDefinition targetTier = TreeIndex.tier(target.tier());
        TierDefinition.MaterialCost materialCost = targetTier.evolutionCost().orElse(null);
        // The item registry resolves an unknown id to air, which is treated below as missing
        // material.
        Item requiredItem = materialCost == null ? null : BuiltInRegistries.ITEM.get(materialCost.item());
        if (materialCost != null
                && (requiredItem == Items.AIR || !menu.hasMaterial(requiredItem, materialCost.count()))) {
            message(player, ChatFormatting.RED, MSG_NOT_ENOUGH_MATERIAL);
            return false;
        }

        // Costs are paid before the success roll, so a failed attempt still consumes XP and
        // material.
        if (xpCost > 0) {
            player.giveExperienceLevels(-xpCost);
        }
        if (materialCost != null) {
            menu.consumeMaterial(requiredItem, materialCost.count());
        }
        // nextFloat is in [0, 1): chance 0.75 succeeds three times in four, 1 or more always
        // succeeds, and 0 or less never does.
        boolean success = player.getRandom().nextFloat() < edge.chance();
        if (!success) {
            applyFailurePenalty(player, menu, item, enchants, current, currentLevel, edge);
            return false;
        }

        applyEvolution(menu, item, enchants, treeId, current, target, targetHolder);
        message(player, ChatFormatting.GREEN, MSG_SUCCESS, targetHolder.value().description().getString());
        return true;
    }

    private static void applyFailurePenalty(ServerPlayer player, StarlightTableMenu menu, ItemStack item,
                                            HolderLookup.RegistryLookup<Enchantment> enchants,
                                            TreeNode current, int currentLevel, TreeEdge edge) {
        // Worked example: min 1, max 3 gives span 2 and nextInt(3) in 0..2, so drop is 1..3; if
        // max is below min, span is negative and drop equals min.
        int span = edge.failureDropMax() - edge.failureDropMin();
        int drop = edge.failureDropMin() + (span > 0 ? player.getRandom().nextInt(span + 1) : 0);
        // The level never falls below 1: level 2 with drop 3 gives new level 1 and an actual drop
        // of 1.
        int newLevel = Math.max(1, currentLevel - drop);
        int actualDrop = currentLevel - newLevel;
        Holder<Enchantment> holder = current == null ? null : holderOf(current, enchants);
        // Already at level 1, a zero drop, or an unresolvable current enchantment only reports a
        // no-drop failure and leaves the item unchanged.
        if (actualDrop <= 0 || holder == null) {
            message(player, ChatFormatting.RED, MSG_FAILURE_NO_DROP);
            return;
        }
        // Copying the full enchantment table keeps every other enchantment on the item.
        ItemEnchantments.Mutable table = new ItemEnchantments.Mutable(EnchantmentHelper.getEnchantmentsForCrafting(item));
        table.set(holder, newLevel);
        EnchantmentHelper.setEnchantments(item, table.toImmutable());
        menu.markItemChanged();
        message(player, ChatFormatting.RED, MSG_FAILURE_DROP,
                holder.value().description().getString(), String.valueOf(actualDrop), String.valueOf(newLevel));
    }

    /**
     * 升级单档。
     * nodeId 必须和物品当前所持节点相等，避免点远端节点误升错位的附魔。
     */
    public static boolean upgrade(ServerPlayer player, StarlightTableMenu menu,
                                  ResourceLocation treeId, ResourceLocation nodeId) {
        ItemStack item = menu.itemStack();
        TreeDefinition tree = TreeIndex.tree(treeId).orElse(null);
        // The node must exist in the indexed tree; this also makes the orElseThrow below succeed.
        if (item.isEmpty() || tree == null || tree.node(nodeId).isEmpty()) {
            message(player, ChatFormatting.RED, MSG_INVALID);
            return false;
        }
        ResourceLocation currentId = currentNode(treeId, tree, item).orElse(null);
        // A null current node never equals nodeId, so items outside the tree are rejected.
        if (!nodeId.equals(currentId)) {
            message(player, ChatFormatting.RED, MSG_INVALID);
            return false;
        }
        HolderLookup.RegistryLookup<Enchantment> enchants =
                player.level().registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        TreeNode node = tree.node(nodeId).orElseThrow();
        int currentLevel = levelOf(item, node, enchants);
        int maxLevel = maxLevelOf(node, enchants);
        // A locked node whose enchantment is no longer on the item reads as level 0 and cannot be
        // upgraded.
        if (currentLevel <= 0) {
            message(player, ChatFormatting.RED, MSG_INVALID);
            return false;
        }
        if (currentLevel >= maxLevel) {
            message(player, ChatFormatting.YELLOW, MSG_MAX_LEVEL);
            return false;
        }
        int shelves = Bookshelves.count(player.level(), menu.pos());
        // Level 2 at tier ordinal 1 gives a base of 3 + 4 + 2 = 9 before the shelf adjustment.
        int cost = upgradeCost(currentLevel, TreeIndex.tierOrdinal(node.tier()), shelves);
        if (player.experienceLevel < cost) {
            message(player, ChatFormatting.RED, MSG_NOT_ENOUGH_LEVELS);
            return false;
        }
        player.giveExperienceLevels(-cost);
        // levelOf resolved the same holder to produce a positive level, so this lookup matches
        // that one.
        Holder<Enchantment> holder = holderOf(node, enchants);
        if (holder == null) {
            message(player, ChatFormatting.RED, MSG_INVALID);
            return false;
        }
        ItemEnchantments.Mutable table = new ItemEnchantments.Mutable(EnchantmentHelper.getEnchantmentsForCrafting(item));
        // Exactly one level is added; the max-level check above keeps the result at or below the
        // registry maximum.
        table.set(holder, currentLevel + 1);
        EnchantmentHelper.setEnchantments(item, table.toImmutable());
        menu.markItemChanged();
        message(player, ChatFormatting.GREEN, MSG_UPGRADED,
                holder.value().description().getString(), String.valueOf(currentLevel + 1));
        return true;
    }

    private static void applyEvolution(StarlightTableMenu menu, ItemStack item,
                                       HolderLookup.RegistryLookup<Enchantment> enchants,
                                       ResourceLocation treeId, TreeNode from, TreeNode to,
                                       Holder<Enchantment> toHolder) {
        // After the stack is rewritten, markItemChanged notifies the menu.
        applyEvolutionDirect(item, enchants, treeId, from, to, toHolder);
        menu.markItemChanged();
    }

    /**
     * 直接把装备从 from 节点切到 to 节点（清 from 附魔、写到目标节点 lv1、更新演化章）。
     * 不依赖菜单。to 节点要被显式锁定演化章，否则下次 currentNode 会按附魔重新求解。
     */
    public static void applyEvolutionDirect(ItemStack item,
                                            HolderLookup.RegistryLookup<Enchantment> enchants,
                                            ResourceLocation treeId, TreeNode from, TreeNode to,
                                            Holder<Enchantment> toHolder) {
        ItemEnchantments.Mutable table = new ItemEnchantments.Mutable(EnchantmentHelper.getEnchantmentsForCrafting(item));
        Holder<Enchantment> fromHolder = from == null ? null : holderOf(from, enchants);
        if (fromHolder != null) {
            // Setting level 0 on a mutable enchantment table removes that entry, so the source
            // enchantment disappears.
            table.set(fromHolder, 0);
        }
        // The target is always written at level 1, replacing any level the item already had for
        // it.
        table.set(toHolder, 1);
        EnchantmentHelper.setEnchantments(item, table.toImmutable());

        EvolutionData old = StarlightComponents.evolutionOf(item);
        EvolutionData next;
        if (old != null && old.tree().equals(treeId)) {
            // A component for the same tree advances its chain; with no source node, the target id
            // is passed as both arguments.
            next = old.advance(from == null ? to.id() : from.id(), to.id());
        } else {
            // 没有演化章或演化章属于别的树：从当前节点建新链
            next = new EvolutionData(treeId, to.id(), from == null ? List.of() : List.of(from.id()));
        }
        StarlightComponents.setEvolution(item, next);
    }

    private static Holder<Enchantment> holderOf(TreeNode node, HolderLookup.RegistryLookup<Enchantment> enchants) {
        // Null when the node's enchantment id is absent from the given registry lookup.
        return enchants.get(ResourceKey.create(Registries.ENCHANTMENT, node.enchantment())).orElse(null);
    }

    private static void message(ServerPlayer player, ChatFormatting color, String key, Object... args) {
        // Passing true shows the text on the action bar instead of in chat.
        player.displayClientMessage(Component.translatable(key, args).withStyle(color), true);
    }

    public static final String MSG_SUCCESS = "gui.ultraenchantment.starlight.success";
    /**
     * Arguments in order: enchantment name, levels actually lost, new level.
     */
    public static final String MSG_FAILURE_DROP = "gui.ultraenchantment.starlight.failure.drop";
    public static final String MSG_FAILURE_NO_DROP = "gui.ultraenchantment.starlight.failure.no_drop";
    public static final String MSG_UPGRADED = "gui.ultraenchantment.starlight.upgraded";
    public static final String MSG_NOT_ENOUGH_LEVELS = "gui.ultraenchantment.starlight.not_enough_levels";
    public static final String MSG_NOT_ENOUGH_MATERIAL = "gui.ultraenchantment.starlight.not_enough_material";
    public static final String MSG_MAX_LEVEL = "gui.ultraenchantment.starlight.max_level";
    public static final String MSG_INVALID = "gui.ultraenchantment.starlight.invalid";

}
