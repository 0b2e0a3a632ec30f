// Стенд-ин Paper API (stubs/).
package org.bukkit;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public interface Server {
    PluginManager getPluginManager();
    ServicesManager getServicesManager();
    Player getPlayerExact(String name);
    int broadcast(Component message);
}
