/*
 * Holds the single parameter data type that the workflow XML allows, the text "String". value()
 * returns that text, and fromValue maps it back to the constant.
 */
package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ParameterDataType.
 */
@XmlType(name = "ParameterDataType")
@XmlEnum
public enum ParameterDataType {

    @XmlEnumValue("String")
    STRING("String");

    private final String value;

    ParameterDataType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static ParameterDataType fromValue(String v) {
        for (ParameterDataType c: ParameterDataType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Any text other than exactly "String" throws here, including "string" and a null v.
        throw new IllegalArgumentException(v);
    }

}
