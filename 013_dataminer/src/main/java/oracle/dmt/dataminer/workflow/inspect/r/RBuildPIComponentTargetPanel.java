/*
 * Swing panel for the property inspector of an R extensible build node, letting the user pick the
 * mining function, the target attribute and the case ID attribute. The constructor reads the
 * node's metadata, models and, for supervised nodes, its classification or regression test
 * results; then initComponents, initRes and initUI must run in that order, since each works on the
 * widgets made by the one before. Each combo has a popup listener that turns the selection into a
 * list of Property objects and hands it to the proxy model's setValueAt, after which
 * updateWorkFlow re-selects the current diagram node. reloadUI refills the same combos from fresh
 * node data without adding listeners again.
 */
package oracle.dmt.dataminer.workflow.inspect.r;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.controls.CustomPIPopupListener;
import oracle.dmt.dataminer.controls.ToolTipComboBoxRenderer;
import oracle.dmt.dataminer.core.model.common.build.TargetItem;
import oracle.dmt.dataminer.utils.comparator.AttributeTypeComparator;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditor;
import oracle.dmt.dataminer.workflow.dialog.build.BuildEditorLrb;
import oracle.dmt.dataminer.workflow.dialog.build.CaseEditRecord;
import oracle.dmt.dataminer.workflow.dialog.build.TargetEditRecord;
import oracle.dmt.dataminer.workflow.inspect.GeneralBuildPIComponentGUI;
import oracle.dmt.dataminer.workflow.inspect.ModelBuildNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.ExtensibleBuildNode;
import oracle.dmt.dataminer.workflow.model.Node;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.ExtensibleBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningResultType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RBuildNodeType;
import oracle.ide.Context;
import oracle.ide.editor.EditorManager;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.icons.OracleIcons;

public class RBuildPIComponentTargetPanel extends JPanel implements GeneralBuildPIComponentGUI {
  /**
   * Used only to log a VALID case ID that cannot be found among the combo entries.
   */
  private static final Logger theLogger = Logger.getLogger(RBuildPIComponentTargetPanel.class.getName());
  /**
   * Entry 0 is the "choose a function" hint, followed by one entry for each of the four functions
   * that loadMiningFunction and the function listener map to and from MiningFunctionType.
   * DefaultComboBoxModel copies these into its own vector, so removing the hint from a model
   * leaves this array intact.
   */
  private static final String[] FUNCTION_MODEL = new String[]{BuildEditorLrb.get("BUILD_NODE_FUNCTION_HINT"), BuildEditorLrb.get("EXTENSIBLE_CLASSIFICATION_TYPE"), BuildEditorLrb.get("EXTENSIBLE_REGRESSION_TYPE"), BuildEditorLrb.get("EXTENSIBLE_CLUSTERING_TYPE"), BuildEditorLrb.get("EXTENSIBLE_FEATURE_EXTRACTION_TYPE")};
  private DefaultComboBoxModel<TargetItem> targetComboModel;
  private DefaultComboBoxModel<String> functionComboModel;
  private WorkflowNodePropertyProxyModel model;
  private ExtensibleBuildNodeType extensibleMetadata;
  private ExtensibleBuildNode extensibleNode;
  /**
   * Test results of a supervised classification or regression node; prepareStatusReady uses their
   * model ids to mark tests for rerun.
   */
  private List<MiningResultType> testResults;
  private RBuildNodeType rNodeMetadata;
  /**
   * Created lazily on the first target pick and reused for later picks.
   */
  private TargetEditRecord targetEdits;
  /**
   * Holds the case attributes the case listener edits; loadCaseIdUI rebuilds its contents on each
   * load.
   */
  private CaseEditRecord caseEdits;
  /**
   * The node's models; a target change marks every model in this list READY for rerun.
   */
  private List<ModelType> models;
  /**
   * Starts true and is only read and written through getClearState and setClearState.
   */
  private boolean clearSearchState = true;
  private boolean loading;
  private JComboBox jCaseCombo;
  private JComboBox<String> jCbxFunction;
  private JComboBox<TargetItem> jCmbTarget;
  private JLabel jLblCaseIds;
  private JLabel jLblFunction;
  private JLabel jLblTarget;
  private JLabel statusCaseIcon;
  private JLabel statusFunctionIcon;
  private JLabel statusTargetIcon;

