/*
 * Swing panel that lists a column filter node's attributes in a table and lets the user switch
 * each attribute's output between Yes and No, apply or undo the node's recommendations, and open
 * settings and dependency dialogs. init loads working attribute and settings objects from the node
 * or from a parent panel, records each attribute's starting output, builds the components, then
 * initUIEx sets up a nine-column model whose statistics arrive from a background LoadUI worker.
 * Edits land in those working objects or, when the panel is embedded with a property model, go
 * straight to that model. doWork later writes the working state back in an undoable transaction,
 * or hands it to the parent panel.
 */
package oracle.dmt.dataminer.workflow.dialog.columnFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.controls.renderers.FormatTableCellRenderer;
import oracle.dmt.dataminer.controls.renderers.HistogramBarRenderer;
import oracle.dmt.dataminer.controls.renderers.IconCellRenderer;
import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.utils.comparator.AttributeTypeComparator;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.utils.Formats;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.dmt.dataminer.utils.PIAncestorListener;
import oracle.dmt.dataminer.utils.UITools;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.columnFilter.ColumnFilterNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.columnFilter.ColumnFilterPIPropertyLrb;
import oracle.dmt.dataminer.workflow.inspect.columnFilter.WorkflowColumnFilterNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.ColumnFilterNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.ColumnFilterAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.ColumnFilterAttributeType.Attribute;
import oracle.dmt.dataminer.workflow.xmlschema.ColumnFilterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ColumnFilterSettingsType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.util.ResourceUtils;
import oracle.ideimpl.inspector.InspectorArb;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.icons.OracleIcons;

/**
 * Behaviour depends on three situations that isPIMode and isPIDialogMode decide at call time: a
 * property model with no enclosing dialog, a property model inside a dialog, or no property model
 * at all, where the panel may have been opened by a parent panel of this class.
 */
public class OutputColumnPanel extends DialogDisplayer<ColumnFilterNode> {
  private static Icon _editIcon;

  /**
   * Column indices shared by both table models. The first three mean the same in each, while
   * REASON_HINT is the hints column of the four-column AttrsTableModel only.
   */
  private static final int ATTRIBUTE = 0;
  private static final int DATA_TYPE = 1;
  private static final int OUTPUT = 2;
  private static final int REASON_HINT = 3;

  /**
   * Column indices of AttrsTableModelEx. RANK equals REASON_HINT (both 3), so the extended model
   * maps REASON_HINT_EX back to REASON_HINT before delegating to the base model. ATTR_STATUS (99)
   * lies outside both column ranges; getValueAt answers it with the attribute's status and
   * NameCellRenderer reads it to choose an icon.
   */
  private static final int RANK = 3;
  private static final int IMPORTANCE = 4;
  private static final int NULLS_PERCENT = 5;
  private static final int UNIQUE_PERCENT = 6;
  private static final int CONSTANT_PERCENT = 7;
  private static final int REASON_HINT_EX = 8;
  private static final int ATTR_STATUS = 99;

  /**
   * Hint text shown for an attribute whose output is No and that has no reason hint, once the node
   * is no longer new.
   */
  private static final String ATTRIBUTE_MAYBE_GOOD = DialogsLrb.get("COLUMN_FILTER_GOOD_ATTRIBUTE_INFO");

  /**
   * Headers handed to DataMinerTablePanel.setup by initUI; unlike the model's own column names,
   * this list leaves out the Output column.
   */
  private String[] _columnFilters =
  new String[] {
    DialogsLrb.get("COLUMN_FILTER_COLUMN_ATTRIBUTE"),
    DialogsLrb.get("COLUMN_FILTER_COLUMN_DATA_TYPE"),
    DialogsLrb.get("COLUMN_FILTER_COLUMN_HINTS")
  };

  /**
   * Nine headers set on AttrsTableModelEx; their order matches the column constants ATTRIBUTE
   * through REASON_HINT_EX.
   */
  private String[] _columnNamesEx =
  new String[] {
    DialogsLrb.get("COLUMN_FILTER_COLUMN_ATTRIBUTE"),
    DialogsLrb.get("COLUMN_FILTER_COLUMN_DATA_TYPE"),
    DialogsLrb.get("COLUMN_FILTER_COLUMN_OUTPUT"),
    DialogsLrb.get("COLUMN_FILTER_COLUMN_RANK"),
    DialogsLrb.get("COLUMN_FILTER_COLUMN_IMPORTANCE"),
    DialogsLrb.get("COLUMN_FILTER_COLUMN_NULL_PERCENT"),
    DialogsLrb.get("COLUMN_FILTER_COLUMN_UNIQUE_PERCENT"),
    DialogsLrb.get("COLUMN_FILTER_COLUMN_CONSTANT_PERCENT"),
    DialogsLrb.get("COLUMN_FILTER_COLUMN_HINTS")
  };

  /**
   * Headers handed to setup by initUIEx: every entry of _columnNamesEx except Output.
   */
  private String[] _columnFiltersEx =
  new String[] {
    DialogsLrb.get("COLUMN_FILTER_COLUMN_ATTRIBUTE"),
    DialogsLrb.get("COLUMN_FILTER_COLUMN_DATA_TYPE"),
    DialogsLrb.get("COLUMN_FILTER_COLUMN_RANK"),
    DialogsLrb.get("COLUMN_FILTER_COLUMN_IMPORTANCE"),
    DialogsLrb.get("COLUMN_FILTER_COLUMN_NULL_PERCENT"),
    DialogsLrb.get("COLUMN_FILTER_COLUMN_UNIQUE_PERCENT"),
    DialogsLrb.get("COLUMN_FILTER_COLUMN_CONSTANT_PERCENT"),
    DialogsLrb.get("COLUMN_FILTER_COLUMN_HINTS")
  };

  /**
   * Preferred widths for the nine extended columns by index. initUIEx applies them before any AI
   * or DQ column is removed, so position i still names column i.
   */
  private int[] _columnWidthsEx = new int[] {180,80,60,50,80,60,80,90,200};
  private JButton _editBtn;
  private JButton _undoBtn;
  private JButton _applyBtn;
  /**
   * Set by SettingsDependBtnListener and by a child panel through setDirty; together with
   * _useSettings it makes doWork write back.
   */
  private boolean _dirty;

  // Whether Attribute Importance and Data Quality results are available for display
  private boolean _AIResultGen;
  /**
   * Becomes true once the user edits an Output cell or applies recommendations. It enables the
   * undo button and makes doWork write back, and is cleared by undo and by updatePI.
   */
  private boolean _useSettings;
  private boolean _DQResultGen;
  /**
   * Every constructor sets this to true before init, so init takes the initUIEx branch and
   * enableControls leaves the AI and DQ checkboxes as initUIEx set them.
   */
  private boolean _expandedDialog;

  private JButton jSettingsButton;
  private JButton settingsDependBtn;
  private JButton exploreDependBtn;
  private JCheckBox jShowAICheckBox;
  private JCheckBox jShowDQCheckBox;

  private JPanel jTablePanel;
  private JLabel targetLabel;

  /**
   * Holds an AttrsTableModelEx after initUIEx; refreshUI, processUndoRecomm and LoadUI replace its
   * rows.
   */
  private AttrsTableModel _models;

  /**
   * When set, init takes its working objects from this panel's getters and doWork returns the
   * results to it instead of updating the node.
   */
  private OutputColumnPanel _parent;

  /**
   * Maps attribute name to output value, filled from the working attributes by init and refreshUI;
   * processUndoRecomm restores outputs from it.
   */
  private Map<String, String> _originalSetting;

  private AttributeType _targetAttr;

