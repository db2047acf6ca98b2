/*
 * Main 54-slot menu that opens to one player. It holds a version item in slot 53, a
 * running-factories item in slot 0 and, only when an economy is available, a buy-factory item in
 * slot 1. Clicking the running-factories item builds a fresh FactoryMenuFactories with a back
 * arrow in slot 53 that reopens this menu. The buy item asks the factory manager to buy a factory,
 * then rewrites its own lore in place.
 */
package matix.gui;

import matix.core.FactoryPlugin;
import matix.core.FactoryUtils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;

public class FactoryMenuMain extends FactoryMenu {

    private final Player player;

    public FactoryMenuMain(final Player p) {
        super("Factory Menu", 54);

        // The player must be set before the items below are built, because the slot-0 lore and
        // getAdditionalFactoriesLore both read it.
        this.player = p;

        FactoryMenuItem item = new FactoryMenuItem("Plugin version", Material.APPLE, new FactoryMenuItemAction() {
            @Override
            public void itemClicked(InventoryClickEvent evt) {

            }
        }, new String[]{"" + FactoryPlugin.getInstance().getDescription().getVersion()});
        addItem(item, 53);

        item = new FactoryMenuItem("My Running Factories", Material.CHEST, new FactoryMenuItemAction() {
            @Override
            public void itemClicked(InventoryClickEvent evt) {
                Player p = ((Player) evt.getWhoClicked());
                // A new factories menu is built on every click, so it shows the factories as they
                // stand at that moment.
                FactoryMenuFactories fmf = new FactoryMenuFactories(p);
                FactoryMenuItem backItem = new FactoryMenuItem("BACK", Material.ARROW, new FactoryMenuItemAction() {

                    @Override
                    public void itemClicked(InventoryClickEvent evt) {
                        // This openInventory belongs to the enclosing FactoryMenuMain, so the back
                        // arrow returns to this same menu instance, with its slot-0 count from
                        // when it was built.
                        openInventory(p);
                    }
                });
                fmf.addItem(backItem, 53);
                fmf.openInventory(p);
            }
        }, new String[]{"Now running: "
            + FactoryPlugin.getFactoryManger().getPlayerFactoriesCount(player.getUniqueId())});

        addItem(item, 0);

        final String[] lores = getAdditionalFactoriesLore();

        if(FactoryPlugin.getEconomy() != null){
            item = new FactoryMenuItem("Buy additional factory", Material.DIAMOND_BLOCK, new FactoryMenuItemAction() {
                @Override
                public void itemClicked(InventoryClickEvent evt) {
                    Player p = (Player) evt.getWhoClicked();
                    FactoryPlugin.getFactoryManger().buyAdditionalFactory(p);
                    // Only the clicked stack's lore is recomputed after the purchase, so the buy
                    // item shows the new count and cost while the menu stays open.
                    FactoryUtils.updateItemLore(evt.getCurrentItem(), getAdditionalFactoriesLore());
                }
            }, lores);
            addItem(item, 1);
        }
    }

    private String[] getAdditionalFactoriesLore() {
        // Worked example: a per-player limit of 3, 2 additional factories and a buy limit of 2
        // give "Current additional factories: 2", "Total available factories: 5" and "Additional
        // factories limit reached"; with 1 additional, the last line becomes "Cost: " plus the
        // manager's cost.
        String[] lore = new String[3];
        int factories = FactoryPlugin.getFactoryConfig().getFactoryPerPlayerLimit();
        int additional = FactoryPlugin.getFactorySettings().getPlayerAdditionalFactories(player.getUniqueId());
        if (additional >= FactoryPlugin.getFactoryConfig().getFactoryBuyLimit()) {
            lore[2] = "Additional factories limit reached";
        } else {
            lore[2] = "Cost: " + FactoryPlugin.getFactoryManger().getAdditionalFactoryCost(player);
        }
        lore[0] = "Current additional factories: " + additional;
        lore[1] = "Total available factories: " + (additional + factories);
        return lore;
    }

}
