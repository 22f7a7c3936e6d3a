package oracle.dmt.dataminer.workflow.dialog.model;

import oracle.dmt.dataminer.DataMinerPreferenceSettings;
import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;

/**
 * Remembered choices of the model node editor: whether models of other schemas are listed.
 */
public class ModelNodeEditorPreferenceSettings extends DataMinerPreferenceSettings {
    protected static final String DATA_KEY = "oracle.dmt.dataminer.workflow.ModelNodeEditorPreferenceSettings";

    private ModelNodeEditorPreferenceSettings(HashStructure hash) {
        super(hash);
    }

    /**
     * Same settings, read from the global IDE preferences.
     */
    public static ModelNodeEditorPreferenceSettings getInstance() {
        return getInstance(Preferences.getPreferences());
    }

    /**
     * Returns the settings kept in the given storage.
     */
    public static ModelNodeEditorPreferenceSettings getInstance(PropertyStorage prefs) {
        HashStructure props = findOrCreate(prefs, DATA_KEY);
        return new ModelNodeEditorPreferenceSettings(props);
    }

    public void setIncludeModelsFromOtherSchemas(boolean include) {
        _hash.putBoolean("include_models_from_other_schemas", include);
    }

    /**
     * Defaults to false: only the user's own models are listed.
     */
    public boolean getIncludeModelsFromOtherSchemas() {
        return _hash.getBoolean("include_models_from_other_schemas", false);
    }
}
