/*
 * Turns a list of ItemSet objects into table rows with four fixed columns (id, item text, support
 * as a percentage, number of items), followed by one extra column per aggregate name. Each
 * aggregate cell is the sum of that aggregate over the item set's items. The sort comparator is
 * chosen per column: numeric for id, support and size, string for items, and the base class
 * default for aggregate columns.
 */
package oracle.dmt.dataminer.mviewer.arrules.itemsets;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.core.model.ar.Item;
import oracle.dmt.dataminer.core.model.ar.ItemSet;
import oracle.dmt.dataminer.core.res.CoreCommonLrb;
import oracle.dmt.dataminer.utils.comparator.NumberComparator;
import oracle.dmt.dataminer.utils.comparator.ToStringComparator;
import oracle.dmt.dataminer.core.utils.res.ARLrb;

/**
 * The ARItemSetsTableModel represents the {@link javax.swing.table.TableModel} for the {@link ItemSet}s.
 *  
 */
public class ARItemSetsTableModel extends ODMrTableModel<ItemSet>
{

    /**
     * Column names and indices
     */
    private static final String[] COLUMN_NAMES =
    { CoreCommonLrb.get("ID"), ARLrb.get("ITEMSETS_ITEMS"), ARLrb.get("SUPPORT_PERCENT"),
            ARLrb.get("ITEMS_IN_RULE") };
    /**
     * These indices follow the order of COLUMN_NAMES, and getValueAt and getColumnSortComparator
     * switch on them.
     */
    public static final int ITEMSETS_ID = 0;
    public static final int ITEMS = 1;
    public static final int SUPPORT = 2;
    public static final int SIZE = 3;
    /**
     * Equals 4, the number of base columns, which is also the index of the first aggregate column
     * rather than of a base column.
     */
    public static final int LAST_BASE_COLUMNS_INDEX = COLUMN_NAMES.length;

    /**
     * Creates an instance of ARItemSetsTableModel with default column headers.
     * 
     * @param dataList list of {@link ItemSet}s.
     */
    public ARItemSetsTableModel(List<ItemSet> dataList)
    {
        super(COLUMN_NAMES, dataList);
    }

    /**
     * Creates an instance of ARItemSetsTableModel with default column headers and additional headers
     * for aggregated data.
     *
     * @param dataList list of {@link ItemSet}s.
     * @param aggrCols list of aggregated columns
     */
    public ARItemSetsTableModel(List<ItemSet> dataList, List<String> aggrCols)
    {
        super(dataList);
        // The copy is padded with nulls past the base names, so two aggregates give a length of 6
        // with slots 4 and 5 left to fill. Because the length is base plus aggrCols.size(), the
        // iterator is never over-read. An empty aggrCols leaves only the four base names.
        String[] colNames = Arrays.copyOf(COLUMN_NAMES, LAST_BASE_COLUMNS_INDEX + aggrCols.size());
        ListIterator<String> it = aggrCols.listIterator();
        for (int i = LAST_BASE_COLUMNS_INDEX; i < colNames.length; i++)
        {
            colNames[i] = it.next();
        }
        setColumnIdentifiers(colNames);
    }

    @Override
    public Object getValueAt(int row, int column)
    {
        assert column >= 0 && column < getColumnCount() : "column out of bounds!";
        assert row >= 0 && row < getRowCount() : "row out of bounds!";

        ItemSet item = this.srcData.get(row);

        Object value = null;

        switch (column)
        {
        case ITEMSETS_ID:
            value = item.getId();
            break;
        case ITEMS:
            value = item.getItemsToString();
            break;
        case SUPPORT:
            // A missing support leaves the cell null rather than 0. Otherwise the fraction is
            // scaled, so 0.25 becomes 25.0 for the percent column.
            if(item.getSupport() != null) {                
                value = item.getSupport() * 100.0;
            }
            break;
        case SIZE:
            value = item.getNumberOfItems();
            break;
        default:
            // aggregated columns from component items
            String aggregateColumn = getColumnName(column);
            double aggregateValue = 0;
            for (Item i : item.getItems())
            {
                aggregateValue += i.getAggregate(aggregateColumn);
            }
            value = aggregateValue;
            break;
        }

        return value;
    }

    @Override
    public Comparator getColumnSortComparator(int columnIndex)
    {
        switch (columnIndex)
        {
        case ITEMSETS_ID:
        case SUPPORT:
        case SIZE:
            return NumberComparator.getComparator();
        case ITEMS:            
            return ToStringComparator.getComparator();
        // Aggregate columns fall through to the base class comparator.
        default:
            break;
        }
        return super.getColumnSortComparator(columnIndex);        
    }

}
