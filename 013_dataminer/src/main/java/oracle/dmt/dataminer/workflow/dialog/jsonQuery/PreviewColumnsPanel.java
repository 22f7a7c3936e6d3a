/*
 * Lists the output columns that the JSON query editor's current edits would produce, and lets the
 * user rename them in the name cell. reload reads the JSON, relational, aggregation and group-by
 * settings from the parent editor, keeps the first column of each name and gives the rows to the
 * table model. An edit goes through setValueAt, which normalizes the name's case; checkName then
 * checks its length and uniqueness. rename then notifies the registered listeners, renames in the
 * parent's name generator, marks the preview dirty and reloads.
 */
package oracle.dmt.dataminer.workflow.dialog.jsonQuery;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.GroupLayout;
import javax.swing.table.AbstractTableModel;

import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.dialog.AbstractPanel;
import oracle.dmt.dataminer.workflow.model.JSONQueryNode;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementsExType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeExType;
import oracle.dmt.dataminer.workflow.xmlschema.GroupingElementExType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONAttributesType;
import oracle.dmt.dataminer.workflow.xmlschema.RelationalAttributesType;
import oracle.ide.Context;
import oracle.javatools.dialogs.MessageDialog;

/**
 * The columns tab of the JSON query preview: lists the output columns the current edits
 * produce and lets the user rename them. A rename is handed to the other tabs through
 * the name change listeners, which update their own settings.
 */
public class PreviewColumnsPanel extends AbstractPanel<JSONQueryNode> {
    /**
     * Name length limit when expanded object names are off; MAXIMUM_EX below applies when they are
     * on.
     */
    private static final int MAXIMUM = 30;
    private static final int MAXIMUM_EX = 128;

    private JSONQueryEditorPanel _parent;
    /**
     * Each rename calls every listener, in the order they were added.
     */
    private final List<NameChangeListener> _listeners = new ArrayList<NameChangeListener>();
    private ColumnsTableModel _model;

    public PreviewColumnsPanel(Context context, JSONQueryEditorPanel parent) {
        super(context, null);
        _parent = parent;
        // initComponents has to run first because initUI calls setup on tablePanel; initUI creates
        // _model, which reload and checkName use.
        initComponents();
        initRes();
        initUI();
    }

    public void addNameChangeListener(NameChangeListener listener) {
        _listeners.add(listener);
    }

    @Override
    public void initRes() {
    }

    @Override
    public void initUI() {
        _model = new ColumnsTableModel();
        tablePanel.setup(_model, DialogsLrb.get("JSON_QUERY_PREVIEW_COLUMNS_TAB"), 0);
        // The table is filled during construction, so the parent editor must already answer its
        // getters.
        reload();
    }

