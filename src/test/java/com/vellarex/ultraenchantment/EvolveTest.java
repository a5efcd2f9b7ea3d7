/*
 * Plays the starlight table from end to end through Game. Each test boots the example world with
 * seed 1 and opens the table with a sword on it. It then clicks stars and the action button and
 * checks the action-bar text, the sword's enchantments and evolution data, the XP level and the
 * material slot. Some actions are sent straight as EvolutionActionPayload packets, so the server
 * side is checked without the screen. The refused helper compares a full state snapshot before and
 * after, so a refusal must change nothing.
 */
package com.vellarex.ultraenchantment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellarex.ultraenchantment.starlight.content.EvolutionData;
import com.vellarex.ultraenchantment.starlight.menu.StarlightTableMenu;
import com.vellarex.ultraenchantment.starlight.network.EvolutionActionPayload;
import com.vellarex.ultraenchantment.starlight.registry.StarlightComponents;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EvolveTest {
    /**
     * These are the screen points for the Smite star, the Fire Aspect star and the action button.
     * The button is drawn at (244,122) and is 138x16, so (250,130) falls inside it.
     */
    static final String SMITE = "click 147 88", FIRE = "click 189 46", BUTTON = "click 250 130";

    /** Boots, gives a sword with the enchantments, 30 levels, a table at 0 0 2, and puts the sword on it. */
    static Game open(Game game, String enchantments, String... before) {
        game.boot(1);
        game.run("give minecraft:diamond_sword 1 " + enchantments, "xp 30", "setblock 0 0 2 ultraenchantment:starlight_table");
        game.run(before);
        game.run("use 0 0 2", "click 167 236", "click 158 150");
        return game;
    }

    static ResourceLocation id(String path) {
        return ResourceLocation.parse("example:" + path);
    }

    static Player player() {
        return Minecraft.getInstance().player;
    }

    static ItemStack offering() {
        return ((StarlightTableMenu) player().containerMenu).itemStack();
    }

    static String enchants(ItemStack stack) {
        var table = EnchantmentHelper.getEnchantmentsForCrafting(stack);
        return table.keySet().stream().map(h -> Enchantment.getFullname(h, table.getLevel(h)).getString()).toList().toString();
    }

    /**
     * Builds one string from the XP level, the sword's enchantments, its evolution data and the
     * item in menu slot 1, which holds the material.
     */
    static String state() {
        AbstractContainerMenu menu = player().containerMenu;
        return player().experienceLevel + " " + enchants(offering()) + " " + StarlightComponents.evolutionOf(offering())
                + " " + menu.getSlot(1).getItem();
    }

    /**
     * Skips the screen by sending the action packet for a node of example:blade. It then runs one
     * tick so the server handles the packet, and returns what that tick printed.
     */
    static String send(Game game, String node, int action) {
        PacketDistributor.sendToServer(new EvolutionActionPayload(id("blade"), id("blade/" + node), action));
        return game.run("tick");
    }

    static void refused(String message, java.util.function.Supplier<String> action) {
        String before = state();
        assertTrue(action.get().contains("[action bar] " + message));
        assertEquals(before, state());
    }

    @Test
    void lightsAStarThenUpgradesIt(@TempDir Path dir) {
        Game game = open(Game.example(dir), "minecraft:sharpness 3");
        String screen = game.run("screen");
        assertTrue(screen.contains("mark (103,85) 7x7 #FFFFFFFF") && screen.contains("mark (145,86) 5x5 #FF1C5555"), screen);
        assertTrue(screen.contains("Click a star for"), screen);
        screen = game.run(SMITE, "screen");
        for (String s : List.of("Requires level 3", "Costs 5 XP levels", "Success 100%", "button (244,122) 138x16 Light this star")) {
            assertTrue(screen.contains(s), s);
        }
        // Lighting Smite from Sharpness III costs 5 levels, so 30 becomes 25, and Sharpness moves
        // into the history.
        assertTrue(game.run(BUTTON).contains("[action bar] Star lit: Smite"));
        assertEquals("[Smite I]", enchants(offering()));
        assertEquals(new EvolutionData(id("blade"), id("blade/smite"), List.of(id("blade/sharpness"))),
                StarlightComponents.evolutionOf(offering()));
        assertEquals(25, player().experienceLevel);
        screen = game.run(SMITE, "screen");
        assertTrue(screen.contains("Current node · I") && screen.contains("Costs 7 XP levels") && screen.contains("138x16 Upgrade"), screen);
        // The upgrade to Smite II costs 7 more levels, so 25 - 7 = 18.
        assertTrue(game.run(BUTTON).contains("[action bar] Smite raised to level 2"));
        assertEquals("[Smite II]", enchants(offering()));
        assertEquals(18, player().experienceLevel);
    }

    @Test
    void bookshelvesCutBothCosts(@TempDir Path dir) {
        // Two bookshelves stand at x = 2 and two at x = -2 beside the table at 0 0 2. They give
        // Shelves 4/15 and a 13% XP discount.
        Game game = open(Game.example(dir), "minecraft:sharpness 3", "setblock 2 0 2 minecraft:bookshelf",
                "setblock 2 1 2 minecraft:bookshelf", "setblock -2 0 2 minecraft:bookshelf", "setblock -2 1 2 minecraft:bookshelf");
        String screen = game.run(SMITE, "screen");
        assertTrue(screen.contains("Shelves 4/15") && screen.contains("XP -13%") && screen.contains("XP 4 (-13%)"), screen);
        // The 5-level cost is shown as 4, so 30 - 4 = 26. The 7-level upgrade then shows 6, which
        // leaves 20.
        game.run(BUTTON);
        assertEquals(26, player().experienceLevel);
        assertTrue(game.run(SMITE, "screen").contains("Costs 6 XP levels"));
        game.run(BUTTON);
        assertEquals(20, player().experienceLevel);
    }

    @Test
    void failedRollDropsTheLevelButNeverBelowOne(@TempDir Path dir) {
        // A one-edge tree whose roll always fails (chance 0) and always drops 3 levels, at a cost
        // of 5 levels.
        Game game = new Game(dir).file("t", "data/t/ultraenchantment/starlight_tree/x.json", """
                {"display": "X", "nodes": [
                  {"id": "t:x/a", "enchantment": "minecraft:sharpness", "tier": "ultraenchantment:native"},
                  {"id": "t:x/b", "enchantment": "minecraft:smite", "tier": "ultraenchantment:advanced"}],
                 "edges": [{"from": "t:x/a", "to": "t:x/b", "chance": 0, "cost_levels": 5, "failure_drop_min": 3, "failure_drop_max": 3}]}""");
        open(game, "minecraft:sharpness 3");
        // Sharpness III minus 3 would be 0, so the level stops at 1, which is reported as -2
        // levels. The 5-level cost is still paid.
        assertTrue(game.run("click 232 90", BUTTON).contains("[action bar] Evolution failed: Sharpness -2 levels (now 1)"));
        assertEquals("[Sharpness I]", enchants(offering()));
        assertEquals(25, player().experienceLevel);
        // At level 1 a second failure drops nothing but still costs 5 levels (25 to 20).
        // Afterwards the sword is expected to carry no evolution data.
        assertTrue(game.run(BUTTON).contains("[action bar] Evolution failed; level is already at minimum"));
        assertEquals("[Sharpness I] null", enchants(offering()) + " " + StarlightComponents.evolutionOf(offering()));
        assertEquals(20, player().experienceLevel);
    }

    @Test
    void refusalsTakeNothingThenTheMaterialIsSpent(@TempDir Path dir) {
        // This xp 4 runs after the helper's xp 30 and leaves too few levels for Smite's cost of 5,
        // as the first refusal expects.
        Game game = open(Game.example(dir), "minecraft:sharpness 3", "give minecraft:diamond 1", "xp 4");
        // Moves the one diamond into menu slot 1, the material slot.
        game.run("click 185 236", "click 234 150");
        refused("Not enough XP levels", () -> game.run(SMITE, BUTTON));
        game.run("xp 30", BUTTON);
        // Fire Aspect is refused while Smite is at I, and Sweeping Edge is refused when sent as a
        // raw packet.
        refused("This star cannot be lit now", () -> game.run(FIRE, BUTTON));
        refused("This star cannot be lit now", () -> send(game, "sweeping_edge", EvolutionActionPayload.ACTION_EVOLVE));
        game.run(SMITE, BUTTON);
        assertEquals("[Smite II]", enchants(offering()));
        // One diamond is not enough for Fire Aspect, and after the refusal the diamond stays in
        // the slot.
        refused("Not enough materials", () -> game.run(FIRE, BUTTON));
        assertTrue(state().endsWith("1 minecraft:diamond"), state());
        game.run("give minecraft:diamond 1", "click 167 236", "click 234 150");
        assertTrue(game.run(FIRE, BUTTON).contains("[action bar] Star lit: Fire Aspect"));
        // Fire Aspect costs 8 levels (18 to 10) and uses up both diamonds, leaving air in the
        // slot. Smite joins the history.
        assertTrue(state().matches("10 \\[Fire Aspect I] .*history=\\[example:blade/sharpness, example:blade/smite]] 0 minecraft:air"), state());
    }

    @Test
    void upgradeStopsAtMaxLevel(@TempDir Path dir) {
        Game game = open(Game.example(dir), "minecraft:smite 5");
        String screen = game.run(SMITE, "screen");
        assertTrue(screen.contains("Max level") && !screen.contains("Upgrade"), screen);
        refused("Max level", () -> send(game, "smite", EvolutionActionPayload.ACTION_UPGRADE));
    }

    @Test
    void closingReturnsBothItems(@TempDir Path dir) {
        Game game = open(Game.example(dir), "minecraft:sharpness 3", "give minecraft:diamond 2");
        // Puts two diamonds into the material slot, then closes the screen with esc.
        game.run("click 185 236", "click 234 150", "esc");
        String inv = game.run("inv");
        assertTrue(inv.contains("minecraft:diamond_sword [Sharpness III]") && inv.contains("2 minecraft:diamond"), inv);
        assertFalse(player().containerMenu instanceof StarlightTableMenu);
    }
}
