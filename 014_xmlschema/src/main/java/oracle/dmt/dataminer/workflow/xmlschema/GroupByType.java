package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for GroupByType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GroupByType", propOrder = {
    "binningSettings",
    "groupByAttribute"
})
public class GroupByType {

    @XmlElement(name = "BinningSettings")
    protected BinningSettingsType binningSettings;
    @XmlElement(name = "GroupByAttribute")
    protected AttributeType groupByAttribute;
    @XmlAttribute(name = "GroupByEnabled")
    protected Boolean groupByEnabled;

    /**
     * Gets the value of the binningSettings property.
     * 
     * @return possible object is {@link BinningSettingsType }
     */
    public BinningSettingsType getBinningSettings() {
        return binningSettings;
    }

    /**
     * Sets the value of the binningSettings property.
     * 
     * @param value allowed object is {@link BinningSettingsType }
     */
    public void setBinningSettings(BinningSettingsType value) {
        this.binningSettings = value;
    }

    /**
     * Gets the value of the groupByAttribute property.
     * 
     * @return possible object is {@link AttributeType }
     */
    public AttributeType getGroupByAttribute() {
        return groupByAttribute;
    }

    /**
     * Sets the value of the groupByAttribute property.
     * 
     * @param value allowed object is {@link AttributeType }
     */
    public void setGroupByAttribute(AttributeType value) {
        this.groupByAttribute = value;
    }

    /**
     * Gets the value of the groupByEnabled property.
     * 
     * @return the attribute's value, false where it is not set
     */
    public boolean isGroupByEnabled() {
        return groupByEnabled != null && groupByEnabled;
    }

    /**
     * Sets the value of the groupByEnabled property.
     * 
     * @param value allowed object is {@link Boolean }
     */
    public void setGroupByEnabled(Boolean value) {
        this.groupByEnabled = value;
    }

}
