/*
 * Creates a new workflow in the repository under the project folder taken from the IDE context,
 * adds a navigator node for it and opens it. invoke first picks an unused name with
 * buildNewDiagramURL, runs Workflow.create on a database connection inside a ProgressRunnable,
 * then locates the project folder's tree node, builds a WorkflowNode from the stored workflow and
 * adds it to that folder's container. getRoot supplies the directory used both for naming and for
 * finding the project folder.
 */
package oracle.dmt.dataminer.workflow;

import java.math.BigDecimal;
import java.net.URL;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.navigator.BaseDeferredFilter;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.DataMinerNode;
import oracle.dmt.dataminer.navigator.ProjectFolder;
import oracle.dmt.dataminer.navigator.ProjectFolderFilter;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.wizard.WizardLrb;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.DefaultContainer;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.wizard.Wizard;
import oracle.javatools.dialogs.ExceptionDialog;

public class WorkflowWizard extends Wizard {

    private static final Logger theLogger =
        Logger.getLogger(WorkflowWizard.class.getName());

    public WorkflowWizard() {
    }

    public String getShortLabel() {
        return "Sample: SDM Flow Diagram";
    }

    public boolean invoke(final Context context) {
        String newName = null;
        // Expects the root URL to resolve to a ProjectFolder; when the context node is a workflow,
        // getRoot has already moved up to its parent folder.
        final ProjectFolder pfolder =
            (ProjectFolder)NodeFactory.find(getRoot(context));
        // If choosing the name throws, the error is logged and newName stays null, and that null
        // is what the create step receives.
        try {
            URL url = buildNewDiagramURL(context, "workflow", "");
            newName = URLFileSystem.getName(url);
        } catch (Exception ex) {
            theLogger.log(Level.SEVERE, ex.getMessage(), ex);
        }
        final String finalName = newName;

        class CreateThread extends ProgressRunnable {

            private Workflow _workflowObj = null;
            private Timestamp _createTime = null;

            public Workflow getWorkflowObj() {
                return _workflowObj;
            }

            public Timestamp getCreateTime() {
                return _createTime;
            }

            /**
             * Opens its own connection, inserts the workflow and, on success, records both the
             * workflow object and the database creation time for invoke to read after the progress
             * dialog ends.
             */
            @Override protected Object doWork() throws Exception {
                Connection connection = ConnectionFolder.getConnection(context);
                try {
                    // The one-element array lets Workflow.create hand the creation time back
                    // through its parameter.
                    Timestamp[] createTime = { new Timestamp(0) };
                    BigDecimal workflowId =
                        Workflow.create(connection, pfolder.getId(),
                                        finalName, "", createTime);

                    // A null id leaves _workflowObj null, which makes invoke return false without
                    // touching the tree.
                    if (workflowId != null) {
                        _workflowObj =
                                new Workflow(finalName, workflowId, pfolder.getId());
                        _createTime = createTime[0];
                    }
                    return _workflowObj;
                } catch (Exception ex) {
                    throw ex;
                } finally {
                    // The connection is closed on every path, including when create throws and the
                    // exception is rethrown.
                    SQLHelper.close(connection);
                }
            }
        }
        CreateThread thread = new CreateThread();
        thread.setTitle(WorkflowEditorLrb.get("WIZARD_CREATING_ACT_TITLE"));
        thread.setMessage(WorkflowEditorLrb.get("WIZARD_CREATING_ACT_MSG"));
        try {
            thread.start(true);

            //wait for creating thread to finish
            Workflow workflowObj = thread.getWorkflowObj();

            if (workflowObj == null)
                return false;
            TNode tnode = null;
            WorkflowNode workflowNode = null;
            // Requires the context element to be a DataMinerNode; its parent tree node gives the
            // TreeExplorer that owns the navigator.
            DataMinerNode node = (DataMinerNode)context.getElement();
            TNode parent = node.getParent();
            TreeExplorer explorer = parent.getOwner();

            tnode = findProjectFolderTNode(explorer, node);
            workflowNode = createWorkflowNode(tnode, workflowObj);
            // The saved time is set from the database creation time, not from the local clock.
            workflowNode.setLastSavedOn(thread.getCreateTime());
            addWorkflowNode(context, tnode, workflowNode);
        } catch (Exception ex) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex, WizardLrb.get("WIZARD_FAILURE_TITLE"),
                                                WizardLrb.get("WIZARD_FAILURE_MSG"));
            return false;
        }
        return true;
    }

    private void addWorkflowNode(Context context, TNode tnode,
                                 WorkflowNode workflowNode) {
        DefaultContainer dc = null;
        dc = (DefaultContainer)tnode.getData();
        dc.add(workflowNode, true);
        // Clears the container's dirty flag after the add, then selects and opens the new workflow
        // in the IDE.
        dc.markDirty(false);
        workflowNode.selectAndOpen(context);
    }

    private WorkflowNode createWorkflowNode(TNode parent, Workflow workflow) {
        // get_project path
        ProjectFolder pf = (ProjectFolder)parent.getData();
        URL url = pf.getURL();
        String filePath = url.getPath();
        // The node path joins the folder URL path and the workflow name, e.g. folder path
        // "/conn/proj" and name "workflow2" give "/conn/proj/workflow2".
        WorkflowNode wN =
            ProjectFolderFilter.getWorkflowNode(filePath + "/" + workflow.getName(),
                                                true);
        wN.setRepositoryData(workflow);
        wN.setId(workflow.getId());
        wN.setParent(parent);
        return wN;
    }

    /**
     * For a workflow node, climbs to the enclosing project folder tree node; for a project folder,
     * scans the connection's children for the tree node holding that same folder object (compared
     * by identity), keeping the connection node if none matches. For any other node type the
     * result stays null.
     */
    private TNode findProjectFolderTNode(TreeExplorer explorer,
                                         DataMinerNode node) {
        TNode tnode = null;
        if (node instanceof WorkflowNode) {
            tnode = node.getParent().getAncestorTNode(ProjectFolder.class, false);
        } else if (node instanceof ProjectFolder) {

            TNode connTNode;

            connTNode =
                    node.getParent().getAncestorTNode(ConnectionFolder.class,
                                                      false);
            Enumeration childTreeNodes =
                BaseDeferredFilter.getChildTreeNodes(connTNode);

            tnode = connTNode;
            while (childTreeNodes.hasMoreElements()) {
                TNode childTNode = (TNode)childTreeNodes.nextElement();
                if (childTNode.getData() instanceof ProjectFolder &&
                    (ProjectFolder)childTNode.getData() == node) {
                    tnode = childTNode;
                    break;
                }
            }
            assert tnode != null : "Did not find TNode for ActivitiesFolder!";

        }
        // retrieve all children of this folder
        BaseDeferredFilter.getChildTreeNodes(tnode);

        return tnode;
    }

    public boolean isAvailable(Context context) {
        return context.getProject() != null;
    }

    /**
     * Picks the first URL under the root that does not yet exist: with label "workflow" and suffix
     * "", it tries "workflow", then "workflow1", "workflow2", and so on.
     */
    public static URL buildNewDiagramURL(Context context,
                                         String diagramTypeLabel,
                                         String suffix) throws Exception {
        int index = 1;
        URL urlRoot = getRoot(context);
        URL url = URLFactory.newURL(urlRoot, diagramTypeLabel + suffix);

        while (URLFileSystem.exists(url))
            url =
                    URLFactory.newURL(urlRoot, diagramTypeLabel + index++ + suffix);

        String name = URLFileSystem.getName(url);
        // A name longer than 30 characters starts a second search that cuts the label to 28
        // characters; index is not reset, so numbering continues from where the first loop
        // stopped.
        if (name.length() > 30) {
            String baseName = diagramTypeLabel.substring(0, 28);
            for (url = URLFactory.newURL(urlRoot, diagramTypeLabel + suffix);
                 URLFileSystem.exists(url);
                 url =
                         URLFactory.newURL(urlRoot, baseName + index++ + suffix))
                ;
        }
        return url;
    }

    /**
     * New workflows are placed next to a selected workflow by using its parent URL; for any other
     * node its own URL is the root.
     */
    private static URL getRoot(Context context) {
        Node node = context.getNode();
        URL urlRoot = node.getURL();
        if (node instanceof WorkflowNode) {
            urlRoot = URLFileSystem.getParent(node.getURL());
        }
        return urlRoot;
    }
}
