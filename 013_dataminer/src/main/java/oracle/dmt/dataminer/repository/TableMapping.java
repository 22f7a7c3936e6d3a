/*
 * Describes how a source table maps to a table in another schema, together with the column
 * mappings added to it one by one. getOdmrTableMap turns the mapped schema and table name and each
 * column mapping, in insertion order, into the server-side OdmrTableMap. load and refresh query
 * the mapped table's column metadata and group its column names by data type. unload only clears
 * the loaded flag and keeps the grouped map and the column mappings.
 */
package oracle.dmt.dataminer.repository;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.model.ds.Table;
import oracle.dmt.dataminer.core.model.generated.server.OdmrTabColMap;
import oracle.dmt.dataminer.core.model.generated.server.OdmrTabColMaps;
import oracle.dmt.dataminer.core.model.generated.server.OdmrTableMap;

public class TableMapping extends LoadableRepositoryObject {

  private String           _schemaName;
  private String           _tableName;
  private String           _mapSchemaName;
  private String           _mapTableName;
  /**
   * Filled only through addColumnMapping; its order fixes the order of entries emitted by
   * getOdmrTableMap.
   */
  private List<ColumnMapping> _colMappingList     = new ArrayList<ColumnMapping>();
    /**
     * Maps a data type to the sorted names of the mapped table's columns of that type; null until
     * setDataTypeColsMap is called or a load runs with a non-null mapped table name.
     */
    private Map<String, Set<String>> _dataTypeColsMap  = null;

    public static final String ODMR_USER_DG_TABLE_MAP = "ODMR_USER_DG_TABLE_MAP";
    public static final String DG_TAB_MAP_ID = "DG_TAB_MAP_ID";
    public static final String DG_TABLE_ID = "DG_TABLE_ID";
    public static final String DG_SHEMA_NAME = "DG_SHEMA_NAME";
    public static final String DG_TABLE_NAME = "DG_TABLE_NAME";
    public static final String MAP_SCHEMA_NAME = "MAP_SCHEMA_NAME";
    public static final String MAP_TABLE_NAME = "MAP_TABLE_NAME";

    
    public TableMapping(BigDecimal id) {
        this(id,  null);
    }
    
    public TableMapping(BigDecimal id, String schemaName, String tableName) {
        this(id,  null,  schemaName,  tableName, null, null);
    }
    
    public TableMapping(BigDecimal id, BigDecimal parentId) {
        this(id,  parentId,  null,  null, null, null);
    }
    
    public TableMapping(BigDecimal id, BigDecimal parentId, String schemaName, String tableName, String mapSchemaName, String mapTableName) {
        super(id, parentId);
        _schemaName = schemaName;
        _tableName = tableName;
        _mapSchemaName = mapSchemaName;
        _mapTableName = mapTableName;
    }

    public void setSchemaName(String schemaName) {
        _schemaName = schemaName;
    }
    public void setTableName(String tableName) {
        _tableName = tableName;
    }
    public void setMapSchemaName(String mapSchemaName) {
        _mapSchemaName = mapSchemaName;
    }
    public void setMapTableName(String mapTableName) {
        _mapTableName = mapTableName;
    }
    public void addColumnMapping(ColumnMapping colMapping) {
      _colMappingList.add(colMapping);
    }    

    public String getShemaName() {
        return _schemaName;
    }
    public String getTableName() {
        return _tableName;
    }
    public String getMapShemaName() {
        return _mapSchemaName;
    }
    public String getMapTableName() {
        return _mapTableName;
    }
    
    /**
     * Returns the live list, so a caller that changes it also changes what getOdmrTableMap will
     * emit.
     */
    public List<ColumnMapping> getColumnMappings() {
        return _colMappingList;
    }
    
    public Map<String, Set<String>> getDataTypeColsMap() {
        return _dataTypeColsMap;
    }
    
    public void setDataTypeColsMap(Map<String, Set<String>> dataTypeColsMap ) {
        _dataTypeColsMap = dataTypeColsMap;
    }
    
    /**
     * Builds the OdmrTableMap from the mapped table and its column mappings.
     * @throws Exception 
     */
    public OdmrTableMap getOdmrTableMap() throws Exception {
        OdmrTabColMaps odmrTabColMaps = new OdmrTabColMaps();
        // Sized to the list so that each column mapping fills exactly one slot; an empty list
        // gives an empty array rather than null.
        OdmrTabColMap[] odmrTabColMapArray = new OdmrTabColMap[_colMappingList.size()];
        
        int i=0;
        for (ColumnMapping cm : _colMappingList) {
            odmrTabColMapArray[i++] = cm.getOdmrTabColMap();
        }
 
        odmrTabColMaps.setArray(odmrTabColMapArray);
        
        // The id comes from the repository object, and only the mapped schema and table go into
        // the result; the source schema and table names are left out.
        return new OdmrTableMap(getId(), _mapSchemaName, _mapTableName, odmrTabColMaps);
    }
    
    public void load(ConnectionManager connectionManager) throws Exception {
        
        // The loaded flag is set only after the metadata query returns, so a thrown SQLException
        // leaves the flag as it was.
        loadDataTypeColsMap(connectionManager);
        setLoaded(true);
    }

    public void loadDataTypeColsMap(ConnectionManager connectionManager) throws SQLException {

        // With no mapped table name the query is skipped and any earlier map stays in place.
        if (_mapTableName != null) {
            
            List<List<String>> colData = DatabaseMetadataUtils.getColumnDetails(connectionManager,  new Table(_mapSchemaName, _mapTableName));

            // A fresh map is built on each call, so a reload drops data types that the table no
            // longer has.
            _dataTypeColsMap = new HashMap<String, Set<String>>();
            for (List<String> colRowData : colData) {
                // Each row carries the column name first and its data type second; rows missing
                // either value are ignored.
                String name = colRowData.get(0);
                String dataType = colRowData.get(1);
              
                if (name != null && dataType != null) {
                    Set<String> columns = _dataTypeColsMap.get(dataType);
                    if (columns == null) {
                        // TreeSet keeps the names sorted and drops duplicates, e.g. rows (INCOME,
                        // NUMBER), (AGE, NUMBER), (CITY, VARCHAR2) give {NUMBER=[AGE, INCOME],
                        // VARCHAR2=[CITY]}.
                        columns = new TreeSet<String>();
                        _dataTypeColsMap.put(dataType, columns);
                    }
                    columns.add(name);
                }
            }
        }
    }
    public void refresh(ConnectionManager connectionManager) throws Exception {
        load(connectionManager);
    }

    public void unload() {
        setLoaded(false);
    }


}
