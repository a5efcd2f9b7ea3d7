/*
 * Writes item model JSON for three enchanted-book variants. Each is a flat item/generated model
 * whose only layer, layer0, points at a texture in the mod's item folder. ItemModelProvider calls
 * registerModels during data generation.
 */
package com.vellarex.ultraenchantment.datagen;

import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.client.model.generators.ItemModelProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/**
 * 模型生成。
 * <p>
 * 此处为各层级附魔书生成显式模型。
 */
public class UEModels extends ItemModelProvider {
    public UEModels(PackOutput output, ExistingFileHelper existingFileHelper) {
        // existingFileHelper lets the provider check that referenced textures and parents exist.
        super(output, "ultraenchantment", existingFileHelper);
    }

    @Override
    protected void registerModels() {
        singleTexture("enchanted_book", mcLoc("item/generated"), "layer0", modLoc("item/enchanted_book"));
        // Model and texture names are ordered differently here: the model enchanted_book_super
        // uses the texture item/super_enchanted_book.
        singleTexture("enchanted_book_super", mcLoc("item/generated"), "layer0", modLoc("item/super_enchanted_book"));
        singleTexture("enchanted_book_ultra", mcLoc("item/generated"), "layer0", modLoc("item/ultra_enchanted_book"));
    }
}
