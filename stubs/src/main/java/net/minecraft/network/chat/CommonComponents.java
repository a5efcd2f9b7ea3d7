// Stand-in for Minecraft 1.21.1.
package net.minecraft.network.chat;

public final class CommonComponents {
    private CommonComponents() {
    }

    public static final Component GUI_DONE = Component.translatable("gui.done");
}
