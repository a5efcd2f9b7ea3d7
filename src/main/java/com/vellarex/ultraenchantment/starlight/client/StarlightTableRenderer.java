/*
 * Draws an enchanted book over each starlight table, bobbing on a sine of game time and turning
 * about the vertical axis. One book stack and the item renderer taken from the provider context
 * are reused for every table and frame. The pose is pushed and popped around the draw so the moves
 * stay local to this table.
 */
package com.vellarex.ultraenchantment.starlight.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.vellarex.ultraenchantment.starlight.block.StarlightTableBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * 星光附魔台上方悬浮、缓慢旋转的附魔书。
 */
public class StarlightTableRenderer implements BlockEntityRenderer<StarlightTableBlockEntity> {
    private final ItemRenderer itemRenderer;
    /**
     * A single stack is shared by all tables; it is only read for drawing and never changes.
     */
    private final ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);

    public StarlightTableRenderer(BlockEntityRendererProvider.Context context) {
        this.itemRenderer = context.getItemRenderer();
    }

    @Override
    public void render(StarlightTableBlockEntity table, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // Both motions follow game time plus the partial tick, so they run smoothly between ticks.
        float time = table.getLevel().getGameTime() + partialTick;
        poseStack.pushPose();
        // 书在台面上方一格处上下浮动，每 20 刻转 40 度。
        poseStack.translate(0.5, 1.25 + Mth.sin(time * 0.1F) * 0.1, 0.5);
        poseStack.mulPose(Axis.YP.rotationDegrees(time * 2.0F));
        // FIXED is the display context used for item frames; the final 0 is the seed handed to the
        // item renderer.
        itemRenderer.renderStatic(book, ItemDisplayContext.FIXED, packedLight, packedOverlay, poseStack,
                bufferSource, table.getLevel(), 0);
        // Popping restores the pose for whatever is drawn after this table.
        poseStack.popPose();
    }
}
