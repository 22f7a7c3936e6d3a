package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for LinkType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LinkType", propOrder = {
    "connectorGraphicsInfo"
})
@XmlSeeAlso({
    GeneralLinkType.class
})
public class LinkType {

    @XmlElement(name = "ConnectorGraphicsInfo")
    protected ConnectorGraphicsInfo connectorGraphicsInfo;
    @XmlAttribute(name = "From")
    protected String _from;
    @XmlAttribute(name = "Id")
    protected String id;
    @XmlAttribute(name = "Label")
    protected String label;
    @XmlAttribute(name = "Name")
    protected String name;
    @XmlAttribute(name = "To")
    protected String to;

    /**
     * Gets the value of the connectorGraphicsInfo property.
     * 
     * @return possible object is {@link ConnectorGraphicsInfo }
     */
    public ConnectorGraphicsInfo getConnectorGraphicsInfo() {
        return connectorGraphicsInfo;
    }

    /**
     * Sets the value of the connectorGraphicsInfo property.
     * 
     * @param value allowed object is {@link ConnectorGraphicsInfo }
     */
    public void setConnectorGraphicsInfo(ConnectorGraphicsInfo value) {
        this.connectorGraphicsInfo = value;
    }

    /**
     * Gets the value of the from property.
     * 
     * @return possible object is {@link String }
     */
    public String getFrom() {
        return _from;
    }

    /**
     * Sets the value of the from property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setFrom(String value) {
        this._from = value;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return possible object is {@link String }
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the label property.
     * 
     * @return possible object is {@link String }
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets the value of the label property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setLabel(String value) {
        this.label = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link String }
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the to property.
     * 
     * @return possible object is {@link String }
     */
    public String getTo() {
        return to;
    }

    /**
     * Sets the value of the to property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setTo(String value) {
        this.to = value;
    }

}
