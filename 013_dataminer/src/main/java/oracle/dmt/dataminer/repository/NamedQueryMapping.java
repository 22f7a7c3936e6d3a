/*
 * Builds, from repository tables, the list of physical table mappings that belong to an activity,
 * an activity node or an activity node result, optionally with each table's column mappings. Load
 * chooses a map table pair by parent type and resolves the map id when it is absent. For node
 * results it reads only table maps. Otherwise it asks the data group package for the physical
 * tables under the parent's table and builds an SQL IN list from their ids. It then reads columns
 * either straight from the data group tables, when no map exists, or as the mapped columns merged
 * with the unmapped ones. The shared state is the rebuilt mapping list, the required column ids,
 * the possibly resolved id and a load type that must be set before load. Saving turns the loaded
 * mappings into the package's array type and hands them to the same package.
 */
package oracle.dmt.dataminer.repository;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.generated.server.ODMRPkg_DataGroup;
import oracle.dmt.dataminer.generated.server.OdmrObjectIds;
import oracle.dmt.dataminer.generated.server.OdmrTableColumn;
import oracle.dmt.dataminer.generated.server.OdmrTableColumns;
import oracle.dmt.dataminer.core.model.generated.server.OdmrTableMap;
import oracle.dmt.dataminer.core.model.generated.server.OdmrTableMaps;
import oracle.dmt.dataminer.utils.SQLHelper;

/**
 * Maps the physical tables of a parent data source (activity, activity node or activity node result) to table
 * mappings.
 */
public class NamedQueryMapping extends  LoadableRepositoryObject
{
    /**
     * Object types that can be linked to physical table mappings.
     */
    public static final String OBJ_ACTIVITY = "AT";
    /**
     * These parent type codes select which family of repository tables load and save use, and save
     * accepts only the first two.
     */
    public static final String OBJ_ACTIVITY_NODE = "ATN";
    public static final String OBJ_ACTIVITY_NODE_RESULT = "ATNR";

    /**
     * Types of load for table mappings.
     */
    public static final String LOAD_ALL_DETAILS = "ALL";
    /**
     * Load compares these values with equals. Under the no-map-id path, a load type that is
     * neither value reaches an assert.
     */
    public static final String LOAD_ONLY_TABLE_MAPS = "TABLE";

    /**
     * Constructor for a mapping whose parent is an activity
     *
     * @param parentObjectType - type of the activity node
     * @param parentId - parent activity id
     */
    public NamedQueryMapping( char parentObjectType, BigDecimal parentId )
    {
        // The char is boxed into the node type Character. The null id makes load look up the map
        // id from the activity id and node type.
        this( null, OBJ_ACTIVITY, parentId, parentObjectType );
    }

    /**
     * Constructor for a mapping whose parent is an activity node
     *
     * @param parentId - parent activity node id
     */
    public NamedQueryMapping( BigDecimal parentId )
    {
        // The node type may stay null here, because the activity node branches of load and save
        // never read it.
        this( null, OBJ_ACTIVITY_NODE, parentId, null );
    }
    
    /**
     * Constructor
     *
     * @param id
     * @param parentObjectType - parent object type
     * @param parentObjectId - parent object id
     * @param parentActivityNodeType - type of the activity node
     */
    public NamedQueryMapping( BigDecimal id,
                              String parentObjectType,
                              BigDecimal parentObjectId,
                              Character parentActivityNodeType )
    {
        // Only the id and the parent id go to the superclass; this kind of object has no name.
        super( id, parentObjectId );
        _parentObjectType = parentObjectType;
        _parentActivityNodeType = parentActivityNodeType;
    }

    /**
     * Gets an array of ODMRTableMap objects from this NamedQueryMapping object
     *
     * @return
     *
     * @throws Exception
     */
    public OdmrTableMaps getOdmrTableMaps( ) throws Exception
    {
        // Must follow a successful load, because the mapping list starts null and is sized here.
        OdmrTableMaps odmrTableMaps = new OdmrTableMaps( );
        OdmrTableMap[] tableMaps = new OdmrTableMap[_tableMappings.size() ];

        int i = 0;
        for( TableMapping tableMap : _tableMappings )
        {
            // Array order follows the list order, which comes from the ORDER BY of the query that
            // filled it.
            tableMaps[i++] = tableMap.getOdmrTableMap( );
        }

        odmrTableMaps.setArray( tableMaps );
        return odmrTableMaps;

    }

