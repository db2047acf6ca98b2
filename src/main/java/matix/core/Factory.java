package matix.core;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.UUID;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.Button;

public class Factory {

    private final FactoryManager factoryManager;

    /**
     * DF formats with no decimals and DFP with one, so 12.34 becomes "12" and "12.3".
     */
    public static final DecimalFormat DF = new DecimalFormat("#");
    public static final DecimalFormat DFP = new DecimalFormat("#0.0");

    /**
     * Matched case-insensitively against the sign's first line, which init rewrites in upper case.
     */
    public static String SIGN_TEXT = "[factory]";
    /**
     * The core block must be this material and the block directly above it CORE_ALT_MATERIAL; in
     * block mode neither counts toward power.
     */
    public static final Material CORE_MATERIAL = Material.EMERALD_BLOCK;
    public static final Material CORE_ALT_MATERIAL = Material.DIAMOND_BLOCK;

    /**
     * Result codes of init and validateFactory; only FACTORY_WORKING means the factory is built or
     * still intact.
     */
    public static enum FactoryState {

        PASSED_BLOCK_NOT_BUTTON,
        WRONG_CORE_BLOCK,
        FACTORY_EXISTS,
        MISSING_OUTPUT_CHEST,
        MISSING_UPPER_CORE_BLOCK,
        MISSING_SIGN,
        MISSING_SIGN_TEXT,
        MISSING_SOME_BLOCKS,
        FACTORY_COLLIDES,
        NO_PRODUCTION_POINTER_ITEMS,
        FACTORY_WORKING,
        FACTORY_LIMIT_EXCEEDED,
        UNKNOWN_ERROR
    }
    /**
     * Fixed for the factory's lifetime; init compares it with the button of a factory the manager
     * already holds to tell a repeat click from an overlap.
     */
    private final Block buttonBlock;

    /**
     * One-item stacks produced in list order and wrapped back to the start; while it is empty,
     * init and validateFactory both refuse to run.
     */
    private final ArrayList<ItemStack> productionItems = new ArrayList<ItemStack>();

    private final UUID ownerId;

    private Block coreBlock;
    private Block outputChestBlock;
    private Block signBlock;
    /**
     * Filled only when factory_in_chest is false; the two chest blocks below are set only when it
     * is true.
     */
    private FactoryBlock[] factoryBlocks;
    private Block leftPowerChestBlock;
    private Block rightPowerChestBlock;

    /**
     * Item made next; its power cost is cached in currentProductionPowerNeeded and refreshed only
     * by setCurrentProductionIndex.
     */
    private ItemStack currentProduction = null;
    private int currentProductionIndex = 0;
    private double currentProductionPowerNeeded = 0.0;
    /**
     * Stored power carried across ticks, while currentPowerProduction is the amount added per
     * tick.
     */
    private double currentPower = 0.0;
    private double currentPowerProduction = 0.0;

    /**
     * Leaves productionItems empty, so a later init ends with NO_PRODUCTION_POINTER_ITEMS unless
     * an earlier check fails first.
     */
    public Factory(Block button, UUID ownerId) {
        this(button, ownerId, null);
    }

    /**
     * Each material becomes its own one-item stack, duplicates included, in the given order.
     */
    public Factory(Block button, UUID owner, ArrayList<Material> productionMaterials) {
        this.factoryManager = FactoryPlugin.getFactoryManger();
        buttonBlock = button;
        this.ownerId = owner;
        if (productionMaterials != null) {
            productionItems.clear();
            for (Material m : productionMaterials) {
                productionItems.add(new ItemStack(m, 1));
            }
        }
        // The inventory keeps a reference to this factory, so it is created last, after the other
        // final fields are set.
        inventory = new FactoryInventory(this);
    }

