/*
 * Keeps an in-memory snapshot of tree and tier definitions, plus a reverse map from each node's
 * enchantment to its owning tree, all built from registry lookups. rebuild fills local maps and
 * then swaps in immutable copies through three volatile fields. Trees whose enchantments are
 * missing from the enchantment registry are pruned, and a tree with no surviving edge is left out.
 * Each public lookup except tierOrdinal and tierOfEnchantment starts with ensureReady, which
 * rebuilds from global lookups when both trees and tiers are empty, for example after invalidate;
 * those two delegate to lookups that do.
 */
package com.vellarex.ultraenchantment.starlight.logic;

import com.vellarex.ultraenchantment.Ultraenchantment;
import com.vellarex.ultraenchantment.starlight.content.EvolutionData;
import com.vellarex.ultraenchantment.starlight.content.TierDefinition;
import com.vellarex.ultraenchantment.starlight.content.TreeDefinition;
import com.vellarex.ultraenchantment.starlight.content.TreeEdge;
import com.vellarex.ultraenchantment.starlight.content.TreeNode;
import com.vellarex.ultraenchantment.starlight.registry.StarlightComponents;
import com.vellarex.ultraenchantment.starlight.registry.StarlightRegistries;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.neoforged.neoforge.common.CommonHooks;

/**
 * 树/层级的内存索引，重建时整张替换。
 */
public final class TreeIndex {

    private TreeIndex() {}

    /**
     * Each field is only ever replaced with an immutable map, never mutated, so readers iterate a
     * stable snapshot.
     */
    private static volatile Map<ResourceLocation, TreeDefinition> trees = Map.of();
    private static volatile Map<ResourceLocation, ResourceLocation> treeByEnchantment = Map.of();
    private static volatile Map<ResourceLocation, TierDefinition> tiers = Map.of();

    /** 从给定的注册表访问重建索引。 */
    public static synchronized void rebuild(RegistryAccess access) {
        // A registry absent from this access becomes a null lookup, which the core rebuild skips.
        rebuild(
                access.lookup(StarlightRegistries.TREE).orElse(null),
                access.lookup(StarlightRegistries.TIER).orElse(null),
                access.lookup(Registries.ENCHANTMENT).orElse(null));
    }

    /** 兜底刷新：从全局注册表查询重建。 */
    public static synchronized void rebuild() {
        // Lookups are resolved from the global context; any null result is handled by the core
        // rebuild.
        rebuild(CommonHooks.resolveLookup(StarlightRegistries.TREE),
                CommonHooks.resolveLookup(StarlightRegistries.TIER),
                CommonHooks.resolveLookup(Registries.ENCHANTMENT));
    }

    private static synchronized void rebuild(HolderLookup.RegistryLookup<TreeDefinition> treeLookup,
                                             HolderLookup.RegistryLookup<TierDefinition> tierLookup,
                                             HolderLookup.RegistryLookup<Enchantment> enchants) {
        Map<ResourceLocation, TreeDefinition> newTrees = new LinkedHashMap<>();
        Map<ResourceLocation, ResourceLocation> newByEnchantment = new LinkedHashMap<>();
        if (treeLookup != null) {
            for (Holder.Reference<TreeDefinition> holder : treeLookup.listElements().toList()) {
                ResourceLocation treeId = holder.key().location();
                TreeDefinition tree = holder.value();
                // Without an enchantment lookup, trees are indexed unpruned.
                if (enchants != null) {
                    tree = prune(tree, enchants, treeId);
                    if (tree == null) {
                        continue;  // 剪枝后没有可用的边，整树隐藏
                    }
                }
                newTrees.put(treeId, tree);
                for (TreeNode node : tree.nodes()) {
                    // The first tree in registry listing order keeps the enchantment; the warning
                    // fires only for a different tree, not for a repeat inside one tree.
                    ResourceLocation previous = newByEnchantment.putIfAbsent(node.enchantment(), treeId);
                    if (previous != null && !previous.equals(treeId)) {
                        Ultraenchantment.LOGGER.warn("[starlight] 附魔 {} 同时出现在树 {} 与 {} 中，星图反查取前者",
                                node.enchantment(), previous, treeId);
                    }
                }
            }
        }
        Map<ResourceLocation, TierDefinition> newTiers = new LinkedHashMap<>();
        if (tierLookup != null) {
            for (Holder.Reference<TierDefinition> holder : tierLookup.listElements().toList()) {
                newTiers.put(holder.key().location(), holder.value());
            }
        }
        // Three separate writes: a concurrent reader may briefly see new trees with old
        // reverse-map or tier maps.
        trees = Map.copyOf(newTrees);
        treeByEnchantment = Map.copyOf(newByEnchantment);
        tiers = Map.copyOf(newTiers);
        Ultraenchantment.LOGGER.info("[starlight] indexed {} trees / {} tiers / {} node enchantments",
                trees.size(), tiers.size(), treeByEnchantment.size());
    }

