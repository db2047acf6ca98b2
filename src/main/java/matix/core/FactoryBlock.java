/*
 * Records one block of a factory together with the material it had when scanned, and that
 * material's power gain, which is looked up once at construction. isOK compares the block's
 * current type with the recorded one, so validation fails when the block is replaced.
 */
package matix.core;

import org.bukkit.Material;
import org.bukkit.block.Block;

public class FactoryBlock {

    private final Block block;
    private final Material material;
    private final Double power;
    private final Factory factory;

    public FactoryBlock(Factory factory, Block block, Material material) {
        this.block = block;
        this.material = material;
        this.factory = factory;
        this.power = factory.getFactoryManager().getPowerGainFor(material);
    }

    public final boolean isOK() {
        return block.getType() == material;
    }

    /**
     * @return the power
     */
    public Double getPower() {
        return power;
    }

    /**
     * @return the block
     */
    public Block getBlock() {
        return block;
    }

    /**
     * @return the material
     */
    public Material getMaterial() {
        return material;
    }
    
}
