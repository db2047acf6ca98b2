// Stand-in of the Bukkit API (no registry here serves it): a world of blocks by x/y/z, AIR where nothing was set.
package org.bukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

public class World {

    private final String name;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        List<Integer> key = Arrays.asList(x, y, z);
        Block b = blocks.get(key);
        if (b == null) {
            b = new Block(this, x, y, z);
            blocks.put(key, b);
        }
        return b;
    }
}
