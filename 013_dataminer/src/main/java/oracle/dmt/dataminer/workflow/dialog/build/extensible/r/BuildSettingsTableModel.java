/*
 * Presents a list of ModelSettingODMType objects as a three-column table of name, value and type,
 * with every cell editable. getValueAt shows a null field as an empty string. setValueAt casts the
 * new value to String, stores it in the object and fires a cell update, which the settings panel
 * listens to for validation.
 */
package oracle.dmt.dataminer.workflow.dialog.build.extensible.r;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.workflow.xmlschema.ModelSettingODMType;

/**
 * Model to describe a model-build setting
 *
 */
public class BuildSettingsTableModel
    extends ODMrTableModel<ModelSettingODMType> {

    /**
     * Column indices used by the settings panel; they must stay in the same order as COLUMN_NAMES.
     */
    public static final int NAME = 0;
    public static final int VALUE = 1;
    public static final int TYPE = 2;
    private static final String[] COLUMN_NAMES = { CommonLrb.get("NAME"),
    CommonLrb.get("VALUE"), CommonLrb.get("TYPE") };

    public BuildSettingsTableModel() {
        super(COLUMN_NAMES);
    }

    public Object getValueAt(int row, int column) {

        assert (column >= 0 && column < getColumnCount()) : "column out of bounds!";
        assert (row >= 0 && row < getRowCount()) : "row out of bounds!";

        ModelSettingODMType nativeObject = srcData.get(row);
        String value = null;
        switch (column) {
        case NAME:
            value = nativeObject.getName();
            break;
        case VALUE:
            value = nativeObject.getValue();
            break;
        case TYPE:
            value = nativeObject.getType();
            break;
        default:
            assert (false) : "Out of bounds column";
        }
        // Mapping null to "" lets the table show blank cells instead of "null".
        return value == null ? "" : value;
    }

    public void setValueAt(Object aValue, int row, int column) {
        ModelSettingODMType nativeObject = srcData.get(row);
        switch (column) {
        case NAME:
            nativeObject.setName((String)aValue);
            break;
        case VALUE:
            nativeObject.setValue((String)aValue);
            break;
        case TYPE:
            nativeObject.setType((String)aValue);
            break;

        default:
            assert (false) : "Out of bounds column";
        }
        fireTableCellUpdated(row, column);
    }

    public boolean isCellEditable(int row, int col) {
        return true;
    }

}
