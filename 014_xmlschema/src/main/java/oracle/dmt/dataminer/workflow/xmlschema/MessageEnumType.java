/*
 * Binds the four message categories (Error, Warning, Advisory, Incomplete) to their XML schema
 * strings for JAXB; value() and fromValue() convert between constant and text.
 */
package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MessageEnumType.
 */
@XmlType(name = "MessageEnumType")
@XmlEnum
public enum MessageEnumType {

    @XmlEnumValue("Error")
    ERROR("Error"),
    @XmlEnumValue("Warning")
    WARNING("Warning"),
    @XmlEnumValue("Advisory")
    ADVISORY("Advisory"),
    @XmlEnumValue("Incomplete")
    INCOMPLETE("Incomplete");

    private final String value;

    MessageEnumType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Linear search over values() that calls equals on each constant's stored text: "Warning"
     * returns WARNING, but an unmatched string or null throws IllegalArgumentException with the
     * input as its message.
     */
    public static MessageEnumType fromValue(String v) {
        for (MessageEnumType c: MessageEnumType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
