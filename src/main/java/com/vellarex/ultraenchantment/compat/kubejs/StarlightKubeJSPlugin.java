/*
 * KubeJS plugin that exposes the static methods of StarlightKubeJS to scripts under the global
 * name UltraEnchantment.
 */
package com.vellarex.ultraenchantment.compat.kubejs;

import dev.latvian.mods.kubejs.plugin.KubeJSPlugin;
import dev.latvian.mods.kubejs.script.BindingRegistry;

/**
 * 星光质变系统的 KubeJS 插件。
 * <p>注册 {@code UltraEnchantment} 全局对象，脚本里可调用：
 * {@code UltraEnchantment.tree(item)} / {@code .node(item)} / {@code .level(item)} /
 * {@code .next(item)} / {@code .history(item)} / {@code .tierOfEnchantment(id)} /
 * {@code .canEvolve(item, node)} / {@code .evolve(item, node)} 等。
 */
public final class StarlightKubeJSPlugin implements KubeJSPlugin {

    @Override
    public void registerBindings(BindingRegistry bindings) {
        // Binds the class rather than an instance, so scripts call its public static methods
        // directly. Changing this key breaks every script that uses the name.
        bindings.add("UltraEnchantment", StarlightKubeJS.class);
    }
}
