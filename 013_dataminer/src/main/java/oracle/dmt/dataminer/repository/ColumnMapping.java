/*
 * Holds one column mapping: a repository id, the name of the column it maps to, and optional name,
 * data type, type and alias of a column from ODMR_USER_DG_TAB_COLS. The shorter constructors chain
 * into the six-argument one, passing null for whatever they omit, and getOdmrTabColMap turns the
 * id and map column name into an OdmrTabColMap. Every field except the id can be changed later
 * through setters.
 */
package oracle.dmt.dataminer.repository;

import java.math.BigDecimal;
import java.sql.SQLException;

import oracle.dmt.dataminer.core.model.generated.server.OdmrTabColMap;

/**
 * A helper class used as a lightweight object to support mapping of columns
 */
public class ColumnMapping extends RepositoryObject {
    
    /**
     * These four hold values read from ODMR_USER_DG_TAB_COLS; they stay null unless the
     * six-argument constructor or the setters supply them.
     */
    private String _dgTabColName;
    private String _dgTabColDataType;
    private String _dgTabColType;
    private String _dgTabColAliasName;
    /**
     * Name of the target column; it is the only field besides the id that getOdmrTabColMap passes
     * on.
     */
    private String _mapColumnName;
    
    /**
     * Mapping table whose column labels follow.
     */
    public static final String  ODMR_USER_DG_TAB_COL_MAP = "ODMR_USER_DG_TAB_COL_MAP";
    
    // The following columns are from ODMR_USER_DG_TAB_COL_MAP
    public static final String DG_TAB_COLUMN_ALIAS_NAME = "DG_TAB_COLUMN_ALIAS_NAME";
    public static final String MAP_COLUMN_NAME = "MAP_COLUMN_NAME";
    public static final String DG_TAB_MAP_ID = "DG_TAB_MAP_ID";
    public static final String DG_TAB_COL_ID = "DG_TAB_COL_ID";
    
    
    // The following columns are from ODMR_USER_DG_TAB_COLS 
    public static final String DG_TABLE_NAME = "DG_TABLE_NAME";
    public static final String DG_SCHEMA_NAME = "DG_SCHEMA_NAME";
    public static final String DG_TAB_COLUMN_NAME = "DG_TAB_COLUMN_NAME";
    public static final String DG_TAB_COLUMN_DATA_TYPE = "DG_TAB_COLUMN_DATA_TYPE";
    public static final String DG_TAB_COLUMN_TYPE = "DG_TAB_COLUMN_TYPE";
    
    /**
     * Chains to the two-argument form with no map column name, so every field except the id ends
     * up null.
     */
    public ColumnMapping( BigDecimal id ) throws SQLException
    {
        this(id , null);
    }
    
    public ColumnMapping( BigDecimal id , String mapColumnName ) throws SQLException
    {
    		this(id, mapColumnName, null, null, null, null);
    }
    
    /**
     * Constructor to be used when the value of the ODMR_USER_DG_TAB_COLS 's columns are queried
     * 
     * @param id
     * @param mapColumnName
     * @param dgTabColName
     * @param dgTabColDataType
     * @param dgTabColType
     * @param dgTabColAliasName
     * @throws SQLException
     */
    public ColumnMapping( final BigDecimal id, final String mapColumnName, final String dgTabColName,
                          final String dgTabColDataType, final String dgTabColType, 
                          final String dgTabColAliasName) throws SQLException
    {
        // The second parent argument is null for every constructor of this class.
        super(id , null);
        
        _dgTabColName           = dgTabColName;
        _dgTabColDataType       = dgTabColDataType;
        _dgTabColType           = dgTabColType;
        _dgTabColAliasName      = dgTabColAliasName;
    		_mapColumnName          = mapColumnName;
    }
    
    public OdmrTabColMap getOdmrTabColMap() throws SQLException
    {
        // intValue drops any fraction and keeps only the low 32 bits of a larger value, so an id
        // of 42 or 42.9 both become 42. The second OdmrTabColMap argument is always null.
        return new OdmrTabColMap( BigDecimal.valueOf( this.getId().intValue() ) , null , _mapColumnName );
    }

	public String getDgTabColName( )
    {
	   return _dgTabColName;
	}

	public String getDgTabColDataType( )
    {
	   return _dgTabColDataType;
	}

	public String getDgTabColType( )
    {
	   return _dgTabColType;
	}

	public String getDgTabColAliasName( )
    {
	   return _dgTabColAliasName;
	}
	
	public String getMapColumnName() 
	{
    return _mapColumnName;
  }

	public void setDgTabColName( final String dgTabColName )
    {
	    this._dgTabColName = dgTabColName;
	}

	public void setDgTabColDataType( final String dgTabColDataType )
    {
	   this._dgTabColDataType = dgTabColDataType;
	}

	public void setDgTabColType( final String dgTabColType )
    {
	    this._dgTabColType = dgTabColType;
	}

	public void setDgTabColAliasName( final String dgTabColAliasName )
    {
	   this._dgTabColAliasName = dgTabColAliasName;
	}
	
	public void setMapColumnName( final String mapColumnName )
  {
    this._mapColumnName = mapColumnName;
  }
}
