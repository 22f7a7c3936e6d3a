/*
 * Shows and edits the list of mining models that a model-details workflow node reads from, inside
 * a property inspector. The constructor builds the widgets, applies the resource text and then
 * calls initUI. initUI copies the node's stored ModelDetailsOutputType into fields with loadData,
 * builds the models table and wires the listeners. Each edit (removing rows, toggling automatic
 * settings) goes back through updateNode, which rebuilds a ModelDetailsOutputType from those
 * fields and the table and writes it into the PropertyModel inside one command transaction.
 * updatePI repeats the load for a newly selected node without adding the listeners a second time.
 */
package oracle.dmt.dataminer.workflow.inspect;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.renderers.IconCellRenderer;
import oracle.dmt.dataminer.core.model.common.xmlschema.OutputAttributeType;
import oracle.dmt.dataminer.mviewer.coefficients.LoadSVMModelViewer;
import oracle.dmt.dataminer.navigator.BaseTreeNode;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.navigator.modelnodes.ModelNodeUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.server.model.MiningAlgorithmOptions;
import oracle.dmt.dataminer.server.model.MiningDetailsOutputType;
import oracle.dmt.dataminer.server.model.MiningFunctions;
import oracle.dmt.dataminer.workflow.dialog.model.DialogsLrb;
import oracle.dmt.dataminer.workflow.dialog.modeldetails.AvailableRefModelType;
import oracle.dmt.dataminer.workflow.dialog.modeldetails.EditModelDetailsAutoPanel;
import oracle.dmt.dataminer.workflow.dialog.modeldetails.ModelDetailsLrb;
import oracle.dmt.dataminer.workflow.dialog.modeldetails.ModelsTableModel;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.ExtractQueryFactory;
import oracle.dmt.dataminer.workflow.model.ModelDetailsDataNode;
import oracle.dmt.dataminer.workflow.model.ModelProvider;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAlgorithmType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailsDataNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailsOutputType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;
import oracle.ide.Ide;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.editor.EditorUtil;
import oracle.ide.inspector.PropertyLabel;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.BlockingComponent;
import oracle.javatools.ui.table.GenericTable;
import oracle.javatools.util.Version;

/** Property Inspector component for Models table.
 */
@SuppressWarnings("serial")
public class ModelDetailsPIComponentModelsPanel extends PIComponentPanel {
    /**
     * Placeholder text used in the function and algorithm labels and as the only combo entry while
     * the node has no output type.
     */
    private static final String UNDEFINED = ModelDetailsLrb.get("UNDEFINED_SELECTION");

    /**
     * The inspector's property model; updateNode writes the edited output spec into it, and
     * getContext and getTargetNode read the node from it.
     */
    private PropertyModel _model;
    private JButton _removeBtn;
    private JButton _addBtn;
    private JButton _viewBtn;
    private String _ownerName;
    private ModelDetailsOutputType _modelOutputType;
    private List<RefModelType> _models;
    private ModelDetailType _modelDetailType;
    private List<OutputAttributeType> _currentOutputColumns;
    private ModelsTableModel _modelsTblModel;
    /**
     * Mirrors the node's AutoSpec value ("Yes" gives true). While it is true the remove button
     * stays disabled.
     */
    private boolean _automaticSetting;
    private Version dbVersion;

    /**
     * The output type, function and algorithm held here come from loadData and are combined by
     * MiningDetailsOutputType.getMiningDetailType when the spec is rebuilt.
     */
    MiningDetailsOutputType _currentOutputType;
    MiningFunctions _currentFunction;
    MiningAlgorithmOptions _currentAlgorithm;

    /**
     * Node captured by initUI; initOutputColumns passes it to ExtractQueryFactory to derive
     * default output columns.
     */
    ModelDetailsDataNode _clModelNode;

    BlockingComponent _overLayPanel;

