/*
 * Keeps one RunItem monitor per connection name in _monitors; every read or change of that map
 * guarded by _syncObj goes through that lock. addListener creates a monitor on first use.
 * removeListener closes and drops the monitor once its last listener is gone, and shutdown closes
 * all of them. The class also handles three IDE commands that show the jobs window, the schedule
 * window or the structure view. It follows navigator selection to switch those windows to the
 * selected connection. It stops workflows on a SwingWorker thread and reads scheduled jobs
 * straight from the database. The maximum job age and its unit are static and are set when the
 * instance is constructed.
 */
package oracle.dmt.dataminer.runner;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import oracle.dmt.dataminer.core.model.generated.server.OdmrWorkflow;
import oracle.dmt.dataminer.navigator.BaseTreeNode;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.WorkflowJob;
import oracle.dmt.dataminer.utils.ConfigUtils;
import oracle.dmt.dataminer.utils.ODMrUncaughtExceptionHandler;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditor;
import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.cmd.ShutdownHook;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockableWindow;
import oracle.ide.explorer.ExplorerManager;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.Element;
import oracle.ide.view.ViewSelectionEvent;
import oracle.ide.view.ViewSelectionListener;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdbc.OracleResultSet;
import oracle.jdeveloper.db.ConnectionException;

