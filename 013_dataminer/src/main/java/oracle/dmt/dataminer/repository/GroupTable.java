/*
 * Holds one row of ODMR_USER_DG_TABLES, a data group's table entry, with its schema, type code and
 * the names, sizes and times of its cached, statistics and snapshot tables. The static getTable
 * and getTables read such rows with a prepared query and build instances from them. load then
 * fills the column list, and loadDependentPhysicalTables asks the ODMRPkg_DataGroup package for
 * the physical tables and columns a non-table entry draws on. delete and getInputData call the
 * same package. Each package use releases it in a finally block and logs a release error instead
 * of throwing it.
 */
package oracle.dmt.dataminer.repository;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.generated.server.DbmsDataMiningTransformEx;
import oracle.dmt.dataminer.generated.server.ODMRPkg_DataGroup;
import oracle.dmt.dataminer.generated.server.OdmrImpactReports;
import oracle.dmt.dataminer.generated.server.OdmrObjectIds;
import oracle.dmt.dataminer.generated.server.OdmrObjectNames;
import oracle.dmt.dataminer.generated.server.OdmrTableColumn;
import oracle.dmt.dataminer.generated.server.OdmrTableColumns;
import oracle.dmt.dataminer.utils.SQLHelper;

/**
 * Data Model for a Group Table.
 */
public class GroupTable extends LoadableRepositoryObject {
  /**
   * Receives SEVERE entries for load failures and for errors while releasing the data-group
   * package.
   */
  private static final Logger theLogger = Logger.getLogger(GroupTable.class.getName());
    
    private String _schema;
    private String _type;
    private String _cache;
    /**
     * Sizes are ints; 0 can mean an unset value from the short constructor or a NULL column, since
     * JDBC getInt returns 0 for NULL.
     */
    private int    _cacheSize;
    private String _cacheSizeUnit;
    private Date   _cachedTime;
    private String _statistics;
    private int    _statisticsSize;
    private Date   _statisticsTime;
    private String _snapshot;
    private int	   _snapshotSize;
    private String _snapshotSizeUnit;
    private Date   _snapshotTime;

    /**
     * Null until load succeeds; unload does not clear it.
     */
    private List<Column> _columns = null;
    /**
     * This and the field below stay null until loadDependentPhysicalTables runs for a non-table
     * entry and the package returns data.
     */
    private List<BigDecimal> _dependentPhysicalTableIds = null;
    private List<Column> _requiredPhysicalTableColumns = null;

    /**
     * Codes matched against the TABLE_TYPE value held in _type, as loadDependentPhysicalTables and
     * isJoin do.
     */
    public static final String OBJECT_TYPE_TABLE = "T";  //  Physical table
    public static final String OBJECT_TYPE_VIEW = "V";  //  Physical view or synonym
    public static final String OBJECT_TYPE_JOIN = "J";  //  Join of tables/views
    public static final String OBJECT_TYPE_XFORM = "X";  //  Transformations of a table
    public static final String OBJECT_TYPE_AGGR = "A";  //  Aggregation of a table
    public static final String OBJECT_TYPE_TEXT = "X";  //  Text data

