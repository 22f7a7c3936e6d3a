/*
 * Shows and edits the output settings of a model-details workflow node in the property inspector:
 * a combo that picks the kind of detail output, and a table of the output columns that kind
 * produces. The constructor builds the layout and labels, then calls initUI, which reads the
 * node's stored output through loadData, fills the combo and wraps the columns in an
 * AttributeTableModel. Choosing a different combo item recomputes the column list from the mining
 * function, algorithm and database version, reloads the table, and writes a new output definition
 * back to the node inside a command transaction. updatePI repeats the load for a refreshed
 * inspector and needs the table model that initUI created.
 */
package oracle.dmt.dataminer.workflow.inspect;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.CustomPIPopupListener;
import oracle.dmt.dataminer.controls.DBObjectNameEditor;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.renderers.IconCellRenderer;
import oracle.dmt.dataminer.core.model.common.xmlschema.OutputAttributeType;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.server.model.MiningAlgorithmOptions;
import oracle.dmt.dataminer.server.model.MiningDetailsOutputType;
import oracle.dmt.dataminer.server.model.MiningFunctions;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.dialog.modeldetails.AttributeTableModel;
import oracle.dmt.dataminer.workflow.dialog.modeldetails.ModelDetailsLrb;
import oracle.dmt.dataminer.workflow.model.ExtractQueryFactory;
import oracle.dmt.dataminer.workflow.model.ModelDetailsDataNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailsDataNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailsOutputType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.inspector.PropertyLabel;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.table.GenericTable;
import oracle.javatools.util.Version;

public class ModelDetailsPIComponentOutputPanel extends PIComponentPanel {
  private PropertyModel _model;
  private ModelDetailsDataNode _data;
  private ModelDetailType _modelDetailType;
  /**
   * _currentOutputType, _currentFunction and _currentAlgorithm are filled by loadData and together
   * fix the detail type used for both the combo choices and the column query; all three are null
   * when the node has no stored output.
   */
  private MiningDetailsOutputType _currentOutputType;
  private MiningFunctions _currentFunction;
  private MiningAlgorithmOptions _currentAlgorithm;
  /**
   * Columns shown in the table; replaced by loadData, and by initOutputColumns after a new output
   * type is chosen.
   */
  private List<OutputAttributeType> _currentOutputColumns;
  private AttributeTableModel _outputColumnsTableModel;
  private GenericTable _jOutputColumnsTable = new DataMinerTable();
  /**
   * Database version of the node's connection, read once in the constructor; it limits which
   * output types the combo offers and which columns are built.
   */
  private Version dbVersion = null;
  private static final Logger theLogger = Logger.getLogger(ModelDetailsPIComponentOutputPanel.class.getName());
  private final String UNDEFINED = ModelDetailsLrb.get("UNDEFINED_SELECTION");

  private ModelDetailsOutputType _modelOutputType;

  public ModelDetailsPIComponentOutputPanel(PropertyModel model) {
    super(model);
    assert model != null : "PropertyModel for  node is null.";
    _data = getTargetNode(model);
    assert (_data != null) : "Model details node is null.";
    // When the model does not resolve to a model-details node, no UI is built and the panel stays
    // empty; with assertions enabled this case fails at the assert above instead.
    if (_data == null) return;
    dbVersion = ConnectionFolder.getConnectionFolder(getContext(model)).getDbVersion();
    initComponents();
    initRes();
    initUI(model);
  }

