// Stand-in of the Bukkit API (no registry here serves it): the four lines of a WALL_SIGN.
package org.bukkit.block;

public class Sign extends BlockState {

    public Sign(Block block) {
        super(block);
    }

    public String getLine(int index) {
        return block.lines[index];
    }

    public void setLine(int index, String line) {
        block.lines[index] = line;
    }
}
