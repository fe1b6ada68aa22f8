// Stand-in for Vault: groups in memory.
package net.milkbowl.vault.permission;

import java.util.*;

import org.bukkit.entity.Player;

public class Permission {
    private final Map<String, List<String>> groups = new HashMap<>();

    // A player in no group is in "default".
    public String[] getPlayerGroups(Player player) {
        List<String> playerGroups = groups.get(player.getName());
        return playerGroups == null ? new String[] {"default"} : playerGroups.toArray(new String[0]);
    }

    public boolean playerAddGroup(Player player, String group) {
        return groups.computeIfAbsent(player.getName(), name -> new ArrayList<>()).add(group);
    }
}
