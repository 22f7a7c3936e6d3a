package oracle.dmt.dataminer.workflow.dialog.build;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ListSelectionModel;

import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.dialog.build.algorithm.MainPerformanceSettingsPanel;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.ClassificationBuildNode;
import oracle.dmt.dataminer.workflow.model.RegressionBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.ide.Context;

/**
 * Settings panel that hosts the performance settings of the selected model.
 */
public class PerformanceSettingsPanel extends AbstractSettingsPanel {
    private static final Logger theLogger = Logger.getLogger(PerformanceSettingsPanel.class.getName());

    /**
     * MainPerformanceSettingsPanel
     */
    protected AbstractModelSettingsPanel host;

    /**
     * Creates the panel and builds its UI.
     * @param parentPanel       AdvancedSettingsPanel
     * @param e                 Context
     * @param workflowNode      AbstractBuildNode
     * @param buildNodeCopy     BuildNodeType
     */
    public PerformanceSettingsPanel(final AdvancedSettingsPanel parentPanel, final Context e,
                                    final AbstractBuildNode workflowNode, final BuildNodeType buildNodeCopy) {
        super(parentPanel, e, workflowNode, buildNodeCopy);

        initRes();
        initUI();
    }

    /**
     * Initialize text resources, such as tooltips, labels, etc.
     */
    public void initRes() {
        // An empty map, so no component texts are set by this call.
        UIResourceHelper.setComponentText(new HashMap<>());
    }

    /**
     * Icon resources; none are used.
     */
    protected void initIconResources() {
    }

    /**
     * UI construction
     */
    public void initUI() {
        // host stays null until this runs; every other method dereferences it.
        host = new MainPerformanceSettingsPanel(getEnclosingPanel());
        setLayout(new BorderLayout());
        add(host);
    }

    /**
     * Nothing is committed here.
     * @return  always false
     */
    public boolean doWork() {
        return false;
    }

    /**
     * Validates the hosted settings and records the model as edited when changes were applied.
     * @param e ListSelectionModel
     * @return  whether the settings are valid
     */
    public boolean canProceed(final ListSelectionModel e) {
        // Validator loop
        host.processInput();
        // Captured before apply, so the result reports validation only, not whether apply
        // succeeded.
        final boolean validState = host.isValidState();

        if (validState && host.apply()) {
            // Adds a record only on the first successful edit of this model type, so repeated OK
            // presses don't create duplicates.
            if (host.getParentPanel().findEditedModel(host.getModelType()) == null) {
                addEditedModelRecord(host.getModelType(), 1);
            }
        }

        return validState;
    }

    /**
     * Changes to the Model Selection state are allowed only if editor state doesn't require validation first.
     * @param e     ListSelectionModel
     * @return      state flag (true to allow change, false to disallow)
     */
    protected boolean canHandleModelSelectionChange(final ListSelectionModel e) {
        // An empty selection denies the change without running validation.
        boolean canHandle = false;
        if (!e.isSelectionEmpty()) {
            // Validator loop
            host.processInput();
            canHandle = host.isValidState();
        }

        return canHandle;
    }

    /**
     * Populate settings panel of the selected model and handle proper consequences of validation result.
     * If more than one model is selected, the multiple selection state is loaded.
     * If one model is selected, panel validation must pass before the model is loaded;
     * on failure while loading, the under construction state is shown and the method returns false.
     *
     * @param e ListSelectionModel
     * @return  state flag (true for success, false for failure)
     */
    @SuppressWarnings("nls")
    protected boolean handleModelSelectionChanged(final ListSelectionModel e) {
        boolean handled = false;

        // The parent's handling must succeed first; otherwise nothing is loaded and false is
        // returned.
        if (super.handleModelSelectionChanged(e)) {
            // Single model is selected
            if (!e.isSelectionEmpty() && (e.getMinSelectionIndex() == e.getMaxSelectionIndex())) {
                // Single selection, so index 0 is the only selected row.
                final int[] selectedModels = getSelectedModelRowsInModel();
                ModelType modelType = getModelsDataList().get(selectedModels[0]);
                final AbstractBuildNode absBuildNode = getWorkflowNode();
                try {
                    // Only classification and regression nodes load settings. Other node types
                    // leave the host unchanged and return false.
                    if (absBuildNode instanceof ClassificationBuildNode ||
                        absBuildNode instanceof RegressionBuildNode) {
                        // Resolved before validation, so a failed lookup lands in the catch and
                        // shows the under construction state.
                        final AbstractDataNode selParentNode =
                            absBuildNode.findBuildDataNode(WorkflowUtils.getWorkflowModel((WorkflowNode)getContext().getNode()));

                        // Validator loop
                        host.processInput();
                        final boolean validState = host.isValidState();

                        // Validation state deny selection change
                        if (validState) {
                            // If apply fails, the newly selected model still loads; only the
                            // edited record step is skipped.
                            if (host.apply()) {
                                // check if passed model is already has edited record (and use it)
                                final ModelType existingModel = host.getParentPanel().findEditedModel(modelType);
                                if (host.getParentPanel().findEditedModel(host.getModelType()) == null) {
                                    // Added new record for edited model
                                    addEditedModelRecord(host.getModelType(), 1);
                                }
                                if (existingModel != null) {
                                    // reuse existing model
                                    modelType = existingModel;
                                }
                            }

                            host.loadModel(getContext(), modelType, (BuildNodeType)absBuildNode.getData(),
                                           selParentNode);
                            handled = true;
                        }
                    }
                } catch (Exception ex) {
                    host.loadUnderConstruction();
                    theLogger.log(Level.SEVERE, ex.getMessage(), ex);
                }
            } else if (!e.isSelectionEmpty() && (e.getMinSelectionIndex() != e.getMaxSelectionIndex())) {
                // Multiple selection loads its state but still returns false.
                host.loadMultipleSelection();
            }
        }

        return handled;
    }

    /**
     * Metadata changes need no handling here.
     */
    protected void handleModelMetadataChanged() {
    }

    /**
     * Shows the empty selection state of the hosted panel.
     */
    protected void loadEmptySelectionUI() {
        host.loadEmptySelection();
    }

}
