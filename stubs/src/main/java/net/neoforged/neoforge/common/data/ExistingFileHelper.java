// Stand-in for NeoForge 21.1: tells data providers whether a resource exists (in given folders, else on the classpath).
package net.neoforged.neoforge.common.data;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.neoforged.fml.loading.ClasspathResources;

public class ExistingFileHelper {
    private final List<Path> resourceRoots;

    /** {@code resourceRoots}: folders holding {@code assets/} and {@code data/}; empty means the classpath. */
    public ExistingFileHelper(List<Path> resourceRoots) {
        this.resourceRoots = List.copyOf(resourceRoots);
    }

    /** Whether {@code <assets|data>/<namespace>/<prefix>/<path><suffix>} exists. */
    public boolean exists(ResourceLocation loc, PackType type, String suffix, String prefix) {
        String name = type.getDirectory() + "/" + loc.getNamespace() + "/" + prefix + "/" + loc.getPath() + suffix;
        if (resourceRoots.isEmpty()) {
            return ClasspathResources.loader().getResource(name) != null;
        }
        return resourceRoots.stream().anyMatch(root -> Files.isRegularFile(root.resolve(name)));
    }
}
