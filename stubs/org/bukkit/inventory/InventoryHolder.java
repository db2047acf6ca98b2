// Stand-in of the Bukkit API (no registry here serves it): what owns an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {

    Inventory getInventory();
}
