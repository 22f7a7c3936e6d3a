package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DataQualitySettingsType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataQualitySettingsType")
public class DataQualitySettingsType {

    @XmlAttribute(name = "ConstantPercent")
    protected Double constantPercent;
    @XmlAttribute(name = "NullsPercent")
    protected Double nullsPercent;
    @XmlAttribute(name = "UniquePercent")
    protected Double uniquePercent;

    /**
     * Gets the value of the constantPercent property.
     * 
     * @return possible object is {@link Double }
     */
    public Double getConstantPercent() {
        return constantPercent;
    }

    /**
     * Sets the value of the constantPercent property.
     * 
     * @param value allowed object is {@link Double }
     */
    public void setConstantPercent(Double value) {
        this.constantPercent = value;
    }

    /**
     * Gets the value of the nullsPercent property.
     * 
     * @return possible object is {@link Double }
     */
    public Double getNullsPercent() {
        return nullsPercent;
    }

    /**
     * Sets the value of the nullsPercent property.
     * 
     * @param value allowed object is {@link Double }
     */
    public void setNullsPercent(Double value) {
        this.nullsPercent = value;
    }

    /**
     * Gets the value of the uniquePercent property.
     * 
     * @return possible object is {@link Double }
     */
    public Double getUniquePercent() {
        return uniquePercent;
    }

    /**
     * Sets the value of the uniquePercent property.
     * 
     * @param value allowed object is {@link Double }
     */
    public void setUniquePercent(Double value) {
        this.uniquePercent = value;
    }

}
