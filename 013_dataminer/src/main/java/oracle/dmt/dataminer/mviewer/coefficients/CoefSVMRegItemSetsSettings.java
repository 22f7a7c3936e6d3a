/*
 * Keeps one boolean preference for the SVM regression coefficient view, sort by absolute value, in
 * the node found for DATA_KEY. getInstance builds the wrapper over the given or global
 * preferences, and the getter returns true until a value has been stored.
 */
package oracle.dmt.dataminer.mviewer.coefficients;

import oracle.dmt.dataminer.DataMinerPreferenceSettings;
import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;

public class CoefSVMRegItemSetsSettings extends DataMinerPreferenceSettings {

    /**
     * Settings are found by this string, so changing it leaves previously saved values unread.
     */
    private final static String DATA_KEY           = "oracle.dmt.dataminer.mviewer.coefficients.CoefSVMRegItemSetsSettings";
    private final static String ABSOLUTE_VALUE_KEY = "Sort_by_Absolute_Value";
    
    
    /**
     * Wraps the given structure without the DATA_KEY lookup.
     */
    public CoefSVMRegItemSetsSettings(HashStructure hash) {
        super(hash);
    }
    
    public static CoefSVMRegItemSetsSettings getInstance() {
        return getInstance(Preferences.getPreferences());
    }
    
    public static CoefSVMRegItemSetsSettings getInstance(PropertyStorage ps) {
       return new CoefSVMRegItemSetsSettings(findOrCreate(ps, DATA_KEY));
    }

    public void setSortByAbsoluteValue(boolean flag) {
        _hash.putBoolean(ABSOLUTE_VALUE_KEY, flag);
    }

    public boolean getSortByAbsoluteValue() {
        // Defaults to true; the hash is read only when containsKey finds the key, so
        // setSortByAbsoluteValue(false) is needed to get false.
        boolean retval = true;
        if( containsKey(ABSOLUTE_VALUE_KEY) )
            retval = _hash.getBoolean(ABSOLUTE_VALUE_KEY);
        return retval;
    }
}
