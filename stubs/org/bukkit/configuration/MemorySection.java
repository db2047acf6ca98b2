// Stand-in of the Bukkit API (no registry here serves it): keys and values of one level of a
// configuration; nested maps are sections of their own.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

public class MemorySection {

    protected final Map<String, Object> map = new LinkedHashMap<>();

    public MemorySection() {
    }

    public MemorySection(Map<?, ?> values) {
        for (Map.Entry<?, ?> e : values.entrySet()) {
            Object v = e.getValue();
            map.put(String.valueOf(e.getKey()), v instanceof Map ? new MemorySection((Map<?, ?>) v) : v);
        }
    }

    public Map<String, Object> getValues(boolean deep) {
        return new LinkedHashMap<>(map);
    }

    /** The values as plain nested maps, for writing. */
    protected static Map<String, Object> toMap(Map<String, Object> values) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            out.put(e.getKey(), v instanceof MemorySection ? toMap(((MemorySection) v).map) : v);
        }
        return out;
    }
}
