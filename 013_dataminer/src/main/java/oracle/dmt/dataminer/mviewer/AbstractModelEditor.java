/*
 * Serves as the base editor for model viewers. On open it checks that the context node is a model
 * node and, except for AN model nodes, that the model exists; if a check fails it shows a dialog
 * and aborts the open. It then registers itself on the model node and on its enclosing workflow,
 * project folder, connection folder and connections nodes, and unregisters from each on close.
 * While attached, update closes the editor when any of those nodes is removed or the connection
 * folder is closed, and refreshes it when its own node's content changes.
 */
package oracle.dmt.dataminer.mviewer;

import java.util.List;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.DataMinerEditor;
import oracle.dmt.dataminer.exception.DataMinerException;
import oracle.dmt.dataminer.navigator.BaseTreeNode;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.Connections;
import oracle.dmt.dataminer.navigator.ProjectFolder;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.navigator.modelnodes.ANModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.ModelNode;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.editor.OpenAbortedException;
import oracle.ide.explorer.TNode;
import oracle.ide.model.Node;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

public abstract class AbstractModelEditor extends DataMinerEditor {

    /**
     * These five nodes are set by attach(true) and cleared by attach(false), and update compares
     * message sources and removed objects against them by identity.
     */
    protected BaseTreeNode _projectFolder;
    protected BaseTreeNode _connectionFolder;
    protected BaseTreeNode _connectionsFolder;
    protected WorkflowNode _wfNode;
    protected BaseTreeNode _modelNode;

    public AbstractModelEditor() {
        super();
    }

    @Override
    public void open() throws OpenAbortedException {
        super.open();
        Node node = getContext().getNode();
        // A node of any other type is reported in an exception dialog before the open is aborted.
        if (!(node instanceof ModelNode)) {
            DataMinerException e = new DataMinerException("Unexpected node type encountered");
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb
                .get("MSG_EXCEPTION"));
            abortOpen(node, e);
        }

        ModelNode modelNode = (ModelNode) node;
        //It's a schema level AN model then don't check for the model 
        if (!(modelNode instanceof ANModelNode) && !modelNode.exists()) {
            MessageDialog.error(Ide.getMainWindow(), ModelViewerLrb.get("LOAD_MODEL_MISSING"),
                ModelViewerLrb.get("MODEL_MISSING_TITLE"), null);
            abortOpen(node, ModelViewerLrb.get("MODEL_DOES_NOT_EXIST"));
        }
        // Attaching comes last, so listeners are registered only for a node that passed both
        // checks.
        attach(true);
    }

    @Override
    public void close() {
        super.close();
        // The base close runs first, and then this editor is unregistered from the nodes it
        // attached to during open.
        attach(false);
    }

    private void attach(boolean attached) {
        Context context = getContext();
        if (attached) {
            // The workflow and the three folders are all looked up from the model node's parent,
            // and each found node then gets this editor attached so its update messages reach
            // update.
            _modelNode = (BaseTreeNode) context.getNode();
            TNode parent = _modelNode.getParent();
            _wfNode = (WorkflowNode) parent.getAncestor(WorkflowNode.class);
            _projectFolder = (BaseTreeNode) parent.getAncestor(ProjectFolder.class, true);
            _connectionFolder = (BaseTreeNode) parent.getAncestor(ConnectionFolder.class, true);
            _connectionsFolder = (BaseTreeNode) parent.getAncestor(Connections.class, true);
            _modelNode.attach(this);
            _wfNode.attach(this);
            _projectFolder.attach(this);
            _connectionFolder.attach(this);
            _connectionsFolder.attach(this);
        } else {
            // Each field is detached and nulled on its own null check, so close also works when
            // open never reached attach or when only some fields were set.
            if (_modelNode != null) {
                _modelNode.detach(this);
                _modelNode = null;
            }
            if (_wfNode != null) {
                _wfNode.detach(this);
                _wfNode = null;
            }
            if (_projectFolder != null) {
                _projectFolder.detach(this);
                _projectFolder = null;
            }
            if (_connectionFolder != null) {
                _connectionFolder.detach(this);
                _connectionFolder = null;
            }
            if (_connectionsFolder != null) {
                _connectionsFolder.detach(this);
                _connectionsFolder = null;
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void update(Object source, UpdateMessage message) {
        // Removing any tracked node closes the editor; for example, deleting the workflow that
        // holds the model sends CHILD_REMOVED with that workflow node among the removed objects.
        if (message.getMessageID() == UpdateMessage.CHILD_REMOVED) {
            List<Object> removeObjects = message.getRemoveObjects();
            if (removeObjects.contains(_wfNode) || removeObjects.contains(_modelNode) ||
                removeObjects.contains(_connectionFolder) ||
                removeObjects.contains(_projectFolder) ||
                removeObjects.contains(_connectionsFolder)) {
                closeEditor();
            }
        } else if (message.getMessageID() == UpdateMessage.OBJECT_CLOSED) {
            // Only a close of the connection folder ends the editor; OBJECT_CLOSED from other
            // sources is ignored.
            if (source == _connectionFolder) {
                closeEditor();
            }
        } else if (message.getMessageID() == UpdateMessage.CONTENT_MODIFIED) {
            // Every content change is passed on, and refreshEditor keeps only those whose source
            // is this editor's own node.
            refreshEditor(source);
        }
    }

    // if the selected node, in the navigator, in this editor was modified, do a refresh
    private void refreshEditor(Object source) {
        boolean refresh = source == getContext().getNode();
        if (refresh) {
            // A visible editor refreshes at once, while a hidden one is only marked as needing a
            // refresh.
            if (getGUI().isShowing()) {
                refresh();
            } else {
                setNeedsRefresh(true);
            }
        }
    }
}
