/*
 * Builds a table that compares one chosen summary metric per target value across several test
 * results; the first column holds the target values and each further column one result. setupTable
 * walks the selected names in order. The first usable result creates one row per target value, and
 * each later result appends its value to the row at the same index. This relies on later results
 * listing no more targets than the first, in the same order. Results with no summary or no target
 * list are dropped from the column names. With no selection, the table shows a single placeholder
 * cell.
 */
package oracle.dmt.dataminer.tviewer.matrix;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;

/**
 * <p>
 * A table model that keeps the values of <i>selected target values</i> for multiple 
 * <i>Classification</i> test results.
 * </p>
 */
public class PMatrixTargetCompareTableModel extends SimpleBaseTableModel
{  
    private Vector<Vector<Object>> values;

    private Vector<String> columnNames;

    private List<String> selectedResults;
    /**
     * The index into each result's summary lists of the metric to show; for example, 1 reads total
     * actuals.
     */
    private int selectedValueMetricIndex;

    /**
     * The sum of the chosen metric over the first result's targets, each value rounded up first,
     * so 2.1 and 3.0 add up to 6.
     */
    private int totalValue;

	private Map<String, PMatrixSummaryTableModel> matrixSummaryMapByName;
    
    public PMatrixTargetCompareTableModel(List<String> selectedResults, int selectedValueMetricIndex, Map<String, PMatrixSummaryTableModel> matrixSummaryMapByName)
    {
    	this.selectedResults = selectedResults;
        this.columnNames = new Vector<String>(this.selectedResults);
        this.columnNames.add(0, TestViewerLrb.get("PMATRIX_TARGET_VALUE"));
        this.selectedValueMetricIndex = selectedValueMetricIndex;
        this.matrixSummaryMapByName = matrixSummaryMapByName;
        setupTable();
    }

    /**
     * Returns 1 when the sum is 0, so the result is never zero.
     */
    public int getTotalValue()
    {
        return totalValue == 0 ? 1 : totalValue;
    }

    public void setupTable()
    {
        boolean firstResult = true;

        values = new Vector<Vector<Object>>();

        // The placeholder replaces the column names with a single "..." column, to match its one
        // cell.
        if (selectedResults == null || selectedResults.size() == 0)
        {
            Vector<Object> nope = new Vector<Object>();

            nope.add(TestViewerLrb.get("PMATRIX_SELECT_TEST_RESULT"));
            values.add(nope);
            columnNames = new Vector<String>();
            columnNames.add("...");
        }
        else
        {

            Iterator<String> iter = selectedResults.iterator();

            while (iter.hasNext())
            {
                String name = iter.next();
                PMatrixSummaryTableModel mtm = matrixSummaryMapByName.get(name);
                // Results without a summary or a target list add no cells and no column.
                if (mtm == null)
                {
                    columnNames.remove(name);
                    continue;
                }

                List[] info = mtm.getSummaryInfo();

                if (info == null || null == info[0])
                {
                    columnNames.remove(name);
                    continue;
                }

                for (int i = 0; i < info[0].size(); i++)
                {
                    if (firstResult)
                    {
                        Vector<Object> vec = new Vector<Object>();

                        vec.add(info[0].get(i));
                        if (info[selectedValueMetricIndex].get(i) == null)
                        {
                            // A null metric shows as 0.0 and adds nothing to the total.
                            vec.add(0.0d);
                        }
                        else
                        {
                            totalValue += Math.ceil(((Number) info[selectedValueMetricIndex].get(i)).doubleValue());
                            vec.add(info[selectedValueMetricIndex].get(i));
                        }

                        values.add(vec);
                    }
                    else
                    {
                        // Later results reuse row i created by the first result.
                        Vector<Object> vec = values.get(i);

                        if (info[selectedValueMetricIndex].get(i) == null)
                        {
                            vec.add(0.0d);
                        }
                        else
                        {
                            vec.add(info[selectedValueMetricIndex].get(i));
                        }
                    }
                }
                firstResult = false;
            }
        }
        // Replaces the rows and the column names in one call.
        super.setDataVector(values, columnNames);
    }
}
