/*
 * Shows the starlight table's container screen: the offering's evolution tree is laid out as a
 * star chart on the left, and the clicked star's details and action buttons fill the panel on the
 * right. Every frame and every click rebuilds a Chart from the offering slot, so the chart follows
 * the item as the server syncs it. selected is the only state kept between frames. The light and
 * upgrade buttons share one spot, updateButtons sets which of them are visible, and a press sends
 * an EvolutionActionPayload with the tree, the selected node and the action.
 */
package com.vellarex.ultraenchantment.starlight.client;

import com.vellarex.ultraenchantment.starlight.content.EvolutionData;
import com.vellarex.ultraenchantment.starlight.content.TierDefinition;
import com.vellarex.ultraenchantment.starlight.content.TreeDefinition;
import com.vellarex.ultraenchantment.starlight.content.TreeEdge;
import com.vellarex.ultraenchantment.starlight.content.TreeNode;
import com.vellarex.ultraenchantment.starlight.logic.Bookshelves;
import com.vellarex.ultraenchantment.starlight.logic.EvolutionService;
import com.vellarex.ultraenchantment.starlight.logic.TreeIndex;
import com.vellarex.ultraenchantment.starlight.menu.StarlightTableMenu;
import com.vellarex.ultraenchantment.starlight.network.EvolutionActionPayload;
import com.vellarex.ultraenchantment.starlight.registry.StarlightComponents;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.neoforge.network.PacketDistributor;

/** 星光附魔台界面：把祭品所在的进阶树画成星图，点击星星查看详情并点亮或升级。 */
public class StarlightTableScreen extends AbstractContainerScreen<StarlightTableMenu> {
    /**
     * Drawn with fills only, like AscensionIndexScreen. The chart is the left box, the details of
     * the clicked star the right one; the slots and the inventory sit below both.
     */
    private static final int W = 300;
    private static final int H = 230;
    private static final int CHART_X = 8;
    private static final int CHART_Y = 18;
    private static final int CHART_W = 140;
    private static final int CHART_H = 100;
    /**
     * The panel starts 6 pixels to the right of the chart's edge, which lies at 8 + 140 = 148.
     */
    private static final int PANEL_X = 154;
    private static final int PANEL_W = 138;
    /**
     * Star centres stay at least this far from the chart border, which leaves room for the 7-pixel
     * current star and its 2-pixel outline (5 pixels out from the centre).
     */
    private static final int MARGIN = 8;
    /**
     * Side lengths in pixels of a plain star and of the current node's star.
     */
    private static final int STAR = 5;
    private static final int CURRENT_STAR = 7;

    /**
     * ARGB ints: the top byte is alpha, so the panel is slightly see-through and the other colours
     * are opaque.
     */
    private static final int COLOR_PANEL = 0xEE101018;
    private static final int COLOR_CHART = 0xFF06060E;
    private static final int COLOR_BORDER = 0xFF3FBDBD;
    private static final int COLOR_TEXT = 0xFFB8B8D0;
    private static final int COLOR_TITLE = 0xFFFFD86A;
    private static final int COLOR_DIM = 0xFF7A7A96;
    private static final int COLOR_BAD = 0xFFFF5555;
    private static final int COLOR_EDGE_LIT = 0xFFB8B8D0;
    private static final int COLOR_EDGE = 0xFF3A3A4E;

    /**
     * Id of the last clicked star; it is kept when the offering changes, so it may name no node of
     * the new tree, and the callers look it up and fall back when it is missing.
     */
    private ResourceLocation selected;
    private Button lightButton;
    private Button upgradeButton;

    public StarlightTableScreen(StarlightTableMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = W;
        this.imageHeight = H;
        // x 69 lines up with the first inventory column that the menu places at x 69; y 140 sits
        // above the rows that start at 150.
        this.inventoryLabelX = 69;
        this.inventoryLabelY = 140;
    }

    @Override
    protected void init() {
        super.init();
        int x = leftPos + PANEL_X;
        // The 16-pixel button ends at 18 + 100 = 118, level with the chart's bottom edge.
        int y = topPos + CHART_Y + CHART_H - 16;
        lightButton = addRenderableWidget(Button.builder(tr("light"), button -> send(EvolutionActionPayload.ACTION_EVOLVE))
                .bounds(x, y, PANEL_W, 16).build());
        upgradeButton = addRenderableWidget(Button.builder(tr("upgrade"), button -> send(EvolutionActionPayload.ACTION_UPGRADE))
                .bounds(x, y, PANEL_W, 16).build());
        // Visibility is set right away, so no button shows before the first frame has run.
        updateButtons();
    }

