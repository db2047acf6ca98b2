// Stand-in of the Bukkit API (no registry here serves it): slots of item stacks, null where empty.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.Iterator;

public class Inventory implements Iterable<ItemStack> {

    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final String title;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void clear(int index) {
        items[index] = null;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack[] getContents() {
        return items.clone();
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public String getTitle() {
        return title;
    }

    /** Tops up stacks of the same material to 64, then fills empty slots; what does not fit is lost. */
    public void addItem(ItemStack... stacks) {
        // Stacks join by material alone, up to 64 for every material, whereas Bukkit matches type,
        // data and meta, keeps to each material's own stack limit, and returns what did not fit.
        for (ItemStack add : stacks) {
            int amount = add.getAmount();
            for (int i = 0; i < items.length && amount > 0; i++) {
                if (items[i] != null && items[i].getType() == add.getType()) {
                    int move = Math.min(amount, 64 - items[i].amount);
                    if (move > 0) {
                        items[i].amount += move;
                        amount -= move;
                    }
                }
            }
            for (int i = 0; i < items.length && amount > 0; i++) {
                if (items[i] == null) {
                    items[i] = new ItemStack(add);
                    items[i].amount = Math.min(amount, 64);
                    amount -= items[i].amount;
                }
            }
        }
    }

    @Override
    public Iterator<ItemStack> iterator() {
        return Arrays.asList(items).iterator();
    }
}
