/*
 * Lists the algorithm names an XML document may carry. No constant has an explicit XML value, so
 * JAXB reads and writes each one by its exact Java name.
 */
package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MiningAlgorithmType.
 */
@XmlType(name = "MiningAlgorithmType")
@XmlEnum
public enum MiningAlgorithmType {

    ALL,
    APRIORI_ASSOCIATION_RULES,
    DECISION_TREE,
    EXPECTATION_MAXIMIZATION,
    EXPLICIT_SEMANTIC_ANALYSIS,
    GENERALIZED_LINEAR_MODEL,
    KMEANS,
    NAIVE_BAYES,
    NONNEGATIVE_MATRIX_FACTOR,
    O_CLUSTER,
    PRINCIPAL_COMPONENT_ANALYSIS,
    R_EXTENSIBLE,
    SINGULAR_VALUE_DECOMP,
    SUPPORT_VECTOR_MACHINES;

    public String value() {
        return name();
    }

    /**
     * Matching is exact and case-sensitive: "KMEANS" gives KMEANS, "kmeans" makes valueOf throw
     * IllegalArgumentException, and null throws NullPointerException.
     */
    public static MiningAlgorithmType fromValue(String v) {
        return valueOf(v);
    }

}
