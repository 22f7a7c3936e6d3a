package oracle.dmt.dataminer.core.model.common;

/**
 * A range of numbers with an optional minimum and maximum (null for no bound). A range may be
 * limited to a minimum only. The type says which numbers the bounds may take.
 *
 * @param <T> the type of the bounds
 */
public class Range<T extends Number> {

    /**
     * The kinds of number a range holds: the smallest and largest allowed bound and the step an
     * editor moves by.
     */
    public enum Type {
        DOUBLE(-Double.MAX_VALUE, Double.MAX_VALUE, 0.1),
        POSITIVE_DOUBLE(0d, Double.MAX_VALUE, 0.1),
        PERCENTAGE(0d, 1d, 0.01),
        INTEGER(Integer.MIN_VALUE, Integer.MAX_VALUE, 1),
        POSITIVE_INTEGER(0, Integer.MAX_VALUE, 1);

        private final Number minAllowed;
        private final Number maxAllowed;
        private final Number suggestedStep;

        private Type(Number minAllowed, Number maxAllowed, Number suggestedStep) {
            this.minAllowed = minAllowed;
            this.maxAllowed = maxAllowed;
            this.suggestedStep = suggestedStep;
        }

        public Number getMinAllowed() {
            return minAllowed;
        }

        public Number getMaxAllowed() {
            return maxAllowed;
        }

        public Number getSuggestedStep() {
            return suggestedStep;
        }
    }

    private final Type type;
    private final T min;
    private final T max;
    private final boolean onlyMin;

    /**
     * A range with a minimum only.
     */
    public Range(Type type, T min) {
        this.type = type;
        this.min = min;
        this.max = null;
        this.onlyMin = true;
    }

    public Range(Type type, T min, T max) {
        this.type = type;
        this.min = min;
        this.max = max;
        this.onlyMin = false;
    }

    public Type getType() {
        return type;
    }

    public T getMin() {
        return min;
    }

    public T getMax() {
        return max;
    }

    public boolean isOnlyMin() {
        return onlyMin;
    }

    /**
     * "[min, max]" with an empty side for no bound, or "&gt;= min" for a minimum only range.
     */
    @Override
    public String toString() {
        if (onlyMin) {
            return ">= " + (min == null ? "" : min);
        }
        return "[" + (min == null ? "" : min) + ", " + (max == null ? "" : max) + "]";
    }
}
