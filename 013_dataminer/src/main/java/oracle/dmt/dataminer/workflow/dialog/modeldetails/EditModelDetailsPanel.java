/*
 * Provides a Swing panel, shown as a dialog, for editing which mining models a model-details node
 * reads and what kind of detail output it produces. The constructor builds the layout, applies
 * localized text and icons, then loads the node's existing output specification into fields for
 * function, algorithm, output type and output columns. It fills an available table and a selected
 * table, each backed by its own ModelsTableModel, and wires the listeners. The shuttle buttons
 * move rows between the two tables, and the combo boxes refresh the allowed output types and
 * recompute the output columns; the shuttle buttons and any combo selection that changes set a
 * dirty flag. On accept, doWork turns the current state into a new ModelDetailsOutputType, which
 * callers read through getUpdatedModelOutputType.
 */
package oracle.dmt.dataminer.workflow.dialog.modeldetails;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.LayoutStyle;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.controls.renderers.IconCellRenderer;
import oracle.dmt.dataminer.core.model.common.xmlschema.OutputAttributeType;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.server.model.MiningAlgorithmOptions;
import oracle.dmt.dataminer.server.model.MiningDetailsOutputType;
import oracle.dmt.dataminer.server.model.MiningFunctions;
import oracle.dmt.dataminer.workflow.dialog.model.DialogsLrb;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.dmt.dataminer.workflow.inspect.WorkflowModelDetailsNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.model.ExtractQueryFactory;
import oracle.dmt.dataminer.workflow.model.ModelDetailsDataNode;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailsDataNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailsOutputType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.table.GenericTable;
import oracle.javatools.util.Version;

/**
 * The type parameter of DialogDisplayer is the kind of node being edited. getTargetNode resolves
 * that node from a property inspector model.
 */
