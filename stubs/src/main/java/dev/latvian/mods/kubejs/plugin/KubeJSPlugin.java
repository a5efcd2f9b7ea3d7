// Stand-in for KubeJS 2101: a plugin listed in kubejs.plugins.txt.
package dev.latvian.mods.kubejs.plugin;

import dev.latvian.mods.kubejs.script.BindingRegistry;

public interface KubeJSPlugin {
    default void registerBindings(BindingRegistry bindings) {
    }
}
