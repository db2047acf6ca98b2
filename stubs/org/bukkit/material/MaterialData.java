// Stand-in of the Bukkit API (no registry here serves it): extra data of a block.
package org.bukkit.material;

public class MaterialData {
}
