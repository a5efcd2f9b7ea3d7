// Stand-in for NeoForge 21.1: tells data providers whether a resource exists (in given folders, else on the classpath).
package net.neoforged.neoforge.common.data;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.neoforged.fml.loading.ClasspathResources;

public class ExistingFileHelper {
    private final List<Path> resourceRoots;

    public ExistingFileHelper(List<Path> resourceRoots) {
        this.resourceRoots = resourceRoots;
    }

    public boolean exists(String resource) {
        return resourceRoots.isEmpty() ? ClasspathResources.loader().getResource(resource) != null
                : resourceRoots.stream().anyMatch(root -> Files.isRegularFile(root.resolve(resource)));
    }
}
