// Stand-in for Minecraft 1.21.1: the server's player; opens menus and their client screens.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    private int containerCounter;

    public ServerPlayer(Level level, RandomSource random) {
        super(level, random);
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        // Prints to standard output instead of sending a chat or action-bar packet to the client.
        System.out.println((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }

    /** The client closes the menu's screen too. */
    @Override
    public void closeContainer() {
        super.closeContainer();
        Minecraft.getInstance().setScreen(null);
    }

    @Override
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        if (containerMenu != null) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        containerMenu = menu;
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(level().registryAccess());
        extraDataWriter.accept(buf);
        // Opens the client screen directly instead of sending an open-screen packet.
        menu.remote = Minecraft.getInstance().openMenuScreen(menu.getType(), containerCounter, provider.getDisplayName(), buf);
        menu.broadcastChanges();
        return OptionalInt.of(containerCounter);
    }
}
