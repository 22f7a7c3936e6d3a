/*
 * Keeps the NMF coefficient view settings, whether to sort by absolute value and the fetch size,
 * in the preference node found for DATA_KEY. getInstance wraps that node in a new object, the
 * setters write one key each, and the getters read them back with defaults of true and 1000.
 */
package oracle.dmt.dataminer.mviewer.coefficients;

import oracle.dmt.dataminer.DataMinerPreferenceSettings;
import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;

public class CoefNMFItemSetsSettings extends DataMinerPreferenceSettings {
    /**
     * Saved settings are found by this exact string, spelling included, so editing it loses access
     * to values stored before.
     */
    private final static String DATA_KEY             = "oracle.dmt.dataminer.mviewer.coefficients.CoefNMFtemSetsSettings";
    private final static String ABSOLUTE_VALUE_KEY   = "Sort_by_Absolute_Value";
    private final static String FETCH_SIZE_VALUE_KEY = "Fetch_Size_Value_NMF_Coefficient";

    /**
     * Wraps the given structure without going through the DATA_KEY lookup.
     */
    public CoefNMFItemSetsSettings(HashStructure hash) {
        super(hash);
    }

    public static CoefNMFItemSetsSettings getInstance() {
        return getInstance(Preferences.getPreferences());
    }
    
    public static CoefNMFItemSetsSettings getInstance(PropertyStorage ps) {
       return new CoefNMFItemSetsSettings(findOrCreate(ps, DATA_KEY));
    }

    public void setSortByAbsoluteValue(boolean flag) {
        _hash.putBoolean(ABSOLUTE_VALUE_KEY, flag);
    }

    public void setFetchSizeValue(int size) {
        // The size is saved with no range check.
        _hash.putInt(FETCH_SIZE_VALUE_KEY, size);
    }

    public boolean getSortByAbsoluteValue() {
        // True is returned for a node where the key was never written.
        return _hash.getBoolean(ABSOLUTE_VALUE_KEY, true);
    }

    public int getFetchSizeValue() {
        // Defaults to 1000: no saved value gives 1000, and setFetchSizeValue(100) then gives 100.
        return _hash.getInt(FETCH_SIZE_VALUE_KEY, 1000);
    }
}
