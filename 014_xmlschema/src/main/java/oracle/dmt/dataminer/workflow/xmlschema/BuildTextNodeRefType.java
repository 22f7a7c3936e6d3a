package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BuildTextNodeRefType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BuildTextNodeRefType", propOrder = {
    "nodeReference"
})
public class BuildTextNodeRefType extends TextNodeType {

    @XmlElement(name = "NodeReference")
    protected NodeReference nodeReference;

    /**
     * Gets the value of the nodeReference property.
     * 
     * @return possible object is {@link NodeReference }
     */
    public NodeReference getNodeReference() {
        return nodeReference;
    }

    /**
     * Sets the value of the nodeReference property.
     * 
     * @param value allowed object is {@link NodeReference }
     */
    public void setNodeReference(NodeReference value) {
        this.nodeReference = value;
    }

}
