/*
 * Keeps the directory last used for saving tree rules in the IDE preferences, inside its own hash
 * structure found or created under DATA_KEY. TreeRulesPanel reads it to start the save dialog and
 * writes it after each approved save.
 */
package oracle.dmt.dataminer.mviewer;

import oracle.dmt.dataminer.DataMinerPreferenceSettings;
import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;

public class TreeRulesSettings extends DataMinerPreferenceSettings {

    private static final String DATA_KEY = "oracle.dmt.dataminer.mviewer.TreeRulesSettings";
    private static final String ABSOLUTE_VALUE_KEY = "lastPathUsed";

    public TreeRulesSettings(HashStructure hash) {
        super(hash);
    }

    static TreeRulesSettings getInstance() {
        return getInstance(Preferences.getPreferences());
    }

    public static TreeRulesSettings getInstance(PropertyStorage storage) {
        HashStructure hash = findOrCreate(storage, DATA_KEY);
        return new TreeRulesSettings(hash);
    }

    public void setLastPathUsedValue(String value) {
        _hash.putString(ABSOLUTE_VALUE_KEY, value);
    }

    /**
     * Returns the user's home directory until the key has been stored; after that it returns the
     * stored string as is.
     */
    public String getLastPathUsedValue() {
        String pathUsed = System.getProperty("user.home");
        if (containsKey(ABSOLUTE_VALUE_KEY)) {
            pathUsed = _hash.getString(ABSOLUTE_VALUE_KEY);
        }
        return pathUsed;
    }
}