    /**
     * Gets the _tableMappings
     */
    public List<TableMapping> get_tableMappings( )
    {
        // Returns the live list. It is null until the first load and replaced with a new list on
        // each later load.
        return _tableMappings;
    }

    /**
     * Sets the _loadType
     */
    public void setLoadType( String loadType )
    {
        // Takes effect only if set before load. For node results, load always reads table maps
        // only, whatever value is set.
        _loadType = loadType;
    }

    /**
     * Gets the _requiredColumns
     */
    public List<BigDecimal> getRequiredColumns( )
    {
        // Load replaces this list only when the package reports column dependencies, so otherwise
        // it keeps its earlier contents.
        return _requiredColumns;
    }

    /**
     * Loading dg table maps.
     *
     * @param connMgr - ConnectionManager instance
     *
     * @throws Exception
     */
    public void load( ConnectionManager connMgr ) throws Exception
    {
        // This single connection is used by every query and package call in load and is closed in
        // the finally block. Nothing built from it may be used after load returns.
        Connection conn = connMgr .getConnection(  );

        try
        {
            String mapTableName = null;
            String mapColumnTableName = null;
            
            // Each parent type uses its own table pair: one table for table maps and one for
            // column maps.
            if ( OBJ_ACTIVITY.equals( _parentObjectType ) )
            {
                mapTableName = "ODMR_USER_AT_DG_TABLE_MAPS";
                mapColumnTableName = "ODMR_USER_AT_DG_TAB_COL_MAPS";
            }
            else if ( OBJ_ACTIVITY_NODE.equals( _parentObjectType ) )
            {
                mapTableName = "ODMR_USER_ATN_DG_TABLE_MAPS";
                mapColumnTableName = "ODMR_USER_ATN_DG_TAB_COL_MAPS";
            }
            else if ( OBJ_ACTIVITY_NODE_RESULT.equals( _parentObjectType ) )
            {
                mapTableName = "ODMR_USER_ATNR_DG_TABLE_MAPS";
                mapColumnTableName = "ODMR_USER_ATNR_DG_TAB_COL_MAPS";
            }
            else
            {
                // With assertions enabled an unknown type stops here. Otherwise both table names
                // stay null.
                assert ( false );
            }

            OdmrObjectIds[] ltabObjectIds = null;
            OdmrTableColumns[] ltabColumns = null;

            // The data group package is bound to the same connection, so its calls share the
            // session of the queries below.
            ODMRPkg_DataGroup dgAPI = new ODMRPkg_DataGroup( conn );
            // A fresh list on each load keeps a refresh from accumulating the mappings of earlier
            // loads.
            _tableMappings = new ArrayList<TableMapping>(  );

            // If the table map id is not specified, it is retrieved first for the parent object.
            // Activity node results load only the table maps.
            // Otherwise the physical tables of the parent data source are obtained using the API and, depending on
            // whether a table map id exists and on the load type, the table maps (and their columns) are loaded.
            if ( getId(  ) == null )
            {
                // Fetch the physical table maps id
                SQLHelper sqlManager = new SQLHelper( );

                try
                {
                    if ( OBJ_ACTIVITY.equals( _parentObjectType ) )
                    {
                        sqlManager.pstmt =
                            conn.prepareStatement( "SELECT DG_TAB_MAP_ID FROM " +
                                                   "ODMR_USER_AT_DG_TAB_MAPS" + " WHERE AT_ID=? and " +
                                                   "NODE_TYPE" + "=?" );
                        // Binds the activity id and the node type as a one-character string. This
                        // needs the constructor that takes a char.
                        sqlManager.pstmt.setBigDecimal( 1, getParentId(  ) );
                        sqlManager.pstmt.setString( 2, _parentActivityNodeType.toString(  ) );
                        sqlManager.rs = sqlManager.pstmt.executeQuery(  );

                        // Only the first row is read. When no row matches, the id stays null and
                        // load goes on as if there were no map.
                        if ( sqlManager.rs.next(  ) )
                        {
                            _id = sqlManager.rs.getBigDecimal( 1 );
                        }
                    }
                    else if ( OBJ_ACTIVITY_NODE.equals( _parentObjectType ) )
                    {
                        sqlManager.pstmt =
                            conn.prepareStatement( "SELECT DG_TAB_MAP_ID FROM " +
                                                   "ODMR_USER_ATN_DG_TAB_MAPS" + " WHERE " + "AT_NODE_ID" + "=?" );
                        sqlManager.pstmt.setBigDecimal( 1, getParentId(  ) );
                        sqlManager.rs = sqlManager.pstmt.executeQuery(  );

                        if ( sqlManager.rs.next(  ) )
                        {
                            _id = sqlManager.rs.getBigDecimal( 1 );
                        }
                    }
                    else if ( OBJ_ACTIVITY_NODE_RESULT.equals( _parentObjectType ) )
                    {
                        sqlManager.pstmt =
                            conn.prepareStatement( "SELECT DG_TAB_MAP_ID FROM " +
                                                   "ODMR_USER_ATNR_DG_TAB_MAPS" +
                                                   " WHERE AT_NODE_RESULTS_ID=? and ATNR_RESULT_TYPE=?" );
                        sqlManager.pstmt.setBigDecimal( 1, getParentId(  ) );
                        // For node results, the Character field carries the result type instead of
                        // a node type.
                        sqlManager.pstmt.setString( 2, _parentActivityNodeType.toString(  ) );
                        sqlManager.rs = sqlManager.pstmt.executeQuery(  );

                        if ( sqlManager.rs.next(  ) )
                        {
                            _id = sqlManager.rs.getBigDecimal( 1 );
                        }

                        // Force loading only the table maps and defer loading the column maps.
                        _loadType = LOAD_ONLY_TABLE_MAPS;
                    }
                    else
                    {
                        assert ( false );
                    }
                }
                finally
                {
                    // Releases this lookup's resources before the second helper is created,
                    // whether or not the lookup failed.
                    sqlManager.close(  );
                }
            }

            // Node results skip the physical table lookup. If no map id was found, the bound null
            // matches no DG_TAB_MAP_ID in SQL, so the list stays empty.
            if ( OBJ_ACTIVITY_NODE_RESULT.equals( _parentObjectType ) )
            {
                loadOnlyTableMaps( conn,  mapTableName );
            }
            else
            {
                /*
                 * 1. Identify the parent physical table id
                 */

                BigDecimal parentTablePhysId = null;

                // A separate helper for the parent table lookup, reused later by the column and
                // table queries.
                SQLHelper sqlManager = new SQLHelper( );

                try
                {
                    if ( OBJ_ACTIVITY.equals( _parentObjectType ) )
                    {
                        sqlManager.pstmt =
                            conn.prepareStatement( "SELECT DG_TAB_ID FROM " + "ODMR_USER_ACTIVITIES" +
                                                   " WHERE ACTIVITY_ID=?" );
                        sqlManager.pstmt.setBigDecimal( 1, getParentId(  ) );
                        sqlManager.rs = sqlManager.pstmt.executeQuery(  );
                        // The parent row must exist: the cursor is advanced once and the first
                        // column of that row is read as the parent's physical table id.
                        sqlManager.rs.next(  );
                        parentTablePhysId = sqlManager.rs.getBigDecimal( 1 );
                    }
                    else if ( OBJ_ACTIVITY_NODE.equals( _parentObjectType ) )
                    {
                        sqlManager.pstmt =
                            conn.prepareStatement( "SELECT DG_TAB_ID FROM " + "ODMR_USER_AT_NODE" + " WHERE " + "AT_NODE_ID" +
                                                   "=?" );
                        sqlManager.pstmt.setBigDecimal( 1, getParentId(  ) );
                        sqlManager.rs = sqlManager.pstmt.executeQuery(  );
                        sqlManager.rs.next(  );
                        parentTablePhysId = sqlManager.rs.getBigDecimal( 1 );
                    }
                }
                finally
                {
                    sqlManager.close(  );
                }

                /*
                 * 2. Obtain the physical tables and the column dependencies for the parent physical table.
                 */
                ltabObjectIds = new OdmrObjectIds[1];
                // One-element arrays serve as out parameters that getLtabPhysicalTables fills with
                // the table ids and the column dependencies.
                ltabColumns = new OdmrTableColumns[1];

                dgAPI.getLtabPhysicalTables( parentTablePhysId, ltabObjectIds, ltabColumns );

                BigDecimal[] physicalTables = null;
                int tableCount = 0;

                // A null id set leaves the table count at zero, which later produces an IN list
                // that matches nothing.
                if ( ltabObjectIds[0] != null )
                {
                    physicalTables = ltabObjectIds[0].getArray( );
                    tableCount = physicalTables.length;
                }

                /*
                 * 3. Identify and load the defined virtual tables for the parent physical tables.
                 */

                /*
                 * 3.1 Identify the column dependencies for the parent data source (L-Tables also).
                 */
                OdmrTableColumn[] ltabVirtualColumns = ltabColumns[0].getArray( );

                // The required columns are replaced only when at least one dependency comes back.
                if ( ( ltabVirtualColumns != null ) && ( ltabVirtualColumns.length > 0 ) )
                {
                    _requiredColumns = new ArrayList<BigDecimal>(  );

                    for( OdmrTableColumn ltabColumn : ltabVirtualColumns )
                    {
                        // Keeps only the column id of each dependency, in the order the package
                        // returned them.
                        _requiredColumns.add( ltabColumn.getColumnId(  ) );
                    }
                }

                /*
                 * 3.2 Prepare the SQL text listing the ids of all the physical tables, closing the IN clause.
                 */

                StringBuffer sbSqlDgTableIds = new StringBuffer(  );

                // Builds the IN list body including its closing parenthesis. For example, ids 10
                // and 20 give "10, 20) ", and the opening "IN (" comes from each query.
                for( int i = 0; i < tableCount; i++ )
                {
                    sbSqlDgTableIds.append( physicalTables[i] );

                    if ( i == ( tableCount - 1 ) )
                    {
                        sbSqlDgTableIds.append( ") " );
                    }
                    else
                    {
                        sbSqlDgTableIds.append( ", " );
                    }
                }

                // With no tables the list becomes "NULL) ", so the SQL stays valid and IN (NULL)
                // matches no row.
                if ( tableCount == 0 )
                {
                    sbSqlDgTableIds.append( "NULL) " );
                }

                // No map exists for this parent, so the data group tables are read directly and no
                // map names are attached.
                if ( getId(  ) == null )
                {
                    // There is no table map id (no map present for the current parent data source).
                    // The physical tables are loaded either with all their columns or as tables only,
                    // depending on the load type.
                    if ( tableCount > 0 )
                    {
                        // Needs a non-null load type, because equals is called on the field.
                        if ( _loadType.equals( LOAD_ALL_DETAILS ) )
                        {
                            try
                            {
                                String sqlQry =
                                    "SELECT TABLE_ID, SCHEMA_NAME, TABLE_NAME, COLUMN_ID, COLUMN_NAME,  " +
                                    " COLUMN_DATA_TYPE, COLUMN_TYPE, COLUMN_ALIAS_NAME FROM " +
                                    "ODMR_USER_DG_TAB_COLS" + " " + "WHERE TABLE_ID IN (" +
                                    sbSqlDgTableIds.toString(  );
                                sqlManager.pstmt =
                                    conn.prepareStatement( sqlQry + " ORDER BY TABLE_ID ASC, COLUMN_NAME ASC" );

                                sqlManager.rs = sqlManager.pstmt.executeQuery(  );

                                BigDecimal lastTableId = null;
                                BigDecimal currTableId = null;
                                String dataType = null;
                                String colName = null;
                                TableMapping currTableMap = null;
                                ColumnMapping currColumnMap = null;

                                while( sqlManager.rs.next(  ) )
                                {
                                    currTableId = sqlManager.rs.getBigDecimal( "TABLE_ID" );

                                    // a new table mapping starts whenever the table id changes
                                    if ( ( lastTableId == null ) || ( !lastTableId.equals( currTableId ) ) )
                                    {
                                        lastTableId = currTableId;
                                        // A table mapping built without a map id or map names
                                        // stands for an unmapped physical table.
                                        currTableMap =
                                            new TableMapping( lastTableId, sqlManager.rs.getString( "SCHEMA_NAME" ),
                                                              sqlManager.rs.getString( "TABLE_NAME" ) );

                                        _tableMappings.add( currTableMap );
                                    }

                                    dataType = sqlManager.rs.getString( "COLUMN_DATA_TYPE" );
                                    colName = sqlManager.rs.getString( "COLUMN_NAME" );

                                    // The map column name is null because no map exists for this
                                    // parent.
                                    currColumnMap =
                                        new ColumnMapping( sqlManager.rs.getBigDecimal( "COLUMN_ID" ), null, colName,
                                                                              dataType, sqlManager.rs.getString( "COLUMN_TYPE" ),
                                                                              sqlManager.rs.getString( "COLUMN_ALIAS_NAME" ) );

                                    // Each row adds a column to the table mapping of the group the
                                    // row belongs to.
                                    currTableMap.addColumnMapping( currColumnMap );
                                }
                            }
                            finally
                            {
                                sqlManager.close(  );
                            }
                        }
                        else if ( _loadType.equals( LOAD_ONLY_TABLE_MAPS ) )
                        {
                            try
                            {
                                String sqlQry =
                                    "SELECT TABLE_ID, SCHEMA_NAME, TABLE_NAME FROM " + "ODMR_USER_DG_TABLES" + " " +
                                    "WHERE TABLE_ID IN (" + sbSqlDgTableIds.toString(  );
                                // Each returned row becomes its own table mapping, with no
                                // grouping needed.
                                sqlManager.pstmt = conn.prepareStatement( sqlQry + " ORDER BY TABLE_ID ASC" );

                                sqlManager.rs = sqlManager.pstmt.executeQuery(  );

                                BigDecimal currTableId = null;
                                TableMapping currTableMap = null;
                                int i = -1;

                                while( sqlManager.rs.next(  ) )
                                {
                                    currTableId = sqlManager.rs.getBigDecimal( "TABLE_ID" );
                                    i++;

                                    currTableMap =
                                        new TableMapping( currTableId, sqlManager.rs.getString( "SCHEMA_NAME" ),
                                                          sqlManager.rs.getString( "TABLE_NAME" ) );

                                    _tableMappings.add( currTableMap );
                                }
                            }
                            finally
                            {
                                sqlManager.close(  );
                            }
                        }
                        else
                        {
                            // invalid type
                            assert ( false );
                        }
                    }
                }
                else
                {
                    // A map id exists, so the mapped columns come from the column map table and
                    // are merged with the unmapped ones.
                    if ( _loadType.equals( LOAD_ALL_DETAILS ) )
                    {
                        // The map_cols part reads this map's mapped columns. The unmap_cols part
                        // reads the physical tables' columns whose table or column is absent from
                        // the map, with null map names. UNION ALL joins the two sets without
                        // removing duplicates.
                        try
                        {

                            //Get all the table maps for the current map containing columns
                            String sqlQry =
                                " WITH map_cols as (SELECT DG_TABLE_ID, DG_SCHEMA_NAME, " +
                                "DG_TABLE_NAME, DG_TAB_COL_ID, DG_TAB_COLUMN_NAME, " +
                                "DG_TAB_COLUMN_DATA_TYPE, DG_TAB_COLUMN_TYPE, DG_TAB_COLUMN_ALIAS_NAME, " +
                                "MAP_COLUMN_NAME, MAP_TABLE_NAME, MAP_SCHEMA_NAME FROM " + mapColumnTableName +
                                " WHERE DG_TAB_MAP_ID=?), " +
                                "unmap_cols as ( SELECT TABLE_ID AS DG_TABLE_ID, SCHEMA_NAME AS DG_SCHEMA_NAME, " +
                                "TABLE_NAME AS DG_TABLE_NAME,  COLUMN_ID AS DG_TAB_COL_ID, " +
                                "COLUMN_NAME AS DG_TAB_COLUMN_NAME,  COLUMN_DATA_TYPE AS DG_TAB_COLUMN_DATA_TYPE, " +
                                "COLUMN_TYPE DG_TAB_COLUMN_TYPE, " +
                                "COLUMN_ALIAS_NAME DG_TAB_COLUMN_ALIAS_NAME,  NULL AS MAP_COLUMN_NAME,  " +
                                "NULL AS MAP_TABLE_NAME,  NULL AS MAP_SCHEMA_NAME " + "FROM " + "ODMR_USER_DG_TAB_COLS" +
                                " WHERE TABLE_ID IN (" + sbSqlDgTableIds.toString(  ) +
                                " AND (TABLE_ID NOT IN (SELECT DG_TABLE_ID FROM map_cols) " +
                                "OR (COLUMN_ID NOT IN (SELECT DG_TAB_COL_ID from map_cols)))), " +
                                "all_cols as (select * from map_cols UNION ALL select * from unmap_cols) select * from all_cols";


                            // Oracle sorts nulls last in ascending order. So within one table the
                            // mapped rows, which have map names, come before the unmapped ones,
                            // and a table's first row carries its map names when the table has
                            // any.
                            sqlManager.pstmt = conn.prepareStatement( sqlQry + " ORDER BY DG_TABLE_ID ASC, MAP_TABLE_NAME ASC, DG_TAB_COLUMN_NAME ASC" );
                            // The map id fills the only placeholder, the one inside map_cols.
                            sqlManager.pstmt.setBigDecimal( 1, getId(  ) );
                            sqlManager.rs = sqlManager.pstmt.executeQuery(  );
                            
                            BigDecimal lastTableId = null;
                            BigDecimal currTableId = null;
                            TableMapping currTableMap = null;
                            ColumnMapping currColumnMap = null;

                            while( sqlManager.rs.next(  ) )
                            {
                                currTableId = sqlManager.rs.getBigDecimal( "DG_TABLE_ID" );

                                // a new table mapping starts whenever the table id changes
                                if ( ( lastTableId == null ) || ( !lastTableId.equals( currTableId ) ) )
                                {
                                    lastTableId = currTableId;
                                    // Map schema and table names come from the group's first row.
                                    // They are null when none of the table's columns are mapped.
                                    currTableMap =
                                        new TableMapping( currTableId, getId( ), sqlManager.rs.getString( "DG_SCHEMA_NAME" ),
                                                          sqlManager.rs.getString( "DG_TABLE_NAME" ),
                                                          sqlManager.rs.getString( "MAP_SCHEMA_NAME" ),
                                                          sqlManager.rs.getString( "MAP_TABLE_NAME" ) );

                                    // Runs once for each new table mapping, before its columns are
                                    // added.
                                    currTableMap.loadDataTypeColsMap( connMgr );
                                    _tableMappings.add( currTableMap );
                                }

                                // For unmapped columns the map column name arrives as null from
                                // unmap_cols.
                                currColumnMap =
                                    new ColumnMapping( sqlManager.rs.getBigDecimal( "DG_TAB_COL_ID" ),
                                                                          sqlManager.rs.getString( "MAP_COLUMN_NAME" ),
                                                                          sqlManager.rs.getString( "DG_TAB_COLUMN_NAME" ),
                                                                          sqlManager.rs.getString( "DG_TAB_COLUMN_DATA_TYPE" ),
                                                                          sqlManager.rs.getString( "DG_TAB_COLUMN_TYPE" ),
                                                                          sqlManager.rs.getString( "DG_TAB_COLUMN_ALIAS_NAME" ) );

                                currTableMap.addColumnMapping( currColumnMap );
                            }
                        }
                        finally
                        {
                            sqlManager.close(  );
                        }
                    }
                    else if ( _loadType.equals( LOAD_ONLY_TABLE_MAPS ) )
                    {
                        // With a map id and the table-only load type, column maps are not read.
                        loadOnlyTableMaps( conn,  mapTableName );
                    }
                }
            }

            // The loaded flag is set only after every query succeeded, so a failed load leaves it
            // unchanged.
            setLoaded( true );
        }
        catch( Exception ex )
        {
            throw ex;
        }
        finally
        {
            // Closes the connection taken at the start of load, on both the success and the
            // failure path.
            SQLHelper.close( conn );
        }
    }

