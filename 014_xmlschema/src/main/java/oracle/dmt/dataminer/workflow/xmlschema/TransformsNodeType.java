/*
 * Maps the TransformsNodeType schema type to a JAXB class that adds no fields to DataNodeType and
 * serves as a shared base for the node classes listed below.
 */
package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TransformsNodeType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransformsNodeType")
@XmlSeeAlso({
    // Listing these classes in XmlSeeAlso lets a JAXB context built from this class also bind
    // these subtypes, so their instances can be marshalled and unmarshalled through that context.
    TextNodeType.class,
    ColumnFilterNodeType.class,
    DynamicAnomalyNodeType.class,
    DynamicClusterNodeType.class,
    DynamicFeatureNodeType.class,
    DynamicPredictionNodeType.class,
    FeatureCompareNodeType.class,
    FilterDetailsDataNodeType.class,
    ModelDetailsDataNodeType.class,
    TestDetailsDataNodeType.class,
    JoinNodeType.class,
    RowFilterNodeType.class,
    SQLQueryNodeType.class,
    SampleNodeType.class
})
public class TransformsNodeType extends DataNodeType {


}