    /**
     * Returns the first failed check; the block fields set before that point keep their values,
     * and the sign's first line is rewritten before the core is checked.
     */
    public FactoryState init() {
        if (buttonBlock == null || buttonBlock.getType() != Material.STONE_BUTTON) {
            return FactoryState.PASSED_BLOCK_NOT_BUTTON;
        }
        if (!(buttonBlock.getState().getData() instanceof Button)) {
            return FactoryState.PASSED_BLOCK_NOT_BUTTON;
        }
        Button bt = (Button) buttonBlock.getState().getData();

        // The sign must sit directly above the button.
        signBlock = buttonBlock.getRelative(BlockFace.UP);
        if (signBlock.getType() != Material.WALL_SIGN) {
            return FactoryState.MISSING_SIGN;
        }
        Sign sign = (Sign) signBlock.getState();

        String line = sign.getLine(0);
        if (!line.equalsIgnoreCase(SIGN_TEXT)) {
            return FactoryState.MISSING_SIGN_TEXT;
        }
        sign.setLine(0, line.toUpperCase());
        sign.update();

        // The core is the block the button is attached to; for a button attached on its north
        // side, the core is north of the button.
        coreBlock = buttonBlock.getRelative(bt.getAttachedFace());
        if (CORE_MATERIAL != coreBlock.getType()) {
            return FactoryState.WRONG_CORE_BLOCK;
        }

        // Finding a factory with the same button means this one is already registered; any other
        // match means the new structure overlaps an existing one.
        Factory ff = factoryManager.getFactory(this);
        if (ff != null) {   // jezeli znalazlo i button jest taki sam to znaczy ze factory juz istnieje
            if (ff.getButtonBlock().equals(buttonBlock)) {
                return FactoryState.FACTORY_EXISTS;
            } else {
                return FactoryState.FACTORY_COLLIDES;
            }
        }

        // jezeli factory nie znalazlo, ale i tak istnieje to wywal blad
        if (factoryManager.getFactory(coreBlock.getLocation()) != null) {
            return FactoryState.FACTORY_EXISTS;
        }

        // The limit is the configured per-player limit plus the owner's extra allowance; with 1 +
        // 2, a fourth factory is refused.
        if (factoryManager.getPlayerFactories(ownerId).size() >= this.getPlayerMaximumFactoriesCount()) {
            return FactoryState.FACTORY_LIMIT_EXCEEDED;
        }
        
        if (CORE_ALT_MATERIAL != coreBlock.getRelative(BlockFace.UP).getType()) {
            return FactoryState.MISSING_UPPER_CORE_BLOCK;
        }

        // One more step in the same direction, so the chest sits behind the core on the side
        // opposite the button.
        outputChestBlock = coreBlock.getRelative(bt.getAttachedFace());
        if (outputChestBlock.getType() != Material.CHEST) {
            return FactoryState.MISSING_OUTPUT_CHEST;
        }

        if (FactoryPlugin.getFactoryConfig().getFactoryInChest()) {
            // Power chests sit on the two sides of the core at right angles to the button's
            // direction: east and west when the button is attached north or south, otherwise north
            // and south.
            if (bt.getAttachedFace().equals(BlockFace.NORTH) || bt.getAttachedFace().equals(BlockFace.SOUTH)) {
                leftPowerChestBlock = coreBlock.getRelative(BlockFace.EAST);
                rightPowerChestBlock = coreBlock.getRelative(BlockFace.WEST);
            } else {
                leftPowerChestBlock = coreBlock.getRelative(BlockFace.NORTH);
                rightPowerChestBlock = coreBlock.getRelative(BlockFace.SOUTH);
            }

            if (factoryManager.colidesChestMode(this)) {
                return FactoryState.FACTORY_COLLIDES;
            }

        } else {
            // Gathers blocks around the core from the manager's power block set, capped by
            // factory_block_limit; each is wrapped in a FactoryBlock that records its current
            // material for later checks.
            Block[] blocks = FactoryUtils.findRelatedBlocks(coreBlock, factoryManager.getPowerBlockSet(), FactoryPlugin.getFactoryConfig().getFactoryBlockLimit());

            factoryBlocks = new FactoryBlock[blocks.length];
            for (int i = 0; i < blocks.length; i++) {
                factoryBlocks[i] = new FactoryBlock(this, blocks[i], blocks[i].getType());
            }

            if (factoryManager.colides(this)) {
                return FactoryState.FACTORY_COLLIDES;
            }

        }
        calculatePowerProduction();

        if (productionItems.isEmpty()) {
            return FactoryState.NO_PRODUCTION_POINTER_ITEMS;
        }
        
        setCurrentProductionIndex(0);

        start();
        return FactoryState.FACTORY_WORKING;

    }

    public void setCurrentProductionIndex(int i) {
        if (i < 0 || i >= productionItems.size()) {
            i = 0;
        }
        currentProductionIndex = i;
        currentProduction = productionItems.get(i);

        currentProductionPowerNeeded = factoryManager.getPowerCostFor(currentProduction.getType());
        Sign sign = (Sign) signBlock.getState();
        sign.setLine(3, currentProduction.getType().name() + ":" + DF.format(currentProductionPowerNeeded));
        sign.update();

    }

    public void start() {

        if (factoryManager.registerFactory(this)) {

            if (signBlock.getType() == Material.WALL_SIGN) {

                Sign sign = (Sign) signBlock.getState();
                sign.setLine(1, "ON");
                sign.update();
            }
        }
    }

    public void stop() {
        // Unregisters first, whatever follows, and writes "OFF" only if the sign is still there.
        factoryManager.unregisterFactory(this);
        if (signBlock.getType() == Material.WALL_SIGN) {

            Sign sign = (Sign) signBlock.getState();
            sign.setLine(1, "OFF");
            sign.update();
        }
    }

