// Stand-in for the Bukkit API.
package org.bukkit;

public enum Material {
    /**
     * Only nine materials exist here, while Bukkit's enum defines many more.
     */
    AIR(0), STONE(0), DIRT(0), WOOL(0), DIAMOND(0), SIGN(0),
    DIAMOND_SWORD(1561), DIAMOND_PICKAXE(1561), DIAMOND_HELMET(363);

    private final short maxDurability;

    Material(int maxDurability) {
        this.maxDurability = (short) maxDurability;
    }

    public short getMaxDurability() {
        return maxDurability;
    }
}
