package oracle.dmt.dataminer.repository;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.generated.server.OdmrObjectIds;
import oracle.dmt.dataminer.core.model.generated.server.OdmrProject;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.ide.util.ObjectUtils;

/**
 * Defines the properties of a data mining project contained in the repository.
 *
 * Clients are required to call method load to place the object
 * into its initial state.
 */
public final class WorkflowProject extends LoadableRepositoryObject
{
  private static final Logger theLogger = Logger.getLogger( WorkflowProject.class.getName() );

  private Timestamp _creationTime;
  private Timestamp _lastUpdatedTime;

  /**
   * The name limit is used by validateProjectNameLength and by createUniqueProjectName, which cuts
   * the base to NAME_MAX_LENGTH-2 (28) characters to leave room for a numeric suffix.
   */
  public static final int NAME_MAX_LENGTH = 30;
  public static final int COMMENT_MAX_LENGTH = 4000;

  // SQL Constants
  public static final String PROJECT_ID = "PROJECT_ID";
  public static final String PROJECT_NAME = "PROJECT_NAME";
  /**
   * PROJECT_COMMENT and PJ_COMMENTS both name the column "PJ_COMMENTS". load selects the column
   * through PJ_COMMENTS and reads it back through PROJECT_COMMENT, so the two values must stay
   * equal.
   */
  public static final String PROJECT_COMMENT = "PJ_COMMENTS";
  public static final String PJ_CREATION_TIME = "PJ_CREATION_TIME";
  public static final String PJ_LAST_UPDATED_TIME = "PJ_LAST_UPDATED_TIME";
  public static final String PJ_COMMENTS = "PJ_COMMENTS";
  public static final String ODMR_USER_PROJECT_WORKFLOW = "ODMR_USER_PROJECT_WORKFLOW";

  /**
   * The version may be null. getProjects builds its objects this way.
   */
  public WorkflowProject( final String name, final BigDecimal id, final BigDecimal version )
  {
    super( name, id, version );
  }

  /**
   * The comment is stored through the inherited setter, not the repository-writing setComment
   * overload, so constructing an object issues no database call.
   */
  public WorkflowProject( final String name, final String comment, final BigDecimal id, final BigDecimal version )
  {
    this( name, id, version );
    super.setComment( comment );
  }

  /**
   * Loads the project properties from the repository.
   * This method will issue a database call to extract project properties.
   * @param connMgr handle to conn mgr
   * @throws SQLException when communication with the repository fails.
   */
  @Override
  public void load( final ConnectionManager connMgr ) throws SQLException
  {
    final String[] COLUMNS =
    {
      PROJECT_NAME, PJ_CREATION_TIME, PJ_LAST_UPDATED_TIME, PJ_COMMENTS
    };
    final String[] FROM_TABLES =
    {
      ODMR_USER_PROJECT_WORKFLOW
    };
    // The id is the only bind parameter. It is filled from _id before the query runs.
    final String WHERE_COND = delimit( PROJECT_ID, ODMR_USER_PROJECT_WORKFLOW ) + " = ?";

    String query = null;
    String[] columns = null;
    String[] from_tables = null;
    String where_cond = null;
    SQLHelper db = new SQLHelper();

    columns = delimit( COLUMNS, ODMR_USER_PROJECT_WORKFLOW );
    from_tables = FROM_TABLES;
    where_cond = WHERE_COND;

    query = buildQuery( columns,
                        from_tables,
                        where_cond );
    try
    {
      db.conn = connMgr.getConnection();
      db.pstmt = db.conn.prepareStatement( query );
      db.pstmt.setBigDecimal( 1, _id );
      db.rs = db.pstmt.executeQuery();
      // Only the first matching row is read. Project ids are expected to select a single row.
      if ( db.rs.next() )
      {
        _name = db.rs.getString( PROJECT_NAME );
        _comment = db.rs.getString( PROJECT_COMMENT );
        _creationTime = db.rs.getTimestamp( PJ_CREATION_TIME );
        _lastUpdatedTime = db.rs.getTimestamp( PJ_LAST_UPDATED_TIME );
      }
      else
      {
        assert( false ) : "Project not found.";
      }
      // The loaded flag is set only after the query returns. If an SQLException is thrown, the
      // previous loaded state is kept.
      setLoaded( true );
    }
    catch ( SQLException e )
    {
      throw e;
    }
    finally
    {
      // db.close() runs whether or not the query threw.
      db.close();
    }
  }

