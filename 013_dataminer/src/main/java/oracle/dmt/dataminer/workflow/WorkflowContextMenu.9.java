package oracle.dmt.dataminer.workflow;
import java.math.BigInteger;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.dprofiler.DataProfilerEditor;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.DataNode;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.navigator.wflownodes.ColumnFilterNavNode;
import oracle.dmt.dataminer.navigator.wflownodes.DataProfileNavNode;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.runner.RunManager;
import oracle.dmt.dataminer.runner.ScheduleManagerDockableFactory;
import oracle.dmt.dataminer.runner.ScheduleTasksWindow;
import oracle.dmt.dataminer.teditor.ai.AIEditor;
import oracle.dmt.dataminer.teditor.data.DataEditor;
import oracle.dmt.dataminer.teditor.graph.GraphEditor;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.GraphNode;
import oracle.dmt.dataminer.workflow.model.Node;
import oracle.dmt.dataminer.workflow.scheduler.SchedulerModel;
import oracle.dmt.dataminer.workflow.xmlschema.AttrImportantSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.ColumnFilterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.ide.AddinManager;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.MenuFilter;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.docking.DockableWindow;
import oracle.ide.editor.EditorUtil;
import oracle.javatools.dialogs.MessageDialog;

public class WorkflowContextMenu implements ContextMenuListener, Controller, MenuFilter {
    private final static Logger theLogger = Logger.getLogger(WorkflowContextMenu.class.getName());

    private enum SchedulerMode {
        CREATE,
        EDIT,
        CANCEL
    }

    /**
     * The context node must be a WorkflowNode. A GraphNode whose navigator node cannot be found by
     * name raises NoDataProviderException, and any other node type raises a RuntimeException.
     */
    public static boolean openInGraphEditor(AbstractNode dataNode, Context context) throws Exception {
        WorkflowNode workflowNavNode = (WorkflowNode)context.getNode();

        if (dataNode instanceof GraphNode) {

            DataNode  graphNavNode    = null;
            GraphNode graphDataNode   = null;
            graphDataNode   = (GraphNode)dataNode;
            graphNavNode    = DataNode.findDataNode(workflowNavNode, dataNode.getData().getName());

            if (null != graphNavNode) {
                // Legacy settings are checked before the editor gets the node.
                graphDataNode.checkForLegacySettings();
                Context con = Context.newIdeContext(graphNavNode);
                con.setProperty("wfNavNode", workflowNavNode);
                con.setProperty("dataNode",  graphDataNode);
                EditorUtil.openExplicitEditorInFrame(GraphEditor.class, con);
            }else{
                throw new NoDataProviderException("could not find the proper node to display");
            }

        }else{
            throw new RuntimeException("Unable to display node. Unexpected node type");
        }
        return true;
    }

    /**
     * Returns true only when an editor was opened. It returns false when a message was shown
     * instead, or when the node is neither a column filter nor a data profile.
     */
    private boolean launchNodeSpecificDataViewer(AbstractDataNode dataNode, Context context) throws Exception {
        boolean launched = false;
        WorkflowNode workflowNavNode = (WorkflowNode)context.getNode();
        if(dataNode != null){

            DataNode             dataNavNode = null;
            dataNavNode = DataNode.findDataNode(workflowNavNode, dataNode.getData().getName());

            if(dataNavNode != null) {
                Context con = Context.newIdeContext(dataNavNode);
                con.setProperty("wfNode", workflowNavNode);
                con.setProperty("dataNode", dataNode);
                NodeType nodeData = dataNode.getData();
                if (dataNavNode instanceof ColumnFilterNavNode) {
                    // The cast follows the type of the navigator node found by name, not the type
                    // of the node data.
                    ColumnFilterNodeType nodeDataColFilter = (ColumnFilterNodeType)dataNode.getData();
                    AttrImportantSettingsType attrImportantSettings = nodeDataColFilter.getColumnFilterSettings().getAttrImportantSettings();
                    AttributeType targetAttr = attrImportantSettings.getTargetAttribute();
                    BigInteger topN = attrImportantSettings.getTopN();
                    Double cutoff = attrImportantSettings.getCutOff();

                    ConnectionManager connMgr = ConnectionFolder.getConnectionFolder(context);
                    // Column filter results need different settings by database version: before
                    // 12.2 a target attribute must be set, from 12.2 up either topN or cutoff must
                    // be set. Otherwise only a message is shown and no editor opens.
                    if ((!DbVersionHelper.isDB122Up(connMgr.getDbVersion()) && targetAttr == null) || (DbVersionHelper.isDB122Up(connMgr.getDbVersion()) && (topN == null && cutoff == null))) {
                        MessageDialog.information(Ide.getMainWindow(), WorkflowEditorLrb.get("COLUMN_FILTER_AI_NOT_ENABLED"), WorkflowEditorLrb.get("COLUMN_FILTER_AI_NOT_ENABLED_TITLE"), null);
                    }else if((topN != null && cutoff != null) && !nodeDataColFilter.getStatus().equals(NodeStatusType.COMPLETE)) {
                        MessageDialog.information(Ide.getMainWindow(), WorkflowEditorLrb.get("COLUMN_FILTER_AI_NOT_COMPLETE"), WorkflowEditorLrb.get("NOT_COMPLETE_TITLE"), null);
                    }else {
                        EditorUtil.openExplicitEditorInFrame(AIEditor.class, con);
                        launched = true;
                    }
                } else if (dataNavNode instanceof DataProfileNavNode) {
                    if (!nodeData.getStatus().equals(NodeStatusType.COMPLETE)) {
                        MessageDialog.information(Ide.getMainWindow(), WorkflowEditorLrb.get("PROFILE_NOT_COMPLETE"), WorkflowEditorLrb.get("NOT_COMPLETE_TITLE"), null);
                    }else {
                        EditorUtil.openExplicitEditorInFrame(DataProfilerEditor.class, con);
                        launched = true;
                    }
                }
            }else{
                throw new RuntimeException("could not find the proper node to display");
            }
        }else{
            throw new Exception ("Unable to display node.");
        }
        return launched;
    }