    /**
     * A press with no tree or no selected star sends nothing.
     */
    private void send(int action) {
        Chart chart = chart();
        if (chart != null && selected != null) {
            PacketDistributor.sendToServer(new EvolutionActionPayload(chart.treeId, selected, action));
        }
    }

    /** The offering's tree with its current node, or null while the slot is empty or off every tree. */
    private Chart chart() {
        ItemStack stack = menu.itemStack();
        // The empty check comes first, so TreeIndex is never asked about an empty stack.
        ResourceLocation treeId = stack.isEmpty() ? null : TreeIndex.treeIdOf(stack).orElse(null);
        TreeDefinition tree = treeId == null ? null : TreeIndex.tree(treeId).orElse(null);
        if (tree == null) {
            return null;
        }
        // current stays null when the item has no node in this tree; then no star can be lit or
        // upgraded from here.
        ResourceLocation current = EvolutionService.currentNode(treeId, tree, stack).orElse(null);
        Set<ResourceLocation> lit = new HashSet<>();
        EvolutionData data = StarlightComponents.evolutionOf(stack);
        for (TreeNode node : tree.nodes()) {
            // A star is lit if it is the current node, or if the item's evolution data names this
            // same tree and records the node as visited; data for another tree lights nothing.
            if (node.id().equals(current) || data != null && data.tree().equals(treeId) && data.hasVisited(node.id())) {
                lit.add(node.id());
            }
        }
        // layout runs on every call, so star positions are worked out again each frame.
        return new Chart(treeId, tree, current, lit, layout(tree));
    }

    /**
     * Everything one frame needs about the offering's tree: lit holds the ids drawn bright, and
     * stars maps node ids to pixel centres relative to leftPos and topPos.
     */
    private record Chart(ResourceLocation treeId, TreeDefinition tree, ResourceLocation current,
                         Set<ResourceLocation> lit, Map<ResourceLocation, int[]> stars) {
    }

    /**
     * Star centres relative to the screen's corner. Nodes without a pos take their depth from the
     * roots as x and their rank at that depth as y; the bounding box of all positions fits the chart.
     */
    private static Map<ResourceLocation, int[]> layout(TreeDefinition tree) {
        // A node is one deeper than its deepest parent; the passes stop at the node count, so cycles end too.
        Map<ResourceLocation, Integer> depth = new HashMap<>();
        // For edges a→b, b→c, a→c in that order, the first pass gives b 1 and c 2, and a→c keeps c
        // at 2 through max; roots never get an entry and count as 0.
        for (int pass = 0; pass < tree.nodes().size(); pass++) {
            for (TreeEdge edge : tree.edges()) {
                depth.merge(edge.to(), depth.getOrDefault(edge.from(), 0) + 1, Math::max);
            }
        }
        Map<ResourceLocation, float[]> points = new HashMap<>();
        Map<Integer, Integer> rank = new HashMap<>();
        for (TreeNode node : tree.nodes()) {
            if (node.pos().isPresent()) {
                // A given pos is used as is, in the same units as the depth and rank grid, because
                // both kinds are scaled together below.
                points.put(node.id(), new float[] {node.pos().get().x(), node.pos().get().y()});
            } else {
                int d = depth.getOrDefault(node.id(), 0);
                // merge returns the new count at that depth, so the first node at depth d gets y 0
                // and the next y 1, in the order of tree.nodes().
                points.put(node.id(), new float[] {d, rank.merge(d, 1, Integer::sum) - 1});
            }
        }
        // Starting from the extremes lets the first point set all four bounds; a tree without
        // nodes leaves them there, but then no star is placed.
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (float[] p : points.values()) {
            minX = Math.min(minX, p[0]);
            maxX = Math.max(maxX, p[0]);
            minY = Math.min(minY, p[1]);
            maxY = Math.max(maxY, p[1]);
        }
        Map<ResourceLocation, int[]> stars = new HashMap<>();
        // Usable spans: 140 − 16 = 124 wide and 100 − 16 = 84 high.
        int spanW = CHART_W - 2 * MARGIN;
        int spanH = CHART_H - 2 * MARGIN;
        for (Map.Entry<ResourceLocation, float[]> entry : points.entrySet()) {
            float[] p = entry.getValue();
            // A flat box puts its stars on the chart's middle line.
            float fx = maxX > minX ? (p[0] - minX) / (maxX - minX) : 0.5F;
            float fy = maxY > minY ? (p[1] - minY) / (maxY - minY) : 0.5F;
            stars.put(entry.getKey(), new int[] {CHART_X + MARGIN + Math.round(fx * spanW),
                    CHART_Y + MARGIN + Math.round(fy * spanH)});
        }
        return stars;
    }

