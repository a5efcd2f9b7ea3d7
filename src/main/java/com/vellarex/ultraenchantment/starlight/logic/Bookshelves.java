package com.vellarex.ultraenchantment.starlight.logic;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

/**
 * Vanilla-ring bookshelf detection around an enchanting table position, with a
 * proportional cost discount. {@link #MAX_SHELVES} or more shelves discount every
 * level cost by {@link #MAX_DISCOUNT}; fewer shelves discount proportionally.
 */
public final class Bookshelves {

    /** Full vanilla enchanting ring. */
    public static final int MAX_SHELVES = 15;
    /** Cost multiplier removal at a full ring: costs land at half. */
    public static final float MAX_DISCOUNT = 0.5F;

    /**
     * Static helpers only; not instantiable.
     */
    private Bookshelves() {
    }

    /** Counts bookshelves in the vanilla ring around the table, capped at {@link #MAX_SHELVES}. */
    public static int count(Level level, BlockPos table) {
        int count = 0;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // The table's own column is skipped.
                if (dx == 0 && dz == 0) {
                    continue;
                }
                // Shelves behind a neighbouring position count only when both blocks
                // of that neighbouring column (table level and one above) are empty.
                if (!level.isEmptyBlock(table.offset(dx, 0, dz))
                        || !level.isEmptyBlock(table.offset(dx, 1, dz))) {
                    continue;
                }
                // The shelf two blocks straight out, at table height and one above.
                count += shelf(level, table.offset(dx * 2, 0, dz * 2));
                count += shelf(level, table.offset(dx * 2, 1, dz * 2));
                // Diagonal directions also count the two flanking positions beside the corner.
                if (dx != 0 && dz != 0) {
                    count += shelf(level, table.offset(dx * 2, 0, dz));
                    count += shelf(level, table.offset(dx * 2, 1, dz));
                    count += shelf(level, table.offset(dx, 0, dz * 2));
                    count += shelf(level, table.offset(dx, 1, dz * 2));
                }
            }
        }
        // The raw count can reach 32 (8 directions × 2 plus 4 corners × 4), so it is capped.
        return Math.min(count, MAX_SHELVES);
    }

    /** The cost discount fraction for a shelf count. */
    public static float discount(int shelves) {
        // Linear in shelves. For example, 6 shelves give 0.5 × 6 / 15 = 0.2, and 15 or more give
        // 0.5. Negative counts clamp to 0.
        return MAX_DISCOUNT * Mth.clamp(shelves, 0, MAX_SHELVES) / (float) MAX_SHELVES;
    }

    /** Applies the discount to a positive level cost, never below 1; non-positive costs give 0. */
    public static int apply(int baseCost, int shelves) {
        if (baseCost <= 0) {
            return 0;
        }
        // For example, cost 3 with 9 shelves gives 3 × 0.7 = 2.1, which rounds to 2. Cost 10 with
        // 15 shelves gives 5.
        return Math.max(1, Math.round(baseCost * (1F - discount(shelves))));
    }

    private static int shelf(Level level, BlockPos pos) {
        // Only the plain bookshelf block counts.
        return level.getBlockState(pos).is(Blocks.BOOKSHELF) ? 1 : 0;
    }
}
