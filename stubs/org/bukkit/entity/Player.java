// Stand-in for the Bukkit API.
package org.bukkit.entity;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();

    public Player(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public void sendMessage(String message) {
        // Prints "[name] text" without colours to standard output, where Bukkit sends the message
        // to the player's client.
        System.out.println("[" + name + "] " + ChatColor.stripColor(message));
    }

    public void updateInventory() {
        // no game client to send the inventory to
    }
}
