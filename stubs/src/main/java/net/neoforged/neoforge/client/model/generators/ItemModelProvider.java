// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class ItemModelProvider implements DataProvider {
    private final Map<String, JsonObject> models = new LinkedHashMap<>();
    private final PackOutput output;
    private final String modid;
    private final ExistingFileHelper existingFileHelper;

    public ItemModelProvider(PackOutput output, String modid, ExistingFileHelper existingFileHelper) {
        this.output = output;
        this.modid = modid;
        this.existingFileHelper = existingFileHelper;
    }

    protected abstract void registerModels();

    public ResourceLocation modLoc(String path) {
        return ResourceLocation.fromNamespaceAndPath(modid, path);
    }

    public ResourceLocation mcLoc(String path) {
        return ResourceLocation.withDefaultNamespace(path);
    }

    /**
     * Returns nothing here, while NeoForge returns the model builder for further changes.
     */
    public void singleTexture(String name, ResourceLocation parent, String textureKey, ResourceLocation texture) {
        if (!existingFileHelper.exists("assets/" + texture.getNamespace() + "/textures/" + texture.getPath() + ".png")) {
            throw new IllegalArgumentException("Texture " + texture + " does not exist in any known resource pack");
        }
        JsonObject model = new JsonObject();
        model.addProperty("parent", parent.toString());
        model.add("textures", new JsonObject());
        model.getAsJsonObject("textures").addProperty(textureKey, texture.toString());
        models.put(name, model);
    }

    @Override
    public void run() throws IOException {
        registerModels();
        for (Map.Entry<String, JsonObject> model : models.entrySet()) {
            DataProvider.save(model.getValue(), output.getOutputFolder().resolve("assets/" + modid + "/models/item/" + model.getKey() + ".json"));
        }
    }

    @Override
    public String getName() {
        return "Item Models: " + modid;
    }
}