    private boolean launchDataViewer(AbstractDataNode dataNode, Context context) throws Exception {
        boolean launched = false;
        WorkflowNode workflowNavNode = (WorkflowNode)context.getNode();
        if(dataNode != null){

            DataNode             dataNavNode = null;
            dataNavNode = DataNode.findDataNode(workflowNavNode, dataNode.getData().getName());
            Context con = Context.newIdeContext(dataNavNode);
            con.setProperty("wfNode", workflowNavNode);
            con.setProperty("dataNode", dataNode);

            if(dataNavNode != null) {
                EditorUtil.openExplicitEditorInFrame(DataEditor.class, con);
                launched = true;
            }else{
                throw new RuntimeException("could not find the proper node to display");
            }

        }else{
            throw new Exception ("Unable to display node.");
         }
        return launched;
    }

    /**
     * Checks every selected node. With upstream set, its full run chain is checked; otherwise only
     * its children chain. An empty selection passes, and a failure to read the selection counts as
     * invalid without showing a dialog.
     */
    private boolean validToRun(WorkflowEditor workflowEditor, boolean upstream, boolean isSelfRun) {
        boolean valid = true;
        List<Node> nodeList;
        Node node;
        try {
            nodeList = workflowEditor.getSelectedDiagramNodes();
        } catch (Exception e) {
            return false;
        }

        for (Node aNodeList : nodeList) {
            node = aNodeList;

            if (upstream) {
                if (!node.validateRunChain(true)) {
                    MessageDialog.error(Ide.getMainWindow(), WorkflowEditorLrb.get("NODES_IN_RUN_CHAIN_INVALID"), WorkflowEditorLrb.get("NODES_IN_RUN_ERROR_TITLE"), null);
                    return false;
                }
            } else {
                if (!node.validateChildrenRunChain(true)) {
                    MessageDialog.error(Ide.getMainWindow(), WorkflowEditorLrb.get("NODES_IN_RUN_CHAIN_INVALID"), WorkflowEditorLrb.get("NODES_IN_RUN_ERROR_TITLE"), null);
                    return false;
                }
            }

        }

        // valid is still true here, because every failure above returns early. Status changes are
        // made only after the whole selection has passed validation, so a rejected run leaves
        // every node untouched.
        if (valid) {
            for (Node aNodeList : nodeList) {
                node = aNodeList;
                NodeType nodeData = node.getData();
                // Only on a self run are COMPLETE or WARNING nodes reset through setNodeReady.
                // Nodes in any other status keep it.
                if (isSelfRun && (nodeData.getStatus().equals(NodeStatusType.COMPLETE) ||
                                  nodeData.getStatus().equals(NodeStatusType.WARNING)))
                {
                    node.setNodeReady();
                }
            }
        }

        return valid;
    }