    /**
     * Loads the table map collection without the column map collection.
     *
     * @param conn - Connection instance
     * @param mapTableName - map table name
     *
     * @throws Exception
     */
    private void loadOnlyTableMaps( Connection conn, String mapTableName ) throws Exception
    {
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try
        {
            String sqlQry =
                "SELECT DG_TABLE_ID, DG_SCHEMA_NAME, DG_TABLE_NAME, " +
                "MAP_SCHEMA_NAME, MAP_TABLE_NAME FROM " + mapTableName + " WHERE DG_TAB_MAP_ID=?";
            // Ordering by table id makes repeated rows for one table adjacent, which the duplicate
            // skip below depends on.
            pstmt = conn.prepareStatement( sqlQry + " ORDER BY DG_TABLE_ID ASC" );
            // Binds the current map id. A null id matches no rows, which leaves the list empty.
            pstmt.setBigDecimal( 1, getId(  ) );

            rs = pstmt.executeQuery(  );

            BigDecimal lastTableId = null;
            BigDecimal currTableId = null;
            TableMapping currTableMap = null;

            while( rs.next(  ) )
            {
                currTableId = rs.getBigDecimal( "DG_TABLE_ID" );

                // Only the first row of each table id is kept. For example, ids 5, 5, 7 produce
                // two mappings, for tables 5 and 7.
                if ( ( lastTableId != null ) && lastTableId.equals( currTableId ) )
                {
                    continue;
                }

                lastTableId = currTableId;

                currTableMap =
                    new TableMapping( currTableId, getId(  ), rs.getString( "DG_SCHEMA_NAME" ),
                                      rs.getString( "DG_TABLE_NAME" ), rs.getString( "MAP_SCHEMA_NAME" ),
                                      rs.getString( "MAP_TABLE_NAME" ) );

                // The mapping is appended to the list that load created; this method does not
                // clear it.
                _tableMappings.add( currTableMap );
            }
        }
        finally
        {
            // Each close failure is logged instead of thrown, so a failing result set close still
            // lets the statement close.
            if ( rs != null )
            {
                try
                {
                    rs.close(  );
                }
                catch( Exception ex )
                {
                    theLogger.log( Level.SEVERE,  ex.getMessage(  ), ex );
                }
            }

            if ( pstmt != null )
            {
                try
                {
                    pstmt.close(  );
                }
                catch( Exception ex )
                {
                    theLogger.log( Level.SEVERE,  ex.getMessage(  ), ex );
                }
            }
        }
    }

