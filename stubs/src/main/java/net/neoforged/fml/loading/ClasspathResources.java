// Stand-in for FML's resource finder: lists resource files under a folder in every classpath root.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public final class ClasspathResources {
    private ClasspathResources() {
    }

    public static ClassLoader loader() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return loader != null ? loader : ClasspathResources.class.getClassLoader();
    }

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

    public static List<Path> roots(String dir) {
        List<Path> out = new ArrayList<>();
        try {
            Enumeration<URL> roots = loader().getResources(dir);
            for (URL url : Collections.list(roots)) {
                out.add(toPath(url.toURI()));
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot list " + dir, e);
        }
        return out;
    }

    public static Path rootOf(String name) {
        URL url = loader().getResource(name);
        if (url == null) {
            throw new IllegalStateException("Not on the classpath: " + name);
        }
        try {
            Path path = toPath(url.toURI());
            for (int i = name.split("/").length; i > 0; i--) {
                path = path.getParent();
            }
            return path == null ? toPath(url.toURI()).getRoot() : path;
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot open " + url, e);
        }
    }

    private static Path toPath(URI uri) throws IOException {
        if (uri.getScheme().equals("jar")) {
            FileSystem fs;
            try {
                fs = FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException e) {
                fs = FileSystems.getFileSystem(uri);
            }
            return fs.provider().getPath(uri);
        }
        return Path.of(uri);
    }
}
