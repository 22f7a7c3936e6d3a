/*
 * Keeps the fetch size for the ESA coefficient view as one integer under FETCH_SIZE_VALUE_KEY.
 * getInstance wraps the node found for DATA_KEY in the given or global preferences, and the setter
 * and getter work on that node.
 */
package oracle.dmt.dataminer.mviewer.coefficients;

import oracle.dmt.dataminer.DataMinerPreferenceSettings;
import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;

public class CoefESAItemSetsSettings extends DataMinerPreferenceSettings {
    private final static String DATA_KEY             = "oracle.dmt.dataminer.mviewer.coefficients.CoefESAItemSetsSettings";
    private final static String FETCH_SIZE_VALUE_KEY = "Fetch_Size_Value_ESA_Coefficient";

    
    public CoefESAItemSetsSettings(HashStructure hash) {
        super(hash);
    }
    
    public static CoefESAItemSetsSettings getInstance() {
        // Goes to the global IDE preferences. Each call builds a new wrapper object.
        return getInstance(Preferences.getPreferences());
    }
    
    public static CoefESAItemSetsSettings getInstance(PropertyStorage ps) {
       return new CoefESAItemSetsSettings(findOrCreate(ps, DATA_KEY));
    }
    
    public void setFetchSizeValue(int size) {
        // Stores any int as given, including zero or negative values.
        _hash.putInt(FETCH_SIZE_VALUE_KEY, size);
    }
    
    public int getFetchSizeValue() {
        // Falls back to 1000 when nothing is stored: with no saved value this gives 1000, and
        // after setFetchSizeValue(250) it gives 250.
        return _hash.getInt(FETCH_SIZE_VALUE_KEY, 1000);
    }
}
