/*
 * Checks the table block. Using it opens the menu and screen at its position, and the renderer
 * draws a book above it. Using another block opens nothing. The menu closes when the table is
 * removed, and does not open when the table is too far away.
 */
package com.vellarex.ultraenchantment;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellarex.ultraenchantment.starlight.client.StarlightTableScreen;
import com.vellarex.ultraenchantment.starlight.menu.StarlightTableMenu;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TableBlockTest {
    /**
     * True only when the player's open menu is a table menu tied to the position 0 0 z.
     */
    static boolean open(int z) {
        return Minecraft.getInstance().player.containerMenu instanceof StarlightTableMenu m && m.pos().equals(new BlockPos(0, 0, z));
    }

    @Test
    void useOpensTableMenuAndScreenAndTableRendersABook(@TempDir Path dir) {
        Game game = new Game(dir);
        game.boot(1);
        String out = game.run("setblock 0 0 2 ultraenchantment:starlight_table", "use 0 0 2", "screen", "render");
        assertTrue(open(2) && Minecraft.getInstance().screen instanceof StarlightTableScreen screen
                && screen.getMenu().pos().equals(new BlockPos(0, 0, 2)), out);
        assertTrue(out.contains("Starlight Table · Star Chart"), out);
        Matcher book = Pattern.compile("book.* at 0.50 (\\S+) 2.50").matcher(out);
        // The book is expected at the block's centre, x 0.50 and z 2.50, with a y above 1, which
        // is above the top of the block.
        assertTrue(book.find() && Double.parseDouble(book.group(1)) > 1, out);
        out = game.run("esc", "setblock 1 0 2 minecraft:stone", "use 1 0 2");
        assertTrue(out.contains("Nothing to use") && !open(2) && Minecraft.getInstance().screen == null, out);
    }

    @Test
    void menuStaysOpenOnlyWithinEightBlocksOfAStandingTable(@TempDir Path dir) {
        Game game = new Game(dir);
        game.boot(1);
        game.run("setblock 0 0 7 ultraenchantment:starlight_table", "use 0 0 7");
        assertTrue(open(7));
        game.run("setblock 0 0 8 ultraenchantment:starlight_table", "use 0 0 8");
        assertFalse(open(8));
        // Reopens the table at z 7 and then removes it, which must close the menu.
        game.run("use 0 0 7", "setblock 0 0 7 minecraft:air");
        assertFalse(open(7));
    }
}
