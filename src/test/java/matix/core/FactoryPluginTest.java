package matix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Console;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * What the plug-in does, run on the stand-in server as a player would: clicks, slots, closes and ticks.
 */
public class FactoryPluginTest {

    /**
     * A new folder for each test, so no options, language file or database carries over from one
     * test to the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Server server;

    private void start(String options) throws Exception {
        if (options != null) {
            File dataFolder = new File(folder.getRoot(), "plugins/mcFactories");
            dataFolder.mkdirs();
            Files.write(new File(dataFolder, "options.yml").toPath(), options.getBytes(StandardCharsets.UTF_8));
        }
        server = new Server(folder.getRoot());
        server.enable();
    }

    private void run(String... lines) {
        for (String line : lines) {
            Console.run(server, line);
        }
    }

    /** A factory whose button hangs at (x, 64, 0) on the core's south face; power chests at x-1 and x+1. */
    private void build(int x) {
        // For x = 0 the layout is: core (0,64,-1), upper core (0,65,-1), output chest (0,64,-2)
        // and power chests (-1,64,-1) and (1,64,-1). Factories two apart share a side chest; six
        // apart they do not.
        run("set " + x + " 64 -1 EMERALD_BLOCK", "set " + x + " 65 -1 DIAMOND_BLOCK", "set " + x + " 64 -2 CHEST",
                "set " + (x - 1) + " 64 -1 CHEST", "set " + (x + 1) + " 64 -1 CHEST",
                "button " + x + " 64 0 NORTH", "sign " + x + " 65 0 [factory]");
    }

    /** The player clicks the button of the factory at x, chooses the given items and closes. */
    private void choose(int x, String player, Material... items) {
        // Each item is given and at once clicked in the player's own inventory, so slotOf finds
        // it. Closing the view is what starts or refuses the factory.
        run("click " + player + " " + x + " 64 0");
        for (Material m : items) {
            run("give " + player + " " + m + " 1");
            run("slot " + player + " own " + slotOf(player, m));
        }
        run("close " + player);
    }

    private int slotOf(String player, Material m) {
        Inventory inv = server.getPlayer(player).getInventory();
        for (int i = 0; i < inv.getSize(); i++) {
            if (inv.getItem(i) != null && inv.getItem(i).getType() == m) {
                return i;
            }
        }
        return -1;
    }

    private String signLine(int x, int line) {
        return ((Sign) server.getWorld("world").getBlockAt(x, 65, 0).getState()).getLine(line);
    }

    /**
     * Sums the amounts of every stack of the type in the output chest at (x, 64, -2); empty slots
     * add 0.
     */
    private int made(int x, Material m) {
        int n = 0;
        Block chest = server.getWorld("world").getBlockAt(x, 64, -2);
        for (org.bukkit.inventory.ItemStack is : ((Chest) chest.getState()).getBlockInventory()) {
            n += is != null && is.getType() == m ? is.getAmount() : 0;
        }
        return n;
    }

