/*
 * Keeps the dependency dialog's settings as values in a single node of the IDE preferences,
 * located under DATA_KEY. Each getter supplies a default when nothing is stored: 20 for the fetch
 * size, 100 for the explorer fetch size, and false for include-all.
 */
package oracle.dmt.dataminer.workflow.dialog.columnFilter;

import oracle.dmt.dataminer.DataMinerPreferenceSettings;
import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;

public class ADSettingsPreferences extends DataMinerPreferenceSettings {
    
    /**
     * Node name under which all the keys below are kept.
     */
    private static final String DATA_KEY = "oracle.dmt.dataminer.workflow.dialog.columnFilter.ADSettingsPanel";

    private static final String FETCH_SIZE_VALUE_KEY = "fetch_size";
    private static final String INCLUDE_ALL_ATTRIBUTES = "include_all_attributes";
    
    /**
     * A separate fetch size with its own key and a default of 100.
     */
    private static final String EXPLORER_DEPENDENCY_FETCH_SIZE_VALUE = "explorer_fetch_size";

    public ADSettingsPreferences(HashStructure data) {
        super(data);
    }

    public static ADSettingsPreferences getInstance() {
        return getInstance(Preferences.getPreferences());
    }

    /**
     * Each call builds a new wrapper around the node that findOrCreate returns for DATA_KEY.
     */
    public static ADSettingsPreferences getInstance(PropertyStorage storage) {
        HashStructure data = findOrCreate(storage, DATA_KEY);
        return new ADSettingsPreferences(data);
    }

    // FETCH SIZE
    
    public void setFetchSizeValue(int value) {
        _hash.putInt(FETCH_SIZE_VALUE_KEY, value);
    }

    public int getFetchSizeValue() {
        return _hash.getInt(FETCH_SIZE_VALUE_KEY, 20);
    }


    public void setExplorerDependencyFetchSizeValue(int value) {
    	_hash.putInt(EXPLORER_DEPENDENCY_FETCH_SIZE_VALUE, value);
	}
    
    public int getExplorerDependencyFetchSizeValue() {
    	return _hash.getInt(EXPLORER_DEPENDENCY_FETCH_SIZE_VALUE, 100);
	}
    

    // INCLUDE ALL ATTRIBUTES
    
    public void setIncludeAllAttributes(boolean value) {
        _hash.putBoolean(INCLUDE_ALL_ATTRIBUTES, value);
    }

    public boolean isIncludeAllAttributes() {
        return _hash.getBoolean(INCLUDE_ALL_ATTRIBUTES, false);
    }
}
