// Stand-in for Minecraft 1.21.1.
package net.minecraft.util;

import com.mojang.serialization.Codec;

public final class ExtraCodecs {
    /**
     * Throws on a bad value; Minecraft's codec yields an error result.
     */
    public static final Codec<Integer> NON_NEGATIVE_INT = Codec.INT.xmap(v -> {
        if (v < 0) {
            throw new IllegalArgumentException("Value must be non-negative: " + v);
        }
        return v;
    }, v -> v);
    public static final Codec<Integer> POSITIVE_INT = Codec.INT.xmap(v -> {
        if (v <= 0) {
            throw new IllegalArgumentException("Value must be positive: " + v);
        }
        return v;
    }, v -> v);

    private ExtraCodecs() {
    }
}
