package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MapTextTransformedSourceType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MapTextTransformedSourceType", propOrder = {
    "key"
})
public class MapTextTransformedSourceType {

    @XmlElement(name = "Key")
    protected TextTransformationOutputAttributeType key;

    /**
     * Gets the value of the key property.
     * 
     * @return possible object is {@link TextTransformationOutputAttributeType }
     */
    public TextTransformationOutputAttributeType getKey() {
        return key;
    }

    /**
     * Sets the value of the key property.
     * 
     * @param value allowed object is {@link TextTransformationOutputAttributeType }
     */
    public void setKey(TextTransformationOutputAttributeType value) {
        this.key = value;
    }

}
