/*
 * Static helpers that let scripts read and change an item's starlight evolution state. Most
 * methods first build a TreeContext from the stack: the tree id from TreeIndex, the tree
 * definition, and the current node resolved by EvolutionService. Any missing link produces null,
 * an empty list, 0 or false instead of an exception. Methods that need enchantment holders read
 * them from the running server's registry and return the default when no server exists. stageBook
 * builds a fresh book, while evolve changes the given stack through EvolutionService.
 */
package com.vellarex.ultraenchantment.compat.kubejs;

import com.vellarex.ultraenchantment.starlight.content.EvolutionData;
import com.vellarex.ultraenchantment.starlight.content.TreeDefinition;
import com.vellarex.ultraenchantment.starlight.content.TreeEdge;
import com.vellarex.ultraenchantment.starlight.content.TreeNode;
import com.vellarex.ultraenchantment.starlight.logic.EvolutionService;
import com.vellarex.ultraenchantment.starlight.logic.TreeIndex;
import com.vellarex.ultraenchantment.starlight.registry.StarlightComponents;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.Nullable;

/**
 * 供 KubeJS 脚本查询物品的星光质变状态与树结构。
 * <p>脚本里通过 {@code UltraEnchantment.*} 调用。
 * 依赖服务端注册表的方法在无服务端时返回默认值。
 */
@SuppressWarnings("unused")
public final class StarlightKubeJS {

    private StarlightKubeJS() {}

    /** 物品所属树的 id；无则 null。 */
    @Nullable
    public static String tree(ItemStack stack) {
        // Needs only the tree index, so it answers even when the current node cannot be resolved.
        return TreeIndex.treeIdOf(stack).map(ResourceLocation::toString).orElse(null);
    }

    /** 物品当前所在的节点 id；无则 null。 */
    @Nullable
    public static String node(ItemStack stack) {
        TreeContext ctx = context(stack);
        // ctx is non-null with a null current when the stack belongs to a known tree but its
        // current node is unresolved or absent from the definition.
        return ctx == null || ctx.current() == null ? null : ctx.current().id().toString();
    }

    /** 当前节点的品阶 id。 */
    @Nullable
    public static String tier(ItemStack stack) {
        TreeContext ctx = context(stack);
        return ctx == null || ctx.current() == null ? null : ctx.current().tier().toString();
    }

    /** 当前节点附魔的等级。 */
    public static int level(ItemStack stack) {
        TreeContext ctx = context(stack);
        HolderLookup.RegistryLookup<Enchantment> enchants = enchants();
        // A 0 result covers no tree, no resolvable node, or no running server.
        if (ctx == null || ctx.current() == null || enchants == null) return 0;
        return EvolutionService.levelOf(stack, ctx.current(), enchants);
    }

    /** 从当前节点可达的下一节点 id 列表。 */
    public static List<String> next(ItemStack stack) {
        TreeContext ctx = context(stack);
        if (ctx == null || ctx.current() == null) return List.of();
        // Lists only direct outgoing edges of the current node, in the order edgesFrom returns
        // them.
        return ctx.tree().edgesFrom(ctx.current().id()).stream()
                .map(e -> e.to().toString())
                .toList();
    }

    /** 进化路径（经过的节点 id）。 */
    public static List<String> history(ItemStack stack) {
        EvolutionData data = StarlightComponents.evolutionOf(stack);
        // Reads the stored evolution data directly, so it does not depend on the tree being
        // loaded.
        return data == null ? List.of() : data.history().stream().map(ResourceLocation::toString).toList();
    }

    /** 附魔 id 所属的品阶；不受星光体系管理则 null。 */
    @Nullable
    public static String tierOfEnchantment(String enchantmentId) {
        ResourceLocation id = ResourceLocation.tryParse(enchantmentId);
        return id == null ? null : TreeIndex.tierIdOfEnchantment(id).map(ResourceLocation::toString).orElse(null);
    }

    /** 品阶颜色；无效 id 返回 -1。 */
    public static int tierColor(String tierId) {
        ResourceLocation id = ResourceLocation.tryParse(tierId);
        // The -1 default covers only an unparsable id. A parsable id is passed straight to
        // TreeIndex.tier.
        return id == null ? -1 : TreeIndex.tier(id).color();
    }

    /** 是否满足从当前节点质变到 {@code targetNode} 的门槛。 */
    public static boolean canEvolve(ItemStack stack, String targetNode) {
        TreeContext ctx = context(stack);
        HolderLookup.RegistryLookup<Enchantment> enchants = enchants();
        if (ctx == null || ctx.current() == null || enchants == null) return false;
        ResourceLocation targetId = ResourceLocation.tryParse(targetNode);
        // The target must be a direct successor; a node elsewhere in the tree has no edge and
        // yields false.
        TreeEdge edge = targetId == null ? null : ctx.tree().edge(ctx.current().id(), targetId).orElse(null);
        if (edge == null) return false;
        // Meeting the threshold exactly passes, e.g. level 5 against requiredLevel 5.
        return EvolutionService.levelOf(stack, ctx.current(), enchants) >= edge.requiredLevel();
    }

