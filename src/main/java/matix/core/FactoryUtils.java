package matix.core;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class FactoryUtils {

    private static final BlockFace[] FACES = {BlockFace.UP, BlockFace.DOWN, BlockFace.NORTH,
        BlockFace.SOUTH, BlockFace.EAST, BlockFace.WEST};

    /**
     *
     * @param start block to search from
     * @param materials types of the blocks to find
     * @param limit maximum number of blocks found
     * @return blocks of given types joined face to face with start (start
     * included when its type is one of them)
     */
    public static Block[] findRelatedBlocks(Block start, Set<Material> materials, int limit) {
        ArrayList<Block> found = new ArrayList<>();
        Set<Block> visited = new HashSet<>();
        ArrayDeque<Block> queue = new ArrayDeque<>();
        visited.add(start);
        queue.add(start);
        if (materials.contains(start.getType()) && limit > 0) {
            found.add(start);
        }
        while (!queue.isEmpty()) {
            Block b = queue.poll();
            for (BlockFace face : FACES) {
                Block next = b.getRelative(face);
                if (found.size() < limit && visited.add(next) && materials.contains(next.getType())) {
                    found.add(next);
                    queue.add(next);
                }
            }
        }
        return found.toArray(new Block[found.size()]);
    }

    /**
     *
     * @param l location
     * @return world name and block coordinates, separated by ';'
     */
    public static String serializeLocation(Location l) {
        return l.getWorld().getName() + ";" + l.getBlockX() + ";" + l.getBlockY() + ";" + l.getBlockZ();
    }

    /**
     *
     * @param s text made by serializeLocation
     * @return the location
     */
    public static Location deserializeLocation(String s) {
        String[] split = s.split(";");
        return new Location(Bukkit.getWorld(split[0]), Integer.parseInt(split[1]),
                Integer.parseInt(split[2]), Integer.parseInt(split[3]));
    }

    /**
     *
     * @param item item to change
     * @param lore new lore lines
     */
    public static void updateItemLore(ItemStack item, String[] lore) {
        ItemMeta meta = item.getItemMeta();
        meta.setLore(Arrays.asList(lore));
        item.setItemMeta(meta);
    }
}
