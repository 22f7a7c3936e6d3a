/*
 * Opens the editor that belongs to whatever workflow node the property inspector is showing.
 * showCustomDialog reads the inspected target and tests it against each workflow inspector element
 * class in turn. On the first match it takes that element's model node, checks the node's class,
 * and builds and shows the matching dialog, panel or wizard on this inspectable's context.
 * hasCustomDialog decides whether this editing is offered at all, from the current editor's node
 * and its read-only flag, and the icon and tooltip methods supply how it is shown. No state is
 * kept between calls, and each editor receives the node it is handed.
 */
package oracle.dmt.dataminer.workflow.inspect;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.Icon;

import oracle.diagram.framework.inspector.InspectorElementInspectable;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.expressionbuilder2.SQLContext;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.dialog.aggregate.AggregationNodeAttributesPanel;
import oracle.dmt.dataminer.workflow.dialog.apply.ApplyEditorPanel;
import oracle.dmt.dataminer.workflow.dialog.applyText.ApplyTextPanel;
import oracle.dmt.dataminer.workflow.dialog.build.BuildEditDialog;
import oracle.dmt.dataminer.workflow.dialog.buildText.BuildTextPanel;
import oracle.dmt.dataminer.workflow.dialog.columnFilter.OutputColumnPanel;
import oracle.dmt.dataminer.workflow.dialog.columnFilterDetails.OutputSettingPanel;
import oracle.dmt.dataminer.workflow.dialog.data.CreateTableNodeAttributesPanel;
import oracle.dmt.dataminer.workflow.dialog.data.DataDialogsLrb;
import oracle.dmt.dataminer.workflow.dialog.data.DataProfileAttributesDialog;
import oracle.dmt.dataminer.workflow.dialog.data.DataSourceAttributesDialog;
import oracle.dmt.dataminer.workflow.dialog.data.DataSourceWizard;
import oracle.dmt.dataminer.workflow.dialog.data.UpdateTableWizard;
import oracle.dmt.dataminer.workflow.dialog.dynamic.anomaly.DynamicAnomalyEditorDlg;
import oracle.dmt.dataminer.workflow.dialog.dynamic.cluster.DynamicClusterEditorDlg;
import oracle.dmt.dataminer.workflow.dialog.dynamic.feature.DynamicFeatureEditorDlg;
import oracle.dmt.dataminer.workflow.dialog.dynamic.prediction.PredictionEditorDlg;
import oracle.dmt.dataminer.workflow.dialog.featureCompare.FeatureCompareEditorPanel;
import oracle.dmt.dataminer.workflow.dialog.join.JoinEditorPanel;
import oracle.dmt.dataminer.workflow.dialog.jsonQuery.JSONQueryEditorPanel;
import oracle.dmt.dataminer.workflow.dialog.model.EditModelNodePanel;
import oracle.dmt.dataminer.workflow.dialog.modeldetails.EditModelDetailsAutoPanel;
import oracle.dmt.dataminer.workflow.dialog.rowFilter.RowFilterEditorPanel;
import oracle.dmt.dataminer.workflow.dialog.sample.SettingsPanel;
import oracle.dmt.dataminer.workflow.dialog.sqlQuery.SQLQueryEditorPanel;
import oracle.dmt.dataminer.workflow.dialog.tests.TestModelPanel;
import oracle.dmt.dataminer.workflow.dialog.text.TextPanel;
import oracle.dmt.dataminer.workflow.dialog.transformations.TransformSettingsEditorDialog;
import oracle.dmt.dataminer.workflow.inspect.JSONQuery.WorkflowJSONQueryNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.SQLQuery.WorkflowSQLQueryNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.aggregate.WorkflowAggregationNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.anomaly.WorkflowAnomalyBuildNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.applyText.WorkflowApplyTextNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.association.WorkflowAssociationBuildNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.buildText.WorkflowBuildTextNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.clustering.WorkflowClusteringBuildNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.columnFilter.WorkflowColumnFilterNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.columnFilterDetails.WorkflowFilterDetailsDataNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.dynamic.anomaly.WorkflowDynamicAnomalyNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.dynamic.cluster.WorkflowDynamicClusterNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.dynamic.feature.WorkflowDynamicFeatureNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.dynamic.predict.WorkflowDynamicPredictNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.efe.WorkflowExplicitFeatureExtractionBuildNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.feature.WorkflowFeatureExtractionBuildNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.profile.WorkflowDataProfileNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.r.WorkflowRBuildNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.regression.WorkflowRegressionBuildNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.rowFilter.WorkflowRowFilterNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.sample.WorkflowSampleNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.table.WorkflowCreateTableNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.table.WorkflowUpdateTableNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.text.WorkflowTextNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.transformations.WorkflowTransformNodeInspectorElement;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.AggregationNode;
import oracle.dmt.dataminer.workflow.model.ApplyNode;
import oracle.dmt.dataminer.workflow.model.ApplyTextNode;
import oracle.dmt.dataminer.workflow.model.BuildTextNode;
import oracle.dmt.dataminer.workflow.model.BuildTextNodeRef;
import oracle.dmt.dataminer.workflow.model.ColumnFilterNode;
import oracle.dmt.dataminer.workflow.model.CreateTableNode;
import oracle.dmt.dataminer.workflow.model.DataProfileNode;
import oracle.dmt.dataminer.workflow.model.DataSourceNode;
import oracle.dmt.dataminer.workflow.model.DynamicAnomalyNode;
import oracle.dmt.dataminer.workflow.model.DynamicClusterNode;
import oracle.dmt.dataminer.workflow.model.DynamicFeatureNode;
import oracle.dmt.dataminer.workflow.model.DynamicPredictionNode;
import oracle.dmt.dataminer.workflow.model.FeatureCompareNode;
import oracle.dmt.dataminer.workflow.model.FilterDetailsDataNode;
import oracle.dmt.dataminer.workflow.model.JSONQueryNode;
import oracle.dmt.dataminer.workflow.model.JoinNode;
import oracle.dmt.dataminer.workflow.model.ModelDetailsDataNode;
import oracle.dmt.dataminer.workflow.model.ModelNode;
import oracle.dmt.dataminer.workflow.model.Node;
import oracle.dmt.dataminer.workflow.model.RowFilterNode;
import oracle.dmt.dataminer.workflow.model.SQLQueryNode;
import oracle.dmt.dataminer.workflow.model.SampleNode;
import oracle.dmt.dataminer.workflow.model.TestNode;
import oracle.dmt.dataminer.workflow.model.TransformationNode;
import oracle.dmt.dataminer.workflow.model.UpdateTableNode;
import oracle.dmt.dataminer.workflow.xmlschema.DataSourceNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.SQLQueryNodeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.inspector.Inspectable2;
import oracle.javatools.dialogs.MessageDialog;

