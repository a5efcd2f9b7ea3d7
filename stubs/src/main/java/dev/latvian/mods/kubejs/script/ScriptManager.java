// Stand-in for KubeJS 2101: finds the plugins through kubejs.plugins.txt and runs the server scripts with Rhino.
package dev.latvian.mods.kubejs.script;

import com.mojang.logging.LogUtils;

import dev.latvian.mods.kubejs.plugin.KubeJSPlugin;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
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

    /** Host side: each plugin adds its bindings, then {@code <gameDir>/kubejs/server_scripts/*.js} run by name. */
    public static void loadServerScripts(Path gameDir) {
        BindingRegistry registry = new BindingRegistry();
        try {
            for (Path file : ClasspathResources.roots("kubejs.plugins.txt")) {
                for (String name : Files.readString(file).split("\\s+")) {
                    if (!name.isEmpty()) {
                        ((KubeJSPlugin) Class.forName(name, true, ClasspathResources.loader()).getConstructor().newInstance())
                                .registerBindings(registry);
                    }
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load the KubeJS plugins", e);
        }
        Path dir = gameDir.resolve("kubejs/server_scripts");
        if (!Files.isDirectory(dir)) {
            return;
        }
        try (Context cx = Context.enter(); Stream<Path> scripts = Files.list(dir)) {
            cx.setLanguageVersion(Context.VERSION_ES6);
            ScriptableObject scope = cx.initStandardObjects();
            registry.bindings().forEach((name, value) -> ScriptableObject.putProperty(scope, name,
                    value instanceof Class<?> type ? new NativeJavaClass(scope, type) : Context.javaToJS(value, scope)));
            Scriptable console = cx.newObject(scope);
            ScriptableObject.putProperty(console, "log", new LambdaFunction(scope, "log", 0, (c, s, self, args) -> {
                StringJoiner line = new StringJoiner(" ");
                for (Object arg : args) {
                    line.add(Context.toString(arg));
                }
                // console.log only prints to standard output in this stub, whereas KubeJS writes
                // script console output to its own server script log.
                System.out.println(line);
                return Context.getUndefinedValue();
            }));
            ScriptableObject.putProperty(scope, "console", console);
            // Only files directly in the folder run here, in plain path order; KubeJS also loads
            // subfolders and orders scripts by a priority header first.
            for (Path script : scripts.filter(p -> p.toString().endsWith(".js")).sorted().toList()) {
                try {
                    cx.evaluateString(scope, Files.readString(script), script.getFileName().toString(), 1, null);
                } catch (RuntimeException e) {
                    LOGGER.error("Error in server script {}: {}", script.getFileName(), e.getMessage());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the server scripts in " + dir, e);
        }
    }
}
