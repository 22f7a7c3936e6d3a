package oracle.dmt.dataminer.mviewer.compare;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import oracle.dmt.dataminer.core.model.common.build.AttributeBiCoefficient;
import oracle.dmt.dataminer.utils.comparator.AbsoluteNumberComparator;
import oracle.dmt.dataminer.utils.comparator.NumberComparator;

public class SVMCPropensitiesCompareTableModel extends CompareTableModel {

    /**
     * Both propensity columns share one base label. updatePropensityColumnIdentifiers appends a
     * suffix to each so the two headers differ.
     */
    private static final String[] COLUMN_NAMES = new String[] {
        (CompareLrb.get("COMPARE_ATTRIBUTE_NAME")),
        (CompareLrb.get("COMPARE_ATTRIBUTE_VALUE")),
        (CompareLrb.get("COMPARE_PROPENSITY_FOR_TARGET")),
        (CompareLrb.get("COMPARE_PROPENSITY_FOR_TARGET"))};

    public SVMCPropensitiesCompareTableModel() {
        super(COLUMN_NAMES, new ArrayList<AttributeBiCoefficient>());
    }

    public SVMCPropensitiesCompareTableModel(List<AttributeBiCoefficient> data) {
        super(COLUMN_NAMES, data);
    }

    /**
     * Update column identifiers with propensity suffix
     * @param propensitySuffix1 Suffix for first propensity column
     * @param propensitySuffix2 Suffix for second propensity column
     */
    @Override
    public void updatePropensityColumnIdentifiers(String propensitySuffix1, String propensitySuffix2) {
        // Work on a copy so the shared static COLUMN_NAMES is never changed by the appends below.
        // Each call starts from the base labels, so suffixes never pile up across calls.
        String[] columnIdentifiers = new String[COLUMN_NAMES.length];
        System.arraycopy(COLUMN_NAMES, 0, columnIdentifiers, 0, COLUMN_NAMES.length);
        columnIdentifiers[2] += propensitySuffix1;
        columnIdentifiers[3] += propensitySuffix2;
        setColumnIdentifiers(columnIdentifiers);
    }

    /**
     * Get column specific sorter
     * @param column the column to get sorter
     */
    @Override
    public Comparator getColumnSortComparator(int column) {
        // Indices 2 and 3 must stay in step with the coefficient columns in getValueAt.
        if (column == 2 || column == 3) {
            // Propensity columns can have 'absolute' value comparator or
            // 'normal' (number) comparator.
            if (getAbsoluteValueSort())
                return AbsoluteNumberComparator.getComparator();
            else
                return NumberComparator.getComparator();
        } else
            return super.getColumnSortComparator(column);
    }

    /**
     * Get the value at cell(row, column) location.
     * @param row   the row index of the cell
     * @param column the column index of the cell
     */
    @Override
    public Object getValueAt(final int row, final int column) {
        assert column >= 0 && column < getColumnCount() : "column out of bounds!";
        assert row >= 0 && row < getRowCount() : "row out of bounds!";

        // Every row of srcData must be an AttributeBiCoefficient, or this cast throws.
        final AttributeBiCoefficient abc = this.srcData.get(row);

        Object value = null;
        switch (column) {
            case 0:
                value = abc.getAttributeFullName();
                break;
            case 1:
                value = abc.getAttributeValue();
                break;
            case 2:
                value = abc.getCoefficient1();
                break;
            case 3:
                value = abc.getCoefficient2();
                break;
            default:
                // With assertions off, an unknown column yields null.
                assert false: "Out of bounds column when accessing coefficients";
                break;
        }

        return value;
    }
}
