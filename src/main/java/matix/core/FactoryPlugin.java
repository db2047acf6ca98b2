/*
 * The plugin entry point, which builds each subsystem once in onEnable and exposes it through a
 * static getter. Order matters during startup. The database comes first because settings and
 * factory loading read from it. The economy is looked up before FactoryManager reads the
 * money-cost switch. Config and language are loaded before the manager, whose init reads the
 * config. onDisable saves the running factories before closing the database connection. Chat
 * output goes through sendMessage, which adds the plugin name and resolves enum values to texts
 * from the language file.
 */
package matix.core;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import matix.db.DBConnector;
import matix.db.DBManager;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class FactoryPlugin extends JavaPlugin {

    private static FactoryPlugin instance;
    private static FactoryEventsListener factoryEventsListener;
    private static FactoryConfig factoryConfig;
    private static FactoryLang factoryLang;
    private static FactoryManager factoryManger;
    private static FactoryCommands factoryCommands;
    private static Economy economy;
    private static DBConnector dbConnector;
    private static DBManager dbManager;
    private static FactorySettings factorySettings;
    private static FactoryEconomy factoryEconomy;

    @Override
    public void onEnable() {
        instance = this;
        
        dbConnector = new DBConnector();
        dbConnector.init();
        dbManager = new DBManager(dbConnector);
        
        factorySettings = new FactorySettings();
        
        //initialize economy
        checkEconomyPlugin();
        // economy stays null when Vault or an economy provider is absent, and callers test
        // getEconomy for null.
        if (economy != null) {
            log("Economy plugin found!");
        } else {
            log("Economy plugin not found!");
        }
        factoryEconomy = new FactoryEconomy();
        
        // initialize player commands
        factoryCommands = new FactoryCommands();
        factoryCommands.registerCommands();  
        
        // Initialize and register events listener
        factoryEventsListener = new FactoryEventsListener();
        getServer().getPluginManager().registerEvents(factoryEventsListener, this);
        
        // Initialize and read configuration
        factoryConfig = new FactoryConfig();
        try {
            factoryConfig.init();
        } catch (IOException | InvalidConfigurationException ex) {
            // A config error is logged, and startup carries on with whatever the config holds.
            Logger.getLogger(FactoryPlugin.class.getName()).log(Level.SEVERE, null, ex);
        }
        
		// Initialize and read language config
        factoryLang = new FactoryLang();
        try {
            factoryLang.init();
        } catch (IOException ex) {
            Logger.getLogger(FactoryPlugin.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        // initialize factory manager
        factoryManger = new FactoryManager();
        factoryManger.init();
        factoryManger.loadFactories();
    }

    @Override
    public void onDisable() {
        // Saving must come before close because it writes through the database manager.
        factoryManger.saveFactories();
        dbConnector.close();
    }
    
    public static FactoryManager getFactoryManger() {
        return factoryManger;
    }

    public static FactoryConfig getFactoryConfig() {
        return factoryConfig;
    }

    public static void sendMessage(Player p, FactoryLang.FactoryMessage msg) {
        // Message text is looked up by the constant's name() in the language config.
        sendMessage(p, factoryLang.getLangConfig().getString(msg.name()));
    }

    public static void sendMessage(Player p, Factory.FactoryState state) {
        sendMessage(p, factoryLang.getLangConfig().getString(state.name()));
    }
    
    public static void sendMessage(Player p, String msg) {
        // The § codes are Minecraft colour codes: dark green brackets, a gold plugin name and aqua
        // message text.
        p.sendMessage("§2[§6" + getInstance().getName() + "§2]§b " + msg);
    }

    private void checkEconomyPlugin() {
        // The economy is looked up only when a plugin named Vault is installed. The provider comes
        // from Bukkit's services manager.
        if (getServer().getPluginManager().getPlugin("Vault") != null) {
            RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
            if (rsp != null) {
                economy = rsp.getProvider();
            }
        }
    }
    
    public static void log(String msg) {
        Logger.getLogger(FactoryPlugin.class.getName()).log(Level.INFO, "[mcFactories] {0}", msg);
    }

    public static Economy getEconomy() {
        return economy;
    }

    public static FactoryPlugin getInstance() {
        return instance;
    }

    public static DBManager getDbManager() {
        return dbManager;
    }

    public static FactorySettings getFactorySettings() {
        return factorySettings;
    }

    public static FactoryEconomy getFactoryEconomy() {
        return factoryEconomy;
    }
}
