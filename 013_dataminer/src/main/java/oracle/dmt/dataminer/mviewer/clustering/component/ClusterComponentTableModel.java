/*
 * Shows a list of per-attribute rows for one cluster component as a four-column table: attribute
 * name, distribution graph, mean and variance. The headers come from a static array whose order
 * matches the _COLUMN_ indexes. The rows are the list handed to the superclass and read back
 * through srcData. The distribution cell returns the row's graph model object, which the viewer
 * state builds when it loads the table.
 */
package oracle.dmt.dataminer.mviewer.clustering.component;

import java.util.Comparator;
import java.util.List;

import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.utils.comparator.NumberComparator;

public class ClusterComponentTableModel extends ODMrTableModel<ClusterComponentModelRow> 
{   
    private static final String[] columns = 
    {
        ComponentLrb.get(ComponentLrb.DETAIL_TABLE_COLUMN_NAME),
        ComponentLrb.get(ComponentLrb.DETAIL_TABLE_COLUMN_DISTRIBUTION),
        ComponentLrb.get(ComponentLrb.DETAIL_TABLE_COLUMN_MEAN),
        ComponentLrb.get(ComponentLrb.DETAIL_TABLE_COLUMN_VARIANCE),
    };
    
    public static final int _COLUMN_NAME = 0;
    public static final int _COLUMN_DISTRIBUTION = 1;
    public static final int _COLUMN_MEAN = 2;
    public static final int _COLUMN_VARIANCE = 3;
    
    public ClusterComponentTableModel(List<ClusterComponentModelRow> rowData) 
    {
        super(columns, rowData);
    }

    @Override
    public Object getValueAt(int row, int column) 
    {
        assert column >= 0 && column < getColumnCount() : "column out of bounds!";
        assert row >= 0 && row < getRowCount() : "row out of bounds!";

        Object value = null;  
        ClusterComponentModelRow cItem = srcData.get(row);
        switch (column) 
        {
        case _COLUMN_NAME:
            value = cItem.getAttributeName();
            break;
        case _COLUMN_DISTRIBUTION:
            value = cItem.getGraphDataModel();
            break;
        // Mean and variance cells are blank when the row has no value, as for a categorical
        // attribute, which carries frequencies instead.
        case _COLUMN_MEAN:
        	if (null!=cItem.getMeanValue())
        		value = cItem.getMeanValue();
            break;
        case _COLUMN_VARIANCE:
        	// The variance column reads the row's covariance value.
        	if (null!=cItem.getCovarianceValue())
        		value = cItem.getCovarianceValue();
            break;
        default:
            assert false : "Out of bounds column when accessing cluster details";
        }
        return value != null ? value : ""; //$NON-NLS-1$
    }

    @SuppressWarnings ("unchecked")
  @Override
    public Comparator getColumnSortComparator(int column)
    {
        // Only mean and variance sort numerically; name and distribution use the superclass
        // comparator.
        switch (column)
        {
            case _COLUMN_MEAN:
            case _COLUMN_VARIANCE:
                return NumberComparator.getComparator();
                
            case _COLUMN_NAME:
            case _COLUMN_DISTRIBUTION:
            default:
                return super.getColumnSortComparator(column);
        }
    }
    
    /**
     * Returns the static array itself, so a caller writing into it changes the names that
     * getColName returns.
     */
    public static String[] getColNames() {
		return columns;
	}
	
	public static String getColName(int i) {

		return columns[i];
	}
	

}