    /**
     * Builds the panel for the node behind pm. If no model-details node can be found, it returns
     * before any widget is created, leaving the panel empty. dbVersion is read before initUI runs
     * because initComboAndLabels needs it to list the output types the connected database
     * supports.
     */
    public ModelDetailsPIComponentModelsPanel(PropertyModel pm) {
        super(pm);
        assert pm != null : "PropertyModel for  node is null.";
        ModelDetailsDataNode node = getTargetNode(pm);
        assert node != null : "Model details node is null.";
        if (node == null)
            return;
        dbVersion = ConnectionFolder.getConnectionFolder(getContext(pm)).getDbVersion();
        initComponents();
        initRes();
        initUI(pm);
    }

    /**
     * Creates the widgets and lays them out with a GroupLayout: the check box on top, then the
     * function and algorithm labels side by side, then the output-type row, then the table, which
     * takes the remaining height. The literal texts set here are placeholders that initRes
     * replaces.
     */
    private void initComponents() {

        jOutputTypeCombo = new JComboBox();
        jModelFunctionValue = new JLabel();
        jModelFunctionLabel = new PropertyLabel();
        jModelTypeLabel = new PropertyLabel();
        jOutputTypeLabel = new PropertyLabel();
        jModelTypeValue = new PropertyLabel();
        jAutomaticSettingChkBox = new JCheckBox();
        tablePanel = new DataMinerTablePanel();
        jModelFunctionValue.setText("Undefined");
        jModelFunctionLabel.setText("Function:");

        jModelTypeLabel.setText("Algorithm:");

        jOutputTypeLabel.setText("Output:");

        jModelTypeValue.setText("Undefined");
        jModelTypeValue.setPreferredSize(new Dimension(34, 14));

        jAutomaticSettingChkBox.setText("Automatic Settings");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(tablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(jOutputTypeLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jModelFunctionLabel, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)).addGap(10, 10, 10).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jOutputTypeCombo, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE).addGroup(layout.createSequentialGroup().addComponent(jModelFunctionValue, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jModelTypeLabel, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jModelTypeValue, GroupLayout.DEFAULT_SIZE, 146, Short.MAX_VALUE))).addGap(51, 51, 51)).addComponent(jAutomaticSettingChkBox, GroupLayout.DEFAULT_SIZE, 581, Short.MAX_VALUE)).addContainerGap()));
        // Gives the function value and the output combo the same width so their columns line up.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{jModelFunctionValue, jOutputTypeCombo});

        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(4, 4, 4).addComponent(jAutomaticSettingChkBox).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jModelTypeLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jModelTypeValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jModelFunctionValue, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jModelFunctionLabel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jOutputTypeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jOutputTypeLabel, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(tablePanel, GroupLayout.DEFAULT_SIZE, 158, Short.MAX_VALUE).addContainerGap()));
        // Gives the labels, values and combo one shared height so the rows align on the baseline.
        layout.linkSize(SwingConstants.VERTICAL, new Component[]{jModelFunctionLabel, jModelFunctionValue, jModelTypeLabel, jModelTypeValue, jOutputTypeCombo});

    }

    private JCheckBox jAutomaticSettingChkBox;
    private PropertyLabel jModelFunctionLabel;
    private JLabel jModelFunctionValue;
    private PropertyLabel jModelTypeLabel;
    private PropertyLabel jModelTypeValue;
    private JComboBox jOutputTypeCombo;
    private PropertyLabel jOutputTypeLabel;
    private DataMinerTablePanel tablePanel;

    /**
     * Applies localized label text and mnemonics and ties each label to the component it
     * describes. The output-type row is hidden here and no shown code makes it visible again, but
     * its selection still feeds the rebuilt spec.
     */
    public void initRes() {

        ResourceUtils.resLabel(jModelFunctionLabel, jModelFunctionValue, PropertyLrb.get("PI_MODEL_DETAILS_GROUP_MODEL_TYPE_NO_MNEMONIC"));
        jModelFunctionValue.setText(UNDEFINED);

        ResourceUtils.resLabel(jModelTypeLabel, jModelTypeValue, PropertyLrb.get("PI_MODEL_DETAILS_MODEL_ALGORITHM"));
        jModelTypeValue.setText(UNDEFINED);

        ResourceUtils.resLabel(jOutputTypeLabel, jOutputTypeCombo, PropertyLrb.get("PI_MODEL_DETAILS_GROUP_OUTPUT_TYPE"));
        jOutputTypeCombo.getAccessibleContext().setAccessibleDescription(PropertyLrb.get("PI_MODEL_DETAILS_GROUP_OUTPUT_TYPE_ADA"));
        jOutputTypeCombo.setToolTipText(PropertyLrb.get("PI_MODEL_DETAILS_GROUP_OUTPUT_TYPE_ADA"));
        jOutputTypeCombo.setModel(new DefaultComboBoxModel(new String[]{UNDEFINED}));
        jOutputTypeCombo.setVisible(false);
        jOutputTypeLabel.setVisible(false);

        jAutomaticSettingChkBox.setText(PropertyLrb.get("PI_MODEL_DETAILS_AUTO_SETTING"));
    }

    /**
     * Loads the node's data and creates the table model and the three control-bar buttons, then
     * adds listeners. The add and automatic-settings controls follow isWritable. View and remove
     * start disabled and are enabled later by handleModelSelectionChanged.
     */
    public void initUI(PropertyModel pm) {

        _model = pm;
        _clModelNode = getTargetNode(pm);
        if (_clModelNode == null)
            return;

        ModelDetailsDataNodeType data = (ModelDetailsDataNodeType)(Object)_clModelNode.getData();
        loadData(data);

        boolean isEditable = isWritable();
        jAutomaticSettingChkBox.setEnabled(isEditable);

        _ownerName = ConnectionFolder.getUserAccountName(getContext(_model));
        // Normalizes the schema owner the way database identifiers are handled. A double-quoted
        // name loses its quotes and keeps its case, while an unquoted one is upper-cased, so
        // dmuser becomes DMUSER.
        _ownerName = StringUtils.isDoubleQuotedString(_ownerName) ? StringUtils.trimDoubleQuotes(_ownerName) : _ownerName.toUpperCase();

        _modelsTblModel = new ModelsTableModel(_models, _ownerName, _clModelNode, true);
        setupModelsTable(_modelsTblModel);

        // Create the buttons which manage actions for this panel
        _viewBtn = new JButton(DataMinerIcons.get(Icons.PI_ATTR_GROUP_MODEL_VIEW_MODEL_ENA));
        _viewBtn.setDisabledIcon(DataMinerIcons.get(Icons.PI_ATTR_GROUP_MODEL_VIEW_MODEL_DIS));
        _viewBtn.setEnabled(false);
        _viewBtn.setToolTipText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_VIEW"));

        _removeBtn = new JButton(OracleIcons.getIcon("delete.png"));
        _removeBtn.setEnabled(false);
        _removeBtn.setToolTipText(PropertyLrb.get("PI_MODEL_GROUP_MODEL_REMOVE_MODEL"));

        _addBtn = new JButton(OracleIcons.getIcon("add.png"));
        _addBtn.setEnabled(isEditable);
        _addBtn.setToolTipText(PropertyLrb.get("PI_MODEL_GROUP_MODEL_ADD_MODEL"));

        // The data is loaded again right before initComboAndLabels, which reads the fields that
        // loadData sets.
        loadData(data);
        initComboAndLabels();
        tablePanel.addControlBarComponents(_addBtn, _removeBtn, _viewBtn);

        // Listeners are added last, so the programmatic combo and check-box setup above does not
        // trigger the handlers.
        addListeners();
    }

    /** Adds listeners to the panel objects */
    private void addListeners() {
        _viewBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                viewModel();
            }

        });

        _removeBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                removeButtonProcessing();
            }

        });

        _addBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // Opens the edit dialog for the target node and calls updateWorkFlow only when the
                // dialog reports that it was accepted.
                EditModelDetailsAutoPanel panel = new EditModelDetailsAutoPanel(getContext(_model), getTargetNode(_model));
                if (panel.showAsDialog(ModelDetailsPIComponentModelsPanel.this))
                    updateWorkFlow();
            }

        });

        jAutomaticSettingChkBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // Exceptions from the automatic-setting change, including those from loading
                // compatible models, are reported in a dialog and do not propagate into Swing.
                try {
                    handleAutomaticSettingChange();
                } catch (Exception ex) {
                    ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex, PropertyLrb.get("PI_MODEL_DETAILS_ERROR_TITLE"), PropertyLrb.get("PI_MODEL_DETAILS_ERROR_MODEL_COMPATIBILITY"), null);

                }
            }

        });

        tablePanel.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent evt) {
                // Skips the intermediate events fired while a selection is still being dragged, so
                // the buttons update once per finished change.
                if (evt.getValueIsAdjusting())
                    return;
                handleModelSelectionChanged();
            }

        });

        jOutputTypeCombo.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // Also fires when initComboAndLabels calls setSelectedItem. The handler ignores
                // that case because the selected item already equals _currentOutputType.
                processOutputTypeComboAction();
            }

        });

    }

    /**
     * Removes the selected rows and then persists the shortened list through updateNode.
     * getSelectedRowsInModel gives model indices, so the table's sort order does not change which
     * rows are removed.
     */
    private void removeButtonProcessing() {
        int[] row = tablePanel.getTable().getSelectedRowsInModel();
        if (row.length == 0)
            return;
        ((ModelsTableModel)tablePanel.getTable().getModel()).removeSelectedRows(row);
        updateNode();
    }

    /**
     * Rebuilds the node's ModelDetailsOutputType from the panel state and commits it. With an
     * output type, the algorithm, function, detail type and output columns come from the current
     * fields. Without one, those are cleared and the attributes are left empty. In both branches
     * an empty table yields an empty Models element, not a generated collection.
     */
    private void updateNode() {
        ModelDetailsOutputType ret = new ModelDetailsOutputType();
        Attributes at = null;
        ModelDetailsOutputType.Models models = null;
        ModelsTableModel mtm = ((ModelsTableModel)tablePanel.getTable().getModel());

        if (_currentOutputType != null) { // Output type selected
            ret.setMiningAlgorithm(MiningAlgorithmOptions.getMiningAlgorithmType(_currentAlgorithm));
            ret.setMiningFunction(MiningFunctions.getMiningFunctionType(_currentFunction));

            if (tablePanel.getTable().getRowCount() == 0) {
                models = new ModelDetailsOutputType.Models();
            } else {
                models = mtm.generateModelsCollection();
            }
            ret.setModels(models);

            ret.setType(MiningDetailsOutputType.getMiningDetailType(_currentOutputType, _currentAlgorithm, _currentFunction));
            ret.setAttributes(OutputAttributeType.convertAttributes(_currentOutputColumns));

        } else { // No output Type
            if (tablePanel.getTable().getRowCount() == 0) {
                models = new ModelDetailsOutputType.Models();
            } else {
                models = mtm.generateModelsCollection();
            }
            
            ret.setModels(models);
            ret.setAttributes(new Attributes());
            ret.setType(null);
            ret.setMiningAlgorithm(null);
            ret.setMiningFunction(null);
        }

        // The AutoSpec value is written in both branches, so turning automatic settings on or off
        // is persisted even when no output type is set.
        ret.setAutoSpec(_automaticSetting ? AutoSpecType.fromValue("Yes") : AutoSpecType.fromValue("No"));

        // Add to Property Model
        CommandProcessor.getInstance().beginTrans("Model Details Node: Edit Models");
        try {
            // The whole output spec is stored as one property value, in column 0 of the
            // MODEL_DETAILS_MODELS row.
            _model.setValueAt(ret, ModelDetailsNodePropertyModel.MODEL_DETAILS_MODELS.index, 0);
            ((WorkflowNodeInspectorElement)getContext(_model).getSelection()[0].getData()).validate(true);
        } catch (Exception ex) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex, DialogsLrb.get("MODEL_NODE_EDIT_ERROR_TITLE"), DialogsLrb.get("MODEL_NODE_EDIT_ERROR_MESG"), null);
            return;
        } finally {
            CommandProcessor.getInstance().endTrans();
        }
    }

    /**
     * Enables view only when exactly one row is selected and that model is built. The view state
     * is set before the writable check, so built models can still be viewed in read-only mode.
     * Remove needs a writable node, at least one selected row and automatic settings turned off.
     */
    private void handleModelSelectionChanged() {

        boolean enableViewModel = false;
        boolean enableRemoveModel;

        int rowCount = tablePanel.getTable().getSelectedRowCount();
        if (rowCount == 1) { // enable view button if it is built
            // Converts the view index to a model index because the table can be sorted.
            int row = tablePanel.getTable().convertRowIndexToModel(tablePanel.getTable().getSelectedRow());
            AvailableRefModelType arm = ((ModelsTableModel)tablePanel.getTable().getModel()).getSrcData().get(row);
            if (arm.isIsModelBuilt())
                enableViewModel = true;
        }

        _viewBtn.setEnabled(enableViewModel);
        if (!isWritable()) { // don't override disable
            return;
        }
        enableRemoveModel = (rowCount != 0 && !_automaticSetting);
        _removeBtn.setEnabled(enableRemoveModel);

    }

    /**
     * Turning the box on asks for confirmation first. If the user declines, the box is cleared
     * again and nothing is saved. Once confirmed, the compatible models are loaded into the table
     * before the flag is set and updateNode runs, so the saved spec contains the reloaded rows. If
     * the load throws, the flag and the node stay unchanged.
     */
    private void handleAutomaticSettingChange() throws Exception {
        if (jAutomaticSettingChkBox.isSelected()) {
            if (!MessageDialog.confirm(Ide.getMainWindow(), ModelDetailsLrb.get("MODEL_DETAILS_AUTO_SETTING_ON"), ModelDetailsLrb.get("WARNING_TITLE"), null, true)) {
                jAutomaticSettingChkBox.setSelected(false);
                return;
            }
            loadCompatibleModels();
            _automaticSetting = true;
            updateNode();
        } else {
            _automaticSetting = false;
            updateNode();
        }

        enableGridControls(!_automaticSetting);
    }

    /**
     * The parameter says whether row editing is allowed (the caller passes the inverse of
     * automatic settings). Remove is enabled only when the node is writable, that flag is true and
     * a row is selected. On a read-only node the button is left as it is.
     */
    private void enableGridControls(boolean arg2) {
        boolean isEditable = isWritable();
        int rowCount = tablePanel.getTable().getSelectedRowCount();

        if (!isEditable)
            return;

        _removeBtn.setEnabled(rowCount > 0 && arg2);
    }
    
    /**
     * Sends the spec built from the current state to the target node, which returns a spec with
     * compatible models added, then replaces the table rows with the returned model list.
     */
    private void loadCompatibleModels() throws Exception {

        // Build the ModelDetailsOutputType
        ModelDetailsOutputType mt = generateModelOutputType();

        // Find the compatible models
        ModelDetailsOutputType mt2 = getTargetNode(_model).addCompatibleModels(mt);

        _modelsTblModel.reload(mt2.getModels().getModel());

    }

    /**
     * Builds the same spec that updateNode creates in its output-type branch, but from
     * _modelsTblModel instead of the table's current model. When called from
     * handleAutomaticSettingChange the flag is still false, so the AutoSpec sent here is "No".
     */
    private ModelDetailsOutputType generateModelOutputType() {
        ModelDetailsOutputType ret = new ModelDetailsOutputType();
        Attributes at = new Attributes();

        ModelDetailsOutputType.Models models = null;
        if (_modelsTblModel.getRowCount() == 0) {
            models = new ModelDetailsOutputType.Models();
        } else {
            models = _modelsTblModel.generateModelsCollection();
        }
        ret.setModels(models);

        ret.setAttributes(at);
        ret.setMiningAlgorithm(MiningAlgorithmOptions.getMiningAlgorithmType(_currentAlgorithm));
        ret.setMiningFunction(MiningFunctions.getMiningFunctionType(_currentFunction));
        ret.setType(MiningDetailsOutputType.getMiningDetailType(_currentOutputType, _currentAlgorithm, _currentFunction));
        // This assignment replaces the empty Attributes set a few lines above, so the output
        // columns decide the result.
        ret.setAttributes(OutputAttributeType.convertAttributes(_currentOutputColumns));
        ret.setAutoSpec(_automaticSetting ? AutoSpecType.fromValue("Yes") : AutoSpecType.fromValue("No"));

        return ret;
    }

    /**
     * Opens a viewer for the single selected model. It first searches the target's parent nodes
     * that provide models for an output model with the same id. If none matches, it shows an error
     * instead of opening anything. Support vector machine models use LoadSVMModelViewer. Other
     * algorithms are looked up by provider node name and model name in the active workflow and
     * opened in the default editor.
     */
    private void viewModel() {

        try {
            ModelsTableModel tmodel = (ModelsTableModel)tablePanel.getTable().getModel();
            int row = tablePanel.getTable().convertRowIndexToModel(tablePanel.getTable().getSelectedRow());
            AvailableRefModelType rt = tmodel.getSrcData().get(row);
            MiningAlgorithmType mat = rt.getMiningAlgorithm();

            // find the parent node
            String workflowName = null;
            String nodeName = null;
            AbstractNode providerNode = null;
            RefModelType znm = null;
            AbstractNode target = getTargetNode(_model);
            List<AbstractNode> nodes = target.findParentNodes();
            for (AbstractNode node : nodes) {
                if (node instanceof ModelProvider) {
                    List<RefModelType> rms = ((ModelProvider)node).getOutputModels();
                    // The break ends only this provider's inner loop; the outer loop keeps going,
                    // so a matching model in a later parent replaces an earlier match.
                    for (RefModelType nm : rms) {
                        if (nm.getModelId().equals(rt.getModelId())) {
                            znm = nm;
                            providerNode = node;
                            break;
                        }
                    }
                }
            }
            if (znm == null) {
                MessageDialog.error(this, PropertyLrb.get("PI_MODEL_GROUP_MODEL_MODEL_NODE_ERROR_MESG"), PropertyLrb.get("PI_MODEL_GROUP_MODEL_MODEL_VIEWER_ERROR_TITLE"), null);
                return;
            }

            nodeName = providerNode.getData().getName();
            // The provider node's name is what gets passed as the workflow name to the viewer and
            // to findModelNode.
            workflowName = nodeName;

            if (mat == MiningAlgorithmType.SUPPORT_VECTOR_MACHINES) {
                LoadSVMModelViewer lv = new LoadSVMModelViewer(rt, getContext(_model), workflowName);

                lv.execute();

            } else {
                String modelName = rt.getName();

                WorkflowNode wm = (WorkflowNode)getContext(_model).getNode(); //  get the active WorkflowNode
                // Without an active workflow node there is nothing to search, so it returns
                // silently.
                if (wm == null)
                    return;
                BaseTreeNode mNode = ModelNodeUtils.findModelNode(wm, workflowName, modelName);

                if (mNode != null) {
                    EditorUtil.openDefaultEditorInFrame(mNode);
                } else {
                    MessageDialog.error(this, PropertyLrb.get("PI_MODEL_GROUP_MODEL_MODEL_NODE_ERROR_MESG"), PropertyLrb.get("PI_MODEL_GROUP_MODEL_MODEL_VIEWER_ERROR_TITLE"), null);
                }
            }
        } catch (Exception ex) {
            ExceptionDialog.showExceptionDialog(this, ex, PropertyLrb.get("PI_MODEL_GROUP_MODEL_MODEL_VIEWER_ERROR_TITLE"), PropertyLrb.get("PI_MODEL_GROUP_MODEL_MODEL_VIEWER_ERROR_MESG"), null);
        }
    }

    /** Maps the model grid status column to an icon. Also the column header
     *  is set up */
    private void setupModelsTable(ModelsTableModel tablemodel) {

        // Table model indices and view indices can differ after setSortColumn, which is why the
        // renderer below converts the row index before reading the source list.
        tablePanel.setup(tablemodel, PropertyLrb.get("PI_MODEL_DETAILS_MODEL_AVAILABLE_MODELS"), 0, true);
        tablePanel.getTable().setSortColumn(0, true);
        tablePanel.getTable().setUpdateSelectionOnSort(true);
        tablePanel.getTable().getTableHeader().setReorderingAllowed(false);

        IconCellRenderer iconRenderer = new IconCellRenderer(new IconCellRenderer.IconChooser() {
            public Icon getIconFor(JTable table, Object value, boolean isSelected, boolean isFocused, int row, int column) {

                int selRow = ((GenericTable)table).convertRowIndexToModel(row);
                ModelsTableModel tmodel = (ModelsTableModel)tablePanel.getTable().getModel();
                RefModelType model = (RefModelType)tmodel.getSrcData().get(selRow);

                // Chooses the status icon: the built icon for a valid built model, a blank icon
                // for a valid unbuilt one, and an error icon for any other status.
                if (model.getStatus() == RefModelStatusType.VALID && tmodel.isModelBuilt(selRow))
                    return DataMinerIcons.get(Icons.PI_BUILD_GROUP_MODEL_BUILT);
                else if (model.getStatus() == RefModelStatusType.VALID && !tmodel.isModelBuilt(selRow))
                    return DataMinerIcons.getNullIcon();
                else
                    return OracleIcons.getIcon("database_error.png");

            }
        });
        tablePanel.getTable().getColumnModel().getColumn(0).setCellRenderer(iconRenderer);

    }

    /** Initialises the automatic setting check box, the output type combo
     *  and the function and algorithm labels from the loaded values.
     */
    public void initComboAndLabels() {
        // Check box and remove-button state come first because they depend only on the flag, not
        // on the output type.
        jAutomaticSettingChkBox.setSelected(_automaticSetting);
        enableGridControls(!jAutomaticSettingChkBox.isSelected());

        // With no detail type, the combo holds only the placeholder and is disabled, and both
        // labels show the placeholder.
        if (_modelDetailType == null) { // no selection
            jOutputTypeCombo.setModel(new DefaultComboBoxModel(new String[]{UNDEFINED}));
            jModelTypeValue.setText(UNDEFINED);
            jModelFunctionValue.setText(UNDEFINED);
            jOutputTypeCombo.setEnabled(false);
        } else {
            // The combo lists only the output types that MiningDetailsOutputType allows for this
            // database version, function and algorithm.
            jOutputTypeCombo.setModel(new DefaultComboBoxModel(MiningDetailsOutputType.getMiningDetailsOutputType(dbVersion, _currentFunction, _currentAlgorithm)));
            // Fill in the function and algorithm textboxes from our stored values 
            jModelFunctionValue.setText(_currentFunction.toString());
            jModelTypeValue.setText(_currentAlgorithm.toString());
            jOutputTypeCombo.setSelectedItem(_currentOutputType);
            // The combo is editable only on a writable node.
            jOutputTypeCombo.setEnabled(isWritable());
        }

    }

    /** Used to load the property inspector from the details in the model details node
     *  @param data Data in Model Details Data node
     */
    public void loadData(ModelDetailsDataNodeType data) {

        // Copies the node's stored output spec into the panel fields, converting schema types into
        // the enum values that the combo and labels use. The Models element is read directly, so a
        // stored spec is expected to contain one. When the node has no spec, all fields are
        // cleared except _automaticSetting, which keeps its earlier value. The same happens when
        // the stored AutoSpec value is null.
        _modelOutputType = data.getModelDetailsOutput();
        if (_modelOutputType != null) {
            _models = _modelOutputType.getModels().getModel();
            _modelDetailType = _modelOutputType.getType();
            _currentOutputType = MiningDetailsOutputType.getMiningDetailsOutputType(_modelDetailType);
            _currentFunction = MiningFunctions.getMiningFunctionsFromType(_modelOutputType.getMiningFunction());
            _currentAlgorithm = MiningAlgorithmOptions.getMiningAlgorithmOption(_modelOutputType.getMiningAlgorithm());
            _currentOutputColumns = OutputAttributeType.convertAttributes(_modelOutputType.getAttributes());
            if (_modelOutputType.getAutoSpec().value() != null)
                _automaticSetting = _modelOutputType.getAutoSpec().value().compareTo("Yes") == 0;
        } else {
            _modelDetailType = null;
            _currentOutputType = null;
            _currentFunction = null;
            _currentAlgorithm = null;
            _currentOutputColumns = null;
            _models = null;
        }
    }

    /**
     * The user has selected an output type from the combo. Updates the current
     * type and initialises the output columns if they are not set yet.
     */
    private void processOutputTypeComboAction() {
        // if we already have the current type - do nothing

        MiningDetailsOutputType outputType = (MiningDetailsOutputType)jOutputTypeCombo.getSelectedItem();

        // Compares by identity. Re-selecting the current type therefore does nothing, which also
        // absorbs the event fired by initComboAndLabels.
        if (_currentOutputType != outputType) {

            _currentOutputType = outputType;
            jOutputTypeCombo.setSelectedItem(_currentOutputType);
            // Output columns are derived only when none exist yet. After that, switching the
            // output type keeps the columns that were already set.
            initOutputColumns();
            
        }
    }

    /**
     * Asks ExtractQueryFactory for the default columns of the detail type formed from the current
     * output type, algorithm and function on this database version.
     */
    private void initOutputColumns() {
        if (_currentOutputColumns == null) {
            _currentOutputColumns = ExtractQueryFactory.getModelColumnList(_clModelNode, MiningDetailsOutputType.getMiningDetailType(_currentOutputType, _currentAlgorithm, _currentFunction), dbVersion);
        }        
    }

    /**  Used to update the Property Inspector when the selected node has
     *   changed.
     */
    public void updatePI(PropertyModel pm) {
        // Re-points the panel at a newly selected node. It reloads the fields, recomputes the
        // owner name, replaces the table model and refreshes the combo and labels. The buttons and
        // listeners from initUI are reused, and _clModelNode keeps the node captured in initUI.
        _model = pm;
        ModelDetailsDataNode node = getTargetNode(pm);
        if (node == null)
            return;
        
        loadData((ModelDetailsDataNodeType)(Object)node.getData());
        
        _ownerName = ConnectionFolder.getUserAccountName(getContext(_model));
        _ownerName = StringUtils.isDoubleQuotedString(_ownerName) ? StringUtils.trimDoubleQuotes(_ownerName) : _ownerName.toUpperCase();
        _modelsTblModel = new ModelsTableModel(_models, _ownerName, node, true);

        setupModelsTable(_modelsTblModel);

        initComboAndLabels();

    }   

    @Override
    protected ModelDetailsDataNode getTargetNode(PropertyModel model) {
        if (model == null) {
            return null;
        } else if (model instanceof WorkflowModelDetailsNodePropertyProxyModel) {
            WorkflowModelDetailsNodePropertyProxyModel pxymodel = (WorkflowModelDetailsNodePropertyProxyModel)model;
            WorkflowNodeInspectorElement el = (WorkflowNodeInspectorElement)pxymodel.getSelectionContext().getSelection()[0].getData();
            if ((Object)el.getNode().getData() instanceof ModelDetailsDataNodeType) {
                return ((ModelDetailsDataNode)el.getNode());
            }
        }
        return null;
    }

    /**
     * Stores the overlay component passed in. None of the methods shown here read it.
     */
    public void setBlockingComponent(BlockingComponent overLayPanel) {
        _overLayPanel = overLayPanel;
        
    }

}
