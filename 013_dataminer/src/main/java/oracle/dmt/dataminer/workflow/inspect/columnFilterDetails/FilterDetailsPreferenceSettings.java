package oracle.dmt.dataminer.workflow.inspect.columnFilterDetails;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;

/**
 * Typed view over the filter column details preferences: whether new nodes set up their
 * specification automatically. The getter falls back to true until a value is stored.
 */
public class FilterDetailsPreferenceSettings extends HashStructureAdapter {
    private static final String DATA_KEY =
        "oracle.dmt.dataminer.workflow.inspect.columnFilterDetails.FilterDetailsPreferenceSettings";

    public static final String automaticSetting = "automaticSetting";

    private FilterDetailsPreferenceSettings(HashStructure hash) {
        super(hash);
    }

    public static FilterDetailsPreferenceSettings getInstance(PropertyStorage propertyStorage) {
        return new FilterDetailsPreferenceSettings(findOrCreate(propertyStorage, DATA_KEY));
    }

    public boolean getAutomaticSetting() {
        return _hash.getBoolean(automaticSetting, true);
    }

    public void setAutomaticSetting(boolean value) {
        _hash.putBoolean(automaticSetting, value);
    }
}
