// Stand-in for Minecraft 1.21.1: a fixed-width font, 6 px a character and 9 px a line.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return 6 * text.length();
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return width(text.text());
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth / 6)));
    }

    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        // Every line gets only the root component's style in this stub, whereas Minecraft's split
        // keeps the style of each sibling part.
        Style style = text instanceof Component c ? c.getStyle() : Style.EMPTY;
        int perLine = Math.max(1, maxWidth / 6);
        List<FormattedCharSequence> lines = new ArrayList<>();
        String rest = text.getString();
        while (rest.length() > perLine) {
            int cut = rest.lastIndexOf(' ', perLine);
            cut = cut <= 0 ? perLine : cut;
            lines.add(FormattedCharSequence.forward(rest.substring(0, cut), style));
            rest = rest.substring(cut).stripLeading();
        }
        lines.add(FormattedCharSequence.forward(rest, style));
        return lines;
    }
}
