/*
 * Provides the shared base for build node inspector panels that show models in a table and let the
 * user duplicate or rename them. initUI binds the panel to a WorkflowNodePropertyProxyModel and
 * wires a duplicate button. That button copies the selected rows' models, gives them new names
 * through workflow refactoring and hands them to setValue. renameModel applies a rename in one
 * command processor transaction: it sets the name, clears the build date, renames the model
 * reference, marks the model for rerun, then refreshes the table cell and the editor selection.
 * Subclasses supply the context, target node, table, row lookup, property ids and setValue. initUI
 * must run first, since it assigns _model and _duplicateBtn.
 */
package oracle.dmt.dataminer.workflow.inspect;

import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JPanel;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.utils.PIAncestorListener;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditor;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.dialog.build.BuildEditorLrb;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.Node;
import oracle.dmt.dataminer.workflow.model.WorkflowModel;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;
import oracle.ide.Context;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.editor.EditorManager;
import oracle.javatools.icons.OracleIcons;

public abstract class GeneralBuildPIPanel extends JPanel {
  private final static Logger theLogger = Logger.getLogger(GeneralBuildPIPanel.class.getName());
  /**
   * Set only by initUI; stays null if initUI received any other kind of property model.
   */
  protected WorkflowNodePropertyProxyModel _model;
  protected List<ModelType> _models;
  protected JButton _duplicateBtn;
  protected final static String _NOT_BUILT = BuildEditorLrb.get("BUILD_MODEL_NOT_BUILT");
  protected boolean _clearSearchState = true;

  public GeneralBuildPIPanel() {
  }

  public GeneralBuildPIPanel(boolean isDoubleBuffered) {
    super(isDoubleBuffered);
  }

  public GeneralBuildPIPanel(LayoutManager layout) {
    super(layout);
  }

  public GeneralBuildPIPanel(LayoutManager layout, boolean isDoubleBuffered) {
    super(layout, isDoubleBuffered);
  }

