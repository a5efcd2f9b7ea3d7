// Stand-in for Minecraft 1.21.1: English translations from every assets/<ns>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.neoforged.fml.loading.ClasspathResources;

public final class Language {
    private static Language instance;
    private final Map<String, String> table = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
            // Reads only en_us from the classpath; Minecraft loads the selected language from
            // resource packs.
            for (Path file : ClasspathResources.find("assets")) {
                if (file.endsWith(Path.of("lang", "en_us.json"))) {
                    try {
                        JsonParser.parseString(Files.readString(file)).getAsJsonObject()
                                .entrySet().forEach(e -> instance.table.put(e.getKey(), e.getValue().getAsString()));
                    } catch (IOException e) {
                        throw new IllegalStateException("Cannot read " + file, e);
                    }
                }
            }
        }
        return instance;
    }

    /** The translation filled with the arguments (%s, %1$s, %%); an unknown key shows itself. */
    public String format(String key, Object[] args) {
        Object[] texts = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            texts[i] = args[i] instanceof Component c ? c.getString() : args[i];
        }
        String pattern = table.getOrDefault(key, key);
        try {
            // String.format accepts any specifier, while Minecraft's translation parsing supports
            // only %s, %n$s and %%.
            return String.format(pattern, texts);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }
}
