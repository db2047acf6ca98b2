// Stand-in of the Bukkit API (no registry here serves it): a holder of @EventHandler methods.
package org.bukkit.event;

public interface Listener {
}
