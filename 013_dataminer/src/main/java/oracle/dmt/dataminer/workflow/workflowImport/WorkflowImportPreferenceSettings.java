package oracle.dmt.dataminer.workflow.workflowImport;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;

/**
 * Preferences of workflow import and export: the folder a workflow document was last read from or
 * written to.
 */
public class WorkflowImportPreferenceSettings extends HashStructureAdapter {
    private static final String DATA_KEY =
        "oracle.dmt.dataminer.workflow.workflowImport.WorkflowImportPreferenceSettings";

    public static final String DATA_LOCATION = "dataLocation";

    private WorkflowImportPreferenceSettings(HashStructure hash) {
        super(hash);
    }

    public static WorkflowImportPreferenceSettings getInstance(PropertyStorage propertyStorage) {
        return new WorkflowImportPreferenceSettings(findOrCreate(propertyStorage, DATA_KEY));
    }

    /**
     * The folder last used; null until one is set.
     */
    public String getDataLocation() {
        return _hash.getString(DATA_LOCATION);
    }

    public void setDataLocation(String location) {
        _hash.putString(DATA_LOCATION, location);
    }
}
