/*
 * Backs a three-column table of projection rows (subname, value, coefficient) for one cluster
 * component. It keeps the rows in its own Vector field, which setDataVector, getDataVector and
 * getValueAt all use. The viewer state drives it. loadStatus or loadErrorStatus replace the
 * contents with a single message row. loadData clears the rows and appends the real items. Each of
 * these fires a data-changed event. Every path that swaps or refills the vector also resets the
 * row count, as setDataVector and setDataList do. Filtering builds a separate model over a new
 * vector that shares the matching item objects.
 */
package oracle.dmt.dataminer.mviewer.clustering.component;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.utils.comparator.NumberComparator;
import oracle.javatools.ui.search.SearchMatcher;

/**
 * Model for attribute based projection contents of a cluster model
 */
public class ClusterComponentProjectionsTableModel extends SimpleBaseTableModel 
{
    /**
     * Shared by every instance. The static block fills it in the order of the _COLUMN_ indexes 0,
     * 1 and 2, so each header name lines up with the value getValueAt returns for that index.
     */
    static Vector<String> _colNames = new Vector<String>();
  
    public static final int _COLUMN_SUBNAME = 0; 
    public static final int _COLUMN_VALUE = 1;
    public static final int _COLUMN_COEFFICIENT = 2;
    
    /**
     * The live row list. setDataVector stores the caller's vector itself, so clear and setDataList
     * change that caller's vector too.
     */
    private Vector<ClusterComponentProjectionItem> _data; 	
    
    // Initial column names
    static  {
    	_colNames.add(ComponentLrb.get(ComponentLrb.CLUSTER_COMPONENT_PROJECTIONS_TABLE_COLUMN_SUBNAME));
    	_colNames.add(ComponentLrb.get(ComponentLrb.CLUSTER_COMPONENT_PROJECTIONS_TABLE_COLUMN_VALUE));
    	_colNames.add(ComponentLrb.get(ComponentLrb.CLUSTER_COMPONENT_PROJECTIONS_TABLE_COLUMN_COEFF));
    }

    /** 
     * Constructor
     */
    public ClusterComponentProjectionsTableModel () {
    	//default empty model
    	ClusterComponentProjectionItem item = new ClusterComponentProjectionItem("");
    	// Starts with one placeholder row built from an empty string, so _data is set before any
    	// later clear or setDataList call dereferences it.
    	Vector itemsV = new Vector();
    	itemsV.add(item);
    	this.setDataVector(itemsV);
    	this.setColumnIdentifiers(_colNames);
    }
    
    /** 
     * Constructor
     */
    private ClusterComponentProjectionsTableModel (Vector<ClusterComponentProjectionItem> _filteredData) {
    	// Used only by getFilteredStatistics. The column names are copied into an array here,
    	// whereas the public constructor passes the shared vector.
    	String [] colNames = _colNames.toArray(new String[_colNames.size()]);
    	this.setDataVector(_filteredData);
    	this.setColumnIdentifiers(colNames);
    }
    
    /**
     * Loads the table model
     * @param detailsData
     */
    public void loadData (List<ClusterComponentProjectionItem> detailsData) {
    	assert detailsData != null : "Input data is missing.";
    	
    	// Clearing first drops a status row or earlier rows. setDataList only appends, so without
    	// this the old rows would stay above the new ones.
    	clear ();
    	setDataList (detailsData);
       	
       	fireTableDataChanged();

    }
    
    public void loadErrorStatus() {
    	String errMsg = ComponentLrb.get(ComponentLrb.CLUSTER_COMPONENT_PROJECTIONS_ERROR);
    	loadTableStatus (errMsg);
    }
    
    public void loadStatus() {
    	String errMsg = ComponentLrb.get(ComponentLrb.CLUSTER_COMPONENT_EDITOR_LOADING);
    	loadTableStatus (errMsg);
    }
    
    /**
     * Clears the current vector, then installs a new one-row vector holding only an item built
     * from the message, so the table shows exactly one row.
     */
    private void loadTableStatus(String statusMsg) {
    	
    	clear();
    	
    	ClusterComponentProjectionItem item = new ClusterComponentProjectionItem(statusMsg);
       	Vector v = new Vector();
       	v.add(item);
       	setDataVector (v);
    	setRowCount(1);  
    	
    	fireTableDataChanged();
    }
    
