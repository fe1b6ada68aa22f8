/*
 * Static helpers: colour codes written with & become chat colours, tools and armour are recognised
 * only by the suffix of their material name, and a player's price groups come from SellAll's
 * Permission provider.
 */
package me.dalnorel.plugin;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Util {

    public static String encodeColors(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    public static boolean isTool(ItemStack item) {
        // matches needs the whole name to fit, so DIAMOND_SWORD passes, while a bare SWORD has no
        // underscore and fails.
        return item.getType().toString().matches(".*_(SWORD|PICKAXE|AXE|SPADE|SHOVEL|HOE)");
    }

    public static boolean isArmor(ItemStack item) {
        return item.getType().toString().matches(".*_(HELMET|CHESTPLATE|LEGGINGS|BOOTS)");
    }

    public static String[] getPlayerGroups(Player p) {
        // SellAll enables without a Permission provider; then everyone prices as the default group.
        if (SellAll.getPermission() == null) {
            return new String[] {"default"};
        }
        return SellAll.getPermission().getPlayerGroups(p);
    }
}
