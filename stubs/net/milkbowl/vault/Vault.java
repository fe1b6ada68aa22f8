// Stand-in for Vault: registers an economy and permission groups.
package net.milkbowl.vault;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin {
    public void onEnable() {
        getServer().getServicesManager().register(Economy.class, new Economy());
        getServer().getServicesManager().register(Permission.class, new Permission());
    }
}
