// Stand-in of the Bukkit API (no registry here serves it): a FileConfiguration read and written as YAML
// by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try {
                config.load(file);
            } catch (IOException | InvalidConfigurationException ex) {
                Logger.getLogger(YamlConfiguration.class.getName()).log(Level.SEVERE, "Cannot load " + file, ex);
            }
        }
        return config;
    }

    @Override
    public void save(File file) throws IOException {
        Map<String, Object> values = toMap(map);
        if (copyDefaults) {
            for (Map.Entry<String, Object> e : defaults.entrySet()) {
                if (!values.containsKey(e.getKey())) {
                    values.put(e.getKey(), e.getValue());
                }
            }
        }
        File folder = file.getAbsoluteFile().getParentFile();
        folder.mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer out = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(values, out);
        }
    }

    @Override
    public void load(File file) throws IOException, InvalidConfigurationException {
        map.clear();
        try (Reader in = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            Object data = new Yaml().load(in);
            if (data instanceof Map) {
                map.putAll(new MemorySection((Map<?, ?>) data).getValues(false));
            } else if (data != null) {
                throw new InvalidConfigurationException(new YAMLException("not a map of keys: " + file));
            }
        } catch (YAMLException ex) {
            throw new InvalidConfigurationException(ex);
        }
    }
}
