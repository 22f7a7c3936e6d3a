package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DataProfileOutputType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataProfileOutputType", propOrder = {
    "attributes"
})
public class DataProfileOutputType {

    @XmlElement(name = "Attributes")
    protected Attributes attributes;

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

}
