package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TargetResultType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TargetResultType")
public class TargetResultType extends ResultType {

    @XmlAttribute(name = "TargetValue")
    protected String targetValue;

    /**
     * Gets the value of the targetValue property.
     * 
     * @return possible object is {@link String }
     */
    public String getTargetValue() {
        return targetValue;
    }

    /**
     * Sets the value of the targetValue property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setTargetValue(String value) {
        this.targetValue = value;
    }

}
