package oracle.dmt.dataminer.runner;

import java.math.BigDecimal;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import oracle.dbtools.connections.db.DatabaseProvider;
import oracle.dbtools.connections.db.DatabaseProviderHelper;
import oracle.dbtools.raptor.utils.ConnectionCanceledException;
import oracle.dmt.dataminer.navigator.DataMinerNode;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.navigator.net.DMURLFormatHelper;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.repository.WorkflowJob;
import oracle.dmt.dataminer.utils.ConfigUtils;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditor;
import oracle.ide.AddinManager;
import oracle.ide.Ide;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.javatools.db.DBException;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdeveloper.db.ConnectionException;
import oracle.jdeveloper.db.DatabaseConnections;

/**
 * RunManager entry associated with an ODM repository connection.
 *  
 * RunItem is managed and referenced by the RunManager.
 * The class provides an API for the registration of listeners, for
 * the periodic querying and detection of changes in the list of 
 * workflows, and for the firing such changes to the appropriate
 * listeners.
 * 
 */
public class RunItem
{
  /**
   * The timer thread runs refresh and mode changes. Listener callbacks are posted to the Swing
   * event thread and run under syncObj.
   */
  private static final Logger LOGGER = Logger.getLogger(RunItem.class.getName());

  // Monitor tuning parameters
  private static final long POLL_INTERVAL_ACTIVE_VAL = 1500;
  /**
   * Intervals are in milliseconds: 1.5 s when active, 30 s when idle, and 60 s after a failure.
   */
  private static final long POLL_INTERVAL_IDLE_VAL = 30000;
  private static final long POLL_INTERVAL_DELAYED_VAL = 60000;
  private static final long FORCED_ACTIVE_DURATION_VAL = 15000; // Amount of time we exist in ACTIVE mode after we determine that no job is running
  
  // Tuning parameters are also themselves tunable parameters, so the repository
  // properties may be set in the repository to override the defaults
  private static final String POLL_INTERVAL_ACTIVE_NAME = "POLLING_ACTIVE_RATE";
  private static final String POLL_INTERVAL_IDLE_NAME = "POLLING_IDLE_RATE";
  private static final String POLLING_INTERVAL_DELAYED_NAME = "POLLING_INTERVAL_DELAYED";
  private static final String POLLING_COMPLETED_WINDOW_OVERRIDE_NAME = "POLLING_COMPLETED_WINDOW";
  private static final String POLLING_IDLE_ENABLED_NAME = "POLLING_IDLE_ENABLED";
  private static final String FORCED_ACTIVE_DURATION_NAME = "FORCED_ACTIVE_DURATION";
  
  
  private String connectionName;
  private Connection connection;
  private HashMap<BigDecimal, WorkflowJob> jobs; // map of all known existing workflows
  private Map<RunManagerListener, ListenerDetail> listeners;
  private Map<RunManagerListener, Object> listenerTokens;
  private Object syncObj;
  private Timer refreshTimer;
  private MonitorMode mode = MonitorMode.ACTIVE;
  private boolean isInitialized; // determine if we can send jobInitialized
  private boolean disconnected = false;
  private long forcedActiveTimeout; 

  private Map<String, Long> monitorParams;
  private boolean monitorParamsOverriden;
  private boolean monitorParamsFetched;
  
  // declare mode of the monitor, in mode can be adjusted up and down
  private enum MonitorMode
  {
    IDLE,     // not as frequent refreshes
    ACTIVE,   // default useful work mode
    DELAYED,  // error mode, go into this mode when the previous polling had failures
    STOPPED,  // monitor service stopped
  }

  /**
   * Construct a run manager entry 
   * @param connectionName
   */
  RunItem(String connectionName)
  {
    this.connectionName = connectionName;
    this.jobs = new HashMap<BigDecimal, WorkflowJob>();
    this.listeners = new HashMap<RunManagerListener, ListenerDetail>();
    this.listenerTokens = new HashMap<RunManagerListener, Object>();
    this.syncObj = new Object();
    init();
  }

  /**
   * Initialize this run manager entry
   */
  private void init() {
    mode = MonitorMode.STOPPED;
    connection = null;
    refreshTimer = null;
    isInitialized = false;
    forcedActiveTimeout = 0;
    initMonitorParamsDefaults();
  }

  /**
   * Initialize monitor parameters with default values.
   */
  private void initMonitorParamsDefaults()
  {
    monitorParamsFetched = false;
    monitorParamsOverriden = false;
    monitorParams = new HashMap<String, Long>();
    monitorParams.put(POLL_INTERVAL_ACTIVE_NAME, POLL_INTERVAL_ACTIVE_VAL);
    monitorParams.put(POLL_INTERVAL_IDLE_NAME, POLL_INTERVAL_IDLE_VAL);
    monitorParams.put(POLLING_INTERVAL_DELAYED_NAME, POLL_INTERVAL_DELAYED_VAL);
    monitorParams.put(FORCED_ACTIVE_DURATION_NAME, FORCED_ACTIVE_DURATION_VAL);
  }
  
  public boolean isAdminOverride() { return monitorParamsOverriden; }
  
  /**
   * Return the number of listeners following workflows within this RunItem 
   * @return number of registered listeners 
   */
  public synchronized int getListenerCount()
  {
    // Read under syncObj, the lock that guards listeners and listenerTokens.
    synchronized (syncObj)
    {
      return listeners.size();
    }
  }

  /**
   * Return the connection name this RunItem manages
   * @return the connection name
   */
  public String getConnectionName()
  {
    return connectionName;
  }

  /**
   * Determine whether any job within this workflow is active
   * @return True if any workflow is active, otherwise False
   */
  public boolean isAnyJobActive()
  {
    boolean anyActive = false;
    Collection<WorkflowJob> jobSet = (jobs.values()); // FIXME: need to ? sync against this map: synchronized (jobs) {}

    for (WorkflowJob job : jobSet)
    {
      if (job.isRunning())
      {
        anyActive = true;
        break;
      }
    }

    return anyActive;
  }

