/*
 * Produces the list of ColumnDataRow entries that describe the columns of a table, a view or a SQL
 * expression. The constructors choose the source: a Context whose node is a DataNode (table and
 * schema read in initTable), an explicit connection name with schema and table, or a SQL
 * expression. load routes SQL mode, and nodes without a cache table, to getMetaData, which wraps
 * the expression and has ODMR_UTIL.DESCRIBE_SQL_EXPRESSION describe it. Table mode goes to reload,
 * which queries all_tab_columns and, on databases that DbVersionHelper accepts, marks JSON
 * columns. reload and getMetaData both obtain a connection from ConnectionFolder and release it
 * through SQLHelper.close in a finally block.
 */
package oracle.dmt.dataminer.teditor.structure;

import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.core.dal.sql.ConnectionProperties;
import oracle.dmt.dataminer.teditor.structure.ColumnDataRow;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.DataNode;
import oracle.dmt.dataminer.navigator.PhysicalDataNode;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.navigator.wflownodes.DataProfileNavNode;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.WorkflowModel;
import oracle.dmt.dataminer.workflow.xmlschema.DataNodeType;
import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;

public class StructureViewState
{
    /**
     * When non-null, this supplies every ConnectionFolder connection and, in node mode, the node;
     * it is null only with the connection-name constructor, which then uses _connectionName
     * instead.
     */
    private Context                 _context;
    private String                  _connectionName;
    private Node                    _node;
    private String                  _cacheTableName;
    private String                  _cacheSchemaName;
    /**
     * Read only by the two-argument constructor, to decide whether initTable runs.
     */
    private boolean                 _loadFromNode = true;
    /**
     * When true, load describes _sqlExpression and never looks at a node or the dictionary.
     */
    private boolean                 _loadFromSQL = false;
    private String                  _sqlExpression;

    public List<String> getJsonColumns() {
        return jsonColumns;
    }

    /**
     * Set only by reload. It is null before the first reload, when there is no context, and also
     * when isDB12102Up reports an older database.
     */
    private List<String>           jsonColumns;

    /**
     * Node mode: the context node is read at once, so it must be a DataNode (asserted in
     * initTable).
     */
    public StructureViewState(final Context context)
    {
        assert context != null : "Context cannot be passed into constructore as a null.";
        _context = context;
        initTable();
    }
    
    /**
     * With loadFromNode false, _node stays null and no table is set, so load goes to reload with
     * null names unless setTableName is called first.
     */
    public StructureViewState(final Context context, boolean loadFromNode)
    {
        assert context != null : "Context cannot be passed into constructore as a null.";
        _context = context;
        _loadFromNode = loadFromNode;
        if (_loadFromNode)
        {   
            initTable();
        }
    }

    /**
     * No context means _node is null, so load always takes the reload path with connections looked
     * up by connectionName.
     */
    public StructureViewState(final String connectionName, final String schemaName, final String tableName)
    {
        _context = null;
        _loadFromNode = false;
        _connectionName = connectionName;
        _cacheTableName = tableName;
        _cacheSchemaName = schemaName;
    }
    /**
     * SQL mode: load returns an empty list while the expression is null, otherwise the described
     * columns of the expression.
     */
    public StructureViewState(final Context context,
                               final String sqlExpression)
    {
        assert context != null : "Context cannot be passed into constructore as a null.";
        _context = context;
        _loadFromNode = false;
        _loadFromSQL = true;
        _sqlExpression = sqlExpression;
    }

    /**
     * Prefers the node's cache table and schema, and falls back to the physical table name and
     * owner, taken from the node's data, when the cache table is null or empty.
     */
    private void initTable()
    {
        _node = _context.getNode();
        assert _node != null : "Tree Node is not null";
        assert _node instanceof DataNode : "Node is not of type DataNode";
        DataNode  dataNode = null;
        Object data = null;
        if (_node instanceof DataNode)
        {
            dataNode = (DataNode) _node;
            _cacheTableName = dataNode.getCacheTableName();
            _cacheSchemaName = dataNode.getCacheSchemaName();
            if ((_cacheTableName == null ) || (_cacheTableName.length() == 0))
            {
                if (_node instanceof PhysicalDataNode)
                {
                    PhysicalDataNode physicalDataNode = (PhysicalDataNode) _node.getData();
                    _cacheTableName = physicalDataNode.getTableName();
                    _cacheSchemaName = physicalDataNode.getUserName();
                }
            }
        }
        
    }
    
