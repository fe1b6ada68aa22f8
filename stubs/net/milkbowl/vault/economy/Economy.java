// Stand-in for Vault: balances in memory.
package net.milkbowl.vault.economy;

import java.util.*;

import org.bukkit.entity.Player;

public class Economy {
    private final Map<String, Double> balances = new HashMap<>();

    public String format(double amount) {
        return String.format(Locale.ROOT, "$%.2f", amount);
    }

    public double getBalance(Player player) {
        return balances.getOrDefault(player.getName(), 0.0);
    }

    /**
     * Vault's version returns an EconomyResponse, while this one returns nothing.
     */
    public void depositPlayer(Player player, double amount) {
        balances.merge(player.getName(), amount, Double::sum);
    }
}
