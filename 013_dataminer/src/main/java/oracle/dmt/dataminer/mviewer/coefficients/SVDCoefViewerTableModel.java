package oracle.dmt.dataminer.mviewer.coefficients;

import java.util.Comparator;
import java.util.List;

import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.core.model.fe.svd.SVDCoefficient;
import oracle.dmt.dataminer.utils.comparator.AbsoluteNumberComparator;
import oracle.dmt.dataminer.utils.comparator.NumberComparator;

/**
 * Table model listing SVD coefficients as attribute name and singular value.
 * The coefficient column can be sorted by plain or absolute value.
 */
public class SVDCoefViewerTableModel extends ODMrTableModel<SVDCoefficient> {

    /**
     * Header texts for the two columns, in the order given by the ATTRIBUTE and COEFFICIENT
     * indexes below.
     */
    private static final String[] COLUMN_NAMES = {
        CoefficientsLrb.get("ATTRIBUTE_COLUMN"),
        CoefficientsLrb.get("COEFFICIENT_COLUMN")
        };
    
    /**
     * Attribute
    */
    public static final int ATTRIBUTE = 0;

    /**
     * Coefficient column
    */
    public static final int COEFFICIENT = 1;

    /**
     * Starts false, so the coefficient column sorts by signed value until
     * setAbsoluteValueSort(true) is called.
     */
    private boolean absoluteSort;
    
    
    /**
     * SVD Coefficient Viewer Table Model
     */
    public SVDCoefViewerTableModel() {
        super(COLUMN_NAMES);
    }
    
    /**
     * SVD Coefficient Viewer Table Model with initial rows.
     */
    public SVDCoefViewerTableModel(List<SVDCoefficient> coefs) {
        
        super(COLUMN_NAMES, coefs);
    }

    @Override
    @SuppressWarnings("fallthrough")
    public Comparator getColumnSortComparator(int columnIndex) {

        switch(columnIndex) {
            case COEFFICIENT:
                // The flag is read on every call, so a toggle affects the next sort without
                // rebuilding the model. Every other column uses the base comparator.
                return absoluteSort ? AbsoluteNumberComparator.getComparator() : 
                        NumberComparator.getComparator();
            default:
        }
        return super.getColumnSortComparator(columnIndex);
    }
    
    /**
     * Get the value in grid to be displayed.
     */
    @Override
    public Object getValueAt(int row, int col) {

        assert (col >= 0 && col < getColumnCount()): "column out of bounds!";
        assert (row >= 0 && row < getRowCount()): "row out of bounds!";

        // The asserts above run only with assertions enabled. Without them, a bad row fails here
        // on srcData.get.
        SVDCoefficient coef = srcData.get(row);
        Object value = null;
        switch(col) {
            case ATTRIBUTE:
                value = coef.getAttributeFullName();
                break;
            case COEFFICIENT:
                value = coef.getSingularValue();
                break;
            default:
                assert(false) : "Out of bounds column when accessing coefficients";
                break;
        }

        // A null attribute name or singular value is returned as an empty string rather than null.
        value = (value == null)?"":value;
        
        return value;
    }
    
    /*
     * Set the absolute value sorting 
     * @param sortABS true or false
     */
    public void setAbsoluteValueSort(boolean sortABS) {
        absoluteSort = sortABS;
    }

    /*
     * Returns the state of the absolute value sorting 
     * @returns true or false
     */
    public boolean getAbsoluteValueSort() {
        return absoluteSort;
    }
}
