// Stand-in for Essentials: worth.<material> prices, the name lowercased without underscores.
package com.earth2me.essentials;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public class Worth {
    private final YamlConfiguration prices = new YamlConfiguration();

    public Worth(File file) {
        try {
            if (file.exists()) {
                prices.load(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // null when the item has no price
    public BigDecimal getPrice(ItemStack item) {
        Object price = prices.get("worth." + item.getType().name().replace("_", "").toLowerCase());
        return price instanceof Number ? new BigDecimal(price.toString()) : null;
    }
}
