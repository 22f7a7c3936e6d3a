package oracle.dmt.dataminer.mviewer.arrules;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.server.model.AssociationRules;
import oracle.dmt.dataminer.server.model.FilterItemSet;
import oracle.dmt.dataminer.server.model.Item;
import oracle.dmt.dataminer.server.model.ItemSet;
import oracle.dmt.dataminer.server.model.ItemSetFilterSetting;
import oracle.ide.Context;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.table.GenericBaseTableModel;

/**
 * This table model will be used to display items together with their filter action
 */
public class ARItemTableModel extends GenericBaseTableModel {
    
    /**
     * Column indexes. SUPPORT and FILTER_WITHOUT_SUPPORT share index 2. Without the support
     * column, the filter column moves into slot 2, and index 3 exists only when support is
     * included.
     */
    public static final int NAME = 0;
    public static final int VALUE = 1;
    public static final int SUPPORT = 2; 
    public static final int FILTER_WITHOUT_SUPPORT = 2; 
    public static final int FILTER = 3;

    /**
     * Initial capacity 1000, growing by 500. The first two constructors replace this vector; the
     * reload constructor keeps it.
     */
    private Vector<FilterItemSet> _data = new Vector<FilterItemSet>(1000, 500);

    /** Already selected filtered items, used to remove duplicates when loading */
    private ARItemTableModel _filteredItems;

    /** Used for reloading */
    private Context _context;
    
    /** Used for reloading */
    private AssociationRules _model;
    
    /** Used for reloading, given the exclude/include features */
    private ItemSetFilterSetting _filterSetting;

    
    /** Used to get whether a SupportColumn is included */
    public boolean isIncludeSupportColumn() {
        return _includeSupportColumn;
    }
    
    public enum NAME_DISPLAY {
        SUB_NAME_ONLY,
        NAME_ONLY,
        NAME_SUBNAME,
    }

    /**
     * By default the full attribute name is shown.
     */
    private NAME_DISPLAY _nameDisplay = ARItemTableModel.NAME_DISPLAY.NAME_SUBNAME;

    public void setNameDisplay(NAME_DISPLAY nameDisplay) {
        this._nameDisplay = nameDisplay;
    }

    public NAME_DISPLAY getNameDisplay() {
        return _nameDisplay;
    }


    /**
     * The order must match the indexes NAME, VALUE, SUPPORT and FILTER.
     */
    private String[] COLUMN_NAMES = { 
        ARRulesLrb.get("ADD_ITEM_NAME_COLUMN"), 
        ARRulesLrb.get("ADD_ITEM_VALUE_COLUMN"), 
        ARRulesLrb.get("ADD_ITEM_SUPPORT_COLUMN"), 
        ARRulesLrb.get("ADD_ITEM_FILTER_COLUMN") 
    };

    /**
     * Three columns, with the filter at index 2 (FILTER_WITHOUT_SUPPORT).
     */
    private String[] COLUMNS_WITHOUT_SUPPORT = { 
        ARRulesLrb.get("ADD_ITEM_NAME_COLUMN"), 
        ARRulesLrb.get("ADD_ITEM_VALUE_COLUMN"), 
        ARRulesLrb.get("ADD_ITEM_FILTER_COLUMN") 
    };

    /** Whether or not to include a support column in the table model */
    private boolean _includeSupportColumn = true;
    
    
    /**
     * Constructor for the Item Table Model
     * @param includeSupportColumn - whether or not to include a column for SUPPORT in the table model
     */
    public ARItemTableModel(boolean includeSupportColumn) {
        this(new Vector<FilterItemSet>(0), includeSupportColumn);
    }

    /**
     * Constructor for the Item Table Model
     * @param data to load into the Item Table Model upfront.
     */
    public ARItemTableModel(Vector<FilterItemSet> data, boolean includeSupportColumn) {
        this._includeSupportColumn = includeSupportColumn;
        if (this._includeSupportColumn) {
            setColumnIdentifiers(COLUMN_NAMES);
        } else {
            setColumnIdentifiers(COLUMNS_WITHOUT_SUPPORT);
        }
        // The caller's vector becomes the backing data as is, so later changes through either
        // reference are shared.
        this._data = data;
        setRowCount(data.size());
    }

