/*
 * Routes Bukkit player and inventory events into the factory code. A right-click on a stone button
 * with a wall sign directly above it, whose first line matches Factory.SIGN_TEXT ignoring case,
 * builds a Factory for that button and the clicking player. It then acts on the state that init
 * returns: announce the start, open the production chooser, let the owner stop an existing
 * factory, or report the state's message. Inventory clicks and closes go to the FactoryMenu or
 * FactoryInventory that holds the inventory, and those classes do the work.
 */
package matix.core;

import matix.core.Factory.FactoryState;
import matix.gui.FactoryMenu;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.InventoryHolder;

public class FactoryEventsListener implements Listener {

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player p = event.getPlayer();
        // check factory sign click action
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            Block b = event.getClickedBlock();
            // Only the button counts as the click target, and the sign is found relative to it, so
            // clicking the sign itself does nothing.
            if (b.getType() != Material.STONE_BUTTON) {
                return;
            }
            Block b2 = b.getRelative(BlockFace.UP);
            if (b2.getType() != Material.WALL_SIGN) {
                return;
            }
            Sign s = (Sign) b2.getState();
            if (!s.getLine(0).equalsIgnoreCase(Factory.SIGN_TEXT)) {
                return;
            }
            // A new Factory is built on every qualifying click, and init decides whether it
            // starts, already exists or is invalid.
            Factory factory = new Factory(b, p.getUniqueId());
            FactoryState initState = factory.init();
            if (initState == FactoryState.FACTORY_WORKING) {
                FactoryPlugin.sendMessage(p, FactoryLang.FactoryMessage.FACTORY_START_MSG);
            } else if (initState == FactoryState.NO_PRODUCTION_POINTER_ITEMS) {
                factory.openInventory(p);
            } else if (initState == FactoryState.FACTORY_EXISTS) {
                // The new object only serves as a probe here. The registered instance is fetched
                // by button location because that instance is the one being ticked, so it is the
                // one that must be stopped.
                Factory f = FactoryPlugin.getFactoryManger().getFactory(factory);
                // Only the registered owner, matched by UUID, may stop the factory; anyone else
                // gets a message and the factory keeps running.
                if (f.getOwnerId().compareTo(p.getUniqueId()) != 0) {
                    FactoryPlugin.sendMessage(p, FactoryLang.FactoryMessage.NOT_FACTORY_OWNER);
                    return;
                }
                f.stop();
                FactoryPlugin.sendMessage(p, FactoryLang.FactoryMessage.FACTORY_STOP_MSG);
            } else {
                // Every other state, such as a missing chest or an exceeded limit, is shown
                // through its language entry, which is keyed by the state name.
                FactoryPlugin.sendMessage(p, initState);
            }
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent evt) {
        InventoryHolder ih = evt.getInventory().getHolder();
        if (ih != null) {
            if (ih instanceof FactoryMenu) {
                FactoryMenu fm = (FactoryMenu) ih;
                fm.clickActionEvent(evt);
            } else if (ih instanceof FactoryInventory) {
                FactoryInventory fi = (FactoryInventory)ih;
                fi.clickActionEvent(evt);
            }
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent evt) {
        InventoryHolder ih = evt.getInventory().getHolder();
        if (ih != null) {
            if (ih instanceof FactoryInventory) {
                FactoryInventory fi = (FactoryInventory) ih;
                fi.closeActionEvent(evt);
            }
        }
    }

}
