/*
 * Lists the six aggregation functions a graph may apply, each written to XML as its exact constant
 * name.
 */
package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for GraphAggregationFunctionType.
 */
@XmlType(name = "GraphAggregationFunctionType")
@XmlEnum
public enum GraphAggregationFunctionType {

    COUNT,
    MAX,
    MEAN,
    MEDIAN,
    MIN,
    SUM;

    public String value() {
        return name();
    }

    /**
     * Matching is case-sensitive, so "Sum" fails.
     */
    public static GraphAggregationFunctionType fromValue(String v) {
        return valueOf(v);
    }

}