/**
 * Inspector extension for Workflow nodes.
 * Enables the property inspector to trigger node-specific editor dialogs.
 */
public class WorkflowInspectorElementInspectable extends InspectorElementInspectable implements Inspectable2 {

    /**
     * The icon is looked up from the data miner icon set on every call rather than held in a
     * field.
     */
    public Icon getCustomDialogIcon() {
        return DataMinerIcons.get(Icons.PI_ATTR_GROUP_MODEL_MORE);
    }

    /**
     * The tooltip is read from the workflow editor resource bundle under EDIT_NODE, so its wording
     * is changed there and not in this class.
     */
    public String getCustomDialogToolTipText() {
        return WorkflowEditorLrb.get("EDIT_NODE");
    }

    /**
     * A new zero-length array is returned each time, so no link actions accompany the custom
     * dialog for any node type.
     */
    public Action[] getLinkActions() {
        return new Action[0];
    }

    /**
     * The answer comes from the node of the editor that is current at call time, not from the
     * inspected target. It is true only when that node is a WorkflowNode that is not read-only, so
     * a read-only workflow reports no custom dialog.
     */
    public boolean hasCustomDialog() {
        Editor editor = EditorManager.getEditorManager().getCurrentEditor();
        // The editor's context carries the navigator node being edited; a current editor is
        // required here because its context is read without a null check.
        Context ctx = editor.getContext();
        if (ctx.getNode() instanceof WorkflowNode) {
            WorkflowNode n = (WorkflowNode)ctx.getNode();
            return !n.isReadOnly();
        }
        // Editors whose node is not a WorkflowNode get false.
        return false;
    }

