package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CategoricalBin complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CategoricalBin", propOrder = {
    "stringCollectionValues"
})
public class CategoricalBin {

    @XmlElement(name = "StringCollectionValues")
    protected StringCollection stringCollectionValues;
    @XmlAttribute(name = "IsOther")
    protected boolean isOther;
    @XmlAttribute(name = "Name")
    protected String name;

    /**
     * Gets the value of the stringCollectionValues property.
     * 
     * @return possible object is {@link StringCollection }
     */
    public StringCollection getStringCollectionValues() {
        return stringCollectionValues;
    }

    /**
     * Sets the value of the stringCollectionValues property.
     * 
     * @param value allowed object is {@link StringCollection }
     */
    public void setStringCollectionValues(StringCollection value) {
        this.stringCollectionValues = value;
    }

    /**
     * Gets the value of the isOther property.
     */
    public boolean isIsOther() {
        return isOther;
    }

    /**
     * Sets the value of the isOther property.
     */
    public void setIsOther(boolean value) {
        this.isOther = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link String }
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setName(String value) {
        this.name = value;
    }

}