    /** The clicked star decides which button shows: upgrade on the current star, light on a successor. */
    private void updateButtons() {
        Chart chart = chart();
        boolean current = chart != null && selected != null && selected.equals(chart.current);
        // A light target is any node with an edge from the current node; without a current node
        // there is none.
        TreeEdge edge = chart == null || chart.current == null || selected == null
                ? null : chart.tree.edge(chart.current, selected).orElse(null);
        TreeNode node = current ? chart.tree.node(selected).orElse(null) : null;
        HolderLookup.RegistryLookup<Enchantment> enchants = enchants();
        // Upgrade shows only while the enchantment's level on the offering is below its maximum,
        // and only when a client level exists to look enchantments up in.
        upgradeButton.visible = node != null && enchants != null
                && EvolutionService.levelOf(menu.itemStack(), node, enchants) < EvolutionService.maxLevelOf(node, enchants);
        lightButton.visible = edge != null;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Refreshed every frame because the offering can change from the server without a click.
        updateButtons();
        super.render(graphics, mouseX, mouseY, partialTick);
        // Draws the item tooltip of a hovered slot before the star tooltip.
        renderTooltip(graphics, mouseX, mouseY);
        Chart chart = chart();
        ResourceLocation hovered = chart == null ? null : starAt(chart, mouseX, mouseY);
        if (hovered != null) {
            // hovered comes from the keys of stars, which are this tree's node ids.
            TreeNode node = chart.tree.node(hovered).orElseThrow();
            TierDefinition tier = TreeIndex.tier(node.tier());
            graphics.renderComponentTooltip(font, List.of(
                    nameOf(node).copy().withStyle(style -> style.withColor(tier.color())),
                    Component.translatable(tier.display()).withStyle(ChatFormatting.GRAY)), mouseX, mouseY);
        }
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos;
        graphics.fill(x, y, x + W, y + H, COLOR_PANEL);
        graphics.renderOutline(x, y, W, H, COLOR_BORDER);
        graphics.fill(x + CHART_X, y + CHART_Y, x + CHART_X + CHART_W, y + CHART_Y + CHART_H, COLOR_CHART);
        graphics.renderOutline(x + CHART_X - 1, y + CHART_Y - 1, CHART_W + 2, CHART_H + 2, COLOR_BORDER);
        // Slots 0 and 1 are the offering and material slots; starting one pixel up and left makes
        // the 18-pixel frame surround the 16-pixel slot.
        for (int i = 0; i < 2; i++) {
            int slotX = x + menu.getSlot(i).x - 1;
            int slotY = y + menu.getSlot(i).y - 1;
            graphics.renderOutline(slotX, slotY, 18, 18, COLOR_BORDER);
        }
        Chart chart = chart();
        // With no tree, only the frames are drawn.
        if (chart == null) {
            return;
        }
        // Edges first, so the stars are drawn over their ends.
        for (TreeEdge edge : chart.tree.edges()) {
            int[] from = chart.stars.get(edge.from());
            int[] to = chart.stars.get(edge.to());
            if (from != null && to != null) {
                // An edge is drawn bright only when both of its ends are lit.
                boolean lit = chart.lit.contains(edge.from()) && chart.lit.contains(edge.to());
                line(graphics, x + from[0], y + from[1], x + to[0], y + to[1], lit ? COLOR_EDGE_LIT : COLOR_EDGE);
            }
        }
        for (TreeNode node : chart.tree.nodes()) {
            int[] star = chart.stars.get(node.id());
            // The alpha byte is masked off and forced opaque below, so a tier colour given without
            // alpha still shows; e.g. 0x9966FF dims to 0xFF332255 when unlit.
            int rgb = TreeIndex.tier(node.tier()).color() & 0x00FFFFFF;
            // Unlit stars keep their hue at a third of the brightness.
            int color = chart.lit.contains(node.id()) ? 0xFF000000 | rgb
                    : 0xFF000000 | (rgb >> 16 & 0xFF) / 3 << 16 | (rgb >> 8 & 0xFF) / 3 << 8 | (rgb & 0xFF) / 3;
            int size = node.id().equals(chart.current) ? CURRENT_STAR : STAR;
            // The half size uses integer division, so a 5-pixel star spans its centre −2 to +2.
            int sx = x + star[0] - size / 2;
            int sy = y + star[1] - size / 2;
            graphics.fill(sx, sy, sx + size, sy + size, color);
            if (node.id().equals(chart.current)) {
                // A 2-pixel frame in the title colour marks the current node.
                graphics.renderOutline(sx - 2, sy - 2, size + 4, size + 4, COLOR_TITLE);
            }
        }
    }

