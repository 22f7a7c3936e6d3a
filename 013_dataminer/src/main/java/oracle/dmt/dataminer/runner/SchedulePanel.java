/*
 * Lists the scheduled workflow jobs of one database connection, chosen in a combo box, and lets
 * the user cancel or edit a schedule, open a job's event log, or open its workflow in an editor. A
 * combo selection change calls switchConnection, which loads jobs on a SwingWorker thread; a
 * static lock and a queue of request tokens mean that only the newest pending request reloads the
 * table. The loaded jobs go into ScheduleTableModel, and the table's selection then sets which
 * buttons are enabled and what the right-click popup offers. ConnectionListener callbacks keep the
 * combo's alphabetical list of connection names in step with the IDE, and a preferences listener
 * updates the auto-select flag and the maximum job age.
 */
package oracle.dmt.dataminer.runner;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import oracle.dbtools.raptor.connections.ConnectionEvent;
import oracle.dbtools.raptor.connections.ConnectionListener;
import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.DataminerGUIPanel;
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
import oracle.jdeveloper.db.ConnectionException;

/**
 * Registered with Connections in initUI, so the connection combo receives added, removed and
 * modified connection events for as long as the panel exists.
 */
public final class SchedulePanel extends JPanel implements DataminerGUIPanel, ConnectionListener {
    private static final Logger theLogger = Logger.getLogger(SchedulePanel.class.getName());

    /**
     * Owning window, cast to TasksWindow in connectionRemoved when the last connection goes away,
     * so it can be unregistered from RunManager.
     */
    protected DockableWindow _dockableWindow;
    /**
     * Mirrors the autoSelectConnection preference: read once in the constructor, then updated by
     * the structure-change listener in initUI, and checked by autoSwitchConnection.
     */
    private boolean _autoSwitchConnection;
    /**
     * Set by setConnectionFailed and cleared at the start of every switchConnection call;
     * ConnectionItemRenderer reads it to choose the icon for the selected connection.
     */
    private boolean _connectionLost;

    // UI
    private DataMinerTable _jobsTable;

    private JScrollPane _scrollPane;

    // Toolbar
    private Toolbar _toolbar;

    /**
     * Connection whose jobs are shown, or null when the combo is empty; the background load,
     * openWorkflow, editScheduleJob and cancelScheduleJob all read it.
     */
    private String _connectionName;

    // Table model
    private ScheduleTableModel _tableModel;

    // Toolbar button: CommandID
    private static int EVENTLOG_CMDID = Ide.findOrCreateCmdID("oracle.dataminer.openEventLog");

    /**
     * Each command id is found or created once, when the class loads; initUI turns it into an
     * IdeAction with IdeAction.get and builds a toolbar button from that action.
     */
    private static int TERMINATE_CMDID = Ide.findOrCreateCmdID("oracle.dataminer.doTerminate");

    private static int REFRESH_CMDID = Ide.findOrCreateCmdID("oracle.dataminer.runManagerRefresh");

    private static int CANCEL_SCHEDULE_CMDID = Ide.findOrCreateCmdID("oracle.dataminer.cancelSchedule");

    private static int EDIT_SCHEDULE_CMDID = Ide.findOrCreateCmdID("oracle.dataminer.editSchedule");

    // Toolbar button: JButton
    private JComboBox _connCombo;

    private ToolButton _btnLog;

    private ToolButton _btnCancel;

    private ToolButton _btnCancelSchedule;

    private ToolButton _btnEditSchedule;

    private ToolButton _btnRefresh;

    /**
     * initComponents must run first because initUI configures the table, scroll pane and toolbar
     * that it creates; the auto-select flag is read before initUI registers the listener that
     * keeps it current.
     */
    public SchedulePanel(DockableWindow window) {
        super();
        initComponents();

        _dockableWindow = window;
        _connectionLost = false;
        _autoSwitchConnection = RunnerPreferencesSettings.getInstance().getAutoSelectConnection();

        initRes();
        initUI();
    }

    /**
     * The toolbar sits along the top and the jobs table, inside a scroll pane, fills the center.
     */
    private void initComponents() {
        _toolbar = new Toolbar();
        _scrollPane = new JScrollPane();
        _jobsTable = new DataMinerTable();

        setLayout(new BorderLayout());
        _scrollPane.setViewportView(_jobsTable);
        this.add(_toolbar, BorderLayout.PAGE_START);
        this.add(_scrollPane, BorderLayout.CENTER);
    }

    @Override
    public void initRes() {

    }

