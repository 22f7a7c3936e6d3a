package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MapTargetSourceType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MapTargetSourceType", propOrder = {
    "key",
    "value"
})
public class MapTargetSourceType {

    @XmlElement(name = "Key")
    protected UpdateTableColumnType key;
    @XmlElement(name = "Value")
    protected AttributeType value;

    /**
     * Gets the value of the key property.
     * 
     * @return possible object is {@link UpdateTableColumnType }
     */
    public UpdateTableColumnType getKey() {
        return key;
    }

    /**
     * Sets the value of the key property.
     * 
     * @param value allowed object is {@link UpdateTableColumnType }
     */
    public void setKey(UpdateTableColumnType value) {
        this.key = value;
    }

    /**
     * Gets the value of the value property.
     * 
     * @return possible object is {@link AttributeType }
     */
    public AttributeType getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value allowed object is {@link AttributeType }
     */
    public void setValue(AttributeType value) {
        this.value = value;
    }

}
