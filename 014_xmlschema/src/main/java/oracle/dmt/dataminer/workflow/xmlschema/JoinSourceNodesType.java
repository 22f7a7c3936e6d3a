package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for JoinSourceNodesType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "JoinSourceNodesType", propOrder = {
    "sourceNode"
})
public class JoinSourceNodesType {

    @XmlElement(name = "SourceNode")
    protected List<JoinSourceNodesType.SourceNode> sourceNode;

    /**
     * Gets the value of the sourceNode property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSourceNode().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link JoinSourceNodesType.SourceNode }
     */
    public List<JoinSourceNodesType.SourceNode> getSourceNode() {
        if (sourceNode == null) {
            sourceNode = new ArrayList<JoinSourceNodesType.SourceNode>();
        }
        return this.sourceNode;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class SourceNode {

        @XmlAttribute(name = "NodeId", required = true)
        protected String nodeId;
        @XmlAttribute(name = "NodeName")
        protected String nodeName;
        @XmlAttribute(name = "Status")
        protected AttributeStatus status;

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

        /**
         * Gets the value of the status property.
         * 
         * @return possible object is {@link AttributeStatus }
         */
        public AttributeStatus getStatus() {
            return status;
        }

        /**
         * Sets the value of the status property.
         * 
         * @param value allowed object is {@link AttributeStatus }
         */
        public void setStatus(AttributeStatus value) {
            this.status = value;
        }

    }

}
