/*
 * Declares the keys of two datapack registries, tier and tree definitions, and registers both from
 * the NewRegistry event. Their entries are loaded from datapacks and synced to clients. The keys
 * can only be resolved against a registry access after register has run during that event.
 */
package com.vellarex.ultraenchantment.starlight.registry;

import com.vellarex.ultraenchantment.Ultraenchantment;
import com.vellarex.ultraenchantment.starlight.content.TierDefinition;
import com.vellarex.ultraenchantment.starlight.content.TreeDefinition;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;

public final class StarlightRegistries {

    private StarlightRegistries() {}

    public static final ResourceKey<Registry<TierDefinition>> TIER =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("ultraenchantment", "starlight_tier"));

    public static final ResourceKey<Registry<TreeDefinition>> TREE =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("ultraenchantment", "starlight_tree"));

    public static void register(DataPackRegistryEvent.NewRegistry event) {
        // The second codec argument is the network codec. Passing the same codec sends each full
        // definition to clients as it was loaded.
        event.dataPackRegistry(TIER, TierDefinition.CODEC, TierDefinition.CODEC);
        event.dataPackRegistry(TREE, TreeDefinition.CODEC, TreeDefinition.CODEC);
        Ultraenchantment.LOGGER.info("Registered starlight registries: {} / {}",
                TIER.location(), TREE.location());
    }
}
