/*
 * Table model that shows one row per text attribute, with its name, data type and mining type,
 * reading each cell from the backing MiningAttributeInfo list.
 */
package oracle.dmt.dataminer.mviewer.settings;

import java.util.List;

import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.server.model.MiningAttributeInfo;
import oracle.dmt.dataminer.core.res.CoreCommonLrb;

class SettingsViewerTextAttrsTableModel extends ODMrTableModel<MiningAttributeInfo> {
    /**
     * Column indexes; they follow the order of COLUMNS.
     */
    static final int ATTRIBUTE_NAME = 0;
    static final int DATA_TYPE = 1;
    static final int MINING_TYPE = 2;
    private static final String[] COLUMNS =
    { CoreCommonLrb.get("NAME"), CoreCommonLrb.get("DATA_TYPE"), CoreCommonLrb.get("MINING_TYPE") };

    SettingsViewerTextAttrsTableModel() {
        super(COLUMNS);
    }

    SettingsViewerTextAttrsTableModel(List<MiningAttributeInfo> data) {
        super(COLUMNS, data);
    }


    /**
     * @throws AssertionError if column or row are out of bounds.
     */
    @Override
    public Object getValueAt(int row, int column) {
        assert column >= 0 && column < getColumnCount(): "column out of bounds!";
        assert row >= 0 && row < getRowCount(): "row out of bounds!";
        MiningAttributeInfo data = srcData.get(row);
        String strVal = null;
        switch (column) {
          case ATTRIBUTE_NAME:
            strVal = data.getAttributeName();
            break;
          case DATA_TYPE:
            strVal = data.getDataType();
            break;
          case MINING_TYPE:
            // The attribute type is passed through ServerConstants.MiningType.toHuman for display
            // instead of being shown raw.
            strVal = ServerConstants.MiningType.toHuman(data.getAttributeType());
            break;
          default:
            assert false: "Out of bounds column when accessing model attributes";
        }
        // A null field is shown as the text "NULL". With assertions off, an unknown column is
        // shown the same way.
        return strVal == null ?  "NULL" : strVal;
    }
}