    /**
     * Each name serves both in the select list passed to buildQuery and as the ResultSet label
     * read back, so a rename changes both sides at once.
     */
    public static final String DG_TABLES_TABLE = "ODMR_USER_DG_TABLES";
    public static final String TABLE_ID = "TABLE_ID";
    public static final String GROUP_ID = "GROUP_ID";
    public static final String SCHEMA_NAME = "SCHEMA_NAME";
    public static final String TABLE_NAME = "TABLE_NAME";
    public static final String  LTAB_EXPRESSION = "LTAB_EXPRESSION";
    public static final String CACHED_TABLE_NAME = "CACHED_TABLE_NAME";
    public static final String CACHED_TABLE_SIZE = "CACHED_TABLE_SIZE";
    public static final String CACHED_TABLE_SIZE_UNIT = "CACHED_TABLE_SIZE_UNIT";
    public static final String LAST_CACHED_TIME = "LAST_CACHED_TIME";
    public static final String STATISTICS_TABLE_NAME = "STATISTICS_TABLE_NAME";
    public static final String STATISTICS_TABLE_SIZE = "STATISTICS_TABLE_SIZE";
    public static final String LAST_STATISTICS_TIME = "LAST_STATISTICS_TIME";
    public static final String SNAPSHOT_TABLE_NAME = "SNAPSHOT_TABLE_NAME";
    public static final String SNAPSHOT_TABLE_SIZE = "SNAPSHOT_TABLE_SIZE";
    public static final String SNAPSHOT_TABLE_SIZE_UNIT = "SNAPSHOT_TABLE_SIZE_UNIT";
    public static final String LAST_SNAPSHOT_TIME = "LAST_SNAPSHOT_TIME";
    public static final String TABLE_TYPE = "TABLE_TYPE";
    public static final String CREATION_TIME = "CREATION_TIME";
    public static final String LAST_UPDATED_TIME = "LAST_UPDATED_TIME";
    public static final String LAST_RUN_TIME= "LAST_RUN_TIME";
    public static final String LAST_SYNC_TIME= "LAST_SYNC_TIME";

  /**
   * Leaves the three sizes at 0 and the units, statistics, snapshot and every time other than
   * cacheT null.
   */
  public GroupTable(final String schema, final String name,
                    final String type,   final String cache,
                    final Date   cacheT, final BigDecimal id,
                    final BigDecimal groupId) {
      this( schema, name, type, cache,
            0, null, cacheT,
            null, 0, null,
            null, 0, null,
            null, id, groupId);
  }

  public GroupTable(final String schema,        final String name,
                    final String type,          final String cache,
                    final int    cacheSize,     final String cacheSizeUnit,
                    final Date   cacheT,        final String statistics,
                    final int    statisticsSize,final Date statisticsTime,
                    final String snapshot,      final int snapshotSize,
                    final String snapshotSizeUnit, final Date   shotT,
                    final BigDecimal id,        final BigDecimal groupId) {
    // Name, id and group id go to the superclass; every other field is kept only here.
    super(name, id, groupId);
    _schema = schema;
    _type = type;
    _cache = cache;
    _cacheSize     = cacheSize; 
    _cacheSizeUnit = cacheSizeUnit;
    _cachedTime = cacheT;
    _statistics     = statistics;
    _statisticsSize = statisticsSize;
    _statisticsTime = statisticsTime;
    _snapshot       = snapshot;
    _snapshotSize   = snapshotSize;
    _snapshotSizeUnit = snapshotSizeUnit;
    _snapshotTime   = shotT;
  }

  public void setSchema(String schema) { _schema = schema; }

  public String getSchema() { return _schema; }

  public void setType(String type) { _type = type; }

    public String getType() { return _type; }

  public void setCache(String cache) { _cache = cache; }

    public String getCache() { return _cache; }

    public void setCachedTime(Date cacheTime) {
        _cachedTime = cacheTime;
    }

  public Date getCachedTime() {
      return _cachedTime;
   }

  public void load(ConnectionManager conn) {
    try {
      // If getColumns throws, _columns keeps its old value and the loaded flag is not set; the
      // exception is only logged, so callers get no error back.
      _columns = Column.getColumns(conn, this.getId());
      setLoaded(true);
    }
    catch(Exception e) {
      theLogger.log(Level.SEVERE, e.getMessage(), e);
    }
  }

