// Stand-in for the Bukkit API.
package org.bukkit.block;

public interface Sign extends BlockState {
    String getLine(int index);
}
