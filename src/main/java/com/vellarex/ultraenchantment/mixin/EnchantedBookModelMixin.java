/*
 * Swaps the model that ItemRenderer returns for a stack with a cover model picked by the stack's
 * Starlight tier. The hook runs after vanilla model lookup, so any other result modifiers see the
 * vanilla model first. It falls back to the vanilla model at each step where no cover applies.
 */
package com.vellarex.ultraenchantment.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.vellarex.ultraenchantment.starlight.client.StarlightBookTier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * 星光书等阶覆盖层：按等阶替换物品模型，模型缺失时保留原模型。
 */
@Mixin(ItemRenderer.class)
public abstract class EnchantedBookModelMixin {

    @ModifyReturnValue(method = "getModel", at = @At("RETURN"))
    private BakedModel ultraenchantment$tierCover(BakedModel original, ItemStack stack,
            Level level, LivingEntity holder, int seed) {
        // A tier of zero or below means the stack has no cover, so the vanilla model is kept.
        int tier = StarlightBookTier.tierOf(stack);
        if (tier <= 0) {
            return original;
        }
        ResourceLocation cover = StarlightBookTier.modelFor(tier);
        if (cover == null) {
            return original;
        }
        BakedModel overlay = Minecraft.getInstance().getModelManager()
                .getModel(ModelResourceLocation.standalone(cover));
        // The model manager returns its shared missing model instead of null for an unbaked
        // location, so an identity check against it keeps a cover that has no model from rendering
        // as the missing-texture cube.
        return overlay == Minecraft.getInstance().getModelManager().getMissingModel() ? original : overlay;
    }
}
