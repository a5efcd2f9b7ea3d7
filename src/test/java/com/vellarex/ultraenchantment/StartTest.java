/*
 * Boots the example world and checks that three startup log lines appear in order. It also checks
 * that the creative functional-blocks tab lists the table.
 */
package com.vellarex.ultraenchantment;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @Test
    void bootsThenIndexesTheExampleAndListsTheTableInItsTab(@TempDir Path dir) {
        Game game = Game.example(dir);
        String log = game.boot(1);
        int loaded = log.indexOf("Ultra Enchantment (Lightstar) loaded: 1 items / 1 blocks / 1 menus");
        int registries = log.indexOf("Registered starlight registries: ultraenchantment:starlight_tier / ultraenchantment:starlight_tree");
        int indexed = log.indexOf("[starlight] indexed 1 trees / 4 tiers / 5 node enchantments");
        // indexOf gives -1 when a line is absent, so the chained comparisons also prove that each
        // line is present.
        assertTrue(loaded >= 0 && registries > loaded && indexed > registries, log);
        assertTrue(game.run("creative functional_blocks").contains("Starlight Enchanting Table (ultraenchantment:starlight_table)"));
    }
}
