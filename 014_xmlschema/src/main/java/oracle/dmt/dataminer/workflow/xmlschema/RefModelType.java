package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RefModelType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RefModelType")
public class RefModelType extends ModelInfoType {

    @XmlAttribute(name = "IsModelBuilt")
    protected boolean isModelBuilt;
    @XmlAttribute(name = "NodeId")
    protected String nodeId;

    /**
     * Gets the value of the isModelBuilt property.
     */
    public boolean isIsModelBuilt() {
        return isModelBuilt;
    }

    /**
     * Sets the value of the isModelBuilt property.
     */
    public void setIsModelBuilt(boolean value) {
        this.isModelBuilt = value;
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

}
