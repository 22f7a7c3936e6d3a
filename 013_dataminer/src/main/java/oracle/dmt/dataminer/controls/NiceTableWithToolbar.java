/*
 * Wraps a caller's table model in a filtering model, shows it in a sorted DataMinerTable inside a
 * scroll pane, and appends a search field to the given control bar. Typing in the search field or
 * changing its category calls processFilter, which asks the inner FilterNiceTableModel to rebuild
 * its map from its own row numbers to rows of the wrapped model, then resets the row count and
 * fires a data change. That map is the shared state: getSelectedRowsInModel and
 * convertRowToModelIndex pass table indexes through it to reach rows of the wrapped model. Search
 * categories are built once, when the find pane is created, from the table's columns, so the model
 * must be set first.
 */
package oracle.dmt.dataminer.controls;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import oracle.ide.Ide;
import oracle.ideimpl.inspector.InspectorArb;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.search.SearchCategory;
import oracle.javatools.ui.search.SearchEvent;
import oracle.javatools.ui.search.SearchField;
import oracle.javatools.ui.search.SearchListener;
import oracle.javatools.ui.table.GenericBaseTableModel;
import oracle.javatools.ui.table.GenericTable;

/**
 * This class provide a way to show filtered data. The filter is handled in the
 * background. That is, a new smaller internal model is derived to match the
 * rows that passed the filter. This way the code existing for listing the
 * content of various tables can remain the same, the only change is that
 * instances of this class should be retrieved, and then the table with the
 * filtered row can be retrieved via <code>getNiceTable</code> method.
 *
 */
public class NiceTableWithToolbar
{
    public NiceTableWithToolbar(ComponentWithTitlebar<JComponent> compToolbar,
                                ControlBar tableToolBar, String[] columnNames,
                                GenericBaseTableModel niceTableModel)
    {
        // A null filter column list falls through to the other constructor's rule that every
        // column in columnNames is filterable.
        this(compToolbar, tableToolBar, columnNames, null, niceTableModel);
    }


    public NiceTableWithToolbar(ComponentWithTitlebar<JComponent> compToolbar,
                                ControlBar tableToolBar, String[] columnNames,
                                String[] filterColumnNames,
                                GenericBaseTableModel niceTableModel)
    {
        super();

        this._compToolbar = compToolbar;

        // An empty array is treated like null, so a filter is always available on at least the
        // displayed columns.
        if (filterColumnNames == null || filterColumnNames.length == 0)
        {
            _filterColumns = new String[columnNames.length];
            System.arraycopy(columnNames, 0, _filterColumns, 0,
                             columnNames.length);
        }
        else
        {
            _filterColumns = filterColumnNames;
        }

        // This must precede createFindPane, because initSearchCategory walks the table's column
        // model to build the search categories.
        setNiceTableModel(columnNames, niceTableModel);
        _niceTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        _niceTable.getTableHeader().setAutoscrolls(true);
        _niceTable.setDragEnabled(false);
        
        JScrollPane scrollPane = new JScrollPane(_niceTable);
        _compToolbar.setComponent(scrollPane);
        _findPane = createFindPane();

        // The separator is added only when the bar already holds controls, so the find pane is
        // never preceded by a lone separator.
        if (tableToolBar.getComponentCount() > 0)
        {
            tableToolBar.addSeparator();
        }

        tableToolBar.add(_findPane);

        this._compToolbar.setControlBar(tableToolBar);
    }

    public void resetNiceTableModel(GenericBaseTableModel model)
    {
        Rectangle rect = _niceTable.getVisibleRect();
        
        // The existing filter model is reused with the new wrapped model, so the table keeps its
        // model instance and the search categories stay valid.
        this._niceTableModel.setNiceTableModel(model);
        this._niceTableModel.setRowCount(model.getRowCount());
        this._niceTableModel.fireTableDataChanged();

        //Keep the viewport where it was before the model was replaced, so it
        //is not scrolled back to the left edge.
        _niceTable.scrollRectToVisible(rect);
    }

    public void setNiceTableModel(String[] columnNames,
                                  GenericBaseTableModel niceTableModel)
    {
        // Each call builds a new filter model with an identity row map, so any earlier filter is
        // dropped.
        this._niceTableModel =
                this.new FilterNiceTableModel(columnNames, niceTableModel);
        this._niceTable.setModel(_niceTableModel);
        this._niceTable.setSorted(true);
        this._niceTable.setUpdateSelectionOnSort(true);
        // Reordering is off because initSearchCategory records column positions in view order, and
        // filter uses them as model column indexes; moving a column would make a category search
        // the wrong column.
        this._niceTable.getTableHeader().setReorderingAllowed(false);
    }

