/*
 * Hosts one MainExtensibleSettingsPanel inside the advanced settings dialog and passes model-list
 * events on to it. Before the selection moves or the dialog proceeds, the host parses its input
 * and must report a valid state. If apply then succeeds and the host's model has no edited record
 * yet, one is added with code 1. A single-row selection loads the chosen model into the host,
 * using an already edited copy when one exists; a multi-row selection shows the multiple-selection
 * view and an empty one the empty view.
 */
package oracle.dmt.dataminer.workflow.dialog.build.extensible;

import java.awt.BorderLayout;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ListSelectionModel;

import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.dialog.build.AbstractModelSettingsPanel;
import oracle.dmt.dataminer.workflow.dialog.build.AbstractSettingsPanel;
import oracle.dmt.dataminer.workflow.dialog.build.AdvancedSettingsPanel;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.ide.Context;

public class ExtensibleSettingsPanel
  extends AbstractSettingsPanel
{
  private static final Logger LOGGER = Logger.getLogger(ExtensibleSettingsPanel.class
    .getName());
  /**
   * The only child panel; every handler below uses it, so it must be created before any selection
   * event arrives.
   */
  protected AbstractModelSettingsPanel host;
  
  public ExtensibleSettingsPanel(AdvancedSettingsPanel parent, Context context, AbstractNode workflowNode, NodeType configuredModels)
  {
    super(parent, context, workflowNode, configuredModels);
    // Runs inside the constructor so host is non-null by the time the base class can deliver
    // events.
    initUI();
  }
  
  public void initUI()
  {
    host = new MainExtensibleSettingsPanel(getEnclosingPanel());
    setLayout(new BorderLayout());
    add(host);
  }
  
  public boolean canProceed(ListSelectionModel selectionModel)
  {
    host.processInput();
    boolean isValid = host.isValidState();
    // Short-circuit order matters: apply runs only on valid input, and the record is added only
    // when none exists, so repeated calls never add a second record for the same model. The return
    // value is the validity alone, whatever apply returns.
    if ((isValid) && 
      (host.apply()) && 
      (host.getParentPanel().findEditedModel(host.getModelType()) == null)) {
      addEditedModelRecord(host.getModelType(), 1);
    }
    return isValid;
  }
  
  protected boolean canHandleModelSelectionChange(ListSelectionModel selectionModel)
  {
    boolean canContinue = false;
    // An empty selection returns false without parsing the host's input.
    if (!selectionModel.isSelectionEmpty())
    {
      host.processInput();
      canContinue = host.isValidState();
    }
    return canContinue;
  }
  
  protected boolean handleModelSelectionChanged(ListSelectionModel selectionModel)
  {
    boolean processed = false;
    // If the base class rejects the change, the host is left untouched and false is returned.
    if (!super.handleModelSelectionChanged(selectionModel)) {
      return processed;
    }
    // One row is selected exactly when the min and max indexes match, e.g. rows 3..3; for 2..5 the
    // else branch shows the multiple-selection view.
    if ((!selectionModel.isSelectionEmpty()) && (
      selectionModel.getMinSelectionIndex() == selectionModel.getMaxSelectionIndex()))
    {
      int[] selectedModelRows = getSelectedModelRowsInModel();
      ModelType modelType = getModelsDataList().get(
        selectedModelRows[0]);
      AbstractBuildNode buildNode = getWorkflowNode();
      try
      {
        AbstractDataNode dataNode = buildNode.findBuildDataNode(
          WorkflowUtils.getWorkflowModel((WorkflowNode)getContext().getNode()));
        // The old model's input is validated before switching; if it is invalid nothing is loaded
        // and false is returned.
        host.processInput();
        if (host.isValidState())
        {
          if (host.apply())
          {
            // Looked up for the newly selected model before any record for the host's current
            // model is added.
            ModelType editedModel = host.getParentPanel().findEditedModel(
              modelType);
            if (host.getParentPanel().findEditedModel(host.getModelType()) == null) {
              addEditedModelRecord(host.getModelType(), 1);
            }
            if (editedModel != null) {
              modelType = editedModel;
            }
          }
          // The selected model is loaded whenever the input was valid, whether or not apply
          // succeeded.
          host.loadModel(getContext(), modelType, (BuildNodeType)buildNode
            .getData(), dataNode);
          processed = true;
        }
      }
      catch (Exception e)
      {
        // On any exception the placeholder view is shown, the error is logged and false is
        // returned.
        host.loadUnderConstruction();
        LOGGER.log(Level.SEVERE, e.getMessage(), e);
      }
    }
    else if ((!selectionModel.isSelectionEmpty()) && (selectionModel
      .getMinSelectionIndex() != selectionModel.getMaxSelectionIndex())) {
      host.loadMultipleSelection();
    }
    return processed;
  }
  
  protected void handleModelMetadataChanged() {}
  
  protected void loadEmptySelectionUI()
  {
    host.loadEmptySelection();
  }
}
