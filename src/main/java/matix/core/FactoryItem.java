/*
 * Holds the optional power cost, power gain and money cost configured for one material, and
 * converts them to and from a string-keyed map. serialize writes only values that are non-null and
 * above zero, so a round trip turns zero or negative values into null.
 */
package matix.core;

import java.util.HashMap;
import java.util.Map;

public class FactoryItem {
    
    public static final String KEY_POWER_GAIN = "power_prod";
    public static final String KEY_POWER_COST = "power_cost";
    public static final String KEY_MONEY_COST = "money_cost";
    
    private Double powerCost;
    private Double powerGain;
    private Double moneyCost;
    
    public FactoryItem(Map<String, Object> map) {
        deserialize(map);
    }
    
    public FactoryItem(Double powerCost, Double powerGain, Double moneyCost) {
        this.powerCost = powerCost;
        this.powerGain = powerGain;
        this.moneyCost = moneyCost;
    }
    
    public Double getMoneyCost() {
        return moneyCost;
    }

    public Double getPowerCost() {
        return powerCost;
    }

    public Double getPowerGain() {
        return powerGain;
    }
    
    public Map<String, Object> serialize() {
        Map<String, Object> map = new HashMap<>();
        if (powerGain != null && powerGain > 0) {
            map.put(KEY_POWER_GAIN, powerGain);
        }
        if (powerCost != null && powerCost > 0) {
            map.put(KEY_POWER_COST, powerCost);
        }
        if (moneyCost != null && moneyCost > 0) {
            map.put(KEY_MONEY_COST, moneyCost);
        }
        return map;
    }
    
    /**
     * Declared final because the constructor calls it. An absent key leaves the field null, and a
     * present value must be a Double or the cast throws ClassCastException.
     */
    public final void deserialize(Map<String, Object> map) {
        powerCost = (Double)map.get(KEY_POWER_COST);
        powerGain = (Double)map.get(KEY_POWER_GAIN);
        moneyCost = (Double)map.get(KEY_MONEY_COST);
    }
    
}
