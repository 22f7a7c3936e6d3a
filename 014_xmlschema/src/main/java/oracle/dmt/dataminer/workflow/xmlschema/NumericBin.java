package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for NumericBin complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NumericBin")
public class NumericBin {

    @XmlAttribute(name = "BinName")
    protected String binName;
    @XmlAttribute(name = "LowerBound")
    protected Double lowerBound;

    /**
     * Gets the value of the binName property.
     * 
     * @return possible object is {@link String }
     */
    public String getBinName() {
        return binName;
    }

    /**
     * Sets the value of the binName property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setBinName(String value) {
        this.binName = value;
    }

    /**
     * Gets the value of the lowerBound property.
     * 
     * @return possible object is {@link Double }
     */
    public Double getLowerBound() {
        return lowerBound;
    }

    /**
     * Sets the value of the lowerBound property.
     * 
     * @param value allowed object is {@link Double }
     */
    public void setLowerBound(Double value) {
        this.lowerBound = value;
    }

}
