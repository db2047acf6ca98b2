// Stand-in of the Bukkit API (no registry here serves it): a button and the face it hangs on.
package org.bukkit.material;

import org.bukkit.block.BlockFace;

public class Button extends MaterialData {

    private final BlockFace attachedFace;

    public Button(BlockFace attachedFace) {
        this.attachedFace = attachedFace;
    }

    public BlockFace getAttachedFace() {
        return attachedFace;
    }
}
