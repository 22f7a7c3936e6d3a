/*
 * Shows the workflow jobs of one database connection, chosen in a toolbar combo box, as a sortable
 * table with toolbar buttons and a right-click menu for stopping jobs, cancelling or editing
 * schedules, opening the event log and opening the workflow. Choosing a connection runs
 * switchConnection, whose background worker moves the RunManager listener for the docked
 * TasksWindow from the previous connection to the new one. The protected methods that take a
 * RunManagerEvent then apply additions, removals and changes to the private TaskTableModel and
 * recompute which buttons are enabled. Every action reads the selection as model row indexes into
 * that model's live list. Shared state includes _connectionName, _connectionLost and the
 * commandQueue of pending connection switches. initComponents must run before initUI, and the
 * table only gets the TaskTableModel once showLoading(false) installs it.
 */
package oracle.dmt.dataminer.runner;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableRowSorter;

import oracle.dbtools.raptor.connections.ConnectionEvent;
import oracle.dbtools.raptor.connections.ConnectionListener;
import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.navigator.BaseDeferredFilter;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.Connections;
import oracle.dmt.dataminer.navigator.NavigatorAddin;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.navigator.net.DMURLFormatHelper;
import oracle.dmt.dataminer.repository.EventLog;
import oracle.dmt.dataminer.repository.WorkflowJob;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.utils.DataMinerConnections;
import oracle.dmt.dataminer.workflow.WorkflowEditor;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.scheduler.ScheduleWorkflowDialog;
import oracle.dmt.dataminer.workflow.scheduler.SchedulerModel;
import oracle.ide.AddinManager;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.ToolButton;
import oracle.ide.controls.Toolbar;
import oracle.ide.dialogs.ProgressBar;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.docking.DockableWindow;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.NodeFactory;
import oracle.javatools.data.ChangeInfo;
import oracle.javatools.data.StructureChangeEvent;
import oracle.javatools.data.StructureChangeListener;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.BlockingComponent;

public class JobsPanel extends JPanel implements DataminerGUIPanel, ConnectionListener
{
  private static final Logger theLogger = Logger.getLogger(JobsPanel.class.getName());

  protected DockableWindow _dockableWindow;
  /**
   * Read from the runner preferences at construction and kept current by the preference listener
   * in initUI; when false, autoSwitchConnection does nothing.
   */
  private boolean _autoSwitchConnection;

  /**
   * Set by connectionLost and cleared by connectionReestablished and switchConnection; the combo
   * renderer reads it to choose between the error icon and the connection icon.
   */
  private boolean _connectionLost;

  private DataMinerTable _jobsTable;
  private JScrollPane    _scrollPane;
  private Toolbar        _toolbar;

  /**
   * Name of the monitored connection, or null when the combo is empty; refresh, stopWorkflow,
   * openWorkflow and the listener calls all use it.
   */
  private String           _connectionName;
  /**
   * Created in initUI, emptied while loading, and set on the table only by showLoading(false);
   * until then the table keeps its own model, which is why several methods check instanceof
   * TaskTableModel.
   */
  private TaskTableModel   _tableModel;
  private JComboBox        _connCombo;
  private ToolButton      _btnLog;
  private ToolButton      _btnCancel;
  private ToolButton      _btnPrefs;
  private ToolButton      _btnResortByTime;
  private ToolButton      _btnCancelSchedule;
  private ToolButton      _btnEditSchedule;

  private ToolButton      _btnRefresh;

  /**
   * _dockableWindow and _autoSwitchConnection are set before initUI, because selecting the first
   * connection there fires switchConnection, whose worker casts _dockableWindow to TasksWindow.
   */
  public JobsPanel(DockableWindow dockablewindow)
  {
    initComponents();

    _dockableWindow = dockablewindow;

    _connectionLost = false;

    _autoSwitchConnection = RunnerPreferencesSettings.getInstance().getAutoSelectConnection();
    initRes();
    initUI();
  }

  /**
   * Puts the table in a scroll pane, the toolbar at the top ("First") and the table in the centre
   * of a BorderLayout.
   */
  private void initComponents()
  {
    _toolbar = new Toolbar();
    _scrollPane = new JScrollPane();
    _jobsTable = new DataMinerTable();

    setLayout(new BorderLayout());
    _scrollPane.setViewportView(_jobsTable);
    add(_toolbar, "First");
    add(_scrollPane, "Center");
  }

  public void initRes()
  {
  }
  
  /**
   * Command IDs are looked up by key once per class load, and each one gives the IdeAction behind
   * one toolbar button.
   */
  private static int 
    EVENTLOG_CMDID           = Ide.findOrCreateCmdID("oracle.dataminer.openEventLog"),
    TERMINATE_CMDID          = Ide.findOrCreateCmdID("oracle.dataminer.doTerminate"),
    PREFS_CMDID              = Ide.findOrCreateCmdID("oracle.dataminer.runManagerPrefs"),
    REFRESH_CMDID            = Ide.findOrCreateCmdID("oracle.dataminer.runManagerRefresh"),
    RESORT_CMDID             = Ide.findOrCreateCmdID("oracle.dataminer.resortTime"),
    CANCEL_SCHEDULE_CMDID    = Ide.findOrCreateCmdID("oracle.dataminer.cancelSchedule"),
    EDIT_SCHEDULE_CMDID      = Ide.findOrCreateCmdID("oracle.dataminer.editSchedule");

  /**
   * Returns true when any selected model row holds a job with the given workflow id. mousePressed
   * uses it so that pressing inside an existing multi-selection keeps that selection.
   */
  private boolean isInSelectedWorkflows(BigDecimal wfid){
    for (int i: _jobsTable.getSelectedRowsInModel()){
      if (((TaskTableModel)_jobsTable.getModel()).getDataList().get(i).getWorkflowId().equals(wfid))
        return true;
    }
    return false;
  }
  
  /**
   * Builds the combo, buttons, context menu and listeners, then picks the starting connection,
   * which starts monitoring through switchConnection.
   */
  public void initUI()
  {
    _tableModel = new TaskTableModel(new ArrayList());

    // Both lists start empty, so if the Connections lookup fails the combo stays empty and the
    // disabled branch below is taken.
    List connections = new ArrayList();
    List connEnts2 = new ArrayList();
    try{
      connections = Connections.getInstance().getConnections();
      Connections.getInstance().addListener(this);
      connEnts2.addAll(connections);
    }catch (Exception e) {
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                          e,
                                          RunManagerLrb.get("JOB_UI_INIT_FAIL") ,
                                          RunManagerLrb.get("JOB_UI_INIT_FAIL_DESCR"),
                                          null);
    }

    // The connection entries are used as String names; sorting them gives the same natural order
    // that connectionAdded keeps when it inserts new names.
    String[] connNames = (String[])connEnts2.toArray(new String[connEnts2.size()]);
    Arrays.sort(connNames);
    DefaultComboBoxModel model = 
      new DefaultComboBoxModel(connNames);
    
    IdeAction log          =  IdeAction.get(EVENTLOG_CMDID);
    IdeAction cancel       =  IdeAction.get(TERMINATE_CMDID);
    IdeAction prefs        =  IdeAction.get(PREFS_CMDID);
    IdeAction refresh      =  IdeAction.get(REFRESH_CMDID);
    IdeAction resort       =  IdeAction.get(RESORT_CMDID);
    IdeAction cancelSchedule = IdeAction.get(CANCEL_SCHEDULE_CMDID);
    IdeAction editSchedule = IdeAction.get(EDIT_SCHEDULE_CMDID);

