/*
 * Serves the rows of the cluster details table to a table view, keeping a vector of
 * ClusterDetailsModelRow objects plus a map from each row's full attribute name to its row.
 * setDataVector replaces both together. The loading constructor, clearRows and setFailedStatus
 * instead leave the vector holding at most one text-only row, whose name carries a status message.
 * getValueAt turns each row into the seven displayed columns, scaling confidence and blanking
 * empty values, and getColumnSortComparator picks numeric sorting for the numeric columns.
 */
package oracle.dmt.dataminer.mviewer.clustering;

import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.utils.comparator.NumberComparator;

/**
 * This is the custom table model we have for Cluster Details. Includes a few
 * intrinsic details about the underlying data row.
 */
public class ClusterDetailsModel extends SimpleBaseTableModel{
    
    /**
     * Backing rows in display order; getValueAt indexes it by table row, so its size has to match
     * the row count set on the model.
     */
    private Vector<ClusterDetailsModelRow> _data =
        new Vector<ClusterDetailsModelRow>();

    // Allow quick access to the row by attribute name
    private Hashtable<String, ClusterDetailsModelRow> _attributeNameToRowMap =
        new Hashtable<String, ClusterDetailsModelRow>();

    /**
     * Header strings fetched by key from ClusterLrb; their order fixes the column indices used by
     * the constants below and by the case labels in getValueAt.
     */
    static final String[] COL_NAMES =
    {
        ClusterLrb.get("DETAIL_TABLE_COLUMN_NAME"),
        ClusterLrb.get("DETAIL_TABLE_COLUMN_HISTOGRAM"),
        ClusterLrb.get("DETAIL_TABLE_COLUMN_CONFIDENCE"),
        ClusterLrb.get("DETAIL_TABLE_COLUMN_SUPPORT"),
        ClusterLrb.get("DETAIL_TABLE_COLUMN_MODE"),
        ClusterLrb.get("DETAIL_TABLE_COLUMN_MEAN"),
        ClusterLrb.get("DETAIL_TABLE_COLUMN_VARIANCE") };
    
    /**
     * Column indices matching COL_NAMES; MODE is 4 and MEAN is 5 because the mode header comes
     * before the mean header.
     */
    public static final int NAME = 0;
    public static final int HISTOGRAM = 1;
    public static final int CONFIDENCE = 2;
    public static final int SUPPORT = 3;
    public static final int MEAN = 5;
    public static final int MODE = 4;
    public static final int VARIANCE = 6;

    /**
     * Copies the list into a new Vector, so later changes to the caller's list do not alter the
     * table, then indexes the rows by name through setDataVector.
     */
    public ClusterDetailsModel(List<ClusterDetailsModelRow> list) {
        super();
        setColumnIdentifiers(COL_NAMES);
        setDataVector(new Vector<ClusterDetailsModelRow>(list));
    }
    
    private void addDataItem(ClusterDetailsModelRow item) {
        _data.add(item);
    }
    
    private void clear(){
        _data.clear();
        _attributeNameToRowMap.clear();        
    }
    
    private int getDataSize() {
        return _data.size();
    }
        
    public ClusterDetailsModelRow getClusterDetailRow(String name) {
        return _attributeNameToRowMap.get(name);        
    }
    
    /**
     * Adopts the given vector itself as the backing data, resizes the row count to it and rebuilds
     * the name map; when two rows share a full attribute name, the later one wins in the map while
     * both stay in the table.
     */
    public void setDataVector(Vector<ClusterDetailsModelRow> vector){
        _data = vector;
        setRowCount(_data.size());
        _attributeNameToRowMap.clear();        
        for(ClusterDetailsModelRow next : vector){
            _attributeNameToRowMap.put(next.getFullAttributeName(), next);
        }
    }

