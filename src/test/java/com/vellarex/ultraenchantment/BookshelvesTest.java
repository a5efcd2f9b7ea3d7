/*
 * Checks Bookshelves.count with shelves that have a block or air between them and the table, and
 * with a full ring of shelves; also checks Bookshelves.apply against fixed cost and shelf inputs.
 */
package com.vellarex.ultraenchantment;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellarex.ultraenchantment.starlight.logic.Bookshelves;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class BookshelvesTest {
    @Test
    void countsShelvesOnlyBehindAirAndCapsAtFifteen() {
        Level level = new Level(() -> null);
        BlockPos table = new BlockPos(0, 0, 0);
        level.setBlock(new BlockPos(2, 0, 0), Blocks.BOOKSHELF.defaultBlockState(), 3);
        level.setBlock(new BlockPos(2, 1, 0), Blocks.BOOKSHELF.defaultBlockState(), 3);
        // With stone at (1,1,0), neither shelf at x 2 is expected to count; once it is air, both
        // are.
        level.setBlock(new BlockPos(1, 1, 0), Blocks.STONE.defaultBlockState(), 3);
        assertEquals(0, Bookshelves.count(level, table));
        level.setBlock(new BlockPos(1, 1, 0), Blocks.AIR.defaultBlockState(), 3);
        assertEquals(2, Bookshelves.count(level, table));
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                // The y loop runs only on the ring where max(|x|, |z|) is 2, which gives 16
                // positions × 2 heights = 32 shelves, well over the expected 15.
                for (int y = 0; y <= 1 && Math.max(Math.abs(x), Math.abs(z)) == 2; y++) {
                    level.setBlock(new BlockPos(x, y, z), Blocks.BOOKSHELF.defaultBlockState(), 3);
                }
            }
        }
        assertEquals(15, Bookshelves.count(level, table));
    }

    @Test
    void discountIsClampedAndRounded() {
        // Expected: costs of 0 or below give 0, 3 with 15 shelves gives 2, 10 with 40 shelves
        // gives 5, and 10 with −3 shelves stays 10.
        assertEquals(0, Bookshelves.apply(0, 15));
        assertEquals(0, Bookshelves.apply(-2, 0));
        assertEquals(2, Bookshelves.apply(3, 15));
        assertEquals(5, Bookshelves.apply(10, 40));
        assertEquals(10, Bookshelves.apply(10, -3));
    }
}
