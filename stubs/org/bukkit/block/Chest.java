// Stand-in of the Bukkit API (no registry here serves it): the 27-slot inventory of a CHEST.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public class Chest extends BlockState {

    public Chest(Block block) {
        super(block);
    }

    public Inventory getBlockInventory() {
        return block.inventory;
    }
}