    private boolean validToSchedule(WorkflowEditor workflowEditor, Workflow.ScheduleRunMode scheduleMode) {
        boolean valid = true;
        List<Node> nodeList;
        Node node;
        try {
            // RERUN validates every node in the diagram, whatever is selected. The other modes use
            // the selection only.
            if (scheduleMode == Workflow.ScheduleRunMode.RERUN) {
                nodeList = workflowEditor.getAllDiagramNodes();
            } else {
                nodeList = workflowEditor.getSelectedDiagramNodes();
            }
        } catch (Exception e) {
            return false;
        }

        for (Node aNodeList : nodeList) {
            node = aNodeList;

            // Child-only modes validate the children chain, and all other modes the full chain.
            // Schedule checks pass false where run checks pass true.
            if ((scheduleMode == Workflow.ScheduleRunMode.RERUN_NODE_CHILDREN) || (scheduleMode == Workflow.ScheduleRunMode.RERUN_CHILDREN_ONLY)) {
                if (!node.validateChildrenRunChain(false)) {
                    MessageDialog.error(Ide.getMainWindow(), WorkflowEditorLrb.get("NODES_IN_RUN_CHAIN_INVALID"), WorkflowEditorLrb.get("NODES_IN_RUN_ERROR_TITLE"), null);
                    return false;
                }
            } else {
                if (!node.validateRunChain(false)) {
                    MessageDialog.error(Ide.getMainWindow(), WorkflowEditorLrb.get("NODES_IN_RUN_CHAIN_INVALID"), WorkflowEditorLrb.get("NODES_IN_RUN_ERROR_TITLE"), null);
                    return false;
                }
            }

        }

        return valid;
    }

    public static class NoDataProviderException extends Exception{
        NoDataProviderException(String message){
            super(message);
        }
    }

    static class StartWorkflowProgressRunnable extends ProgressRunnable {
        private boolean upStream = false;
        private Workflow.RunMode runMode;
        private WorkflowEditor editor;

        StartWorkflowProgressRunnable(WorkflowEditor editor) {
            // The default is a downstream run in RUN mode.
            this(editor, false, Workflow.RunMode.RUN);
        }

        StartWorkflowProgressRunnable(WorkflowEditor editor, boolean upStream, Workflow.RunMode runMode) {
            this.editor = editor;
            this.upStream = upStream;
            this.runMode = runMode;
            this.setTitle(WorkflowEditorLrb.get("START_WORKFLOW"));
            this.setMessage(WorkflowEditorLrb.get("START_WORKFLOW_DESCR"));
            // Starting a run cannot be cancelled from the progress dialog.
            this.setCancelable(false);
        }

        protected Object doWork() throws Exception {
            // The selection is read when the work runs, not when the runnable is built.
            startWorkflow(editor, this, editor.getSelectedDiagramNodes(), upStream, runMode);
            return true;
        }

        private Object startWorkflow(WorkflowEditor editor, ProgressRunnable progressRunnable, List<Node> runStartNodes, boolean upStream, Workflow.RunMode runMode) throws Exception {
            try {
                WorkflowNode node = (WorkflowNode) editor.getContext().getNode();
                Workflow workflow = (Workflow) ((WorkflowNode) editor.getContext().getNode()).getRepositoryData();
                int attempts = 0;
                int jobsListenerInitRetries = WorkflowEditor.getMaxStartWorkflowRetry();
                int jobsListenerInitRetryInterval = WorkflowEditor.getStartWorkflowRetryInterval();

                // A read-only workflow is rejected before anything is saved or monitored.
                if(node.isReadOnly()){
                    throw new Exception(WorkflowEditorLrb.get("WORKFLOW_READ_ONLY_RUN_NOT_ALLOWED"));
                }
                progressRunnable.setMessage(WorkflowEditorLrb.get("SAVING_WORKFLOW"));

                // The run below passes getLastSavedOn, so unsaved edits are written first and the
                // dirty flag is cleared.
                if (node.isDirty()) {
                    node.save();
                    node.markDirty(false);
                }

                // Start workflow monitoring
                editor.startJobMonitoring();

                // The run request is made only after the jobs listener reports that it is
                // initialised.
                theLogger.log(Level.INFO, "Start monitoring");

                // Look up the run manager
                RunManager rm = (RunManager)AddinManager.getAddinManager().getAddin(RunManager.class);
                String connName = ConnectionFolder.getConnectionName(editor.getContext());

                // Wait until the Job Monitor initialized
                while (!editor.isJobsListenerInitialized()) {
                    // Each pass sleeps one interval. The prompt appears after retries + 1 sleeps:
                    // with 10 retries and a 500 ms interval, that is about 5.5 s. Answering yes
                    // resets the counter and waits another full round, while no aborts the run. If
                    // the run manager is inactive or has no listener for this editor, it fails at
                    // once without asking.
                    Thread.sleep(jobsListenerInitRetryInterval);
                    attempts++;
                    if (attempts > jobsListenerInitRetries) {
                        if (!rm.isActive(connName) || rm.getListener(editor, connName) == null) {
                            throw new RuntimeException("Unexpected state: waiting for monitor to initialize, but it's not running");
                        }
                        boolean rc = MessageDialog.confirm(Ide.getMainWindow(), WorkflowEditorLrb.get("START_DELAY_DESCR"), WorkflowEditorLrb.get("START_DELAY"), null);
                        if (rc) {
                            attempts = 0;
                            continue;
                        } else {
                            throw new Exception("Jobs monitor timed out, aborting run request. Retries: " + attempts + " Retry interval: " + jobsListenerInitRetryInterval);
                        }
                    }
                }

                theLogger.log(Level.INFO, "Monitor initialized, continue");
                progressRunnable.setMessage(WorkflowEditorLrb.get("STARTING_WORKFLOW"));
                // Start node IDs keep the order of the selection list.
                String[] startNodeIdArray = new String[runStartNodes.size()];
                for (int i = 0; i < runStartNodes.size(); i++) {
                    startNodeIdArray[i] = runStartNodes.get(i).getData().getId();
                }

                theLogger.log(Level.INFO, "Starting workflow...");

                workflow.run(node.getSessionConnection(), startNodeIdArray, node.getLastSavedOn(), upStream, runMode);
                // The editor takes the lock only after the run request returns without error.
                editor.setLockOwner(true);
            } catch (Exception ex) {
                theLogger.log(Level.INFO, "Exception caught during WorkflowContextMenu.startWorkflow()", ex);
                editor.stopJobMonitoring();
                throw ex;
            }
            return true;
        }

    }