    public String getSchema() {
        return _cacheSchemaName;
    }

    public String getName() {
        return _cacheTableName;
    }

    /**
     * In node mode this has no lasting effect on load, which overwrites both names from the node
     * before querying.
     */
    public void setTableName(final String schemaName, final String tableName)
    {
        _cacheSchemaName = schemaName;
        _cacheTableName = tableName;
    }

    /**
     * Once set, getMetaData uses this expression in preference to the workflow's stacked SQL, in
     * node mode as well.
     */
    public void setSqlExpression(final String sqlExpression)
    {
        _sqlExpression = sqlExpression;
    }
    
    public String getSqlExpression()
    {
        return _sqlExpression;
    }

    /**
     * Chooses the source on each call: SQL mode, then a null node (dictionary lookup), then a node
     * that has a cache table (dictionary) or lacks one (describe SQL).
     */
    public List<ColumnDataRow> load() throws SQLException 
    {
        //if sql expression was provided then use it unconditionally
        if (_loadFromSQL)
        {
            if (_sqlExpression != null)
            {
                return getMetaData();
            }
            else
            {
                return new ArrayList<ColumnDataRow>(0);
            }
        }
        
        //if node was provided then interrogate it first because metadata might be provided
        if (_node == null) {
            return reload();
        }
        else {
            // The names are read again on every load, so changes made to the node after
            // construction are picked up.
            DataNode dataNode = (DataNode) _node;
            _cacheTableName = dataNode.getCacheTableName();
            _cacheSchemaName = dataNode.getCacheSchemaName();

            if (_cacheTableName == null || _cacheTableName.length() == 0) {

                Object data = _node.getData();
                if (data instanceof DataProfileNavNode)
                {
                    // Example: stats table S becomes "SELECT * FROM (S)", which getMetaData wraps
                    // again into "SELECT * FROM ( SELECT * FROM (S))".
                    String statsTable = ((DataProfileNavNode) data).getStatsTableName();
                    StringBuilder sb = new StringBuilder("SELECT * FROM (");
                    sb.append(statsTable).append(")");
                    setSqlExpression( sb.toString());
                    return getMetaData();
                }
                // Other nodes without a cache table are described from a previously set expression
                // or, failing that, from the stacked SQL.
                return getMetaData();
            }
            return reload();
        }
    }

