/*
 * Builds and drives an inspector panel for a data profile node. The panel has a combo box that
 * picks the group-by column, a checkbox for automatic input-column selection, and a table of
 * profiled columns with edit and remove buttons. initUI, and later updateUI, read the node's
 * source columns and its DataProfileInputType into shared lists, and the combo model and the table
 * are rebuilt from those lists. User actions never change the node directly. Each one builds a new
 * input or auto-spec value and passes it to the property model through setValueAt, together with a
 * request to regenerate the SQL expression. The constructor builds the components first, then
 * loads resources such as the edit icon, then runs initUI, which creates the buttons and
 * listeners.
 */
package oracle.dmt.dataminer.workflow.inspect.profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.common.model.AttrTableModel;
import oracle.dmt.dataminer.controls.CustomPIPopupListener;
import oracle.dmt.dataminer.controls.DataMinerCombBox;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.ToolTipComboBoxRenderer;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.controls.renderers.AttributeTypeCellRenderer;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.dialog.data.DataDialogsLrb;
import oracle.dmt.dataminer.workflow.inspect.PIComponentPanel;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.inspect.table.TablePIPropertyLrb;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.DataProfileNode;
import oracle.dmt.dataminer.workflow.model.DataProvider;
import oracle.dmt.dataminer.workflow.model.Node;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.DataProfileInputType;
import oracle.dmt.dataminer.workflow.xmlschema.DataProfileNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.util.ResourceUtils;
import oracle.ideimpl.inspector.InspectorArb;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;

/**
 * Uses the inherited _model field and the getTargetNode, getContext, isWritable and updateWorkFlow
 * helpers; _model is cast to WorkflowDataProfileNodePropertyProxyModel in both initUI and
 * updateUI.
 */
public class DataProfileNodeProfileGroupPIComponentPanel extends PIComponentPanel {
    /**
     * Top combo entry while the node has no group-by attribute, and the selected item in that
     * case.
     */
    private static final String DEFAULT_GROUP_BY_VALUE = ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_PROFILE_GROUP_GROUP_BY_DEFAULT");
    /**
     * Takes the place of the default entry at index 0 once a group-by attribute exists, so the top
     * item then means clearing it.
     */
    private static final String GROUP_VALUE_NONE = ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_PROFILE_GROUP_GROUP_BY_NONE");
    /**
     * Shared by all instances; initRes loads it only while it is still null, and
     * installItemFilterActions reads it, so initRes has to run first.
     */
    private static Icon _editIcon;
    /**
     * Columns the node currently profiles, copied from its DataProfileInputType; this list backs
     * the table model and is what the remove button filters.
     */
    private List<AttributeType> _profiledAttributes = new Vector();
    private List<AttributeType> _allAttributes = new Vector();
    /**
     * Maps each column name to its AttributeType so that a name picked in the combo can be turned
     * back into the attribute; if two columns share a name, the last one put wins.
     */
    private Map<String, AttributeType> _allAttributesMap = new HashMap();
    /**
     * Names of columns that are not of a custom type and whose default mining type is Numerical or
     * Categorical; once sorted, these are the group-by choices.
     */
    private List<String> _allowedAttributes = new ArrayList();
    private JButton _editBtn;
    private JButton _removeBtn;
    private AttrTableModel<AttributeType> tableModel;
    /**
     * Node being inspected; it is re-read from the model in initUI and updateUI and used by every
     * listener when it builds an update.
     */
    private AbstractDataNode _targetNode;
    private JCheckBox jChkBoxAuto;
    private JComboBox jComboBoxGroupby;
    private JLabel jLabelGroupby;
    private DataMinerTablePanel tablePanel;

    public DataProfileNodeProfileGroupPIComponentPanel(PropertyModel model) {
        super(model);
        this.initComponents();
        this.initRes();
        this.initUI(model);
    }

