/*
 * Presents the output columns of an R detail function as a table of name, data type and length.
 * The data type is shown as the MiningDataType's value string, and a null type shows as null.
 * Writing a type text selects VARCHAR_2 only on an exact match of its value and NUMBER for
 * anything else. Length can be edited only on rows whose type is VARCHAR_2, and each write fires a
 * cell update.
 */
package oracle.dmt.dataminer.workflow.dialog.build.extensible.r;

import java.math.BigDecimal;

import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.core.res.CoreCommonLrb;
import oracle.dmt.dataminer.workflow.xmlschema.MiningDataType;
import oracle.dmt.dataminer.workflow.xmlschema.RModelType;

/**
 * Model to describe the output columns of a detail function
 *
 */
public class DetailOutputTableModel
    extends ODMrTableModel<RModelType.DetailFunction.Output.Column> {

    public static final int NAME = 0;
    public static final int DATA_TYPE = 1;
    public static final int DATA_LENGTH = 2;

    private static final String[] COLUMN_NAMES = {
    CoreCommonLrb.get("NAME"), CoreCommonLrb.get("DATA_TYPE"),
    CoreCommonLrb.get("DATA_LENGTH")
    };

    public DetailOutputTableModel() {
        super(COLUMN_NAMES);
    }

    public Object getValueAt(int row, int column) {

        assert (column >= 0 && column < getColumnCount()) : "column out of bounds!";
        assert (row >= 0 && row < getRowCount()) : "row out of bounds!";

        RModelType.DetailFunction.Output.Column nativeObject = srcData.get(row);
        Object value = null;
        switch (column) {
        case NAME:
            value = nativeObject.getName();
            break;
        case DATA_TYPE:
            // A missing type yields null rather than a string, so the cell shows empty.
            value = (nativeObject.getType() != null) ? nativeObject.getType().value() : null;
            break;
        case DATA_LENGTH:
            value = nativeObject.getLength();
            break;
        default:
            assert (false) : "Out of bounds column";
        }
        return value;
    }

    public void setValueAt(Object aValue, int row, int column) {
        RModelType.DetailFunction.Output.Column nativeObject =  srcData.get(row);
        switch (column) {
            case NAME:
                nativeObject.setName((String)aValue);
                break;
            case DATA_TYPE:
                // Any text other than VARCHAR_2's exact value, including null or an unknown name,
                // is stored as NUMBER.
                nativeObject.setType(MiningDataType.VARCHAR_2.value().equals(aValue) ? MiningDataType.VARCHAR_2 : MiningDataType.NUMBER);
                break;
            case DATA_LENGTH:
                // A null length clears the field; otherwise the value must be a BigDecimal, and
                // toBigInteger drops any fraction, so 12.7 becomes 12.
                if(aValue == null) {
                    nativeObject.setLength(null);
                }
                else {
                    BigDecimal bigDecimal = (BigDecimal)aValue;
                    nativeObject.setLength(bigDecimal.toBigInteger());
                }
                break;
            default:
                assert (false) : "Out of bounds column";
        }
        fireTableCellUpdated(row, column);
    }

    /**
     * Name and type are always editable. Length is editable only when the row's type text is
     * VARCHAR_2's value, so a null type is treated as NUMBER and its length stays read-only.
     */
    public boolean isCellEditable(int row, int col) {
        if(col!=DATA_LENGTH) {
            return true;
        }
        String dateType = (String)getValueAt(row, DATA_TYPE);
        MiningDataType value = MiningDataType.VARCHAR_2.value().equals(dateType) ? MiningDataType.VARCHAR_2 : MiningDataType.NUMBER;
        if (MiningDataType.NUMBER.equals(value)) {
            return false;
        }
        return true;}

}
