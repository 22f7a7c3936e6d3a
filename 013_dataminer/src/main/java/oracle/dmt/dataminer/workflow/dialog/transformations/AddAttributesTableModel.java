package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.util.Vector;

/**
 * Columns table of the apply transformation wizard in add mode: each selected source column
 * and the name of the transformed column created for it, which can be edited.
 */
public class AddAttributesTableModel extends AbstractAttributesTableModel {
    static final int NEW_COLUMN_NAME = 1;

    AddAttributesTableModel(ApplyTransformWizardModel model) {
        super(model);
    }

    /**
     * Keeps the rows whose source name (filter column FILTER_SOURCE_NAME) or new name
     * (FILTER_NEW_NAME) contains the filter, ignoring case.
     */
    AddAttributesTableModel(ApplyTransformWizardModel model, String filter, int column) throws Exception {
        super(model, filter, column);
    }

    @Override
    protected int getNewName() {
        return NEW_COLUMN_NAME;
    }

    @Override
    protected Vector getColumnNames() {
        Vector<String> names = new Vector<String>();
        names.add(XformDialogsLrb.get("STATISTIC_TAB_COLUMN_SRC_COLUMN"));
        names.add(XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_OUTPUT_COLUMN"));
        return names;
    }

    @Override
    protected void populateColumns() {
        for (ApplyTransformWizardModel.OutputColumn column : _model.getOutputColumns()) {
            addRow(column);
        }
    }

    @Override
    protected void populateFilteredColumns(String filterWrd, int filterByCol) throws Exception {
        String filter = (filterWrd != null) ? filterWrd.toLowerCase() : "";
        for (ApplyTransformWizardModel.OutputColumn column : _model.getOutputColumns()) {
            String text = (filterByCol == FILTER_SOURCE_NAME) ? column.getSourceName() : column.getName();
            if (filter.isEmpty() || (text != null && text.toLowerCase().contains(filter))) {
                addRow(column);
            }
        }
    }

    private void addRow(ApplyTransformWizardModel.OutputColumn column) {
        _outColumns.add(column.getName());
        _srcColumns.add(column.getSourceName());
        _outSrcMap.put(column.getName(), column.getSourceName());
    }

    /**
     * Renames the output column of the row, in this table and in the wizard model.
     */
    @Override
    protected void replaceName(String val, int row) {
        String oldName = _outColumns.get(row);
        _model.renameOutputColumn(oldName, val);
        String source = _outSrcMap.remove(oldName);
        _outColumns.set(row, val);
        _outSrcMap.put(val, source);
        fireTableRowsUpdated(row, row);
    }
}