  /**
   * If the helper finds no node, no field is set and no widget is created, so the panel stays
   * empty and the other entry points return early on the null node.
   */
  public RBuildPIComponentTargetPanel(PropertyModel model) {
    this.extensibleNode = (ExtensibleBuildNode)this.getTargetNode(model);
    if (this.extensibleNode == null) {
    } else {
      this.extensibleMetadata = (ExtensibleBuildNodeType)this.extensibleNode.getData();
      // The same metadata object is also kept as RBuildNodeType so loadMiningFunction can read its
      // R models.
      this.rNodeMetadata = (RBuildNodeType)(Object)this.extensibleMetadata;
      this.models = MetaDataHelper.getModelsCollection((BuildNodeType)this.extensibleNode.getData());
      this.model = (WorkflowNodePropertyProxyModel)model;
      this.testResults = new ArrayList();
      if (this.extensibleNode.isSupervisedBuildNode()) {
        ExtensibleBuildNodeType data = (ExtensibleBuildNodeType)this.extensibleNode.getData();
        MiningFunctionType miningFunctionType = this.extensibleNode.getMiningFunctionType();
        // Runs only when the node has no results yet, before the lines below read getResults() for
        // classification or regression.
        if (data.getResults() == null) {
          ExtensibleBuildNode.setMiningFunctionType(data, miningFunctionType);
        }

        if (this.extensibleNode.isClassification()) {
          this.testResults.addAll(data.getResults().getClassificationResult());
        } else if (this.extensibleNode.isRegression()) {
          this.testResults.addAll(data.getResults().getRegressionResult());
        }
      }

      // Order matters: initRes labels the widgets made here, and initUI fills and wires them.
      this.initComponents();
      this.initRes();
      this.initUI();
    }
  }

