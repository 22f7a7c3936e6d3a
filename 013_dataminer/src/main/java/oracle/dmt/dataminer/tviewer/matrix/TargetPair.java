/*
 * Key of the confusion matrix map: an actual and a predicted target value, compared as a pair
 * through ObjectUtils, so two pairs with equal values find the same entry.
 */
package oracle.dmt.dataminer.tviewer.matrix;

import oracle.dmt.dataminer.core.utils.ObjectUtils;

/**
 * <p>
 * A helper class used by the Performance Matrix
 * </p>
 */
class TargetPair
{
    private Object actualTarget;
    private Object predictedTarget;

    public TargetPair(Object actualTarget, Object predictedTarget)
    {
        this.actualTarget = actualTarget;
        this.predictedTarget = predictedTarget;
    }

    public Object getActualTarget()
    {
        return actualTarget;
    }

    public Object getPredictedTarget()
    {
        return predictedTarget;
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean result = false;

        if (obj instanceof TargetPair)
        {
            TargetPair tp = (TargetPair) obj;

            result = ObjectUtils.areEqual(this.actualTarget, tp.getActualTarget())
                     && ObjectUtils.areEqual(this.predictedTarget, tp.getPredictedTarget());
        }

        return result;
    }

    @Override
    public int hashCode()
    {
        // Two nulls hash to 0.
        if (actualTarget == null && predictedTarget == null)
            return 0;
        else
        {
            int prime = 31;
            int a = ObjectUtils.hashCode(actualTarget);
            int b = ObjectUtils.hashCode(predictedTarget);

            // The two hashes are added, so (A,B) and (B,A) share a hash and only equals tells them
            // apart; with hashes 2 and 5 both give 31 × 7 = 217.
            return (prime * (a + b));
        }
    }
}