    /**
     * The method dispatches on the concrete inspector element class of the target, and the first
     * matching branch wins. A null target, or a target of none of these classes, opens nothing.
     * Inside most branches a second instanceof test on the extracted node guards the cast, so a
     * node of an unexpected type also opens nothing.
     */
    public void showCustomDialog(Component parent) {
        Object target = this.getTarget();
        if (target != null) {
            // dlg and dh are shared by several branches. dh is final yet assigned in many
            // branches, which Java allows because each path assigns it at most once; a branch that
            // assigned it twice would not compile.
            BuildEditDialog dlg;
            final DialogHelper dh;
            // Model build targets open the shared build edit dialog with a new empty list. The
            // association, regression, clustering, anomaly, feature extraction, explicit feature
            // extraction and R build branches below repeat exactly this pattern.
            if (target instanceof WorkflowModelBuildNodeInspectorElement) {
                Node node = ((WorkflowModelBuildNodeInspectorElement)target).getNode();
                if (node instanceof AbstractBuildNode) {
                    AbstractBuildNode buildNode = (AbstractBuildNode)node;
                    dlg = new BuildEditDialog(this.getContext(), buildNode, new ArrayList<>());
                    // DialogHelper's showAsDialog returns a boolean, as the data source branch
                    // shows, but every branch here except that one ignores it.
                    dh = new DialogHelper(dlg);
                    dh.showAsDialog();
                }
            } else if (target instanceof WorkflowDataSourceNodeInspectorElement) {
                Node node = ((WorkflowDataSourceNodeInspectorElement)target).getNode();
                if (node != null && node instanceof DataSourceNode) {
                    DataSourceNode dsNode = (DataSourceNode)node;
                    // The node's data is cast to DataSourceNodeType, so getData must return that
                    // type for any data source node.
                    DataSourceNodeType dsNodeType  = (DataSourceNodeType)dsNode.getData();

                    // hasTable becomes false when the source table is missing, has no name, or has
                    // a name of length 0. For example, a table whose name is the empty string
                    // sends the user to the wizard at the else branch instead of to the attributes
                    // dialog.
                    boolean hasTable = true;
                    if ( null == dsNodeType.getSourceTable() ||
                         null == dsNodeType.getSourceTable().getName() ||
                         0 == dsNodeType.getSourceTable().getName().length())
                        hasTable = false;
                        
                    if (hasTable) {
                        // With a table named, the attributes dialog opens first. A false result
                        // from showAsDialog together with a non-null error message leads to the
                        // recovery prompt below; a false result without a message simply ends the
                        // branch.
                        DataSourceAttributesDialog dsd = new DataSourceAttributesDialog(this.getContext(), dsNode);
                        DialogHelper dialogHelp = new DialogHelper(dsd);
                        if (!dialogHelp.showAsDialog()) {
                            String msg = dsd.getErrorMessage();
                            if (null != msg) {                    
                                // The title comes from the data dialogs resource bundle, while the
                                // message is the one the failed dialog reported, so the prompt
                                // explains that dialog's own failure.
                                String title = DataDialogsLrb.get("TABLE_CHOOSER_FAILURE_TITLE");
                                // If the user confirms, the data source wizard runs with
                                // setTableExists(false) on the same context and node. Otherwise a
                                // fresh attributes dialog opens with
                                // setCheckForUnderlyingTable(false), so the second attempt skips
                                // the check behind the first failure.
                                if (MessageDialog.confirm(Ide.getMainWindow(), msg, title, null)) {
                                    DataSourceWizard spw = new DataSourceWizard();
                                    spw.setTableExists(false);
                                    spw.runWizard(Ide.getMainWindow(), getContext(), dsNode);                    
                                } else {
                                    // A new dialog instance is built rather than reusing dsd, and
                                    // its result is not examined, so this second attempt never
                                    // loops back into the recovery prompt.
                                    dsd = new DataSourceAttributesDialog(this.getContext(), dsNode);
                                    dsd.setCheckForUnderlyingTable(false);
                                    dialogHelp = new DialogHelper(dsd);
                                    dialogHelp.showAsDialog();
                                }
                            }
                        }
                    } else {
                        // With no table recorded the wizard runs directly, without the
                        // setTableExists(false) call made on the recovery path above.
                        DataSourceWizard spw = new DataSourceWizard();
                        spw.runWizard(Ide.getMainWindow(), getContext(), dsNode);                    
                    }
                }
                    
            } else if (target instanceof WorkflowAssociationBuildNodeInspectorElement) {
                Node node = ((WorkflowAssociationBuildNodeInspectorElement)target).getNode();
                if (node instanceof AbstractBuildNode) {
                    AbstractBuildNode buildNode = (AbstractBuildNode)node;
                    dlg = new BuildEditDialog(this.getContext(), buildNode, new ArrayList<>());
                    dh = new DialogHelper(dlg);
                    dh.showAsDialog();
                }
            } else if (target instanceof WorkflowRegressionBuildNodeInspectorElement) {
                Node node = ((WorkflowRegressionBuildNodeInspectorElement)target).getNode();
                if (node instanceof AbstractBuildNode) {
                    AbstractBuildNode buildNode = (AbstractBuildNode)node;
                    dlg = new BuildEditDialog(this.getContext(), buildNode, new ArrayList<>());
                    dh = new DialogHelper(dlg);
                    dh.showAsDialog();
                }
            } else if (target instanceof WorkflowClusteringBuildNodeInspectorElement) {
                Node node = ((WorkflowClusteringBuildNodeInspectorElement)target).getNode();
                if (node instanceof AbstractBuildNode) {
                    AbstractBuildNode buildNode = (AbstractBuildNode)node;
                    dlg = new BuildEditDialog(this.getContext(), buildNode, new ArrayList<>());
                    dh = new DialogHelper(dlg);
                    dh.showAsDialog();
                }
            } else if (target instanceof WorkflowAnomalyBuildNodeInspectorElement) {
                Node node = ((WorkflowAnomalyBuildNodeInspectorElement)target).getNode();
                if (node instanceof AbstractBuildNode) {
                    AbstractBuildNode buildNode = (AbstractBuildNode)node;
                    dlg = new BuildEditDialog(this.getContext(), buildNode, new ArrayList<>());
                    dh = new DialogHelper(dlg);
                    dh.showAsDialog();
                }
            } else if (target instanceof WorkflowFeatureExtractionBuildNodeInspectorElement) {
                Node node = ((WorkflowFeatureExtractionBuildNodeInspectorElement)target).getNode();
                if (node instanceof AbstractBuildNode) {
                    AbstractBuildNode buildNode = (AbstractBuildNode)node;
                    dlg = new BuildEditDialog(this.getContext(), buildNode, new ArrayList<>());
                    dh = new DialogHelper(dlg);
                    dh.showAsDialog();
                }
            } else if (target instanceof WorkflowUpdateTableNodeInspectorElement) {
                Node node = ((WorkflowUpdateTableNodeInspectorElement)target).getNode();
                UpdateTableNode n = (UpdateTableNode)node;
                // Only a non-null UpdateTableNode continues; the table lookup and the wizard both
                // work on n, the node cast just above.
                if (node != null && node instanceof UpdateTableNode) {
                    Window w = Ide.getMainWindow();
                    //long calls => show wait cursor.
                    w.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    // tableExists runs synchronously while the wait cursor is up. The default
                    // cursor is set back before the wizard is created, so the wizard does not open
                    // under the wait cursor.
                    boolean found = AttributeTypeHelper.tableExists(this.getContext(), n);
                    w.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

                    // The wizard receives the lookup result as its second argument, so it knows
                    // before it runs whether the table was found; the first argument is always
                    // true on this path.
                    UpdateTableWizard utw = new UpdateTableWizard(true, found);                    
                    utw.runWizard(Ide.getMainWindow(), getContext(), n);
                }
            } else if (target instanceof WorkflowCreateTableNodeInspectorElement) {
                Node node = ((WorkflowCreateTableNodeInspectorElement)target).getNode();
                if (node instanceof CreateTableNode) {
                    CreateTableNode n = (CreateTableNode)node;
                    // The create table, filter details, model details, join, apply, test, column
                    // filter, row filter, sample, text, apply text, aggregation, JSON query and
                    // SQL query editors are panels. They show themselves through their own
                    // showAsDialog instead of a DialogHelper, and their results are not read.
                    final CreateTableNodeAttributesPanel ctp = new CreateTableNodeAttributesPanel(this.getContext(), n);
                    ctp.showAsDialog();
                }
            } else if (target instanceof WorkflowFilterDetailsDataNodeInspectorElement) {
                Node node = ((WorkflowFilterDetailsDataNodeInspectorElement)target).getNode();
                if (node instanceof FilterDetailsDataNode) {
                    FilterDetailsDataNode fddn = (FilterDetailsDataNode)node;
                    final OutputSettingPanel osp = new OutputSettingPanel(this.getContext(), fddn);
                    osp.showAsDialog();
                }
            } else if (target instanceof WorkflowModelDetailsNodeInspectorElement) {
                Node node = ((WorkflowModelDetailsNodeInspectorElement)target).getNode();
                if (node != null && node instanceof ModelDetailsDataNode) {
                    ModelDetailsDataNode modelDetailsNode = (ModelDetailsDataNode)node;
                    final EditModelDetailsAutoPanel modelDetailsWizard = new EditModelDetailsAutoPanel(this.getContext(), modelDetailsNode);
                    modelDetailsWizard.showAsDialog();
                }
            } else if (target instanceof WorkflowExistingModelNodeInspectorElement) {
                Node node = ((WorkflowExistingModelNodeInspectorElement)target).getNode();
                if (node != null && node instanceof ModelNode) {
                    ModelNode modelNode = (ModelNode)node;
                    // load runs before DialogHelper wraps the panel, so whatever it loads is
                    // already in place when the panel is first shown.
                    final EditModelNodePanel tb = new EditModelNodePanel(this.getContext(), modelNode, null);
                    tb.load();
                    dh = new DialogHelper(tb);
                    dh.showAsDialog();
                }
            } else if (target instanceof WorkflowJoinNodeInspectorElement) {
                Node node = ((WorkflowJoinNodeInspectorElement)target).getNode();
                if (node != null && node instanceof JoinNode) {
                    JoinNode jn = (JoinNode)node;
                    JoinEditorPanel tb = new JoinEditorPanel(this.getContext(), jn, null);
                    tb.showAsDialog();
                }
            } else if (target instanceof WorkflowFeatureCompareNodeInspectorElement) {
                Node node = ((WorkflowFeatureCompareNodeInspectorElement)target).getNode();
                if (node instanceof FeatureCompareNode) {
                    FeatureCompareNode fcn = (FeatureCompareNode)node;
                    FeatureCompareEditorPanel fcep = new FeatureCompareEditorPanel(this.getContext(), fcn, null);
                    dh = new DialogHelper(fcep);
                    dh.showAsDialog();
                }
            } else if (target instanceof WorkflowApplyNodeInspectorElement) {
                Node node = ((WorkflowApplyNodeInspectorElement)target).getNode();
                if (node instanceof ApplyNode) {
                    ApplyNode applyNode = (ApplyNode)node;
                    // The apply panel is created and shown in one expression and no reference is
                    // kept, so nothing here reads from it after it closes.
                    new ApplyEditorPanel(this.getContext(), applyNode, null).showAsDialog();
                }
            } else if (target instanceof WorkflowTestNodeInspectorElement) {
                Node node = ((WorkflowTestNodeInspectorElement)target).getNode();
                if (node != null && node instanceof TestNode) {
                    TestNode testNode = (TestNode)node;
                    final TestModelPanel modelTestPanel = new TestModelPanel(this.getContext(), testNode, null);
                    modelTestPanel.showAsDialog();
                }
            } else if (target instanceof WorkflowColumnFilterNodeInspectorElement) {
                Node node = ((WorkflowColumnFilterNodeInspectorElement)target).getNode();
                if (node != null && node instanceof ColumnFilterNode) {
                    ColumnFilterNode columnFilter = (ColumnFilterNode)node;
                    // The cast fixes the static type of the null argument, which tells Java's
                    // overload resolution to pick the constructor whose third parameter accepts an
                    // OutputColumnPanel.
                    final OutputColumnPanel tb = new OutputColumnPanel(this.getContext(), columnFilter, (OutputColumnPanel)null);
                    tb.showAsDialog();
                }
            } else if (target instanceof WorkflowRowFilterNodeInspectorElement) {
                Node node = ((WorkflowRowFilterNodeInspectorElement)target).getNode();
                if (node != null && node instanceof RowFilterNode) {
                    RowFilterNode rn = (RowFilterNode)node;
                    final RowFilterEditorPanel refp = new RowFilterEditorPanel(this.getContext(), rn, null);
                    refp.showAsDialog();
                }
            } else if (target instanceof WorkflowSampleNodeInspectorElement) {
                Node node = ((WorkflowSampleNodeInspectorElement)target).getNode();
                if (node instanceof SampleNode) {
                    SampleNode sampleNode = (SampleNode)node;
                    final SettingsPanel sp = new SettingsPanel(this.getContext(), sampleNode);
                    sp.showAsDialog();
                }
            } else if (target instanceof WorkflowTextNodeInspectorElement) {
                Node node = ((WorkflowTextNodeInspectorElement)target).getNode();
                // Text inspector elements hold a BuildTextNodeRef rather than a BuildTextNode, and
                // TextPanel is built on that reference.
                if (node != null && node instanceof BuildTextNodeRef) {
                    BuildTextNodeRef nodeRef = (BuildTextNodeRef)node;
                    new TextPanel(getContext(), nodeRef).showAsDialog();
                }
            } else if (target instanceof WorkflowBuildTextNodeInspectorElement) {
                Node node = ((WorkflowBuildTextNodeInspectorElement)target).getNode();
                if (node instanceof BuildTextNode) {
                    BuildTextNode n = (BuildTextNode)node;
                    BuildTextPanel fsn = new BuildTextPanel(getContext(), n);
                    // Unlike the text and apply text panels, the build text panel is shown through
                    // DialogHelper.
                    dh = new DialogHelper(fsn);
                    dh.showAsDialog();
                }
            } else if (target instanceof WorkflowApplyTextNodeInspectorElement) {
                Node node = ((WorkflowApplyTextNodeInspectorElement)target).getNode();
                if (node instanceof ApplyTextNode) {
                    ApplyTextNode applyNode = (ApplyTextNode)node;
                    new ApplyTextPanel(this.getContext(), applyNode).showAsDialog();
                }
            } else if (target instanceof WorkflowTransformNodeInspectorElement) {
                Node node = ((WorkflowTransformNodeInspectorElement)target).getNode();
                if (node instanceof TransformationNode) {
                    TransformationNode tn = (TransformationNode)node;
                    TransformSettingsEditorDialog dialog = new TransformSettingsEditorDialog(this.getContext(), tn);
                    DialogHelper helper = new DialogHelper(dialog);
                    helper.showAsDialog();
                }
            } else if (target instanceof WorkflowDataProfileNodeInspectorElement) {
                Node node = ((WorkflowDataProfileNodeInspectorElement)target).getNode();
                if (node instanceof DataProfileNode) {
                   DataProfileNode dpn = (DataProfileNode)node;
                   // The profile dialog also needs the node's parent, found with findParentNode
                   // and cast to AbstractDataNode. A data profile node must therefore sit directly
                   // below a data node, or this cast fails.
                   AbstractDataNode parentNode = (AbstractDataNode)dpn.findParentNode();  
                   DataProfileAttributesDialog dpd = new DataProfileAttributesDialog(this.getContext(), dpn, parentNode);
                   DialogHelper dialogHelp = new DialogHelper(dpd);
                   dialogHelp.showAsDialog();
                }
            } else if (target instanceof WorkflowAggregationNodeInspectorElement) {
                Node node = ((WorkflowAggregationNodeInspectorElement)target).getNode();
                if (node instanceof AggregationNode) {
                    AggregationNode n = (AggregationNode)node;
                    AggregationNodeAttributesPanel aggNodeAttrPanel = new AggregationNodeAttributesPanel(getContext(), n);
                    aggNodeAttrPanel.showAsDialog();
                }
            } else if (target instanceof WorkflowDynamicPredictNodeInspectorElement) {
                // Each of the four dynamic branches, for prediction, cluster, anomaly and feature,
                // builds its own editor dialog from the context and the node. The node is cast
                // inside the constructor call, guarded by the instanceof test, and the dialog is
                // shown through DialogHelper.
                Node node = ((WorkflowDynamicPredictNodeInspectorElement)target).getNode();
                if (node instanceof DynamicPredictionNode) {
                    PredictionEditorDlg editorDlg = new PredictionEditorDlg(this.getContext(), (DynamicPredictionNode)node);
                    dh = new DialogHelper(editorDlg);
                    dh.showAsDialog();
                }
            } else if (target instanceof WorkflowDynamicClusterNodeInspectorElement) {
                Node node = ((WorkflowDynamicClusterNodeInspectorElement)target).getNode();
                if (node instanceof DynamicClusterNode) {
                    DynamicClusterEditorDlg editorDlg = new DynamicClusterEditorDlg(this.getContext(), (DynamicClusterNode)node);
                    dh = new DialogHelper(editorDlg);
                    dh.showAsDialog();
                }
            } else if (target instanceof WorkflowDynamicAnomalyNodeInspectorElement) {
                Node node = ((WorkflowDynamicAnomalyNodeInspectorElement)target).getNode();
                if (node instanceof DynamicAnomalyNode) {
                    DynamicAnomalyEditorDlg editorDlg = new DynamicAnomalyEditorDlg(this.getContext(), (DynamicAnomalyNode)node);
                    dh = new DialogHelper(editorDlg);
                    dh.showAsDialog();
                }
            } else if (target instanceof WorkflowDynamicFeatureNodeInspectorElement) {
                Node node = ((WorkflowDynamicFeatureNodeInspectorElement)target).getNode();
                if (node instanceof DynamicFeatureNode) {
                    DynamicFeatureEditorDlg editorDlg = new DynamicFeatureEditorDlg(this.getContext(), (DynamicFeatureNode)node);
                    dh = new DialogHelper(editorDlg);
                    dh.showAsDialog();
                }
            } else if (target instanceof WorkflowJSONQueryNodeInspectorElement) {
                Node node = ((WorkflowJSONQueryNodeInspectorElement)target).getNode();
                // This branch has no type check: the node is cast straight to JSONQueryNode and
                // its parent to AbstractDataNode. The node must be non-null and both casts must
                // hold.
                AbstractNode parentNode = node.findParentNode();
                JSONQueryEditorPanel sqep = new JSONQueryEditorPanel(this.getContext(), (JSONQueryNode)node, (AbstractDataNode)parentNode);
                sqep.showAsDialog();
            } else if (target instanceof WorkflowSQLQueryNodeInspectorElement) {
                Node node = ((WorkflowSQLQueryNodeInspectorElement)target).getNode();
                if (node != null && node instanceof SQLQueryNode) {
                    SQLQueryNode n = (SQLQueryNode)node;
                    // The node's stored data is cast to SQLQueryNodeType, which holds the saved
                    // query expression and the view settings read below.
                    SQLQueryNodeType n_type = (SQLQueryNodeType)n.getData();
                    // The SQL editor is driven by an SQLContext rather than by the node. The
                    // context is seeded with the nodes that feed this one and the saved query
                    // expression. The with-clause flag, generate-view flag and view name are then
                    // copied from the stored node data.
                    SQLContext ctxt = new SQLContext(this.getContext(), n.findSourceNodes(), n, n_type.getSQLQueryExpression(), false);
                    ctxt.setHasWithClause(n_type.isHasWithClause());
                    ctxt.setGenerateView(n_type.isGenerateView());
                    ctxt.setName(n_type.getViewName());
                    // The panel gets only the prepared context and a null second argument, so
                    // every setting copied onto ctxt above must be in place before it is built.
                    SQLQueryEditorPanel sqep = new SQLQueryEditorPanel(ctxt, null);
                    sqep.showAsDialog();
                }
            }  else if (target instanceof WorkflowExplicitFeatureExtractionBuildNodeInspectorElement) {
                Node node = ((WorkflowExplicitFeatureExtractionBuildNodeInspectorElement)target).getNode();
                if (node instanceof AbstractBuildNode) {
                    AbstractBuildNode buildNode = (AbstractBuildNode)node;
                    dlg = new BuildEditDialog(this.getContext(), buildNode, new ArrayList<>());
                    dh = new DialogHelper(dlg);
                    dh.showAsDialog();
                }
            }  else if (target instanceof WorkflowRBuildNodeInspectorElement) {
                Node node = ((WorkflowRBuildNodeInspectorElement) target).getNode();
                if (node instanceof AbstractBuildNode) {
                    AbstractBuildNode buildNode = (AbstractBuildNode)node;
                    dlg = new BuildEditDialog(this.getContext(), buildNode, new ArrayList<>());
                    dh = new DialogHelper(dlg);
                    dh.showAsDialog();
                }
            }
        }
    }
}
