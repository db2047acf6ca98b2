/*
 * Backs a 9-slot chooser inventory in which a player picks which materials a factory produces. The
 * constructor fills the slots from the factory's current production items. Every click in the view
 * is cancelled, so real items never move. Clicking a chooser slot empties it, while picking up an
 * item in the player's own inventory adds a one-item pointer with power and time lore to the first
 * empty slot. On close, the slot contents replace the factory's production list, and the factory
 * is initialised again with the result reported to the player.
 */
package matix.core;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import matix.core.Factory.FactoryState;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class FactoryInventory implements InventoryHolder {

    /**
     * The "#" pattern prints the production time rounded to a whole number, with no decimals.
     */
    private final NumberFormat df = new DecimalFormat("#");
    private final Inventory inventory;
    private final Factory factory;
    
    public FactoryInventory(Factory factory) {
        this.factory = factory;
        this.inventory = Bukkit.createInventory(this, 9, "Factory production");
        int i = 0;
        for (ItemStack is : factory.getProductionItems()) {
            // Slots are filled in list order from slot 0, each with a new ItemStack built from the
            // factory's item.
            this.inventory.setItem(i, new ItemStack(is));
            i++;
        }
    }
    
    public void open(Player player) {
        player.openInventory(inventory);
    }
    
    @Override
    public Inventory getInventory() {
        return inventory;
    }

    public void clickActionEvent(InventoryClickEvent evt) {
        if (inventory.equals(evt.getInventory())) {
            // A click inside the chooser clears that slot. A PICKUP_ALL click in the lower player
            // inventory is treated as choosing that material.
            if (inventory.equals(evt.getClickedInventory())) {
                // clear item
                inventory.clear(evt.getSlot());
            } else if (evt.getAction() == InventoryAction.PICKUP_ALL) {
                // insert item
                int size = inventory.getSize();
                Material m = evt.getCurrentItem().getType();
                for (int i = 0; i < size; i++) {
                    ItemStack is = inventory.getItem(i);
                    if (is == null) {
                        // Only materials in the manager's item map that have a positive power cost
                        // can be chosen; any other material is ignored without a message.
                        if (factory.getFactoryManager().getFactoryItemsMap().containsKey(m)) {
                            Double cost = factory.getFactoryManager().getPowerCostFor(m);
                            if (cost != null && cost > 0) {
                                ItemStack pointer = new ItemStack(m, 1);
                                ItemMeta meta = pointer.getItemMeta();
                                
                                ArrayList<String> lore = new ArrayList<>();
                                lore.add(ChatColor.RED + "Power needed: " + cost);
                                // The time is the power cost divided by current power production.
                                // For example, a cost of 100 and a production of 20 give "5s".
                                String timeToProduce = df.format(cost/factory.getCurrentPowerProduction()) + "s";
                                lore.add(ChatColor.GOLD + "Time to produce: " + timeToProduce);
                                
                                meta.setLore(lore);
                                pointer.setItemMeta(meta);
                                
                                inventory.setItem(i, pointer);
                                break;
                            }
                        }
                    }
                }
            }
            // Cancelling here keeps the player's items where they were, because the chooser only
            // holds pointer copies.
            evt.setCancelled(true);
        }
    }
    
    /**
     * The production list is cleared and rebuilt so that emptied slots drop out. Each filled slot
     * becomes a single plain item of its material, without the lore added on click. Running init
     * afterwards means that closing the chooser is what starts the factory.
     */
    public void closeActionEvent(InventoryCloseEvent evt) {
        // reload production items
        factory.getProductionItems().clear();
        for (ItemStack is : inventory.getContents()) {
            if (is != null) {
                factory.getProductionItems().add(new ItemStack(is.getType(), 1));
            }
        }
        // start factory
        Player p = (Player)evt.getPlayer();
        FactoryState state = factory.init();
        if (state == FactoryState.FACTORY_WORKING) {
            FactoryPlugin.sendMessage(p, FactoryLang.FactoryMessage.FACTORY_START_MSG);
        } else {
            FactoryPlugin.sendMessage(p, state);
        }
    }
    
}
