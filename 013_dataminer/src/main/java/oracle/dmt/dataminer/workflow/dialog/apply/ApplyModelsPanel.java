/*
 * Every button handler edits the same `_applyOutputColumns` list in place and then calls
 * `changed`, which marks the panel dirty, repaints the table, pushes the list to the node when a
 * property model is present, and re-enables the buttons. The table model keeps no rows of its own;
 * each cell is read from the live list, so any edit shows after the next data-changed event.
 * `_nameGenerator` is kept in step with the list, so names given to new columns do not clash with
 * existing ones. `enableControls` derives every button state from the node's writability, the
 * automatic flag, the row selection and the connected model nodes.
 */
package oracle.dmt.dataminer.workflow.dialog.apply;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.dialog.AbstractPanel;
import oracle.dmt.dataminer.workflow.inspect.ApplyNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.dmt.dataminer.workflow.inspect.WorkflowApplyNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.ApplyNode;
import oracle.dmt.dataminer.workflow.xmlschema.ApplyNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ApplyOutputColumnsType;
import oracle.dmt.dataminer.workflow.xmlschema.ApplyOutputColumnsType.OutputColumn;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;

/**
 * Edits the score output columns of an apply node: one row per column, with the model and the
 * prediction function that computes it. Columns are defined with the apply wizard, added and
 * edited one by one, removed, or generated automatically from the models of the input nodes.
 *
 * The panel works on a copy of the node's output columns. Without a property model the caller
 * reads the result through isDirty and getApplyOutputColumns; with one every change is applied
 * to the node at once.
 */
public class ApplyModelsPanel extends AbstractPanel<ApplyNode> {

    /**
     * Set only when the caller passes a `WorkflowApplyNodePropertyProxyModel`; while it is null,
     * `updateNode` returns at once and the node is left unchanged.
     */
    private WorkflowApplyNodePropertyProxyModel _propertyModel;
    private ApplyOutputColumnsType _applyOutputColumns;
    /**
     * Tracks the output names in use, so it must follow the list: `processAdd` registers a name,
     * `processRemove` releases one, and `processAutomatic` builds a new generator when it refills
     * the list.
     */
    private ApplyNode.ApplyOutputColumnNameGenerator _nameGenerator;
    private OutputColumnsTableModel _tableModel;
    private boolean _dirty;
    /**
     * Compared against model schemas in `isShowSchema`; null when no account name is found, which
     * turns schema display off.
     */
    private String _ownerName;

    public ApplyModelsPanel(Context context, ApplyNode node, PropertyModel model, Component parent) {
        super(context, node);
        assert context != null : "Context must not be null.";
        assert node != null : "Apply node must not be null.";
        _propertyModel = (model instanceof WorkflowApplyNodePropertyProxyModel) ?
                         (WorkflowApplyNodePropertyProxyModel)model : null;
        _applyOutputColumns =
            (ApplyOutputColumnsType)MetaDataHelper.copyMetadataObject(((ApplyNodeType)node.getData()).getOutputColumns());
        // A node without output columns starts with an empty list and automatic off, so the manual
        // buttons are usable.
        if (_applyOutputColumns == null) {
            _applyOutputColumns = new ApplyOutputColumnsType();
            _applyOutputColumns.setAutoSpec(AutoSpecType.NO);
        }
        _nameGenerator = new ApplyNode.ApplyOutputColumnNameGenerator(context, _applyOutputColumns);
        String owner = ConnectionFolder.getUserAccountName(context);
        // Unquoted owner names are upper-cased, for example scott becomes SCOTT; quoted names go
        // through `trimDoubleQuotes` instead.
        _ownerName = (owner == null) ? null :
                     (StringUtils.isDoubleQuotedString(owner) ? StringUtils.trimDoubleQuotes(owner) : owner.toUpperCase());
        _dirty = false;

        // `initComponents` must run first, because `initRes` and `initUI` use the buttons and
        // table panel it creates.
        initComponents();
        initRes();
        initUI();
    }

