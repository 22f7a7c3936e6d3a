package oracle.dmt.dataminer.workflow.xmlschema;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for NodeReference complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NodeReference")
public class NodeReference {

    @XmlAttribute(name = "NodeId")
    protected BigInteger nodeId;
    @XmlAttribute(name = "NodeName")
    protected String nodeName;
    @XmlAttribute(name = "ProjectId")
    protected BigInteger projectId;
    @XmlAttribute(name = "ProjectName")
    protected String projectName;
    @XmlAttribute(name = "WorkflowId")
    protected BigInteger workflowId;
    @XmlAttribute(name = "WorkflowName")
    protected String workflowName;

    /**
     * Gets the value of the nodeId property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getNodeId() {
        return nodeId;
    }

    /**
     * Sets the value of the nodeId property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setNodeId(BigInteger value) {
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
     * Gets the value of the projectId property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getProjectId() {
        return projectId;
    }

    /**
     * Sets the value of the projectId property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setProjectId(BigInteger value) {
        this.projectId = value;
    }

    /**
     * Gets the value of the projectName property.
     * 
     * @return possible object is {@link String }
     */
    public String getProjectName() {
        return projectName;
    }

    /**
     * Sets the value of the projectName property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setProjectName(String value) {
        this.projectName = value;
    }

    /**
     * Gets the value of the workflowId property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getWorkflowId() {
        return workflowId;
    }

    /**
     * Sets the value of the workflowId property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setWorkflowId(BigInteger value) {
        this.workflowId = value;
    }

    /**
     * Gets the value of the workflowName property.
     * 
     * @return possible object is {@link String }
     */
    public String getWorkflowName() {
        return workflowName;
    }

    /**
     * Sets the value of the workflowName property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setWorkflowName(String value) {
        this.workflowName = value;
    }

}