    /**
     * Reload
     *
     * @param connMgr - ConnectionManager instance
     *
     * @throws Exception
     */
    public  void refresh( ConnectionManager connMgr ) throws Exception
    {
        // A refresh is a full load that rebuilds the mapping list, because load does not check the
        // loaded flag.
        load( connMgr );
    }

    /**
     * Save
     *
     * @param conn - Connection instance
     *
     * @throws Exception
     */
    public void save( Connection conn ) throws Exception
    {
        // Uses the caller's connection and does not close it; the caller decides commit and close.
        ODMRPkg_DataGroup dgAPI = new ODMRPkg_DataGroup( conn );

        if ( _parentObjectType.equals( OBJ_ACTIVITY ) )
        {
            // For an activity, the parent id and node type are passed and the node id argument is
            // null.
            dgAPI.createDgTableMaps( getParentId(  ), _parentActivityNodeType.toString(  ), null, getOdmrTableMaps( ) );
        }
        else if ( _parentObjectType.equals( OBJ_ACTIVITY_NODE ) )
        {
            // For an activity node, only the node id is passed, as the third argument.
            dgAPI.createDgTableMaps( null, null, getParentId(  ), getOdmrTableMaps( ) );
        }
        else
        {
            // Node result mappings cannot be saved here; with assertions enabled this stops the
            // call.
            assert ( false );
        }
    }

    /**
     * Unload
     */
    public  void unload(  )
    {
        // Only resets the flag; the mappings and required columns remain in memory.
        setLoaded( false );
    }

    // Object type code for this object.
    private String _parentObjectType;

    // Type of the actvity node.
    private Character _parentActivityNodeType;

    // Type of load (all details or only table maps)
    private String _loadType = LOAD_ALL_DETAILS;

    /**
     * Package-private and null until the first load. Load and loadOnlyTableMaps append to it
     * directly.
     */
    List<TableMapping> _tableMappings = null;

    // Referenced columns
    List<BigDecimal> _requiredColumns = new ArrayList<BigDecimal>( );

    // Initialize the logger.
    private static final Logger theLogger = Logger.getLogger( NamedQueryMapping.class.getName( ) );
}
