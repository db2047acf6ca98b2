/*
 * Lists the clicking player's factories in a 54-slot menu, one item per factory starting at slot
 * 0, in the order the factory manager returns them. Each item is shown as the block type of the
 * factory's core block, with lore giving its products, power output and progress. Clicking a
 * factory item does nothing.
 */
package matix.gui;

import java.util.ArrayList;

import matix.core.Factory;
import matix.core.FactoryPlugin;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class FactoryMenuFactories extends FactoryMenu {
    
    public FactoryMenuFactories(Player p){
        super("My Running Factories", 54);
        
        ArrayList<Factory> factories = FactoryPlugin.getFactoryManger().getPlayerFactories(p.getUniqueId());
        int i = 0;
        for(Factory f : factories){
            // Product names are joined with ", ", e.g. "IRON_INGOT, COAL".
            String products = "";
            for (ItemStack is : f.getProductionItems()) {
                if(!products.isEmpty()){
                    products+=", ";
                }
                products += is.getType().name();
            }
            FactoryMenuItem item = new FactoryMenuItem("Factory", f.getCoreBlock().getType(), new FactoryMenuItemAction() {
                @Override
                public void itemClicked(InventoryClickEvent evt) {
                    
                }
            }, new String[]{"Production:", products,
                "Power: " + Factory.DFP.format(f.getCurrentPowerProduction()),
                "Progress: " + Factory.DFP.format(f.getProgress()) + "%"});

            addItem(item, i);
            i+=1;
        }
    }
}
