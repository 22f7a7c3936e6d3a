package oracle.dmt.dataminer.controls;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.dal.Query;
import oracle.dmt.dataminer.core.dal.sql.SqlDataAccessObject;
import oracle.dmt.dataminer.core.dal.sql.queries.ds.GetAccessableTablesQuery;
import oracle.dmt.dataminer.core.model.ds.Table;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.workflow.TableChooserPreferenceSettings;
import oracle.ide.Context;
import oracle.ide.config.Preferences;
import oracle.javatools.data.ListStructure;

/**
 * Model for the list of accessible tables shown in the TableChooserPane. It contains methods needed to query
 * the list of accessible tables and populate the source data of the table model.
 */
public class TableChooserModel
    extends ODMrTableModel<Table>
{
    /**
     * Column names for the Accessible Tables table.
     */
    private static final String[] COLUMN_NAMES =
    {
        ControlsLrb.get("TABLE_CHOOSER_TABLES_LIST_NAME"),
        ControlsLrb.get("TABLE_CHOOSER_TABLES_LIST_TYPE"),
    };

    /**
     * Column index of the TABLE_NAME column in the Accessible Tables table.
     */
    static final int SCHEMA_TABLE_NAME = 0;

    /**
     * Column index of the TYPE column in the Accessible Tables table.
     */
    static final int TYPE = 1;

    /**
     * Column index of the SCHEMA column in the Accessible Tables table.
     */
    static final int SCHEMA = 2;
    /**
     * Column index of the TABLE_NAME column in the Accessible Tables table.
     */
    static final int TABLE_NAME = 3;

    /**
     * Owner schema of the tables of interest.
     */
    private String _ownerSchema;

    /**
     * Context    
     */
    private Context _context;

    /**
     * Whether to return all tables in the schemas of interest or tables only
     */
    private boolean tablesOnly;

    /**
     * The last value passed into a setOwnerOnly call. Initial value is <code>true</code>.
     */
    private boolean _ownerOnly;
    
    /**
     * Connection name for query
     */
    private String _connectionName;

    /**
     * The settings, connection manager and data access object are created once in the constructor
     * and reused by every load.
     */
    private TableChooserPreferenceSettings _tableChooserPrefenceSettings;
    private ConnectionManager connManager;
    private SqlDataAccessObject dao;
    

    /**
     * Constructor for TableChooserModel for the passed in owner schema and context.
     * 
     * @param ownerSchema
     * @param context
     */
    public TableChooserModel(String ownerSchema, Context context)
    {
        super(COLUMN_NAMES);

        assert ownerSchema != null : "Can not pass a null ownerSchema in to the constructor";
        assert context != null : "Can not pass a null context in to the constructor";

        _context = context;
        _ownerSchema = ownerSchema;
        // A new model starts in owner-only mode, so load queries only the owner schema until
        // setOwnerOnly(false) is called.
        _ownerOnly = true;

        _connectionName = ConnectionFolder.getConnectionName(_context);

        _tableChooserPrefenceSettings = TableChooserPreferenceSettings.getInstance(Preferences.getPreferences());
        connManager = ConnectionFolder.getConnectionFolder(context);
        dao = new SqlDataAccessObject(connManager);
    }

    /**
     * Returns the index in the source data of the first table matching schema and name exactly, or
     * -1. The selection itself is never changed.
     */
    public int selectRow(String schema,String tableName) 
    {
        int row = -1;
        for (int i=0; i < srcData.size();i++) 
        {
            Table t = srcData.get(i);
            if (t.getSchema().equals(schema) && t.getName().equals(tableName)) 
            {
                row = i;
                break;
            }
        }
        
        return row;
    }

    @Override
    public Table getRow(int row) 
    {
        return srcData.get(row);
    }

    /**
     * Loads the list of available tables based on the schema information.
     *
     * @throws ODMrDAOException
     */
    public List<Table> load()
        throws ODMrDAOException
    {

        // The preference list is read again on each load, so changes saved from the schema chooser
        // apply to the next load.
        ListStructure lst = _tableChooserPrefenceSettings.getIncludedSchemaList(_connectionName);
        // The TreeSet removes duplicates and sorts the names. The owner schema is always included,
        // even when it is also in preferences. For example, owner SCOTT with preferences HR and
        // SCOTT, not owner-only, gives {HR, SCOTT}.
        Set<String> schemas = new TreeSet<String>();
        schemas.add(_ownerSchema);

        // If this flag is set to represent all tables
        if (!_ownerOnly) 
        {
            Iterator it = lst.iterator();
            while (it.hasNext()) 
            {
                Object name = it.next();
                schemas.add(name.toString());
            }    
        }

        // tablesOnly is read here, so setTablesOnly affects only the next load.
        GetAccessableTablesQuery query =
            (GetAccessableTablesQuery)new GetAccessableTablesQuery(connManager.getDbVersion(),
                                     schemas).setTablesOnly(tablesOnly);
        // Returns the list without storing it in srcData. The caller must set the source data for
        // the table to show it.
        return dao.readItems((Query) query);
    }

    @Override
    public Object getValueAt(int row, int col)
    {
        // These bounds checks run only with assertions enabled.
        assert col >= 0 && col < getColumnCount() : "column out of bounds!";
        assert row >= 0 && row < getRowCount() : "row out of bounds!" +
            row + " of " + getRowCount();

        Table table = srcData.get(row);

        String ret = null;

        switch (col)
        {
            case SCHEMA_TABLE_NAME:

                // In owner-only mode, the owner's tables show just their name and tables from
                // other schemas show the full name. Otherwise every row shows the full name.
                if (isOwnerOnly()) 
                {
                    // return just the name for tables of the owner schema
                    if (_ownerSchema != null)
                    {
                        if (_ownerSchema.equals(table.getSchema()))
                        {
                            ret =  table.getName();
                        }
                        else
                        {
                            ret = table.getFullName();
                        }
                    }
                    else
                    {
                        ret = table.getName();
                    }
                }
                else
                {
                    ret = table.getFullName();
                }

                break;
            case TYPE:
                ret = table.getType();
                break;
            case SCHEMA:
                ret = table.getSchema();
                break;
            case TABLE_NAME:
                ret = table.getName();
                break;
            default:
                assert false : "Out of bounds column when accessing list of tables";
        }

        return ret;
    }

    /**
     * Takes effect immediately on how the name column is displayed, but on the rows only at the
     * next load.
     */
    public void setOwnerOnly(boolean flag)
    {
        _ownerOnly = flag;
    }

    public boolean isOwnerOnly()
    {
        return _ownerOnly;
    }
    
    /**
     * Returns the owner schema of the tables of interest
     * @return The schema
     */
    public String getOwnerSchema() 
    {
        return _ownerSchema;
    }

    /**
     * Whether to return all tables in the schemas of interest or tables only.
     * 
     * @param flag
     */
    public void setTablesOnly(boolean flag)
    {
        tablesOnly =flag;
    }

    /**
     * Whether only tables are being returned.
     * 
     * @return the tables-only flag
     */
    public boolean isTablesOnly()
    {
        return this.tablesOnly;
    }

}