    @Override
    public void initRes() {
        _wizardBtn.setToolTipText(DialogsLrb.get("APPLY_MODEL_DEFINE_APPLY_COLUMNS_TOOLTIP"));
        _addBtn.setToolTipText(DialogsLrb.get("APPLY_MODEL_ADD_APPLY_COLUMN_TOOLTIP"));
        _editBtn.setToolTipText(DialogsLrb.get("APPLY_MODEL_EDIT_APPLY_COLUMN_TOOLTIP"));
        _removeBtn.setToolTipText(DialogsLrb.get("APPLY_MODEL_DELETE_APPLY_COLUMN_TOOLTIP"));
        _autoBtn.setText(DialogsLrb.get("APPLY_ADDITIONAL_OUTPUT_RESET"));
    }

    @Override
    public void initUI() {
        _tableModel = new OutputColumnsTableModel();
        _tablePanel.setup(_tableModel, DialogsLrb.get("APPLY_MODEL_TABLE_TITLE"), 0, true);
        _tablePanel.addControlBarComponents(_autoBtn, _wizardBtn, _addBtn, _editBtn, _removeBtn);

        _wizardBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                processWizard();
            }
        });
        _addBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                processAdd();
            }
        });
        _editBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                processEdit();
            }
        });
        _removeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                processRemove();
            }
        });
        _autoBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                processAutomatic();
            }
        });
        // Selection changes are handled only once they settle, not at every step of a drag.
        ListSelectionModel lsm = _tablePanel.getTable().getSelectionModel();
        lsm.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    enableControls();
                }
            }
        });
        // Sets the initial button state before any selection exists, so edit and remove start
        // disabled.
        enableControls();
    }

    private boolean isAutomatic() {
        return _applyOutputColumns.getAutoSpec() == AutoSpecType.YES;
    }

    /**
     * Manual columns can be changed only while the node is writable; editing needs exactly one
     * selected row, removing at least one, and the wizard a model node to apply.
     */
    private void enableControls() {
        // For example, a writable node in manual mode with two rows selected and one model node
        // enables wizard, add and remove, but not edit.
        boolean manual = isWritable() && !isAutomatic();
        int selected = _tablePanel.getTable().getSelectedRowCount();
        boolean hasModels = !getData().findApplyModelNodes().isEmpty();
        // The toggle is set from the data, not the other way round, so its state is correct after
        // a cancelled confirmation or a reload.
        _autoBtn.setSelected(isAutomatic());
        _autoBtn.setEnabled(isWritable());
        _autoBtn.setIcon(DataMinerIcons.get(Icons.AUTO_USAGE));
        _wizardBtn.setEnabled(manual && hasModels);
        _addBtn.setEnabled(manual && hasModels);
        _editBtn.setEnabled(manual && selected == 1);
        _removeBtn.setEnabled(manual && selected > 0);
    }

    private void processWizard() {
        ApplyWizard wizard = new ApplyWizard();
        // The wizard edits the list in place; only a change in the number of columns counts as a
        // change here. For example, 3 columns before and 5 after calls `changed`, while equal
        // counts do not.
        int before = _applyOutputColumns.getOutputColumn().size();
        if (wizard.runWizard(this, getContext(), _applyOutputColumns) &&
            _applyOutputColumns.getOutputColumn().size() != before) {
            changed();
        }
    }

    private void processAdd() {
        // The false flag opens the dialog to add a column; the new column is appended and its
        // output name is registered so later generated names avoid it.
        ApplyOutputDialog dialog = new ApplyOutputDialog(getContext(), this, _applyOutputColumns, false);
        if (dialog.invoke(this) && dialog.getPanel().isDirty()) {
            OutputColumn column = dialog.getPanel().getOutput();
            _applyOutputColumns.getOutputColumn().add(column);
            String name = ApplyNode.getPredictionFunctionOutput(column);
            // A column with no prediction output name has nothing to reserve in the generator.
            if (name != null) {
                _nameGenerator.addUniqueName(name);
            }
            changed();
        }
    }

    private void processEdit() {
        // The true flag opens the dialog to edit a column; the list is handed to the dialog, and
        // only the dialog's dirty flag decides whether `changed` runs.
        ApplyOutputDialog dialog = new ApplyOutputDialog(getContext(), this, _applyOutputColumns, true);
        if (dialog.invoke(this) && dialog.getPanel().isDirty()) {
            changed();
        }
    }

    private void processRemove() {
        // Indices are in model order, so they index `_applyOutputColumns` directly even when the
        // view is sorted.
        int[] rows = _tablePanel.getTable().getSelectedRowsInModel();
        if (rows.length == 0) {
            return;
        }
        if (!MessageDialog.confirm(Ide.getMainWindow(), DialogsLrb.get("APPLY_OUTPUT_REMOVE_OUTPUT"),
                                   DialogsLrb.get("WARNING_TITLE"), null, true)) {
            return;
        }
        // Columns are collected first and then removed by object, because removing by index in a
        // loop shifts later rows. For example, removing rows 1 and 3 of five by index would delete
        // the wrong column on the second step.
        List<OutputColumn> removables = new ArrayList<OutputColumn>();
        for (int row : rows) {
            removables.add(_applyOutputColumns.getOutputColumn().get(row));
        }
        for (OutputColumn column : removables) {
            // The column's name is released while the column is still known, so the name can be
            // reused later.
            _nameGenerator.removeUniqueName(column);
            _applyOutputColumns.getOutputColumn().remove(column);
        }
        changed();
    }

    /**
     * Turning the automatic setting on replaces the columns with those generated for every
     * output model of the input nodes; turning it off keeps them.
     */
    private void processAutomatic() {
        boolean toAutomatic = _autoBtn.isSelected();
        if (toAutomatic) {
            if (!MessageDialog.confirm(Ide.getMainWindow(), DialogsLrb.get("APPLY_OUTPUT_AUTO_SETTING_ON"),
                                       DialogsLrb.get("WARNING_TITLE"), null, true)) {
                // On a cancelled confirmation, the toggle goes back to off and the list is
                // untouched, so nothing is marked changed.
                _autoBtn.setSelected(false);
                return;
            }
            _applyOutputColumns.getOutputColumn().clear();
            _applyOutputColumns.setAutoSpec(AutoSpecType.YES);
            // A fresh generator over the emptied list drops the old names before `addModels` fills
            // the list again.
            _nameGenerator = new ApplyNode.ApplyOutputColumnNameGenerator(getContext(), _applyOutputColumns);
            ApplyNode.addModels(getData(), _applyOutputColumns, _nameGenerator);
        } else {
            // `changed` still runs, so the flag reaches the node and the manual buttons become
            // enabled again.
            _applyOutputColumns.setAutoSpec(AutoSpecType.NO);
        }
        changed();
    }

    /**
     * The one path after every edit. The steps run in order: mark dirty, repaint rows, hand the
     * list to the node, then refresh the buttons.
     */
    private void changed() {
        _dirty = true;
        _tableModel.fireTableDataChanged();
        updateNode();
        enableControls();
    }

    /**
     * With a property model, hands the changed columns to the node; the old columns are kept for
     * undo.
     */
    private void updateNode() {
        if (_propertyModel == null) {
            return;
        }
        // The node's current columns are captured as old data before `setValueAt` replaces them,
        // so an undo can restore them.
        ApplyNodeType nodeType = (ApplyNodeType)getData().getData();
        ComplexProperty columns = new ComplexProperty(ApplyNode.APPLY_SCORE_OUTPUT_COLUMNS, _applyOutputColumns);
        columns.setOldData(MetaDataHelper.copyMetadataObject(nodeType.getOutputColumns()));
        List<Property> list = new ArrayList<Property>();
        // The property is keyed by the decimal string of the output-columns index in
        // `ApplyNodePropertyModel`.
        list.add(new Property(String.valueOf(ApplyNodePropertyModel.APPLY_SCORE_OUTPUT_COLUMNS.index), null, columns, null,
                              null));
        _propertyModel.setValueAt(PropertyLrb.get("PI_APPLY_GROUP_APPLY_SCORE_OUTPUT_COLUMNS"), getData(), list);
    }

    public boolean isDirty() {
        return _dirty;
    }

    public ApplyOutputColumnsType getApplyOutputColumns() {
        return _applyOutputColumns;
    }

    public DataMinerTable getTable() {
        return _tablePanel.getTable();
    }

    /**
     * Names the generator gives the columns of this panel avoid every name already used.
     */
    public ApplyNode.ApplyOutputColumnNameGenerator getOutputColumnNameGenerator() {
        return _nameGenerator;
    }

    /**
     * Model names are shown with their schema when a model of another schema is used.
     */
    public boolean isShowSchema() {
        // For example, with owner SCOTT and one column whose model schema is HR, the result is
        // true and every model name in the table shows its schema. Columns with no model or no
        // schema, or an unknown owner, never make it true.
        for (OutputColumn column : _applyOutputColumns.getOutputColumn()) {
            RefModelType model = column.getModel();
            if (model != null && model.getSchema() != null && _ownerName != null &&
                !model.getSchema().equals(_ownerName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The model node is matched by metadata id among the nodes the apply node currently finds; if
     * none matches, the cell is empty.
     */
    private String getModelNodeName(RefModelType model) {
        for (AbstractNode node : getData().findApplyModelNodes()) {
            if (node.getMetadataId().equals(model.getNodeId())) {
                return node.getDefaultName();
            }
        }
        return "";
    }

    private void initComponents() {
        _tablePanel = new DataMinerTablePanel();
        _autoBtn = new JToggleButton();
        _wizardBtn = new JButton(OracleIcons.getIcon("wizard.png"));
        _addBtn = new JButton(OracleIcons.getIcon("add.png"));
        _editBtn = new JButton(OracleIcons.getIcon("edit.png"));
        _removeBtn = new JButton(OracleIcons.getIcon("delete.png"));
        _tablePanel.setName("tablePanel");
        // The preferred size leaves room for the 930 by 380 table panel plus the container gaps.
        setPreferredSize(new Dimension(950, 400));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The table panel fills the panel, stretching without limit between the container gaps in
        // both directions.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                  .addGroup(layout.createSequentialGroup().addContainerGap()
                                            .addComponent(_tablePanel, GroupLayout.DEFAULT_SIZE, 930, Short.MAX_VALUE)
                                            .addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup().addContainerGap()
                                          .addComponent(_tablePanel, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                                          .addContainerGap()));
    }

    private DataMinerTablePanel _tablePanel;
    private JToggleButton _autoBtn;
    private JButton _wizardBtn;
    private JButton _addBtn;
    private JButton _editBtn;
    private JButton _removeBtn;

    /**
     * One row per output column: its name, the node and model that compute it, the prediction
     * function and the function's parameters.
     */
    private class OutputColumnsTableModel extends SimpleBaseTableModel {
        private static final int COLUMN = 0;
        private static final int NODE = 1;
        private static final int MODEL = 2;
        private static final int FUNCTION = 3;
        private static final int PARAMETER = 4;

        OutputColumnsTableModel() {
            super();
            setColumnIdentifiers(new Object[] { DialogsLrb.get("APPLY_MODEL_COLUMN"), DialogsLrb.get("APPLY_MODEL_NODE"),
                                                DialogsLrb.get("APPLY_MODEL_MODEL"),
                                                DialogsLrb.get("APPLY_MODEL_FUNCTION"),
                                                DialogsLrb.get("APPLY_MODEL_PARAMETER") });
        }

        @Override
        public int getRowCount() {
            // Zero rows while the list is unset.
            return (_applyOutputColumns != null) ? _applyOutputColumns.getOutputColumn().size() : 0;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }

        @Override
        public Object getValueAt(int row, int column) {
            // Cells are read from the live list by row index, so the row count and the list must
            // not fall out of step between events.
            OutputColumn outputColumn = _applyOutputColumns.getOutputColumn().get(row);
            RefModelType model = outputColumn.getModel();
            switch (column) {
            case COLUMN:
                return ApplyNode.getPredictionFunctionOutput(outputColumn);
            case NODE:
                return (model != null) ? getModelNodeName(model) : "";
            case MODEL:
                if (model == null) {
                    return "";
                }
                // For example, schema HR and name M1 show as HR.M1 when any column uses a foreign
                // schema, and as M1 otherwise; the choice depends on all rows, not just this one.
                return isShowSchema() ? model.getSchema() + "." + model.getName() : model.getName();
            case FUNCTION:
                return ApplyNode.getPredictionFunction(outputColumn);
            case PARAMETER:
                ApplyNode.Parameters parameters = ApplyNode.getPredictionFunctionParameters(outputColumn);
                // An empty cell when the function takes no parameters.
                return (parameters != null) ? parameters.toString() : "";
            default:
                return null;
            }
        }
    }
}