    /**
     * Checks whether a workflow belongs to one of the selected rows.
     * @param workflowId id of the workflow to look for
     * @return true if one of the selected jobs has this workflow id
     */
    private boolean isInSelectedWorkflows(BigDecimal workflowId) {
        // Indexes from getSelectedRowsInModel go straight into the model's data list, so no
        // view-to-model conversion is needed here.
        for (int i : _jobsTable.getSelectedRowsInModel()) {
            WorkflowJob job = ((ScheduleTableModel) _jobsTable.getModel()).getDataList().get(i);
            if (job.getWorkflowId().equals(workflowId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void initUI() {
        // The model starts empty and is installed into the table only when showLoading(false) runs
        // after the first successful load.
        _tableModel = new ScheduleTableModel(new ArrayList<WorkflowJob>());

        List<String> connectionNames = new ArrayList<String>();

        List<String> connectionList = new ArrayList<String>();
        // If the lookup fails, the error dialog reports it and connectionNames stays an empty
        // list, so the else branch below leaves the combo and selection buttons disabled.
        try {
            connectionNames = Connections.getInstance().getConnections();
            Connections.getInstance().addListener(this);
            connectionList.addAll(connectionNames);
        } catch (Exception e1) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e1, RunManagerLrb.get("JOB_UI_INIT_FAIL"),
                                                RunManagerLrb.get("JOB_UI_INIT_FAIL_DESCR"),
                                                null);
        }

        // Must be sorted. Implicitly selection is based on sorted order
        String[] connArray = connectionList.toArray(new String[connectionList.size()]);
        // Sorted order matters twice: connectionAdded inserts new names by comparing against
        // neighbours, and setSelectedIndex(0) below picks the alphabetically first connection.
        Arrays.sort(connArray);

        DefaultComboBoxModel cbmodel = new DefaultComboBoxModel(connArray);

        IdeAction etlAct = IdeAction.get(EVENTLOG_CMDID);
        IdeAction termAct = IdeAction.get(TERMINATE_CMDID);
        IdeAction refreshAct = IdeAction.get(REFRESH_CMDID);
        IdeAction cancelScheduleAct = IdeAction.get(CANCEL_SCHEDULE_CMDID);
        IdeAction editScheduleAct = IdeAction.get(EDIT_SCHEDULE_CMDID);

        _btnCancel = new ToolButton(termAct);
        _btnLog = new ToolButton(etlAct);
        _btnRefresh = new ToolButton(refreshAct);
        _btnCancelSchedule = new ToolButton(cancelScheduleAct);
        _btnEditSchedule = new ToolButton(editScheduleAct);

        _btnLog.setIcon(OracleIcons.getIcon("log.png"));
        _btnLog.setToolTipText(RunManagerLrb.get("VIEW_LOG"));
        _btnRefresh.setIcon(OracleIcons.getIcon("refresh.png"));
        _btnRefresh.setToolTipText(RunManagerLrb.get("REFRESH_TIP"));
        _btnCancelSchedule.setIcon(OracleIcons.getIcon("terminate.png"));
        _btnCancelSchedule.setToolTipText(RunManagerLrb.get("CANCEL_SCHEDULE"));
        _btnEditSchedule.setIcon(OracleIcons.getIcon("edit.png"));
        _btnEditSchedule.setToolTipText(RunManagerLrb.get("EDIT_SCHEDULE"));


        _connCombo = new JComboBox();
        _connCombo.setRenderer(new ConnectionItemRenderer());
        _connCombo.setToolTipText(RunManagerLrb.get("CONNECTION_TOOLTIP"));
        _connCombo.setModel(cbmodel);
        // Every selection change, whether made by the user or by code in this class, arrives here;
        // switchConnection itself skips the reload when the name has not changed.
        _connCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                switchConnection();
            }
        });

        RunnerPreferencesSettings settings = RunnerPreferencesSettings.getInstance();
        // Reacts to preference edits made while the panel is open; changed properties other than
        // the two checked below are ignored.
        settings.addStructureChangeListener(new StructureChangeListener() {

            public void structureValuesChanged(StructureChangeEvent event) {
                ChangeInfo[] changed = event.getChangeDetails();
                for (int i = 0; i < changed.length; i++) {
                    ChangeInfo ci = changed[i];
                    if (ci.getPropertyName().equals("autoSelectConnection")) {
                        _autoSwitchConnection = ci.getNewValueAsBoolean();
                    } else if (ci.getPropertyName().equals("maxJobAge")) {
                        // The new age goes into RunManager first, then switchConnection() is
                        // called with forceRefresh false.
                        RunManager.setUserMaxJobAgePreference(ci.getNewValueAsInt());
                        switchConnection();
                    }
                }
            }
        });

        // With connections present, the saved default is selected if the combo holds it, otherwise
        // the first name. Either selection fires the action listener, and because the previous
        // name is null the worker sees a change and loads.
        if (connectionNames.size() != 0) {
            String name = settings.getDefaultConnectionName();
            if (name != null && cbmodel.getIndexOf(name) >= 0) {
                // A successful selection fires the action listener, which starts the first load.
                _connCombo.setSelectedItem(name);
            } else {
                _connectionName = null;
                _connCombo.setSelectedIndex(0);
            }

        } else {
            // With no connections, the combo and every selection button stay disabled until
            // connectionAdded re-enables the combo and log button for the first new connection.
            _connectionName = null;
            _connCombo.setEnabled(false);
            _btnLog.setEnabled(false);

            _btnCancel.setEnabled(false);
            _btnCancelSchedule.setEnabled(false);
            _btnEditSchedule.setEnabled(false);

        }

        // The toolbar buttons and the popup menu items further down run the same actions.
        _btnLog.addActionListener((e) -> openLog());

        _btnRefresh.addActionListener((e) -> refresh());

        // cancel workflow schedule of the selecte job
        _btnCancelSchedule.addActionListener((e) -> {
            // Only rows whose job isScheduled are passed on; if none qualify the list is empty and
            // cancelScheduleJob returns without asking the user anything.
            List<WorkflowJob> selection = new ArrayList<WorkflowJob>();
            for (int i : _jobsTable.getSelectedRowsInModel()) {
                WorkflowJob job = _tableModel.getDataList().get(i);
                if (job.isScheduled()) {
                    selection.add(job);
                }
            }
            cancelScheduleJob(selection);
        });

        // edit workflow schedule of the selecte job
        _btnEditSchedule.addActionListener((e) -> {
            // Editing acts on a single job: the first selected row in model order, even when
            // several rows are selected.
            int[] selection = _jobsTable.getSelectedRowsInModel();
            if (selection.length > 0) {
                WorkflowJob job = _tableModel.getDataList().get(selection[0]);
                editScheduleJob(job);
            }
        });

        _jobsTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        _jobsTable.setColumnSelectorAvailable(false);

        // Adjusting events are skipped, so a drag-selection recomputes the button states once,
        // when the user releases the mouse.
        _jobsTable.getSelectionModel().addListSelectionListener((e) -> {
            if (e.getValueIsAdjusting()) {
                return;
            }
            updateButtonStates();
        });

