package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DynamicFeatureNodeType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DynamicFeatureNodeType", propOrder = {
    "dynamicNodeBaseSettings",
    "featureId"
})
public class DynamicFeatureNodeType extends TransformsNodeType {

    @XmlElement(name = "DynamicNodeBaseSettings")
    protected DynamicNodeBaseSettingsType dynamicNodeBaseSettings;
    @XmlElement(name = "FeatureId")
    protected FeatureIdType featureId;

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
     * Gets the value of the featureId property.
     * 
     * @return possible object is {@link FeatureIdType }
     */
    public FeatureIdType getFeatureId() {
        return featureId;
    }

    /**
     * Sets the value of the featureId property.
     * 
     * @param value allowed object is {@link FeatureIdType }
     */
    public void setFeatureId(FeatureIdType value) {
        this.featureId = value;
    }

}
