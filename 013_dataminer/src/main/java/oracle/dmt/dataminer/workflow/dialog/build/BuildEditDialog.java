/*
 * Builds the tabbed editor dialog for a model-build workflow node, plus a static helper that picks
 * the confirmation message for deleting models from a table. asDialog returns an adapter whose
 * getContent creates a TabbedContainer; the container copies the node's metadata, and every tab
 * panel edits only that copy. On OK, or on a confirmed save when cancelling, doWork checks the
 * panels in order, marks models READY where settings that affect them changed, and commits the
 * copy in one undoable transaction. The static lastTabIndex is shared by every dialog, so the next
 * dialog opens on the tab that was last saved.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.DialogExecutionException;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableExecutableAdapter;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.dialog.AbstractPanel;
import oracle.dmt.dataminer.workflow.dialog.build.algorithm.CommonSettingDataObject;
import oracle.dmt.dataminer.workflow.dialog.build.algorithm.ModelARAggregatePanel;
import oracle.dmt.dataminer.workflow.dialog.build.algorithm.ModelARFilterPanel;
import oracle.dmt.dataminer.workflow.dialog.build.algorithm.SamplingSettingsPanel;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.AnomalyDetectionBuildNode;
import oracle.dmt.dataminer.workflow.model.AssociationBuildNode;
import oracle.dmt.dataminer.workflow.model.ClassificationBuildNode;
import oracle.dmt.dataminer.workflow.model.ClusteringBuildNode;
import oracle.dmt.dataminer.workflow.model.ExplicitFeatureExtractionBuildNode;
import oracle.dmt.dataminer.workflow.model.FeatureExtractionBuildNode;
import oracle.dmt.dataminer.workflow.model.RBuildNode;
import oracle.dmt.dataminer.workflow.model.RegressionBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.AssociationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationModelType;
import oracle.dmt.dataminer.workflow.xmlschema.ExtensibleBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressionType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionModelType;
import oracle.dmt.dataminer.workflow.xmlschema.SuperviseBuildNodeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.CommandProcessor;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.util.Version;

public class BuildEditDialog implements DialogDisplayable {
    // trace logger

    private final static Logger theLogger =
        Logger.getLogger(BuildEditDialog.class.getName());

    /**
     * Shared across all instances; it is written only after a save attempt and is reset to 0 in
     * initUI when the current node has fewer tabs.
     */
    private static int lastTabIndex = 0;

    /**
     * Created in initUI; the adapter reads it to record the selected tab, so it is null until
     * getContent has run.
     */
    private JTabbedPane tabs;
    private Context context;
    private AbstractBuildNode node;
    private List<String> selectedModels;

    public BuildEditDialog(Context context, AbstractBuildNode node,
                           List<String> selectedModels) {
        this.context = context;
        this.node = node;
        this.selectedModels = selectedModels;
    }

    /**
     * The table's model must implement BuildNodeTableModel or the cast throws. Singular or plural
     * texts are chosen by selection size, then rows are scanned: an unbuilt model sets the "not
     * built" text only if nothing is set yet, a built classification or regression model
     * overwrites with the "test results" text, and any other built model sets the third text and
     * stops. For example, selecting [unbuilt, built classification] returns the test-results text,
     * while a built clustering model anywhere ends the scan with the third text.
     */
    public static String getModelsDeleteMessage(JTable modelsTable) {
        int[] selectedRows = modelsTable.getSelectedRows();
        String retString;
        String[] results = new String[3];

        // With no rows selected the plural set is chosen, but the loop never runs and null is
        // returned.
        if (selectedRows.length == 1) {
            results[0] = BuildEditorLrb.get("REMOVE_MODEL_SPEC_MSG");
            results[1] = BuildEditorLrb.get("REMOVE_MODEL_TEST_MSG");
            results[2] = BuildEditorLrb.get("REMOVE_MODEL_NON_MSG");
        } else {
            results[0] = BuildEditorLrb.get("REMOVE_MODEL_MULT_MSG");
            results[1] = BuildEditorLrb.get("REMOVE_MODEL_TEST_MULT_MSG");
            results[2] = BuildEditorLrb.get("REMOVE_MODEL_NON_MULT_MSG");
        }

        retString = null;

        // Selected row indices are used directly as list positions, so this relies on the table
        // rows being in the same order as the data list.
        List<ModelType> dataList =
            ((BuildNodeTableModel)modelsTable.getModel()).getDataList();
        ModelType modelType;

        // search all the rows to be deleted for models

        for (int i :
             selectedRows) {
            modelType = dataList.get(i);

            // An unbuilt row never replaces a message already chosen by an earlier built row.
            if (modelType.getCreationDate() == null && retString == null) {
                retString = results[0]; //model not built
            } else {
                if (modelType.getCreationDate() != null) {
                    if (!(modelType instanceof ClassificationModelType) &&
                        !(modelType instanceof RegressionModelType)) {
                        retString = results[2]; //cannot specify test results for this model
                        break;
                    } else {
                        retString = results[1]; // some models have test results
                    }

                }
            }
        }
        return retString;
    }

    public Dialogable asDialog() {
        // content is assigned in getContent, so the framework must call that before onOK or
        // canBeCanceled.
        return new DialogableExecutableAdapter() {
            TabbedContainer content;

            @Override
            public void onOK() throws DialogExecutionException {
                // A failed doWork keeps the dialog open so the user's edits are not lost; the panel
                // that refused has told the user why.
                if (!content.doWork()) {
                    // The null cause marks this as a panel refusal, which onFailure below
                    // recognises and does not report a second time.
                    throw new DialogExecutionException(null, null, null);
                }
                // remember state of the currently displayed tab index
                lastTabIndex = tabs.getSelectedIndex();
            }

            @Override
            public void onFailure(DialogExecutionException e, JEWTDialog dialog) {
                // The refusal has been shown by the panel itself.
                if (e.getCause() != null) {
                    super.onFailure(e, dialog);
                }
            }

            // Returns false to keep the dialog open. With pending edits, -1 keeps it open, 1 saves
            // and keeps it open if doWork fails, and any other answer closes without saving. The
            // tab index is recorded after a save attempt even when that attempt fails.
            @Override
            public boolean canBeCanceled() {
                boolean proceed = true;
                if (content.isDirty()) {
                    int confirmOrCancel =
                        MessageDialog.confirmOrCancel(Ide.getMainWindow(),
                                                      BuildEditorLrb.get("BUILD_DIALOG_CHANGES_PENDING_MSG"),
                                                      BuildEditorLrb.get("BUILD_DIALOG_CHANGES_PENDING_TITLE"));
                    if (confirmOrCancel == -1) {
                        proceed = false;
                    } else if (confirmOrCancel == 1) {
                        if (!content.doWork()) {
                            proceed = false;
                        }
                        // remember state of the currently displayed tab index
                        lastTabIndex = tabs.getSelectedIndex();
                    }
                }
                return proceed;
            }

            // The first matching instanceof branch wins; a null node gives "Not Found", and an
            // unmatched type trips the assertion when assertions are on, otherwise also gives "Not
            // Found".
            @Override
            public String getTitle() {
                String title = "Not Found";

                if (node == null) {
                    title = "Not Found";
                } else {
                    if (node instanceof ClassificationBuildNode) {
                        title =
                                BuildEditorLrb.get("HEURISTIC_DETAILS_EDIT_CLASSIFICATION_NODE_TITLE");
                    } else if (node instanceof RegressionBuildNode) {
                        title =
                                BuildEditorLrb.get("HEURISTIC_DETAILS_EDIT_REGRESSION_NODE_TITLE");
                    } else if (node instanceof ClusteringBuildNode) {
                        title =
                                BuildEditorLrb.get("HEURISTIC_DETAILS_EDIT_CLUSTERING_NODE_TITLE");
                    } else if (node instanceof AssociationBuildNode) {
                        title =
                                BuildEditorLrb.get("HEURISTIC_DETAILS_EDIT_ASSOCIATION_NODE_TITLE");
                    } else if (node instanceof AnomalyDetectionBuildNode) {
                        title =
                                BuildEditorLrb.get("HEURISTIC_DETAILS_EDIT_ANOMALY_DETECTION_NODE_TITLE");
                    } else if (node instanceof FeatureExtractionBuildNode) {
                        title =
                                BuildEditorLrb.get("HEURISTIC_DETAILS_EDIT_FEATURE_EXTRACTION_NODE_TITLE");
                    } else if (node instanceof ExplicitFeatureExtractionBuildNode) {
                        title =
                                BuildEditorLrb.get("HEURISTIC_DETAILS_EDIT_EXPLICIT_FEATURE_EXTRACTION_NODE_TITLE");
                     } else if (node instanceof RBuildNode) {
                        title =
                                BuildEditorLrb.get("HEURISTIC_DETAILS_EDIT_R_NODE_TITLE");
                    } else {
                        assert (false) : "Not Supported";

                    }
                }

                return title;
            }

            // Returns null for a null node or a type with no branch.
            @Override
            public String getHelpTopic() {
                String helpTopic = null;
                if (node instanceof AssociationBuildNode) {
                    helpTopic = "association_node_edit";
                } else if (node instanceof ClassificationBuildNode) {
                    helpTopic = "classification_node_edit";
                } else if (node instanceof ClusteringBuildNode) {
                    helpTopic = "clustering_node_edit";
                } else if (node instanceof RegressionBuildNode) {
                    helpTopic = "regression_node_edit";
                } else if (node instanceof AnomalyDetectionBuildNode) {
                    helpTopic = "anomaly_node_edit";
                } else if (node instanceof FeatureExtractionBuildNode) {
                    helpTopic = "feature_node_edit";
                } else if (node instanceof ExplicitFeatureExtractionBuildNode) {
                    helpTopic = "esa_node_edit";
                }
                 else if (node instanceof RBuildNode) {
                    helpTopic = "r_node_edit";
                }

                return helpTopic;
            }

            // Each call builds a new container, so content and tabs always refer to the most
            // recent one.
            @Override
            public JComponent getContent() {
                content = new TabbedContainer(context, node);
                return content;
            }
        };
    }

    /**
     * Keeps the node's original metadata for comparison and a deep copy that every panel edits, so
     * cancelling leaves the node untouched. buildPanel always exists; the other panel fields stay
     * null when the database version or node type leaves their tab out.
     */
    private class TabbedContainer extends AbstractPanel<AbstractBuildNode> {
        private BuildNodeType nodeData;
        private BuildNodeType nodeDataCopy;
        private DataUsagePanel dataPanel;
        private TextSettingsPanel textPanel;
        private PartitionPanel partitionPanel;
        private ModelARFilterPanel filterPanel;
        private BuildEditModelsPanel buildPanel;
        private SamplingSettingsPanel samplingPanel;
        private ModelARAggregatePanel aggregatePanel;
        private Version dbVersion;

        public TabbedContainer(Context context, AbstractBuildNode node) {
            super(context, node);
            // Reads the outer node; getContent passes that same node in, so it matches the
            // constructor argument.
            this.nodeData = (BuildNodeType)BuildEditDialog.this.node.getData();
            this.nodeDataCopy =
                    (BuildNodeType)MetaDataHelper.copyMetadataObject(node.getData());
            // The connection's database version decides which tabs initUI creates and which extra
            // steps doWork runs.
            this.dbVersion =
                    ConnectionFolder.getConnectionFolder(context).getDbVersion();
            initUI();
        }

        /**
         * The other panels are null-checked because they only exist for some versions and node
         * types.
         */
        public boolean isDirty() {
            return (buildPanel.isDirty() ||
                    (dataPanel != null && dataPanel.isDirty()) ||
                    (textPanel != null && textPanel.isDirty()) ||
                    (filterPanel != null && filterPanel.isDirty()) ||
                    (aggregatePanel != null && aggregatePanel.isDirty()) ||
                    (partitionPanel != null && partitionPanel.isDirty()) ||
                    (samplingPanel != null && samplingPanel.isDirty()));
        }

        /**
         * Gathers target, case and partition attributes from the copy, then adds tabs in a fixed
         * order: Build; on 12.2 and later Partition, then Filter and Aggregate for association
         * nodes, then Sampling; Data for non-association nodes; Text on 12.1 and later for
         * non-association nodes. A classification node on 12.2 therefore gets five tabs: Build,
         * Partition, Sampling, Data, Text.
         */
        public void initUI() {
            this.setLayout(new BorderLayout());

            // fetch attributes

            Map<String, AttributeType> targetAttrs =
                new HashMap<String, AttributeType>();
            Map<String, AttributeType> caseAttrs =
                new HashMap<String, AttributeType>();
            Map<String, AttributeType> partitionAttrs =
                new HashMap<String, AttributeType>();


            // target attribute

            if (nodeDataCopy instanceof SuperviseBuildNodeType) {
                AttributeType targetAttribute =
                    ((SuperviseBuildNodeType)nodeDataCopy).getTargetAttribute();
                if (targetAttribute != null) {
                    targetAttrs.put(targetAttribute.getName(),
                                    targetAttribute);
                }
            } else if (nodeDataCopy instanceof ExtensibleBuildNodeType) {
                AttributeType targetAttribute =
                ((ExtensibleBuildNodeType)nodeDataCopy).getTargetAttribute();
                if (targetAttribute != null) {
                    targetAttrs.put(targetAttribute.getName(),
                                    targetAttribute);
                }
            }

            // case attributes

            for (AttributeType attribute :
                 nodeDataCopy.getCaseAttributes().getAttribute()) {
                caseAttrs.put(attribute.getName(), attribute);
            }

            // partition attributes

            if (nodeDataCopy.getPartitionExpressions() != null) {
                for (PartitionExpressionType partitionExpression : nodeDataCopy.getPartitionExpressions().getPartitionExpression()) {
                    // Only column-based partitions are gathered; ones defined by a SQL expression
                    // are skipped, and the partition attribute is expected to be present when no
                    // expression is set.
                    if (partitionExpression.getSQLExpression() == null) {
                        AttributeType partitionAttribute =
                        partitionExpression.getPartitionAttribute();
                        partitionAttrs.put(partitionAttribute.getName(),
                                           partitionAttribute);
                    }
                }
            }

            // build the panel

            tabs = new JTabbedPane();

            buildPanel =
                    new BuildEditModelsPanel(context, node, nodeDataCopy, new ArrayList<String>());
            tabs.add(BuildEditorLrb.get("BUILD_TAB"), buildPanel);

            if (DbVersionHelper.isDB122Up(dbVersion)) {
                partitionPanel =
                        new PartitionPanel(context, node, nodeDataCopy);
                tabs.add(BuildEditorLrb.get("PARTITION_TAB"), partitionPanel);

                if (node instanceof AssociationBuildNode) {
                    // The same state map is handed to the filter and aggregate panels so both work
                    // on one shared set of settings.
                    HashMap<String, CommonSettingDataObject> filterStateMap =
                        new HashMap<String, CommonSettingDataObject>();
                    filterPanel =
                            new ModelARFilterPanel(context, node, nodeDataCopy);
                    filterPanel.setStateMap(filterStateMap);
                    tabs.add(BuildEditorLrb.get("FILTER_TAB"), filterPanel);
                    // The Build tab keeps references to the association-only panels so it can
                    // interact with them.
                    buildPanel.setModelARFilterPanelRef(filterPanel);

                    aggregatePanel =
                            new ModelARAggregatePanel(node, nodeDataCopy, context,
                                                      filterStateMap);
                    tabs.add(BuildEditorLrb.get("AGGREGATE_TAB"), aggregatePanel);
                    buildPanel.setModelARAggregatePanelRef(aggregatePanel);
                }

                samplingPanel =
                        new SamplingSettingsPanel(node, nodeDataCopy, context);
                tabs.add(BuildEditorLrb.get("SAMPLING_TAB"), samplingPanel);

            }
            // The Data tab is registered as a listener on the Build and Partition tabs so their
            // edits reach it.
            if (!(node instanceof AssociationBuildNode)) {
                dataPanel =
                        new DataUsagePanel(context, node, nodeDataCopy, nodeDataCopy.getMiningAttributes(),
                                           targetAttrs, caseAttrs,
                                           partitionAttrs, 6);
                tabs.add(BuildEditorLrb.get("DATA_TAB"), dataPanel);
                buildPanel.setDataUsagePanel(dataPanel);
                buildPanel.addEditChangeListener(dataPanel);

                if (partitionPanel != null) {
                    partitionPanel.addEditChangeListener(dataPanel);
                }

                // Keeps the data table sized to the container whenever the dialog is resized.
                this.addComponentListener(new ComponentAdapter() {
                        public void componentResized(ComponentEvent e) {
                            dataPanel.resizeTable(getSize());
                        }
                    });
            }

            if (DbVersionHelper.isDB121Up(dbVersion) &&
                !(node instanceof AssociationBuildNode)) {
                textPanel =
                        new TextSettingsPanel(context, node, nodeDataCopy);
                // dataPanel is non-null here because the Text tab has the same non-association
                // condition as the Data tab.
                textPanel.addEditChangeListener(dataPanel);
                tabs.add(BuildEditorLrb.get("TEXT_TAB"), textPanel);

            }

            this.add(tabs);
            // bring up the last viewed tab, but if it is a tab that is
            // no longer supported by the current node then simply bring up
            // the 1st tab.
            if (tabs.getTabCount() < lastTabIndex + 1) {
                lastTabIndex = 0;
            }
            tabs.setSelectedIndex(lastTabIndex);
        }

        /**
         * Returns false to keep the dialog open. Panels are validated in order and the first
         * refusal stops everything with nothing committed. On 12.2 and later, filter, aggregate
         * and sampling edits are written into the copy and models reset to READY when they differ
         * from the original. If anything is dirty, renames are detected, statuses adjusted, row
         * weights checked, and the copy committed.
         */
        public boolean doWork() {
            if (!buildPanel.doWork()) {
                return false;
            }

            // The node-type check stands in for a null test, since dataPanel exists exactly for
            // non-association nodes.
            if (!(node instanceof AssociationBuildNode) &&
                !dataPanel.doWork()) {
                return false;
            }

            if (textPanel != null && !textPanel.doWork()) {
                return false;
            }

            if (partitionPanel != null && !partitionPanel.doWork()) {
                return false;
            }

            if (DbVersionHelper.isDB122Up(dbVersion)) {
                if (filterPanel != null) {
                    // processItemChanged moves the panel's state into the copy, which must happen
                    // before the copy is compared with the original.
                    filterPanel.processItemChanged();
                    if (!MetaDataHelper.isEqualRuleSettings(nodeData,
                                                            nodeDataCopy)) {
                        MetaDataHelper.setModelsStatus(nodeDataCopy,
                                                       ModelStatusType.READY);
                    }
                }
                if (aggregatePanel != null) {
                    aggregatePanel.processItemChanged();
                    if (!MetaDataHelper.isEqualAggregateSettings(nodeData,
                                                                 nodeDataCopy)) {
                        MetaDataHelper.setModelsStatus(nodeDataCopy,
                                                       ModelStatusType.READY);
                    }
                }
                if (samplingPanel != null) {
                    samplingPanel.processItemChanged();
                    if (!MetaDataHelper.isEqualSampleSetting(nodeData,
                                                             nodeDataCopy)) {
                        MetaDataHelper.setModelsStatus(nodeDataCopy,
                                                       ModelStatusType.READY);
                    }
                }
            }

            // The writes above change only the copy; when no panel reports dirty, nothing reaches
            // the node.
            if (isDirty()) {
                // update
                boolean success = true;

                // Check if any names changed so we can preserve links
                List<ModelType> modelsCollection =
                    MetaDataHelper.getModelsCollection(nodeData);
                // Keyed by the new name, mapping to the original model. For example, model id 7
                // renamed from "A" to "B" gives the entry "B" to the original "A", and the copy is
                // added to renamedCopies.
                Map<String, ModelType> renamedModels =
                    new HashMap<String, ModelType>();
                List<ModelType> renamedCopies = new ArrayList<ModelType>();
                ModelType copiedModel;

                for (ModelType model : modelsCollection) {
                    copiedModel =
                            MetaDataHelper.findModelById(nodeDataCopy, model.getId());

                    if (copiedModel != null &&
                        !copiedModel.getName().equals(model.getName())) {
                        // model renamed!
                        renamedModels.put(copiedModel.getName(), model);
                        renamedCopies.add(copiedModel);
                    }
                }

                // set the models to ready status if needed
                if (!MetaDataHelper.isEqualTargetAndCaseID(nodeData, nodeDataCopy)) {
                    // set all models to ready
                    MetaDataHelper.setModelsStatus(nodeDataCopy,
                                                 ModelStatusType.READY);
                } else if (nodeData instanceof AssociationBuildNodeType) {
                    // The status branches are exclusive: a target or case-id change marks every
                    // model READY and skips the rest, and renamed models alone are reset only when
                    // none of the earlier checks applied.
                    if (!MetaDataHelper.isEqualAssociationSettings(nodeData,
                                                                 nodeDataCopy)) {
                        MetaDataHelper.setModelsStatus(nodeDataCopy,
                                                       ModelStatusType.READY);
                    }
                } else if (nodeData instanceof ExtensibleBuildNodeType) {
                    if (!MetaDataHelper.isEqualMiningFunction(nodeData,
                                                              nodeDataCopy)) {
                        MetaDataHelper.setModelsStatus(nodeDataCopy,
                                                       ModelStatusType.READY);
                    }
                } else if (!renamedModels.isEmpty()) {
                    // we are renaming some models, so we set only the
                    // renamed models to READY.
                    MetaDataHelper.setModelsStatus(nodeDataCopy, renamedCopies,
                                                 ModelStatusType.READY);
                } else if (partitionPanel !=null && !MetaDataHelper.isEqualPartitionColumns(nodeData, nodeDataCopy)) {
                    // Partition columns are compared only when the Partition tab exists.
                    MetaDataHelper.setModelsStatus(nodeDataCopy,
                                                   ModelStatusType.READY);
                }

                // see if the row weight attribute name and the content are valid
                if (dataPanel != null) {
                    // For a classification node in manual mode, each model's row weight column
                    // must be valid; the first invalid one aborts doWork without committing.
                    // Switching between auto and manual resets every model to READY.
                    boolean selected = dataPanel.getAutoBtn().isSelected();
                    boolean originalAutoValue = dataPanel.getOriginalAutoValue();
                    if (node instanceof ClassificationBuildNode &&
                        !selected) { // when not selected (manual)

                        for (ModelType model :
                             MetaDataHelper.getModelsCollection(nodeDataCopy)) {
                            if (!dataPanel.isValidRowWeightColumn(model, "")) {
                                success = false;
                                break;
                            }

                        }

                        if (!success) {
                            return false;
                        }

                    }

                    if (selected != originalAutoValue) {
                        MetaDataHelper.setModelsStatus(nodeDataCopy,
                                                       ModelStatusType.READY);
                    }
                }

                try {
                    // Everything until endTrans forms one transaction: the copy is handed to the
                    // node's undo filter, child references are refactored and the node validated.
                    // Any exception, including a failed cast of the undo filter, aborts the
                    // transaction and makes doWork return false.
                    CommandProcessor.getInstance().beginTrans(BuildEditorLrb.get("EDIT_NODE"));
                    ((OdmrSDMUndoFilter)node.getUndoFilter()).prepareUndo(node,
                                                                          context,
                                                                          "nodetype",
                                                                          nodeDataCopy);

                    // see if we need to change any model references
                    if (renamedModels.size() > 0) {
                        List<RefModelType> copiedModels =
                            MetaDataHelper.getModelsCollection(nodeDataCopy,
                                                               context);
                        // Rebuilds the rename map with original names as keys: a reference now
                        // named "B" is stored under "A", so child nodes that still point at "A"
                        // can be redirected.
                        Map<String, RefModelType> refMap =
                            new HashMap<String, RefModelType>();

                        // create new map with reference changed keys
                        for (RefModelType refModel : copiedModels) {
                            if (renamedModels.containsKey(refModel.getName())) {
                                refMap.put(renamedModels.get(refModel.getName()).getName(),
                                           refModel);
                            }
                        }

                        // refactor all children model references
                        node.refactorChildModelReferences(refMap, false);
                    }

                    node.validateAfterEdit();
                    CommandProcessor.getInstance().endTrans();
                } catch (Exception e) {
                    // The error is logged and the transaction aborted, so no partial edit remains
                    // and the dialog stays open.
                    theLogger.log(Level.SEVERE, e.getMessage(), e);
                    success = false;
                    CommandProcessor.getInstance().abortTrans();
                }

                // return true if it was successful
                return success;
            } else {
                // there is nothing to do, but return true to indicate that
                // it was a successfull operation
                return true;
            }
        }

        /**
         * The container looks up its resources directly, so there is nothing to initialise here.
         */
        @Override
        public void initRes() {
            // do nothing
        }
    }
}