  /**
   * Determine whether a given job is active
   * @param jobId
   * @return True if active, otherwise False
   */
  public boolean isJobRunning(BigDecimal jobId)
  {
    WorkflowJob job = jobs.get(jobId);
    
    // An untracked id is reported as not running.
    if (job == null)
      return false;
    
    if (job.isJobFinished())
      return false;
    
    return true;
  }

  /**
   * Return job only if it is tracked by the RunItem
   * @param jobId
   * @return the job from the RunItem, or null if not being tracked
   */
  public WorkflowJob getJob(BigDecimal jobId)
  {
    WorkflowJob job = jobs.get(jobId);
    if (job == null) return null;
    return job;
  }

  /**
   * Determine whether a job is active via a database query
   * @param connName
   * @param jobId
   * @return True if active, otherwise False
   * @throws Exception
   */
  public static boolean isJobRunning(String connName, BigDecimal jobId) throws Exception
  {
    // Opens a connection through getConnection and queries the repository rather than the tracked
    // map.
    WorkflowJob job = getJob(connName, jobId);
    
    if (job == null) return false;
    
    if (job.isJobFinished()) return false;
    
    return true;
  }

  /**
   * Return a job via a database query
   * @param connName
   * @param jobId
   * @return the job
   * @throws Exception
   */
  public static WorkflowJob getJob(String connName, BigDecimal jobId) throws Exception
  {
      RunItem runItem = ((RunManager) AddinManager.getAddinManager().getAddin(RunManager.class)).getRunItem(connName);
      // Returns null when the id is not among the jobs returned for the completed-job window. Without a
      // monitor for the connection the window is the user's max job age preference.
      long window = runItem != null ? runItem.getPollingCompletedWindow() : RunManager.getUserMaxJobAgePreference();
      Connection conn = getConnection(connName);
      try
      {
        return WorkflowJob.getJobs2(conn, window).get(jobId);
      }
      finally
      {
        SQLHelper.close(conn);
      }
  }
    
  /**
   * Return whether RunItem monitor is being run
   * @return True is monitoring is active, otherwise False
   */
  public boolean isRunning()
  {
    return !isMode(MonitorMode.STOPPED);
  }

  /**
   * Return whether RunItem monitor is initialized
   * @return True if the monitor is initialized, otherwise False
   */
  public boolean isInitialized()
  {
    return isInitialized;
  }
  
  /**
   * Set whether monitor is initialized
   * @param isInitialized
   */
  public void setInitialized(boolean isInitialized)
  {
    this.isInitialized = isInitialized;
  }

  /**
   * Initialize listeners upon initialization
   */
  private void initListeners(HashMap<BigDecimal, WorkflowJob> currentJobs)
  {
    synchronized (syncObj)
    {
      for (ListenerDetail detail : getListenersDetails())
      {
          // TBD: this may have to be fired always
        if (!detail.isListenerInitialized() && isInitialized())
          initializeListener(detail, currentJobs);
      }
    }
  }

  private Collection<ListenerDetail> getListenersDetails()
  {
    return listeners.values();
  }
  
