/*
 * Callback run when a menu item's slot is clicked.
 */
package matix.gui;

import org.bukkit.event.inventory.InventoryClickEvent;

public interface FactoryMenuItemAction {
    public void itemClicked(InventoryClickEvent evt);
}
