package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ModelDetailsDataNodeType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ModelDetailsDataNodeType", propOrder = {
    "modelDetailsOutput"
})
public class ModelDetailsDataNodeType extends TransformsNodeType {

    @XmlElement(name = "ModelDetailsOutput")
    protected ModelDetailsOutputType modelDetailsOutput;

    /**
     * Gets the value of the modelDetailsOutput property.
     * 
     * @return possible object is {@link ModelDetailsOutputType }
     */
    public ModelDetailsOutputType getModelDetailsOutput() {
        return modelDetailsOutput;
    }

    /**
     * Sets the value of the modelDetailsOutput property.
     * 
     * @param value allowed object is {@link ModelDetailsOutputType }
     */
    public void setModelDetailsOutput(ModelDetailsOutputType value) {
        this.modelDetailsOutput = value;
    }

}
