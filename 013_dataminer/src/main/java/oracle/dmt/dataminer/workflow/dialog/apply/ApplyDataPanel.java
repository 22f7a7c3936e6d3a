/*
 * Lets the user edit the supplemental attributes of an apply node's output, shown either in the
 * property inspector (built from a PropertyModel) or in a dialog (built from a context and node).
 * Every edit works on a copy of the node's SupplementalAttributesType: adding through
 * SuppAttrsPanel, removing selected rows, editing aliases in the table, or switching between
 * automatic and manual. Each change rebuilds AttrsTableModel over that copy's attribute list and
 * sets the dirty flag. When a property model is present, updateNode then pushes the copy to the
 * node as a ComplexProperty carrying old and new values. enableControls re-reads the auto flag
 * from the copy after each action to sync the toggle and the add and remove buttons.
 */
package oracle.dmt.dataminer.workflow.dialog.apply;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.common.model.AttrTableModel;
import oracle.dmt.dataminer.controls.DBObjectNameEditor;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.renderers.IconCellRenderer;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.utils.AttributeNameValidator;
import oracle.dmt.dataminer.utils.PIAncestorListener;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.utils.UITools;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.dialog.AbstractPanel;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicNodesLrb;
import oracle.dmt.dataminer.workflow.inspect.ApplyNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.dmt.dataminer.workflow.inspect.WorkflowApplyNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.model.ApplyNode;
import oracle.dmt.dataminer.workflow.model.DataProvider;
import oracle.dmt.dataminer.workflow.xmlschema.ApplyNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.SupplementalAttributesType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;

/**
 * Panel bound to one apply node at a time; updatePI can rebind it to another node without
 * rebuilding the components.
 */
public class ApplyDataPanel extends AbstractPanel<ApplyNode> {

    /**
     * Null when the dialog constructor receives no model; edits then stay in the working copy and
     * reach callers only through isDirty and getSupplementalAttributes.
     */
    private WorkflowApplyNodePropertyProxyModel _propertyModel;
    /**
     * Replaced, not updated, after each list change, and reinstalled on the table so the rows show
     * the current list.
     */
    private AttrsTableModel _models;
    /**
     * Working copy of the node's supplemental attributes; the node's own object is read again only
     * as the old value in updateNode.
     */
    private SupplementalAttributesType _supplementalAttributes;
    /**
     * Set by every editing path and by the table model through setDirty; nothing in this panel
     * clears it except init and updatePI.
     */
    private boolean _dirty;

    /**
     * Recomputed from the copy's autoSpec in initUI and enableControls; the toggle listener
     * compares it with the button state to detect a switch to automatic.
     */
    boolean allAutomatic = false;
    /**
     * Created in initUI rather than initComponents, so enableControls, which dereferences it, must
     * not run before initUI.
     */
    private JToggleButton jToggleAutomatic;

    /**
     * The model must be a WorkflowApplyNodePropertyProxyModel whose first selected element is an
     * apply node, because init dereferences the node that getTargetNode returns.
     */
    public ApplyDataPanel(PropertyModel model) {
        super(null, null);
        assert (model != null) : "PropertyModel for apply node is null.";
        // The superclass is given nulls, so the context and node are derived here from the
        // inspector selection before init needs them.
        _context = getContext(model);
        _data = getTargetNode(model);
        this.addAncestorListener(new PIAncestorListener(this));
        init(_data, model);
    }

    /**
     * Dialog form; model may be null, in which case no change is pushed to the node.
     */
    public ApplyDataPanel(Context context, ApplyNode data, PropertyModel model) {
        super(context, data);
        assert (context != null) : "Context must not be null.";
        assert (data != null) : "Apply node must not be null.";

        init(data, model);
    }

    /**
     * Order matters: the copy must exist before initUI reads its autoSpec and list, and initRes
     * and initUI both use components created by initComponents.
     */
    private void init(ApplyNode data, PropertyModel model) {
        _propertyModel = (WorkflowApplyNodePropertyProxyModel) model;
        _dirty = false;

        // Copying keeps table edits from touching the node until updateNode sends them through the
        // property model.
        _supplementalAttributes = (SupplementalAttributesType) MetaDataHelper.copyMetadataObject(((ApplyNodeType) data.getData()).getSupplementalAttributes());

        initComponents();
        initRes();
        initUI();
    }

