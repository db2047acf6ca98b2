/*
 * Opens the factory menu for any player who runs the factory command and replies with a message to
 * any other sender.
 */
package matix.core;

import matix.gui.FactoryMenuMain;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class FactoryCommands implements CommandExecutor {

    public static final String COMMAND_FACTORY = "factory";

    public void registerCommands() {
        // getCommand gives null for a command that plugin.yml does not declare, so "factory" must
        // be listed there.
        FactoryPlugin.getInstance().getCommand(COMMAND_FACTORY).setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("Only players can use the factory menu.");
            // Returning true keeps Bukkit from sending the command's usage text.
            return true;
        }
        Player p = (Player) sender;
        new FactoryMenuMain(p).openInventory(p);
        return true;
    }
}