    private void initComponents() {
        this.jLabelGroupby = new JLabel();
        this.jComboBoxGroupby = new DataMinerCombBox();
        this.jChkBoxAuto = new JCheckBox();
        this.tablePanel = new DataMinerTablePanel();
        this.jLabelGroupby.setText("Group  By:");
        // initUI installs the real group-by model, so these items stay only when initUI returns
        // early because the node data is not a DataProfileNodeType.
        this.jComboBoxGroupby.setModel(new DefaultComboBoxModel(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        this.jChkBoxAuto.setText("Auto Input Columns Selection");
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(this.tablePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(this.jChkBoxAuto, javax.swing.GroupLayout.PREFERRED_SIZE, 289, javax.swing.GroupLayout.PREFERRED_SIZE).addGroup(layout.createSequentialGroup().addComponent(this.jLabelGroupby, javax.swing.GroupLayout.PREFERRED_SIZE, 117, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jComboBoxGroupby, javax.swing.GroupLayout.PREFERRED_SIZE, 230, javax.swing.GroupLayout.PREFERRED_SIZE))).addGap(0, 56, Short.MAX_VALUE))).addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(4, 4, 4).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(this.jLabelGroupby).addComponent(this.jComboBoxGroupby, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.jChkBoxAuto).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(this.tablePanel, javax.swing.GroupLayout.DEFAULT_SIZE, 333, Short.MAX_VALUE).addContainerGap()));
    }

    /**
     * Applies resource text to the group-by label and the checkbox, and fetches the shared edit
     * icon the first time.
     */
    public void initRes() {
        ResourceUtils.resLabel(this.jLabelGroupby, this.jComboBoxGroupby, ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_PROFILE_GROUP_GROUP_BY"));
        ResourceUtils.resButton(this.jChkBoxAuto, TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_AUTO"));
        this.jChkBoxAuto.setOpaque(false);
        if (_editIcon == null) {
            _editIcon = InspectorArb.getIcon(24);
        }

    }

    /**
     * Fills the panel from the node once: collects the source columns, works out the group-by
     * choices, loads the profiled columns, builds the combo and the table, wires the listeners and
     * applies writability. Nothing past the type check runs when the node data is not a
     * DataProfileNodeType.
     */
    public void initUI(PropertyModel model) {
        // The cast requires a WorkflowDataProfileNodePropertyProxyModel; any other model type
        // throws here.
        this._model = (WorkflowDataProfileNodePropertyProxyModel)model;
        this._targetNode = (AbstractDataNode)this.getTargetNode(this._model);
        NodeType data = this._targetNode.getData();
        if (!(data instanceof DataProfileNodeType)) {
            return;
        }

        List<AttributeType> datasourceAttributes = this.getDatasourceAttributes();
        if (datasourceAttributes != null) {
            this._allAttributes.addAll(datasourceAttributes);
            Iterator attrIterator = datasourceAttributes.iterator();

            while(attrIterator.hasNext()) {
                AttributeType attr = (AttributeType)attrIterator.next();
                // Every column goes into the map before the type checks, custom types included, so
                // any source column name can be resolved later.
                this._allAttributesMap.put(attr.getName(), attr);

                try {
                    // Columns of a custom database type can still be looked up but are not offered
                    // for grouping.
                    if (DatabaseMetadataUtils.isACustomDataType(this.getContext(this._model), attr.getDataType())) {
                        continue;
                    }
                } catch (Exception e) {
                    // After the dialog, this column is left out of the grouping choices.
                    ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, "Unexpected Exception");
                    continue;
                }

                // Only the Numerical and Categorical default mining types qualify; any other value
                // leaves the column out of the group-by list.
                String defaultMiningType = DatabaseMetadataUtils.getDefaultMiningType(attr.getDataType());
                if (defaultMiningType.equals("Numerical") || defaultMiningType.equals("Categorical")) {
                    this._allowedAttributes.add(attr.getName());
                }
            }
        }

        DataProfileNodeType dataprofileNodeType = (DataProfileNodeType)data;
        DataProfileInputType dataProfileInput = dataprofileNodeType.getDataProfileInput();
        Attributes attributesTypes = dataProfileInput.getAttributes();
        if (attributesTypes != null) {
            List<AttributeType> items = attributesTypes.getAttribute();
            // A missing or empty list leaves _profiledAttributes empty, which gives an empty
            // table.
            if (items != null && false == items.isEmpty()) {
                this._profiledAttributes.addAll(items);
            }
        }

        // Sorts with the default locale's Collator so names follow that locale's order; the
        // default entry is then put in front at index 0.
        Collator collator = Collator.getInstance();
        Collections.sort(this._allowedAttributes, collator);
        Vector<String> groupByList = new Vector(this._allowedAttributes);
        groupByList.add(0, DEFAULT_GROUP_BY_VALUE);
        final DefaultComboBoxModel groupByModel = new DefaultComboBoxModel(groupByList);
        String groupbyAttrName = DEFAULT_GROUP_BY_VALUE;
        // Example: the allowed names AGE and CITY give [default, AGE, CITY]. A stored group-by
        // INCOME that is not allowed is appended, and index 0 becomes the none entry, giving
        // [none, AGE, CITY, INCOME] with INCOME selected. With no group-by the list stays
        // [default, AGE, CITY] and the default entry is selected.
        AttributeType groupbyAttributeType = dataProfileInput.getGroupByAttribute();
        if (null != groupbyAttributeType) {
            groupbyAttrName = groupbyAttributeType.getName();
            // Keeps a stored group-by column selectable even when it is not among the allowed
            // names, so the combo can still show the current value.
            if (groupbyAttrName != null && -1 == this._allowedAttributes.indexOf(groupbyAttrName)) {
                groupByModel.addElement(groupbyAttrName);
            }

            groupByModel.removeElementAt(0);
            groupByModel.insertElementAt(GROUP_VALUE_NONE, 0);
        }

        this.jComboBoxGroupby.setModel(groupByModel);
        this.jComboBoxGroupby.setSelectedItem(groupbyAttrName);
        if (groupbyAttributeType != null) {
            // Puts a warning icon on the label when the stored group-by attribute's status is
            // anything but VALID.
            if (!groupbyAttributeType.getStatus().equals(AttributeStatus.VALID)) {
                this.jLabelGroupby.setIcon(OracleIcons.getIcon("warning.png"));
            } else {
                this.jLabelGroupby.setIcon((Icon)null);
            }
        } else {
            this.jLabelGroupby.setIcon((Icon)null);
        }

        // Runs when a value is picked from the popup. It builds a new DataProfileInputType instead
        // of changing the current one, so the current object can be handed on as the previous
        // value.
        this.jComboBoxGroupby.addPopupMenuListener(new CustomPIPopupListener() {
            public void updatePropertyModel(Object newValue) {
                String newValueString = (String)newValue;
                // Picking the none entry puts the default text back at index 0, so the combo then
                // shows no grouping the same way as a node that never had one.
                if (DataProfileNodeProfileGroupPIComponentPanel.GROUP_VALUE_NONE.equals(newValueString)) {
                    DefaultComboBoxModel currentModel = (DefaultComboBoxModel)DataProfileNodeProfileGroupPIComponentPanel.this.jComboBoxGroupby.getModel();
                    currentModel.removeElementAt(0);
                    currentModel.insertElementAt(DataProfileNodeProfileGroupPIComponentPanel.DEFAULT_GROUP_BY_VALUE, 0);
                    DataProfileNodeProfileGroupPIComponentPanel.this.jComboBoxGroupby.setModel(currentModel);
                }

                DataProfileNodeType dataprofileNodeType = (DataProfileNodeType)DataProfileNodeProfileGroupPIComponentPanel.this._targetNode.getData();
                DataProfileInputType currentDataProfileInput = dataprofileNodeType.getDataProfileInput();
                DataProfileInputType newDataProfileInput = new DataProfileInputType();
                // Looks up the picked name in the column map; the none and default labels find no
                // entry unless a column has exactly that name, so the group-by becomes null and is
                // cleared.
                AttributeType groupbyAttributeType = DataProfileNodeProfileGroupPIComponentPanel.this._allAttributesMap.get(newValueString);
                newDataProfileInput.setGroupByAttribute(groupbyAttributeType);
                Attributes newAttributes = new Attributes();
                List<AttributeType> newAttrList = newAttributes.getAttribute();
                // Copies the profiled column list across unchanged, so only the group-by differs
                // from the current input.
                newAttrList.addAll(currentDataProfileInput.getAttributes().getAttribute());
                newDataProfileInput.setAttributes(newAttributes);
                DataProfileNodeProfileGroupPIComponentPanel.this.updateProfile(newDataProfileInput, currentDataProfileInput, DataProfileNode.DATAPROFILE_INPUT);
            }
        });
        this.jComboBoxGroupby.setRenderer(new ToolTipComboBoxRenderer());
        // The table comes before the buttons because installItemFilterActions reads the table's
        // selection model, and both buttons must exist before the auto-spec state below enables or
        // disables them.
        this.tableModel = new AttrTableModel(this._profiledAttributes);
        this.setupItemsTable(this.tableModel);
        this.installItemFilterActions();
        // Auto-spec counts as on only for the exact value Yes. While it is on, the edit button is
        // disabled, and the remove button also needs at least one selected row.
        boolean autoSpec = "Yes".equals(dataprofileNodeType.getAutoSpec().value());
        this.jChkBoxAuto.setSelected(autoSpec);
        this._editBtn.setEnabled(!autoSpec);
        this._removeBtn.setEnabled(!autoSpec && !this.tablePanel.getTable().getSelectionModel().isSelectionEmpty());
        this.jChkBoxAuto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                boolean selected = DataProfileNodeProfileGroupPIComponentPanel.this.jChkBoxAuto.isSelected();
                // Turning auto-selection on needs the user's confirmation; if they refuse, the box
                // is unchecked again and nothing is saved. Turning it off is saved without asking.
                if (selected && !MessageDialog.confirm(DataProfileNodeProfileGroupPIComponentPanel.this, DataDialogsLrb.get("DATA_PROFILE_ALL_COLUMNS_SELECTED"), DataDialogsLrb.get("DATA_PROFILE_ALL_COLUMNS_SELECTED_CONFIRM"), (String)null)) {
                    DataProfileNodeProfileGroupPIComponentPanel.this.jChkBoxAuto.setSelected(false);
                } else {
                    DataProfileNodeProfileGroupPIComponentPanel.this._editBtn.setEnabled(!selected);
                    DataProfileNodeProfileGroupPIComponentPanel.this._removeBtn.setEnabled(!selected);
                    // Saves the new checkbox state through updateAutoSpec, which also requests SQL
                    // regeneration.
                    DataProfileNodeProfileGroupPIComponentPanel.this.updateAutoSpec("autoSpec", selected);
                }
            }
        });
        this.tablePanel.getTable().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A double-click opens the same dialog as the edit button, but only while
                // auto-selection is off.
                if (e.getClickCount() == 2) {
                    if (!DataProfileNodeProfileGroupPIComponentPanel.this.jChkBoxAuto.isSelected()) {
                        DataProfileNodeProfileGroupPIComponentPanel.this.launchEdit();
                    }

                }
            }
        });
        // Runs last so that a read-only node overrides the button states set above.
        this.setWritableControls();
    }

    /**
     * Opens the column dialog only when the node's parent is an AbstractDataNode; otherwise the
     * call does nothing. The target is cast to DataProfileNode for the dialog, and the workflow is
     * updated only when showAsDialog returns true.
     */
    private void launchEdit() {
        AbstractNode parentNode = this._targetNode.findParentNode();
        if (parentNode instanceof AbstractDataNode) {
            Context context = this.getContext(this._model);
            DataProfileAttributesDialog editDlg = new DataProfileAttributesDialog(context, (DataProfileNode)this._targetNode, (AbstractDataNode)parentNode);
            if ((new DialogHelper(editDlg)).showAsDialog(this)) {
                this.updateWorkFlow();
            }
        }

    }

    /**
     * Repeats initUI's derivation for a changed model but keeps initUI's listeners, and tries to
     * keep the table selection. Models of any other type are ignored.
     */
    public void updateUI(PropertyModel model) {
        if (!(model instanceof WorkflowDataProfileNodePropertyProxyModel)) {
            return;
        }
        this._model = (WorkflowDataProfileNodePropertyProxyModel)model;

        // preserve the selectedItems
        int[] selectedItems = this.tablePanel.getTable().getSelectedRowsInModel();
        // The selection is saved by column name rather than by row index, because rows may move
        // once the data is reloaded.
        List<String> oldSelectedItems = new ArrayList();
        if (selectedItems != null && selectedItems.length > 0) {
            int[] rows = selectedItems;
            int count = selectedItems.length;

            for(int pos = 0; pos < count; ++pos) {
                int i = rows[pos];
                oldSelectedItems.add(this.tableModel.getSrcData().get(i).getName());
            }
        }

        this._targetNode = (AbstractDataNode)this.getTargetNode(this._model);
        NodeType data = this._targetNode.getData();
        // The shared lists are emptied first so the rebuild does not add to stale entries.
        this._allAttributes.clear();
        this._allAttributesMap.clear();
        this._allowedAttributes.clear();
        List<AttributeType> datasourceAttributes = this.getDatasourceAttributes();
        if (datasourceAttributes != null) {
            this._allAttributes.addAll(datasourceAttributes);
            Iterator attrIterator = datasourceAttributes.iterator();

            while(attrIterator.hasNext()) {
                AttributeType attr = (AttributeType)attrIterator.next();
                this._allAttributesMap.put(attr.getName(), attr);

                try {
                    if (DatabaseMetadataUtils.isACustomDataType(this.getContext(this._model), attr.getDataType())) {
                        continue;
                    }
                } catch (Exception e) {
                    // Here a failed type check ends the whole refresh after the dialog, so the
                    // profiled list, the combo and the table below are not reloaded.
                    ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, "Unexpected Exception");
                    return;
                }

                String defaultMiningType = DatabaseMetadataUtils.getDefaultMiningType(attr.getDataType());
                if (defaultMiningType.equals("Numerical") || defaultMiningType.equals("Categorical")) {
                    this._allowedAttributes.add(attr.getName());
                }
            }
        }

        // Cleared before reloading so that the table shows only the node's current profiled
        // columns.
        this._profiledAttributes.clear();
        DataProfileNodeType dataprofileNodeType = (DataProfileNodeType)data;
        DataProfileInputType dataProfileInput = dataprofileNodeType.getDataProfileInput();
        Attributes attributesTypes = dataProfileInput.getAttributes();
        if (attributesTypes != null) {
            List<AttributeType> items = attributesTypes.getAttribute();
            if (items != null && false == items.isEmpty()) {
                this._profiledAttributes.addAll(items);
            }
        }

        Collator collator = Collator.getInstance();
        Collections.sort(this._allowedAttributes, collator);
        Vector<String> groupByList = new Vector(this._allowedAttributes);
        groupByList.add(0, DEFAULT_GROUP_BY_VALUE);
        DefaultComboBoxModel groupByModel = new DefaultComboBoxModel(groupByList);
        String groupbyAttrName = DEFAULT_GROUP_BY_VALUE;
        AttributeType groupbyAttributeType = dataProfileInput.getGroupByAttribute();
        if (null != dataProfileInput && null != groupbyAttributeType) {
            groupbyAttrName = groupbyAttributeType.getName();
            if (groupbyAttrName != null && -1 == this._allowedAttributes.indexOf(groupbyAttrName)) {
                groupByModel.addElement(groupbyAttrName);
            }

            groupByModel.removeElementAt(0);
            groupByModel.insertElementAt(GROUP_VALUE_NONE, 0);
        }

        this.jComboBoxGroupby.setModel(groupByModel);
        this.jComboBoxGroupby.setSelectedItem(groupbyAttrName);
        if (groupbyAttributeType != null) {
            if (!groupbyAttributeType.getStatus().equals(AttributeStatus.VALID)) {
                this.jLabelGroupby.setIcon(OracleIcons.getIcon("warning.png"));
            } else {
                this.jLabelGroupby.setIcon((Icon)null);
            }
        } else {
            this.jLabelGroupby.setIcon((Icon)null);
        }

        // Points the existing table model at the refreshed list, so the renderer and the selection
        // listener from initUI stay attached.
        this.tableModel.setSrcData(this._profiledAttributes);
        boolean autoSpec = "Yes".equals(dataprofileNodeType.getAutoSpec().value());
        this.jChkBoxAuto.setSelected(autoSpec);
        this._editBtn.setEnabled(!autoSpec);
        this._removeBtn.setEnabled(!autoSpec && !this.tablePanel.getTable().getSelectionModel().isSelectionEmpty());
        // Example: columns A and C were selected and the reloaded rows are [B, A, C]. The loop
        // records model rows 1 and 2, index ends at 2, and copyOf trims the array to those two
        // entries. Names that are no longer present are not reselected.
        if (!oldSelectedItems.isEmpty()) {
            // The array is sized for the case where every row matches; index counts the matches
            // actually found.
            int[] selectedRows = new int[this.tableModel.getSrcData().size()];
            int index = 0;
            int modelIndex = -1;
            Iterator srcIterator = this.tableModel.getSrcData().iterator();

            while(srcIterator.hasNext()) {
                AttributeType attr = (AttributeType)srcIterator.next();
                ++modelIndex;
                if (-1 != oldSelectedItems.indexOf(attr.getName())) {
                    selectedRows[index] = modelIndex;
                    ++index;
                }
            }

            this.tablePanel.getTable().setSelectedRowsInModel(Arrays.copyOf(selectedRows, index));
        }

        this.setWritableControls();
    }

    /**
     * A read-only node disables every control. On a writable node the two buttons keep whatever
     * state the auto-spec and selection logic gave them.
     */
    private void setWritableControls() {
        boolean isWritable = this.isWritable();
        this.jChkBoxAuto.setEnabled(isWritable);
        this.jComboBoxGroupby.setEnabled(isWritable);
        if (!isWritable) {
            this._removeBtn.setEnabled(false);
            this._editBtn.setEnabled(false);
        }

    }

    /**
     * Column 0 gets an attribute-aware renderer, and every selection change updates the remove
     * button through SelectedItemSelectionHandler.
     */
    private void setupItemsTable(AttrTableModel<AttributeType> model) {
        this.tablePanel.setup(model, PreferencesLrb.get("PI_ATTRUBUTES_GROUP_TITLE"), 0, true);
        this.tablePanel.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        this.tablePanel.getTable().getSelectionModel().addListSelectionListener(new SelectedItemSelectionHandler());
        TableCellRenderer attrCellRenderer = new AttributeTypeCellRenderer();
        this.tablePanel.getTable().getColumnModel().getColumn(0).setCellRenderer(attrCellRenderer);
    }

    /**
     * Creates the edit and remove buttons and adds them to the table's control bar. It must run
     * after setupItemsTable has set up the table and after initRes has loaded the edit icon.
     */
    private void installItemFilterActions() {
        this._editBtn = new JButton(_editIcon);
        String tt = InspectorArb.getString(25);
        this._editBtn.setToolTipText(tt);
        this._editBtn.getAccessibleContext().setAccessibleName(InspectorArb.getString(23));
        this._editBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DataProfileNodeProfileGroupPIComponentPanel.this.launchEdit();
            }
        });
        this._removeBtn = new JButton(OracleIcons.getIcon("delete.png"));
        this._removeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DataProfileNodeType dataprofileNodeType = (DataProfileNodeType)DataProfileNodeProfileGroupPIComponentPanel.this._targetNode.getData();
                DataProfileInputType currentDataProfileInput = dataprofileNodeType.getDataProfileInput();
                // These row numbers index the table model's source list directly.
                int[] rows = DataProfileNodeProfileGroupPIComponentPanel.this.tablePanel.getTable().getSelectedRowsInModel();
                // With no row selected, the click does nothing.
                if (rows.length > 0) {
                    // Selected rows are keyed by column name, so every profiled column with a
                    // matching name is dropped, including duplicates.
                    Map<String, AttributeType> attributesToRemove = new HashMap();

                    AttributeType attrType;
                    for(int i = 0; i < rows.length; ++i) {
                        attrType = DataProfileNodeProfileGroupPIComponentPanel.this.tableModel.getSrcData().get(rows[i]);
                        attributesToRemove.put(attrType.getName(), attrType);
                    }

                    DataProfileInputType newDataProfileInput = new DataProfileInputType();
                    Attributes newAttributes = new Attributes();
                    List<AttributeType> newAttrList = newAttributes.getAttribute();
                    // Example: the profiled list [A, B, C] with A and C selected gives the new
                    // list [B]; the group-by attribute is carried over unchanged.
                    Iterator profiledIterator = DataProfileNodeProfileGroupPIComponentPanel.this._profiledAttributes.iterator();

                    while(profiledIterator.hasNext()) {
                        attrType = (AttributeType)profiledIterator.next();
                        if (null != attributesToRemove.get(attrType.getName())) {
                            continue;
                        }

                        newAttrList.add(attrType);
                    }

                    newDataProfileInput.setAttributes(newAttributes);
                    AttributeType originalAttrType = currentDataProfileInput.getGroupByAttribute();
                    newDataProfileInput.setGroupByAttribute(originalAttrType);
                    DataProfileNodeProfileGroupPIComponentPanel.this.updateProfile(newDataProfileInput, currentDataProfileInput, DataProfileNode.DATAPROFILE_INPUT);
                }

            }
        });
        ListSelectionModel model = this.tablePanel.getTable().getSelectionModel();
        // The button starts disabled unless a row is already selected and auto-selection is off;
        // SelectedItemSelectionHandler keeps it in step from then on.
        this._removeBtn.setEnabled(!model.isSelectionEmpty() && !this.jChkBoxAuto.isSelected());
        this._removeBtn.setToolTipText(ProfileGroupPIPropertyLrb.get("PI_PROFILE_COLUMNS_REMOVE_TOOLTIP"));
        this.tablePanel.addControlBarComponents(new JComponent[]{this._editBtn, this._removeBtn});
    }

    /**
     * Sends one batched change to the property model. It holds the new profile input, with the old
     * input recorded as previous data, and a request to regenerate the node's SQL expression, with
     * the current expression recorded as old data. Each Property is keyed by the string form of
     * the matching DataProfileNodePropertyModel index. Nothing is sent when _model is not a
     * WorkflowNodePropertyProxyModel.
     */
    private void updateProfile(Object newValue, Object oldValue, String newPropValue) {
        List<Property> objectsToUpdate = new ArrayList();
        ComplexProperty newComplexProperty = new ComplexProperty(newPropValue, newValue);
        newComplexProperty.setOldData(oldValue);
        Property newProp = new Property(String.valueOf(DataProfileNodePropertyModel.DATAPROFILE_INPUT.index), null, newComplexProperty, null, null);
        objectsToUpdate.add(newProp);
        newComplexProperty = new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
        newComplexProperty.setOldData(this._targetNode.getSQLExpression());
        newProp = new Property(String.valueOf(DataProfileNodePropertyModel.SQL_EXPRESSION.index), null, newComplexProperty, null, null);
        objectsToUpdate.add(newProp);
        if (this._model instanceof WorkflowNodePropertyProxyModel) {
            this._model.setValueAt(newPropValue, this._targetNode, objectsToUpdate);
        }

    }

    /**
     * Sends the same kind of batch as updateProfile, but it carries the auto-spec value Yes or No
     * and sets no previous value on that property, only on the SQL one.
     */
    private void updateAutoSpec(String newPropValue, boolean newValue) {
        List<Property> objectsToUpdate = new ArrayList();
        ComplexProperty newComplexProperty = new ComplexProperty("autoSpec", newValue ? AutoSpecType.fromValue("Yes") : AutoSpecType.fromValue("No"));
        Property newProp = new Property(String.valueOf(DataProfileNodePropertyModel.AUTO_SPEC.index), null, newComplexProperty, null, null);
        objectsToUpdate.add(newProp);
        newComplexProperty = new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
        newComplexProperty.setOldData(this._targetNode.getSQLExpression());
        newProp = new Property(String.valueOf(DataProfileNodePropertyModel.SQL_EXPRESSION.index), null, newComplexProperty, null, null);
        objectsToUpdate.add(newProp);
        if (this._model instanceof WorkflowNodePropertyProxyModel) {
            this._model.setValueAt(newPropValue, this._targetNode, objectsToUpdate);
        }

    }

    /**
     * A DataProfileNode supplies its own source attributes; any other data node takes them from
     * its parent when that parent is a DataProvider. Returns null when neither case applies or the
     * attributes are missing, and the callers treat null as having no columns.
     */
    protected List<AttributeType> getDatasourceAttributes() {
        List<AttributeType> attributesTypes = null;
        Attributes attributes = null;
        AbstractDataNode node = this.getNode(this._model);
        if (node != null) {
            if (node instanceof DataProfileNode) {
                attributes = ((DataProfileNode)node).getSourceAttributes();
            } else {
                AbstractNode parent = node.findParentNode();
                if (parent instanceof DataProvider) {
                    attributes = ((DataProvider)parent).getAttributes();
                }
            }
        }

        if (attributes != null) {
            attributesTypes = attributes.getAttribute();
        }

        return attributesTypes;
    }

    /**
     * Returns null when there is no target node or the target is not an AbstractDataNode.
     */
    private AbstractDataNode getNode(PropertyModel model) {
        Node node = this.getTargetNode(model);
        return node != null && node instanceof AbstractDataNode ? (AbstractDataNode)node : null;
    }

    /**
     * Re-evaluates the remove button on every selection change: it is enabled only when at least
     * one row is selected and auto-selection is off.
     */
    class SelectedItemSelectionHandler implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent evt) {
            ListSelectionModel model = (ListSelectionModel)evt.getSource();
            DataProfileNodeProfileGroupPIComponentPanel.this._removeBtn.setEnabled(!model.isSelectionEmpty() && !DataProfileNodeProfileGroupPIComponentPanel.this.jChkBoxAuto.isSelected());
        }
    }
}
