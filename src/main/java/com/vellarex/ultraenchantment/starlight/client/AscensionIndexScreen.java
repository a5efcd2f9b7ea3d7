/*
 * Shows a read-only, searchable browser of the evolution trees. The constructor snapshots every
 * tree id from TreeIndex and selects the first one. The search box rebuilds the filtered list on
 * each edit. Each frame clears the hover hitboxes, then draws the tree list on the left and the
 * selected tree's root-to-leaf routes on the right, collecting a hitbox per visible node. It then
 * draws the footer and the tooltip of the first hitbox under the mouse. Clicks change the
 * selection, and the wheel changes listScroll (rows) or routeScroll (pixels); both are clamped to
 * their content on the next render.
 */
package com.vellarex.ultraenchantment.starlight.client;

import com.vellarex.ultraenchantment.client.UEClientSetup;
import com.vellarex.ultraenchantment.starlight.content.TierDefinition;
import com.vellarex.ultraenchantment.starlight.content.TreeDefinition;
import com.vellarex.ultraenchantment.starlight.content.TreeEdge;
import com.vellarex.ultraenchantment.starlight.content.TreeNode;
import com.vellarex.ultraenchantment.starlight.logic.EvolutionService;
import com.vellarex.ultraenchantment.starlight.logic.TreeIndex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;

/** The Ascension Index — a read-only, searchable browser of the evolution trees and their routes. */
public class AscensionIndexScreen extends Screen {
    /**
     * Panel size in GUI pixels. The left column is LEFT_W wide, and the route pane takes the rest
     * minus margins (360 - 132 - 12 = 216).
     */
    private static final int W = 360;
    private static final int H = 240;
    private static final int LEFT_W = 132;
    private static final int HEADER_H = 20;
    private static final int FOOTER_H = 34;
    private static final int ROW_H = 20;
    /**
     * List rows are drawn from LIST_TOP - 6 = 34 px below the panel top, just under the search
     * box, which spans 23 to 37.
     */
    private static final int LIST_TOP = HEADER_H + 20;

    /**
     * Colours are ARGB, and the panel's 0xEE alpha lets the dimmed background show faintly
     * through.
     */
    private static final int COLOR_PANEL = 0xEE101018;
    private static final int COLOR_HEADER = 0xFF173A3A;
    private static final int COLOR_BORDER = 0xFF3FBDBD;
    private static final int COLOR_SELECTED = 0x553FBDBD;
    private static final int COLOR_HOVER = 0x22FFFFFF;
    private static final int COLOR_TEXT = 0xFFB8B8D0;
    private static final int COLOR_TITLE = 0xFFFFD86A;
    private static final int COLOR_DIM = 0xFF7A7A96;
    private static final int COLOR_CYAN = 0xFF6AD8FF;

    /**
     * allTrees is fixed at construction. filtered is the subset that matches the search, kept in
     * allTrees order. hitboxes is rebuilt on every frame.
     */
    private final List<ResourceLocation> allTrees = new ArrayList<>();
    private final List<ResourceLocation> filtered = new ArrayList<>();
    private final List<Hitbox> hitboxes = new ArrayList<>();

    private int leftPos;
    private int topPos;
    private EditBox search;
    private ResourceLocation selected;
    /**
     * listScroll counts whole rows and routeScroll counts pixels. routeContentHeight is the route
     * height measured during the last render.
     */
    private int listScroll;
    private int routeScroll;
    private int routeContentHeight;

    /**
     * Counts ticks since opening. mouseClicked ignores list clicks until openTicks exceeds 2.
     */
    private int openTicks;

    public AscensionIndexScreen() {
        super(Component.translatable("gui.ultraenchantment.index.title"));
        this.allTrees.addAll(TreeIndex.treeIds());
        this.filtered.addAll(allTrees);
        // selected stays null when no trees exist. renderRoutes and mouseClicked both handle null.
        this.selected = filtered.isEmpty() ? null : filtered.get(0);
    }

