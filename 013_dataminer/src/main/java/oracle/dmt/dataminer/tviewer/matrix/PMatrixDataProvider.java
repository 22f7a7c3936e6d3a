/*
 * Turns a confusion matrix and its summary lists into the cells of a square grid. Its first N rows
 * are the actual target values and its first N columns the predicted ones, each followed by three
 * extra entries for totals, correct percentage and cost. The constructor takes N from the first
 * summary list and derives the indexes of the extra rows and columns from it. getValueAt then
 * picks a region by comparing both indexes with N and formats the value it finds there. When the
 * first summary list is null the constructor returns early and N stays 0, so every cell falls in
 * the corner region.
 */
package oracle.dmt.dataminer.tviewer.matrix;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.controls.BaseCostMatrixDataProvider;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.dmt.dataminer.utils.Formats;

/**
 * <p>A data provider that converts a representation of a confusion matrix into data suitable for
 * the Total and Cost columns and rows.</p>
 */
class PMatrixDataProvider implements BaseCostMatrixDataProvider
{    
    private int totalValues;
    private int actualNumOfTargets;
    /**
     * The extra columns are always N, N+1 and N+2; with 3 targets that is 3, 4 and 5.
     */
    private int colTotalActuals, colCorrectPercActuals, colCostActuals;
    private int rowTotalPredicted, rowCorrectPercPredicted, rowCostredicted;
    private boolean hideTotals;
    
    /**
     * targetValues holds only the N labels, while targetValuesWithTotalsAndCosts holds them
     * followed by the three extra labels.
     */
    private Object[] targetValues;
    private Object[] targetValuesWithTotalsAndCosts;
    
    /**
     * getValueAt reads the lists as follows: list 0 holds the target labels, lists 1, 5 and 3 hold
     * the total, correct percentage and cost per actual row, and lists 2, 6 and 4 hold the same
     * figures per predicted column.
     */
    private List[] summaryInfo;
    /**
     * Counts are keyed by an (actual, predicted) pair, so TargetPair's equals and hashCode decide
     * which entry a lookup finds.
     */
    private Map<TargetPair, BigDecimal> confusionMatrix;
    
    private NumberFormat integerFormat;
    private NumberFormat numericalFormat;
    private NumberFormat percentageFormat;

    /**
     * Constructor
     * @param confusionMatrix The confusion matrix counts keyed by actual and predicted target
     * @param summaryInfo The summary lists, the first one holding the target values
     * @param totalValues The total number of values in all predictions
     */
    PMatrixDataProvider(Map<TargetPair, BigDecimal> confusionMatrix, List[] summaryInfo, int totalValues)
    {
        // Integer values
        integerFormat = Formats.getInteger();

        // Numerical values
        numericalFormat = Formats.ModelViewer.getNumeric();

        // Percentage
        percentageFormat = Formats.ModelViewer.getPercentage();
            
        // Save values
        this.confusionMatrix = confusionMatrix;
        this.summaryInfo = summaryInfo;
        
        // Process data
        if(this.summaryInfo[0] == null)
            return;
        
        actualNumOfTargets = this.summaryInfo[0].size();
        
        // Room for the target values plus the total, correct % and cost entries
        targetValuesWithTotalsAndCosts = new Object[this.summaryInfo[0].size() + 3];
        
        targetValues = summaryInfo[0].toArray();
        // The array has length N+3, so toArray fills it in place with the N labels and leaves the
        // last three slots for the labels set below.
        targetValuesWithTotalsAndCosts = summaryInfo[0].toArray(targetValuesWithTotalsAndCosts);
        
        targetValuesWithTotalsAndCosts[actualNumOfTargets] = TestViewerLrb.get("PMATRIX_TOTAL");
        targetValuesWithTotalsAndCosts[actualNumOfTargets + 1] = TestViewerLrb.get("PMATRIX_CORRECT_PERC");
        targetValuesWithTotalsAndCosts[actualNumOfTargets + 2] = TestViewerLrb.get("PMATRIX_COST");
        
        
        // Save matrix coordinates
        colTotalActuals = actualNumOfTargets;
        colCorrectPercActuals = colTotalActuals + 1;
        colCostActuals = colCorrectPercActuals + 1;
        
        // The grid is square, so each row index reuses the matching column index.
        rowTotalPredicted = colTotalActuals;
        rowCorrectPercPredicted = colCorrectPercActuals;
        rowCostredicted = colCostActuals;
        
        // Save number of total values
        this.totalValues = totalValues;
    }

