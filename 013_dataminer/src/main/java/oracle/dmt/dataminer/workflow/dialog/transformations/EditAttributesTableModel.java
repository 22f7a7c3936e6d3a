package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Columns table of the apply transformation wizard in editing mode: each selected transformed
 * column with its source column, its name before the wizard and its new name, which can be
 * edited.
 */
public class EditAttributesTableModel extends AbstractAttributesTableModel {
    static final int ORIGINAL_COLUMN_NAME = 1;
    static final int NEW_COLUMN_NAME = 2;

    /**
     * The rows' columns of the wizard model. It is filled while the superclass constructor runs,
     * so it must have no initializer.
     */
    private List<ApplyTransformWizardModel.OutputColumn> _rows;

    EditAttributesTableModel(ApplyTransformWizardModel model) {
        super(model);
    }

    /**
     * Keeps the rows whose source name, original name or new name (filter columns
     * FILTER_SOURCE_NAME, FILTER_ORIGINAL_NAME, FILTER_NEW_NAME) contains the filter, ignoring
     * case.
     */
    EditAttributesTableModel(ApplyTransformWizardModel model, String filter, int column) throws Exception {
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
        names.add(XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ORIGINAL_COLUMN"));
        names.add(XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_OUTPUT_COLUMN"));
        return names;
    }

    @Override
    protected void populateColumns() {
        _rows = new ArrayList<ApplyTransformWizardModel.OutputColumn>();
        for (ApplyTransformWizardModel.OutputColumn column : _model.getOutputColumns()) {
            addRow(column);
        }
    }

    @Override
    protected void populateFilteredColumns(String filterWrd, int filterByCol) throws Exception {
        _rows = new ArrayList<ApplyTransformWizardModel.OutputColumn>();
        String filter = (filterWrd != null) ? filterWrd.toLowerCase() : "";
        for (ApplyTransformWizardModel.OutputColumn column : _model.getOutputColumns()) {
            String text;
            if (filterByCol == FILTER_SOURCE_NAME) {
                text = column.getSourceName();
            } else if (filterByCol == FILTER_ORIGINAL_NAME) {
                text = column.getOriginalName();
            } else {
                text = column.getName();
            }
            if (filter.isEmpty() || (text != null && text.toLowerCase().contains(filter))) {
                addRow(column);
            }
        }
    }

    private void addRow(ApplyTransformWizardModel.OutputColumn column) {
        _rows.add(column);
        _outColumns.add(column.getName());
        _srcColumns.add(column.getSourceName());
        _outSrcMap.put(column.getName(), column.getSourceName());
    }

    @Override
    public Object getValueAt(int row, int column) {
        if (column == ORIGINAL_COLUMN_NAME) {
            String original = (row < _rows.size()) ? _rows.get(row).getOriginalName() : null;
            return (original != null) ? original : "";
        }
        return super.getValueAt(row, column);
    }

    @Override
    protected void replaceName(String val, int row) {
        String oldName = _outColumns.get(row);
        _model.renameOutputColumn(oldName, val);
        String source = _outSrcMap.remove(oldName);
        _outColumns.set(row, val);
        _outSrcMap.put(val, source);
        fireTableRowsUpdated(row, row);
    }

    /**
     * Gives every column its name before the wizard back; the caller refreshes the table.
     */
    public void revertNames() {
        _model.revertNames();
        List<String> sources = new ArrayList<String>();
        for (int i = 0; i < _rows.size(); i++) {
            String oldName = _outColumns.get(i);
            sources.add(_outSrcMap.remove(oldName));
        }
        for (int i = 0; i < _rows.size(); i++) {
            String newName = _rows.get(i).getName();
            String source = sources.get(i);
            _outColumns.set(i, newName);
            _outSrcMap.put(newName, source);
        }
    }
}
