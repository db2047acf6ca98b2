// Stand-in of the Bukkit API (no registry here serves it): what a click on a slot does.
package org.bukkit.event.inventory;

public enum InventoryAction {
    PICKUP_ALL,
    NOTHING
}
