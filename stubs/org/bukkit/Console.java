// Stand-in of a Minecraft server's console (no registry here serves a server): starts the stand-in
// Server in the working folder and reads one command a line from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.Button;

public class Console {

    public static final String VERBS = "Verbs: set X Y Z MATERIAL | button X Y Z FACE | sign X Y Z line1|line2"
            + " | put X Y Z MATERIAL N | give PLAYER MATERIAL N | click PLAYER X Y Z | cmd PLAYER COMMAND ARGS..."
            + " | slot PLAYER top|own N | close PLAYER | money PLAYER AMOUNT | tick N | show X Y Z"
            + " | view PLAYER | reload | stop";

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s: %5$s%6$s%n");
        Server server = new Server(new File("."));
        server.enable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            try {
                run(server, line);
            } catch (RuntimeException ex) {
                System.out.println("Cannot run '" + line + "': " + ex);
                System.out.println(VERBS);
            }
        }
        server.disable();
    }

    /** Runs one console line, but for stop. */
    public static void run(Server server, String line) {
        String[] w = line.split("\\s+");
        World world = server.getWorld("world");
        switch (w[0]) {
            case "set":
                block(world, w).setType(Material.valueOf(w[4]));
                break;
            case "button":
                block(world, w).setType(Material.STONE_BUTTON);
                block(world, w).setData(new Button(BlockFace.valueOf(w[4])));
                break;
            case "sign":
                block(world, w).setType(Material.WALL_SIGN);
                String[] parts = line.split("\\s+", 5);
                String[] lines = parts.length < 5 ? new String[0] : parts[4].split("\\|");
                Sign sign = (Sign) block(world, w).getState();
                for (int i = 0; i < 4; i++) {
                    sign.setLine(i, i < lines.length ? lines[i] : "");
                }
                break;
            case "put":
                chest(block(world, w)).addItem(new ItemStack(Material.valueOf(w[4]), Integer.parseInt(w[5])));
                break;
            case "give":
                server.getPlayer(w[1]).getInventory().addItem(new ItemStack(Material.valueOf(w[2]), Integer.parseInt(w[3])));
                break;
            case "click":
                server.click(server.getPlayer(w[1]), world.getBlockAt(num(w[2]), num(w[3]), num(w[4])));
                break;
            case "cmd":
                server.command(server.getPlayer(w[1]), w[2], Arrays.copyOfRange(w, 3, w.length));
                break;
            case "slot":
                if (!w[2].equals("top") && !w[2].equals("own")) {
                    throw new IllegalArgumentException("top or own, not " + w[2]);
                }
                server.clickSlot(server.getPlayer(w[1]), w[2].equals("top"), num(w[3]));
                break;
            case "close":
                server.getPlayer(w[1]).closeInventory();
                break;
            case "money":
                Economy economy = server.getServicesManager().getRegistration(Economy.class).getProvider();
                economy.depositPlayer(server.getPlayer(w[1]), Double.parseDouble(w[2]));
                System.out.println(w[1] + " has " + economy.getBalance(server.getPlayer(w[1])));
                break;
            case "tick":
                server.tick(num(w[1]));
                break;
            case "show":
                show(block(world, w));
                break;
            case "view":
                Player p = server.getPlayer(w[1]);
                if (p.getOpenInventory() == null) {
                    System.out.println(p.getName() + " has no inventory open");
                } else {
                    show(p.getOpenInventory());
                }
                break;
            case "reload":
                // Bukkit's reload builds new plug-in objects from the plug-in files, but here the
                // same objects are disabled and enabled again, so their fields keep their values
                // unless onDisable or onEnable resets them.
                server.disable();
                server.enable();
                break;
            default:
                throw new IllegalArgumentException("unknown verb " + w[0]);
        }
    }

    private static int num(String s) {
        return Integer.parseInt(s);
    }

    private static Block block(World world, String[] w) {
        return world.getBlockAt(num(w[1]), num(w[2]), num(w[3]));
    }

    private static Inventory chest(Block b) {
        if (b.getType() != Material.CHEST) {
            throw new IllegalArgumentException("no chest there");
        }
        return ((Chest) b.getState()).getBlockInventory();
    }

    private static void show(Block b) {
        System.out.println(b.getType());
        if (b.getType() == Material.WALL_SIGN) {
            Sign sign = (Sign) b.getState();
            for (int i = 0; i < 4; i++) {
                System.out.println("  line " + i + ": " + sign.getLine(i));
            }
        } else if (b.getType() == Material.CHEST) {
            show(chest(b));
        }
    }

    private static void show(Inventory inv) {
        System.out.println("  " + inv.getTitle());
        for (int i = 0; i < inv.getSize(); i++) {
            ItemStack is = inv.getItem(i);
            if (is != null) {
                ItemMeta meta = is.getItemMeta();
                System.out.println("  slot " + i + ": " + is.getType() + " x" + is.getAmount()
                        + (meta.getDisplayName() == null ? "" : " \"" + meta.getDisplayName() + "\"")
                        + (meta.getLore() == null ? "" : " " + meta.getLore()));
            }
        }
    }
}
