/*
 * Keeps the SVD coefficient view settings, the sort-by-absolute-value flag and the fetch size, in
 * the preference node located by DATA_KEY. getInstance wraps that node, each setter writes one
 * key, and each getter reads it with a default of true or 1000 when the key was never stored.
 */
package oracle.dmt.dataminer.mviewer.coefficients;

import oracle.dmt.dataminer.DataMinerPreferenceSettings;
import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;

public class CoefSVDItemSetsSettings extends DataMinerPreferenceSettings {
    /**
     * Saved values are found through this string, so renaming it leaves them unread.
     */
    private final static String DATA_KEY             = "oracle.dmt.dataminer.mviewer.coefficients.CoefSVDItemSetsSettings";
    private final static String ABSOLUTE_VALUE_KEY   = "Sort_by_Absolute_Value";    
    private final static String FETCH_SIZE_VALUE_KEY = "Fetch_Size_Value_SVD_Coefficient";

    /**
     * Uses the given structure directly instead of the DATA_KEY lookup.
     */
    public CoefSVDItemSetsSettings(HashStructure hash) {
        super(hash);
    }

    public static CoefSVDItemSetsSettings getInstance() {
        return getInstance(Preferences.getPreferences());
    }
    
    public static CoefSVDItemSetsSettings getInstance(PropertyStorage ps) {
       return new CoefSVDItemSetsSettings(findOrCreate(ps, DATA_KEY));
    }

    public void setSortByAbsoluteValue(boolean flag) {
        _hash.putBoolean(ABSOLUTE_VALUE_KEY, flag);
    }

    public boolean getSortByAbsoluteValue() {
        // A node with no saved flag yields true.
        return _hash.getBoolean(ABSOLUTE_VALUE_KEY, true);
    }

    public void setFetchSizeValue(int size) {
        // No limit is applied, so zero or negative sizes are stored as given.
        _hash.putInt(FETCH_SIZE_VALUE_KEY, size);
    }
    
    public int getFetchSizeValue() {
        // Gives 1000 while unset; after setFetchSizeValue(300) it gives 300.
        return _hash.getInt(FETCH_SIZE_VALUE_KEY, 1000);
    }
}
