package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DataProfileInputType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataProfileInputType", propOrder = {
    "attributes",
    "groupByAttribute"
})
public class DataProfileInputType {

    @XmlElement(name = "Attributes")
    protected Attributes attributes;
    @XmlElement(name = "GroupByAttribute")
    protected AttributeType groupByAttribute;

    /**
     * Gets the value of the attributes property.
     * 
     * @return possible object is {@link Attributes }
     */
    public Attributes getAttributes() {
        return attributes;
    }

    /**
     * Sets the value of the attributes property.
     * 
     * @param value allowed object is {@link Attributes }
     */
    public void setAttributes(Attributes value) {
        this.attributes = value;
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

}
