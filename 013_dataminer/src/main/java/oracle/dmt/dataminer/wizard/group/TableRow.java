package oracle.dmt.dataminer.wizard.group;

/******************************************************************************
 * Class describing a schema/table/view of the Create Group table - wraps the 
 * display of the Available and Included Schemas/Tables into a descriptive Class used for
 * saving the state of the selected Schemas/Tables when the group is created.
 */
public class TableRow {
    /*****************************************************************
     * ATTRIBUTES SECTION
     *****************************************************************/
    /**
     * This static reference defines the schema/table as a TABLE
     */
    public static final String TYPE_TABLE = "TABLE";

    /**
     * This static reference defines the schema/table as a VIEW
     */
    public static final String TYPE_VIEW = "VIEW";

    /**
     * This instance reference holds the name of the schema this object represents
     */
    private String _schema;

    /**
     * This instance reference holds the name of the table this object represents
     */
    private String _tableName;

    /**
     * This instance reference holds the type of table this object represents
     */
    private String _type;

    /*****************************************************************
     * CONSTRUCTOR SECTION
     *****************************************************************/
    /**
     * Default constructor which sets the instance reference values for this object
     *
     * @param schemaName is the name of the schema associated table
     * @param tableName is the name of the Table
     * @param type is the TYPE of schema.table
     */
    public TableRow(String schemaName, String tableName, String type) {
        // No argument is checked. Nulls are stored as given.
        super();
        _schema = schemaName;
        _tableName = tableName;
        _type = type;
    }

    /*****************************************************************
     * PUBLIC METHODS SECTION
     *****************************************************************/
    /**
     * Method used to set the name of the schema.table associated with this object
     * @param value is the name of the schema associated with this schema.table represented
     */
    public void setSchema(String value) {
        this._schema = value;
    }

    /**
     * Method used to get the schema of this instance
     * @return the schema
     */
    public String getSchema() {
        return this._schema;
    }

    /**
     * Method used to set the name of the table of this object; the schema property
     * handles the schema part of the name
     *
     * @param value is the name of the table
     */
    public void setTableName(String value) {
        this._tableName = value;
    }

    /**
     * Method used to get the table of this object
     * @return the table
     */
    public String getTableName() {
        return this._tableName;
    }

    /**
     * Method used to set the type of the table of the schema.table of this object
     * @param value -- one of TYPE_TABLE or TYPE_VIEW
     */
    public void setType(String value) {
        // Any string is accepted. TYPE_TABLE and TYPE_VIEW are not enforced here.
        this._type = value;
    }

    /**
     * Method used to get the type of schema.table of this object
     * @return type of table (TYPE_TABLE or TYPE_VIEW)
     */
    public String getType() {
        return this._type;
    }

    /**
     * Method used to return the given schema plus the table in this row - unmunged, i.e.
     * contains the . between the schema and table
     * @return full designation of the schema.table of this object
     */
    public String getSchemaTableName() {
        // Built from the getters on each call, so it reflects later setter changes. For example,
        // schema "SCOTT" and table "EMP" give "SCOTT.EMP". By Java string concatenation, a null
        // part shows as "null".
        return getSchema() + "." + getTableName();
    }

    /**
     * Method used to return the given schema plus the table in this row - munged, i.e. no
     * separator between schema and table
     * 
     * @return the schema and table name concatenated without separator
     * 
     */
    public String getMungedSchemaTableName() {
        // Without a separator, "SCOTT" and "EMP" give "SCOTTEMP". Different splits such as
        // "AB"/"C" and "A"/"BC" give the same result.
        return getSchema() + getTableName();
    }

}
