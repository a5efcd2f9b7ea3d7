// Stand-in for Minecraft 1.21.1.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public BlockPos offset(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    /**
     * Prints "x y z", unlike vanilla's BlockPos{x=, y=, z=} form.
     */
    @Override
    public String toString() {
        return x + " " + y + " " + z;
    }
}
