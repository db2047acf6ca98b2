// Stand-in of the Bukkit API (no registry here serves it): a service and the plug-in that registered it.
package org.bukkit.plugin;

public class RegisteredServiceProvider<T> {

    private final T provider;
    final Plugin plugin;

    public RegisteredServiceProvider(T provider, Plugin plugin) {
        this.provider = provider;
        this.plugin = plugin;
    }

    public T getProvider() {
        return provider;
    }
}
