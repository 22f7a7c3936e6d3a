/*
 * A Swing panel in the property inspector that lets the user pick the case id attribute of a
 * feature extraction build node from a combo box, with a warning icon shown when the case id is
 * invalid. The constructor reads the node's models, builds the widgets, applies resources and
 * calls initUI, which sorts the node's mining attributes, fills the combo through loadCaseIdUI and
 * attaches a popup listener. A selection rewrites the caseEdits record, and setValue then sends
 * the case ids, the models to rerun and the updated mining attribute settings to the proxy model
 * as one change before reselecting the diagram node. resetModelSettingsTable refreshes the model
 * list and calls reloadUI, which repeats the load without adding another listener.
 */
package oracle.dmt.dataminer.workflow.inspect.feature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.CustomPIPopupListener;
import oracle.dmt.dataminer.controls.DataMinerCombBox;
import oracle.dmt.dataminer.controls.ToolTipComboBoxRenderer;
import oracle.dmt.dataminer.utils.comparator.AttributeTypeComparator;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditor;
import oracle.dmt.dataminer.workflow.dialog.build.CaseEditRecord;
import oracle.dmt.dataminer.workflow.inspect.GeneralBuildPIComponentGUI;
import oracle.dmt.dataminer.workflow.inspect.ModelBuildNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.Node;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.ide.Context;
import oracle.ide.editor.EditorManager;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.icons.OracleIcons;

public class FeatureExtractionBuildPIComponentTargetPanel extends JPanel implements GeneralBuildPIComponentGUI
{
  /**
   * Used only to warn when a case id marked valid cannot be matched to any entry in the combo.
   */
  private static final Logger theLogger = Logger.getLogger(FeatureExtractionBuildPIComponentTargetPanel.class.getName());

  private JComboBox                                 jCaseCombo;
  private JLabel                                      jLblCaseIds;
  private JLabel                                      statusCaseIcon;

  /**
   * Set by initUI and reloadUI; setValue, isWritable and loadCaseIdUI all read it, so it must be
   * set before the combo is loaded or used.
   */
  private WorkflowNodePropertyProxyModel    _model;

  /**
   * If the model yields no feature extraction build node, this returns before any widget is
   * created, leaving the panel empty and its fields null.
   */
  public FeatureExtractionBuildPIComponentTargetPanel(PropertyModel model)
  {

    AbstractBuildNode node = getTargetNode (model);
    if ( node ==   null)
    {
      return;
    }
    _models     = MetaDataHelper.getModelsCollection( (BuildNodeType)node.getData()); 
    initComponents();
    initRes();
    initUI(model);
  }

