/*
 * Loads options.yml from the plugin's data folder, adds defaults taken from its own getters, then
 * saves and reloads it; it also opens factories.yml as a separate configuration. The getters read
 * options with hard-coded fallbacks, so they work before and after the file holds a key.
 * readFactoryItemsMap turns the factory_items section into a map from Material to FactoryItem.
 */
package matix.core;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class FactoryConfig {

    public static final String SECTION_FACTORY_ITEMS = "factory_items";
    public static final String OPTION_FACTORY_IN_CHEST = "factory_in_chest";
    public static final String OPTION_FACTORY_BLOCK_LIMIT = "factory_block_limit";
    public static final String OPTION_FACTORY_PER_PLAYER_LIMIT = "factory_per_player_limit";
    public static final String OPTION_FACTORY_BASE_POWER = "factory_base_power";
    public static final String OPTION_FACTORY_POWER_MODIFIER = "factory_power_modifier";

    public static final String OPTION_FACTORY_ENABLE_ECONOMY = "factory_economy_enabled";
    public static final String OPTION_FACTORY_COST = "factory_base_cost";
    public static final String OPTION_FACTORY_COST_MULTIPLIER = "factory_cost_multipler";
    public static final String OPTION_FACTORY_BUY_LIMIT = "factory_buy_limit";

    public static final String OPTION_FACTORIES_MAP = "factories";
    public static final String KEY_FACTORIES_LOCATION = "location";
    public static final String KEY_FACTORIES_OWNER_UUID = "owner_uuid";
    public static final String KEY_FACTORIES_POWER = "power";
    public static final String KEY_FACTORIES_PRODUCTION = "production";

    /**
     * The key text is spelled exactly as stored in the file, so changing it would stop existing
     * values from being read.
     */
    public static final String OPTION_ADDITIONAL_FACTORIES = "additonal_factories";

    private FileConfiguration config = null;
    private File configFile = null;

    private FileConfiguration factoryConfig = null;
    private File factoryFile = null;

    /**
     *
     * @throws IOException
     * @throws FileNotFoundException
     * @throws InvalidConfigurationException
     *
     */
    public void init() throws IOException, FileNotFoundException, InvalidConfigurationException {
        configFile = new File(FactoryPlugin.getInstance().getDataFolder(), "options.yml");
        config = YamlConfiguration.loadConfiguration(configFile);

        // The getters already read the loaded file, so each default equals the file's value when
        // present and the getter's fallback otherwise, e.g. factory_block_limit is 50 when the key
        // is missing.
        config.addDefault(OPTION_FACTORY_IN_CHEST, getFactoryInChest());
        config.addDefault(OPTION_FACTORY_BLOCK_LIMIT, getFactoryBlockLimit());
        config.addDefault(OPTION_FACTORY_PER_PLAYER_LIMIT, getFactoryPerPlayerLimit());

        config.addDefault(OPTION_FACTORY_ENABLE_ECONOMY, getFactoryEconomyEnabled());
        config.addDefault(OPTION_FACTORY_COST, getFactoryBaseCost());
        config.addDefault(OPTION_FACTORY_COST_MULTIPLIER, getFactoryCostMultiplier());
        config.addDefault(OPTION_FACTORY_BUY_LIMIT, getFactoryBuyLimit());

        config.addDefault(OPTION_FACTORY_BASE_POWER, getFactoryBasePower());
        config.addDefault(OPTION_FACTORY_POWER_MODIFIER, getFactoryPowerModifier());

        config.addDefault(SECTION_FACTORY_ITEMS, getDefaultItemsMap());

        // With copyDefaults on, saving writes every missing key and the default items section into
        // options.yml; the reload then reads back the completed file.
        config.options().copyDefaults(true);

        config.save(configFile);
        config.load(configFile);

        // Opened separately from options.yml and receives no defaults here.
        factoryFile = new File(FactoryPlugin.getInstance().getDataFolder(), "factories.yml");
        factoryConfig = YamlConfiguration.loadConfiguration(factoryFile);
    }

    /**
     *
     * @return main config
     */
    public FileConfiguration getConfig() {
        return config;
    }

    /**
     *
     * @return boolean value
     */
    public boolean getFactoryInChest() {
        return config.getBoolean(OPTION_FACTORY_IN_CHEST, true);
    }

    /**
     *
     * @return integer
     */
    public Integer getFactoryBasePower() {
        return config.getInt(OPTION_FACTORY_BASE_POWER, 5);
    }

    /**
     *
     * @return integer
     */
    public Integer getFactoryBlockLimit() {
        return config.getInt(OPTION_FACTORY_BLOCK_LIMIT, 50);
    }

    /**
     *
     * @return integer
     */
    public Integer getFactoryPerPlayerLimit() {
        return config.getInt(OPTION_FACTORY_PER_PLAYER_LIMIT, 1);
    }

    /**
     *
     * @return boolean value
     */
    public Boolean getFactoryEconomyEnabled() {
        return config.getBoolean(OPTION_FACTORY_ENABLE_ECONOMY, false);
    }

    /**
     *
     * @return double
     */
    public Double getFactoryPowerModifier() {
        return config.getDouble(OPTION_FACTORY_POWER_MODIFIER, 0.5);
    }

    /**
     *
     * @return integer
     */
    public Integer getFactoryBaseCost() {
        return config.getInt(OPTION_FACTORY_COST, 10000);
    }

    /**
     *
     * @return double
     */
    public Double getFactoryCostMultiplier() {
        return config.getDouble(OPTION_FACTORY_COST_MULTIPLIER, 10.0);
    }

    /**
     *
     * @return integer
     */
    public Integer getFactoryBuyLimit() {
        return config.getInt(OPTION_FACTORY_BUY_LIMIT, 2);
    }

    /**
     * Default items keyed by Material name. Each entry is a serialized FactoryItem, so it is
     * stored as a nested section. Blocks carry only the second value and plain items the first,
     * with emerald and diamond also given a third.
     */
    private HashMap<String, Object> getDefaultItemsMap() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        
        map.put(Material.EMERALD_BLOCK.toString(), (new FactoryItem(null, 20.0, null)).serialize());
        map.put(Material.DIAMOND_BLOCK.toString(), (new FactoryItem(null, 10.0, null)).serialize());
        map.put(Material.GOLD_BLOCK.toString(), (new FactoryItem(null, 2.5, null)).serialize());
        map.put(Material.IRON_BLOCK.toString(), (new FactoryItem(null, 0.5, null)).serialize());
        
        map.put(Material.EMERALD.toString(), (new FactoryItem(80000.0, null, 5000.0)).serialize());
        map.put(Material.DIAMOND.toString(), (new FactoryItem(40000.0, null, 1000.0)).serialize());

        map.put(Material.DIRT.toString(), (new FactoryItem(600.0, null, null)).serialize());
        map.put(Material.COBBLESTONE.toString(), (new FactoryItem(900.0, null, null)).serialize());
        map.put(Material.SAND.toString(), (new FactoryItem(600.0, null, null)).serialize());

        map.put(Material.COAL.toString(), (new FactoryItem(3000.0, null, null)).serialize());
        map.put(Material.IRON_INGOT.toString(), (new FactoryItem(6000.0, null, null)).serialize());
        map.put(Material.GOLD_INGOT.toString(), (new FactoryItem(12000.0, null, null)).serialize());

        map.put(Material.LAPIS_BLOCK.toString(), (new FactoryItem(12000.0, null, null)).serialize());
        map.put(Material.REDSTONE_BLOCK.toString(), (new FactoryItem(12000.0, null, null)).serialize());

        map.put(Material.GLASS.toString(), (new FactoryItem(1200.0, null, null)).serialize());
        map.put(Material.QUARTZ.toString(), (new FactoryItem(2400.0, null, null)).serialize());

        map.put(Material.WOOD.toString(), (new FactoryItem(600.0, null, null)).serialize());
        map.put(Material.LOG.toString(), (new FactoryItem(2400.0, null, null)).serialize());
        map.put(Material.STONE.toString(), (new FactoryItem(1200.0, null, null)).serialize());

        return map;
    }

    /**
     *
     * @return map containing items
     */
    public HashMap<Material, FactoryItem> readFactoryItemsMap() {

        HashMap<Material, FactoryItem> itemsMap = new HashMap<Material, FactoryItem>();

        // Depends on init having copied the default section; each entry's value is cast to
        // MemorySection, so every entry in factory_items must be a nested section.
        Map<String, Object> map = config.getConfigurationSection(SECTION_FACTORY_ITEMS).getValues(false);
        for (String key : map.keySet()) {

            // Names must match a Material constant exactly, e.g. "IRON_INGOT". The FactoryItem is
            // still built for an unmatched name, but that entry is only reported to standard
            // output and left out of the map.
            Material m = Material.getMaterial(key);
            MemorySection memorySection = (MemorySection) map.get(key);
            FactoryItem fi = new FactoryItem(memorySection.getValues(false));

            if (m != null) {

                itemsMap.put(m, fi);
            } else {
                System.out.println("Config error in '" + SECTION_FACTORY_ITEMS + "' material = " + key);
            }
        }
        return itemsMap;

    }
}
