/*
 * Binds the three ROCCustomThresholdType schema tokens to enum constants for JAXB. value() gives
 * the token written to XML, and fromValue() reverses that mapping.
 */
package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ROCCustomThresholdType.
 */
@XmlType(name = "ROCCustomThresholdType")
@XmlEnum
public enum ROCCustomThresholdType {

    @XmlEnumValue("HitRatio")
    HIT_RATIO("HitRatio"),
    @XmlEnumValue("FalseAlarm")
    FALSE_ALARM("FalseAlarm"),
    @XmlEnumValue("FalsePosNegRatio")
    FALSE_POS_NEG_RATIO("FalsePosNegRatio");

    private final String value;

    ROCCustomThresholdType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans values() in declaration order, comparing with equals. Any token outside the three,
     * including null or a different case, ends in IllegalArgumentException holding the input.
     */
    public static ROCCustomThresholdType fromValue(String v) {
        for (ROCCustomThresholdType c: ROCCustomThresholdType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
