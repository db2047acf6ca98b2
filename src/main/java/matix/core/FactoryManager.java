/*
 * Keeps the registry of running factories, keyed by button block location, and ticks each one
 * every TICK_TIME server ticks from a synchronous repeating task. It also caches the per-material
 * FactoryItem settings, the power modifier and the money-cost switch read from FactoryConfig.
 * Overlap and per-owner queries are answered by scanning the registry, and purchases of extra
 * factory slots are priced and recorded here. init must run after FactoryConfig is ready because
 * readConfig reads from it.
 */
package matix.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class FactoryManager implements Runnable {
    
    /**
     * The period in server ticks; 20 ticks is one second at the normal server rate.
     */
    public static final int TICK_TIME = 20;
    
    /**
     * A concurrent map, so the scans and run can iterate while factories register or unregister.
     */
    private final ConcurrentHashMap<Location, Factory> runningFactories = new ConcurrentHashMap<>();
    private HashMap<Material, FactoryItem> factoryItemsMap;
    private Double powerModifier = 1.0;
    private boolean moneyCostsEnabled = false;
    private Integer taskId = null;
    
    public void init() {
        // taskId prevents a second repeating task from being scheduled when init is called again.
        // readConfig still runs every time, so calling init again also reloads the settings.
        if (taskId == null) {
            taskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(FactoryPlugin.getInstance(), this, 0l, TICK_TIME);
        }
        readConfig();
    }
    
    public void destroy() {
        if (taskId != null) {
            Bukkit.getScheduler().cancelTask(taskId);
        }
    }

    /**
     * The material must be a key of factoryItemsMap. The returned value is null when that cost or
     * gain is not configured for the material.
     */
    public Double getPowerGainFor(Material m) {
        return factoryItemsMap.get(m).getPowerGain();
    }

    public Double getPowerCostFor(Material m) {
        return factoryItemsMap.get(m).getPowerCost();
    }
    
    public Double getMoneyCostFor(Material m) {
        return factoryItemsMap.get(m).getMoneyCost();
    }

    public HashMap<Material, FactoryItem> getFactoryItemsMap() {
        return factoryItemsMap;
    }

    /**
     * Power blocks are the materials whose item entry defines any power gain, including a zero or
     * negative one.
     */
    public Set<Material> getPowerBlockSet() {
        Set<Material> materials = new HashSet<>();
        for (Entry<Material, FactoryItem> e : factoryItemsMap.entrySet()) {
            if (e.getValue().getPowerGain() != null) {
                materials.add(e.getKey());
            }
        }
        return materials;
    }

    //
    //  FACTORY MANAGMENT
    //
    public synchronized Factory getFactory(Factory f) {
        // Identity is the button location, so two Factory objects for the same button resolve to
        // the same entry.
        return runningFactories.get(f.getButtonBlock().getLocation());
    }

    public synchronized Factory getFactory(Location l) {
        return runningFactories.get(l);
    }

    public synchronized boolean registerFactory(Factory f) {
        if (getFactory(f) != null) {
            // A duplicate registration returns false and leaves the existing factory in place.
            System.out.println("FACTORY ALREADY REGISTERED!");
            return false;
        }
        runningFactories.put(f.getButtonBlock().getLocation(), f);
        return true;
    }

    public synchronized void unregisterFactory(Factory f) {
        runningFactories.remove(f.getButtonBlock().getLocation());
    }

    //
    //  FACTORIES MANAGMENT TASK
    //
    @Override
    public void run() {
        // Runs on the main server thread, calling tick once on each registered factory per period.
        for (Factory f : runningFactories.values()) {
            f.tick();
        }
    }

    private void readConfig() {
        FactoryConfig config = FactoryPlugin.getFactoryConfig();
        powerModifier = config.getFactoryPowerModifier();
        factoryItemsMap = config.readFactoryItemsMap();
        // Money costs apply only when the config enables them and an economy provider was found at
        // startup.
        moneyCostsEnabled = config.getFactoryEconomyEnabled() && FactoryPlugin.getEconomy() != null;
    }
    
    public ArrayList<Factory> getPlayerFactories(UUID uuid) {
        ArrayList<Factory> playerFactories = new ArrayList<>();
        for (Factory f : runningFactories.values()) {
            // compareTo returning 0 means the two UUIDs are equal.
            if (f.getOwnerId().compareTo(uuid) == 0) {
                playerFactories.add(f);
            }
        }
        return playerFactories;
    }
    
    public int getPlayerFactoriesCount(UUID uuid) {
        int i = 0;
        for (Factory f : runningFactories.values()) {
            if (f.getOwnerId().compareTo(uuid) == 0) {
                i++;
            }
        }
        return i;
    }
    
    /**
     * Reports an overlap when a registered factory has the same core block. It also reports one
     * when either power chest block of f is a chest and matches the left or right power chest of
     * any registered factory.
     */
    public boolean colidesChestMode(Factory f) {
        for (Factory f2 : runningFactories.values()) {
            if (f.getCoreBlock().equals(f2.getCoreBlock())) {
                return true;
            }
            if (f.getLeftPowerChestBlock() != null && f.getLeftPowerChestBlock().getType() == Material.CHEST) {
                if (f.getLeftPowerChestBlock().equals(f2.getLeftPowerChestBlock()) 
                        || f.getLeftPowerChestBlock().equals(f2.getRightPowerChestBlock())) {
                    return true;
                }
            }
            if (f.getRightPowerChestBlock() != null && f.getRightPowerChestBlock().getType() == Material.CHEST) {
                if (f.getRightPowerChestBlock().equals(f2.getLeftPowerChestBlock()) 
                        || f.getRightPowerChestBlock().equals(f2.getRightPowerChestBlock())) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Checks f's core block and each of its factory blocks against the core and factory blocks of
     * every registered factory.
     */
    public boolean colides(Factory f) {
        if (colides(f.getCoreBlock())) {
            return true;
        }
        for (FactoryBlock fb : f.getFactoryBlocks()) {
            if (colides(fb.getBlock())) {
                return true;
            }
        }
        return false;
    }
    
    public boolean colides(Block b) {
        for (Factory f2 : runningFactories.values()) {
            if (f2.getCoreBlock().equals(b)) {
                return true;
            }
            for (FactoryBlock fb : f2.getFactoryBlocks()) {
                if (fb.getBlock().equals(b)) {
                    return true;
                }
            }
        }
        return false;
    }

    public ConcurrentHashMap<Location, Factory> getRunningFactories() {
        return runningFactories;
    }

    public Double getPowerModifier() {
        return powerModifier;
    }

    public boolean isMoneyCostsEnabled() {
        return moneyCostsEnabled;
    }
    
    public void saveFactories() {
        // Stored factories are cleared before the registered ones are written, so a factory
        // unregistered since the last save is not kept.
        FactoryPlugin.getDbManager().clearFactories();
        for (Entry<Location, Factory> entry : getRunningFactories().entrySet()) {
            FactoryPlugin.getDbManager().saveFactory(entry.getValue());
        }
    }
    
    public void loadFactories() {
        FactoryPlugin.getDbManager().loadFactories();
    }
    
    public boolean buyAdditionalFactory(Player p) {
        if (FactoryPlugin.getEconomy() != null) {
            // Purchases stop once the bought count reaches the configured limit. The count goes up
            // only when the economy buy succeeds.
            int additional = FactoryPlugin.getFactorySettings().getPlayerAdditionalFactories(p.getUniqueId());
            if (additional < FactoryPlugin.getFactoryConfig().getFactoryBuyLimit()) {
                double cost = getAdditionalFactoryCost(p);
                if (FactoryPlugin.getFactoryEconomy().buy(p, cost)) {
                    FactoryPlugin.getFactorySettings().setPlayerAdditionalFactories(p.getUniqueId(), additional + 1);
                    return true;
                }
            }
        }
        return false;
    }
    
    public double getAdditionalFactoryCost(Player p) {
        int baseCost = FactoryPlugin.getFactoryConfig().getFactoryBaseCost();
        int additional =  FactoryPlugin.getFactorySettings().getPlayerAdditionalFactories(p.getUniqueId());
        double mult = FactoryPlugin.getFactoryConfig().getFactoryCostMultiplier();
        // The cost grows geometrically. For example, a base of 100, a multiplier of 1.5 and 2
        // factories already bought give 100 × 1.5² = 225.
        return baseCost * Math.pow(mult, additional);
    }
}
