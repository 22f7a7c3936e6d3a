/*
 * Lets the user pick which mining models a model node holds, using an "available" table and a
 * "selected" table joined by shuttle buttons, a search field, a function combo and read-only
 * function, target and data type fields. The constructor builds the widgets, applies localized
 * resources and wires the listeners, and load() then fills the tables in the background through
 * LoadUI. Every move goes through moveAvailableRows or moveSelectedRows, which check compatibility
 * in progress tasks, call moveItems and refilter through processFilter, so the first selected
 * model fixes the function and target that later picks must match. On OK (doWork or
 * asDialog().onOK) the selected rows become ModelNodeType.Models, their settings are fetched from
 * the database, and the node is updated inside one CommandProcessor transaction. The shared
 * isSelectionBusy flag stops one move from starting while another is still running.
 */
package oracle.dmt.dataminer.workflow.dialog.model;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.SchemaChooserTableModel;
import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.DialogExecutionException;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableExecutableAdapter;
import oracle.dmt.dataminer.server.model.MiningModelSettings;
import oracle.dmt.dataminer.core.model.common.build.ModelDescription;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.server.model.Classification;
import oracle.dmt.dataminer.server.model.MiningAlgorithms;
import oracle.dmt.dataminer.server.model.MiningFunctionOptions;
import oracle.dmt.dataminer.server.model.MiningFunctions;
import oracle.dmt.dataminer.server.model.Model;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.dmt.dataminer.utils.UITools;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.inspect.ModelNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.model.AbstractModelNode;
import oracle.dmt.dataminer.workflow.model.ModelNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelSettingODMType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelSettingsODM;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressionType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressions;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.TargetValues;
import oracle.ide.Context;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.inspector.PropertyLabel;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.BlockingComponent;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.search.SearchCategory;
import oracle.javatools.ui.search.SearchEvent;
import oracle.javatools.ui.search.SearchField;
import oracle.javatools.ui.search.SearchListener;
import oracle.javatools.ui.table.GenericTable;
import oracle.javatools.util.Version;

/**
 * All widget fields are declared at the bottom of the class and created in initComponents, so
 * initRes and initUI must not run before it; the table-model fields stay null until LoadUI has
 * run.
 */
@SuppressWarnings("all")
public class EditModelNodePanel extends JPanel implements DialogDisplayable {
  // Search constants
  public static final int SEARCH_FULL_NAME = 0;
  /**
   * Codes stored in currentSearchCategory by translateSearchCategoryToConstant and passed to
   * getfilteredCopy as the column to search; setupFilterCtl adds the categories in a different
   * order (model name first), so the mapping goes by label text, never by the position of a
   * category.
   */
  public static final int SEARCH_MODEL_NAME = 1;
  public static final int SEARCH_SCHEMA_NAME = 2;
  public static final int SEARCH_FUNCTION = 3;
  public static final int SEARCH_ALGORITHM = 4;
  public static final int SEARCH_TARGET_NAME = 5;
  public static final int SEARCH_TARGET_DATA_TYPE = 6;
  public static final int SEARCH_COMMENTS = 7;
  /**
   * Used only when a new model ID cannot be generated in createModelsCollection.
   */
  private final static Logger theLogger = Logger.getLogger(EditModelNodePanel.class.getName());
  
  /**
   * Schema of the connected user, normalized in initUI; passed to the selected-models table model
   * and to the partition details panel.
   */
  private String ownerName;
  /**
   * Set around every move; listeners return at once while it is set, and the available table's
   * selection listener skips its check, because a move itself changes selections through selectAll
   * and setSelectionOnInsertedRows.
   */
  private boolean isSelectionBusy;
  /**
   * May be null; doWork and onOK pick their write path from this: null means the node is updated
   * through its undo filter, otherwise the four values are written into this model's rows.
   */
  private PropertyModel propertyModel;
  /**
   * Wraps this panel so it can be blocked while LoadUI runs; its blocking component, not the panel
   * itself, is the dialog content returned by asDialog.
   */
  private BlockingComponent overlayPanel;


  /**
   * The node being edited; its data (a ModelNodeType) is read by loadSelectedModelsFromNode and
   * written back on OK.
   */
  private AbstractModelNode abstractModelNode;
  /**
   * Rows the user has chosen; built by LoadUI and then installed in jSelectedModels by
   * setupTables, so the shuttle moves and doWork/onOK all work on this same object.
   */
  private ModelDescriptionTableModel selectedModelsTableModel;
  /**
   * Full, unfiltered list of models loaded from the database; every filter result is a fresh copy
   * taken from it, and moveItems keeps it in step with moves so a row is not lost or duplicated on
   * the next refilter.
   */
  private ModelDescriptionTableModel availableModelsTableModel;
  /**
   * The filtered copy currently shown in jAvailModels; replaced on each processFilter call and
   * returned by getModel when present.
   */
  private ModelDescriptionTableModel filteredAvaiableModelsTableModel;
  private Context _context;
  /**
   * One of the SEARCH_ codes; starts at SEARCH_FULL_NAME and changes only when a search event is
   * handled.
   */
  private int currentSearchCategory;
  /**
   * Target values of the classification target, as numbers or strings depending on the target data
   * type; filled from the node or from the first chosen model, emptied when the selected list
   * becomes empty, and copied into a TargetValues object on OK.
   */
  private List<? extends Object> targetValues;
  /**
   * Function used to filter the available list; set by the combo, by the first selected model, or
   * from the node's stored function when loading.
   */
  private MiningFunctionOptions currentFunctionOption;
  /**
   * Shared preference holder; the include-other-schemas checkbox is restored from it in initRes
   * and written back on each click.
   */
  private ModelNodeEditorPreferenceSettings editorPreferences = ModelNodeEditorPreferenceSettings.getInstance();
  /**
   * Connection version; 12.2 or later turns on the partition key UI and changes which table
   * columns are shown and how wide they are.
   */
  private Version dbVersion;

  /**
   * Call order matters: initComponents creates the widgets, initRes needs them, and initUI needs
   * both plus dbVersion and overlayPanel; the tables stay empty with controls disabled until
   * load() is called.
   */
  public EditModelNodePanel(Context context, AbstractModelNode abstractModelNode,
                            PropertyModel _propertyModel) {
    assert context != null : "Context must not be null.";
    assert abstractModelNode != null : "Model Node must not be null.";
    assert abstractModelNode instanceof ModelNode : "Must be an instance of model node.";

    _context = context;
    propertyModel = _propertyModel;
    this.abstractModelNode = abstractModelNode;
    targetValues = new ArrayList<Object>();
    currentSearchCategory = SEARCH_FULL_NAME;
    currentFunctionOption = MiningFunctionOptions.ALL;
    overlayPanel = new BlockingComponent(this);
    // Read before initUI because the partition widgets' visibility and the table column layout
    // depend on it.
    dbVersion = ConnectionFolder.getConnectionFolder(context).getDbVersion();
    initComponents();
    initRes();
    initUI();
  }

