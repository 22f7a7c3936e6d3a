/*
 * Supplies coefficient rows to a table: getValueAt maps each column index to one getter of the
 * row's AttributeBiCoefficient, and getColumnSortComparator picks the comparator for each column.
 * The absoluteSort flag, set through setAbsoluteValueSort, is read each time the coefficient
 * column's comparator is requested, so a change applies from the next request on.
 */
package oracle.dmt.dataminer.mviewer.coefficients;

import java.util.Comparator;
import java.util.List;

import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.core.model.common.build.AttributeBiCoefficient;
import oracle.dmt.dataminer.utils.comparator.AbsoluteNumberComparator;
import oracle.dmt.dataminer.utils.comparator.NumberComparator;

/**
 * Table model of the coefficients of SVM, anomaly and NMF models: attribute, attribute value and
 * coefficient. The coefficient column can be sorted by plain or absolute value.
 */
public class CoefViewerTableModel extends ODMrTableModel<AttributeBiCoefficient> {

    /**
     * Column indexes into COLUMN_NAMES, so they must follow its order.
     */
    public static final int ATTRIBUTE = 0;
    public static final int VALUE = 1;
    public static final int COEFFICIENT = 2;

    private static final String[] COLUMN_NAMES = new String[] {
        CoefficientsLrb.get("ATTRIBUTE_COLUMN"),
        CoefficientsLrb.get("VALUE_COLUMN"),
        CoefficientsLrb.get("COEFFICIENT_COLUMN")
    };

    /**
     * False by default, so the coefficient column sorts by plain value until
     * setAbsoluteValueSort(true) is called.
     */
    private boolean absoluteSort;

    public CoefViewerTableModel() {
        super(COLUMN_NAMES);
    }

    public CoefViewerTableModel(List<AttributeBiCoefficient> coefficients) {
        super(COLUMN_NAMES, coefficients);
    }

    @Override
    public Comparator getColumnSortComparator(int column) {
        // Only the coefficient column honours the absolute-sort flag.
        if (column == COEFFICIENT) {
            return absoluteSort ? AbsoluteNumberComparator.getComparator() : NumberComparator.getComparator();
        }
        return super.getColumnSortComparator(column);
    }

    @Override
    public Object getValueAt(int row, int col) {
        // The row indexes srcData directly, so it must lie within the list the model holds.
        AttributeBiCoefficient coefficient = srcData.get(row);
        Object result = null;
        switch (col) {
            case ATTRIBUTE:
                result = coefficient.getAttributeFullName();
                break;
            case VALUE:
                result = coefficient.getAttributeValue();
                break;
            case COEFFICIENT:
                // Of the row's coefficients only the first is shown.
                result = coefficient.getCoefficient1();
                break;
            default:
                assert false : "Out of bounds column when accessing coefficients";
                break;
        }
        // A null value becomes a single space, so the table receives a blank cell instead of null.
        return result != null ? result : " ";
    }

    public void setAbsoluteValueSort(boolean absoluteValueSort) {
        absoluteSort = absoluteValueSort;
    }

    public boolean getAbsoluteValueSort() {
        return absoluteSort;
    }
}
