/*
 * Drives SellAll end to end through the scripted Server. start loads plugin classes and returns
 * what enabling printed. run feeds console lines and returns their output, first starting Vault
 * and SellAll if nothing is running. The file helpers reach the SellAll data folder inside a fresh
 * temporary plugins directory. System.out is captured from start and restored after each test.
 */
package me.dalnorel.plugin;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each test runs the stand-in server on its own plugins folder.
class SellAllTest {
    /**
     * Server loads and enables classes in the order given, and Vault always comes first so its
     * Economy is registered before SellAll enables.
     */
    static final String VAULT = "net.milkbowl.vault.Vault";
    static final String PLUGIN = "me.dalnorel.plugin.SellAll";
    static final PrintStream STDOUT = System.out;

    @TempDir
    File plugins;
    Server server;
    final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @AfterEach
    void release() {
        System.setOut(STDOUT);
    }

    String start(String... classes) throws Exception {
        System.setOut(new PrintStream(out, true));
        out.reset();
        server = new Server(plugins, classes);
        return out.toString();
    }

    String run(String... lines) throws Exception {
        if (server == null) {
            start(VAULT, PLUGIN);
        }
        out.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return out.toString();
    }

    File file(String name) {
        // Paths are relative to the SellAll data folder, so ../Essentials/worth.yml reaches the
        // Essentials plugin's folder.
        return new File(plugins, "SellAll/" + name);
    }

    void write(String name, String text) throws Exception {
        file(name).getParentFile().mkdirs();
        Files.write(file(name).toPath(), text.getBytes());
    }

    String read(String name) throws Exception {
        return new String(Files.readAllBytes(file(name).toPath()));
    }

    PlayerInventory inventory() {
        return server.getPlayer("Steve").getInventory();
    }

    @Test
    void withoutVaultItDisables() throws Exception {
        // With no economy SellAll disables itself, so /sellall has no executor and the server
        // answers Unknown command.
        assertTrue(start(PLUGIN).contains("[SellAll] Disabled.  Economy plugin not found!"));
        assertEquals("[Steve] Unknown command.\n", run("@Steve /sellall"));
    }

    @Test
    void enableWritesFilesAndAdminAnswers() throws Exception {
        assertTrue(start(VAULT, PLUGIN).contains("Using internal worth.yml"));
        assertEquals("SellAll v1.0\n", run("/saa version"));
        assertTrue(run("/sellalladmin").startsWith("SellAll v1.0\nAliases: /saa\nUsage:"));
        assertEquals(run("/saa"), run("/saa what"));
    }

    // Subtype over .0 over .* over the bare name; the best group; a negative price keeps the item.
    @Test
    void sellAllPrices() throws Exception {
        write("worth.yml", "worth: {default: {wool: {'14': 1000, '0': 100}, stone: {'*': 10}, dirt: 1, diamond: -1},"
                + " vip: {dirt: 2}}");
        String out = run("@Steve group vip", "@Steve group default", "@Steve give WOOL 1 14", "@Steve give WOOL 1 3",
                "@Steve give STONE 1 2", "@Steve give DIRT", "@Steve give DIAMOND", "@Steve /sellall", "@Steve balance");
        // Wool:14 gives 1000, wool:3 gives 100 through '0', stone:2 gives 10 through '*', and dirt
        // gives 2 from vip rather than default's 1, making 1112.
        assertEquals("[Steve] $1112.00 added to your account.\nSteve has $1112.00\n", out);
        // give fills slots in order, so slot 0 held the sold wool:14 and slot 4 holds the kept
        // diamond.
        assertNull(inventory().getItem(0));
        assertNotNull(inventory().getItem(4));
    }

    // Reload rereads both files; tools lose value with damage unless the config says not to.
    @Test
    void reloadAndDamagedTools() throws Exception {
        run();
        write("worth.yml", "worth: {default: {diamondsword: 1561}}");
        assertTrue(run("/saa reload").endsWith("[SellAll] config reloaded.\n"));
        String config = read("config.yml");
        write("config.yml", "{");
        assertThrows(IllegalStateException.class, () -> run("/saa reload"));
        // A sword with 500 of its 1561 durability used sells for 1061 of its 1561 price.
        assertTrue(run("@Steve give DIAMOND_SWORD 1 500", "@Steve /sellall").contains("$1061.00"));
        // Turns DegradeDamagedItemValue off in the saved text, so the same damaged sword then
        // sells for the full 1561.
        write("config.yml", config.replace("Value: true", "Value: false"));
        assertTrue(run("/saa reload", "@Steve give DIAMOND_SWORD 1 500", "@Steve /sellall").contains("$1561.00"));
    }

