/*
 * Binds the RefModelStatusType tokens "Valid" and "Invalid" to two enum constants. value() and
 * fromValue() convert between a constant and its schema token.
 */
package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RefModelStatusType.
 */
@XmlType(name = "RefModelStatusType")
@XmlEnum
public enum RefModelStatusType {

    @XmlEnumValue("Valid")
    VALID("Valid"),
    @XmlEnumValue("Invalid")
    INVALID("Invalid");

    private final String value;

    RefModelStatusType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * An unmatched, null or differently cased token throws IllegalArgumentException rather than
     * returning null.
     */
    public static RefModelStatusType fromValue(String v) {
        for (RefModelStatusType c: RefModelStatusType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
