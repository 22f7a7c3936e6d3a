/*
 * Maps the three XML strings Valid, Invalid and Missing to enum constants for JAXB binding, and
 * converts between the two forms by exact, case-sensitive match.
 */
package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AttributeStatus.
 */
@XmlType(name = "AttributeStatus")
@XmlEnum
public enum AttributeStatus {

    @XmlEnumValue("Valid")
    VALID("Valid"),
    @XmlEnumValue("Invalid")
    INVALID("Invalid"),
    @XmlEnumValue("Missing")
    MISSING("Missing");

    private final String value;

    AttributeStatus(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans the constants in declaration order; a null argument matches none of them and also ends
     * in IllegalArgumentException.
     */
    public static AttributeStatus fromValue(String v) {
        for (AttributeStatus c: AttributeStatus.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
