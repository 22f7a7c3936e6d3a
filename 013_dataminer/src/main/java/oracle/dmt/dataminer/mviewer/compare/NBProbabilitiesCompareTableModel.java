/*
 * Supplies the four-column table for NB comparisons: the attribute name, the attribute value and
 * one propensity for each selected target class, all read from AttributeBiCoefficient rows. The
 * propensity headers are rebuilt from a fixed base text followed by each class name, and both
 * propensity columns sort with the comparator from AbsoluteNumberComparator.
 */
package oracle.dmt.dataminer.mviewer.compare;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import oracle.dmt.dataminer.core.model.common.build.AttributeBiCoefficient;
import oracle.dmt.dataminer.utils.comparator.AbsoluteNumberComparator;

/**
 * Class for table model of NB Probabilities Comparison.
 */
@SuppressWarnings("serial")
public class NBProbabilitiesCompareTableModel extends CompareTableModel {

// Column Header Messages from LRS
    private final static String[] COLUMN_NAMES = new String[]{
                                                              CompareLrb.get("COMPARE_ATTRIBUTE_NAME"),
                                                              CompareLrb.get("COMPARE_ATTRIBUTE_VALUE"),
                                                              CompareLrb.get("COMPARE_PROPENSITY_FOR_TARGET"),
                                                              // second dynamic column - namely PROPENSITY2 is created with the constant
                                                              // CompareLrb.get("COMPARE_PROPENSITY_FOR_TARGET") then updated with the value of the 2nd selected Target Class
                                                              CompareLrb.get("COMPARE_PROPENSITY_FOR_TARGET")
                                                          };

    /**
     * Starts empty; the rows arrive later through setSrcData.
     */
    public NBProbabilitiesCompareTableModel() {
        super(COLUMN_NAMES, new ArrayList<AttributeBiCoefficient>());
    }

    public NBProbabilitiesCompareTableModel(List<AttributeBiCoefficient> coef) {
        super(COLUMN_NAMES, coef);
    }

    @Override
    public void updatePropensityColumnIdentifiers(String prop1, String prop2){
        // Dynamically update the two propensity columns when resetting column headers
        String[] dynamicColumnNames = new String[COLUMN_NAMES.length];
        // Works on a copy, so COLUMN_NAMES keeps its base text and each call appends to that base
        // rather than to an earlier class name; for classes 1 and 0 the two propensity headers end
        // in 1 and 0.
        System.arraycopy(COLUMN_NAMES, 0, dynamicColumnNames, 0, COLUMN_NAMES.length);
        dynamicColumnNames[CompareTableModel.PROPENSITY1] = dynamicColumnNames[CompareTableModel.PROPENSITY1] + prop1;
        dynamicColumnNames[CompareTableModel.PROPENSITY2] = dynamicColumnNames[CompareTableModel.PROPENSITY2] + prop2;

        this.setColumnIdentifiers(dynamicColumnNames);
    }
    
    @Override
    public Comparator getColumnSortComparator(int column){
        
        Comparator c = null;
        // Only the two propensity columns use this comparator; the name and value columns keep the
        // inherited one.
        if((column == CompareTableModel.PROPENSITY1) || (column == CompareTableModel.PROPENSITY2)){
            c = AbsoluteNumberComparator.getComparator();
        }else{
          c = super.getColumnSortComparator(column);
        }
        return c;
    }

    /**
     * @return The value for a cell.
     * @param rowIndex
     * @param columnIndex
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        assert (columnIndex >= 0) && (columnIndex < this.getColumnCount()) : "column out of bounds!";
        assert (rowIndex >= 0) && (rowIndex < this.getRowCount()) : "row out of bounds!";
        // Rows come from srcData, which CompareState fills through setSrcData.
        AttributeBiCoefficient s = this.srcData.get(rowIndex);

        Object value = null;

        // Column 0 is the full attribute name, column 1 the value, and columns 2 and 3 the
        // coefficients for the first and second selected class, returned as stored, nulls
        // included.
        switch (columnIndex) {
        case CompareTableModel.ATTRIBUTE:
            value = s.getAttributeFullName();
            break;
        case CompareTableModel.VALUE:
            value = s.getAttributeValue();
            break;
        case CompareTableModel.PROPENSITY1:
            value = s.getCoefficient1();
            break;
        case CompareTableModel.PROPENSITY2:
            value = s.getCoefficient2();
            break;
        default:
            assert false: "Out of bounds column when accessing coefficients";
        }

        return value;
    }
}
