// Stand-in for FML's resource finder: resources in the classpath folders (the build's output, where the mod runs from).
package net.neoforged.fml.loading;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

public final class ClasspathResources {
    private ClasspathResources() {
    }

    public static ClassLoader loader() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return loader != null ? loader : ClasspathResources.class.getClassLoader();
    }

    /** Every file below {@code dir} in each classpath folder that has it, folder by folder. */
    public static List<Path> find(String dir) {
        List<Path> out = new ArrayList<>();
        for (Path root : roots(dir)) {
            try (Stream<Path> walk = Files.walk(root)) {
                walk.filter(Files::isRegularFile).sorted().forEach(out::add);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot list " + root, e);
            }
        }
        return out;
    }

    /** The resource {@code name} (a folder or a file) in each classpath folder that has it. */
    public static List<Path> roots(String name) {
        List<Path> out = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader().getResources(name))) {
                out.add(Path.of(url.toURI()));
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot list " + name, e);
        }
        return out;
    }
}
