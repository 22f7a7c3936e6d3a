/*
 * A property-inspector panel for a model node: it shows the node's mining function, target
 * attribute and data type above a sortable table of the node's models, with refresh, add, remove
 * and view buttons. The constructor runs initComponents to build the layout, initRes to set
 * localized text and blank the value fields, and initUI to read node metadata through loadData,
 * build the ModelsTableModel and wire every listener; reloadUI and resetModelsTable repeat the
 * load later. User edits (remove, output flag) are written back through the shared property model
 * `_model`, the remove path inside a CommandProcessor transaction, and then updateWorkFlow runs.
 * The LoadUI worker checks model status off the event thread and, in done, stores refreshed
 * statuses through the node's undo filter.
 */
package oracle.dmt.dataminer.workflow.inspect;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.OutputCellEditor;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.controls.renderers.IconCellRenderer;
import oracle.dmt.dataminer.controls.renderers.OutputCellRenderer;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.model.common.build.ModelDescription;
import oracle.dmt.dataminer.utils.comparator.BooleanComparator;
import oracle.dmt.dataminer.mviewer.coefficients.LoadSVMModelViewer;
import oracle.dmt.dataminer.navigator.BaseTreeNode;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.navigator.modelnodes.ModelNodeUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.server.model.MiningAlgorithms;
import oracle.dmt.dataminer.server.model.MiningFunctions;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.dialog.model.DialogsLrb;
import oracle.dmt.dataminer.workflow.dialog.model.EditModelNodePanel;
import oracle.dmt.dataminer.workflow.dialog.model.ModelDescriptionTableModel;
import oracle.dmt.dataminer.workflow.dialog.model.TargetValuesPanel;
import oracle.dmt.dataminer.workflow.model.AbstractModelNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAlgorithmType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelNodeType.Models;
import oracle.dmt.dataminer.workflow.xmlschema.ModelNodeType.Models.Model;
import oracle.dmt.dataminer.workflow.xmlschema.ModelSettingsODM;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressionType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.TargetValues;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.editor.EditorUtil;
import oracle.ide.inspector.PropertyLabel;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.util.Pair;

/**
 * Provides custom UI for displaying models associated with a model node.
 */

public class ModelPIComponentPanel extends PIComponentPanel <AbstractModelNode> {

    /**
     * Static, so one icon is shared by every panel; initRes loads it the first time it is still
     * null.
     */
    private static Icon _refreshIcon; //icon of the refresh button
    /**
     * Property model the panel reads from and writes edits to; set by initUI and replaced on each
     * reloadUI call.
     */
    private WorkflowNodePropertyProxyModel _model;
    /**
     * True while initUI or reloadUI is rebuilding the panel, and false again at their end;
     * isLoading exposes it.
     */
    private boolean _bLoading;
    /**
     * Connection user name with surrounding double quotes stripped, or upper-cased when unquoted;
     * the name column shows models in this schema without a schema prefix.
     */
    private String _ownerName;
    private JButton _viewBtn;
    private JButton _removeBtn;
    private JButton _refreshBtn;
    private JButton _addBtn;
    /**
     * Table model currently installed in jTablePanel; initUI and reloadUI each build a new one.
     */
    private ModelsTableModel _modelsTblModel;
    /**
     * Target values of the node, handed to the TargetValuesPanel dialog; loadData sets it only for
     * classification or regression.
     */
    private TargetValues _targetValues;
    /**
     * Function and target attribute as last read by loadData; either may be null when the node has
     * none.
     */
    private MiningFunctionType _mft;
    private AttributeType _at;
    /**
     * The constructor fills this, and loadData then points it at the node's own model list;
     * ModelsTableModel wraps a new ArrayList of it, so row removals change the table's list rather
     * than this one.
     */
    private List<ModelNodeType.Models.Model> _models;
    private ModelNodeType.Models _nodeTypeModels;
    /**
     * Node metadata from the last loadData; LoadUI.updateModels works on a copy of it.
     */
    private ModelNodeType _nodeData;
    /**
     * Display form of the function; null when the node has none or after the remove button cleared
     * every model, and translated back to the server type when the remaining models are written.
     */
    private MiningFunctions _miningFunction;
    private PropertyLabel _jMiningFunctionLabel;
    private JTextField _jMiningFunctionValue;
    private PropertyLabel _jTargetAttributeLabel;
    private JTextField _jTargetAttributeValue;
    private PropertyLabel _jTargetDataTypeLabel;
    private JTextField _jTargetDataTypeValue;
    private JButton _jTargetValuesButton;
    /**
     * Table with a control bar that initUI fills with the refresh, add, remove and view buttons.
     */
    private DataMinerTablePanel jTablePanel;


    /**
     * The order is required: initComponents must create the widgets before initRes localizes them
     * and before initUI fills and wires them. When the property model does not resolve to a model
     * node and assertions are off, the early return leaves the panel with no widgets.
     */
    public ModelPIComponentPanel(PropertyModel pm) {
        super(pm);
        
        assert pm != null : "PropertyModel for model node is null.";
        AbstractModelNode amn = getTargetNode(pm);
        assert amn != null : "Model node is null.";
        if (amn == null) {
            return;
        }
        // Provisional; loadData, called from initUI, replaces this with the node's own model list.
        _models = MetaDataHelper.getModelsCollection((ModelNodeType)amn.getData());
        initComponents();
        initRes();
        initUI(pm);
    }