    /** A one-pixel line as a run of dots. */
    private static void line(GuiGraphics graphics, int x1, int y1, int x2, int y2, int color) {
        // One dot per pixel along the longer axis; (0,0)→(4,2) takes 4 steps and puts dots at y 0,
        // 1, 1, 2, 2.
        int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
        for (int i = 0; i <= steps; i++) {
            // With steps 0 both ends are the same point and a single dot is drawn.
            int px = x1 + (steps == 0 ? 0 : Math.round((x2 - x1) * (float) i / steps));
            int py = y1 + (steps == 0 ? 0 : Math.round((y2 - y1) * (float) i / steps));
            graphics.fill(px, py, px + 1, py + 1, color);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Coordinates here are relative to the screen's corner, since the container screen
        // translates by leftPos and topPos before it calls this method.
        graphics.drawString(font, tr("title"), 8, 6, COLOR_TITLE, false);
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, COLOR_DIM, false);
        graphics.drawString(font, tr("offering"), 8, 126, COLOR_TEXT, false);
        graphics.drawString(font, tr("material"), 84, 126, COLOR_TEXT, false);

        // With no client level the count is 0, which shows the hint line instead of a discount.
        int shelves = minecraft.level == null ? 0 : Bookshelves.count(minecraft.level, menu.pos());
        graphics.drawString(font, tr("shelves", shelves,
                Bookshelves.MAX_SHELVES), 160, 122, COLOR_DIM, false);
        // The discount is multiplied by 100 and rounded for the percentage in the text.
        graphics.drawString(font, shelves > 0
                ? tr("shelf_discount", Math.round(Bookshelves.discount(shelves) * 100))
                : tr("shelf_hint"), 160, 132, COLOR_DIM, false);

        Chart chart = chart();
        if (chart == null) {
            Component empty = tr("empty");
            // Lines start 4 pixels above the chart's middle and step 9 pixels, so a single line
            // sits roughly centred.
            int y = CHART_Y + CHART_H / 2 - 4;
            for (var line : font.split(empty, CHART_W - 8)) {
                graphics.drawString(font, line, CHART_X + (CHART_W - font.width(line)) / 2, y, COLOR_DIM, false);
                y += 9;
            }
            return;
        }
        // A selection that is not in this tree counts as no selection.
        TreeNode node = selected == null ? null : chart.tree.node(selected).orElse(null);
        if (node == null) {
            text(graphics, tr("select"), CHART_Y, COLOR_DIM);
            return;
        }
        renderDetails(graphics, chart, node, shelves);
    }

