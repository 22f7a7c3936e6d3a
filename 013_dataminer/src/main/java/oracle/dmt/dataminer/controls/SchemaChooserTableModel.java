package oracle.dmt.dataminer.controls;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.dal.Query;
import oracle.dmt.dataminer.core.dal.sql.SqlDataAccessObject;
import oracle.dmt.dataminer.core.dal.sql.queries.ds.GetSchemasQuery;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.ide.Context;

/**
 * Single-column table model holding schema names as plain strings.
 */
public class SchemaChooserTableModel
    extends ODMrTableModel<String>
{
    private static final Logger THE_LOGGER =
        Logger.getLogger(SchemaChooserTableModel.class.getName());

    private static final String[] COLUMN_NAMES =
    {
        ControlsLrb.get("SCHEMA_CHOOSER_SCHEMA_NAME"),
    };

    static final int SCHEMA_NAME = 0;

    public SchemaChooserTableModel()
    {
        super(COLUMN_NAMES);
    }

    public SchemaChooserTableModel(List<String> data)
    {
        super(COLUMN_NAMES, data);
    }

    /**
     * Removes from this model every name that appears in rows. For example, source A, B, C with
     * rows B, X leaves A, C. An empty rows list removes nothing, and a null entry never matches
     * because get(null) returns null.
     */
    public void removeDuplicateRows(List<String> rows)
    {
        Map<String, String> schemaMap = new HashMap<String, String>();

        /* Put in schemaMap */
        for (String s : rows)
        {
            schemaMap.put(s, s);
        }

        // Step through the source data and remove whatever is in the map
        for (Iterator i=srcData.iterator(); i.hasNext();)
        {

            if (schemaMap.get((String)i.next()) != null)
            {
                i.remove();
            }
        }

    }

    /**
     * Loads the list of schemas for the user account on a connection.
     *
     * @param context
     * @throws ODMrDAOException
     */
    public void load(Context context)
        throws ODMrDAOException
    {
        // Replaces the whole source data with the schemas returned for the connection's user
        // account.
        String userName = ConnectionFolder.getUserAccountName(context);

        // build the query to retrieve the appropriate data
        GetSchemasQuery getSchemaQuery = new GetSchemasQuery(userName);

        // read the items from the data-access layer
        List<String> data = new SqlDataAccessObject(ConnectionFolder.getConnectionFolder(context)).readItems((Query) getSchemaQuery);

        // set the source data
        setSrcData(data);
    }

    @Override
    public Object getValueAt(int row, int col)
    {
        Object retObj = null;

        // Only column 0 exists. Any other column returns null, and the assert fires only when
        // assertions are enabled.
        switch (col)
        {
            case SCHEMA_NAME:
                retObj = srcData.get(row);
                break;
            default:
                assert false : "Out of bounds column when accessing list of schemas";
        }

        return retObj;
    }
}
