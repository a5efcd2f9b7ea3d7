// Stand-in for Minecraft 1.21.1: a living entity in the level.
package net.minecraft.world.entity;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

public abstract class LivingEntity {
    private final Level level;
    private final RandomSource random;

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

    /** Host side: the one player stands at the origin of the world. */
    public double distanceToSqr(double x, double y, double z) {
        return x * x + y * y + z * z;
    }
}
