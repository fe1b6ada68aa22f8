/*
 * Sells a player's inventory through SellAll.sellAllItems when they right-click a sign whose first
 * line reads [SellAll] in any letter case, so [sellall] works as well.
 */
package me.dalnorel.plugin;

import org.bukkit.block.Sign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class SignListener implements Listener {

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {
        // only a right-click is sure to have a block
        if (e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getClickedBlock().getState() instanceof Sign
                && ((Sign) e.getClickedBlock().getState()).getLine(0).equalsIgnoreCase("[SellAll]")) {
            SellAll.sellAllItems(e.getPlayer());
        }
    }
}