  /**
   * Creates the nine widgets and lays them out in three rows (function, target, case IDs) of
   * label, combo and status icon. The label texts and the "warningIcon" texts are placeholders
   * that initRes and initIconResources replace.
   */
  private void initComponents() {
    this.jLblTarget = new JLabel();
    this.jCmbTarget = new JComboBox();
    this.jLblCaseIds = new JLabel();
    this.jCaseCombo = new JComboBox();
    this.statusTargetIcon = new JLabel();
    this.statusCaseIcon = new JLabel();
    this.jLblFunction = new JLabel();
    this.jCbxFunction = new JComboBox();
    this.statusFunctionIcon = new JLabel();
    this.jLblTarget.setText("Target:");
    this.jLblTarget.setMinimumSize(new Dimension(75, 18));
    this.jLblTarget.setPreferredSize(new Dimension(75, 20));
    this.jLblCaseIds.setText("Case IDs:");
    this.statusTargetIcon.setText("warningIcon");
    this.statusCaseIcon.setText("warningIcon");
    this.jLblFunction.setText("Function:");
    this.statusFunctionIcon.setText("warningIcon");
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    // The target and case combos start at 190 pixels and may grow, and the
    // status icons form a third column.
    layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(Alignment.LEADING).addComponent(this.jLblCaseIds, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE).addComponent(this.jLblTarget, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE).addComponent(this.jLblFunction)).addPreferredGap(ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(Alignment.LEADING, false).addComponent(this.jCaseCombo, 0, 190, Short.MAX_VALUE).addComponent(this.jCmbTarget, 0, 190, Short.MAX_VALUE).addComponent(this.jCbxFunction, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(Alignment.LEADING).addComponent(this.statusFunctionIcon).addComponent(this.statusTargetIcon).addComponent(this.statusCaseIcon)).addContainerGap(52, Short.MAX_VALUE)));
    // Linking the horizontal size and (below) the vertical size gives both labels the same width
    // and height.
    layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{this.jLblCaseIds, this.jLblTarget});
    // Vertically, each row is baseline-aligned under a 3-pixel top gap, with function first, then
    // target, then case IDs.
    layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(3, 3, 3).addGroup(layout.createParallelGroup(Alignment.BASELINE).addComponent(this.jLblFunction).addComponent(this.jCbxFunction, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.statusFunctionIcon)).addPreferredGap(ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(Alignment.BASELINE).addComponent(this.jLblTarget, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.jCmbTarget, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.statusTargetIcon)).addPreferredGap(ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(Alignment.BASELINE).addComponent(this.jLblCaseIds, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE).addComponent(this.jCaseCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.statusCaseIcon)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    layout.linkSize(SwingConstants.VERTICAL, new Component[]{this.jLblCaseIds, this.jLblTarget});
  }

  /**
   * Replaces the target and case ID placeholder labels with localized text tied to their combos,
   * then swaps the icon placeholders for images.
   */
  public void initRes() {
    ResourceUtils.resLabel(this.jLblTarget, this.jCmbTarget, PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_TARGET") + ":");
    ResourceUtils.resLabel(this.jLblCaseIds, this.jCaseCombo, PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_CASE_IDS"));
    this.initIconResources();
  }

  /**
   * Fills the function combo, then the target combo, then the case ID combo, attaching a popup
   * listener to each; loading is true for the whole pass.
   */
  public void initUI() {
    if (this.extensibleNode == null) {
    } else {
      this.loading = true;
      this.loadMiningFunction();
      this.jCbxFunction.addPopupMenuListener(new CustomPIPopupListener() {
        // Maps the selected display string back to a MiningFunctionType by comparing it with the
        // same localized strings used in FUNCTION_MODEL. When the hint is selected, the warning
        // icon is shown and newMiningFunction stays null when passed on.
        public void updatePropertyModel(Object target) {
          MiningFunctionType newMiningFunction = null;
          String selectedItem = (String)RBuildPIComponentTargetPanel.this.functionComboModel.getSelectedItem();
          if (BuildEditorLrb.get("BUILD_NODE_FUNCTION_HINT").equals(selectedItem)) {
            RBuildPIComponentTargetPanel.this.statusFunctionIcon.setVisible(true);
            RBuildPIComponentTargetPanel.this.statusFunctionIcon.setIcon(OracleIcons.getIcon("warning.png"));
            RBuildPIComponentTargetPanel.this.statusFunctionIcon.setToolTipText(BuildEditorLrb.get("BUILD_NODE_FUNCTION_INVALID_TIP"));
          } else {
            if (BuildEditorLrb.get("EXTENSIBLE_CLASSIFICATION_TYPE").equals(selectedItem)) {
              newMiningFunction = MiningFunctionType.CLASSIFICATION;
            } else if (BuildEditorLrb.get("EXTENSIBLE_REGRESSION_TYPE").equals(selectedItem)) {
              newMiningFunction = MiningFunctionType.REGRESSION;
            } else if (BuildEditorLrb.get("EXTENSIBLE_CLUSTERING_TYPE").equals(selectedItem)) {
              newMiningFunction = MiningFunctionType.CLUSTERING;
            } else if (BuildEditorLrb.get("EXTENSIBLE_FEATURE_EXTRACTION_TYPE").equals(selectedItem)) {
              newMiningFunction = MiningFunctionType.FEATURE_EXTRACTION;
            } else {
              assert false : "Mining Function Not Supported";
            }

            RBuildPIComponentTargetPanel.this.statusFunctionIcon.setVisible(false);
            // Once a real function is chosen, the hint at index 0 is removed so it cannot be
            // picked again; the index check keeps this to one removal.
            if (BuildEditorLrb.get("BUILD_NODE_FUNCTION_HINT").equals(RBuildPIComponentTargetPanel.this.functionComboModel.getElementAt(0))) {
              RBuildPIComponentTargetPanel.this.functionComboModel.removeElementAt(0);
            }
          }

          RBuildPIComponentTargetPanel.this.setValue(newMiningFunction);
        }
      });
      // The target model must exist before either loadTargetModel or loadDummyTarget runs below.
      this.targetComboModel = new DefaultComboBoxModel();
      this.jCmbTarget.setModel(this.targetComboModel);
      // Only supervised nodes get a selectable list of target attributes; the others show a
      // disabled NONE entry.
      if (this.extensibleNode.isSupervisedBuildNode()) {
        this.jCmbTarget.setEnabled(this.isWritable());
        this.initTargetAttributeUI();
      } else {
        this.loadDummyTarget();
      }

      this.jCmbTarget.setRenderer(new ToolTipComboBoxRenderer());
      // Fills caseEdits and the combo before the listener is attached.
      this.loadCaseIdUI(this.extensibleMetadata);
      this.jCaseCombo.addPopupMenuListener(new CustomPIPopupListener() {
        // A CaseIdItem selection replaces the case attributes with that single attribute; the NONE
        // string entry clears them. Either way the shared caseEdits record is written through
        // setValue.
        public void updatePropertyModel(Object target) {
          if (target instanceof RBuildPIComponentTargetPanel.CaseIdItem) {
            RBuildPIComponentTargetPanel.CaseIdItem caseItem = (RBuildPIComponentTargetPanel.CaseIdItem)target;
            AttributeType attribute = caseItem.item;
            RBuildPIComponentTargetPanel.this.caseEdits.getCaseAttributes().getAttribute().clear();
            RBuildPIComponentTargetPanel.this.caseEdits.getCaseAttributes().getAttribute().add(attribute);
            RBuildPIComponentTargetPanel.this.setValue(RBuildPIComponentTargetPanel.this.caseEdits);
          } else {
            RBuildPIComponentTargetPanel.this.caseEdits.getCaseAttributes().getAttribute().clear();
            RBuildPIComponentTargetPanel.this.setValue(RBuildPIComponentTargetPanel.this.caseEdits);
          }

        }
      });
      this.jCaseCombo.setEnabled(this.isWritable());
      this.loading = false;
    }
  }

  /**
   * Re-reads the node's metadata, models and test results into the existing widgets. It calls
   * loadTargetModel rather than initTargetAttributeUI so no second listener is added to the target
   * combo.
   */
  public void reloadUI(PropertyModel model) {
    if (this.extensibleNode == null) {
    } else {
      this.extensibleMetadata = (ExtensibleBuildNodeType)this.extensibleNode.getData();
      this.rNodeMetadata = (RBuildNodeType)(Object)this.extensibleMetadata;
      this.model = (WorkflowNodePropertyProxyModel)model;
      this.loading = true;
      this.models.clear();
      this.models = MetaDataHelper.getModelsCollection((BuildNodeType)this.extensibleNode.getData());
      this.loadMiningFunction();
      // Test results are cleared for every node and refilled only for supervised classification or
      // regression nodes.
      this.testResults.clear();
      if (this.extensibleNode.isSupervisedBuildNode()) {
        this.loadTargetModel();
        this.jCmbTarget.setEnabled(this.isWritable());
        if (this.extensibleNode.isClassification()) {
          this.testResults.addAll(this.extensibleMetadata.getResults().getClassificationResult());
        } else if (this.extensibleNode.isRegression()) {
          this.testResults.addAll(this.extensibleMetadata.getResults().getRegressionResult());
        }
      } else {
        this.loadDummyTarget();
      }

      this.loadCaseIdUI(this.extensibleMetadata);
      this.jCaseCombo.setEnabled(this.isWritable());
      this.loading = false;
    }
  }

  public boolean getClearState() {
    return this.clearSearchState;
  }

  public void setClearState(boolean state) {
    this.clearSearchState = state;
  }

  public JPanel getGUIComponent() {
    return this;
  }

  public boolean isWritable() {
    return RBuildPIComponentHelper.isWritable(this.model);
  }

  /**
   * Takes the model as an argument because the constructor calls it before the model field is set.
   */
  public AbstractBuildNode getTargetNode(PropertyModel model) {
    return RBuildPIComponentHelper.getTargetNode(model);
  }

  public Context getContext(PropertyModel model) {
    return RBuildPIComponentHelper.getContext(model);
  }

  /**
   * A fresh model is built on each call, so the hint is always back at index 0. When a function is
   * stored, its entry is selected and the hint is then removed; for example, stored REGRESSION
   * leaves Classification, Regression, Clustering and Feature Extraction with Regression selected.
   */
  private void loadMiningFunction() {
    this.functionComboModel = new DefaultComboBoxModel(FUNCTION_MODEL);
    this.jCbxFunction.setModel(this.functionComboModel);
    MiningFunctionType functionType = this.extensibleMetadata.getMiningFunction();
    if (functionType != null) {
      switch(functionType) {
      case CLASSIFICATION:
        this.functionComboModel.setSelectedItem(BuildEditorLrb.get("EXTENSIBLE_CLASSIFICATION_TYPE"));
        break;
      case REGRESSION:
        this.functionComboModel.setSelectedItem(BuildEditorLrb.get("EXTENSIBLE_REGRESSION_TYPE"));
        break;
      case CLUSTERING:
        this.functionComboModel.setSelectedItem(BuildEditorLrb.get("EXTENSIBLE_CLUSTERING_TYPE"));
        break;
      case FEATURE_EXTRACTION:
        this.functionComboModel.setSelectedItem(BuildEditorLrb.get("EXTENSIBLE_FEATURE_EXTRACTION_TYPE"));
        break;
      default:
        assert false : "Invalid Option";
      }

      // The function can be changed only while the R node has no models; otherwise the combo is
      // disabled and an info icon explains why.
      if (this.rNodeMetadata.getModels().getRModel().isEmpty()) {
        this.jCbxFunction.setEnabled(this.isWritable());
        this.statusFunctionIcon.setVisible(false);
      } else {
        this.jCbxFunction.setEnabled(false);
        this.statusFunctionIcon.setVisible(true);
        this.statusFunctionIcon.setIcon(OracleIcons.getIcon("info.png"));
        this.statusFunctionIcon.setToolTipText(BuildEditorLrb.get("R_MINING_FUNCTION_CHANGE"));
      }

      // Removing the hint after the selection keeps the chosen entry selected, since it is never
      // at index 0.
      this.functionComboModel.removeElementAt(0);
    } else {
      // With no stored function the hint stays first and is shown selected, as
      // DefaultComboBoxModel selects its first element when built from an array.
      this.statusFunctionIcon.setVisible(true);
      this.statusFunctionIcon.setIcon(OracleIcons.getIcon("warning.png"));
      this.statusFunctionIcon.setToolTipText(BuildEditorLrb.get("BUILD_NODE_FUNCTION_INVALID_TIP"));
    }

  }

  /**
   * Used for unsupervised nodes: a single disabled NONE entry with an info icon whose tooltip says
   * no target is needed.
   */
  private void loadDummyTarget() {
    this.jCmbTarget.setEnabled(false);
    this.targetComboModel.removeAllElements();
    this.targetComboModel.addElement(TargetItem.NONE);
    this.statusTargetIcon.setIcon(OracleIcons.getIcon("info.png"));
    this.statusTargetIcon.setToolTipText(BuildEditorLrb.get("R_BUILD_NO_TARGET_NEEDED"));
  }

  /**
   * Lists NONE, then every mining attribute whose data type the database context accepts as a
   * categorical target, and selects the stored target. For example, with kept attributes X and Y
   * and a valid stored target X, the list ends as X, Y with X selected; with an INVALID stored
   * target Z, it ends as X, Y, Z with Z selected.
   */
  private void loadTargetModel() {
    List<MiningAttributeType> listOfAttributes = this.extensibleMetadata.getMiningAttributes().getMiningAttribute();
    // Sorts the list taken from the node's metadata in place, so the entries follow the
    // comparator's order.
    Collections.sort(listOfAttributes, AttributeTypeComparator.getComparator());
    this.targetComboModel.removeAllElements();
    this.targetComboModel.addElement(TargetItem.NONE);
    Iterator iterator = listOfAttributes.iterator();

    while(iterator.hasNext()) {
      MiningAttributeType attribute = (MiningAttributeType)iterator.next();
      if (DatabaseMetadataUtils.isTargetCategoricalDataTypeSupported(this.getContext(this.model), attribute.getDataType())) {
        this.targetComboModel.addElement(new TargetItem(attribute));
      }
    }

    AttributeType attribute = this.extensibleMetadata.getTargetAttribute();
    if (attribute == null) {
      this.jCmbTarget.setSelectedIndex(0);
      this.statusTargetIcon.setVisible(true);
    } else {
      // With a stored target, NONE is dropped and the target is selected. An INVALID target is
      // appended as its own entry; a valid one only when the filter above did not list it. An
      // INVALID target keeps the warning icon visible.
      this.targetComboModel.removeElementAt(0);
      if (AttributeStatus.INVALID.equals(attribute.getStatus())) {
        TargetItem targetItem = new TargetItem(attribute);
        this.targetComboModel.addElement(targetItem);
        this.targetComboModel.setSelectedItem(targetItem);
        this.jCmbTarget.setEditable(false);
        this.statusTargetIcon.setVisible(true);
      } else {
        TargetItem targetItem = new TargetItem(attribute);
        // Relies on TargetItem equality, so a valid target already listed by the filter is not
        // added twice.
        if (this.targetComboModel.getIndexOf(targetItem) < 0) {
          this.targetComboModel.addElement(targetItem);
        }
        this.targetComboModel.setSelectedItem(targetItem);
        this.statusTargetIcon.setVisible(false);
      }
    }

  }

  /**
   * Rebuilds caseEdits from the node's case attributes, fills the combo with NONE plus each
   * attribute whose data type is supported for case IDs, and selects the stored case ID. The combo
   * mixes a String with CaseIdItem entries, which is why it is raw and the listener checks
   * instanceof.
   */
  private void loadCaseIdUI(BuildNodeType metaType) {
    List<MiningAttributeType> miningAttributes = metaType.getMiningAttributes().getMiningAttribute();
    // The record is created once; later calls only clear and refill its attribute list.
    if (this.caseEdits == null) {
      this.caseEdits = new CaseEditRecord(new CaseAttributes());
    } else if (this.caseEdits.getCaseAttributes() != null) {
      List attributes = this.caseEdits.getCaseAttributes().getAttribute();
      if (attributes != null) {
        attributes.clear();
      }
    }

    List<AttributeType> caseIds = metaType.getCaseAttributes().getAttribute();
    Iterator iterator = caseIds.iterator();

    while(iterator.hasNext()) {
      AttributeType id = (AttributeType)iterator.next();
      AttributeType copyOfId = (AttributeType)MetaDataHelper.copyMetadataObject(id);
      this.caseEdits.getCaseAttributes().getAttribute().add(copyOfId);
    }

    this.jCaseCombo.removeAllItems();
    this.jCaseCombo.addItem(CommonLrb.get("NONE"));
    iterator = miningAttributes.iterator();

    while(iterator.hasNext()) {
      MiningAttributeType attribute = (MiningAttributeType)iterator.next();
      if (DatabaseMetadataUtils.isCaseIdDataTypeSupported(this.getContext(this.model), attribute.getDataType())) {
        this.jCaseCombo.addItem(new CaseIdItem(attribute));
      }
    }

    this.jCaseCombo.setRenderer(new ToolTipComboBoxRenderer());
    AttributeType attribute = null;
    // Only the first stored case attribute is selected; with none, the NONE entry at index 0 is
    // selected.
    if (!caseIds.isEmpty()) {
      attribute = caseIds.get(0);
    } else {
      this.jCaseCombo.setSelectedIndex(0);
    }

    if (attribute != null && AttributeStatus.VALID.equals(attribute.getStatus())) {
      boolean foundItem = false;

      // Matches on both name and data type and keeps looping after a hit, so the last matching
      // entry wins.
      for(int i = 0; i < this.jCaseCombo.getItemCount(); ++i) {
        if (this.jCaseCombo.getItemAt(i) instanceof CaseIdItem) {
          CaseIdItem item = (CaseIdItem)this.jCaseCombo.getItemAt(i);
          if (attribute.getName().equals(item.item.getName()) && attribute.getDataType().equals(item.item.getDataType())) {
            this.jCaseCombo.setSelectedIndex(i);
            foundItem = true;
          }
        }
      }

      // If no match is found, the status icon is left in whatever state it had before.
      if (!foundItem) {
        theLogger.log(Level.WARNING, "Could not find the case id value event though it is valid");
      } else {
        this.statusCaseIcon.setVisible(false);
      }
    } else if (attribute != null && AttributeStatus.INVALID.equals(attribute.getStatus())) {
      MiningAttributeType miningAtribute = MetaDataHelper.createMiningAttributeFrom(attribute);
      CaseIdItem item = new CaseIdItem(miningAtribute);
      // JComboBox ignores setSelectedItem for an object not in its list while uneditable, so the
      // combo is made editable just long enough to show this unlisted INVALID item.
      this.jCaseCombo.setEditable(true);
      this.jCaseCombo.setSelectedItem(item);
      this.jCaseCombo.setEditable(false);
      this.statusCaseIcon.setVisible(true);
      this.statusCaseIcon.setText("");
    } else if (attribute == null) {
      this.statusCaseIcon.setVisible(true);
      // The missing case ID warning is shown as label text next to the icon, while the INVALID
      // case above clears that text.
      this.statusCaseIcon.setText(BuildEditorLrb.get("BUILD_NODE_CASE_ID_WARN"));
    }

  }

  /**
   * Loads the target list once and attaches the only listener on the target combo, which is
   * skipped entirely when the node is not writable.
   */
  private void initTargetAttributeUI() {
    this.loadTargetModel();
    this.jCmbTarget.addPopupMenuListener(new CustomPIPopupListener() {
      public void updatePropertyModel(Object target) {
        if (RBuildPIComponentTargetPanel.this.isWritable()) {
          if (target instanceof TargetItem) {
            TargetItem targetItem = (TargetItem)target;
            AttributeType targetAttribute = targetItem.getItem();
            // Picking the node's current target returns without writing.
            if (RBuildPIComponentTargetPanel.this.targetEdits == null) {
              RBuildPIComponentTargetPanel.this.targetEdits = new TargetEditRecord();
            }
            AbstractBuildNode curNode = RBuildPIComponentTargetPanel.this.getTargetNode(RBuildPIComponentTargetPanel.this.model);
            AttributeType curTarget = curNode == null ? null : ((ExtensibleBuildNodeType)curNode.getData()).getTargetAttribute();
            if (curTarget != null && (new TargetItem(curTarget)).equals(targetItem)) {
              return;
            }

            // Stores the result of copyMetadataObject in the edit record rather than the combo
            // item's own attribute.
            RBuildPIComponentTargetPanel.this.targetEdits.setTargetAttribute((AttributeType)MetaDataHelper.copyMetadataObject(targetAttribute));
            if (AttributeStatus.INVALID.equals(targetAttribute.getStatus())) {
              RBuildPIComponentTargetPanel.this.statusTargetIcon.setVisible(true);
            } else {
              RBuildPIComponentTargetPanel.this.statusTargetIcon.setVisible(false);
            }

            // Once a real target is chosen, the leading NONE entry is removed so it cannot be
            // reselected.
            if (TargetItem.NONE.equals(RBuildPIComponentTargetPanel.this.targetComboModel.getElementAt(0))) {
              RBuildPIComponentTargetPanel.this.targetComboModel.removeElementAt(0);
            }

            RBuildPIComponentTargetPanel.this.setValue(RBuildPIComponentTargetPanel.this.targetEdits);
          }

        }
      }
    });
  }

  /**
   * Runs during initRes, before initUI, so the loaders can later override these icons, tooltips
   * and visibility.
   */
  private void initIconResources() {
    this.statusFunctionIcon.setIcon(OracleIcons.getIcon("warning.png"));
    this.statusFunctionIcon.setText("");
    this.statusFunctionIcon.setToolTipText(BuildEditorLrb.get("BUILD_NODE_FUNCTION_INVALID_TIP"));
    this.statusTargetIcon.setIcon(OracleIcons.getIcon("warning.png"));
    this.statusTargetIcon.setText("");
    this.statusCaseIcon.setIcon(OracleIcons.getIcon("warning.png"));
    this.statusCaseIcon.setText("");
  }

  /**
   * Sends one batch: the new target, READY rerun states for every model and its tests, and the
   * mining attribute setting changes added by updateTargetModelAttributes for the new target.
   */
  private void setValue(TargetEditRecord editRecord) {
    AbstractBuildNode node = this.getTargetNode(this.model);
    if (node == null) {
    } else {
      if (editRecord != null) {
        List<Property> properties = new ArrayList();
        properties.add(new Property(String.valueOf(RBuildNodePropertyModel.TARGET.index), null, new ComplexProperty("targetAttribute", editRecord.getTargetAttribute()), null, null));
        // prepareStatusReady gets a copy, so the models field itself is never passed out.
        List<ModelType> modelsCopy = new ArrayList();
        modelsCopy.addAll(this.models);
        List<Property> modelAndTestStatus = this.prepareStatusReady(modelsCopy);
        properties.addAll(modelAndTestStatus);
        ModelBuildNodePropertyModel.updateTargetModelAttributes((ExtensibleBuildNodeType)node.getData(), properties, RBuildNodePropertyModel.MINING_ATTRIBUTE_SETTINGS.index, editRecord.getTargetAttribute());
        this.model.setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_TARGET"), node, properties);
        this.updateWorkFlow();
      }

    }
  }

  /**
   * Records the old function next to the new one in the property before sending it.
   */
  private void setValue(MiningFunctionType miningFunctionType) {
    AbstractBuildNode node = this.getTargetNode(this.model);
    if (node == null) {
    } else {
      ExtensibleBuildNodeType data = (ExtensibleBuildNodeType)node.getData();
      List<Property> properties = new ArrayList();
      String index = String.valueOf(RBuildNodePropertyModel.MINING_FUNCTION.index);
      MiningFunctionType miningFunctionTypeOld = data.getMiningFunction();
      ComplexProperty prop = new ComplexProperty("miningFunction", miningFunctionType);
      prop.setOldData(miningFunctionTypeOld);
      properties.add(new Property(index, null, prop, null, null));
      // An unsupervised function has no target, so the target is cleared as well
      if (!AbstractBuildNode.isSupervisedFunction(miningFunctionType)) {
        ComplexProperty targetProp = new ComplexProperty("targetAttribute", null);
        targetProp.setOldData(data.getTargetAttribute());
        properties.add(new Property(String.valueOf(RBuildNodePropertyModel.TARGET.index), null, targetProp, null, null));
      }

      this.model.setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_MINING_FUNCTION"), node, properties);
      this.updateWorkFlow();
    }
  }

  /**
   * getMaps fills the two empty maps from the proxy model. Rerun states and case ID updates to the
   * mining attribute settings are added only when at least one model needs a rerun.
   */
  private void setValue(CaseEditRecord editRecord) {
    if (this.extensibleNode == null) {
    } else {
      Map<String, ModelStatusType> modelsRerun = new HashMap();
      HashMap<String, ModelStatusType> testsRerun = new HashMap();
      RBuildPIComponentHelper.getMaps(this.model, modelsRerun, testsRerun);
      if (editRecord != null) {
        List<Property> properties = new ArrayList();
        // A new CaseAttributes holder is built, so the property does not share caseEdits' own
        // list.
        CaseAttributes caseAttributes = new CaseAttributes();
        caseAttributes.getAttribute().addAll(editRecord.getCaseAttributes().getAttribute());
        properties.add(new Property(String.valueOf(RBuildNodePropertyModel.CASE_IDS.index), null, new ComplexProperty("caseAttributes", caseAttributes), null, null));
        if (modelsRerun != null && !modelsRerun.isEmpty()) {
          properties.add(new Property(String.valueOf(RBuildNodePropertyModel.MODELS_RERUN.index), null, new ComplexProperty("modelsRerun", modelsRerun), null, null));
          if (this.extensibleNode.isSupervisedBuildNode()) {
            properties.add(new Property(String.valueOf(RBuildNodePropertyModel.TESTS_RERUN.index), null, new ComplexProperty("testsRerun", testsRerun), null, null));
          }

          ModelBuildNodePropertyModel.updateCaseIdModelAttributes((BuildNodeType)this.extensibleNode.getData(), properties, RBuildNodePropertyModel.MINING_ATTRIBUTE_SETTINGS.index, caseAttributes);
        }

        this.model.setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CASE_ID"), this.extensibleNode, properties);
        this.updateWorkFlow();
      }

    }
  }

  /**
   * Does nothing unless the current editor is a WorkflowEditor with a selected node; that node is
   * passed to setSelected again.
   */
  private void updateWorkFlow() {
    if (EditorManager.getEditorManager().getCurrentEditor() instanceof WorkflowEditor) {
      WorkflowEditor editor = (WorkflowEditor)EditorManager.getEditorManager().getCurrentEditor();
      WorkflowNode workFlowNode = editor.getWorkflowNode();
      Node selectedNode = editor.getSelectedDiagramNode();
      if (selectedNode != null) {
        editor.setSelected(workFlowNode.getEngine(), selectedNode);
      }

    }
  }

  /**
   * Maps every model id to READY, and every test result whose model id is among them to READY as
   * well. For example, models m1 and m2 with results for m1 and m3 give modelsRerun {m1, m2} and
   * testsRerun {m1}. An empty model list yields no properties at all.
   */
  private List<Property> prepareStatusReady(List<ModelType> modelsToBeProcessed) {
    Map<String, ModelStatusType> modelsRerun = new HashMap();
    Iterator iterator = modelsToBeProcessed.iterator();

    while(iterator.hasNext()) {
      ModelType type = (ModelType)iterator.next();
      modelsRerun.put(type.getId(), ModelStatusType.READY);
    }

    Map<String, ModelStatusType> testsRerun = new HashMap();
    iterator = this.testResults.iterator();

    while(iterator.hasNext()) {
      MiningResultType result = (MiningResultType)iterator.next();
      if (modelsRerun.get(result.getModelId()) != null) {
        testsRerun.put(result.getModelId(), ModelStatusType.READY);
      }
    }

    List<Property> properties = new ArrayList();
    if (modelsToBeProcessed != null && !modelsToBeProcessed.isEmpty()) {
      properties.add(new Property(String.valueOf(RBuildNodePropertyModel.MODELS_RERUN.index), null, new ComplexProperty("modelsRerun", modelsRerun), null, null));
      // Test rerun states are added only for supervised nodes, matching the results gathered in
      // the constructor.
      if (this.extensibleNode.isSupervisedBuildNode()) {
        properties.add(new Property(String.valueOf(RBuildNodePropertyModel.TESTS_RERUN.index), null, new ComplexProperty("testsRerun", testsRerun), null, null));
      }
    }

    return properties;
  }

  // Case id combo box entry; shows the attribute name
  private static class CaseIdItem {
    /**
     * A new AttributeType is built from the mining attribute's alias, data type, name and status.
     * Since equals is not overridden, two items match only when they are the same object.
     */
    AttributeType item = new AttributeType();

    CaseIdItem(MiningAttributeType attributeType) {
      this.item.setAlias(attributeType.getAlias());
      this.item.setDataType(attributeType.getDataType());
      this.item.setName(attributeType.getName());
      // Status is converted between the two enum types through its string value.
      this.item.setStatus(AttributeStatus.fromValue(attributeType.getStatus().value()));
    }

    public String toString() {
      return this.item.getName();
    }
  }
}