    @Override
    protected void init() {
        // Centres the panel. If the window is smaller than the panel, these offsets go negative.
        leftPos = (width - W) / 2;
        topPos = (height - H) / 2;

        int searchW = LEFT_W - 16;
        search = new EditBox(font, leftPos + 8, topPos + HEADER_H + 3, searchW, 14,
                Component.translatable("gui.ultraenchantment.index.search"));
        search.setHint(Component.translatable("gui.ultraenchantment.index.search").withStyle(ChatFormatting.DARK_GRAY));
        // Runs applyFilter on every text change, so the list follows the query as it is typed.
        search.setResponder(this::applyFilter);
        addRenderableWidget(search);

        // Places the Done button at the bottom right, 304 px in and 219 px down, inside the footer
        // strip that starts at 206.
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> onClose())
                .bounds(leftPos + W - 56, topPos + H - HEADER_H - 1, 48, 16)
                .build());
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(graphics, mouseX, mouseY, partialTick);
        // The header is filled over the panel and the outline is drawn last, so the border stays
        // on top of both fills.
        graphics.fill(leftPos, topPos, leftPos + W, topPos + H, COLOR_PANEL);
        graphics.fill(leftPos, topPos, leftPos + W, topPos + HEADER_H, COLOR_HEADER);
        graphics.renderOutline(leftPos, topPos, W, H, COLOR_BORDER);
        // Centres the 8 px font vertically in the 20 px header: (20 - 8) / 2 = 6.
        graphics.drawString(font, title, leftPos + 8, topPos + (HEADER_H - 8) / 2, 0xFFBFF7F7, false);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Clearing first means only nodes drawn in this frame can show a tooltip.
        hitboxes.clear();
        super.render(graphics, mouseX, mouseY, partialTick);

        // With no trees at all, only the message is shown. The search box and Done button still
        // come from super.render.
        if (allTrees.isEmpty()) {
            drawCentered(graphics, Component.translatable("gui.ultraenchantment.index.empty"),
                    leftPos + W / 2, topPos + H / 2 - 4, COLOR_DIM);
            return;
        }

        renderTreeList(graphics, mouseX, mouseY);
        renderRoutes(graphics, mouseX, mouseY);
        renderFooter(graphics);
        renderHoverTooltip(graphics, mouseX, mouseY);
    }

    private void renderTreeList(GuiGraphics graphics, int mouseX, int mouseY) {
        int x = leftPos + 4;
        // y is 34 and bottom is 206 below the panel top. visibleRows is 172 / 20 = 8 whole rows,
        // leaving a 12 px strip unused.
        int y = topPos + LIST_TOP - 6;
        int w = LEFT_W - 8;
        int bottom = topPos + H - FOOTER_H;
        int visibleRows = Math.max(1, (bottom - y) / ROW_H);
        // Scrolling only bounds listScroll from below, so the upper bound is applied here. For
        // example, 12 matches with 8 rows allow at most 4.
        listScroll = Mth.clamp(listScroll, 0, Math.max(0, filtered.size() - visibleRows));

        // The scissor keeps row fills and text inside the list column.
        graphics.enableScissor(x, y, x + w, bottom);
        if (filtered.isEmpty()) {
            graphics.drawString(font, Component.translatable("gui.ultraenchantment.index.no_match"),
                    x + 4, y + 4, COLOR_DIM, false);
        }
        for (int i = 0; i < visibleRows; i++) {
            int index = listScroll + i;
            if (index >= filtered.size()) {
                break;
            }
            ResourceLocation treeId = filtered.get(index);
            TreeDefinition tree = TreeIndex.tree(treeId).orElse(null);
            // A tree id no longer known to TreeIndex leaves its row slot blank, because the row
            // still occupies its position.
            if (tree == null) {
                continue;
            }
            int rowY = y + i * ROW_H;
            // The hover band leaves out the 2 px gap at the bottom of each row, matching the
            // highlight fill.
            boolean hovered = mouseX >= x && mouseX < x + w && mouseY >= rowY && mouseY < rowY + ROW_H - 2;
            if (treeId.equals(selected)) {
                graphics.fill(x, rowY, x + w, rowY + ROW_H - 2, COLOR_SELECTED);
            } else if (hovered) {
                graphics.fill(x, rowY, x + w, rowY + ROW_H - 2, COLOR_HOVER);
            }
            Component name = Component.translatable(tree.display());
            // Trims the name to 112 px and appends an ellipsis only when something was cut off.
            String shown = font.plainSubstrByWidth(name.getString(), w - 12);
            if (shown.length() < name.getString().length()) {
                shown = shown + "…";
            }
            graphics.drawString(font, shown, x + 6, rowY + 4,
                    treeId.equals(selected) ? COLOR_TITLE : COLOR_TEXT, false);
        }
        graphics.disableScissor();

        // The scrollbar appears only when rows overflow. With 12 matches, 8 rows and a 172 px bar,
        // the thumb is 172 * 8 / 12 = 114 px tall. At listScroll 4 it sits at (172 - 114) * 4 / 4
        // = 58 px down.
        if (filtered.size() > visibleRows) {
            int barX = x + w - 2;
            int barTop = y;
            int barH = bottom - y;
            int thumbH = Math.max(12, barH * visibleRows / filtered.size());
            int thumbY = barTop + (barH - thumbH) * listScroll / Math.max(1, filtered.size() - visibleRows);
            graphics.fill(barX, barTop, barX + 2, barTop + barH, 0x33FFFFFF);
            graphics.fill(barX, thumbY, barX + 2, thumbY + thumbH, COLOR_CYAN);
        }
    }

    private void renderRoutes(GuiGraphics graphics, int mouseX, int mouseY) {
        // The route pane starts 6 px right of the list column and is 216 px wide.
        int x = leftPos + LEFT_W + 6;
        int top = topPos + HEADER_H + 4;
        int w = W - LEFT_W - 12;
        int bottom = topPos + H - FOOTER_H;
        TreeDefinition tree = selected == null ? null : TreeIndex.tree(selected).orElse(null);
        if (tree == null) {
            drawCentered(graphics, Component.translatable("gui.ultraenchantment.index.no_match"),
                    leftPos + LEFT_W + (W - LEFT_W) / 2, topPos + H / 2, COLOR_DIM);
            return;
        }
        Component treeName = Component.translatable(tree.display());
        graphics.drawString(font, treeName, x, top, COLOR_CYAN, false);
        // The subtitle names the first parentless node. It is empty when the tree has no nodes.
        Component rootName = rootNode(tree) == null ? Component.empty() : nameOf(rootNode(tree));
        graphics.drawString(font, rootName, x, top + 12, COLOR_DIM, false);
        graphics.fill(x, top + 24, x + w, top + 25, COLOR_BORDER);

        // Route content begins below the divider at top + 24, so the tree name, subtitle and
        // divider never scroll.
        int contentTop = top + 30;
        int viewH = bottom - contentTop;
        List<List<TreeNode>> paths = paths(tree);
        graphics.enableScissor(x, contentTop, x + w, bottom);
        // Content is shifted up by routeScroll. The scissor hides whatever moves above contentTop.
        int y = contentTop - routeScroll;
        for (int pathIndex = 0; pathIndex < paths.size(); pathIndex++) {
            List<TreeNode> path = paths.get(pathIndex);
            // Path labels are drawn only when the tree branches into more than one route.
            if (paths.size() > 1) {
                graphics.drawString(font, Component.translatable("gui.ultraenchantment.index.path", pathIndex + 1),
                        x, y, COLOR_DIM, false);
                y += 11;
            }
            for (int nodeIndex = 0; nodeIndex < path.size(); nodeIndex++) {
                TreeNode node = path.get(nodeIndex);
                y = renderNode(graphics, node, x, y, w, mouseX, mouseY);
                if (nodeIndex + 1 < path.size()) {
                    TreeNode next = path.get(nodeIndex + 1);
                    // Consecutive nodes in a path are joined by an edge of the tree. If the lookup
                    // finds none, the two nodes are drawn back to back with no edge line.
                    TreeEdge edge = tree.edge(node.id(), next.id()).orElse(null);
                    if (edge != null) {
                        y = renderEdge(graphics, tree, edge, x, y, w);
                    }
                }
            }
            // A faint separator is drawn between paths, but not after the last one.
            if (pathIndex + 1 < paths.size()) {
                graphics.fill(x, y + 2, x + w, y + 3, 0x33FFFFFF);
                y += 8;
            }
        }
        graphics.disableScissor();
        // Adding routeScroll back gives the unscrolled content height. The clamp below therefore
        // takes effect from the next frame.
        routeContentHeight = (y + routeScroll) - contentTop;
        routeScroll = Mth.clamp(routeScroll, 0, Math.max(0, routeContentHeight - viewH));
    }

    private int renderNode(GuiGraphics graphics, TreeNode node, int x, int y, int w, int mouseX, int mouseY) {
        TierDefinition tier = TreeIndex.tier(node.tier());
        // Forces full opacity while keeping the tier colour's RGB, so a tier colour given without
        // alpha still shows.
        int color = 0xFF000000 | (tier.color() & 0x00FFFFFF);
        Component name = nameOf(node);
        String tierName = Component.translatable(tier.display()).getString();
        int tierW = font.width(tierName) + 4;
        // Reserves room for the right-aligned tier label. The node name always keeps at least 20
        // px.
        int nameW = Math.max(20, w - 10 - tierW);
        String shown = font.plainSubstrByWidth(name.getString(), nameW);
        if (shown.length() < name.getString().length()) {
            shown = shown + "…";
        }
        graphics.fill(x, y + 3, x + 5, y + 8, color);
        graphics.drawString(font, shown, x + 9, y, color, false);
        // The label starts at x + w - width(tierName), so its right edge meets the pane's right
        // edge.
        graphics.drawString(font, tierName, x + w - tierW + 4, y, COLOR_DIM, false);

        // holder is null without a client level or when the enchantment is not registered. The
        // tooltip then shows only the name and tier lines.
        Holder<Enchantment> holder = holderOf(node);
        List<Component> tooltip = new ArrayList<>();
        tooltip.add(name.copy().withStyle(style -> style.withColor(color)));
        tooltip.add(Component.translatable(tier.display()).withStyle(ChatFormatting.GRAY));
        if (holder != null) {
            tooltip.add(Component.translatable("gui.ultraenchantment.index.max_level", holder.value().getMaxLevel())
                    .withStyle(ChatFormatting.DARK_GRAY));
            tooltip.add(Component.literal(node.enchantment().toString()).withStyle(ChatFormatting.DARK_GRAY));
        }
        // The hitbox spans the full route width, from 1 px above the text to 9 px below the row's
        // top. A node clipped from the mouse's point by the scissor gets none.
        if (graphics.containsPointInScissor(mouseX, mouseY)) {
            hitboxes.add(new Hitbox(x, y - 1, x + w, y + 9, tooltip));
        }
        // Each node takes a fixed 13 px: a 9 px text line plus spacing.
        return y + 13;
    }

    private int renderEdge(GuiGraphics graphics, TreeDefinition tree, TreeEdge edge, int x, int y, int w) {
        TreeNode target = tree.node(edge.to()).orElse(null);
        // Uses the base XP from EvolutionService for the edge and its target. It falls back to the
        // edge's raw costLevels when the target node is missing.
        int baseXp = target == null ? edge.costLevels() : EvolutionService.evolutionBaseXp(edge, target);
        Component line = Component.literal("↓ ").withStyle(ChatFormatting.DARK_GRAY)
                .append(Component.translatable("gui.ultraenchantment.index.edge",
                        edge.requiredLevel(), Math.round(edge.chance() * 100), baseXp).withStyle(ChatFormatting.GRAY));
        // A missing target node falls back to the ultraenchantment:native tier when looking up the
        // material cost.
        TierDefinition targetTier = TreeIndex.tier(target == null
                ? ResourceLocation.fromNamespaceAndPath("ultraenchantment", "native")
                : target.tier());
        TierDefinition.MaterialCost material = targetTier.evolutionCost().orElse(null);
        if (material != null) {
            Item item = BuiltInRegistries.ITEM.get(material.item());
            // An id that resolves to no item or to air is shown by its path instead of an item
            // name.
            Component itemName = item == null || item == Items.AIR
                    ? Component.literal(material.item().getPath())
                    : new ItemStack(item).getHoverName();
            line = line.copy()
                    .append(Component.literal(" · ").withStyle(ChatFormatting.DARK_GRAY))
                    .append(Component.translatable("gui.ultraenchantment.index.material", material.count(), itemName)
                            .withStyle(ChatFormatting.GRAY));
        }
        // Wraps the edge line to 204 px. Each wrapped line takes 9 px, plus 2 px after the block.
        var wrapped = font.split(line, w - 12);
        for (var part : wrapped) {
            graphics.drawString(font, part, x + 9, y, 0xFFFFFFFF, false);
            y += 9;
        }
        return y + 2;
    }

    /**
     * Roots are the nodes that no edge points to. Each root starts a depth-first walk, giving one
     * path per reachable leaf. If every node is some edge's target, no paths result.
     */
    private List<List<TreeNode>> paths(TreeDefinition tree) {
        Set<ResourceLocation> hasParent = new HashSet<>();
        for (TreeEdge edge : tree.edges()) {
            hasParent.add(edge.to());
        }
        List<List<TreeNode>> out = new ArrayList<>();
        for (TreeNode node : tree.nodes()) {
            if (!hasParent.contains(node.id())) {
                collectPaths(tree, node, new ArrayList<>(), out);
            }
        }
        return out;
    }

    private void collectPaths(TreeDefinition tree, TreeNode node, List<TreeNode> path, List<List<TreeNode>> out) {
        // Stops descending once a path would exceed 65 nodes, which bounds the recursion when
        // edges loop back. A branch cut here adds no path.
        if (path.size() > 64) {
            return;
        }
        path.add(node);
        List<TreeEdge> next = tree.edgesFrom(node.id());
        if (next.isEmpty()) {
            // The list is copied because path is mutated as the walk backtracks.
            out.add(List.copyOf(path));
        } else {
            for (TreeEdge edge : next) {
                TreeNode child = tree.node(edge.to()).orElse(null);
                if (child != null) {
                    collectPaths(tree, child, path, out);
                }
            }
        }
        // Removes this node before returning, so sibling branches reuse the same list from the
        // parent's prefix.
        path.remove(path.size() - 1);
    }

    private TreeNode rootNode(TreeDefinition tree) {
        Set<ResourceLocation> hasParent = new HashSet<>();
        for (TreeEdge edge : tree.edges()) {
            hasParent.add(edge.to());
        }
        for (TreeNode node : tree.nodes()) {
            if (!hasParent.contains(node.id())) {
                return node;
            }
        }
        // Falls back to the first node when every node has a parent, and returns null when the
        // tree has no nodes.
        return tree.nodes().isEmpty() ? null : tree.nodes().get(0);
    }

    private void applyFilter(String query) {
        // The match is a case-insensitive substring test. An empty or blank query keeps every
        // known tree.
        String needle = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        filtered.clear();
        for (ResourceLocation treeId : allTrees) {
            TreeDefinition tree = TreeIndex.tree(treeId).orElse(null);
            if (tree == null) {
                continue;
            }
            if (needle.isEmpty() || searchText(tree).contains(needle)) {
                filtered.add(treeId);
            }
        }
        // The list always returns to its top. The selection is kept if it still matches; otherwise
        // it moves to the first match, or to null, and the route view resets.
        this.listScroll = 0;
        if (!filtered.contains(selected)) {
            selected = filtered.isEmpty() ? null : filtered.get(0);
            routeScroll = 0;
        }
    }

    private String searchText(TreeDefinition tree) {
        // Searchable text is the tree's display name plus each node's shown name, enchantment id
        // and node id. For example, "sharp" matches a node whose enchantment is
        // minecraft:sharpness.
        StringBuilder sb = new StringBuilder(Component.translatable(tree.display()).getString());
        for (TreeNode node : tree.nodes()) {
            sb.append(' ').append(nameOf(node).getString())
                    .append(' ').append(node.enchantment())
                    .append(' ').append(node.id());
        }
        return sb.toString().toLowerCase(Locale.ROOT);
    }

    private Component nameOf(TreeNode node) {
        Holder<Enchantment> holder = holderOf(node);
        // Without a registered holder, the name falls back to the enchantment id's path, for
        // example "sharpness".
        return holder == null ? Component.literal(node.enchantment().getPath()) : holder.value().description();
    }

    private Holder<Enchantment> holderOf(TreeNode node) {
        HolderLookup.RegistryLookup<Enchantment> lookup = enchants();
        return lookup == null ? null : lookup.get(ResourceKey.create(Registries.ENCHANTMENT, node.enchantment())).orElse(null);
    }

    private HolderLookup.RegistryLookup<Enchantment> enchants() {
        // Returns null when no level is loaded. lookupOrThrow throws if the enchantment registry
        // is absent from the level's registry access.
        return minecraft.level == null ? null : minecraft.level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
    }

    private void renderFooter(GuiGraphics graphics) {
        graphics.drawString(font, Component.translatable("gui.ultraenchantment.index.shelf_note"),
                leftPos + 8, topPos + H - FOOTER_H + 6, COLOR_DIM, false);
        int y = topPos + H - FOOTER_H + 18;
        // Shows the key currently bound to open the index, or an "unbound" message.
        Component key = UEClientSetup.OPEN_INDEX.isUnbound()
                ? Component.translatable("gui.ultraenchantment.index.unbound")
                : UEClientSetup.OPEN_INDEX.getTranslatedKeyMessage();
        graphics.drawString(font, Component.translatable("gui.ultraenchantment.index.key_hint", key),
                leftPos + 8, y, COLOR_DIM, false);
    }

    private void renderHoverTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        // The first hitbox containing the mouse wins, in drawing order, and only one tooltip is
        // drawn per frame.
        for (Hitbox hitbox : hitboxes) {
            if (mouseX >= hitbox.x1 && mouseX < hitbox.x2 && mouseY >= hitbox.y1 && mouseY < hitbox.y2) {
                graphics.renderComponentTooltip(font, hitbox.tooltip, mouseX, mouseY);
                return;
            }
        }
    }

    private void drawCentered(GuiGraphics graphics, Component text, int centerX, int y, int color) {
        // Horizontally centres the text on centerX. Integer division can leave it half a pixel
        // left of true centre.
        graphics.drawString(font, text, centerX - font.width(text) / 2, y, color, false);
    }

    @Override
    public void tick() {
        super.tick();
        openTicks++;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Handles only the left button, and only while a tree is selected. An empty filter result
        // leaves selected null, so clicks pass through.
        if (button == 0 && openTicks > 2 && selected != null) {
            int x = leftPos + 4;
            int y = topPos + LIST_TOP - 6;
            int w = LEFT_W - 8;
            int bottom = topPos + H - FOOTER_H;
            // Only whole rows are drawn, so the strip below the last one selects nothing.
            if (mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + (bottom - y) / ROW_H * ROW_H) {
                // Converts the pixel offset into a row. For example, 50 px below the list top is
                // row 2, so the index is listScroll + 2. The bounds check covers lists shorter
                // than the visible rows.
                int index = listScroll + (int) ((mouseY - y) / ROW_H);
                if (index >= 0 && index < filtered.size()) {
                    selected = filtered.get(index);
                    routeScroll = 0;
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int listX = leftPos + 4;
        int listBottom = topPos + H - FOOTER_H;
        if (mouseX >= listX && mouseX < listX + LEFT_W - 8 && mouseY >= topPos + LIST_TOP - 6 && mouseY < listBottom) {
            // Moves one row per wheel step and stops only at zero. renderTreeList applies the
            // upper bound.
            listScroll = Math.max(0, listScroll - (int) Math.signum(scrollY));
            return true;
        }
        int routeX = leftPos + LEFT_W + 6;
        // The route area is hit-tested from just under the header down to the footer, so the tree
        // name above the routes also scrolls them.
        if (mouseX >= routeX && mouseX < leftPos + W - 6 && mouseY >= topPos + HEADER_H + 4 && mouseY < listBottom) {
            // Moves 12 px per wheel step. renderRoutes clamps the result to the measured content
            // height.
            routeScroll = Math.max(0, routeScroll - (int) Math.signum(scrollY) * 12);
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /**
     * A rectangle that includes its top-left edge and excludes its bottom-right edge, paired with
     * the tooltip lines to show over it.
     */
    private record Hitbox(int x1, int y1, int x2, int y2, List<Component> tooltip) {
    }
}
