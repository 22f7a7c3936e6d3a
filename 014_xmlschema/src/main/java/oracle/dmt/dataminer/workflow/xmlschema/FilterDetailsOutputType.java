package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FilterDetailsOutputType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FilterDetailsOutputType", propOrder = {
    "attributes"
})
public class FilterDetailsOutputType {

    @XmlElement(name = "Attributes")
    protected Attributes attributes;
    @XmlAttribute(name = "AutoSpec")
    protected AutoSpecType autoSpec;
    @XmlAttribute(name = "Type")
    protected FilterDetailType type;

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
     * Gets the value of the autoSpec property.
     * 
     * @return possible object is {@link AutoSpecType }
     */
    public AutoSpecType getAutoSpec() {
        return autoSpec;
    }

    /**
     * Sets the value of the autoSpec property.
     * 
     * @param value allowed object is {@link AutoSpecType }
     */
    public void setAutoSpec(AutoSpecType value) {
        this.autoSpec = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return possible object is {@link FilterDetailType }
     */
    public FilterDetailType getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value allowed object is {@link FilterDetailType }
     */
    public void setType(FilterDetailType value) {
        this.type = value;
    }

}
