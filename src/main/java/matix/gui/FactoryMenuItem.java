/*
 * Pairs a display ItemStack with the action that runs when its slot is clicked. The constructor
 * builds a one-item stack of the given material, with the title as display name and optional lore
 * lines.
 */
package matix.gui;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class FactoryMenuItem {

    private final ItemStack itemStack;
    private final FactoryMenuItemAction clickActionListener;
    
    public FactoryMenuItem(String title, Material mat,
            FactoryMenuItemAction clickActionListener, String[] lore) {
        ItemStack is = new ItemStack(mat, 1);
        ItemMeta im = is.getItemMeta();
        im.setDisplayName(title);
        // With null lore the stack keeps whatever lore its fresh meta has.
        if (lore != null) {
            im.setLore(Arrays.asList(lore));
        }
        is.setItemMeta(im);
        this.itemStack = is;
        this.clickActionListener = clickActionListener;
    }

    public FactoryMenuItem(String title, Material mat,
            FactoryMenuItemAction clickActionListener) {
        this(title, mat, clickActionListener, null);
    }

    public void clickActionEvent(InventoryClickEvent evt) {
        // The listener must not be null, since it is called without a check.
        clickActionListener.itemClicked(evt);
    }

    public ItemStack getItemStack() {
        return itemStack;
    }
}
