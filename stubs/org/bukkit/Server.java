// Stand-in for the Bukkit server: runs plug-ins and plays the console (lines in the README).
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.util.*;

import net.md_5.bungee.api.ChatColor;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<String, Player> players = new HashMap<>();
    private final CommandSender console = message -> System.out.println(ChatColor.stripColor(message));

    // Loads the plug-in classes in order, then enables them. The one whose main plugin.yml names
    // gets that name and its commands; another is named after its class.
    @SuppressWarnings("unchecked")
    public Server(File pluginsFolder, String... pluginClasses) throws Exception {
        Bukkit.server = this;
        Map<String, Object> pluginYml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        for (String className : pluginClasses) {
            Map<String, Object> yml = className.equals(pluginYml.get("main")) ? pluginYml : new HashMap<>();
            yml.putIfAbsent("name", className.substring(className.lastIndexOf('.') + 1));
            PluginDescriptionFile description = new PluginDescriptionFile(yml);
            JavaPlugin plugin = (JavaPlugin) Class.forName(className).getDeclaredConstructor().newInstance();
            plugin.init(this, description, new File(pluginsFolder, description.getName()));
            plugins.put(description.getName(), plugin);
            ((Map<String, Map<String, List<String>>>) yml.getOrDefault("commands", new HashMap<>())).forEach((name, entry) -> {
                PluginCommand command = new PluginCommand();
                commands.put(name, command);
                entry.getOrDefault("aliases", new ArrayList<>()).forEach(alias -> commands.put(alias, command));
            });
        }
        plugins.values().forEach(Plugin::onEnable);
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public Server getPluginManager() {
        // Bukkit returns a separate PluginManager here, but this server answers for it itself,
        // just as it does for getServicesManager.
        return this;
    }

    public Server getServicesManager() {
        return this;
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    // A player joins when first named.
    public Player getPlayer(String name) {
        // Bukkit returns null for a player who is not online, but here any name creates a player,
        // who then stays.
        return players.computeIfAbsent(name, Player::new);
    }

    public <T> void register(Class<T> service, T provider) {
        services.put(service, new RegisteredServiceProvider<>(provider));
    }

    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) services.get(service);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // The plugin argument is ignored, while Bukkit ties each listener to its plugin.
        listeners.add(listener);
    }

    public void unregisterEvents(Listener listener) {
        listeners.remove(listener);
    }

    public void callEvent(Event event) throws ReflectiveOperationException {
        for (Listener listener : new ArrayList<>(listeners)) {
            for (Method method : listener.getClass().getDeclaredMethods()) {
                // Bukkit orders handlers by priority, but here every annotated method whose first
                // parameter accepts the event runs, in the order reflection lists them.
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.setAccessible(true);
                    method.invoke(listener, event);
                }
            }
        }
    }

    public void dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null || !command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage("Unknown command.");
        }
    }

    // One console line; false at stop.
    public boolean handle(String line) throws ReflectiveOperationException {
        Player player = line.startsWith("@") ? getPlayer(line.split(" ")[0].substring(1)) : null;
        String rest = player == null ? line : line.substring(line.indexOf(' ') + 1).trim();
        String[] args = rest.split(" +");
        switch (rest.startsWith("/") ? "/" : args[0]) {
            case "/":
                dispatchCommand(player == null ? console : player, rest.substring(1));
                break;
            case "stop":
                return false;
            case "give":
                player.getInventory().addItem(new ItemStack(Material.valueOf(args[1].toUpperCase()),
                        args.length > 2 ? Integer.parseInt(args[2]) : 1, args.length > 3 ? Short.parseShort(args[3]) : 0));
                break;
            case "group":
                getRegistration(Permission.class).getProvider().playerAddGroup(player, args[1]);
                break;
            case "balance":
                Economy economy = getRegistration(Economy.class).getProvider();
                console.sendMessage(player.getName() + " has " + economy.format(economy.getBalance(player)));
                break;
            case "sign":
                String firstLine = rest.substring("sign".length()).trim();
                Sign sign = index -> index == 0 ? firstLine : "";
                callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, new Block(sign)));
                break;
            default:
                console.sendMessage("Unknown line: " + line);
        }
        return true;
    }

    public void stop() {
        // Only onDisable is called, while Bukkit's disabling also unregisters each plugin's
        // listeners and services.
        plugins.values().forEach(Plugin::onDisable);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"), args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                if (!server.handle(line.trim())) {
                    break;
                }
            } catch (Exception e) {
                System.out.println("Error: " + e);
            }
        }
        server.stop();
    }
}
