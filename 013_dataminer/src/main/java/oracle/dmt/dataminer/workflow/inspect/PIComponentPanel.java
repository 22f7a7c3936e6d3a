/*
 * Serves as the base panel for inspector pages that edit the selected workflow node. It keeps the
 * proxy property model it was built with and reads the current selection from it to find the
 * target node. It asks the active editor whether the workflow can be edited and re-applies the
 * editor's diagram selection on request. It marks controls with error borders and HTML tooltips
 * built from validation issues, and it loads a table's columns from the database connection
 * through a progress task.
 */
package oracle.dmt.dataminer.workflow.inspect;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JPanel;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.ODMrValidationIssue;
import oracle.dmt.dataminer.core.model.ds.Table;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.utils.PIAncestorListener;
import oracle.dmt.dataminer.workflow.WorkflowEditor;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.model.Node;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.ide.Context;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.javatools.status.Issue;
import oracle.javatools.ui.Borders;
import oracle.javatools.util.ModelUtil;

public class PIComponentPanel<T extends Node> extends JPanel {
    private static final Logger theLogger = Logger.getLogger(PIComponentPanel.class.getName());

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Set once in the constructor; the issue builders and the column task read it.
     */
    protected WorkflowNodePropertyProxyModel _model;

    public PIComponentPanel(PropertyModel model) {
        super();


        // Only the proxy model is accepted; with assertions off, any other model type fails at the
        // cast with ClassCastException.
        assert model instanceof WorkflowNodePropertyProxyModel;
        _model = (WorkflowNodePropertyProxyModel) model;

        addAncestorListener(new PIAncestorListener(this));
    }

    /**
     * True only when the current editor's context node is a WorkflowNode that is not read-only;
     * any other node gives false. A current editor must exist, since it is dereferenced without a
     * check.
     */
    public final boolean isWritable() {
        Editor ed = EditorManager.getEditorManager().getCurrentEditor();
        Object node = ed.getContext().getNode();
        if (!(node instanceof WorkflowNode)) {
            return false;
        }
        WorkflowNode workflowNode = (WorkflowNode) node;
        return !workflowNode.isReadOnly();
    }

    /**
     * Re-applies the diagram node already selected in the workflow editor through the workflow's
     * engine; does nothing when the current editor is not a WorkflowEditor or no diagram node is
     * selected.
     */
    protected void updateWorkFlow() {
        Editor ed = EditorManager.getEditorManager().getCurrentEditor();

        if (ed instanceof WorkflowEditor) {
            WorkflowEditor we = (WorkflowEditor) ed;
            WorkflowNode workflowNode = we.getWorkflowNode();
            Node n = we.getSelectedDiagramNode();
            if(n!=null) {
                we.setSelected(workflowNode.getEngine(), n);
            }
        }
    }

    protected Context getContext(PropertyModel model) {
        assert model instanceof WorkflowNodePropertyProxyModel;
        WorkflowNodePropertyProxyModel workflowModel = (WorkflowNodePropertyProxyModel) model;
        return workflowModel.getSelectionContext();
    }

    @SuppressWarnings("unchecked")
    protected T getTargetNode(PropertyModel model, Class targetNodeType) {
        T node = null;
        if (!(model instanceof WorkflowNodePropertyProxyModel)) {
            return node;
        }
        WorkflowNodePropertyProxyModel workflowModel = (WorkflowNodePropertyProxyModel) model;
        // Only the first selected element is used, so the selection must be non-empty and hold a
        // WorkflowNodeInspectorElement.
        WorkflowNodeInspectorElement element = (WorkflowNodeInspectorElement) workflowModel.getSelectionContext().getSelection()[0].getData();
        NodeType nodeData = element.getNode().getData();
        // the node is returned only if its data matches the requested type
        try {
            Class nodeDataClass = ((Object) nodeData).getClass();
            // The test passes when targetNodeType is the data's own class or a subclass of it;
            // asking for a type unrelated to the data's class leaves node null, and any exception
            // during the check is logged and also yields null.
            if (nodeDataClass.isAssignableFrom(targetNodeType)) {
                node = (T) element.getNode();
            }
        }catch (Exception e){
            theLogger.log(Level.SEVERE,e.getMessage(),e);
            node = null;
        }
        return node;
    }

