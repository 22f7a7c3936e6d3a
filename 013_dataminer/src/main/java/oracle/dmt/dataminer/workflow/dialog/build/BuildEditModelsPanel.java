/*
 * Lets a user edit a build node's models and the attributes they depend on: the case ID, target
 * and mining function, or, for association builds, the case IDs, item ID and item value. The
 * node's own metadata (nodeData) supplies the starting state. Every handler writes into the
 * working copy nodeDataCopy and sets the dirty flag, and case ID, target and data-usage changes
 * also notify the registered EditChangeListeners. The constructor runs initComponents, initRes and
 * initUI in that order. initUI picks one of three control setups by node-data type, fills the
 * combos, and only then attaches listeners, so the initial selections do not count as edits. The
 * models table is backed by ModelsTableModel, whose rows come from a model list but whose shown
 * values are looked up in the copy by model id, and doWork commits a pending cell edit.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;
import javax.xml.datatype.XMLGregorianCalendar;

import oracle.bali.ewt.help.HelpUtils;
import oracle.dmt.dataminer.controls.DataMinerCombBox;
import oracle.dmt.dataminer.controls.ToolTipComboBoxRenderer;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.core.model.common.build.TargetItem;
import oracle.dmt.dataminer.utils.comparator.AttributeTypeComparator;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.utils.TimeUtils;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.dialog.build.algorithm.AlgSettingsLrb;
import oracle.dmt.dataminer.workflow.dialog.build.algorithm.ModelARAggregatePanel;
import oracle.dmt.dataminer.workflow.dialog.build.algorithm.ModelARFilterPanel;
import oracle.dmt.dataminer.workflow.inspect.EditCaseAttributesDialog;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.AnomalyDetectionBuildNode;
import oracle.dmt.dataminer.workflow.model.AssociationBuildNode;
import oracle.dmt.dataminer.workflow.model.ClassificationBuildNode;
import oracle.dmt.dataminer.workflow.model.ClusteringBuildNode;
import oracle.dmt.dataminer.workflow.model.DataProvider;
import oracle.dmt.dataminer.workflow.model.ExplicitFeatureExtractionBuildNode;
import oracle.dmt.dataminer.workflow.model.ExtensibleBuildNode;
import oracle.dmt.dataminer.workflow.model.FeatureExtractionBuildNode;
import oracle.dmt.dataminer.workflow.model.RBuildNode;
import oracle.dmt.dataminer.workflow.model.RegressionBuildNode;
import oracle.dmt.dataminer.workflow.model.WorkflowModel;
import oracle.dmt.dataminer.workflow.xmlschema.AssociationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ExplicitFeatureExtractionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ExtensibleBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.InputMiningData;
import oracle.dmt.dataminer.workflow.xmlschema.InputMiningDataType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.SuperviseBuildNodeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.TransparentPanel;
import oracle.javatools.util.Version;

/**
 * Callers read the outcome of an edit session through isDirty and the working copy passed to the
 * constructor. Nothing here writes back into nodeData.
 */
public class BuildEditModelsPanel extends AbstractEditPanel
{
  private static final Logger LOGGER = Logger.getLogger(BuildEditModelsPanel.class.getName());

  /**
   * Header texts in the order ModelsTableModel indexes its columns: NAME 0, ALGORITHM 1,
   * MODEL_CREATED_ON 2, AUTO 3. For association builds initUI removes column 3 from the view
   * again.
   */
  private static final String[] COLUMNS = 
  {
    BuildEditorLrb.get("BUILD_MODEL_NAME"),
    BuildEditorLrb.get("BUILD_MODEL_ALGORITHM"),
    BuildEditorLrb.get("BUILD_MODEL_LAST_BUILT"),
    BuildEditorLrb.get("BUILD_MODEL_USAGE")
  };

  /**
   * Entries of the function combo for extensible builds. Entry 0 is the hint, which is dropped
   * once a function is chosen. functionSelectionAction maps the other four back to
   * MiningFunctionType by comparing against these same resource strings, so the texts and that
   * comparison must stay in step.
   */
  private static final String[] FUNCTION_MODEL = 
  {
    BuildEditorLrb.get("BUILD_NODE_FUNCTION_HINT"),
    BuildEditorLrb.get("EXTENSIBLE_CLASSIFICATION_TYPE"),
    BuildEditorLrb.get("EXTENSIBLE_REGRESSION_TYPE"),
    BuildEditorLrb.get("EXTENSIBLE_CLUSTERING_TYPE"),
    BuildEditorLrb.get("EXTENSIBLE_FEATURE_EXTRACTION_TYPE")
  };

  /**
   * Toolbar buttons created in installModelActions. Edit, Remove and Duplicate follow the table
   * selection, while Add depends on whether an extensible build has a function.
   */
  private JButton addBtn;
  private JButton editBtn;
  private JButton removeBtn;
  private JButton duplicateBtn;

  /**
   * Backing model of jModelsTable; launchAdvancedDialog replaces it with a new instance when the
   * dialog changed the model list.
   */
  private ModelsTableModel modelsTblModel;

  /**
   * Metadata read from the node itself; used for the initial combo states, for the type checks
   * that choose the layout, and for looking up original model names.
   */
  private BuildNodeType nodeData;
  /**
   * Working copy that every handler of this panel modifies; ModelsTableModel also reads current
   * names, usage and dates from it by model id.
   */
  private BuildNodeType nodeDataCopy;

  /**
   * Optional; when set, the case ID handler tells it which case ID was replaced.
   */
  private DataUsagePanel dataUsagePanel;

  /**
   * Raised by every edit handler and by ModelsTableModel.setValueAt; nothing in this panel lowers
   * it again.
   */
  private boolean dirty;

  private Object previousSelItemID;                               // Previous item ID selection : used to restore current on Cancel

  /**
   * Model names to preselect in the table when the panel opens; may be null, in which case nothing
   * is preselected.
   */
  private List<String>                      selectedModels;
  /**
   * Target candidates from the last initTargetAttrUI call for a classification or regression edit;
   * left unchanged by calls for any other function.
   */
  private List<TargetItem>                  availableTargets;
  private List<MiningAttributeType>         attributes;
  private DefaultComboBoxModel<String>      functionComboModel;
  private DefaultComboBoxModel<TargetItem>  targetComboModel;
  private ModelsTable                       jModelsTable;
  /**
   * Mining function chosen for an extensible build; null while the function combo shows its hint.
   */
  private MiningFunctionType                functionType;
  /**
   * Association filter and aggregate panels, injected through the setters. The Item ID handler
   * enables both once an item ID is chosen, and it and the Case IDs handler read the aggregate
   * panel's table.
   */
  private ModelARFilterPanel                modelARFilterPanelRef;
  private ModelARAggregatePanel             modelARAggregatePanelRef;
  /**
   * Connection database version; when DbVersionHelper.isDB122Up accepts it, item IDs and case IDs
   * are compared against aggregated columns.
   */
  private Version                           dbVersion;

  /**
   * Creates new form BuildEditModelsPanel
   */
  public BuildEditModelsPanel(Context context, AbstractBuildNode node, BuildNodeType buildData, List<String> selectedModels)
  {
    // The superclass keeps the context and node, which getContext and getData return later.
    super(context, node);
    // Created before initComponents and initUI, because initUI wraps it in a scroll pane and
    // installs its model and listeners.
    jModelsTable = new ModelsTable(buildData, 3);

    // The live node data and the copy differ: the layout and initial selections are taken from the
    // former, while edits go to the latter.
    nodeData        = (BuildNodeType) node.getData();
    nodeDataCopy    = buildData;
    attributes      = nodeData.getMiningAttributes().getMiningAttribute();
    this.selectedModels = selectedModels;
    // Sorts the node's mining attribute list in place with AttributeTypeComparator, so the case ID
    // and target combos list the attributes in that order.
    Collections.sort(attributes, AttributeTypeComparator.getComparator());
    ConnectionFolder cf = ConnectionFolder.getConnectionFolder(context);
    this.dbVersion = cf.getDbVersion();

    // Order matters: initComponents creates the controls, initRes gives them texts and icons and
    // reads nodeData, and initUI hides, fills and wires them.
    initComponents();
    initRes();
    initUI();
  }

  /**
   * Set by the owning dialog; the Item ID handler enables this panel's controls once an item ID is
   * selected.
   */
  public void setModelARFilterPanelRef(ModelARFilterPanel modelARFilterPanelRef)
  {
    this.modelARFilterPanelRef = modelARFilterPanelRef;
  }

  /**
   * The Item ID and Case IDs handlers read this panel's aggregation table when the version check
   * passes, and the Item ID handler enables its controls.
   */
  public void setModelARAggregatePanelRef(ModelARAggregatePanel modelARAggregatePanelRef)
  {
    this.modelARAggregatePanelRef = modelARAggregatePanelRef;
  }

  /**
   * This method is called from within the constructor to initialize the form.
   * WARNING: Do NOT modify this code. The content of this method is always
   * regenerated by the Form Editor.
   */
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    jModelsTablePanel = new TransparentPanel();
    jModelsToolbar = new ComponentWithTitlebar();
    jTargetLabel = new JLabel();
    jTargetChoice = new DataMinerCombBox<TargetItem>();
    jCaseLabel = new JLabel();
    jCaseCombo = new DataMinerCombBox<CaseIdItem>();
    jLblCaseIds = new JLabel();
    jTextCaseIds = new JTextField();
    jBtnCaseIds = new JButton();
    jItemIDCombo = new DataMinerCombBox<Object>();
    jLblItemID = new JLabel();
    jLblItemValue = new JLabel();
    jItemValueCombo = new DataMinerCombBox<Object>();
    statusIconTarget = new JLabel();
    statusIconCase = new JLabel();
    statusItemId = new JLabel();
    statusItemValue = new JLabel();
    statusIconCaseIDs = new JLabel();
    jFunctionLabel = new JLabel();
    jFunctionChoice = new JComboBox<String>();
    statusIconFunction = new JLabel();

    // A zero preferred size leaves the models section's height to the GroupLayout, which gives it
    // the remaining space.
    jModelsToolbar.setPreferredSize(new Dimension(0, 0));

    jTargetLabel.setText("Target:");
    jTargetLabel.setHorizontalTextPosition(SwingConstants.LEFT);

    jCaseLabel.setText("Case ID:");
    jCaseLabel.setHorizontalTextPosition(SwingConstants.LEFT);

    jLblCaseIds.setText("Case IDs:");

    jTextCaseIds.setEditable(false);
    jTextCaseIds.setMargin(new Insets(2, 2, 2, 0));

    jBtnCaseIds.setAlignmentY(0.0F);
    jBtnCaseIds.setMaximumSize(new Dimension(0, 0));
    jBtnCaseIds.setMinimumSize(new Dimension(0, 0));
    jBtnCaseIds.setPreferredSize(new Dimension(5, 5));

