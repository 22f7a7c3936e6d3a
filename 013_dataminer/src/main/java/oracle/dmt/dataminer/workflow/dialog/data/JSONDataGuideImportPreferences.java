/*
 * Persists a single data-location string for JSON data guide import in the IDE preferences.
 * getInstance finds or creates the hash node stored under DATA_KEY and wraps it, so each instance
 * shares that stored node. The key differs from the export preferences, so import and export
 * locations are kept apart.
 */
package oracle.dmt.dataminer.workflow.dialog.data;

import oracle.dmt.dataminer.DataMinerPreferenceSettings;
import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;

public class JSONDataGuideImportPreferences extends DataMinerPreferenceSettings
{
    protected static final String DATA_KEY = "oracle.dmt.dataminer.workflow.dialog.data.JSONDataGuideImportPreferences";
    public static final String DATA_LOCATION = "DATA_LOCATION";

    static JSONDataGuideImportPreferences getInstance()
    {
        return getInstance(Preferences.getPreferences());
    }

    private JSONDataGuideImportPreferences(HashStructure hashStructure)
    {
        super(hashStructure);
    }

    public static JSONDataGuideImportPreferences getInstance(PropertyStorage iProps)
    {
        return new JSONDataGuideImportPreferences(findOrCreate(iProps, DATA_KEY));
    }

    public void setDataLocation(String dataLocation)
    {
        _hash.putString(DATA_LOCATION, dataLocation);
    }

    public String getDataLocation()
    {
        // Returns an empty string when nothing has been stored, so callers get no null when the
        // preference is unset.
        return _hash.getString(DATA_LOCATION, "");
    }
}
