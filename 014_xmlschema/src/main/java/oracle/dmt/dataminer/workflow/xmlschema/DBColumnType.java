package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DBColumnType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DBColumnType")
public class DBColumnType extends AttributeType {

    @XmlAttribute(name = "Index")
    protected String index;
    @XmlAttribute(name = "Key")
    protected String key;

    /**
     * Gets the value of the index property.
     * 
     * @return possible object is {@link String }
     */
    public String getIndex() {
        return index;
    }

    /**
     * Sets the value of the index property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setIndex(String value) {
        this.index = value;
    }

    /**
     * Gets the value of the key property.
     * 
     * @return possible object is {@link String }
     */
    public String getKey() {
        return key;
    }

    /**
     * Sets the value of the key property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setKey(String value) {
        this.key = value;
    }

}