public class EditModelDetailsPanel
  extends DialogDisplayer<ModelDetailsDataNode> {
  /**
   * Used only to log an unexpected failure while the model tables are loaded.
   */
  private static final Logger logger = Logger.getLogger(EditModelDetailsPanel.class.getName());
  /**
   * Localized placeholder shown in the summary value labels while the selected table is empty. It
   * is resolved once, when the class is initialized.
   */
  private static final String UNDEFINED = ModelDetailsLrb.get("UNDEFINED_SELECTION");
  /**
   * Schema owner name, normalized in initUI and passed to both table models.
   */
  private String _ownerName;
  /**
   * Set by any shuttle button press or output change and read by doWork to decide whether to
   * rebuild the output.
   */
  private boolean _dirty = false;
  /**
   * Specification passed in by the caller. When it is null, loadData leaves every
   * current-selection field null.
   */
  private ModelDetailsOutputType _modelOutputType;
  /**
   * Holds what the last doWork with pending changes generated, or whatever was passed to the
   * setter. Otherwise it is null.
   */
  private ModelDetailsOutputType _updatedModelOutputType = null;
  /**
   * Model references taken from the incoming specification. They seed the selected table, and
   * initComboBoxes uses them to decide whether the algorithm combo starts disabled.
   */
  private List<RefModelType> _models;
  private ModelDetailsDataNode _node;
  /**
   * Backs the right-hand table. generateModelOutputType reads its rows to build the Models
   * collection.
   */
  private ModelsTableModel _selectedModelsTableModel;
  /**
   * Backs the left-hand table. Besides normal moves, moveItems updates it directly whenever the
   * source or destination model reports itself as filtered.
   */
  private ModelsTableModel _availableModelsTableModel;
  /**
   * The current function. The function combo does not change it; it only comes from loadData.
   */
  private MiningFunctions _currentMiningFunction;
  /**
   * Kept in step with the algorithm combo by processAlgorithmComboAction. It is one of the three
   * inputs that choose the detail type and the column list.
   */
  private MiningAlgorithmOptions _currentAlgorithmOption;
  /**
   * Kept in step with the output-type combo. setupOutputTypeCombo resets it to the preferred type
   * whenever the algorithm changes.
   */
  private MiningDetailsOutputType _currentMiningDetailOutputType;
  /**
   * Column list for the output. initOutputColumns replaces it whenever the function, algorithm or
   * output type changes, and generateModelOutputType writes it into the result as attributes.
   */
  private List<OutputAttributeType> _currentOutputColumns;
  /**
   * Detail type read from the incoming specification. loadData uses it only to derive the initial
   * output type.
   */
  private ModelDetailType _modelDetailType;
  /**
   * Database version. It limits the algorithm and output-type choices offered and selects the
   * column list. It is read in the constructor and read again in initUI.
   */
  private Version _dbVersion;
  private DefaultComboBoxModel<MiningAlgorithmOptions> algorithmComboModel;
  private DataMinerTablePanel availableModelsTablePanel;
  private JButton jDisplayColumnsButton;
  /**
   * The right-hand summary label/value pairs are hidden by initRes. Their text is still updated by
   * filterAvailableBasedOnSelected, initComboBoxes and the output-type handler.
   */
  private JLabel jMiningAlgorithmSelectedLabel;
  private JLabel jMiningAlgorithmValue;
  private JLabel jMiningFunctionLabel;
  private JLabel jMiningFunctionSelectedLabel;
  private JLabel jMiningFunctionSelectedValue;
  private JLabel jMiningFunctionValue;
  private JComboBox<MiningAlgorithmOptions> jModelAlgorithmCombo;
  private JLabel jModelAlgorithmLabel;
  private JComboBox<MiningDetailsOutputType> jOutputTypeCombo;
  private JLabel jOutputTypeLabel;
  private JLabel jOutputTypeSelectedLabel;
  private JLabel jOutputTypeSelectedValue;
  private JButton jRemoveAllBtn;
  private JButton jRemoveBtn;
  private JButton jSelectAllBtn;
  private JButton jSelectBtn;
  private DataMinerTablePanel selectedModelsTablePanel;
  private JPanel tablesPanel;
  private JPanel topPanel;
  
  /**
   * The order matters here: the context, node and specification must be stored before initUI reads
   * them, and initComponents must create the components before initRes and initUI configure them.
   */
  public EditModelDetailsPanel(Context context, ModelDetailsDataNode node, ModelDetailsOutputType modelOutputType) {
    super(context, node);
    // These checks run only when assertions are enabled in the JVM.
    assert (context != null) : "Context must not be null.";
    assert (node != null) : "Model details data node must not be null.";
    
    this._context = context;
    this._node = node;
    this._modelOutputType = modelOutputType;
    this._dbVersion = ConnectionFolder.getConnectionFolder(this._context).getDbVersion();
    
    initComponents();
    initRes();
    initUI();
  }
  
  /**
   * Builds two subpanels. topPanel holds the function, algorithm and output controls and goes in
   * the north region. tablesPanel holds the two model tables with four shuttle buttons between
   * them and goes in the centre region. The literal texts set here are later replaced by initRes,
   * initIcons or initComboBoxes.
   */
  private void initComponents() {
    this.topPanel = new JPanel();
    this.jMiningFunctionValue = new JLabel();
    this.jMiningFunctionSelectedValue = new JLabel();
    this.jOutputTypeSelectedValue = new JLabel();
    this.jMiningAlgorithmValue = new JLabel();
    this.jMiningFunctionSelectedLabel = new JLabel();
    this.jMiningFunctionLabel = new JLabel();
    this.jDisplayColumnsButton = new JButton();
    this.jMiningAlgorithmSelectedLabel = new JLabel();
    this.jOutputTypeSelectedLabel = new JLabel();
    this.jModelAlgorithmLabel = new JLabel();
    this.jModelAlgorithmCombo = new JComboBox();
    this.jOutputTypeLabel = new JLabel();
    this.jOutputTypeCombo = new JComboBox();
    this.tablesPanel = new JPanel();
    this.jSelectBtn = new JButton();
    this.jSelectAllBtn = new JButton();
    this.jRemoveAllBtn = new JButton();
    this.jRemoveBtn = new JButton();
    this.availableModelsTablePanel = new DataMinerTablePanel();
    this.selectedModelsTablePanel = new DataMinerTablePanel();
    
    setLayout(new BorderLayout());
    
    // Placeholder text only. initComboBoxes overwrites it with the loaded function.
    this.jMiningFunctionValue.setText("Classification");
    
    this.jMiningFunctionSelectedValue.setText("Classification");
    
    this.jOutputTypeSelectedValue.setText("Full Tree");
    
    this.jMiningAlgorithmValue.setText("Decision Tree");
    
    this.jMiningFunctionSelectedLabel.setText("Function:");
    
    this.jMiningFunctionLabel.setText("Model Function:");
    
    this.jDisplayColumnsButton.setText("Columns...");
    
    this.jMiningAlgorithmSelectedLabel.setText("Algorithm:");
    
    this.jOutputTypeSelectedLabel.setText("Output:");
    
    this.jModelAlgorithmLabel.setText("Model Type:");
    
    this.jOutputTypeLabel.setText("Output Type:");
    
    GroupLayout topPanelLayout = new GroupLayout(this.topPanel);
    // Horizontally there is a label column, then a column with both combos (the Columns button
    // sits beside the output combo), then the hidden summary labels and values. Fixed widths such
    // as 81, 194 and 101 are preferred pixel sizes.
    this.topPanel.setLayout(topPanelLayout);
    // In these GroupLayout calls, a maximum of Short.MAX_VALUE means the component may grow
    // freely.
    topPanelLayout.setHorizontalGroup(topPanelLayout
      .createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(topPanelLayout
      .createSequentialGroup()
      .addContainerGap()
      .addGroup(topPanelLayout
      .createParallelGroup(
      GroupLayout.Alignment.TRAILING, false)
      .addComponent(this.jMiningFunctionLabel,
      GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
      Short.MAX_VALUE)
      .addComponent(this.jOutputTypeLabel,
      GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
      Short.MAX_VALUE)
      .addComponent(this.jModelAlgorithmLabel,
      GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 81,
      GroupLayout.PREFERRED_SIZE))
      .addPreferredGap(
      LayoutStyle.ComponentPlacement.RELATED)
      .addGroup(topPanelLayout
      .createParallelGroup(
      GroupLayout.Alignment.LEADING)
      .addGroup(topPanelLayout
      .createSequentialGroup()
      .addGroup(topPanelLayout
      .createParallelGroup(
      GroupLayout.Alignment.TRAILING)
      .addComponent(this.jOutputTypeCombo,
      GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE,
      194, GroupLayout.PREFERRED_SIZE)
      .addComponent(this.jModelAlgorithmCombo,
      GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE,
      194, GroupLayout.PREFERRED_SIZE))
      .addGap(10, 10, 10)
      .addComponent(this.jDisplayColumnsButton,
      GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE))
      .addComponent(this.jMiningFunctionValue, GroupLayout.PREFERRED_SIZE,
      279, GroupLayout.PREFERRED_SIZE))
      .addGap(20, 20, 20)
      .addGroup(topPanelLayout
      .createParallelGroup(
      GroupLayout.Alignment.TRAILING)
      .addComponent(this.jMiningFunctionSelectedLabel,
      GroupLayout.DEFAULT_SIZE, 78, Short.MAX_VALUE)
      .addComponent(this.jMiningAlgorithmSelectedLabel,
      GroupLayout.DEFAULT_SIZE, 78, Short.MAX_VALUE)
      .addComponent(this.jOutputTypeSelectedLabel))
      .addPreferredGap(
      LayoutStyle.ComponentPlacement.RELATED)
      .addGroup(topPanelLayout
      .createParallelGroup(
      GroupLayout.Alignment.TRAILING)
      .addComponent(this.jMiningAlgorithmValue,
      GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 270,
      Short.MAX_VALUE)
      .addComponent(this.jMiningFunctionSelectedValue,
      GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .addComponent(this.jOutputTypeSelectedValue,
      GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
    // Axis 0 is SwingConstants.HORIZONTAL, so the three summary labels share one width and their
    // values line up.
    topPanelLayout.linkSize(0, new Component[] { this.jMiningAlgorithmSelectedLabel, this.jMiningFunctionSelectedLabel, this.jOutputTypeSelectedLabel });
    
    topPanelLayout.setVerticalGroup(topPanelLayout
      .createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(topPanelLayout
      .createSequentialGroup()
      .addContainerGap()
      .addGroup(topPanelLayout
      .createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(topPanelLayout
      .createSequentialGroup()
      .addGroup(topPanelLayout
      .createParallelGroup(
      GroupLayout.Alignment.BASELINE)
      .addComponent(this.jMiningFunctionLabel)
      .addComponent(this.jMiningFunctionValue))
      .addPreferredGap(
      LayoutStyle.ComponentPlacement.RELATED)
      .addGroup(topPanelLayout
      .createParallelGroup(
      GroupLayout.Alignment.BASELINE)
      .addComponent(this.jModelAlgorithmLabel)
      .addComponent(this.jModelAlgorithmCombo, GroupLayout.PREFERRED_SIZE,
      GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
      .addPreferredGap(
      LayoutStyle.ComponentPlacement.RELATED)
      .addGroup(topPanelLayout
      .createParallelGroup(
      GroupLayout.Alignment.LEADING)
      .addGroup(topPanelLayout
      .createParallelGroup(
      GroupLayout.Alignment.BASELINE)
      .addComponent(this.jOutputTypeCombo, GroupLayout.PREFERRED_SIZE,
      GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .addComponent(this.jDisplayColumnsButton))
      .addComponent(this.jOutputTypeLabel)))
      .addGroup(topPanelLayout
      .createSequentialGroup()
      .addGroup(topPanelLayout
      .createParallelGroup(
      GroupLayout.Alignment.BASELINE)
      .addComponent(this.jMiningFunctionSelectedLabel)
      .addComponent(this.jMiningFunctionSelectedValue))
      .addPreferredGap(
      LayoutStyle.ComponentPlacement.RELATED)
      .addGroup(topPanelLayout
      .createParallelGroup(
      GroupLayout.Alignment.BASELINE)
      .addComponent(this.jMiningAlgorithmSelectedLabel)
      .addComponent(this.jMiningAlgorithmValue))
      .addPreferredGap(
      LayoutStyle.ComponentPlacement.RELATED)
      .addGroup(topPanelLayout
      .createParallelGroup(
      GroupLayout.Alignment.BASELINE)
      .addComponent(this.jOutputTypeSelectedLabel)
      .addComponent(this.jOutputTypeSelectedValue))))
      .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    // Axis 1 is SwingConstants.VERTICAL. Each row's left and right components share one height, so
    // the function, algorithm and output rows stay aligned across both columns.
    topPanelLayout.linkSize(1, new Component[] { this.jMiningFunctionLabel, this.jMiningFunctionSelectedLabel, this.jMiningFunctionSelectedValue, this.jMiningFunctionValue });
    
    topPanelLayout.linkSize(1, new Component[] { this.jMiningAlgorithmSelectedLabel, this.jMiningAlgorithmValue, this.jModelAlgorithmCombo, this.jModelAlgorithmLabel });
    
    topPanelLayout.linkSize(1, new Component[] { this.jOutputTypeCombo, this.jOutputTypeLabel, this.jOutputTypeSelectedLabel, this.jOutputTypeSelectedValue });
    
    // "North" is the string value of BorderLayout.NORTH.
    add(this.topPanel, "North");
    
    // These arrow texts never show, because initIcons clears them and sets icons instead.
    this.jSelectBtn.setText(">");
    
    this.jSelectAllBtn.setText(">>");
    
    this.jRemoveAllBtn.setText("<<");
    
    this.jRemoveBtn.setText("<");
    
    GroupLayout tablesPanelLayout = new GroupLayout(this.tablesPanel);
    this.tablesPanel.setLayout(tablesPanelLayout);
    // Horizontally the layout is the available table, an 18-pixel gap, the button column, another
    // 18-pixel gap, then the selected table. Both tables may grow, so extra width is shared
    // between them.
    tablesPanelLayout.setHorizontalGroup(tablesPanelLayout
      .createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(tablesPanelLayout
      .createSequentialGroup()
      .addContainerGap()
      .addComponent(this.availableModelsTablePanel, GroupLayout.DEFAULT_SIZE,
      340, Short.MAX_VALUE)
      .addGap(18, 18, 18)
      .addGroup(tablesPanelLayout
      .createParallelGroup(
      GroupLayout.Alignment.LEADING, false)
      .addComponent(this.jSelectBtn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .addComponent(this.jSelectAllBtn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
      Short.MAX_VALUE)
      .addComponent(this.jRemoveBtn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .addComponent(this.jRemoveAllBtn, GroupLayout.PREFERRED_SIZE, 49, GroupLayout.PREFERRED_SIZE))
      .addGap(18, 18, 18)
      .addComponent(this.selectedModelsTablePanel, GroupLayout.DEFAULT_SIZE,
      341, Short.MAX_VALUE).addContainerGap()));
    // Vertically the buttons start 53 pixels below the top with related gaps between them, while
    // both tables stretch over the full height.
    tablesPanelLayout
      .setVerticalGroup(tablesPanelLayout
      .createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(tablesPanelLayout
      .createSequentialGroup()
      .addContainerGap()
      .addGroup(tablesPanelLayout
      .createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(tablesPanelLayout
      .createSequentialGroup()
      .addGap(53, 53, 53)
      .addComponent(this.jSelectBtn)
      .addPreferredGap(
      LayoutStyle.ComponentPlacement.RELATED)
      .addComponent(this.jSelectAllBtn)
      .addPreferredGap(
      LayoutStyle.ComponentPlacement.RELATED)
      .addComponent(this.jRemoveBtn)
      .addPreferredGap(
      LayoutStyle.ComponentPlacement.RELATED)
      .addComponent(this.jRemoveAllBtn)
      .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      .addGroup(GroupLayout.Alignment.TRAILING,
      tablesPanelLayout
      .createSequentialGroup()
      .addGroup(tablesPanelLayout
      .createParallelGroup(
      GroupLayout.Alignment.TRAILING)
      .addComponent(
      this.selectedModelsTablePanel,
      GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE,
      GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .addComponent(
      this.availableModelsTablePanel, GroupLayout.DEFAULT_SIZE,
      GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      .addContainerGap()))));
    
    add(this.tablesPanel, "Center");
  }
  
  /**
   * initIcons runs first, so the shuttle buttons lose their text before anything else. Each label
   * is then linked to the control it describes with its localized text, and the combos and the
   * Columns button get accessible descriptions and tooltips.
   */
  public void initRes() {
    initIcons();
    
    ResourceUtils.resLabel(this.jMiningFunctionLabel, this.jMiningFunctionValue, PropertyLrb.get("PI_MODEL_DETAILS_MODEL_FUNCTION"));
    
    ResourceUtils.resLabel(this.jModelAlgorithmLabel, this.jModelAlgorithmCombo, PropertyLrb.get("PI_MODEL_DETAILS_GROUP_MODEL_TYPE"));
    
    this.jModelAlgorithmCombo.getAccessibleContext().setAccessibleDescription(PropertyLrb.get("PI_MODEL_DETAILS_GROUP_MODEL_TYPE_ADA"));
    
    this.jModelAlgorithmCombo.setToolTipText(PropertyLrb.get("PI_MODEL_DETAILS_GROUP_MODEL_TYPE_ADA"));
    
    ResourceUtils.resLabel(this.jOutputTypeLabel, this.jOutputTypeCombo, PropertyLrb.get("PI_MODEL_DETAILS_GROUP_OUTPUT_TYPE"));
    
    this.jOutputTypeCombo.getAccessibleContext().setAccessibleDescription(PropertyLrb.get("PI_MODEL_DETAILS_GROUP_OUTPUT_TYPE_ADA"));
    
    this.jOutputTypeCombo.setToolTipText(PropertyLrb.get("PI_MODEL_DETAILS_GROUP_OUTPUT_TYPE_ADA"));
    
    ResourceUtils.resLabel(this.jMiningFunctionSelectedLabel, this.jMiningFunctionSelectedValue, PropertyLrb.get("PI_MODEL_DETAILS_MODEL_FUNCTION"));
    
    this.jMiningFunctionSelectedValue.setText(UNDEFINED);
    
    ResourceUtils.resLabel(this.jMiningAlgorithmSelectedLabel, this.jMiningAlgorithmValue, PropertyLrb.get("PI_MODEL_DETAILS_MODEL_ALGORITHM"));
    
    this.jMiningAlgorithmValue.setText(UNDEFINED);
    
    ResourceUtils.resLabel(this.jOutputTypeSelectedLabel, this.jOutputTypeSelectedValue, PropertyLrb.get("PI_MODEL_DETAILS_GROUP_OUTPUT_TYPE"));
    
    this.jOutputTypeSelectedValue.setText(UNDEFINED);
    
    // All six summary components are hidden. Showing them again needs only setVisible, since their
    // text is kept current elsewhere.
    this.jMiningAlgorithmSelectedLabel.setVisible(false);
    this.jMiningAlgorithmValue.setVisible(false);
    this.jMiningFunctionSelectedLabel.setVisible(false);
    this.jMiningFunctionSelectedValue.setVisible(false);
    this.jOutputTypeSelectedLabel.setVisible(false);
    this.jOutputTypeSelectedValue.setVisible(false);
    
    ResourceUtils.resButton(this.jDisplayColumnsButton, ModelDetailsLrb.get("COLUMNS_DISPLAY_BUTTON"));
    
    this.jDisplayColumnsButton.getAccessibleContext().setAccessibleDescription(ModelDetailsLrb.get("COLUMNS_DISPLAY_BUTTON_ADA"));
    
    this.jDisplayColumnsButton.setToolTipText(ModelDetailsLrb.get("COLUMNS_DISPLAY_BUTTON_ADA"));
    
    // This help ID is the same string that getHelpTopic returns, so changing one means changing
    // the other.
    HelpUtils.setHelpID(this, "edit_selection_details");
  }
  
  /**
   * The shuttle buttons and algorithm or output-type changes set _dirty. When it is false, nothing
   * is generated and _updatedModelOutputType keeps whatever it held before (null unless set
   * through the setter).
   */
  public boolean doWork() {
    boolean bOk = true;
    
    // With no pending change, nothing is regenerated. The dialog can still be accepted, and the
    // updated specification stays as it was.
    if (!this._dirty) {
      return true;
    }
    
    // generateModelOutputType runs outside the try block, so an exception it throws reaches the
    // caller rather than the error dialog below.
    ModelDetailsOutputType modelDetailsOutput = generateModelOutputType();
    try {
      if (bOk) {
        this._updatedModelOutputType = modelDetailsOutput;
      } else {
        this._updatedModelOutputType = null;
      }
    } catch (Exception ce) {
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ce, 
        DialogsLrb.get("MODEL_NODE_EDIT_ERROR_TITLE"), 
        DialogsLrb.get("MODEL_NODE_EDIT_ERROR_MESG"), 
        null);
    }
    return bOk;
  }
  
  /**
   * Builds a new specification from the panel's current state: the selected models, the function
   * and algorithm, a detail type derived from all three selections, a fixed AutoSpec value, and
   * the current output columns. It requires the current output type, algorithm and function to be
   * non-null, because each one is dereferenced through toString.
   */
  private ModelDetailsOutputType generateModelOutputType() {
    ModelDetailsOutputType modelOutputType = new ModelDetailsOutputType();
    Attributes attributes = new Attributes();
    
    ModelDetailsOutputType.Models models;
    // An empty selected table gives an empty Models container instead of asking the table model,
    // so the specification always carries a Models object.
    if (this._selectedModelsTableModel.getRowCount() == 0) {
      models = new ModelDetailsOutputType.Models();
    } else {
      models = this._selectedModelsTableModel.generateModelsCollection();
    }
    modelOutputType.setModels(models);
    modelOutputType.setAttributes(attributes);
    
    // Each current value is round-tripped through toString and fromString before it is converted
    // to its schema type.
    MiningDetailsOutputType miningDetailOutputType = MiningDetailsOutputType.fromString(this._currentMiningDetailOutputType.toString());
    MiningAlgorithmOptions miningAlgorithm = MiningAlgorithmOptions.fromString(this._currentAlgorithmOption.toString());
    MiningFunctions miningFunction = MiningFunctions.fromString(this._currentMiningFunction.toString());
    
    modelOutputType.setMiningAlgorithm(MiningAlgorithmOptions.getMiningAlgorithmType(miningAlgorithm));
    modelOutputType.setMiningFunction(MiningFunctions.getMiningFunctionType(miningFunction));
    
    modelOutputType.setMiningFunction(MiningFunctions.getMiningFunctionType(miningFunction));
    modelOutputType.setMiningAlgorithm(MiningAlgorithmOptions.getMiningAlgorithmType(miningAlgorithm));
    
    // This is the same derivation that initOutputColumns uses, so the written type matches the
    // column list that was computed for it.
    ModelDetailType modelDetailedType = MiningDetailsOutputType.getMiningDetailType(miningDetailOutputType, miningAlgorithm, miningFunction);
    
    modelOutputType.setType(modelDetailedType);
    
    // Every generated specification carries the AutoSpec value parsed from "No".
    modelOutputType.setAutoSpec(AutoSpecType.fromValue("No"));
    
    // This replaces the empty Attributes object assigned earlier with the current output columns
    // converted to attributes.
    modelOutputType.setAttributes(OutputAttributeType.convertAttributes(this._currentOutputColumns));
    
    return modelOutputType;
  }
  
  /**
   * Clears the arrow text set in initComponents, so each shuttle button shows only its icon.
   */
  private void initIcons() {
    this.jSelectBtn.setText("");
    this.jSelectAllBtn.setText("");
    this.jRemoveBtn.setText("");
    this.jRemoveAllBtn.setText("");
    
    this.jSelectBtn.setIcon(OracleIcons.getIcon("shuttle_right.png"));
    this.jSelectAllBtn.setIcon(OracleIcons.getIcon("shuttle_rightall.png"));
    this.jRemoveBtn.setIcon(OracleIcons.getIcon("shuttle_left.png"));
    this.jRemoveAllBtn.setIcon(OracleIcons.getIcon("shuttle_leftall.png"));
  }
  
  /**
   * The order of steps is needed: the owner and version come first, loadData fills the current
   * fields, loadTables uses the models and owner, and initComboBoxes and initOutputColumns use the
   * current selections. Listeners are added last, so the combo setup above never runs the change
   * handlers or sets _dirty.
   */
  public void initUI() {
    // With no node the panel stays empty and has no listeners. The constructor asserts that the
    // node is non-null.
    if (this._node == null) {
      return;
    }
    this._ownerName = ConnectionFolder.getUserAccountName(this._context);
    // A name that the StringUtils check reports as double-quoted goes through trimDoubleQuotes
    // with its case kept. Any other name is upper-cased; for example, dmuser becomes DMUSER.
    this._ownerName = StringUtils.isDoubleQuotedString(this._ownerName) ? StringUtils.trimDoubleQuotes(this._ownerName) : this._ownerName.toUpperCase();
    this._dbVersion = ConnectionFolder.getConnectionFolder(this._context).getDbVersion();
    
    loadData();
    
    loadTables();
    
    initComboBoxes();
    
    initOutputColumns();
    
    // Opens the columns dialog over the current column list and this panel's data. This listener
    // does not set _dirty.
    this.jDisplayColumnsButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae) {
        new ModelOutputColumnsListPanel(EditModelDetailsPanel.this.getContext(), 
          EditModelDetailsPanel.this._currentOutputColumns, EditModelDetailsPanel.this.getData())
          .showAsDialog(EditModelDetailsPanel.this);
      }
    });
    // Both combo handlers compare against the stored selection, so events that leave the choice
    // unchanged do nothing.
    this.jModelAlgorithmCombo.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae) {
        EditModelDetailsPanel.this.processAlgorithmComboAction();
      }
    });
    this.jOutputTypeCombo.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae) {
        EditModelDetailsPanel.this.processOutputTypeComboAction();
      }
    });
    this.jSelectBtn.getAccessibleContext().setAccessibleDescription(DialogsLrb.get("MODEL_NODE_CHOOSER_SELECT_ADA"));
    
    this.jSelectAllBtn.getAccessibleContext().setAccessibleDescription(DialogsLrb.get("MODEL_NODE_CHOOSER_SELECT_ALL_ADA"));
    
    this.jRemoveBtn.getAccessibleContext().setAccessibleDescription(DialogsLrb.get("MODEL_NODE_CHOOSER_REMOVE_ADA"));
    
    this.jRemoveAllBtn.getAccessibleContext().setAccessibleDescription(DialogsLrb.get("MODEL_NODE_CHOOSER_REMOVE.ALL_ADA"));
    
    this.jSelectBtn.setToolTipText(DialogsLrb.get("MODEL_NODE_CHOOSER_SELECT_ADA"));
    
    this.jSelectAllBtn.setToolTipText(DialogsLrb.get("MODEL_NODE_CHOOSER_SELECT_ALL_ADA"));
    
    this.jRemoveBtn.setToolTipText(DialogsLrb.get("MODEL_NODE_CHOOSER_REMOVE_ADA"));
    
    this.jRemoveAllBtn.setToolTipText(DialogsLrb.get("MODEL_NODE_CHOOSER_REMOVE.ALL_ADA"));
    
    // Each shuttle listener sets _dirty before the move, whether or not any row is selected.
    this.jSelectBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae) {
        EditModelDetailsPanel.this._dirty = true;
        EditModelDetailsPanel.this.moveAvailableRows();
      }
    });
    this.jSelectAllBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae) {
        EditModelDetailsPanel.this._dirty = true;
        // "All" first selects every row in the source table, then reuses the single-move path.
        EditModelDetailsPanel.this.availableModelsTablePanel.getTable().selectAll();
        EditModelDetailsPanel.this.moveAvailableRows();
      }
    });
    this.jRemoveBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae) {
        EditModelDetailsPanel.this._dirty = true;
        EditModelDetailsPanel.this.moveSelectedRows();
      }
    });
    this.jRemoveAllBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae) {
        EditModelDetailsPanel.this._dirty = true;
        EditModelDetailsPanel.this.selectedModelsTablePanel.getTable().selectAll();
        EditModelDetailsPanel.this.moveSelectedRows();
      }
    });
  }
  
  /**
   * Moves the rows chosen in the selected table back to the available table. It then recomputes
   * the owner-only flag and the summary state, and returns at once when nothing is chosen.
   */
  private void moveSelectedRows() {
    if (this.selectedModelsTablePanel.getTable().getSelectedRowsInModel().length == 0) {
      return;
    }
    moveItems(this.selectedModelsTablePanel.getTable(), this.availableModelsTablePanel.getTable());
    
    ModelsTableModel model = (ModelsTableModel)this.selectedModelsTablePanel.getTable().getModel();
    // The owner-only flag is true exactly when no remaining selected model comes from another
    // schema, as the table model reports.
    model.setOwnerOnly(!model.isModelsFromOtherSchemas());
    
    filterAvailableBasedOnSelected();
  }
  
  /**
   * Moves the rows chosen in the available table to the selected table, then highlights the
   * appended rows and refreshes the summary state.
   */
  private void moveAvailableRows() {
    if (this.availableModelsTablePanel.getTable().getSelectedRowsInModel().length == 0) {
      return;
    }
    // The count is captured before moveItems removes these rows from the source model.
    int[] rows = this.availableModelsTablePanel.getTable().getSelectedRowsInModel();
    
    moveItems(this.availableModelsTablePanel.getTable(), this.selectedModelsTablePanel.getTable());
    
    ModelsTableModel model = (ModelsTableModel)this.selectedModelsTablePanel.getTable().getModel();
    model.setOwnerOnly(!model.isModelsFromOtherSchemas());
    
    setSelectionOnInsertedRows(this.selectedModelsTablePanel.getTable(), rows.length);
    
    filterAvailableBasedOnSelected();
  }
  
  /**
   * Despite its name, this method only updates display state. While the selected table has rows,
   * the summary labels show the current function, algorithm and output type and the algorithm
   * combo is disabled. When the table is empty, the labels show UNDEFINED and the combo is enabled
   * again.
   */
  private void filterAvailableBasedOnSelected() {
    if (((ModelsTableModel)this.selectedModelsTablePanel.getTable().getModel()).getRowCount() > 0) {
      this.jMiningFunctionSelectedValue.setText(this._currentMiningFunction.toString());
      this.jMiningAlgorithmValue.setText(this._currentAlgorithmOption.toString());
      this.jModelAlgorithmCombo.setEnabled(false);
      this.jOutputTypeSelectedValue.setText(this._currentMiningDetailOutputType.toString());
    } else {
      this.jMiningFunctionSelectedValue.setText(UNDEFINED);
      this.jMiningAlgorithmValue.setText(UNDEFINED);
      this.jModelAlgorithmCombo.setEnabled(true);
      this.jOutputTypeSelectedValue.setText(UNDEFINED);
    }
  }
  
  /**
   * Selects the last numOfRows model rows, on the assumption that moved rows are appended at the
   * end. For example, with 5 rows after appending 2, model rows 3 to 4 are selected. Callers pass a non-zero
   * count, since both move methods return early when nothing is selected.
   */
  private void setSelectionOnInsertedRows(GenericTable tbl, int numOfRows) {
    int count = tbl.getModel().getRowCount();
    int[] rows = new int[numOfRows];
    for (int i = 0; i < numOfRows; i++) {
      rows[i] = count - numOfRows + i;
    }
    tbl.setSelectedRowsInModel(rows);
    
    // Scrolls the table so the newly selected rows are visible.
    tbl.scrollToSelection();
  }
  
  /**
   * Rows are added to the destination while they still exist in the source, and removed from the
   * source last. Removing them first would shift the model indexes in selectedIds, so the wrong
   * rows would be copied.
   */
  private void moveItems(GenericTable srcTableFrom, GenericTable listTo) {
    int[] selectedIds = srcTableFrom.getSelectedRowsInModel();
    
    ModelsTableModel srcModel = (ModelsTableModel)srcTableFrom.getModel();
    ModelsTableModel destModel = (ModelsTableModel)listTo.getModel();
    destModel.addSelection(srcModel, selectedIds);
    // When the destination model is filtered, the same rows are also added to the available model.
    if (destModel.isFilteredTableModel()) {
      this._availableModelsTableModel.addSelection(srcModel, selectedIds);
    }
    // Only the selected table gets its appended rows highlighted; a move back to the available
    // table leaves its selection alone.
    if (listTo.equals(this.selectedModelsTablePanel.getTable())) {
      setSelectionOnInsertedRows(listTo, selectedIds.length);
    }
    // When the source model is filtered, matching rows are removed from the available model as
    // well, using the source's data and the original indexes.
    if (srcModel.isFilteredTableModel()) {
      this._availableModelsTableModel.removeDuplicateRows(srcModel.getSrcData(), selectedIds);
    }
    srcModel.removeSelectedRows(selectedIds);
  }
  
  /**
   * Uses reference comparison, so choosing the item that is already current changes nothing.
   */
  private void processOutputTypeComboAction() {
    MiningDetailsOutputType miningDetailsOutputType = (MiningDetailsOutputType)this.jOutputTypeCombo.getSelectedItem();
    if (this._currentMiningDetailOutputType != miningDetailsOutputType) {
      this._dirty = true;
      // The field is updated before setSelectedItem. JComboBox.setSelectedItem can fire another
      // action event, and that nested call then finds no change and stops.
      this._currentMiningDetailOutputType = miningDetailsOutputType;
      this.jOutputTypeCombo.setSelectedItem(this._currentMiningDetailOutputType);
      // The summary value follows the new output type only while models are selected; otherwise it
      // keeps UNDEFINED.
      if (this.selectedModelsTablePanel.getTable().getRowCount() > 0) {
        this.jOutputTypeSelectedValue.setText(this._currentMiningDetailOutputType.toString());
      }
      // A new output type means a new detail type, so the column list is recomputed.
      initOutputColumns();
    }
  }
  
  /**
   * A new algorithm changes which output types are valid. The output combo is rebuilt and reset to
   * the preferred type for this function and algorithm, and the columns are recomputed.
   */
  private void processAlgorithmComboAction() {
    MiningAlgorithmOptions algorithm = (MiningAlgorithmOptions)this.jModelAlgorithmCombo.getSelectedItem();
    if (this._currentAlgorithmOption != algorithm) {
      this._dirty = true;
      this._currentAlgorithmOption = algorithm;
      setupOutputTypeCombo(this._currentMiningFunction, this._currentAlgorithmOption);
    }
  }
  
  /**
   * The list of choices depends on the database version as well as the function and algorithm.
   */
  private void setupOutputTypeCombo(MiningFunctions function, MiningAlgorithmOptions algorithmOption) {
    this.jOutputTypeCombo.setModel(new DefaultComboBoxModel(MiningDetailsOutputType.getMiningDetailsOutputType(this._dbVersion, function, algorithmOption)));
    
    // The field is set before the combo selection, so any event fired by setSelectedItem reaches
    // the output-type handler with no change to act on.
    this._currentMiningDetailOutputType = MiningDetailsOutputType.getPreferredOutputTypeForModelDetailsNode(function, algorithmOption);
    this.jOutputTypeCombo.setSelectedItem(this._currentMiningDetailOutputType);
    initOutputColumns();
  }
  
  /**
   * The selected table is built from the specification's models, and the available table from what
   * the owner and node provide. Rows matching the selected ones are then removed from the
   * available table, so a model is not listed on both sides. Any failure is shown in a dialog and
   * logged.
   */
  private void loadTables() {
    try {
      this._selectedModelsTableModel = new ModelsTableModel(this._models, this._ownerName, this._node, true);
      setupModelsTable(this.selectedModelsTablePanel, ModelDetailsLrb.get("SELECTED_MODELS"), this._selectedModelsTableModel);
      
      this._availableModelsTableModel = new ModelsTableModel(this._ownerName, this._node);
      this._availableModelsTableModel.removeDuplicateRowsBasedOnMatch(this._selectedModelsTableModel.getSrcData());
      setupModelsTable(this.availableModelsTablePanel, ModelDetailsLrb.get("AVAILABLE_MODELS"), this._availableModelsTableModel);
      // Preselecting the first available row lets the single-move button work without a click
      // first.
      if (this.availableModelsTablePanel.getTable().getRowCount() > 0) {
        this.availableModelsTablePanel.getTable().setSelectedRowsInModel(new int[] {0 });
      }
    } catch (Exception e) {
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, 
        ModelDetailsLrb.get("ERROR_TITLE"), 
        ModelDetailsLrb.get("ERROR_MODEL_LOADING_UNEXPECTED"), 
        null);
      logger.log(Level.SEVERE, e.getMessage(), e);
    }
  }
  
  /**
   * Sorts each table by column 0, keeps row selection across re-sorts, and uses column 0 for a
   * status icon.
   */
  private void setupModelsTable(DataMinerTablePanel modelsTablePanel, String tableName, ModelsTableModel modelsTableModel) {
    modelsTablePanel.setup(modelsTableModel, tableName, 0, true);
    
    modelsTablePanel.getTable().setSortColumn(0, true);
    modelsTablePanel.getTable().setUpdateSelectionOnSort(true);
    // Column reordering is disabled so that view column 0, where the renderer is attached below,
    // stays the icon column.
    modelsTablePanel.getTable().getTableHeader().setReorderingAllowed(false);
    
    IconCellRenderer iconCellRenderer = new IconCellRenderer(new IconCellRenderer.IconChooser()
    {
      public Icon getIconFor(JTable table, Object obj, boolean selected, boolean hasFocus, int row, int column) {
        GenericTable dt = (GenericTable)table;
        // Since the table can be sorted, the view row is converted to a model row before the
        // source data is indexed. Otherwise the wrong model's icon would show after a sort.
        int modelRow = dt.convertRowIndexToModel(row);
        
        ModelsTableModel tableModel = (ModelsTableModel)dt.getModel();
        AvailableRefModelType model = tableModel.getSrcData().get(modelRow);
        
        // A valid model that is built shows the built icon, and a valid model that is not built
        // shows the empty icon. Any other status falls through to the database-error icon.
        if ((model.getStatus() == RefModelStatusType.VALID) && (tableModel.isModelBuilt(modelRow))) {
          return DataMinerIcons.get(Icons.PI_BUILD_GROUP_MODEL_BUILT);
        }
        if ((model.getStatus() == RefModelStatusType.VALID) && (!tableModel.isModelBuilt(modelRow))) {
          return DataMinerIcons.getNullIcon();
        }
        return OracleIcons.getIcon("database_error.png");
      }
    });
    modelsTablePanel.getTable().getColumnModel().getColumn(0).setCellRenderer(iconCellRenderer);
  }
  
  /**
   * Until the function, algorithm and output type are all set, this returns and keeps the previous
   * column list.
   */
  private void initOutputColumns() {
    if ((this._currentMiningDetailOutputType == null) || (this._currentAlgorithmOption == null) || (this._currentMiningFunction == null)) {
      return;
    }
    this._currentOutputColumns = ExtractQueryFactory.getModelColumnList(this._node, 
      MiningDetailsOutputType.getMiningDetailType(this._currentMiningDetailOutputType, this._currentAlgorithmOption, this._currentMiningFunction), this._dbVersion);
  }
  
  private void initComboBoxes() {
    // The function is shown read-only. Only the algorithm and output type can be changed in this
    // panel.
    this.jMiningFunctionValue.setText(this._currentMiningFunction.toString());
    this.jMiningFunctionSelectedValue.setText(this._currentMiningFunction.toString());
    
    this.algorithmComboModel = new DefaultComboBoxModel();
    
    // The algorithm choices depend on the database version and the current function.
    List<MiningAlgorithmOptions> miningAlgorithmOptions = MiningAlgorithmOptions.getMiningAlgorithmOptions(this._dbVersion, this._currentMiningFunction);
    for (MiningAlgorithmOptions algo : miningAlgorithmOptions) {
      this.algorithmComboModel.addElement(algo);
    }
    this.jModelAlgorithmCombo.setModel(this.algorithmComboModel);
    // For example, a specification that already lists two models starts with the algorithm combo
    // disabled. This matches the rule filterAvailableBasedOnSelected applies once the selected
    // table has rows.
    if (!this._models.isEmpty()) {
      this.jModelAlgorithmCombo.setEnabled(false);
    } else {
      this.jModelAlgorithmCombo.setEnabled(true);
    }
    // This runs before any listener is attached, so selecting the loaded algorithm does not mark
    // the panel dirty.
    this.algorithmComboModel.setSelectedItem(this._currentAlgorithmOption);
    this.jMiningAlgorithmValue.setText(this._currentAlgorithmOption.toString());
    
    this.jOutputTypeCombo.setModel(new DefaultComboBoxModel(MiningDetailsOutputType.getMiningDetailsOutputType(this._dbVersion, this._currentMiningFunction, this._currentAlgorithmOption)));
    
    this.jOutputTypeCombo.setEnabled(true);
    this.jOutputTypeCombo.setSelectedItem(this._currentMiningDetailOutputType);
    this.jOutputTypeSelectedValue.setText(this._currentMiningDetailOutputType.toString());
  }
  
  /**
   * Converts the incoming specification into the panel's working fields. The detail type gives the
   * output type, and the schema function and algorithm values are mapped to their option types. A
   * null specification leaves every working field null.
   */
  private void loadData() {
    if (this._modelOutputType != null) {
      this._models = this._modelOutputType.getModels().getModel();
      
      this._modelDetailType = this._modelOutputType.getType();
      
      this._currentMiningDetailOutputType = MiningDetailsOutputType.getMiningDetailsOutputType(this._modelDetailType);
      this._currentMiningFunction = MiningFunctions.getMiningFunctionsFromType(this._modelOutputType.getMiningFunction());
      this._currentAlgorithmOption = MiningAlgorithmOptions.getMiningAlgorithmOption(this._modelOutputType.getMiningAlgorithm());
      this._currentOutputColumns = OutputAttributeType.convertAttributes(this._modelOutputType.getAttributes());
    } else {
      this._models = null;
      this._currentMiningDetailOutputType = null;
      this._currentMiningFunction = null;
      this._currentAlgorithmOption = null;
      this._currentOutputColumns = null;
    }
  }
  
  /**
   * Returns a node only when the model is the model-details proxy and the first selected inspector
   * element wraps model-details data; otherwise it returns null. Only index 0 of the selection is
   * read, so an empty selection array would throw ArrayIndexOutOfBoundsException.
   */
  protected ModelDetailsDataNode getTargetNode(PropertyModel model) {
    if (model == null)
      return null;
    if (!(model instanceof WorkflowModelDetailsNodePropertyProxyModel)) {
      return null;
    }
    WorkflowModelDetailsNodePropertyProxyModel wmdnppm = (WorkflowModelDetailsNodePropertyProxyModel)model;
    WorkflowNodeInspectorElement pwnie = (WorkflowNodeInspectorElement)wmdnppm.getSelectionContext().getSelection()[0].getData();
    
    if ((pwnie.getNode().getData() instanceof ModelDetailsDataNodeType)) {
      return (ModelDetailsDataNode)pwnie.getNode();
    }
    return null;
  }
  
  public void setUpdatedModelOutputType(ModelDetailsOutputType mdot) {
    this._updatedModelOutputType = mdot;
  }
  
  /**
   * Returns what doWork or the setter stored last. It stays null when doWork found nothing to
   * regenerate and the setter was never called.
   */
  public ModelDetailsOutputType getUpdatedModelOutputType() {
    return this._updatedModelOutputType;
  }
  
  protected String getDialogTitle() {
    return ModelDetailsLrb.get("EDIT_DIALOG_MODEL_SELECTIONS_TITLE");
  }
  
  protected String getHelpTopic() {
    // The same ID that initRes registers on the panel.
    return "edit_selection_details";
  }
  
  protected void customizeDialogProperties(JEWTDialog dialog) {
    super.customizeDialogProperties(dialog);
    // Applied after the base customization, limiting the dialog's initial size to 920 by 400
    // pixels.
    dialog.setMaximumInitialSize(new Dimension(920, 400));
  }
}
