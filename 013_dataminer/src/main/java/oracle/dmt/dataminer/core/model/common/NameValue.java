package oracle.dmt.dataminer.core.model.common;

import java.math.BigDecimal;

/**
 * A name with a text or a numeric value, such as a model setting; sorts by name.
 */
public class NameValue implements Comparable<NameValue> {

    private String name;
    private String stringValue;
    private BigDecimal bigDecimalValue;

    public NameValue(String name, String stringValue) {
        this.name = name;
        this.stringValue = stringValue;
    }

    /**
     * The text value is the number's plain text.
     */
    public NameValue(String name, BigDecimal bigDecimalValue) {
        this.name = name;
        this.bigDecimalValue = bigDecimalValue;
        this.stringValue = bigDecimalValue == null ? null : bigDecimalValue.toPlainString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public BigDecimal getBigDecimalValue() {
        return bigDecimalValue;
    }

    /**
     * Orders by name; a null name sorts first.
     */
    @Override
    public int compareTo(NameValue other) {
        if (name == null) {
            return other.name == null ? 0 : -1;
        }
        return other.name == null ? 1 : name.compareTo(other.name);
    }
}