  /* (non-Javadoc)
   * @see oracle.dmt.dataminer.repository.LoadableRepositoryObject#unload()
   */
  @Override
  public void unload() throws Exception
  {
    // Name and id are kept so the object can still be identified and reloaded. Because equals and
    // hashCode use only those two fields, unloading does not change set membership.
    _comment = null;
    _creationTime = null;
    _lastUpdatedTime = null;
    setLoaded( false );
  }

  /* (non-Javadoc)
   * @see oracle.dmt.dataminer.repository.LoadableRepositoryObject#refresh(oracle.dmt.dataminer.core.dal.ConnectionManager)
   */
  @Override
  public void refresh( final ConnectionManager connMgr ) throws SQLException
  {
    // refresh re-queries without unloading first, so the fields are overwritten in place.
    load( connMgr );
  }

  /**
   * Creates a new data mining project.
   *
   * @param connMgr connection manager
   * @param name name of the project to be created.
   * @param comment comment for the project
   *
   * @return id of project created
   * @throws SQLException when connection with the repository fails.
   */
  public static BigDecimal createProject( final ConnectionManager connMgr, String name, String comment ) throws SQLException
  {
    BigDecimal id = null;
    OdmrProject api = null;
    Connection conn = null;

    try
    {
      conn = connMgr.getConnection();
      api = new OdmrProject( conn );
      id = api.projectCreate( name, comment );
    }
    finally
    {
      if ( api != null )
      {
        try
        {
          // A release failure is only logged, so it cannot replace an exception from projectCreate
          // or discard an id already created.
          api.release();
        }
        catch ( SQLException e )
        {
          theLogger.log( Level.SEVERE, e.getMessage(), e );
        }
      }
      // The connection is closed after the API object built on it has been released.
      SQLHelper.close( conn );
    }
    return id;
  }
  
  /**
   * Fetches all project names from repository.
   *
   * @param connMgr connection manager to repository.
   * @return a list of project name strings present in repository.
   * @throws SQLException if access to the repository fails.
   */
  public static List<String> getProjectNames( final ConnectionManager connMgr ) throws SQLException
  {
    final String[] SELECT_COLS =
    {
      PROJECT_NAME
    };
    final String[] FROM_TABLES =
    {
      ODMR_USER_PROJECT_WORKFLOW
    };

    List<String> projectNames = new ArrayList<String>();
    String query = null;
    String[] columns = null;
    String[] from_tables = null;
    SQLHelper db = new SQLHelper();
    from_tables = FROM_TABLES;
    columns = delimit( SELECT_COLS, ODMR_USER_PROJECT_WORKFLOW );
    // There is no WHERE clause, so every row in ODMR_USER_PROJECT_WORKFLOW is returned.
    query = buildQuery( columns, from_tables );
    try
    {
      db.conn = connMgr.getConnection();
      db.pstmt = db.conn.prepareStatement( query );
      db.rs = db.pstmt.executeQuery();
      while ( db.rs.next() )
      {
        projectNames.add( db.rs.getString( PROJECT_NAME ) );
      }
    }
    finally
    {
      db.close();
    }
    return projectNames;
  }

  /**
   * Fetches all projects from the repository with their name, id and comment.
   *
   * @param connMgr connection manager to repository.
   * @return the set of projects present in repository.
   * @throws SQLException if access to the repository fails.
   */
  public static Set<WorkflowProject> getProjects( final ConnectionManager connMgr ) throws SQLException
  {
    final String[] SELECT_COLS =
    {
      PROJECT_NAME, PROJECT_ID, PROJECT_COMMENT
    };
    final String[] FROM_TABLES =
    {
      ODMR_USER_PROJECT_WORKFLOW
    };

    String query = null;
    String[] columns = null;
    String[] from_tables = null;
    SQLHelper db = new SQLHelper();
    from_tables = FROM_TABLES;
    columns = delimit( SELECT_COLS, ODMR_USER_PROJECT_WORKFLOW );
    query = buildQuery( columns, from_tables );
    // The HashSet drops entries that are equal by name and id.
    Set<WorkflowProject> set = new HashSet<WorkflowProject>();
    try
    {
      db.conn = connMgr.getConnection();
      db.pstmt = db.conn.prepareStatement( query );
      db.rs = db.pstmt.executeQuery();
      while ( db.rs.next() )
      {
        String name = db.rs.getString( PROJECT_NAME );
        String comment = db.rs.getString( PROJECT_COMMENT );
        BigDecimal id = db.rs.getBigDecimal( PROJECT_ID );
        // Objects returned here are not loaded. With assertions enabled, getComment on them fails
        // loadedCheck until load is called.
        WorkflowProject p = new WorkflowProject( name, comment, id, null );
        set.add( p );
      }
    }
    catch ( SQLException e )
    {
      throw e;
    }
    finally
    {
      db.close();
    }
    return set;
  }