    /**
     * Gives "" when no message came, so the endsWith checks fail instead of throwing.
     */
    private String lastMessage(String player) {
        List<String> messages = server.getPlayer(player).getMessages();
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1);
    }

    private List<String> lore(String player, int slot) {
        return server.getPlayer(player).getOpenInventory().getItem(slot).getItemMeta().getLore();
    }

    private Economy economy() {
        return server.getServicesManager().getRegistration(Economy.class).getProvider();
    }

    /**
     * No options are written, so enabling must create options.yml, language.yml and the database,
     * and the defaults alone must let a DIRT factory start.
     */
    @Test
    public void enableWritesItsFilesAndAFactoryStarts() throws Exception {
        start(null);
        File dataFolder = new File(folder.getRoot(), "plugins/mcFactories");
        String options = new String(Files.readAllBytes(new File(dataFolder, "options.yml").toPath()), StandardCharsets.UTF_8);
        assertTrue(options.contains("factory_items:"));
        assertTrue(new File(dataFolder, "language.yml").exists());
        assertTrue(new File(dataFolder, "factories.db").exists());

        build(0);
        choose(0, "Alice", Material.DIRT);
        assertTrue(lastMessage("Alice").endsWith("Factory has been started."));
        assertEquals("ON", signLine(0, 1));
    }

    /**
     * Own slot 0 holds GOLD_BLOCK and slot 1 holds DIRT, in the order given. A click on a top slot
     * removes the pointer there, and closing with none left starts nothing.
     */
    @Test
    public void choosingProductionAddsAndRemovesPointers() throws Exception {
        start(null);
        build(0);
        run("give Alice GOLD_BLOCK 1", "give Alice DIRT 1", "click Alice 0 64 0");
        Inventory view = server.getPlayer("Alice").getOpenInventory();
        assertEquals("Factory production", view.getTitle());
        run("slot Alice own 0");
        assertNull("an item without power_cost is no product", view.getItem(0));
        run("slot Alice own 1");
        assertEquals(Material.DIRT, view.getItem(0).getType());
        assertTrue(view.getItem(0).getItemMeta().getLore().get(0).contains("Power needed: 600.0"));
        run("slot Alice top 0");
        assertNull(view.getItem(0));
        run("close Alice");
        assertTrue(lastMessage("Alice").endsWith("You have to choose at least one item which will be produced."));
        assertEquals("", signLine(0, 1));
    }

    /**
     * Over 1200 ticks run here, hence the timeout. At 10.0 power a second against DIRT's 600, 59
     * seconds give 590 / 600 = 98.3% and nothing made. The 60th second makes one DIRT, and SAND
     * becomes the next product.
     */
    @Test(timeout = 30000)
    public void producesFromTheSideChestsPowerAndStopsWhenBroken() throws Exception {
        start(null);
        build(0);
        run("put -1 64 -1 GOLD_BLOCK 6", "put 1 64 -1 GOLD_BLOCK 4");
        choose(0, "Alice", Material.DIRT, Material.SAND);
        run("tick " + 59 * 20);
        assertEquals("POWER:10.0", signLine(0, 2));
        assertEquals(0, made(0, Material.DIRT));
        assertEquals("ON [98.3%]", signLine(0, 1));
        run("tick 20");
        assertEquals(1, made(0, Material.DIRT));
        assertEquals("SAND:600", signLine(0, 3));

        Files.write(new File(folder.getRoot(), "plugins/mcFactories/options.yml").toPath(),
                "factory_items:\n  DIRT:\n    power_cost: 0.0\n  SAND:\n    power_cost: 0.0\n".getBytes(StandardCharsets.UTF_8));
        // Reload rereads options.yml, so the zero costs apply to the factory that is already
        // running.
        run("reload", "tick 20");
        assertEquals("an item of no power cost is made once a tick", 2, made(0, Material.DIRT));

        run("set 0 64 -2 AIR", "tick 20");
        assertEquals("OFF", signLine(0, 1));
    }

    @Test
    public void blockModeCountsJoinedPowerBlocksUpToTheLimit() throws Exception {
        start("factory_in_chest: false\nfactory_block_limit: 6\n");
        build(0);
        for (int y = 66; y < 76; y++) {
            run("set 0 " + y + " -1 GOLD_BLOCK");
        }
        choose(0, "Alice", Material.DIRT);
        // core and upper core and four of the ten gold blocks: (4 * 2.5)^0.5 + 5
        assertEquals("POWER:8.2", signLine(0, 2));
        // One second at 8.16 power against 600 gives 1.36%, shown as 1.4%.
        run("tick 20");
        assertEquals("ON [1.4%]", signLine(0, 1));
        // (0, 66, -1) is the gold block touching the upper core; with it gone the factory shows
        // OFF after the next second.
        run("set 0 66 -1 AIR", "tick 20");
        assertEquals("OFF", signLine(0, 1));
    }

    /**
     * Bob's click is refused and leaves the factory running. The owner's click on a running
     * factory stops it instead of opening the view.
     */
    @Test
    public void onlyTheOwnerStopsAFactory() throws Exception {
        start(null);
        build(0);
        choose(0, "Alice", Material.DIRT);
        run("click Bob 0 64 0");
        assertTrue(lastMessage("Bob").endsWith("You are not owner of this factory."));
        assertEquals("ON", signLine(0, 1));
        run("click Alice 0 64 0");
        assertTrue(lastMessage("Alice").endsWith("Factory has been stoped."));
        assertEquals("OFF", signLine(0, 1));
    }

    /**
     * Each step repairs the previous fault and brings in the next, so each message is checked on
     * its own.
     */
    @Test
    public void badlyBuiltOrTooManyFactoriesAreRefused() throws Exception {
        start(null);
        build(0);
        run("set 0 64 -1 STONE", "click Alice 0 64 0");
        assertTrue(lastMessage("Alice").endsWith("Core block is not a proper type of block."));
        run("set 0 64 -1 EMERALD_BLOCK", "set 0 65 -1 AIR", "click Alice 0 64 0");
        assertTrue(lastMessage("Alice").endsWith("missing upper core block or wrong block is placed."));
        run("set 0 65 -1 DIAMOND_BLOCK", "set 0 64 -2 AIR", "click Alice 0 64 0");
        assertTrue(lastMessage("Alice").endsWith("Your factory is missing output chest."));
        // The sign loses its brackets after the click has opened the view, so the refusal comes on
        // close, not on click.
        run("set 0 64 -2 CHEST", "click Alice 0 64 0", "sign 0 65 0 factory");
        run("give Alice DIRT 1", "slot Alice own 0", "close Alice");
        assertTrue(lastMessage("Alice").endsWith("Sign is missing [factory] text on first line."));
        run("sign 0 65 0 [factory]");
        choose(0, "Alice", Material.DIRT);
        assertEquals("ON", signLine(0, 1));

        // build(2)'s west power chest is (1, 64, -1), which is also the east chest of the factory
        // at 0.
        build(2);
        run("click Bob 2 64 0");
        assertTrue("shares a power chest", lastMessage("Bob").endsWith("Factory colides with another factory!"));
        // At 6 the power chests are (5,64,-1) and (7,64,-1), clear of the others, so only the
        // number of Alice's factories can refuse it.
        build(6);
        run("click Alice 6 64 0");
        assertTrue(lastMessage("Alice").endsWith("Your factories limit is reached!"));
    }

    /**
     * Base power is 0 and one gold block gives 100.0, against DIRT's 10.0; the test expects one
     * DIRT a second. So 40 ticks make two, costing 2 * 3.0 of the 7 given and leaving 1.0. That is
     * too little for the third DIRT, so the factory stops.
     */
    @Test
    public void eachItemMadeCostsTheOwnerMoney() throws Exception {
        start("factory_economy_enabled: true\nfactory_base_power: 0\nfactory_items:\n"
                + "  GOLD_BLOCK:\n    power_prod: 100.0\n  DIRT:\n    power_cost: 10.0\n    money_cost: 3.0\n");
        build(0);
        run("put 1 64 -1 GOLD_BLOCK 1", "money Alice 7");
        choose(0, "Alice", Material.DIRT);
        run("tick 40");
        assertEquals(2, made(0, Material.DIRT));
        assertEquals(1.0, economy().getBalance(server.getPlayer("Alice")), 0.0);
        run("tick 20");
        assertEquals(2, made(0, Material.DIRT));
        assertTrue(lastMessage("Alice").endsWith("You don't have enough money for item production your, factory is stopped."));
        assertEquals("OFF", signLine(0, 1));
    }

    /**
     * Top slot 53 of the running-factories list leads back to the menu, and top slot 1 of the menu
     * buys an extra factory. Buying with 10000 leaves 0 and raises the next price to 100000.0. The
     * bought factory is what lets build(6) start, which badlyBuiltOrTooManyFactoriesAreRefused
     * shows is refused without it.
     */
    @Test
    public void menuShowsFactoriesAndSellsAdditionalOnes() throws Exception {
        start(null);
        build(0);
        choose(0, "Alice", Material.DIRT);
        Player alice = server.getPlayer("Alice");
        run("cmd Alice factory");
        assertEquals("Factory Menu", alice.getOpenInventory().getTitle());
        assertEquals("1.0", lore("Alice", 53).get(0));
        run("slot Alice top 0");
        assertEquals("My Running Factories", alice.getOpenInventory().getTitle());
        assertEquals("DIRT", lore("Alice", 0).get(1));
        run("slot Alice top 53");
        assertEquals("Factory Menu", alice.getOpenInventory().getTitle());

        run("slot Alice top 1");
        assertTrue(lastMessage("Alice").endsWith("Not enough money"));
        run("money Alice 10000", "slot Alice top 1");
        assertEquals(0.0, economy().getBalance(alice), 0.0);
        assertEquals("Cost: 100000.0", lore("Alice", 1).get(2));
        build(6);
        choose(6, "Alice", Material.DIRT);
        assertEquals("ON", signLine(6, 1));
        run("money Alice 100000", "cmd Alice factory", "slot Alice top 1");
        assertEquals("Additional factories limit reached", lore("Alice", 1).get(2));
    }

    /**
     * Five seconds at 10.0 before the reload store 50 power. After it, 54 seconds reach 590 and
     * make nothing, and the 55th reaches 600. The owner and the bought factory also survive the
     * reload.
     */
    @Test
    public void factoriesAndBoughtFactoriesSurviveAReload() throws Exception {
        start(null);
        build(0);
        run("put 1 64 -1 GOLD_BLOCK 10", "money Alice 10000", "cmd Alice factory", "slot Alice top 1", "close Alice");
        choose(0, "Alice", Material.DIRT, Material.SAND);
        run("tick 100", "reload");
        assertEquals("ON", signLine(0, 1));
        run("tick " + 54 * 20);
        assertEquals(0, made(0, Material.DIRT));
        run("tick 20");
        assertEquals("power kept: 50 + 55 * 10", 1, made(0, Material.DIRT));
        assertEquals("SAND:600", signLine(0, 3));
        run("click Bob 0 64 0", "cmd Alice factory");
        assertTrue(lastMessage("Bob").endsWith("You are not owner of this factory."));
        assertEquals("Current additional factories: 1", lore("Alice", 1).get(0));
    }
}