    /**
     * @return the selected rows as indexes into the unfiltered model
     */
    public int[] getSelectedRowsInModel()
    {
        // Two steps: the table undoes sorting, giving filter-model rows, and the map then gives
        // wrapped-model rows. Example: if the filter keeps wrapped rows 3 and 7 as filter rows 0
        // and 1, selecting the row shown for 7 yields 7.
        int[] rows = _niceTable.getSelectedRowsInModel();
        for (int i = 0; i < rows.length; i++)
        {
            rows[i] = _niceTableModel.getFilterToModelIdx(rows[i]);
        }
        return rows;
    }
    
    /**
     * Method to convert the view row index to model index
     */
    public int convertRowToModelIndex(int viewRowIndex)
    {
        // Same two-step mapping as getSelectedRowsInModel, for one view row.
        int rowColIndex = _niceTable.convertRowIndexToModel(viewRowIndex);
        return _niceTableModel.getFilterToModelIdx(rowColIndex);
    }
    
    /**
     * @return a new dimension instance with the same height and the new width
     */
    private Dimension derive(Dimension size, int toWidth)
    {

        return new Dimension(toWidth, size.height);
    }

    /**
     * The Find pane on the right side of this pane by default. This can be
     * overriden when embedding this component in a different layout
     *
     * @return a reference to the find pane
     */
    protected Component createFindPane()
    {
        JComponent findPane = new Box(BoxLayout.LINE_AXIS);
        _searchField = searchField();

        initSearchCategory();

        findPane.setName("Find");

        findPane.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
        findPane.add(_searchField);
        // Only the height of the preferred size is kept; the width is fixed at 200 preferred and
        // maximum, 120 minimum.
        Dimension size = findPane.getPreferredSize();
        Dimension newSize = derive(size, 200);
        Dimension minSize = derive(size, 120);

        findPane.setPreferredSize(newSize);
        findPane.setMaximumSize(newSize);
        findPane.setMinimumSize(minSize);

        return findPane;
    }

    /**
     * Adds a search category for each filterable table column.
     */
    protected void initSearchCategory()
    {

        // The map serves only as a set for fast lookup of filterable column names.
        HashMap<String, Boolean> colHashMap = new HashMap<String, Boolean>();
        String[] colArr = getFilterColumns();
        for (String filterColumn : colArr)
        {
            colHashMap.put(filterColumn, Boolean.TRUE);
        }

        Enumeration<TableColumn> colEnumeration =
            _niceTable.getColumnModel().getColumns();
        // idx counts every column, filterable or not, so the stored value is the column's position
        // and can be passed to getValueAt.
        int idx = 0;
        while (colEnumeration.hasMoreElements())
        {
            String identifier =
                colEnumeration.nextElement().getIdentifier().toString();
            if (colHashMap.containsKey(identifier))
            {
                SearchCategory sc = new SearchCategory(identifier);
                _searchField.addCategory(sc);
                // The first filterable column found becomes the default category.
                if (_searchField.getSelectedCategory() == null)
                {
                    _searchField.setSelectedCategory(sc);
                }
                _catToIndexMap.put(sc, new Integer(idx));
            }
            idx++;
        }
    }

    private SearchField searchField()
    {
        SearchField searchField = new SearchField();

        searchField.setStyle(SearchField.Style.FILTER);
        searchField.setAutoFind(true);
        searchField.setPrompt(InspectorArb.getString(34));
        // Notifying on empty text makes clearing the field call processFilter with an empty
        // string, which restores all rows.
        searchField.setNotifyOnEmptySearch(true);
        searchField.addSearchListener(new SearchListener()
            {
                public void searchPerformed(SearchEvent e)
                {
                    String textFilter = e.getSearchText();
                    processFilter(textFilter);
                }

                // Changing the category re-applies the current text to the newly chosen column.
                public void searchCategoryChanged(SearchEvent e)
                {
                    String textFilter = e.getSearchText();
                    processFilter(textFilter);
                }
            });

        return searchField;
    }

    protected void processFilter(String textFilter)
    {
        assert textFilter != null : "name filter must be non null";

        Window mainWindow = Ide.getMainWindow();
        mainWindow.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        Integer colIdx = _catToIndexMap.get(_searchField.getSelectedCategory());
        // The row count must be updated before the change event so the table asks only for rows
        // that exist in the new map.
        int newCount = _niceTableModel.filter(colIdx, textFilter);
        this._niceTableModel.setRowCount(newCount);
        this._niceTableModel.fireTableDataChanged();

        mainWindow.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }


    public ComponentWithTitlebar getCompToolbar()
    {
        return _compToolbar;
    }

    public GenericBaseTableModel getNiceTableModel()
    {
        // Returns the wrapped model, not the filtering model the table actually holds.
        return _niceTableModel.getNiceTableModel();
    }

    public GenericTable getNiceTable()
    {
        return _niceTable;
    }

    //
    // Attributes
    //
    private DataMinerTable _niceTable = new DataMinerTable();

    private FilterNiceTableModel _niceTableModel = null;

    private ComponentWithTitlebar<JComponent> _compToolbar;

    private SearchField _searchField;

    private Component _findPane;

    private String[] _filterColumns;

