// Stand-in of the Bukkit API (no registry here serves it): a plug-in by name.
package org.bukkit.plugin;

public interface Plugin {

    String getName();
}
