// Stand-in for Minecraft 1.21.1: a key binding that buffers its presses.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final String name;
    private int key;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.key = keyCode;
        ALL.add(this);
    }

    public String getName() {
        return name;
    }

    public void setKey(int keyCode) {
        key = keyCode;
    }

    public boolean isUnbound() {
        return key == -1;
    }

    public Component getTranslatedKeyMessage() {
        return Component.literal(isUnbound() ? "NONE" : keyName(key));
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public static void click(int keyCode) {
        for (KeyMapping mapping : ALL) {
            if (mapping.key == keyCode && keyCode != -1) {
                mapping.clickCount++;
            }
        }
    }

    public static String keyName(int keyCode) {
        if (keyCode >= 290 && keyCode <= 301) {
            return "F" + (keyCode - 289);
        }
        return Character.isLetterOrDigit(keyCode) ? String.valueOf((char) keyCode) : "Key " + keyCode;
    }

    public static int keyCode(String name) {
        String upper = name.toUpperCase();
        if (upper.matches("F([1-9]|1[0-2])")) {
            return 289 + Integer.parseInt(upper.substring(1));
        }
        return upper.matches("[A-Z0-9]") ? upper.charAt(0) : -1;
    }
}
