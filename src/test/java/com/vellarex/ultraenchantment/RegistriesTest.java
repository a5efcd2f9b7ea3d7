/*
 * Checks how tree files from data packs are indexed. Nodes with missing enchantments are pruned,
 * trees left empty are hidden, and a reload rebuilds the index. Edge fields get defaults or
 * corrections, and a tree with an out-of-range chance is skipped. The tree and edge helpers build
 * the JSON in compact form.
 */
package com.vellarex.ultraenchantment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellarex.ultraenchantment.starlight.content.TreeEdge;
import com.vellarex.ultraenchantment.starlight.logic.TreeIndex;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RegistriesTest {
    static final String DIR = "data/t/ultraenchantment/starlight_tree/";

    /**
     * Each space-separated item x=enchantment becomes a native-tier node with id t:x, as in
     * s=minecraft:sharpness. The regex takes one word character before the =, so node names must
     * be one character long. The spaces become commas, so no part may contain a space.
     */
    static String tree(String display, String nodes, String edges) {
        String n = nodes.replaceAll("(\\w)=(\\S+)", "{\"id\":\"t:$1\",\"enchantment\":\"$2\",\"tier\":\"ultraenchantment:native\"}");
        return "{\"display\":\"" + display + "\",\"nodes\":[" + n.replace(' ', ',') + "],\"edges\":[" + edges + "]}";
    }

    /**
     * The more text goes inside the object after to, so when it is not empty it must start with a
     * comma, as in ,"chance":1.5.
     */
    static String edge(String from, String to, String more) {
        return "{\"from\":\"t:" + from + "\",\"to\":\"t:" + to + "\"" + more + "}";
    }

    static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("t", path);
    }

    @Test
    void indexesPrunesHidesAndRebuildsOnReload(@TempDir Path dir) {
        Game game = new Game(dir)
                .file("p", DIR + "a.json", tree("A", "s=minecraft:sharpness m=minecraft:smite g=t:gone",
                        edge("s", "m", "") + "," + edge("m", "g", "")))
                .file("p", DIR + "b.json", tree("B", "x=t:gone2 l=minecraft:looting", edge("x", "l", "")));
        String log = game.boot(1);
        // Node g names a missing enchantment, so the log names t:gone, and tree a keeps two nodes
        // and only the edge from s to m.
        assertTrue(log.contains("[starlight] 树 t:a 剪掉缺失附魔的分支") && log.contains("[t:gone]"), log);
        // Tree b is expected to be hidden even though Looting exists, because in b Looting is
        // reachable only through the missing x.
        assertTrue(log.contains("[starlight] 树 t:b 的节点附魔全部缺失，整棵隐藏"), log);
        assertEquals(List.of(id("a")), TreeIndex.treeIds());
        var a = TreeIndex.tree(id("a")).orElseThrow();
        assertEquals(2, a.nodes().size());
        assertEquals(List.of(id("m")), a.edges().stream().map(TreeEdge::to).toList());
        game.file("p", DIR + "c.json", tree("C", "u=minecraft:unbreaking f=minecraft:fire_aspect", edge("u", "f", "")));
        assertTrue(game.run("reload").contains("indexed 2 trees"));
        assertEquals(List.of(id("a"), id("c")), TreeIndex.treeIds());
    }

    @Test
    void edgeRulesAndTreeFilesThatAreKeptOrSkipped(@TempDir Path dir) {
        new Game(dir)
                .file("p", DIR + "d.json", tree("Z", "s=minecraft:sharpness m=minecraft:smite k=minecraft:looting",
                        edge("s", "m", ",\"failure_drop_min\":5,\"failure_drop_max\":3") + "," + edge("m", "k", "")))
                .file("p", DIR + "e.json", tree("E", "s=minecraft:sharpness m=minecraft:smite", edge("s", "m", ",\"chance\":1.5")))
                .file("p", DIR + "f.json", tree("Y", "u=minecraft:unbreaking", ""))
                .boot(1);
        // A failure_drop_min of 5 above a max of 3 is expected to become 5 and 5. The plain edge
        // shows the defaults, with drops from 2 to 4.
        assertEquals(List.of(new TreeEdge(id("s"), id("m"), 1, 1F, 0, 5, 5, Optional.empty()),
                new TreeEdge(id("m"), id("k"), 1, 1F, 0, 2, 4, Optional.empty())), TreeIndex.tree(id("d")).orElseThrow().edges());
        // e.json is left out because its chance of 1.5 is out of range. A one-node tree with no
        // edges is kept.
        assertEquals(List.of(id("f"), id("d")), TreeIndex.treeIds());
    }
}
