/*
 * Maps the five node status strings of the workflow XML to enum constants. JAXB writes each
 * constant as its XmlEnumValue text, and fromValue turns text back into a constant by scanning
 * every constant in declaration order.
 */
package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for NodeStatusType.
 */
@XmlType(name = "NodeStatusType")
@XmlEnum
public enum NodeStatusType {

    @XmlEnumValue("Ready")
    READY("Ready"),
    @XmlEnumValue("Complete")
    COMPLETE("Complete"),
    @XmlEnumValue("Warning")
    WARNING("Warning"),
    @XmlEnumValue("Failure")
    FAILURE("Failure"),
    @XmlEnumValue("Invalid")
    INVALID("Invalid");

    private final String value;

    NodeStatusType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static NodeStatusType fromValue(String v) {
        for (NodeStatusType c: NodeStatusType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Matching is exact and case-sensitive, so "ready", an empty string or a null v all end
        // here.
        throw new IllegalArgumentException(v);
    }

}
