/*
 * Represents one column of a table recorded in the ODMR_USER_DG_TAB_COLS repository table, with
 * its data type, column type, alias, forward and reverse expressions, source column id and
 * transform id. The static getColumns query reads every row for one table id and turns each into a
 * Column with its comment and data type set. The mining-type helpers derive a default mining type
 * from the stored data type. Equality and hashing rest on id, name and data type, and toString
 * gives the name.
 */
package oracle.dmt.dataminer.repository;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.utils.SQLHelper;

public class Column extends LoadableRepositoryObject {
  
  private static final Logger theLogger = Logger.getLogger(Column.class.getName());

  /**
   * Set only through setSourceColId; neither the constructors nor getColumns fill it.
   */
  private Integer _sourceColId;
  private String _dataType;
  /**
   * Set by the (name, dataType, colType) constructor or by setType; getColumns leaves it null.
   */
  private String _type;
  private String _alias;
  private String _expression;
  private String _revExpression;
  private Integer _xformId;

  /**
   * Repository table read by getColumns, which selects COLUMN_ID, COLUMN_NAME, COLUMN_DATA_TYPE
   * and COMMENTS and filters on TABLE_ID; those labels are also used to read the result set by
   * name.
   */
  public static final String DG_TAB_COLS_TABLE    = "ODMR_USER_DG_TAB_COLS";
  
  public static final String COLUMN_ID            = "COLUMN_ID";
  public static final String TABLE_ID             = "TABLE_ID";
  public static final String COLUMN_NAME          = "COLUMN_NAME";
  public static final String COLUMN_DATA_TYPE     = "COLUMN_DATA_TYPE";
  public static final String COLUMN_TYPE          = "COLUMN_TYPE";
  public static final String COLUMN_ALIAS_NAME    = "COLUMN_ALIAS_NAME";
  public static final String COLUMN_EXPRESSION    = "COLUMN_EXPRESSION";
  public static final String COLUMN_REV_EXPRESSION= "COLUMN_REV_EXPRESSION";
  public static final String SOURCE_COL_ID        = "SOURCE_COL_ID";
  public static final String XFORM_ID             = "XFORM_ID";
  public static final String COMMENTS             = "COMMENTS";
  public static final String TABLE_NAME           = "TABLE_NAME";
  public static final String GROUP_ID             = "GROUP_ID";
  public static final String GROUP_NAME           = "GROUP_NAME";

  /**
   * Passes all three arguments straight to the parent; getColumns calls it with the column name
   * first, then the column id and the owning table id, and sets the data type afterwards.
   */
  public Column(String id, BigDecimal colId, BigDecimal tblId) {
    super(id, colId, tblId);
  }

  /**
   * Builds a column whose two numeric ids are both null, keeping only the name, data type and
   * column type.
   */
  public Column( String colName, String dataType, String colType)
  {
    super(colName, null, null);
    _dataType = dataType; 
    _type = colType;
  }

  /**
   * Sets the column id and data type but leaves the table id and column type unset.
   */
  public Column( final BigDecimal colId, final String colName, final String dataType )
  { 
    super(colName, colId, null);
     _dataType = dataType;
  }
  
  /**
   * Returns one Column for each row whose TABLE_ID equals tblId, in the order the database returns
   * them; no rows gives an empty list. A SQLException is logged at SEVERE and not rethrown, so the
   * caller receives whatever columns were read before the failure, possibly none.
   */
  public static List<Column> getColumns(final ConnectionManager cm, final BigDecimal tblId) {
    final String[] selectCols = new String[] {COLUMN_ID, COLUMN_NAME, COLUMN_DATA_TYPE, COMMENTS};
    final String[] fromTables = new String[] {DG_TAB_COLS_TABLE};
    final String whereClause = TABLE_ID + " = ?";

    SQLHelper sqlh = new SQLHelper();
    final List<Column> result = new ArrayList<Column>();
    
    // buildQuery comes from the parent class; the single placeholder in the where clause is bound
    // to tblId below.
    final String sql = buildQuery(selectCols, fromTables, whereClause);
    
    try {
      // Connection, statement and result set are kept on the SQLHelper so the finally block can
      // release them whichever step fails.
      sqlh.conn = cm.getConnection();
      sqlh.pstmt = sqlh.conn.prepareStatement(sql);
      sqlh.pstmt.setBigDecimal(1, tblId);
      sqlh.rs = sqlh.pstmt.executeQuery();
      while (sqlh.rs.next()) {
        
        String name      = sqlh.rs.getString(COLUMN_NAME);
        BigDecimal colId = sqlh.rs.getBigDecimal(COLUMN_ID);
        String dataType  = sqlh.rs.getString(COLUMN_DATA_TYPE);
        String comment   = sqlh.rs.getString(COMMENTS);
        
        final Column column = new Column(name, colId, tblId);
        // A null comment is stored as an empty string, so columns built here never carry a null
        // comment.
        column.setComment(comment!=null ? comment : "");
        column.setDataType(dataType);
        
        result.add(column);
      }
    } catch (SQLException e) {
      theLogger.log(Level.SEVERE, e.getMessage(), e);
    } finally {
      sqlh.close();
    }
    
    return result;
  }
  
