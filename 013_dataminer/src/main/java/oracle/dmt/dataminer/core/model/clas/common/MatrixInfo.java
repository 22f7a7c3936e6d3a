package oracle.dmt.dataminer.core.model.clas.common;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import oracle.dmt.dataminer.core.model.common.NameValuePair;

/**
 * A value per target value, such as a weight or a prior probability, under a named option. The
 * values keep the order they were put in; a numeric target value is kept as the pair's key.
 */
public class MatrixInfo {

    private String option;
    private final List<NameValuePair> values = new ArrayList<NameValuePair>();

    protected MatrixInfo(String option) {
        this.option = option;
    }

    /**
     * A copy of the source's option and values.
     */
    protected MatrixInfo(MatrixInfo source) {
        this.option = source.option;
        for (NameValuePair pair : source.values) {
            values.add(copy(pair));
        }
    }

    @SuppressWarnings("unchecked")
    private static NameValuePair copy(NameValuePair pair) {
        return pair.getKey() != null ? new NameValuePair(pair.getKey(), pair.getValue(), pair.getCount())
                                     : new NameValuePair(pair.getName(), pair.getValue(), pair.getCount());
    }

    protected String getOption() {
        return option;
    }

    protected void setOption(String option) {
        this.option = option;
    }

    public List<NameValuePair> getValues() {
        return values;
    }

    public int getRowCount() {
        return values.size();
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    @SuppressWarnings("unchecked")
    public void put(String targetValue, BigDecimal value) {
        values.add(new NameValuePair(targetValue, value));
    }

    @SuppressWarnings("unchecked")
    public void put(BigDecimal targetValue, BigDecimal value) {
        values.add(new NameValuePair(targetValue, value, 1));
    }

    protected void clearValues() {
        values.clear();
    }

    /**
     * Equal when both have the same option and the same target values with equal values, in the
     * same order.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        MatrixInfo other = (MatrixInfo) o;
        if (!Objects.equals(option, other.option) || values.size() != other.values.size()) {
            return false;
        }
        for (int i = 0; i < values.size(); i++) {
            NameValuePair a = values.get(i);
            NameValuePair b = other.values.get(i);
            if (!Objects.equals(a.getName(), b.getName()) || !sameValue(a.getValue(), b.getValue())) {
                return false;
            }
        }
        return true;
    }

    private static boolean sameValue(Object a, Object b) {
        if (a instanceof BigDecimal && b instanceof BigDecimal) {
            return ((BigDecimal) a).compareTo((BigDecimal) b) == 0;
        }
        return Objects.equals(a, b);
    }

    @Override
    public int hashCode() {
        return Objects.hash(option, values.size());
    }
}
