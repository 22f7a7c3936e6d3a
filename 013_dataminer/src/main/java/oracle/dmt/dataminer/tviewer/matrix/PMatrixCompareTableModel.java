/*
 * Builds a comparison table with one row per test result, each row read from that result's summary
 * model: name, correct prediction percentage, total predicted, total actuals and total cost. The
 * constructor copies the map's values into a list, so row indexes address the summary models in
 * the order the map yields its values.
 */
package oracle.dmt.dataminer.tviewer.matrix;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;

class PMatrixCompareTableModel extends ODMrTableModel<PMatrixSummaryTableModel>
{
    private static final String[] COLUMNS =
    {
        TestViewerLrb.get("PMATRIX_RESULTS_COL_NAME"),
        TestViewerLrb.get("PMATRIX_CORRECT_PERC_PREDICTED"),
        TestViewerLrb.get("PMATRIX_CORRECT_PREDICTED_COUNT"),
        TestViewerLrb.get("PMATRIX_TOTAL_ACTUALS"),
        TestViewerLrb.get("PMATRIX_TOTAL_COST")
    };

    public PMatrixCompareTableModel(Map<BigDecimal, PMatrixSummaryTableModel> matrixSummaryMapByTestResultId)
    {
        super(COLUMNS, new ArrayList<PMatrixSummaryTableModel>(matrixSummaryMapByTestResultId.values()));        
    }
    
    @Override
    public Object getValueAt(int rowIndex, int colIndex)
    {
        // The row index selects the summary model at that position in the list built by the
        // constructor.
        PMatrixSummaryTableModel smodel = srcData.get(rowIndex);
        
        Object result = null;
        
        switch (colIndex)
        {
            case 0:
                result = smodel.getResultName();
                break;
            case 1:
                result = smodel.getCorrectPredictionPercentage();
                break;
            case 2:
                // intValue drops the fraction, so a total of 12.7 shows as 12.
                result = smodel.getTotalPredicted().intValue();
                break;
            case 3:
                result = smodel.getTotalActuals().intValue();
                break;
            case 4:
                result = smodel.getTotalCost();
                break;
            default:
                assert false : "Column out of bounds";
        }
        
        // A numeric column with no value shows 0.0 instead of an empty cell, while a missing name
        // in column 0 stays null.
        if (result == null)
        {
            if (colIndex > 0)
                result = 0.0d;
        }
        
        return result;
    }
}