    public void clear() {
 
    	_data.clear();
    }
    
    /**
     * Keeps the reference rather than copying it and brings the row count in line with it. A null
     * argument fails at size().
     */
    public void setDataVector(Vector<ClusterComponentProjectionItem> newData) {
    	_data = newData;   	
        setRowCount(_data.size());
    }
    
    /**
     * Appends to the current vector. Calling it twice without clear therefore duplicates rows.
     */
    public void setDataList (List<ClusterComponentProjectionItem> newData) {
    	_data.addAll(newData);
        setRowCount(_data.size());
    }
    
    private String createName (ClusterComponentProjectionItem attributeContent) {
    	return attributeContent.getAttributeSubname ();
    }
    
	@Override
	public Object getValueAt(int row, int column) 
	{
        assert column >= 0 && column < getColumnCount() : "column out of bounds!";
        assert row >= 0 && row < getRowCount() : "row out of bounds!";
    
        Object value = null;
        
        ClusterComponentProjectionItem cItem = _data.get(row);
        
        switch (column) 
        {
            case _COLUMN_SUBNAME:
                value = createName(cItem);
                break;
            case _COLUMN_VALUE:
            	value = cItem.getAttributeValue();
                break;
            case _COLUMN_COEFFICIENT:
                value = cItem.getCoefficient();
                break;               
            default:
                assert false : "Out of bounds column when accessing cluster details";
                break;
        }

        // Any null field of the item shows as an empty cell rather than as null.
        return value != null ? value : ""; //$NON-NLS-1$
	}

  @SuppressWarnings ("unchecked")
    @Override
    public Comparator getColumnSortComparator(int column)
    {
        // The value and coefficient columns sort numerically through NumberComparator. The subname
        // column falls back to the superclass comparator.
        switch (column)
        {
            case _COLUMN_VALUE:
            case _COLUMN_COEFFICIENT:
                return NumberComparator.getComparator();
            default:
                return super.getColumnSortComparator(column);
        }
    }

    /**
     * Returns the statistics filtered by the provided filter text and category
     * 
     * @param filterText name filter text
     * @param category search category; only the name category (0) is supported
     * @return a table model holding the matching rows
     */
    public ClusterComponentProjectionsTableModel getFilteredStatistics(String filterText, int category) throws Exception 
    {
        // The matcher is built before the empty-text check. filterText is dereferenced below, so
        // it must not be null.
        SearchMatcher matcher = SearchMatcher.getSubstringMatcher(filterText, true);

        try 
        {
            List<ClusterComponentProjectionItem> allRows = getDataVector();
            Vector<ClusterComponentProjectionItem> filteredValues = new Vector<ClusterComponentProjectionItem>();

            // Empty filter text keeps every row without consulting the matcher, e.g. "" returns a
            // model over all rows.
            boolean includeAll = filterText.length() <= 0;
            Iterator<ClusterComponentProjectionItem> it = allRows.iterator();
            while (it.hasNext()) 
            {
                ClusterComponentProjectionItem row = it.next();              
                boolean include = includeAll;

                if (!include)
                {
                	String value = null;

                    // Only category 0, the subname, is handled. Any other value trips the
                    // assertion and, with assertions off, still matches on the subname.
                    switch (category) 
                    {
                        case 0:
                            value = createName(row);
                            break;
                        default:
                            assert false : "Invalid table filter category.";
                            value = createName(row);
                            break;
                    }

                    // A null subname is matched as an empty string.
                    if (value == null) 
                    {
                        value = "";
                    }

                    include = matcher.matches(value);
                }

                if (include) 
                {
                    filteredValues.add(row);
                }
            }

            // The result is a new model over a new vector. This model's rows stay as they are, but
            // the item objects are shared.
            return new ClusterComponentProjectionsTableModel(filteredValues);
        } 
        catch (Exception ex) 
        {
            throw ex;
        }
    }       
    
	@Override
	public Vector getDataVector() {

		// Returns the live vector, not a copy; getFilteredStatistics iterates it directly.
		return (Vector) _data;
	}

	/**
	 * Returns the static vector itself, so changes made by a caller affect the names that later
	 * models are created with.
	 */
	public static Vector<String> getColNames() {
		return _colNames;
	}
	
	public static String getColName(int i) {

		return _colNames.get(i);
	}
	
}
