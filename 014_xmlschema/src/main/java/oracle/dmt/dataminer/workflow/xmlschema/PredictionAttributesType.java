package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PredictionAttributesType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PredictionAttributesType", propOrder = {
    "targetAttributes",
    "targetValuesTable"
})
public class PredictionAttributesType {

    @XmlElement(name = "TargetAttributes")
    protected TargetAttributes targetAttributes;
    @XmlElement(name = "TargetValuesTable")
    protected ResultType targetValuesTable;

    /**
     * Gets the value of the targetAttributes property.
     * 
     * @return possible object is {@link TargetAttributes }
     */
    public TargetAttributes getTargetAttributes() {
        return targetAttributes;
    }

    /**
     * Sets the value of the targetAttributes property.
     * 
     * @param value allowed object is {@link TargetAttributes }
     */
    public void setTargetAttributes(TargetAttributes value) {
        this.targetAttributes = value;
    }

    /**
     * Gets the value of the targetValuesTable property.
     * 
     * @return possible object is {@link ResultType }
     */
    public ResultType getTargetValuesTable() {
        return targetValuesTable;
    }

    /**
     * Sets the value of the targetValuesTable property.
     * 
     * @param value allowed object is {@link ResultType }
     */
    public void setTargetValuesTable(ResultType value) {
        this.targetValuesTable = value;
    }

}
