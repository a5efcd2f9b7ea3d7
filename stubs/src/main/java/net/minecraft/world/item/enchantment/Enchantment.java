// Stand-in for Minecraft 1.21.1: a data-driven enchantment (description, max level, supported items).
package net.minecraft.world.item.enchantment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public record Enchantment(Component description, int maxLevel, List<ResourceLocation> supportedItems) {

    /** Host side: reads data/<ns>/enchantment/<name>.json. */
    public static Enchantment fromJson(JsonObject json) {
        JsonElement description = json.get("description");
        Component name = description.isJsonObject()
                ? Component.translatable(description.getAsJsonObject().get("translate").getAsString())
                : Component.literal(description.getAsString());
        List<ResourceLocation> items = new ArrayList<>();
        // Each entry is parsed as a single item id in this stub, unlike the game, where the field
        // may also name an item tag starting with '#', which ResourceLocation.parse rejects.
        json.getAsJsonArray("supported_items").forEach(e -> items.add(ResourceLocation.parse(e.getAsString())));
        return new Enchantment(name, json.get("max_level").getAsInt(), List.copyOf(items));
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public boolean canEnchant(ItemStack stack) {
        return supportedItems.contains(BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }

    public static Component getFullname(Holder<Enchantment> enchantment, int level) {
        MutableComponent name = enchantment.value().description().copy();
        if (level != 1 || enchantment.value().getMaxLevel() != 1) {
            name.append(" ").append(Component.translatable("enchantment.level." + level));
        }
        // Always gray in this stub, whereas the game shows curse enchantments in red.
        return name.withStyle(ChatFormatting.GRAY);
    }
}
