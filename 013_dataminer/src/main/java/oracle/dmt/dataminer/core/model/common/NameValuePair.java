package oracle.dmt.dataminer.core.model.common;

import java.math.BigDecimal;

import oracle.dmt.dataminer.utils.NumericFormat;

/**
 * A named value, such as a bin and its label or a statistic and its value, with a count, an
 * optional numeric key and the name and range text a user edited. Pairs sort by name.
 *
 * @param <V> the type of the value
 */
public class NameValuePair<V> implements Comparable<NameValuePair<?>> {

    private String name;
    private BigDecimal key;
    private V value;
    private int count;
    private String editedName;
    private String rangeValue;

    /**
     * Count defaults to 1.
     */
    public NameValuePair(String name, V value) {
        this(name, value, 1);
    }

    public NameValuePair(String name, V value, int count) {
        this.name = name;
        this.value = value;
        this.count = count;
    }

    /**
     * A pair keyed by a number; its name is the number's text, e.g. key 1.50 gives "1.50".
     */
    public NameValuePair(BigDecimal key, V value, int count) {
        this(key.toString(), value, count);
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public V getValue() {
        return value;
    }

    public void setValue(V value) {
        this.value = value;
    }

    public int getCount() {
        return count;
    }

    public BigDecimal getKey() {
        return key;
    }

    public String getEditedName() {
        return editedName;
    }

    public void setEditedName(String editedName) {
        this.editedName = editedName;
    }

    public String getRangeValue() {
        return rangeValue;
    }

    public void setRangeValue(String rangeValue) {
        this.rangeValue = rangeValue;
    }

    /**
     * Orders by name; a null name sorts first.
     */
    @Override
    public int compareTo(NameValuePair<?> other) {
        if (name == null) {
            return other.name == null ? 0 : -1;
        }
        return other.name == null ? 1 : name.compareTo(other.name);
    }

    /**
     * Two numbers count as equal when they look the same with 8 significant decimals.
     */
    public static boolean areEqual(double val1, double val2) {
        return NumericFormat.format(val1, true, 8).equals(NumericFormat.format(val2, true, 8));
    }

    @Override
    public String toString() {
        return name;
    }
}