  /**
   * Renames the current project to the newName specified in the repository.
   * No validation of the name occurs within this method.  Client code is
   * responsible to ensure that the name is unique.
   *
   *
   * @param connMgr connection manager to repository.
   * @param newName new name of the project
   */
  public void rename( final ConnectionManager connMgr, String newName )
  {
    OdmrProject project = null;
    Connection conn = null;

    try
    {
      conn = connMgr.getConnection();
      project = new OdmrProject( conn );
      // Only the repository is changed. This object's _name keeps the old value until the next
      // load.
      project.projectRename( getId(), newName );
    }
    catch ( SQLException e )
    {
      // A failed rename is logged and reported to the caller as an unchecked exception. The
      // finally block still releases the API and the connection.
      theLogger.log( Level.SEVERE, e.getMessage(), e );
      throw new RuntimeException( e.getMessage(), e );
    }
    finally
    {
      if ( project != null )
      {
        try
        {
          project.release();
        }
        catch ( SQLException e )
        {
          theLogger.log( Level.SEVERE, e.getMessage(), e );
        }
      }
      SQLHelper.close( conn );
    }
  }

  /**
   * Set the comment attribute for this Project to the new comment provided.  Note
   * that just as with other methods of this class, this method will NOT affect the
   * state of the fields of this class until a load is performed.
   *
   * @param connMgr connection manager to repository.
   * @param newComment The new comment that this project should have.
   */
  public void setComment( final ConnectionManager connMgr, String newComment ) throws SQLException
  {
    OdmrProject project = null;
    Connection conn = null;

    try
    {
      conn = connMgr.getConnection();
      project = new OdmrProject( conn );
      // As with rename, _comment here is not updated; call load to see the new value.
      project.setComment( getId(), newComment );
    }
    finally 
    {
      if ( project != null )
      {
        try
        {
          project.release();
        }
        catch ( SQLException e )
        {
          theLogger.log( Level.SEVERE, e.getMessage(), e );
        }
      }
      SQLHelper.close( conn );
    }
  }

  /**
   * Creates a new unique project name given a base string representing
   * the portion of the name.
   * @param connMgr connection manager to repository.
   * @param base prefix of the unique name.
   * @return the project name formed of the base and a free numeric index.
   * @throws SQLException if access to existing project names fails.
   */
  public static String createUniqueProjectName( final ConnectionManager connMgr, 
                                                final String base ) throws SQLException
  {
    // Names are read once. A project created by another session after this read is not taken into
    // account.
    List<String> projectNames = getProjectNames( connMgr );
    boolean check = true;
    String newName = "", baseName = "";
    Integer i = 0;
    assert ( projectNames != null ) : "Unexpected null pointer for project list.";
    // The base is cut to 28 characters so that a one- or two-digit suffix keeps the name within
    // 30. For example, a 35-character base becomes 28 characters plus "1", giving 29. A null base
    // throws NullPointerException.
    if ( base.length() > ( NAME_MAX_LENGTH-2 ) )
      baseName = base.substring( 0, NAME_MAX_LENGTH-2 );
    else
      baseName = base;
    while ( check == true )
    {
      // The suffix starts at 1 and counts up to the first unused value. If "Proj1" and "Proj2"
      // exist, the result is "Proj3". The loop ends because the list is finite.
      newName = baseName + Integer.toString( ++i );
      check = false;
      if ( projectNames.contains( newName ) )
      {
        check = true;
      }
    }
    return newName;
  }
  
  /**
   * Project names cannot contain a slash.
   *
   * @param newName the name of the project you want to check for a slash.
   *
   * @return true if no slash is contained in the name, false if there is one.
   */
  public static boolean validateProjectNameHasNoSlash( final String newName )
  {
    // A null name throws NullPointerException. The same holds for the other static validators.
    return ( newName.indexOf( "/" ) == -1 );
  }

  /**
   * Project names should have a limited size.
   *
   * @param newName name of the project you have entered.
   *
   * @return true if the length is acceptable, false if not.
   */
  public static boolean validateProjectNameLength( final String newName )
  {
    // This counts Java characters, not database storage. validateProjectNameLengthAtDB checks the
    // length in the database.
    if ( newName.length() > NAME_MAX_LENGTH )
      return false;
    else
      return true;
  }

