/*
 * Table model that lists association-rule filter items as rows of item name, count and support.
 * Count and support sort numerically and the item column sorts with a letter-number comparator.
 * Adding an item that is already listed does nothing.
 */
package oracle.dmt.dataminer.workflow.dialog.build.algorithm;

import java.util.Comparator;
import java.util.List;

import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.core.model.ar.filter.ModelARAddFilterItem;
import oracle.dmt.dataminer.core.res.CoreCommonLrb;
import oracle.dmt.dataminer.utils.comparator.LetterNumberComparator;
import oracle.dmt.dataminer.utils.comparator.NumberComparator;

public class ARAddFilterTableModel extends ODMrTableModel<ModelARAddFilterItem> {

    /**
     * Indexes are chained so ITEM is 0, COUNT is 1 and SUPPORT is 2; COLUMN_NAMES must stay in
     * that order.
     */
    static final int ITEM = 0;
    static final int COUNT = ITEM + 1;
    static final int SUPPORT = COUNT + 1;
    private static final String[] COLUMN_NAMES = new String[] {
        CoreCommonLrb.get("ITEM"),
        CoreCommonLrb.get("COUNT"),
        AlgSettingsLrb.get("ASSO_FILTER_SORT_BY_SUPPORT")};

    public ARAddFilterTableModel() {

        super(COLUMN_NAMES);
    }

    public ARAddFilterTableModel(List<ModelARAddFilterItem> filterItemData) {

        super(COLUMN_NAMES, filterItemData);
    }

    /**
     * COUNT and SUPPORT get the numeric comparator; ITEM and any other index fall back to the
     * letter-number comparator.
     */
    @Override
    public Comparator getColumnSortComparator(int nCol) {
        Comparator result;
        switch (nCol) {
        case COUNT:
        case SUPPORT:
            result = NumberComparator.getComparator();
            break;
        default:
            result = LetterNumberComparator.getComparator();
            break;
        }
        return result;
    }

    @Override
    public void addRow(ModelARAddFilterItem item) {

        // The check uses the item's equals, so a duplicate is skipped and no change event fires.
        if (!srcData.contains(item)) {
            srcData.add(item);
            fireTableDataChanged();
        }
    }

    @Override
    public Object getValueAt(int row, int col) {

        assert row >= 0 && row < getRowCount() : "row out of bounds!";
        final ModelARAddFilterItem filterItem = srcData.get(row);
        // The empty string is what an unknown column returns when assertions are disabled.
        Object value = "";
        switch (col) {
        case ITEM:
            value = filterItem.getName();
            break;
        case COUNT:
            value = filterItem.getCount();
            break;
        case SUPPORT:
            value = filterItem.getSupport();
            break;
        default:
            assert false : "Invalid option";
        }
        return value;
    }
}