  /**
   * Empty: a Column is filled by its constructors, setters or getColumns, not through load, unload
   * or refresh.
   */
  @Override
  public void load(ConnectionManager conn) {
  }

  @Override
  public void unload() {
  }

  @Override
  public void refresh(ConnectionManager conn) {
  }

  public void setSourceColId(Integer colId) {
    this._sourceColId = colId;
  }

  public Integer getSourceColId() {
    return _sourceColId;
  }

  public void setDataType(String dataType) {
    this._dataType = dataType;
  }

  public String getDataType() {
    return _dataType;
  }

  public void setType(String type) {
    this._type = type;
  }

  public String getType() {
    return _type;
  }

  public void setAlias(String alias) {
    this._alias = alias;
  }

  public String getAlias() {
    return _alias;
  }

  public void setExpression(String expression) {
    this._expression = expression;
  }

  public String getExpression() {
    return _expression;
  }

  public void setRevExpression(String revExpression) {
    this._revExpression = revExpression;
  }

  public String getRevExpression() {
    return _revExpression;
  }

  public void setXformId(Integer xformId) {
    this._xformId = xformId;
  }

  public Integer getXformId() {
    return _xformId;
  }

  /**
   * Returns the default mining type for this column
   * @return mining type name
   */
  public String getDefaultMiningType() {
    return DatabaseMetadataUtils.getDefaultMiningType( this._dataType );      
  }
  
  /**
   * Maps the default mining type onto the exact spellings "Categorical" or "Numerical", ignoring
   * case, so "numerical" gives "Numerical"; any other value gives null.
   */
  public String getDefaultServerMiningType() {
    
    String miningType = getDefaultMiningType();
    
    if (miningType.equalsIgnoreCase("Categorical"))
      return "Categorical";
    
    if (miningType.equalsIgnoreCase("Numerical"))
      return "Numerical";
    
    if (miningType.equalsIgnoreCase("Categorical"))
      return "Categorical";
    
    if (miningType.equalsIgnoreCase("Numerical"))
      return "Numerical";
    
    return null;
  }

  @Override  
  public boolean equals(final Object o)
  {
    boolean idOk = true;

    try
    {
      // A non-Column argument makes this cast throw, and a null argument makes the getId call
      // below throw; both land in the catch and give false.
      final Column that = (Column)o;

      // Ids must both be null or be equal; only then are name and data type compared, each with
      // the same null-safe rule, and all three must match.
      if( (this.getId() == null && that.getId() == null) || (this.getId()!= null && this.getId().equals(that.getId())) )
      {
        // IDs match
        final boolean nameOk = (this.getName() == null && that.getName() == null) || (this.getName() != null && this.getName().equals(that.getName()) ); 
        if( idOk )
        {
          idOk = nameOk;

          if(idOk)
          {
            final boolean dataTypeOk = ( this.getDataType() == null && that.getDataType() == null) || (this.getDataType() != null && this.getDataType().equals(that.getDataType()));
            idOk = dataTypeOk;
          }
        }
      }
      else
      {
        idOk = false;
      }
    }
    catch( Exception e )
    {
      idOk = false;
      // ignore
    }
    return idOk;
  }

  @Override
  public int hashCode()
  {
     // Uses the id's hash when there is one, otherwise mixes the name and data type hashes with
     // the 7 and 31 multipliers; with name and data type both null this gives 31 * (31 * 7) =
     // 6727. Equal columns have equal ids, and with null ids also equal names and types, so they
     // always get the same hash.
     return (this.getId() == null )? (31 * (31 * 7 + (this.getName() != null?  this.getName().hashCode() : 0) ) + (this.getDataType() != null? this.getDataType().hashCode() : 0)) : this.getId().hashCode();
  }
 
  @Override
  public String toString()
  {
    return this.getName();
  }
}
