package oracle.dmt.dataminer.workflow;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.ListStructure;
import oracle.javatools.data.PropertyStorage;

/**
 * Preferences of the table chooser, kept per connection: whether tables of all schemas are listed,
 * and the schemas listed besides the user's own.
 */
public class TableChooserPreferenceSettings extends HashStructureAdapter {
    private static final String DATA_KEY = "oracle.dmt.dataminer.workflow.TableChooserPreferenceSettings";

    public static final String INCLUDE_ALL_SCHEMAS = "includeAllSchemas";
    public static final String INCLUDED_SCHEMA_LIST = "includedSchemaList";

    private TableChooserPreferenceSettings(HashStructure hash) {
        super(hash);
    }

    public static TableChooserPreferenceSettings getInstance(PropertyStorage propertyStorage) {
        return new TableChooserPreferenceSettings(findOrCreate(propertyStorage, DATA_KEY));
    }

    /**
     * The settings of one connection, created when missing.
     */
    private HashStructure getConnectionSettings(String connectionName) {
        return _hash.getOrCreateHashStructure(String.valueOf(connectionName));
    }

    public boolean getIncludeAllSchemas(String connectionName) {
        return getConnectionSettings(connectionName).getBoolean(INCLUDE_ALL_SCHEMAS, false);
    }

    public void setIncludeAllSchemas(String connectionName, boolean includeAll) {
        getConnectionSettings(connectionName).putBoolean(INCLUDE_ALL_SCHEMAS, includeAll);
    }

    /**
     * The live list of the schema names chosen for the connection; empty when none were chosen.
     */
    public ListStructure getIncludedSchemaList(String connectionName) {
        return getConnectionSettings(connectionName).getOrCreateListStructure(INCLUDED_SCHEMA_LIST);
    }

    public void setIncludedSchemaList(String connectionName, ListStructure schemas) {
        getConnectionSettings(connectionName).putListStructure(INCLUDED_SCHEMA_LIST, schemas);
    }
}
