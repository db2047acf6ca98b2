// Stand-in of the Bukkit API (no registry here serves it): the materials the plug-in and its console use.
package org.bukkit;

public enum Material {

    AIR, STONE, DIRT, COBBLESTONE, SAND, GLASS, WOOD, LOG,
    EMERALD_BLOCK, DIAMOND_BLOCK, GOLD_BLOCK, IRON_BLOCK, LAPIS_BLOCK, REDSTONE_BLOCK,
    EMERALD, DIAMOND, COAL, IRON_INGOT, GOLD_INGOT, QUARTZ, APPLE, ARROW,
    CHEST, WALL_SIGN, STONE_BUTTON;

    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException | NullPointerException ex) {
            return null;
        }
    }
}
