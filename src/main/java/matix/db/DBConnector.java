/*
 * Keeps one SQLite connection to factories.db in the plug-in's data folder. init opens it and
 * creates the factories and settings tables if they are absent, and query then runs SQL on it
 * until close. init must come first, since query and close use the connection it sets. Every
 * SQLException is logged, not thrown, so a caller gets no exception when a statement fails.
 */
package matix.db;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

import matix.core.FactoryPlugin;

public class DBConnector {

    public static final String DB_FILE = "factories.db";

    private Connection connection;

    public void init() {
        File folder = FactoryPlugin.getInstance().getDataFolder();
        // The folder is made first because the SQLite driver creates the database file but not a
        // missing parent folder.
        folder.mkdirs();
        try {
            connection = DriverManager.getConnection("jdbc:sqlite:" + new File(folder, DB_FILE).getPath());
        } catch (SQLException ex) {
            Logger.getLogger(DBConnector.class.getName()).log(Level.SEVERE, null, ex);
            return;
        }
        // UNIQUE on location keeps one row per factory location, and the settings table keeps one
        // value for each setting and player pair.
        query("CREATE TABLE IF NOT EXISTS factories(location TEXT UNIQUE, owner_uuid TEXT, power REAL, production TEXT);");
        query("CREATE TABLE IF NOT EXISTS settings(setting TEXT, player_uuid TEXT, value TEXT, UNIQUE(setting, player_uuid));");
    }

    public void close() {
        try {
            connection.close();
        } catch (SQLException ex) {
            Logger.getLogger(DBConnector.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void query(String sql) {
        try (Statement st = connection.createStatement()) {
            st.execute(sql);
        } catch (SQLException ex) {
            Logger.getLogger(DBConnector.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * runner is called once per row, with the ResultSet already moved to that row. The set is
     * closed after the loop, so the runner must copy out whatever it needs.
     */
    public void query(String sql, RowRunner runner) {
        try (Statement st = connection.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            while (rs.next()) {
                runner.consume(rs);
            }
        } catch (SQLException ex) {
            Logger.getLogger(DBConnector.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