    /**
     * Chooses between the bare labels and the labels with the three extra entries.
     */
    public Object[] getTargetValues()
    {
        if (hideTotals)
            return targetValues;
        else
            return targetValuesWithTotalsAndCosts;
    }

    public Object getValueAt(int rowIndex, int colIndex)
    {
        // Corner
        if (rowIndex >= actualNumOfTargets && colIndex >= actualNumOfTargets)
        {
            // Only the cell where the total row meets the total column has a value, the overall
            // count; with 3 targets that is cell (3,3). The other eight corner cells are blank.
            if (rowIndex == actualNumOfTargets && colIndex == actualNumOfTargets)
            {
                return integerFormat.format(totalValues);
            }
            return null;
        }
        
        // Confusion matrix
        if (rowIndex < actualNumOfTargets && colIndex < actualNumOfTargets)
        {
            // The row picks the actual target and the column picks the predicted one.
            TargetPair key = new TargetPair(targetValues[rowIndex], targetValues[colIndex]);
            BigDecimal result = confusionMatrix.get(key);
            
            // A pair missing from the map counts as zero; that zero is returned as an Integer, not
            // as a formatted string.
            if (result == null)
                return 0;
            else
                return integerFormat.format(result);
        }
        
        // Total column values
        if (rowIndex < actualNumOfTargets && colIndex >= actualNumOfTargets)
        {
            // For an actual row, the extra columns read lists 1, 5 and 3 at the row's own index.
            if (colIndex == colTotalActuals)
            {
                // Total values
                Object obj = summaryInfo[1].get(rowIndex);
                
                if (obj == null)
                    return 0;
                else
                    return integerFormat.format(obj);
            }
            else if (colIndex == colCorrectPercActuals)
            {
                // Correct % predicted
                Object obj = summaryInfo[5].get(rowIndex);
                
                if (obj == null)
                    return 0;
                else 
                    return percentageFormat.format(obj);
            }
            else if (colIndex == colCostActuals)
            {
                // Cost
                Object obj = summaryInfo[3].get(rowIndex);
                
                // A missing cost stays null, so the cell is blank, unlike totals and percentages,
                // which show 0.
                if (obj == null)
                    return obj;
                else
                    return numericalFormat.format(obj);
            }
            else
                return null;
        }

        // Total rows
        if (rowIndex >= actualNumOfTargets && colIndex < actualNumOfTargets)
        {
            // For a predicted column, the extra rows read lists 2, 6 and 4 at the column's own
            // index.
            if (rowIndex == rowTotalPredicted)
            {
                // Total values
                Object obj = summaryInfo[2].get(colIndex);
                
                if (obj == null)
                    return 0;
                else
                    return integerFormat.format(obj);
            }
            else if (rowIndex == rowCorrectPercPredicted)
            {
                // Correct % predicted
                Object obj = summaryInfo[6].get(colIndex);
                
                if (obj == null)
                    return 0;
                else
                    return percentageFormat.format(obj);
            }
            else if (rowIndex == rowCostredicted)
            {
                // Cost
                Object obj = summaryInfo[4].get(colIndex);
                
                if (obj == null)
                    return obj;
                else
                    return numericalFormat.format(obj);
            }
            else
                return null;
        }
        
        return 0;
    }

    public void setValueAt(Object aValue, int rowIndex, int colIndex)
    {
        // Not needed
    }

    /**
     * With 3 targets this returns 4, 5 and 6.
     */
    public int[] getTotalAndCostColumnIndexes()
    {
        // Take into consideration we have one missing column for the list of actual values
        return new int[]
        {
            colTotalActuals + 1, 
            colCorrectPercActuals + 1, 
            colCostActuals + 1
        };
    }

    /**
     * Row indexes need no shift, so with 3 targets they are 3, 4 and 5; the column fields used
     * here hold the same values as the row fields.
     */
    public int[] getTotalAndCostRowIndexes()
    {
        return new int[]
        {
            colTotalActuals,
            colCorrectPercActuals,
            colCostActuals
        };
    }

}
