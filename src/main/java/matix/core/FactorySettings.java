/*
 * Caches per-player settings in memory, keyed by UUID string, loading a player's map from the
 * database on first access. Each change is written to the database before the cache is updated.
 * The only setting is how many extra factories a player has bought, stored as a decimal string.
 */
package matix.core;

import java.util.HashMap;
import java.util.UUID;

public class FactorySettings {
    
    public enum Setting {
        ADDITIONAL_FACTORIES;
    }
    
    private final HashMap<String, HashMap<Setting, String>> settingsMap = new HashMap<>();

    private HashMap<Setting, String> getPlayerSettings(UUID playerUUID) {
        String uuid = playerUUID.toString();
        // The first access for a player reads from the database, and later reads use the cached
        // map.
        if (!settingsMap.containsKey(uuid)) {
            settingsMap.put(uuid, FactoryPlugin.getDbManager().getPlayerSettings(playerUUID));
        }
        return settingsMap.get(uuid);
    }
    
    private String getSetting(UUID playerUUID, Setting setting) {
        return getPlayerSettings(playerUUID).get(setting);
    }
    
    private void saveSetting(UUID playerUUID, Setting setting, String value) {
        FactoryPlugin.getDbManager().saveSetting(setting, playerUUID, value);
        getPlayerSettings(playerUUID).put(setting, value);
    }
    
    //
    // ADDITIONAL FACTORIES SETTINGS
    //
    public int getPlayerAdditionalFactories(UUID playerUUID) {
        String s = getSetting(playerUUID, Setting.ADDITIONAL_FACTORIES);
        // A missing or empty stored value counts as zero extra factories.
        if (s == null || s.isEmpty()) {
            return 0;
        }
        return Integer.parseInt(s);
    }
    
    public void setPlayerAdditionalFactories(UUID playerUUID, int val) {
        saveSetting(playerUUID, Setting.ADDITIONAL_FACTORIES, val+"");
    }
    
}