    /**
     * Same lookup without a type check: returns the first selected element's node, or null when
     * the model is not the proxy model.
     */
    protected Node getTargetNode(PropertyModel model) {
        Node node = null;
        if (!(model instanceof WorkflowNodePropertyProxyModel)) {
            return node;
        }
        WorkflowNodePropertyProxyModel workflowModel = (WorkflowNodePropertyProxyModel) model;
        node = ((WorkflowNodeInspectorElement) workflowModel.getSelectionContext().getSelection()[0].getData()).getNode();
        return node;
    }

    protected void restoreBorder(JComponent component) {
        Borders.restoreBorder(component);
    }

    /**
     * Components that are not Swing JComponents are left unmarked; a JComponent gets the error
     * border until restoreBorder is called, plus a tooltip listing the issues.
     */
    protected void addWarningBorderAndTooltip(Component component, Collection<? extends Issue> issues) {
        if (!(component instanceof JComponent)) {
            return;
        }

        JComponent labelComp = ((JComponent) component);
        Borders.attachErrorBorder(labelComp);
        labelComp.setToolTipText(toolTip(issues));
    }

    /**
     * Messages go inside html and pre tags so the tooltip keeps line breaks, and empty messages
     * are skipped. The separator is added whenever another issue follows, so issues A and then one
     * with an empty message give A followed by a trailing separator.
     */
    protected String toolTip(Collection<? extends Issue> issues) {
        StringBuilder buffer = new StringBuilder("<html><pre>");
        Iterator<? extends Issue> iterator = issues.iterator();
        while (iterator.hasNext()) {
            Issue i = iterator.next();
            String msg = i.getMessage();
            if (ModelUtil.hasLength(msg)) {
                buffer.append(msg);
                if (iterator.hasNext()) {
                    buffer.append(LINE_SEPARATOR);
                }
            }
        }
        buffer.append("</pre></html>");
        return buffer.toString();
    }

    /**
     * Each message becomes a validation issue tied to this panel's model, in iteration order; an
     * empty collection gives an empty list.
     */
    protected List<Issue> openIssues(Collection<String> msgs) {
        List<Issue> issues = new ArrayList<Issue>();
        for (String msg : msgs)
            issues.add(new ODMrValidationIssue(_model, msg));
        return issues;
    }

    protected List<Issue> openIssue(String msg) {
        List<Issue> issues = new ArrayList<Issue>();
        issues.add(new ODMrValidationIssue(_model, msg));
        return issues;
    }

    /**
     * Returns a map from column name to attribute that is filled in finish, not in doWork; when
     * start throws ProgressException the error is logged and the map is returned with whatever it
     * holds.
     */
    protected Map<String, AttributeType> getAvailableAttributes(final Table tableType) {
        final Map<String, AttributeType> availAttrs = new HashMap<String, AttributeType>();

        class GetAttrs extends ProgressRunnable {
            @Override
            protected Object doWork() throws Exception {
                // Resolves the connection from the model's selection context, then asks it for the
                // column details of the given table.
                Context context = getContext(_model);
                ConnectionFolder connectionFolder = ConnectionFolder.getConnectionFolder(context);

                return DatabaseMetadataUtils.getColumnDetails(connectionFolder, tableType);
            }

            @Override
            protected void finish(Object task) {
                // Each row is read by position, with index 0 as the column name and index 1 as its
                // data type, both strings. A null or empty result leaves the map empty, and a
                // repeated name keeps the last row.
                List<List<?>> columnDetails = (List<List<?>>) task;

                if (columnDetails != null && !columnDetails.isEmpty()) {
                    for (List<?> column : columnDetails) {
                        AttributeType attr = new AttributeType();
                        attr.setName((String) column.get(0));
                        attr.setDataType((String) column.get(1));
                        attr.setStatus(AttributeStatus.VALID);
                        availAttrs.put(attr.getName(), attr);
                    }
                }
            }
        }

        GetAttrs task = new GetAttrs();
        task.setTitle(WorkflowEditorLrb.get("LOAD_AVAIL_ATTRS"));
        task.setMessage(WorkflowEditorLrb.get("LOAD_AVAIL_ATTRS_DESCR"));
        // The task cannot be cancelled, so it runs until the metadata call returns or fails.
        task.setCancelable(false);
        try {
            task.start(true);
        } catch (ProgressException e) {
            theLogger.log(Level.SEVERE, e.getMessage(), e);
        }

        return availAttrs;
    }
}
