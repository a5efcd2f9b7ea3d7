// Stand-in for Minecraft 1.21.1.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static float sin(float radians) {
        // Minecraft uses a sine lookup table.
        return (float) Math.sin(radians);
    }
}
