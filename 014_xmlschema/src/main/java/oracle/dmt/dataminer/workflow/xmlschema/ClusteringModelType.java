/*
 * ClusteringModelType adds nothing to ModelType; it only groups the clustering model subtypes
 * under one JAXB type.
 */
package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ClusteringModelType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ClusteringModelType")
@XmlSeeAlso({
    // Listing these subclasses lets a JAXB context built from this type also bind them.
    KMeansModelType.class,
    OClusterModelType.class,
    ExpectationMaximizationModelType.class
})
public class ClusteringModelType extends ModelType {


}