    /**
     * Bind parameter 1 is the table name and 2 is the owner; ordering by COLUMN_ID keeps rows in
     * the table's definition order.
     */
    private static String _sql =
            " SELECT COLUMN_NAME,\n" +
                    "  DATA_TYPE        ,\n" +
                    "  DATA_LENGTH      ,\n" +
                    "  DATA_PRECISION   ,\n" +
                    "  DATA_SCALE ,\n" +
                    "  COLUMN_ID \n" +
                    "   FROM all_tab_columns\n" +
                    "  WHERE TABLE_NAME = ? AND \n" +
                    "  OWNER = ? \n" +
                    " ORDER BY COLUMN_ID ASC"
            ;
    
    
    /**
     * Table mode builds one ColumnDataRow per dictionary row; the JSON lookup runs first so that
     * each row can be marked while it is read.
     */
    private List<ColumnDataRow> reload()  throws SQLException
    {
    	List<ColumnDataRow> list = null;
        
        if (_loadFromSQL ) 
        {
            if (_sqlExpression != null)
            {
               list = getMetaData();
            } 
        }
        else
        {
            SQLHelper helper = new SQLHelper();
            list = new ArrayList<ColumnDataRow>();
            ConnectionFolder cf = (_context != null) ? ConnectionFolder.getConnectionFolder(_context) : null;
            // The JSON lookup needs a ConnectionFolder, which comes only from a context, so with
            // the connection-name constructor jsonColumns is always null.
            boolean isDb12102Up = cf != null && DbVersionHelper.isDB12102Up(cf.getDbVersion());
            try {
                if (_context != null) {
                    helper.conn = ConnectionFolder.getConnection(_context);
                } else {
                    helper.conn = ConnectionFolder.getConnection(_connectionName);
                }
                if(isDb12102Up){
                    jsonColumns =
                            DatabaseMetadataUtils.getJSONColumns(helper.conn, _cacheTableName, _cacheSchemaName);
                    // A connection is obtained again after the JSON lookup, before the column
                    // query is prepared.
                    if (_context != null) {
                       helper.conn = ConnectionFolder.getConnection(_context);
                    } else {
                       helper.conn = ConnectionFolder.getConnection(_connectionName);
                    }
                }else{
                    jsonColumns = null;

                }

                helper.pstmt = helper.conn.prepareStatement(_sql);
                helper.pstmt.setString(1, _cacheTableName);
                helper.pstmt.setString(2, _cacheSchemaName);
                // A larger fetch size cuts the number of round trips for tables with many columns.
                helper.pstmt.setFetchSize(1000);
                
                helper.pstmt.execute();
                ColumnDataRow cdr = null;
                String jsonDataType = null;

                helper.rs = helper.pstmt.getResultSet();
                while (helper.rs.next())
                {
                    jsonDataType = null;
                    String name = helper.rs.getString("COLUMN_NAME");
                    String datatype = helper.rs.getString("DATA_TYPE");
                    // The match uses List.contains, so it is exact and case-sensitive against the
                    // name as stored in the dictionary.
                    if(jsonColumns != null && jsonColumns.contains(name)){
                       jsonDataType = "JSON";
                    }
                    // getInt returns 0 for SQL NULL, so a column whose DATA_PRECISION is null gets
                    // precision 0, not null.
                    Integer length = helper.rs.getInt("DATA_LENGTH");
                    Integer precision = helper.rs.getInt("DATA_PRECISION");
                    Integer scale = helper.rs.getInt("DATA_SCALE");
                    Integer columnId = helper.rs.getInt("COLUMN_ID");

                    cdr = new ColumnDataRow(name, datatype, jsonDataType, length, precision, scale, columnId);
                    list.add(cdr);
                }
            } finally {
                helper.close();
            }
        }
        return list;
    }