        // add popup menu to workflow list
        final JMenuItem goToItem = new JMenuItem(RunManagerLrb.get("OPEN_WORKFLOW"));
        // Popup items are created once here and reused; showPopup adds only those that suit the
        // current selection.
        goToItem.addActionListener((e) -> openWorkflow());

        final JMenuItem cancelScheduleItem = new JMenuItem(RunManagerLrb.get("CANCEL_SCHEDULE"));
        cancelScheduleItem.setIcon(OracleIcons.getIcon("terminate.png"));
        cancelScheduleItem.addActionListener((e) -> {
            List<WorkflowJob> selection = new ArrayList<WorkflowJob>();
            for (int i : _jobsTable.getSelectedRowsInModel()) {
                WorkflowJob job = _tableModel.getDataList().get(i);
                if (job.isScheduled()) {
                    selection.add(job);
                }
            }
            cancelScheduleJob(selection);
        });

        final JMenuItem editScheduleItem = new JMenuItem(RunManagerLrb.get("EDIT_SCHEDULE"));
        editScheduleItem.setIcon(OracleIcons.getIcon("edit.png"));
        editScheduleItem.addActionListener((e) -> {
            int[] selection = _jobsTable.getSelectedRowsInModel();
            if (selection.length > 0) {
                WorkflowJob job = _tableModel.getDataList().get(selection[0]);
                editScheduleJob(job);
            }
        });

        final JMenuItem openLogItem = new JMenuItem(RunManagerLrb.get("VIEW_LOG"));
        openLogItem.setIcon(OracleIcons.getIcon("log.png"));
        openLogItem.addActionListener((e) -> openLog());