  /**
   * Validates the length of the project name string for the database.
   * The name may be longer that the maximum length allowed.  This check
   * checks for english string length versus the maximum database length
   * of the string.
   *
   * @param connMgr connection manager
   * @param name name of the project you want to check.
   *
   * @return true if the length is acceptable, false if not.
   */
  public static boolean validateProjectNameLengthAtDB( final ConnectionManager connMgr,
                                                       final String name )
  {
    return StringUtils.checkStringDBLengthMax( name, connMgr, NAME_MAX_LENGTH, true );
  }

  /**
   * No two projects can have the same name.
   *
   * @param connMgr a connection manager to the repository.
   * @param newName name of project we want to test to see if it is unique.
   *
   * @return true if the name is unique, false if not.
   */
  public static boolean validateProjectNameUnique( final ConnectionManager connMgr, final String newName ) throws SQLException
  {
    List<String> projectNames = getProjectNames( connMgr );
    assert ( projectNames != null ) : "Unexpected null pointer for project list.";
    // The comparison uses String.equals, so it is exact and case-sensitive.
    return !projectNames.contains( newName );
  }

  /**
   * Comment length is limited by repository size.
   *
   * @param comment comment we want to take a look at.
   * @return true if comment is of acceptable length, false if not.
   */
  public static boolean validateCommentLength( final String comment )
  {
    if ( comment.length() > COMMENT_MAX_LENGTH )
      return false;
    else
      return true;
  }

  /**
   * Validates the length of the comment string for
   * the db.
   * 
   * @param connMgr connection manager to the repository.
   * @param comment comment to check.
   * @return true if the length is acceptable, false if not.
   */
  public static boolean validateCommentLengthAtDB( final ConnectionManager connMgr, 
                                                   final String comment )
  {
    return StringUtils.checkStringDBLengthMaxLong( comment, connMgr, COMMENT_MAX_LENGTH );
  }

  /**
   * The check runs only when assertions are enabled. Otherwise the getters return whatever the
   * fields hold, which is null before load and after unload.
   */
  private void loadedCheck()
  {
    assert isLoaded() : "Can not access state prior to object being loaded.";
  }

  /**
   * Gets the creation time of this project.
   *
   * @return the creationTime
   */
	public Timestamp getCreationTime()
  {
    loadedCheck();
    return _creationTime;
  }

	/**
	 * Gets the last updated time of this project.
	 *
	 * @return the lastUpdatedTime
	 */
	public Timestamp getLastUpdatedTime()
  {
    loadedCheck();
		return _lastUpdatedTime;
	}

  /**
   * Gets the comment of this project.
   *
   * @return the comment
   */
  @Override
  public String getComment()
  {
    // The comment is guarded because unload clears it.
    loadedCheck();
    return super.getComment();
  }
			
	/**
   * Delete the object(s) indicated by the array of object ids
   * @param connMgr DB connection manager
   * @param ids an array of object ids to delete
   * @throws Exception
   */
  public static void delete( final ConnectionManager connMgr, final BigDecimal[] ids )
    throws Exception
  {
    OdmrProject projectDel = null;
    SQLHelper db = new SQLHelper();

    try
    {
      db.conn = connMgr.getConnection();
      projectDel = new OdmrProject( db.conn );
      projectDel.projectDelete( new OdmrObjectIds( ids ) );
    }
    catch ( SQLException sexp )
    {
      // Error code 20118 is turned into WorkflowInUseException with no node attached. Every other
      // SQLException is rethrown unchanged.
      if ( sexp.getErrorCode() == 20118 )
      {
        // Error 20118 is reported as a workflow in use.
        Workflow.WorkflowInUseException wiuExp = new Workflow.WorkflowInUseException();
        wiuExp.setNode( null );
        throw wiuExp;
      }
      else
        throw sexp;
    }
    finally
    {
      if ( projectDel != null )
      {
        try
        {
          // Any Exception from release is logged here, so a failed release never hides the delete
          // outcome.
          projectDel.release();
        }
        catch ( Exception e )
        {
          theLogger.log( Level.SEVERE, e.getMessage(), e );
        }
      }
      // The connection is closed after projectDel, which uses it, has been released.
      db.close();
    }
  }

  /* (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals( Object obj )
  {
    if ( obj instanceof WorkflowProject )
    {
      WorkflowProject p = (WorkflowProject) obj;
      // Equality uses name and id only; comment and times are ignored. The receiver's _name must
      // not be null.
      return _name.equals( p._name ) && ( _id.equals( p._id ) ); 
    }
    else
    {
      return false;
    }
  }

  /* (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode()
  {
    int i = 7;
    // This hashes the same fields equals compares. If a reload changes _name while the object is
    // inside a hash-based set, lookups for that object stop finding it.
    i = i + ObjectUtils.hashCode( new Object[] { _name, _id } );
    return i;
  }
}
