/*
 * Orders performance metrics using three settings fixed at construction: what to sort by, which
 * measure to use when sorting by measure, and the sort direction. compareImpl uses these settings
 * to pick one pair of fields and compares them with the field's own compareTo. It then flips the
 * sign for any direction other than ascending. Some getters serve two measures, so one comparison
 * covers both of them.
 */
package oracle.dmt.dataminer.utils.comparator;

import oracle.dmt.dataminer.core.model.filter.SortDirection;
import oracle.dmt.dataminer.core.utils.comparator.NullComparator;
import oracle.dmt.dataminer.tviewer.performance.CPerformanceTabState;
import oracle.dmt.dataminer.tviewer.performance.PerformanceMetric;

public class PerformanceMetricComparator extends NullComparator<PerformanceMetric> {
    /**
     * This is read only when sortBy is MEASURE. Creation-time and name sorts ignore it.
     */
    private CPerformanceTabState.Measure primaryCompareMesaure;

    private CPerformanceTabState.SortBy sortBy;

    private SortDirection sortDirection;


    public PerformanceMetricComparator(final CPerformanceTabState.Measure aCompareMesaure,
                                       final CPerformanceTabState.SortBy aSortBy,
                                       SortDirection aSortDirection) {
        primaryCompareMesaure = aCompareMesaure;
        sortBy = aSortBy;
        sortDirection = aSortDirection;
    }

    
    /**
     * Compares two PerformanceMetric
     * 
     * @param in1
     * @param in2
     * @return int
     */
    public int compareImpl(PerformanceMetric in1, PerformanceMetric in2) {
        int compareResult = 0;

        // This multiplier is applied to the final result. For example, a raw result of 3 under
        // descending order becomes -3, so the larger metric sorts first. Any value other than
        // ASCENDING, including null, counts as descending.
        int right = (SortDirection.ASCENDING == sortDirection) ? 1 : -1;
        
        switch (sortBy) {
        case MEASURE:
            switch (primaryCompareMesaure) {
            case PREDICTIVE_CONFIDENCE:
                compareResult = in1.getPredConfidence().compareTo(in2.getPredConfidence());
                break;
            case TEST_ROWS:
                compareResult = in1.getTestRows().compareTo(in2.getTestRows());
                break;
            case AVG_ACCURACY:
            case ROOT_MEAN_SQRT_ERR:
                compareResult = in1.getAvgAccuracyOrRoorMeanSqrtErr().compareTo(in2.getAvgAccuracyOrRoorMeanSqrtErr());
                break;
            case OVERALL_ACCURACY:
            case MEAN_ABS_ERR:
                compareResult =
                        in1.getOverallAccuracyOrMeanAbsErr().compareTo(in2.getOverallAccuracyOrMeanAbsErr());
                break;
            case COST:
            case MEAN_PREDICTED_VALUE:
                // Unlike the measures above, this value may be null on either metric. A null value
                // sorts before a non-null one before the direction is applied, so under descending
                // order it ends up last.
                if (in1.getCostOrMeanPredictValue() == null && in2.getCostOrMeanPredictValue() == null)
                    compareResult = 0;
                else if (in1.getCostOrMeanPredictValue() == null && in2.getCostOrMeanPredictValue() != null)
                    compareResult = -1;
                else if (in1.getCostOrMeanPredictValue() != null && in2.getCostOrMeanPredictValue() == null)
                    compareResult = 1;
                else
                    compareResult =
                            in1.getCostOrMeanPredictValue().compareTo(in2.getCostOrMeanPredictValue());
                break;
            case MEAN_ACTUAL_VALUE:
                if (in1.getMeanActualValue() == null && in2.getMeanActualValue() == null)
                    compareResult = 0;
                else if (in1.getMeanActualValue() == null && in2.getMeanActualValue() != null)
                    compareResult = -1;
                else if (in1.getMeanActualValue() != null && in2.getMeanActualValue() == null)
                    compareResult = 1;
                else
                    compareResult = in1.getMeanActualValue().compareTo(in2.getMeanActualValue());
                break;
            default:
                // With assertions disabled, an unknown measure leaves compareResult at 0, so the
                // two metrics compare equal.
                assert false : "Invalid option";
            }

            break;
        
        case CREATION_TIME:
            compareResult = in1.getTestResult().getCreationTime().compareTo(in2.getTestResult().getCreationTime());

            break;
        case NAME:
            // The name order compares the string forms of the test results, not a stored name
            // field.
            compareResult = in1.getTestResult().toString().compareTo(in2.getTestResult().toString());
            break;
        default:
            assert false : "Invalid option";

        }
        
        return compareResult * right;
    }

}