    public Block getCoreBlock() {
        return coreBlock;
    }

    /**
     * Called every tick. In block mode each recorded block must still have its original material,
     * but power is not recomputed here. In chest mode, power is recomputed from the chests, so
     * adding or removing fuel changes the rate on the same tick.
     */
    public FactoryState validateFactory() {

        if (productionItems.isEmpty()) {
            return FactoryState.NO_PRODUCTION_POINTER_ITEMS;
        }

        if (CORE_MATERIAL != coreBlock.getType()) {
            return FactoryState.WRONG_CORE_BLOCK;
        }

        if (Material.STONE_BUTTON != buttonBlock.getType()) {
            return FactoryState.PASSED_BLOCK_NOT_BUTTON;
        }

        if (Material.CHEST != outputChestBlock.getType()) {
            return FactoryState.MISSING_OUTPUT_CHEST;
        }

        if (Material.WALL_SIGN != signBlock.getType()) {
            return FactoryState.MISSING_SIGN;
        }

        if (!((Sign) signBlock.getState()).getLine(0).equalsIgnoreCase(SIGN_TEXT)) {
            return FactoryState.MISSING_SIGN_TEXT;
        }

        if (!FactoryPlugin.getFactoryConfig().getFactoryInChest()) {
            for (FactoryBlock fb : factoryBlocks) {
                if (!fb.isOK()) {
                    return FactoryState.MISSING_SOME_BLOCKS;
                }
            }
        } else {
            calculatePowerProduction();
        }

        return FactoryState.FACTORY_WORKING;
    }

    public void tick() {

        // Any broken or missing part stops the factory before power is added, so a stopped factory
        // makes nothing.
        if (validateFactory() != FactoryState.FACTORY_WORKING) {
            stop();
            return;
        }

        currentPower += currentPowerProduction;

        if (currentPower >= currentProductionPowerNeeded) {
            // Several items can be made in one tick. With 1300 stored and costs of 600 each, two
            // items are made and 100 remains. Each pass uses the cost of the item that is current
            // after the previous one.
            while (currentPower >= currentProductionPowerNeeded) {

                // Money is charged only when the manager enables money costs and the item has a
                // money cost. If the balance is too low or the withdrawal fails, the owner is told
                // when online and the factory stops before any power is spent on that item.
                if (factoryManager.isMoneyCostsEnabled()) {
                    if (factoryManager.getFactoryItemsMap().containsKey(currentProduction.getType())) {

                        Double cost = factoryManager.getMoneyCostFor(currentProduction.getType());
                        if (cost != null) {

                            OfflinePlayer op = Bukkit.getOfflinePlayer(ownerId);
                            double balance = FactoryPlugin.getEconomy().getBalance(op);
                            if (!(balance >= cost)) {
                                Player p = Bukkit.getPlayer(ownerId);
                                if (p != null) {
                                    FactoryPlugin.sendMessage(p, FactoryLang.FactoryMessage.FACTORY_NO_MONEY_FOR_PRODUCTION);
                                }
                                stop();
                                return;
                            }
                            EconomyResponse eresp = FactoryPlugin.getEconomy().withdrawPlayer(op, cost);
                            if (!eresp.transactionSuccess()) {
                                Player p = Bukkit.getPlayer(ownerId);
                                if (p != null) {
                                    FactoryPlugin.sendMessage(p, FactoryLang.FactoryMessage.FACTORY_ECONOMY_FAILED);
                                }
                                stop();
                                return;
                            }

                        }
                    }
                }

                // Power is deducted only once any money charge has succeeded.
                currentPower -= currentProductionPowerNeeded;
                Chest chest = (Chest) outputChestBlock.getState();

                chest.getBlockInventory().addItem(new ItemStack(currentProduction));

                // The cost is captured before advancing, because setCurrentProductionIndex
                // replaces currentProductionPowerNeeded. Without the break, a zero-cost item would
                // keep the loop condition true forever.
                boolean costsNoPower = currentProductionPowerNeeded <= 0;
                setCurrentProductionIndex(currentProductionIndex + 1);
                if (costsNoPower) {
                    break; // an item of no power cost is made once a tick
                }

            }
        }

        // Progress toward the current item, e.g. 300 stored of 600 shows "ON [50.0%]".
        Sign sign = (Sign) signBlock.getState();
        sign.setLine(1, "ON [" + DFP.format(getProgress()) + "%]");
        sign.update();

    }

