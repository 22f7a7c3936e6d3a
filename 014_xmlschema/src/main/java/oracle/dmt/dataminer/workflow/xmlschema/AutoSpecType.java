/*
 * Binds the XML strings Yes and No to two enum constants, with value() returning the exact schema
 * text.
 */
package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AutoSpecType.
 */
@XmlType(name = "AutoSpecType")
@XmlEnum
public enum AutoSpecType {

    @XmlEnumValue("Yes")
    YES("Yes"),
    @XmlEnumValue("No")
    NO("No");

    private final String value;

    AutoSpecType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matching is case-sensitive, so "yes" or a null argument falls through to the
     * IllegalArgumentException at the end.
     */
    public static AutoSpecType fromValue(String v) {
        for (AutoSpecType c: AutoSpecType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
