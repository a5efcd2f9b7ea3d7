/*
 * Checks the scripting binding through KubeJS server scripts. One test reads the log lines of the
 * example script. The other feeds the binding low levels, a node that is not directly next and bad
 * ids.
 */
package com.vellarex.ultraenchantment;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KubeJSTest {
    /**
     * Each line must appear followed by a newline, so a longer line that only begins with the text
     * does not count.
     */
    static void has(String log, String... lines) {
        for (String line : lines) {
            assertTrue(log.contains(line + "\n"), line + "\n---\n" + log);
        }
    }

    @Test
    void exampleScriptReadsAndEvolvesAStagedBook(@TempDir Path dir) {
        has(Game.example(dir).boot(1), "tree example:blade",
                "node example:blade/sharpness tier ultraenchantment:native level 3",
                "next [example:blade/smite] history []",
                "super ultraenchantment:super 16733695",
                "canEvolve true evolve true",
                "node example:blade/smite history [example:blade/sharpness] next [example:blade/fire_aspect, example:blade/looting]",
                "unknown null -1");
    }

    @Test
    void bindingRefusesLowLevelsAndFarNodesAndToleratesBadIds(@TempDir Path dir) throws IOException {
        Game game = Game.example(dir);
        // Files.writeString creates no folders, so kubejs/server_scripts must already exist from
        // the example copy.
        Files.writeString(dir.resolve("kubejs/server_scripts/t.js"), """
                const U = UltraEnchantment, b = U.stageBook('example:blade/sharpness', 2)
                console.log('low', U.canEvolve(b, 'example:blade/smite'), U.evolve(b, 'example:blade/smite'), U.node(b))
                console.log('far', U.evolve(U.stageBook('example:blade/sharpness', 300), 'example:blade/looting'))
                const d = U.stageBook('minecraft:smite', 0)
                console.log('plain', U.tree(d), U.node(d), U.level(d), U.history(d), U.level(U.stageBook('minecraft:smite', 300)))
                console.log('bad', U.tree(U.stageBook('example:blade/nope', 3)), U.level(U.stageBook('bad id!', 3)), U.tierColor('t:none'))
                """);
        // Level 2 is below Smite's requirement, so nothing changes, and Looting is not a direct
        // next node. Level 0 reads back as 1 and 300 as 255. An unknown node gives a null tree and
        // an unparsable id gives level 0.
        has(game.boot(1), "low false false example:blade/sharpness", "far false",
                "plain example:blade example:blade/smite 1 [] 255", "bad null 0 16777215");
    }
}