    /**
     * Load the PTables and required columns relative to this {@link GroupTable}.
     * Does nothing if this is a physical table.
     * @param connection
     *            Database connection
     * @throws SQLException
     */
  public void loadDependentPhysicalTables(final Connection connection)
    throws SQLException
  {
      // _type must be non-null here; for a physical table both dependent lists are left as they
      // were.
      if (_type.equals(OBJECT_TYPE_TABLE)) return;
    //  Get the list of PTables
    ODMRPkg_DataGroup dgPkg = new ODMRPkg_DataGroup(connection);
    // One-element arrays serve as out parameters that getLtabPhysicalTables fills.
    OdmrObjectIds []  tables =  new OdmrObjectIds [1];
    OdmrTableColumns[]  cols =  new OdmrTableColumns[1];
    String socurr=null;
    try {
      dgPkg.getLtabPhysicalTables(getId(), tables, cols);
    } finally {
      // Release failures are logged and swallowed, so an exception from getLtabPhysicalTables is
      // the one that reaches the caller.
      try {
        dgPkg.release();
      } catch (Exception ex) {
        theLogger.log(Level.SEVERE, ex.getLocalizedMessage(), ex);
      }
    }
    String attrspec=null;
    if(tables[0] != null) {
	// Arrays.asList gives a fixed-size view over the returned array, so add or remove on this list
	// throws UnsupportedOperationException.
	_dependentPhysicalTableIds = Arrays.asList(tables[0].getArray());
    }
    OdmrTableColumn[] ocols = cols[0].getArray();
    if(ocols != null) {
      // A new list replaces any earlier one; each Column carries only the column id from the
      // package, in the package's order, with its other two constructor arguments null.
      _requiredPhysicalTableColumns = new ArrayList<Column>();
      for(int i=0;i<ocols.length;i++) {
        _requiredPhysicalTableColumns.add(new Column(null,ocols[i].getColumnId(),null));
      }
    }
  }

    public List<BigDecimal> getDependentPhysicalTableIds ()
    {
        return _dependentPhysicalTableIds;
    }

    public List<Column> getRequiredPhysicalTableColumnIds ()
    {
        return _requiredPhysicalTableColumns;
    }

  /**
   * Only clears the loaded flag; _columns and the dependent lists keep their contents.
   */
  public void unload() throws Exception  { setLoaded(false); }

  /**
   * Left empty, so calling it changes no field.
   */
  public void refresh(ConnectionManager conn) { }

  public static GroupTable getTable(Connection conn, BigDecimal tableId) throws SQLException {
    GroupTable table = null;
    SQLHelper h = new SQLHelper();
    // The where clause has one placeholder, bound below to tableId.
    String sql =
        buildQuery (new String[]{ SCHEMA_NAME, TABLE_NAME, TABLE_ID, GROUP_ID, TABLE_TYPE,
                                                  CACHED_TABLE_NAME, CACHED_TABLE_SIZE, CACHED_TABLE_SIZE_UNIT, LAST_CACHED_TIME,
                                                  STATISTICS_TABLE_NAME, STATISTICS_TABLE_SIZE, LAST_STATISTICS_TIME,
                                                  SNAPSHOT_TABLE_NAME, SNAPSHOT_TABLE_SIZE, SNAPSHOT_TABLE_SIZE_UNIT, LAST_SNAPSHOT_TIME  },
                                    new String[]{DG_TABLES_TABLE},
                                    TABLE_ID + " = ? ");
    try {
      h.pstmt = conn.prepareStatement(sql);
      h.pstmt.setBigDecimal(1, tableId);
      h.rs = h.pstmt.executeQuery();
      // Only the first row is read; with no matching row the method returns null.
      if (h.rs.next()) {
        String schema = h.rs.getString(SCHEMA_NAME);
        String name = h.rs.getString(TABLE_NAME);
        String type = h.rs.getString(TABLE_TYPE);  //  Check to see if ltab
        String cache = h.rs.getString(CACHED_TABLE_NAME);
        // getInt gives 0 and getDate gives null for NULL columns, so an entry that was never
        // cached reads as size 0 with a null time.
        int cSize = h.rs.getInt(CACHED_TABLE_SIZE);
        String cacheSizeUnit = h.rs.getString(CACHED_TABLE_SIZE_UNIT);
        Date cTime = h.rs.getDate(LAST_CACHED_TIME);
        String statistics = h.rs.getString(STATISTICS_TABLE_NAME);
        int sSize = h.rs.getInt(STATISTICS_TABLE_SIZE);
        Date sTime = h.rs.getDate(LAST_STATISTICS_TIME);
        String snapshot = h.rs.getString(SNAPSHOT_TABLE_NAME);
        int shotSize = h.rs.getInt(SNAPSHOT_TABLE_SIZE);
        String shotSizeUnit = h.rs.getString(SNAPSHOT_TABLE_SIZE_UNIT);
        Date shotTime = h.rs.getDate(LAST_SNAPSHOT_TIME);
        BigDecimal retTableId = h.rs.getBigDecimal(TABLE_ID);
        BigDecimal retGroupId = h.rs.getBigDecimal(GROUP_ID);
        // The sixteen-argument constructor is used, so the names, sizes and times of all three
        // table kinds come from the row.
        table = new GroupTable( schema, name, type, cache,
                                cSize, cacheSizeUnit, cTime,
                                statistics, sSize, sTime,
                                snapshot, shotSize, shotSizeUnit, shotTime, retTableId, retGroupId);
      }
    }
    finally {
	// Runs h.close() whether or not the query or a read throws.
	h.close();
    }
    return table;
 }

