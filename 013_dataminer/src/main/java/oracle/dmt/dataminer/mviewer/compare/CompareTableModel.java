package oracle.dmt.dataminer.mviewer.compare;

import java.util.List;

import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.core.model.common.build.AttributeBiCoefficient;

/**
 * This class implements the base table model for classification/regression/clustering
 * view. The classes extending this class are responsible for setting the column
 * headers.
 *
 */
public abstract class  CompareTableModel extends ODMrTableModel<AttributeBiCoefficient> {
    
    /* An attribute name */
    public static final int ATTRIBUTE = 0;
    /* An attribute value for categorical attributes only. Blank for numerical */
    public static final int VALUE = 1;
    /* The propensity for first selected target class*/
    public static final int PROPENSITY1 = 2;
    /* The propensity for second selected target class*/
    public static final int PROPENSITY2 = 3;
    
    /**
     * Mirrors the filter's absolute-value flag. It is only stored here and read back by the state.
     */
    private boolean _absoluteSort;

    public CompareTableModel(){
        super();
    }
    
    public CompareTableModel(String[] columnNames, List<AttributeBiCoefficient> rows) {
        super(columnNames, rows);
    }

    /**
     * Implementations rebuild the PROPENSITY1 and PROPENSITY2 headers from the two target labels.
     */
    public abstract void updatePropensityColumnIdentifiers(String t1, String t2);
    
    public void setAbsoluteValueSort(boolean b){
        _absoluteSort = b;
    }
    
    public boolean getAbsoluteValueSort(){
        return _absoluteSort;
    }
}
