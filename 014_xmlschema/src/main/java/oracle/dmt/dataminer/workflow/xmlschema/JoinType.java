/*
 * Maps the four join kinds between their XML schema text and enum constants in both directions, so
 * JAXB reads and writes join settings by these strings.
 */
package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for JoinType.
 */
@XmlType(name = "JoinType")
@XmlEnum
public enum JoinType {

    @XmlEnumValue("Inner")
    INNER("Inner"),
    @XmlEnumValue("Left Outer")
    LEFT_OUTER("Left Outer"),
    @XmlEnumValue("Right Outer")
    RIGHT_OUTER("Right Outer"),
    @XmlEnumValue("Full Outer")
    FULL_OUTER("Full Outer");

    private final String value;

    JoinType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive scan in declaration order: "Left Outer" gives LEFT_OUTER, while "left
     * outer" or null throws IllegalArgumentException carrying the input.
     */
    public static JoinType fromValue(String v) {
        for (JoinType c: JoinType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