    @Test
    void setPriceIsSavedAndSells() throws Exception {
        // Steve's wool:14 sits in slot 0, his main hand. VIP is stored lowercased as vip, and 2
        // items at 4.5 sell for $9.00.
        String out = run("@Steve give WOOL 2 14", "@Steve /saa setprice 4.5 VIP", "@Steve group vip", "@Steve /sellall");
        assertTrue(out.contains("'wool:14' to 4.5 for group vip") && out.contains("$9.00"), out);
        assertTrue(read("worth.yml").contains("vip:\n    wool:\n      '14': 4.5"));
    }

    // An argument, the console, no price, a non-number and an empty hand change nothing.
    @Test
    void refusals() throws Exception {
        run("@Steve give DIRT 3");
        String worth = read("worth.yml");
        String out = run("@Steve /sellall now", "/sellall", "/saa setprice 5", "@Steve /saa setprice",
                "@Steve /saa setprice abc", "@Alex /saa setprice 5");
        assertTrue(out.startsWith("[Steve] Usage: /sellall\n[SellAll] This command is meant for players only.\n"
                + "This command is meant to be used in-game!\n"), out);
        assertTrue(out.endsWith("[Alex] You need to be holding an item in your hand to set the price.\n"));
        assertEquals(worth, read("worth.yml"));
        assertEquals(3, inventory().getItem(0).getAmount());
    }

    // Zero-priced items are given away; unpriced ones and slots past 35 stay.
    @Test
    void junkAndNothingOfValue() throws Exception {
        write("worth.yml", "worth: {default: {dirt: 0, diamond: 9}}");
        run("@Steve give SIGN", "@Steve give DIRT");
        // Slot 36 lies past the storage slots that give fills, so the diamond there is priced at 9
        // but never sold.
        inventory().setItem(36, new ItemStack(Material.DIAMOND, 1, (short) 0));
        // The first sale removes only the zero-priced dirt and earns nothing, and the second finds
        // only the unpriced sign.
        assertEquals("[Steve] You gave away some junk items.\n[Steve] Nothing of value to sell.\nSteve has $0.00\n",
                run("@Steve /sellall", "@Steve /sellall", "@Steve balance"));
        assertNotNull(inventory().getItem(0));
        assertNotNull(inventory().getItem(36));
    }

    @Test
    void essentialsWorth() throws Exception {
        // AddCurrency holds only the placeholder, so the sale message is just the amount.
        write("config.yml", "General: {UseEssentials: true}\nMessages: {AddCurrency: '{CURRENCY}'}");
        write("../Essentials/worth.yml", "worth: {diamond: 42}");
        // Essentials is named after its class, so its folder is plugins/Essentials, which is where
        // the worth.yml above went.
        start(VAULT, "com.earth2me.essentials.Essentials", PLUGIN);
        assertEquals("[Steve] $84.00\n", run("@Steve give DIAMOND 2", "@Steve /sellall"));
    }

    @Test
    void oldFilesAreUpgraded() throws Exception {
        write("worth.yml", "worth: {dirt: 2, wool: {14: 9}}");
        write("config.yml", "Messages: {AddCurrency: '{CURRENCY}'}");
        // Prices without a group level, and 14 read as a numeric key, still sell: dirt at 2 plus
        // wool:14 at 9 is $11.00.
        assertEquals("[Steve] $11.00\n", run("@Steve give DIRT", "@Steve give WOOL 1 14", "@Steve /sellall"));
        assertTrue(read("config.yml").matches("(?s).*GiveJunkAway.*UseEssentials: false\n  DegradeDamagedItemValue: true.*"));
    }

    @Test
    void signSellsUntilDisabled() throws Exception {
        // The sign reading Hi sells nothing, while a lower-case [sellall] still matches, and the
        // two dirt bring $1.00 with no worth.yml written by the test.
        assertEquals("[Steve] $1.00 added to your account.\n", run("@Steve give DIRT 2", "@Steve sign Hi", "@Steve sign [sellall]"));
        // stop only calls onDisable and the server keeps taking lines, so the empty output shows
        // that the sign no longer sells.
        server.stop();
        assertEquals("", run("@Steve give DIRT 2", "@Steve sign [SellAll]"));
    }
}
