// Stand-in of the Bukkit API (no registry here serves it): an online player with a 36-slot inventory and
// one open inventory view; the messages sent to it are printed as "[NAME] text".
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

public class Player extends OfflinePlayer implements CommandSender {

    private final String name;
    private final Inventory inventory;
    private final List<String> messages = new ArrayList<>();
    private Inventory openInventory;

    public Player(String name) {
        super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.name = name;
        this.inventory = new Inventory(null, 36, name);
    }

    public String getName() {
        return name;
    }

    public Inventory getInventory() {
        return inventory;
    }

    /**
     * This gives null when nothing is open, whereas Bukkit gives an InventoryView, which is never
     * null and shows the player's own crafting view in that case.
     */
    public Inventory getOpenInventory() {
        return openInventory;
    }

    public List<String> getMessages() {
        return messages;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + message);
    }

    public void openInventory(Inventory inv) {
        closeInventory();
        openInventory = inv;
    }

    public void closeInventory() {
        Inventory view = openInventory;
        if (view != null) {
            openInventory = null;
            Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(view, this));
        }
    }
}
