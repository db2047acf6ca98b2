// Stand-in of the Vault plug-in (no registry here serves Vault): registers its in-memory Economy while enabled.
package net.milkbowl.vault;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin {

    private final Economy economy = new Economy();

    @Override
    public void onEnable() {
        getServer().getServicesManager().register(Economy.class, economy, this);
    }
}
