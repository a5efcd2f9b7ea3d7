/*
 * Rebuilds the ascension tree index from the registry access carried by each tags-updated event,
 * so later TreeIndex lookups read the reloaded data. The handler is an instance method, so
 * INSTANCE is what must be registered.
 */
package com.vellarex.ultraenchantment.event;

import com.vellarex.ultraenchantment.starlight.logic.TreeIndex;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.TagsUpdatedEvent;

/**
 * 标签更新后用新的 RegistryAccess 重建进阶树索引。
 */
public final class ReloadEvents {
    private ReloadEvents() {}
    public static final ReloadEvents INSTANCE = new ReloadEvents();

    @SubscribeEvent
    public void onTagsUpdated(TagsUpdatedEvent event) {
        TreeIndex.rebuild(event.getRegistryAccess());
    }
}
