/*
 * Filters a table's rows, either by matching one column's value against search text or by a
 * supplied RowFilter, and sorts ascending on one column. Each constructor installs the filter and
 * then calls configureSorting. The inner filter reads searchColumnIndex for every row it tests.
 */
package oracle.dmt.dataminer.utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.javatools.ui.search.SearchMatcher;
import oracle.javatools.ui.table.GenericBaseTableModel;

/**
 * SingleColumnRowSorter is used to filter only on the column selected/specified. 
 */
public class SingleColumnRowSorter extends TableRowSorter<TableModel> {
    private int searchColumnIndex;

    /**
     * Filters and sorts on the same column.
     */
    public SingleColumnRowSorter(TableModel model, String searchText, int filteringColumn) {
        this(model, searchText, filteringColumn, filteringColumn);
    }

    /**
     * Constructor which takes the model, text to be searched, the column to search on, 
     * and the column to sort as paramters. 
     * 
     * @param model
     * @param searchText
     * @param filteringColumn
     * @param sortColumn
     */
    public SingleColumnRowSorter(TableModel model, String searchText, int filteringColumn, int sortColumn) {
        super(model);

        // Set before configureSorting, which falls back to this column when sortColumn is -1.
        this.searchColumnIndex = filteringColumn;
        setRowFilter(new SingleCategoryRowFilter(searchText));
        configureSorting(sortColumn, model);
    }

    public SingleColumnRowSorter(TableModel model, RowFilter filter) {
        // With sortColumn -1, sorting uses searchColumnIndex, which these filter constructors
        // never assign, so it stays at its default of 0.
        this(model, filter, -1);
    }

    public SingleColumnRowSorter(TableModel model, RowFilter filter, int sortColumn) {
        super(model);
        
        setRowFilter(filter);
        configureSorting(sortColumn, model);
    }
    
    private void configureSorting(int sortColumn, TableModel model) {
        if (sortColumn == -1) sortColumn = searchColumnIndex;
        if (model instanceof GenericBaseTableModel) {
            // A column comparator from the model replaces the default only when it is non-null.
            Comparator comparator = ((GenericBaseTableModel)model).getColumnSortComparator(sortColumn);
            if (comparator != null) {
                setComparator(sortColumn, comparator);
            }
        }
        List<SortKey> sortColumns = new ArrayList<SortKey>();
        // setSortKeys replaces any earlier keys. For example, sortColumn -1 with filteringColumn 2
        // sorts column 2 ascending.
        sortColumns.add(new SortKey(sortColumn, SortOrder.ASCENDING));
        setSortKeys(sortColumns);
    }
    
    /**
     * SingleColumnRowFilter searches the selected searchColumnIndex to search for text.
     */
    private class SingleCategoryRowFilter extends RowFilter<TableModel, Integer> {
        private SearchMatcher matcher;
        
        public SingleCategoryRowFilter(String searchText) {
            matcher = SearchMatcher.getSubstringMatcher(searchText, true);
        }
        
        @Override
        public boolean include(Entry<? extends TableModel, ? extends Integer> entry) {
            TableModel model = entry.getModel();
            Object value;
            /**
             * ODMrTableModel provides methods to validate and correct the returned string value.
             */
            if (model instanceof ODMrTableModel) {
                // The identifier is the model row index, so the value comes from the model and not
                // the sorted view.
                value = ((ODMrTableModel)model).getStringValueAt(entry.getIdentifier(), searchColumnIndex);
            } else {
                value = model.getValueAt(entry.getIdentifier(), searchColumnIndex);
            }
            // A null cell excludes the row without consulting the matcher.
            if (value == null) {
                return false;
            } else {
                if (matcher.matches(value.toString())) {
                    return true;
                }
            }

            return false;
        }
    }
}
