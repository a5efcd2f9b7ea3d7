// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.common.data;

import com.google.gson.JsonObject;

import java.io.IOException;

import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

public abstract class LanguageProvider implements DataProvider {
    private final JsonObject data = new JsonObject();
    private final PackOutput output;
    private final String modid;
    private final String locale;

    public LanguageProvider(PackOutput output, String modid, String locale) {
        this.output = output;
        this.modid = modid;
        this.locale = locale;
    }

    protected abstract void addTranslations();

    public void add(String key, String value) {
        if (data.has(key)) {
            throw new IllegalStateException("Duplicate translation key " + key);
        }
        data.addProperty(key, value);
    }

    @Override
    public void run() throws IOException {
        addTranslations();
        // Writes the file even with no translations, unlike NeoForge, which skips an empty one.
        DataProvider.save(data, output.getOutputFolder().resolve("assets/" + modid + "/lang/" + locale + ".json"));
    }

    @Override
    public String getName() {
        return "Languages: " + locale;
    }
}
