/*
 * Acts as the plugin entry point and holds static handles to the plugin instance, Essentials, the
 * Vault economy and permission providers, and the SettingsManager, which other classes reach
 * through static getters. onEnable must store the instance before anything else, because
 * SettingsManager and the command classes call getInstance. It then registers the sign listener
 * and both command executors. sellAllItems walks the player's storage slots, prices each stack
 * through the settings, clears what it sells and deposits the total through the economy.
 */
package me.dalnorel.plugin;

import com.earth2me.essentials.Essentials;

import net.md_5.bungee.api.ChatColor;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class SellAll extends JavaPlugin {
    private static Plugin main;
    private static Essentials ess;
    private static Economy econ;
    private static Permission perms;
    private static SettingsManager settings;
    private SignListener sl;

    public static Plugin getInstance() {
        return main;
    }

    public void onEnable() {
        // Assigned first because the SettingsManager constructor below reads getInstance().
        main = this;
        // Without an economy, none of the later steps run: the settings, the listener and both
        // commands stay unset.
        if (!setupEconomy()) {
            getServer().getConsoleSender().sendMessage(String.format(ChatColor.RED + "[%s] Disabled.  Economy plugin not found!", getDescription().getName()));
            return;
        }
        setupPermissions();
        sl = new SignListener();

        // The constructor loads both YAML files at once and can throw IllegalStateException.
        // reloadConfig then refreshes JavaPlugin's own config object, which is separate from the
        // one SettingsManager reads.
        settings = new SettingsManager();
        reloadConfig();

        getServer().getPluginManager().registerEvents(sl, this);
        getCommand("sellalladmin").setExecutor(new CommandSAAListener());
        getCommand("sellall").setExecutor(new CommandSAListener());
    }

    public void onDisable() {
        HandlerList.unregisterAll(sl);
    }

    /**
     * Returns true only when Vault is present, an Economy service is registered, and either that
     * provider or Essentials is non-null. ess is set first whatever the result, and it is null
     * when Essentials isn't loaded.
     */
    private boolean setupEconomy() {
        ess = (Essentials)Bukkit.getPluginManager().getPlugin("Essentials");

        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }

        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }

        econ = rsp.getProvider();
        if (econ == null && ess == null) {
            return false;
        }

        return true;
    }

    /**
     * onEnable ignores the result; perms stays null when no Vault permission service is
     * registered, and getPermission then returns null.
     */
    private boolean setupPermissions() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }

        RegisteredServiceProvider<Permission> rsp = getServer().getServicesManager().getRegistration(Permission.class);
        if (rsp == null) {
            return false;
        }

        perms = rsp.getProvider();
        if (perms != null) {
            return true;
        }
        return false;
    }

    public void setupConfig(CommandSender sender) {
        settings.loadConfiguration(sender);
    }

    /**
     * totalIncome starts at -1 to mean "nothing sold", which keeps it apart from the case where
     * only items worth zero were sold. Slots 0–35 are the hotbar and main storage, so armour and
     * off-hand slots are left alone.
     */
    static void sellAllItems(Player p) {
        double totalIncome = -1.0;

        for (int i = 0; i < 36; i++) {
            ItemStack item = p.getInventory().getItem(i);
            if (item == null || item.getType() == Material.AIR) {
                continue;
            }

            double price = settings.getPrice(p, item);
            if (price < 0.0) {
                // items with a negative value are not sold
                continue;
            } else if (price >= 0.0 && totalIncome == -1.0) {
                /*
                totalIncome is set to zero so that a non-negatively valued item
                being sold will override the negative 'nothing sold' initial value (-1).
                That way when you price/sell only 0 worth items, you'll get the right message
                that says something to the effect that you gave away junk.
                 */
                totalIncome = 0.0;
            }
            // Every item with a non-negative price is removed, including items priced at zero. For
            // example, ten items at 2.5 add 25, while three items at 0 leave the total at 0 and
            // lead to GiveJunkAway.
            totalIncome += price * item.getAmount();
            p.getInventory().clear(i);
        }

        // Sends the cleared slots to the client.
        p.updateInventory();

        // A total below zero means no slot was sold, zero means only worthless items were sold,
        // and a positive total is paid out.
        if (totalIncome < 0.0) {
            p.sendMessage(settings.getMessage("NoValuableItems"));
        } else if (totalIncome == 0) {
            p.sendMessage(settings.getMessage("GiveJunkAway"));
        } else {
            String msg = settings.getMessage("AddCurrency");
            String income = econ.format(totalIncome);
            // Only the first {CURRENCY} is replaced. If the message lacks it, the text is sent
            // unchanged and the deposit still happens.
            int index = msg.indexOf("{CURRENCY}");
            if (index != -1) {
                msg = msg.substring(0, index) + income + msg.substring(index + "{CURRENCY}".length());
            }
            econ.depositPlayer(p, totalIncome);
            p.sendMessage(msg);
        }
    }

    public static Permission getPermission() {
        return perms;
    }

    public static Essentials getEssentials() {
        return ess;
    }

    public static SettingsManager getSettings() {
        return settings;
    }
}