    /**
     * In chest mode, each stack in the left and right chests adds its material's power gain times
     * its amount; a missing chest or an unknown material adds nothing. In block mode, each
     * recorded block except the core and the block above it adds its power. The total is raised to
     * the manager's power modifier, and then the base power is added. Example: four blocks at 20
     * each give 80; with modifier 0.5 that is about 8.94, plus base 5 gives 13.9.
     */
    private void calculatePowerProduction() {
        String tmpPowerString = DFP.format(currentPowerProduction);
        currentPowerProduction = 0;
        if (FactoryPlugin.getFactoryConfig().getFactoryInChest()) {

            if (this.leftPowerChestBlock.getType() == Material.CHEST) {
                Chest cl = (Chest) this.leftPowerChestBlock.getState();

                for (ItemStack is : cl.getBlockInventory()) {
                    if (is != null && is.getType() != null) {
                        if (factoryManager.getFactoryItemsMap().containsKey(is.getType())) {

                            Double p = factoryManager.getPowerGainFor(is.getType());
                            if (p != null) {
                                currentPowerProduction += p * is.getAmount();
                            }
                        }
                    }
                }
            }

            if (this.rightPowerChestBlock.getType() == Material.CHEST) {
                Chest cr = (Chest) this.rightPowerChestBlock.getState();
                for (ItemStack is : cr.getBlockInventory()) {

                    if (is != null && is.getType() != null) {
                        if (factoryManager.getFactoryItemsMap().containsKey(is.getType())) {
                            Double p = factoryManager.getPowerGainFor(is.getType());
                            if (p != null) {
                                currentPowerProduction += p * is.getAmount();
                            }
                        }
                    }
                }
            }
        } else {
            for (FactoryBlock fb : factoryBlocks) {
                if (!fb.getBlock().equals(coreBlock.getRelative(BlockFace.UP)) && !fb.getBlock().equals(coreBlock)) {
                    currentPowerProduction += fb.getPower();
                }
            }
        }
        currentPowerProduction = Math.pow(currentPowerProduction, factoryManager.getPowerModifier());
        currentPowerProduction += FactoryPlugin.getFactoryConfig().getFactoryBasePower();

        String newPowerString = DFP.format(currentPowerProduction);

        if (!tmpPowerString.equals(newPowerString)) {
            Sign sign = (Sign) signBlock.getState();
            sign.setLine(2, "POWER:" + newPowerString);
            sign.update();
        }
    }

    /**
     * 
     * @return the factoryManager
     */
    public FactoryManager getFactoryManager() {
        return factoryManager;
    }

    /**
     * Gets the UUID of the owner
     *
     * @return the ownerId
     */
    public UUID getOwnerId() {
        return ownerId;
    }

    /**
     *
     * @return all the factory blocks
     */
    public FactoryBlock[] getFactoryBlocks() {
        return factoryBlocks;
    }

    /**
     *
     * @return button block of this factory
     */
    public Block getButtonBlock() {
        return buttonBlock;
    }

    /**
     * @param currentPower the currentPower to set
     */
    public void setCurrentPower(double currentPower) {
        this.currentPower = currentPower;
    }

    /**
     * @return the currentPower
     */
    public double getCurrentPower() {
        return currentPower;
    }

    /**
     * @return the leftPowerChestBlock
     */
    public Block getLeftPowerChestBlock() {
        return leftPowerChestBlock;
    }

    /**
     * @return the rightPowerChestBlock
     */
    public Block getRightPowerChestBlock() {
        return rightPowerChestBlock;
    }

    /**
     * Created in the constructor, one per factory.
     */
    private final FactoryInventory inventory;

    /**
     *
     * @param p player
     */
    public void openInventory(Player p) {
        // Only the owner, matched by UUID, may open the inventory; anyone else gets a message
        // instead.
        if (p.getUniqueId().compareTo(ownerId) != 0) {
            FactoryPlugin.sendMessage(p, FactoryLang.FactoryMessage.NOT_FACTORY_OWNER);
        } else {
            inventory.open(p);
        }

    }

    /**
     * @return the productionItems
     */
    public ArrayList<ItemStack> getProductionItems() {
        // Returns the live list, not a copy.
        return productionItems;
    }

    /**
     * @return the currentPowerProduction
     */
    public double getCurrentPowerProduction() {
        return currentPowerProduction;
    }

    /**
     *
     * @return how many factories given player can use
     */
    public int getPlayerMaximumFactoriesCount() {
        // Configured per-player limit plus this owner's additional factories from the plugin
        // settings.
        return FactoryPlugin.getFactoryConfig().getFactoryPerPlayerLimit() + FactoryPlugin.getFactorySettings().getPlayerAdditionalFactories(ownerId);
    }

    /**
     *
     * @return the progress in percentage
     */
    public double getProgress() {
        // Stored power as a percentage of the current item's cost, e.g. 450 of 600 gives 75.0; it
        // can pass 100 between ticks.
        return 100.0 * currentPower / currentProductionPowerNeeded;
    }
}
