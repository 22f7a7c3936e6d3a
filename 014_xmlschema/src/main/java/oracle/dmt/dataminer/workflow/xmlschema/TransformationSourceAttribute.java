package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TransformationSourceAttribute complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransformationSourceAttribute")
@XmlSeeAlso({
    TransformationOutputAttribute.class,
    TextTransformationOutputAttributeType.class
})
public class TransformationSourceAttribute extends AttributeType {

    @XmlAttribute(name = "IsOutput")
    protected Boolean isOutput;

    /**
     * Gets the value of the isOutput property.
     * 
     * @return possible object is {@link Boolean }
     */
    public Boolean isIsOutput() {
        return isOutput;
    }

    /**
     * Sets the value of the isOutput property.
     * 
     * @param value allowed object is {@link Boolean }
     */
    public void setIsOutput(Boolean value) {
        this.isOutput = value;
    }

}
