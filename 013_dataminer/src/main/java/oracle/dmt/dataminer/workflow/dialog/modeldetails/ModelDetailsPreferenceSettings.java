/*
 * Keeps, in the IDE preferences, whether the model details node specifies its settings
 * automatically, under a node named by DATA_KEY. getInstance wraps the structure that findOrCreate
 * returns for that key, and the getter and setter read and write a boolean there.
 */
package oracle.dmt.dataminer.workflow.dialog.modeldetails;

import oracle.dmt.dataminer.DataMinerPreferenceSettings;
import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;

/**
 * Preferences of the model details node: whether its settings are specified automatically.
 */
public class ModelDetailsPreferenceSettings extends DataMinerPreferenceSettings {
    protected static final String DATA_KEY = "oracle.dmt.dataminer.workflow.ModelDetailsPreferenceSettings";

    private ModelDetailsPreferenceSettings(HashStructure hash) {
        super(hash);
    }

    public static ModelDetailsPreferenceSettings getInstance() {
        return getInstance(Preferences.getPreferences());
    }

    /**
     * Returns the settings kept in the given storage.
     */
    public static ModelDetailsPreferenceSettings getInstance(PropertyStorage prefs) {
        // Each call builds a new wrapper; the values live in the structure that findOrCreate
        // returns.
        HashStructure props = findOrCreate(prefs, DATA_KEY);
        return new ModelDetailsPreferenceSettings(props);
    }

    public void setAutomaticSetting(boolean autoSetting) {
        _hash.putBoolean("automatic_setting", autoSetting);
    }

    public boolean getAutomaticSetting() {
        // Defaults to true when nothing has been stored.
        return _hash.getBoolean("automatic_setting", true);
    }
}
