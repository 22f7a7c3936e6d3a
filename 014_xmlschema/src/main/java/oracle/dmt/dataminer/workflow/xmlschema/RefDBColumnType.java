package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RefDBColumnType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RefDBColumnType")
public class RefDBColumnType extends AttributeType {

    @XmlAttribute(name = "Key")
    protected String key;
    @XmlAttribute(name = "NodeId")
    protected String nodeId;
    @XmlAttribute(name = "NodeName")
    protected String nodeName;

    /**
     * Gets the value of the key property.
     * 
     * @return possible object is {@link String }
     */
    public String getKey() {
        return key;
    }

    /**
     * Sets the value of the key property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setKey(String value) {
        this.key = value;
    }

    /**
     * Gets the value of the nodeId property.
     * 
     * @return possible object is {@link String }
     */
    public String getNodeId() {
        return nodeId;
    }

    /**
     * Sets the value of the nodeId property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setNodeId(String value) {
        this.nodeId = value;
    }

    /**
     * Gets the value of the nodeName property.
     * 
     * @return possible object is {@link String }
     */
    public String getNodeName() {
        return nodeName;
    }

    /**
     * Sets the value of the nodeName property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setNodeName(String value) {
        this.nodeName = value;
    }

}
