/*
 * Handles the admin command. An empty or unrecognised first argument prints the version and usage
 * text, "reload" re-reads the plugin's YAML files, "version" prints the plugin's full name, and
 * "setprice" stores a price for the item in the player's main hand. onCommand matches args[0]
 * ignoring case and returns true on every path, so Bukkit never adds its own usage message.
 */
package me.dalnorel.plugin;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class CommandSAAListener implements CommandExecutor {

    public void sendUsage(CommandSender sender) {
        cmdVersion(sender);
        sender.sendMessage(Util.encodeColors("&6Aliases: &f/saa"));
        sender.sendMessage(Util.encodeColors("&6Usage:\n&f/sellalladmin <reload/version>\n" +
                "/sellalladmin setprice <price> [group]"));
    }

    /**
     * setupConfig ends in SettingsManager.createConfigs, which throws IllegalStateException when a
     * file fails to load; in that case the confirmation line below is never sent and the previous
     * settings stay in use.
     */
    public void cmdReload(CommandSender sender) {
        Plugin plugin = SellAll.getInstance();
        ((SellAll) plugin).setupConfig(sender);
        sender.sendMessage('[' + plugin.getDescription().getName() + "] config reloaded.");
    }

    public void cmdVersion(CommandSender sender) {
        Plugin plugin = SellAll.getInstance();
        sender.sendMessage(plugin.getDescription().getFullName());
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length == 0) {
            sendUsage(sender);
            return true;
        }

        if (args[0].equalsIgnoreCase("reload")) {
            cmdReload(sender);
        } else if (args[0].equalsIgnoreCase("version")) {
            cmdVersion(sender);
        } else if (args[0].equalsIgnoreCase("setprice")) {
            // The price is taken from the main-hand item, so only a Player sender can use
            // setprice.
            if (!(sender instanceof Player)) {
                sender.sendMessage("This command is meant to be used in-game!");
                return true;
            }

            if (args.length < 2) {
                sendUsage(sender);
                return true;
            }

            double price;
            try {
                // For example, "12.5" gives 12.5 and "abc" falls back to the usage text. A
                // negative number parses fine and is stored, and sellAllItems skips any item whose
                // looked-up price is negative.
                price = Double.parseDouble(args[1]);
            } catch (NumberFormatException e) {
                sendUsage(sender);
                return true;
            }

            ItemStack item = ((Player) sender).getInventory().getItemInMainHand();
            if (item == null || item.getType() == Material.AIR) {
                sender.sendMessage("You need to be holding an item in your hand to set the price.");
                return true;
            }

            // A given group is lowercased so that it matches the lowercase keys getPrice builds
            // from each player group.
            String group = "default";
            if (args.length > 2) {
                // group name was given.
                group = args[2].toLowerCase();
            }

            // This name is only for the chat reply. DIAMOND_SWORD shows as "diamond_sword", and
            // STONE with durability 1 shows as "stone:1". The reply echoes args[1] as typed rather
            // than the parsed number.
            String friendlyName = item.getType().toString().toLowerCase();
            if (!Util.isTool(item) && !Util.isArmor(item)) {
                friendlyName += ":" + item.getDurability();
            }
            sender.sendMessage(Util.encodeColors("&6Set price of '" + friendlyName + "' to " + args[1]
                    + " for group " + group));
            SellAll.getSettings().setPrice(item, price, group);

        } else {
            sendUsage(sender);
        }
        return true;
    }
}