  /**
   * Kept so the Show AI and Show DQ checkboxes can remove these columns from the table view and
   * add them back later.
   */
  private TableColumn _rankTableColumn;
  private TableColumn _importanceTableColumn;
  private TableColumn _nullPercentTableColumn;
  private TableColumn _uniquePercentTableColumn;
  private TableColumn _constantPercentTableColumn;

  /**
   * Working values edited by this panel and written to the node by updateNode, or to the parent
   * panel by doWork.
   */
  private ColumnFilterSettingsType _columnFilterSettings;
  private ColumnFilterAttributeType _columnFilterAttribute;
  private WorkflowColumnFilterNodePropertyProxyModel _propertyModel;
  private DataMinerTablePanel outputTablePanel;
  private String _generatedAITableName;

  /**
   * The context and node given to super are replaced by those read from the property model's
   * selection. init dereferences the node's data when there is no parent, so the selection must
   * hold a column filter node.
   */
  public OutputColumnPanel(Context cntxt, ColumnFilterNode node, PropertyModel model) {
    super(cntxt, node);
    assert (model != null) : "PropertyModel for ColumnFilter node is null.";
    this._context = getContext(model);
    this._data = getTargetNode(model);
    this._expandedDialog = true;
    init(getTargetNode(model), model);
  }

  /**
   * No property model is kept here, so both PI checks are false. init takes attributes, settings,
   * AI table name and target from the parent's getters, and doWork sends the results back to it.
   */
  public OutputColumnPanel(Context cntxt, ColumnFilterNode node, OutputColumnPanel parent) {
    super(cntxt, node);
    assert (cntxt != null) : "Context must not be null.";
    assert (node != null) : "ColumnFilter node must not be null.";
    this._parent = parent;
    this._expandedDialog = true;
    init(node, null);
  }

  /**
   * Passes nulls to super and takes context and node from the property model's selection; only
   * this constructor sets a minimum size and attaches a PIAncestorListener.
   */
  public OutputColumnPanel(PropertyModel propertyModel) {
    super(null, null);
    assert (propertyModel != null) : "PropertyModel for ColumnFilter node is null.";
    this._context = getContext(propertyModel);
    this._data = getTargetNode(propertyModel);
    this.setMinimumSize(new Dimension(200, 400));
    this._expandedDialog = true;
    this.addAncestorListener(new PIAncestorListener(this));
    init(getTargetNode(propertyModel), propertyModel);
  }

  /**
   * True when a property model is present and UITools.getParentDialog finds no enclosing dialog.
   * It is evaluated on each call, so the answer follows the panel's current place in the component
   * tree.
   */
  private boolean isPIMode() {
    return (_propertyModel != null && UITools.getParentDialog(this)==null);
  }

  /**
   * Counterpart of isPIMode: a property model is present and an enclosing dialog is found.
   */
  private boolean isPIDialogMode() {
    return (_propertyModel != null && UITools.getParentDialog(this)!=null);
  }

  /**
   * Working state is set up before any component is built, because initRes and initUIEx read the
   * target, settings and attributes.
   */
  private void init(ColumnFilterNode cfNode, PropertyModel propertyModel) {
    outputTablePanel = new DataMinerTablePanel();
    _originalSetting = new HashMap<String, String>();
    this._propertyModel = (WorkflowColumnFilterNodePropertyProxyModel)propertyModel;
    this._dirty = false;
    this._useSettings = false;

    // Without a parent, the attribute and settings objects come through
    // MetaDataHelper.copyMetadataObject on the node's data, while the AI table name and target are
    // read from the node directly.
    if(_parent==null) {
      ColumnFilterNodeType data = (ColumnFilterNodeType)cfNode.getData();
      this._columnFilterAttribute = (ColumnFilterAttributeType)MetaDataHelper.copyMetadataObject(data.getColumnFilterAttributes());
      this._columnFilterSettings = (ColumnFilterSettingsType)MetaDataHelper.copyMetadataObject(data.getColumnFilterSettings());
      this._generatedAITableName = data.getColumnFilterResults().getAttrImportanceOutput();
      this._targetAttr = data.getColumnFilterSettings().getAttrImportantSettings().getTargetAttribute();
    } else {
      this._columnFilterAttribute =  _parent.getColumnFilterAttribute();
      this._columnFilterSettings =  _parent.getColumnFilterSettings();
      this._generatedAITableName = _parent.getAIResultTable();
      this._targetAttr =  _parent.getTargetAttr();
    }

    // The record is made before any edit, so undo returns each attribute to the output it had when
    // the panel was set up.
    _originalSetting.clear();

    for (Attribute attribute : _columnFilterAttribute.getAttribute()) {
     _originalSetting.put(attribute.getName(), attribute.getOutput());
    }

    // initComponents must run first, since initRes and initUIEx configure the components it
    // creates.
    initComponents();
    initRes();
    if(this._expandedDialog)
      initUIEx();
    else
      initUI();
  }

  /**
   * Rebinds the panel to the node currently selected in the inspector. Attributes, settings,
   * target and AI table name are reloaded from that node. Returns without
   * change when the selection holds no column filter node.
   */
  public void updatePI(PropertyModel propertyModel){
    WorkflowColumnFilterNodePropertyProxyModel workflowPropertyModel =
      (WorkflowColumnFilterNodePropertyProxyModel)propertyModel;

    // Assumes the selection holds at least one element whose data is a
    // WorkflowNodeInspectorElement; only a null node is guarded against.
    Context context = workflowPropertyModel.getSelectionContext();
    WorkflowNodeInspectorElement inspectorElement =
      (WorkflowNodeInspectorElement) context.getSelection()[0].getData();
    ColumnFilterNode cfNode = (ColumnFilterNode)inspectorElement.getNode();
    if (cfNode==null) return;

    this._propertyModel = workflowPropertyModel;
    this._context = context;
    this._data = cfNode;
    this._dirty = false;
    this._useSettings = false;
    ColumnFilterNodeType columnFilterNodeType = (ColumnFilterNodeType)cfNode.getData();
    this._columnFilterAttribute = (ColumnFilterAttributeType)MetaDataHelper.copyMetadataObject(columnFilterNodeType.getColumnFilterAttributes());
    this._columnFilterSettings = (ColumnFilterSettingsType)MetaDataHelper.copyMetadataObject(columnFilterNodeType.getColumnFilterSettings());
    this._generatedAITableName = columnFilterNodeType.getColumnFilterResults().getAttrImportanceOutput();
    this._targetAttr = columnFilterNodeType.getColumnFilterSettings().getAttrImportantSettings().getTargetAttribute();
    // refreshUI reloads the rows and the undo record, but the control bar buttons and the AI and
    // DQ column visibility stay as initUIEx set them for the first node.
    refreshUI();
  }

  /**
   * Returns null for a null model or one of another type, so a constructor given such a model ends
   * up with a null context.
   */
  private Context getContext(PropertyModel propertyModel) {
    if(propertyModel==null) return null;
    if(!(propertyModel instanceof WorkflowColumnFilterNodePropertyProxyModel)) return null;
    final WorkflowColumnFilterNodePropertyProxyModel workflowPropertyModel =
      (WorkflowColumnFilterNodePropertyProxyModel)propertyModel;
    return workflowPropertyModel.getSelectionContext();
  }