    _btnCancel  = new ToolButton(cancel);
    _btnLog  = new ToolButton(log);
    _btnPrefs = new ToolButton(prefs);
    _btnRefresh  = new ToolButton(refresh);
    _btnResortByTime = new ToolButton(resort);
    _btnCancelSchedule = new ToolButton(cancelSchedule);
    _btnEditSchedule = new ToolButton(editSchedule);
    
    _btnCancel.setIcon(OracleIcons.getIcon("terminate.png"));
    _btnCancel.setToolTipText(RunManagerLrb.get("STOP_WORKFLOW"));

    _btnLog.setIcon(OracleIcons.getIcon("log.png"));
    _btnLog.setToolTipText(RunManagerLrb.get("VIEW_LOG"));

    _btnPrefs.setIcon(DataMinerIcons.get(Icons.GEAR));
    _btnPrefs.setToolTipText(RunManagerLrb.get("RUN_MGR_PREFS"));

    _btnRefresh.setIcon(OracleIcons.getIcon("refresh.png"));
    _btnRefresh.setToolTipText(RunManagerLrb.get("REFRESH_TIP"));

    _btnResortByTime.setIcon(OracleIcons.getIcon("sortbylocation.png"));
    _btnResortByTime.setToolTipText(RunManagerLrb.get("SORT_BY_TIME"));

    _btnCancelSchedule.setIcon(OracleIcons.getIcon("terminate.png"));
    _btnCancelSchedule.setToolTipText(RunManagerLrb.get("CANCEL_SCHEDULE"));

    _btnEditSchedule.setIcon(OracleIcons.getIcon("edit.png"));
    _btnEditSchedule.setToolTipText(RunManagerLrb.get("EDIT_SCHEDULE"));

