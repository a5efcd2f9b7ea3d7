/*
 * Drives the ascension index screen. Each test boots the example world plus a second tree, Pick
 * Path, and opens the index with a key. It then checks the printed screen text for the listed
 * trees, route lines, tooltips, selection, scrolling and search, and for the cases where the key
 * must do nothing.
 */
package com.vellarex.ultraenchantment;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellarex.ultraenchantment.client.UEClientSetup;
import com.vellarex.ultraenchantment.starlight.client.AscensionIndexScreen;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IndexTest {
    static Game game(Path dir) {
        // The file path gives the tree id t:pick, in which Unbreaking leads to Looting. Its edge
        // sets no chance, cost or material.
        Game game = Game.example(dir).file("p", "data/t/ultraenchantment/starlight_tree/pick.json", """
                {"display":"Pick Path","nodes":[{"id":"t:e","enchantment":"minecraft:unbreaking","tier":"ultraenchantment:native"},
                {"id":"t:f","enchantment":"minecraft:looting","tier":"ultraenchantment:advanced"}],"edges":[{"from":"t:e","to":"t:f"}]}""");
        game.boot(1);
        return game;
    }

    /**
     * Asserts that each text is present when expected is true and absent when it is false. The
     * failure message shows the text and the whole output.
     */
    static void has(String out, boolean expected, String... texts) {
        for (String text : texts) {
            assertTrue(out.contains(text) == expected, text + "\n---\n" + out);
        }
    }

    @Test
    void keyOpensIndexListingTreesWithRoutesTooltipsSelectionScrollAndSearch(@TempDir Path dir) {
        Game game = game(dir);
        String out = game.run("bind k", "press k", "screen");
        has(out, true, "(AscensionIndexScreen)", "Blade Ascension", "Pick Path", "Key: K", "Advanced",
                "Req. Lv3 · 100% · 5 XP levels", "Req. Lv2 · 75% · 8 XP levels · 2", "× Diamond");
        // Before a tree is clicked, Pick Path's Unbreaking is not shown. Clicking at (70,75)
        // switches the view to that tree.
        has(out, false, "5 XP levels ·", "Unbreaking");
        has(game.run("hover 200 86"), true, "tooltip at (200,86):\n    Sharpness", "    Native", "Max level 5", "minecraft:sharpness");
        out = game.run("click 70 75", "screen");
        has(out, true, "Unbreaking");
        has(out, false, "Sharpness");
        out = game.run("click 70 55", "scroll 300 150 1", "scroll 300 150 -1", "screen");
        has(out, true, "60%");
        has(out, false, "Route 1");
        // The search is expected to match UNBR without regard to case and to hide trees that have
        // no match.
        out = game.run("click 70 42", "type UNBR", "screen");
        has(out, true, "Pick Path", "Unbreaking");
        has(out, false, "Blade Ascension");
        has(game.run("type zzz", "screen"), true, "No matching enchantment");
    }

    @Test
    void keyOpensNothingWhenUnboundOrOverAnotherScreen(@TempDir Path dir, @TempDir Path empty) {
        Game game = game(dir);
        // A key of -1 leaves the binding unbound, so pressing k must open nothing.
        UEClientSetup.OPEN_INDEX.setKey(-1);
        game.run("press k");
        assertNull(Minecraft.getInstance().screen);
        Minecraft.getInstance().setScreen(new AscensionIndexScreen());
        has(game.run("screen", "esc", "bind k", "setblock 0 0 2 ultraenchantment:starlight_table", "use 0 0 2", "press k", "screen"),
                true, "Key: Unbound", "(StarlightTableScreen)");
        game.run("esc", "tick 4");
        assertNull(Minecraft.getInstance().screen);
        // A game in an empty folder has no example pack, so its index has no trees.
        Game none = new Game(empty);
        none.boot(1);
        has(none.run("press k", "screen"), true, "No ascension trees in this world");
    }
}
