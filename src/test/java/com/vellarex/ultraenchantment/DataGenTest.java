/*
 * Runs the data generator into a temporary folder and checks what it writes. One test reads the
 * English and Chinese language files and the three enchanted-book item models. The other passes an
 * empty folder as the existing resources and expects generation to fail, naming the missing book
 * texture.
 */
package com.vellarex.ultraenchantment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataGenTest {
    static JsonObject json(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    @Test
    void writesBothLanguagesAndTheThreeBookModels(@TempDir Path out) throws IOException {
        net.minecraft.data.Main.run(out, List.of());
        Path assets = out.resolve("assets/ultraenchantment");
        JsonObject en = json(assets.resolve("lang/en_us.json"));
        JsonObject zh = json(assets.resolve("lang/zh_cn.json"));
        // The path is relative, so the test must run with the project root as its working
        // directory.
        String src = Files.readString(Path.of("src/main/java/com/vellarex/ultraenchantment/datagen/UELang.java"));
        // Counts the add(" calls in the source. Splitting gives one more piece than there are
        // matches, so two calls give three pieces and 2 entries are expected.
        assertEquals(src.split("\\badd\\(\"").length - 1, en.size());
        assertEquals(en.keySet(), zh.keySet());
        assertEquals("附魔进阶总览", zh.get("gui.ultraenchantment.index.title").getAsString());
        // Each pair maps a model-file suffix to a texture prefix. For example,
        // enchanted_book_super.json must point at ultraenchantment:item/super_enchanted_book.
        for (String[] m : new String[][] {{"", ""}, {"_super", "super_"}, {"_ultra", "ultra_"}}) {
            JsonObject model = json(assets.resolve("models/item/enchanted_book" + m[0] + ".json"));
            assertEquals("ultraenchantment:item/" + m[1] + "enchanted_book",
                    model.getAsJsonObject("textures").get("layer0").getAsString());
        }
    }

    @Test
    void failsOnATextureMissingFromTheExistingResources(@TempDir Path out, @TempDir Path empty) {
        Exception e = assertThrows(Exception.class, () -> net.minecraft.data.Main.run(out, List.of(empty)));
        assertTrue(e.getMessage().contains("ultraenchantment:item/enchanted_book"), e.getMessage());
    }
}
