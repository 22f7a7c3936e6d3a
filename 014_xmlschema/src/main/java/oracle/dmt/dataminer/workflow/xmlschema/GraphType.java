/*
 * Maps five graph kinds to mixed-case XML text, such as BOX_PLOT to "BoxPlot", keeping Java names
 * apart from the stored text.
 */
package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for GraphType.
 */
@XmlType(name = "GraphType")
@XmlEnum
public enum GraphType {

    @XmlEnumValue("Line")
    LINE("Line"),
    @XmlEnumValue("Scatter")
    SCATTER("Scatter"),
    @XmlEnumValue("Bar")
    BAR("Bar"),
    @XmlEnumValue("Histogram")
    HISTOGRAM("Histogram"),
    @XmlEnumValue("BoxPlot")
    BOX_PLOT("BoxPlot");

    private final String value;

    GraphType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Linear search over the stored text, so "BoxPlot" matches but "BOX_PLOT" fails; null or
     * unmatched text ends in IllegalArgumentException.
     */
    public static GraphType fromValue(String v) {
        for (GraphType c: GraphType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
