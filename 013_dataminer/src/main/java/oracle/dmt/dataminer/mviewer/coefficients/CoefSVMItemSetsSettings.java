/*
 * Holds the SVM coefficient view settings as two keys in the preference node found for DATA_KEY:
 * whether to sort by absolute value and how many rows to fetch. getInstance wraps that node, and
 * the getters fall back to true and 1000 when nothing has been saved.
 */
package oracle.dmt.dataminer.mviewer.coefficients;

import oracle.dmt.dataminer.DataMinerPreferenceSettings;
import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;

public class CoefSVMItemSetsSettings extends DataMinerPreferenceSettings {

    /**
     * The stored node is located by this string, so changing it loses earlier saved settings.
     */
    private final static String DATA_KEY             = "oracle.dmt.dataminer.mviewer.coefficients.CoefSVMItemSetsSettings";
    private final static String ABSOLUTE_VALUE_KEY   = "Sort_by_Absolute_Value";    
    private final static String FETCH_SIZE_VALUE_KEY = "Fetch_Size_Value_SVM_Coefficient";
    
    
    /**
     * Takes the structure directly, skipping the DATA_KEY lookup done in getInstance.
     */
    public CoefSVMItemSetsSettings(HashStructure hash) {
        super(hash);
    }
    
    public static CoefSVMItemSetsSettings getInstance() {
        return getInstance(Preferences.getPreferences());
    }
    
    public static CoefSVMItemSetsSettings getInstance(PropertyStorage ps) {
       return new CoefSVMItemSetsSettings(findOrCreate(ps, DATA_KEY));
    }

    public void setSortByAbsoluteValue(boolean flag) {
        _hash.putBoolean(ABSOLUTE_VALUE_KEY, flag);
    }

    public void setFetchSizeValue(int size) {
        // Any int is written as given, zero and negatives included.
        _hash.putInt(FETCH_SIZE_VALUE_KEY, size);
    }

    public boolean getSortByAbsoluteValue() {
        // Missing key gives true, so sorting by absolute value starts on.
        return _hash.getBoolean(ABSOLUTE_VALUE_KEY, true);
    }

    public int getFetchSizeValue() {
        // Unset gives 1000; setFetchSizeValue(400) then gives 400.
        return _hash.getInt(FETCH_SIZE_VALUE_KEY, 1000);
    }
}
