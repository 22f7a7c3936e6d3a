/*
 * One-column table model that shows the name of each R function in the source list held by
 * ODMrTableModel.
 */
package oracle.dmt.dataminer.expressionbuilder2;

import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.core.model.extensible.r.RFunction;

public class RScriptsTableModel extends ODMrTableModel<RFunction> {

    /*
     * The column that contains the script's name
     */
    public static final int SCRIPT_NAME = 0;

    private static final String COLUMNS[] = { DialogsLrb.get("SQLQUERY_RSCRIPT_TABLE_NAME") };

    public RScriptsTableModel() {
        super(COLUMNS);
    }


    /**
     * Indexes getSrcData() directly with rowIndex, so callers must pass a model index. Column
     * SCRIPT_NAME returns the function's name.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        assert (rowIndex >= 0 && rowIndex < getRowCount()) : "row out of bounds!";
        assert (columnIndex >= 0 && columnIndex < getColumnCount()) : "column out of bounds";
        
        RFunction script = getSrcData().get(rowIndex);
        
        String columnValue = null;

        switch (columnIndex) {
        case SCRIPT_NAME:
            columnValue = script.getName();
            break;
        default:
            assert (false) : "Out of bounds column";
            break;
        }
        return columnValue;
    }
    
}
