package com.vellarex.ultraenchantment.starlight.menu;

import com.vellarex.ultraenchantment.registry.UEBlocks;
import com.vellarex.ultraenchantment.registry.UEMenus;
import com.vellarex.ultraenchantment.starlight.logic.EvolutionService;
import com.vellarex.ultraenchantment.starlight.network.EvolutionActionPayload;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

/**
 * 星光附魔台菜单：祭品槽、材料槽与玩家背包。
 * <p>Both table slots live in a container of the menu's own, so, as with the vanilla enchanting
 * table, their items go back to the player when the menu closes.
 */
public class StarlightTableMenu extends AbstractContainerMenu {
    public static final int SLOT_OFFERING = 0;
    public static final int SLOT_MATERIAL = 1;
    private static final int INVENTORY_START = 2;
    private static final int INVENTORY_END = INVENTORY_START + 36;

    private final Container table = new SimpleContainer(2);
    private final Level level;
    private final BlockPos pos;

    public StarlightTableMenu(int id, Inventory inv, BlockPos pos) {
        super(UEMenus.STARLIGHT_TABLE.get(), id);
        this.level = inv.player.level();
        this.pos = pos;
        // Slot positions match the layout of StarlightTableScreen.
        addSlot(new Slot(table, SLOT_OFFERING, 60, 122));
        addSlot(new Slot(table, SLOT_MATERIAL, 136, 122));
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inv, col + row * 9 + 9, 69 + col * 18, 150 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inv, col, 69 + col * 18, 208));
        }
    }

    /** 星图按钮发来的动作；未知动作码直接忽略。 */
    public void handleAction(ServerPlayer player, EvolutionActionPayload payload) {
        switch (payload.action()) {
            case EvolutionActionPayload.ACTION_EVOLVE ->
                    EvolutionService.attempt(player, this, payload.tree(), payload.node());
            case EvolutionActionPayload.ACTION_UPGRADE ->
                    EvolutionService.upgrade(player, this, payload.tree(), payload.node());
            default -> {
            }
        }
    }

    /** The item in the offering slot. */
    public ItemStack itemStack() {
        return table.getItem(SLOT_OFFERING);
    }

    public BlockPos pos() {
        return pos;
    }

    public boolean hasMaterial(Item item, int count) {
        ItemStack material = table.getItem(SLOT_MATERIAL);
        return material.is(item) && material.getCount() >= count;
    }

    public void consumeMaterial(Item item, int count) {
        if (hasMaterial(item, count)) {
            table.removeItem(SLOT_MATERIAL, count);
        }
    }

    /** Sends the changed offering to the client, so the screen redraws its enchantments. */
    public void markItemChanged() {
        getSlot(SLOT_OFFERING).setChanged();
        broadcastChanges();
    }

    /**
     * A table slot moves to the inventory. From the inventory, an enchanted item goes to an empty
     * offering slot and anything else to the material slot.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = getSlot(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        if (index < INVENTORY_START) {
            if (!moveItemStackTo(stack, INVENTORY_START, INVENTORY_END, true)) {
                return ItemStack.EMPTY;
            }
        } else if (!EnchantmentHelper.getEnchantmentsForCrafting(stack).isEmpty()
                && !getSlot(SLOT_OFFERING).hasItem()) {
            if (!moveItemStackTo(stack, SLOT_OFFERING, SLOT_OFFERING + 1, false)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(stack, SLOT_MATERIAL, SLOT_MATERIAL + 1, false)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return original;
    }

    /** The table must still stand at its position, with the player within 8 blocks of it. */
    @Override
    public boolean stillValid(Player player) {
        return level.getBlockState(pos).is(UEBlocks.STARLIGHT_TABLE.get())
                && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        clearContainer(player, table);
    }
}