    /**
     * Call with true indicates loading row should be loaded until
     * such time as details are loaded
     * @param loadingRow
     */
    public ClusterDetailsModel(Boolean loadingRow) {
        
        // Unlike the list constructor, this leaves the name map empty, so getClusterDetailRow
        // finds nothing until setDataVector runs; with false the table starts with zero rows.
        super();
        setColumnIdentifiers(COL_NAMES);
        
        if(loadingRow){
            addDataItem(new ClusterDetailsModelRow(ClusterLrb.get("DETAIL_CLUSTER_EDITOR_LOADING")));            
        }
        setRowCount(getDataSize());
        setColumnCount(COL_NAMES.length);
    }
    
    /**
     * Drops the graph and histogram references from every current row, empties the data and the
     * name map, and leaves one loading placeholder row before notifying listeners.
     */
    public void clearRows(){
        // Clear graphs 
        for(ClusterDetailsModelRow row  : _data){
            row.setGraphDataModel(null);
            row.setHistogram(null);
        }
        clear();
        addDataItem(new ClusterDetailsModelRow(ClusterLrb.get("DETAIL_CLUSTER_EDITOR_LOADING")));
        setRowCount(1);
        fireTableDataChanged();
    }
    
    @Override
    public Object getValueAt(int row, int column) {

        // These checks only run when assertions are enabled; otherwise an out-of-range row
        // surfaces as an exception from the Vector lookup below.
        assert column >= 0 && column < getColumnCount() : "column out of bounds!";
        assert row >= 0 && row < getRowCount() : "row out of bounds!";
        
        ClusterDetailsModelRow dataRowModelItem = _data.get(row);

        Object returnValue = null;
            
        switch (column) {
            case 0:
                returnValue = dataRowModelItem.getFullAttributeName();
                break;
            case 1:
                returnValue = dataRowModelItem.getGraphDataModel();
                break;
            case 2:
                // Confidence is multiplied by 100 for display, e.g. 0.25 shows as 25.0; a null is
                // kept and blanked by the final return.
                if(dataRowModelItem.getConfidence() != null){
                    returnValue = dataRowModelItem.getConfidence() * 100;                
                }else{
                    returnValue = dataRowModelItem.getConfidence();
                }
                break;
            case 3:
                returnValue = dataRowModelItem.getSupport();
                break;
            case 4:
                returnValue = dataRowModelItem.getMode();
                break;
            case 5:
                // A null or exactly zero mean shows as an empty string rather than 0.0; the
                // variance column below follows the same rule.
                if ( dataRowModelItem.getMean() == null )
                    returnValue = "";
                else if ( dataRowModelItem.getMean() == 0.0 )
                    returnValue = "";
                else
                    returnValue = dataRowModelItem.getMean();
                break;
            case 6:
                if ( dataRowModelItem.getVariance() == null )
                    returnValue = "";
                else if ( dataRowModelItem.getVariance() == 0.0 )
                    returnValue = "";
                else
                    returnValue = dataRowModelItem.getVariance();
                break;
            default:
                assert (false) : "Out of bounds column when accessing cluster details";
        }
        
        // Any remaining null, such as a missing mode, support or graph model, is returned as an
        // empty string.
        return returnValue != null ? returnValue : "";
    }
    
    // Highly useful to get data model going with appropriate comparators for
    // sorting.
    @Override
    public Comparator getColumnSortComparator(int column) {
        // Confidence, support, mean and variance sort with NumberComparator; name, histogram and
        // mode fall back to the superclass comparator.
        switch ( column ) {
            case 2: //confidence
            case 3: //support
            case 5: // mean
            case 6: //variance
                return NumberComparator.getComparator();
            default:
                return super.getColumnSortComparator(column);
        }
    }
    
    /**
     * After clear, the backing data and name map hold nothing but the failure row added next, so
     * the table shows that single row.
     */
    public void setFailedStatus(){
        ClusterDetailsModelRow failRow = new ClusterDetailsModelRow( ClusterLrb
                                                              .get( "DETAIL_CLUSTER_FAILED_TO_LOAD" ) );
        addDataItem(failRow);
        clear();
        addDataItem(failRow);
        setRowCount(1);
        fireTableDataChanged();       
    }
    
    @Override
    public Vector getDataVector(){
        return _data;
    }
}
