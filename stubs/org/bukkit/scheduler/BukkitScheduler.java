// Stand-in of the Bukkit API (no registry here serves it): repeating tasks run by the Server's ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private final Map<Integer, Object[]> tasks = new LinkedHashMap<>();
    private int lastId = 0;
    private long currentTick = 0;

    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        tasks.put(++lastId, new Object[]{plugin, task, currentTick + delay, period});
        return lastId;
    }

    public void cancelTask(int taskId) {
        tasks.remove(taskId);
    }

    public void cancelTasks(Plugin plugin) {
        tasks.values().removeIf(t -> t[0] == plugin);
    }

    /** Runs the tasks that are due at this tick. */
    public void tick() {
        for (Map.Entry<Integer, Object[]> e : new ArrayList<>(tasks.entrySet())) {
            Object[] t = e.getValue();
            if ((Long) t[2] <= currentTick && tasks.containsKey(e.getKey())) {
                t[2] = (Long) t[2] + (Long) t[3];
                ((Runnable) t[1]).run();
            }
        }
        currentTick++;
    }
}
