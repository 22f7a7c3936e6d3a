/*
 * Maps each ColumnFilterReasonEnumType XML value one-to-one onto the constant with the identical
 * name.
 */
package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ColumnFilterReasonEnumType.
 */
@XmlType(name = "ColumnFilterReasonEnumType")
@XmlEnum
public enum ColumnFilterReasonEnumType {

    NULL_LIMIT,
    CONSTANT_LIMIT,
    UNIQUE_LIMIT,
    CUTOFF_LIMIT,
    TOPN_LIMIT;

    public String value() {
        return name();
    }

    /**
     * Uses valueOf, so an unknown or differently cased string throws IllegalArgumentException, and
     * null throws NullPointerException.
     */
    public static ColumnFilterReasonEnumType fromValue(String v) {
        return valueOf(v);
    }

}