  /**
   * Returns null unless the model is a WorkflowColumnFilterNodePropertyProxyModel and the first
   * selected inspector element's node carries ColumnFilterNodeType data.
   */
  private ColumnFilterNode getTargetNode(PropertyModel propertyModel) {
    if(propertyModel==null) return null;
    if(!(propertyModel instanceof WorkflowColumnFilterNodePropertyProxyModel)) return null;
    final WorkflowColumnFilterNodePropertyProxyModel workflowPropertyModel =
      (WorkflowColumnFilterNodePropertyProxyModel)propertyModel;
    WorkflowNodeInspectorElement inspectorElement =
      (WorkflowNodeInspectorElement) workflowPropertyModel.getSelectionContext().getSelection()[0].getData();
    Object data = inspectorElement.getNode().getData();

   if( data instanceof ColumnFilterNodeType )
     return (ColumnFilterNode)inspectorElement.getNode();
    return null;
  }
  /**
   * Writes the four working values into the node inside one named command transaction. Each
   * ComplexProperty pairs a new value with the node's current value as old data, the undo filter's
   * prepareUndoComplexPropertyList receives the whole list, and the node is then validated. On any
   * exception an error dialog is shown and the transaction is aborted; endTrans runs in finally
   * whether or not an exception occurred.
   */
  private void updateNode() {
    try{
      CommandProcessor.getInstance().beginTrans(DialogsLrb.get("COLUMN_FILTER_NODE_EDIT_TRANSACTION_NAME"));
      ColumnFilterNode node = getData();
      ColumnFilterNodeType data = (ColumnFilterNodeType)node.getData();
      List<ComplexProperty> undolist = new ArrayList<ComplexProperty>();
      ComplexProperty complexProperty = null;

      complexProperty = new ComplexProperty("ColumnFilterAttributes", _columnFilterAttribute);
      complexProperty.setOldData(data.getColumnFilterAttributes());
      undolist.add(complexProperty);

      complexProperty = new ComplexProperty("target", _targetAttr);
      complexProperty.setOldData(data.getColumnFilterSettings().getAttrImportantSettings().getTargetAttribute());
      undolist.add(complexProperty);

      complexProperty = new ComplexProperty("ColumnFilterSettings", _columnFilterSettings);
      complexProperty.setOldData(data.getColumnFilterSettings());
      undolist.add(complexProperty);

      complexProperty = new ComplexProperty("AttrImportanceTable", _generatedAITableName);
      complexProperty.setOldData(data.getColumnFilterResults().getAttrImportanceOutput());
      undolist.add(complexProperty);

      ((OdmrSDMUndoFilter)getData().getUndoFilter()).prepareUndoComplexPropertyList(node, getContext(), undolist);
      node.validate(true);
    } catch (Exception e) {
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
      DialogsLrb.get("ERROR_TITLE"), DialogsLrb.get("COLUMN_FILTER_NODE_EDIT_ERROR_MESG"), null);
      CommandProcessor.getInstance().abortTrans();
    } finally{
      CommandProcessor.getInstance().endTrans();
    }
  }

  /**
   * Writes back only when the dirty flag or _useSettings is set. In PI dialog mode, and without a
   * property model or parent, updateNode commits to the node; with a parent, the working objects,
   * AI table and target are handed to it, and it is marked dirty and refreshed. Embedded PI mode
   * writes nothing here because its edits go through the property model or processApply. Always
   * returns true.
   */
  public boolean doWork() {
    boolean result = true;

    if (isDirty() || _useSettings) {
      if (isPIDialogMode() && !isPIMode()) {
        updateNode();
      } else if(!isPIMode()) {
        if(_parent != null) {
          _parent.setOutputColumns(_columnFilterAttribute);
          _parent.setColumnFilterSettings(_columnFilterSettings);
          _parent.setAIResultTable(_generatedAITableName);
          _parent.setTargetAttr(_targetAttr);
          _parent.setDirty(true);
          _parent.refreshUI();
        }
        else
        {
          updateNode();
        }
      }
    }

    return result;
  }

  public JLabel getTargetLabel()
  {
    return targetLabel;
  }

  /**
   * Adds a listener to each control every time it runs, so it must run once per panel. When
   * DbVersionHelper.isDB122Up accepts the connection's version, a missing target shows the target
   * icon with the none text; otherwise a missing target shows a warning icon and the
   * select-a-target prompt.
   */
  public void initRes() {
    ResourceUtils.resButton(jSettingsButton, DialogsLrb.get("COLUMN_FILTER_COLUMN_SETTINGS"));
    ResourceUtils.resButton(jShowDQCheckBox, DialogsLrb.get("COLUMN_FILTER_COLUMN_SHOW_DQ"));
    ResourceUtils.resButton(jShowAICheckBox, DialogsLrb.get("COLUMN_FILTER_COLUMN_SHOW_AI"));

    String targetLabel ="";
    ConnectionManager cManager = ConnectionFolder.getConnectionFolder(getContext());
    if(DbVersionHelper.isDB122Up((cManager.getDbVersion()))){
      this.targetLabel.setIcon((Icon)OracleIcons.getIcon("target.png"));
      targetLabel =DialogsLrb.get("COLUMN_FILTER_SETTING_TARGET") + " "+ ( _targetAttr == null ? DialogsLrb.get("TEST_NONE"): _targetAttr.getName());

    } else {
      this.targetLabel.setIcon(_targetAttr==null? OracleIcons.getIcon("warning.png"):OracleIcons.getIcon("target.png"));
      targetLabel = DialogsLrb.get("COLUMN_FILTER_SETTING_TARGET") + " "+ ( _targetAttr == null ? DialogsLrb.get("COLUMN_FILTER_SETTING_SELECT_A_TARGET"): _targetAttr.getName());
    }
    ResourceUtils.resLabel(this.targetLabel, this.targetLabel, targetLabel);

    jSettingsButton.addActionListener(new SettingsBtnListener());
    jShowDQCheckBox.addActionListener(new ShowDQCheckBoxListener());
    jShowAICheckBox.addActionListener(new ShowAICheckBoxListener());

    _editIcon = InspectorArb.getIcon(24);
  }

  /**
   * Builds the four-column table over the working attributes, sorted in place with
   * AttributeTypeComparator. Undo, apply and dependency buttons are added only for a node that is
   * not new. Undo also requires that the panel is not in embedded mode, and the dependency buttons
   * require isDB122Up and the attribute dependency setting; the dependency settings button also
   * requires a target.
   */
  public void initUI() {
    List<Attribute> attrs = this._columnFilterAttribute.getAttribute();
    Collections.sort(attrs, AttributeTypeComparator.getComparator());
    _models = new AttrsTableModel(attrs);

    List<Component> controlComponents = new ArrayList<Component>();

    if( !getData().isNew()) {
      if(!isPIMode())
      {
        _undoBtn = new JButton(OracleIcons.getIcon("undo.png"));
        _undoBtn.setToolTipText(DialogsLrb.get("COLUMN_FILTER_UNDO_RECOMM"));
        _undoBtn.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            processUndoRecomm();
          }
        });
        controlComponents.add(_undoBtn);
      }

      _applyBtn = new JButton(OracleIcons.getIcon("showdifferences.png"));
      _applyBtn.setToolTipText(DialogsLrb.get("COLUMN_FILTER_APPLY_RECOMM"));
      _applyBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          processApply();
        }
      });

      controlComponents.add(_applyBtn);

      ConnectionManager cManager = ConnectionFolder.getConnectionFolder(getContext());
      if(DbVersionHelper.isDB122Up((cManager.getDbVersion())) && _columnFilterSettings.getAttrImportantSettings().isAttributeDependency()) {
        exploreDependBtn = new JButton(DataMinerIcons.get(Icons.DEPENDENCY_EXPLORER));
        exploreDependBtn.setToolTipText(DialogsLrb.get("DEPENDENCY_EXPLORER"));
        exploreDependBtn.addActionListener(new DependencyExplorerBtnListener());
        controlComponents.add(exploreDependBtn);

        if(_targetAttr != null) {
          settingsDependBtn = new JButton(DataMinerIcons.get(Icons.DEPENDENCY_SETTINGS));
          settingsDependBtn.setToolTipText(DialogsLrb.get("DEPENDENCY_SETTINGS"));
          settingsDependBtn.addActionListener(new SettingsDependBtnListener());
          controlComponents.add(settingsDependBtn);
        }
      }
    }

    Component[] buttonsArray = controlComponents.toArray(new Component[0]);
    outputTablePanel.addControlBarComponents(buttonsArray);

    jTablePanel.add(outputTablePanel);
    outputTablePanel.setup(this._models, DialogsLrb.get("COLUMN_FILTER_COLUMN_TABLE_TITLE"), _columnFilters, 0);

    outputTablePanel.getTable().getColumnModel().getColumn(ATTRIBUTE).setCellRenderer(new NameCellRenderer());
    outputTablePanel.getTable().getColumnModel().getColumn(OUTPUT).setCellEditor(new OutputCellEditor());

    // A non-empty hint string shows the warning icon; an empty string or a non-string value shows
    // the null icon.
    IconCellRenderer hintCellRenderer = new IconCellRenderer(new IconCellRenderer.IconChooser() {
      public Icon getIconFor(JTable source,
                             Object value, boolean isSelected, boolean
                             hasFocus,
                             int row, int column) {
        if (value instanceof String) {
          String reason = (String)value;
          if (reason.length()> 0) {
            return DataMinerIcons.get(Icons.WARNING_STATUS);
          } else {
            return DataMinerIcons.getNullIcon();
          }
        }
        return DataMinerIcons.getNullIcon();
      }
    });

    outputTablePanel.getTable().getColumnModel().getColumn(REASON_HINT).setCellRenderer(hintCellRenderer);

    outputTablePanel.getTable().setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    outputTablePanel.getTable().setColumnSelectorAvailable(true);
    outputTablePanel.getTable().setShowToolTips(true);
    outputTablePanel.getTable().setUpdateSelectionOnSort(true);
    outputTablePanel.getTable().setRowSelectionAllowed(true);
    outputTablePanel.getTable().autoSizeColumnsToFit();
    outputTablePanel.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        DefaultListSelectionModel source = (DefaultListSelectionModel)e.getSource();
        // Ignore extra message relating to row selection changing.
        if(source != null && source.getValueIsAdjusting()) {
          return;
        }
        // Apply and dependency settings buttons depend on the selected row count, so each finished
        // selection change refreshes them.
        handleModelSelectionChanged();
      }
    });
    enableControls();
  }

  /**
   * Builds the nine-column table. The model starts with no rows and LoadUI fills it once node
   * results are loaded; until then every cell reads the loading message.
   */
  public void initUIEx(){

    HelpUtils.setHelpID(this, "columnfilter_columns_ex");
    jSettingsButton.setVisible(!isPIMode() && !isPIDialogMode());

    _models = new AttrsTableModelEx();
    List<Component> controlComponents = new ArrayList<Component>();
    ColumnFilterNode node = getData();
    if( !node.isNew()) {
      if(!isPIMode())
      {
        _undoBtn = new JButton(OracleIcons.getIcon("undo.png"));
        _undoBtn.setToolTipText(DialogsLrb.get("COLUMN_FILTER_UNDO_RECOMM"));
        _undoBtn.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            processUndoRecomm();
          }
        });
        controlComponents.add(_undoBtn);
      }

      _applyBtn = new JButton(OracleIcons.getIcon("showdifferences.png"));
      _applyBtn.setToolTipText(DialogsLrb.get("COLUMN_FILTER_APPLY_RECOMM"));
      _applyBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          processApply();
        }
      });
      controlComponents.add(_applyBtn);

      ConnectionManager cManager = ConnectionFolder.getConnectionFolder(getContext());

      // Reads the Boolean flag without unboxing a null: a missing value counts as false.
      boolean dependencyEnabled = _columnFilterSettings.getAttrImportantSettings().isAttributeDependency()!=null &&
    		_columnFilterSettings.getAttrImportantSettings().isAttributeDependency().booleanValue();
      if(DbVersionHelper.isDB122Up((cManager.getDbVersion())) && dependencyEnabled) {  
        exploreDependBtn = new JButton(DataMinerIcons.get(Icons.DEPENDENCY_EXPLORER));
        exploreDependBtn.setToolTipText(DialogsLrb.get("DEPENDENCY_EXPLORER"));
        exploreDependBtn.addActionListener(new DependencyExplorerBtnListener());
        controlComponents.add(exploreDependBtn);

        if(_targetAttr != null) {
          settingsDependBtn = new JButton(DataMinerIcons.get(Icons.DEPENDENCY_SETTINGS));
          settingsDependBtn.setToolTipText(DialogsLrb.get("DEPENDENCY_SETTINGS"));
          settingsDependBtn.addActionListener(new SettingsDependBtnListener());
          controlComponents.add(settingsDependBtn);
        }
      }
    }

    Component[] buttonsArray = controlComponents.toArray(new Component[0]);
    outputTablePanel.addControlBarComponents(buttonsArray);

    jTablePanel.add(outputTablePanel);
    outputTablePanel.setup(this._models, DialogsLrb.get("COLUMN_FILTER_COLUMN_TABLE_TITLE"), _columnFiltersEx, 0);

    // Renderers below are looked up by view index while all nine columns are still present, so
    // each view index equals the model index.
    outputTablePanel.getTable().getColumnModel().getColumn(ATTRIBUTE).setCellRenderer(new NameCellRenderer());
    outputTablePanel.getTable().getColumnModel().getColumn(OUTPUT).setCellEditor(new OutputCellEditor());

    // Rank [0,N] using integer formatter
    TableCellRenderer integerCellRenderer = FormatTableCellRenderer.getIntegerRenderer();
    _rankTableColumn = outputTablePanel.getTable().getColumnModel().getColumn(RANK);
    _rankTableColumn.setCellRenderer(integerCellRenderer);

    // Importance - Histogram bar cell renderer
    _importanceTableColumn = outputTablePanel.getTable().getColumnModel().getColumn(IMPORTANCE);
    // Importance is drawn as a bar against a maximum of 1.0 and the three percentage columns
    // against 100.0, all with the same percentage format.
    NumberFormat pctFmt = Formats.ModelViewer.getPercentage();
    _importanceTableColumn.setCellRenderer(new HistogramBarRenderer(1.0D, true, pctFmt));

    // Nulls [0,N] using percentage formatter and histogram bar renderer
    _nullPercentTableColumn = outputTablePanel.getTable().getColumnModel().getColumn(NULLS_PERCENT);
    _nullPercentTableColumn.setCellRenderer(new HistogramBarRenderer(100.0D, true, pctFmt));

    // Unique - Histogram bar
    _uniquePercentTableColumn = outputTablePanel.getTable().getColumnModel().getColumn(UNIQUE_PERCENT);
    _uniquePercentTableColumn.setCellRenderer(new HistogramBarRenderer(100.0D, true, pctFmt));

    // Constant - Histogram bar
    _constantPercentTableColumn = outputTablePanel.getTable().getColumnModel().getColumn(CONSTANT_PERCENT);
    _constantPercentTableColumn.setCellRenderer(new HistogramBarRenderer(100.0D, true, pctFmt));

    IconCellRenderer hintExCellRenderer = new IconCellRenderer(new IconCellRenderer.IconChooser() {
      public Icon getIconFor(JTable source,
                             Object value, boolean isSelected, boolean
                             hasFocus,
                             int row, int column) {
        if (value instanceof String) {
          String reason = (String)value;
          if (reason.length()> 0) {
            return DataMinerIcons.get(Icons.WARNING_STATUS);
          } else {
            return DataMinerIcons.getNullIcon();
          }
        }
        return DataMinerIcons.getNullIcon();
      }
    });
    // Index 8 is REASON_HINT_EX, the hints column of the extended model.
    outputTablePanel.getTable().getColumnModel().getColumn(8).setCellRenderer(hintExCellRenderer);

    // Auto-resize is off so the preferred widths set below are kept instead of being fitted to the
    // panel width.
    outputTablePanel.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    outputTablePanel.getTable().setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    outputTablePanel.getTable().setColumnSelectorAvailable(true);
    outputTablePanel.getTable().setShowToolTips(true);
    outputTablePanel.getTable().setUpdateSelectionOnSort(true);
    outputTablePanel.getTable().setRowSelectionAllowed(true);
    int columnIdx = 0;
    for (int width : this._columnWidthsEx) {
      outputTablePanel.getTable().getColumnModel().getColumn(columnIdx++).setPreferredWidth(width);
    }

    outputTablePanel.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        DefaultListSelectionModel source = (DefaultListSelectionModel)e.getSource();
        // Ignore extra message relating to row selection changing.
        if(source != null && source.getValueIsAdjusting()) {
          return;
        }
        handleModelSelectionChanged();
      }
    });

    this._AIResultGen = false;
    this._DQResultGen = false;

    ColumnFilterNodeType columnFilterNodeType = (ColumnFilterNodeType)node.getData();
    // Statistic columns are offered only when the node is not new and has the matching result
    // table; otherwise the checkbox is hidden and its columns are removed from the view.
    this._AIResultGen = (columnFilterNodeType.getColumnFilterResults().getAttrImportanceOutput() != null) && !node.isNew();
    this._DQResultGen = (columnFilterNodeType.getColumnFilterResults().getDataQualityOutput() != null) && !node.isNew();

    // Default Show Attribute Importance checkbox visible and selected if show AI columns
    if (this._AIResultGen) {
      jShowAICheckBox.setVisible(true);
      jShowAICheckBox.setSelected(_AIResultGen);
    } else {
      jShowAICheckBox.setVisible(false);
      outputTablePanel.getTable().removeColumn(_rankTableColumn);
      outputTablePanel.getTable().removeColumn(_importanceTableColumn);
    }

    // Default Show Data Quality visible
    if (this._DQResultGen) {
      jShowDQCheckBox.setVisible(true);
      jShowDQCheckBox.setSelected(_DQResultGen);
    } else {
      jShowDQCheckBox.setVisible(false);
      outputTablePanel.getTable().removeColumn(_nullPercentTableColumn);
      outputTablePanel.getTable().removeColumn(_uniquePercentTableColumn);
      outputTablePanel.getTable().removeColumn(_constantPercentTableColumn);
    }

    // Load analytics on a worker thread prior to updating model data to render correctly
    LoadUI lUI = new LoadUI();
    lUI.execute();
  }

  public ColumnFilterAttributeType getColumnFilterAttribute() {
    return this._columnFilterAttribute;
  }

  public ColumnFilterSettingsType getColumnFilterSettings() {
    return this._columnFilterSettings;
  }

  protected String getDialogTitle() {
    return DialogsLrb.get("EDIT_DIALOG_TITLE");
  }

  protected String getHelpTopic() {
    return "columnfilter_columns";
  }

  @Override
  protected void customizeDialogProperties(final JEWTDialog dialog) {
    super.customizeDialogProperties(dialog);
    dialog.setMinimumSize(new Dimension(1000, 500));
  }

  /**
   * Calls getData().loadResults() in doInBackground. onSuccess then sorts the working attributes
   * and gives the model the node's statistics map and the rows, and onFinally reruns
   * enableControls.
   */
  private class LoadUI extends ODMrSwingWorker<java.lang.Void, java.lang.Void> {

    private LoadUI() {
      super(OutputColumnPanel.this, null, outputTablePanel.getTable());

    }

    protected Void doInBackground() throws Exception {
      getData().loadResults();
      return null;
    }

    protected void onSuccess(Void result) {
      // get the correct ordering
      List<Attribute> attrs = _columnFilterAttribute.getAttribute();
      Collections.sort(attrs, AttributeTypeComparator.getComparator());

      ColumnFilterNode node = getData();
      ((AttrsTableModelEx)_models).setStatisticLookupMap(node.getStatisticLookupMap());
      _models.setSrcData(attrs);
    }

    protected void onFinally() {
      enableControls();
    }
  }

  /**
   * Re-sorts the working attributes, pushes them into the model and retakes the undo record, so
   * outputs set before this call become the new undo baseline.
   */
  public void refreshUI() {
    List<Attribute> attrs = this._columnFilterAttribute.getAttribute();
    Collections.sort(attrs, AttributeTypeComparator.getComparator());
    _models.setSrcData(attrs);
    _originalSetting.clear();
    for (Attribute attribute : _columnFilterAttribute.getAttribute()) {
     _originalSetting.put(attribute.getName(), attribute.getOutput());
    }
    enableControls();
  }

  /**
   * Recomputes button visibility and enablement from writability, node state, the current
   * selection and _useSettings.
   */
  private void enableControls() {
    jSettingsButton.setVisible(!isPIMode() && !isPIDialogMode());

    if (!this._expandedDialog) {
      jShowAICheckBox.setVisible(false);
      jShowDQCheckBox.setVisible(false);
    }

    ColumnFilterNode node = getData();

    if (_editBtn != null) {
      _editBtn.setEnabled(isWritable() && !node.isNew());
    }

    int selectedRows = outputTablePanel.getTable().getSelectedRowCount();
    if (_applyBtn != null) {
      _applyBtn.setEnabled((isWritable() && selectedRows > 0) && !node.isNew());
    }

    int rows = outputTablePanel.getTable().getRowCount();
    if (_undoBtn != null) {
      _undoBtn.setEnabled(isWritable() && _useSettings);
    }

    if (exploreDependBtn != null) {
     exploreDependBtn.setEnabled(isWritable() && rows > 0);
    }

    // Enabled when the panel is writable and rows are selected, unless the only selected row is
    // the target. Example: selecting just the target row disables it, while selecting the target
    // and one other row enables it.
    if (settingsDependBtn != null) {
     settingsDependBtn.setEnabled(false);
     if(isWritable() && selectedRows > 0){
       AttrsTableModelEx attrsTableModel = (AttrsTableModelEx)outputTablePanel.getTable().getModel();
       settingsDependBtn.setEnabled(!(selectedRows ==1 && _targetAttr != null &&
                                    attrsTableModel.getSrcData().get(
                                      outputTablePanel.getTable().getSelectedRowInModel()).getName().equals(
                                      _targetAttr.getName())));
     }
    }
  }

  /**
   * Four-column model over Attribute rows; only the Output column is editable, and only while the
   * panel is writable.
   */
  private class AttrsTableModel extends ODMrTableModel<Attribute>{

    private final String[] _columnNames =
    new String[] {
      DialogsLrb.get("COLUMN_FILTER_COLUMN_ATTRIBUTE"),
      DialogsLrb.get("COLUMN_FILTER_COLUMN_DATA_TYPE"),
      DialogsLrb.get("COLUMN_FILTER_COLUMN_OUTPUT"),
      DialogsLrb.get("COLUMN_FILTER_COLUMN_HINTS")
    };

    public AttrsTableModel(List<Attribute> data) {
      super(data);
      setColumnIdentifiers(_columnNames);
    }

    public boolean isCellEditable(int rowIndex, int colIndex) {
      if (colIndex == OUTPUT) {
        return isWritable();
      }

      return false;
    }

    public Object getValueAt(int rowIndex, int colIndex) {

      // Until rows arrive, every cell reads the loading message.
      if(srcData==null || srcData.isEmpty()) return DialogsLrb.get("COLUMN_FILTER_LOADING_MESSAGE");

      assert rowIndex >= 0 && rowIndex < this.getRowCount() : "row out of bounds!";

      Attribute attrs = srcData.get(rowIndex);
      Object value = null;

      switch (colIndex) {
        case ATTRIBUTE:
          value = attrs.getName();
          break;
        case DATA_TYPE:
          value = DatabaseMetadataUtils.getJSONDataType(attrs.getDataType(), attrs.getDataTypeQualifier());
          break;
        case OUTPUT:
          // The stored outputs System, Yes and No map to three icons; any other string leaves the
          // cell null.
          if(attrs.getOutput().compareTo("System")==0){
            value = DataMinerIcons.get(Icons.FILTER_ATTR_UNKNOWN);
          } else if(attrs.getOutput().compareTo("Yes")==0){
            value = OracleIcons.getIcon("messageAsync.png");
          } else if(attrs.getOutput().compareTo("No")==0){
            value = DataMinerIcons.get(Icons.ATTR_IGNORE);
          }
          break;
        // Chosen in order: the node's reason hint for this name if one exists; otherwise, for a
        // node that is not new with output No, the maybe-good message; otherwise empty. Example:
        // output No with a hint gives the hint, output No without a hint gives the maybe-good
        // text, and output Yes without a hint gives an empty string.
        case REASON_HINT:
          value = "";
          ColumnFilterNode node = getData();
          String reasonHint = node.getReasonHintsLookupMap().get(attrs.getName());
          if (reasonHint != null) {
            value = reasonHint;
          }
          if ((attrs.getOutput().compareTo("Yes") == 0) && (reasonHint != null)) {
            value = reasonHint;
          }
          if (!(node.isNew()) && (attrs.getOutput().compareTo("No") == 0) && (reasonHint == null)) {
            value = ATTRIBUTE_MAYBE_GOOD;
          }
          break;
        case ATTR_STATUS:
          value = attrs.getStatus();
          break;
        default:
          assert false: "Out of bounds column";
          break;
       }

      return value;
    }

    /**
     * Receives the toggled icon from OutputCellEditor. The edited row and every selected row get
     * the same new output, so one edit can change a multi-row selection.
     */
    public void setValueAt(Object value, int rowIndex, int colIndex) {
      assert rowIndex >= 0 && rowIndex < this.getRowCount() : "row out of bounds!";
      assert colIndex >= 0 && colIndex < this.getColumnCount() : "column out of bounds";

      Attribute attrs = srcData.get(rowIndex);

      switch (colIndex) {
        case OUTPUT:
          _useSettings = true;
          Icon icon = (Icon)value;
          int[] selectedIndices = outputTablePanel.getTable().getSelectedRowsInModel();
          // Outside embedded mode the Attribute objects are changed directly; the System icon
          // matches neither branch, so those rows keep their output.
          if(!isPIMode())
          {
            if(icon.equals(OracleIcons.getIcon("messageAsync.png"))) {
              attrs.setOutput("Yes");
            } else if(icon.equals(DataMinerIcons.get(Icons.ATTR_IGNORE))) {
              attrs.setOutput("No");
            }
            for (int index = 0; index < selectedIndices.length; index++) {
              int modelIndex = selectedIndices[index];
              Attribute attribute = srcData.get(modelIndex);
              if(icon.equals(OracleIcons.getIcon("messageAsync.png"))) {
                attribute.setOutput("Yes");
              } else if(icon.equals(DataMinerIcons.get(Icons.ATTR_IGNORE))) {
                attribute.setOutput("No");
              }
            }
          } else {
              // Embedded mode leaves the rows untouched and sends new and old outputs, keyed by
              // name, to the property model as one change with an undo label. A row that is both
              // edited and selected appears once because both maps are keyed by name.
              Map<String, String> oldAttrOutputMap    = new HashMap<String, String>();
              Map<String, String> newAttrOutputMap    = new HashMap<String, String>();
              String oldOutput = attrs.getOutput();
              if(icon.equals(OracleIcons.getIcon("messageAsync.png"))) {
                newAttrOutputMap.put(attrs.getName(), "Yes");
                oldAttrOutputMap.put(attrs.getName(), oldOutput);
              } else if(icon.equals(DataMinerIcons.get(Icons.ATTR_IGNORE))) {
                newAttrOutputMap.put(attrs.getName(), "No");
                oldAttrOutputMap.put(attrs.getName(), oldOutput);
              }
              for (int index = 0; index < selectedIndices.length; index++) {
                int modelIndex = selectedIndices[index];
                Attribute attrb = srcData.get(modelIndex);
                String attrbOldOutput = attrb.getOutput();
                if(icon.equals(OracleIcons.getIcon("messageAsync.png"))) {
                  newAttrOutputMap.put(attrb.getName(), "Yes");
                  oldAttrOutputMap.put(attrb.getName(), attrbOldOutput);
                } else if(icon.equals(DataMinerIcons.get(Icons.ATTR_IGNORE))) {
                  newAttrOutputMap.put(attrb.getName(), "No");
                  oldAttrOutputMap.put(attrb.getName(), attrbOldOutput);
                }
              }
              List<Property> complexModelPropertyList = new ArrayList<Property>();
              ComplexProperty complexProperty = null;

              complexProperty = new ComplexProperty("attrOutputs", newAttrOutputMap);
              complexProperty.setOldData(oldAttrOutputMap);
              complexModelPropertyList.add(new Property(String.valueOf(ColumnFilterNodePropertyModel.ATTR_OUTPUTS.index),
                                             null,
                                             complexProperty,
                                             null,
                                             null));

              String undoString = ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_COLUMNS_ATTRIBUTE_OUTPUT_COLUMN_CHANGED");
              _propertyModel.setValueAt(undoString, getData(), complexModelPropertyList);
          }
          break;
        default:
          assert false : "Invalid option";
          break;
       }
    }
  }

  /**
   * Nine-column model. The statistic columns read the node's statistics per row and are null when
   * the attribute has no entry; all other columns delegate to the base model.
   */
  private class AttrsTableModelEx extends AttrsTableModel {

    Map<String, ColumnFilterNode.Statistics> _statisticLookupMap;

    public AttrsTableModelEx(){
      // Starts with null rows, which getValueAt answers with the loading message until LoadUI
      // calls setSrcData.
      this(null, null);
    }
    public AttrsTableModelEx(List<Attribute> data, Map<String, ColumnFilterNode.Statistics> statisticLookupMap) {
      super(data);
      this._statisticLookupMap = statisticLookupMap;
      setColumnIdentifiers(_columnNamesEx);
    }

    /**
     * Declares Integer for rank, Double for importance and the three percentages, and String for
     * the hints column; other columns use the base class answer.
     */
    public Class getColumnClass(int column) {
      switch (column) {
      case RANK:
        return Integer.class;
      case IMPORTANCE:
      case NULLS_PERCENT:
      case UNIQUE_PERCENT:
      case CONSTANT_PERCENT:
        return Double.class;
      case REASON_HINT_EX:
        return String.class;
      default:
        return super.getColumnClass(column);
      }

   }

    public Object getValueAt(int rowIndex, int colIndex) {

      if(srcData==null) return DialogsLrb.get("COLUMN_FILTER_LOADING_MESSAGE");
      Attribute attrs = srcData.get(rowIndex);

      // Looked up by name on the node for every cell, not through _statisticLookupMap.
      ColumnFilterNode.Statistics statistics = getData().getStatisticLookupMap().get(attrs.getName());

      Object value = null;

      switch (colIndex) {
        case RANK:
          if(statistics != null) {
            value = statistics.getRank();
          }
          break;
        case IMPORTANCE:
          if (statistics != null) {
            value = statistics.getImportance();
          }
          break;
        case NULLS_PERCENT:
          if (statistics != null) {
            value = statistics.getNulls();
          }
          break;
        case UNIQUE_PERCENT:
          if (statistics != null) {
            value = statistics.getUnique();
          }
          break;
        case CONSTANT_PERCENT:
          if (statistics != null) {
            value = statistics.getConstant();
          }
          break;
        case REASON_HINT_EX:
          // The base model's hints case is REASON_HINT, which in this model would mean RANK, so
          // the index is translated before delegating.
          value = super.getValueAt(rowIndex, REASON_HINT);
          break;
        default:
          value = super.getValueAt(rowIndex, colIndex);
          break;
       }
      return value;
    }

    public void setStatisticLookupMap(Map<String, ColumnFilterNode.Statistics> statisticLookupMap)
    {
      this._statisticLookupMap = statisticLookupMap;
    }
  }

  /**
   * Passes every attribute name in row order, the name of the first selected model row (empty when
   * nothing is selected), and the attribute dependency output read from the node's stored data
   * rather than the working settings.
   */
  private class DependencyExplorerBtnListener implements ActionListener{
    public DependencyExplorerBtnListener() {
      super();
    }

    public void actionPerformed(ActionEvent e) {
      List<String> attrNames = new ArrayList<String>();
      AttrsTableModel attrsTableModel = (AttrsTableModel)outputTablePanel.getTable().getModel();
      for (Attribute attrs : attrsTableModel.getSrcData()) {
        attrNames.add(attrs.getName());
      }
      String selectedAttr = "";
      if (outputTablePanel.getTable().getSelectedRowsInModel().length > 0) {
        int index = outputTablePanel.getTable().getSelectedRowsInModel()[0];
        selectedAttr = attrsTableModel.getSrcData().get(index).getName();
      }
      new DialogHelper(new DependencyExplorerPanel( _context, attrNames,
      ((ColumnFilterNodeType)_data.getData()).getColumnFilterResults().getAttrDependencyOutput(), selectedAttr)).showAsDialog();

    }
  }

  /**
   * allAttrNamesMap holds every row except the target; selectedAttrMap holds each selected
   * non-target row with its importance, or 0 when it has no statistics or no importance. Example:
   * selecting the target plus two attributes, one with importance 0.4 and one without statistics,
   * gives first=0.4 and second=0.0. _dirty is set before the dialog opens so doWork writes back.
   */
  private class SettingsDependBtnListener implements ActionListener{
    public SettingsDependBtnListener() {
      super();
    }

    public void actionPerformed(ActionEvent e) {
      AttrsTableModelEx attrsTableModel = (AttrsTableModelEx)outputTablePanel.getTable().getModel();
      String attrName;
      Map<String, Attribute> allAttrNamesMap = new HashMap<String, Attribute>();
      Map<String, Double> selectedAttrMap = new HashMap<String, Double>();
      for (int i = 0; i < attrsTableModel.getRowCount(); i++) {
        Attribute attr = attrsTableModel.getSrcData().get(i);
        if(_targetAttr!=null && !_targetAttr.getName().equals(attr.getName() ))
          allAttrNamesMap.put(attr.getName(), attr);
      }
      int[] indexes = outputTablePanel.getTable().getSelectedRowsInModel();
      for (int index : indexes) {
        attrName = attrsTableModel.getSrcData().get(index).getName();
        if(_targetAttr!=null && !_targetAttr.getName().equals(attrName)){
          ColumnFilterNode.Statistics statistics = attrsTableModel._statisticLookupMap.get(attrName);
          Double importance = statistics == null ? null : statistics.getImportance();
          selectedAttrMap.put(attrName, (importance == null?0D:importance));
        }
      }

      _dirty = true;
      new DialogHelper(new ADSettingsPanel( _context, allAttrNamesMap, selectedAttrMap,
      ((ColumnFilterNodeType)_data.getData()).getColumnFilterResults().getAttrDependencyOutput())).showAsDialog();

      ((AttrsTableModel)outputTablePanel.getTable().getModel()).fireTableDataChanged();
    }
  }

  /**
   * Opens SettingsPanel for the stored node and passes this panel to it.
   */
  private class SettingsBtnListener implements ActionListener{
    public SettingsBtnListener() {
      super();
    }

    public void actionPerformed(ActionEvent e) {
      ColumnFilterNode node = _data;
      new SettingsPanel(_context, node, OutputColumnPanel.this).showAsDialog();
    }
  }

  /**
   * addColumn appends at the end, so each column is then moved into place: rank to view index 3
   * and importance to 4, which shifts hints and any shown DQ columns to the right.
   */
  private class ShowAICheckBoxListener implements ActionListener {
    public ShowAICheckBoxListener() {
      super();
    }

    public void actionPerformed(ActionEvent e) {

      if (jShowAICheckBox.isSelected()) {
        outputTablePanel.getTable().addColumn(_rankTableColumn);
        outputTablePanel.getTable().moveColumn(outputTablePanel.getTable().getColumnCount()-1, RANK);
        outputTablePanel.getTable().addColumn(_importanceTableColumn);
        outputTablePanel.getTable().moveColumn(outputTablePanel.getTable().getColumnCount()-1, IMPORTANCE);
      } else {
        outputTablePanel.getTable().removeColumn(_rankTableColumn);
        outputTablePanel.getTable().removeColumn(_importanceTableColumn);
      }

      enableControls();
      }
  }

  /**
   * Target view positions shift left by two when rank and importance are hidden. Example without
   * AI: the view holds Attribute, Data type, Output, Hints; null percent is appended at 4 and
   * moved to 5-2=3, unique goes to 4 and constant to 5, leaving Hints at 6.
   */
  private class ShowDQCheckBoxListener implements ActionListener {
    public ShowDQCheckBoxListener() {
    super();
    }

    public void actionPerformed(ActionEvent e) {

       if (jShowDQCheckBox.isSelected()) {
         outputTablePanel.getTable().addColumn(_nullPercentTableColumn);
         int colDelta = jShowAICheckBox.isSelected() ?  0 : 2;
         outputTablePanel.getTable().moveColumn(outputTablePanel.getTable().getColumnCount()-1, NULLS_PERCENT-colDelta);
         outputTablePanel.getTable().addColumn(_uniquePercentTableColumn);
         outputTablePanel.getTable().moveColumn(outputTablePanel.getTable().getColumnCount()-1, UNIQUE_PERCENT-colDelta);
         outputTablePanel.getTable().addColumn(_constantPercentTableColumn);
         outputTablePanel.getTable().moveColumn(outputTablePanel.getTable().getColumnCount()-1, CONSTANT_PERCENT-colDelta);
       } else {
         outputTablePanel.getTable().removeColumn(_nullPercentTableColumn);
         outputTablePanel.getTable().removeColumn(_uniquePercentTableColumn);
         outputTablePanel.getTable().removeColumn(_constantPercentTableColumn);
       }

      enableControls();
    }
  }
  /**
   * Restores each row's output from the undo record; rows missing from it keep their current
   * output. Selected model rows are read before setSrcData and selected again afterwards, and
   * _useSettings is cleared so the undo button becomes disabled.
   */
  private void processUndoRecomm() {
     List<Attribute> attrs = _models.getSrcData();
     for (Attribute attribute : attrs) {
       String originalOut =  _originalSetting.get(attribute.getName());
       if (originalOut != null) attribute.setOutput(originalOut);
     }

     int[] selectedIndecis = outputTablePanel.getTable().getSelectedRowsInModel();
     _models.setSrcData(attrs);
     this._useSettings = false;

     outputTablePanel.getTable().setSelectedRowsInModel(selectedIndecis);
     enableControls();
 }

  /**
   * For each selected model row, Yes with a reason hint becomes No and No without a hint becomes
   * Yes; System rows are left as they are. Example: a Yes row with a hint turns No, and the second
   * test then fails because the hint is present. Model row indices are used on the working
   * attribute list, which refreshUI and LoadUI sort in place before handing it to the model.
   */
  private void processApply(){
    int[] indecis = outputTablePanel.getTable().getSelectedRowsInModel();
    if ( indecis.length == 0 ) return;
    for (int i = 0; i < indecis.length; i++) {
      int index = indecis[i];
      ColumnFilterNode node = getData();
      Attribute attrs = (Attribute)_columnFilterAttribute.getAttribute().get(index);
      String reasonHint = node.getReasonHintsLookupMap().get(attrs.getName());
      if ((attrs.getOutput().compareTo("Yes") == 0) && (reasonHint != null))
        attrs.setOutput("No");

      if ((attrs.getOutput().compareTo("No") == 0) && (reasonHint == null))
        attrs.setOutput("Yes");
    }
    outputTablePanel.getTable().updateUI();
    this._useSettings = true;
    // Embedded mode commits to the node at once, because doWork writes nothing in that mode.
    if( isPIMode() )
      updateNode();
    enableControls();
  }

  private void handleModelSelectionChanged(){
    enableControls();
  }

  public boolean isDirty(){
    return this._dirty;
  }

  public void setDirty(boolean dirty){
    this._dirty = dirty;
  }

  /**
   * A child panel's doWork calls these setters to return its working values, then sets this panel
   * dirty and calls refreshUI.
   */
  public void setOutputColumns(ColumnFilterAttributeType columnFilterAttributes){
    this._columnFilterAttribute = columnFilterAttributes;
  }

  public void setColumnFilterSettings(ColumnFilterSettingsType columnFilterSettings){
    this._columnFilterSettings = columnFilterSettings;
  }

  public void setAIResultTable(String aiTable){
    this._generatedAITableName = aiTable;
  }

  public String getAIResultTable(){
    return this._generatedAITableName;
  }

  public void setTargetAttr(AttributeType target){
    this._targetAttr = target;
  }

  public AttributeType getTargetAttr(){
    return this._targetAttr;
  }

  /**
   * Reads the row's name and its status through the ATTR_STATUS pseudo column. The target row gets
   * the target icon whatever its status; other rows get the attribute icon when VALID and the
   * warning icon otherwise, and the status defaults to VALID when none is read.
   */
  private class NameCellRenderer extends DefaultTableCellRenderer{

    public Component getTableCellRendererComponent(JTable table,
        Object value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column) {
      Component c =
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
                                            row, column);
      // The table may be sorted, so the view row is converted before reading the model.
      int index = outputTablePanel.getTable().convertRowIndexToModel(row);
      TableModel model = outputTablePanel.getTable().getModel();
      AttributeStatus attrStatus = AttributeStatus.VALID;
      String name = "";
      if (model instanceof  AttrsTableModel) {
        Object attrStatusObj = model.getValueAt(index, ATTR_STATUS);
        name = (String)model.getValueAt(index, ATTRIBUTE);
        if (attrStatusObj instanceof AttributeStatus) {
          attrStatus = (AttributeStatus)attrStatusObj;
        }
     }
      if(_targetAttr != null && name.equals(_targetAttr.getName()))
        setIcon(OracleIcons.getIcon("target.png"));
      else
      if(attrStatus.equals(AttributeStatus.VALID))
        setIcon(OracleIcons.getIcon("attribute.png"));
      else
        setIcon(OracleIcons.getIcon("warning.png"));
      return c;
    }
  }

  /**
   * Shows the current Output icon on a borderless button; a click stops editing, and
   * getCellEditorValue returns the opposite icon, which setValueAt turns into the new output.
   */
  private class OutputCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener{

    Icon icon;
    private JButton btn = new JButton(DataMinerIcons.getNullIcon());
    private static final String EDIT = "edit";

    public OutputCellEditor() {
      btn.setActionCommand(EDIT);
      btn.addActionListener(this);
      btn.setBorderPainted(false);
    }

    public void actionPerformed(ActionEvent e) {
      if (EDIT.equals(e.getActionCommand())) {
        fireEditingStopped();
      }
    }

    public Component getTableCellEditorComponent(JTable table,
                                               Object value,
                                               boolean isSelected,
                                               int row, int column) {
      int index = outputTablePanel.getTable().convertRowIndexToModel(row);
       icon = ((Icon)outputTablePanel.getTable().getModel().getValueAt(index, OUTPUT));
      btn.setIcon(icon);
    return btn;
  }

    public Object getCellEditorValue() {
      // The Yes icon flips to the ignore icon and back; the System icon is returned unchanged.
      if(icon == OracleIcons.getIcon("messageAsync.png")) {
        icon = DataMinerIcons.get(Icons.ATTR_IGNORE);
      } else if(icon.equals(DataMinerIcons.get(Icons.ATTR_IGNORE))) {
        icon = OracleIcons.getIcon("messageAsync.png");
      }
      return icon;
    }

    public boolean isCellEditable(EventObject evt) {
      if (evt instanceof MouseEvent) {
        // Mouse edits start only on a double click; any other event starts editing at once.
        return ((MouseEvent)evt).getClickCount() >= 2;
      }
      return true;
    }
  }
  /**
   * Creates the form components and lays them out.
   */    
  private void initComponents() {
    jShowAICheckBox = new JCheckBox();
    jShowDQCheckBox = new JCheckBox();
    jSettingsButton = new JButton();
    jTablePanel = new JPanel();
    targetLabel = new JLabel();

    // initRes later passes these checkboxes, the button and the label to ResourceUtils with
    // resource strings.
    jShowAICheckBox.setText("Show Attribute Importance");
    jShowAICheckBox.setName("jShowAICheckBox");
    jShowAICheckBox.setOpaque(false);

    jShowDQCheckBox.setText("Show Data Quality");
    jShowDQCheckBox.setName("jShowDQCheckBox");
    jShowDQCheckBox.setOpaque(false);

    jSettingsButton.setText("Settings");
    jSettingsButton.setName("jSettingsButton");

    jTablePanel.setName("jTablePanel");
    jTablePanel.setLayout(new BorderLayout());

    targetLabel.setText("Target: ");
    targetLabel.setName("targetLabel");

    // The top row holds the AI checkbox, target label and Settings button on one baseline, with a
    // stretching gap that pushes the label and button to the right. The DQ checkbox sits below
    // them, and the table panel grows to take the remaining width and height.
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(jTablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addGroup(layout.createSequentialGroup()
            .addComponent(jShowAICheckBox,GroupLayout.PREFERRED_SIZE, 210, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 347, Short.MAX_VALUE)
            .addComponent(targetLabel)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(jSettingsButton))
          .addGroup(layout.createSequentialGroup()
            .addComponent(jShowDQCheckBox,GroupLayout.PREFERRED_SIZE, 210, GroupLayout.PREFERRED_SIZE)
            .addGap(0, 0, Short.MAX_VALUE)))
        .addContainerGap())
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addGap(4, 4, 4)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jShowAICheckBox)
          .addComponent(jSettingsButton)
          .addComponent(targetLabel))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jShowDQCheckBox)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jTablePanel, GroupLayout.DEFAULT_SIZE, 273, Short.MAX_VALUE)
        .addContainerGap())
    );
  }

}
