// Stand-in of the Bukkit API (no registry here serves it): what plugin.yml says of a plug-in.
package org.bukkit.plugin;

import java.util.Set;

public class PluginDescriptionFile {

    private final String name;
    private final String version;
    private final String main;
    private final Set<String> commands;

    public PluginDescriptionFile(String name, String version, String main, Set<String> commands) {
        this.name = name;
        this.version = version;
        this.main = main;
        this.commands = commands;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public Set<String> getCommands() {
        return commands;
    }
}