    jLblItemID.setText("Item ID:");

    jLblItemValue.setText("Item Value:");

    // Placeholder texts only; initRes replaces each with a warning icon and empty text.
    statusIconTarget.setText("warnIcon");
    statusIconTarget.setHorizontalTextPosition(SwingConstants.RIGHT);

    statusIconCase.setText("warnIcon");
    statusIconCase.setHorizontalTextPosition(SwingConstants.RIGHT);

    statusItemId.setText("warnIcon");

    statusItemValue.setText("warnIcon");

    statusIconCaseIDs.setText("warnIcon");

    jFunctionLabel.setText("Function:");

    statusIconFunction.setText("warnIcon");
    statusIconFunction.setHorizontalTextPosition(SwingConstants.RIGHT);

    // Inner layout: a column of labels beside a column of combo rows, each followed by its status
    // icon, with the models section below spanning the full width.
    GroupLayout layout = new GroupLayout(jModelsTablePanel);
    jModelsTablePanel.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(jModelsToolbar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .addGroup(layout.createSequentialGroup()
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
          .addComponent(jCaseLabel)
          .addComponent(jLblItemValue, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(jLblCaseIds, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(jLblItemID, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(jFunctionLabel)
          .addComponent(jTargetLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addPreferredGap(ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(layout.createSequentialGroup()
            .addComponent(jTextCaseIds, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(ComponentPlacement.RELATED)
            .addComponent(statusIconCaseIDs)
            .addPreferredGap(ComponentPlacement.RELATED)
            .addComponent(jBtnCaseIds, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
          .addGroup(layout.createSequentialGroup()
            .addComponent(jItemValueCombo, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(ComponentPlacement.RELATED)
            .addComponent(statusItemValue))
          .addGroup(layout.createSequentialGroup()
            .addComponent(jItemIDCombo, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(ComponentPlacement.RELATED)
            .addComponent(statusItemId))
          .addGroup(layout.createSequentialGroup()
            .addComponent(jCaseCombo, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(ComponentPlacement.RELATED)
            .addComponent(statusIconCase))
          .addGroup(layout.createSequentialGroup()
            .addComponent(jTargetChoice, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
            .addPreferredGap(ComponentPlacement.RELATED)
            .addComponent(statusIconTarget))
          .addGroup(layout.createSequentialGroup()
            .addComponent(jFunctionChoice, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(ComponentPlacement.RELATED)
            .addComponent(statusIconFunction)))
        .addContainerGap(394, Short.MAX_VALUE))
    );
    // Keeps the five input fields at one common width so the rows line up.
    layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jCaseCombo, jItemIDCombo, jItemValueCombo, jTargetChoice, jTextCaseIds});

    // Rows from top to bottom: function, target, case ID, case IDs with its edit button, item ID,
    // item value, then the models section taking the remaining height.
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jFunctionChoice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(jFunctionLabel)
          .addComponent(statusIconFunction))
        .addPreferredGap(ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jTargetLabel)
          .addComponent(jTargetChoice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(statusIconTarget))
        .addPreferredGap(ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jCaseLabel)
          .addComponent(jCaseCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(statusIconCase))
        .addPreferredGap(ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jLblCaseIds)
            .addComponent(jTextCaseIds, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(statusIconCaseIDs))
          .addComponent(jBtnCaseIds, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLblItemID)
          .addComponent(jItemIDCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(statusItemId))
        .addPreferredGap(ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLblItemValue)
          .addComponent(jItemValueCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(statusItemValue))
        .addPreferredGap(ComponentPlacement.UNRELATED)
        .addComponent(jModelsToolbar, GroupLayout.DEFAULT_SIZE, 188, Short.MAX_VALUE))
    );
    // Pairs labels with their fields vertically so both share one height within a row.
    layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLblCaseIds, jTextCaseIds});

    layout.linkSize(SwingConstants.VERTICAL, new Component[] {jTargetChoice, jTargetLabel});

    layout.linkSize(SwingConstants.VERTICAL, new Component[] {jItemIDCombo, jLblItemID});

    // The outer layout only pads jModelsTablePanel with container gaps on every side.
    GroupLayout layout1 = new GroupLayout(this);
    this.setLayout(layout1);
    layout1.setHorizontalGroup(
      layout1.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout1.createSequentialGroup()
        .addContainerGap()
        .addComponent(jModelsTablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addContainerGap())
    );

    layout1.setVerticalGroup(
      layout1.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout1.createSequentialGroup()
        .addContainerGap()
        .addComponent(jModelsTablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addContainerGap())
    );
  }// </editor-fold>//GEN-END:initComponents

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JButton jBtnCaseIds;
  private DataMinerCombBox jCaseCombo;
  private JLabel jCaseLabel;
  private JComboBox<String> jFunctionChoice;
  private JLabel jFunctionLabel;
  private DataMinerCombBox jItemIDCombo;
  private DataMinerCombBox jItemValueCombo;
  private JLabel jLblCaseIds;
  private JLabel jLblItemID;
  private JLabel jLblItemValue;
  private TransparentPanel jModelsTablePanel;
  private ComponentWithTitlebar<JComponent> jModelsToolbar;
  private DataMinerCombBox<TargetItem> jTargetChoice;
  private JLabel jTargetLabel;
  private JTextField jTextCaseIds;
  private JLabel statusIconCase;
  private JLabel statusIconCaseIDs;
  private JLabel statusIconFunction;
  private JLabel statusIconTarget;
  private JLabel statusItemId;
  private JLabel statusItemValue;
  // End of variables declaration//GEN-END:variables


  @Override
  public void initRes()
  {
    // resLabel binds each label to its control with the localized text.
    ResourceUtils.resLabel(jFunctionLabel, jFunctionChoice, BuildEditorLrb.get("BUILD_NODE_FUNCTION"));
    ResourceUtils.resLabel(jTargetLabel, jTargetChoice, BuildEditorLrb.get("BUILD_NODE_TARGET"));
    // for esa the case id is actually the topic id
    ResourceUtils.resLabel(jCaseLabel, jCaseCombo, nodeData instanceof ExplicitFeatureExtractionBuildNodeType ?
            BuildEditorLrb.get("BUILD_NODE_TOPICID") : BuildEditorLrb.get("BUILD_NODE_CASEID"));
    ResourceUtils.resLabel(jLblCaseIds, jTextCaseIds, BuildEditorLrb.get("BUILD_NODE_TXN_ID"));
    ResourceUtils.resLabel(jLblItemID, jItemIDCombo, BuildEditorLrb.get("BUILD_NODE_ITEM_ID"));
    ResourceUtils.resLabel(jLblItemValue, jItemValueCombo, BuildEditorLrb.get("BUILD_NODE_ITEM_VALUE"));

    // The case IDs button shows only an edit icon with a tooltip and no border.
    ResourceUtils.resButton(jBtnCaseIds, "");
    jBtnCaseIds.setIcon(OracleIcons.getIcon("edit.png"));
    jBtnCaseIds.setBorder(null);
    jBtnCaseIds.setRolloverEnabled(true);
    jBtnCaseIds.setToolTipText(BuildEditorLrb.get("BUILD_NODE_CASEIDS_SELECT"));

    // Each status icon starts as a warning image with its placeholder text cleared; whether it is
    // visible is decided later by the init methods and the handlers.
    statusIconTarget.setIcon(OracleIcons.getIcon("warning.png"));
    statusIconTarget.setToolTipText(BuildEditorLrb.get("BUILD_NODE_TARGET_INVALID_TIP"));
    statusIconTarget.setText("");

    statusIconCase.setIcon(OracleIcons.getIcon("warning.png"));
    // for esa we can call it a topicId instead of caseId
    if (nodeData instanceof ExplicitFeatureExtractionBuildNodeType)
    {
      // The ExplicitFeatureExtraction build uses topic-ID wording for the same control.
      statusIconCase.setToolTipText(BuildEditorLrb.get("BUILD_NODE_TOPICID_INVALID_TIP"));
    }
    else
    {
      statusIconCase.setToolTipText(BuildEditorLrb.get("BUILD_NODE_CASEID_INVALID_TIP"));
    }
    statusIconCase.setText("");

    statusIconCaseIDs.setIcon(OracleIcons.getIcon("warning.png"));
    statusIconCaseIDs.setToolTipText(BuildEditorLrb.get("BUILD_NODE_CASEIDS_INVALID_TIP"));
    statusIconCaseIDs.setText("");

    // The Item ID and Item Value icons get no tooltip.
    statusItemId.setIcon(OracleIcons.getIcon("warning.png"));
    statusItemId.setText("");

    statusItemValue.setIcon(OracleIcons.getIcon("warning.png"));
    statusItemValue.setText("");

    statusIconFunction.setIcon(OracleIcons.getIcon("warning.png"));
    statusIconFunction.setToolTipText(BuildEditorLrb.get("BUILD_NODE_FUNCTION_INVALID_TIP"));
    statusIconFunction.setText("");
    // Registered here so the help topic is set together with the texts.
    initHelp();
  }

  /**
   * Chooses the help topic by the build node's class; the first matching branch wins, and a node
   * of any other class gets no help ID.
   */
  private void initHelp()
  {
    if(getData() instanceof AssociationBuildNode)
    {
      HelpUtils.setHelpID(this, "association_node_edit");
    }
    else if (getData() instanceof ClassificationBuildNode)
    {
      HelpUtils.setHelpID(this, "classification_node_edit");
    }
    else if (getData() instanceof ClusteringBuildNode)
    {
      HelpUtils.setHelpID(this, "clustering_node_edit");
    }
    else if (getData() instanceof RegressionBuildNode)
    {
      HelpUtils.setHelpID(this, "regression_node_edit");
    }
    else if (getData() instanceof AnomalyDetectionBuildNode)
    {
      HelpUtils.setHelpID(this, "anomaly_node_edit");
    }
    else if (getData() instanceof FeatureExtractionBuildNode)
    {
      HelpUtils.setHelpID(this, "feature_node_edit");
    }
    else if (getData() instanceof ExplicitFeatureExtractionBuildNode)
    {
      HelpUtils.setHelpID(this, "esa_node_edit");
    }
    else if (getData() instanceof RBuildNode)
    {
      HelpUtils.setHelpID(this, "r_node_edit");
    }
  }

  /**
   * Runs one of three setups by node-data type, then builds the models section and attaches all
   * listeners. Each setup hides the controls it does not use.
   */
  @Override
  public void initUI()
  {
    if (nodeData instanceof AssociationBuildNodeType)
    {
      // Initialize the GUI controls in a special way when we are dealing with
      // an ARBuildNode
      // Model editor GUI for AR Nodes will be different from that of normal
      // Build Nodes
      initializeARControls();
    }
    else if (nodeData instanceof ExtensibleBuildNodeType)
    {
      initializeExtensibilityControls();
    }
    else
    {
      initializeBuildControls();
    }

    // The models table sits in a scroll pane inside the titled toolbar component.
    JScrollPane pane = new JScrollPane(jModelsTable);

    jModelsToolbar.setComponent(pane);
    jModelsToolbar.setLabel(new JLabel(BuildEditorLrb.get("BUILD_MODEL_SETTINGS_LBL")));

    // Installed while the table has no selection, so Edit, Remove and Duplicate start disabled
    // until a row is selected.
    installModelActions();

    // Rows come from the models of the node's own data, not from the copy; ModelsTableModel then
    // reads each row's current values from the copy by id.
    List<ModelType> models = MetaDataHelper.getModelsCollection((BuildNodeType) getData().getData());

    modelsTblModel = new ModelsTableModel(models, COLUMNS);

    jModelsTable.setModel(modelsTblModel);
    jModelsTable.setSorted(true);
    // Keeps the selection on the same models when the user sorts by a column.
    jModelsTable.setUpdateSelectionOnSort(true); // ensure selection remains on row

    jModelsTable.getTableHeader().setReorderingAllowed(false);

    // If the workflow model cannot be resolved the error is logged and the name editor receives
    // null.
    WorkflowModel model = null;
    try
    {
      model = WorkflowUtils.getWorkflowModel((WorkflowNode)getContext().getNode());
    }
    catch (Exception e)
    {
      LOGGER.log(Level.SEVERE, e.getMessage(), e);
    }
    // Column 0 edits names in the copy through ModelNameCellEditor; column 3 renders the usage
    // text.
    jModelsTable.getColumnModel().getColumn(0).setCellEditor(new ModelNameCellEditor(_context, model, nodeDataCopy));
    jModelsTable.getColumnModel().getColumn(3).setCellRenderer(new ModelDataUsageCellRenderer(false, true, true));

    // Removes the column from the view only; ModelsTableModel still reports four columns.
    if (nodeData instanceof AssociationBuildNodeType)
    {
      // remove data usage models column in build type association build
      jModelsTable.removeColumn(jModelsTable.getColumnModel().getColumn(3));
    }

    // Each selection change re-evaluates which toolbar buttons apply.
    jModelsTable.getSelectionModel().addListSelectionListener(
      new ListSelectionListener()
      {
        public void valueChanged(ListSelectionEvent e)
        {
          ListSelectionModel lsm = (ListSelectionModel) e.getSource();
          handleModelSelectionChanged(lsm);
        }
      });
    // A double click anywhere in the table opens the advanced settings for the selected rows.
    jModelsTable.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent event)
      {
        if (event.getClickCount() == 2)
        {
          launchAdvancedDialog();
        }
      }
    });

    // establish initial row selection for models tab
    if (models.size() > 0 && selectedModels != null)
    {
      // Example: selectedModels [B] over rows [A, B] gives [1]; names that match no row are
      // ignored, and an empty result leaves the selection untouched.
      int[] selected = modelsTblModel.getIndexesOf(selectedModels);

      if (selected.length != 0)
      {
        jModelsTable.setSelectedRowsInModel(selected);
      }
    }

    // Registered after initCaseIdUI filled the combo, so the initial selection does not count as
    // an edit. Each selection first resets the properties of the previous case ID, then stores the
    // new one as the copy's only case attribute.
    jCaseCombo.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // set flag on old case id, indicating it is no longer the caseid
        AttributeType type = MetaDataHelper.getCaseId(nodeDataCopy);

        // MetaDataHelper.getCaseId reads the case ID still stored in the copy, so this is the
        // value being replaced.
        if (type != null)
        {
          // for the buildnode set the issupplemental to true, dataminer sets it to false when a caseid is already present
          MetaDataHelper.setModelsAttributeProperties(nodeDataCopy, type, true, true);

          // The data usage panel is told which attribute stopped being the case ID.
          if (dataUsagePanel != null)
          {
            dataUsagePanel.setOldCaseId(type);
          }
        }

        // A selected CaseIdItem becomes the case ID; any other selection, such as the hint at
        // index 0, clears it.
        AttributeType attrType = null;
        if (jCaseCombo.getSelectedItem() instanceof CaseIdItem)
        {
          CaseIdItem item = (CaseIdItem)jCaseCombo.getSelectedItem();
          attrType = item.item;
          // Show the warning icon if the selected case id is invalid
          if (attrType.getStatus().equals(AttributeStatus.INVALID))
          {
            statusIconCase.setVisible(true);
          }
          else
          {
            statusIconCase.setVisible(false);
          }

          // create a CaseAttributes object
          CaseAttributes caseAttr = new CaseAttributes();
          // set the case attribute
          caseAttr.getAttribute().add(attrType);
          // Replacing the whole CaseAttributes object keeps the copy at a single case attribute.
          nodeDataCopy.setCaseAttributes(caseAttr);
          setIsDirty(true);

          // Marks the new case ID with flags false, true, the counterpart of the true, true call
          // used for the replaced one.
          MetaDataHelper.setModelsAttributeProperties(nodeDataCopy, attrType, false, true);
        }
        else
        {
          // The hint was chosen: the copy gets an empty case attribute set, and checkEmptyCaseID
          // decides whether that deserves a warning for this build type.
          CaseAttributes caseAttr = new CaseAttributes();
          caseAttr.getAttribute().clear();

          //apply
          nodeDataCopy.setCaseAttributes(caseAttr);
          checkEmptyCaseID();
          setIsDirty(true);
        }
        // fire change
        List<AttributeType> attrs = nodeDataCopy.getCaseAttributes().getAttribute();
        // Listeners receive name-to-attribute pairs of the copy's case attributes; after choosing
        // the hint the map is empty.
        Map<String, AttributeType> caseAttrs = new HashMap<>();
        for (AttributeType attr : attrs)
        {
          caseAttrs.put(attr.getName(), attr);
        }
        for (EditChangeListener cl : getChangeListeners())
        {
          cl.caseIdsChanged(caseAttrs);
        }
      }
    });

    // Attached only now, so the selection made by initTargetAttrUI during setup does not run
    // TargetListener.
    jTargetChoice.addActionListener(new TargetListener());
    jTargetChoice.setRenderer(new ToolTipComboBoxRenderer());

    // Handler for item id combo box
    jItemIDCombo.addActionListener(new ActionListener()
    {
      // Stores the chosen item ID in the association copy. With the version check on, choosing a
      // column that is also aggregated asks for confirmation first.
      public void actionPerformed(ActionEvent e)
      {
        JComboBox cb = (JComboBox) e.getSource();
        Object obj = cb.getSelectedItem();

        if (obj instanceof CaseIdItem)
        {
          CaseIdItem item = (CaseIdItem)obj;
          AttributeType attrType = item.item;

          // Update the item ID in the AR node
          String itemCol  = attrType.getName();
          // The alias, when set, is what is compared with aggregated column names; e.g. an
          // attribute with an alias matches an aggregation row holding that alias, not its name.
          if (attrType.getAlias() != null)
          {
            itemCol = attrType.getAlias();
          }

          if (DbVersionHelper.isDB122Up(dbVersion))
          {
            // Item ID check for aggregated columns starts
            TableModel aggregationModel = modelARAggregatePanelRef.getAggregationTablePanel().getTable().getModel();
            // Compares against column 0 of every aggregation row; the confirmation appears once
            // per matching row.
            for (int i=0; i < aggregationModel.getRowCount(); i++)
            {
              if (itemCol.equals(aggregationModel.getValueAt(i, 0).toString()))
              {
                // pop-up warning and ask user to continue or not
                String msg = MessageFormat.format(AlgSettingsLrb.get("ASSO_FILTER_AGGREGATE_ITEM_IS_ITEM_ID"), itemCol);
                // Declining reverts to the previous item ID, but only when the previous selection
                // was an attribute rather than the hint string.
                if (!MessageDialog.confirm(Ide.getMainWindow(), msg, DialogsLrb.get("WARNING_TITLE"), null))
                {
                  // User selection is to cancel the warning
                  if (previousSelItemID instanceof CaseIdItem)
                  {
                    obj = previousSelItemID;
                    attrType = ((CaseIdItem)previousSelItemID).item;
                  }
                }
              }
            }
            // Item ID check for aggregated columns Ends
          }

          ((AssociationBuildNodeType)nodeDataCopy).setItemID((AttributeType)MetaDataHelper.copyMetadataObject(attrType));
          // The copy receives the result of copyMetadataObject for the chosen attribute, not the
          // combo item's own attribute object.
          setIsDirty(true);
          // Show the warning icon if the item id is invalid
          if (attrType.getStatus().equals(AttributeStatus.INVALID))
          {
            statusItemId.setVisible(true);
          }
          else
          {
            statusItemId.setVisible(false);
          }

          // Remove the hint text at the 0th location
          if (cb.getItemAt(0) instanceof java.lang.String)
          {
            // The hint string occupies index 0 only until the first attribute is chosen;
            // afterwards the combo offers attributes only.
            cb.removeItemAt(0);
          }

          // enable controls on the GenFilter and ARAggregate Panel's
          if (modelARFilterPanelRef != null)
          {
            // The filter and aggregate panels stay disabled until an item ID exists; either
            // reference may be null and is then skipped.
            modelARFilterPanelRef.enableControls(true);
          }

          if (modelARAggregatePanelRef != null)
          {
            modelARAggregatePanelRef.enableControls(true);
          }

          // Save the user selected Item ID into the previous selection object (used to
          // restore in case the user cancels the selection of Item ID that exists in Aggregated Columns
          // Warning pop-up window)
          previousSelItemID = obj;
        }
      }
    });

    // Item Value selection handler
    jItemValueCombo.addActionListener(new ActionListener()
    {
      // The item value is optional: choosing the leading entry loaded from
      // BUILD_NODE_ITEMVALUE_EXISTENCE clears it in the copy and hides its warning.
      public void actionPerformed(ActionEvent e)
      {
        Object obj = jItemValueCombo.getSelectedItem();
        if (obj instanceof CaseIdItem)
        {
          CaseIdItem item = (CaseIdItem)obj;
          AttributeType attrType = item.item;

          ((AssociationBuildNodeType)nodeDataCopy).setItemValue((AttributeType)MetaDataHelper.copyMetadataObject(attrType));
          setIsDirty(true);

          // Show the warning icon if the item value is invalid
          if (attrType.getStatus().equals(AttributeStatus.INVALID))
          {
            statusItemValue.setVisible(true);
          }
          else
          {
            statusItemValue.setVisible(false);
          }
        }
        else
        {
          ((AssociationBuildNodeType)nodeDataCopy).setItemValue(null);
          setIsDirty(true);

          statusItemValue.setVisible(false);
        }
      }
    });

    // Launch the Multi CaseIds Edit dialog when user presses the case ids button
    jBtnCaseIds.addActionListener(new ActionListener()
    {
      // Fills a fresh CaseEditRecord with copyMetadataObject results for each case attribute; the
      // copy's case attributes are replaced only when the dialog returns OK.
      public void actionPerformed(ActionEvent e)
      {
        AttributeType attr;
        CaseEditRecord cRec = new CaseEditRecord(new CaseAttributes());
        for (int i=0; i < nodeDataCopy.getCaseAttributes().getAttribute().size(); i++)
        {
          attr = (AttributeType)MetaDataHelper.copyMetadataObject(nodeDataCopy.getCaseAttributes().getAttribute().get(i));
          cRec.getCaseAttributes().getAttribute().add(attr);
        }

        WorkflowModel workflowModel = WorkflowUtils.getWorkflowModel((WorkflowNode)getContext().getNode());
        AbstractBuildNode data = getData();
        // use the nodeDataCopy, they may have set caseids before.
        EditCaseAttributesDialog cDialog = new EditCaseAttributesDialog(getContext(), data.findBuildDataNode(workflowModel), cRec);
        DialogHelper helper = new DialogHelper(cDialog);
        boolean ok = helper.showAsDialog(BuildEditModelsPanel.this);

        if (ok)
        {
          CaseAttributes cAttrs = cRec.getCaseAttributes();
          // With the version check on, each chosen case ID whose alias, or name without alias,
          // equals an aggregated column needs confirmation. Declined ones are collected and
          // removed after the loop, because removing while iterating the same list would disturb
          // the loop.
          if (DbVersionHelper.isDB122Up(dbVersion)) // the dbversion is 12.2+
          {
            List<AttributeType> attrCol = cAttrs.getAttribute();
            List<AttributeType> attrRemoveList = new ArrayList<>();
            for (AttributeType at : attrCol)
            {
              String itemCol  = at.getName();
              if (at.getAlias() != null)
              {
                itemCol = at.getAlias();
              }
              //Item ID check for aggregated columns starts
              TableModel aggregationModel = modelARAggregatePanelRef.getAggregationTablePanel().getTable().getModel();
              for (int i=0; i < aggregationModel.getRowCount(); i++)
              {
                // pop-up warning and ask user to continue or not
                if (itemCol.equals(aggregationModel.getValueAt(i, 0).toString())
                    && !MessageDialog.confirm(Ide.getMainWindow(), MessageFormat.format(AlgSettingsLrb.get("ASSO_FILTER_AGGREGATE_ITEM_IS_ITEM_ID"), itemCol),
                                              oracle.dmt.dataminer.expressionbuilder.DialogsLrb.get("WARNING_TITLE"), null))
                {
                  attrRemoveList.add(at);
                }
              }
            }
            for(AttributeType at : attrRemoveList)
            {
              cAttrs.getAttribute().remove(at);
            }
            // Item ID check for aggregated columns Ends
          }
          // Refreshes the text field and its icon from the updated copy.
          nodeDataCopy.setCaseAttributes(cAttrs);
          initMultiCaseIdUI();
          setIsDirty(true);
        }
      }
    });
  }

  /**
   * Association layout: no function, target or single case ID. Instead it shows the multi case ID
   * field plus item ID and item value combos filled from the data provider's attributes.
   */
  private void initializeARControls()
  {
    // Function selection is not used for association builds
    removeExtensibilityControls();

    // Hide Target variable and corresponding label
    jTargetLabel.setVisible(false);
    remove(jTargetLabel);

    jTargetChoice.setVisible(false);
    remove(jTargetChoice);

    statusIconTarget.setVisible(false);
    remove(statusIconTarget);

    // Hide Case ID combo variable and corresponding label
    jCaseLabel.setVisible(false);
    remove(jCaseLabel);

    jCaseCombo.setVisible(false);
    remove(jCaseCombo);

    statusIconCase.setVisible(false);
    remove(statusIconCase);

    // Update the list of case ids
    initMultiCaseIdUI();

    // Initialize the Item ID and value from the data node attributes
    try
    {
      // Without a data provider the item combos keep only their leading entries. Any exception is
      // logged and the rest of the panel still builds.
      WorkflowModel workflowModel = WorkflowUtils.getWorkflowModel((WorkflowNode)getContext().getNode());
      AbstractBuildNode data = getData();
      DataProvider dataNode = data.findBuildDataNode(workflowModel);
      List<AttributeType> dataNodeAttrs = new ArrayList<>();
      if (dataNode != null)
      {
        dataNodeAttrs = dataNode.getAttributes().getAttribute();
      }
      // Both combos take their current selection from nodeData, not the copy.
      initItemIDUI((AssociationBuildNodeType)nodeData, dataNodeAttrs);
      initItemValueUI((AssociationBuildNodeType)nodeData, dataNodeAttrs);
    }
    catch (Exception e)
    {
      LOGGER.log(Level.SEVERE, e.getMessage(), e);
    }
  }

  /**
   * Hides the association-only rows: the case IDs field, button and icon, and the item ID and item
   * value combos with their icons.
   */
  private void removeARBuildControls()
  {
    jLblCaseIds.setVisible(false);
    remove(jLblCaseIds);

    jTextCaseIds.setVisible(false);
    remove(jTextCaseIds);

    jBtnCaseIds.setVisible(false);
    remove(jBtnCaseIds);

    statusIconCaseIDs.setVisible(false);
    remove(statusIconCaseIDs);

    jLblItemID.setVisible(false);
    remove(jLblItemID);

    statusItemId.setVisible(false);
    remove(statusItemId);

    jItemIDCombo.setVisible(false);
    remove(jItemIDCombo);

    jLblItemValue.setVisible(false);
    remove(jLblItemValue);

    statusItemValue.setVisible(false);
    remove(statusItemValue);

    jItemValueCombo.setVisible(false);
    remove(jItemValueCombo);
  }

  /**
   * Extensible layout: function and target combos plus a single case ID. The target combo is
   * enabled only for classification and regression.
   */
  private void initializeExtensibilityControls()
  {
    removeARBuildControls();

    functionComboModel = new DefaultComboBoxModel<>(FUNCTION_MODEL);
    jFunctionChoice.setModel(functionComboModel);

    targetComboModel = new DefaultComboBoxModel<>();
    jTargetChoice.setModel(targetComboModel);

    ExtensibleBuildNodeType data = (ExtensibleBuildNodeType) nodeData;
    // Read from nodeData, so the combo starts at the stored function.
    functionType = data.getMiningFunction();

    // By default we disable the Target combo. Once we validate the Function Type and if a Target is needed, we enable it.
    boolean enableTarget = false;

    // Without a function the hint stays selected and the function warning icon, visible from
    // initRes, stays shown.
    if (functionType == null)
    {
      functionComboModel.setSelectedItem(BuildEditorLrb.get("BUILD_NODE_FUNCTION_HINT"));
    }
    else
    {
      switch (functionType)
      {
        case CLASSIFICATION:
          enableTarget = true; // We need a Target for classification
          functionComboModel.setSelectedItem(BuildEditorLrb.get("EXTENSIBLE_CLASSIFICATION_TYPE"));
          break;
        case REGRESSION:
          enableTarget = true; // We need a Target for Regression
          functionComboModel.setSelectedItem(BuildEditorLrb.get("EXTENSIBLE_REGRESSION_TYPE"));
          break;
        case CLUSTERING:
          enableTarget = false; // Target not needed for clustering
          functionComboModel.setSelectedItem(BuildEditorLrb.get("EXTENSIBLE_CLUSTERING_TYPE"));
          break;
        case FEATURE_EXTRACTION:
          enableTarget = false; // Target not needed for FE
          functionComboModel.setSelectedItem(BuildEditorLrb.get("EXTENSIBLE_FEATURE_EXTRACTION_TYPE"));
          break;
        default:
          // MiningFunctionType values other than the four offered are not expected here.
          assert(false):"Invalid Option";
          break;
      }
      // Remove "Select" from function selection combo box
      if (BuildEditorLrb.get("BUILD_NODE_FUNCTION_HINT").equals(functionComboModel.getElementAt(0)))
      {
        // Once a function exists the hint is dropped, so it cannot be chosen again.
        functionComboModel.removeElementAt(0);
      }
      statusIconFunction.setVisible(false);
    }

    // Once models exist, the function type can no longer be changed
    if (((RBuildNodeType) nodeData).getModels().getRModel().size() != 0)
    {
      // With models present the function combo is locked, and the icon switches to an info image
      // explaining why.
      statusIconFunction.setIcon(OracleIcons.getIcon("info.png"));
      statusIconFunction.setToolTipText(BuildEditorLrb.get("R_MINING_FUNCTION_CHANGE"));
      statusIconFunction.setVisible(true);
      jFunctionChoice.setEnabled(false);
    }

    // isClassificationEdition and isRegressionEdition read the function from the copy, so the
    // offered targets follow the function the copy holds.
    initTargetAttrUI(data.getTargetAttribute());

    jTargetChoice.setEnabled(true);
    // When no target is needed the combo is disabled on its first entry, and the icon becomes an
    // info image saying so.
    if (!enableTarget)
    {
      jTargetChoice.setEnabled(false);
      jTargetChoice.setSelectedIndex(0);
      statusIconTarget.setVisible(true);
      statusIconTarget.setIcon(OracleIcons.getIcon("info.png"));
      statusIconTarget.setToolTipText(BuildEditorLrb.get("R_BUILD_NO_TARGET_NEEDED"));
    }
    initCaseIdUI(attributes);

    // Attached last, so the selections made above do not run functionSelectionAction.
    jFunctionChoice.addActionListener(event -> functionSelectionAction());
  }

  /**
   * Hides and disables the function row, used by every layout except the extensible one.
   */
  private void removeExtensibilityControls()
  {
    jFunctionLabel.setVisible(false);
    remove(jFunctionLabel);
    jFunctionChoice.setVisible(false);
    jFunctionChoice.setEnabled(false);
    remove(jFunctionChoice);
    statusIconFunction.setVisible(false);
    remove(statusIconFunction);
  }

  /**
   * Layout for the remaining builds: a target only for SuperviseBuildNodeType data, and always the
   * single case ID combo.
   */
  private void initializeBuildControls()
  {
    removeExtensibilityControls();
    removeARBuildControls();

    targetComboModel = new DefaultComboBoxModel<>();
    jTargetChoice.setModel(targetComboModel);

    if (nodeData instanceof SuperviseBuildNodeType)
    {
      initTargetAttrUI(((SuperviseBuildNodeType)nodeData).getTargetAttribute());
    }else
    {
      jTargetLabel.setVisible(false);
      jTargetChoice.setVisible(false);
      remove(jTargetChoice);
      remove(jTargetLabel);
      statusIconTarget.setVisible(false);
      remove(statusIconTarget);
    }

    initCaseIdUI(attributes);
  }

  /**
   * Applies a new function choice for an extensible build to the copy, toggles Add, and rebuilds
   * or disables the target combo.
   */
  private void functionSelectionAction()
  {
    boolean nodeIsValid = true;
    boolean enableTarget = false;
    // Detaches every target listener first so rebuilding the combo below cannot run
    // TargetListener; a new one is attached only when a target is needed.
    ActionListener[] listenerArray = jTargetChoice.getActionListeners();
    for (ActionListener listener : listenerArray)
    {
      jTargetChoice.removeActionListener(listener);
    }
    // Update the value in the copy
    ExtensibleBuildNodeType nodeDataCopyExtensible = (ExtensibleBuildNodeType) nodeDataCopy;
    // Handle selection from the Function combo
    String selFunction = (String)jFunctionChoice.getSelectedItem();
    if (BuildEditorLrb.get("BUILD_NODE_FUNCTION_HINT").equals(selFunction))
    {
      // No function selected
      functionType = null;
    }
    else
    {
      // nodeIsValid stays true only while the hint is chosen; in that case the function warning is
      // shown and Add is disabled.
      nodeIsValid = false;

      if (BuildEditorLrb.get("EXTENSIBLE_CLASSIFICATION_TYPE").equals(selFunction))
      {
        enableTarget = true; // We need a Target for classification
        functionType = MiningFunctionType.CLASSIFICATION;
      }
      else if (BuildEditorLrb.get("EXTENSIBLE_REGRESSION_TYPE").equals(selFunction))
      {
        enableTarget = true; // We need a Target for Regression
        functionType = MiningFunctionType.REGRESSION;
      }
      else if (BuildEditorLrb.get("EXTENSIBLE_CLUSTERING_TYPE").equals(selFunction))
      {
        enableTarget = false; // Target not needed for clustering
        functionType = MiningFunctionType.CLUSTERING;
      }
      else if (BuildEditorLrb.get("EXTENSIBLE_FEATURE_EXTRACTION_TYPE").equals(selFunction))
      {
        enableTarget = false; // Target not needed for FE
        functionType = MiningFunctionType.FEATURE_EXTRACTION;
      }

      // Remove "Select" from the combo. We will not want to use this any more
      if(BuildEditorLrb.get("BUILD_NODE_FUNCTION_HINT").equals(functionComboModel.getElementAt(0)))
        functionComboModel.removeElementAt(0);
    }

    // Must precede initTargetAttrUI, whose classification and regression checks read the function
    // from the copy.
    ExtensibleBuildNode.setMiningFunctionType(nodeDataCopyExtensible, functionType);

    statusIconFunction.setVisible(nodeIsValid);

    // Enable models add only if a function is specified
    if (nodeIsValid)
    {
      addBtn.setEnabled(false);
    }
    else
    {
      addBtn.setEnabled(true);
    }

    if (enableTarget)
    {
      // With a null target the combo is rebuilt for the new function with NONE selected and the
      // warning shown.
      initTargetAttrUI(null);
      jTargetChoice.setEnabled(true);
      jTargetChoice.addActionListener(new TargetListener());
    }
    else
    {
      // Add a "None" item to the combo to enable "Next" button. Make it insensitive
      targetComboModel.removeAllElements();
      // A single NONE entry keeps the disabled combo non-empty.
      targetComboModel.addElement(TargetItem.NONE);
      jTargetChoice.setEnabled(false);

      statusIconTarget.setVisible(true);

      statusIconTarget.setIcon(OracleIcons.getIcon("info.png"));
      statusIconTarget.setToolTipText(BuildEditorLrb.get("R_BUILD_NO_TARGET_NEEDED"));

      // flush the target in copy
      nodeDataCopyExtensible.setTargetAttribute(null);
    }

    // Any function change counts as an edit, including going back to the hint.
    setIsDirty(true);
  }

  /**
   * Opens the advanced settings for the selected models, then brings the table in line with the
   * copy, which the dialog may have changed.
   */
  private void launchAdvancedDialog()
  {
    int[] sel = jModelsTable.getSelectedRows();
    List<String> modelIds = new ArrayList<>();

    for (int i = 0; i < sel.length; i++)
    {
      // Selected rows are view indexes and must be converted because the table is sortable.
      int idx = jModelsTable.convertRowIndexToModel(sel[i]);
      ModelType model = modelsTblModel.getDataList().get(idx);

      modelIds.add(model.getId());
    }

    AdvancedSettingsPanel panel = new AdvancedSettingsPanel(getContext(), getData(), nodeDataCopy, modelIds);

    if (panel.showAsDialog(this))
    {
      // Nothing is updated when OK was pressed without changes.
      if (!panel.isDirty()) return;

      setIsDirty(true);

      List<ModelType> currentNodeModels = MetaDataHelper.getModelsCollection(nodeDataCopy);
      List<ModelType> dialogModels = modelsTblModel.getDataList();

      // The copy's model list and the table list are compared by size and then by id at each
      // index. Example: ids [m1, m2] in both means only values changed and a repaint suffices;
      // [m1, m2, m3] against [m1, m2] rebuilds the table.
      boolean sizeChanged = currentNodeModels.size() != dialogModels.size();
      // two scenarios, model list changed (e.g. elements removed or added) or simply partition info changed
      boolean modelChanged = false;

      if (!sizeChanged)
      {
        for (int i = 0; i < currentNodeModels.size(); i++)
        {
          ModelType nodeType = currentNodeModels.get(i);
          ModelType dialogType = dialogModels.get(i);

          if (!nodeType.getId().equals(dialogType.getId())) // reordering
          {
            modelChanged = true;
            break;
          }
        }
      }
      if (sizeChanged || modelChanged)
      {
        // save current selection
        int[] selectedRows = jModelsTable.getSelectedRows();
        // Selected ids are captured before the model is replaced, since row indexes do not survive
        // the rebuild.
        List<String> selectedModelIds = new ArrayList<>();

        for (int i = 0; i < selectedRows.length; i++)
        {
          int idx = jModelsTable.convertRowIndexToModel(selectedRows[i]);
          ModelType model = modelsTblModel.getDataList().get(idx);

          selectedModelIds.add(model.getId());
        }
        // model changed, update UI
        modelsTblModel = new ModelsTableModel(currentNodeModels, COLUMNS);

        jModelsTable.setModel(modelsTblModel);
        jModelsTable.setSorted(true);
        jModelsTable.setUpdateSelectionOnSort(true); // ensure selection remains on row
        jModelsTable.getColumnModel().getColumn(0).setCellEditor(new ModelNameCellEditor(_context, WorkflowUtils.getWorkflowModel((WorkflowNode)getContext().getNode()), nodeDataCopy));
        jModelsTable.getColumnModel().getColumn(3).setCellRenderer(new ModelDataUsageCellRenderer(false, true, true));

        if (nodeData instanceof AssociationBuildNodeType)
        {
          // remove data usage column for association build type
          jModelsTable.removeColumn(jModelsTable.getColumnModel().getColumn(3));
        }

        // restore selection if possible
        if (selectedModelIds.size() > 0)
        {
          // Restores the selection by id: every row of the new list whose id was selected before
          // is selected again.
          List<Integer> selectedIndices = new ArrayList<>();

          for (int i = 0; i < modelsTblModel.getDataList().size(); i++)
          {
            if (selectedModelIds.contains(modelsTblModel.getDataList().get(i).getId()))
            {
              selectedIndices.add(i);
            }
          }
          if (selectedIndices.size() > 0)
          {
            int[] selected = new int[selectedIndices.size()];

            for (int i = 0; i < selectedIndices.size(); i++)
            {
              selected[i] = selectedIndices.get(i);
            }
            jModelsTable.setSelectedRowsInModel(selected);
          }
        }
      }
      else
      {
        jModelsTable.repaint();
      }
      if (isDirty())
      {
        // Listeners learn that the models' data usage may have changed.
        for (EditChangeListener cl : getChangeListeners())
        {
          cl.modelsDataUsageChanged();
        }
      }
    }
  }

  /**
   * Builds the Add, Edit, Remove and Duplicate buttons, each editing both the copy and the table
   * model so the two stay aligned.
   */
  private void installModelActions()
  {
    ControlBar controls = new ControlBar();

    addBtn = new JButton(OracleIcons.getIcon("add.png"));
    addBtn.setToolTipText(BuildEditorLrb.get("MODELS_ADD_TOOLTIP"));
    // RBuildNode builds use NewRModelPanel and all others NewModelPanel; a null result leaves
    // everything unchanged.
    addBtn.addActionListener(event ->
    {
      ModelType model = null;
      AbstractBuildNode buildNode = getData();

      if (buildNode instanceof RBuildNode)
      {
        model = NewRModelPanel.addNewModel(BuildEditModelsPanel.this, nodeDataCopy, getContext(), buildNode);
      } else
      {
        model = NewModelPanel.addNewModel(BuildEditModelsPanel.this, nodeDataCopy, getContext(), buildNode);
      }
      if (model != null)
      {
        // The new model goes into the copy and the table list, and its row becomes the selection.
        MetaDataHelper.addModel(nodeDataCopy, model);
        int row = modelsTblModel.addModel(model);

        jModelsTable.setSelectedRowsInModel(new int[]{row});
        // Once a model is added, the mining function can no longer be changed
        if (jFunctionChoice.isEnabled())
        {
          // For non-extensible builds removeExtensibilityControls already disabled the function
          // combo, so this only locks an extensible build's function.
          statusIconFunction.setIcon(OracleIcons.getIcon("info.png"));
          statusIconFunction.setToolTipText(BuildEditorLrb.get("R_MINING_FUNCTION_CHANGE"));
          statusIconFunction.setVisible(true);
          jFunctionChoice.setEnabled(false);
        }
        setIsDirty(true);
      }
    });

    controls.add(addBtn);

    // Extensible builds start with Add disabled until a function exists; functionSelectionAction
    // toggles it later.
    if (nodeData instanceof ExtensibleBuildNodeType)
    {
      ExtensibleBuildNode node = (ExtensibleBuildNode) getData();

      if (node.getMiningFunctionType() == null)
      {
        addBtn.setEnabled(false);
      }
    }

    editBtn = new JButton(OracleIcons.getIcon("edit.png"));
    editBtn.setToolTipText(BuildEditorLrb.get("MODELS_EDIT_TOOLTIP"));
    editBtn.addActionListener(event ->
    {
      launchAdvancedDialog();
    });

    controls.add(editBtn);

    removeBtn = new JButton(OracleIcons.getIcon("delete.png"));
    removeBtn.setToolTipText(BuildEditorLrb.get("MODELS_DELETE_TOOLTIP"));
    removeBtn.addActionListener(event ->
    {
      // display modal warning message about how many models are being deleted
      String msg = BuildEditDialog.getModelsDeleteMessage(jModelsTable);
      // The message from BuildEditDialog.getModelsDeleteMessage describes the selected models;
      // nothing is removed unless the user confirms.
      boolean ok = MessageDialog.confirm(
              Ide.getMainWindow(),
              msg,
              BuildEditorLrb.get("REMOVE_MODELS_TITLE"), null, true);

      if (ok)
      {
        // convert to model
        int[] sel = jModelsTable.getSelectedRows();
        // View rows are converted to model indexes, and each model is removed from the copy before
        // the table rows go.
        int[] mels = new int[sel.length];
        List<ModelType> models = modelsTblModel.getDataList();

        for (int i = 0; i < sel.length; i++)
        {
          mels[i] = jModelsTable.convertRowIndexToModel(sel[i]);
          // delete model from dependency nodes
          ModelType modelType = models.get(mels[i]);
          MetaDataHelper.removeModel(nodeDataCopy, modelType);
        }
        modelsTblModel.removeRows(mels);

        if (modelsTblModel.getDataList().size() != 0)
        {
          // Set the selection to the previous row
          int row = ((sel[0] - 1) < 0 ? 0 : (sel[0] - 1));
          // Selects the view row above the first removed one, or row 0; e.g. removing view rows 3
          // and 4 selects view row 2, converted to its model index.
          row = jModelsTable.convertRowIndexToModel(row);
          jModelsTable.setSelectedRowsInModel(new int[]{row});
        }
        // If all models are deleted, enable the mining function selection
        if (modelsTblModel.getDataList().isEmpty())
        {
          // With the table empty the function combo is enabled again and its icon hidden.
          statusIconFunction.setVisible(false);
          jFunctionChoice.setEnabled(true);
        }
        setIsDirty(true);
      }
    });
    controls.add(removeBtn);

    duplicateBtn = new JButton(OracleIcons.getIcon("duplicate.png"));
    duplicateBtn.setToolTipText(BuildEditorLrb.get("MODELS_DUPLICATE_TOOLTIP"));
    duplicateBtn.addActionListener(event ->
    {
      // Each selected model is looked up in the copy by id, passed through copyMetadataObject and
      // marked for output.
      WorkflowModel wfm = WorkflowUtils.getWorkflowModel((WorkflowNode) _context.getNode());
      int[] sels = jModelsTable.getSelectedRows();
      List<ModelType> copies = new ArrayList<>();

      for (int i = 0; i < sels.length; i++)
      {
        int mdl = jModelsTable.convertRowIndexToModel(sels[i]);
        ModelType type = modelsTblModel.getDataList().get(mdl);
        type = MetaDataHelper.findModelById(nodeDataCopy, type.getId());
        type = (ModelType) MetaDataHelper.copyMetadataObject(type);
        // by default output is auto enabled
        type.setUseForOutput(true);
        copies.add(type);
      }
      // left holds references for the duplicates and right the copy's current models;
      // refactorModels compares them within the workflow model, and applyRefactoredModels updates
      // the duplicates from its result.
      List<RefModelType> left = MetaDataHelper.getModelsCollection(nodeDataCopy, copies, _context);
      List<ModelType> right = MetaDataHelper.getModelsCollection(nodeDataCopy);
      // check the copies for conflicts with the existing models
      Map<String, RefModelType> refactoredModels = WorkflowUtils.refactorModels(_context, left, right, wfm, false);

      // update names and contents of the models based on previous steps
      AbstractBuildNode.applyRefactoredModels(refactoredModels, copies);
      for (ModelType model : copies)
      {
        MetaDataHelper.addModel(nodeDataCopy, model);
      }
      // ids collects the table index returned for each duplicate, so all of them end up selected.
      int[] ids = new int[copies.size()];
      int cnt = 0;

      for (ModelType mt : copies)
      {
        ids[cnt++] = modelsTblModel.addModel(mt);
      }
      jModelsTable.setSelectedRowsInModel(ids);
      setIsDirty(true);
    });

    controls.add(duplicateBtn);

    ListSelectionModel lsm = jModelsTable.getSelectionModel();

    // The three selection-dependent buttons start in step with the current selection;
    // handleModelSelectionChanged keeps them so.
    removeBtn.setEnabled(!lsm.isSelectionEmpty());
    editBtn.setEnabled(!lsm.isSelectionEmpty());
    duplicateBtn.setEnabled(!lsm.isSelectionEmpty());

    jModelsToolbar.setControlBar(controls);
  }

  /**
   * Initialize the case id UI
   */
  private void initCaseIdUI(List<MiningAttributeType> attrs)
  {
    // The current case ID comes from the copy, and only its first attribute is considered.
    List<AttributeType> caseAttrsList = (List<AttributeType>) nodeDataCopy.getCaseAttributes().getAttribute();
    AttributeType caseAttr = null;
    if (caseAttrsList.size() != 0)
    {
      // the case attribute set will have one element only
      caseAttr = caseAttrsList.get(0);
    }

    boolean found = false;

    // Index 0 is the hint string; the case ID listener treats any non-CaseIdItem selection as no
    // case ID.
    jCaseCombo.removeAllItems();
    jCaseCombo.addItem(BuildEditorLrb.get("BUILD_NODE_CASEID_HINT"));

    for (MiningAttributeType attr : attrs)
    {
      // Only attributes whose JSON data type is supported as a case ID are offered; found records
      // whether the current case ID is among them, by name and data type.
      String type = DatabaseMetadataUtils.getJSONDataType(attr.getDataType(), attr.getDataTypeQualifier());
      if (DatabaseMetadataUtils.isCaseIdDataTypeSupported(getContext(), type))
      {
        jCaseCombo.addItem(new CaseIdItem(attr));
        if (caseAttr != null)
        {
          found |= attr.getName().equals(caseAttr.getName()) && attr.getDataType().equals(caseAttr.getDataType());
        }
      }
    }

    jCaseCombo.setRenderer(new ToolTipComboBoxRenderer());

    // A case ID that is not offered is still shown: making the combo editable briefly lets a Swing
    // combo box select an object outside its items.
    if (caseAttr != null && !found)
    {
      jCaseCombo.setEditable(true);
      jCaseCombo.setSelectedItem(new CaseIdItem(caseAttr));
      jCaseCombo.setEditable(false);
    }
    if (caseAttrsList.size() == 0)
    {
      jCaseCombo.setSelectedIndex(0);
    }
    // Matched by name and data type; if several items match, the last one stays selected.
    if (caseAttr != null && found)
    {
      for (int i = 0; i < jCaseCombo.getItemCount(); i++)
      {
        if (jCaseCombo.getItemAt(i) instanceof CaseIdItem)
        {
          CaseIdItem item = (CaseIdItem)jCaseCombo.getItemAt(i);
          if (caseAttr.getName().equals(item.item.getName()) && caseAttr.getDataType().equals(item.item.getDataType()))
          {
            jCaseCombo.setSelectedIndex(i);
          }
        }
      }
    }
    // Ensure that the edit dialog displays the correct status to the user when it first shows up
    if (caseAttr != null && caseAttr.getStatus().equals(AttributeStatus.VALID))
    {
      //No alarm cross X
      statusIconCase.setVisible(false);
    }
    else if (caseAttr != null && caseAttr.getStatus().equals(AttributeStatus.INVALID))
    {
      // Invalid case ID: the icon is shown with its placeholder text cleared.
      statusIconCase.setText("");
      statusIconCase.setVisible(true);
    }
    else if (caseAttr == null)
    {
      // No case ID: whether that deserves the icon depends on the build type.
      checkEmptyCaseID();
    }
  }

  /**
   * Check if Case ID is required or optional/not valid
   */
  public void checkEmptyCaseID()
  {
    // handle icons for optional attributes
    if (nodeData instanceof RegressionBuildNodeType || nodeData instanceof ClassificationBuildNodeType || nodeData instanceof ExplicitFeatureExtractionBuildNodeType ||
            nodeData instanceof ExtensibleBuildNodeType )
    {
      // Regression, classification, ExplicitFeatureExtraction and extensible builds flag an empty
      // case ID; all other builds hide the icon.
      statusIconCase.setVisible(true);
      // esa treats caseId as topicId
      if (nodeData instanceof ExplicitFeatureExtractionBuildNodeType)
      {
        statusIconCase.setToolTipText(BuildEditorLrb.get("BUILD_NODE_TOPICID_REQUIRED_TIP"));
      }
      else
      {
        // These builds get a warning text beside the icon, while the tooltip set in initRes stays.
        statusIconCase.setText(BuildEditorLrb.get("BUILD_NODE_CASE_ID_WARN"));
      }
    }
    else
    {
      //No alarm cross X
      statusIconCase.setVisible(false);
    }
  }

  /**
   * Initialize the Multiple Case IDs UI
   */
  private void initMultiCaseIdUI()
  {
    boolean allCaseIdsValid = false; // The warning icon is shown when any of the case ids is invalid or none is set
    // Get the Case IDs
    // in copy
    List<AttributeType> caseIds = nodeDataCopy.getCaseAttributes().getAttribute();

    // The field is read-only and only reflects the copy; the edit button is the way to change it.
    if (caseIds.size() != 0)
    {
      allCaseIdsValid = true;
      // Names are joined with a comma and space, then the final two characters are dropped; e.g. A
      // and B give "A, B, " and then "A, B".
      StringBuilder caseAttrDescrption = new StringBuilder();

      for (int i = 0; i < caseIds.size(); i++)
      {
        AttributeType caseId = caseIds.get(i);
        caseAttrDescrption.append(caseId.getName())
          .append(", ");

        if (caseId.getStatus().equals(AttributeStatus.INVALID))
        {
          allCaseIdsValid = false;
        }
      }
      // Remove the last comma that was added.
      caseAttrDescrption.delete(caseAttrDescrption.length() - 2, caseAttrDescrption.length());
      jTextCaseIds.setText(caseAttrDescrption.toString());
    }
    else
    {
      allCaseIdsValid = false;
      jTextCaseIds.setText(BuildEditorLrb.get("BUILD_NODE_MULTICASEID_HINT"));
    }
    // The icon shows when the list is empty or any case ID is INVALID.
    statusIconCaseIDs.setVisible(!allCaseIdsValid);
  }

  /**
   * Initialize the target UI
   */
  private void initTargetAttrUI(AttributeType targetAttr)
  {
    // NONE starts as entry 0 so the combo can show that no target is chosen; it is removed below
    // when a target exists.
    targetComboModel.removeAllElements();
    // Add a "NONE" Item to the target. This could be the case when we attempt to deselect a target from the combo box.
    targetComboModel.addElement(TargetItem.NONE);
    // Classification edits offer attributes with a supported categorical target type, regression
    // edits a supported numerical one; for any other function availableTargets keeps its earlier
    // value.
    if (isClassificationEdition())
    {
      availableTargets = attributes.stream()
              .filter(attr -> DatabaseMetadataUtils.isTargetCategoricalDataTypeSupported(_context, DatabaseMetadataUtils.getJSONDataType(attr.getDataType(), attr.getDataTypeQualifier())))
              .map(TargetItem::new)
              .collect(Collectors.toList());
    } else if (isRegressionEdition())
    {
      availableTargets = attributes.stream()
              .filter(attr -> DatabaseMetadataUtils.isTargetNumericalDataTypeSupported(_context, DatabaseMetadataUtils.getJSONDataType(attr.getDataType(), attr.getDataTypeQualifier())))
              .map(TargetItem::new)
              .collect(Collectors.toList());
    }
    // Each combo entry is a new TargetItem around the same attribute as the one in
    // availableTargets.
    if (availableTargets != null)
    {
      // Defensive copy
      availableTargets.forEach(target -> targetComboModel.addElement(new TargetItem(target.getItem())));
    }
    statusIconTarget.setIcon(OracleIcons.getIcon("warning.png"));
    statusIconTarget.setToolTipText(BuildEditorLrb.get("BUILD_NODE_TARGET_INVALID_TIP"));

    if (targetAttr == null)
    {
      // Without a target NONE is selected and the warning stays shown.
      jTargetChoice.setSelectedIndex(0);
      statusIconTarget.setVisible(true);
    } else
    {
      // Remove "NONE" item as a target exists.
      if (TargetItem.NONE.equals(targetComboModel.getElementAt(0)))
      {
        targetComboModel.removeElementAt(0);
      }
      // A valid target is matched by name and data type in availableTargets; if nothing matches,
      // the miss is only logged and the combo keeps its current selection.
      if (AttributeStatus.VALID.equals(targetAttr.getStatus()))
      {
        // we can do a simple check
        Stream<TargetItem> targets = availableTargets.stream()
                .filter(target ->
                        targetAttr.getName().equals(target.getItem().getName()) && targetAttr.getDataType().equals(target.getItem().getDataType()));
        Optional<TargetItem> matchingTarget = targets.findFirst();

        if (matchingTarget.isPresent())
        {
          targetComboModel.setSelectedItem(matchingTarget.get());
          statusIconTarget.setVisible(false);
        } else
        {
          LOGGER.log(Level.SEVERE, "Could not find the target value even though it is valid");
        }
      } else if (AttributeStatus.INVALID.equals(targetAttr.getStatus()))
      {
        // An invalid target is wrapped in a mining attribute built from it, selected through the
        // combo model, and left flagged by the warning icon.
        MiningAttributeType miningAttribute = MetaDataHelper.createMiningAttributeFrom(targetAttr);
        TargetItem targetItem = new TargetItem(miningAttribute);
        // selected without being added to the combo
        targetComboModel.setSelectedItem(targetItem);
        jTargetChoice.setEditable(false);
        statusIconTarget.setVisible(true);
      }
    }
  }

  private boolean isClassificationEdition()
  {
    // True for classification nodes, and for extensible nodes whose copy holds the CLASSIFICATION
    // function.
    AbstractBuildNode data = getData();

    if (data instanceof ClassificationBuildNode)
    {
      return true;
    }
    else if (data instanceof ExtensibleBuildNode)
    {
      ExtensibleBuildNodeType nodeDataCopy = (ExtensibleBuildNodeType) this.nodeDataCopy;
      return MiningFunctionType.CLASSIFICATION.equals(nodeDataCopy.getMiningFunction());
    }
    return false;
  }

  private boolean isRegressionEdition()
  {
    // True for regression nodes, and for extensible nodes whose copy holds the REGRESSION
    // function.
    AbstractBuildNode data = getData();

    if (data instanceof RegressionBuildNode)
    {
      return true;
    }
    else if (data instanceof ExtensibleBuildNode)
    {
      ExtensibleBuildNodeType nodeDataCopy = (ExtensibleBuildNodeType) this.nodeDataCopy;
      return MiningFunctionType.REGRESSION.equals(nodeDataCopy.getMiningFunction());
    }
    return false;
  }

  /**
   * Update the invalid attribute icon for Item ID
   * @param nodeData - Build Node Data containing model
   * @param datNodeAttrs - Data node Attrs without any transformations
   */
  private void initItemIDUI(AssociationBuildNodeType nodeData, List<AttributeType> datNodeAttrs)
  {
    // Initialize the Item Id combo box set its current selection
    AttributeType itemIDAttr = nodeData.getItemID();
    // Removed old content from combo
    jItemIDCombo.removeAllItems();
    // Updates the Data Node attrs list and fills the combo box
    jItemIDCombo.addItem(BuildEditorLrb.get("BUILD_NODE_ITEMID_HINT"));

    // Sorts the given list in place, then offers attributes with a supported categorical type
    // after the hint; failures while filling are logged and the selection step still runs.
    try
    {
      if (datNodeAttrs != null && datNodeAttrs.size() > 0)
      {
        Collections.sort(datNodeAttrs, AttributeTypeComparator.getComparator());
      }
      // only attributes with a categorical target data type can be used as item id
      for(AttributeType attr: datNodeAttrs)
      {
        if (DatabaseMetadataUtils.isTargetCategoricalDataTypeSupported(_context, DatabaseMetadataUtils.getJSONDataType(attr.getDataType(), attr.getDataTypeQualifier())))
        {
          jItemIDCombo.addItem(new CaseIdItem(attr));
        }
      }
    }
    catch (Exception e)
    {
      LOGGER.log(Level.SEVERE, e.getMessage(), e);
    }
    // Set the current selection
    if (itemIDAttr == null)
    {
      // No Item id exists. Set Combo to "Select".
      // Set defaults and update UI upon creation
      jItemIDCombo.setSelectedIndex(0);
      statusItemId.setVisible(true);
    }
    else
    {
      // Matched by name and data type; if several items match, the last one stays selected.
      boolean idFound = false;
      for (int i = 0; i < jItemIDCombo.getItemCount(); i++)
      {
        if (jItemIDCombo.getItemAt(i) instanceof CaseIdItem)
        {
          CaseIdItem item = (CaseIdItem)jItemIDCombo.getItemAt(i);
          if (itemIDAttr.getName().equals(item.item.getName()) && itemIDAttr.getDataType().equals(item.item.getDataType()))
          {
            jItemIDCombo.setSelectedIndex(i);
            idFound = true;
          }
        }
      }
      // Valid and found hides the icon, while valid but missing is only logged. Invalid shows the
      // icon and, if missing, displays the stored item through the editable toggle.
      if (itemIDAttr.getStatus().equals(AttributeStatus.VALID))
      {
        // The ItemID exist and is VALID - compare with list of attrs
        if (!idFound)
        {
          LOGGER.log(Level.SEVERE, "Could not find the item id even though it is valid");
        }
        else
        {
          statusItemId.setVisible(false);
        }
      }
      else
      {
        // Add the item and select the same
        statusItemId.setVisible(true);
        if (!idFound)
        {
          MiningAttributeType miningAttribute = MetaDataHelper.createMiningAttributeFrom(itemIDAttr);
          CaseIdItem item = new CaseIdItem(miningAttribute);
          jItemIDCombo.setEditable(true);
          jItemIDCombo.setSelectedItem(item);
          jItemIDCombo.setEditable(false);
        }
      }
    }
    jItemIDCombo.setRenderer(new ToolTipComboBoxRenderer());
    // Seeds the value the Item ID handler reverts to when the user declines the aggregation
    // warning.
    previousSelItemID = jItemIDCombo.getSelectedItem();
  }

  /**
   * Update the invalid attribute icon for Item Value.
   * @param nAssociationBuildNodeType - Build Node Data containing model
   * @param dataNodeAttrs - Attrs from data source without any transformations applied
   */
  private void initItemValueUI(AssociationBuildNodeType nAssociationBuildNodeType, List<AttributeType> dataNodeAttrs)
  {
    // Initialize the Item Value combo box set its current selection
    AttributeType itemValueAttr = nAssociationBuildNodeType.getItemValue();
    // Removed old content from combo
    jItemValueCombo.removeAllItems();
    // Updates the Data Node attrs list and fills the combo box
    jItemValueCombo.addItem(BuildEditorLrb.get("BUILD_NODE_ITEMVALUE_EXISTENCE"));

    if (dataNodeAttrs != null && dataNodeAttrs.size() > 0)
    {
      Collections.sort(dataNodeAttrs, AttributeTypeComparator.getComparator());
    }
    // Unlike initItemIDUI, an exception here opens an exception dialog and returns before the
    // selection and renderer are set.
    for(AttributeType attr: dataNodeAttrs)
    {
      try
      {
        if (DatabaseMetadataUtils.isTargetCategoricalDataTypeSupported(_context, DatabaseMetadataUtils.getJSONDataType(attr.getDataType(), attr.getDataTypeQualifier())))
        {
          jItemValueCombo.addItem(new CaseIdItem(attr));
        }
      }
      catch (Exception e)
      {
        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, "Unexpected Exception");
        return;
      }
    }

    // Set the current selection
    if (itemValueAttr == null)
    {
      // A missing item value is a normal state, so the leading entry is selected with no warning.
      jItemValueCombo.setSelectedIndex(0);
      statusItemValue.setVisible(false);
    }
    else
    {
      boolean idFound = false;
      for (int i = 0; i < jItemValueCombo.getItemCount(); i++)
      {
        if (jItemValueCombo.getItemAt(i) instanceof CaseIdItem)
        {
          CaseIdItem item = (CaseIdItem)jItemValueCombo.getItemAt(i);
          if (itemValueAttr.getName().equals(item.item.getName()) && itemValueAttr.getDataType().equals(item.item.getDataType()))
          {
            jItemValueCombo.setSelectedIndex(i);
            idFound = true;
          }
        }
      }
      // Same rules as for the item ID: valid and found hides the icon, and invalid shows it and
      // displays a missing item through the editable toggle.
      if (itemValueAttr.getStatus().equals(AttributeStatus.VALID))
      {
        // The ItemValue exist and is VALID - compare with list of attrs
        if (!idFound)
        {
          LOGGER.log(Level.SEVERE, "Could not find the item value even though it is valid");
        }
        else
        {
          statusItemValue.setVisible(false);
        }
      }
      else
      {
        // Add the item and select the same
        statusItemValue.setVisible(true);
        if (!idFound)
        {
          MiningAttributeType miningAttribute = MetaDataHelper.createMiningAttributeFrom(itemValueAttr);
          CaseIdItem item = new CaseIdItem(miningAttribute);
          jItemValueCombo.setEditable(true);
          jItemValueCombo.setSelectedItem(item);
          jItemValueCombo.setEditable(false);
        }
      }
    }
    jItemValueCombo.setRenderer(new ToolTipComboBoxRenderer());
  }

  public boolean doWork()
  {
    // An active cell edit is committed first; false is returned when the editor refuses to stop,
    // and true otherwise.
    if (jModelsTable.isEditing())
    {
      // cell still edit, attempt to accept values
      if (!jModelsTable.getCellEditor().stopCellEditing())
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Edit, Remove and Duplicate need at least one selected row; Add does not depend on the
   * selection.
   */
  private void handleModelSelectionChanged(ListSelectionModel lsm)
  {
    editBtn.setEnabled(!lsm.isSelectionEmpty());
    removeBtn.setEnabled(!lsm.isSelectionEmpty());
    duplicateBtn.setEnabled(!lsm.isSelectionEmpty());
  }

  public void setIsDirty(boolean val)
  {
    dirty = val;
  }

  /**
   * Optional collaborator; only the case ID handler uses it, and only when it is not null.
   */
  public void setDataUsagePanel(DataUsagePanel pnl)
  {
    dataUsagePanel = pnl;
  }

  public boolean isDirty()
  {
    return dirty;
  }

  /**
   * Model table model for handling models.
   */
  private class ModelsTableModel extends SimpleBaseTableModel implements BuildNodeTableModel
  {
    /**
     * Backing list of rows, returned as is by getDataList; callers index it with model indexes,
     * not view indexes.
     */
    private List<ModelType> data;
    public static final int NAME = 0;
    public static final int ALGORITHM = 1;
    public static final int MODEL_CREATED_ON = 2;
    public static final int AUTO = 3;

    public ModelsTableModel(List<ModelType> data, String[] columns)
    {
      this.data = data;

      setColumnIdentifiers(columns);

      // The row count is kept equal to the list size after every change.
      setRowCount(this.data.size());
    }

    // indexes of the models with the given names
    public int[] getIndexesOf(List<String> selectedModels)
    {
      // For each wanted name, every row whose model name equals it, in the order of the names;
      // e.g. names [C, A] over rows [A, B, C] give [2, 0].
      Vector<Integer> v = new Vector<>();

      for (String selected : selectedModels)
      {
        for (int i = 0; i < data.size(); i++)
        {
          if (data.get(i).getName().equals(selected))
          {
            v.add(i);
          }
        }
      }

      if (v.size() == 0) return new int[]{};

      int[] test = new int[v.size()];

      for (int i = 0; i < v.size(); i++) test[i] = (int) v.get(i);

      return test;
    }

    public Class<?> getColumnClass(int column)
    {
      // Reports XMLGregorianCalendar for the last-built column and String for the others.
      if (column == AUTO)
      {
        return String.class;
      }
      if (column == MODEL_CREATED_ON)
      {
        return XMLGregorianCalendar.class;
      }
      return String.class;
    }

    /**
     * Add new model and return the row it was added at
     * @param model
     * @return row idx
     */
    public int addModel(ModelType model)
    {
      // Appends the model and fires an insert for the new last index, which it returns; e.g. a
      // list of 3 becomes 4 and 3 is returned.
      data.add(model);
      int idx = data.size() - 1;

      setRowCount(data.size());
      fireTableRowsInserted(idx, idx);

      return data.size() - 1;
    }

    public void removeRows(int[] rows)
    {
      // Resolves all indexes to model objects first, because each removal shifts later rows.
      // Example: for rows [1, 3] of five, after removing row 1 the second model sits at index 2,
      // which indexOf finds.
      List<ModelType> models = new ArrayList<>();

      for (int i = 0; i < rows.length; i++)
      {
        models.add(data.get(rows[i]));
      }
      for (ModelType model : models)
      {
        int idx = data.indexOf(model);

        fireTableRowsDeleted(idx, idx);
        removeModel(idx);
      }
    }

    public void removeModel(int row)
    {
      data.remove(row);

      setRowCount(data.size());
    }

    public String getOriginalModelName(int t)
    {
      // Returns the model's name in nodeData, found by id, or null for a model that exists only in
      // the copy.
      String name = null;
      ModelType model = data.get(t);
      ModelType oldModel = MetaDataHelper.findModelById(nodeData, model.getId());
      if (oldModel != null)
      {
        name = oldModel.getName();
      }
      return name;
    }

    public Object getValueAt(int row, int column)
    {
      assert(row >= 0 && row < getRowCount()):"row out of bounds!";
      assert((column >=0) && column < getColumnCount()):"column out of bounds";

      ModelType type = data.get(row);
      String s = null;
      // Values are read from the copy by id, so renames and usage edits show at once; a row with
      // no match in the copy falls back to the list entry.
      type = MetaDataHelper.findModelById(nodeDataCopy, type.getId());

      if (type == null)
      {
        // sync not performed yet, use old
        type = data.get(row);
      }

      switch (column)
      {
        case NAME:
          s = type.getName();

          break;
        case ALGORITHM:
          s = MetaDataHelper.getAlgorithmName(type);

          break;
        case AUTO:
          // Shows "Auto" only when data usage is AUTO and "Custom" for any other value.
          s = type.getInputMiningData().getDataUsage().equals(InputMiningDataType.AUTO) ? "Auto" : "Custom";
          break;
        case MODEL_CREATED_ON:
          // need to display datetime in localized format
          XMLGregorianCalendar cal = type.getCreationDate();
          // Dates are formatted with TimeUtils; an unset creation date gives null.
          if (cal != null)
          {
            s = TimeUtils.formatDate(cal);
          }
          else
          {
            s = null;
          }
          
          break;
        default:
          assert false : "Out of bounds column";
      }

      return s;
    }

    public boolean isCellEditable(int row, int column)
    {
      // Only the name column accepts edits.
      if (column == NAME)
      {
        return true;
      }
      return false;
    }

    public void setValueAt(Object o, int row, int column)
    {
      // Writes into the copy's model that has this row's id; an id missing from the copy throws.
      ModelType model = data.get(row);
      model = MetaDataHelper.findModelById(nodeDataCopy, model.getId());

      if (model == null)
      {
        throw new RuntimeException("Model not found in edit cache");
      }
      // The usage column expects a Boolean: true sets both data and mining usage to AUTO, false
      // sets both to MANUAL.
      if (column == AUTO)
      {
        // auto model to custom
        InputMiningData imd = model.getInputMiningData();
        if (((Boolean) o).equals(Boolean.TRUE))
        {
          imd.setDataUsage(InputMiningDataType.AUTO);
          // implicitely enable mining data as well
          imd.setMiningUsage(InputMiningDataType.AUTO);
        }
        else
        {
          imd.setDataUsage(InputMiningDataType.MANUAL);
          // implicitely enable mining data
          imd.setMiningUsage(InputMiningDataType.MANUAL);
        }

      } else if (column == NAME)
      {
        // model is shared
        model.setName((String)o);
      }
      setIsDirty(true); //Name, datausage or both modified -> dirty
    }

    public List<ModelType> getDataList()
    {
      return data;
    }
  }


  /**
   * Combo entry holding a new AttributeType with the given attribute's alias, data type, name and
   * status. toString returns the name, which the combos display.
   */
  private static class CaseIdItem
  {
    AttributeType item = new AttributeType();

    CaseIdItem(AttributeType item)
    {
      this.item.setAlias(item.getAlias());
      this.item.setDataType(item.getDataType());
      this.item.setName(item.getName());
      // The status is rebuilt from its string value into the matching enum constant.
      this.item.setStatus(AttributeStatus.fromValue(item.getStatus().value()));
    }

    public String toString()
    {
      return item.getName();
    }
  }

  /**
   * Applies the target chosen in jTargetChoice to the copy, which is either a supervised or an
   * extensible build.
   */
  private class TargetListener implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e)
    {
      ExtensibleBuildNodeType extBuild = null;
      SuperviseBuildNodeType superBuild = null;

      // A copy that is not SuperviseBuildNodeType is treated as extensible.
      if (nodeDataCopy instanceof SuperviseBuildNodeType)
      {
        superBuild = (SuperviseBuildNodeType) nodeDataCopy;
      }
      else
      {
        extBuild = (ExtensibleBuildNodeType) nodeDataCopy;
      }

      AttributeType oldTargetAttr = null;

      if (superBuild != null)
      {
        oldTargetAttr = superBuild.getTargetAttribute();
      }
      else
      {
        oldTargetAttr = extBuild.getTargetAttribute();
      }
      Object obj = jTargetChoice.getSelectedItem();

      // The NONE entry and other non-TargetItem selections change nothing.
      if (obj instanceof TargetItem)
      {
        TargetItem item = (TargetItem)obj;
        AttributeType attr = item.getItem();
        // make a copy, rest uses old metadata
        AttributeType attr2 = (AttributeType) MetaDataHelper.copyMetadataObject(attr);

        // remove supplemental property from old targets
        if (oldTargetAttr != null)
        {
          // The previous target's model attribute properties are reset with flags true, true, as
          // the case ID handler does for a replaced case ID, before the new target gets target
          // defaults.
          MetaDataHelper.setModelsAttributeProperties((superBuild != null) ? superBuild : extBuild, oldTargetAttr, true, true);
        }
        // add target properties with defaults
        MetaDataHelper.setModelsTargetPropertiesWithDefaults((superBuild != null) ? superBuild : extBuild, attr2);

        if (superBuild != null)
        {
          superBuild.setTargetAttribute(attr2);
        }
        else
        {
          extBuild.setTargetAttribute(attr2);
        }
        // Set edit dirty
        setIsDirty(true);

        // The warning follows the chosen attribute's status.
        statusIconTarget.setVisible(AttributeStatus.INVALID.equals(attr.getStatus()));

        // Remove None Item from the combo once a target is selected
        if (TargetItem.NONE.equals(targetComboModel.getElementAt(0)))
        {
          // Once a real target is stored the NONE entry at index 0 is removed, so the target
          // cannot be cleared through this combo.
          targetComboModel.removeElementAt(0);
        }

        // fire change
        Map<String, AttributeType> caseAttrs = new HashMap<>();
        // Listeners receive the combo item's attribute keyed by its name, not the copy stored in
        // the node.
        caseAttrs.put(attr.getName(), attr);
        for (EditChangeListener cl : getChangeListeners())
        {
          cl.targetsChanged(caseAttrs);
        }
      }
    }
  }
}
