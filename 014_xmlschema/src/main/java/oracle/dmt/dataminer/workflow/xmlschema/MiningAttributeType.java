package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MiningAttributeType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningAttributeType")
public class MiningAttributeType extends AttributeType {

    @XmlAttribute(name = "AutoPrep")
    protected String autoPrep;
    @XmlAttribute(name = "Input")
    protected String input;
    @XmlAttribute(name = "MiningType")
    protected String miningType;

    /**
     * Gets the value of the autoPrep property.
     * 
     * @return possible object is {@link String }
     */
    public String getAutoPrep() {
        return autoPrep;
    }

    /**
     * Sets the value of the autoPrep property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setAutoPrep(String value) {
        this.autoPrep = value;
    }

    /**
     * Gets the value of the input property.
     * 
     * @return possible object is {@link String }
     */
    public String getInput() {
        return input;
    }

    /**
     * Sets the value of the input property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setInput(String value) {
        this.input = value;
    }

    /**
     * Gets the value of the miningType property.
     * 
     * @return possible object is {@link String }
     */
    public String getMiningType() {
        return miningType;
    }

    /**
     * Sets the value of the miningType property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setMiningType(String value) {
        this.miningType = value;
    }

}