    /**
     * Constructor for the Item Table Model
     * @param context, Context for Viewers
     * @param model, Model object from UI
     * @param filterSetting, The filtersetting for include/exclusion on the items
     * @param filteredItems, ItemTableModel, used to remove existing items
     * @param includeSupportColumn - whether or not to include a column for SUPPORT in the table model
     */
    public ARItemTableModel(Context context, AssociationRules model, ItemSetFilterSetting filterSetting, 
                            ARItemTableModel filteredItems, boolean includeSupportColumn) {
        this._includeSupportColumn = includeSupportColumn;
        if (this._includeSupportColumn) {
            setColumnIdentifiers(COLUMN_NAMES);
        } else {
            setColumnIdentifiers(COLUMNS_WITHOUT_SUPPORT);
        }
        // Starts with no rows; data arrives only through load.
        setRowCount(0);
        
        this._context = context;
        this._model = model;
        this._filterSetting = filterSetting;
        this._filteredItems = filteredItems;
    }

    /**
     * Loads the tablemodel with values based on the exclusion/inclusion specfied in the constructor
     * @param partitionName - name of partition, may be null, if none selected.
     * @throws Exception if the item sets can not be loaded
     */
    public void load(String partitionName) throws Exception {
        // load needs the reload constructor, because the other constructors leave model and
        // context null.
        assert (this._model != null) : "Model is null, unable to load.";
        assert (this._context != null) : "Context is null, unable to load.";

        Vector vector = new Vector();
        ConnectionFolder connectionFolder = ConnectionFolder.getConnectionFolder(this._context);
        // Queries with the model's own user and model name, and with the include/exclude setting
        // given at construction.
        vector = this._model.getItemSets(connectionFolder, this._model.getUserName(), this._model.getModelName(), this._filterSetting, partitionName);
        this._data = vector;

        // Must run before setRowCount, so the row count reflects the data after duplicates are
        // removed.
        removeExistingFilteredItems();

        setRowCount(this._data.size());
        fireTableDataChanged();
    }
        
    /**
     * in order to avoid duplicate entries, we run through looking for existing items to remove
     */
    private void removeExistingFilteredItems() {
        Item item = null;
        FilterItemSet itemInData = null;
        FilterItemSet filterItemInData = null;
        // _filteredItems must be non-null here; only the reload constructor sets it.
        Iterator<FilterItemSet> filterItemsIterator = this._filteredItems.getDataVector().iterator();
        Iterator<FilterItemSet> dataIterator = null;
        Vector<FilterItemSet> itemsToRemove = new Vector<FilterItemSet>();

        while (filterItemsIterator.hasNext()) {
            filterItemInData = filterItemsIterator.next();
            dataIterator = this._data.iterator();
            // Only the first item of each item set is compared.
            item = (Item)filterItemInData.getItems().get(0);
            while (dataIterator.hasNext()) {
                itemInData = dataIterator.next();
                // An entry is a duplicate when the full attribute names match and the values are
                // both null or equal. The inner loop stops at the first match.
                if (item.getFullAttributeName().equals(((Item)itemInData.getItems().get(0)).getFullAttributeName())) {
                    if ((item.getValue() == null)) {
                        if ((((Item)itemInData.getItems().get(0)).getValue() == null)) {
                            itemsToRemove.add(itemInData);
                            break;
                        }
                    } else if (((item.getValue() != null)) && ((item.getValue() != null)) && 
                               ((item.getValue().equals(((Item)itemInData.getItems().get(0)).getValue())))) {
                        itemsToRemove.add(itemInData);
                        break;
                    }
                }
            }
        }
        // removeAll drops every data element equal to a collected one, not just the matched
        // occurrence.
        this._data.removeAll(itemsToRemove);
    }

