/*
 * Keeps one preference for the anomaly coefficient view: whether coefficients are sorted by
 * absolute value. getInstance looks up the node for DATA_KEY in a PropertyStorage and wraps it,
 * and the setter and getter then write and read a single boolean key in it, with true returned
 * until a value has been saved.
 */
package oracle.dmt.dataminer.mviewer.coefficients;

import oracle.dmt.dataminer.DataMinerPreferenceSettings;
import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;

public class CoefAnomItemSetsSettings extends DataMinerPreferenceSettings {
    /**
     * The preference node is found by this string, so changing it stops the lookup from reaching
     * values saved under the old one.
     */
    private final static String DATA_KEY              = "oracle.dmt.dataminer.mviewer.coefficients.CoefAnomItemSetsSettings";
    private final static String ABSOLUTE_VALUE_KEY    = "Sort_by_Absolute_Value";

    /**
     * Wraps the given structure as is, skipping the DATA_KEY lookup that getInstance performs.
     */
    public CoefAnomItemSetsSettings(HashStructure hash) {
        super(hash);
    }
    
    public static CoefAnomItemSetsSettings getInstance() {
        return getInstance(Preferences.getPreferences());
    }
    
    public static CoefAnomItemSetsSettings getInstance(PropertyStorage ps) {
       return new CoefAnomItemSetsSettings(findOrCreate(ps, DATA_KEY));
    }
    
    public void setSortByAbsoluteValue(boolean flag) {
        _hash.putBoolean(ABSOLUTE_VALUE_KEY, flag);
    }

    public boolean getSortByAbsoluteValue() {
        // Starts at true and reads the hash only when the key exists: a fresh node gives true, and
        // after setSortByAbsoluteValue(false) the result is false.
        boolean retval = true;
        if( containsKey(ABSOLUTE_VALUE_KEY) )
            retval = _hash.getBoolean(ABSOLUTE_VALUE_KEY);
        return retval;
    }
}
