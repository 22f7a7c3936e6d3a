/*
 * Binds the four ROCAccuracyType schema tokens to enum constants for JAXB. Each constant keeps its
 * exact token, which value() returns and fromValue() maps back to a constant.
 */
package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ROCAccuracyType.
 */
@XmlType(name = "ROCAccuracyType")
@XmlEnum
public enum ROCAccuracyType {

    @XmlEnumValue("CurrentModel")
    CURRENT_MODEL("CurrentModel"),
    @XmlEnumValue("MaxAccuracy")
    MAX_ACCURACY("MaxAccuracy"),
    @XmlEnumValue("AvgAccuracy")
    AVG_ACCURACY("AvgAccuracy"),
    @XmlEnumValue("CustomAccuracy")
    CUSTOM_ACCURACY("CustomAccuracy");

    private final String value;

    ROCAccuracyType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matching is exact and case-sensitive, so "currentModel" throws IllegalArgumentException. A
     * null argument matches no constant and also throws.
     */
    public static ROCAccuracyType fromValue(String v) {
        for (ROCAccuracyType c: ROCAccuracyType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