    /**
     * 生成一本附魔书。
     * <p>{@code enchantmentOrNode} 可填附魔 id（直接存入该附魔）或节点 id（存入节点附魔并写入进化数据）；
     * 等级限制在 1–255。无效入参返回不含附魔的附魔书。
     */
    public static ItemStack stageBook(String enchantmentOrNode, int level) {
        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
        HolderLookup.RegistryLookup<Enchantment> enchants = enchants();
        ResourceLocation id = ResourceLocation.tryParse(enchantmentOrNode);
        // With no server or an unparsable id, the book carries no stored enchantments at all.
        if (enchants == null || id == null) return book;

        // 优先当作附魔 id；否则当作节点 id。
        Holder<Enchantment> direct =
                enchants.get(ResourceKey.create(Registries.ENCHANTMENT, id)).orElse(null);
        // An id that names both an enchantment and a node is always treated as the enchantment,
        // with no evolution data written.
        if (direct != null) {
            setStored(book, direct, level);
            return book;
        }
        // Node ids encode their tree in the path, so the tree is found without searching every
        // tree.
        ResourceLocation treeId = treeIdForNode(id);
        TreeDefinition tree = treeId == null ? null : TreeIndex.tree(treeId).orElse(null);
        TreeNode node = tree == null ? null : tree.node(id).orElse(null);
        if (node == null) return book; // 无效入参，返回空附魔书
        Holder<Enchantment> root = enchants.get(
                ResourceKey.create(Registries.ENCHANTMENT, node.enchantment())).orElse(null);
        if (root == null) return book;
        setStored(book, root, level);
        // The history is empty, so the staged book starts at this node with no recorded path.
        StarlightComponents.setEvolution(book, new EvolutionData(treeId, id, List.of()));
        return book;
    }

    private static void setStored(ItemStack book, Holder<Enchantment> holder, int level) {
        // Starts from an empty table, so any stored enchantments already on the book are replaced,
        // not merged.
        ItemEnchantments.Mutable table = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        // Out-of-range levels are clamped: 0 or negative becomes 1, and 300 becomes 255.
        table.set(holder, Mth.clamp(level, 1, 255));
        book.set(DataComponents.STORED_ENCHANTMENTS, table.toImmutable());
    }

    /** 节点 id "&lt;tree&gt;/&lt;node&gt;" 取树 id；非多段 id 返回 null。 */
    @Nullable
    private static ResourceLocation treeIdForNode(ResourceLocation nodeId) {
        String path = nodeId.getPath();
        int slash = path.lastIndexOf('/');
        // Returns null for no slash (-1) and for a leading slash (0). "mymod:sword/sharp" gives
        // "mymod:sword"; "mymod:sharp" gives null.
        if (slash <= 0) return null;
        return ResourceLocation.fromNamespaceAndPath(nodeId.getNamespace(), path.substring(0, slash));
    }

    /**
     * 尝试把物品质变到 {@code targetNode}（须为当前节点的直接后继且满足等级门槛）。成功返回 true。
     */
    public static boolean evolve(ItemStack stack, String targetNode) {
        TreeContext ctx = context(stack);
        HolderLookup.RegistryLookup<Enchantment> enchants = enchants();
        if (ctx == null || ctx.current() == null || enchants == null) return false;
        ResourceLocation targetId = ResourceLocation.tryParse(targetNode);
        if (targetId == null) return false;
        // The target must exist as a node in the same tree and be linked by a direct edge from the
        // current node.
        TreeNode target = ctx.tree().node(targetId).orElse(null);
        TreeEdge edge = ctx.tree().edge(ctx.current().id(), targetId).orElse(null);
        if (target == null || edge == null) return false;
        // The level check mirrors canEvolve, so a true canEvolve predicts that this gate passes.
        if (EvolutionService.levelOf(stack, ctx.current(), enchants) < edge.requiredLevel()) return false;
        Holder<Enchantment> targetHolder =
                enchants.get(ResourceKey.create(Registries.ENCHANTMENT, target.enchantment())).orElse(null);
        if (targetHolder == null) return false;
        // The change is made on the passed stack through EvolutionService, and true is reported
        // once that call returns.
        EvolutionService.applyEvolutionDirect(stack, enchants, ctx.treeId(), ctx.current(), target,
                targetHolder);
        return true;
    }

    // ---------- 内部辅助 ----------

    private record TreeContext(ResourceLocation treeId, TreeDefinition tree, TreeNode current) {}

    /**
     * Returns null only when the stack has no tree id or the tree is not indexed. Otherwise it
     * always returns a context, whose current node may be null.
     */
    @Nullable
    private static TreeContext context(ItemStack stack) {
        ResourceLocation treeId = TreeIndex.treeIdOf(stack).orElse(null);
        if (treeId == null) return null;
        TreeDefinition tree = TreeIndex.tree(treeId).orElse(null);
        if (tree == null) return null;
        ResourceLocation currentId = EvolutionService.currentNode(treeId, tree, stack).orElse(null);
        TreeNode current = currentId == null ? null : tree.node(currentId).orElse(null);
        return new TreeContext(treeId, tree, current);
    }

    @Nullable
    private static HolderLookup.RegistryLookup<Enchantment> enchants() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // Returns null only when no server is running. When a server exists, the enchantment
        // registry is expected and lookupOrThrow throws if it is missing.
        return server == null ? null : server.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
    }
}
