/*
 * Charges a player through the plugin's economy. It messages the player and returns false when no
 * economy is present, when the balance is below the cost, or when the withdrawal fails, and
 * returns true only after a successful withdrawal.
 */
package matix.core;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class FactoryEconomy {

    
    public boolean buy(Player p, double cost) {
        if (FactoryPlugin.getEconomy() == null) {
            FactoryPlugin.sendMessage(p, "No economy plugin");
            return false;
        }
        OfflinePlayer op = Bukkit.getOfflinePlayer(p.getUniqueId());
        double balance = FactoryPlugin.getEconomy().getBalance(op);
        // A balance exactly equal to the cost is accepted.
        if (balance < cost) {
            FactoryPlugin.sendMessage(p, "Not enough money");
            return false;
        }

        EconomyResponse eresp = FactoryPlugin.getEconomy().withdrawPlayer(op, cost);
        if (!eresp.transactionSuccess()) {
            FactoryPlugin.sendMessage(p, "Transaction failed");
            return false;
        }
        
        return true;
    }
    

}
