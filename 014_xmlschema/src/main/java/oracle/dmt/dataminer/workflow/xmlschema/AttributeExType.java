package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Adds one optional NewDataType attribute to those inherited from AttributeType. It has no element
 * content, so no propOrder is needed. A null value writes no attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttributeExType")
public class AttributeExType
    extends AttributeType {

    @XmlAttribute(name = "NewDataType")
    protected String newDataType;

    /**
     * Gets the value of the newDataType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNewDataType() {
        return newDataType;
    }

    /**
     * Sets the value of the newDataType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNewDataType(String value) {
        this.newDataType = value;
    }

}