  public void initUI(PropertyModel model) {
    // Returns early without creating the duplicate button, so _duplicateBtn also stays null for
    // other model types.
    if (false == model instanceof WorkflowNodePropertyProxyModel) {
      return;
    }
    _model = (WorkflowNodePropertyProxyModel) model;
    addAncestorListener(new PIAncestorListener(this));
    _duplicateBtn = new JButton(OracleIcons.getIcon("duplicate.png"));
    _duplicateBtn.setToolTipText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_DUPLICATE"));
    _duplicateBtn.addActionListener(new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            Context context = getContext(_model);
            
            // Assumes the first selected element is a WorkflowNodeInspectorElement whose node data
            // is a BuildNodeType; any other selection throws ClassCastException.
            BuildNodeType classBuildNode =
                (BuildNodeType)((WorkflowNodeInspectorElement)context.getSelection()[0].getData()).getNode().getData();
            
            WorkflowModel wfModel = WorkflowUtils.getWorkflowModel((WorkflowNode)context.getNode());
            int[] selectedRows = getTable().getSelectedRows();
            List<ModelType> modelList = new ArrayList<ModelType>();
            // Each selected row index is resolved by the subclass's getModelType and copied, so
            // the table's own models are not the objects added.
            for (int i = 0; i < selectedRows.length; i++) {
              ModelType dupModel = (ModelType)MetaDataHelper.copyMetadataObject(getModelType(selectedRows[i]));
              // Each duplicate is flagged for output whatever the source model's setting was.
              dupModel.setUseForOutput(true);
              modelList.add(dupModel);
            }
            // Passes the node's model collection built with the duplicates, together with the
            // existing collection, so refactorModels can produce a name map for the new models.
            Map<String, RefModelType> newModelNames = WorkflowUtils.refactorModels(context, MetaDataHelper.getModelsCollection(classBuildNode,
                                                                                                                         modelList,
                                                                                                                         context),
                                                                             MetaDataHelper.getModelsCollection(classBuildNode),
                                                                             wfModel, false);
            // Applies the refactored names to the copies before setValue adds them, with the
            // "modelAdded" and "modelRemoved" event names.
            AbstractBuildNode.applyRefactoredModels(newModelNames, modelList);
            setValue(modelList, "modelAdded", "modelRemoved");
        }
    }
    );
    // The button starts disabled and has to be enabled by a subclass.
    _duplicateBtn.setEnabled(false);
  }

  public abstract Context getContext(PropertyModel model);

  protected abstract ModelType getModelType(int idx);

  protected abstract void setValue(List<ModelType> models, String addedName, String removedName);

  protected void renameModel(Vector<ModelType> model, Object aValue, int selectedIdx, int col) {
    // Only String edits are applied; any other cell value is ignored.
    if (false == aValue instanceof String) {
      return;
    }
    ModelType mt = model.get(selectedIdx);
    String preName = mt.getName();
    String name = (String)aValue;
    // An unchanged name returns before any transaction is opened, so no empty undo step is
    // recorded.
    if (preName.equals(name)) {
      return;
    }

    // Everything from here to the finally block is one undoable step; on an exception abortTrans
    // runs, and endTrans runs in every case.
    CommandProcessor.getInstance().beginTrans(PropertyLrb.get("PI_MODEL_RENAME_TXN"));
    AbstractBuildNode classBuildNode = getTargetNode(_model);
    Context context = getContext(_model);
    try {
      //update build model name
      Map<String, String> data = new HashMap<String, String>();
      // The complex property maps model id to new name, so only this model's name changes.
      data.put(mt.getId(), name);
      List<Property> propertyList = new ArrayList<Property>();
      _model.setModelNameProperty(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NAME"), new Property(String.valueOf(getModelNameIdFromPropertyModel()),
                                                                                                    null,
                                                                                                    new ComplexProperty("modelName",
                                                                                                                        data), null,
                                                                                                    null));

      //remove model build date
      data = new HashMap<String, String>();
      // Mapping the model id to null under modelBuildDates removes the recorded build date for the
      // renamed model.
      data.put(mt.getId(), null);
      propertyList = new ArrayList<Property>();
      propertyList.add(new Property(String.valueOf(getModelNameIdFromPropertyModel()), null,
                                    new ComplexProperty("modelBuildDates", data), null,
                                    null));
      _model.setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_REMOVE"), classBuildNode, propertyList);

      //Model reference name change
      RefModelType modelRef = MetaDataHelper.getModelRefFromId((BuildNodeType)classBuildNode.getData(), mt.getId(), context);
      Map<String, RefModelType> mRefMap = new HashMap<String, RefModelType>();
      if (modelRef != null) {
        modelRef.setName(name);
        mRefMap.put(preName, modelRef);
      }
      classBuildNode.refactorChildModelReferences(mRefMap);

      //Status change to READY
      propertyList = new ArrayList<Property>();
      // Despite its name, this list holds just the renamed model, for prepareStatusReady.
      List<ModelType> emptyList = new ArrayList<ModelType>();
      emptyList.add(mt);
      propertyList.addAll(prepareStatusReady(emptyList));
      _model.setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NAME"), classBuildNode, propertyList);

      // The cell refresh and editor reselection run only if every earlier step succeeded, because
      // an exception jumps to the catch.
      updateCell(selectedIdx, col);

      updateWorkFlowInternal();
    } catch (Exception ex) {
      CommandProcessor.getInstance().abortTrans();
      theLogger.log(Level.SEVERE, ex.getMessage(), ex);
    } finally {
      CommandProcessor.getInstance().endTrans();
    }
  }

  public abstract AbstractBuildNode getTargetNode(PropertyModel model);

  public abstract void updateCell(int selectedIdx, int col);

  protected abstract int getModelNameIdFromPropertyModel();

  protected abstract int getModelsRerunIdFromPropertyModel();

  protected abstract int getTestsRerunIdFromPropertyModel();

  protected abstract DataMinerTable getTable();

  protected WorkflowModel getWorkflowModel() {
    // Returns null instead of throwing when the context node is missing or lookup fails; the error
    // is logged at SEVERE.
    WorkflowModel wfModel = null;
    try {
      wfModel = WorkflowUtils.getWorkflowModel((WorkflowNode)getContext(_model).getNode());
    } catch (Exception ex) {
      theLogger.log(Level.SEVERE, ex.getMessage(), ex);
    }
    return wfModel;
  }

  /**
   * Builds rerun properties that set each listed model to READY. For models with ids A and B, the
   * map is {A: READY, B: READY}, giving one modelsRerun property and, when a tests id exists, one
   * testsRerun property. An empty list yields an empty result.
   */
  private List<Property> prepareStatusReady(List<ModelType> modelList) {
    Map<String, ModelStatusType> map = new HashMap<String, ModelStatusType>();
    for (ModelType model : modelList) {
      map.put(model.getId(), ModelStatusType.READY);
    }
    List<Property> propList = new ArrayList<Property>();
    if (modelList != null && !modelList.isEmpty()) {
      propList.add(new Property(String.valueOf(getModelsRerunIdFromPropertyModel()), null,
                                new ComplexProperty("modelsRerun", map), null, null));
      // A subclass returning -1 has no tests rerun property, so only modelsRerun is produced.
      if (-1 != getTestsRerunIdFromPropertyModel()) {
        propList.add(new Property(String.valueOf(getTestsRerunIdFromPropertyModel()), null,
                                  new ComplexProperty("testsRerun", map), null, null));
      }
    }
    return propList;
  }

  /**
   * Re-selects the editor's current diagram node so views bound to that selection refresh; this
   * does nothing unless the current editor is a WorkflowEditor with a selected node.
   */
  protected void updateWorkFlowInternal() {
    EditorManager editorManager = EditorManager.getEditorManager();
    if (editorManager.getCurrentEditor() instanceof WorkflowEditor) {
      WorkflowEditor wfeditor = (WorkflowEditor)editorManager.getCurrentEditor();
      WorkflowNode wfnode = wfeditor.getWorkflowNode();
      Node selectedNode = wfeditor.getSelectedDiagramNode();
      if (selectedNode != null) {
        wfeditor.setSelected(wfnode.getEngine(), selectedNode);
      }
    }
  }
}
