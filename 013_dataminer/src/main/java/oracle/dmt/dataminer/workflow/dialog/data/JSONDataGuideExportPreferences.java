/*
 * Persists a single data-location string for JSON data guide export in the IDE preferences.
 * getInstance finds or creates the hash node stored under DATA_KEY and wraps it, so each instance
 * reads and writes that shared node. The key differs from the import preferences, so the two
 * locations never overwrite each other.
 */
package oracle.dmt.dataminer.workflow.dialog.data;

import oracle.dmt.dataminer.DataMinerPreferenceSettings;
import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;

public class JSONDataGuideExportPreferences extends DataMinerPreferenceSettings
{
    protected static final String DATA_KEY = "oracle.dmt.dataminer.workflow.dialog.data.JSONDataGuideExportPreferences";

    public static final String DATA_LOCATION = "DATA_LOCATION";

    static JSONDataGuideExportPreferences getInstance()
    {
        return getInstance(Preferences.getPreferences());
    }

    private JSONDataGuideExportPreferences(HashStructure hashStructure)
    {
        super(hashStructure);
    }

    public static JSONDataGuideExportPreferences getInstance(PropertyStorage iProps)
    {
        return new JSONDataGuideExportPreferences(findOrCreate(iProps, DATA_KEY));
    }

    public void setDataLocation(String dataLocation)
    {
        _hash.putString(DATA_LOCATION, dataLocation);
    }

    public String getDataLocation()
    {
        // Returns an empty string when no location has been saved yet, so callers never receive
        // null from an unset preference.
        return _hash.getString(DATA_LOCATION, "");
    }
}