    static class StartScheduleWorkflowProgressRunnable extends ProgressRunnable {
        private WorkflowEditor editor;
        private SchedulerModel model;
        private SchedulerMode mode;

        StartScheduleWorkflowProgressRunnable(WorkflowEditor editor, SchedulerModel model, SchedulerMode mode) {
            this.editor = editor;
            this.model = model;
            this.mode = mode;
            this.setTitle(WorkflowEditorLrb.get("SCHEDULE_WORKFLOW"));

            // With a null mode, no progress message is set.
            if (mode == SchedulerMode.CREATE)
                this.setMessage(WorkflowEditorLrb.get("SCHEDULE_CREATE_SCHEDULE_DESCR"));
            else if (mode == SchedulerMode.EDIT)
                this.setMessage(WorkflowEditorLrb.get("SCHEDULE_LOAD_SCHEDULE_DESCR"));
            else if (mode == SchedulerMode.CANCEL)
                this.setMessage(WorkflowEditorLrb.get("SCHEDULE_CANCEL_SCHEDULE_DESCR"));

            this.setCancelable(false);
        }

        protected Object doWork() throws Exception {
            scheduleWorkflow(editor, this);
            return true;
        }

        private Object scheduleWorkflow(WorkflowEditor editor, ProgressRunnable progressRunnable) throws Exception {
            try {
                WorkflowNode node = (WorkflowNode) editor.getContext().getNode();
                Workflow workflow = (Workflow) ((WorkflowNode) editor.getContext().getNode()).getRepositoryData();

                progressRunnable.setMessage(WorkflowEditorLrb.get("SCHEDULE_WORKFLOW"));

                // Task list monitoring
                editor.startJobMonitoring();

                theLogger.log(Level.INFO, "Scheduling workflow...");

                if (mode == SchedulerMode.CREATE) {
                    if (node.isDirty()) {
                        node.save();
                        node.markDirty(false);
                    }

                    // For a new schedule, the workflow is saved if dirty, made read-only, and the
                    // editor drops the lock before the schedule is created.
                    workflow.setReadOnly(true);
                    editor.setLockOwner(false);

                    model.createSchedule(node.getSessionConnection());

                    // The monitored job state is updated only if a job is being monitored.
                    if (editor.getMonitoredJob() != null)
                        editor.getMonitoredJob().setState("SCHEDULED");
                    editor.setScheduleInEffect(true);
                } else if (mode == SchedulerMode.EDIT) {
                    model.editSchedule(node.getSessionConnection());
                } else if (mode == SchedulerMode.CANCEL) {
                    // Cancelling takes the lock back before the schedule is cancelled.
                    editor.setLockOwner(true);

                    model.cancelSchedule(node.getSessionConnection());

                    if (editor.getMonitoredJob() != null)
                        editor.getMonitoredJob().setState("INACTIVE");
                }

                ScheduleManagerDockableFactory dockableFactory = ScheduleManagerDockableFactory.getInstance();
                DockableWindow dockable = (DockableWindow) dockableFactory.getDockable(dockableFactory.getDockableViewId());
                // The schedule window is refreshed only when it is visible and is a
                // ScheduleTasksWindow.
                if (dockable.isVisible() &&
                    dockable instanceof ScheduleTasksWindow) {
                    ((ScheduleTasksWindow) dockable).refresh();
                }

            } catch (Exception ex) {
                // Unlike a run start, a failure here leaves job monitoring as it is and only logs
                // and rethrows.
                theLogger.log(Level.INFO, "Exception caught during scheduling workflow", ex);
                throw ex;
            }

            return true;
        }
    }
}