  public static List<GroupTable> getTables(Connection conn, BigDecimal groupId) throws SQLException {
    // Returns an empty list, not null, when the group has no rows.
    List<GroupTable> followers = new Vector<GroupTable>();
    GroupTable gTable = null;
    SQLHelper h = new SQLHelper();
    // GROUP_ID is left out of the select list; each instance takes the groupId argument, which the
    // where clause already fixes.
    String sql =
      buildQuery (new String[]{ SCHEMA_NAME, TABLE_NAME, TABLE_ID, TABLE_TYPE,
                                        CACHED_TABLE_NAME, CACHED_TABLE_SIZE, CACHED_TABLE_SIZE_UNIT, LAST_CACHED_TIME,
                                        STATISTICS_TABLE_NAME, STATISTICS_TABLE_SIZE, LAST_STATISTICS_TIME,
                                        SNAPSHOT_TABLE_NAME, SNAPSHOT_TABLE_SIZE, SNAPSHOT_TABLE_SIZE_UNIT, LAST_SNAPSHOT_TIME  },
                                   new String[] { DG_TABLES_TABLE },
                                   GROUP_ID + " = ? ");
    try {
	h.pstmt = conn.prepareStatement(sql);
	h.pstmt.setBigDecimal(1, groupId);
	h.rs = h.pstmt.executeQuery();

	while (h.rs.next()) {
	    String schema = h.rs.getString(SCHEMA_NAME);
	    String name = h.rs.getString(TABLE_NAME);
	    String type = h.rs.getString(TABLE_TYPE);  //  Check to see if ltab
	    String cache = h.rs.getString(CACHED_TABLE_NAME);
	    int  cSize = h.rs.getInt(CACHED_TABLE_SIZE);
	    String cSizeUnit = h.rs.getString(CACHED_TABLE_SIZE_UNIT);
	    Date cTime = h.rs.getDate(LAST_CACHED_TIME);
	    String statistics = h.rs.getString(STATISTICS_TABLE_NAME);
	    int sSize = h.rs.getInt(STATISTICS_TABLE_SIZE);
	    Date sTime = h.rs.getDate(LAST_STATISTICS_TIME);
	    String snapshot = h.rs.getString(SNAPSHOT_TABLE_NAME);
	    int shotSize = h.rs.getInt(SNAPSHOT_TABLE_SIZE);
	    String shotSizeUnit = h.rs.getString(SNAPSHOT_TABLE_SIZE_UNIT);
	    Date shotTime = h.rs.getDate(LAST_SNAPSHOT_TIME);
	    BigDecimal id = h.rs.getBigDecimal(TABLE_ID);
	    // The id comes from the row and the group id from the argument.
	    gTable = new GroupTable(schema, name, type, cache,
				    cSize, cSizeUnit, cTime,
				    statistics, sSize, sTime,
				    snapshot, shotSize, shotSizeUnit, shotTime,
				    id, groupId);
	    followers.add(gTable);
	}
    }

    finally {
	h.close();
    }
    return followers;
 }

