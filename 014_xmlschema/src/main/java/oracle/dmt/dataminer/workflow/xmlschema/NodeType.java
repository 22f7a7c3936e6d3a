package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 			Base type for all Nodes
 * 			
 * 
 * <p>Java class for NodeType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NodeType", propOrder = {
    "icon",
    "messages",
    "parallelism",
    "inMemoryColumnar"
})
@XmlSeeAlso({
    // Registers the concrete node subtypes, so that an element typed NodeType can be read back as
    // one of them.
    OutputNodeType.class,
    MiningNodeType.class,
    DataNodeType.class
})
public class NodeType {

    // Icon is the first element written, then Messages, then Parallelism, as propOrder sets.
    @XmlElement(name = "Icon", required = true)
    protected Icon icon;
    // This is the package-level Messages type, not ModelType.Messages. The two are separate
    // classes and cannot be assigned to each other.
    @XmlElement(name = "Messages")
    protected Messages messages;
    // Optional element. The field is null when Parallelism was absent.
    @XmlElement(name = "Parallelism")
    protected ParallelismType parallelism;
    @XmlElement(name = "InMemoryColumnar")
    protected InMemoryColumnarType inMemoryColumnar;
    // Required in the schema, yet null after unmarshalling if the attribute is missing and no
    // schema check runs.
    @XmlAttribute(name = "Id", required = true)
    protected String id;
    @XmlAttribute(name = "Name", required = true)
    protected String name;
    // Uses NodeStatusType, not the ModelStatusType used by models.
    @XmlAttribute(name = "Status", required = true)
    protected NodeStatusType status;
    @XmlAttribute(name = "Annotation")
    protected String annotation;

    /**
     * Gets the value of the icon property.
     * 
     * @return
     *     possible object is
     *     {@link Icon }
     *     
     */
    public Icon getIcon() {
        return icon;
    }

    /**
     * Sets the value of the icon property.
     * 
     * @param value
     *     allowed object is
     *     {@link Icon }
     *     
     */
    public void setIcon(Icon value) {
        this.icon = value;
    }

    /**
     * Gets the value of the messages property.
     * 
     * @return
     *     possible object is
     *     {@link Messages }
     *     
     */
    public Messages getMessages() {
        return messages;
    }

    /**
     * Sets the value of the messages property.
     * 
     * @param value
     *     allowed object is
     *     {@link Messages }
     *     
     */
    public void setMessages(Messages value) {
        this.messages = value;
    }

    /**
     * Gets the value of the parallelism property.
     * 
     * @return
     *     possible object is
     *     {@link ParallelismType }
     *     
     */
    public ParallelismType getParallelism() {
        return parallelism;
    }

    /**
     * Sets the value of the parallelism property.
     * 
     * @param value
     *     allowed object is
     *     {@link ParallelismType }
     *     
     */
    public void setParallelism(ParallelismType value) {
        this.parallelism = value;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the status property.
     * 
     * @return
     *     possible object is
     *     {@link NodeStatusType }
     *     
     */
    public NodeStatusType getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value
     *     allowed object is
     *     {@link NodeStatusType }
     *     
     */
    public void setStatus(NodeStatusType value) {
        this.status = value;
    }

    /**
     * Gets the value of the annotation property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAnnotation() {
        return annotation;
    }

    /**
     * Sets the value of the annotation property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAnnotation(String value) {
        this.annotation = value;
    }

    /**
     * Gets the value of the inMemoryColumnar property.
     * 
     * @return possible object is {@link InMemoryColumnarType }
     */
    public InMemoryColumnarType getInMemoryColumnar() {
        return inMemoryColumnar;
    }

    /**
     * Sets the value of the inMemoryColumnar property.
     * 
     * @param value allowed object is {@link InMemoryColumnarType }
     */
    public void setInMemoryColumnar(InMemoryColumnarType value) {
        this.inMemoryColumnar = value;
    }

}
