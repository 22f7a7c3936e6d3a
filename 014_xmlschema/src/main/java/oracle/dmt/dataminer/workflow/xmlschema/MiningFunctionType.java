/*
 * Lists the mining functions an XML document may name, each read and written by its exact constant
 * name.
 */
package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MiningFunctionType.
 */
@XmlType(name = "MiningFunctionType")
@XmlEnum
public enum MiningFunctionType {

    CLASSIFICATION,
    REGRESSION,
    CLUSTERING,
    ASSOCIATION,
    FEATURE_EXTRACTION,
    ANOMALY_DETECTION;

    public String value() {
        return name();
    }

    /**
     * Case-sensitive: an unknown name throws IllegalArgumentException.
     */
    public static MiningFunctionType fromValue(String v) {
        return valueOf(v);
    }

}
