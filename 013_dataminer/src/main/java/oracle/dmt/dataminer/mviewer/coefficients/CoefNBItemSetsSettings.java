/*
 * Holds the Naive Bayes coefficient view settings, a sort-by-absolute-value flag and a fetch size,
 * as two keys in the node found for DATA_KEY. getInstance wraps that node, the setters write the
 * keys, and the getters read them with defaults of true and 1000 when unset.
 */
package oracle.dmt.dataminer.mviewer.coefficients;

import oracle.dmt.dataminer.DataMinerPreferenceSettings;
import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;

public class CoefNBItemSetsSettings extends DataMinerPreferenceSettings {
    /**
     * The node is looked up by this string, so changing it leaves previously saved values unread.
     */
    private final static String DATA_KEY             = "oracle.dmt.dataminer.mviewer.coefficients.CoefNBItemSetsSettings";
    private final static String ABSOLUTE_VALUE_KEY   = "Sort_by_Absolute_Value";
    private final static String FETCH_SIZE_VALUE_KEY = "Fetch_Size_Value_NB_Coefficient";

    /**
     * Uses the supplied structure directly rather than the DATA_KEY lookup in getInstance.
     */
    public CoefNBItemSetsSettings(HashStructure hash) {
        super(hash);
    }
    
    public static CoefNBItemSetsSettings getInstance() {
        return getInstance(Preferences.getPreferences());
    }
    
    public static CoefNBItemSetsSettings getInstance(PropertyStorage ps) {
       return new CoefNBItemSetsSettings(findOrCreate(ps, DATA_KEY));
    }

    public void setSortByAbsoluteValue(boolean flag) {
        _hash.putBoolean(ABSOLUTE_VALUE_KEY, flag);
    }

    public void setFetchSizeValue(int size) {
        // Any int is stored unchanged, including zero or negative values.
        _hash.putInt(FETCH_SIZE_VALUE_KEY, size);
    }

    public boolean getSortByAbsoluteValue() {
        // Returns true when the key is absent, so sorting by absolute value is on until turned
        // off.
        return _hash.getBoolean(ABSOLUTE_VALUE_KEY, true);
    }
    
    public int getFetchSizeValue() {
        // Unset gives 1000; after setFetchSizeValue(200) the result is 200.
        return _hash.getInt(FETCH_SIZE_VALUE_KEY, 1000);
    }
}
