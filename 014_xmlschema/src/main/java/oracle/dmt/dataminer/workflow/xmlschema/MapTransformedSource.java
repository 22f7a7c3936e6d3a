package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MapTransformedSource complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MapTransformedSource", propOrder = {
    "key",
    "stringCollectionNames"
})
public class MapTransformedSource {

    @XmlElement(name = "Key")
    protected TransformationOutputAttribute key;
    @XmlElement(name = "StringCollectionNames")
    protected StringCollection stringCollectionNames;

    /**
     * Gets the value of the key property.
     * 
     * @return possible object is {@link TransformationOutputAttribute }
     */
    public TransformationOutputAttribute getKey() {
        return key;
    }

    /**
     * Sets the value of the key property.
     * 
     * @param value allowed object is {@link TransformationOutputAttribute }
     */
    public void setKey(TransformationOutputAttribute value) {
        this.key = value;
    }

    /**
     * Gets the value of the stringCollectionNames property.
     * 
     * @return possible object is {@link StringCollection }
     */
    public StringCollection getStringCollectionNames() {
        return stringCollectionNames;
    }

    /**
     * Sets the value of the stringCollectionNames property.
     * 
     * @param value allowed object is {@link StringCollection }
     */
    public void setStringCollectionNames(StringCollection value) {
        this.stringCollectionNames = value;
    }

}
