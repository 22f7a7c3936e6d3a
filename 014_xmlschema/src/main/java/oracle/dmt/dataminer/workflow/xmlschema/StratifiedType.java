/*
 * Maps the three XML strings Original, Balanced and Custom to enum constants; value() gives each
 * constant's string and fromValue turns a string back into its constant.
 */
package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for StratifiedType.
 */
@XmlType(name = "StratifiedType")
@XmlEnum
public enum StratifiedType {

    @XmlEnumValue("Original")
    ORIGINAL("Original"),
    @XmlEnumValue("Balanced")
    BALANCED("Balanced"),
    @XmlEnumValue("Custom")
    CUSTOM("Custom");

    private final String value;

    StratifiedType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matching is exact and case-sensitive, so "balanced" or null finds no constant and ends in
     * IllegalArgumentException.
     */
    public static StratifiedType fromValue(String v) {
        for (StratifiedType c: StratifiedType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
