/*
 * Holds a name, an optional BigDecimal key, an arbitrary value and a count, plus free-form
 * edited-name and range strings. The BigDecimal constructor derives the name from the key.
 * equals(NameValuePair) compares keys when both sides have one and names otherwise, then counts
 * and the values' string forms. areEqual compares two doubles through their NumericFormat output.
 */
package oracle.dmt.dataminer.controls;

import java.math.BigDecimal;

import oracle.dmt.dataminer.utils.NumericFormat;

public class NameValuePair {
    protected String _name;
    protected BigDecimal _key;
    protected Object _value;
    protected int _count;
    protected String editedName;
    protected String rangeValue;
    public NameValuePair() {

    }

    public NameValuePair(String name, Object value, int count) {
        _name = name;
        _key = null;
        _value = value;
        _count = count;
    }

    /**
     * The key must be non-null. The name comes from its toString, so a key of 2.50 gives the name
     * "2.50".
     */
    public NameValuePair(BigDecimal key, Object value, int count) {
        _key = key;
        _name = key.toString();
        _value = value;
        _count = count;
    }

    /**
     * The count defaults to 1.
     */
    public NameValuePair(String name, Object value) {
        this(name, value, 1);
    }

    public String getName() {
        return _name;
    }

    public Object getValue() {
        return _value;
    }

    public int getCount() {
        return _count;
    }

    public void setName(String name) {
        _name = name;
    }

    public void setValue(Object value) {
        _value = value;
    }

    public void setCount(int count) {
        _count = count;
    }

    /**
     Test whether this item equals another pair.
     */
    public boolean equals(NameValuePair compareTo) {
        // Overloads rather than overrides Object.equals. When both keys are set, names are
        // ignored, and keys 1.0 and 1.00 differ because BigDecimal.equals counts scale. Both
        // values must be non-null because toString is called on each.
        String compareToValue;
        String value;
        // short test first
        if ((this._key != null) && (compareTo._key != null)) {
            if (!compareTo._key.equals(this._key)) {
                return false;
            }
        } else {
            //	check name only when key not exist
            if (0 != compareTo._name.compareTo(this._name)) {
                return false;
            }
        }
        compareToValue = compareTo._value.toString();
        value = this._value.toString();
        if (compareTo._count != this._count) {
            return false;
        }
        return compareToValue.equals(value);

    }

    /**
     * Formats each double with the same NumericFormat arguments (true, 8) and reports equality of
     * the two resulting strings.
     */
    public static boolean areEqual(double val1, double val2) {

        return 0 == NumericFormat.format(val1, true, 8).compareTo(NumericFormat.format(val2, true, 8));
    }

    public void setKey(BigDecimal key) {
        _key = key;
    }

    public BigDecimal getKey() {
        return _key;
    }

    public void setEditedName(String editedName) {
        this.editedName = editedName;
    }

    public String getEditedName() {
        return editedName;
    }

    public void setRangeValue(String rangeValue) {
        this.rangeValue = rangeValue;
    }

    public String getRangeValue() {
        return rangeValue;
    }
}
