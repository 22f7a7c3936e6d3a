/*
 * Enumerates the binning kinds None, EqualWidth and TopN as spelled in XML, with value() giving
 * the schema spelling and fromValue() doing the reverse lookup.
 */
package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BinningType.
 */
@XmlType(name = "BinningType")
@XmlEnum
public enum BinningType {

    @XmlEnumValue("None")
    NONE("None"),
    @XmlEnumValue("EqualWidth")
    EQUAL_WIDTH("EqualWidth"),
    @XmlEnumValue("TopN")
    TOP_N("TopN");

    private final String value;

    BinningType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static BinningType fromValue(String v) {
        for (BinningType c: BinningType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Any string not spelled exactly like a constant's value, such as "equalwidth", reaches
        // this throw with the input as its message.
        throw new IllegalArgumentException(v);
    }

}