        // This listener keeps the selection in step with mouse presses and opens the workflow on a
        // double click. The popup is handled by a separate listener below.
        _jobsTable.addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
            }

            @Override
            public void mousePressed(MouseEvent e) {
                int row = _jobsTable.rowAtPoint(e.getPoint());
                // no row at this point
                if (row < 0) {
                    return;
                }
                // viewIndex holds the model index returned by convertRowIndexToModel, and both the
                // data list lookup and setSelectedRowInModel use it.
                int viewIndex = _jobsTable.convertRowIndexToModel(row);
                BigDecimal workflowId =
                    ((ScheduleTableModel) _jobsTable.getModel()).getDataList().get(viewIndex).getWorkflowId();
                // The match is by workflow id rather than by row, so pressing on any row that
                // shares a workflow with the current selection leaves a multi-row selection intact
                // for the popup.
                if (!isInSelectedWorkflows(workflowId)) //click is on another workflow, select this
                {
                    _jobsTable.setSelectedRowInModel(viewIndex);
                }

                // The second press of a double click reports a click count of 2 and opens the
                // workflow of the first selected row.
                if (e.getClickCount() == 2) {
                    //double click to open the workflow
                    openWorkflow();
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
            }

            @Override
            public void mouseExited(MouseEvent e) {
            }

            @Override
            public void mouseEntered(MouseEvent e) {
            }
        });

        // Swing platforms differ in whether the popup trigger comes on press or release, so both
        // events are checked.
        _jobsTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                showPopup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                showPopup(e);
            }

            // Returns true as soon as any job in the list is scheduled; returns false for an empty
            // list.
            private boolean isOneJobScheduled(List<WorkflowJob> jobs) {
                for (WorkflowJob j : jobs) {
                    if (j.isScheduled()) {
                        return true;
                    }
                }
                return false;
            }

            private void showPopup(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    // A fresh popup is built on each trigger, so items added for an earlier
                    // selection never carry over.
                    ContextMenu cMenu = new ContextMenu();
                    JPopupMenu popup = (JPopupMenu) cMenu.getGUI(true);

                    List<WorkflowJob> jobs = getJobsSelection();

                    // Cancel is offered when at least one selected job is scheduled, and edit when
                    // that holds and exactly one job is selected. Open-workflow and view-log
                    // appear only for a single selection. With nothing selected the popup is shown
                    // with no items.
                    if (!jobs.isEmpty()) {
                        if (isOneJobScheduled(jobs)) {
                            popup.add(cancelScheduleItem);

                            if (jobs.size() == 1) {
                                popup.add(editScheduleItem);
                            }

                            popup.addSeparator();
                        }

                        //only support open log and workflow for one selection
                        if (jobs.size() == 1) {
                            popup.add(goToItem);
                            popup.add(openLogItem);
                        }
                    }
                    popup.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        });

        // Only the connection combo and the refresh button are placed on the toolbar.
        _toolbar.add(_connCombo);
        _toolbar.add(_btnRefresh);
        _toolbar.forcePrimaryViewToolbar(true);

        // With no rows selected yet, this disables every selection-sensitive button.
        updateButtonStates();
    }

    /**
     * Draws each connection name as a label. index is -1 for the combo's own display area, and
     * only that area gets an icon: an error icon after a failed load, otherwise a connection icon.
     */
    class ConnectionItemRenderer extends JLabel implements ListCellRenderer {
        public ConnectionItemRenderer() {
            setOpaque(true);
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                      boolean cellHasFocus) {
            setText((String) value);
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            // The same label instance renders every row, so the icon from a previous call must be
            // cleared first.
            setIcon(null);
            if (index == -1) { // display property for current selected item
                if (_connectionLost) {
                    setIcon(OracleIcons.getIcon("error.png"));
                } else {
                    setIcon(OracleIcons.getIcon("dbconn.png"));
                }
            }
            return this;
        }
    }

    /**
     * forceRefresh makes the worker reload even when the selected connection has not changed.
     */
    private void refresh() {
        try {
            switchConnection(true);
        } catch (Exception ex) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex);
        }
    }

    /**
     * Uses the first selected row only. The connection name comes from the map the model filled
     * when the job was loaded, not from the current combo value.
     */
    protected void openLog() {
        WorkflowJob j = null;
        int[] selection = _jobsTable.getSelectedRowsInModel();

        // Get selected job
        if (selection.length > 0) {
            j = _tableModel.getDataList().get(selection[0]);
        }

        if (j == null) {
            return;
        }

        String connection = _tableModel.getJobConnectionName(j);

        // Build job info based on job
        EventLog.EntryInfo info;
        // The entry info carries the job and its ids; the job id field is filled with the workflow
        // id.
        info = new EventLog.EntryInfo(null);

        if (j != null) {
            info.setJob(j);
            info.setJobId(j.getWorkflowId());
            info.setProjectId(j.getProjectId());
            info.setWorkflowId(j.getWorkflowId());
            info.setProjectName(j.getProjectName());
            info.setWorkflowName(j.getWorkflowName());
        }

        // Create a panel for the event log
        EventLogPanel tab;
        // The project and workflow ids are read back from the job just stored in the info, and the
        // panel is shown through DialogHelper relative to this panel.
        tab = new EventLogPanel(connection, info.getJob().getProjectId(), info.getJob().getWorkflowId(), info, false);
        DialogHelper helper = new DialogHelper(tab);
        helper.showAsDialog(this);
    }

    /**
     * Builds a navigator URL from the current connection, project and workflow names joined with
     * "/", for example "conn1/Sales/Churn", finds or creates its WorkflowNode, and then runs
     * ExpandTask under a cancelable progress bar.
     */
    protected void openWorkflow() {
        WorkflowJob j = null;
        int[] selection = _jobsTable.getSelectedRowsInModel();

        // Get selected job
        if (selection.length > 0) {
            j = _tableModel.getDataList().get(selection[0]);
        }

        if (j == null) {
            return;
        }

        URL url = DMURLFormatHelper.getURL(getConnectionName() + "/" + j.getProjectName() + "/" + j.getWorkflowName());

        var nManager =
            ((NavigatorAddin) AddinManager.getAddinManager().getAddin(NavigatorAddin.class)).getNavigatorManager();
        final TreeExplorer explorer = nManager.getNavigatorWindow().getTreeExplorer();

        try {
            final WorkflowNode tempNode = (WorkflowNode) NodeFactory.findOrCreate(url);

            // to expand the tree path to it
            class ExpandTask implements Runnable {

                private final WorkflowNode wfNode = tempNode;

                private TNode targetNode = null;

                ProgressBar progressBar;

                public ExpandTask() {
                }

                public void run() {
                    progressBar.updateProgress(RunManagerLrb.get("OPEN_LOCATING"), "");

                    ConnectionFolder src =
                        (ConnectionFolder) NodeFactory.find(DMURLFormatHelper.getURL(getConnectionName()));
                    TNode treeNodeBreadthFirst = explorer.searchTNodeBreadthFirst(src, explorer.getRoot());

                    targetNode = BaseDeferredFilter.findTreeNode(wfNode, treeNodeBreadthFirst);

                    // If no tree node matches, an error is shown and the progress bar is marked
                    // done before returning.
                    if (targetNode == null) {
                        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), new Exception(),
                                                            RunManagerLrb.get("OPEN_ERROR"));
                        progressBar.setDoneStatus();
                        return;
                    }

                    try {
                        // invokeAndWait runs the editor opening on the event thread. The cancel
                        // flag is checked just before opening, so a cancel during the search stops
                        // the editor from opening.
                        javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.updateProgress(RunManagerLrb.get("OPEN_OPENING"), "");
                                if (progressBar.hasUserCancelled()) {
                                    return;
                                }
                                // to open it
                                EditorManager.getEditorManager().openDefaultEditorInFrame(Context.newIdeContext(wfNode));

                            }
                        });
                    } catch (Exception ex) {
                        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex, RunManagerLrb.get("OPEN_ERROR"));
                    }
                    // set done for progress bar
                    progressBar.setDoneStatus();
                }

                public void setProgressBar(ProgressBar progressBar) {
                    this.progressBar = progressBar;
                }
            }

            // open and select workflow
            final ExpandTask task = new ExpandTask();
            // The task must receive the progress bar before start, because run() calls
            // updateProgress on it straight away.
            ProgressBar pBar = new ProgressBar(Ide.getMainWindow(), RunManagerLrb.get("OPEN_OPEN"), task, false);
            pBar.setCancelable(true);
            task.setProgressBar(pBar);
            pBar.start(RunManagerLrb.get("OPEN_LOCATING"), "");

        } catch (Exception e) {
            // Reports failures from the URL lookup, the node cast or the progress bar setup.
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, "Unable to open workflow",
                                                "Unable to open workflow due to internal error");
        }

    }


    /**
     * Returns the selected jobs in model order, or an empty list while the table still has a model
     * other than ScheduleTableModel, for example before the first load installs _tableModel.
     */
    private List<WorkflowJob> getJobsSelection() {
        if (!(_jobsTable.getModel() instanceof ScheduleTableModel)) {
            return Collections.emptyList();
        }

        ScheduleTableModel model = (ScheduleTableModel) _jobsTable.getModel();
        List<WorkflowJob> list = new ArrayList<WorkflowJob>();
        Arrays.stream(_jobsTable.getSelectedRowsInModel()).forEach((int i) -> {
            WorkflowJob job = model.getDataList().get(i);
            list.add(job);
        });
        return list;
    }

    /**
     * Asks for confirmation, puts a cancelling overlay over any open editor for each job's
     * workflow, and asks RunManager to stop the jobs with a callback that refreshes this panel and
     * those editors. Finally it sets lock ownership on the same editors.
     */
    private void cancelScheduleJob(final List<WorkflowJob> jobs) {
        final EditorManager editorManager;

        if (jobs.isEmpty()) {
            return;
        }

        if (!(_jobsTable.getModel() instanceof ScheduleTableModel)) {
            return;
        }

        // If the user declines, an information message is shown and nothing is changed.
        if (MessageDialog.confirm(Ide.getMainWindow(), RunManagerLrb.get("WORKFLOW_SCHEDULE_WILL_BE_CANCELED"),
                                  RunManagerLrb.get("WORKFLOW_SCHEDULE_CANCEL_WARNING_TITLE"), null) == false) {
            // show warning message
            MessageDialog.information(Ide.getMainWindow(), RunManagerLrb.get("WORKFLOW_RUNNING_DESCR"),
                                      RunManagerLrb.get("WORKFLOW_RUNNING"), null);
            return;
        }

        WorkflowEditor workflowEditor = null;
        editorManager = EditorManager.getEditorManager();
        for (WorkflowJob job : jobs) {
            workflowEditor = null;
            // Editors are matched by the string form of the BigDecimal id, so a workflow id of 101
            // is compared as "101".
            String workflowId = job.getWorkflowId().toString();
            for (Editor editor : editorManager.getAllEditors()) {
                if (editor instanceof WorkflowEditor) {
                    workflowEditor = (WorkflowEditor) editor;
                    if (workflowEditor.getWorkflowId().equals(workflowId)) {
                        workflowEditor.displayOverLayPanel(editor.getViewWithoutDecoration(),
                                                           BlockingComponent.Message.CANCELLING);
                    }
                }
            }
        }

        try {
            // The callback refreshes this panel and then refreshes each editor whose workflow was
            // in the list; RunManager decides when it runs.
            RunManager.stopWorkflow(jobs, _connectionName, new Runnable() {
                public void run() {
                    refresh();
                    //refresh workflow editor
                    WorkflowEditor workflowEditor = null;

                    for (WorkflowJob job : jobs) {
                        workflowEditor = null;
                        String workflowId = job.getWorkflowId().toString();
                        for (Editor editor : editorManager.getAllEditors()) {
                            if (editor instanceof WorkflowEditor) {
                                workflowEditor = (WorkflowEditor) editor;
                                if (workflowEditor.getWorkflowId().equals(workflowId)) {
                                    workflowEditor.refresh(true);
                                }
                            }
                        }

                    }
                }
            });

        } catch (Exception e) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, RunManagerLrb.get("JOB_UI_CANCEL_FAIL"),
                                                RunManagerLrb.get("JOB_UI_CANCEL_FAIL_DESCR"), null);
        }
        // This loop runs right after stopWorkflow returns or its exception is reported,
        // independently of when the callback runs.
        for (WorkflowJob job : jobs) {
            workflowEditor = null;
            String workflowId = job.getWorkflowId().toString();
            for (Editor editor : editorManager.getAllEditors()) {
                if (editor instanceof WorkflowEditor) {
                    workflowEditor = (WorkflowEditor) editor;
                    if (workflowEditor.getWorkflowId().equals(workflowId)) {
                        workflowEditor.setLockOwner(true);
                    }
                }
            }
        }

    }

    /**
     * Loads the schedule model synchronously under a progress dialog, shows the schedule dialog,
     * and on OK saves the edited schedule under a second progress dialog. A failed load is logged
     * and reported, and the dialog is not shown.
     */
    private void editScheduleJob(WorkflowJob job) {
        // A null job does nothing, which lets callers pass whatever the selection produced.
        if (job == null) {
            return;
        }
        try {
            // The context wraps the current connection's folder node; the save step later reads
            // that node back with context.getNode to get a connection.
            final Context context =
                Context.newIdeContext((ConnectionFolder) NodeFactory.find(DMURLFormatHelper.getURL(getConnectionName())));

            final SchedulerModel model =
                new SchedulerModel(context, job.getProjectId(), job.getWorkflowId(), null, null);

            // Both schedule lists and model data are loaded before the dialog is built.
            // start(true) runs the work and waits for it, so the dialog never sees a partly loaded
            // model.
            final class Initialization extends ProgressRunnable {
                protected Object doWork() throws Exception {
                    model.loadSchedules();
                    model.load();
                    return null;
                }

                protected void finish(Object aObject) {

                }

            }
            Initialization init = new Initialization();

            init.setTitle(WorkflowEditorLrb.get("SCHEDULE_WORKFLOW"));
            init.setMessage(WorkflowEditorLrb.get("SCHEDULE_LOAD_SCHEDULE_DESCR"));
            init.setCancelable(false);
            try {
                // A load failure is logged and rethrown, so the outer catch reports it and the
                // dialog is not opened.
                init.start(true);
            } catch (ProgressException e) {
                theLogger.log(Level.SEVERE, e.getMessage(), e);
                throw e;
            }

            final ScheduleWorkflowDialog edit =
                new ScheduleWorkflowDialog(Ide.getMainWindow(), context, model, true);
            edit.setVisible(true);

            // The save runs only when the user confirmed the dialog; closing it any other way
            // leaves the schedule unchanged.
            if (edit.isDialogOk()) {
                //start editing in a progress bar
                final class EditScheduleWorkflowProgressRunnable extends ProgressRunnable {
                    @Override
                    protected Object doWork() throws Exception {
                        try {
                            ConnectionFolder src = (ConnectionFolder) context.getNode();
                            model.editSchedule(src.getConnection());

                        } catch (Exception ex) {
                            // An exception whose message contains that error code is shown as the
                            // email-server error and is not rethrown, so the refresh below still
                            // runs. Any other exception, including one with a null message, is
                            // logged and rethrown.
                            if (ex.getMessage() == null || !ex.getMessage().contains("ORA-24098")) {
                                SchedulePanel.theLogger.log(Level.SEVERE, ex.getMessage(), ex);
                                throw ex;
                            } else {
                                MessageDialog.error(Ide.getMainWindow(),
                                                    WorkflowEditorLrb.get("SCHEDULE_WORKFLOW_EMAIL_SERVER_INVALID"),
                                                    WorkflowEditorLrb.get("SCHEDULE_ERROR_TITLE"),
                                                    null);
                            }
                        }
                        // The refresh starts a new background load of the current connection after
                        // the schedule has been saved.
                        SchedulePanel.this.refresh();
                        return true;
                    }
                }

                EditScheduleWorkflowProgressRunnable runner = new EditScheduleWorkflowProgressRunnable();
                runner.setTitle(WorkflowEditorLrb.get("SCHEDULE_WORKFLOW"));
                runner.setMessage(WorkflowEditorLrb.get("SCHEDULE_CREATE_SCHEDULE_DESCR"));
                runner.setCancelable(false);
                runner.start(true);

            }
        } catch (Exception e) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, "Unable to edit workflow schedule",
                                                "Unable to edit workflow schedule due to internal error");
        }
    }

    /**
     * Terminate is enabled only when every selected job is running, and cancel or edit schedule
     * only when every selected job is scheduled. The log button needs exactly one selected row,
     * and no selection disables all four.
     */
    private void updateButtonStates() {
        int selectedRows = _jobsTable.getSelectedRowCount();
        if (selectedRows >= 1) {
            ScheduleTableModel model = (ScheduleTableModel) _jobsTable.getModel();

            boolean active = model.isJobActive(_jobsTable.getSelectedRowsInModel());
            _btnCancel.setEnabled(active);

            boolean scheduled = model.isJobScheduled(_jobsTable.getSelectedRowsInModel());
            _btnCancelSchedule.setEnabled(scheduled);
            _btnEditSchedule.setEnabled(scheduled);

            //only support open log for one selection
            _btnLog.setEnabled(selectedRows == 1);
        } else {
            enableSelectionSensitiveControls(false);
        }
    }

    /**
     * true disables the buttons, shows the loading text and empties the model. false installs the
     * model into the table, sets the empty-table text and calls setupTable. switchConnection calls
     * both forms on the event thread.
     */
    private void showLoading(boolean isLoading) {
        if (isLoading) {
            enableSelectionSensitiveControls(false);
            _jobsTable.setNoEntryInstructionText(CommonLrb.get("LOADING"));
            _tableModel.clearJobs();
        } else {
            _jobsTable.setModel(_tableModel);
            _jobsTable.setNoEntryInstructionText(RunManagerLrb.get("NO_SCHEDULED_JOBS"));
            setupTable(false);
        }
    }

    private void setupTable(boolean refreshing) {
        int count = _jobsTable.getColumnModel().getColumnCount();

        ScheduleTableModel model = _tableModel;

        if (count < 1) {
            return;
        }
    }

    /**
     * Sets all four selection-dependent buttons at once. The connection combo and refresh button
     * are not affected.
     */
    private void enableSelectionSensitiveControls(boolean value) {
        _btnCancel.setEnabled(value);
        _btnCancelSchedule.setEnabled(value);
        _btnEditSchedule.setEnabled(value);
        _btnLog.setEnabled(value);
    }

    public Toolbar getToolbar() {
        return _toolbar;
    }

    /**
     * Static, so load requests from every SchedulePanel instance share one lock and at most one
     * load body runs at a time.
     */
    private static Object syncForSwitchConnection = new Object();

    /**
     * When the auto-select preference is on and a different connection is shown, this selects the
     * given connection name, which in turn fires switchConnection through the combo's action
     * listener.
     */
    public void autoSwitchConnection(final String propertyName) {
        if (!_autoSwitchConnection) {
            return;
        }

        String selectedItem = (String) _connCombo.getSelectedItem();
        if (selectedItem != null && !selectedItem.equals(propertyName)) {
            _connCombo.setSelectedItem(propertyName);
        }
    }

    /**
     * Holds one token per pending switchConnection call, oldest first; isLastUIRequest checks
     * whether a token is still the newest.
     */
    private transient List<Object> commandQueue = Collections.synchronizedList(new ArrayList<Object>());

    /**
     * Reads the selection on the calling thread; a null selection clears the table and stops
     * there. Otherwise it queues a token and starts a worker that loads under the shared lock. For
     * example, switching A to B to C quickly queues three tokens, and when B's worker gets the
     * lock C's token is last, so only C loads.
     */
    public void switchConnection(final boolean forceRefresh) {
        _connectionLost = false;

        final String oldConnectionName = _connectionName;
        _connectionName = (String) _connCombo.getSelectedItem();

        if (_connectionName == null) {
            _jobsTable.setNoEntryInstructionText(RunManagerLrb.get("NO_SCHEDULED_JOBS"));
            _tableModel.clearJobs();
            _connCombo.setEnabled(false);
            _btnLog.setEnabled(false);
            return;
        }

        _connCombo.setEnabled(true);
        // Only the token's object identity matters. It is queued before the worker starts, so any
        // later call's token always sits after it.
        final Object queuePosition = new Object();
        add(queuePosition);

        SwingWorker<Boolean, Object> worker = new SwingWorker<Boolean, Object>() {
            public Boolean doInBackground() {

                synchronized (syncForSwitchConnection) {
                    // This compares the current field, which a newer call may already have
                    // changed, with the name captured at call time; with forceRefresh false, an
                    // unchanged name skips the load.
                    if (_connectionName.equals(oldConnectionName) && (!forceRefresh)) {
                        // No change in selection
                        return Boolean.FALSE;
                    }

                    // Only the most recent request is processed
                    if (!isLastUIRequest(queuePosition)) {
                        return Boolean.FALSE;
                    }

                    try {
                        // Waits until the table is emptied and shows the loading text, so the slow
                        // fetch below never competes with stale rows.
                        SwingUtilities.invokeAndWait(new Runnable() {
                            public void run() {
                                showLoading(true);
                            }
                        });

                        // The fetch runs on the worker thread, outside the event thread, and only
                        // the map's values are kept.
                        final Collection<WorkflowJob> jobsCollection =
                            RunManager.getScheduledJobs(_connectionName).values();

                        // Invoked on the AWT event thread
                        SwingUtilities.invokeAndWait(new Runnable() {
                            public void run() {
                                // Old rows are cleared before the new ones are appended, because
                                // addJobItems appends rather than replaces.
                                removeAllJobItems();
                                addJobItems(jobsCollection);
                                showLoading(false);
                            }
                        });
                    } catch (SQLException ssql) {
                        // Connection does not exist
                        SwingUtilities.invokeLater(() -> {
                            removeAllJobItems();
                            setConnectionFailed(ssql);
                        });
                        theLogger.log(Level.SEVERE, ssql.getMessage(), ssql);
                    } catch (RunManager.UnmonitorableConnectionException uce) {
                        // Connection can't be monitored
                        SwingUtilities.invokeLater(() -> {
                            removeAllJobItems();
                            setConnectionFailed(uce);
                        });
                        theLogger.log(Level.SEVERE, uce.getMessage(), uce);
                    } catch (ConnectionException ce) {
                        // Connection does not exist
                        SwingUtilities.invokeLater(() -> {
                            removeAllJobItems();
                            setConnectionFailed(ce);
                        });
                        theLogger.log(Level.SEVERE, ce.getMessage(), ce);
                    } catch (InvocationTargetException ie) {
                        theLogger.log(Level.SEVERE, ie.getMessage(), ie);
                    } catch (InterruptedException ie) {
                        theLogger.log(Level.SEVERE, ie.getMessage(), ie);
                    }

                }
                // TRUE is returned after any attempt that passed both checks, including one that
                // failed and was only logged.
                return Boolean.TRUE;
            }

            // done runs on the event thread whether the request loaded or was skipped, so every
            // queued token is removed again.
            public void done() {
                remove(queuePosition);
            }
        };

        worker.execute();
    }


    public void switchConnection() {
        switchConnection(false);
    }

    /**
     * Locking the synchronized list keeps indexOf and size consistent with each other while other
     * threads add or remove tokens.
     */
    private boolean isLastUIRequest(Object queuePosition) {
        synchronized (commandQueue) {
            if (commandQueue.indexOf(queuePosition) == (commandQueue.size() - 1)) {
                return Boolean.TRUE;
            } else {
                return Boolean.FALSE;
            }
        }
    }

    private void remove(Object queuePosition) {
        commandQueue.remove(queuePosition);
    }

    private void add(Object queuePosition) {
        commandQueue.add(queuePosition);
    }

    public String getConnectionName() {
        return _connectionName;
    }

    /**
     * Inserts the new unqualified name before the first name that sorts after it, keeping the
     * combo in order. For example, adding "charlie" to [alpha, delta] lands it at index 1, and a
     * name with nothing after it is appended.
     */
    public void connectionAdded(ConnectionEvent connectionEvent) {
        String unqualifiedName = DataMinerConnections.getUnqualifiedName(connectionEvent.getConnectionName());
        DefaultComboBoxModel model = (DefaultComboBoxModel) _connCombo.getModel();
        // The first connection into an empty combo re-enables the combo and log button and is
        // selected, which triggers a load.
        if (model.getSize() == 0) {
            model.insertElementAt(unqualifiedName, 0);

            _connCombo.setEnabled(true);
            _btnLog.setEnabled(true);
            _connCombo.setSelectedIndex(0);
        } else {
            for (int i = 0; i < model.getSize(); i++) {
                if (((String) model.getElementAt(i)).compareTo(unqualifiedName) > 0) {
                    model.insertElementAt(unqualifiedName, i);
                    return;
                }
            }
            model.addElement(unqualifiedName);
        }
    }

    /**
     * Removes the first entry with the matching unqualified name. When that empties the combo, the
     * owning window is unregistered from RunManager for that name.
     */
    public void connectionRemoved(ConnectionEvent connectionEvent) {
        String unqualifiedName = DataMinerConnections.getUnqualifiedName(connectionEvent.getConnectionName());
        DefaultComboBoxModel model = (DefaultComboBoxModel) _connCombo.getModel();
        for (int i = 0; i < model.getSize(); i++) {
            if (((String) model.getElementAt(i)).equals(unqualifiedName)) {
                model.removeElementAt(i);
                if (model.getSize() == 0) {
                    ((RunManager) AddinManager.getAddinManager().getAddin(RunManager.class)).removeListener((TasksWindow) _dockableWindow,
                                                                                                             unqualifiedName);
                }
                break;
            }
        }
    }

    public void connectionRenamed(ConnectionEvent connectionEvent) {
        // ignore
    }

    /**
     * Replaces the old name with the new one at the same index. currIdx is captured before removal
     * because removing the selected element moves the selection, and the new entry is reselected
     * and reloaded only if the old one was selected.
     */
    public void connectionModified(ConnectionEvent connectionEvent) {
        String oldUnqualifiedName = DataMinerConnections.getUnqualifiedName(connectionEvent.getOldName());
        DefaultComboBoxModel model = (DefaultComboBoxModel) _connCombo.getModel();
        for (int i = 0; i < model.getSize(); i++) {
            String itemString = (String) model.getElementAt(i);
            if (itemString.equals(oldUnqualifiedName)) {
                int idx = model.getIndexOf(itemString);
                int currIdx = _connCombo.getSelectedIndex();
                model.removeElementAt(i);
                model.insertElementAt(DataMinerConnections.getUnqualifiedName(connectionEvent.getConnectionName()), idx);
                if (currIdx == idx) {
                    _connCombo.setSelectedIndex(idx);
                    switchConnection();
                }
                break;
            }
        }
    }

    public void connectionOpened(ConnectionEvent connectionEvent) {
        // ignore
    }

    public void connectionClosed(ConnectionEvent connectionEvent) {
        // ignore
    }

    /**
     * Empties the table model without touching button states.
     */
    void clearTasks() {
        _tableModel.clearJobs();
    }

    private void removeAllJobItems() {
        _tableModel.clearJobs();
        updateButtonStates();
    }

    /**
     * Each job is stored with the connection it was loaded from, which openLog later uses.
     */
    private void addJobItems(Collection<WorkflowJob> jobCollection) {
        _tableModel.addJobItems(jobCollection, _connectionName);
        updateButtonStates();
    }

    /**
     * repaint makes the renderer show the error icon for the selected connection; the tooltip and
     * empty-table text switch to failure messages.
     */
    public void setConnectionFailed(Exception ex) {
        _connectionLost = true;
        _connCombo.repaint();
        _connCombo.setToolTipText(RunManagerLrb.get("CONNECTION_FAILED"));
        _jobsTable.setNoEntryInstructionText(RunManagerLrb.get("FAILED_TO_LOAD_SCHEDULE"));
    }

    public void saveSettings() {

    }

    /**
     * Backs the jobs table with a list of jobs plus a map from each job to its source connection.
     * It shows three columns: workflow name, project name and next run time.
     */
    private static class ScheduleTableModel extends SimpleBaseTableModel {
        private transient List<WorkflowJob> _data;

        /**
         * A HashMap keyed by the job objects, so lookups rely on WorkflowJob's equals and
         * hashCode.
         */
        private transient Map<WorkflowJob, String> _connNames;

        // column definitions
        public static final int NAME = 0;

        /**
         * Each column index is derived from the previous one: NAME 0, PROJECT 1, TIME 2 and
         * COLUMN_COUNT 3. The order of columnNames must match.
         */
        public static final int PROJECT = NAME + 1;

        public static final int TIME = PROJECT + 1;

        public static final int COLUMN_COUNT = TIME + 1;

        private String[] columnNames =
        { RunManagerLrb.get("RUN_COL_WF"), RunManagerLrb.get("RUN_COL_PROJ"), RunManagerLrb.get("NEXT_RUN_TIME") };

        public ScheduleTableModel(List<WorkflowJob> data) {
            super();

            _data = data;
            _connNames = new HashMap<WorkflowJob, String>();
        }

        public String getColumnName(int column) {
            return columnNames[column];
        }

        public int getRowCount() {
            // Guards against a null list and reports zero rows in that case.
            return _data != null ? _data.size() : 0;
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        /**
         * Appends without removing duplicates and records the connection for each job. The
         * structure-changed event makes the table rebuild its columns.
         */
        public void addJobItems(Collection<WorkflowJob> jobCollection, String connName) {
            _data.addAll(jobCollection);

            for (WorkflowJob j : jobCollection) {
                _connNames.put(j, connName);
            }

            fireTableStructureChanged();
        }

        /**
         * Empties both the list and the map so no stale job-to-connection entries remain.
         */
        public void clearJobs() {
            _data.clear();
            _connNames.clear();
            fireTableDataChanged();
        }

        public String getJobConnectionName(WorkflowJob Job) {
            return _connNames.get(Job);
        }

        @Override
        public Class getColumnClass(int columnIndex) {
            // Column 2 is TIME, reported as Timestamp so the table treats next run times as time
            // values rather than text.
            if (columnIndex == 2) {
                return java.sql.Timestamp.class;
            }
            return String.class;
        }

        /**
         * The asserts only run when assertions are enabled; the TIME column shows each job's
         * getStartTime.
         */
        public Object getValueAt(int row, int column) {
            assert ((row >= 0) && (row < getRowCount())) : "row out of bounds!";
            assert ((column >= 0) && (column < getColumnCount())) : "column out of bounds";

            WorkflowJob j = _data.get(row);

            Object result = null;
            switch (column) {
            case NAME:
                result = j.getWorkflowName();
                break;
            case PROJECT:
                result = j.getProjectName();
                break;
            case TIME:
                result = j.getStartTime();
                break;
            default:
                assert false : "Out of bounds column";
            }
            return result;
        }

        /**
         * Returns false for an empty selection and true only if every selected job is running. For
         * indices [0, 2] where job 2 is not running, the loop stops at 2 and returns false.
         */
        public boolean isJobActive(int[] selectedJobs) {
            boolean result = true;

            if (selectedJobs.length == 0) {
                return false;
            }

            try {
                for (int i = 0; i < selectedJobs.length; i++) {
                    if (!_data.get(selectedJobs[i]).isRunning()) {
                        result = false;
                        break;
                    }
                }
            } catch (Exception e) {
            }
            return result;
        }

        /**
         * Same rule as isJobActive but for isScheduled: an empty selection is false, and one
         * unscheduled job makes the result false.
         */
        public boolean isJobScheduled(int[] selectedJobs) {
            boolean result = true;

            if (selectedJobs.length == 0) {
                return false;
            }

            try {
                for (int i = 0; i < selectedJobs.length; i++) {
                    if (!_data.get(selectedJobs[i]).isScheduled()) {
                        result = false;
                        break;
                    }
                }
            } catch (Exception e) {
            }
            return result;
        }


        /**
         * Collects the jobs at the given indexes in the order given; empty input yields an empty
         * list.
         */
        public List<WorkflowJob> getSelectedJobs(int[] indices) {
            List<WorkflowJob> jobs = new ArrayList<WorkflowJob>();

            if (indices.length == 0) {
                return jobs;
            }

            try {
                for (int i = 0; i < indices.length; i++) {
                    jobs.add(_data.get(indices[i]));
                }
            } catch (Exception e) {
            }
            return jobs;
        }

        /**
         * Returns the backing list itself, which callers index with model row numbers.
         */
        public List<WorkflowJob> getDataList() {
            return _data;
        }
    }
}
