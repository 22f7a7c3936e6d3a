/*
 * Holds the descriptive metadata of one mining model: function, algorithm, timestamps, state,
 * archive flag and target. All of it is set and read through plain accessors, and nothing in the
 * class fetches it from the database. The load and unload methods only toggle the inherited loaded
 * flag, and unload also empties the data usage list. Two static helpers work without an instance:
 * one reads every model name from the database, and one turns row/column/value entries into a cost
 * matrix. The string constants name repository tables and columns for SQL built elsewhere.
 */
package oracle.dmt.dataminer.repository;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.controls.CostMatrixInfo;
import oracle.dmt.dataminer.core.model.clas.common.RowColumnValue;
import oracle.dmt.dataminer.utils.SQLHelper;

/**
 * This class represents an ODMR Model object.
 */
public class Model extends LoadableRepositoryObject
{
    /**
     * Name, id and parent id are passed straight to the repository superclass; every other field
     * starts null or false.
     */
    public Model(String objName, BigDecimal objId, BigDecimal parentObjId)
    {
        super( objName, objId, parentObjId );
    }

    @Override
    public void load( ConnectionManager connMgr ) 
       {
         // Repeated calls return early. A first call does no database work and only marks the
         // object loaded, so getters still return only what the setters stored.
         if( isLoaded( ) )
             return;
         
         setLoaded( true );
       }
    
    @Override
    public void unload( ) throws Exception
    {
        // The list is emptied in place, so a caller still holding the list from getDataUsage sees
        // it empty as well.
        _dataUsage.clear( );
        setLoaded( false );
    }

    /**
     * Refreshing leaves every field and the loaded flag unchanged.
     */
    @Override
    public void refresh( ConnectionManager connMgr ) 
       {}
    
    /**
     * Returns model names in ascending order, or an empty list when there are none. On an
     * SQLException the error is logged at SEVERE and rethrown to the caller.
     */
    public static List<String> getAllModelNames(ConnectionManager connMgr) throws SQLException
    {
        SQLHelper helper = new SQLHelper();
        List<String> modelNames = new ArrayList<String>();
        // The statement has no bind parameters; its text comes only from the name constants.
        StringBuffer sqlBuffer = new StringBuffer( "select " + ODM_MODEL_NAME + " from " + ODM_ALL_MINING_MODELS + " order by " + ODM_MODEL_NAME );
        try
        {
          helper.conn = connMgr.getConnection();        
          helper.pstmt = helper.conn.prepareStatement(sqlBuffer.toString());
          helper.rs = helper.pstmt.executeQuery();
          while (helper.rs.next())
          {
              // The value is read by column label rather than by position.
              modelNames.add(helper.rs.getString(ODM_MODEL_NAME));
          }
        }    
        catch (SQLException sqlExp)
        {
          theLogger.log(Level.SEVERE, sqlExp.getMessage(), sqlExp);
          throw sqlExp;
        }
        finally
        {
          // Runs on both the success and the failure path, so the helper's connection, statement
          // and result set are released either way.
          helper.close();
        }
        return modelNames;
    }
    
    /*
     * Getters and setters
     */
    public List<AttributeUsage> getDataUsage()
    {
        // The field itself is returned, not a copy, so callers' changes show up in this model.
        return _dataUsage;
    }

    public void setFunction( String function )
    {
        _function = function;
    }

    public String getFunction()
    {
        return _function;
    }

    public void setAlgorithm( String algorithm )
    {
        _algorithm = algorithm;
    }

    public String getAlgorithm()
    {
        return _algorithm;
    }

    public void setCreationTime( Timestamp creationTime )
    {
        _creationTime = creationTime;
    }

    public Timestamp getCreationTime()
    {
        return _creationTime;
    }

    public void setLastUpdateTime( Timestamp lastUpdatedTime )
    {
        _lastUpdateTime = lastUpdatedTime;
    }

    public Timestamp getLastUpdateTime()
    {
        return _lastUpdateTime;
    }

    public void setLastRunTime( Timestamp lastRunTime )
    {
        _lastRunTime = lastRunTime;
    }

    public Timestamp getLastRunTime()
    {
        return _lastRunTime;
    }

    public void setRunDuration( Timestamp runDuration )
    {
        _runDuration = runDuration;
    }

    public Timestamp getRunDuration()
    {
        return _runDuration;
    }

    public void setState( String state )
    {
        _state = state;
    }

    public String getState()
    {
        return _state;
    }

    public void setStateDescription( String stateDescription )
    {
        _stateDescription = stateDescription;
    }

    public String getStateDescription()
    {
        return _stateDescription;
    }

    public void setArchiveEnabled( boolean archiveEnabled )
    {
        _archiveEnabled = archiveEnabled;
    }

    public boolean isArchiveEnabled()
    {
        return _archiveEnabled;
    }