    /**
     * Sends all tableIds in one OdmrObjectIds call and isForce as "Y" or "N", so isForce false
     * sends "N"; the impact report comes straight from removeGroupTable.
     */
    public static OdmrImpactReports delete(Connection conn,
                                           BigDecimal groupId,
                                           BigDecimal[] tableIds,
                                           boolean isForce)
        throws Exception
  {
      ODMRPkg_DataGroup dgPkg  = null;
      OdmrImpactReports impacts = null;
      try {
          // Built with no connection and given one afterwards; the finally block checks for null
          // in case the constructor throws.
          dgPkg = new ODMRPkg_DataGroup();
          dgPkg.setConnection(conn);
          impacts = dgPkg.removeGroupTable(groupId, new OdmrObjectIds(tableIds),
                                           isForce ? "Y" : "N");
      }finally{
          if(dgPkg != null){
              try{
                  dgPkg.release();
              } catch (Exception ex) {
                  theLogger.log(Level.SEVERE, ex.getLocalizedMessage(), ex);
              }
          }
      }
      return impacts;
  }

    /**
     * Get input data to an LTAB definition.
     * @param connection
     *            Database connection
     * @param groupId
     *            ID of {@link DataGroup}
     * @param tableId
     *            ID of LTAB in question
     * @return an empty string
     */
    public static String getInputData(final Connection connection,
            final BigDecimal groupId, final BigDecimal tableId)
            throws Exception {
        ODMRPkg_DataGroup dgPkg = null;
        // One-element out arrays that the package call fills.
        OdmrObjectNames[] outJsonExprs = new OdmrObjectNames[1];
        DbmsDataMiningTransformEx[] outDefExprs = new DbmsDataMiningTransformEx[1];
        try {
            dgPkg = new ODMRPkg_DataGroup();
            dgPkg.setConnection(connection);
            dgPkg.getInputData(groupId, outJsonExprs, outDefExprs);
        } finally {
            if (dgPkg != null) {
                try {
                    dgPkg.release();
                } catch (Exception ex) {
                    theLogger.log(Level.SEVERE, ex.getLocalizedMessage(), ex);
                }
            }
        }
        if(outDefExprs.length > 0)
          outDefExprs[0].getLstmt();
        return "";
 }

    /**
     * Get associated {@link Column}s.
     * 
     * @return {@link List} of Columns
     */
    public List<Column> getColumns() {
        // Returns the list load stored, or null before load.
        return _columns;
    }

    /**
     * Check whether type corresponds to a Join.
     * @return Boolean.
     */
    public static boolean isJoin(String type) {
        // compareTo returning 0 matches equals for strings, so "J" gives true and "T" false; a
        // null type throws NullPointerException.
        return (0 == type.compareTo(OBJECT_TYPE_JOIN));
    }

    /**
     * Plain field accessors with no checks; changing a size leaves its unit field as it was.
     */
    public void setCacheSize(int cacheSize) { _cacheSize = cacheSize; }

    public int getCacheSize() { return _cacheSize; }

    public void setCacheSizeUnit(String cacheSizeUnit) { _cacheSizeUnit = cacheSizeUnit; }

    public String getCacheSizeUnit() { return _cacheSizeUnit; }

    public void setStatistics(String statistics) { _statistics = statistics; }

    public String getStatistics() { return _statistics; }

    public void setStatisticsSize(int statisticsSize) { _statisticsSize = statisticsSize; }

    public int getStatisticsSize() { return _statisticsSize; }

    public void setStatisticsTime(Date statisticsTime) { _statisticsTime = statisticsTime; }

    public Date getStatisticsTime() { return _statisticsTime; }

    public void setSnapshot(String snapshot) { _snapshot = snapshot; }

    public String getSnapshot() { return _snapshot; }

    public void setSnapshotSize(int snapshotSize) { _snapshotSize = snapshotSize; }

    public int getSnapshotSize() { return _snapshotSize; }

    public void setSnapshotSizeUnit(String snapshotSizeUnit) { _snapshotSizeUnit = snapshotSizeUnit; }

    public String getSnapshotSizeUnit() { return _snapshotSizeUnit; }

    public void setSnapshotTime(Date snapshotTime) { _snapshotTime = snapshotTime; }

    public Date getSnapshotTime() { return _snapshotTime; }
}
