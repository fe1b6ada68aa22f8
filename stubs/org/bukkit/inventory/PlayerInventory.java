// Stand-in for the Bukkit API: slots 0-35 storage, 36-39 armour, 40 the off-hand.
package org.bukkit.inventory;

public class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[41];

    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    public void setItem(int slot, ItemStack item) {
        slots[slot] = item;
    }

    public void clear(int slot) {
        slots[slot] = null;
    }

    public ItemStack getItemInMainHand() {
        return slots[0];
    }

    // Fills the first empty storage slot.
    public void addItem(ItemStack item) {
        for (int i = 0; i < 36; i++) {
            if (slots[i] == null) {
                slots[i] = item;
                return;
            }
        }
    }
}
