// Stand-in for KubeJS 2101.
package dev.latvian.mods.kubejs.plugin;

import dev.latvian.mods.kubejs.script.BindingRegistry;

public interface KubeJSPlugin {
    default void registerBindings(BindingRegistry bindings) {
    }
}
