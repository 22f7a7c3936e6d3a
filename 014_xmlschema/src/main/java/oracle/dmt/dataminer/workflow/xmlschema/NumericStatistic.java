package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for NumericStatistic complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NumericStatistic")
public class NumericStatistic {

    @XmlAttribute(name = "ReplaceNullsWith")
    protected String replaceNullsWith;
    @XmlAttribute(name = "Value")
    protected Double value;

    /**
     * Gets the value of the replaceNullsWith property.
     * 
     * @return possible object is {@link String }
     */
    public String getReplaceNullsWith() {
        return replaceNullsWith;
    }

    /**
     * Sets the value of the replaceNullsWith property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setReplaceNullsWith(String value) {
        this.replaceNullsWith = value;
    }

    /**
     * Gets the value of the value property.
     * 
     * @return possible object is {@link Double }
     */
    public Double getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value allowed object is {@link Double }
     */
    public void setValue(Double value) {
        this.value = value;
    }

}
