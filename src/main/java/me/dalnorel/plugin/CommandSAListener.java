/*
 * Lets a player sell their inventory with /sellall. Any argument prints the usage line, and a
 * sender that isn't a player is refused. A player is handed to SellAll.sellAllItems.
 */
package me.dalnorel.plugin;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandSAListener implements CommandExecutor {

    /**
     * The cast is unchecked; onCommand reaches this only after confirming the sender is a Player.
     */
    public void cmdSellAll(CommandSender sender) {
        SellAll.sellAllItems((Player) sender);
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length > 0) {
            sender.sendMessage(Util.encodeColors("&6Usage:&f /sellall"));
            return true;
        }

        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.YELLOW + String.format("[%s] This command is meant for players only.", SellAll.getInstance().getDescription().getName()));
            return true;
        }

        cmdSellAll(sender);
        return true;
    }
}
