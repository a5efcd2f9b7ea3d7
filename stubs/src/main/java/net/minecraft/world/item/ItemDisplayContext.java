// Stand-in for Minecraft 1.21.1: how an item is being displayed.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    NONE, GUI, GROUND, FIXED
}
