// Stand-in of the Bukkit API (no registry here serves it): a configuration with defaults, kept in a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {

    protected final Map<String, Object> defaults = new LinkedHashMap<>();
    protected boolean copyDefaults = false;

    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    public FileConfiguration options() {
        return this;
    }

    /** With true, save() also writes the defaults that have no value. */
    public FileConfiguration copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }

    /**
     * These getters look up the path as one top-level key, so "a.b" finds nothing here, whereas
     * Bukkit follows dotted paths into nested sections.
     */
    public boolean getBoolean(String path, boolean def) {
        Object v = map.get(path);
        return v instanceof Boolean ? (Boolean) v : def;
    }

    public int getInt(String path, int def) {
        Object v = map.get(path);
        return v instanceof Number ? ((Number) v).intValue() : def;
    }

    public double getDouble(String path, double def) {
        Object v = map.get(path);
        return v instanceof Number ? ((Number) v).doubleValue() : def;
    }

    public String getString(String path) {
        Object v = map.containsKey(path) ? map.get(path) : defaults.get(path);
        return v == null ? null : v.toString();
    }

    public MemorySection getConfigurationSection(String path) {
        Object v = map.get(path);
        return v instanceof MemorySection ? (MemorySection) v : null;
    }

    public abstract void save(File file) throws IOException;

    public abstract void load(File file) throws IOException, InvalidConfigurationException;
}