    /**
     * Finds the workflow model of the enclosing WorkflowNode and the model node with this
     * DataNode's repository id; if either is missing it returns null, and getMetaData then returns
     * an empty list.
     */
    private String getStackedSQL()
    {
        DataNode  dataNode = (DataNode)_node;
        WorkflowNode  wn = (WorkflowNode)dataNode.getParent().getAncestor(WorkflowNode.class);
        WorkflowModel workflowModel = wn.getWorkflowModel();
        if (workflowModel == null)
        {
            return null;
        }
        AbstractDataNode abstractDataNode = 
            (AbstractDataNode)workflowModel.findNodeByMetadataId(((DataNodeType)dataNode.getRepositoryData()).getId());
        if (abstractDataNode == null)
        {
            return null;
        }
        String caseStackedSQL = abstractDataNode.getStackedSQL(workflowModel);
        return caseStackedSQL;
    }

    
    private List<ColumnDataRow> getMetaData() throws SQLException
    {
        //Describes the columns of the expression through ODMR_UTIL.DESCRIBE_SQL_EXPRESSION
        List<ColumnDataRow> list = new ArrayList<ColumnDataRow>();
        Object              edarray = null;
        String              sqlExpression = null;
        String              caseStackedSQL = null;
        
        // An explicit expression takes priority; the stacked SQL is computed only when none was
        // set.
        if (_sqlExpression != null)
        {
            sqlExpression = _sqlExpression;
        }
        else
        {
            caseStackedSQL = getStackedSQL();
            sqlExpression = caseStackedSQL;
        }

        if (( sqlExpression == null ))
        {
            return list;
        }

        // Example: "SELECT A FROM T" becomes "SELECT * FROM ( SELECT A FROM T)", so every
        // select-list column of the expression is described.
        StringBuilder expression = new StringBuilder("SELECT * FROM ( ");
        expression.append(sqlExpression).append(")");
        
        SQLHelper helper = new SQLHelper();
        try
        {
            if (_context != null)
            {
                helper.conn = ConnectionFolder.getConnection(_context, ConnectionProperties.ALTER_SESSION_FIXES);
            }
            else
            {
                helper.conn = ConnectionFolder.getConnection(_connectionName, ConnectionProperties.ALTER_SESSION_FIXES);
            }

            OracleConnection conn = (OracleConnection) helper.conn;
            // Empty arrays are bound as the inputs of parameters 2 to 6, which are also registered
            // as outputs below, with SQL types that match.
            Array col_names = conn.createOracleArray("ODMR_OBJECT_VALUES", new String[] {});
            Array  col_logical = conn.createOracleArray("ODMR_OBJECT_NAMES", new String[] {});
            Array  col_odm_type = conn.createOracleArray("ODMR_OBJECT_IDS", new String[] {});
            Array  col_dmr_type = conn.createOracleArray("ODMR_OBJECT_IDS", new String[] {});
            Array  col_dm4j_type = conn.createOracleArray("ODMR_OBJECT_IDS", new String[] {});
            helper.cstmt = (OracleCallableStatement) helper.conn
                    .prepareCall("{call ODMR_UTIL.DESCRIBE_SQL_EXPRESSION(?,?,?,?,?,?)}");
            helper.cstmt.setCharacterStream(1, new StringReader(expression.toString()), expression.length());
            helper.cstmt.setArray(2, col_names);
            helper.cstmt.setArray(3, col_logical);
            helper.cstmt.setArray(4, col_odm_type );
            helper.cstmt.setArray(5, col_dmr_type );
            helper.cstmt.setArray(6, col_dm4j_type );
            helper.cstmt.registerOutParameter(2, OracleTypes.ARRAY,"ODMR_OBJECT_VALUES");
            helper.cstmt.registerOutParameter(3, OracleTypes.ARRAY,"ODMR_OBJECT_NAMES");
            helper.cstmt.registerOutParameter(4, OracleTypes.ARRAY,"ODMR_OBJECT_IDS");
            helper.cstmt.registerOutParameter(5, OracleTypes.ARRAY,"ODMR_OBJECT_IDS");
            helper.cstmt.registerOutParameter(6, OracleTypes.ARRAY,"ODMR_OBJECT_IDS");
            helper.cstmt.execute();
            // Outputs are read by position: 2 gives names, 3 gives data types, and 4, 5 and 6 give
            // length, precision and scale.
            String[] col_names0 = (String[])helper.cstmt.getArray(2).getArray();
            String[] col_log_names0 = (String[])helper.cstmt.getArray(3).getArray();
            BigDecimal[] col_lengths0 = (BigDecimal[])helper.cstmt.getArray(4).getArray();
            BigDecimal[] col_precisions0 = (BigDecimal[])helper.cstmt.getArray(5).getArray();
            BigDecimal[] col_scales0 = (BigDecimal[])helper.cstmt.getArray(6).getArray();
            String name = null;
            String datatype = null;
            ColumnDataRow cdr = null;

            // The other four arrays are indexed with the bounds of col_names0; rows built here
            // have a null column id, unlike those from reload.
            for (int i=0; i<col_names0.length; i++)
            {
                name = col_names0[i];
                datatype = col_log_names0[i];
                Integer length = col_lengths0[i].intValue();
                Integer precision = col_precisions0[i].intValue();
                Integer scale = col_scales0[i].intValue();
                
                cdr = new ColumnDataRow(name, datatype, length, precision, scale, null);
                list.add(cdr);
            }
        }
        finally
        {
            helper.close();
        }
        return list;
    }

}
