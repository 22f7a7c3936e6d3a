/*
 * Holds one classification test result's summary lists and overall totals, and shows the
 * per-target part as a five-column table. columnMap sends each visible column to the index of the
 * summary list it reads, so getValueAt looks up that list first and then the row within it. The
 * overall totals reach the comparison table through the getters. The row count is the size of the
 * first summary list, or zero when that list is null.
 */
package oracle.dmt.dataminer.tviewer.matrix;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;

/**
 * <p>
 * A table model that stores information about a <i>Classification</i> test results and computes a series of summary indicators such as <i>total
 * predicted</i>, <i>correct predicted percentage</i>, etc.
 * </p>
 */
class PMatrixSummaryTableModel extends SimpleBaseTableModel
{
    private static final String[] COLUMNS =
    {
        TestViewerLrb.get("PMATRIX_TARGET_VALUE"),
        TestViewerLrb.get("PMATRIX_TOTAL_ACTUALS"),
        TestViewerLrb.get("PMATRIX_CORRECT_PERC_PREDICTED"),
        TestViewerLrb.get("PMATRIX_COST"),
        TestViewerLrb.get("PMATRIX_COST_PERC")
    };
    
    /**
     * Maps a visible column to a summary list index: column 2 reads list 5 and column 4 reads list
     * 7, so lists 2, 4 and 6 are never shown here.
     */
    private Map<Integer, Integer> columnMap = new HashMap<Integer, Integer>();

    private Double totalActuals, totalPredited, totalCost;
    private String resultName;
    
    private List[] summaryInfo;
    
    public PMatrixSummaryTableModel(String resultName, List[] summaryInfo,  Double totalActuals, Double totalPredited, Double totalCost)
    {
        this.totalActuals = totalActuals;
        this.totalPredited = totalPredited;
        this.totalCost = totalCost;
        this.resultName = resultName;
        
        columnMap = new HashMap<Integer, Integer>();
        
        // Create a map for the columns above to the values stored internally
        columnMap.put(0, 0); // Target Values
        columnMap.put(1, 1); // Total Actuals
        columnMap.put(2, 5); // Accuracy
        columnMap.put(3, 3); // Cost
        columnMap.put(4, 7); // Cost % 
        
        this.summaryInfo = summaryInfo;

        setColumnIdentifiers(COLUMNS);
        
        if(null == summaryInfo[0])
        {
            setRowCount(0);
        }
        else
        {
            setRowCount(summaryInfo[0].size());
        }
    }

    public String getResultName()
    {
        return resultName;
    }
    
    public List[] getSummaryInfo()
    {
        return summaryInfo;
    }
    
    public Double getTotalActuals()
    {
        return totalActuals;
    }

    public Double getTotalPredicted()
    {
        return totalPredited;
    }

    public Double getTotalCost()
    {
        return totalCost;
    }

    public Double getCorrectPredictionPercentage()
    {
        // With no actuals the percentage is 0 instead of a division by zero; 80 predicted out of
        // 100 actuals gives 80.0.
        if (totalActuals == 0.0d)
        {
            return 0.0d;
        }
        else
        {
            return (totalPredited / totalActuals) * 100.0d;
        }
    }
    
    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // The column movement is hard-coded here
        List columnContent = summaryInfo[(columnMap.get(columnIndex))];
        // A null summary list leaves the whole column blank.
        if(columnContent == null)
        {
            return null;
        }
        Object returnObject =  columnContent.get(rowIndex);
        
        // The target value column is returned as it is, even when it is null.
        if(columnIndex == 0)
        {
            return returnObject;
        }
        
        // A missing entry shows 0 for total actuals and 0.0 for accuracy, while both cost columns
        // stay blank.
        if (returnObject == null)
        {
            if(columnIndex == 1)
            {
                return 0;
            }
            else if(columnIndex == 2)
            {
                return 0.0;
            }
            else
            {
                return null;
            }
        }
        // A BigDecimal becomes a Double for display, so 12.50 shows as 12.5.
        if(returnObject instanceof BigDecimal)
        {
          // We return the decimal value only if not null
          returnObject = ((BigDecimal)returnObject).doubleValue();
        }
        
        return returnObject;
    }
    
}
