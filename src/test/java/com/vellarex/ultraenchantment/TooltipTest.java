/*
 * Checks item tooltips for tree enchantments. It covers the colour of each enchantment, a hint
 * line that Shift replaces with the evolution path, and a history read from evolution data set
 * directly on the stack. A sword with no tree enchantment must show no path lines.
 */
package com.vellarex.ultraenchantment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellarex.ultraenchantment.starlight.content.EvolutionData;
import com.vellarex.ultraenchantment.starlight.registry.StarlightComponents;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TooltipTest {
    @Test
    void tintsTreeEnchantmentsAndShowsThePath(@TempDir Path dir) {
        Game game = Game.example(dir);
        game.boot(1);
        game.run("give minecraft:diamond_sword 1 minecraft:sharpness 3 minecraft:unbreaking 3");
        // Sharpness, a node of the example tree, gets a tier colour, while Unbreaking keeps
        // #AAAAAA and the hint line follows.
        assertEquals("""
                  Diamond Sword
                  Sharpness III  #FFFFFF
                  Unbreaking III  #AAAAAA
                  Hold Shift for the evolution path  #555555
                """, game.run("tooltip"));
        String shift = game.run("tooltip shift");
        assertTrue(shift.contains("Can evolve into: Smite  #AAAAAA") && !shift.contains("Hold Shift"), shift);

        game.run("give minecraft:diamond_sword 1 minecraft:fire_aspect 1 minecraft:smite 2", "hold 1");
        // Sets evolution data directly so the tooltip shows a history of Sharpness then Smite,
        // ending at Fire Aspect.
        StarlightComponents.setEvolution(Minecraft.getInstance().player.getInventory().getSelected(),
                new EvolutionData(ResourceLocation.parse("example:blade"), ResourceLocation.parse("example:blade/fire_aspect"),
                        List.of(ResourceLocation.parse("example:blade/sharpness"), ResourceLocation.parse("example:blade/smite"))));
        shift = game.run("tooltip shift");
        assertTrue(shift.contains("Fire Aspect I  #FF55FF") && shift.contains("Smite II  #55FFFF") && shift.contains("Evolved from: Sharpness → Smite")
                && shift.contains("Can evolve into: Sweeping Edge"), shift);

        // This sword has no evolution data, yet the path is still expected: it shows Fire Aspect
        // before it and marks Sweeping Edge as the final form.
        game.run("give minecraft:diamond_sword 1 minecraft:sweeping_edge 1", "hold 2");
        shift = game.run("tooltip shift");
        assertTrue(shift.contains("Evolved from: Fire Aspect") && shift.contains("Final form") && !shift.contains("evolve into"), shift);

        game.run("give minecraft:diamond_sword 1 minecraft:unbreaking 3", "hold 3");
        // With only Unbreaking, Shift adds no path lines.
        assertEquals("  Diamond Sword\n  Unbreaking III  #AAAAAA\n", game.run("tooltip shift"));
    }
}
