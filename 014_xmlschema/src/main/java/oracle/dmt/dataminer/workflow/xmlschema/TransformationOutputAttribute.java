package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TransformationOutputAttribute complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransformationOutputAttribute", propOrder = {
    "transformationElementType"
})
public class TransformationOutputAttribute extends TransformationSourceAttribute {

    @XmlElement(name = "TransformationElementType")
    protected TransformationType transformationElementType;
    @XmlAttribute(name = "Modified")
    protected boolean modified;

    /**
     * Gets the value of the transformationElementType property.
     * 
     * @return possible object is {@link TransformationType }
     */
    public TransformationType getTransformationElementType() {
        return transformationElementType;
    }

    /**
     * Sets the value of the transformationElementType property.
     * 
     * @param value allowed object is {@link TransformationType }
     */
    public void setTransformationElementType(TransformationType value) {
        this.transformationElementType = value;
    }

    /**
     * Gets the value of the modified property.
     */
    public boolean isModified() {
        return modified;
    }

    /**
     * Sets the value of the modified property.
     */
    public void setModified(boolean value) {
        this.modified = value;
    }

}
