/*
 * Persists factories and per-player settings in SQL tables through the injected DBConnector.
 * Writes are built as SQL strings and sent with db.query(sql). Reads pass a RowRunner to db.query,
 * whose consume callback handles one ResultSet row and adds to a local StringBuilder, map or new
 * Factory objects. Factories are stored as a serialized button location, owner UUID, power and a
 * comma-joined list of material names, and are rebuilt from those columns on load.
 */
package matix.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import matix.core.Factory;
import matix.core.FactorySettings;
import matix.core.FactoryUtils;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class DBManager {

    private final DBConnector db;

    public DBManager(DBConnector db) {
        this.db = db;
    }

    public void clearFactories() {
        String sql = "DELETE FROM factories;";
        db.query(sql);
    }

    public void saveFactory(Factory f) {
        // Joins the material names of the production items with commas and no spaces, e.g.
        // IRON_INGOT and COAL give "IRON_INGOT,COAL"; an empty production list gives "".
        String productionList = "";
        for (ItemStack is : f.getProductionItems()) {
            if (!productionList.isEmpty()) {
                productionList += ",";
            }
            productionList += is.getType().toString();
        }
        String location = FactoryUtils.serializeLocation(f.getButtonBlock().getLocation());
        // With INSERT OR IGNORE, a row that would break a table constraint is skipped instead of
        // replacing the stored row, so an existing entry keeps its old power and production.
        String sql = "INSERT OR IGNORE INTO factories(location, owner_uuid, power, production)"
                + "VALUES('" + location + "'," + "'" + f.getOwnerId().toString() + "',"
                + f.getCurrentPower() + ",'" + productionList + "');";
        db.query(sql);
    }

    public void loadFactories() {
        System.out.println("LOAD FACTORIES");
        String sql = "SELECT location, owner_uuid, power, production FROM factories;";
        // Each row builds a new Factory and calls init on it; no list of the loaded factories is
        // kept or returned here.
        db.query(sql, new RowRunner() {

            @Override
            public void consume(ResultSet rs) {
                try {
                    Location l = FactoryUtils.deserializeLocation(rs.getString("location"));
                    UUID uuid = UUID.fromString(rs.getString("owner_uuid"));
                    // getDouble returns 0 for an SQL NULL power column.
                    Double power = rs.getDouble("power");
                    String productionList = rs.getString("production");
                    ArrayList<Material> list = new ArrayList<>();
                    // A null or empty production column gives an empty list, and names that
                    // Material.getMaterial does not know are dropped, so "IRON_INGOT,BOGUS" loads
                    // as just IRON_INGOT.
                    if (productionList != null && !productionList.isEmpty()) {
                        String[] split = productionList.split(",");
                        for (String s : split) {
                            Material m = Material.getMaterial(s);
                            if (m != null) {
                                list.add(m);
                            }
                        }
                    }
                    // Power is set after construction and before init, so init runs with the
                    // stored power.
                    Factory f = new Factory(l.getBlock(), uuid, list);
                    f.setCurrentPower(power);
                    f.init();
                } catch (SQLException ex) {
                    Logger.getLogger(DBManager.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });
    }

    public void saveSetting(FactorySettings.Setting setting, UUID playerUUID, String value) {
        // Two-step upsert: the insert creates the (setting, player) row only if it is missing,
        // then the update writes the value whether the row is new or old.
        String sql = "INSERT OR IGNORE INTO settings(setting, player_uuid)"
                + "VALUES('" + setting.name() + "','" + playerUUID.toString() + "');";
        db.query(sql);
        // single quotes are doubled so the value stays inside its SQL literal
        sql = "UPDATE settings SET value = '" + String.valueOf(value).replace("'", "''") + "'"
                + " WHERE setting = '" + setting.name()
                + "' AND player_uuid = '" + playerUUID.toString() + "';";
        db.query(sql);
    }

    public String getSetting(FactorySettings.Setting setting, UUID playerUUID) {
        String sql = "SELECT value FROM settings "
                + " WHERE setting = '" + setting.name()
                + "' AND player_uuid = '" + playerUUID.toString() + "';";
        // Every returned row's value is appended, so no row yields "", and a NULL value column
        // yields "null" because StringBuilder appends null as that text.
        StringBuilder sb = new StringBuilder();
        db.query(sql, new RowRunner() {

            @Override
            public void consume(ResultSet rs) {
                try {
                    sb.append(rs.getString("value"));
                } catch (SQLException ex) {
                    Logger.getLogger(DBManager.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });
        return sb.toString();
    }

    public HashMap<FactorySettings.Setting, String> getPlayerSettings(UUID playerUUID) {
        String sql = "SELECT setting, value FROM settings "
                + " WHERE player_uuid = '" + playerUUID.toString() + "';";
        final HashMap<FactorySettings.Setting, String> settings = new HashMap<>();

        db.query(sql, new RowRunner() {
            @Override
            public void consume(ResultSet rs) {
                try {
                    // Setting.valueOf throws IllegalArgumentException for a name that is not a
                    // Setting constant; if one setting has more than one row, the later row
                    // overwrites the earlier in the map.
                    settings.put(FactorySettings.Setting.valueOf(rs.getString("setting")), rs.getString("value"));
                } catch (SQLException ex) {
                    Logger.getLogger(DBManager.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });
        return settings;
    }

}
