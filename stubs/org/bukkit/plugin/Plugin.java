// Stand-in for the Bukkit API.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;

/**
 * Bukkit's Plugin interface declares many more methods.
 */
public interface Plugin {
    PluginDescriptionFile getDescription();

    Server getServer();

    File getDataFolder();

    Logger getLogger();

    void saveResource(String path, boolean replace);

    void onEnable();

    void onDisable();
}
