// Stand-in of the Bukkit API (no registry here serves it): a player clicked a slot of the open view
// (top) or of its own inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Cancelling here only stores a flag that has no getter, unlike Bukkit, where isCancelled reads it
 * and a cancelled click moves no items.
 */
public class InventoryClickEvent {

    private final Inventory inventory;
    private final Inventory clickedInventory;
    private final int slot;
    private final InventoryAction action;
    private final ItemStack currentItem;
    private final Player whoClicked;
    private boolean cancelled;

    public InventoryClickEvent(Inventory inventory, Inventory clickedInventory, int slot,
            InventoryAction action, ItemStack currentItem, Player whoClicked) {
        this.inventory = inventory;
        this.clickedInventory = clickedInventory;
        this.slot = slot;
        this.action = action;
        this.currentItem = currentItem;
        this.whoClicked = whoClicked;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Inventory getClickedInventory() {
        return clickedInventory;
    }

    public int getSlot() {
        return slot;
    }

    public InventoryAction getAction() {
        return action;
    }

    public ItemStack getCurrentItem() {
        return currentItem;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
