// Stand-in for Essentials.
package com.earth2me.essentials;

import java.io.File;

import org.bukkit.plugin.java.JavaPlugin;

public class Essentials extends JavaPlugin {
    private Worth worth;

    public void onEnable() {
        worth = new Worth(new File(getDataFolder(), "worth.yml"));
    }

    public Worth getWorth() {
        return worth;
    }
}
