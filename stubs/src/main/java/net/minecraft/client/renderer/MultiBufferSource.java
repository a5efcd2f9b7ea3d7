// Stand-in for Minecraft 1.21.1: where render calls put their vertices (nothing is drawn by this stand-in).
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
