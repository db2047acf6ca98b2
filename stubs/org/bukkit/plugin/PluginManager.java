// Stand-in of the Bukkit API (no registry here serves it): the enabled plug-ins and their listeners;
// an event goes to each @EventHandler method whose parameter type it is.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {

    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Object[]> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method m : listener.getClass().getMethods()) {
            if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes().length == 1) {
                handlers.add(new Object[]{plugin, listener, m});
            }
        }
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void enablePlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    public void disablePlugin(Plugin plugin) {
        plugins.remove(plugin.getName());
        handlers.removeIf(h -> h[0] == plugin);
    }

    /**
     * Handlers run in the order they were registered, and EventPriority and ignoreCancelled are
     * not applied.
     */
    public void callEvent(Object event) {
        for (Object[] h : new ArrayList<>(handlers)) {
            Method m = (Method) h[2];
            if (m.getParameterTypes()[0].isInstance(event)) {
                try {
                    m.invoke(h[1], event);
                } catch (InvocationTargetException ex) {
                    // A handler's exception stops the event and reaches the caller here, whereas
                    // Bukkit logs it and goes on to the remaining handlers.
                    throw new RuntimeException(ex.getCause());
                } catch (IllegalAccessException ex) {
                    throw new IllegalStateException(ex);
                }
            }
        }
    }
}
