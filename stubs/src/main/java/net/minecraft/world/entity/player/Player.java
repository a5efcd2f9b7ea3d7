// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public int experienceLevel;
    public AbstractContainerMenu containerMenu;
    private final Inventory inventory = new Inventory(this);

    protected Player(Level level, RandomSource random) {
        super(level, random);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void giveExperienceLevels(int levels) {
        experienceLevel = Math.max(0, experienceLevel + levels);
    }

    public abstract void displayClientMessage(Component message, boolean actionBar);

    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        return OptionalInt.empty();
    }

    public void closeContainer() {
        if (containerMenu != null) {
            containerMenu.removed(this);
            // The menu becomes null in this stub, whereas the game sets it back to the player's
            // own inventory menu.
            containerMenu = null;
        }
    }
}
