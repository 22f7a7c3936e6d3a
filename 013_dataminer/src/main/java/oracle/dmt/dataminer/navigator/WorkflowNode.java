package oracle.dmt.dataminer.navigator;

import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMException;
import ilog.views.sdm.IlvSDMModel;

import java.awt.EventQueue;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import oracle.diagram.sdm.undo.ContextNodeUndoStateHelper;
import oracle.diagram.sdm.undo.SDMUndoFilter;
import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.navigator.net.DMURLFormatHelper;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.WorkflowEditor;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.model.WorkflowModel;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.editor.EditorManager;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.Element;
import oracle.ide.model.ElementAttributes;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.ui.BlockingComponent;

public class WorkflowNode extends AbstractSDMEngineNode {
    private static final Logger LOGGER =
        Logger.getLogger(WorkflowNode.class.getName());

    private BigDecimal _id;
    private TNode _parent = null;
    private Object _reposObj = null;
    private WorkflowModel _wfModel = null;
    private ConnectionFolder _connFolder = null;
    /**
     * The epoch until a save or reload replaces it. It is passed to the repository as the saved-on
     * baseline.
     */
    private Timestamp _lastSavedOn = new Timestamp(0);
    private Connection sessionConnection = null;
    private Lock savingLock = new ReentrantLock();

    //Synchronization object used for preventing the repository data from reload while in read locked state
    private Object repositoryDataReadLock = new Object();

    // Serializes reloads of the repository data
    public Object loadSyncObject = new Object();

    public WorkflowNode() {
        // Save As is disabled in both constructors, so every node starts without it.
        disableSaveAs();
    }

    public WorkflowNode(URL url) {
        super(url);
        disableSaveAs();
    }

    private void disableSaveAs() {
        getAttributes().unset(ElementAttributes.EDITOR_SAVEABLE_AS);
        getAttributes().unset(ElementAttributes.SAVEABLE_AS);
    }

    public void setWorkflowModel(WorkflowModel model) {
        _wfModel = model;
    }

    public WorkflowModel getWorkflowModel() {
        return _wfModel;
    }

    @Override
    public boolean isDeleteable() {
        return true;
    }

    /**
     * Whether this workflow node may have children.
     * 
     * For this query, whether or not this workflow node has actual
     * children is irrelevant. Returns true.
     * 
     * @return true
     */
    public boolean mayHaveChildren() {
        return true;
    }

