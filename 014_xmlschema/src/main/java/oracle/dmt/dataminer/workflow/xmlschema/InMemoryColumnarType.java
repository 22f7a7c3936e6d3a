package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for InMemoryColumnarType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InMemoryColumnarType")
public class InMemoryColumnarType {

    @XmlAttribute(name = "CompressionMethod")
    protected String compressionMethod;
    @XmlAttribute(name = "Enable")
    protected Boolean enable;
    @XmlAttribute(name = "PriorityLevel")
    protected String priorityLevel;

    /**
     * Gets the value of the compressionMethod property.
     * 
     * @return possible object is {@link String }
     */
    public String getCompressionMethod() {
        return compressionMethod;
    }

    /**
     * Sets the value of the compressionMethod property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setCompressionMethod(String value) {
        this.compressionMethod = value;
    }

    /**
     * Gets the value of the enable property.
     * 
     * @return possible object is {@link Boolean }
     */
    public Boolean isEnable() {
        return enable;
    }

    /**
     * Sets the value of the enable property.
     * 
     * @param value allowed object is {@link Boolean }
     */
    public void setEnable(Boolean value) {
        this.enable = value;
    }

    /**
     * Gets the value of the priorityLevel property.
     * 
     * @return possible object is {@link String }
     */
    public String getPriorityLevel() {
        return priorityLevel;
    }

    /**
     * Sets the value of the priorityLevel property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setPriorityLevel(String value) {
        this.priorityLevel = value;
    }

}