    /**
     * Rebuilds the column list from the current edits of the editor.
     */
    public void reload() {
        List<OutputColumn> rows = new ArrayList<OutputColumn>();
        // Names already used; addRow drops a later column whose name matches exactly.
        Set<String> names = new HashSet<String>();

        JSONAttributesType jsonAttrs = _parent.getJSONAttributes();
        if (jsonAttrs != null) {
            for (JSONAttributeType attr : jsonAttrs.getJSONAttribute()) {
                // JSON attributes of type OBJECT give no column of their own.
                if ("OBJECT".equals(attr.getDataType())) {
                    continue;
                }
                addRow(rows, names, new OutputColumn(OutputColumn.JSON, attr.getDBName(), attr.getDBDataType(), attr));
            }
        }
        RelationalAttributesType relAttrs = _parent.getRelationalAttributes();
        if (relAttrs != null) {
            for (AttributeExType attr : relAttrs.getAttribute()) {
                // A non-blank alias wins; an alias of only spaces falls back to the attribute
                // name.
                String name = (attr.getAlias() != null && !attr.getAlias().trim().isEmpty()) ? attr.getAlias() : attr.getName();
                // A new data type, when set, is the type shown.
                String type = (attr.getNewDataType() != null) ? attr.getNewDataType() : attr.getDataType();
                addRow(rows, names, new OutputColumn(OutputColumn.RELATIONAL, name, type, attr));
            }
        }
        AggregationElementsExType aggs = _parent.getAggregationElements();
        if (aggs != null) {
            for (AggregationElementsExType.AggregationElement agg : aggs.getAggregationElement()) {
                // An aggregation without an output gives no column.
                if (agg.getOutput() != null) {
                    addRow(rows, names, new OutputColumn(OutputColumn.AGGREGATION, agg.getOutput().getName(),
                                                         agg.getOutput().getDataType(), agg));
                }
            }
        }
        GroupingElementExType groupBy = _parent.getGroupingElement();
        // Group-by columns come last, so one whose name an earlier column already took is dropped.
        if (groupBy != null && groupBy.getAttributes() != null) {
            for (JSONAttributeType attr : groupBy.getAttributes().getJSONAttribute()) {
                addRow(rows, names, new OutputColumn(OutputColumn.JSON, attr.getDBName(), attr.getDBDataType(), attr));
            }
            for (AttributeExType attr : groupBy.getAttributes().getAttribute()) {
                String name = (attr.getAlias() != null && !attr.getAlias().trim().isEmpty()) ? attr.getAlias() : attr.getName();
                // Unlike the relational columns above, group-by relational columns always show
                // their original data type.
                addRow(rows, names, new OutputColumn(OutputColumn.RELATIONAL, name, attr.getDataType(), attr));
            }
        }
        _model.setRows(rows);
    }

    private static void addRow(List<OutputColumn> rows, Set<String> names, OutputColumn column) {
        // A column without a name is skipped.
        if (column.name != null && names.add(column.name)) {
            rows.add(column);
        }
    }

    /**
     * Checks a new column name against the length limit and the other column names.
     * @return the error message, or null if the name may be used
     */
    private String checkName(String newName, OutputColumn column) {
        // For example, a 40-character name is rejected when the limit is 30 and accepted when it
        // is 128.
        int max = SQLHelper.isExpandedObjNameEnabled(getContext()) ? MAXIMUM_EX : MAXIMUM;
        if (newName.length() > max) {
            return DialogsLrb.get("JSON_QUERY_PREVIEW_DATA_ALIAS_TOO_LONG");
        }
        // The edited row itself is skipped, so renaming SALES to a quoted "Sales" on the same row
        // passes, while the same name on another row, in any case, is a duplicate.
        for (OutputColumn other : _model.getRows()) {
            if (other != column && newName.equalsIgnoreCase(other.name)) {
                return DialogsLrb.get("JSON_QUERY_PREVIEW_DATA_ALIAS_DUPLICATE");
            }
        }
        return null;
    }

    /**
     * Renames a column: the listeners change the settings that name it.
     */
    private void rename(OutputColumn column, String newName) {
        // Kept before the listeners run and reload replaces the rows.
        String oldName = column.name;
        switch (column.kind) {
        case OutputColumn.RELATIONAL:
            for (NameChangeListener l : _listeners) {
                l.relColNameChanged(oldName, newName);
            }
            break;
        case OutputColumn.JSON:
            // JSON listeners also get the attribute path, taken from the source setting.
            String path = ((JSONAttributeType)column.source).getPath();
            for (NameChangeListener l : _listeners) {
                l.jsonColNameChanged(path, oldName, newName);
            }
            break;
        // Every other kind is AGGREGATION, whose source is an aggregation element.
        default:
            AggregationElementsExType.AggregationElement agg = (AggregationElementsExType.AggregationElement)column.source;
            List<String> subPaths = new ArrayList<String>();
            // Without a sub group by, the listeners get an empty path list.
            if (agg.getSubGroupBy() != null && agg.getSubGroupBy().getAttributes() != null) {
                for (JSONAttributeType sub : agg.getSubGroupBy().getAttributes().getJSONAttribute()) {
                    subPaths.add(sub.getPath());
                }
            }
            for (NameChangeListener l : _listeners) {
                l.aggColNameChanged(agg.getJSONAttribute().getPath(), agg.getAggregationFunction(), subPaths,
                                    oldName, newName);
            }
            break;
        }
        if (_parent.getNameGenerator() != null) {
            _parent.getNameGenerator().rename(oldName, newName);
        }
        // The rebuilt rows show the new name only if the listeners updated the settings the parent
        // returns.
        _parent.setPreviewDirty(true);
        reload();
    }