  /**
   * Creates every widget and lays them out with GroupLayout: the function combo above the
   * available table and a column of four shuttle buttons on the left, the function, target, data
   * type and partition rows above the selected table on the right, and the schema checkbox and the
   * partition warning along the bottom. The texts set here for the value fields and buttons are
   * later replaced in initRes.
   */
  private void initComponents() {

    jAvailableModelsLabel = new JLabel();
    jSelectedModelsLabel = new JLabel();
    searchField = new SearchField();
    controlBar = new ControlBar();
    controlBar.add(searchField);
    jScrollPaneSelected = new JScrollPane();
    jSelectedModels = new DataMinerTable();
    jScrollPaneAvailable = new JScrollPane();
    jAvailModels = new DataMinerTable();
    jComboFunctionLabel = new JLabel();
    jComboModelFunctions = new JComboBox<MiningFunctionOptions>();
    jMiningFunctionLabel = new PropertyLabel();
    jMiningFunctionValue = new JTextField();
    jTargetAttributeLabel = new PropertyLabel();
    jTargetAttributeValue = new JTextField();
    jSelectButton = new JButton();
    jSelectAllButton = new JButton();
    jRemoveButton = new JButton();
    jRemoveAllButton = new JButton();
    jChkIncludeAllSchemas = new JCheckBox();
    jTargetDataTypeLabel = new JLabel();
    jTargetDataTypeValue = new JTextField();
    jAvailableModelsComponent = new ComponentWithTitlebar();
    jSelectedModelsComponent = new ComponentWithTitlebar();
    jTargetValuesButton = new JButton();
    jPartitionKeysLabel = new JLabel();
    jPartitionKeysButton = new JButton();
    jNonComformingPartitionLabel = new JLabel();
      
    jAvailableModelsLabel.setText(DialogsLrb.get("MODEL_NODE_AVAILABLE_MODELS")); 
    jSelectedModelsLabel.setText(DialogsLrb.get("MODEL_NODE_SELECTED_MODELS")); 
      
    // Fixed preferred sizes keep the search field within the title bar height of the available
    // table.
    searchField.setPreferredSize(new Dimension(160, 21));
    controlBar.setPreferredSize(new Dimension(160, 25));
    
    jScrollPaneSelected.setViewportView(jSelectedModels);
    
    jScrollPaneAvailable.setViewportView(jAvailModels);
    
    jComboFunctionLabel.setText("Model Function:");
    
    jMiningFunctionLabel.setText("Function:");
    jMiningFunctionValue.setEditable(false);
    jMiningFunctionValue.setText("Classification");
    jMiningFunctionValue.setBorder(null);
    
    jTargetAttributeLabel.setText("Target:");
    jTargetAttributeValue.setEditable(false);
    jTargetAttributeValue.setText("Churn");
    jTargetAttributeValue.setBorder(null);
      
    jSelectButton.setText(">");
    
    jSelectAllButton.setText(">>");
    
    jRemoveButton.setText("<");
    
    jRemoveAllButton.setText("<<");
    
    jChkIncludeAllSchemas.setText("Include Models from Other Schemas");
    jChkIncludeAllSchemas.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    jChkIncludeAllSchemas.setMargin(new Insets(0, 0, 0, 0));
      
    jTargetDataTypeLabel.setText("Data Type:");
    jTargetDataTypeValue.setEditable(false);
    jTargetDataTypeValue.setText("VARCHAR2");
    jTargetDataTypeValue.setBorder(null);
      
    jAvailableModelsComponent.setComponent(jScrollPaneAvailable);
    jAvailableModelsComponent.setControlBar(controlBar);
    jAvailableModelsComponent.setLabel(jAvailableModelsLabel);
      
    jSelectedModelsComponent.setComponent(jScrollPaneSelected);
    jSelectedModelsComponent.setLabel(jSelectedModelsLabel);
      
    jTargetValuesButton.setText("Values...");
    
    jPartitionKeysLabel.setText("Partition Keys:");
    jPartitionKeysButton.setText("Details...");
    

    // Red-orange text; shown only by checkPartitionKeysCompatibility or setWarningVisible.
    jNonComformingPartitionLabel.setForeground(new Color(204, 51, 0));
    jNonComformingPartitionLabel.setText("Selected models do not have conforming partition keys");
      
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    // Horizontally, the left column stacks the function row, the available table with the shuttle
    // buttons (stretched to one shared width, with the remove-all button fixed at 49) and the
    // checkbox row; the right column stacks the label/value grid, the selected table and the
    // warning label.
    layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                    .addContainerGap()
                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addGroup(layout.createSequentialGroup()
                                                    .addComponent(jComboFunctionLabel)
                                                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                    .addComponent(jComboModelFunctions, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE)
                                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                    .addComponent(jAvailableModelsComponent, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                            .addComponent(jSelectButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                            .addComponent(jSelectAllButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                            .addComponent(jRemoveButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                            .addComponent(jRemoveAllButton, GroupLayout.PREFERRED_SIZE, 49, GroupLayout.PREFERRED_SIZE))
                                                    .addGap(9, 9, 9))))
                            .addGroup(layout.createSequentialGroup()
                                    .addGap(10, 10, 10)
                                    .addComponent(jChkIncludeAllSchemas, GroupLayout.PREFERRED_SIZE, 288, GroupLayout.PREFERRED_SIZE)
                                    .addGap(348, 348, 348)))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(jTargetDataTypeLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jTargetAttributeLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jMiningFunctionLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jPartitionKeysLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jMiningFunctionValue, GroupLayout.DEFAULT_SIZE, 213, Short.MAX_VALUE)
                                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jTargetAttributeValue, GroupLayout.DEFAULT_SIZE, 132, Short.MAX_VALUE)
                                    .addComponent(jTargetDataTypeValue, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 132, Short.MAX_VALUE))
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(jTargetValuesButton))
                                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                    .addGap(0, 0, Short.MAX_VALUE)
                                    .addComponent(jPartitionKeysButton))))
                            .addComponent(jSelectedModelsComponent, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                            .addComponent(jNonComformingPartitionLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addContainerGap())
    );
    // Vertically, the function combo row sits beside the four property rows, both tables share a
    // default height of 306, and the shuttle buttons form their own sequence that starts 155
    // pixels down so they sit beside the tables.
    layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                    .addContainerGap()
                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addGroup(layout.createSequentialGroup()
                                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                            .addComponent(jComboFunctionLabel)
                                                            .addComponent(jComboModelFunctions, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                    .addGap(14, 14, 14))
                                            .addGroup(layout.createSequentialGroup()
                                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                            .addComponent(jMiningFunctionLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                            .addComponent(jMiningFunctionValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                            .addComponent(jTargetAttributeLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                            .addComponent(jTargetValuesButton)
                                                            .addComponent(jTargetAttributeValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                            .addComponent(jTargetDataTypeLabel)
                                                            .addComponent(jTargetDataTypeValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                            .addComponent(jPartitionKeysLabel)
                                                            .addComponent(jPartitionKeysButton))))
                                    .addGap(2, 2, 2)
                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                            .addComponent(jAvailableModelsComponent, GroupLayout.DEFAULT_SIZE, 306, Short.MAX_VALUE)
                                            .addComponent(jSelectedModelsComponent, GroupLayout.DEFAULT_SIZE, 306, Short.MAX_VALUE))
                                    .addGap(17, 17, 17)
                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(jChkIncludeAllSchemas, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(jNonComformingPartitionLabel)))
                            .addGroup(layout.createSequentialGroup()
                                    .addGap(155, 155, 155)
                                    .addComponent(jSelectButton)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(jSelectAllButton)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(jRemoveButton)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(jRemoveAllButton)))
                    .addContainerGap())
    );
  }
    
  /*
     * Initialize resources internally
     */
  private void initRes() {
    // Replaces the hard-coded English texts from initComponents with localized ones and adds
    // accessible descriptions and tooltips; it must run after initComponents and before initUI
    // reads the checkbox state.
    ResourceUtils.resLabel(jComboFunctionLabel, jComboModelFunctions, DialogsLrb.get("MODEL_NODE_MODEL_FUNCTION"));
    jComboModelFunctions.getAccessibleContext().setAccessibleDescription(DialogsLrb.get("MODEL_NODE_MODEL_FUNCTION_ADA"));
    jComboModelFunctions.setToolTipText(DialogsLrb.get("MODEL_NODE_MODEL_FUNCTION_ADA"));
    // The combo lists every MiningFunctionOptions value; its action listener is attached only
    // later in initUI, so installing the model here triggers no filtering.
    jComboModelFunctions.setModel(new DefaultComboBoxModel<MiningFunctionOptions>(MiningFunctionOptions.values()));

    jAvailModels.getAccessibleContext().setAccessibleDescription(DialogsLrb.get("MODEL_NODE_AVAILABLE_MODELS_ADA"));
    jAvailModels.setToolTipText(DialogsLrb.get("MODEL_NODE_AVAILABLE_MODELS_ADA"));

    jSelectedModels.getAccessibleContext().setAccessibleDescription(DialogsLrb.get("MODEL_NODE_SELECTED_MODELS_ADA"));
    jSelectedModels.setToolTipText(DialogsLrb.get("MODEL_NODE_SELECTED_MODELS_ADA"));

    searchField.getAccessibleContext().setAccessibleDescription(DialogsLrb.get("MODEL_NODE_FILTER_ADA"));
    searchField.setToolTipText(DialogsLrb.get("MODEL_NODE_FILTER_ADA"));

    ResourceUtils.resButton(jChkIncludeAllSchemas, DialogsLrb.get("MODEL_NODE_INCLUDE_FROM_SCHEMAS"));
    jChkIncludeAllSchemas.getAccessibleContext().setAccessibleDescription(DialogsLrb.get("MODEL_NODE_INCLUDE_FROM_SCHEMAS_ADA"));
    jChkIncludeAllSchemas.setToolTipText(DialogsLrb.get("MODEL_NODE_INCLUDE_FROM_SCHEMAS_ADA"));

    ResourceUtils.resLabel(jMiningFunctionLabel, jMiningFunctionValue, DialogsLrb.get("MODEL_NODE_FUNCTION") + ":");
    ResourceUtils.resLabel(jTargetAttributeLabel, jTargetAttributeValue, DialogsLrb.get("MODEL_NODE_TARGET") + ":");
    ResourceUtils.resLabel(jTargetDataTypeLabel, jTargetDataTypeValue, DialogsLrb.get("MODEL_NODE_TARGET_DATA_TYPE") + ":");
    ResourceUtils.resButton(jTargetValuesButton, DialogsLrb.get("MODEL_NODE_MODEL_TARGET_VALUES"));

    jSelectedModels.getAccessibleContext().setAccessibleDescription(DialogsLrb.get("MODEL_NODE_SELECTED_MODELS_ADA"));

    jSelectButton.getAccessibleContext().setAccessibleDescription(DialogsLrb.get("MODEL_NODE_CHOOSER_SELECT_ADA"));
    jSelectAllButton.getAccessibleContext().setAccessibleDescription(DialogsLrb.get("MODEL_NODE_CHOOSER_SELECT_ALL_ADA"));
    jRemoveButton.getAccessibleContext().setAccessibleDescription(DialogsLrb.get("MODEL_NODE_CHOOSER_REMOVE_ADA"));
    jRemoveAllButton.getAccessibleContext().setAccessibleDescription(DialogsLrb.get("MODEL_NODE_CHOOSER_REMOVE.ALL_ADA"));

    jSelectButton.setToolTipText(DialogsLrb.get("MODEL_NODE_CHOOSER_SELECT_ADA"));
    jSelectAllButton.setToolTipText(DialogsLrb.get("MODEL_NODE_CHOOSER_SELECT_ALL_ADA"));
    jRemoveButton.setToolTipText(DialogsLrb.get("MODEL_NODE_CHOOSER_REMOVE_ADA"));
    jRemoveAllButton.setToolTipText(DialogsLrb.get("MODEL_NODE_CHOOSER_REMOVE.ALL_ADA"));


    // Model details.
    jSelectButton.setText("");
    jSelectAllButton.setText("");
    jRemoveButton.setText("");
    jRemoveAllButton.setText("");
    // The value fields start empty; an empty function field is the marker, checked in
    // filterAvailableBasedOnSelected, isSelectionCompatibleWithCurrentSelected, enableControls and
    // ValidateSelectionIsCompatible, that no model has fixed the function yet.
    jTargetAttributeValue.setFocusable(false);
    jTargetAttributeValue.setText("");
    jTargetDataTypeValue.setText("");
    jTargetDataTypeValue.setFocusable(false);
    jMiningFunctionValue.setText("");
    jMiningFunctionValue.setFocusable(false);
    // The Values button is enabled only once target values exist, either from the node or from
    // loadTargetValues.
    jTargetValuesButton.setEnabled(false);

    // Restores the last include-other-schemas choice; LoadUI reads this state when it builds the
    // first filtered list.
    jChkIncludeAllSchemas.setSelected(editorPreferences.getIncludeModelsFromOtherSchemas());
  }
    
  private void initUI() {

    // A double-quoted account name keeps its case with the quotes removed, and any other name is
    // upper-cased, e.g. dmuser becomes DMUSER, matching how the schema names are compared later.
    ownerName = ConnectionFolder.getUserAccountName(_context);
    ownerName = StringUtils.isDoubleQuotedString(ownerName) ?
                StringUtils.trimDoubleQuotes(ownerName) : ownerName.toUpperCase();

    initIcons();

    // Initialize both models (the selected and available).
    ModelDescriptionTableModel model = new ModelDescriptionTableModel(_context);
    model.setLoadingStatus();
    jSelectedModels.setModel(model);

    // Create available models model object that lets user select multiple models.
    SchemaChooserTableModel availableModelsModel = new SchemaChooserTableModel();
    jAvailModels.setModel(availableModelsModel);

    setupFilterCtl();

    enableControls(false);

    // A left double-click moves the highlighted available rows, with the same busy guard as the
    // select button.
    jAvailModels.addMouseListener(new MouseAdapter() {

      @Override
      public void mouseClicked(MouseEvent e) {

        // double click?
        if (e.getClickCount() == 2 &&
            SwingUtilities.isLeftMouseButton(e)) {

          if(isSelectionBusy)
            return;

          try {
            isSelectionBusy = true;
            moveAvailableRows();
          } finally {
            isSelectionBusy = false;
          }
        }
      }
    });

    /*
     * By default, the partition definition UI is not visible. It is when we connect
     * to 12.2 or later that we show this UI.
     */
    boolean isDb122OrHigher = DbVersionHelper.isDB122Up(dbVersion);
    jPartitionKeysLabel.setVisible(isDb122OrHigher);
    jPartitionKeysButton.setVisible(isDb122OrHigher);
    jPartitionKeysButton.setEnabled(false);

    // Details shows one model, so the button is enabled only while exactly one selected row is
    // highlighted.
    jSelectedModels.getSelectionModel().addListSelectionListener(e -> {
          // Details button is only enabled if one model is selected.
          jPartitionKeysButton.setEnabled(jSelectedModels.getSelectedRowCount() == 1);
    });

    // Opens the partition definition panel for the single highlighted selected model, after the
    // panel has loaded its data.
    jPartitionKeysButton.addActionListener(e -> {

      // Get selected model. There should only be one since details button is only
      // enabled in that case.
      int[] indexes = jSelectedModels.getSelectedRowsInModel();

      // Repeats the single-row rule, because the button state and the selection can differ when
      // this handler runs.
      if(indexes.length != 1)
        return;

      // Get the selected model name from the UI table to create the dialog.
      String modelName = (String) jSelectedModels.getModel().getValueAt(indexes[0], 0);


      EditModelNodePartitionDefPanel partitionDefPanel = new EditModelNodePartitionDefPanel(_context, ownerName, modelName);
      partitionDefPanel.load();
      (new DialogHelper(partitionDefPanel)).showAsDialog(EditModelNodePanel.this);
    });

    // Hidden until checkPartitionKeysCompatibility finds non-conforming keys.
    jNonComformingPartitionLabel.setVisible(false);

    // A left double-click in the selected table sends the highlighted rows back to the available
    // table.
    jSelectedModels.addMouseListener(new MouseAdapter() {

      @Override
      public void mouseClicked(MouseEvent e) {

        // double click?
        if (e.getClickCount() == 2 &&
            SwingUtilities.isLeftMouseButton(e)) {
          
          if(isSelectionBusy)
            return;

          try {
            isSelectionBusy = true;
            moveSelectedRows();
          } finally {
            isSelectionBusy = false;
          }
        }
      }
    });

    // Moves only the highlighted available rows; the busy flag stops a second move from starting
    // while this one runs.
    jSelectButton.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        
        if(isSelectionBusy)
          return;

        try {
          isSelectionBusy = true;

          moveAvailableRows();
        } finally {
          isSelectionBusy = false;
        }
      }
    });

    // Highlights every row of the filtered available table and moves them all; because the busy
    // flag is already set, the available selection listener skips its per-change check, so the
    // check is made once by moveAvailableRows.
    jSelectAllButton.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        
        if(isSelectionBusy)
          return;

        try {
          isSelectionBusy = true;
          
          jAvailModels.selectAll();
          moveAvailableRows();
        } finally {
          isSelectionBusy = false;
        }
      }
    });

    // Sends the highlighted selected rows back to the available table.
    jRemoveButton.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        
        if(isSelectionBusy)
          return;

        try {
          isSelectionBusy = true;
          
          moveSelectedRows();
        } finally {
          isSelectionBusy = false;
        }
      }
    });


    // Highlights all selected rows and sends them all back; once the selected table is empty,
    // moveSelectedRows resets the function and target fields.
    jRemoveAllButton.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        
        if(isSelectionBusy)
          return;

        try {
          isSelectionBusy = true;
          
          jSelectedModels.selectAll();
          moveSelectedRows();          
        } finally {
          isSelectionBusy = false;
        }
      }
    });

    // Saves the preference, marks the current available model as owner-only when the box is clear,
    // and refilters; processFilter passes the checkbox state to getfilteredCopy, so the new list
    // follows the box.
    jChkIncludeAllSchemas.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {

        editorPreferences.setIncludeModelsFromOtherSchemas(jChkIncludeAllSchemas.isSelected());

        if (jAvailModels.getModel() != null) {
          ((ModelDescriptionTableModel) jAvailModels.getModel()).setOwnerOnly(!
                                                                              jChkIncludeAllSchemas.isSelected());
          processFilter(searchField.getText());
        }
      }
    });

    // Shows the current target values read-only in a TargetValuesPanel; createAttributeType
    // returns null for an empty target name, so this relies on the button being enabled only once
    // a target is known.
    jTargetValuesButton.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        AttributeType targetAttr = createAttributeType(jTargetAttributeValue.getText(),
                                                       jTargetDataTypeValue.getText());
        TargetValues values = createTargetValues(targetAttr);

        TargetValuesPanel panel =
          new TargetValuesPanel(targetAttr.getName(), targetAttr.getDataType(), values);
        (new DialogHelper(panel)).showAsDialog(EditModelNodePanel.this);
  }
    });

    // A user choice of function refilters the available list only when the option actually changes
    // (processComboAction(false)).
    jComboModelFunctions.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        processComboAction(false);
      }
    });

    // After each settled selection change that is not part of a move, checks whether the
    // highlighted available models can go together (without applying the function filter) and
    // reports an error; the selection itself is left as it is.
    jAvailModels.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

      @Override
      public void valueChanged(ListSelectionEvent e) {

        if (e.getValueIsAdjusting() || isSelectionBusy)
          return;

        int[] selected = jAvailModels.getSelectedRowsInModel();
        try {

          if (!((ModelDescriptionTableModel)
                jAvailModels.getModel()).validateSelectionIsCompatible(selected,
                                                                       _context,
                                                                       false)) {
            MessageDialog.error(UITools.getParentWindow(EditModelNodePanel.this),
                                DialogsLrb.get("MODEL_NODE_CHOOSER_INCOMPATIBLE_MODELS"),
                                DialogsLrb.get("MODEL_NODE_CHOOSER_ERROR_TITLE"),
                                null);
          }
        } catch (Exception e1) {
          ExceptionDialog.showExceptionDialog(UITools.getParentWindow(EditModelNodePanel.this),
                                              e1,
                                              DialogsLrb.get("MODEL_NODE_CHOOSER_ERROR_TITLE"),
                                              DialogsLrb.get("MODEL_NODE_CHOOSER_ERROR_MESG"),
                                              null);
        }
      }
    });
  }
    
  /**
   * Starts LoadUI on a background worker; the tables stay in their loading state and the controls
   * stay disabled until it finishes.
   */
  public void load() {
    new LoadUI().execute();
  }

  /**
   * Lets other code show or hide the partition warning directly.
   */
  public void setWarningVisible(boolean isVisible) {
    jNonComformingPartitionLabel.setVisible(isVisible);
  }

  /**
   * Registers the eight search categories and makes the model-name category the one shown;
   * currentSearchCategory stays at SEARCH_FULL_NAME until a search or category event is handled,
   * so the first filtered list built by LoadUI uses the full-name code with an empty filter text.
   */
  private void setupFilterCtl() {

    SearchCategory impFunct = new SearchCategory(DialogsLrb.get("MODEL_NODE_CHOOSER_MODELS_SEARCH_CAT_MODEL"));
    searchField.addCategory(impFunct);
    searchField.addCategory(new SearchCategory(DialogsLrb.get("MODEL_NODE_CHOOSER_MODELS_SEARCH_CAT_FULL_NAME")));
    searchField.addCategory(new SearchCategory(DialogsLrb.get("MODEL_NODE_CHOOSER_MODELS_SEARCH_CAT_SCHEMA")));
    searchField.addCategory(new SearchCategory(DialogsLrb.get("MODEL_NODE_CHOOSER_MODELS_SEARCH_CAT_FUNCTION")));
    searchField.addCategory(new SearchCategory(DialogsLrb.get("MODEL_NODE_CHOOSER_MODELS_SEARCH_CAT_ALGORITHM")));
    searchField.addCategory(new SearchCategory(DialogsLrb.get("MODEL_NODE_CHOOSER_MODELS_SEARCH_CAT_TARGET")));
    searchField.addCategory(new SearchCategory(DialogsLrb.get("MODEL_NODE_CHOOSER_MODELS_SEARCH_CAT_TARGET_DATA_TYPE")));
    searchField.addCategory(new SearchCategory(DialogsLrb.get("MODEL_NODE_CHOOSER_MODELS_SEARCH_CAT_COMMENTS")));

    // set the selected category
    searchField.setSelectedCategory(impFunct);
    searchField.addSearchListener(new SearchListener() {

      // Converts the displayed category into currentSearchCategory before filtering, so
      // processFilter searches the right column.
      public void searchPerformed(SearchEvent event) {
        String input = event.getSearchText();
        SearchCategory cat = searchField.getSelectedCategory();
        translateSearchCategoryToConstant(cat);
        processFilter(input);
      }

      @SuppressWarnings("unchecked")
      public void searchCategoryChanged(SearchEvent event) {
        SearchCategory cat = event.getSearchCategory();
        translateSearchCategoryToConstant(cat);
        String input = event.getSearchText();
        processFilter(input);
      }
    });
  }

  /**
   * Refilters when the combo option differs from currentFunctionOption, or always when
   * isSameFunction is true. For example, with both at CLASSIFICATION, a call with false does
   * nothing, while a call with true rebuilds the list; callers pass true when the target or the
   * selected list has changed but the function has not.
   */
  private void processComboAction(boolean isSameFunction) {
    MiningFunctionOptions function = (MiningFunctionOptions) jComboModelFunctions.getSelectedItem();

    // ignore if same function selected
    if (currentFunctionOption != function || isSameFunction) {
      currentFunctionOption = function;

      processFilter(searchField.getText());
    }
  }

  /**
   * Steps for moving rows to the selected side: check that the highlighted rows fit together,
   * check that they fit the already selected models, load target values when this is the first
   * classification pick, move the rows, highlight them in the selected table, fix the function and
   * target, and update the partition warning. Any failed step reports an error and returns before
   * anything is moved.
   */
  private void moveAvailableRows() {
    try {
      // Model indexes, so they stay correct when the available table is sorted.
      int[] selected = jAvailModels.getSelectedRowsInModel();
      if (selected.length == 0)
        return;

      // get compatibility of selection
      ValidateSelectionIsCompatible isCompatible =
        new ValidateSelectionIsCompatible(selected);
      isCompatible.setTitle(DialogsLrb.get("MODEL_NODE_CHOOSER_VALIDATING_COMPATIBILITY_TITLE"));
      isCompatible.setMessage(DialogsLrb.get("MODEL_NODE_CHOOSER_VALIDATING_COMPATIBILITY_DESC"));
      isCompatible.setCancelable(true);
      try {
        isCompatible.start(true);
      } catch (ProgressException e) {
        // The task failure arrives wrapped in a ProgressException; a target values mismatch gets
        // its own message, and any other cause goes to the general exception dialog.
        Exception ex = (Exception) e.getCause();
        if (ex instanceof ModelDescriptionTableModel.MisMatchedTargetValuesException)
          MessageDialog.error(UITools.getParentWindow(EditModelNodePanel.this),
                              DialogsLrb.get("MODEL_NODE_CHOOSER_INCOMPATIBLE_MODELS_TARGET_VALUES"),
                              DialogsLrb.get("MODEL_NODE_CHOOSER_ERROR_TITLE"),
                              null);
        else
          ExceptionDialog.showExceptionDialog(UITools.getParentWindow(EditModelNodePanel.this),
                                              ex,
                                              DialogsLrb.get("MODEL_NODE_CHOOSER_ERROR_TITLE"),
                                              DialogsLrb.get("MODEL_NODE_CHOOSER_ERROR_MESG"),
                                              null);
        return;
      }

      // if not compatible, let user know and exit
      if (!isCompatible.isCompatible()) {
        MessageDialog.error(UITools.getParentWindow(EditModelNodePanel.this),
                            DialogsLrb.get("MODEL_NODE_CHOOSER_INCOMPATIBLE_MODELS"),
                            DialogsLrb.get("MODEL_NODE_CHOOSER_ERROR_TITLE"),
                            null);
        return;
      }

      // if not compatible with existing model, let user know and exit
      if (!isSelectionCompatibleWithCurrentSelected()) {
        MessageDialog.error(UITools.getParentWindow(EditModelNodePanel.this),
                            DialogsLrb.get("MODEL_NODE_CHOOSER_INCOMPATIBLE_WITH_SELECTED"),
                            DialogsLrb.get("MODEL_NODE_CHOOSER_ERROR_TITLE"),
                            null);
        return;
      }

      // load target values for this function / target set
      ModelDescriptionTableModel selectedModel =
        (ModelDescriptionTableModel) jSelectedModels.getModel();
      // Target values are fetched only for the first pick (selected list empty), from the first
      // highlighted model; a numeric target loads numbers, a categorical target loads strings, and
      // any other target type stops the move. A failed load throws IllegalStateException, which
      // the general catch below reports.
      if (selectedModel.getSrcData().isEmpty()) {
        ModelDescription md =
          ((ModelDescriptionTableModel) jAvailModels.getModel()).getSrcData().get(selected[0]);

        if (MiningFunctions.CLASSIFICATION.toString().equals(md.getFunction())) {
          ModelDescriptor md_descriptor =
            new ModelDescriptor(md.getSchema(), md.getModelName());
          // get the targetValues
          if (DatabaseMetadataUtils.isTargetNumericalDataTypeSupported(_context, md.getTargetDataType())) {
            loadTargetValues(md_descriptor, false);
          } else if (DatabaseMetadataUtils.isTargetCategoricalDataTypeSupported(_context, md.getTargetDataType())) {
            loadTargetValues(md_descriptor, true);
          } else {
            MessageDialog.error(UITools.getParentWindow(EditModelNodePanel.this),
                                "Unsupported target data type encountered: " +
                                md.getTargetDataType(),
                                DialogsLrb.get("MODEL_NODE_CHOOSER_ERROR_TITLE"),
                                null);
            return;
          }
        }
      }

      // Captured before moveItems removes the rows from the available table, because the count is
      // needed afterwards to highlight the inserted rows.
      int[] selectedIndexes = jAvailModels.getSelectedRowsInModel();

      // move items and filter the new selection
      moveItems(jAvailModels, jSelectedModels);
      // Moving rows changes which schemas the selected list holds, so its owner-only flag is reset
      // from isModelsFromOtherSchemas.
      selectedModel.setOwnerOnly(!selectedModel.isModelsFromOtherSchemas());

      setSelectionOnInsertedRows(jSelectedModels, selectedIndexes.length);

      // On the first move this copies the function and target into the fields, locks the combo and
      // refilters the available list to matching models.
      filterAvailableBasedOnSelected();
      
      // Update warning label indicating whether selected models have
      // conforming partition keys
      checkPartitionKeysCompatibility();

    } catch (ModelDescriptionTableModel.MisMatchedTargetValuesException mismatch) {
      MessageDialog.error(UITools.getParentWindow(EditModelNodePanel.this),
                          DialogsLrb.get("MODEL_NODE_CHOOSER_INCOMPATIBLE_MODELS_TARGET_VALUES_WITH_SELECTED"),
                          DialogsLrb.get("MODEL_NODE_CHOOSER_ERROR_TITLE"),
                          null);
      return;
    } catch (Exception e) {
      ExceptionDialog.showExceptionDialog(UITools.getParentWindow(EditModelNodePanel.this),
                                          e,
                                          DialogsLrb.get("MODEL_NODE_CHOOSER_ERROR_TITLE"),
                                          DialogsLrb.get("MODEL_NODE_CHOOSER_ERROR_MESG"),
                                          null);
      return;
    }
  }

  /**
   * Does anything only when the selected table has rows and the function field is still empty,
   * which is right after the first move. It copies the function, target and data type from the
   * first selected row, locks the combo and refilters; the forced refilter is skipped when the
   * target name and data type already match the fields.
   */
  private void filterAvailableBasedOnSelected() {
    ModelDescriptionTableModel tableModel =
      (ModelDescriptionTableModel) jSelectedModels.getModel();
    
    if (tableModel.getRowCount() > 0) {
      ModelDescription md = tableModel.getSrcData().get( 0 );
        
      if (jMiningFunctionValue.getText().length() == 0) {
        jMiningFunctionValue.setText(md.getFunction());
          
        // see if current function or target(name/type) is same to avoid filter.
        boolean filter = true;
        // For example, with empty fields and a first model whose target is AGE of type NUMBER,
        // both comparisons fail, filter stays true and the list is rebuilt even if the function
        // option does not change.
        if ((jTargetAttributeValue.getText().compareTo(md.getTargetName()) == 0) &&
            (jTargetDataTypeValue.getText().compareTo(md.getTargetDataType()) == 0))
          filter = false;
            
        // Set before the combo changes, because the refilter triggered by the combo reads the
        // target from these fields.
        jTargetAttributeValue.setText(md.getTargetName());
        jTargetDataTypeValue.setText(md.getTargetDataType());
          
        // Update the table data based on the selected filter.
        jComboModelFunctions.setSelectedItem(MiningFunctionOptions.fromString(md.getFunction()));
        jComboModelFunctions.setEnabled(false);
          
        // Finally, repop the available models table.
        processComboAction(filter);
      }
    }    
  }

  /**
   * Compares only the first highlighted available row with the current fields: with no function
   * fixed every pick fits; otherwise the function and target name must match exactly and the data
   * types must pass isDataTypeCompatible. For classification it also compares target values with
   * those of the first selected model in a progress task. It returns false after showing its own
   * message, and rethrows a target values mismatch so moveAvailableRows can show its message.
   */
  private boolean isSelectionCompatibleWithCurrentSelected()
    throws ModelDescriptionTableModel.MisMatchedTargetValuesException {
    // get current selection
    ModelDescriptionTableModel selected =
      (ModelDescriptionTableModel) jSelectedModels.getModel();
    int[] availableSelection = jAvailModels.getSelectedRowsInModel();

    // check the first selection for compatibility
    boolean isCompatible = true;
    ModelDescription md =
      ((ModelDescriptionTableModel) jAvailModels.getModel()).getSrcData().get(availableSelection[0]);

        
    if (jMiningFunctionValue.getText().length() == 0)
      return isCompatible;

    if (!(md.getFunction().equals(jMiningFunctionValue.getText())) ||
        !(md.getTargetName().equals(jTargetAttributeValue.getText())) ||
        !(selected.isDataTypeCompatible(md.getTargetDataType(),
                                       jTargetDataTypeValue.getText())))
      isCompatible = false;
    else {
      // ok all satisfied and compatible
      // for classification make sure target values are the same.
      // if not, exit with error
      try {
        /*
         * Though we have already checked for compatibility between selected and available
         * models, it should be done again with current selection because a Classification
         * model cannot be selected if its target values differ from those in a Classification
         * model in the current selection.
         */
        if (MiningFunctions.CLASSIFICATION.toString().compareTo(jMiningFunctionValue.getText()) ==
            0) {
          ModelDescription firstModel = selected.getSrcData().get(0);
          // The first selected model stands for the whole selected list, since every selected
          // model already passed these checks.
          String currName = Model.getCombinedUserNameModelName(firstModel.getSchema(),
                                                               firstModel.getModelName(),
                                                               false);

          ValidateSelectionHasSameTargetValues isCompatibleTask =
            new ValidateSelectionHasSameTargetValues(availableSelection, currName);
          isCompatibleTask.setTitle(DialogsLrb.get("MODEL_NODE_CHOOSER_VALIDATING_COMPATIBILITY_TITLE"));
          isCompatibleTask.setMessage(DialogsLrb.get("MODEL_NODE_CHOOSER_VALIDATING_COMPATIBILITY_DESC"));
          isCompatibleTask.setCancelable(true);
          try {
            isCompatibleTask.start(true);
          } catch (ProgressException e) {
            // A mismatch is rethrown and passes through the outer mismatch catch unchanged; any
            // other cause is reported here and the pick is rejected.
            Exception ex = (Exception) e.getCause();
            if (ex instanceof ModelDescriptionTableModel.MisMatchedTargetValuesException)
              throw ex;

            ExceptionDialog.showExceptionDialog(UITools.getParentWindow(EditModelNodePanel.this),
                                                ex,
                                                DialogsLrb.get("MODEL_NODE_CHOOSER_ERROR_TITLE"),
                                                DialogsLrb.get("MODEL_NODE_CHOOSER_ERROR_MESG"),
                                                null);
            return false;
          }

          if (!isCompatibleTask.isCompatible()) {
            MessageDialog.error(UITools.getParentWindow(EditModelNodePanel.this),
                                DialogsLrb.get("MODEL_NODE_CHOOSER_INCOMPATIBLE_MODELS_TARGET_VALUES_WITH_SELECTED"),
                                DialogsLrb.get("MODEL_NODE_CHOOSER_ERROR_TITLE"),
                                null);
            return false;
          }
        }
      }catch (ModelDescriptionTableModel.MisMatchedTargetValuesException mismatch) {          
        throw mismatch;
      } catch (Exception e) {
        ExceptionDialog.showExceptionDialog(UITools.getParentWindow(EditModelNodePanel.this),
                                            e,
                                            DialogsLrb.get("MODEL_NODE_CHOOSER_ERROR_TITLE"),
                                            DialogsLrb.get("MODEL_NODE_CHOOSER_ERROR_MESG"),
                                            null);
        return false;
      }

    }
    return isCompatible;
  }

  /**
   * Sends the highlighted selected rows back to the available table. When that empties the
   * selected list, the function and target fields are cleared, the combo is unlocked, the target
   * values are dropped and a refilter is forced. For example, removing the last classification
   * model leaves currentFunctionOption at CLASSIFICATION but with empty target fields, so
   * processFilter passes no target and every classification model is listed again.
   */
  private void moveSelectedRows() {
    // exit if no rows selected
    if (jSelectedModels.getSelectedRowsInModel().length == 0) {
      return;
    }

    moveItems(jSelectedModels, jAvailModels);
    ModelDescriptionTableModel selectedModel =
      (ModelDescriptionTableModel) jSelectedModels.getModel();
    // Same owner-only reset as after a move in the other direction.
    selectedModel.setOwnerOnly(!selectedModel.isModelsFromOtherSchemas());

    // see if now empty
    if (selectedModel.getRowCount() == 0) {
      jMiningFunctionValue.setText("");
      jTargetAttributeValue.setText("");
      jTargetDataTypeValue.setText("");

      // Update the table data based on the selected filter.
      jComboModelFunctions.setEnabled(true);

      // Reset target values.
      targetValues.clear();
      jTargetValuesButton.setEnabled(false);
        
      // Finally, repop the available models table.
      processComboAction(true);
    }
    
    // Update warning label indicating whether selected models have
    // conforming partition keys
    checkPartitionKeysCompatibility();
  }
  
  /**
   * Update warning label indicating whether selected models have
   * conforming partition keys. Only on 12.2 or later will this do anything.
   */
  private void checkPartitionKeysCompatibility() {
    if(DbVersionHelper.isDB122Up(dbVersion)) {
      if(jSelectedModels.getRowCount() == 0)
        jNonComformingPartitionLabel.setVisible(false);
      else {
        int[] indexes = jSelectedModels.getSelectedRows();
        jSelectedModels.selectAll();
        int[] selectedIndexes = jSelectedModels.getSelectedRowsInModel();
  
        ModelDescriptionTableModel selectedModel = (ModelDescriptionTableModel)jSelectedModels.getModel();
        boolean isCompatible = selectedModel.partitionKeysCompatible(selectedIndexes);
        jNonComformingPartitionLabel.setVisible(!isCompatible);
        jSelectedModels.setSelectedRowsInModel(indexes);
      }
    }
  }

  /**
   *   Maps string value to correct constant.
   *  */
  private synchronized int translateSearchCategoryToConstant(SearchCategory cat) {
    int retVal = -1;
    String label = cat.getLabel();

    if (label.equals(DialogsLrb.get("MODEL_NODE_CHOOSER_MODELS_SEARCH_CAT_FULL_NAME"))) {
      currentSearchCategory = SEARCH_FULL_NAME;
    }else if (label.equals(DialogsLrb.get("MODEL_NODE_CHOOSER_MODELS_SEARCH_CAT_SCHEMA"))) {
      currentSearchCategory = SEARCH_SCHEMA_NAME;
    }else if (label.equals(DialogsLrb.get("MODEL_NODE_CHOOSER_MODELS_SEARCH_CAT_MODEL"))) {
      currentSearchCategory = SEARCH_MODEL_NAME;
    }else if (label.equals(DialogsLrb.get("MODEL_NODE_CHOOSER_MODELS_SEARCH_CAT_FUNCTION"))) {
      currentSearchCategory = SEARCH_FUNCTION;
    }else if (label.equals(DialogsLrb.get("MODEL_NODE_CHOOSER_MODELS_SEARCH_CAT_ALGORITHM"))) {
      currentSearchCategory = SEARCH_ALGORITHM;
    }else if (label.equals(DialogsLrb.get("MODEL_NODE_CHOOSER_MODELS_SEARCH_CAT_TARGET"))) {
      currentSearchCategory = SEARCH_TARGET_NAME;
    }else if (label.equals(DialogsLrb.get("MODEL_NODE_CHOOSER_MODELS_SEARCH_CAT_TARGET_DATA_TYPE"))) {
      currentSearchCategory = SEARCH_TARGET_DATA_TYPE;
    }else if (label.equals(DialogsLrb.get("MODEL_NODE_CHOOSER_MODELS_SEARCH_CAT_COMMENTS"))) {
      currentSearchCategory = SEARCH_COMMENTS;
    }else {
      assert false : "Invalid Search Category Code";
    }

    return retVal;
  }

  /**
   * Rebuilds the available list from the full available model using the search text, the search
   * category, the schema checkbox, the function and, for classification and regression only, the
   * target in the fields. For example, CLASSIFICATION with target AGE of type NUMBER lists only
   * models with that target, while CLUSTERING ignores the target fields. The wait cursor is reset
   * in the finally block, and enableControls(true) is reached only when the filter succeeds.
   */
  private void processFilter(String filter) {
    Window win = UITools.getParentWindow(EditModelNodePanel.this);
    try {
      win.setCursor(new Cursor(Cursor.WAIT_CURSOR));
      enableControls(false);

      // Use current function and target values when filtering the models.
      String targetName = null;
      String targetDataType = null;
      // The target is passed only when both target fields are filled, so before any model is
      // chosen the filter goes by function alone.
      if ((currentFunctionOption == MiningFunctionOptions.CLASSIFICATION ||
           currentFunctionOption == MiningFunctionOptions.REGRESSION) &&
          jTargetAttributeValue.getText().length() > 0 &&
          jTargetDataTypeValue.getText().length() > 0) {
        targetName = jTargetAttributeValue.getText();
        targetDataType = jTargetDataTypeValue.getText();
      }

      // Come up with a new filtered model and make sure to
      // keep the supplied filter criteria selection.
      filteredAvaiableModelsTableModel =
          availableModelsTableModel.getfilteredCopy(filter,
                                                        currentSearchCategory,
                                                        jChkIncludeAllSchemas.isSelected(),
                                                        currentFunctionOption,
                                                        targetName,
                                                        targetDataType);

      // Installs the new filtered model together with the unchanged selected model; setupTables
      // may call processComboAction again, which refilters only if the function option differs.
      setupTables(filteredAvaiableModelsTableModel,
                  selectedModelsTableModel);

      enableControls(true);
    } catch (Exception e) {
      ExceptionDialog.showExceptionDialog(UITools.getParentWindow(EditModelNodePanel.this),
                                          e,
                                          DialogsLrb.get("MODEL_NODE_CHOOSER_ERROR_TITLE"),
                                          DialogsLrb.get("MODEL_NODE_CHOOSER_ERROR_MESG"),
                                          null);
      return;
    } finally {
      win.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
  }


  /**
   * Copies the highlighted rows of src into dest by model index, then removes them from src.
   * Adding comes first because removing would shift the indexes. Whichever side is a filtered
   * copy, the full available model gets the same change (rows added or removed), so the next
   * refilter still reflects the move.
   */
  private void moveItems(GenericTable src, GenericTable dest) {
    int[] selectedIndexes = src.getSelectedRowsInModel();

    ModelDescriptionTableModel from = (ModelDescriptionTableModel) src.getModel();
    ModelDescriptionTableModel to = (ModelDescriptionTableModel) dest.getModel();
    to.addSelection(from, selectedIndexes);

    // When the destination is a filtered model, also add the rows
    // to the unfiltered available models.
    if (to.isFilteredTableModel())
      availableModelsTableModel.addSelection(from, selectedIndexes);

    // Only the selected table gets its new rows highlighted here; rows returned to the available
    // table are left unselected.
    if (dest.equals(jSelectedModels))
      setSelectionOnInsertedRows(dest, selectedIndexes.length);

    // Remove selected items from the available models.
    if (from.isFilteredTableModel())
      availableModelsTableModel.removeDuplicateRows(from.getSrcData(),
                                                    selectedIndexes);

    // now remove to move them.
    from.removeSelectedRows(selectedIndexes);
  }

  /**
   * Assumes addSelection appends rows at the end. For example, with 7 rows after moving 3, rows 4
   * to 6 are highlighted and scrolled into view, so the moved models appear to carry their
   * selection across.
   */
  private void setSelectionOnInsertedRows(GenericTable table,
                                          int numberOfRowsSelected) {
    // set new selection index to make APPEAR that we move selection to dest but we really
    // copied from src.  This way the user isn't confused that we didn't update their selection.
    table.setRowSelectionInterval(table.getModel().getRowCount() -
                                  numberOfRowsSelected,
                                  table.getModel().getRowCount() - 1);
    table.scrollToSelection();
  }


  /**
   * Returns the filtered available model when one exists, otherwise the full one; both are null
   * until LoadUI has run.
   */
  public ModelDescriptionTableModel getModel() {
    if (filteredAvaiableModelsTableModel != null)
      return filteredAvaiableModelsTableModel;
    else
      return availableModelsTableModel;
  }
    
  /**
   * The combo follows the other controls only while no function is fixed; once the function field
   * is filled it stays locked until the selected list is emptied.
   */
  private void enableControls(boolean isEnabled) {
    jRemoveAllButton.setEnabled(isEnabled);
    jRemoveButton.setEnabled(isEnabled);
    jSelectAllButton.setEnabled(isEnabled);
    jSelectButton.setEnabled(isEnabled);
    jChkIncludeAllSchemas.setEnabled(isEnabled);
    
    if (jMiningFunctionValue.getText().length() == 0)
      jComboModelFunctions.setEnabled(isEnabled);
    }  

  /**
   * Turns the node's stored models into ModelDescription rows, called from LoadUI's background
   * work. As side effects it sets currentFunctionOption from the node's function, appends the
   * stored classification target values to targetValues and sets the Values button state. A null
   * or empty model list returns an empty vector before any of this happens, so the function option
   * stays as it was.
   */
  private Vector<ModelDescription> loadSelectedModelsFromNode() {

    ModelNodeType modelNodeType = (ModelNodeType) abstractModelNode.getData();

    List<ModelNodeType.Models.Model> model = modelNodeType.getModels().getModel();
    if (model != null) {
        
      if (model.isEmpty()) {
        return new Vector<ModelDescription>();
      }

      String miningFunction =
        MetaDataHelper.getFunctionName(modelNodeType.getMiningFunction());

      // Set the selected function.
      currentFunctionOption =
          MiningFunctionOptions.fromString(miningFunction);

      String targetAttributeName = null;
      String targetAttributeDataType = null;
      if (modelNodeType.getTargetAttribute() != null) {
        targetAttributeName = modelNodeType.getTargetAttribute().getName();
        targetAttributeDataType =
            modelNodeType.getTargetAttribute().getDataType();
      }

      String targetName = "";
      Vector<ModelDescription> rows = new Vector<ModelDescription>();
      for (ModelNodeType.Models.Model mod : model) {

        // Every row gets the node-level target name and data type, because the target is stored
        // once per node.
        targetName = targetAttributeName;

        MiningAlgorithms mining_algorithm =
          MiningAlgorithms.translateFromDataMinerServerMiningAlgorithm(mod.getMiningAlgorithm());
        String miningAlgorithm = mining_algorithm.toString();

        String partitionKeys = "";
        String dataType = "";

        // Partition keys and their data types are joined into two parallel comma lists; e.g.
        // REGION of VARCHAR2 and YEAR of NUMBER give "REGION,YEAR" and "VARCHAR2,NUMBER", which
        // createModelsCollection splits back by position.
        if (mod.getPartitionExpressions() != null) {
          List<PartitionExpressionType> partitionExprs =
            mod.getPartitionExpressions().getPartitionExpression();

          if (!partitionExprs.isEmpty()) {
            for (int i = 0; i < partitionExprs.size(); i++) {
              PartitionExpressionType partitionExpr = partitionExprs.get(i);

              if (i > 0) {
                partitionKeys += ",";
                dataType += ",";
              }

              partitionKeys += partitionExpr.getPartitionAttribute().getName();
              dataType += partitionExpr.getPartitionAttribute().getDataType();
            }
          }
        }

        // The settings are left as an empty ModelSettingsODM; they are fetched again from the
        // database by GetModelSettings on OK.
        rows.add( new ModelDescription( mod.getSchema(),
                                        mod.getName(), miningFunction,
                                        miningAlgorithm,
                                        targetName, targetAttributeDataType,
                                        null, null, mod.getStatus(),
                                        mod.getModelId(),
                                        new ModelSettingsODM(),
                                        mod.isUseForOutput(), partitionKeys, dataType ));
      }

      // Only Classification models can enable the targets push button.
      if (currentFunctionOption == MiningFunctionOptions.CLASSIFICATION && targetAttributeDataType != null) {
        if (DatabaseMetadataUtils.isTargetNumericalDataTypeSupported(_context, targetAttributeDataType))
          ((List) targetValues).addAll(modelNodeType.getTargetValues().getTargetValueNumber());
        else if ( DatabaseMetadataUtils.isTargetCategoricalDataTypeSupported(_context, targetAttributeDataType) )
          ((List) targetValues).addAll(modelNodeType.getTargetValues().getTargetValueString());

        jTargetValuesButton.setEnabled(true);
      } else {
        jTargetValuesButton.setEnabled(false);
      }
  
      return rows;
    } else {
        return new Vector<ModelDescription>();
    }    
  }

  /**
   * The shuttle buttons carry these icons in place of the arrow texts cleared in initRes.
   */
  private void initIcons( ){

    jSelectButton.setIcon(OracleIcons.getIcon("shuttle_right.png"));
    jSelectAllButton.setIcon(OracleIcons.getIcon("shuttle_rightall.png"));
    jRemoveButton.setIcon(OracleIcons.getIcon("shuttle_left.png"));
    jRemoveAllButton.setIcon(OracleIcons.getIcon("shuttle_leftall.png"));
  }

  /**
   * Installs the two models and, when the selected list has rows, copies the first row's function
   * and target into the fields, locks the combo and calls processComboAction(false), which
   * refilters only if the stored function differs from currentFunctionOption. The rest sets up
   * sorting, hidden columns, widths and renderers, which must be repeated because replacing a
   * table model resets them.
   */
  private void setupTables(ModelDescriptionTableModel availableModel,
                           ModelDescriptionTableModel selectedModel) {
    jAvailModels.setModel(availableModel);
    jSelectedModels.setModel(selectedModel);

    if (selectedModel.getRowCount() > 0) {
      ModelDescription md = selectedModel.getSrcData().get(0);
      jMiningFunctionValue.setText(md.getFunction());
      jTargetAttributeValue.setText(md.getTargetName());
      jTargetDataTypeValue.setText(md.getTargetDataType());

      jComboModelFunctions.setSelectedItem( MiningFunctionOptions.fromString(md.getFunction()) );
      jComboModelFunctions.setEnabled(false);
        
      processComboAction(false);
    }

    jSelectedModels.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    jAvailModels.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    jSelectedModels.getTableHeader().setReorderingAllowed(true);
    jAvailModels.getTableHeader().setReorderingAllowed(true);

    jSelectedModels.setColumnSelectorAvailable(false);
    jAvailModels.setColumnSelectorAvailable(false);
    
    // The available table is sorted on column 0, while the selected table keeps insertion order,
    // which setSelectionOnInsertedRows relies on.
    jAvailModels.setSorted(true);
    jAvailModels.setSortColumn(0, true);
    jSelectedModels.setSorted(false);
    hideTableColumns();
    
    // No need for the GenericTable column selector.
    jSelectedModels.setColumnSelectorAvailable(false);

    // Widths by column index; on 12.2 or later column 7 is widened to 400 and column 3 to 200,
    // while earlier versions widen column 6 to 400 (overriding the 90 set just above) and hide
    // column 3 in hideTableColumns.
    TableColumnModel tcm = jAvailModels.getColumnModel();
    tcm.getColumn(0).setPreferredWidth(100);
    tcm.getColumn(1).setPreferredWidth(100);
    tcm.getColumn(2).setPreferredWidth(100);
    tcm.getColumn(4).setPreferredWidth(120);
    tcm.getColumn(5).setPreferredWidth(90);
    tcm.getColumn(6).setPreferredWidth(90);
    
    if( DbVersionHelper.isDB122Up(dbVersion)) {
      tcm.getColumn(7).setPreferredWidth(400);
      tcm.getColumn(3).setPreferredWidth(200);
    } else
      tcm.getColumn(6).setPreferredWidth(400);
  
    tcm = jSelectedModels.getColumnModel();
    tcm.getColumn(0).setPreferredWidth(100);
    tcm.getColumn(1).setPreferredWidth(100);
    if( DbVersionHelper.isDB122Up(dbVersion))
      tcm.getColumn(2).setPreferredWidth(200);

    // Column 0 of both tables gets the status icon renderer.
    jSelectedModels.getColumnModel().getColumn(0).setCellRenderer(new CustomCellRenderer());
    jAvailModels.getColumnModel().getColumn(0).setCellRenderer(new CustomCellRenderer());
    
    jAvailModels.autoSizeColumnsToFit();
    jSelectedModels.autoSizeColumnsToFit();
  }

  /**
   * Draws column 0 with a status icon: VALID gets the built-model icon, any other non-null status
   * gets the database error icon, and a null status gets none. The icon is cleared first because
   * one renderer instance is reused for every cell. The view row is converted to a model row
   * because getSrcData is in model order. Any failure while reading the row leaves the cell
   * without an icon.
   */
  private static class CustomCellRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent( JTable table,
                                                    Object value,
                                                    boolean isSelected,
                                                    boolean hasFocus,
                                                    int row, int column ){

        Component cellComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setIcon(null);

        GenericTable genericTable = (GenericTable) table;

        // Get the row in the model.
        int modelRow = genericTable.convertRowIndexToModel(row);

        ModelDescriptionTableModel tableModel = (ModelDescriptionTableModel)genericTable.getModel();
        try {

          // Set appropriate icon.

          ModelDescription modelDesc = tableModel.getSrcData().get(modelRow);
          if( modelDesc.getStatus() != null ) {

            if( modelDesc.getStatus() == RefModelStatusType.VALID )
              setIcon(DataMinerIcons.get(Icons.PI_BUILD_GROUP_MODEL_BUILT));
            else
              setIcon( OracleIcons.getIcon("database_error.png"));
          }
        } catch ( Exception ex ) {
          // We'll just ignore and not set an icon.
        }
        
        return cellComponent;
    }
}

  /**
   * The selected table hides columns 1, 4, 5, 6 and 7, plus column 3 before 12.2, so it shows
   * columns 0, 2 and 3 on 12.2 or later and columns 0 and 2 before; the available table hides only
   * column 3, and only before 12.2.
   */
  private void hideTableColumns() {
    int[] hideTheseColumns; 
    if( DbVersionHelper.isDB122Up(dbVersion))
      hideTheseColumns = new int[]{1, 4, 5, 6, 7};
    else
      hideTheseColumns = new int[]{1, 4, 5, 6, 3, 7};
    jSelectedModels.setHiddenColumns(hideTheseColumns);

    if( !DbVersionHelper.isDB122Up(dbVersion)) {
      // set hidden columns
      hideTheseColumns = new int[]{3};
      jAvailModels.setHiddenColumns(hideTheseColumns);
    }
  }

  /**
   * Same write path as onOK in asDialog, but errors are shown in dialogs instead of thrown. It
   * returns false only when loading the model settings fails; a failure inside the transaction is
   * shown and true is still returned.
   */
  public boolean doWork() {

    boolean isOkayToClose = true;

    AttributeType targetAttribute = null;
    MiningFunctionType miningFunction = null; 

    TargetValues targetValues;
    ModelNodeType.Models models;

    // delete
    if (selectedModelsTableModel.getRowCount() == 0) {
      // user selected to delete all models
      targetValues = new TargetValues();
      models = new ModelNodeType.Models();
    } else {
      // add or update
      miningFunction =
          MiningFunctionOptions.translateToODMServerMiningFunction(currentFunctionOption);
      models = createModelsCollection(miningFunction);
      targetAttribute =
          createAttributeType(jTargetAttributeValue.getText(),
                              jTargetDataTypeValue.getText());
      targetValues = createTargetValues(targetAttribute);
      try {
        // Settings are fetched before the transaction starts, so a database failure leaves the
        // node untouched.
        loadModelSettings(models, miningFunction);
      } catch (Exception e) {
        ExceptionDialog.showExceptionDialog(UITools.getParentWindow(EditModelNodePanel.this),
                                            e,
                                            DialogsLrb.get("MODEL_NODE_EDIT_ERROR_TITLE"),
                                            DialogsLrb.get("MODEL_NODE_EDIT_ERROR_MESG"),
                                            null);
        return false;
      }
    }

    // All four updates happen between beginTrans and endTrans, and endTrans is in the finally
    // block so the transaction is closed even when an update fails.
    CommandProcessor.getInstance().beginTrans( DialogsLrb.get("MODEL_NODE_EDIT_TRANSACTION_NAME"));
    
    try {
      OdmrSDMUndoFilter filter =
        (OdmrSDMUndoFilter) abstractModelNode.getUndoFilter();

      /*
      * If propertyModel is null, then we will do the following:
      * we will directly update the node data associated with abstractModelNode 
      * object. Otherwise, we will just update the model.
      */
      if(propertyModel == null) {
        filter.prepareUndo(abstractModelNode, _context, "miningFunctionType", miningFunction);
        filter.prepareUndo(abstractModelNode, _context, "targetAttribute", targetAttribute);
        filter.prepareUndo(abstractModelNode, _context, "modelsGroup", models);
        filter.prepareUndo(abstractModelNode, _context, "targetValues", targetValues);
        
        abstractModelNode.validate(true);
      } else {
        propertyModel.setValueAt(miningFunction, ModelNodePropertyModel.MINING_FUNCTION.index, 0);
        propertyModel.setValueAt(targetAttribute, ModelNodePropertyModel.TARGET_ATTRIBUTE.index, 0);
        propertyModel.setValueAt(models, ModelNodePropertyModel.MODELS.index, 0);
        propertyModel.setValueAt(targetValues, ModelNodePropertyModel.TARGET_VALUES.index, 0);
        
        WorkflowNodeInspectorElement wfie = (WorkflowNodeInspectorElement)_context.getSelection()[0].getData();
        wfie.validate(true);  
      }

    } catch (Exception e) {
        ExceptionDialog.showExceptionDialog(UITools.getParentWindow(EditModelNodePanel.this),
                                            e,
                                            DialogsLrb.get("MODEL_NODE_EDIT_ERROR_TITLE"),
                                            DialogsLrb.get("MODEL_NODE_EDIT_ERROR_MESG"),
                                            null);
    }
    finally {
      CommandProcessor.getInstance().endTrans();
    }

    return isOkayToClose;
  }

  // Returns empty target values if there is no target attribute
  private TargetValues createTargetValues( AttributeType targetAttr) {
    TargetValues rtnVal = new TargetValues();
    if (targetAttr != null) {
      if (DatabaseMetadataUtils.isTargetNumericalDataTypeSupported(_context, targetAttr.getDataType()))
        rtnVal.getTargetValueNumber().addAll((List) targetValues);
      else if ( DatabaseMetadataUtils.isTargetCategoricalDataTypeSupported(_context, targetAttr.getDataType()) )
        rtnVal.getTargetValueString().addAll((List) targetValues);
    }
    return rtnVal;
  }


  /**
   * This is a blocking, non-cancelable progress task. On failure the Values button is disabled,
   * targetValues keeps its previous contents, and an unchecked exception is thrown to the caller.
   */
  private void loadTargetValues(ModelDescriptor modelDescriptor,
                                boolean targetsAreStrings) {
    boolean isOk = true;

    GetTargetValues task = new GetTargetValues(modelDescriptor, targetsAreStrings);
    task.setTitle(DialogsLrb.get("MODEL_NODE_CHOOSER_LOADING_TARGET_VALUES_TITLE"));
    task.setMessage(DialogsLrb.get("MODEL_NODE_CHOOSER_LOADING_TARGET_VALUES_DESC"));
    task.setCancelable(false);
    try {
      task.start(true);
      // The field is replaced by the task's list, not appended to, so a new first pick discards
      // values from an earlier one.
      targetValues = task.getTargetValues();
    } catch (ProgressException e) {
      isOk = false;
      jTargetValuesButton.setEnabled(isOk);
      throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
    }
    jTargetValuesButton.setEnabled(isOk);
  }


  /**
   * Runs GetModelSettings as a blocking, non-cancelable progress task and rethrows the wrapped
   * cause, so callers see the database error itself; on success each model in models has its ODM
   * settings filled in.
   */
  private void loadModelSettings(ModelNodeType.Models models, MiningFunctionType miningFunction) throws Exception {

    GetModelSettings task = new GetModelSettings(models, miningFunction);
    task.setTitle(DialogsLrb.get("MODEL_NODE_UPDATING_TITLE"));
    task.setMessage(DialogsLrb.get("MODEL_NODE_UPDATING_DESC"));
    task.setCancelable(false);
    try {
      task.start(true);
    } catch (ProgressException e) {
      throw (Exception) e.getCause();
    }
  }

  /**
   * Builds one node model entry per selected row, in selected-table order, with the given
   * function, the row's algorithm, status and output flag, and an empty settings list for
   * GetModelSettings to fill.
   */
  private ModelNodeType.Models createModelsCollection(MiningFunctionType miningFunction) {
    ModelNodeType.Models collection = new ModelNodeType.Models();
    List<ModelNodeType.Models.Model> models = collection.getModel();
    ModelNodeType.Models.Model mod = null;

    for (ModelDescription md : selectedModelsTableModel.getSrcData()) {

        mod = new ModelNodeType.Models.Model();
        mod.setName(md.getModelName());
        mod.setSchema(md.getSchema());

        mod.setMiningAlgorithm(MiningAlgorithms.translateToDataMinerServerMiningAlgorithm(MiningAlgorithms.fromString(md.getAlgorithm())));
        mod.setMiningFunction(miningFunction);
        mod.setStatus(md.getStatus());
        mod.setUseForOutput(md.isUseForOutput());
        mod.setModelSettingsODM(new ModelSettingsODM());
        // Keys and data types are split on commas and paired by position; blank keys are skipped,
        // and the PartitionExpressions object is created only when at least one key remains, so a
        // model with no usable keys gets none.
        if (StringUtils.isNotEmpty(md.getPartitionKey())) {
          String[] partitionKeys = md.getPartitionKey().split(",");
          String[] dataType = md.getDataType().split(",");
          PartitionExpressions partitionExpressions = null;
          
          for(int i=0; i < partitionKeys.length; i++) {
            if(!partitionKeys[i].trim().isEmpty())
            {
              AttributeType partitionAttribute = new AttributeType();
              partitionAttribute.setName(partitionKeys[i]);
              partitionAttribute.setDataType(dataType[i]);
              partitionAttribute.setStatus(AttributeStatus.VALID);
              PartitionExpressionType partitionExpression = new PartitionExpressionType();
              partitionExpression.setPartitionAttribute(partitionAttribute);
              if(partitionExpressions==null) {
                partitionExpressions = new PartitionExpressions();
              }
              partitionExpressions.getPartitionExpression().add(partitionExpression);
            }
          }
          
          if(partitionExpressions != null)
            mod.setPartitionExpressions(partitionExpressions);
        }

        // Models already stored in the node keep their ID; a new model gets the next ID from the
        // workflow model, and if that fails the error is logged and the ID is left unset.
        if (md.getModelId().length() == 0) {
          // No model ID yet, so generate a new one.
          try {
            mod.setModelId(abstractModelNode.getModel().getNextNewIdString());
          }
          catch(Exception e) {
            theLogger.log(Level.SEVERE, e.getMessage(), e);
          }
        } else {
          mod.setModelId(md.getModelId());
        }

        models.add( mod );
    }
    return collection;
  }


  /**
   * Returns null for an empty name, which doWork, onOK and createTargetValues treat as "no
   * target"; otherwise the attribute is marked VALID.
   */
  private AttributeType createAttributeType(String name, String dataType) {
    AttributeType type = null;

    if (name.length() > 0) {
      type = new AttributeType();
      type.setDataType(dataType);
      type.setName(name);
      type.setStatus(AttributeStatus.VALID);
    }
    return type;
  }

  /**
   * Dialog wrapper whose content is the overlay's blocking component, so LoadUI can block the
   * panel while it loads; the dialog's initial size is capped at 1200 by 500.
   */
  public Dialogable asDialog() {

    return new DialogableExecutableAdapter() {

      public String getTitle() {
        return DialogsLrb.get("MODEL_NODE_CHOOSER_DIALOG_TITLE");
      }

      public String getHelpTopic() {
        return "model_selection_dialog";
      }

      public void customizeDialogProperties(JEWTDialog dialog) {
        super.customizeDialogProperties(dialog);
        dialog.setMaximumInitialSize( new Dimension( 1200,  500 ));        
      }

      public JComponent getContent() {
        return overlayPanel.getBlockingComponent();
      }

      // Same steps as doWork, but every failure is turned into a DialogExecutionException with the
      // localized edit-error title and message, both for the settings load and inside the
      // transaction.
      public void onOK() throws DialogExecutionException {
        
        AttributeType targetAttribute = null;
        MiningFunctionType miningFunction = null; 
        TargetValues targetValues;
        ModelNodeType.Models models;

        // delete
        if (selectedModelsTableModel.getRowCount() == 0) {
          // user selected to delete all models
          targetValues = new TargetValues();
          // An empty selection clears the node: null function and target, empty target values and
          // an empty models collection.
          models = new ModelNodeType.Models();
        } else {
          // add or update
          miningFunction =
              MiningFunctionOptions.translateToODMServerMiningFunction(currentFunctionOption);
          models = createModelsCollection(miningFunction);
          targetAttribute =
              createAttributeType(jTargetAttributeValue.getText(),
                                  jTargetDataTypeValue.getText());
          targetValues = createTargetValues(targetAttribute);
          try {
            // Settings load before the transaction, so a failure here throws without opening it.
            loadModelSettings(models, miningFunction);
          } catch (Exception e) {
            throw new DialogExecutionException(DialogsLrb.get("MODEL_NODE_EDIT_ERROR_TITLE"),
                                               DialogsLrb.get("MODEL_NODE_EDIT_ERROR_MESG"),
                                               null);
          }
        }

        // endTrans in the finally block closes the transaction even when the exception is thrown.
        CommandProcessor.getInstance().beginTrans( DialogsLrb.get("MODEL_NODE_EDIT_TRANSACTION_NAME"));
        
        try {
          OdmrSDMUndoFilter filter =
            (OdmrSDMUndoFilter) abstractModelNode.getUndoFilter();

          /*
           * If propertyModel is null, then we will do the following:
           * we will directly update the node data associated with abstractModelNode 
           * object. Otherwise, we will just update the model.
           */
          if(propertyModel == null) {
            filter.prepareUndo(abstractModelNode, _context, "miningFunctionType", miningFunction);
            filter.prepareUndo(abstractModelNode, _context, "targetAttribute", targetAttribute);
            filter.prepareUndo(abstractModelNode, _context, "modelsGroup", models);
            filter.prepareUndo(abstractModelNode, _context, "targetValues", targetValues);
            
            abstractModelNode.validate(true);
          } else {
            propertyModel.setValueAt(miningFunction, ModelNodePropertyModel.MINING_FUNCTION.index, 0);
            propertyModel.setValueAt(targetAttribute, ModelNodePropertyModel.TARGET_ATTRIBUTE.index, 0);
            propertyModel.setValueAt(models, ModelNodePropertyModel.MODELS.index, 0);
            propertyModel.setValueAt(targetValues, ModelNodePropertyModel.TARGET_VALUES.index, 0);
            
            WorkflowNodeInspectorElement wfie = (WorkflowNodeInspectorElement)_context.getSelection()[0].getData();
            wfie.validate(true);  
          }

        } catch (Exception e) {
          throw new DialogExecutionException(DialogsLrb.get("MODEL_NODE_EDIT_ERROR_TITLE"),
                                             DialogsLrb.get("MODEL_NODE_EDIT_ERROR_MESG"),
                                             null);
        }
        finally {
          CommandProcessor.getInstance().endTrans();
        }

      };
    };
  };

  /**
   * Loads the available and selected models in the background.
   */
  private class LoadUI extends ODMrSwingWorker<Void,Void> {
    
    private LoadUI() {
      super( EditModelNodePanel.this, overlayPanel);
    }
    
    /**
     * The order matters: the node rows are read first (this also sets currentFunctionOption), the
     * available models are loaded from the database, createMissingRowsBasedOnMatch is passed to
     * refreshModelStatus to update the selected rows' status, rows matching a selected model are
     * dropped from the available list so no model shows in both tables, and finally the first
     * filtered copy is built with empty search text and the first selected model's target.
     */
    protected Void doInBackground() throws Exception {
        
      availableModelsTableModel = new ModelDescriptionTableModel(_context);
      Vector<ModelDescription> selectedModels = loadSelectedModelsFromNode();
      selectedModelsTableModel =
          new ModelDescriptionTableModel(ownerName, selectedModels, _context);

      // Refresh available and selected models status.
      ConnectionFolder connectionFolder =
          ConnectionFolder.getConnectionFolder(_context);
      availableModelsTableModel.load(connectionFolder);
      List<ModelDescription> addMissingAsAvailable =
          availableModelsTableModel.createMissingRowsBasedOnMatch(selectedModelsTableModel.getSrcData());
      selectedModelsTableModel.refreshModelStatus(addMissingAsAvailable);

      // Though we will need to refilter any way, we'll get
      // rid of the duplicates.
      availableModelsTableModel.removeDuplicateRowsBasedOnMatch(selectedModelsTableModel.getSrcData());

      // Take the target and target data type from the first selected model.
      String targetName = null;
      String targetDataType = null;
      if (selectedModelsTableModel.getRowCount() > 0) {
        ModelDescription md =
          selectedModelsTableModel.getSrcData().get(0);
        targetName = md.getTargetName();
        targetDataType = md.getTargetDataType();
      }

      // Finally, build the filtered copy of the available models.
      filteredAvaiableModelsTableModel =
        availableModelsTableModel.getfilteredCopy("",
                                                         currentSearchCategory,
                                                         jChkIncludeAllSchemas.isSelected(),
                                                         currentFunctionOption,
                                                         targetName,
                                                         targetDataType);
      
      return null;
    }
    
    /**
     * Runs after the background work succeeds and installs the filtered and selected models.
     */
    protected void onSuccess(Void result) throws Exception {
      setupTables(filteredAvaiableModelsTableModel,
                  selectedModelsTableModel);
    }
    
    /**
     * Shows an empty available table in failed state beside whatever selected model exists, then
     * lets the base worker report the error.
     */
    protected void onFailure(Throwable caught) {
        
      // Set up model for empty table with status loading failed.
      ModelDescriptionTableModel newModel = new ModelDescriptionTableModel( _context );
      newModel.setFailedStatus();
      setupTables(newModel, selectedModelsTableModel);

      super.onFailure(caught);
    }
    
    /**
     * Re-enables the controls after success or failure; the combo stays locked if setupTables has
     * already filled the function field.
     */
    protected void onFinally() {
      enableControls(true);        
    }
    
  }
  
  /**
   * Progress task wrapping the table model's check that the highlighted available rows can go
   * together; the result is read through isCompatible after start returns.
   */
  private class ValidateSelectionIsCompatible extends ProgressRunnable {
    private int[] _selected;
    private boolean _compatible;
    
    private ValidateSelectionIsCompatible(int[] selected) {
      _selected = selected;
    }
    
    private boolean isCompatible() {
      return _compatible;
    }

    protected Object doWork() throws Exception {
     // The function filter is applied only while no model has fixed the function.
     boolean addFilter = jMiningFunctionValue.getText().length() == 0;
      _compatible = ((ModelDescriptionTableModel) jAvailModels.getModel()).validateSelectionIsCompatible(_selected,
                                                                                                         _context,
                                                                                                         addFilter);
     return _compatible;
    }
  }
  
  /**
   * Progress task that compares the target values of the highlighted available rows with those of
   * the named model, which is the first selected model in schema.model form.
   */
  private class ValidateSelectionHasSameTargetValues extends ProgressRunnable {

    private int[] selected;
    private boolean compatible;
    private String currentModelName;
    
    public ValidateSelectionHasSameTargetValues( int[] selected, String currentModelName ) {

        this.selected = selected;
        this.currentModelName = currentModelName;
    }
    
    public boolean isCompatible() {
        return compatible;
    }
    
    @Override
    protected Object doWork() throws Exception {
         compatible = ((ModelDescriptionTableModel) jAvailModels.getModel()).areTargetValuesTheSame(selected,
                                                                                                   _context,
                                                                                                   currentModelName);
         return compatible;
    }
    
}
  

  /**
   * Progress task that loads a model's target values as strings or numbers; it keeps its own list,
   * which loadTargetValues copies into the panel's field after a successful run.
   */
  private class GetTargetValues extends ProgressRunnable {

    private boolean targetsAreStrings;
    private ModelDescriptor modelDescriptor;
    private List<? extends Object> targetValues;

    public GetTargetValues(ModelDescriptor modelDescriptor,
                           boolean targetsAreStrings) {
      this.modelDescriptor = modelDescriptor;
      this.targetsAreStrings = targetsAreStrings;
    }

    public List<? extends Object> getTargetValues() {
      return targetValues;
      }
    
    @Override
    protected Object doWork() throws Exception {
      ConnectionFolder connectionFolder =
          ConnectionFolder.getConnectionFolder(_context);
      if (targetsAreStrings)
        targetValues =
            Classification.getTargetValueStrings(connectionFolder, modelDescriptor);
      else
        targetValues =
            Classification.getTargetValueNumbers(connectionFolder, modelDescriptor);
      return null; 
    }
    

  }

  /**
   * Progress task that fills in the ODM settings of each model in the collection. It asks for all
   * models' settings in one call using combined schema and model names, runs the scoring cost
   * matrix check for classification, then attaches to each model every settings row whose model
   * name and owner match its name and schema exactly, case-sensitively.
   */
  private class GetModelSettings extends ProgressRunnable {
    private ModelNodeType.Models _models;
    private MiningFunctionType _miningFunction;
    
    private GetModelSettings(ModelNodeType.Models models, MiningFunctionType miningFunction) {
      _models = models;
      _miningFunction = miningFunction;
    }

    protected Object doWork() throws Exception {
      Object cls = null;
      //Get all the model Settings
      ConnectionFolder connectionFolder =
          ConnectionFolder.getConnectionFolder(_context);
      List<String> models = new ArrayList<String>();
      for (ModelNodeType.Models.Model mod : _models.getModel()) {
        models.add(Model.getCombinedUserNameModelName(mod.getSchema(),
                                                      mod.getName(),
                                                      true));
      }
      List<MiningModelSettings> allModelSettings =
          Model.getModelSettings(connectionFolder, models);

      // For classification, check whether the models contain a scoring cost matrix.
      if (_miningFunction ==
          MiningFunctionType.CLASSIFICATION) {
        Model.doModelsContainScoringCostMatrix(connectionFolder,
                                               _models,
                                               allModelSettings);
      }

      // now assign each model's setting.
      for (ModelNodeType.Models.Model mod : _models.getModel()) {
        for (MiningModelSettings modelSettings : allModelSettings) {
          // For example, a settings row for model M1 owned by DMUSER goes only to the entry with
          // name M1 and schema DMUSER; rows for other models are skipped, so each model receives
          // only its own settings.
          if (modelSettings.getModelName().compareTo(mod.getName()) == 0 &&
              modelSettings.getOwner().compareTo(mod.getSchema()) == 0) {
            ModelSettingODMType modelSetting = new ModelSettingODMType();
            modelSetting.setName(modelSettings.getSettingName());
            modelSetting.setValue(modelSettings.getSettingValue());
            modelSetting.setType(modelSettings.getSettingType());
            mod.getModelSettingsODM().getModelSettingODM().add(modelSetting);
          }
        }
      }
      
      return cls;  
    }
  }
  
  /**
   * Widgets created in initComponents; the two tables are DataMinerTables so the listeners can
   * read selections as model indexes.
   */
  private ControlBar controlBar;
  private DataMinerTable jAvailModels;
  private ComponentWithTitlebar<JComponent> jAvailableModelsComponent;
  private JLabel jAvailableModelsLabel;
  private JCheckBox jChkIncludeAllSchemas;
  private JLabel jComboFunctionLabel;
  /**
   * Declared raw; its items are MiningFunctionOptions values, which processComboAction casts back.
   */
  private JComboBox jComboModelFunctions;
  private PropertyLabel jMiningFunctionLabel;
  private JTextField jMiningFunctionValue;
  private JLabel jNonComformingPartitionLabel;
  private JButton jPartitionKeysButton;
  private JLabel jPartitionKeysLabel;
  private JButton jRemoveAllButton;
  private JButton jRemoveButton;
  private JScrollPane jScrollPaneAvailable;
  private JScrollPane jScrollPaneSelected;
  private JButton jSelectAllButton;
  private JButton jSelectButton;
  private DataMinerTable jSelectedModels;
  private ComponentWithTitlebar<JComponent> jSelectedModelsComponent;
  private JLabel jSelectedModelsLabel;
  private PropertyLabel jTargetAttributeLabel;
  private JTextField jTargetAttributeValue;
  private JLabel jTargetDataTypeLabel;
  private JTextField jTargetDataTypeValue;
  private JButton jTargetValuesButton;
  private SearchField searchField;
  
}
