/*
 * Loads language.yml from the plugin data folder, adds default texts for factory failure states
 * and chat messages, and writes the file back so the texts can be edited there. Each text is keyed
 * by an enum constant's name, and FactoryPlugin.sendMessage looks messages up by that key.
 */
package matix.core;

import java.io.File;
import java.io.IOException;

import matix.core.Factory.FactoryState;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class FactoryLang {

    private FileConfiguration langConfig;
    private File langFile;

    /**
     * Chat messages that are not init states of a factory; their names are the keys used in
     * language.yml.
     */
    public static enum FactoryMessage {
        FACTORY_START_MSG,
        FACTORY_STOP_MSG,
        FACTORY_NO_MONEY_FOR_PRODUCTION,
        FACTORY_ECONOMY_FAILED,
        NOT_FACTORY_OWNER;
    }

    /**
     * Must run before any sendMessage call, because langConfig stays null until then. addDefault
     * only supplies values for keys absent from the loaded file. With copyDefaults on, the save
     * writes those missing keys to disk and keeps the texts already edited. A failed save surfaces
     * as an IOException.
     */
    public void init() throws IOException {
        this.langFile = new File(FactoryPlugin.getInstance().getDataFolder(), "language.yml");
        this.langConfig = YamlConfiguration.loadConfiguration(this.langFile);
        // adding default values
        langConfig.addDefault(FactoryState.FACTORY_COLLIDES.toString(), "Factory colides with another factory!");
        langConfig.addDefault(FactoryState.FACTORY_LIMIT_EXCEEDED.toString(), "Your factories limit is reached!");
        langConfig.addDefault(FactoryState.MISSING_OUTPUT_CHEST.toString(), "Your factory is missing output chest.");
        langConfig.addDefault(FactoryState.MISSING_SIGN.toString(), "Your factory is missing sign above button!");
        langConfig.addDefault(FactoryState.MISSING_SIGN_TEXT.toString(), "Sign is missing [factory] text on first line.");
        langConfig.addDefault(FactoryState.MISSING_UPPER_CORE_BLOCK.toString(), "Your factory is missing upper core block or wrong block is placed.");
        langConfig.addDefault(FactoryState.NO_PRODUCTION_POINTER_ITEMS.toString(), "You have to choose at least one item which will be produced.");
        langConfig.addDefault(FactoryState.WRONG_CORE_BLOCK.toString(), "Core block is not a proper type of block.");
        
        // Message defaults are keyed by name(), which is the same key sendMessage uses for
        // lookups.
        langConfig.addDefault(FactoryMessage.FACTORY_NO_MONEY_FOR_PRODUCTION.name(), "You don't have enough money for item production your, factory is stopped.");
        langConfig.addDefault(FactoryMessage.FACTORY_ECONOMY_FAILED.name(), "Money transaction failed, factory is stopped.");
        langConfig.addDefault(FactoryMessage.FACTORY_START_MSG.name(), "Factory has been started.");
        langConfig.addDefault(FactoryMessage.FACTORY_STOP_MSG.name(), "Factory has been stoped.");
        langConfig.addDefault(FactoryMessage.NOT_FACTORY_OWNER.name(), "You are not owner of this factory.");
        // copy missing default values into the config
        langConfig.options().copyDefaults(true);
        // save changes
        langConfig.save(langFile);
    }

    public FileConfiguration getLangConfig() {
        return langConfig;
    }
}
