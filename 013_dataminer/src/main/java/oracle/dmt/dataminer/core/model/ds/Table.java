package oracle.dmt.dataminer.core.model.ds;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.TableType;

/**
 * A table, view or synonym a node can read, with the columns chosen from it. For a synonym the
 * synonym schema and name are those of the object it stands for; for anything else they are its
 * own.
 */
public class Table {

    private static final String SYNONYM = "SYNONYM";

    private final String schema;
    private final String name;
    private final String type;
    private final boolean synonym;
    private final String synonymSchema;
    private final String synonymName;
    private final Map<String, AttributeType> columns = new LinkedHashMap<String, AttributeType>();

    public Table(String schema, String name) {
        this(schema, name, null, null, null);
    }

    /**
     * @param columns the chosen columns by name
     */
    public Table(String schema, String name, Map<String, ? extends AttributeType> columns) {
        this(schema, name);
        setColumns(columns);
    }

    public Table(TableType table) {
        this(table.getSchema(), table.getName(), Boolean.TRUE.equals(table.isSynonym()) ? SYNONYM : null, null, null);
    }

    /**
     * @param type TABLE, VIEW or SYNONYM
     * @param synonymSchema for a synonym, the schema of the object it stands for
     * @param synonymName for a synonym, the name of the object it stands for
     */
    public Table(String schema, String name, String type, String synonymSchema, String synonymName) {
        this.schema = schema;
        this.name = name;
        this.type = type;
        this.synonym = SYNONYM.equals(type);
        this.synonymSchema = synonymSchema != null ? synonymSchema : schema;
        this.synonymName = synonymName != null ? synonymName : name;
    }

    public String getSchema() {
        return schema;
    }

    public String getName() {
        return name;
    }

    /**
     * SCHEMA.NAME.
     */
    public String getFullName() {
        return schema == null ? name : schema + "." + name;
    }

    public String getType() {
        return type;
    }

    public boolean isSynonym() {
        return synonym;
    }

    public String getSynonymSchema() {
        return synonymSchema;
    }

    public String getSynonymName() {
        return synonymName;
    }

    /**
     * Replaces the chosen columns.
     */
    public void setColumns(Map<String, ? extends AttributeType> columns) {
        this.columns.clear();
        if (columns != null) {
            this.columns.putAll(columns);
        }
    }

    public List<AttributeType> getColumnList() {
        return new ArrayList<AttributeType>(columns.values());
    }

    @Override
    public String toString() {
        return getFullName();
    }
}
