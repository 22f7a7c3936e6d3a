/*
 * Shows a row filter node's output columns in a three-column table (attribute name, editable
 * alias, data type) and checks each alias the user types. It works on one of two lists. With a
 * property model, either from the inspector or passed through RowFilterEditorPanel, it edits its
 * own copy of the node's columns and pushes each accepted alias back through updateNode. With no
 * model, it edits the list owned by RowFilterEditorPanel and only raises a dirty flag, which that
 * panel reads in doWork. AttrsTableModel reads rows straight from the shared attribute list by
 * index. updatePI rebinds the panel to a newly selected node and rebuilds the table model.
 */
package oracle.dmt.dataminer.workflow.dialog.rowFilter;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.DBObjectNameEditor;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.controls.renderers.IconCellRenderer;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.AttributeNameValidator;
import oracle.dmt.dataminer.utils.PIAncestorListener;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.dialog.AbstractPanel;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.rowFilter.RowFilterNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.rowFilter.RowFilterPIPropertyLrb;
import oracle.dmt.dataminer.workflow.inspect.rowFilter.WorkflowRowFilterNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.RowFilterNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.RowFilterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RowFilterOutputColumnsType;
import oracle.ide.Context;
import oracle.ide.model.Element;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.TransparentPanel;

public class OutputColumnPanel extends AbstractPanel<RowFilterNode> {
    private WorkflowRowFilterNodePropertyProxyModel _propertyModel;
    private RowFilterEditorPanel _parent;
    private RowFilterOutputColumnsType _outputColumns;
    private AttrsTableModel _models;
    private boolean _dirty;
    private RowFilterNode.RowFilterOutputColumnNameGenerator _outputColumnNameGenerator;
    private ComponentWithTitlebar<JComponent> columnComponentWithTitlebar;
    private TransparentPanel columnTransparentPanel;
    private DataMinerTablePanel tablePanel;

    public OutputColumnPanel(PropertyModel model) {
        super(null, null);
        assert model != null : "PropertyModel for row filter node is null.";
        // Context and node both come from the proxy model's selection context; for any other model
        // type both are null.
        _context = getContext(model);
        _data = getTargetNode(model);
        addAncestorListener(new PIAncestorListener(this));
        // Runs after _context and _data are assigned because init reads the node's data and passes
        // _context to the name generator.
        init(_data, model);
    }

    public OutputColumnPanel(Context context, RowFilterNode node, RowFilterEditorPanel parent) {
        super(context, node);
        assert context != null : "Context must not be null.";
        assert node != null : "Join node must not be null.";
        _parent = parent;
        init(node, _parent.getModel());
    }

    /**
     * Precondition: when model is null, _parent must already be set, because the column list and
     * name generator are then taken from it.
     */
    private void init(RowFilterNode node, PropertyModel model) {
        _propertyModel = (WorkflowRowFilterNodePropertyProxyModel) model;
        _dirty = false;
        if (_propertyModel != null) {
            // Working on a copy keeps the node's own data untouched until updateNode, which also
            // passes the node's current list as the old value.
            _outputColumns = (RowFilterOutputColumnsType) MetaDataHelper.copyMetadataObject(((RowFilterNodeType) node.getData()).getOutputColumns());
            _outputColumnNameGenerator = new RowFilterNode.RowFilterOutputColumnNameGenerator(_context, _outputColumns);
        } else {
            // No copy here: edits land directly in the editor panel's list, which doWork later
            // reads back through getOutputColumns.
            _outputColumns = _parent.getOutputColumns();
            _outputColumnNameGenerator = _parent.getOutputColumnNameGenerator();
        }
        // Order matters: initComponents creates tablePanel, which initUI then fills.
        initComponents();
        initRes();
        initUI();
    }

