/*
 * Holds the state behind the workflow create dialog: the context it was opened from and the
 * workflow name, which is seeded at construction with a unique default name. finish() picks one of
 * two paths based on the edit flag, which the constructor sets to false. One path creates a new
 * workflow over a fresh connection; the other unloads a workflow already held.
 */
package oracle.dmt.dataminer.wizard.workflow;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.ProjectFolder;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.ide.Context;

public class WorkflowDialogState
{
  private Context _context;
  private String _name;
  private boolean _editMode = false;
  private Workflow _workflowState = null;
                                           
  private static final Logger theLogger = Logger.getLogger(WorkflowDialogState.class.getName());
        
  public WorkflowDialogState(Context context)
  {                          
    _context = context;        
    _editMode = false;                                                   
    // Builds the default name through Workflow.createUniqueName, which can throw SQLException;
    // that failure is logged and leaves the name empty rather than failing construction.
    loadDefaults();
  }               

  public boolean isWorkflowModelEditMode()
  {
    return _editMode;
  }

  private Workflow finishCreate() throws SQLException
  {
    Workflow workflow = null;
    Connection conn = null;
    ProjectFolder parentNode = ProjectFolder.getProjectFolder(_context);
    // Workflow.create receives a one-element Timestamp array that starts at epoch zero; this
    // method never reads it back.
    Timestamp[] timestamp = new Timestamp[]{new Timestamp(0L)};

    conn = ConnectionFolder.getConnection(_context);
               
    try
    {
      BigDecimal id = Workflow.create(conn, parentNode.getId(), getName(), "", timestamp);
                                  
      // A null id from create yields a null result instead of an exception, so callers must check
      // for null.
      if(id != null)
      {
        workflow = new Workflow(getName(), id, null);
      }
    }               
    catch(SQLException e)
    {
      throw e;
    }                           
    finally
    {
      // The connection obtained above is closed whether create succeeds or throws.
      SQLHelper.close(conn);
    }
    return workflow;
  } 
  
  private Workflow finishEdit()
  {        
    if(_workflowState != null)          
      _workflowState.unload();

    return _workflowState;
  } 

  public Workflow finish() throws SQLException
  {
    return _editMode? finishEdit() : finishCreate();

  }                                          

  private void loadDefaults()
  {
    _name = loadDefaultName();
  }

  private String loadDefaultName()
  {
    String base = WorkflowLrb.get(WorkflowLrb.DEFAULT_NAME);

    String unique = "";

    try
    {
      unique = Workflow.createUniqueName(ConnectionFolder.getConnectionFolder(_context), ProjectFolder.getProjectFolder(_context).getId(), base);
    }
    catch(SQLException se)
    {
      theLogger.log(Level.SEVERE, se.getMessage(), se);
    }

    return unique;
  }

  public String getName()
  {
    return _name;
  }

  public void setName(String name)
  {
    _name = name;
  }

  public Context getContext()
  {
    return _context;
  }
}
