package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DynamicAnomalyNodeType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DynamicAnomalyNodeType", propOrder = {
    "dynamicNodeBaseSettings"
})
public class DynamicAnomalyNodeType extends TransformsNodeType {

    @XmlElement(name = "DynamicNodeBaseSettings")
    protected DynamicNodeBaseSettingsType dynamicNodeBaseSettings;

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

}
