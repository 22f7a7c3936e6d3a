package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ModelSignatureType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ModelSignatureType", propOrder = {
    "attributes",
    "model"
})
public class ModelSignatureType {

    @XmlElement(name = "Attributes")
    protected Attributes attributes;
    @XmlElement(name = "Model")
    protected ModelInfoType model;

    /**
     * Gets the value of the attributes property.
     * 
     * @return possible object is {@link Attributes }
     */
    public Attributes getAttributes() {
        return attributes;
    }

    /**
     * Sets the value of the attributes property.
     * 
     * @param value allowed object is {@link Attributes }
     */
    public void setAttributes(Attributes value) {
        this.attributes = value;
    }

    /**
     * Gets the value of the model property.
     * 
     * @return possible object is {@link ModelInfoType }
     */
    public ModelInfoType getModel() {
        return model;
    }

    /**
     * Sets the value of the model property.
     * 
     * @param value allowed object is {@link ModelInfoType }
     */
    public void setModel(ModelInfoType value) {
        this.model = value;
    }

}
