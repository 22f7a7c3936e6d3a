/*
 * Presents a list of ColumnDataRow as a seven-column table whose index constants follow the order
 * of COLUMN_NAMES. getValueAt maps each column index to a row value: the data type is converted
 * through DatabaseMetadataUtils, and the mining type is derived from the data type rather than
 * stored. Null values are shown as empty strings. getColumnSortComparator makes the length,
 * precision, scale and id columns sort numerically and leaves the other columns to the superclass.
 */
package oracle.dmt.dataminer.teditor.structure;

import java.util.Comparator;
import java.util.List;

import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.teditor.structure.ColumnDataRow;
import oracle.dmt.dataminer.utils.comparator.NumberComparator;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;

public class StructureViewTableModel extends ODMrTableModel<ColumnDataRow>
{
    public static final String[] COLUMN_NAMES =
    {   StructureLrb.get("TABLE_STRUCTURE_EDITOR_COLUMN_NAME"),
        StructureLrb.get("TABLE_STRUCTURE_EDITOR_COLUMN_DATA_TYPE"),
        StructureLrb.get("TABLE_STRUCTURE_EDITOR_COLUMN_MINING_TYPE"),
        StructureLrb.get("TABLE_STRUCTURE_EDITOR_COLUMN_DATA_LENGTH"),
        StructureLrb.get("TABLE_STRUCTURE_EDITOR_COLUMN_DATA_PRECISION"),
        StructureLrb.get("TABLE_STRUCTURE_EDITOR_COLUMN_DATA_SCALE"),
        StructureLrb.get("TABLE_STRUCTURE_EDITOR_COLUMN_COLUMN_ID")
    };

    /**
     * Each index must equal the position of its header in COLUMN_NAMES; mining type sits at 2 even
     * though ColumnDataRow has no field for it.
     */
    public static final int _COLUMN_NAME        = 0;
    public static final int _COLUMN_DATA_TYPE   = 1;
    public static final int _COLUMN_MINING_TYPE = 2;
    public static final int _COLUMN_LENGTH      = 3;
    public static final int _COLUMN_PRECISION   = 4;
    public static final int _COLUMN_SCALE       = 5;
    public static final int _COLUMN_ID          = 6;


    public StructureViewTableModel(final List<ColumnDataRow> rows)
    {
        super(COLUMN_NAMES, rows);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        assert (columnIndex >= 0) && (columnIndex < getColumnCount()) : "column out of bounds!";
        assert (rowIndex >= 0) && (rowIndex < getRowCount()) : "row out of bounds!";

        ColumnDataRow cdr = srcData.get(rowIndex);
        Object value = null;
        switch (columnIndex)
        {
            case _COLUMN_NAME:
                value = cdr.getName();
                break;

            case _COLUMN_DATA_TYPE:
                // The displayed type comes from combining the dictionary type with the row's
                // qualifier in getJSONDataType.
                String dbDataType = cdr.getDataType();
                String qualified = cdr.getDataTypeQualifier();
                value = DatabaseMetadataUtils.getJSONDataType(dbDataType, qualified);
                // raw type codes are mapped to readable names
                if (value.equals("114")) value = "BFILE";
                else if (value.equals("11")) value = "ROWID";
                else if (value.equals("208")) value = "UROWID";
                break;

            case _COLUMN_LENGTH:
                value = cdr.getLength();
                break;

            case _COLUMN_PRECISION:
                value = cdr.getPrecision();
                break;

            case _COLUMN_SCALE:
                value = cdr.getScale();
                break;

            case _COLUMN_MINING_TYPE:
                // A null type ends as "" through the final fallback; an empty type is returned
                // unchanged without consulting getDefaultUIMiningType.
                if (cdr.getDataType() == null) {
                    value = null;
                }
                else
                {
                    value = cdr.getDataType().isEmpty() ? cdr.getDataType() :
                            DatabaseMetadataUtils.getDefaultUIMiningType(cdr.getDataType());
                }
                break;

            case _COLUMN_ID:
                value = cdr.getColumnId();
                break;

            default:
                assert false : "Out of bounds column";
        }
        // Renderers never receive null, because every null value becomes an empty string.
        return value != null ? value : "";
    }
    
    /**
     * The four numeric columns use NumberComparator, so for example a length of 9 sorts before 10;
     * all other columns keep the superclass comparator.
     */
    @Override
    public Comparator getColumnSortComparator(int column)
    {
        Comparator result = null;
        switch (column)
        {
        case _COLUMN_LENGTH:
        case _COLUMN_PRECISION:
        case _COLUMN_SCALE:
        case _COLUMN_ID:
            result = NumberComparator.getComparator();
            break;
        default:
            result = super.getColumnSortComparator(column);
        }
        return result;
    }


}