  private void initComponents()
  {
    jLblCaseIds = new JLabel();
    jCaseCombo = new DataMinerCombBox();
    statusCaseIcon = new JLabel();

    jLblCaseIds.setText("Case IDs:");
    jLblCaseIds.setName("jLblCaseIds");

    // Placeholder entries only; loadCaseIdUI removes them with removeAllItems before it adds the
    // real choices.
    jCaseCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[]
      {
          "Item 1", "Item 2", "Item 3", "Item 4"
      }));
    jCaseCombo.setName("jCaseCombo");

    // Placeholder text; initIconResources later replaces it with the warning icon and an empty
    // text.
    statusCaseIcon.setText("warningIcon");
    statusCaseIcon.setName("statusCaseIcon");

    // Horizontally the label is fixed at 55 px and the combo at 169 px, followed by the icon; the
    // trailing container gap, from 99 px up to Short.MAX_VALUE, takes up any extra width.
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout
          .setHorizontalGroup(layout
                                    .createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(
                                              layout
                                                    .createSequentialGroup()
                                                    .addContainerGap()
                                                    .addComponent(jLblCaseIds, GroupLayout.PREFERRED_SIZE,
                                                                    55, GroupLayout.PREFERRED_SIZE)
                                                    .addPreferredGap(
                                                                     LayoutStyle.ComponentPlacement.RELATED)
                                                    .addComponent(jCaseCombo, GroupLayout.PREFERRED_SIZE,
                                                                    169, GroupLayout.PREFERRED_SIZE)
                                                    .addPreferredGap(
                                                                     LayoutStyle.ComponentPlacement.RELATED)
                                                    .addComponent(statusCaseIcon).addContainerGap(99,
                                                                                                  Short.MAX_VALUE)));
    // Vertically there is a fixed 4 px top gap, then the label (14 px high), the combo and the
    // icon aligned on one baseline, with a gap below that grows to fill the remaining height.
    layout
          .setVerticalGroup(layout
                                  .createParallelGroup(GroupLayout.Alignment.LEADING)
                                  .addGroup(
                                            layout
                                                  .createSequentialGroup()
                                                  .addGap(4, 4, 4)
                                                  .addGroup(
                                                            layout
                                                                  .createParallelGroup(
                                                                                       GroupLayout.Alignment.BASELINE)
                                                                  .addComponent(jLblCaseIds,
                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                14,
                                                                                GroupLayout.PREFERRED_SIZE)
                                                                  .addComponent(jCaseCombo,
                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                GroupLayout.PREFERRED_SIZE)
                                                                  .addComponent(statusCaseIcon))
                                                  .addContainerGap(GroupLayout.DEFAULT_SIZE,
                                                                   Short.MAX_VALUE)));
  }

  /**
   * True only while initUI or reloadUI are filling the controls.
   */
  private boolean                                 _bLoading         = false;
  /**
   * Working record of the chosen case attributes. It is created on the first load, cleared and
   * refilled on every reload, and replaced in content by each combo selection.
   */
  private CaseEditRecord                      caseEdits;
  /**
   * The node's model list, read in the constructor and replaced by resetModelSettingsTable.
   */
  private List<ModelType> _models; 
  /**
   * Starts true and is changed only through the interface accessors below.
   */
  private boolean _clearSearchState = true;

  /***************************************************************************
   * GeneralBuildPIComponentGUI Interface implementation
   **************************************************************************/

  @Override
  public boolean getClearState()
  {
    return _clearSearchState;
  }

  @Override
  public void setClearState(boolean clearState)
  {
    _clearSearchState = clearState;
  }

  @Override
  public JPanel getGUIComponent()
  {
    return this;
  }

  @Override
  public boolean isWritable()
  {
    // Reads _model, so it only gives an answer after initUI or reloadUI has stored a proxy model.
    return FeatureExtractionBuildPIComponentHelper.isWritable(_model);
  }

  @Override
  public AbstractBuildNode getTargetNode(PropertyModel model)
  {
    return FeatureExtractionBuildPIComponentHelper.getTargetNode(model);
  }

  @Override
  public Context getContext(PropertyModel model)
  {
    return FeatureExtractionBuildPIComponentHelper.getContext(model);
  }

  /***************************************************************************
   * end Interface
   **************************************************************************/

  public void initRes()
  {
    // Applies the localized case id label text to jLblCaseIds and ties it to jCaseCombo.
    ResourceUtils.resLabel(jLblCaseIds, jCaseCombo, PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_CASE_IDS"));

    // put the warning icon next to the case id combo box
    initIconResources();
  }

  private void enableControls()
  {
    // The combo accepts input only when the workflow is not read-only.
    this.jCaseCombo.setEnabled(isWritable());
  }

  public void initUI(PropertyModel model)
  {
    
    // The cast comes before the node check, so a model that is not a proxy model fails here with a
    // ClassCastException instead of returning early.
    _model = (WorkflowNodePropertyProxyModel) model;
    AbstractBuildNode node = getTargetNode (model);
    if ( node ==   null)
    {
      return;
    }
    _bLoading = true;
    BuildNodeType bt = (BuildNodeType)node.getData();
   
    // Sort the mining attributes before they are loaded into the combo box.
    Collections.sort(bt.getMiningAttributes().getMiningAttribute(), AttributeTypeComparator.getComparator());
    
    loadCaseIdUI(bt);
    

    // The listener is attached only here and not in reloadUI, so repeated reloads do not stack
    // extra handlers.
    this.jCaseCombo.addPopupMenuListener(new CustomPIPopupListener()

    {
      @Override
      public void updatePropertyModel(Object sourceObj)
      {
        // Choosing a CaseIdItem makes that item's attribute the single case attribute in the
        // record. The "<None>" string entry falls into the else branch and leaves the record
        // empty.
        if (sourceObj instanceof CaseIdItem)
        {
          CaseIdItem item = (CaseIdItem) sourceObj;
          AttributeType aType = item.item;
          caseEdits.getCaseAttributes().getAttribute().clear();
          caseEdits.getCaseAttributes().getAttribute().add(aType);
          
          // The warning icon follows the status of the attribute that was just chosen.
          if (aType.getStatus().equals(AttributeStatus.INVALID))
          {
            statusCaseIcon.setVisible(true);
          }
          else
          {
            statusCaseIcon.setVisible(false);
          }
          
          // Each selection is sent to the property model right away instead of waiting for a
          // separate apply step.
          setValue(caseEdits);
        }
        else
        {
          // the user selected none
          caseEdits.getCaseAttributes().getAttribute().clear();
          statusCaseIcon.setVisible(false);
          setValue(caseEdits);
        }
      }

    });


    enableControls();

    _bLoading = false;
  }

  /**
   * Follows the same load path as initUI, but does not attach another popup listener.
   */
  public void reloadUI(PropertyModel model)
  {
    _model = (WorkflowNodePropertyProxyModel) model;
    AbstractBuildNode node = getTargetNode (model);
    if ( node ==   null)
    {
      return;
    }
    _bLoading = true;
    BuildNodeType bt = (BuildNodeType)node.getData();
    
    // Sort the mining attributes before they are loaded into the combo box.
    Collections.sort(bt.getMiningAttributes().getMiningAttribute(), AttributeTypeComparator.getComparator());
    loadCaseIdUI(bt);
    enableControls();

    _bLoading = false;
  }

  private void initIconResources()
  {
    this.statusCaseIcon.setIcon(OracleIcons.getIcon("warning.png"));
    this.statusCaseIcon.setText("");
  }

  private void loadCaseIdUI(BuildNodeType bt)
  {
    // This is the node's mining attribute list, already sorted by the caller.
    List mlist = bt.getMiningAttributes().getMiningAttribute();
    // The first load creates the record. Later loads clear its list so that the copy loop below
    // does not append to what an earlier load left there.
    if(caseEdits == null) 
    {
      caseEdits = new CaseEditRecord(new CaseAttributes());
    }
    else if ( caseEdits.getCaseAttributes() != null)
    {
      List list = caseEdits.getCaseAttributes().getAttribute();
      if ( list != null)
      {
        list.clear();
      }
    }
   
    // Copy the case attributes into the edit record.
    List<AttributeType> source = bt.getCaseAttributes().getAttribute();
    for(AttributeType a : source )
    {
      AttributeType target = (AttributeType) MetaDataHelper.copyMetadataObject(a);
      // The record holds its own copies of the node's case attributes, which later selections in
      // the combo then replace.
      caseEdits.getCaseAttributes().getAttribute().add(target);
    }
    
    
    jCaseCombo.removeAllItems();
    // "<None>" always sits at index 0; the empty-case branch below selects it, and the listener
    // reads it as no case id.
    jCaseCombo.addItem("<None>");
    for ( MiningAttributeType item : (List<MiningAttributeType>) mlist)
    {
      // Only attributes whose data type is supported as a case id for the current connection
      // context are offered as choices.
      if ( DatabaseMetadataUtils.isCaseIdDataTypeSupported(this.getContext(this._model),item.getDataType()))
      {
        CaseIdItem cItem = new CaseIdItem(item);
        jCaseCombo.addItem(cItem);
      }
    }
    
    jCaseCombo.setRenderer(new ToolTipComboBoxRenderer());
    
    
    
    // Now let's select the current case id item.
    if ( source.size() != 0 )
    {
      // Only the first case attribute is used, since the combo shows a single case id.
      AttributeType current = source.get(0);
      
      

      if ( current != null && current.getStatus().equals(AttributeStatus.VALID))
      {
        // Select the item in the Combo Box
        boolean foundSelection = false;
        // Entries are matched on both name and data type. The loop does not stop at a match, so if
        // two entries match, the later one ends up selected.
        for ( int a = 0; a < jCaseCombo.getItemCount(); a++)
        {
          if ( jCaseCombo.getItemAt(a) instanceof CaseIdItem)
          {
            CaseIdItem combItem = (CaseIdItem) jCaseCombo.getItemAt(a);
            if ( current.getName().equals(combItem.item.getName())
                  && current.getDataType().equals(combItem.item.getDataType()))
            {
              jCaseCombo.setSelectedIndex(a);
              foundSelection = true;
            }
          }
        }
        // A valid case id that is not in the list, for example because its data type was filtered
        // out above, is only logged; the icon's visibility is left unchanged.
        if ( foundSelection == false)
        {
          String errMsg = "Could not find the case id value event though it is valid";
          theLogger.log(Level.WARNING, errMsg);
        }
        else
        {
          this.statusCaseIcon.setVisible(false);
        }
      }
      else if ( current != null && current.getStatus().equals(AttributeStatus.INVALID) )
      {
        /*
         * The case id is invalid: show it in the combo box and display the warning
         * icon next to the Combo Box.
         */
        MiningAttributeType mcTypeOld = MetaDataHelper.createMiningAttributeFrom(current);

        // The invalid case id is wrapped from a mining attribute rebuilt from the stored one, so
        // its name can be shown even though it is not one of the listed choices.
        CaseIdItem invalidItem = new CaseIdItem(mcTypeOld);
        // The combo box is made editable only while selecting an item that is not in its list.
        jCaseCombo.setEditable(true);
        jCaseCombo.setSelectedItem(invalidItem);
        jCaseCombo.setEditable(false);
        // An invalid case id leaves the warning icon visible until another entry is chosen.
        this.statusCaseIcon.setVisible(true);
      }
      else if ( current == null)
      {
        // A null first entry hides the icon and leaves the combo selection as loaded.
        this.statusCaseIcon.setVisible(false);
      }
    }
    else
    {
      // With no case attributes stored, "<None>" is selected and no warning is shown.
      this.jCaseCombo.setSelectedIndex(0);
      this.statusCaseIcon.setVisible(false);
    }
  }
 
  /**
   * Returns without any change when there is no target node, or when getMaps finds no models. For
   * example, a node with models M1 and M2 gives {M1: READY, M2: READY}, and both are sent as
   * models to rerun.
   */
  private void setValue(CaseEditRecord caseEdits)
  {
    AbstractBuildNode node = getTargetNode (_model);
    if ( node ==   null)
    {
      return;
    }
    Map<String, ModelStatusType> modelsToRerun = new HashMap<String, ModelStatusType>();
    FeatureExtractionBuildPIComponentHelper.getMaps(_model, modelsToRerun);
    
    if ( caseEdits == null || modelsToRerun == null || modelsToRerun.isEmpty())
    {
      return;
    }
    List<Property> modelProp = new ArrayList<Property>();

    // A new CaseAttributes holds its own list, so the later clear() on caseEdits in the listener
    // does not empty the value that was already sent.
    CaseAttributes attVal = new CaseAttributes();
    attVal.getAttribute().addAll(caseEdits.getCaseAttributes().getAttribute());

    // Update the CASE_IDS property
    Property a = new Property(String.valueOf(FeatureExtractionBuildNodePropertyModel.CASE_IDS.index), null,
                              new ComplexProperty("caseAttributes", attVal), null, null);
    modelProp.add(a);
    // Update the Models to rerun property
    Property b = new Property(String.valueOf(FeatureExtractionBuildNodePropertyModel.MODELS_RERUN.index), null,
                              new ComplexProperty("modelsRerun", modelsToRerun), null, null);
    modelProp.add(b);

    // Now update the Mining Attribute Settings for the new case id.
    ModelBuildNodePropertyModel.updateCaseIdModelAttributes((BuildNodeType)node.getData(), modelProp,
                                                            FeatureExtractionBuildNodePropertyModel.MINING_ATTRIBUTE_SETTINGS
                                                                  .index, attVal);
    // All the collected properties are committed to the node in a single setValueAt call, labelled
    // with the localized build case id text.
    _model.setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CASE_ID"), node, modelProp);
    updateWorkFlow();
  }
  
  /**
   * Sets the current workflow editor's selected diagram node again. It does nothing when the
   * active editor is not a WorkflowEditor or when no diagram node is selected.
   */
  private void updateWorkFlow()
  {
    if (EditorManager.getEditorManager().getCurrentEditor() instanceof WorkflowEditor)
    {
      WorkflowEditor editor = (WorkflowEditor) EditorManager.getEditorManager()
            .getCurrentEditor();
      WorkflowNode wfNode = editor.getWorkflowNode();
      Node targetNode = editor.getSelectedDiagramNode();
      if (targetNode != null)
      {
        editor.setSelected(wfNode.getEngine(), targetNode);
      }
    }
  }

  /**
   * Wraps a case id attribute for the jCaseCombo; <code>toString</code> returns the
   * attribute name so that it can be rendered directly.
   */
  class CaseIdItem
  {
    /**
     * The constructor fills this new AttributeType from the mining attribute's alias, data type,
     * name and status.
     */
    AttributeType item = new AttributeType();

    CaseIdItem(MiningAttributeType mType)
    {
      item.setAlias(mType.getAlias());
      item.setDataType(mType.getDataType());
      item.setName(mType.getName());
      // The status is carried over by its string value, because the two status types are different
      // enums.
      item.setStatus(AttributeStatus.fromValue(mType.getStatus().value()));
    }

    @Override
    public String toString()
    {
      return item.getName();
    }
  }

  /**
   * Does nothing when the model has no feature extraction node; otherwise it replaces _models from
   * the node's data and reloads the combo through reloadUI.
   */
  public void resetModelSettingsTable(PropertyModel model)
  {
    AbstractBuildNode node = getTargetNode (model);
    if ( node ==   null)
    {
      return;
    }
    _models.clear();
    _models = MetaDataHelper.getModelsCollection( (BuildNodeType)node.getData());
    reloadUI(model);
  }

}