  /**
   * Contact repository for latest workflow listing
   * @throws Exception
   */
  public void refresh() throws Exception
  {
    if (!isRunning())
      return;
    
    if (!monitorParamsFetched)
        initFromRepositorySettings();
    
    try
    {
      HashMap<BigDecimal, WorkflowJob> currentJobs;
      long pollingCompletedWindow = getPollingCompletedWindow();
      // In DELAYED mode, which is entered after a failed poll, the cached connection is closed and
      // a new one opened.
      currentJobs = WorkflowJob.getJobs2(
                        getConnectionInstance(isMode(MonitorMode.DELAYED)),
                                            pollingCompletedWindow);
      refreshImpl(currentJobs);
      // refreshImpl runs before this flag is set, so on the first poll, jobs that are already
      // finished get only jobAdded, not jobFinished.
      if (!isInitialized())
      {
        setInitialized(true);
      }
      // Listeners that are not yet initialized are replayed the full job map here, and only after
      // a poll has succeeded.
      initListeners(jobs);
      return;
    }
    catch (final Exception exceptionInfo)
    {
      // Marks the link as lost so that the next successful refreshImpl fires
      // connectionReestablished before any job events. The exception is rethrown so the timer task
      // can choose the next mode.
      disconnected = true;
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          fireConnectionLost(listeners, exceptionInfo);
        }
      });
      throw exceptionInfo;
    }
  }

  /**
   * Perform the refresh of the job list
   */
  private void refreshImpl(HashMap<BigDecimal, WorkflowJob> fetched)
  {
    if (!isRunning()) return;
    
    if (disconnected)
    {
      disconnected = false;
      fireConnectionReestablished(listeners);
    }
    
    // Iterate through refreshed jobs
    for (Entry<BigDecimal, WorkflowJob> entry : fetched.entrySet())
    {
      WorkflowJob newJob = entry.getValue();
      WorkflowJob prevJob = jobs.get(newJob.getWorkflowId());
      
      if (prevJob == null)
      {
        // jobs is keyed by workflow id. The removal pass below looks up fetched by the same id, so
        // fetched must be keyed by workflow id as well.
        jobs.put(newJob.getWorkflowId(), newJob);
        if (ConfigUtils.isDebugBuild())
          LOGGER.log(Level.FINEST, "RunItem: Added new job: " + newJob.getWorkflowId());
        
        fireJobAdded(newJob, listeners);
        // A job first seen already finished gets jobFinished right after jobAdded, except on the
        // first poll, when isInitialized is still false.
        if (newJob.isJobFinished() && isInitialized())
        {
          // Ad-hoc single node executions complete so quickly, interleaving of
          // events is possible resulting into a 'completed' being emitted 
          // without the corresponding 'started'.
          if (ConfigUtils.isDebugBuild())
            LOGGER.log(Level.FINEST, "RunItem: Job finished (new): " + newJob.getWorkflowId());
          fireJobFinished(newJob, listeners);
        }
      }
      // Check for state changes
      else if (!prevJob.equalsStateOf(newJob))
      {
        // An entry whose state is unchanged keeps the object held before. A changed state replaces
        // it and fires exactly one event: jobFinished if the job has ended, otherwise jobChanged.
        jobs.remove(prevJob.getWorkflowId());
        jobs.put(newJob.getWorkflowId(), newJob);
        if (newJob.isJobFinished())
        {
          if (ConfigUtils.isDebugBuild())
            LOGGER.log(Level.INFO, "RunItem: Job finished: " + newJob.getWorkflowId());
          fireJobFinished(newJob, listeners);
        }
        else
        {
          if (ConfigUtils.isDebugBuild())
            LOGGER.log(Level.FINEST, "RunItem: Job changed: " + newJob.getWorkflowId());
          fireJobChanged(newJob, listeners);
        }
      }
    }

    // Check if any jobs removed -- Iterator allowing for removal from map
    Iterator<Entry<BigDecimal, WorkflowJob>> iter = jobs.entrySet().iterator();
    // Any tracked job absent from this poll's result is dropped and announced with jobRemoved.
    // iter.remove is used so the map can shrink during iteration without a
    // ConcurrentModificationException.
    while (iter.hasNext())
    {
      Entry<BigDecimal, WorkflowJob> entry = iter.next();
      WorkflowJob job = entry.getValue();
      WorkflowJob prevJob = fetched.get(job.getWorkflowId());
      
      if (prevJob == null)
      {
        iter.remove();
        fireJobRemoved(job, listeners);
      }
    }
  }

  /**
   * Perform check for a valid (but not-used) listener token 
   */
  private boolean validateListenerToken(ListenerDetail detail)
  {
    boolean valid = false;
    
    synchronized(syncObj)
    {
      // Tokens are compared by identity. A detail captured in a queued event after its listener
      // was removed, or removed and added again, holds a token that no longer matches, so the
      // stale event is skipped.
      Object ref = listenerTokens.get(detail.getListener());
      if (ref != null && ref == detail.getListenerToken())
        valid = true;
    }
    
    return valid;
  }
  
  /**
   * Fire the connectionLost event for each listener 
   * @param listeners
   */
  private void fireConnectionLost(Map<RunManagerListener, ListenerDetail> listeners, Exception exceptionInfo)
  {
    final RunManagerEvent event = new RunManagerEvent(this, null);
    
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        synchronized (syncObj)
        {
          Iterator<Entry<RunManagerListener, ListenerDetail>> iterator = listeners.entrySet().iterator();
          event.setExceptionInfo(exceptionInfo); 
          while (iterator.hasNext())
          {
            Entry<RunManagerListener, ListenerDetail> entry = iterator.next();
            ListenerDetail listenerDetail = entry.getValue();
            RunManagerListener listener = listenerDetail.getListener();
            
            if (!validateListenerToken(listenerDetail))
              continue;
            
            listener.connectionLost(event);
          }
        }
      }
    });
  }
  
  /**
   * Fire the connectionReestablished event for each listener 
   * @param listeners
   */
  private void fireConnectionReestablished(Map<RunManagerListener, ListenerDetail> listeners)
  {
    final RunManagerEvent event = new RunManagerEvent(this, null);
    
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        synchronized (syncObj)
        {
          for (Iterator<Entry<RunManagerListener, ListenerDetail>> iterator = listeners.entrySet().iterator(); iterator.hasNext();)
          {
            Entry<RunManagerListener, ListenerDetail> entry = iterator.next();
            ListenerDetail listenerDetail = entry.getValue();
            RunManagerListener listener = listenerDetail.getListener();
            
            if (!validateListenerToken(listenerDetail))
              continue;
            
            listener.connectionReestablished(event);
          }
        }
      }
    });
  }

  /**
   * Fire the jobAdded event for each listener of newJob 
   * @param newJob
   * @param listeners
   */
  private void fireJobAdded(WorkflowJob newJob, Map<RunManagerListener, ListenerDetail> listeners)
  {
    final RunManagerEvent event = new RunManagerEvent(this, newJob);
    
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        synchronized (syncObj)
        {
          // A copy is iterated so that a listener which adds or removes listeners from its
          // callback does not disturb the loop; syncObj is reentrant on this thread.
          HashMap<RunManagerListener, ListenerDetail> hashMap = new HashMap<RunManagerListener, ListenerDetail>(listeners);
          Iterator<ListenerDetail> iterator = hashMap.values().iterator();
          while (iterator.hasNext())
          {
            ListenerDetail listenerDetail = iterator.next();
            BigDecimal listenerWorkflowId = listenerDetail.getWorkflowId();
            RunManagerListener listener = listenerDetail.getListener();

            if (!validateListenerToken(listenerDetail))
              continue;
            
            if (listenerWorkflowId == null)
              listener.jobAdded(event);
            else if (listenerWorkflowId.equals(newJob.getWorkflowId()))
                listener.jobAdded(event);
          }
        }
      }
    });
  }

  /**
   * Fire the jobFinished event for each listener of newJob
   * @param newJob
   * @param listeners
   */
  private void fireJobFinished(final WorkflowJob newJob, Map<RunManagerListener, ListenerDetail> listeners)
  {
    
    // The workflow node is reloaded on the calling thread before the event is queued. If that
    // fails, including when more than one open workflow matches, the error is logged and no
    // listener receives jobFinished.
    try
    {
      // Meant for the WorkflowModel in WorkflowEditor to get the correct jobRepositoryData
      updateWorkflowNodeRepositoryData(newJob);
    }
    catch(Exception info)
    {
      LOGGER.log(Level.SEVERE, info.getMessage(), info);      
      return;
    }      
      
    final RunManagerEvent event = new RunManagerEvent(this, newJob);

    
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        synchronized (syncObj)
        {
          // 'editors watch workflow nodes for data change, while 
          // 'RecentRuns are themselves listeners to RunManager events.
          // Here one listener (workflow editor) is meant to update 
          // another (RecentRuns dialog) and so it is more efficient 
          // to let the workflow node update itself before notifying 
          // RecentRuns.  Trade-off is with hardcoded handling.
          Map copy = new HashMap(listeners);
          List orderedListeners = new ArrayList();   
          Iterator iterator = copy.values().iterator();
          while (iterator.hasNext())
          {
            ListenerDetail detail = (ListenerDetail) iterator.next();
            // Workflow editors go to the front so their node is updated before other listeners,
            // such as RecentRuns, read it.
            if (detail.getListener() instanceof WorkflowEditor)
              orderedListeners.add(0, detail);
            else
              orderedListeners.add(detail);
          }
          
          iterator = orderedListeners.iterator();
          while (iterator.hasNext())
          {
            ListenerDetail listenerDetail = (ListenerDetail) iterator.next();
            BigDecimal listenerWorkflowId = listenerDetail.getWorkflowId();
            RunManagerListener listener = listenerDetail.getListener();
        
            if (!validateListenerToken(listenerDetail))
              continue;
            
            if (listenerWorkflowId == null) 
              listener.jobFinished(event);
            else if (listenerWorkflowId.equals(newJob.getWorkflowId()))
              listener.jobFinished(event);
          }
        }
      }
    });
  }

  private void updateWorkflowNodeRepositoryData(WorkflowJob newJob) throws Exception
  {
    // Keyed by workflow URL, so several editors open on the same workflow count once.
    Map workflowNodes = new HashMap();
    EditorManager em = EditorManager.getEditorManager();
    List editors = em.getAllEditors();
    for (Object editorObj : editors)
    {
      Editor editor = (Editor) editorObj;
      Node n = editor.getContext().getNode();
      if (n instanceof DataMinerNode)
      {
        URL editorNode = n.getURL();
        String editorConn = DMURLFormatHelper.getConnectionName(editorNode);
        // Only editors on this RunItem's connection are considered.
        if (editorConn.equals(connectionName) == false)
          continue;
        URL wfURL = DMURLFormatHelper.getWorkflowURL(editorNode);
        WorkflowNode wfNode = (WorkflowNode)NodeFactory.find(wfURL);
        if (wfNode != null)
        {
          Workflow wf = (Workflow)wfNode.getRepositoryData();
          if (newJob.getWorkflowId().equals(wf.getId()))
            workflowNodes.put(wfURL, wfNode);
        }
      }
    }
    
    Collection c = workflowNodes.values();
    if (c.size() == 0)
      return;
    
    else if (c.size() > 1)
    {
      // Two or more distinct workflow URLs for this workflow id on this connection abort the
      // update, and fireJobFinished then sends no event.
      throw new RuntimeException("Unexpected state: update repository cache detected multiple workflows");
    }
    else
    {
      WorkflowNode node = (WorkflowNode) c.iterator().next();
      node.reloadRepositoryData();
    }
    
  }

  /**
   * Fire the jobChanged event for each listener of changedJob 
   * @param changedJob
   * @param listeners
   */
  private void fireJobChanged(WorkflowJob changedJob, Map<RunManagerListener, ListenerDetail> listeners)
  {
    final RunManagerEvent event = new RunManagerEvent(this, changedJob);
    
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        synchronized (syncObj)
        {
          for (Iterator<Entry<RunManagerListener, ListenerDetail>> iterator = (new HashMap<RunManagerListener, ListenerDetail>(listeners)).entrySet().iterator(); iterator.hasNext();)
          {
            Entry<RunManagerListener, ListenerDetail> entry = iterator.next();
            ListenerDetail listenerDetail = entry.getValue();
            BigDecimal listenerWorkflowId = listenerDetail.getWorkflowId();
            RunManagerListener listener = listenerDetail.getListener();
            
            if (!validateListenerToken(listenerDetail))
              continue;
            
            if (listenerWorkflowId == null)
              listener.jobChanged(event);
            else if (listenerWorkflowId.equals(changedJob.getWorkflowId()))
                listener.jobChanged(event);
          }
        }
      }
    });
  }

  /**
   * Fire the jobRemoved event for each listener of removedJob 
   * @param removedJob
   * @param listeners
   */
  private void fireJobRemoved(WorkflowJob removedJob, Map<RunManagerListener, ListenerDetail> listeners)
  {
    final RunManagerEvent event = new RunManagerEvent(this, removedJob);
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        synchronized (syncObj)
        {
          for (Iterator<Entry<RunManagerListener, ListenerDetail>> iterator = (new HashMap<RunManagerListener, ListenerDetail>(listeners)).entrySet().iterator(); iterator.hasNext();)
          {
            Entry<RunManagerListener, ListenerDetail> entry = iterator.next();
            ListenerDetail listenerDetail = entry.getValue();
            BigDecimal listenerWorkflowId = listenerDetail.getWorkflowId();
            RunManagerListener listener = listenerDetail.getListener();
            
            if (!validateListenerToken(listenerDetail))
              continue;
            
            if (listenerWorkflowId == null)
              listener.jobRemoved(event);
            else if (listenerWorkflowId.equals(removedJob.getWorkflowId()))
                listener.jobRemoved(event);
          }
        }
      }
    });
  }

  /**
   * Return a connection with the caller allowed to specify whether
   * to force creation of new connection or attempt to cache connection. 
   * @return A connection
   * @throws DBException
   * @throws SQLException
   * @throws UnmonitorableConnectionException
   */
  private Connection getConnectionInstance() throws DBException, SQLException, RunManager.UnmonitorableConnectionException, ConnectionException
  {
    return getConnectionInstance(false);
  }

  private Connection getConnectionInstance(boolean forceNew) throws DBException, SQLException, RunManager.UnmonitorableConnectionException, ConnectionException
  {
    if (connection != null)
    {
      // Without forceNew, the cached connection is reused as is.
      if (forceNew == false)
        return connection;
      
      // TBD:  If the old connection is used by another client
      // should this be an error if first try fails? trying
      // only really meant for if check above, for now.
      try
      {
        // A failed close is logged and the connection abandoned; a new one is opened regardless.
        connection.close();
      }
      catch(SQLException info) 
      {
        LOGGER.log(Level.INFO, "Could not close connection, abandoning...", info);
      }
      connection = null;
    }

    connection = getConnection(connectionName);
    
    return connection;
  }
  
  /**
   * Get a connection to the data repository for the named connection.
   * @param connectionName 
   * @return the data repository connection.
   * @throws SQLException if a database error occurs while establishing
   *  the data repository connection from the named connection
   * @throws UnmonitorableConnectionException if connection is unsuitable
   * for the monitor.
   * @throws ConnectionException 
   */
  public static Connection getConnection(String connectionName) throws SQLException, RunManager.UnmonitorableConnectionException, ConnectionException
  {
      DatabaseConnections dbconns;

      Properties connectionProperties = null;
      Connection c = null;

      // if this is not a valid user connection, its a dba connection or
      // a privileged link connection under AUTH site config.
      // a non-rdbms connection will also return false here, e.g. a file or
      // web connection.
      // don't attempt to derive connection properties for any of these types 
      // as they will possibly not result in a valid connection being available.
      if (!ConfigUtils.isValidUserConnection(connectionName))
        throw new RunManager.UnmonitorableConnectionException(RunManagerLrb.get("CONNECTION_PRIVILEGED"));
      
      dbconns = DatabaseConnections.getInstance();
      connectionProperties = dbconns.getProperties(connectionName);
      
      // Make a copy to allow for additional properties
      Properties myConnectionProperties = (Properties) connectionProperties.clone();
      DatabaseProvider provider;

      //XXX: TODO: get provider if already exists
      DatabaseProvider.Builder builder = DatabaseProvider.builder(null);
      // Null property values are not copied into the builder.
      for (String name : myConnectionProperties.stringPropertyNames()) {
          String value =  myConnectionProperties.getProperty(name);
          if (value != null) {
              builder.property(name, value);
          }
      }
      provider = builder.build();

      // set the password prompter key before getConnection(), such that the 
      // the password prompt will be displayed from within that call
      // and the retried connection below will have an available password.
      provider.setProperty("SQLDEV_PROMPT_KEY", "ODMR_PWD_PROMPT");
      
      // Loops only when the logon is rejected (1017) and the password is not saved. Every other
      // failure leaves by an exception, and a successful connect breaks out.
      boolean b = false;
      while(b == false)
      {
          try
          {
              c = provider.getConnection();
          }
          // user canceled prompt for password
          catch (ConnectionCanceledException cce)
          {
              throw new RunManager.UnmonitorableConnectionException(RunManagerLrb.get("CONNECTION_NOT_AUTH"));
          }
          catch (SQLException sqlEx)
          {
              switch(sqlEx.getErrorCode())
              {
                  // Logon denied. With a saved password the error is rethrown rather than retried,
                  // so the stored password is kept.
                  case 1017:
                  {
                      //prompt the user again
                      MessageDialog.error(Ide.getMainWindow(), RunManagerLrb.get("CONNECT_FAIL") + sqlEx.getMessage(), RunManagerLrb.get("CONNECT_FAIL_TITLE"), null);
      
                      // attempt to clean up previous connection information without causing password
                      // to be lost due to provider's configuration not having a user name
                      // (which will result in a web wallet match not working).
                      if (connectionProperties.getProperty("SavePassword").equalsIgnoreCase("true"))
                          throw sqlEx;

                      // The copy passed to disconnect omits the password; the original properties
                      // are left untouched.
                      Properties myConnectionProperties2 = (Properties) connectionProperties.clone();
                      myConnectionProperties2.remove("password");

                      builder = DatabaseProvider.builder(null);
                      for (String name : myConnectionProperties.stringPropertyNames()) {
                          String value =  myConnectionProperties.getProperty(name);
                          if (value != null) {
                              builder.property(name, value);
                          }
                      }
                      provider = builder.build();
                      provider.setProperty("SQLDEV_PROMPT_KEY", "ODMR_PWD_PROMPT");
                      
                      // disconnect doesn't ensure that connection parameters must not be 
                      // weak'ened even further in order to ensure the appropriate
                      // connection['s] are cleaned up, this is dealt with above.

                      DatabaseProviderHelper.getPasswordPrompter().disconnect(myConnectionProperties2);
                      
                      break;
                  }
                  // Account locked: report it and give up without retrying.
                  case 28000:
                  {
                      MessageDialog.error(Ide.getMainWindow(), RunManagerLrb.get("CONNECT_FAIL") + sqlEx.getMessage(), RunManagerLrb.get("CONNECT_FAIL_TITLE"), null);
                      throw sqlEx;
                  }
                  default:
                      throw sqlEx;
              }
              // Reached only from case 1017 without a saved password; retries the connect.
              continue;
          }
          break;
      }

      // The user-connection check is repeated after connecting. Any failed check closes the new
      // connection before the exception propagates, so the caller never receives a connection that
      // failed a check.
      try
      {
        // verify is not a dbalink connection involved, if extra verification required.
        if (!ConfigUtils.isValidUserConnection(connectionName))
          throw new RunManager.UnmonitorableConnectionException(RunManagerLrb.get("CONNECTION_PRIVILEGED"));
        if (!ConfigUtils.isODMRSYSLoaded(c))
          throw new RunManager.UnmonitorableConnectionException(RunManagerLrb.get("CONNECTION_LACKS_REPOS"));
        if (!ConfigUtils.isODMPrivsPresent(c))
          throw new RunManager.UnmonitorableConnectionException(RunManagerLrb.get("CONNECTION_LACKS_PRIVS"));
        
      }
      catch( Exception ex )
      {
        SQLHelper.close(c);
        throw ex;
      }

      return c;
  }

  /**
   * Close this RunItem to release resources
   */
  public synchronized void close()
  {
    stopMonitor();
  }

  /**
   * Add a listener to this RunItem 
   * @param listener
   * @return True if accepted into RunItem, otherwise False
   */
  public boolean addListener(RunManagerListener listener)
  {
    return addListener(listener, null);
  }

  /**
   * Add a listener associated with a particular workflow to this RunItem
   * @param listener
   * @param workflowId
   * @return True if accepted into RunItem, otherwise False
   */
  public boolean addListener(RunManagerListener listener, BigDecimal workflowId)
  {
    synchronized (syncObj)
    {
      ListenerDetail oldDetail = listeners.get(listener);
      
      // A listener already registered with a live token is refused. A stale detail is replaced
      // with a new token.
      if (oldDetail != null && validateListenerToken(oldDetail))
        return false;
      
      // From STOPPED, the state after construction or stopMonitor, this starts the timer with no
      // initial delay. From IDLE or DELAYED it reschedules at the active rate.
      setMode(MonitorMode.ACTIVE);
      final ListenerDetail newDetail = new ListenerDetail(listener, workflowId);
      listenerTokens.put(listener, newDetail.getListenerToken());
      listeners.put(listener, newDetail);
      return true;
    }
  }

  /**
   * Remove a registered listener from this RunItem if it exists
   * @param listener
   */
  public void removeListener(RunManagerListener listener)
  {
    synchronized (syncObj)
    {
        // TBD: Should the return value be a boolean and or should RunManager check for existence
      listeners.remove(listener);
      // The mode is left as is; the timer task returns early while no listeners remain.
      listenerTokens.remove(listener);
    }
  }
  
  /**
   * Fetch a RunManagerListener given a passed-in listener
   * @param listener
   * @return the registered listener, or null if not registered
   */
  public RunManagerListener getListener(RunManagerListener listener)
  {
    synchronized (syncObj)
    {
      ListenerDetail detail = listeners.get(listener);
       
      if (detail != null)
        return detail.getListener();
       
      return null;
    }
  }

  /**
   * Initialize a newly added workflow listener
   * Notify newly added listener that it has been initialized
   * Provide initialization events back to the newly added listener only
   */
  public void initializeListener(final ListenerDetail newListener, HashMap<BigDecimal, WorkflowJob> jobs)
  {
    synchronized (syncObj)
    {
      // Nothing is replayed while stopped, and the listener stays uninitialized.
      if (!isRunning())
        return;
      
      newListener.setListenerInitialized();
      
      SwingUtilities.invokeLater(new Runnable() 
      { 
        public void run() 
        {
          // The listener learns whether idle polling is enabled before any replayed jobAdded,
          // because those are posted one hop later.
          newListener.getListener().jobsListenerInitialized(isIdlePollingEnabled());
        }
      });
      try
      {
        // uses the hash map for events to forward, but due to RunListener
        // and RunItems determination of which jobs is associated with
        // which listeners, going to use the newListener directly
        final Map<RunManagerListener, ListenerDetail> listenerMap = new HashMap<RunManagerListener, ListenerDetail>();
        // A single-entry map restricts the replayed jobAdded events to the new listener.
        listenerMap.put(newListener.getListener(), newListener);

        // TBD: could be a call to update from jobs directly
        final Iterator<Entry<BigDecimal, WorkflowJob>> iterator = jobs.entrySet().iterator(); 
        while (iterator.hasNext())
        {
          Entry<BigDecimal, WorkflowJob> entry = iterator.next();
          final WorkflowJob latestJob = entry.getValue();
          
          //Event dispatch thread - to make addJobs atomic
          //And since the listener was just intialized - lets' expedite jobAdded
            SwingUtilities.invokeLater(new Runnable()
            { 
              public void run()
              {
                fireJobAdded(latestJob, listenerMap);
              }
            });
        }
      }
      catch (Exception info)
      {
        LOGGER.log(Level.SEVERE, info.getMessage(), info);
        return;
      }
    }
  }

  /**
   * Return polling interval for mode set
   * @return the polling interval in milliseconds
   */
  private long getPollingInterval()
  {
    if (isMode(MonitorMode.ACTIVE))
      return monitorParams.get(POLL_INTERVAL_ACTIVE_NAME);
    else if (isMode(MonitorMode.IDLE))
      return monitorParams.get(POLL_INTERVAL_IDLE_NAME);
    else if (isMode(MonitorMode.DELAYED))
      return monitorParams.get(POLLING_INTERVAL_DELAYED_NAME);
    
    // STOPPED has no interval, so callers must not schedule or log an interval while stopped.
    throw new IllegalStateException("Invalid monitor mode, expected ACTIVE, IDLE, or DELAYED");
  }
  
  /**
   * Schedule Timer and TimerTask for updating the jobs via "refresh" 
   */
  void scheduleMonitor()
  {
    synchronized (syncObj)
    {
      if (refreshTimer != null)
      {
        refreshTimer.cancel();
        refreshTimer = null;
      }
      // true: our refresh timer is now a daemon thread 
      // and will not block IDE shutdown
      refreshTimer = new Timer("RunManagerTimer:" + connectionName, true);
      
      Long delay = null;
      
      // TBD: first go will be delayed determine what its OK to schedule as delay.
      if (isMode(MonitorMode.ACTIVE))
        delay = 0L; // may get immediate caller to possibly generate multiple refreshes
      else
        delay = getPollingInterval(); // will likely delay the provider from getting updates
      
      // ACTIVE polls at once. Other modes wait one full interval first: with defaults, IDLE waits
      // 30000 ms and then repeats every 30000 ms.
      long initialDelay = delay.longValue();
      long interval = getPollingInterval();
      
      // run daemon timer (terminated with system exit)
      refreshTimer.schedule(new RunTimerTask(), initialDelay, interval);
      
      LOGGER.log(Level.FINEST, "workflowMonitor: scheduleMonitor() - polling mode: " + getMode() + " delay: " + getPollingInterval());
    }
  }
  
  public void forceActive()
  {
    LOGGER.log(Level.FINEST, "workflowMonitor: Forcing to ACTIVE");
    long activeInterval = (long)monitorParams.get(FORCED_ACTIVE_DURATION_NAME);
    // Deadline in wall-clock milliseconds, e.g. now 1000000 plus the default 15000 gives 1015000.
    // If the mode is already ACTIVE, setMode returns early, so the deadline is extended without
    // restarting the timer.
    forcedActiveTimeout = Calendar.getInstance().getTimeInMillis() + activeInterval;
    setMode(MonitorMode.ACTIVE);
  }
  
  private boolean isForcedActiveExpired()
  { 
    // Zero means no forced window is set, and that counts as expired, so the task may drop to IDLE
    // at once.
    if (forcedActiveTimeout == 0)
      return true;
    
    long currentTime = Calendar.getInstance().getTimeInMillis();
    
    if (forcedActiveTimeout < currentTime)
      return true;
    
    return false;
  }
  
  /**
   * Cancel the polling task, and release connection 
   * if caching a connection.
   */
  private void stopMonitor()
  {
    synchronized (syncObj)
    {
      if (refreshTimer != null)
        refreshTimer.cancel();

      // close synchronized on the connection so that another thread
      // still holding the connection will block until the close
      // has been completed
      if (connection != null)
        synchronized(connection)
        {
          SQLHelper.close(connection);
        }
      
      // jobs and listeners survive a stop. init resets the mode to STOPPED, clears isInitialized and
      // restores default parameters, so repository settings are read again on the next start.
      init();
      LOGGER.log(Level.FINEST, "workflowMonitor: stopMonitor()");
    }
  }

  /**
   * Set monitoring mode to specified mode 
   * @param mode
   */
  private void setMode(MonitorMode mode)
  {
    synchronized (syncObj)
    {
      if (this.mode == mode)
        return;
      
      LOGGER.log(Level.FINEST, "workflowMonitor: setMode (" + mode + ")");

      // Leaving ACTIVE for IDLE or DELAYED discards any forced-active window, so a later forceActive
      // starts a fresh deadline instead of inheriting an old one.
      if ((mode == MonitorMode.IDLE || mode == MonitorMode.DELAYED)
            && forcedActiveTimeout != 0)
        forcedActiveTimeout = 0;
      
      // Every change other than to STOPPED cancels the current timer and starts a new one at this
      // mode's interval. The early return above keeps repeated calls with the same mode from
      // restarting the schedule.
      this.mode = mode; // set mode directly to prevent recursion would result in timer having to restart
      
      if (mode == MonitorMode.STOPPED)
      {
        stopMonitor();
        return;
      }
      
      scheduleMonitor(); 
    }
 }

  /**
   * Determine whether monitoring mode matches supplied specified mode 
   * @param thisMode matching mode
   */
  private boolean isMode(MonitorMode thisMode)
  {
    if (this.getMode() == thisMode)
      return true;
    return false;
  }
  
  /**
   * Determine current monitoring mode 
   * @return current monitoring mode
   */
  private MonitorMode getMode()
  {
    return this.mode;
  }

  /**
   * TimerTask for physically initiating refresh on TimerTask expirations
   */
  class RunTimerTask extends TimerTask
  {
    public void run()
    {
      // A task still running after stopMonitor returns here without work, and so does a RunItem
      // with no listeners.
      if(! isRunning())
        return;
      
      // Don't bother querying for listener-less RunItems
      if (listeners.size() == 0)
        return;
        
      try
      {
        // Equivalent to: idle polling enabled, or a workflow editor registered. The mode
        // transitions below run even when no refresh was made.
        if (isIdlePollingEnabled() ||
            !isIdlePollingEnabled() && isWorkflowEditorRegistered())
          refresh();

        // Without a registered workflow editor switch to idle mode
        if (isMode(MonitorMode.ACTIVE) && !isWorkflowEditorRegistered())
        {
          // Without a workflow editor the monitor drops from ACTIVE to IDLE regardless of running
          // jobs or a forced-active window.
          setMode(MonitorMode.IDLE);
        }
        else if (isMode(MonitorMode.ACTIVE) && !isAnyJobActive())
        {
          // If forced active mode expired then revert to IDLE mode.
          // This flushes and gets the most up-to-date statuses for the last
          // set of jobs monitored in the active mode
          if (isForcedActiveExpired())
            setMode(MonitorMode.IDLE);
          
          // or stay ACTIVE for a little longer
          else 
            LOGGER.log(Level.FINEST, "workflowMonitor: Staying ACTIVE until timeout");
        }
        // However, if any job is active when you are in the idle mode switch back to active mode
        else if (isMode(MonitorMode.IDLE) && isAnyJobActive() && isWorkflowEditorRegistered())
        {
          setMode(MonitorMode.ACTIVE);
        }
        // If delayed, switch to active, as delayed is meant to be a temporary error mode
        else if (isMode(MonitorMode.DELAYED))
        {
          // DELAYED lasts one successful tick; a failing tick sets it again through the catch
          // blocks.
          setMode(MonitorMode.ACTIVE);
        }
        
        // A monitor stopped (closed and removed) during the refresh has no interval and stays stopped.
        if (!isRunning())
          return;
        LOGGER.log(Level.FINEST, "workflowMonitor: Refreshed (mode: " + getMode() + " delay: " + getPollingInterval());
      } 
      catch (RunManager.UnmonitorableConnectionException uce)
      {
        LOGGER.log(Level.SEVERE, "Unmonitorable Exception encountered", uce);
        stopMonitor();
      }
      catch (SQLException sqe)
      {        
        // 1035, 1017 and 28000 stop the monitor entirely. It restarts only when a mode other than
        // STOPPED is set, for example by addListener or forceActive.
        if (sqe.getErrorCode() == 1035 )
        {
          // DELAYED mode or Timeout approach?
          // TBD: We do not expect to get here...
          LOGGER.log(Level.WARNING, "temporarily restricted connections due to repository installation", sqe);
          stopMonitor();
        }
        else if (sqe.getErrorCode() == 1017)
        {
          LOGGER.log(Level.SEVERE, "logon denied", sqe);
          stopMonitor();
        }
        else if (sqe.getErrorCode() == 28000)
        {
          LOGGER.log(Level.SEVERE, "account locked", sqe);
          stopMonitor();
        }
        else
        {
          LOGGER.log(Level.SEVERE, "Unknown query failure", sqe);
          // Other SQL errors switch to DELAYED: a 60000 ms interval by default, and a fresh
          // connection on the next refresh. A monitor stopped meanwhile stays stopped.
          if (isRunning())
            setMode(MonitorMode.DELAYED);
        }
      }
      catch (Exception e)
      {
        LOGGER.log(Level.SEVERE, "Unknown failure, setting mode to DELAYED", e);
        if (isRunning())
          setMode(MonitorMode.DELAYED);
      }
    }
  }
  
  private static class ListenerDetail
  {
    private RunManagerListener listener;
    private BigDecimal workflowId;
    private Object listenerToken;
    private Boolean listenerInitialized;
    
    ListenerDetail(RunManagerListener listener, BigDecimal workflowId)
    {
      this.listener = listener;
      this.workflowId = workflowId;
      // A new token per registration. listenerTokens holds the live one, and events check it by
      // identity.
      this.listenerToken = new Object();
      this.listenerInitialized = false; 
    }
    public RunManagerListener getListener() { return listener; } 
    public BigDecimal getWorkflowId() { return workflowId; } 
    public Object getListenerToken() { return listenerToken; }
    public void setListenerInitialized() { this.listenerInitialized = true; }
    public Boolean isListenerInitialized() { return this.listenerInitialized; }
  }
  
  private void initFromRepositorySettings()
  {
    // Boolean or polling intervals
    String sqlQuery = "SELECT "
                      + "  PROPERTY_NAME, PROPERTY_NUM_VALUE, PROPERTY_STR_VALUE "
                      + "FROM ODMR_REPOSITORY_PROPERTIES "
                      + "WHERE PROPERTY_NAME = 'POLLING_IDLE_RATE' "
                      + "or PROPERTY_NAME = 'POLLING_IDLE_ENABLED' "
                      + "or PROPERTY_NAME = 'POLLING_ACTIVE_RATE' "
                      + "or PROPERTY_NAME = 'POLLING_COMPLETED_WINDOW'";
    // The query selects only four property names, so POLLING_INTERVAL_DELAYED and
    // FORCED_ACTIVE_DURATION always keep their built-in defaults.
    SQLHelper helper = new SQLHelper();
    try
    {
      Long value = null;
      long svalue = 0;
      helper.pstmt = getConnectionInstance().prepareStatement(sqlQuery);
      helper.rs = helper.pstmt.executeQuery();
      while(helper.rs.next())
      {
        String name = helper.rs.getString("PROPERTY_NAME");
        svalue = helper.rs.getLong("PROPERTY_NUM_VALUE");
        // getLong returns 0 for SQL NULL, so a zero and a missing number look the same here. A
        // numeric override can therefore never set a value to 0.
        if (svalue != 0)
        {
          // if numeric value, i.e. 0 == OFF 
          monitorParams.put(name, svalue);
          // Only an override of the completed-job window marks the parameters as overridden. Rate
          // overrides do not affect isAdminOverride.
          if (name.equals(POLLING_COMPLETED_WINDOW_OVERRIDE_NAME))
            monitorParamsOverriden = true;
            
        }
        else if (name.equals(POLLING_IDLE_ENABLED_NAME))
        {
          String sValue = helper.rs.getString("PROPERTY_STR_VALUE");
          // Only the exact upper-case string FALSE turns idle polling off, stored as 0. Any other
          // string leaves the default in place.
          if (sValue.equals("FALSE"))
            monitorParams.put(name, 0L);
        }
        // order by would have cleaner lines of code, but better performance
        // this way since not have to page the string's out of the result set.
      }
      // Set only after a full successful read. On failure the flag stays false, defaults stay in
      // force, and refresh tries again on the next poll.
      monitorParamsFetched = true;
      helper.close();
    }
    catch(Exception info)
    {
      helper.close();
      LOGGER.log(Level.SEVERE, "RunItem: unable to read repository config table.", info);
      return;
    }
  }
  
  public long getPollingCompletedWindow()
  {
    // The defaults never contain this key, so without a repository override the user's max job age
    // preference is used.
    Long window = monitorParams.get(POLLING_COMPLETED_WINDOW_OVERRIDE_NAME);
    
    if (window != null)
      return window;
    
    return RunManager.getUserMaxJobAgePreference();
  }
  
  public Boolean isIdlePollingEnabled()
  {
    Long idlePollEnabled = monitorParams.get(POLLING_IDLE_ENABLED_NAME);
    // Absent or 1 means enabled. 0 (from the string FALSE) or any other stored number disables
    // idle polling.
    if (idlePollEnabled == null || idlePollEnabled == 1)
      return true;
    return false;
  }
  
  private Boolean isWorkflowEditorRegistered()
  {
    Boolean flag = false;
    
    // TBD: Candidate for performance enhancement by incremental updates
    synchronized (syncObj)
    {
      for (ListenerDetail listener : getListenersDetails())
      {
        if (listener.getListener() instanceof WorkflowEditor)
        {
          flag = true;
          break;
        }
      }
    }

    return flag;
  }
}