    /**
     * Adds the given item sets to the tablemodel
     * @param vector Vector of FilterItemSet to add
     */
    public void addRows(Vector<FilterItemSet> vector) {
        // Appends without updating the row count or firing events, so the caller must do both.
        for (FilterItemSet fs : vector) {
            this.getDataVector().add(fs);
        }
    }

    /**
     * Gets the row count of the vector
     * @return int value of the size of the table.
     */
    public int getRowCount() {
        // Returns 0 while no data vector is set.
        if (this._data == null) {
            return 0;
        }
        return this._data.size();
    }

    /**
     * Clears the rows in the table
     */
    public void clearRows() {
        this._data.clear();
        setRowCount(0);
        fireTableDataChanged();
    }

    /**
     * Gets the row based on the index
     * @param i the index into the row
     * @return the item set at the given row
     */
    public ItemSet getRow(int i) {
        return this._data.get(i);
    }

    /**
     * Adds the selected values to itself from an external TableModel of the same type
     * @param externalTblModel when sending the model.
     * @param selectedItems when sending the selected rows to pick
     */
    public void addSelection(ARItemTableModel externalTblModel, int[] selectedItems) {
        // Indexes refer to rows of the external model. The same FilterItemSet objects are shared,
        // so filter changes in one table show in the other. No duplicate check is made.
        Vector<FilterItemSet> dataVector = externalTblModel.getDataVector();
        FilterItemSet currItemSet = null;
        for (int i = 0; i < selectedItems.length; ++i) {
            currItemSet = (FilterItemSet)dataVector.elementAt(selectedItems[i]);
            this._data.add(currItemSet);
        }
        setRowCount(this._data.size());
        fireTableDataChanged();
    }

    /**
     * Set the filter property on all optional items
     * @param filterAction, FILTER_BOTH || FILTER_ASSOCIATION || FILTER_CONDITION
     */
    public void setFilterActionForAll(int filterAction) {
        // No table event is fired here; the caller must refresh the view.
        for (FilterItemSet fs : this._data) {
            fs.setFilterAction(filterAction);
        }
    }

    /**
     * Set the filter property on selected optional items
     * @param filterAction, FILTER_BOTH || FILTER_ASSOCIATION || FILTER_CONDITION
     * @param selectedItems, Selected items to change
     */
    public void setFilterActionForSelected(int filterAction, int[] selectedItems) {
        FilterItemSet currItemSet = null;
        for (int i = 0; i < selectedItems.length; ++i) {
            // Indexes are positions in this model's data. Vector.elementAt throws
            // ArrayIndexOutOfBoundsException for an index out of range.
            currItemSet = this._data.elementAt(selectedItems[i]);
            currItemSet.setFilterAction(filterAction);
        }
        fireTableDataChanged();
    }

    /**
     * Retrieve the DataVector
     */
    public Vector<FilterItemSet> getDataVector() {
        return this._data;
    }

    /**
     * Removes the selected rows based on the index's
     * @param selectedItems array of indexes
     */
    public void removeSelectedRows(int[] selectedItems) {
        // Rows are collected first and removed afterwards, so earlier removals do not shift the
        // later indexes.
        Vector itemsToDelete = new Vector();
        for (int i = 0; i < selectedItems.length; ++i) {
            itemsToDelete.add((FilterItemSet)this._data.elementAt(selectedItems[i]));
        }
        this._data.removeAll(itemsToDelete);
        setRowCount(this._data.size());
        fireTableDataChanged();
    }