    /**
     * Builds the widgets and a GroupLayout: horizontally, a label column, a value column, the
     * Values button, an 18 pixel gap, then the data type label (76) and value (77) on the target
     * row, with the table spanning the full width; vertically, the function row, the target row,
     * then the table, which starts at 266 pixels and grows.
     */
    private void initComponents() {
        _jMiningFunctionValue = new JTextField();
        _jTargetAttributeValue = new JTextField();
        _jTargetDataTypeValue = new JTextField();
        _jMiningFunctionLabel = new PropertyLabel();
        _jTargetAttributeLabel = new PropertyLabel();
        _jTargetDataTypeLabel = new PropertyLabel();
        _jTargetValuesButton = new JButton();
        jTablePanel = new DataMinerTablePanel();

        _jMiningFunctionValue.setEditable(false);
        // The value texts set here are cleared again by initRes and later filled by loadData from
        // the node metadata.
        _jMiningFunctionValue.setText("Classification");
        _jMiningFunctionValue.setBorder(null);

        _jTargetAttributeValue.setEditable(false);
        _jTargetAttributeValue.setText("123456789012345678901234567890");
        _jTargetAttributeValue.setBorder(null);

        _jTargetDataTypeValue.setEditable(false);
        _jTargetDataTypeValue.setText("Varchar");
        _jTargetDataTypeValue.setBorder(null);

        // Label and button texts here are replaced by resource strings in initRes.
        _jMiningFunctionLabel.setText("Function:");

        _jTargetAttributeLabel.setText("Target Attribute:");

        _jTargetDataTypeLabel.setText("Data Type:");

        _jTargetValuesButton.setText("Values...");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jTablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(_jTargetAttributeLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(_jMiningFunctionLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(_jMiningFunctionValue, GroupLayout.DEFAULT_SIZE, 187, Short.MAX_VALUE)
                            .addComponent(_jTargetAttributeValue))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(_jTargetValuesButton)
                        .addGap(18, 18, 18)
                        .addComponent(_jTargetDataTypeLabel, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(_jTargetDataTypeValue, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 91, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Gives the function and target value fields the same width so the two rows line up.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {_jMiningFunctionValue, _jTargetAttributeValue});

        // BASELINE groups keep each label aligned with its value text; the gap at the top is fixed
        // at 4 pixels.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(_jMiningFunctionLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(_jMiningFunctionValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(_jTargetAttributeLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(_jTargetAttributeValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(_jTargetValuesButton)
                    .addComponent(_jTargetDataTypeLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(_jTargetDataTypeValue, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTablePanel, GroupLayout.DEFAULT_SIZE, 266, Short.MAX_VALUE)
                .addContainerGap())
        );
    }
    
    /**
     * Pairs each label with its value field and applies the localized text, adding a trailing
     * colon; the value fields are then cleared, made non-focusable and transparent so they read as
     * plain text, and the Values button is hidden until loadData finds a classification function.
     */
    public void initRes() {
        ResourceUtils.resLabel(_jMiningFunctionLabel,
                               _jMiningFunctionValue,
                               PropertyLrb.get("PI_MODEL_GROUP_MODEL_FUNCTION") +
                               ":");
        ResourceUtils.resLabel(_jTargetAttributeLabel,
                               _jTargetAttributeValue,
                               PropertyLrb.get("PI_MODEL_GROUP_MODEL_TARGET_ATTRIBUTE") +
                               ":");
        ResourceUtils.resLabel(_jTargetDataTypeLabel, _jTargetDataTypeValue,
                               PropertyLrb.get("PI_MODEL_GROUP_MODEL_TARGET_DATA_TYPE") +
                               ":");
        ResourceUtils.resButton(_jTargetValuesButton,
                                PropertyLrb.get("PI_MODEL_GROUP_MODEL_TARGET_VALUES_BUTTON"));
        // Loaded once and kept in the static field for later panels and the refresh button.
        if (_refreshIcon == null) {
            _refreshIcon = OracleIcons.getIcon("refresh.png");
        }
        _jTargetAttributeValue.setText("");
        _jTargetAttributeValue.setFocusable(false);
        _jTargetAttributeValue.setOpaque(false);
        _jTargetDataTypeValue.setText("");
        _jTargetDataTypeValue.setFocusable(false);
        _jTargetDataTypeValue.setOpaque(false);
        _jMiningFunctionValue.setText("");
        _jMiningFunctionValue.setFocusable(false);
        _jMiningFunctionValue.setOpaque(false);
        _jTargetValuesButton.setEnabled(false);
        _jTargetValuesButton.setVisible(false);
    }

    /**
     * Fills the header fields from node metadata, choosing the case by function: none clears all
     * three fields and hides the target widgets; classification shows the target and the Values
     * button; regression shows the target but hides the button; any other function hides both. For
     * example, a clustering node shows only its function name.
     */
    public void loadData(ModelNodeType mnd) {
        _nodeData = mnd;

        _mft = mnd.getMiningFunction();
        _at = mnd.getTargetAttribute();
        _nodeTypeModels = mnd.getModels();
        // From here on _models is the node's own list, not the copy fetched in the constructor.
        _models = mnd.getModels().getModel();

        if (_mft != null) {
            // The function enum becomes a name through MetaDataHelper, then a MiningFunctions
            // value whose toString is shown.
            _miningFunction =
                    MiningFunctions.fromString(MetaDataHelper.getFunctionName(mnd.getMiningFunction()));
            _jMiningFunctionValue.setText(_miningFunction.toString());
            if ((_mft == MiningFunctionType.CLASSIFICATION) ||
                (_mft == MiningFunctionType.REGRESSION)) {
                showTarget(true);
                _targetValues = mnd.getTargetValues();
                if (_mft == MiningFunctionType.CLASSIFICATION) {
                    _jTargetValuesButton.setEnabled(true);
                    _jTargetValuesButton.setVisible(true);
                } else {
                    _jTargetValuesButton.setEnabled(false);
                    _jTargetValuesButton.setVisible(false);
                }
            } else {
                showTarget(false);
                _jTargetValuesButton.setEnabled(false);
                _jTargetValuesButton.setVisible(false);
            }
        } else {
            // In this branch the Values button keeps whatever state it had from an earlier load.
            showTarget(false);
            _jMiningFunctionValue.setText("");
            _jTargetAttributeValue.setText("");
            _jTargetDataTypeValue.setText("");
            _miningFunction = null;
        }
        // Runs after the function branch, so when a target attribute exists its name and type
        // refill the fields even if that branch just cleared or hid them.
        if (_at != null) {
            _jTargetAttributeValue.setText(_at.getName());
            _jTargetDataTypeValue.setText(_at.getDataType());
        }
    }
    /**
     * Initializes dialog components and necessary variables.
     */
    public void initUI(PropertyModel pm) {
        // The cast needs a WorkflowNodePropertyProxyModel; getTargetNode then yields null, and
        // this method returns, unless it is the existing-model-node proxy subtype.
        this._model = (WorkflowNodePropertyProxyModel)pm;
        AbstractModelNode amn = getTargetNode(pm);
        if (amn == null) {
            return;
        }
        // Cleared at the end of the method; an early return above leaves it unchanged.
        _bLoading = true;

        // Get the model owner name
        _ownerName = ConnectionFolder.getUserAccountName(getContext(_model));
        // For example, an unquoted name dm_user becomes DM_USER, while a quoted name keeps its
        // case once the quotes are trimmed.
        _ownerName =
                StringUtils.isDoubleQuotedString(_ownerName) ? StringUtils.trimDoubleQuotes(_ownerName) :
                _ownerName.toUpperCase();

        // Read once: the add button and the output column's editability follow this value, while
        // handleModelSelectionChanged checks isWritable again on each selection change.
        final boolean editable = isWritable();

        // Must run before the table is built, since it sets _models, which the table model wraps.
        loadData((ModelNodeType)amn.getData());

        // Set up models table
        
        _modelsTblModel = new ModelsTableModel(_models, _ownerName);
        setupModelsTable(_modelsTblModel);
        _modelsTblModel.setWritable(editable);

        // Double-clicking opens a viewer only for a model whose status is VALID; double-clicks on
        // other rows do nothing.
        jTablePanel.getTable().addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    if (e.getClickCount() == 2) {
                        ModelsTableModel tblmdl =
                            (ModelsTableModel)jTablePanel.getTable().getModel();
                        // An empty table, or one with no selected row, has nothing to open.
                        if (tblmdl.getSrcData().isEmpty() || jTablePanel.getTable().getSelectedRow() < 0) {
                            return;
                        }
                        // The selected row is a view index; converting it is needed because
                        // sorting makes it differ from the index in the source list.
                        Model mod =
                            tblmdl.getSrcData().get(jTablePanel.getTable().convertRowIndexToModel(jTablePanel.getTable().getSelectedRow()));
                        if (mod.getStatus() == RefModelStatusType.VALID) {
                            viewModel();
                        }
                    }
                }
            });

        // Starts disabled; handleModelSelectionChanged enables it when exactly one VALID model is
        // selected.
        _viewBtn =
                new JButton(DataMinerIcons.get(Icons.PI_ATTR_GROUP_MODEL_VIEW_MODEL_ENA));
        _viewBtn.setDisabledIcon(DataMinerIcons.get(Icons.PI_ATTR_GROUP_MODEL_VIEW_MODEL_DIS));
        _viewBtn.setToolTipText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_VIEW"));
        _viewBtn.setEnabled(false);
        _viewBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    viewModel();
                }
            });

        _removeBtn = new JButton(OracleIcons.getIcon("delete.png"));
        _removeBtn.setToolTipText(PropertyLrb.get("PI_MODEL_GROUP_MODEL_REMOVE_MODEL"));
        // Removal: confirm with the user, collect the selected rows as model indices, remove them
        // from the table, then write function, target and models back to the node.
        _removeBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    if (!MessageDialog.confirm(Ide.getMainWindow(),
                                               PropertyLrb.get("PI_MODEL_GROUP_MODEL_REMOVE_MODEL_WARNING_MESG"),
                                               PropertyLrb.get("PI_MODEL_GROUP_MODEL_REMOVE_MODEL_WARNING_TITLE"),
                                               null, true)) {
                        return;
                    }
                    int[] rows =
                        jTablePanel.getTable().getSelectedRowsInModel();
                    if (rows.length == 0) {
                        return;
                    }
                    ModelsTableModel tblmdl =
                        (ModelsTableModel)jTablePanel.getTable().getModel();
                    // Detected before removal, because the row count drops afterwards; with every
                    // row gone the node gets a null function, null target and an empty Models
                    // collection.
                    boolean allRowsSelected = false;
                    if (rows.length == tblmdl.getRowCount()) {
                        allRowsSelected = true;
                    }
                    tblmdl.removeSelectedRows(rows);

                    MiningFunctionType ft = null;
                    AttributeType at = null;
                    Models modelsCollection;
                    if (allRowsSelected) {
                        _miningFunction = null;
                        modelsCollection = new Models();
                    } else {
                        ft =
                                MiningFunctions.translateToODMServerMiningFunction(_miningFunction);
                        // Rebuilt from the text shown in the fields; createAttributeType returns
                        // null when the target field is empty, so a node without a target keeps
                        // none.
                        at =
                                createAttributeType(_jTargetAttributeValue.getText(), _jTargetDataTypeValue.getText());
                        // Copies the rows still left in the table after removal into a new Models
                        // object.
                        modelsCollection = createModelsCollection();
                    }

                    // The three property writes and validation run between beginTrans and
                    // endTrans; the finally block closes the transaction even when a write throws,
                    // and any exception is shown in a dialog.
                    CommandProcessor.getInstance().beginTrans(DialogsLrb.get("MODEL_NODE_EDIT_TRANSACTION_NAME"));
                    try {
                        _model.setValueAt(ft, ModelNodePropertyModel.MINING_FUNCTION.index,
                                          0);
                        _model.setValueAt(at, ModelNodePropertyModel.TARGET_ATTRIBUTE.index,
                                          0);
                        _model.setValueAt(modelsCollection, ModelNodePropertyModel.MODELS.index,
                                          0);
                        ((WorkflowNodeInspectorElement)getContext(_model).getSelection()[0].getData()).validate(true);
                        updateWorkFlow();

                    } catch (Exception exc) {
                        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                                            exc,
                                                            DialogsLrb.get("MODEL_NODE_EDIT_ERROR_TITLE"),
                                                            DialogsLrb.get("MODEL_NODE_EDIT_ERROR_MESG"),
                                                            null);
                    } finally {
                        CommandProcessor.getInstance().endTrans();
                    }
                }
            });
        // Stays disabled until a selection change on a writable node enables it.
        _removeBtn.setEnabled(false);

        _addBtn = new JButton(OracleIcons.getIcon("add.png"));
        _addBtn.setToolTipText(PropertyLrb.get("PI_MODEL_GROUP_MODEL_ADD_MODEL"));
        // Opens the model node editing dialog; the workflow is updated only when showAsDialog
        // returns true.
        _addBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    EditModelNodePanel pnl =
                        new EditModelNodePanel(getContext(_model), getTargetNode(_model),
                                               _model);
                    pnl.load();
                    DialogHelper dh = new DialogHelper(pnl);
                    if (dh.showAsDialog(ModelPIComponentPanel.this)) {
                        updateWorkFlow();
                    }
                }
            });
        // Follows the writability read at the start of initUI.
        _addBtn.setEnabled(editable);

        _refreshBtn = new JButton(_refreshIcon);
        _refreshBtn.setToolTipText(PropertyLrb.get("PI_MODEL_GROUP_MODEL_ADD_REFRESH_MODEL"));
        _refreshBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // A new worker on each click, because a SwingWorker instance runs only once.
                    new LoadUI().execute();
                }
            });

        // The four buttons go into the table's control bar in this order.
        jTablePanel.addControlBarComponents(_refreshBtn, _addBtn, _removeBtn,
                                            _viewBtn);
        
        // Shows the target name, data type and target values; the button is visible only for
        // classification, where loadData has set _targetValues, and it reads the attribute from
        // _at.
        _jTargetValuesButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    TargetValuesPanel tvp =
                        new TargetValuesPanel(_at.getName(), _at.getDataType(),
                                              _targetValues);
                    DialogHelper dh = new DialogHelper(tvp);
                    dh.showAsDialog(ModelPIComponentPanel.this);
                }
            });

        // Recomputes the button states after each completed selection change; the adjusting check
        // skips the events fired while a drag selection is still in progress.
        ListSelectionModel rowSM =
            jTablePanel.getTable().getSelectionModel();
        rowSM.addListSelectionListener(new ListSelectionListener() {

                public void valueChanged(ListSelectionEvent e) {
                    //Ignore extra messages.
                    if (e.getValueIsAdjusting()) {
                        return;
                    }
                    handleModelSelectionChanged();
                }
            });

        _bLoading = false;
    }

    /**
     * Returns a VALID attribute, for example name AGE with type NUMBER, or null when the name is
     * empty, so a blank target field yields no target.
     */
    private AttributeType createAttributeType(String name, String dataType) {
        AttributeType ret = null;
        if (name.length() > 0) {
            ret = new AttributeType();
            ret.setDataType(dataType);
            ret.setName(name);
            ret.setStatus(AttributeStatus.VALID);
        }
        return ret;
    }
    
    /**
     * Builds a new Models object with one new Model per remaining table row, setting name, schema,
     * algorithm, function, status, output flag, id and ODM settings from the row; the result is
     * what the remove handler writes to the MODELS property.
     */
    private Models createModelsCollection() {
        Models oRet = new Models();
        List<Model> aModels = oRet.getModel();

        Model oCurrentModel = null;

        for (Model oModel : _modelsTblModel.getSrcData()) {
            Model nModel = new Model();
            nModel.setName(oModel.getName());
            nModel.setSchema(oModel.getSchema());
            nModel.setMiningAlgorithm(oModel.getMiningAlgorithm());
            nModel.setMiningFunction(oModel.getMiningFunction());
            nModel.setStatus(oModel.getStatus());
            nModel.setUseForOutput(oModel.isUseForOutput());
            nModel.setModelId(oModel.getModelId());
            nModel.setModelSettingsODM(oModel.getModelSettingsODM());
            aModels.add(nModel);
        }
        return oRet;
    }

    /**
     * Disable/enable the view and remove buttons when the selection is changed.
     */
    private void handleModelSelectionChanged() {

        boolean bEnabled = false;
        ModelsTableModel tblmdl;

        int selectedCount = jTablePanel.getTable().getSelectedRowCount();

        if (selectedCount == 1) {
            tblmdl = (ModelsTableModel)jTablePanel.getTable().getModel();
            int row = jTablePanel.getTable().getSelectedRow();
            // A -1 row returns before either button is updated.
            if (row == -1) {
                return;
            }
            Model mod = tblmdl.getSrcData().get(jTablePanel.getTable().convertRowIndexToModel(row));
            if (mod.getStatus() == RefModelStatusType.VALID) {
                bEnabled = true;
            }
        }

        _viewBtn.setEnabled(bEnabled);

        if (isWritable()) {
            _removeBtn.setEnabled(selectedCount != 0);
        }
    }

    /**
     * Fetches the node's model collection again and reloads the panel; loadData inside reloadUI
     * then points _models at the node's list.
     */
    public void resetModelsTable(PropertyModel pm) {
        AbstractModelNode amn = getTargetNode(pm);
        if (amn == null) {
            return;
        }
        _models = MetaDataHelper.getModelsCollection((ModelNodeType)amn.getData());
        reloadUI(pm);
    }

    /**
     * Reloads the panel from the property model, keeping the selected models selected.
     */
    public void reloadUI(PropertyModel pm) {
        // Other property model types are ignored, and so is a proxy that does not resolve to a
        // model node.
        if (!(pm instanceof WorkflowNodePropertyProxyModel)) {
            return;
        }
        // Repeats initUI's owner name and loadData steps, then replaces the table model, keeping
        // whichever models were selected before.
        this._model = (WorkflowNodePropertyProxyModel)pm;
        AbstractModelNode amn = getTargetNode(pm);
        if (amn == null) {
            return;
        }
        _bLoading = true;

        // Get the model owner name
        _ownerName = ConnectionFolder.getUserAccountName(getContext(_model));
        _ownerName =
                StringUtils.isDoubleQuotedString(_ownerName) ? StringUtils.trimDoubleQuotes(_ownerName) :
                _ownerName.toUpperCase();

        loadData((ModelNodeType)amn.getData());

        // Read before setupModelsTable installs the new model, because these indices refer to the
        // old table's source list.
        int[] selectedRows = jTablePanel.getTable().getSelectedRowsInModel();
        List<ModelNodeType.Models.Model> oldselectedModels = null;

        if ((null != selectedRows) && (selectedRows.length > 0)) {
            ModelsTableModel tblmdl =
                (ModelsTableModel)jTablePanel.getTable().getModel();
            oldselectedModels =
                    new ArrayList<ModelNodeType.Models.Model>(selectedRows.length);
            ModelNodeType.Models.Model modelDesc = null;
            for (int index = 0; index < selectedRows.length; index++) {
                // The indices are already in model space, so they index the source list directly.
                modelDesc =
                        tblmdl.getSrcData().get(selectedRows[index]);
                oldselectedModels.add(modelDesc);
            }
        }

        // Set up models table
        _modelsTblModel = new ModelsTableModel(_models, _ownerName);
        setupModelsTable(_modelsTblModel);
        _modelsTblModel.setWritable(isWritable());

        if (oldselectedModels != null) {
            List<Integer> newselectedRowIndexes =
                new ArrayList<Integer>();
            List<ModelNodeType.Models.Model> model =
                _modelsTblModel.getSrcData();
            ModelNodeType.Models.Model modelDesc = null;
            // Finds the old selections in the new list; contains uses Model.equals, which without
            // an override means identity, so a row is reselected only when its entry matches one
            // of the old entries.
            for (int i = 0; i < model.size(); i++) {
                modelDesc = model.get(i);
                if (oldselectedModels.contains(modelDesc)) {
                    newselectedRowIndexes.add(i);
                }
            }
            if (!newselectedRowIndexes.isEmpty()) {
                Integer[] rows =
                    newselectedRowIndexes.toArray(new Integer[newselectedRowIndexes.size()]);

                // Unboxes the Integer indices into the int array that setSelectedRowsInModel
                // takes.
                int[] selRows = new int[rows.length];
                for (int i = 0; i < rows.length; i++) {
                    selRows[i] = rows[i].intValue();
                }
                jTablePanel.getTable().setSelectedRowsInModel(selRows);
            }
        }
        // Reset only when the reload runs to this point.
        _bLoading = false;
    }

    public boolean isLoading() {
        return _bLoading;
    }

    /**
     * Opens a viewer for the selected model.
     */
    private void viewModel() {
        // Opens a viewer for the selected row: a support vector machine model goes to the
        // LoadSVMModelViewer worker; any other model is looked up in the navigator by workflow
        // name and model name and opened in its default editor, or an error message is shown when
        // not found. Any exception is shown in a dialog. Both callers reach it only with a row
        // selected.
        BaseTreeNode modelNode;
        try {
            ModelsTableModel tblmdl =
                (ModelsTableModel)jTablePanel.getTable().getModel();
            int row =
                jTablePanel.getTable().convertRowIndexToModel(jTablePanel.getTable().getSelectedRow());
            Model mod = tblmdl.getSrcData().get(row);
            
            MiningAlgorithmType alg = mod.getMiningAlgorithm();
            String wfName = getTargetNode(_model).getData().getName();
            if (alg == MiningAlgorithmType.SUPPORT_VECTOR_MACHINES) {
                new LoadSVMModelViewer(mod, getContext(_model), wfName).execute();
            } else {
                String modelName = mod.getName();
                WorkflowNode wfNode = (WorkflowNode)getContext(_model).getNode();
                // Without a workflow node in the context there is nothing to search, so it returns
                // without a message.
                if (wfNode == null) {
                    return;
                }
                modelNode = ModelNodeUtils.findModelNode(wfNode, wfName, modelName);
                if (modelNode != null) {
                    EditorUtil.openDefaultEditorInFrame(modelNode);
                } else {
                    MessageDialog.error(this, PropertyLrb.get("PI_MODEL_GROUP_MODEL_MODEL_NODE_ERROR_MESG"),
                                    PropertyLrb.get("PI_MODEL_GROUP_MODEL_MODEL_VIEWER_ERROR_TITLE"), null);
                }
            }
        } catch (Exception e) {
            ExceptionDialog.showExceptionDialog(this, e,
                                                PropertyLrb.get("PI_MODEL_GROUP_MODEL_MODEL_VIEWER_ERROR_TITLE"),
                                                PropertyLrb.get("PI_MODEL_GROUP_MODEL_MODEL_VIEWER_ERROR_MESG"),
                                                null);
        }
    }

    /**
     * Sets up the models table.
     * @param model
     */
    private void setupModelsTable(ModelsTableModel model) {
        // Installs the table model with single-row selection; later lookups of columns 0 and 2
        // rely on the fixed column order.
        jTablePanel.setup(model, PropertyLrb.get("PI_MODEL_GROUP_MODEL_MODELS"),
                          ListSelectionModel.SINGLE_SELECTION, true);
        // Keeps the same model rows selected when the user re-sorts.
        jTablePanel.getTable().setUpdateSelectionOnSort(true);

        // Reordering is disabled because getColumn(2) and getColumn(0) below are view indices that
        // must stay on the output and name columns.
        jTablePanel.getTable().getTableHeader().setReorderingAllowed(false);
        jTablePanel.getTable().setShowToolTips(true);

        // The output column gets its own editor and renderer so the use-for-output flag can be
        // shown and edited.
        TableColumn oTblColumn =
            jTablePanel.getTable().getColumnModel().getColumn(2);
        oTblColumn.setCellEditor(new OutputCellEditor());
        oTblColumn.setCellRenderer(new OutputCellRenderer());

        IconCellRenderer iconRenderer =
            new IconCellRenderer(new IconCellRenderer.IconChooser() {
                public Icon getIconFor(JTable table, Object value,
                               boolean isSelected, boolean hasFocus, int row,
                               int column) {

                    // The renderer receives a view row; converting it gives the source index
                    // needed to read that model's status.
                    int modelrow =
                        jTablePanel.getTable().convertRowIndexToModel(row);
                    ModelsTableModel modelsTableModel =
                        (ModelsTableModel)jTablePanel.getTable().getModel();
                    ModelNodeType.Models.Model modelDesc =
                        modelsTableModel.getSrcData().get(modelrow);
                    if (modelDesc.getStatus() ==
                        RefModelStatusType.VALID) {
                        // No icon for a VALID model; any other status shows the database error
                        // icon.
                        return null;
                    } else {
                        return OracleIcons.getIcon("database_error.png");
                    }
                }
            });

        // the name column shows an error icon for models that are not valid
        jTablePanel.getTable().getColumnModel().getColumn(0).setCellRenderer(iconRenderer);
        // Keeps the name column at least 100 pixels wide.
        jTablePanel.getTable().getColumnModel().getColumn(0).setMinWidth(100);
    }

    /**
     * Shows/hides the target widgets.
     * @param show Set to true to show the target widgets.
     */
    private void showTarget(boolean show) {
        // Toggles only the target labels and value fields; the Values button is handled separately
        // in loadData.
        _jTargetAttributeValue.setVisible(show);
        _jTargetAttributeLabel.setVisible(show);
        _jTargetDataTypeValue.setVisible(show);
        _jTargetDataTypeLabel.setVisible(show);
    }

    /**
     *
     * @param pm PropertyModel for querying the node.
     * @return AbstractModelNode target node for the property.
     */
    protected AbstractModelNode getTargetNode(PropertyModel pm) {
        // Returns null for a null property model, for any type other than the existing-model-node
        // proxy, or when the first selected element's node data is not a ModelNodeType.
        if (pm == null) {
            return null;
        }
        if (!(pm instanceof WorkflowExistingModelNodePropertyProxyModel)) {
            return null;
        }
        WorkflowExistingModelNodePropertyProxyModel peModel =
            (WorkflowExistingModelNodePropertyProxyModel)pm;
        WorkflowNodeInspectorElement ie =
            (WorkflowNodeInspectorElement)peModel.getSelectionContext().getSelection()[0].getData();
        if (ie.getNode().getData() instanceof ModelNodeType) {
            return (AbstractModelNode) ie.getNode();
        }
        return null;
    }
    
    /**
     * Set property value for supported properties and models.
     * @param list
     */
    private void setValue(List <Pair<String,Boolean>> list) {
        // Writes use-for-output flags as one property: the list of (schema.name, flag) pairs is
        // wrapped in a ComplexProperty named modelUseForOutput under the MODEL_USEFOROUTPUT index,
        // set through _model, and the workflow is then updated. Nothing is written when no model
        // node is resolved.
        AbstractModelNode modelNode =
                getTargetNode(_model);
        if (modelNode == null) {
            return;
        }
        List<Property> propertyList = new ArrayList<Property>();

        Property prop =
                new Property(String.valueOf(ModelNodePropertyModel.MODEL_USEFOROUTPUT.index),
                             null,
                             new ComplexProperty("modelUseForOutput", list),
                             null, null);

        propertyList.add(prop);  
        _model.setValueAt("modelUseForOutput", modelNode, propertyList);
        updateWorkFlow();

    }

    /**
     * ModelsTableModel is a table model for models table.
     */
    private class ModelsTableModel extends ODMrTableModel < Model >  {

        /**
         * Column indices, in the same order as the header strings passed to the superclass.
         */
        private static final int MODEL_NAME = 0;
        private static final int ALGORITHM = 1;
        private static final int OUTPUT = 2;

        /**
         * Lookup maps keyed by schema.name and by bare name, filled once in the constructor; with
         * two models of the same name in different schemas, the name map keeps the one listed
         * last.
         */
        private Map<String, ModelNodeType.Models.Model> _srcMapSchemaAndName;
        private Map<String, ModelNodeType.Models.Model> _srcMapName;

        /**
         * True when every model belongs to the owner schema; set by areModelsInOwnerSchema.
         */
        private boolean _ownerOnly = true;
        private String _ownerName;
        private boolean _writable = true;

        /**
         * Passes the localized headers and a new ArrayList of the given models to the superclass,
         * so row removals leave the caller's list untouched.
         */
        public ModelsTableModel(List < ModelNodeType.Models.Model > srcData,
                                String owner) {
            super(new String[] { PropertyLrb.get("PI_MODEL_GROUP_MODEL_NAME"),
                                 PropertyLrb.get("PI_MODEL_GROUP_MODEL_ALGORITHM"),
                                 PropertyLrb.get("PI_ATTRIBUTES_MODEL_USE_FOR_OUTPUT") },
                  new ArrayList <Model >(srcData));
            _ownerName = owner;

            _srcMapSchemaAndName =
                    new HashMap<String, ModelNodeType.Models.Model>();
            _srcMapName =
                    new HashMap<String, ModelNodeType.Models.Model>();
            
            for (ModelNodeType.Models.Model modelDesc : srcData) {
                _srcMapSchemaAndName.put((modelDesc.getSchema() + "." +
                                          modelDesc.getName()),
                                         modelDesc);
                _srcMapName.put(modelDesc.getName(), modelDesc);
            }
            areModelsInOwnerSchema();
        }

        /**
         * Scans the table's list and stops at the first model whose schema differs from the owner
         * name; the comparison is case sensitive, and an empty list leaves the flag true.
         */
        private void areModelsInOwnerSchema() {
            boolean bOwnerModels = true;
            for (Model model : srcData) {
                if (model.getSchema().compareTo(_ownerName) != 0) {
                    bOwnerModels = false;
                    break;
                }
            }
            _ownerOnly = bOwnerModels;
        }

        @Override
        // use comparator for boolean values
        public Comparator < ? > getColumnSortComparator(int columnIndex) {
            Comparator<?> oRet = null;
            switch (columnIndex) {
            case OUTPUT:
                oRet = BooleanComparator.getComparator();
                break;
            default:
                oRet = super.getColumnSortComparator(columnIndex);
                break;
            }
            return oRet;
        }

        @Override
        public void setValueAt (Object value, int row, int column)  {
            Model mod = this.srcData.get(row);
            if(column == OUTPUT) {
                   Boolean modelUseForOutput = (Boolean)value;
                   List<Pair <String,Boolean> > outputList = new ArrayList<Pair <String,Boolean> >();
                   String modelName = mod.getSchema() + "." + mod.getName();
                   outputList.add(new Pair(modelName, modelUseForOutput));
                   setValue(outputList);
                   fireTableCellUpdated(row, column);
                   return;              
            }
        }
        
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            assert rowIndex >= 0 && rowIndex <
                    this.getRowCount() : "row out of bounds: " + rowIndex +
                    ", RowCount: " + this.getRowCount();
            assert columnIndex >= 0 &&
                    columnIndex < getColumnCount() : "column out of bounds";

            Object oRet = null;
            Model mod = this.srcData.get(rowIndex);

            switch (columnIndex) {
            case MODEL_NAME:
                String modelNameString = "";
                if (_ownerName.equals(mod.getSchema())) {
                    modelNameString = mod.getName();
                } else {
                    modelNameString = mod.getSchema() + "." + mod.getName();
                }
                oRet = modelNameString;
                
                break;
            case ALGORITHM:
                oRet = MetaDataHelper.getAlgorithmName(mod.getMiningAlgorithm());
                break;
            case OUTPUT:
                oRet = mod.isUseForOutput();
                break;
            default:
                assert (false) : "Out of bounds column";
            }
            return oRet;
        }
        
        /**
         * Set from isWritable each time the table model is built; isCellEditable reads it.
         */
        public void setWritable(boolean writable) {
            this._writable = writable;
        }

        @Override
          public boolean isCellEditable (int row, int column){
              if(column == OUTPUT) {
                  return this._writable;
              }
              return false;
          }
        
        /**
         * Removes selected models from the table.
         *
         * @param selectedRows
         */
        public void removeSelectedRows(int[] selectedRows) {
            // The indices must be model indices. The Model objects are collected first and removed
            // together, so removing one row does not shift the indices of the others; removeAll
            // drops every list element equal to a collected one, then the row count is reset to
            // the new list size and a full data change is fired.
            Vector<Model> toRemove = new Vector<Model>();
            ModelNodeType.Models.Model modToRemove = null;
            for (int i = 0; i < selectedRows.length; i++) {
                modToRemove =
                        srcData.get(selectedRows[i]);
                toRemove.add(modToRemove);
            }

            srcData.removeAll(toRemove);
            this.setRowCount(srcData.size());
            fireTableDataChanged();
        }
    }

    // Workers
    /**
     * LoadUI refreshes the status of the node's models in the background.
     */
    private class LoadUI extends SwingWorker < Boolean, Void > {
        /**
         * _ex holds a DAO failure from doInBackground; _success is true only when every model
         * checked out valid.
         */
        Exception _ex = null;
        boolean _success = false;
        boolean _reload = false;
        /**
         * Built in doInBackground and read later in done and updateModels: the node's models as
         * descriptions, and the models available through the connection.
         */
        private ModelDescriptionTableModel _selectedModelsTableModel;
        private ModelDescriptionTableModel _availModelsTableModel;
        private Context _context;

        /**
         * Copies the node metadata, and for each refreshed description sets the status of the
         * first copied model with the same name; matching ignores schema, so of two same-named
         * models only the earlier one is updated. The new Models are handed to the undo filter
         * under modelsGroup and the node is validated, all in one transaction; failures are shown
         * in a dialog.
         */
        private void updateModels() {
            ModelNodeType newMetaDataNodeType =
                (ModelNodeType)MetaDataHelper.copyMetadataObject(_nodeData);
            List<ModelNodeType.Models.Model> newModelList =
                newMetaDataNodeType.getModels().getModel();
            List<ModelDescription> srcList =
                _selectedModelsTableModel.getSrcData();
            
            for (ModelDescription md : srcList) {
                for (ModelNodeType.Models.Model model : newModelList) {
                    if (md.getModelName().compareTo(model.getName()) == 0) {
                        model.setStatus(md.getStatus());
                        break;
                    }
                }
            }
            CommandProcessor.getInstance().beginTrans(DialogsLrb.get("MODEL_NODE_EDIT_TRANSACTION_NAME"));
            try {
                AbstractModelNode modelNode = getTargetNode(_model);
                OdmrSDMUndoFilter undofilter =  (OdmrSDMUndoFilter) modelNode.getUndoFilter();
                undofilter.prepareUndo(modelNode, _context, "modelsGroup", (newMetaDataNodeType.getModels()));                
                modelNode.validate(true);

            } catch (Exception exc) {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                                    exc,
                                                    DialogsLrb.get("MODEL_NODE_EDIT_ERROR_TITLE"),
                                                    DialogsLrb.get("MODEL_NODE_EDIT_ERROR_MESG"),
                                                    null);
            } finally {
                CommandProcessor.getInstance().endTrans();
            }
        }

        /**
         * Converts the node's model entries into ModelDescription rows with the function name, an
         * algorithm name translated with the model's settings, and the target name and type, left
         * null when there is no target. A null or empty model list gives an empty list.
         */
        private List<ModelDescription> loadSelectedModelsFromNode() {
            ModelNodeType data =
                (ModelNodeType)getTargetNode(_model).getData();
            List<ModelNodeType.Models.Model> modelList =
                data.getModels().getModel();
            List<ModelDescription> models = null;
            if (modelList != null) {
                if (modelList.isEmpty()) {
                    return new ArrayList<ModelDescription>();
                }
                models = new ArrayList<ModelDescription>();
                String miningFuncName =
                    MetaDataHelper.getFunctionName(data.getMiningFunction());
                String targetattrname = null;
                String targetattrdatatype = null;
                if (data.getTargetAttribute() != null) {
                    targetattrname = data.getTargetAttribute().getName();
                    targetattrdatatype =
                            data.getTargetAttribute().getDataType();
                }
                String modelDesc = "";
                
                for (ModelNodeType.Models.Model modelDescription : modelList) {
                    String algName =
                        MiningAlgorithms.translateFromODMServerAlgorithm(modelDescription.getMiningAlgorithm().value(),
                                                                         modelDescription.getModelSettingsODM());
                    // Partition attributes become comma-joined strings; for example REGION
                    // (VARCHAR2) and YEAR (NUMBER) give REGION,YEAR and VARCHAR2,NUMBER, while a
                    // model without partitions gets two empty strings.
                    StringBuilder partitionCommaDeliminitedNames = new StringBuilder();
                    StringBuilder partitionCommaDeliminitedTypes = new StringBuilder();
                    if ( modelDescription.getPartitionExpressions() != null ) {
                        List<PartitionExpressionType> partitionExpressions = modelDescription.getPartitionExpressions().getPartitionExpression();
                        if ( partitionExpressions != null ) {
                            for (int index = 0; index < partitionExpressions.size(); index++) {
                                PartitionExpressionType pet = partitionExpressions.get(index);
                                if ( index > 0 ) {
                                    partitionCommaDeliminitedNames.append(",");
                                    partitionCommaDeliminitedTypes.append(",");
                                }

                                partitionCommaDeliminitedNames.append(pet.getPartitionAttribute().getName());
                                partitionCommaDeliminitedTypes.append(pet.getPartitionAttribute().getDataType());
                            }
                        }
                    }
                    models.add(new ModelDescription(modelDescription.getSchema(),
                                                    modelDescription.getName(),
                                                    miningFuncName, algName,
                                                    targetattrname,
                                                    targetattrdatatype, null,
                                                    null,
                                                    modelDescription.getStatus(),
                                                    modelDescription.getModelId(),
                                                    new ModelSettingsODM(),
                                                    modelDescription.isUseForOutput(),
                                                    partitionCommaDeliminitedNames.toString(), 
                                                    partitionCommaDeliminitedTypes.toString()));
                }
            } else {
                return new ArrayList<ModelDescription>();
            }
            return models;
        }

        @Override
        protected Boolean doInBackground() throws Exception {
            try {
                List<ModelDescription> modelList =
                    loadSelectedModelsFromNode();
                _context = _model.getSelectionContext();

                _availModelsTableModel =
                        new ModelDescriptionTableModel(_context);
                _selectedModelsTableModel =
                        new ModelDescriptionTableModel(_ownerName, modelList,
                                                       _context);
                ConnectionFolder cf =
                    ConnectionFolder.getConnectionFolder(_context);

                _availModelsTableModel.load(cf);
                List<ModelDescription> missingModelRows =
                    _availModelsTableModel.createMissingRowsBasedOnMatch(_selectedModelsTableModel.getSrcData());
                _selectedModelsTableModel.refreshModelStatus(missingModelRows);
                _success = _selectedModelsTableModel.areAllModelsValid();
            } catch (ODMrDAOException ex) {
                _ex = ex;
            }
            return _success;
        }

        @Override
        protected void done() {
            super.done();
            try {
                if (_success && _ex == null) {
                    updateModels();
                } else if (!_success && _ex == null) {
                    if (MessageDialog.confirmOrCancel(Ide.getMainWindow(),
                                                      DialogsLrb.get("MODEL_NODE_CHOOSER_REFRESH_MESG"),
                                                      DialogsLrb.get("MODEL_NODE_CHOOSER_ERROR_TITLE")) ==
                        1) {
                        EditModelNodePanel pnl =
                            new EditModelNodePanel(getContext(_model), getTargetNode(_model),
                                                   _model);
                        // The dialog is loaded before it is shown, and the workflow is updated
                        // only if it is confirmed.
                        pnl.load();
                        DialogHelper dh = new DialogHelper(pnl);
                        if (dh.showAsDialog(ModelPIComponentPanel.this)) {
                            updateWorkFlow();
                        }
                    } else { //refresh only
                        updateModels();
                    }
                } else if (_ex != null) {
                    ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                                        _ex,
                                                        DialogsLrb.get("MODEL_NODE_CHOOSER_ERROR_TITLE"),
                                                        DialogsLrb.get("MODEL_NODE_CHOOSER_ERROR_MESG"),
                                                        null);
                } else { //should never occur
                    MessageDialog.error(Ide.getMainWindow(),
                                        DialogsLrb.get("MODEL_NODE_CHOOSER_ERROR_MESG"),
                                        DialogsLrb.get("MODEL_NODE_CHOOSER_ERROR_TITLE"),
                                        null);
                }
            } catch (Exception exc) {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), exc,
                                                    DialogsLrb.get("MODEL_NODE_CHOOSER_ERROR_TITLE"),
                                                    DialogsLrb.get("MODEL_NODE_CHOOSER_ERROR_MESG"),
                                                    null);
            }
        }
    }

}