    private HashMap<SearchCategory, Integer> _catToIndexMap =
        new HashMap<SearchCategory, Integer>();

    //
    // Accessor methods (Properties)
    //
    public String[] getFilterColumns()
    {
        return _filterColumns;
    }

    //
    // Inner Classes
    //

    /**
     * Table model that maps filtered row indexes to rows of the wrapped model.
     */
    private class FilterNiceTableModel extends GenericBaseTableModel
    {
        /**
         * Starts with an identity map, so every wrapped row is shown until a filter is applied.
         */
        public FilterNiceTableModel(String[] columnNames,
                                    GenericBaseTableModel niceTableModel)
        {
            setColumnIdentifiers(columnNames);
            setRowCount(niceTableModel.getRowCount());
            setColumnCount(niceTableModel.getColumnCount());

            _niceTableModel = niceTableModel;

            for (int idx = 0; idx < _niceTableModel.getRowCount(); idx++)
            {
                _filterIndexMap.put(new Integer(idx), new Integer(idx));
            }
        }

        /**
         * Linear scan over the map values; returns -1 when the wrapped row is currently filtered
         * out.
         */
        int getModelToFilterIdx(int idx)
        {
            for (Integer filterIdx : _filterIndexMap.keySet())
            {
                if (_filterIndexMap.get(filterIdx).intValue() == idx)
                {
                    return filterIdx.intValue();
                }
            }
            return -1;
        }

        /**
         * The index must be a key of the current map; otherwise the lookup yields null and
         * unboxing throws a NullPointerException.
         */
        int getFilterToModelIdx(int idx)
        {
            return _filterIndexMap.get(new Integer(idx)).intValue();

        }


        /**
         * Case-insensitive prefix match on one column. Example with filter "ab" and column values
         * "Abc", null, "xab", "abd": rows 0 and 3 match, the map becomes {0→0, 1→3}, and 2 is
         * returned.
         */
        int filter(Integer colIdx, String filterVal)
        {
            // The identity map built here is kept only when the filter text is empty; otherwise it
            // is cleared again below.
            _filterIndexMap.clear();
            for (int idx = 0; idx < _niceTableModel.getRowCount(); idx++)
            {
                _filterIndexMap.put(new Integer(idx), new Integer(idx));
            }

            if (filterVal.length() > 0)
            {
                _filterIndexMap.clear();

                // Keys are assigned consecutively, so the filtered rows are numbered 0 to n-1 with
                // no gaps, matching the row count the caller sets.
                int curModelIdx = 0;
                for (int idx = 0; idx < _niceTableModel.getRowCount(); idx++)
                {
                    Object value = _niceTableModel.getValueAt(idx, colIdx);

                    // A null cell never matches a non-empty filter.
                    if (value == null)
                    {
                        continue;
                    }

                    String strVal = value.toString();

                    if (strVal.toLowerCase().startsWith(filterVal.toLowerCase()))
                    {
                        _filterIndexMap.put(new Integer(curModelIdx++),
                                            new Integer(idx));
                    }
                }
            }

            return _filterIndexMap.size();
        }

        @Override
        public boolean isCellEditable(int row, int column)
        {

            // The row index is boxed to look up the wrapped row; a missing entry becomes a null
            // filterIdx here.
            Integer filterIdx = _filterIndexMap.get(row);

            return _niceTableModel.isCellEditable(filterIdx, column);
        }

        @Override
        public Class< ? > getColumnClass(int column)
        {
            return _niceTableModel.getColumnClass(column);
        }

        @Override
        public Object getValueAt(int row, int column)
        {
            Integer filterIdx = _filterIndexMap.get(row);

            // Rows past the end of the map read as empty cells instead of failing.
            if (filterIdx == null)
            {
                return null;
            }

            return _niceTableModel.getValueAt(filterIdx, column);

        }

        @Override
        public void setValueAt(Object aValue, int row, int column)
        {
            Integer filterIdx = _filterIndexMap.get(row);

            // Writes to rows not in the map are silently ignored.
            if (filterIdx != null)
            {
                _niceTableModel.setValueAt(aValue, filterIdx, column);
            }
        }


        /**
         * Entries are added over existing keys without clearing, and the row count follows the new
         * wrapped model's size.
         */
        public void setNiceTableModel(GenericBaseTableModel niceTableModel)
        {
            this._niceTableModel = niceTableModel;
            this.setRowCount(_niceTableModel.getRowCount());

            for (int idx = 0; idx < _niceTableModel.getRowCount(); idx++)
            {
                _filterIndexMap.put(new Integer(idx), new Integer(idx));
            }
        }

        public GenericBaseTableModel getNiceTableModel()
        {
            return _niceTableModel;
        }

        //
        // Attributes
        //
        private GenericBaseTableModel _niceTableModel = null;

        /**
         * Keys are this model's row numbers; values are the matching rows of the wrapped model, in
         * ascending order.
         */
        private HashMap<Integer, Integer> _filterIndexMap =
            new HashMap<Integer, Integer>();

    }


}
