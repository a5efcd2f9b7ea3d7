// Stand-in for Minecraft 1.21.1: the baked models; a standalone model bakes only when its JSON is on the classpath.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.neoforged.fml.loading.ClasspathResources;

public class ModelManager {
    private record Model(String name) implements BakedModel {
        @Override
        public String toString() {
            return name;
        }
    }

    private final BakedModel missing = new Model("minecraft:builtin/missing");
    private final Map<ModelResourceLocation, BakedModel> baked = new HashMap<>();

    public void bake(Set<ModelResourceLocation> additional) {
        for (ModelResourceLocation location : additional) {
            String json = "assets/" + location.id().getNamespace() + "/models/" + location.id().getPath() + ".json";
            if (ClasspathResources.loader().getResource(json) != null) {
                baked.put(location, new Model(location.id().toString()));
            }
        }
    }

    public BakedModel getModel(ModelResourceLocation location) {
        if (location.variant().equals("inventory")) {
            // An inventory location always gets a model named namespace:item/path. The game
            // returns the missing model for a location it did not bake.
            return baked.computeIfAbsent(location, l -> new Model(l.id().getNamespace() + ":item/" + l.id().getPath()));
        }
        return baked.getOrDefault(location, missing);
    }

    public BakedModel getMissingModel() {
        return missing;
    }
}
