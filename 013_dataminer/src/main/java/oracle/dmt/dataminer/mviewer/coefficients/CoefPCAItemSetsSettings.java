/*
 * Holds the PCA coefficient view settings: a flag for sorting by absolute value and a fetch size,
 * kept as two keys in the node found for DATA_KEY. getInstance builds a wrapper over that node
 * from the given or global preferences, and the getters supply true and 1000 for keys never
 * written.
 */
package oracle.dmt.dataminer.mviewer.coefficients;

import oracle.dmt.dataminer.DataMinerPreferenceSettings;
import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;

public class CoefPCAItemSetsSettings extends DataMinerPreferenceSettings {

    /**
     * The node is looked up by this string, so changing it makes the view start again from
     * defaults.
     */
    private final static String DATA_KEY             = "oracle.dmt.dataminer.mviewer.coefficients.CoefPCAItemSetsSettings";
    private final static String ABSOLUTE_VALUE_KEY   = "Sort_by_Absolute_Value";    
    private final static String FETCH_SIZE_VALUE_KEY = "Fetch_Size_Value_PCA_Coefficient";
    
    
    /**
     * Accepts the structure as is, bypassing the lookup by DATA_KEY.
     */
    public CoefPCAItemSetsSettings(HashStructure hash) {
        super(hash);
    }
    
    public static CoefPCAItemSetsSettings getInstance() {
        return getInstance(Preferences.getPreferences());
    }
    
    public static CoefPCAItemSetsSettings getInstance(PropertyStorage ps) {
       return new CoefPCAItemSetsSettings(findOrCreate(ps, DATA_KEY));
    }
    
    
    public void setSortByAbsoluteValue(boolean flag) {
        _hash.putBoolean(ABSOLUTE_VALUE_KEY, flag);
    }

    public boolean getSortByAbsoluteValue() {
        // Sorting by absolute value is on by default, because true is returned when the key is
        // missing.
        return _hash.getBoolean(ABSOLUTE_VALUE_KEY, true);
    }
    
    public void setFetchSizeValue(int size) {
        // Stores the int unchanged; zero or negative values are not rejected.
        _hash.putInt(FETCH_SIZE_VALUE_KEY, size);
    }
    
    public int getFetchSizeValue() {
        // Returns 1000 until a size is saved; setFetchSizeValue(750) makes it 750.
        return _hash.getInt(FETCH_SIZE_VALUE_KEY, 1000);
    }
}
