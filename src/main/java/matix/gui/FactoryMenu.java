/*
 * Base for chest-style menus in which the menu is itself the inventory's holder. A FactoryMenuItem
 * array with one entry per slot matches the inventory contents. addItem fills both at once, and
 * clickActionEvent sends a click to the item in the clicked slot.
 */
package matix.gui;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public abstract class FactoryMenu implements InventoryHolder {

    private final Inventory inventory;
    private final FactoryMenuItem[] menuItems;

    public FactoryMenu(String title, int size) {
        inventory = Bukkit.createInventory(this, size, title);
        // The array length comes from the inventory's actual size, so slot checks agree with the
        // inventory and not with the requested size.
        menuItems = new FactoryMenuItem[inventory.getSize()];
    }

    public void clickActionEvent(InventoryClickEvent evt){
        int i = evt.getSlot();
        // The clicked inventory has to be this menu's, because the player's own inventory shown
        // below reuses the same slot numbers.
        if((i >= 0) && (i < menuItems.length) && inventory.equals(evt.getClickedInventory())
                && (menuItems[i] != null)){
            menuItems[i].clickActionEvent(evt);
        }        
        // Every click is cancelled, even on empty slots or in the player's inventory, so no item
        // can be moved while the menu is open.
        evt.setCancelled(true);
    }
    
    public void addItem(FactoryMenuItem item, int slot){
        // The slot must lie in 0 to size minus 1, or the array store throws.
        menuItems[slot] = item;
        inventory.setItem(slot, item.getItemStack());
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
    
    public void openInventory(Player p){
        p.openInventory(inventory);
    }
}
