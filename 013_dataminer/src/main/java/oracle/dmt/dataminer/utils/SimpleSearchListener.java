package oracle.dmt.dataminer.utils;

import java.util.Map;

import javax.swing.RowFilter;

import oracle.javatools.ui.search.SearchCategory;
import oracle.javatools.ui.search.SearchEvent;
import oracle.javatools.ui.search.SearchListener;
import oracle.javatools.ui.table.GenericTable;

/**
 * SimpleSearchListener is a search listener class for performing simple searches on GenericTable's
 */
public class SimpleSearchListener implements SearchListener {
    /**
     * There are three modes: a fixed column, a column picked per search category, or a custom
     * filter. Each constructor sets only its own mode's fields, so the others stay 0 or null.
     */
    private int filteringColumn;
    private int sortColumn;
    private GenericTable table;
    private Map<String,Integer> columnCategoryMap;
    private RowFilter customFilter;

    public SimpleSearchListener(GenericTable table, int filteringColumn) {
        this(table, filteringColumn, filteringColumn);
    }

    /**
     * Creates a listener that filters on one column and sorts on another.
     * 
     * @param table
     * @param filteringColumn
     * @param sortColumn
     */
    public SimpleSearchListener(GenericTable table, int filteringColumn, int sortColumn) {
        this.table = table;
        this.filteringColumn = filteringColumn;
        this.sortColumn = sortColumn;
    }

    public SimpleSearchListener(GenericTable table, Map<String,Integer> columnCategoryMap) {
        this(table, columnCategoryMap, -1);
    }

    public SimpleSearchListener(GenericTable table, Map<String,Integer> columnCategoryMap, int sortColumn) {
        this.table = table;
        this.columnCategoryMap = columnCategoryMap;
        this.sortColumn = sortColumn;
    }

    public SimpleSearchListener(GenericTable table, RowFilter filter) {
        this(table, filter, -1);
    }

    public SimpleSearchListener(GenericTable table, RowFilter customFilter, int sortColumn) {
        this.table = table;
        this.customFilter = customFilter;
        this.sortColumn = sortColumn;
    }

    public void searchPerformed(SearchEvent event) {
        performSearch(event);
    }

    public void searchCategoryChanged(SearchEvent event) {
        performSearch(event);
    }

    private void performSearch(SearchEvent event) {
        String searchText = event.getSearchText();

        // A clear event changes nothing here; the empty-text branch below does the reset.
        if (event.isFromClear() ) {
            return;
        }
        // the search text is empty so reset the RowSorter and set the models default sort order
        if ("".equals(searchText)) {
            // Dropping the sorter shows every row again. A sortColumn of -1 falls back to
            // filteringColumn for this reset only.
            table.setRowSorter(null);
            int column = (sortColumn == -1) ? filteringColumn : sortColumn;
            table.setSortColumn(column, true);
            table.setSorted(true);
            return;
        }

        SingleColumnRowSorter sorter;

        if (customFilter != null) {
            sorter = new SingleColumnRowSorter(table.getModel(), customFilter, sortColumn);
        } else {
            if (columnCategoryMap != null) {
                SearchCategory searchCategory = event.getSearchCategory();
                // Every category label must be a key in the map, or unboxing null throws. The
                // chosen column stays in filteringColumn for later searches.
                filteringColumn = columnCategoryMap.get(searchCategory.getLabel());
            }
            sorter = new SingleColumnRowSorter(table.getModel(), searchText, filteringColumn, sortColumn);
        }

        table.setRowSorter(sorter);
        table.setSorted(true);
    }
}
