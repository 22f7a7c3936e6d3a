/*
 * Maps model status text in XML to constants. Each constant stores its mixed-case XML word, which
 * value() returns and fromValue matches.
 */
package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ModelStatusType.
 */
@XmlType(name = "ModelStatusType")
@XmlEnum
public enum ModelStatusType {

    @XmlEnumValue("Ready")
    READY("Ready"),
    @XmlEnumValue("Complete")
    COMPLETE("Complete"),
    @XmlEnumValue("Warning")
    WARNING("Warning"),
    @XmlEnumValue("Failure")
    FAILURE("Failure");

    private final String value;

    ModelStatusType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matching is exact: "Ready" gives READY, but "READY" or "ready" matches no stored text and
     * throws IllegalArgumentException carrying the input.
     */
    public static ModelStatusType fromValue(String v) {
        for (ModelStatusType c: ModelStatusType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
