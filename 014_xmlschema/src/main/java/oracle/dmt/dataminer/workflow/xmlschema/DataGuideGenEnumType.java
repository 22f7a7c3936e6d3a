/*
 * Maps the three data guide generation settings to and from XML text, using each constant's exact
 * name.
 */
package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DataGuideGenEnumType.
 */
@XmlType(name = "DataGuideGenEnumType")
@XmlEnum
public enum DataGuideGenEnumType {

    DEFAULT,
    ON,
    OFF;

    public String value() {
        return name();
    }

    /**
     * Text that is unknown or differs in case throws IllegalArgumentException, and null throws
     * NullPointerException.
     */
    public static DataGuideGenEnumType fromValue(String v) {
        return valueOf(v);
    }

}