    /**
     * Rebinds the panel when the inspector selection changes; if the first selected node is not an
     * ApplyNode, the panel keeps its current node and state.
     */
    public void updatePI(PropertyModel model) {
        Context modelContext = ((WorkflowApplyNodePropertyProxyModel) model).getSelectionContext();
        Object selectedNode = ((WorkflowNodeInspectorElement) modelContext.getSelection()[0].getData()).getNode();
        ApplyNode modelData = (selectedNode instanceof ApplyNode) ? (ApplyNode) selectedNode : null;

        if (modelData == null) {
            return;
        }

        _propertyModel = (WorkflowApplyNodePropertyProxyModel) model;
        _context = modelContext;
        _data = modelData;
        _dirty = false;

        _supplementalAttributes = (SupplementalAttributesType) MetaDataHelper.copyMetadataObject(((ApplyNodeType) modelData.getData()).getSupplementalAttributes());

        // In automatic mode the copied list is replaced by just the first case attribute (if any)
        // before the table is rebuilt, e.g. list [AGE, CUST_ID] with case attribute CUST_ID
        // becomes [CUST_ID].
        if (_supplementalAttributes.getAutoSpec() == AutoSpecType.YES) {
            replaceSupplementalAtts();
        }
        reload();
    }

    /**
     * Returns null for a null model or any other model type, leaving _context null.
     */
    private Context getContext(PropertyModel model) {
        if (model == null) {
            return null;
        }

        if (!(model instanceof WorkflowApplyNodePropertyProxyModel)) {
            return null;
        }

        WorkflowApplyNodePropertyProxyModel theModel =
                (WorkflowApplyNodePropertyProxyModel) model;
        return theModel.getSelectionContext();
    }

    /**
     * Returns the first selected node only when its data is an ApplyNodeType, otherwise null.
     */
    private ApplyNode getTargetNode(PropertyModel model) {

        if (model == null) {
            return null;
        }

        if (!(model instanceof WorkflowApplyNodePropertyProxyModel)) {
            return null;
        }

        WorkflowApplyNodePropertyProxyModel theModel =
                (WorkflowApplyNodePropertyProxyModel) model;

        WorkflowNodeInspectorElement selection =
                (WorkflowNodeInspectorElement) theModel.getSelectionContext().getSelection()[0].getData();

        if (selection.getNode().getData() instanceof ApplyNodeType) {
            return (ApplyNode) selection.getNode();
        } else {
            return null;
        }
    }

    /**
     * Sends the working copy as the new value and a fresh copy of the node's current attributes as
     * the old value. The property key is the index of APPLY_SUPPLEMENTAL_COLUMNS and the group
     * label comes from PropertyLrb. It does nothing unless the panel is dirty and has a property
     * model, and it leaves _dirty set.
     */
    private void updateNode() {
        // update node and mark the target workflow as dirty
        if (_dirty && _propertyModel != null) {
            ApplyNode data = getData();
            ApplyNodeType applyNodeElem = (ApplyNodeType) data.getData();

            ComplexProperty newSupplAtts = new ComplexProperty("applySupplementalColumns", _supplementalAttributes);
            newSupplAtts.setOldData(
                    (SupplementalAttributesType) MetaDataHelper.copyMetadataObject(
                            applyNodeElem.getSupplementalAttributes()));

            List<Property> list = new ArrayList<Property>();
            list.add(new Property(String.valueOf(ApplyNodePropertyModel.APPLY_SUPPLEMENTAL_COLUMNS.index), null, newSupplAtts, null, null));
            _propertyModel.setValueAt(PropertyLrb.get("PI_APPLY_GROUP_SUPPLEMENTAL_COLUMNS"), data, list);
        }
    }

