/*
 * Lists the two filter detail kinds bound to XML, each written as its constant name.
 */
package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FilterDetailType.
 */
@XmlType(name = "FilterDetailType")
@XmlEnum
public enum FilterDetailType {

    ATTRIBUTE_IMPORTANCE,
    ATTRIBUTE_DEPENDENCIES;

    public String value() {
        return name();
    }

    /**
     * Unknown text makes valueOf throw IllegalArgumentException.
     */
    public static FilterDetailType fromValue(String v) {
        return valueOf(v);
    }

}
