package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 			SuperviseModel
 * 			
 * 
 * <p>Java class for SuperviseModelType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SuperviseModelType", propOrder = {
    "targetAttribute"
})
@XmlSeeAlso({
    // Registers the classification and regression model subtypes so they bind through this type.
    ClassificationModelType.class,
    RegressionModelType.class
})
public class SuperviseModelType
    extends ModelType
{

    // Optional element, so the field is null when absent. It is written after the InputMiningData
    // and Messages inherited from ModelType.
    @XmlElement(name = "TargetAttribute")
    protected AttributeType targetAttribute;

    /**
     * Gets the value of the targetAttribute property.
     * 
     * @return
     *     possible object is
     *     {@link AttributeType }
     *     
     */
    public AttributeType getTargetAttribute() {
        return targetAttribute;
    }

    /**
     * Sets the value of the targetAttribute property.
     * 
     * @param value
     *     allowed object is
     *     {@link AttributeType }
     *     
     */
    public void setTargetAttribute(AttributeType value) {
        this.targetAttribute = value;
    }

}
