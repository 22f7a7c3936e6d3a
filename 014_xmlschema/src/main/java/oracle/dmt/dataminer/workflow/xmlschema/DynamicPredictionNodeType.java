package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DynamicPredictionNodeType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DynamicPredictionNodeType", propOrder = {
    "dynamicNodeBaseSettings",
    "predictionAttributes"
})
public class DynamicPredictionNodeType extends TransformsNodeType {

    @XmlElement(name = "DynamicNodeBaseSettings")
    protected DynamicNodeBaseSettingsType dynamicNodeBaseSettings;
    @XmlElement(name = "PredictionAttributes")
    protected PredictionAttributesType predictionAttributes;

    /**
     * Gets the value of the dynamicNodeBaseSettings property.
     * 
     * @return possible object is {@link DynamicNodeBaseSettingsType }
     */
    public DynamicNodeBaseSettingsType getDynamicNodeBaseSettings() {
        return dynamicNodeBaseSettings;
    }

    /**
     * Sets the value of the dynamicNodeBaseSettings property.
     * 
     * @param value allowed object is {@link DynamicNodeBaseSettingsType }
     */
    public void setDynamicNodeBaseSettings(DynamicNodeBaseSettingsType value) {
        this.dynamicNodeBaseSettings = value;
    }

    /**
     * Gets the value of the predictionAttributes property.
     * 
     * @return possible object is {@link PredictionAttributesType }
     */
    public PredictionAttributesType getPredictionAttributes() {
        return predictionAttributes;
    }

    /**
     * Sets the value of the predictionAttributes property.
     * 
     * @param value allowed object is {@link PredictionAttributesType }
     */
    public void setPredictionAttributes(PredictionAttributesType value) {
        this.predictionAttributes = value;
    }

}
