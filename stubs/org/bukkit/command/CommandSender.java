// Stand-in of the Bukkit API (no registry here serves it): who runs a command.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);
}
