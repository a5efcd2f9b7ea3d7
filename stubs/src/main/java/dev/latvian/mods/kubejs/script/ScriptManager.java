// Stand-in for KubeJS 2101: finds the plugins and runs the server scripts with Rhino.
package dev.latvian.mods.kubejs.script;

import com.mojang.logging.LogUtils;

import dev.latvian.mods.kubejs.plugin.KubeJSPlugin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.StringJoiner;
import java.util.stream.Stream;

import net.neoforged.fml.loading.ClasspathResources;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.LambdaFunction;
import org.mozilla.javascript.NativeJavaClass;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.slf4j.Logger;

public final class ScriptManager {
    private static final Logger LOGGER = LogUtils.getLogger();

    private ScriptManager() {
    }

    /** Asks each plugin for its bindings, then runs {@code <gameDir>/kubejs/server_scripts/*.js} by name. */
    public static void loadServerScripts(Path gameDir) {
        BindingRegistry registry = new BindingRegistry();
        for (String name : pluginNames()) {
            try {
                KubeJSPlugin plugin = (KubeJSPlugin) Class.forName(name, true, ClasspathResources.loader())
                        .getConstructor().newInstance();
                plugin.registerBindings(registry);
            } catch (ReflectiveOperationException | RuntimeException e) {
                LOGGER.error("Cannot load KubeJS plugin {}: {}", name, e.toString());
            }
        }
        Path dir = gameDir.resolve("kubejs").resolve("server_scripts");
        if (!Files.isDirectory(dir)) {
            return;
        }
        List<Path> scripts;
        try (Stream<Path> list = Files.list(dir)) {
            scripts = list.filter(p -> p.getFileName().toString().endsWith(".js") && Files.isRegularFile(p))
                    .sorted().toList();
        } catch (IOException e) {
            LOGGER.error("Cannot list {}: {}", dir, e.toString());
            return;
        }
        try (Context cx = Context.enter()) {
            cx.setLanguageVersion(Context.VERSION_ES6);
            ScriptableObject scope = cx.initStandardObjects();
            registry.bindings().forEach((name, value) -> ScriptableObject.putProperty(scope, name,
                    value instanceof Class<?> cls ? new NativeJavaClass(scope, cls) : Context.javaToJS(value, scope)));
            Scriptable console = cx.newObject(scope);
            ScriptableObject.putProperty(console, "log", new LambdaFunction(scope, "log", 0, ScriptManager::log));
            ScriptableObject.putProperty(scope, "console", console);
            for (Path script : scripts) {
                String name = script.getFileName().toString();
                try {
                    cx.evaluateString(scope, Files.readString(script), name, 1, null);
                } catch (IOException | RuntimeException e) {
                    LOGGER.error("Error in server script {}: {}", name, e.getMessage());
                }
            }
        }
    }

    private static Object log(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        StringJoiner line = new StringJoiner(" ");
        for (Object arg : args) {
            line.add(Context.toString(arg));
        }
        System.out.println(line);
        return Context.getUndefinedValue();
    }

    /** Class names from every kubejs.plugins.txt on the classpath, one a line; blank lines and # comments skipped. */
    private static Set<String> pluginNames() {
        Set<String> names = new LinkedHashSet<>();
        try {
            for (URL url : Collections.list(ClasspathResources.loader().getResources("kubejs.plugins.txt"))) {
                try (InputStream in = url.openStream()) {
                    for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                        int hash = line.indexOf('#');
                        String name = (hash < 0 ? line : line.substring(0, hash)).trim();
                        if (!name.isEmpty()) {
                            names.add(name);
                        }
                    }
                }
            }
        } catch (IOException e) {
            LOGGER.error("Cannot read kubejs.plugins.txt: {}", e.toString());
        }
        return names;
    }
}
