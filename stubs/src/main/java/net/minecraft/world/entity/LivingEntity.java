// Stand-in for Minecraft 1.21.1: a living entity in the level, at a position.
package net.minecraft.world.entity;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

public abstract class LivingEntity {
    private final Level level;
    private final RandomSource random;
    private double x;
    private double y;
    private double z;

    protected LivingEntity(Level level, RandomSource random) {
        this.level = level;
        this.random = random;
    }

    public Level level() {
        return level;
    }

    public RandomSource getRandom() {
        return random;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px;
        double dy = y - py;
        double dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }
}
