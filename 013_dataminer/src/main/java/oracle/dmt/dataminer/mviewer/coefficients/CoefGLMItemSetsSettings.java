/*
 * Holds two preferences for the GLM coefficient view under the node found for DATA_KEY: whether to
 * sort by absolute value, and how many rows to fetch. getInstance wraps that node, each setter
 * writes one key, and each getter reads it back with a default of true or 1000 when the key was
 * never written.
 */
package oracle.dmt.dataminer.mviewer.coefficients;

import oracle.dmt.dataminer.DataMinerPreferenceSettings;
import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;

public class CoefGLMItemSetsSettings extends DataMinerPreferenceSettings {

    /**
     * Saved values are located by this string, so renaming it leaves earlier settings behind.
     */
    private final static String DATA_KEY             = "oracle.dmt.dataminer.mviewer.coefficients.CoefGLMItemSetsSettings";
    private final static String ABSOLUTE_VALUE_KEY   = "Sort_by_Absolute_Value";
    private final static String FETCH_SIZE_VALUE_KEY = "Fetch_Size_Value_GLM_Coefficient";
    
    
    /**
     * Takes the structure directly instead of looking it up by DATA_KEY as getInstance does.
     */
    public CoefGLMItemSetsSettings(HashStructure hash) {
        super(hash);
    }
    
    public static CoefGLMItemSetsSettings getInstance() {
        return getInstance(Preferences.getPreferences());
    }
    
    public static CoefGLMItemSetsSettings getInstance(PropertyStorage ps) {
       return new CoefGLMItemSetsSettings(findOrCreate(ps, DATA_KEY));
    }

    public void setSortByAbsoluteValue(boolean flag) {
        _hash.putBoolean(ABSOLUTE_VALUE_KEY, flag);
    }

    public void setFetchSizeValue(int size) {
        // No range check, so any int, zero included, is stored unchanged.
        _hash.putInt(FETCH_SIZE_VALUE_KEY, size);
    }

    public boolean getSortByAbsoluteValue() {
        // The second argument is the result when the key is absent, so sorting by absolute value
        // is on by default.
        return _hash.getBoolean(ABSOLUTE_VALUE_KEY, true);
    }
    
    public int getFetchSizeValue() {
        // Gives 1000 until a size is saved; setFetchSizeValue(500) makes it 500.
        return _hash.getInt(FETCH_SIZE_VALUE_KEY, 1000);
    }
}
