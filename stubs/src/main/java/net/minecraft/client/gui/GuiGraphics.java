// Stand-in for Minecraft 1.21.1: records what a screen draws (texts, fills, items, widgets, tooltips), clipped by the scissor.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public record Op(String kind, int x, int y, int w, int h, int color, String text) {
    }

    private final List<Op> ops = new ArrayList<>();
    private final Deque<int[]> scissor = new ArrayDeque<>();
    private int offsetX;
    private int offsetY;

    public List<Op> ops() {
        return ops;
    }

    /** Host side: moves what follows, as a pose translation would. */
    public void translate(int dx, int dy) {
        offsetX += dx;
        offsetY += dy;
    }

    private void add(String kind, int x, int y, int w, int h, int color, String text) {
        x += offsetX;
        y += offsetY;
        int[] clip = scissor.peek();
        if (clip != null) {
            int x2 = Math.min(x + w, clip[2]);
            int y2 = Math.min(y + h, clip[3]);
            x = Math.max(x, clip[0]);
            y = Math.max(y, clip[1]);
            if (x2 <= x || y2 <= y) {
                return;
            }
            // A partly clipped text keeps its whole string and width here and only has its
            // position moved to the clip edge, while Minecraft's scissor cuts the glyphs at the
            // pixel boundary.
            if (!kind.equals("text")) {
                w = x2 - x;
                h = y2 - y;
            }
        }
        ops.add(new Op(kind, x, y, w, h, color, text));
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        add("fill", Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1), color, null);
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        add("text", x, y, font.width(text), font.lineHeight, color, text);
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, colorOf(text.getStyle(), color), dropShadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.text(), x, y, colorOf(text.style(), color), dropShadow);
    }

    private static int colorOf(Style style, int color) {
        return style.getColor() == null ? color : 0xFF000000 | style.getColor().getValue();
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        // The new rectangle is pushed as given and is not intersected with the enclosing one,
        // unlike Minecraft, where a nested scissor is narrowed to the outer area.
        scissor.push(new int[] {x1 + offsetX, y1 + offsetY, x2 + offsetX, y2 + offsetY});
    }

    public boolean containsPointInScissor(int x, int y) {
        int[] clip = scissor.peek();
        return clip == null || x >= clip[0] && x < clip[2] && y >= clip[1] && y < clip[3];
    }

    public void disableScissor() {
        scissor.pop();
    }

    public void renderItem(ItemStack stack, int x, int y) {
        add("item", x, y, 16, 16, 0, stack.toString());
    }

    /** Host side: a slot and what it holds; the console leaves out the player's empty ones. */
    public void renderSlot(boolean playerSlot, int index, ItemStack stack, int x, int y) {
        if (!playerSlot || !stack.isEmpty()) {
            add("slot", x, y, 16, 16, 0, index + ": " + (stack.isEmpty() ? "empty" : stack.toString()));
        }
    }

    /** Host side: a widget with its text. */
    public void renderWidget(String kind, int x, int y, int w, int h, String text) {
        add(kind, x, y, w, h, 0, text);
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
        StringBuilder text = new StringBuilder();
        for (Component line : lines) {
            Style style = line.getStyle();
            text.append("\n    ").append(line.getString()).append(style.getColor() == null ? "" : "  " + style.getColor());
        }
        ops.add(new Op("tooltip", mouseX, mouseY, 0, 0, 0, text.toString()));
    }
}
