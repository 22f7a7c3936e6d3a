/*
 * Wraps a MainAlgorithmSettingsPanel, filling this panel, and connects it to the model list
 * handled by AbstractSettingsPanel. Before the user leaves the panel or picks another model, the
 * host's input is processed and checked. When the host is valid and its apply succeeds, its model
 * is recorded as edited, replacing an existing record or adding one. A single selection then loads
 * that model's edited copy if there is one, or the model itself, with the metadata copy and the
 * build data node. A multi-row selection loads the multi-selection view, and failures while
 * loading show an under-construction view and are logged.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.awt.BorderLayout;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ListSelectionModel;

import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.dialog.build.algorithm.MainAlgorithmSettingsPanel;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.AnomalyDetectionBuildNode;
import oracle.dmt.dataminer.workflow.model.AssociationBuildNode;
import oracle.dmt.dataminer.workflow.model.ClassificationBuildNode;
import oracle.dmt.dataminer.workflow.model.ClusteringBuildNode;
import oracle.dmt.dataminer.workflow.model.ExplicitFeatureExtractionBuildNode;
import oracle.dmt.dataminer.workflow.model.FeatureExtractionBuildNode;
import oracle.dmt.dataminer.workflow.model.RegressionBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.ide.Context;

public class AlgorithmSettingsPanel extends AbstractSettingsPanel {
    private static final Logger theLogger = Logger.getLogger(AlgorithmSettingsPanel.class.getName());

    /**
     * Settings panel for the model currently shown; created by initUI, which the constructor
     * calls.
     */
    protected AbstractModelSettingsPanel host;

    // ----------------------------------------------------------
    public AlgorithmSettingsPanel(AdvancedSettingsPanel parent, Context context,
                                  AbstractBuildNode buildNode, BuildNodeType buildNodeType) {
        super(parent, context, buildNode, buildNodeType);
        initUI();
    }

    // ----------------------------------------------------------
    public MainAlgorithmSettingsPanel getHost() {
        // The cast matches what initUI stores in host.
        return (MainAlgorithmSettingsPanel)host;
    }

    // ----------------------------------------------------------
    protected void initIconResources() {
    }

    // ----------------------------------------------------------
    public void initUI() {
        host = new MainAlgorithmSettingsPanel(getEnclosingPanel());
        setLayout(new BorderLayout());
        add(host);
    }

    // ----------------------------------------------------------
    public boolean doWork() {
        return false;
    }

    // ----------------------------------------------------------
    @Override
    public boolean canProceed(ListSelectionModel selmodel) {
        // Pulls the host's field values into its state before they are checked.
        host.processInput();

        boolean val = host.isValidState();
        // Validity is returned even when apply fails; only a successful apply records the edit.
        if(val && host.apply()) {
            ModelType mt = host.getParentPanel().findEditedModel(host.getModelType());
            // No edited copy exists for the host's model yet, so a new edited record is added for
            // it.
            if(mt == null) {
                addEditedModelRecord(host.getModelType(), 1);
            }
            else if(host.getModelType() != null) {
                // An edited copy exists: it is replaced when its record is present, or given a
                // record otherwise.
                if(host.getParentPanel().findEditedModelRecord(mt) != null) {
                    replaceEditedModel(mt);
                }
                else {
                    addEditedModelRecord(mt, 1);
                }
            }
        }
        return val;
    }

    // ----------------------------------------------------------
    @Override
    protected boolean canHandleModelSelectionChange(ListSelectionModel selmodel) {
        boolean val = false;
        // An empty selection always refuses; otherwise the change is allowed only when the current
        // settings are valid.
        if(!selmodel.isSelectionEmpty()) {
            host.processInput();
            val = host.isValidState();
        }
        return val;
    }

    // ----------------------------------------------------------
    @Override
    protected boolean handleModelSelectionChanged(ListSelectionModel selmodel) {
        boolean handled = false;

        // When the superclass refuses the change, nothing below runs and false is returned.
        if(!super.handleModelSelectionChanged(selmodel)) {
            return handled;
        }

        // Empty and multi-row selections both return false; only the multi-row case loads the
        // multi-selection view.
        if(selmodel.isSelectionEmpty() ||
           selmodel.getMinSelectionIndex() != selmodel.getMaxSelectionIndex()) {
            if(!selmodel.isSelectionEmpty() &&
               selmodel.getMinSelectionIndex() != selmodel.getMaxSelectionIndex()) {
                host.loadMultipleSelection();
            }
            return handled;
        }

        // The selection is a single row here, so the first model-row index picks the model.
        int[] idxs = getSelectedModelRowsInModel();
        ModelType selected = getModelsDataList().get(idxs[0]);
        AbstractBuildNode buildNode = getWorkflowNode();

        try {
            // Only these build node kinds load settings; any other node leaves handled false.
            if(buildNode instanceof ClassificationBuildNode ||
               buildNode instanceof RegressionBuildNode ||
               buildNode instanceof ClusteringBuildNode ||
               buildNode instanceof AnomalyDetectionBuildNode ||
               buildNode instanceof AssociationBuildNode ||
               buildNode instanceof FeatureExtractionBuildNode ||
               buildNode instanceof ExplicitFeatureExtractionBuildNode) {
                AbstractDataNode buildDataNode =
                    buildNode.findBuildDataNode(WorkflowUtils.getWorkflowModel((WorkflowNode)getContext().getNode()));
                host.processInput();
                // With invalid settings the new model is not loaded and false is returned, so the
                // current edits stay on screen.
                if(host.isValidState()) {
                    // Saves edits to the model shown before the switch; when apply fails nothing
                    // is recorded and the selected model is loaded as it is.
                    if(host.apply()) {
                        ModelType mt = host.getModelType();
                        if(mt != null) {
                            if(host.getParentPanel().findEditedModelRecord(mt) != null) {
                                replaceEditedModel(mt);
                            }
                            else {
                                addEditedModelRecord(mt, 1);
                            }
                        }

                        // Prefers an existing edited copy of the newly selected model, so earlier
                        // edits reappear; otherwise records the selected model as edited.
                        ModelType m = host.getParentPanel().findEditedModel(selected);
                        if(m == null) {
                            addEditedModelRecord(selected, 1);
                        }
                        else {
                            selected = m;
                        }
                    }

                    host.loadModel(getContext(), selected, getMetadataCopy(), buildDataNode);
                    handled = true;
                }
            }
        }
        catch(Exception e) {
            // Any failure while loading shows the under-construction view, logs the error and
            // returns false.
            host.loadUnderConstruction();
            theLogger.log(Level.SEVERE, e.getMessage(), e);
        }

        return handled;
    }

    // ----------------------------------------------------------
    protected void handleModelMetadataChanged() {
    }

    // ----------------------------------------------------------
    @Override
    protected void loadEmptySelectionUI() {
        host.loadEmptySelection();
    }
}
