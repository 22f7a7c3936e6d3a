/*
 * Base panel for the advanced build-editor panels. It holds either a build node with BuildNodeType
 * metadata or a DynamicNode with TransformsNodeType metadata, and isPredictiveQuery records which.
 * Accessors assert the matching mode when assertions are enabled. Operations on model selection,
 * edit records and the models table are passed to the enclosing AdvancedSettingsPanel.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.util.List;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.DynamicNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformsNodeType;
import oracle.ide.Context;

/**
 * A base wrapper panel for the advanced panels in the build editor.
 *
 */
public abstract class AbstractSettingsPanel extends JPanel
{

  private AdvancedSettingsPanel enclosingPanel;
  private AbstractBuildNode workflowNode;
  private BuildNodeType metadataCopy;
  private Context context;
  private TransformsNodeType dynamicMetadataCopy;
  private boolean isPredictiveQuery;
  private DynamicNode dynamicNode;
  
  public AbstractSettingsPanel(AdvancedSettingsPanel panel, Context context,
                               AbstractNode workflowNode, NodeType state) {
    enclosingPanel = panel;
    this.context = context;
    // The node's runtime type decides the mode. A node that is neither kind leaves both node
    // fields null and isPredictiveQuery false.
    if (workflowNode instanceof AbstractBuildNode) {
        assert state instanceof BuildNodeType : "Metadata should be a BuildNodeType";
        this.workflowNode = (AbstractBuildNode)workflowNode;
        this.metadataCopy = (BuildNodeType)state;
    } else if (workflowNode instanceof DynamicNode) {
        assert (Object)state instanceof TransformsNodeType : "Metadata should be a TransformsNodeType";
        dynamicNode = (DynamicNode)workflowNode;
        dynamicMetadataCopy = (TransformsNodeType)(Object)state;
        isPredictiveQuery = true;
    }
  }
  
  /**
   * This constructor always selects predictive-query mode, leaving workflowNode and metadataCopy
   * null.
   */
  public AbstractSettingsPanel(AdvancedSettingsPanel panel, Context context,
                               DynamicNode dynamicNode, 
                               TransformsNodeType dynamicState){
      dynamicMetadataCopy = dynamicState;
      isPredictiveQuery = true;
      enclosingPanel = panel;
      this.dynamicNode = dynamicNode;
      this.context = context;
  }
  
  /**
   * Load the Build or Apply editor panel for the model selected in the models table.
   * If no model is selected, the panel is cleared.
   *
   * @param newlySelected list selection model of the models table
   * @return boolean
   */
  protected boolean handleModelSelectionChanged(ListSelectionModel newlySelected) {

    // A non-empty selection does nothing here, and the result is true in every case.
    if (newlySelected.isSelectionEmpty()) {
      loadEmptySelectionUI();
    }

    return true;
  }

  protected boolean canHandleModelSelectionChange(ListSelectionModel newlySelected) {
      return true;
  }
  
  public abstract boolean canProceed(ListSelectionModel newlySelected);
  
  protected ModelType findEditedModel(ModelType model) {
      return getEnclosingPanel().findEditedModel(model);
  }
  
  protected ModelEditRecord addEditedModelRecord(ModelType model, int prSelRow) {
      return getEnclosingPanel().addEditedModelRecord(model, prSelRow);
  }
  
  protected void replaceEditedModel(ModelType model) {
      getEnclosingPanel().replaceEditedModel(model);
  }
  
  protected List<ModelType> getSelectedModels() {
      return getEnclosingPanel().getSelectedModels();
  }
  
  protected int[] getSelectedModelRowsInModel() {
      return enclosingPanel.getModelsTable().getSelectedRowsInModel();
  }
  
  protected List<ModelType> getModelsDataList() {
      // The cast requires the table's model to be a ModelsTableModel; any other model throws
      // ClassCastException.
      return ((AdvancedSettingsPanel.ModelsTableModel)enclosingPanel.getModelsTable().getModel()).
        getSrcData();
  }
  
  protected abstract void loadEmptySelectionUI();
  
  /**
   * Returns the parent container of this panel.
   *
   * @return AdvancedSettingsPanel
   */
  public AdvancedSettingsPanel getEnclosingPanel() {
    return enclosingPanel;
  }
  
  public AbstractBuildNode getWorkflowNode() {
      // The assertion is checked only when assertions are enabled; otherwise predictive-query mode
      // quietly returns null.
      assert(!isPredictiveQuery): "Use getDynamicWorkflowNode";
      return workflowNode;
  }
  
  public DynamicNode getDynamicWorkflowNode() {
     assert(isPredictiveQuery): "Use getWorkflowNode";
      return dynamicNode;
  }
  
  public Context getContext() {
    return context;
  }
  
  /**
   * Unlike the other accessors, this one has no mode assertion and returns null in
   * predictive-query mode.
   */
  public BuildNodeType getMetadataCopy() {
    return metadataCopy;
  }
  
  public TransformsNodeType getDynamicMetadataCopy() {
      assert(isPredictiveQuery) : "Use getMetadataCopy";
    return dynamicMetadataCopy;
  }
  
  public boolean isPredictiveQuery() {
      return isPredictiveQuery;
  }
}