    /**
     * Tests whether the cell is editable or not
     * @param i row - of the table
     * @param j column - of the table
     * @return boolean - returning whether the cell is editable or not
     */
    public boolean isCellEditable(int i, int j) {
        
        // Only the filter column is editable.
        if (j == (_includeSupportColumn ? ARItemTableModel.FILTER : ARItemTableModel.FILTER_WITHOUT_SUPPORT)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gets the row, column value from the ItemSet
     * @param i int value of the row.
     * @param j int value of the column.
     * @return Object value of the cell.
     */
    public Object getValueAt(int i, int j) {
        // These checks apply only when assertions are enabled.
        assert j >= 0 && j < getColumnCount() : "column out of bounds!";
        assert i >= 0 && i < getRowCount() : "row out of bounds!";
        
        FilterItemSet filterItemSet = this._data.get(i);
        Object returnValue = null;
        
        // Each row displays only the first item of its item set.
        Item item = (Item)filterItemSet.getItems().get(0);
        switch (j) {
        case NAME:
            if (_nameDisplay == ARItemTableModel.NAME_DISPLAY.SUB_NAME_ONLY) {
                returnValue = item.getAttribute_subname();
            } else if (_nameDisplay == ARItemTableModel.NAME_DISPLAY.NAME_ONLY) {
                    returnValue = item.getAttribute_name();
            } else if (_nameDisplay == ARItemTableModel.NAME_DISPLAY.NAME_SUBNAME) {
                returnValue = item.getFullAttributeName();
            } else {
                returnValue = item.getFullAttributeName();
            }
            break;
        case VALUE:
            if (item.getValue() == null) {
                returnValue = "";
            } else {
                returnValue = item.getValue();
            }
            break;
        case SUPPORT:
            if (_includeSupportColumn) {
                if (filterItemSet.getSupport() != null) {
                    // Support is scaled by 100 for display, e.g. 0.25 becomes 25.0. A null support
                    // stays null.
                    returnValue = (filterItemSet.getSupport() * 100);
                } else {
                    returnValue = filterItemSet.getSupport();
                }
                break;
            } else {
                returnValue = getFilterData(filterItemSet);
            }
            break;
        case FILTER:
            returnValue = getFilterData(filterItemSet);
            break;
        default:
            assert false : "Out of bounds column when accessing items";
        }
        return returnValue;
    }

    /**
     * Gets the display label for the filter action of the FilterItemSet
     * @param filterItemSet the item set whose filter action is displayed
     * @return Object - formatted filter data
     */
    private Object getFilterData(FilterItemSet filterItemSet) {
        Object returnValue;
        int action = filterItemSet.getFilterAction();
        
        // Action codes: 0 both, 1 condition, 2 association. Any other value shows plain text
        // instead of a JLabel.
        if (action == 0) {
            returnValue = new JLabel(ARRulesLrb.get("FILTER_BOTH"), OracleIcons.getIcon("update.png"), SwingConstants.LEADING);
        } else if (action == 1) {
            returnValue = new JLabel(ARRulesLrb.get("FILTER_CONDITION"), OracleIcons.getIcon("forwardDirection.png"), SwingConstants.LEADING);
        } else if (action == 2) {
            returnValue = new JLabel(ARRulesLrb.get("FILTER_ASSOCIATION"), OracleIcons.getIcon("from_ref.png"), SwingConstants.LEADING);
        } else {
            returnValue = "Unknown Action";
        }
        return returnValue;
    }

    /**
     * Sets the filter action of the FilterItemSet from the chosen label
     * @param newValue Object value of the cell from JLabel.
     * @param row int value of the row.
     * @param col int value of the column.
     */
    public void setValueAt(Object newValue,int row, int col) {
        // The editor must supply a JLabel whose text equals one of the localized labels. Unmatched
        // text leaves the action unchanged.
        if (col == (_includeSupportColumn ? ARItemTableModel.FILTER : ARItemTableModel.FILTER_WITHOUT_SUPPORT)){
            FilterItemSet fs = this._data.get(row);
        
            // Setting the appropriate value
            JLabel label = (JLabel)newValue;
        
            if (ARRulesLrb.get("FILTER_BOTH").equals(label.getText())) {
                fs.setFilterAction(0);
            } else if (ARRulesLrb.get("FILTER_CONDITION").equals(label.getText())) {
                fs.setFilterAction(1);
            } else if (ARRulesLrb.get("FILTER_ASSOCIATION").equals(label.getText())) {
                fs.setFilterAction(2);
            }
        } else {
                super.setValueAt(newValue, row, col);
        }
    }

    /**
     * Adds an item set to the table
     * @param item the item to be added
     */
    public void addRow(FilterItemSet item) {        
        // No event is fired and the row count is not updated here.
        this._data.add(item);
    }
}
