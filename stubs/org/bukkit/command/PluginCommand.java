// Stand-in for the Bukkit API.
package org.bukkit.command;

public class PluginCommand extends Command {
    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        // without an executor the command does nothing, and the server says so
        return executor != null && executor.onCommand(sender, this, label, args);
    }
}
