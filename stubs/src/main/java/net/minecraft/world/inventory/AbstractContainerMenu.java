// Stand-in for Minecraft 1.21.1: a menu of slots with a carried (cursor) stack, mirrored to the client menu.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final int containerId;
    public final List<Slot> slots = new ArrayList<>();
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;
    /** Host side: the client's copy of this server menu, which broadcastChanges updates. */
    public AbstractContainerMenu remote;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        carried = stack;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public void broadcastChanges() {
        if (remote == null) {
            return;
        }
        for (Slot slot : slots) {
            Slot mirror = remote.slots.get(slot.index);
            if (mirror.container != slot.container) {
                mirror.container.setItem(mirror.getContainerSlot(), slot.getItem().copy());
            }
        }
        remote.setCarried(carried.copy());
    }

    public void removed(Player player) {
        if (!carried.isEmpty()) {
            player.getInventory().placeItemBackInInventory(carried);
            carried = ItemStack.EMPTY;
        }
    }

    protected void clearContainer(Player player, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            player.getInventory().placeItemBackInInventory(container.removeItemNoUpdate(i));
        }
    }

    /** Host side: a left click on a slot picks up, places, merges or swaps; a shift-click moves the stack. */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        Slot slot = slots.get(slotId);
        if (clickType == ClickType.QUICK_MOVE) {
            quickMoveStack(player, slotId);
            return;
        }
        // The button is ignored in this stub, so a right click behaves as a left click, unlike the
        // game, where it picks up half a stack or places a single item.
        ItemStack inSlot = slot.getItem();
        if (carried.isEmpty()) {
            carried = slot.remove(inSlot.getCount());
        } else if (inSlot.isEmpty() || ItemStack.isSameItemSameComponents(inSlot, carried)) {
            // No mayPickup or mayPlace check is made here, unlike the game, which asks the slot
            // before taking or placing items.
            int amount = Math.min(carried.getCount(), slot.getMaxStackSize(carried) - inSlot.getCount());
            if (inSlot.isEmpty()) {
                slot.set(carried.split(amount));
            } else {
                inSlot.grow(amount);
                carried.shrink(amount);
                slot.setChanged();
            }
        } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
            slot.set(carried);
            carried = inSlot;
        }
    }

    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
                Slot slot = slots.get(reverse ? end - 1 - k : start + k);
                ItemStack here = slot.getItem();
                int limit = slot.getMaxStackSize(stack);
                if (pass == 0 && !here.isEmpty() && ItemStack.isSameItemSameComponents(here, stack) && here.getCount() < limit) {
                    int amount = Math.min(stack.getCount(), limit - here.getCount());
                    here.grow(amount);
                    stack.shrink(amount);
                    slot.setChanged();
                    moved = true;
                } else if (pass == 1 && here.isEmpty()) {
                    slot.set(stack.split(Math.min(stack.getCount(), limit)));
                    moved = true;
                }
            }
        }
        return moved;
    }
}
