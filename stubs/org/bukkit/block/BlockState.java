// Stand-in of the Bukkit API (no registry here serves it): the state of a block, read and written through.
package org.bukkit.block;

import org.bukkit.material.MaterialData;

public class BlockState {

    protected final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public MaterialData getData() {
        return block.data;
    }

    public boolean update() {
        return true;
    }
}
