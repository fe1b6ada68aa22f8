/*
 * Manages two YAML files in the plugin data folder: config.yml for flags and messages, and
 * worth.yml for prices grouped under worth.<group>. createConfigs copies the bundled defaults when
 * a file is missing and loads fresh objects. updateConfig then adds missing keys, moves flat price
 * entries into worth.default, and saves both files if anything changed. getPrice reads either the
 * Essentials worth table or worth.yml across the player's groups, keeping the highest price.
 * setPrice writes a single key and saves at once. Keys use the material name lowercased without
 * underscores, followed by ".<durability>" for items that are neither tools nor armour.
 */
package me.dalnorel.plugin;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class SettingsManager {
    private File cfgFile;
    private File priceCfgFile;
    private FileConfiguration cfg;
    private FileConfiguration priceCfg;

    /**
     * Loads immediately, so SellAll.getInstance() must already be set.
     */
    public SettingsManager() {
        loadConfiguration(null);
    }

    public void loadConfiguration(CommandSender sender) {
        createConfigs();

        // A null sender means the caller has no one to reply to, so notices go to the console.
        if (sender == null) {
            sender = SellAll.getInstance().getServer().getConsoleSender();
        }

        String pName = SellAll.getInstance().getDescription().getName();
        // This depends only on whether the Essentials plugin was found, not on the UseEssentials
        // flag.
        if (SellAll.getEssentials() == null) {
            //don't spit out this unless Essentials is not found
            sender.sendMessage(String.format("[%s] Essentials not found or disabled in config.  Using internal worth.yml", pName));
        }
    }

    /**
     * Collects every change first, then saves both files once if any key was added or moved.
     */
    public void updateConfig() throws IOException {
        boolean updated = false;

        if (!cfg.contains("General.UseEssentials", false)) {
            updated = true;
            cfg.set("General.UseEssentials", false);
        }

        if (!cfg.contains("General.DegradeDamagedItemValue")) {
            updated = true;
            cfg.set("General.DegradeDamagedItemValue", true);
        }

        if (!cfg.contains("Messages.GiveJunkAway")) {
            updated = true;
            cfg.set("Messages.GiveJunkAway", "You gave away some junk items.");
        }

        // A worth.yml without a worth.default section is treated as the old flat layout. For
        // example, worth.stone.0: 1 becomes worth.default.stone.0: 1.
        if (priceCfg.getConfigurationSection("worth.default") == null) {
            // upgrade the internal worth.yml to support groups.
            updated = true;

            // move the original data over into the default group
            Map<String, Object> original = priceCfg.getConfigurationSection("worth").getValues(true);
            // Clearing worth first keeps the old flat entries from lingering next to the new
            // default group.
            priceCfg.set("worth", null);
            priceCfg.createSection("worth.default", original);

            SellAll.getInstance().getLogger().info("Upgrading internal worth.yml with group support.");
        }

        if (updated) {
            cfg.save(cfgFile);
            priceCfg.save(priceCfgFile);
        }
    }

    /**
     * saveResource is called with false, so it only writes a bundled default where no file exists
     * yet.
     */
    public void createConfigs() {
        cfgFile = new File(SellAll.getInstance().getDataFolder(), "config.yml");
        priceCfgFile = new File(SellAll.getInstance().getDataFolder(), "worth.yml");

        if (!priceCfgFile.exists()) {
            priceCfgFile.getParentFile().mkdirs();
            SellAll.getInstance().saveResource("worth.yml", false);
        }

        if (!cfgFile.exists()) {
            cfgFile.getParentFile().mkdirs();
            SellAll.getInstance().saveResource("config.yml", false);
        }

        // New objects on every load, so keys removed from the files don't linger. Both are loaded
        // before updateConfig, which reads and may save both. A file that fails to load keeps the
        // settings in use and the error goes to the caller.
        FileConfiguration oldCfg = cfg, oldPriceCfg = priceCfg;
        cfg = new YamlConfiguration();
        priceCfg = new YamlConfiguration();
        try {
            priceCfg.load(priceCfgFile);
            cfg.load(cfgFile);

            updateConfig();
        } catch (Exception e) {
            cfg = oldCfg;
            priceCfg = oldPriceCfg;
            throw new IllegalStateException(e);
        }
    }

    /**
     * When Essentials is loaded and UseEssentials is true, its worth table alone decides the
     * price, and a missing entry gives -1 (not sold). Otherwise each of the player's groups is
     * checked and the highest non-negative price wins.
     */
    public double getPrice(Player p, ItemStack item) {
        if (SellAll.getEssentials() != null && cfg.getBoolean("General.UseEssentials")) {
            BigDecimal price = SellAll.getEssentials().getWorth().getPrice(item);
            if (price == null) {
                return -1;
            } else {
                return price.doubleValue();
            }
        }

        // For example, DIAMOND_SWORD becomes "diamondsword". For other items, the durability value
        // serves as the subtype key.
        String itemName = item.getType().toString().replace("_", "").toLowerCase();
        int subType = item.getDurability();
        double price = -1.0;

        for (String g: Util.getPlayerGroups(p)) {
            // check this group's prices
            double groupPrice;
            String curSection = "worth." + g.toLowerCase() + ".";

            if (Util.isArmor(item) || Util.isTool(item)) {
                // armor/tools ignore subtypes; their value drops with damage
                groupPrice = priceCfg.getDouble(curSection + itemName, -1);

                // A missing price (-1) is skipped so that damage scaling never applies to it.
                if (!(groupPrice < 0.0)) {
                    if (getBool("General.DegradeDamagedItemValue")) {
                        // For example, with max durability 250, damage 50 and a base price of 10,
                        // the price is 10 × 200/250 = 8.
                        double maxDur = item.getType().getMaxDurability();
                        double dur = item.getDurability();
                        groupPrice *= (maxDur - dur) / maxDur;
                    }

                    if (groupPrice > price) {
                        price = groupPrice;
                    }
                }
            } else {
                // otherwise handled as normal
                groupPrice = priceCfg.getDouble(curSection + itemName + "." + subType, -1);
                if (groupPrice < 0) {
                    // if item is less than zero fall back to subtype 0
                    groupPrice = priceCfg.getDouble(curSection + itemName + ".0", -1);
                }
                if (groupPrice < 0) {
                    // next lookup the wildcard key covering every subtype
                    groupPrice = priceCfg.getDouble(curSection + itemName + ".*", -1);
                }
                if (groupPrice < 0) {
                    // if item is still less than zero lookup without .<subtype>
                    groupPrice = priceCfg.getDouble(curSection + itemName, -1);
                }

                if (groupPrice > price) {
                    price = groupPrice;
                }
            }
        }
        // Stays -1 when no group lists the item, so sellAllItems leaves it in the inventory.
        return price;
    }

    /**
     * The group is used as given, and the command lowercases it first. For example, STONE with
     * durability 1 in group "vip" is stored at worth.vip.stone.1. If saving fails, the trace is
     * printed and the new value stays only in memory.
     */
    public void setPrice(ItemStack item, double newValue, String group) {
        String itemName = item.getType().toString().replace("_", "").toLowerCase();
        int subType = item.getDurability();

        if (!Util.isArmor(item) && !Util.isTool(item)) {
            priceCfg.set("worth." + group + "." + itemName + "." + subType, newValue);
        } else {
            priceCfg.set("worth." + group + "." + itemName, newValue);
        }

        try {
            priceCfg.save(priceCfgFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getMessage(String key) {
        return Util.encodeColors(cfg.getString("Messages." + key));
    }

    /**
     * A missing key counts as false.
     */
    public boolean getBool(String key) {
        return cfg.getBoolean(key, false);
    }
}