    /**
     * Whether the workflow is only viewable or also editable.
     * @param readOnly
     * @return
     */
    @Override
    public boolean setReadOnly(boolean readOnly) {
        try {
            // Without a model the exception is logged by the catch below and the attributes are
            // left as they were. The method returns true in every case.
            if (_wfModel == null) {
                throw new RuntimeException("Cannot setReadOnly because " +
                    "WorkflowModel not initialized (ok if node not being " +
                    "edited)");
            }
            //todo: should we get the model via the editor context?
            _wfModel = WorkflowUtils.getWorkflowModel(this);
            _wfModel.setEditable(!readOnly);
            if (readOnly) {
                getAttributes().set(ElementAttributes.NON_EDITABLE |
                                    ElementAttributes.READ_ONLY);
            } else {
                getAttributes().unset(ElementAttributes.NON_EDITABLE |
                                      ElementAttributes.READ_ONLY);
            }
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, e.getMessage(), e);
            // Cannot get WorkflowModel. It does not matter anyway if document
            // is not being edited.
        };
        return true;
    }

    /**
     * The viewable or editable state is stored at the "read-only" member of
     * the Workflow model.
     * @return
     */
    @Override
    public boolean isReadOnly() {
        // Read from the repository data rather than from the node attributes, so that data must be
        // a Workflow.
        return ((Workflow)getRepositoryData()).isReadOnly();
    }

    /**
     * Do not use this API unless when you know what you are doing. This is
     * used by navigator to get and update the lastSavedOn field for
     * save and revert operations.
     * @return
     */
    public Timestamp getLastSavedOn() {
        return _lastSavedOn;
    }

    /**
     * Do not use this API unless when you know what you are doing. This is
     * used by navigator to get and update the lastSavedOn field for
     * save and revert operations.
     */
    public void setLastSavedOn(Timestamp timestamp) {
        _lastSavedOn = timestamp;
    }

    public static WorkflowNode getWorkflowNode(Context context) {
        WorkflowNode wfNode = null;
        Node node = context.getNode();
        DataMinerNode dmNode = (DataMinerNode) node;

        // Connection, connection-folder and project-folder nodes yield null. Any other node
        // resolves to the nearest WorkflowNode above its parent.
        if (node == null)
            ;
        else if (node instanceof Connections)
            node = null;
        else if (node instanceof ConnectionFolder)
            node = null;
        else if (node instanceof ProjectFolder)
            node = null;
        else if (node instanceof WorkflowNode)
            wfNode = (WorkflowNode) node;
        else {
            Element ancestor =
                dmNode.getParent().getAncestor(WorkflowNode.class);

            if (ancestor == null)
                ;
            else if (ancestor instanceof WorkflowNode)
                wfNode = (WorkflowNode) ancestor;
        }
        return wfNode;
    }

    @Override
    public Icon getIcon() {
        return DataMinerIcons.get(Icons.WORKFLOW_NODE_ICON);
    }

    public Connection getSessionConnection() {
        return sessionConnection;
    }

    public void setSessionConnection(Connection sessionConnection) {
        this.sessionConnection = sessionConnection;
        try {
            // The session connection runs with auto-commit off, so saves are committed only when
            // CloseConnection runs. If this call fails, the error is shown but the connection is
            // still stored.
            this.sessionConnection.setAutoCommit(false);
        } catch (Exception e) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                                                CommonLrb.get("MSG_EXCEPTION"));
        }
    }

    /**
     * Delays closing the connection till the save worker completes and
     * commits.
     */
    public void closeSessionConnection() {
        new CloseConnection().execute();
    }

    protected void renameImpl(URL oldUrl, URL newUrl) throws IOException {

    }

    @Override
    protected void saveImpl() throws IOException {
        boolean force = false;
        final WorkflowEditor wf =
            WorkflowEditor.findWorkflowEditor(_wfModel.getContext());

        // On the event dispatch thread the overlay is shown directly and the save runs on a
        // background worker. On any other thread the overlay is posted to the event dispatch
        // thread and awaited, and the save then runs synchronously on the calling thread.
        if (SwingUtilities.isEventDispatchThread()) {
            if (wf != null) {
                wf.displayOverLayPanel(_wfModel.getContext().getView(),
                                       BlockingComponent.Message.SAVING);
            }
            new SaveWorker(force, wf).execute();
        } else {
            try {
                // Blocks until the overlay is shown. An interruption or a failure while showing it
                // aborts the save as an IOException.
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        if (wf != null) {
                            wf.displayOverLayPanel(_wfModel.getContext().getView(),
                                                   BlockingComponent.Message.SAVING);
                        }
                    }
                });
            } catch (InvocationTargetException e) {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
                throw new IOException(e);
            } catch (InterruptedException e) {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
                throw new IOException(e);
            }
            save(force, wf);
        }
    }

    private class SaveWorker extends ODMrSwingWorker<Void, Void> {
        private boolean force = false;
        private WorkflowEditor wfe = null;

        public SaveWorker(boolean force, WorkflowEditor wfe) {
            super(null);
            this.force = force;
            this.wfe = wfe;
        }

        protected Void doInBackground() throws IOException {
            try {
                // Holding savingLock keeps CloseConnection from committing and closing the session
                // connection while this save is using it.
                savingLock.lock();
                save(force, wfe);
            } finally {
                savingLock.unlock();
            }
            return null;
        }

        protected void onSuccess(Void arg0) throws Exception {
        }
    }

    /**
     * Unloads the workflow data, stops job monitoring in the open workflow
     * editors and drops the workflow model.
     * @throws IOException
     */
    @Override
    protected void closeImpl() throws IOException {
        // Order: base close, unload the workflow data, stop job monitoring in open editors, then
        // drop the model so a later createModel builds a fresh one.
        super.closeImpl();
        ((Workflow)getRepositoryData()).unload();

        for (Object edObj :
             EditorManager.getEditorManager().findEditors(Context.newIdeContext(this))) {
            if (edObj instanceof WorkflowEditor) {
                ((WorkflowEditor)edObj).stopJobMonitoring();
            }
        }

        setWorkflowModel(null);
    }

    /**
     * Delays closing the connection till the save worker completes and
     * commits.
     */
    private class CloseConnection extends ODMrSwingWorker<Void, Void> {

        private CloseConnection() {
            super(null);
        }

        protected Void doInBackground() throws Exception {
            if (sessionConnection == null) {
                return null;
            }

            try {
                Connection _sessionConnection = sessionConnection;
                // The field is cleared before the lock is taken so that later saves and reloads no
                // longer pick up a connection that is about to close.
                sessionConnection = null;
                savingLock.lock();
                // Set auto-commit to true before closing
                _sessionConnection.commit();
                _sessionConnection.setAutoCommit(true);
                _sessionConnection.close();
            } finally {
                savingLock.unlock();
            }
            return null;
        }

        @Override
        protected void onSuccess(Void t) throws Exception {
        }

        @Override
        protected void onFailure(Throwable throwable) {
            LOGGER.log(Level.SEVERE, throwable.getMessage(), throwable);
        }
    }

    private void save(boolean force, WorkflowEditor editor) throws IOException {
        Workflow wf = ((Workflow)getRepositoryData());
        try {
            // The returned timestamp becomes the baseline passed to the next save, reload or
            // export.
            _lastSavedOn = wf.save(sessionConnection, _lastSavedOn, force);
        } catch (SQLException ex) {
            String msg = "";
            // A SQLException with error code 0 is reported with the locked-workflow message
            // instead of the driver's text. Either way the caller gets an IOException.
            if (ex.getErrorCode() == 0) {
                msg += DataminerNavigatorLrb.get("CANNOT_SAVE_LOCKED");
            } else {
                msg = ex.getMessage();
            }

            LOGGER.log(Level.SEVERE, msg, ex);
            throw new IOException(ex);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new IOException(e);
        } finally {
            // The overlay is hidden whether the save succeeds or fails.
            if (editor != null) {
                editor.hideOverLayPanel();
            }
        }
        // Flush the command processor's undo stack for this node after saving
        CommandProcessor.getInstance().flush(this);
    }

    public static void delete(Map<WorkflowNode, Connection> map) throws Exception {
        // An empty map means there is nothing to delete.
        if (map.values().size() == 0) {
            return;
        }

        for (WorkflowNode node : map.keySet()) {
            Workflow.delete(map);
            // Each node is closed before it is removed from its project folder.
            node.closeNode();
            removeNodeFromProject(node);
        }
    }

    private static void removeNodeFromProject(final WorkflowNode wfNode) {
        // The project folder is changed on the event dispatch thread. From any other thread the
        // call waits until the change is done, and errors are only logged.
        if (!EventQueue.isDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        TNode parentNode = wfNode.getParent();
                        // A node already detached from the tree has nothing to remove.
                        if (parentNode == null) {
                            return;
                        }
                        ProjectFolder projFolder =
                            (ProjectFolder)wfNode.getParent().getData();
                        projFolder.remove(wfNode, true);
                        // The removal is not marked as an unsaved change of the folder.
                        projFolder.markDirty(false);
                    }
                });

            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
            }
        } else {
            ProjectFolder projFolder =
                (ProjectFolder)wfNode.getParent().getData();
            projFolder.remove(wfNode, true);
            projFolder.markDirty(false);
        }
    }

    public String export(final ConnectionManager connManager,
                         final String userAccountName) throws Exception {
        class Worker extends ProgressRunnable {
            private boolean _validate;
            private boolean _canceled;
            private final Workflow wf;
            private String workflowXML;

            Worker(boolean validate) {
                this.wf = (Workflow)getRepositoryData();
                _validate = validate;
            }

            protected Object doWork() throws Exception {
                if (_validate) {
                    wf.validateWorkflow(connManager, _lastSavedOn);
                } else {
                    workflowXML =
                            wf.export(_lastSavedOn, connManager, userAccountName);
                }
                return Boolean.TRUE;
            }

            protected void finish(Object result) {

            }

            protected void doCancel() {
                super.doCancel();
                _canceled = true;
            }

            public String getWorkflowXML() {
                return workflowXML;
            }

        }
        ;

        // first validate
        Worker worker = new Worker(true);
        // Validation runs first. If it throws, the user is asked whether to export anyway.
        worker.setTitle(WorkflowEditorLrb.get("SAVE_WORKFLOW"));
        worker.setMessage(WorkflowEditorLrb.get("VALIDATE_WORKFLOW_DESCR"));
        worker.setCancelable(false);
        try {
            worker.start(true);

            // if valid, then export workflow as XML
            // if no exception, then the workflow is valid
            worker = new Worker(false);
            worker.setTitle(WorkflowEditorLrb.get("SAVE_WORKFLOW"));
            worker.setMessage(WorkflowEditorLrb.get("SAVE_WORKFLOW_DESCR"));
            worker.setCancelable(false);
            // An exception thrown by this export step also lands in the catch below and triggers
            // the same confirmation.
            worker.start(true);

        } catch (Exception e) {
            // not valid; confirm export anyway
            String confirmation =
                MessageFormat.format(WorkflowEditorLrb.get("WORKFLOW_EXPORT_INVALID_CONFIRM"),
                                     e.getLocalizedMessage());

            // If the user declines, worker is still the validation worker, whose XML was never
            // set, so null is returned.
            if (MessageDialog.confirm(Ide.getMainWindow(), confirmation,
                                      WorkflowEditorLrb.get("SAVE_WORKFLOW"),
                                      null, true)) {
                worker = new Worker(false);
                worker.setTitle(WorkflowEditorLrb.get("SAVE_WORKFLOW"));
                worker.setMessage(WorkflowEditorLrb.get("SAVE_WORKFLOW_DESCR"));
                worker.setCancelable(false);
                worker.start(true);
            }
        }

        return worker.getWorkflowXML();
    }

    @Override
    protected void revertImpl() throws IOException {
        // A new node, or one without an engine, uses the base revert. Otherwise only loadEngine
        // runs, and here that reapplies the style sheet.
        if (getEngine() == null || isNew()) {
            super.revertImpl();
        } else {
            loadEngine();
        }
    }

    @Override
    protected void loadEngine() {
        try {
            getEngine().setStyleSheets(new String[] { this.getClass().getResource("/oracle/dmt/dataminer/navigator/css/default-odmr.css").toString() });
        } catch (IlvSDMException e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    /**
     * Creates the SDM engine with selection highlighting enabled.
     *
     * @return A newly created IlvSDMEngine.
     */
    @Override
    protected IlvSDMEngine createEngine() {
        IlvSDMEngine engine = super.createEngine();
        engine.setHighlightingSelection(true);
        return engine;
    }

    /**
     * Returns the workflow model, creating it if there is none yet.
     * @see AbstractSDMEngineNode
     * @return
     */
    @Override
    public IlvSDMModel createModel() {
        // The existing model is reused, so the engine and setReadOnly act on the same instance.
        if (_wfModel == null) {
            _wfModel = new WorkflowModel();
        }
        return _wfModel;
    }

    /**
     * Overriden to put undo filter in front of UIFactory model.
     */
    @Override
    protected void installModelFilters(IlvSDMEngine engine) {
        // The undo filter wraps the engine's current model, so every model change passes through
        // it and can be undone.
        SDMUndoFilter undoFilter = new OdmrSDMUndoFilter(engine.getModel());
        undoFilter.addStateHelper(new ContextNodeUndoStateHelper());
        engine.setModel(undoFilter);
    }

    @Override
    public Object getRepositoryData() {
        return _reposObj;
    }

    @Override
    public void setRepositoryData(Object obj) {
        _reposObj = obj;
    }

    /**
     * This object protects the repository data from being reloaded while
     * the repository data is being viewed.
     * 
     * @return The object to be used in a synchronized block for the duration of
     *         viewing the data.
     */
    public Object getRepositoryDataReadLock() {
        return repositoryDataReadLock;
    }

    /**
     * Reloads the repository data that's hanging off the WorkflowNode. If the
     * editor owns the lock, then we obtain a 'write lock'. Otherwise, we
     * obtain a 'read lock'.
     * 
     * @throws Exception
     */
    public void reloadRepositoryData() throws Exception {
        // Reloading does database work and must stay off the event dispatch thread. _wfModel must
        // be set, because its context is used to find the editor and the connection.
        assert !SwingUtilities.isEventDispatchThread();

        // Serializes concurrent reloads of the same node.
        synchronized (loadSyncObject) {
            Workflow wf = (Workflow)_reposObj;
            Connection conn = null;
            Connection connToUse = getSessionConnection();
            WorkflowEditor editor =
                WorkflowEditor.findWorkflowEditor(_wfModel.getContext());
            boolean lock = editor != null ? editor.isLockOwner() : false;
            int maxRetry = WorkflowEditor.getMaxLockRetry();
            int retryInterval = WorkflowEditor.getLockRetryInterval();

            try {
                // First get the appropriate connection

                // If there's a session connection open, then just use it.
                if (connToUse == null) {
                    // A connection opened here is temporary and is closed in the finally block. A
                    // session connection is never closed here.
                    conn = ConnectionFolder.getConnection(_wfModel.getContext());
                    connToUse = conn;
                }

                Timestamp newTimestamp = null;
                // Obtain the read or write lock, depending on whether the
                // editor owns the lock, along with the latest timestamp.
                if (lock) {
                    newTimestamp =
                            wf.loadWriteLockWithRetry(connToUse, this.getLastSavedOn(),
                                                      maxRetry, retryInterval);
                } else {
                    newTimestamp = wf.loadReadLock(connToUse, this.getLastSavedOn());
                }

                // The timestamp from the lock call replaces the saved-on baseline for later saves.
                this.setLastSavedOn(newTimestamp);

                String readOrWrite =
                    (lock ? DataminerNavigatorLrb.get("WORKFLOW_REPOS_OBJ_RELOADED_LOCKED") :
                     DataminerNavigatorLrb.get("WORKFLOW_REPOS_OBJ_RELOADED_UNLOCKED"));

                LOGGER.log(Level.INFO,
                           DataminerNavigatorLrb.get("WORKFLOW_REPOS_OBJ_RELOADED") +
                           " " + readOrWrite);
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, e.getLocalizedMessage(), e);
                throw e;
            } finally {

                // close local connection
                if (conn != null) {
                    SQLHelper.close(conn);
                }
            }
        }
    }

    /**
     * Gets the DataMiner WorkflowNode node associated with this context.
     * @return WorkflowNode
     */
    public static WorkflowNode findParentWorkflowNode(Context context) {
        URL workflowURL =
            DMURLFormatHelper.getWorkflowURL(context.getNode().getURL());

        WorkflowNode wfNode = null;
        // Null when the context node's URL has no workflow URL or no node is registered for it.
        if (workflowURL != null) {
            wfNode = (WorkflowNode)NodeFactory.find(workflowURL);
        }

        return wfNode;
    }

    /**
     * Set the parent of the workflow (in a tree node structure)
     * @param parent
     */
    @Override
    public void setParent(TNode parent) {
        _parent = parent;
    }

    /**
     * Get the parent of the workflow (in a tree node structure)
     * @return parent
     */
    @Override
    public TNode getParent() {
        return _parent;
    }

    /**
     * Set the ConnectionFolder parent to the workflow
     * @param connFolder
     */
    @Override
    public void setConnectionFolder(ConnectionFolder connFolder) {
        _connFolder = connFolder;
    }

    public void setId(BigDecimal id) {
        _id = id;
    }

    public BigDecimal getId() {
        return _id;
    }

    /**
     * Get the ConnectionFolder parent to the workflow
     * @return ConnectionFolder
     */
    @Override
    public ConnectionFolder getConnectionFolder() {
        // When the node is in the tree, the ConnectionFolder ancestor wins. The stored folder is
        // used only while there is no parent.
        if (_parent != null) {
            return (ConnectionFolder)_parent.getAncestor(ConnectionFolder.class);
        } else {
            return _connFolder;
        }
    }

    @Override
    public TreeExplorer getTreeExplorer(Context context) {
        return BaseTreeNode.getTreeExplorerImpl(context);
    }

    @Override
    public BaseTreeNode getRootTreeNode(Context context) {
        return BaseTreeNode.getRootTreeNodeImpl(context);
    }

    @Override
    public void closeChildren() {
        BaseTreeNode.closeChildrenImpl(this);
    }
}