    // The action listener runs switchConnection on every selection, including the programmatic
    // ones made below, in autoSwitchConnection, connectionAdded and connectionModified.
    _connCombo = new JComboBox();
    _connCombo.setRenderer(new ConnectionItemRenderer());
    _connCombo.setToolTipText(RunManagerLrb.get("CONNECTION_TOOLTIP"));
    _connCombo.setModel(model);
    _connCombo.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        switchConnection();
      }
    });

    RunnerPreferencesSettings prefs2 = RunnerPreferencesSettings.getInstance();
    
    // Follows runner preference changes. A new maxJobAge is passed to RunManager and the listener
    // for the current connection is removed before switchConnection runs. switchConnection skips
    // an unchanged connection only while a listener is still registered, so it registers again and
    // reloads the jobs.
    prefs2.addStructureChangeListener(new StructureChangeListener() {
      public void structureValuesChanged(StructureChangeEvent evt) {
        ChangeInfo[] arr = evt.getChangeDetails();
        ChangeInfo info;
        for (int i = 0; i < arr.length; i++) {
          info = arr[i];
          if (info.getPropertyName().equals("autoSelectConnection")) {
            _autoSwitchConnection = info.getNewValueAsBoolean() ;
          }
          else if (info.getPropertyName().equals("maxJobAge")) {
            RunManager.setUserMaxJobAgePreference(info.getNewValueAsInt());
            ((RunManager)AddinManager.getAddinManager().getAddin(RunManager.class)).removeListener(((TasksWindow)_dockableWindow), _connectionName);
            switchConnection();
          }
        }
      }
    });

    // Starts with the saved default connection when the combo holds it, and otherwise with the
    // first name in sorted order. The selection fires switchConnection, which copies the chosen
    // name into _connectionName.
    if (connections.size() != 0){
      String defaultConnection = prefs2.getDefaultConnectionName();
      if(defaultConnection != null && model.getIndexOf(defaultConnection) >= 0) {
        _connCombo.setSelectedItem(defaultConnection);
      } else {
        _connectionName = connNames[0];
        _connCombo.setSelectedIndex(0);
      }
    }
    else {
      // With no connections, everything that needs a connection is disabled; connectionAdded
      // enables the combo and the log button again when one appears.
      _connectionName = null;
      _connCombo.setEnabled(false);
      _btnLog.setEnabled(false);
      _btnCancel.setEnabled(false);
      _btnCancelSchedule.setEnabled(false);
      _btnEditSchedule.setEnabled(false);
    }

    _btnLog.addActionListener(e-> openLog());
    // Only the running jobs in the selection are passed on, so cancelJob returns quietly when none
    // of the selected jobs is running.
    _btnCancel.addActionListener(e -> {
      List<WorkflowJob> jobs = new ArrayList<WorkflowJob>();
      for (int i : _jobsTable.getSelectedRowsInModel())
      {
        WorkflowJob job =  _tableModel.getDataList().get(i);
        if (job.isRunning()) {
          jobs.add(job);
        }
      }

      cancelJob(jobs);
    });

    _btnPrefs.addActionListener(e-> openPreferences());
    
    _btnRefresh.addActionListener(e -> refresh());
    // Forces the start-time sort again unless the table is already sorted by that column alone.
    _btnResortByTime.addActionListener(e->setupTable(true));

    // Only the scheduled jobs in the selection are passed to cancelScheduleJob.
    _btnCancelSchedule.addActionListener(e -> {
      List<WorkflowJob> jobs = new ArrayList<WorkflowJob>();
      for(int i : _jobsTable.getSelectedRowsInModel()) {
        WorkflowJob job = _tableModel.getDataList().get(i);
        if(job.isScheduled()) {
          jobs.add(job);
        }
      }
      cancelScheduleJob(jobs);
    });

    // The schedule editor works on a single job, so only the first selected model row is used.
    _btnEditSchedule.addActionListener(e -> {
      int selected[] = _jobsTable.getSelectedRowsInModel();
      if(selected.length > 0) {
        WorkflowJob job = _tableModel.getDataList().get(selected[0]);
        editScheduleJob(job);
      }
    });

    _jobsTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

    _jobsTable.setColumnSelectorAvailable(false);

    // Events for a selection still being adjusted are skipped, so button states are worked out
    // once, when the selection change is complete.
    _jobsTable.getSelectionModel().addListSelectionListener(e->{        
        if (e.getValueIsAdjusting()) {
          return;
        }

        updateButtonStates();
    });

    // The menu items are built once here and added again to each new popup built by showPopup.
    JMenuItem goTo = new JMenuItem(RunManagerLrb.get("OPEN_WORKFLOW"));
    goTo.addActionListener(e -> openWorkflow());
    JMenuItem cancelWorkflow = new JMenuItem(RunManagerLrb.get("STOP_WORKFLOW"));
    cancelWorkflow.setIcon(OracleIcons.getIcon("terminate.png"));
    cancelWorkflow.addActionListener(e -> {
      List<WorkflowJob> jobs = new ArrayList<WorkflowJob>();
      for (int i : _jobsTable.getSelectedRowsInModel())
      {
        WorkflowJob job =  _tableModel.getDataList().get(i);
        if (job.isRunning()) {
          jobs.add(job);
        }
      }
      
      cancelJob(jobs);
    }); 

    JMenuItem cancelWorkflowSchedule = new JMenuItem(RunManagerLrb.get("CANCEL_SCHEDULE"));
    cancelWorkflowSchedule.setIcon(OracleIcons.getIcon("terminate.png"));
    cancelWorkflowSchedule.addActionListener(e -> {
      List<WorkflowJob> jobs = new ArrayList<WorkflowJob>();
      for (int i : _jobsTable.getSelectedRowsInModel())
      {
        WorkflowJob job =  _tableModel.getDataList().get(i);
        if (job.isScheduled()) {
          jobs.add(job);
        }
      }

      cancelScheduleJob(jobs);
    });

    JMenuItem editWorkflowSchedule = new JMenuItem(RunManagerLrb.get("EDIT_SCHEDULE"));
    editWorkflowSchedule.setIcon(OracleIcons.getIcon("edit.png"));
    editWorkflowSchedule.addActionListener(e -> {
      int selected[] = _jobsTable.getSelectedRowsInModel();
      if(selected.length > 0) {
        WorkflowJob job = _tableModel.getDataList().get(selected[0]);
        editScheduleJob(job);
      }
    });

    JMenuItem log2 = new JMenuItem(RunManagerLrb.get("VIEW_LOG"));
    log2.setIcon(OracleIcons.getIcon("log.png"));
    log2.addActionListener(e -> openLog());
      
    JMenuItem sortByTime = new JMenuItem(RunManagerLrb.get("SORT_BY_TIME"));
    sortByTime.setIcon(OracleIcons.getIcon("sortbylocation.png"));
    sortByTime.addActionListener(e-> setupTable(true));

    JMenuItem prefsItem = new JMenuItem(RunManagerLrb.get("RUN_MGR_PREFS"));
    prefsItem.setIcon(OracleIcons.getIcon("settings.png"));
    prefsItem.addActionListener(e -> openPreferences());

    // Turns a mouse press into a selection before any popup reads it, and opens the workflow on a
    // double click.
    _jobsTable.addMouseListener(new MouseListener()
      {
        @Override
        public void mouseClicked(final MouseEvent e)
        {

        }

        @Override
        public void mousePressed(MouseEvent e)
        {
          final int row = _jobsTable.rowAtPoint(e.getPoint());
          if (row < 0)
            return;

          // The press position gives a view row; it is converted to a model row because the table
          // may be sorted.
          int cRow = _jobsTable.convertRowIndexToModel(row);
          BigDecimal wfid = ((TaskTableModel)_jobsTable.getModel()).getDataList().get(cRow).getWorkflowId();
          // Pressing on a row whose workflow is not among the selected jobs selects that row
          // alone. This way a right-click on an unselected row makes the popup act on that row,
          // while a press inside a multi-selection keeps all of it.
          boolean b = isInSelectedWorkflows(wfid);
          if (b == false)
            _jobsTable.setSelectedRowInModel(cRow);

          if (e.getClickCount() == 2){
            openWorkflow();
          }
        }

        @Override
        public void mouseReleased(MouseEvent e)
        {

        }

        @Override
        public void mouseEntered(MouseEvent e)
        {

        }

        @Override
        public void mouseExited(MouseEvent e)
        {

        }
      });

    // The popup is checked on both press and release because isPopupTrigger is true on press on
    // some platforms and on release on others.
    _jobsTable.addMouseListener(new MouseAdapter()
      {
        @Override
        public void mousePressed(MouseEvent e)
        {
          showPopup(e);
        }

        @Override
        public void mouseReleased(MouseEvent e)
        {
          showPopup(e);
        }

        // True if any job in the list is scheduled; this decides whether the schedule items
        // appear.
        private boolean isOneJobScheduled(List<WorkflowJob> jobs){
          for (WorkflowJob job : jobs) {
            if (job.isScheduled())
              return true;
          }
          return false;
        }

        // True if any job in the list is running; this decides whether the stop item appears.
        private boolean isOneJobRunning(List<WorkflowJob> jobs){
          for (WorkflowJob job : jobs) {
            if (job.isRunning())
              return true;
          }
          return false;
        }

        // Builds a new menu for each trigger from the current selection. Schedule items appear
        // when any selected job is scheduled, and the edit item only when exactly one job is
        // selected. The stop item appears when any job is running, and the open and log items only
        // for a single job. Sort-by-time and preferences always appear.
        private void showPopup(final MouseEvent e)
        {
          if (e.isPopupTrigger() == false)
            return;

          JPopupMenu menu = (JPopupMenu)new ContextMenu().getGUI(true);
          List<WorkflowJob> jobs = getJobsSelection();

          if(!jobs.isEmpty())
          {
            if(isOneJobScheduled(jobs)) {
              menu.add(cancelWorkflowSchedule);
              if(jobs.size() == 1) {
                  menu.add(editWorkflowSchedule);
                }
                menu.addSeparator();
              }

              if(isOneJobRunning(jobs)) {
                menu.add(cancelWorkflow);
              }

              if (jobs.size()==1){
                menu.add(goTo);
                menu.add(log2);
              }
                menu.add(sortByTime);
                if(jobs.size() == 1) {
                  menu.addSeparator();
                }
            }

            menu.add(sortByTime);
            menu.addSeparator();
            menu.add(prefsItem);

            menu.show(e.getComponent(),
                      e.getX(),
                      e.getY());
            menu = null;
        }
      });

    _toolbar.add(_connCombo);
    _toolbar.add(_btnPrefs);

    _btnRefresh.setVisible(false);
    _toolbar.add(_btnRefresh);
    _toolbar.forcePrimaryViewToolbar(true);

    updateButtonStates();
  }
  
  /**
   * Draws each connection name; it reuses one opaque label and copies the list colours for the
   * selected and unselected states.
   */
  class ConnectionItemRenderer extends JLabel implements ListCellRenderer
  {
    public ConnectionItemRenderer()
    {
      super();
      setOpaque(true);
    }

    public Component getListCellRendererComponent(JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus)
    {
      setText((String)value);

      if (isSelected)
      {
        setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());
      }
      else
      {
        setBackground(list.getBackground());
        setForeground(list.getForeground());
      }

      setIcon(null);

      // Index -1 is the closed combo display, so only that display shows the error or connection
      // icon that follows _connectionLost; entries in the drop-down list have no icon.
      if (index == -1) { // only set this for the combo box, not its menu
        if (_connectionLost)
          setIcon(OracleIcons.getIcon("error.png"));
        else
          setIcon(OracleIcons.getIcon("dbconn.png"));
      }

      return this;
    }
  }

   /**
    * Opens the IDE settings dialog on two categories, the general Data Miner page and the runner
    * page.
    */
   private void openPreferences()
   {
     String[] categories = new String[2];
     categories[0] = PreferencesLrb.get("DATA_MINER_PREFERENCES_KEY");
     categories[1] = PreferencesLrb.get("RUNNER_PREFERENCES_KEY");

     Ide.getSettings().showDialog(Ide.getMainWindow(), categories);
  }

   /**
    * Asks RunManager to reload jobs for the current connection, and shows any failure in an
    * exception dialog. The refresh button is visible only after jobsListenerInitialized reports
    * false.
    */
   private void refresh()
   {
     RunManager rManager =
       (RunManager)AddinManager.getAddinManager().getAddin(RunManager.class);
     try{
       rManager.refresh(_connectionName);
     } catch (Exception e) {
       ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e);
     }
   }

  /**
   * Opens the event log for the first selected job in a dialog. The connection name comes from the
   * model's per-job map, recorded when the job arrived, not from the combo.
   */
  private void openLog(){
    WorkflowJob job = null;
    final int[] selected = _jobsTable.getSelectedRowsInModel();
    if (selected.length > 0) {
       job = _tableModel.getDataList().get(selected[0]);
    }

    if(job == null){
      return;
    }

    String conn = _tableModel.getJobConnectionName(job);
    {
        // The entry info carries the job itself, and the workflow id also serves as the job id.
        // The panel then reads the project and workflow ids back from that job.
        EventLog.EntryInfo entryInfo = new EventLog.EntryInfo(null);

        if (job != null) {
            entryInfo.setJob(job);
            entryInfo.setJobId(job.getWorkflowId());
            entryInfo.setProjectId(job.getProjectId());
            entryInfo.setWorkflowId(job.getWorkflowId());
            entryInfo.setProjectName(job.getProjectName());
            entryInfo.setWorkflowName(job.getWorkflowName());
        }

        EventLogPanel panel =
            new EventLogPanel(conn, entryInfo.getJob().getProjectId(),
                              entryInfo.getJob().getWorkflowId(), entryInfo,
                              false);

        new DialogHelper(panel).showAsDialog(this);
    }
  }

  /**
   * Opens the editor for the first selected job's workflow. It builds a navigator URL of the form
   * connection/project/workflow, resolves the node, and then finds and opens it under a
   * cancellable progress bar.
   */
  private void openWorkflow()
   {
     WorkflowJob job = null;

     final int[] selected = _jobsTable.getSelectedRowsInModel();

     if (selected.length > 0) {
       job = _tableModel.getDataList().get(selected[0]);
     }
     
     if(job == null){
       return;
     }
     
     URL wurl = DMURLFormatHelper.getURL(
      getConnectionName() + 
      "/" + 
      job.getProjectName() + 
      "/" + 
      job.getWorkflowName());
     
     final NavigatorAddin navAddin = (NavigatorAddin)AddinManager.getAddinManager().getAddin(
       NavigatorAddin.class);  
     final TreeExplorer exp = navAddin.getNavigatorManager().getNavigatorWindow().getTreeExplorer();
    
     try {
       // A failed cast or lookup here reaches the outer catch, which shows the generic error
       // dialog.
       final WorkflowNode wfNode  = (WorkflowNode)(NodeFactory.findOrCreate(wurl));
       class ExpandTask implements Runnable {
         private TNode targetNode = null;
         ProgressBar progressBar;
         
         public ExpandTask() {
          }
         
         @Override
         public void run() {
           // Finds the connection folder in the navigator tree with a breadth-first search from
           // the root, then looks for the workflow node below that folder.
           progressBar.updateProgress(RunManagerLrb.get("OPEN_LOCATING"), "");
           ConnectionFolder cFolder = (ConnectionFolder)
             NodeFactory.find(DMURLFormatHelper.getURL(getConnectionName()));
           TNode root = exp.searchTNodeBreadthFirst(
             cFolder, exp.getRoot());
           targetNode = BaseDeferredFilter.findTreeNode(wfNode, root);

           // When the node is not in the tree, an error is shown and the progress is marked done
           // so the progress dialog closes.
           if (targetNode == null) {
             ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), 
             new Exception(),
             RunManagerLrb.get("OPEN_ERROR"));
             progressBar.setDoneStatus();
             return;
           }

           try {
             // The editor is opened through invokeAndWait, so the opening runs on the event thread
             // and the task waits for it before marking the progress done. A cancel made while the
             // node was being located stops it here.
             SwingUtilities.invokeAndWait(new Runnable() {
                 public void run() {
                   progressBar.updateProgress(RunManagerLrb.get("OPEN_OPENING"), "");
                   if (progressBar.hasUserCancelled()) {
                     return;
                   }
                   EditorManager em = EditorManager.getEditorManager();
                   em.openDefaultEditorInFrame(Context.newIdeContext(wfNode));
                 }
               });
           } catch (Exception e) {
             ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), 
                                               e,
                                               RunManagerLrb.get("OPEN_ERROR"));             
           } 
           progressBar.setDoneStatus(); 
         }

         public void setProgressBar(ProgressBar bar) {
           progressBar =  bar;
         }
        }
       
       ExpandTask expandTask = new ExpandTask();

       // setProgressBar must be called before start, because run reports progress through that
       // field.
       ProgressBar p = new ProgressBar(Ide.getMainWindow(), 
                                       RunManagerLrb.get("OPEN_OPEN"),
                                       expandTask, false);
       p.setCancelable(true);
       expandTask.setProgressBar(p);
       p.start(RunManagerLrb.get("OPEN_LOCATING"),
               "");
     } catch (Exception e) {
       ExceptionDialog.showExceptionDialog(
           Ide.getMainWindow(),
           e,
           "Unable to open workflow",
           "Unable to open workflow due to internal error");
     }
   }

  /**
   * Maps the selected model rows to jobs in selection order. It returns an empty list while the
   * table still has a model other than TaskTableModel.
   */
  private List<WorkflowJob> getJobsSelection()
  {
    if (!(_jobsTable.getModel() instanceof TaskTableModel))
      return Collections.<WorkflowJob>emptyList();
    
    final TaskTableModel ttm = (TaskTableModel)_jobsTable.getModel();
    final List<WorkflowJob> jobs = new ArrayList<WorkflowJob>();
    Arrays.stream(_jobsTable.getSelectedRowsInModel()).
        forEach(i -> jobs.add(ttm.getDataList().get(i)));

    return jobs;
  }
  
  /**
   * After confirmation, puts a STOPPING overlay on each open workflow editor whose workflow id
   * matches a job, then asks RunManager to stop the jobs on the current connection. A failure is
   * shown in an exception dialog.
   */
  private void cancelJob(List<WorkflowJob> jobs)
  {
    if (jobs.isEmpty())
      return;

    if (!(_jobsTable.getModel() instanceof TaskTableModel)) {
      return;
    }

      if (MessageDialog.confirm(Ide.getMainWindow(),
                                RunManagerLrb.get("WORKFLOW_WILL_BE_CANCELED"),
                                RunManagerLrb.get("WORKFLOW_CANCEL_WARNING_TITLE"),
                                null)) {
        WorkflowEditor e  = null;
        List<Editor> es = null;
        String jobWfId = null;
        EditorManager em =  EditorManager.getEditorManager();

        for (WorkflowJob job : jobs) {
          e  = null;
          // The editor keeps its workflow id as a String, so the job's BigDecimal id is compared
          // in its toString form; for example, id 42 matches the editor id "42".
          jobWfId = job.getWorkflowId().toString();
          es = em.getAllEditors();
          for (Editor current : es) {
            if (current instanceof WorkflowEditor) {
              WorkflowEditor current2 = (WorkflowEditor)current;
              if (current2.getWorkflowId().equals(jobWfId))
                ((WorkflowEditor)current).displayOverLayPanel(
                  current.getViewWithoutDecoration(),
                  BlockingComponent.Message.STOPPING);
            }
          }
        }
        
        try {
          RunManager.stopWorkflow(jobs, _connectionName);
        }catch (Exception e2) {
          ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), 
                                              e2,
                                              RunManagerLrb.get("JOB_UI_CANCEL_FAIL"),
                                              RunManagerLrb.get("JOB_UI_CANCEL_FAIL_DESCR"),
                                              null);
        }
      } 
      else {
        MessageDialog.information(Ide.getMainWindow(),
                                  RunManagerLrb.get("WORKFLOW_NOT_RUNNING_DESCR"),
                                  RunManagerLrb.get("WORKFLOW_NOT_RUNNING"),
                                  null);
      }
    }

  /**
   * Follows the same steps as cancelJob with a CANCELLING overlay and the same stopWorkflow call,
   * then sets the lock owner on the matching editors. That last step also runs when stopWorkflow
   * fails, because the catch does not return.
   */
  private void cancelScheduleJob(List<WorkflowJob> jobs) {
    if(jobs.isEmpty()) {
      return;
    }
    if(!(_jobsTable.getModel() instanceof TaskTableModel)) {
      return;
    }

    if(MessageDialog.confirm(Ide.getMainWindow(),
                             RunManagerLrb.get("WORKFLOW_SCHEDULE_WILL_BE_CANCELED"),
                             RunManagerLrb.get("WORKFLOW_SCHEDULE_CANCEL_WARNING_TITLE"),
                             null)) {
      WorkflowEditor e = null;
      List<Editor> es = null;
      String jobWfId = null;
      EditorManager em = EditorManager.getEditorManager();

      for(WorkflowJob job : jobs) {
        e = null;
        jobWfId = job.getWorkflowId().toString();
        es = em.getAllEditors();
        for(Editor current : es) {
          if(current instanceof WorkflowEditor) {
            WorkflowEditor current2 = (WorkflowEditor) current;
            if(current2.getWorkflowId().equals(jobWfId)) {
              current2.displayOverLayPanel(current.getViewWithoutDecoration(), BlockingComponent.Message.CANCELLING);
            }
          }
        }
      }

      try {
        RunManager.stopWorkflow(jobs, _connectionName);
      }catch (Exception e2) {
        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                            e2,
                                            RunManagerLrb.get("JOB_UI_CANCEL_FAIL"),
                                            RunManagerLrb.get("JOB_UI_CANCEL_FAIL_DESCR"),
                                            null);
      }

      for(WorkflowJob job : jobs) {
        e = null;
        jobWfId = job.getWorkflowId().toString();
        es = em.getAllEditors();
        for(Editor current : es) {
          if(current instanceof WorkflowEditor) {
            WorkflowEditor current2 = (WorkflowEditor) current;
            if(current2.getWorkflowId().equals(jobWfId)) {
              current2.setLockOwner(true);
            }
          }
        }
      }

    }
    else {
      MessageDialog.information(Ide.getMainWindow(),
                                RunManagerLrb.get("WORKFLOW_RUNNING_DESCR"),
                                RunManagerLrb.get("WORKFLOW_RUNNING"),
                                null);
    }
  }

  /**
   * Edits the schedule of one job. It loads a SchedulerModel for the job's project and workflow in
   * a blocking progress task, shows the schedule dialog, and on OK saves the edit through the
   * connection of the current connection folder in a second progress task.
   */
  private void editScheduleJob(WorkflowJob job) {
    if(job == null) {
      return;
    }

    try{
      Context context = Context.newIdeContext((ConnectionFolder) NodeFactory.find(
        (DMURLFormatHelper.getURL(getConnectionName()))));
      // The context wraps the connection folder node, and the save step reads its connection back
      // through context.getNode().
      SchedulerModel model = new SchedulerModel(context, job.getProjectId(), job.getWorkflowId(), null, null);
      final class Initialization extends ProgressRunnable {
        @Override
        protected Object doWork() throws Exception {
          model.loadSchedules();
          model.load();
          return null;
        }

        protected void finish(Object o) {
        }
      }
      Initialization loadModel = new Initialization();
      loadModel.setTitle(WorkflowEditorLrb.get("SCHEDULE_WORKFLOW"));
      loadModel.setMessage(WorkflowEditorLrb.get("SCHEDULE_LOAD_SCHEDULE_DESCR"));
      // start(true) blocks until doWork finishes, so the dialog below opens only on a model that
      // has been loaded.
      loadModel.setCancelable(false);
      try {
        // A load failure is logged and passed to the outer handler, so the dialog does not open.
        loadModel.start(true);
      } catch (ProgressException e) {
        theLogger.log(Level.SEVERE, e.getMessage(), e);
        throw e;
      }

      ScheduleWorkflowDialog dialog = new ScheduleWorkflowDialog(Ide.getMainWindow(), context, model, true);
      dialog.setVisible(true);

      if (dialog.isDialogOk()) {
        final class EditScheduleWorkflowProgressRunnable extends ProgressRunnable {
          @Override
          protected Object doWork() throws Exception {
            try {
              ConnectionFolder folder = (ConnectionFolder) context.getNode();
              model.editSchedule(folder.getConnection());
            } catch (Exception e) {
              // An ORA-24098 error from the save is reported as an invalid email server setting
              // and the task still returns normally. Any other error is logged and thrown again.
              if (e.getMessage() != null && e.getMessage().contains("ORA-24098")) {
                MessageDialog.error(Ide.getMainWindow(),
                        WorkflowEditorLrb.get("SCHEDULE_WORKFLOW_EMAIL_SERVER_INVALID"),
                        WorkflowEditorLrb.get("SCHEDULE_ERROR_TITLE"),
                        null);

              } else {
                theLogger.log(Level.SEVERE, e.getMessage(), e);
                throw e;
              }
            }
            return true;
          }
        }

        EditScheduleWorkflowProgressRunnable editSchedule = new EditScheduleWorkflowProgressRunnable();
        editSchedule.setTitle(WorkflowEditorLrb.get("SCHEDULE_WORKFLOW"));
        editSchedule.setMessage(WorkflowEditorLrb.get("SCHEDULE_CREATE_SCHEDULE_DESCR"));
        editSchedule.setCancelable(false);
        editSchedule.start(true);
      }
    } catch (Exception e) {
      ExceptionDialog.showExceptionDialog(
              Ide.getMainWindow(),
              e,
              "Unable to edit workflow schedule",
              "Unable to edit workflow schedule due to internal error");
    }
  }

  /**
   * With a selection, Stop is enabled only when every selected job is running, and both schedule
   * buttons only when every selected job is scheduled. The log button needs exactly one row. For
   * example, selecting two running jobs enables Stop and disables the log and schedule buttons.
   */
  private void updateButtonStates()
  {
    int selection = _jobsTable.getSelectedRowCount();
    if (selection >= 1)
    {
      TaskTableModel model = (TaskTableModel)_jobsTable.getModel();

      boolean active = model.isJobActive(_jobsTable.
                                         getSelectedRowsInModel());
      _btnCancel.setEnabled(active);
      
      boolean schedule = model.isJobScheduled(_jobsTable.
                                         getSelectedRowsInModel());
      _btnCancelSchedule.setEnabled(schedule);
      _btnEditSchedule.setEnabled(schedule);
        
      _btnLog.setEnabled( selection == 1);
    }
    else
    {
      enableSelectionSensitiveControls(false);
    }
  }

  /**
   * true clears the model and shows the loading text while a connection switch is in progress.
   * false puts _tableModel on the table, restores the empty-table text and sets up the renderer
   * and sorter.
   */
  private void showLoading(boolean set)
  {
    if (set)
    {
      enableSelectionSensitiveControls(false);
      _jobsTable.setNoEntryInstructionText(CommonLrb.get("LOADING"));

      _tableModel.clearJobs();
    }
    else
      {
        _jobsTable.setModel(_tableModel);
        _jobsTable.setNoEntryInstructionText(RunManagerLrb.get(
          "NO_JOBS_MSG"));
        setupTable(false);
      }
  }

 
  /**
   * Puts the status renderer on column 2 (JOB) and, when there is no sorter or force is true,
   * sorts by column 3 (TIME), newest first. A sorter whose only key is column 3, in either
   * direction, is kept as it is. For example, a table the user sorted by name goes back to
   * newest-first on force.
   */
  private void setupTable(boolean force)
  {
    if (_jobsTable.getColumnModel().getColumnCount() < 2)
      return;

    _jobsTable.getColumnModel().getColumn(2).setCellRenderer(
                                       new StatusCellRenderer());
    
    RowSorter sorter = _jobsTable.getRowSorter();
    
    if (sorter == null || force) {
      boolean needResort = true;
      if (sorter != null) {
        List<? extends RowSorter.SortKey> keys = sorter.getSortKeys();
        if (keys.size() == 1 && keys.get(0).getColumn() == 3) {
          needResort = false;
        }
      }
      
      if (needResort) {
        sorter = new TableRowSorter<TaskTableModel>(_tableModel);
        List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
        sortKeys.add(new RowSorter.SortKey(3, SortOrder.DESCENDING));
        sorter.setSortKeys(sortKeys);
        ((TableRowSorter)sorter).setSortsOnUpdates(true);
        _jobsTable.setRowSorter(sorter);
      }
    }
 
    // The time column is hidden once, so it orders the rows without being shown.
    if (_jobsTable.getHiddenColumns().length == 0) {
      int[] m = new int[] {3};
      _jobsTable.setHiddenColumns(m);
    }
  }

  /**
   * Sets every selection-dependent button together; the refresh button, the preferences button and
   * the combo are left unchanged.
   */
  private void enableSelectionSensitiveControls(boolean b)
  {
    _btnCancel.setEnabled(b);
    _btnCancelSchedule.setEnabled(b);
    _btnEditSchedule.setEnabled(b);
    _btnLog.setEnabled(b);
    
  }
  
  public Toolbar getToolbar()
  {
    return _toolbar;
  }
  
  /**
   * Static, so the worker bodies of every JobsPanel instance run one at a time.
   */
  private static Object syncForSwitchConnection = new Object();
  /**
   * Selects the given connection only when auto-switch is on and it differs from the current one;
   * the selection fires switchConnection. Nothing happens when the combo has no selection.
   */
  public void autoSwitchConnection(String connection) 
  {
    if (_autoSwitchConnection == false)
    /* not auto-switch*/
      return;

    String currConnName = (String)_connCombo.getSelectedItem();
    
    if (currConnName != null  && !currConnName.equals(connection)) {
      _connCombo.setSelectedItem(connection);
    }
  }
  
  /**
   * Holds one token per pending switchConnection call in arrival order; only the worker whose
   * token is last goes on to start monitoring.
   */
  private transient List<Object> commandQueue = new ArrayList<Object>();
  /**
   * Reads the combo, saves the choice as the default connection and queues a token. The worker
   * then, under the shared lock, removes the listener of the previous connection and, if it is
   * still the newest request, shows loading and adds the listener for _connectionName. For
   * example, picking A and then B quickly queues tA and tB. A's worker removes the old listener
   * but stops because tB is last, and B's worker removes A's listener and adds B's.
   */
  public void switchConnection()
  {
    _connectionLost = false;

    final RunManager runManager = (RunManager)AddinManager.getAddinManager().getAddin(RunManager.class);   

    final String oldConnectionName = _connectionName;
    _connectionName = (String)_connCombo.getSelectedItem();
    
    // A null selection means nothing to monitor, so the table is emptied and the combo and log
    // button are disabled.
    if (_connectionName == null)
    {
      _jobsTable.setNoEntryInstructionText(RunManagerLrb.get(
        "NOTHING_TO_MONITOR"));
      _tableModel.clearJobs();
      _connCombo.setEnabled(false);
      _btnLog.setEnabled(false);
      return;
    }

    _connCombo.setEnabled(true);
    RunnerPreferencesSettings.getInstance().setDefaultConnectionName(_connectionName);
    
    final Object queuePos = new Object();
    add(queuePos);
    new SwingWorker <Boolean, Object>() {
      public Boolean doInBackground() {
        synchronized (syncForSwitchConnection) {
          // Reads _connectionName at the moment the worker runs. Re-selecting the same connection
          // changes nothing while its listener is still registered.
          if (_connectionName.equals(oldConnectionName) && runManager.getListener(((TasksWindow)_dockableWindow), _connectionName) != null) 
            return Boolean.FALSE;

          runManager.removeListener(((TasksWindow)_dockableWindow), oldConnectionName);

          // The old listener is removed even when a newer request is pending, because that request
          // captured this connection as its previous one.
          if (isLastUIRequest(queuePos) == false) {
            return Boolean.FALSE;
          }
      
          try{
            SwingUtilities.invokeAndWait(new Runnable(){
                public void run() {
                  showLoading(true);
                }
              });
          }catch (Exception e) {
            theLogger.log(Level.SEVERE, e.getMessage(), e);
          }          
          runManager.addListener(((TasksWindow)_dockableWindow), _connectionName);
        }
        return Boolean.TRUE;
      }
      
      // done runs on the event thread whatever the worker returned, so the token always leaves the
      // queue.
      public void done(){
        remove(queuePos);
      }
    }.execute();
  }

  /**
   * True when the token is the last queued one; a token that is not in the list gives -1, which
   * matches only an empty list.
   */
  private boolean isLastUIRequest(Object o) {
    synchronized (commandQueue) {
      if (commandQueue.indexOf(o) == commandQueue.size() - 1)
        return Boolean.TRUE;
      else
        return Boolean.FALSE;
    }
  }
  
  private void remove(Object o) {
    synchronized (commandQueue) {
      commandQueue.remove(o);
    }
  }

  private void add(Object o) {
    synchronized (commandQueue) {
      commandQueue.add(o);
    }
  }
  
  public String getConnectionName() {
    return _connectionName;
  }

  /**
   * Adds the unqualified name in sorted position. The first name into an empty combo is also
   * selected, which starts monitoring it. Otherwise the name goes before the first entry that
   * compares greater; for example, beta added to [alpha, gamma] lands at index 1, and a name
   * greater than all is appended.
   */
  public void connectionAdded(ConnectionEvent connectionevent)
  {
    String name = DataMinerConnections.getUnqualifiedName(connectionevent.getConnectionName());
    
    DefaultComboBoxModel comboBoxModel =(DefaultComboBoxModel)_connCombo.getModel();
    if (comboBoxModel.getSize() == 0) {
      comboBoxModel.insertElementAt(name, 0);

      _connCombo.setEnabled(true);
      _btnLog.setEnabled(true);
      
      _connCombo.setSelectedIndex(0);
      return;
    }

    for (int i = 0; i < comboBoxModel.getSize(); i++) {
        String elem = (String) comboBoxModel.getElementAt(i);
        if (elem.compareTo(name) > 0)
        {
              comboBoxModel.insertElementAt(name, i);

              return;
        }
      }
      comboBoxModel.addElement(name);
  }

  /**
   * Removes the first entry that matches the unqualified name. When that leaves the combo empty,
   * the RunManager listener for that name is removed as well.
   */
  public void connectionRemoved(ConnectionEvent connectionevent)
  {
    String name = DataMinerConnections.getUnqualifiedName(connectionevent.getConnectionName());
    DefaultComboBoxModel comboBoxModel =(DefaultComboBoxModel)_connCombo.getModel();

    for (int i = 0; i < comboBoxModel.getSize(); i++) {
      String elem = (String) comboBoxModel.getElementAt(i);
      if (elem.equals(name)) {
        comboBoxModel.removeElementAt(i);
        if (comboBoxModel.getSize() == 0) {
          RunManager rm = (RunManager)AddinManager.getAddinManager().getAddin(RunManager.class);
          rm.removeListener(((TasksWindow)_dockableWindow), name);
        }
       break;
      }
    }
  }

  /**
   * Replaces the old unqualified name with the new one at the same position. If that entry was
   * selected, it is selected again and monitoring restarts on the new name. The selected index is
   * read before the removal because removing an entry changes the selection.
   */
  public void connectionModified(ConnectionEvent connectionevent)
  {
    String old = DataMinerConnections.getUnqualifiedName(connectionevent.getOldName());
    DefaultComboBoxModel comboBoxModel =(DefaultComboBoxModel)_connCombo.getModel();
    String elem;
    int index;
    
    for (int i = 0; i < comboBoxModel.getSize(); i++) {
      elem = (String) comboBoxModel.getElementAt(i);
      if (elem.equals(old)) {
        index = comboBoxModel.getIndexOf(elem);
        int currSelectedIndex = _connCombo.getSelectedIndex();
        comboBoxModel.removeElementAt(i);
        comboBoxModel.insertElementAt(DataMinerConnections.getUnqualifiedName(connectionevent.getConnectionName()), index);
        if (currSelectedIndex == index) {
          _connCombo.setSelectedIndex(index);
          switchConnection(); 
        }
        break;
      }
    }
  }

  public void connectionRenamed(ConnectionEvent connectionEvent)
  {
  }

  public void connectionOpened(ConnectionEvent connectionEvent)
  {
  }
  
  public void connectionClosed(final ConnectionEvent connectionevent)
  {

  }
  
  void clearTasks() {
    _tableModel.clearJobs();
  }
  
  /**
   * Resets the rows and shows the refresh button only when done is false, then installs the model
   * and sorter through showLoading(false).
   */
  protected void jobsListenerInitialized(Boolean done)
  {
    _tableModel.clearJobs();
    _btnRefresh.setVisible(!done);
    
    showLoading(false);
  }

  /**
   * Puts the status renderer back on column 2 before the first row of an empty list is added, then
   * appends the job and recomputes the buttons.
   */
  protected void addJobItem(RunManagerEvent e)
  {
    if (_tableModel.getDataList().size() == 0 &&
         (_jobsTable.getModel() instanceof TaskTableModel)) 
    {
      _jobsTable.getColumnModel().getColumn(2).setCellRenderer(new StatusCellRenderer());
    }
    _tableModel.addJobItem(e);
    updateButtonStates();
  }

  protected void removeJobItem(RunManagerEvent e)
  {
    _tableModel.removeJobItem(e);
    updateButtonStates();
  }

  /**
   * The selection is saved as model indexes before the change and restored afterwards, so it stays
   * on the same jobs even if the update resorts the table.
   */
  protected void changeJobItem(RunManagerEvent e)
  {
    final int[] selected = _jobsTable.getSelectedRowsInModel();
    _tableModel.changeJobItem(e);
    setupTable(false);
    _jobsTable.setSelectedRowsInModel(selected);
    updateButtonStates();
  }

  /**
   * Uses the same steps as changeJobItem: the job's final state replaces its row and the selection
   * is restored afterwards.
   */
  protected void finishJobItem(RunManagerEvent e)
  {
    final int[] selected = _jobsTable.getSelectedRowsInModel();
    _tableModel.changeJobItem(e);
    setupTable(false);
    _jobsTable.setSelectedRowsInModel(selected);
    updateButtonStates();
  }

  /**
   * Marks the connection lost and repaints the combo so the renderer shows the error icon. The
   * tooltip shows the exception's own message when the connection cannot be monitored, and a
   * generic failure text otherwise.
   */
  public void connectionLost(RunManagerEvent e)
  {
    _connectionLost = true;
    _connCombo.repaint();
    
    if (e.getExceptionInfo() instanceof RunManager.UnmonitorableConnectionException)
    {
      RunManager.UnmonitorableConnectionException not = (RunManager.UnmonitorableConnectionException)e.getExceptionInfo();
      _connCombo.setToolTipText(not.getMessage());
    }
    else
      {
       _connCombo.setToolTipText(
         RunManagerLrb.get("CONNECTION_FAILED"));
    }
    _jobsTable.setNoEntryInstructionText(RunManagerLrb.get(
      "NOT_MONITORED"));
  }

  /**
   * Clears the lost flag, repaints the combo with the normal icon and restores the connected
   * tooltip and the empty-table text.
   */
  public void connectionReestablished(RunManagerEvent e)
  {
    _connectionLost = false;
    _connCombo.repaint();
    
    _connCombo.setToolTipText(
      RunManagerLrb.get("CONNECTION_CONNECTED"));
    _jobsTable.setNoEntryInstructionText(RunManagerLrb.get(
      "NO_JOBS_MSG"));
  }

  public void saveSettings()
  {
  }

  /**
   * Keeps the jobs in arrival order and a map from each job to the connection name of the event
   * that delivered it. Rows are matched to incoming events by workflow id.
   */
  private static class TaskTableModel extends SimpleBaseTableModel
  {
    private transient List<WorkflowJob> _data;
    
    /**
     * Keyed by the WorkflowJob objects themselves, so lookups depend on WorkflowJob equality.
     */
    private transient Map<WorkflowJob, String> _connNames;
    
    /**
     * Column indexes; TIME also serves as the sort key and the hidden column in setupTable.
     */
    public static final int
      NAME = 0, PROJECT = 1, JOB = 2, TIME = 3, COLUMN_COUNT = 4;

    private String[] columnNames = { RunManagerLrb.get("RUN_COL_WF"), 
                                     RunManagerLrb.get("RUN_COL_PROJ"), 
                                     RunManagerLrb.get("RUN_COL_STATUS"),
                                     RunManagerLrb.get("RUN_COL_TIME")};

    public TaskTableModel(List<WorkflowJob> data)
    {
      this._data = data;
      this._connNames = new HashMap<WorkflowJob, String>();
    }

    public String getColumnName(int columnIndex)
    {
      return columnNames[columnIndex];
    }

    public int getRowCount()
    {
      return _data != null ? _data.size() : 0;
    }

    public int getColumnCount()
    {
      return columnNames.length;
    }

    /**
     * Appends the job, records its connection and reports the insert at the row the job occupies.
     */
    public void addJobItem(final RunManagerEvent e)
    {
      WorkflowJob j = e.getJob();      
      _data.add(j);
      _connNames.put(j, e.getSource().getConnectionName());
      final int id = _data.indexOf(j);
      
      fireTableRowsInserted(id, id);
    }

    /**
     * Finds the row by workflow id, not by object identity; an unknown id leaves the model
     * unchanged.
     */
    public void removeJobItem(final RunManagerEvent e)
    {
      WorkflowJob job = findJob(e.getJob().getWorkflowId());
      final int id = _data.indexOf(job);
      if (id != -1)
      {
        _data.remove(id);
        _connNames.remove(job);
        
        fireTableRowsDeleted(id, id);
      }
    }

    /**
     * Replaces the row holding the same workflow id with the event's new job object; an id not
     * already in the list is ignored and not added.
     */
    public void changeJobItem(final RunManagerEvent e)
    {
      WorkflowJob j = e.getJob();
      WorkflowJob j2 = findJob(j.getWorkflowId());
      final int id = _data.indexOf(j2);
      if (id != -1)
      {
        _data.set(id, j);
        _connNames.put(j, e.getSource().getConnectionName());
        fireTableRowsUpdated(id, id);
      }
    }

    /**
     * Returns the first job whose workflow id is equal, or null. BigDecimal.equals also compares
     * scale, so 5 and 5.0 do not match.
     */
    private WorkflowJob findJob(BigDecimal jobId) {
      WorkflowJob wf = null;
      for (WorkflowJob job : _data) {
        if (jobId.equals(job.getWorkflowId())) {
          wf = job;
          break;
        }
      }
      
      return wf;
    }
      
    public void clearJobs()
    {
      _data.clear();
      _connNames.clear();
      
      fireTableDataChanged();
    }

    public String getJobConnectionName(WorkflowJob job) {
      return _connNames.get(job);
    }
      
    /**
     * TIME reports Timestamp so the sorter compares times as Comparable values rather than as
     * text; JOB reports WorkflowJob so the status renderer gets the whole job.
     */
    public Class getColumnClass(int columnIndex)
    {
      if (columnIndex == JOB)
        return WorkflowJob.class;
      else if (columnIndex == TIME)
        return Timestamp.class;

      return String.class;
    }

    /**
     * The JOB column returns the job itself, from which StatusCellRenderer reads state and
     * progress.
     */
    public Object getValueAt(int row, int column)
    {
      assert row >= 0 && row < getRowCount(): 
        "row out of bounds!";
      assert column >= 0 && column < getColumnCount():
        "column out of bounds";

      final WorkflowJob job = _data.get(row);
      Object val = null;

      switch (column)
      {
        case NAME:
          val = job.getWorkflowName();
        break;
        case PROJECT:
          val = job.getProjectName();
        break;
        case JOB:
          val = job;
        break;
        case TIME:
          val = job.getStartTime();
        break;
      default:
        assert false: "Out of bounds column";
      }

      return val;
    }

    /**
     * True only for a non-empty row list in which every job is running; the loop stops at the
     * first job that is not. For example, rows [0, 2] give false if row 2 is not running.
     * Exceptions are swallowed.
     */
    public boolean isJobActive(int[] rows)
    {
      boolean active = true;
      final WorkflowJob job = null;
      if (rows.length == 0)
        return false;
      try {
        for (int i = 0; i < rows.length; i ++)
          if (!_data.get(rows[i]).isRunning()) {
            active = false;
            break;
          }
      } catch (Exception e) {
      }
      return active;
    }

    /**
     * Same rule as isJobActive, applied to the scheduled state.
     */
    public boolean isJobScheduled(int[] rows) {
      boolean scheduled = true;
      final WorkflowJob job = null;
      if (rows.length == 0)
        return false;

      try {
        for (int i = 0; i < rows.length; i ++)
          if (!_data.get(rows[i]).isScheduled()) {
            scheduled = false;
            break;
          }
      } catch (Exception e) {
      }

      return scheduled;
    }

    /**
     * Maps the given model rows to jobs; an exception stops the loop and returns the jobs
     * collected so far.
     */
    public List<WorkflowJob> getSelectedJobs(int[] rows)
    {
      final List<WorkflowJob> jobs = new ArrayList<WorkflowJob>();

      if (rows.length == 0)
        return jobs;

      try{
        for (int i = 0; i < rows.length; i ++)
          jobs.add(_data.get(rows[i]));
      } catch (Exception e) {
        
      }
      return jobs;
    }

    /**
     * Returns the live list, whose indexes are the model row indexes used throughout the panel.
     */
    public List<WorkflowJob> getDataList() {
      return _data;
    }
    
  }

  /**
   * Renders the JOB column with one of two reused components: a status label, or a progress bar
   * for running jobs.
   */
  private static class StatusCellRenderer extends Component
                                          implements TableCellRenderer
  {
    private JLabel _statusLabel;
    private JProgressBar   _progress;

    public StatusCellRenderer()
    {
      super();
      _statusLabel = new JLabel();
      _progress    = new JProgressBar();

      _statusLabel.setOpaque(true);
      _progress.setOpaque(true);

      _statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
    }

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column)
    {
      JComponent comp;
      assert value != null;

      WorkflowJob data = (WorkflowJob)value;
      
       comp = getComponent(data);

      // Only the label takes the table's selection colours; the progress bar keeps its own.
      if (comp instanceof JLabel)
        if (isSelected)
      {
        comp.setBackground(table.getSelectionBackground());
        comp.setForeground(table.getSelectionForeground());
      }
      else
      {
        comp.setBackground(table.getBackground());
        comp.setForeground(table.getForeground());
      }

      comp.setOpaque(true);
      return comp;
    }

    /**
     * Picks the component from the job's state string. INACTIVE shows the error icon when any step
     * failed and the check icon otherwise. RUNNING shows a 0 to 100 bar at the job's progress, so
     * 40 fills 40 percent. Any unlisted state shows the unexpected-status text. Every label branch
     * sets both icon and text, so nothing is left over from the previous cell.
     */
    private JComponent getComponent(WorkflowJob data)
    {
      final String state = data.getState();
      JComponent erg = null;

      /* Success or Failure */
      if (state.equals("INACTIVE")) 
      {
        if (data.getHasFailedSteps()) 
        {
          _statusLabel.setIcon(   OracleIcons.getIcon("error.png"));
          _statusLabel.setText("");
          erg = _statusLabel;
        }
        else 
        {
          _statusLabel.setIcon(   OracleIcons.getIcon("check.png"));
          _statusLabel.setText("");
          erg = _statusLabel;
        }
      }
      else if (state.equals("SUCCEEDED")) 
        {
          _statusLabel.setIcon(   OracleIcons.getIcon("check.png"));
          _statusLabel.setText("");
          erg = _statusLabel;
        }
        else if (state.equals("QUEUED")) 
          {
            _statusLabel.setIcon(null);
           _statusLabel.setText(RunManagerLrb.get("STATUS_INITIALIZING"));

           erg = _statusLabel;
         }
        else if (state.equals("STOPPING")) 
          {
            _statusLabel.setIcon(null);
            _statusLabel.setText(RunManagerLrb.get("STATUS_STOPPING"));

            erg = _statusLabel;
          }
        else if (state.equals("RUNNING")) 
          {
            _progress.setMaximum(100);
            _progress.setMinimum(0);
            
            _progress.setValue(data.getProgress());
            erg = _progress;
        }
        else if (state.equals("FAILED")) 
          {
            _statusLabel.setIcon(   OracleIcons.getIcon("error.png"));
            _statusLabel.setText("");

            erg = _statusLabel;
          }
        else if (state.equals("STOPPED")) 
          {
            _statusLabel.setText(RunManagerLrb.get("STATUS_CANCELLED"));
            _statusLabel.setIcon(null);
            erg = _statusLabel;
          }
        else if (state.equals("SCHEDULED")) 
          {
            _statusLabel.setText(RunManagerLrb.get("STATUS_SCHEDULED"));
            _statusLabel.setIcon(
              OracleIcons.getIcon("debugger/waitingthread.png"));
            erg = _statusLabel;
          }
        
      else  {

          _statusLabel.setText(RunManagerLrb.get("STATUS_UNEXPECTED"));
          _statusLabel.setIcon(null);
          erg = _statusLabel;
      }

      return erg;
    }
  }
}
