package oracle.dmt.dataminer.mviewer.svd;

import java.util.Comparator;
import java.util.List;

import javax.swing.SwingConstants;

import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.core.model.fe.svd.SVDCoefficient;
import oracle.dmt.dataminer.utils.comparator.AbsoluteNumberComparator;
import oracle.dmt.dataminer.utils.comparator.LetterNumberComparator;
import oracle.dmt.dataminer.utils.comparator.NumberComparator;

/**
 * Table model for singular values tables.
 */
public class SingularValuesTableModel extends ODMrTableModel<SVDCoefficient> {

    /**
     * Model column indexes; getValueAt, getColumnSortComparator and the panel's renderer setup all
     * rely on them.
     */
    static final int FEATURE_ID_COLUMN = 0;
    static final int SINGULAR_VALUE_COLUMN = 1;
    
    /**
     * Labels are looked up once, when the class loads.
     */
    private static final String[] COLUMN_NAMES = new String[]{
        SVDLrb.get("FEATURE_ID_COLUMN"),
        SVDLrb.get("SINGULAR_VALUE_COLUMN")
    };
    
    /**
     * False until setAbsoluteValueSort(true); affects only the singular value column.
     */
    private boolean _absoluteSort; 

    /**
     * Default constructor. Creates empty table model.
     */
    public SingularValuesTableModel() {
        super(COLUMN_NAMES);
    }

    /**
     * Creates a new table model with the given list of SVDCoefficient.
     *
     * @param data The singular values to show in this table.
     */
    public SingularValuesTableModel(List<SVDCoefficient> data) {
        super(COLUMN_NAMES,data);
    }
    
    /** Update featureID with new name
     * @param newFeatureName
     * @param existingFeatureID
     */
    public void updateFeatureID(String newFeatureName, String existingFeatureID){
        // Only the first feature with the given name is renamed; if none matches, nothing changes.
        for (SVDCoefficient a: srcData){
            if (a.getAttributeName().equals(existingFeatureID)){
                a.setAttributeName(newFeatureName);
                break;
            }                
        }
    }
    
    
    // Feature IDs sort as letters/numbers; singular values sort by number
    // value or by absolute value.
    public Comparator getColumnSortComparator(int columnIndex){
        switch (columnIndex){
            case FEATURE_ID_COLUMN:
                return LetterNumberComparator.getComparator();
            case SINGULAR_VALUE_COLUMN:
                return (_absoluteSort) ? AbsoluteNumberComparator.getComparator():NumberComparator.getComparator();
            default: // get super
                return super.getColumnSortComparator(columnIndex);
        }
    }
    
    //////////////////////////////////////////////////////////////////////
    // Necessary implementation methods from super class.

    public Object getValueAt(int row, int col) {
        // These checks run only with assertions enabled.
        assert (col >=0 && col < this.getColumnCount()) : "column out of bounds!";
        assert (row >=0 && row < this.getRowCount()) : "row out of bounds!";
        
        SVDCoefficient svdc = srcData.get(row);
        Object result = null;

        switch (col) {
        case FEATURE_ID_COLUMN: {
                result = svdc.getAttributeName();
                break;
            }
            case SINGULAR_VALUE_COLUMN: {
                result = svdc.getSingularValue();
                break;
            }
            default: {
                // With assertions off, an unknown column falls through and yields "NULL".
                assert(false) : "Out of bounds column when accessing coefficients";
            }
        }
        // Null values are shown as the text NULL.
        return (result == null) ? "NULL" :result;
    }
    
    public void setAbsoluteValueSort(boolean isAbsolute) {
        _absoluteSort = isAbsolute;
    }
    
    public int getColumnAlignment(int columnIndex) {
       // Every column, feature IDs included, is right-aligned.
       return SwingConstants.RIGHT;
    }
}