    /**
     * Fills the panel from the top: name and tier, then either the level and upgrade cost when the
     * star is the current node, or what lighting it needs when an edge leads to it from the
     * current node.
     */
    private void renderDetails(GuiGraphics graphics, Chart chart, TreeNode node, int shelves) {
        TierDefinition tier = TreeIndex.tier(node.tier());
        int y = text(graphics, nameOf(node), CHART_Y, 0xFF000000 | tier.color());
        // The extra 3 pixels separate the heading from the details.
        y = text(graphics, Component.translatable(tier.display()), y, COLOR_DIM) + 3;
        HolderLookup.RegistryLookup<Enchantment> enchants = enchants();
        if (node.id().equals(chart.current)) {
            int level = enchants == null ? 0 : EvolutionService.levelOf(menu.itemStack(), node, enchants);
            y = text(graphics, tr("current")
                    .append(" · ").append(Component.translatable("enchantment.level." + level)), y, COLOR_TEXT);
            // Without a level to read enchantments from, the max-level line is shown instead of a
            // cost.
            if (enchants == null || level >= EvolutionService.maxLevelOf(node, enchants)) {
                text(graphics, tr("max_level"), y, COLOR_TITLE);
            } else {
                int cost = EvolutionService.upgradeCost(level, tier.ordinal(), shelves);
                text(graphics, tr("upgrade_cost", cost), y, COLOR_TEXT);
            }
            return;
        }
        // Only direct successors of the current node can be lit; every other star, and every star
        // when there is no current node, is shown as unreachable.
        TreeEdge edge = chart.current == null ? null : chart.tree.edge(chart.current, node.id()).orElse(null);
        if (edge == null) {
            text(graphics, tr("unreachable"), y, COLOR_BAD);
            return;
        }
        y = text(graphics, tr("requires", edge.requiredLevel()), y, COLOR_TEXT);
        int base = EvolutionService.evolutionBaseXp(edge, node);
        int xp = EvolutionService.evolutionXp(edge, node, shelves);
        // The discount wording is used only when the shelves brought the cost below the base.
        y = text(graphics, xp < base
                ? tr("cost_discount", xp, Math.round(Bookshelves.discount(shelves) * 100))
                : tr("cost", xp), y, COLOR_TEXT);
        // The chance is scaled by 100 and rounded, so 0.375 shows as 38.
        y = text(graphics, tr("chance", Math.round(edge.chance() * 100)), y, COLOR_TEXT);
        y = text(graphics, tr("failure_drop",
                edge.failureDropMin(), edge.failureDropMax()), y, COLOR_DIM);
        // Tiers without an evolution cost skip the material lines.
        TierDefinition.MaterialCost material = tier.evolutionCost().orElse(null);
        if (material != null) {
            Item item = BuiltInRegistries.ITEM.get(material.item());
            y = text(graphics, tr("material_cost", material.count(),
                    new ItemStack(item).getHoverName()), y, COLOR_TEXT);
            // Only the material slot counts, and it must hold the same item in at least the given
            // number.
            if (!menu.hasMaterial(item, material.count())) {
                text(graphics, tr("not_enough_material"), y, COLOR_BAD);
            }
        }
    }

    /** Wrapped text in the details panel; returns the y below it. */
    private int text(GuiGraphics graphics, Component text, int y, int color) {
        // Text wraps at the panel width with 10-pixel lines, drawn at PANEL_X in label
        // coordinates.
        for (var line : font.split(text, PANEL_W)) {
            graphics.drawString(font, line, PANEL_X, y, color, false);
            y += 10;
        }
        return y;
    }

    private ResourceLocation starAt(Chart chart, double mouseX, double mouseY) {
        for (Map.Entry<ResourceLocation, int[]> star : chart.stars.entrySet()) {
            // The mouse must be within 4 pixels of a centre on both axes, a 9×9 square; when stars
            // overlap, the first one the map iterates over wins.
            if (Math.abs(mouseX - leftPos - star.getValue()[0]) <= 4 && Math.abs(mouseY - topPos - star.getValue()[1]) <= 4) {
                return star.getKey();
            }
        }
        return null;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        Chart chart = chart();
        // Only the left button (0) selects a star.
        ResourceLocation star = chart == null || button != 0 ? null : starAt(chart, mouseX, mouseY);
        if (star != null) {
            selected = star;
            updateButtons();
            return true;
        }
        // Visibility is refreshed before the click reaches the widgets, because a hidden button
        // ignores clicks.
        updateButtons();
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private Component nameOf(TreeNode node) {
        HolderLookup.RegistryLookup<Enchantment> enchants = enchants();
        Holder<Enchantment> holder = enchants == null ? null
                : enchants.get(ResourceKey.create(Registries.ENCHANTMENT, node.enchantment())).orElse(null);
        // Falls back to the id's path when there is no level or no such enchantment, so
        // minecraft:sharpness shows as sharpness.
        return holder == null ? Component.literal(node.enchantment().getPath()) : holder.value().description();
    }

    private static MutableComponent tr(String key, Object... args) {
        // tr("light") reads the key gui.ultraenchantment.starlight.light.
        return Component.translatable("gui.ultraenchantment.starlight." + key, args);
    }

    private HolderLookup.RegistryLookup<Enchantment> enchants() {
        // Null while the client has no level; lookupOrThrow throws if the registry access has no
        // enchantment registry.
        return minecraft.level == null ? null : minecraft.level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
    }
}
