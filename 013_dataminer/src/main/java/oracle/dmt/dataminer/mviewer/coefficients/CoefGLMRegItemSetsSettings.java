/*
 * Keeps one boolean preference for the GLM regression coefficient view, sort by absolute value, in
 * the node found for DATA_KEY. getInstance builds the wrapper, and the getter returns true until
 * setSortByAbsoluteValue has stored a value.
 */
package oracle.dmt.dataminer.mviewer.coefficients;

import oracle.dmt.dataminer.DataMinerPreferenceSettings;
import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;

public class CoefGLMRegItemSetsSettings extends DataMinerPreferenceSettings {

    /**
     * This string is the lookup key for the saved node, so its exact value, not the class name,
     * decides which settings are read.
     */
    private final static String DATA_KEY              = "oracle.dmt.dataminer.mviewer.coefficients.CoefRegItemSetsSettings";
    private final static String ABSOLUTE_VALUE_KEY    = "Sort_by_Absolute_Value";

    /**
     * Wraps the given structure without the DATA_KEY lookup done by getInstance.
     */
    public CoefGLMRegItemSetsSettings(HashStructure hash) {
        super(hash);
    }
    
    public static CoefGLMRegItemSetsSettings getInstance() {
        return getInstance(Preferences.getPreferences());
    }
    
    public static CoefGLMRegItemSetsSettings getInstance(PropertyStorage ps) {
       return new CoefGLMRegItemSetsSettings(findOrCreate(ps, DATA_KEY));
    }
    
    public void setSortByAbsoluteValue(boolean flag) {
        _hash.putBoolean(ABSOLUTE_VALUE_KEY, flag);
    }

    public boolean getSortByAbsoluteValue() {
        // Default is true; the hash is read only when containsKey finds the key, so a node never
        // written gives true.
        boolean retval = true;
        if( containsKey(ABSOLUTE_VALUE_KEY) )
            retval = _hash.getBoolean(ABSOLUTE_VALUE_KEY);
        return retval;
    }
}