public class RunManager
  implements Addin, ShutdownHook, Controller, ViewSelectionListener {
    
  private static final Logger theLogger = Logger.getLogger(RunManager.class.getName());

  /**
   * Unit in which the maximum job age is measured.
   */
  public static enum TimeMeasure {               
    DAYS,               
    HOURS,               
    MINUTES;           
  };                                              
                                                  
  /**
   * Key is the connection name. Each RunItem here stays open until removeListener drops its last
   * listener or shutdown runs.
   */
  private Map<String, RunItem> _monitors = new HashMap();
  /**
   * Lock for _monitors. Several methods also call into the RunItem while holding it, such as
   * refresh, forceActive and close.
   */
  private Object _syncObj = new Object();
  /**
   * Static, so the value is shared across the class rather than held per instance.
   */
  private static int _maxJobAge;

  private static TimeMeasure _timeMeasure;
  
  /**
   * The unique integer ID that is used to denote the
   * dataminer.showRunManager command.
   */
  public static final int SHOW_RMANAGER_CMDID =
    Ide.findOrCreateCmdID("dataminer.showRunManager");
  /**
   * The unique integer ID that is used to denote the
   * dataminer.showScheduleManager command.
   */
  public static final int SHOW_SMANAGER_CMDID =
    Ide.findOrCreateCmdID("dataminer.showScheduleManager");
  /**
   * The unique integer ID that is used to denote the
   * dataminer.showStructure command.
   */
  public static final int SHOW_STRUCTURE =
    Ide.findOrCreateCmdID("dataminer.showStructure");
    
  /**
   * The unit is fixed to HOURS before the age is read from settings. A stored age of 24 therefore
   * means 24 hours.
   */
  private RunManager() {
    RunnerPreferencesSettings settings = RunnerPreferencesSettings.getInstance();
    setJobAgeTimeMeasure(TimeMeasure.HOURS);
    setUserMaxJobAgePreference(settings.getMaxJobAge() );
  }
  /**
   * Returns null when no listener is registered for the connection.
   */
  RunItem getRunItem(String connectionName) {
    synchronized (this._syncObj) {
      return this._monitors.get(connectionName);
    }
  }
  
  /****
   * Sets the maximum age for completed workflow jobs to display.
   * @param maxJobAge The maximum job age, in the unit given by
   *     the job age time measure.
   ****/
  public static void setUserMaxJobAgePreference( int maxJobAge) {
    _maxJobAge = maxJobAge;
   }
  
  /****
   * Returns the maximum age for completed jobs to be included with
   * other jobs in TasksWindow.
   * @return The maximum job age, in the unit given by the job age
   *   time measure.
   ****/
  public static int getUserMaxJobAgePreference() 
  {
    return _maxJobAge;
  }

  /**
   * Sets the user's preference for specifying the time measurement
   * for setting the maximum age for completed workflow jobs to display.
   * @param timeMeasure the time measurement
   */
  public static void setJobAgeTimeMeasure( TimeMeasure timeMeasure) {
    _timeMeasure = timeMeasure;
  }
  
  /**
   * Returns the user's time measurement for the maximum age of
   * completed jobs displayed in TasksWindow.
   * @return the user's time measurement for the maximum job age
   */
  public static TimeMeasure getJobAgeTimeMeasure() {
    return _timeMeasure;
  }

  /*
   * Set up runmanager to deal with uncaught exceptions
   */
  public void initialize() {
    // The handler is installed only when it is enabled and the build is a debug build; otherwise
    // the JVM's default handler is left in place.
    if (!ODMrUncaughtExceptionHandler.isEnabled() ||
        !ConfigUtils.isDebugBuild())
      return;
    Thread.setDefaultUncaughtExceptionHandler(new ODMrUncaughtExceptionHandler());
  }

  /*
   * Works with toolbar entries
   */
  public boolean handleEvent(IdeAction ideAction,
                             Context context) {
    // Each show branch fetches the singleton factory's dockable by its view id and makes it
    // visible. Returning true marks the command as handled, while false lets other controllers see
    // it.
    int commandId = ideAction.getCommandId();
    if (commandId == SHOW_RMANAGER_CMDID) {
      RunManagerDockableFactory dockableFactory =
        RunManagerDockableFactory.getInstance();
      DockableWindow dockable =
        (DockableWindow)dockableFactory.getDockable(dockableFactory.getDockableViewId());
      dockable.setDockableVisible(true);
    } else if (commandId == SHOW_SMANAGER_CMDID) {
      ScheduleManagerDockableFactory dockableFactory =
        ScheduleManagerDockableFactory.getInstance();
      DockableWindow dockable =
        (DockableWindow)dockableFactory.getDockable(dockableFactory.getDockableViewId());
      dockable.setDockableVisible(true);
    } else if (commandId == SHOW_STRUCTURE) {
      ExplorerManager.getExplorerManager().showView(context);
    } else {
      // Continue routing.
      return false;
    }
    return true;
  }

  /**
   * Reports every action this controller sees as enabled.
   */
  public boolean update(IdeAction ideAction, Context context) {
    return true;
  }


  /**
   * Does nothing when the connection has no monitor.
   */
  public void forceActive(String connectionName) throws Exception {
    synchronized (this._syncObj) {
      RunItem item =
        this._monitors.get(connectionName);
      if (item != null)
        item.forceActive();
    }
  }

  public boolean isWorkflowRunning(String connectionName, BigDecimal workflowId) {
    boolean isRunning = false;
    RunItem item;
    // The lock is held only for the map lookup, so the job check itself runs outside it.
    synchronized (this._syncObj) {
      item =
        this._monitors.get(connectionName);
    }
    if (item != null) {
      // A live monitor answers from its own state. Otherwise a direct check through RunItem is
      // made, and any failure there is logged and yields false.
      isRunning = item.isJobRunning(workflowId);
    } else {
      try {
        isRunning = RunItem.isJobRunning(connectionName, workflowId);
      } catch (Exception e) {
        theLogger.log(Level.SEVERE, e.getMessage(), e);
      }
    }
    return isRunning;
  }
  
  /**
   * With force set, the job is read through the static RunItem.getJob and the monitor is bypassed.
   * On the event dispatch thread that path is refused and null is returned. Without force, the job
   * comes from the connection's monitor, or is null if there is none.
   */
  public WorkflowJob getJob(String connectionName, BigDecimal workflowId, boolean force) {
    WorkflowJob job = null;
    if (force) {
      try {
        // getJob should not be used in UI thread, if call from UI thread must not use force flag
        if (SwingUtilities.isEventDispatchThread()){   
          // The exception is built only to log its message and the caller's stack frame; it is
          // never thrown.
          RuntimeException e =  new RuntimeException("Force flag is true while invoke getJob() on EDT thread");
          Logger logger = Logger.getLogger(this.getClass().getName());
          logger.severe(e.getLocalizedMessage()); 
          logger.severe(e.getStackTrace()[0].toString());
          job = null;
        } 
        else
          job = RunItem.getJob(connectionName, workflowId);
      }
      catch (Exception e) {
        Logger logger = Logger.getLogger(this.getClass().getName());
        // Any failure of the forced lookup is logged at WARNING and leaves job null.
        logger.log(Level.WARNING, e.getStackTrace()[0].toString(), e);
      }
    } else {
      RunItem item =
        this._monitors.get(connectionName);
      if (item != null) {
        job = item.getJob(workflowId);
      }
    }
    return job;
  }

  public boolean isActive(String connectionName) {
    boolean active = false;
    synchronized (this._syncObj) {
      RunItem item =
        this._monitors.get(connectionName);
      if (item != null) {
        active = item.isRunning();
      }
    }
    return active;
  }

  /**
   * Yields whatever the monitor's getListener returns for the given listener, or null when the
   * connection has no monitor.
   */
  public RunManagerListener getListener(RunManagerListener listener,
                                        String connectionName) {
    RunManagerListener listener1 = null;
    synchronized (this._syncObj) {
      RunItem item =
        this._monitors.get(connectionName);
      if (item != null) {
        listener1 = item.getListener(listener);
      }
    }
    return listener1;
  }


  public boolean addListener(RunManagerListener listener,
                             String connectionName) {
    return addListener(listener, connectionName, null);
  }

  /**
   * Creates and stores a RunItem the first time a connection gets a listener. The result is
   * whatever the RunItem reports for the add. The two-argument overload passes a null workflowId.
   */
  public boolean addListener(RunManagerListener listener,
                             String connectionName,
                             BigDecimal workflowId) {
    int index = 0;
    boolean success = false;
    synchronized (this._syncObj) {
      RunItem item =
        this._monitors.get(connectionName);
      if (item == null) {
        item = new RunItem(connectionName);
        this._monitors.put(connectionName, item);
      }
      success = item.addListener(listener, workflowId);
    }
    return success;
  }

  /**
   * When the last listener leaves, the monitor is closed and removed. A later addListener for the
   * same connection then starts a fresh RunItem.
   */
  public void removeListener(RunManagerListener listener,
                             String connectionName) {
    synchronized (this._syncObj) {
      RunItem item =
        this._monitors.get(connectionName);
      if (item == null)
        return;
      item.removeListener(listener);

      if (item.getListenerCount() == 0) {
        item.close();
        this._monitors.remove(item.getConnectionName());
      }
    }
  }

  /**
   * An unmonitored connection is reported by throwing a RuntimeException; the refresh itself runs
   * while the lock is held.
   */
  public void refresh(String connectionName) throws Exception {
    synchronized (this._syncObj) {
      RunItem item =
        this._monitors.get(connectionName);
      if (item == null)
        throw new RuntimeException("Connection not being monitored");
      item.refresh();
    }
  }

  public void shutdown() {
    synchronized (this._syncObj) {
      // Removing through the iterator empties the map without a ConcurrentModificationException
      // while each monitor is closed.
      Iterator<Map.Entry<String, RunItem>> it = this._monitors.entrySet().iterator();
      while (it.hasNext()) {
        RunItem item = it.next().getValue();
        item.close();
        it.remove();
      }
    }

    // Runs after the lock is released.
    ConnectionFolder.shutdown();
  }

  public boolean canShutdown() {
    return true;
  }
  
  /**
   * A single flag for registration. register is a no-op while it is set, and unregister is a no-op
   * while it is clear.
   */
  private boolean _explorerListenerInitialized = false;
  
  public void unregisterViewSelectionListener(TreeExplorer explorer) {
    if (explorer != null) {
      if (isExplorerListenerInitialized()) {
        explorer.removeViewSelectionListener(this);
        _explorerListenerInitialized = false;
      }
    }
  }
  
  public void registerViewSelectionListener(TreeExplorer explorer) {
    if (explorer != null) {
      if (!isExplorerListenerInitialized()) {
        explorer.addViewSelectionListener(this);
        _explorerListenerInitialized = true;
      }
    }
  }
  
  public boolean isExplorerListenerInitialized() {
    return _explorerListenerInitialized;
  }
  
  /**
   * Only a single selected element is handled. The connection comes from the node itself when it
   * is a ConnectionFolder, otherwise from its ConnectionFolder ancestor. Each window that is
   * visible switches its panel to that connection.
   */
  public void viewSelectionChanged(ViewSelectionEvent event) {
    Element[] elements = event.getSelection();

    ConnectionFolder selectedCF = null;
    
    if (elements.length == 1) {
      BaseTreeNode node = (BaseTreeNode)elements[0];
      TNode parent = node.getParent();
  
      if (node instanceof ConnectionFolder) {
        selectedCF = (ConnectionFolder)node;
      } else if (parent != null) {
        selectedCF =
            (ConnectionFolder)parent.getAncestor(ConnectionFolder.class, false);
      }
  
      if (selectedCF != null) {
        String connectionName = selectedCF.getConnectionName();
        /*
         * On a selection change, the visible job and schedule panels switch
         * to the connection of the selected node.
         */
        RunManagerDockableFactory rmanFactory = RunManagerDockableFactory.getInstance();
        ScheduleManagerDockableFactory smanFactory = ScheduleManagerDockableFactory.getInstance();
        
        Dockable rmanWinDockable = rmanFactory.getDockable();
        Dockable smanWinDockable = smanFactory.getDockable();
        
        if (rmanWinDockable instanceof TasksWindow) {
          // When the jobs window is hidden, the connection is saved as the default and the method
          // returns. The schedule window below is then not updated either.
          if (!((DockableWindow)rmanWinDockable).isVisible()) {
            // Window hidden: only remember the connection as the default.
            RunnerPreferencesSettings settings = RunnerPreferencesSettings.getInstance();
            settings.setDefaultConnectionName(connectionName);
            return;
          } else {
            JobsPanel panel = (JobsPanel)((TasksWindow) rmanWinDockable).getGUI();
            panel.autoSwitchConnection(connectionName);
          }
        }

        if (smanWinDockable instanceof ScheduleTasksWindow) {
          // The same rule as for the jobs window: a hidden schedule window only gets the default
          // connection saved.
          if (!((DockableWindow)smanWinDockable).isVisible()) {
            RunnerPreferencesSettings settings = RunnerPreferencesSettings.getInstance();
            settings.setDefaultConnectionName(connectionName);
            return;
          } else {
            SchedulePanel panel = (SchedulePanel)((ScheduleTasksWindow) smanWinDockable).getGUI();
            panel.autoSwitchConnection(connectionName);
          }
        }
      }
    }
  }
  
  /**
   * Cancels the workflow jobs in the work order in a background thread.
   * 
   * @param workOrder The list of jobs to cancel from an exising connection
   * @param connectionName The connection name
   * @param timerCallBack Run after the jobs were cancelled successfully, may be null
   * @throws Exception
   */
  public static void stopWorkflow( final List<WorkflowJob> workOrder, final String connectionName,
                                   Runnable timerCallBack ) throws Exception {

    // execute runs the stop calls on a worker thread and returns at once. Failures therefore
    // surface as dialogs in done, not as exceptions from this method.
    new CancelWorkflow(workOrder, connectionName, timerCallBack).execute();
  }
  
  public static void stopWorkflow(final List<WorkflowJob> workOrder, final String connectionName) 
      throws Exception {
    stopWorkflow(workOrder, connectionName, /* timerCallBack: */ null);
  }
  
  /**
   * Joins the user's project workflows with the scheduler jobs on last_job_id = job_name and skips
   * jobs whose schedule type is IMMEDIATE. The result is keyed by workflow id, and each entry's
   * start time holds the next run date. The connection is closed in the finally block whether the
   * query succeeds or fails.
   */
  public static Map<BigDecimal, WorkflowJob> getScheduledJobs(String connectionName) 
  throws SQLException,  UnmonitorableConnectionException, ConnectionException {
    Connection db = null;
    SQLHelper sql = null;
    Map<BigDecimal, WorkflowJob> jobs = new HashMap();
    
    try {
      db = RunItem.getConnection(connectionName);
      sql = new SQLHelper();
      sql.pstmt = db.prepareStatement("SELECT\n   a.project_id,\n   a.project_name,\n   a.workflow_id,\n   a.workflow_name,\n   a.job_submitted_time,\n   b.state \"status\",\n   b.NEXT_RUN_DATE\nFROM\n   odmr_user_project_workflow2 a,\n   user_scheduler_jobs b\nWHERE\n   a.last_job_id = b.job_name\nAND b.schedule_type != 'IMMEDIATE'");
      sql.ors = (OracleResultSet)sql.pstmt.executeQuery();
     
      while (sql.ors.next()) {
        BigDecimal workflowId = sql.ors.getBigDecimal("WORKFLOW_ID");
        // consider case of multiple scheduler jobs for the same workflow, 
        // keep only the first one
        WorkflowJob scheduledJob = jobs.get(workflowId);
        // With no ORDER BY, which row comes first depends on the database. For two rows with the
        // same workflow id, only the fields of the one read first are kept.
        if (scheduledJob == null) {
          scheduledJob = new WorkflowJob();
          scheduledJob.setWorkflowId(workflowId);
          scheduledJob.setWorkflowName(sql.ors.getString("WORKFLOW_NAME"));
          scheduledJob.setState(sql.ors.getString("STATUS"));
          scheduledJob.setProjectName(sql.ors.getString("PROJECT_NAME"));
          scheduledJob.setProjectId(sql.ors.getBigDecimal("PROJECT_ID"));
          scheduledJob.setStartTime(sql.ors.getTimestamp("NEXT_RUN_DATE"));
          jobs.put(workflowId, scheduledJob);
        }          
      }
      return jobs;
    } 
    finally {
      SQLHelper.close(db);
    }
  }
  
  public static class UnmonitorableConnectionException 
    extends Exception {
    public UnmonitorableConnectionException(String str) {
      super(str);
    }
  }
  
  static class ConnectionNotMonitored 
    extends Exception {
    public ConnectionNotMonitored(String str) {
      super(str);
    }
  }
  
  /**
   * Cancel the workflow in the work order "list" in background thread
   */
  private static class CancelWorkflow extends SwingWorker  {
    /**
     * These fields are written in doInBackground and read in done, which SwingWorker runs on the
     * event dispatch thread after the background work ends.
     */
    List<WorkflowJob> _cancelJobs;
    Exception _exception;
    /**
     * Starts as FALSE, so done reports a failure unless the stop loop completes.
     */
    Boolean _success = Boolean.FALSE;
    String _connectionName;
    Runnable _callBackRunnable;
    
    public CancelWorkflow(List<WorkflowJob> l, String connectionName) {
      _cancelJobs = l;
      _connectionName = connectionName;
    }
    
    public CancelWorkflow(List<WorkflowJob> l, String connectionName, Runnable callback) {
      this(l, connectionName);
      _callBackRunnable = callback;
    }
    
    @Override protected Object doInBackground() throws Exception {
      Connection conn = null;
      OdmrWorkflow wf = null;
      try {
        conn = ConnectionFolder.getConnection( _connectionName );
        wf  = new OdmrWorkflow( conn );
        
        SQLException backEndException = null;
        
        // Jobs are stopped in list order. An SQLException with code 27475 is kept and the loop
        // goes on. Any other exception leaves the loop and skips the remaining jobs, and the outer
        // catch marks the run as failed.
        for (WorkflowJob workflowToCancel : _cancelJobs) {
          try {
            wf.wfStop(workflowToCancel.getWorkflowId());
          } catch( SQLException se ) {
            
            if( se.getErrorCode() == 27475 ) {
              // ORA-27475 is remembered and the remaining jobs are still stopped.
              backEndException = se;
            } else {
              throw se;
            }
          }
        }
        
        // Reached only when every stop call returned or failed with code 27475.
        _success = Boolean.TRUE;
        
        if (backEndException != null)
          _exception = backEndException; // Save to make a dialog for users
      } 
      catch (Exception e) {
        _exception = e;
        _success = Boolean.FALSE;
      } finally {
        // The workflow is released and the connection closed in both outcomes. A failure to
        // release is only logged, so the connection still gets closed.
        try {
          if( wf != null )
              wf.release();
        } catch( Exception re ) {
          theLogger.log( Level.SEVERE, re.getMessage(), re );
        }
        SQLHelper.close( conn );
      }
      
      return _success;
    }

    /**
     * Runs on the event dispatch thread. On failure it picks one dialog: a message starting with
     * ORA-20121 gives the not-running dialog, another exception gives an exception dialog, and no
     * exception gives a generic error. In both outcomes it then clears the stop state in the
     * matching open editors. The callback runs only after success.
     */
    @Override protected void done() {
      if ( !_success ) {
        if (_exception != null) {
          if ( _exception.getMessage() != null && _exception.getMessage().startsWith("ORA-20121") ) {
            // Cancelling three jobs shows the "some not running" text, while cancelling one shows
            // the single-workflow text.
            if (_cancelJobs.size() > 1)
              MessageDialog.error(/* owner */ Ide.getMainWindow(),
                                   /* text */ RunManagerLrb.get("WORKFLOW_SOME_NOT_RUNNING_DESCR"), 
                                   /* htmlOrRTFText:*/ RunManagerLrb.get("WORKFLOW_NOT_RUNNING"), /* detail */ null);
            else
              MessageDialog.error(/* owner */ Ide.getMainWindow(),
                                   /* text */ RunManagerLrb.get("WORKFLOW_NOT_RUNNING_DESCR"), 
                                   /* htmlOrRTFText:*/ RunManagerLrb.get("WORKFLOW_NOT_RUNNING"), /* detail */ null);
          } else {
            // Show classname and message
            ExceptionDialog.showExceptionDialog(/* owner */ Ide.getMainWindow(),
                                           /* throwable */ _exception, 
                                           /* title:*/  RunManagerLrb.get("JOB_UI_CANCEL_FAIL"), 
                                           /* message */ RunManagerLrb.get("JOB_UI_CANCEL_FAIL_DESCR"), 
                                           /* detail */ null);
          }
        } else {
          // No detailed info was got, such as dbms, jdbc errors...
          MessageDialog.error(/* owner */ Ide.getMainWindow(),
                               /* text */ RunManagerLrb.get("JOB_UI_CANCEL_FAIL_DESCR"), 
                               /* htmlOrRTFText:*/ RunManagerLrb.get("JOB_UI_CANCEL_FAIL"), /* detail */ null);
                                        
        } 
      }
        
      // The editor list is raw and is cast to WorkflowEditor below.
      Collection openEditors = WorkflowEditor.getOpenEditors();
      
      for (WorkflowJob cancelWorkflow : _cancelJobs) {
        BigDecimal workflowId = cancelWorkflow.getWorkflowId();
        // Hide overlay panel in the workflow editor as well.
        for (WorkflowEditor editor : (Collection<WorkflowEditor>) openEditors) {
          WorkflowNode id = (WorkflowNode)editor.getContext().getNode();
          // Only the first open editor showing this workflow is updated, because of the break.
          if (workflowId.equals(id.getId())) {
            editor.setStopOperationInProcess(false);
            editor.hideOverLayPanel();
            break;
          }
        }    
      }
      
      // Clean up calls
      if (_callBackRunnable != null) {
        // Because done runs on the event dispatch thread, the callback runs there too.
        if (_success)
          _callBackRunnable.run();
      }
    }
  }
}