    public void setModelCreationTime( Timestamp modelCreationTime )
    {
        _modelCreationTime = modelCreationTime;
    }

    public Timestamp getModelCreationTime()
    {
        return _modelCreationTime;
    }

    public void setTarget( String target )
    {
        _target = target;
    }

    public String getTarget()
    {
        return _target;
    }
    
    /**
     * Get ROC or Cost Benefit
     * 
     * @param rowColVals - row/column/value entries of the matrix
     * 
     * @return the cost matrix info, or null if there are no entries
     */
    public static CostMatrixInfo getROCCostBenefit( List<RowColumnValue> rowColVals )
    {
        // A null list and an empty list both give null, never an empty matrix.
        if ( rowColVals == null || rowColVals.isEmpty() )
        {
        	return null;
        }
        
        // Every matrix built here carries the same fixed setting name, whatever the entries are.
        CostMatrixInfo pairInfo = new CostMatrixInfo("BUILD_SETTING_CSTBNF_OP_TUNED");
        
        for ( int rowColIndex = 0; rowColIndex < rowColVals.size(); rowColIndex++ )
        {
            RowColumnValue pair = rowColVals.get( rowColIndex );
            
			// Entries are passed to put in list order. For example, entries (A,B,5) and (B,A,2)
			// become two puts with those same rows, columns and values.
			pairInfo.put( pair._row, pair._col, pair._value );
        }
        
        return pairInfo;
    }

    /**
     * Takes two bind parameters, the setting name first and then the activity node id.
     */
    private static String STR_SETTING_VALUE_QRY = "SELECT STR_SETTING_VALUE FROM ODMR_USER_ATN_SETTINGS" + 
                                                  " WHERE SETTING_NAME = ? AND " + 
                                                  Model.NODE_ID + " = ?";

    /**
     * Takes one bind parameter, the activity node id. Each row carries the target values in both
     * string and numeric columns, next to the cost.
     */
    private static String COSTS_MATRIX_QRY = "SELECT TYPE" +
                                             ", ACTUAL_TARGET_STR_VAL" +
                                             ", PREDICTED_TARGET_STR_VAL" +
                                             ", ACTUAL_TARGET_NUM_VAL" +
                                             ", PREDICTED_TARGET_NUM_VAL" +
                                             ", COST" +
                                             " FROM ODMR_USER_ATN_COST_MATRICES" +
                                             "  WHERE " + Model.NODE_ID + " = ?";

    /**
     * TYPE and NODE_TYPE hold the same column name, and so do MODEL_NAME and ODM_MODEL_NAME, so
     * either constant of a pair produces identical SQL.
     */
    public static final String AT_NODE_TABLE = "ODMR_USER_AT_NODE";
    public static final String NODE_ID = "AT_NODE_ID";
    public static final String NODE_TYPE = "NODE_TYPE";
    public static final String ACTIVITY_ID = "AT_ID";
    public static final String TYPE = "NODE_TYPE";
    public static final String FUNCTION = "MINING_FUNCTION";
    public static final String ALGORITHM = "MINING_ALGORITHM";
    public static final String MODEL_NAME = "MODEL_NAME";
    public static final String CREATION_TIME = "CREATION_TIME";
    public static final String LAST_UPDATED_TIME = "LAST_UPDATED_TIME";
    public static final String LAST_RUN_TIME = "LAST_RUN_TIME";
    public static final String LAST_RUN_DURATION = "LAST_RUN_DURATION";
    public static final String STATE = "STATE";
    public static final String STATE_DESCRIPTION = "STATE_DESCRIPTION";
    public static final String ARCHIVE_ON = "ARCHIVE_ON";
    public static final String COMMENTS = "COMMENTS";
    /**
     * USER_MINING_MODELS is the Oracle dictionary view of the models owned by the connected
     * schema, which is why getAllModelNames returns only that schema's models.
     */
    public static final String ODM_ALL_MINING_MODELS = "USER_MINING_MODELS";
    public static final String ODM_OWNER = "OWNER";
    public static final String ODM_MODEL_NAME = "MODEL_NAME";
    public static final String ODM_CREATION_DATE = "CREATION_DATE";
    public static final int _ROUNDING_PRECISION = 4;

    private String _function;
    private String _algorithm;
    private Timestamp _creationTime;
    private Timestamp _modelCreationTime;
    private Timestamp _lastUpdateTime;
    private Timestamp _lastRunTime;
    private Timestamp _runDuration;
    private String _state;
    private String _stateDescription;
    private boolean _archiveEnabled;
    private String _target;
    
    /**
     * Created eagerly, so getDataUsage never returns null, even before load or after unload.
     */
    private List<AttributeUsage> _dataUsage = new ArrayList<AttributeUsage>( );

    private static final Logger theLogger = Logger.getLogger( oracle.dmt.dataminer.server.model.Model.class.getName( ) );
    
}