    /**
     * 剔除引用了注册表里不存在附魔的节点，连带掉空端点的边。
     * 返回 null 表示剪枝后没有剩下任何边（上层隐藏整树）；没缺失原样返回。
     */
    private static TreeDefinition prune(TreeDefinition tree,
                                        HolderLookup.RegistryLookup<Enchantment> enchants,
                                        ResourceLocation treeId) {
        List<TreeNode> keptNodes = new ArrayList<>();
        List<ResourceLocation> missing = new ArrayList<>();
        for (TreeNode node : tree.nodes()) {
            // A node survives only if its enchantment id resolves in the enchantment registry.
            if (enchants.get(ResourceKey.create(
                    Registries.ENCHANTMENT, node.enchantment())).isPresent()) {
                keptNodes.add(node);
            } else {
                missing.add(node.enchantment());
            }
        }
        // Nothing missing returns the same instance, so unaffected trees are not rebuilt.
        if (missing.isEmpty()) {
            return tree;
        }
        Set<ResourceLocation> keptIds = new HashSet<>();
        for (TreeNode node : keptNodes) {
            keptIds.add(node.id());
        }
        List<TreeEdge> keptEdges = new ArrayList<>();
        for (TreeEdge edge : tree.edges()) {
            // Edges need both endpoints kept; kept nodes with no remaining edges still stay in the
            // node list.
            if (keptIds.contains(edge.from()) && keptIds.contains(edge.to())) {
                keptEdges.add(edge);
            }
        }
        // With edges A→B and B→C, losing C keeps A→B; losing B leaves no edge and hides the whole
        // tree.
        if (keptEdges.isEmpty()) {
            Ultraenchantment.LOGGER.warn(
                    "[starlight] 树 {} 的节点附魔全部缺失，整棵隐藏（检查内容包或源模组）：{}", treeId, missing);
            return null;
        }
        Ultraenchantment.LOGGER.info(
                "[starlight] 树 {} 剪掉缺失附魔的分支（源模组未安装？）：{}", treeId, missing);
        // The pruned tree keeps the original display value.
        return new TreeDefinition(tree.display(), keptNodes, keptEdges);
    }

    /** 清空索引；下次访问时由 ensureReady 重建。 */
    public static synchronized void invalidate() {
        // Empty maps make the next lookup rebuild through ensureReady.
        trees = Map.of();
        treeByEnchantment = Map.of();
        tiers = Map.of();
    }

    public static Optional<TreeDefinition> tree(ResourceLocation treeId) {
        ensureReady();
        return Optional.ofNullable(trees.get(treeId));
    }

    public static List<ResourceLocation> treeIds() {
        ensureReady();
        // Trees are ordered by each tree's display value, not by registry order. One snapshot of
        // the map serves keys and values alike, so a concurrent swap cannot split them.
        Map<ResourceLocation, TreeDefinition> current = trees;
        return current.keySet().stream()
                .sorted(Comparator.comparing(id -> current.get(id).display()))
                .toList();
    }

    /** 索引为空时懒加载重建。 */
    private static void ensureReady() {
        // Both maps must be empty; if the registries truly contain no trees and no tiers, each
        // access rebuilds again.
        if (trees.isEmpty() && tiers.isEmpty()) {
            rebuild();
        }
    }

    /** 首个命中的树：单树语义用。 */
    public static Optional<ResourceLocation> treeIdOf(ItemStack stack) {
        // The first entry is the component's tree when it is still indexed, otherwise the first
        // tree found from the item's enchantments.
        return treeIdsOf(stack).stream().findFirst();
    }

    /**
     * 物品命中的全部树：演化章所属的树 ∪ 当前附魔反查的树。
     * 有序去重：先演化章的树，后附魔反查的树。
     */
    public static List<ResourceLocation> treeIdsOf(ItemStack stack) {
        ensureReady();
        LinkedHashSet<ResourceLocation> out = new LinkedHashSet<>();
        EvolutionData data = StarlightComponents.evolutionOf(stack);
        // A component pointing at a hidden or unknown tree is ignored here.
        if (data != null && trees.containsKey(data.tree())) {
            out.add(data.tree());
        }
        for (Holder<Enchantment> holder : EnchantmentHelper.getEnchantmentsForCrafting(stack).keySet()) {
            ResourceLocation enchantmentId = holder.unwrapKey().map(ResourceKey::location).orElse(null);
            if (enchantmentId == null) {
                continue;
            }
            ResourceLocation treeId = treeByEnchantment.get(enchantmentId);
            if (treeId != null) {
                out.add(treeId);
            }
        }
        // Returns an immutable list; duplicates were dropped by the set while order was kept.
        return List.copyOf(out);
    }

    /** 未知层级回退为序号 0、白色的默认层级。 */
    public static TierDefinition tier(ResourceLocation tierId) {
        ensureReady();
        TierDefinition tier = tiers.get(tierId);
        // Unknown ids get a fresh default with ordinal 0 and the id string as its name; nothing is
        // added to the map.
        return tier == null ? new TierDefinition(0, tierId.toString(), 0xFFFFFF, 0xFF) : tier;
    }

    /** 层级序号。 */
    public static int tierOrdinal(ResourceLocation tierId) {
        return tier(tierId).ordinal();
    }

    /** 附魔在自己树里所属层级 ID；不在任何树则空。 */
    public static Optional<ResourceLocation> tierIdOfEnchantment(ResourceLocation enchantmentId) {
        ensureReady();
        ResourceLocation treeId = treeByEnchantment.get(enchantmentId);
        if (treeId == null) {
            return Optional.empty();
        }
        // Tree and reverse maps are separate fields, so the tree is checked rather than assumed
        // present.
        TreeDefinition tree = trees.get(treeId);
        if (tree == null) {
            return Optional.empty();
        }
        // The node is looked up by enchantment inside the owning tree; no match yields empty.
        TreeNode node = tree.nodeOfEnchantment(enchantmentId).orElse(null);
        return node == null ? Optional.empty() : Optional.of(node.tier());
    }

    /** 附魔所属层级完整定义。 */
    public static Optional<TierDefinition> tierOfEnchantment(ResourceLocation enchantmentId) {
        // A found tier id that is not in the tier map still yields a value, the default tier from
        // tier().
        return tierIdOfEnchantment(enchantmentId).map(TreeIndex::tier);
    }

}
