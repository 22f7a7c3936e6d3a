/*
 * Table model over a MatrixInfo's NameValuePair list, showing each pair's name as the target value
 * and its value as a formatted weight.
 */
package oracle.dmt.dataminer.mviewer.settings;

import java.math.BigDecimal;

import oracle.dmt.dataminer.aeditor.dialog.DialogsLrb;
import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.core.model.clas.common.MatrixInfo;
import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.utils.NumericFormat;

/**
 * This class is usefull to display a MatrixInfo object,
 * i.e. a target value and weight value list (NameValuePair)
 * in a table.
 */

public class SettingsViewerWeightTableModel extends ODMrTableModel <NameValuePair> {

    /**
     * Column indexes in the same order as COLUMNS.
     */
    private static final int WEIGHT_TARGET_VALUE = 0;
    private static final int WEIGHT_VALUE = 1;
    private static String[] COLUMNS =
    { DialogsLrb.get("PERFORMANCE_WEIGHTS_TARGET_VALUE"), DialogsLrb.get("PERFORMANCE_WEIGHTS_WEIGHT_VALUE") };

    public SettingsViewerWeightTableModel() {
        super(COLUMNS);
    }
    
    public SettingsViewerWeightTableModel( MatrixInfo info) {
        // Uses info.getValues() as the row data, so a null info throws NullPointerException here.
        super(COLUMNS, info.getValues());
    }

    @Override
    public Object getValueAt(int row, int column) {
        assert (row >= 0 && row < getRowCount()): "row out of bounds!";
        NameValuePair data = srcData.get(row);
        String strVal =  null;
        switch (column) {
            case WEIGHT_TARGET_VALUE: strVal = data.getName();
                break;
            case WEIGHT_VALUE:
                // The value must be a BigDecimal, or the cast throws ClassCastException. It is
                // formatted through NumericFormat.format with the arguments true and 8, and the
                // empty-string prefix turns the result into a String.
                strVal = ""+ NumericFormat.format(((BigDecimal)data.getValue()).doubleValue(), true,8);
                break;
            default:
                assert (false) : "Out of bounds column";
        }
        // With assertions off, an unknown column returns null.
        return strVal;
    
    }
}
