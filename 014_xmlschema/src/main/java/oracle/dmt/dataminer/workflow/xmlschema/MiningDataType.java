/*
 * Maps the two XML data-type strings to constants. Each constant keeps its XML text, so VARCHAR_2
 * is written as VARCHAR2, and fromValue turns text back into a constant.
 */
package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MiningDataType.
 */
@XmlType(name = "MiningDataType")
@XmlEnum
public enum MiningDataType {

    @XmlEnumValue("NUMBER")
    NUMBER("NUMBER"),
    @XmlEnumValue("VARCHAR2")
    VARCHAR_2("VARCHAR2");

    private final String value;

    MiningDataType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans the constants in order: "VARCHAR2" returns VARCHAR_2, while "VARCHAR_2" or null
     * matches nothing and throws IllegalArgumentException.
     */
    public static MiningDataType fromValue(String v) {
        for (MiningDataType c: MiningDataType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