  private void initComponents() {
    _jOutputComponentWithTitlebar1 = new ComponentWithTitlebar();
    _jOutputTypeCombo = new JComboBox();
    _jOutputTypeLabel = new PropertyLabel();
    // Placeholder entries; initCombo replaces this model before the panel is used.
    _jOutputTypeCombo.setModel(new DefaultComboBoxModel(new String[] { "Full Tree", "Item 1", "Item 2", "Item 3", "Item 4" }));
    _jOutputTypeLabel.setText("Output:");
    _jOutputTypeLabel.setPreferredSize(new Dimension(45, 14));
    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
          .addContainerGap()
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(_jOutputComponentWithTitlebar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
              .addComponent(_jOutputTypeLabel, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
              .addComponent(_jOutputTypeCombo, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE)
              .addGap(0, 300, Short.MAX_VALUE)))
          .addContainerGap()));

    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
          .addGap(4, 4, 4)
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(_jOutputTypeLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(_jOutputTypeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
          .addComponent(_jOutputComponentWithTitlebar1, GroupLayout.DEFAULT_SIZE, 270, Short.MAX_VALUE)));
  }

  /**
   * Labels the combo through ResourceUtils with the output-type text, and uses one accessible text
   * as both the combo's tooltip and its accessible description.
   */
  public void initRes() {
    ResourceUtils.resLabel(this._jOutputTypeLabel, this._jOutputTypeCombo, PropertyLrb.get("PI_MODEL_DETAILS_GROUP_OUTPUT_TYPE"));
    this._jOutputTypeCombo.getAccessibleContext().setAccessibleDescription(PropertyLrb.get("PI_MODEL_DETAILS_GROUP_OUTPUT_TYPE_ADA"));
    this._jOutputTypeCombo.setToolTipText(PropertyLrb.get("PI_MODEL_DETAILS_GROUP_OUTPUT_TYPE_ADA"));
  }

  /**
   * Order matters: loadData must run before initCombo and before the table model is built, since
   * both read the fields it sets.
   */
  public void initUI(PropertyModel model) {
    this._model = model;
    ModelDetailsDataNode targetNode = getTargetNode(model);
    if (targetNode == null)
      return;
    boolean writable = isWritable();
    loadData((ModelDetailsDataNodeType) targetNode.getData());
    initCombo();
    // The table model is editable only when the node is writable; its rows are read back with
    // generateAttributes when the output is saved.
    this._outputColumnsTableModel = new AttributeTableModel(getContext(this._model), this._currentOutputColumns, targetNode, "dummy", true, true);
    this._outputColumnsTableModel.setWritable(writable);
    setupModelsTable(this._outputColumnsTableModel);

    // No action listener is attached; the combo changes the node only through this popup listener.
    this._jOutputTypeCombo.addPopupMenuListener(new CustomPIPopupListener() {
      @Override
      public void updatePropertyModel(Object object) {
        ModelDetailsPIComponentOutputPanel.this.processOutputTypeComboAction();
      }
    });
    JScrollPane pane = new JScrollPane(this._jOutputColumnsTable);
    this._jOutputComponentWithTitlebar1.setComponent(pane);
    this._jOutputComponentWithTitlebar1.setLabel(new JLabel(PropertyLrb.get("PI_MODEL_DETAILS_GROUP_OUTPUT_COLUMNS")));
  }

  private void processOutputTypeComboAction() {
    MiningDetailsOutputType selectedItem = (MiningDetailsOutputType)this._jOutputTypeCombo.getSelectedItem();
    // Compares by identity, so choosing the already current type does nothing: no column rebuild
    // and no write to the node.
    if (this._currentOutputType != selectedItem) {
      this._currentOutputType = selectedItem;
      this._jOutputTypeCombo.setSelectedItem(this._currentOutputType);
      initOutputColumns();
      this._outputColumnsTableModel.reload(this._currentOutputColumns);
      updateOutputColumns();
    }
  }

  /**
   * Builds a fresh ModelDetailsOutputType rather than editing the stored one: only the attributes
   * and detail type change, while algorithm, function, models and auto-spec setting are copied
   * from the node's current output.
   */
  private void updateOutputColumns() {
    ModelDetailsDataNodeType data = (ModelDetailsDataNodeType)getTargetNode(this._model).getData();
    ModelDetailsOutputType outputType = new ModelDetailsOutputType();
    Context context = getContext(this._model);
    WorkflowNodeInspectorElement selection = (WorkflowNodeInspectorElement)(context.getSelection()[0]).getData();
    ModelDetailsOutputType modelDetailsOutput = data.getModelDetailsOutput();
    outputType.setAttributes(this._outputColumnsTableModel.generateAttributes());
    outputType.setMiningAlgorithm(modelDetailsOutput.getMiningAlgorithm());
    outputType.setMiningFunction(modelDetailsOutput.getMiningFunction());
    outputType.setModels(modelDetailsOutput.getModels());
    // The detail type comes from the same three current values that initOutputColumns used to
    // build the columns, so type and columns match.
    outputType.setType(MiningDetailsOutputType.getMiningDetailType(this._currentOutputType, this._currentAlgorithm, this._currentFunction));
    outputType.setAutoSpec(data.getModelDetailsOutput().getAutoSpec());
    // beginTrans is paired with the endTrans in finally, so the transaction is closed even when
    // prepareUndo or validate throws.
    CommandProcessor.getInstance().beginTrans(ModelDetailsLrb.get("TRANSACTION_NAME_OUTPUT_TYPE"));
    try {
      ((OdmrSDMUndoFilter)this._data.getUndoFilter()).prepareUndo(this._data, context, "modelDetailsOutputColumns", outputType);
      this._data.validate(true);
    } catch (Exception e) {
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, ModelDetailsLrb.get("ERROR_TITLE"), ModelDetailsLrb.get("ERROR_MODEL_UPDATE_UNEXPECTED"), null);
      return;
    } finally {
      CommandProcessor.getInstance().endTrans();
    }
  }

  /**
   * Asks ExtractQueryFactory for the columns of the detail type fixed by output type, algorithm
   * and function, for this database version.
   */
  private void initOutputColumns() {
    this._currentOutputColumns = ExtractQueryFactory.getModelColumnList(this._data,
        MiningDetailsOutputType.getMiningDetailType(this._currentOutputType, this._currentAlgorithm, this._currentFunction), this.dbVersion);
  }

  /**
   * With no stored output the combo holds a single undefined text entry; otherwise it offers the
   * output types valid for the database version, function and algorithm, and selects the current
   * one.
   */
  public void initCombo() {
    if (this._currentOutputType == null)
      this._jOutputTypeCombo.setModel(new DefaultComboBoxModel(new String[] { UNDEFINED }));
    else {
      this._jOutputTypeCombo.setModel(new DefaultComboBoxModel(MiningDetailsOutputType.getMiningDetailsOutputType(this.dbVersion, this._currentFunction, this._currentAlgorithm)));
      this._jOutputTypeCombo.setSelectedItem(this._currentOutputType);
    }
  }

  private void setupModelsTable(AttributeTableModel model) {
    this._jOutputColumnsTable.setModel(model);
    this._jOutputColumnsTable.getTableHeader().setReorderingAllowed(false);

    IconCellRenderer.IconChooser customIconChooser = new IconCellRenderer.IconChooser() {
      public Icon getIconFor(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The table may be sorted, so the view row is mapped to a model row before the attribute
        // is looked up; without this the icon would reflect another row's status.
        int convertRowIndexToModel = ((GenericTable)table).convertRowIndexToModel(row);
        OutputAttributeType type = (OutputAttributeType)((AttributeTableModel)ModelDetailsPIComponentOutputPanel.this._jOutputColumnsTable.getModel()).getDataVector().get(convertRowIndexToModel);

        // VALID gets the attribute icon, MISSING or INVALID the error icon, and any other status
        // no icon.
        if (type.getStatus() == AttributeStatus.VALID) {
          return OracleIcons.getIcon("attribute.png");
        }
        if ((type.getStatus() == AttributeStatus.MISSING) || (type.getStatus() == AttributeStatus.INVALID)) {
          return DataMinerIcons.get(Icons.ERROR_STATUS);
        }
        return null;
      }
    };
    // Column 0 shows the status icon and column 1 edits names with a database object name editor;
    // both depend on AttributeTableModel's column order.
    this._jOutputColumnsTable.getColumnModel().getColumn(0).setCellRenderer(new IconCellRenderer(customIconChooser));
    DBObjectNameEditor editor = new DBObjectNameEditor(model.getContext());
    this._jOutputColumnsTable.getColumnModel().getColumn(1).setCellEditor(editor);
  }

  /**
   * Copies the node's stored output into the current fields. When auto-spec is Yes the combo is
   * locked; any other non-null value makes the combo follow writability; a null value leaves its
   * enabled state as it was.
   */
  public void loadData(ModelDetailsDataNodeType data) {
    this._modelOutputType = data.getModelDetailsOutput();
    if (this._modelOutputType != null) {
      this._modelDetailType = this._modelOutputType.getType();
      this._currentOutputType = MiningDetailsOutputType.getMiningDetailsOutputType(this._modelDetailType);
      this._currentFunction = MiningFunctions.getMiningFunctionsFromType(this._modelOutputType.getMiningFunction());

      this._currentAlgorithm = MiningAlgorithmOptions.getMiningAlgorithmOption(this._modelOutputType.getMiningAlgorithm());
      this._currentOutputColumns = OutputAttributeType.convertAttributes(this._modelOutputType.getAttributes());
      if (this._modelOutputType.getAutoSpec().value() != null) {
        if (this._modelOutputType.getAutoSpec().value().compareTo("Yes") == 0)
          this._jOutputTypeCombo.setEnabled(false);
        else
          this._jOutputTypeCombo.setEnabled(isWritable());
      }
    } else {
      // No stored output: state is cleared to empty columns and the combo is disabled, so its
      // placeholder entry cannot be chosen.
      this._currentOutputType = null;
      this._currentOutputColumns = new ArrayList();
      this._currentFunction = null;
      this._currentAlgorithm = null;
      this._jOutputTypeCombo.setEnabled(false);
    }
  }

  /**
   * Refreshes from the node without rebuilding components; it reuses the table model created in
   * initUI, so initUI must have run first.
   */
  public void updatePI(PropertyModel model) {
    ModelDetailsDataNode targetNode = getTargetNode(model);
    if (targetNode == null)
      return;
    loadData((ModelDetailsDataNodeType) targetNode.getData());
    initCombo();
    this._outputColumnsTableModel.reload(this._currentOutputColumns);
  }

  /**
   * Returns null for a null model, a model of another type, or a selected node whose data is not
   * model-details data.
   */
  protected ModelDetailsDataNode getTargetNode(PropertyModel model) {
    if (model == null)
      return null;
    if (!(model instanceof WorkflowModelDetailsNodePropertyProxyModel))
      return null;

    WorkflowModelDetailsNodePropertyProxyModel proxyModel = (WorkflowModelDetailsNodePropertyProxyModel)model;
    // Only the first selected element is used.
    WorkflowNodeInspectorElement data = (WorkflowNodeInspectorElement)proxyModel.getSelectionContext().getSelection()[0].getData();
    if (!(data.getNode().getData() instanceof ModelDetailsDataNodeType))
      return null;

    return (ModelDetailsDataNode)data.getNode();
  }

  private ComponentWithTitlebar<JComponent> _jOutputComponentWithTitlebar1;
  private JComboBox _jOutputTypeCombo;
  private PropertyLabel _jOutputTypeLabel;
}
