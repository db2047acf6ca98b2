// Stand-in of a Minecraft server running Bukkit plug-ins (no registry here serves one): one world named
// "world", players by name, the Vault stand-in and the plug-in that plugin.yml names, their events,
// commands and 20-tick-a-second tasks. The Console drives it.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.milkbowl.vault.Vault;

import org.bukkit.block.Block;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final World world = new World("world");
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final List<JavaPlugin> plugins = new ArrayList<>();

    /** Loads the Vault stand-in, then the plug-in of plugin.yml; their data folders are under root/plugins. */
    public Server(File root) throws Exception {
        Bukkit.server = this;
        load(new Vault(), new PluginDescriptionFile("Vault", "stand-in", Vault.class.getName(),
                Collections.<String>emptySet()), root);
        Map<String, Object> yml;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            yml = new Yaml().load(in);
        }
        Map<?, ?> commands = (Map<?, ?>) yml.get("commands");
        Set<String> names = new HashSet<>();
        if (commands != null) {
            for (Object name : commands.keySet()) {
                names.add(name.toString());
            }
        }
        PluginDescriptionFile description = new PluginDescriptionFile(String.valueOf(yml.get("name")),
                String.valueOf(yml.get("version")), String.valueOf(yml.get("main")), names);
        load((JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance(), description, root);
    }

    private void load(JavaPlugin plugin, PluginDescriptionFile description, File root) {
        plugin.init(this, description, new File(new File(root, "plugins"), description.getName()));
        plugins.add(plugin);
    }

    public void enable() {
        for (JavaPlugin plugin : plugins) {
            pluginManager.enablePlugin(plugin);
            plugin.onEnable();
        }
    }

    /** Disables the plug-ins, last first, cancelling their tasks and dropping their listeners and services. */
    public void disable() {
        for (int i = plugins.size() - 1; i >= 0; i--) {
            JavaPlugin plugin = plugins.get(i);
            plugin.onDisable();
            scheduler.cancelTasks(plugin);
            pluginManager.disablePlugin(plugin);
            servicesManager.unregisterAll(plugin);
        }
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    /** The player of that name; a player joins when first named. */
    public Player getPlayer(String name) {
        Player p = players.get(name);
        if (p == null) {
            p = new Player(name);
            players.put(name, p);
        }
        return p;
    }

    public Player getPlayer(UUID id) {
        for (Player p : players.values()) {
            if (p.getUniqueId().equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** A right-click on a block. */
    public void click(Player player, Block block) {
        pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block));
    }

    /** A click on a slot of the open view (top) or of the player's own inventory. */
    public void clickSlot(Player player, boolean top, int slot) {
        Inventory view = player.getOpenInventory();
        if (view == null) {
            throw new IllegalStateException(player.getName() + " has no inventory open");
        }
        Inventory clicked = top ? view : player.getInventory();
        ItemStack item = clicked.getItem(slot);
        InventoryAction action = item != null ? InventoryAction.PICKUP_ALL : InventoryAction.NOTHING;
        pluginManager.callEvent(new InventoryClickEvent(view, clicked, slot, action, item, player));
    }

    /** A player's command, given to the executor of the plug-in that declares it. */
    public void command(Player player, String label, String[] args) {
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(label);
            if (command != null && command.getExecutor() != null) {
                command.getExecutor().onCommand(player, command, label, args);
                return;
            }
        }
        player.sendMessage("Unknown command: " + label);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }
}