    private void initComponents() {
        tablePanel = new DataMinerTablePanel();
        tablePanel.setName("tablePanel");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                  .addGroup(layout.createSequentialGroup().addContainerGap()
                                            .addComponent(tablePanel, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
                                            .addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup().addContainerGap()
                                          .addComponent(tablePanel, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                                          .addContainerGap()));
    }

    private DataMinerTablePanel tablePanel;

    /**
     * An output column and the setting it comes from.
     */
    private static class OutputColumn {
        /**
         * kind selects which listener method rename calls.
         */
        static final int JSON = 0;
        static final int RELATIONAL = 1;
        static final int AGGREGATION = 2;

        final int kind;
        final String name;
        final String dataType;
        /**
         * A JSONAttributeType for JSON rows, an AttributeExType for relational rows and an
         * AggregationElement for aggregation rows; rename casts by kind.
         */
        final Object source;

        OutputColumn(int kind, String name, String dataType, Object source) {
            this.kind = kind;
            this.name = name;
            this.dataType = dataType;
            this.source = source;
        }
    }

    /**
     * Two columns: the output column name, which can be edited, and its data type.
     */
    private class ColumnsTableModel extends AbstractTableModel {
        /**
         * Column 0 holds the name; column 1 holds the data type.
         */
        private static final int NAME_COLUMN = 0;
        private final String[] _columnNames = { DialogsLrb.get("JSON_QUERY_ADDITIONAL_COL_NAME"),
                                                DialogsLrb.get("JSON_QUERY_ADDITIONAL_COL_DATATYPE") };
        private List<OutputColumn> _rows = new ArrayList<OutputColumn>();

        /**
         * Replaces the whole list and redraws every row.
         */
        void setRows(List<OutputColumn> rows) {
            _rows = rows;
            fireTableDataChanged();
        }

        List<OutputColumn> getRows() {
            return _rows;
        }

        @Override
        public int getRowCount() {
            return _rows.size();
        }

        @Override
        public int getColumnCount() {
            return _columnNames.length;
        }

        @Override
        public String getColumnName(int column) {
            return _columnNames[column];
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // Only the name column is editable, and only when the panel is writable.
            return column == NAME_COLUMN && isWritable();
        }

        @Override
        public Object getValueAt(int row, int column) {
            OutputColumn col = _rows.get(row);
            return (column == NAME_COLUMN) ? col.name : col.dataType;
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            // Edits of the data type column, and null values, are ignored.
            if (column != NAME_COLUMN || value == null) {
                return;
            }
            OutputColumn col = _rows.get(row);
            String newName = value.toString().trim();
            // A blank name keeps the old one.
            if (newName.isEmpty()) {
                return;
            }
            // unquoted names are upper case, quoted ones keep their case
            newName = StringUtils.isDoubleQuotedString(newName) ? StringUtils.trimDoubleQuotes(newName) :
                      newName.toUpperCase();
            // For example, typing sales on the column SALES becomes SALES and changes nothing.
            if (newName.equals(col.name)) {
                return;
            }
            String error = checkName(newName, col);
            // On an error a message is shown and the old name stays.
            if (error != null) {
                MessageDialog.error(PreviewColumnsPanel.this, error, DialogsLrb.get("ERROR_TITLE"), null);
                return;
            }
            // rename ends with reload, which replaces the row list, so col is no longer shown
            // afterwards.
            rename(col, newName);
        }
    }
}
