// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {
    protected FileConfiguration() {
        super(new LinkedHashMap<String, Object>());
    }

    /**
     * Bukkit's load also throws InvalidConfigurationException, but this declares only IOException.
     */
    public abstract void load(File file) throws IOException;

    public abstract void save(File file) throws IOException;
}
