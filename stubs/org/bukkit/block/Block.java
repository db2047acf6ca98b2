// Stand-in of the Bukkit API (no registry here serves it): one block of the world; a sign's lines and a
// chest's inventory stay with the block until it is set to another type.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;
import org.bukkit.material.MaterialData;

public class Block {

    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    MaterialData data;
    String[] lines;
    Inventory inventory;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        if (this.type != type) {
            this.type = type;
            data = null;
            lines = type == Material.WALL_SIGN ? new String[]{"", "", "", ""} : null;
            inventory = type == Material.CHEST ? new Inventory(null, 27, "Chest") : null;
        }
    }

    public void setData(MaterialData data) {
        this.data = data;
    }

    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.modX, y + face.modY, z + face.modZ);
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public BlockState getState() {
        if (type == Material.WALL_SIGN) {
            return new Sign(this);
        }
        return type == Material.CHEST ? new Chest(this) : new BlockState(this);
    }
}
