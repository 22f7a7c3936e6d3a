/*
 * JAXB binding for the RegressionModelType schema type, which inherits all its fields from
 * SuperviseModelType and adds none of its own.
 */
package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 			RegressionModel
 * 			
 * 
 * <p>Java class for RegressionModelType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RegressionModelType")
@XmlSeeAlso({
    // Listing both subclasses here lets a JAXB context built from this class also bind their
    // elements.
    RGeneralizedLinearModelType.class,
    RSupportVectorMachineModelType.class
})
public class RegressionModelType
    extends SuperviseModelType
{


}
