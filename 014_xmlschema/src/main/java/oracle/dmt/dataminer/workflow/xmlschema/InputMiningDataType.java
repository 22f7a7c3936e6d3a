/*
 * Binds the XML strings Auto and Manual to enum constants; value() gives a constant's XML string
 * and fromValue maps a string back by scanning all constants.
 */
package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for InputMiningDataType.
 */
@XmlType(name = "InputMiningDataType")
@XmlEnum
public enum InputMiningDataType {

    @XmlEnumValue("Auto")
    AUTO("Auto"),
    @XmlEnumValue("Manual")
    MANUAL("Manual");

    private final String value;

    InputMiningDataType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matching is exact and case-sensitive, so "auto" finds nothing; null also matches no constant
     * and ends in the exception below.
     */
    public static InputMiningDataType fromValue(String v) {
        for (InputMiningDataType c: InputMiningDataType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
