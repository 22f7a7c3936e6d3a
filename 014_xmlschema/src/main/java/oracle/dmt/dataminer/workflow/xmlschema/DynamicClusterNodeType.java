package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DynamicClusterNodeType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DynamicClusterNodeType", propOrder = {
    "clusterId",
    "dynamicNodeBaseSettings"
})
public class DynamicClusterNodeType extends TransformsNodeType {

    @XmlElement(name = "ClusterId")
    protected ClusterIdType clusterId;
    @XmlElement(name = "DynamicNodeBaseSettings")
    protected DynamicNodeBaseSettingsType dynamicNodeBaseSettings;

    /**
     * Gets the value of the clusterId property.
     * 
     * @return possible object is {@link ClusterIdType }
     */
    public ClusterIdType getClusterId() {
        return clusterId;
    }

    /**
     * Sets the value of the clusterId property.
     * 
     * @param value allowed object is {@link ClusterIdType }
     */
    public void setClusterId(ClusterIdType value) {
        this.clusterId = value;
    }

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
