// Stand-in for Minecraft 1.21.1.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final String name;
    private int key;
    private int clickCount;

    /**
     * The category is ignored here, while Minecraft keeps it to group the key in the controls
     * screen.
     */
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
        return Component.literal(keyName(key));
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

    /** Host side: letters and digits, whose GLFW key code is their upper-case character. */
    public static String keyName(int keyCode) {
        return String.valueOf((char) keyCode);
    }

    public static int keyCode(String name) {
        return name.matches("[a-zA-Z0-9]") ? name.toUpperCase().charAt(0) : -1;
    }
}
