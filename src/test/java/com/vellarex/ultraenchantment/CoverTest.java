/*
 * Boots an example game in a temporary directory, gives and holds items with chosen enchantments,
 * and checks which item model the client picks for each one. Enchanted books are expected to get a
 * cover by tier, while other items keep their own model. A last step attaches evolution data to a
 * held book and expects its cover to change.
 */
package com.vellarex.ultraenchantment;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellarex.ultraenchantment.starlight.content.EvolutionData;
import com.vellarex.ultraenchantment.starlight.registry.StarlightComponents;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CoverTest {
    @Test
    void booksTakeTheCoverOfTheirBestTier(@TempDir Path dir) {
        Game game = Game.example(dir);
        game.boot(1);
        // Each case is the give argument (item, count, then enchantment id and level pairs)
        // followed by the expected model; the case index is passed to hold.
        String[][] cases = {
                {"enchanted_book 1 minecraft:smite 1", "ultraenchantment:item/enchanted_book"},
                {"enchanted_book 1 minecraft:fire_aspect 1 minecraft:sharpness 5", "ultraenchantment:item/enchanted_book_super"},
                {"enchanted_book 1 minecraft:sweeping_edge 1", "ultraenchantment:item/enchanted_book_ultra"},
                {"enchanted_book 1 minecraft:sharpness 1", "minecraft:item/enchanted_book"},
                {"diamond_sword 1 minecraft:sweeping_edge 1", "minecraft:item/diamond_sword"}};
        for (int i = 0; i < cases.length; i++) {
            game.run("give minecraft:" + cases[i][0], "hold " + i);
            // The give text is the assertion message, so a failure names its case.
            assertEquals("Model: " + cases[i][1] + "\n", game.run("model"), cases[i][0]);
        }
        // Index 2 is the sweeping_edge book, which expects the ultra cover; with evolution data on
        // the blade tree's smite node, it is expected to show the plain mod cover.
        game.run("hold 2");
        StarlightComponents.setEvolution(Minecraft.getInstance().player.getInventory().getSelected(), new EvolutionData(
                ResourceLocation.parse("example:blade"), ResourceLocation.parse("example:blade/smite"), List.of()));
        assertEquals("Model: ultraenchantment:item/enchanted_book\n", game.run("model"));
    }
}
