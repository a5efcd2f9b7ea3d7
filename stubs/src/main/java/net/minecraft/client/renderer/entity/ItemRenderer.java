// Stand-in for Minecraft 1.21.1: picks an item's model and "draws" it by printing what would be drawn where.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.Mixins;

import org.joml.Matrix4f;

public class ItemRenderer {
    private final ModelManager modelManager;

    public ItemRenderer(ModelManager modelManager) {
        this.modelManager = modelManager;
    }

    public BakedModel getModel(ItemStack stack, Level level, LivingEntity entity, int seed) {
        BakedModel model = modelManager.getModel(ModelResourceLocation.inventory(BuiltInRegistries.ITEM.getKey(stack.getItem())));
        return Mixins.modifyReturn(ItemRenderer.class, "getModel", model, stack, level, entity, seed);
    }

    public void renderStatic(ItemStack stack, ItemDisplayContext context, int packedLight, int packedOverlay,
                             PoseStack poseStack, MultiBufferSource buffer, Level level, int seed) {
        if (stack.isEmpty()) {
            return;
        }
        Matrix4f pose = poseStack.last().pose();
        double yaw = Math.toDegrees(Math.atan2(pose.m20(), pose.m00()));
        // Prints the item, display context, model, position and yaw instead of drawing into the
        // buffer as the game does.
        System.out.printf("[render] %s (%s) model %s at %.2f %.2f %.2f, turned %.1f°%n",
                stack.getItem(), context.name().toLowerCase(), getModel(stack, level, null, seed),
                pose.m30(), pose.m31(), pose.m32(), (yaw + 360) % 360);
    }
}