    /**
     * Applies the resource text for the auto-settings check box through UIResourceHelper.
     */
    @Override
    public void initRes() {
        Map<String, JComponent> map = new HashMap<String, JComponent>();
        map.put(DialogsLrb.get("APPLY_AUTO_SETTING"), jAutoSettingsCheckBox);
        UIResourceHelper.setComponentText(map);
    }

    @Override
    public void initUI() {
        final ApplyDataPanel applyDataPanel = this;

        // initially hide
        this.jAutoSettingsCheckBox.setVisible(false);
        // Automatic mode is read from the string value of autoSpec, so only "Yes" counts as
        // automatic.
        this.allAutomatic = ("Yes".equals(_supplementalAttributes.getAutoSpec().value()));
        _models = new AttrsTableModel(_context, this, _supplementalAttributes.getAttribute());

        _removeBtn.setEnabled(false);
        jToggleAutomatic = new JToggleButton();
        // The toggle sits in the table's control bar next to add and remove, not in the
        // GroupLayout built by initComponents.
        this.tablePanel.addControlBarComponents(_addBtn, _removeBtn, jToggleAutomatic);
        jToggleAutomatic.setIcon(DataMinerIcons.get(Icons.AUTO_USAGE));

        if (allAutomatic) {
            jToggleAutomatic.setToolTipText(DynamicNodesLrb.get("SUPPLEMENTAL_SETTINGS_SET_TO_AUTO"));
        } else {
            jToggleAutomatic.setToolTipText(DynamicNodesLrb.get("SUPPLEMENTAL_SETTINGS_SET_TO_MANUAL"));
        }

        jToggleAutomatic.setText(DialogsLrb.get("APPLY_ADDITIONAL_OUTPUT_RESET"));
        jToggleAutomatic.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                JToggleButton source = (JToggleButton) ae.getSource();
                // True only on a manual-to-automatic switch: the panel was manual and the button
                // is now pressed.
                boolean toAutomatic = (!allAutomatic && source.isSelected());
                if (toAutomatic) {
                    int userChoice = MessageDialog.optionalConfirmOrCancel("DATA_MINER_ADDITIONAL_OUTPUT_WARNING_ID",
                            UITools.getParentWindow(applyDataPanel),
                            DynamicNodesLrb.get("SUPPLEMENTAL_SETTINGS_WARNING"),
                            DynamicNodesLrb.get("SUPPLEMENTAL_SETTINGS_WARNING_TITLE"),
                            null);
                    // A result of -1 is treated as cancel. doClick unpresses the button and fires
                    // this listener again; on that pass toAutomatic is false and autoSpec is not
                    // YES, so only the tooltip and controls are refreshed.
                    if (-1 == userChoice) {
                        source.doClick();
                        return;
                    }
                }
                allAutomatic = source.isSelected();

                if (toAutomatic) {

                    // Switching to automatic drops all manual choices: the list is reduced to the
                    // case attribute by replaceSupplementalAtts and the table is rebuilt over it.
                    _supplementalAttributes.setAutoSpec(AutoSpecType.fromValue("Yes"));
                    replaceSupplementalAtts();

                    _models = new AttrsTableModel(_context, applyDataPanel, _supplementalAttributes.getAttribute());
                    tablePanel.getTable().setModel(_models);

                    _dirty = true;
                    if (_propertyModel != null) {
                        updateNode();
                    }

                } else if (_supplementalAttributes.getAutoSpec() == AutoSpecType.YES) {
                    // Switching back to manual keeps the current list and clears the flag, which
                    // marks the panel dirty and updates the node.
                    _supplementalAttributes.setAutoSpec(AutoSpecType.fromValue("No"));

                    _dirty = true;
                    if (_propertyModel != null) {
                        updateNode();
                    }
                }

                // The tooltip tracks the mode that results from this click.
                if (allAutomatic) {
                    jToggleAutomatic.setToolTipText(DynamicNodesLrb.get("SUPPLEMENTAL_SETTINGS_SET_TO_AUTO"));
                } else {
                    jToggleAutomatic.setToolTipText(DynamicNodesLrb.get("SUPPLEMENTAL_SETTINGS_SET_TO_MANUAL"));
                }
                // Re-syncs the toggle's selected state from autoSpec, so a click that changed
                // nothing ends with the button matching the stored mode.
                enableControls();
            }
        }
        );

        tablePanel.setup(_models, DialogsLrb.get("APPLY_DATA_TABLE_TITLE"),
                0, true);

        _addBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                processAdd();
            }
        });

        // Removal asks for confirmation first; answering no leaves the list untouched.
        _removeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                final boolean answer =
                        MessageDialog.confirm(Ide.getMainWindow(),
                        DialogsLrb.get("APPLY_DATA_REMOVE_ATTRIBUTE"),
                        DialogsLrb.get("WARNING_TITLE"),
                        null,
                        true);

                if (!answer) {
                    return;
                }
                processRemove();
            }
        });

        // Register listener to listen for changes in the models table selection
        ListSelectionModel lsm = tablePanel.getTable().getSelectionModel();
        lsm.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent listSelectionEvent) {
                // Skips intermediate drag events so enable states are recomputed once per finished
                // selection change.
                if (listSelectionEvent.getValueIsAdjusting()) {
                    return;
                }

                handleModelSelectionChanged();
            }
        });


        IconCellRenderer iconRenderer = new IconCellRenderer(
                new IconCellRenderer.IconChooser() {
                    @Override
                    public Icon getIconFor(JTable table, Object value,
                            boolean isSelected, boolean isFocused, int row,
                            int column) {
                        // The row index is used directly as an index into the working list, which
                        // the table model also wraps.
                        AttributeType attr = _supplementalAttributes.getAttribute().get(row);

                        ApplyNodeType appyNodeType = (ApplyNodeType) _data.getData();
                        // The first case attribute is matched by name and gets the key icon; other
                        // rows show the attribute icon when VALID and the warning icon for any
                        // other status.
                        if ((appyNodeType.getCaseAttributes() != null) && !appyNodeType.getCaseAttributes().getAttribute().isEmpty()) {
                            if (appyNodeType.getCaseAttributes().getAttribute().get(0).getName().equals(attr.getName())) {
                                return OracleIcons.getIcon("key.png");
                            }
                        }
                        if (attr.getStatus() == AttributeStatus.VALID) {
                            return OracleIcons.getIcon("attribute.png");
                        } else {
                            return OracleIcons.getIcon("warning.png");
                        }
                    }
                });
        // Icons go in the attribute name column, and the alias column uses a database-object-name
        // editor bound to the panel context.
        tablePanel.getTable().getColumnModel().getColumn(AttrsTableModel.MODEL_COLUMN).setCellRenderer(iconRenderer);
        tablePanel.getTable().getColumnModel().getColumn(AttrsTableModel.DATA_ALIAS).setCellEditor(new DBObjectNameEditor(_context));

        enableControls();
    }

    /**
     * Rebuilds the table from the current working copy and hides the auto-settings check box
     * again.
     */
    public void reload() {
        jAutoSettingsCheckBox.setVisible(false);
        _models = new AttrsTableModel(_context, this, _supplementalAttributes.getAttribute());
        tablePanel.getTable().setModel(_models);
        enableControls();
    }

    /**
     * Clears the list and adds back only the first case attribute when the node defines one; with
     * no case attributes the list ends up empty.
     */
    public void replaceSupplementalAtts() {

        // The list is emptied first, so the contains test below only guards against adding the
        // case attribute twice.
        _supplementalAttributes.getAttribute().clear();

        // also add case id attribute if defined
        CaseAttributes caseAttributes = ((ApplyNodeType) _data.getData()).getCaseAttributes();

        if (caseAttributes != null && caseAttributes.getAttribute() != null
                && caseAttributes.getAttribute().size() > 0
                && _supplementalAttributes.getAttribute() != null
                && !_supplementalAttributes.getAttribute().contains(caseAttributes.getAttribute().get(0))) {
            _supplementalAttributes.getAttribute().add(caseAttributes.getAttribute().get(0));
        }
    }

    /**
     * Add needs a writable panel, manual mode and a data node found for the node's model. Remove
     * needs a writable panel, manual mode and at least one selected row. For example, in automatic
     * mode both buttons are disabled whatever the selection.
     */
    private void enableControls() {
        ApplyNode data = getData();
        DataProvider dataNode = (DataProvider) data.findApplyDataNode(data.getModel());

        allAutomatic = ("Yes".equals(_supplementalAttributes.getAutoSpec().value()));
        jToggleAutomatic.setSelected(allAutomatic);
        jAutoSettingsCheckBox.setSelected(allAutomatic);
        jAutoSettingsCheckBox.setEnabled(isWritable());

        int rsc = tablePanel.getTable().getSelectedRowCount();

        _addBtn.setEnabled(isWritable() && !allAutomatic && dataNode != null);
        _removeBtn.setEnabled(isWritable() && !allAutomatic && rsc > 0);
    }

    /**
     * The add button is disabled when no data node is found, so the dialog is normally opened with
     * a non-null provider.
     */
    private void processAdd() {
        ApplyNode data = getData();
        DataProvider dataNode = (DataProvider) data.findApplyDataNode(data.getModel());

        // launch the dialog to select new supplemental attributes to add
        SuppAttrsPanel panel = new SuppAttrsPanel(getContext(), this, dataNode, _supplementalAttributes);

        boolean ok = panel.showAsDialog(this);

        // The dialog returns the full chosen set, so the list is replaced rather than appended to;
        // cancelling or making no change leaves it as it was.
        if (ok && panel.isDirty()) {
            // get the selected attributes
            List<AttributeType> newAttributes = panel.getSelectedAttrsCache();

            _supplementalAttributes.getAttribute().clear();
            _supplementalAttributes.getAttribute().addAll(newAttributes);
            _models = new AttrsTableModel(_context, this, _supplementalAttributes.getAttribute());
            tablePanel.getTable().setModel(_models);

            _dirty = true;
            if (_propertyModel != null) {
                this.updateNode();
            }
        }
    }

    /**
     * Removes the attribute by List.remove(Object), so the match uses equals, and then rebuilds
     * the table and pushes the change like the other edit paths.
     */
    public void removeCaseId(AttributeType attrID) {

        _supplementalAttributes.getAttribute().remove(attrID);
        _models = new AttrsTableModel(_context, this, _supplementalAttributes.getAttribute());
        tablePanel.getTable().setModel(_models);

        _dirty = true;
        if (_propertyModel != null) {
            this.updateNode();
        }
    }

    private void processRemove() {
        // make sure a row is selected
        int[] rows = tablePanel.getTable().getSelectedRowsInModel();
        if (rows.length == 0) {
            return;
        }

        // only remove the selected rows
        List<AttributeType> removables = new ArrayList<AttributeType>();
        for (int i = 0; i < rows.length; i++) {
            int row = rows[i];
            removables.add(_supplementalAttributes.getAttribute().get(row));
        }

        for (AttributeType removable : removables) {
            _supplementalAttributes.getAttribute().remove(removable);
        }
        _models = new AttrsTableModel(_context, this, _supplementalAttributes.getAttribute());
        tablePanel.getTable().setModel(_models);

        // update the table and model
        _dirty = true;
        if (_propertyModel != null) {
            this.updateNode();
        }
    }

    /**
     * Empties the list and marks the panel dirty; used by the check-box handler when no property
     * model is present.
     */
    private void processRemoveAll() {
        _supplementalAttributes.getAttribute().clear();
        _models = new AttrsTableModel(_context, this, _supplementalAttributes.getAttribute());
        tablePanel.getTable().setModel(_models);

        // update the table and model
        _dirty = true;
        if (_propertyModel != null) {
            this.updateNode();
        }
    }

    private void handleModelSelectionChanged() {
        enableControls();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        componentWithTitlebar = new ComponentWithTitlebar();
        _removeBtn = new JButton();
        _addBtn = new JButton();
        jAutoSettingsCheckBox = new JCheckBox();
        tablePanel = new DataMinerTablePanel();

        componentWithTitlebar.setAutoscrolls(true);
        componentWithTitlebar.setName("componentWithTitlebar"); // NOI18N

        _removeBtn.setIcon(OracleIcons.getIcon("delete.png"));
        _removeBtn.setToolTipText(DialogsLrb.get("APPLY_DATA_DELETE_OUTPUT_COLUMNS"));
        _removeBtn.setName("_removeBtn"); // NOI18N

        _addBtn.setIcon(OracleIcons.getIcon("add.png"));
        _addBtn.setToolTipText(DialogsLrb.get("APPLY_DATA_EDIT_OUTPUT_COLUMNS"));
        _addBtn.setName("_addBtn"); // NOI18N

        // Preferred size only; the layout below lets the table stretch beyond its 930 by 357
        // default in both directions.
        setPreferredSize(new Dimension(950, 400));

        jAutoSettingsCheckBox.setText("Automatic Settings");
        jAutoSettingsCheckBox.setName("jAutoSettingsCheckBox"); // NOI18N
        jAutoSettingsCheckBox.setOpaque(false);
        jAutoSettingsCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jAutoSettingsCheckBoxActionPerformed(evt);
            }
        });

        tablePanel.setName("tablePanel"); // NOI18N

        // The check box sits on its own row above the table, with container gaps on every side.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(tablePanel, GroupLayout.DEFAULT_SIZE, 930, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jAutoSettingsCheckBox)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jAutoSettingsCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tablePanel, GroupLayout.DEFAULT_SIZE, 357, Short.MAX_VALUE)
                .addContainerGap())
        );
    }

    /**
     * Turning the check box on asks for confirmation and unticks it on cancel. Once confirmed, the
     * list is emptied, autoSpec is set to Yes, and ApplyNode.addSupplAttrs refills the list for
     * the node. Turning it off only clears autoSpec and keeps the current list.
     */
    private void jAutoSettingsCheckBoxActionPerformed(ActionEvent evt) {
        if (jAutoSettingsCheckBox.isSelected()) {
            boolean ok = MessageDialog.confirm(Ide.getMainWindow(),
                    DialogsLrb.get("APPLY_DATA_AUTO_SETTING_ON"),
                    DialogsLrb.get("WARNING_TITLE"),
                    null,
                    true);

            if (!ok) {
                jAutoSettingsCheckBox.setSelected(false);
                return;
            }

            // update node if in propertyinspector
            if (_propertyModel != null) {
                _supplementalAttributes.setAutoSpec(AutoSpecType.fromValue("Yes"));
                _supplementalAttributes.getAttribute().clear();
                _models = new AttrsTableModel(_context, this, _supplementalAttributes.getAttribute());
                this.tablePanel.getTable().setModel(this._models);
                ApplyNode.addSupplAttrs(_supplementalAttributes, getData());

                _dirty = true;

                updateNode();
            } else {
                processRemoveAll();
                _supplementalAttributes.setAutoSpec(AutoSpecType.fromValue("Yes"));
                ApplyNode.addSupplAttrs(_supplementalAttributes, getData());
                _models = new AttrsTableModel(_context, this, _supplementalAttributes.getAttribute());
                this.tablePanel.getTable().setModel(this._models);
            }
        } else {
            _supplementalAttributes.setAutoSpec(AutoSpecType.fromValue("No"));
            _dirty = true;

            if (_propertyModel != null) {
                updateNode();
            }
        }

        // Runs on every path, including cancel, so the toggle and buttons follow the resulting
        // autoSpec.
        enableControls();
    }

    /**
     * Returns the working copy itself, so callers see and share later edits made in this panel.
     */
    public SupplementalAttributesType getSupplementalAttributes() {
        return _supplementalAttributes;
    }

    public boolean isDirty() {
        return _dirty;
    }

    /**
     * Called by the table model after an alias edit, just before it calls updateNode.
     */
    public void setDirty(boolean dirty) {
        _dirty = dirty;
    }

    /**
     * These fields are created in initComponents and must exist before initRes and initUI run.
     */
    private JButton _addBtn;
    private JButton _removeBtn;
    private ComponentWithTitlebar<JComponent> componentWithTitlebar;
    private JCheckBox jAutoSettingsCheckBox;
    private DataMinerTablePanel tablePanel;

    /**
     * Three-column table over the list it is given; only the alias column is editable, and only
     * while the panel is writable.
     */
    private static class AttrsTableModel extends AttrTableModel<AttributeType> {

        /**
         * Header order must match the MODEL_COLUMN, DATA_ALIAS and DATA_TYPE indexes below.
         */
        private static final String[] COLUMN_NAMES = {
            DialogsLrb.get("APPLY_MODEL_COLUMN"),
            DialogsLrb.get("APPLY_DATA_ALIAS"),
            DialogsLrb.get("APPLY_DATA_TYPE")};

        private static final int MODEL_COLUMN = 0;
        private static final int DATA_ALIAS = 1;
        private static final int DATA_TYPE = 2;
        private Context _context;
        private ApplyDataPanel _parent;

        public AttrsTableModel(Context context, ApplyDataPanel parent, List<AttributeType> rows) {
            super(COLUMN_NAMES, rows);
            _context = context;
            _parent = parent;
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            return (col == DATA_ALIAS ? _parent.isWritable() : false);
        }

        /**
         * Returns the attribute name, alias, or data type from the inherited getDataType, chosen
         * by column; any other column trips the assertion and yields null.
         */
        @Override
        public Object getValueAt(int row, int col) {
            // verify row and column are valid
            assert (row >= 0 &&
                    (row < this.getRowCount())) : "row out of bounds!";

            assert col >= 0 && col <
                    this.getColumnCount() : "column out of bounds";

            // get the attribute that corresponds to the specified row
            AttributeType attribute = srcData.get(row);

            // get the information required 
            String value = null;
            switch (col) {
                case MODEL_COLUMN:
                    value = attribute.getName();
                    break;

                case DATA_ALIAS:
                    value = attribute.getAlias();
                    break;

                case DATA_TYPE:
                    value = getDataType(attribute);
                    break;

                default:
                    assert false : "Out of bounds column";
            }

            return value;
        }

        /**
         * Alias edits are trimmed, upper-cased unless double-quoted, checked by
         * AttributeNameValidator against the other rows, and then stored. A value that fails
         * validation is dropped without a message. For example, with original alias AGE, typing "
         * age " becomes "AGE", equals the original, and changes nothing.
         */
        @Override
        public void setValueAt(Object newValue, int row, int col) {
            if (col != DATA_ALIAS) {
                return;
            }

            // get the attribute that corresponds to the specified row
            AttributeType attribute = srcData.get(row);

            // get the original value and the new information entered
            String originalValue = attribute.getAlias();
            String ve = null;
            if (newValue != null) {
                ve = ((String) newValue).trim();
            }

            // When the new value is double-quoted, the original is quoted too so the equality
            // check below compares like with like.
            if (originalValue != null && StringUtils.isDoubleQuotedString(ve)) {
                originalValue = StringUtils.addDoubleQuotes(originalValue);
            }

            // validate the new value
            if (ve.length() != 0) {
                if (!StringUtils.isDoubleQuotedString(ve)) {
                    ve = ve.toUpperCase();
                }

                boolean bValid =
                        AttributeNameValidator.validateAttributeName(ve,
                        srcData,
                        _context,
                        true);

                if (!bValid) {
                    return;
                }
            }

            // if the new name is the same as the original name, do nothing
            if (originalValue != null && originalValue.compareTo(ve) == 0) {
                return;
            }

            // set the new value using the alias provided
            attribute.setAlias(StringUtils.trimDoubleQuotes(ve));

            // update the panel's dirty flag and notify parent that the 
            // data needs to be applied to the node
            _parent.setDirty(true);
            // updateNode checks the property model itself, so in the dialog form the edit only
            // sets the dirty flag.
            _parent.updateNode();
        }
    }
}