    /**
     * Wraps the working list as a ComplexProperty, with the node's current list as the old value,
     * and hands it to the proxy model with a localized change label. It needs a non-null
     * _propertyModel, which the table model checks before calling it.
     */
    private void updateNode() {
        RowFilterNodeType rowFilterNodeData = (RowFilterNodeType) getData().getData();
        ComplexProperty outputColumnsCP = new ComplexProperty("RowFilterAttributes", this._outputColumns);
        outputColumnsCP.setOldData(rowFilterNodeData.getOutputColumns());
        List properties = new ArrayList();
        // The property key is the string form of the ROWFILTER_OUTPUT_COLUMNS index.
        properties.add(new Property(String.valueOf(RowFilterNodePropertyModel.ROWFILTER_OUTPUT_COLUMNS.index), null, outputColumnsCP, null, null));
        this._propertyModel.setValueAt(RowFilterPIPropertyLrb.get("PI_ROW_FILTER_GROUP_COLUMNS_ATTRIBUTE_OUTPUT_COLUMN_CHANGED"), getData(), properties);
    }

    public void initRes() {
    }

    /**
     * Builds a new table model on every call, which is how updatePI makes the table show a freshly
     * copied list.
     */
    public void initUI() {
        this._models = new AttrsTableModel(this, this._outputColumns, this._context);
        this.tablePanel.setup(this._models, DialogsLrb.get("ROWFILTER_DATA_TABLE_TITLE"), 0, true);
        this.tablePanel.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    OutputColumnPanel.this.handleModelSelectionChanged();
                }
            }
        });
        IconCellRenderer renderer = new IconCellRenderer(new IconCellRenderer.IconChooser() {
            public Icon getIconFor(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                // The icon follows the row's attribute status: VALID gets the attribute icon, any
                // other status gets the warning icon. The row index goes straight into the
                // attribute list.
                return ((AttributeType) OutputColumnPanel.this._outputColumns.getAttribute().get(row)).getStatus() == AttributeStatus.VALID ? OracleIcons.getIcon("attribute.png") : OracleIcons.getIcon("warning.png");
            }
        });
        this.tablePanel.getTable().getColumnModel().getColumn(0).setCellRenderer(renderer);
        // Column 1 is the alias column, the only one the model lets the user edit.
        TableCellEditor cellEditor = new DBObjectNameEditor(this._context);
        this.tablePanel.getTable().getColumnModel().getColumn(1).setCellEditor(cellEditor);
        this.enableControls();
    }

    private void enableControls() {
    }

    private void handleModelSelectionChanged() {
        this.enableControls();
    }

    /**
     * Takes the node from the first selected element. When that node is null, the panel keeps its
     * current binding and data.
     */
    public void updatePI(PropertyModel model) {
        Context ctx = ((WorkflowRowFilterNodePropertyProxyModel) model).getSelectionContext();
        WorkflowNodeInspectorElement nodeElement = (WorkflowNodeInspectorElement) ctx.getSelection()[0].getData();
        RowFilterNode rowFilterNode = (RowFilterNode) nodeElement.getNode();
        if (rowFilterNode != null) {
            this._propertyModel = (WorkflowRowFilterNodePropertyProxyModel) model;
            this._context = ctx;
            this._data = rowFilterNode;
            this._dirty = false;
            // Same copy-then-edit scheme as init, and it clears the dirty flag, so earlier unsent
            // edits are dropped.
            this._outputColumns = (RowFilterOutputColumnsType) MetaDataHelper.copyMetadataObject(((RowFilterNodeType) rowFilterNode.getData()).getOutputColumns());
            this._outputColumnNameGenerator = new RowFilterNode.RowFilterOutputColumnNameGenerator(this._context, this._outputColumns);
            this.initUI();
        }

    }

    private Context getContext(PropertyModel model) {
        if (model == null) {
            return null;
        } else {
            if (model instanceof WorkflowRowFilterNodePropertyProxyModel) {
                WorkflowRowFilterNodePropertyProxyModel openWorkflowModel = (WorkflowRowFilterNodePropertyProxyModel) model;
                return openWorkflowModel.getSelectionContext();
            }

            return null;
        }
    }

    /**
     * Returns the node only when its data is a RowFilterNodeType; any other node kind, or a model
     * that is not the proxy type, yields null.
     */
    private RowFilterNode getTargetNode(PropertyModel model) {
        if (model == null) {
            return null;
        } else {
            if (model instanceof WorkflowRowFilterNodePropertyProxyModel) {
                WorkflowRowFilterNodePropertyProxyModel openWorkflowModel = (WorkflowRowFilterNodePropertyProxyModel) model;
                Element[] selection = openWorkflowModel.getSelectionContext().getSelection();
                WorkflowNodeInspectorElement nodeElement = (WorkflowNodeInspectorElement) selection[0].getData();
                return nodeElement.getNode().getData() instanceof RowFilterNodeType ? (RowFilterNode) nodeElement.getNode() : null;
            }

            return null;
        }
    }

    /**
     * GroupLayout sizes are min, preferred, max: a maximum of Short.MAX_VALUE lets the component
     * stretch.
     */
    private void initComponents() {
        this.columnTransparentPanel = new TransparentPanel();
        this.columnComponentWithTitlebar = new ComponentWithTitlebar();
        this.tablePanel = new DataMinerTablePanel();
        this.columnTransparentPanel.setName("columnTransparentPanel");
        this.columnComponentWithTitlebar.setAutoscrolls(true);
        this.columnComponentWithTitlebar.setMinimumSize(new Dimension(500, 1000));
        this.columnComponentWithTitlebar.setName("columnComponentWithTitlebar");
        GroupLayout jPanel3Layout = new GroupLayout(this.columnTransparentPanel);
        this.columnTransparentPanel.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING).addComponent(this.columnComponentWithTitlebar, GroupLayout.DEFAULT_SIZE, 788, Short.MAX_VALUE));
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING).addComponent(this.columnComponentWithTitlebar, GroupLayout.PREFERRED_SIZE, 329, Short.MAX_VALUE));
        this.tablePanel.setName("tablePanel");
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Only tablePanel is placed in this panel's layout, with container gaps on both sides; it
        // starts at 475 by 248 and may grow without limit.
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(this.tablePanel, GroupLayout.DEFAULT_SIZE, 475, Short.MAX_VALUE).addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(this.tablePanel, GroupLayout.DEFAULT_SIZE, 248, Short.MAX_VALUE).addContainerGap()));
    }

    /**
     * Set to true by AttrsTableModel.setValueAt after an alias change is accepted, and read by
     * RowFilterEditorPanel.doWork.
     */
    public boolean isDirty() {
        return this._dirty;
    }

    public void setDirty(boolean isDirty) {
        this._dirty = isDirty;
    }

    /**
     * Returns the list being edited, which is either this panel's copy or the editor panel's list,
     * never the node's own data directly.
     */
    public RowFilterOutputColumnsType getOutputColumns() {
        return this._outputColumns;
    }

    public WorkflowRowFilterNodePropertyProxyModel getPropertyModel() {
        return this._propertyModel;
    }

    /**
     * Replaces only this field; the table model keeps its own reference until initUI builds a new
     * one.
     */
    public void setOutputColumns(RowFilterOutputColumnsType columns) {
        this._outputColumns = columns;
    }

    /**
     * Table model over the attribute list: rows map one-to-one by index to attributes, and the
     * columns are name, alias and data type.
     */
    private static class AttrsTableModel extends SimpleBaseTableModel {
        /**
         * Filled once by the static initializer below from localized strings, in column order 0,
         * 1, 2.
         */
        public static String[] _columnNames;
        public static final int ATTR_NAME = 0;
        public static final int ATTR_ALIAS = 1;
        public static final int DATA_TYPE = 2;
        public static final int COLUMN_COUNT = 3;
        private OutputColumnPanel _parent;
        private RowFilterOutputColumnsType _srcData;
        private Context _context;

        public AttrsTableModel(OutputColumnPanel parent, RowFilterOutputColumnsType outputColumns, Context context) {
            this._parent = parent;
            this._srcData = outputColumns;
            this._context = context;
            this.setColumnIdentifiers(_columnNames);
            // getRowCount is overridden to read the list size, so this aligns the base model's row
            // count with the list; _srcData must be assigned first.
            this.setRowCount(this.getRowCount());
            this.setColumnCount(3);
        }

        /**
         * A null source gives an empty table instead of an error.
         */
        public int getRowCount() {
            return this._srcData != null ? this._srcData.getAttribute().size() : 0;
        }

        /**
         * Only the alias column can be edited, and only while the owning panel reports itself
         * writable.
         */
        public boolean isCellEditable(int row, int column) {
            return column == 1 ? this._parent.isWritable() : false;
        }

        public Object getValueAt(int row, int column) {
            assert row >= 0 && row < this.getRowCount() : "row out of bounds!";

            assert column >= 0 && column < this.getColumnCount() : "column out of bounds";

            AttributeType attr = (AttributeType) this._srcData.getAttribute().get(row);
            Object retval = null;
            switch (column) {
                case 0:
                    retval = attr.getName();
                    break;
                case 1:
                    retval = attr.getAlias();
                    break;
                case 2:
                    // The data type text combines the attribute's type and its qualifier.
                    retval = DatabaseMetadataUtils.getJSONDataType(attr.getDataType(), attr.getDataTypeQualifier());
                    break;
                default:
                    assert false : "Out of bounds column";
            }

            return retval;
        }

        /**
         * Edits to any column other than alias are ignored. A change is applied only when it
         * passes validation. Rejected input returns without touching the attribute or the dirty
         * flag.
         */
        public void setValueAt(Object value, int row, int column) {
            if (column == 1) {
                AttributeType attr = (AttributeType) this._srcData.getAttribute().get(row);
                // The edited attribute is left out of the list given to the validator, so the row
                // is checked only against the other attributes.
                Vector names = new Vector();
                names.addAll(this._srcData.getAttribute());
                names.remove(attr);
                String newAlias = null;
                String oldAlias = attr.getAlias();
                String attrName = attr.getName();
                if (value != null) {
                    // A null value leaves newAlias null; otherwise surrounding spaces are removed,
                    // so "  age " becomes "age".
                    newAlias = ((String) value).trim();
                }

                // Compare in quoted form when the new alias is quoted
                if (oldAlias != null && StringUtils.isDoubleQuotedString(newAlias)) {
                    oldAlias = StringUtils.addDoubleQuotes(oldAlias);
                }

                // Re-entering the same alias is a no-op: nothing is validated, stored or marked
                // dirty.
                if (oldAlias == null || oldAlias.compareTo(newAlias) != 0) {
                    if (StringUtils.isNotEmpty(newAlias)) {
                        if (!StringUtils.isDoubleQuotedString(newAlias)) {
                            // Unquoted input is upper-cased before validation, so "age" is checked
                            // and stored as "AGE"; quoted input keeps its case.
                            newAlias = newAlias.toUpperCase();
                        }

                        if (!AttributeNameValidator.validateAttributeName(newAlias, names, this._context, true)) {
                            return;
                        }
                    } else if (oldAlias != null && oldAlias.length() != 0 && !AttributeNameValidator.validateAttributeName(attrName, names, this._context, true)) {
                        return;
                    }

                    String retVal;
                    // An empty alias is stored as null; any other value is stored with its double
                    // quotes removed by trimDoubleQuotes.
                    if (newAlias != null && newAlias.length() == 0) {
                        retVal = null;
                    } else {
                        retVal = StringUtils.trimDoubleQuotes(newAlias);
                    }

                    attr.setAlias(retVal);
                    this._parent.setDirty(true);
                    // With a property model the change reaches the node at once; without one, only
                    // the dirty flag records it for the editor panel.
                    if (this._parent.getPropertyModel() != null) {
                        this._parent.updateNode();
                    }

                }
            }
        }

        public void setSrcData(RowFilterOutputColumnsType source) {
            this._srcData = source;
            // Resets the row count from the new list so the table's rows match its size; a null
            // source gives zero rows.
            this.setRowCount(this._srcData != null ? this._srcData.getAttribute().size() : 0);
        }

        static {
            _columnNames = new String[]{DialogsLrb.get("ROWFILTER_ATTR_NAME"), DialogsLrb.get("ROWFILTER_ATTR_ALIAS"), DialogsLrb.get("ROWFILTER_DATA_TYPE")};
        }
    }
}
