// Stand-in for Minecraft 1.21.1: a baked model; this stand-in only knows its name.
package net.minecraft.client.resources.model;

public interface BakedModel {
}
