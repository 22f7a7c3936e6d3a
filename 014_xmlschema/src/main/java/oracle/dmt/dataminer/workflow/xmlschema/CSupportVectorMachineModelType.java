package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CSupportVectorMachineModelType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CSupportVectorMachineModelType", propOrder = {
    "cSupportVectorMachineAlgo"
})
public class CSupportVectorMachineModelType extends ClassificationModelType {

    @XmlElement(name = "CSupportVectorMachineAlgo")
    protected CSupportVectorMachineAlgoType cSupportVectorMachineAlgo;

    /**
     * Gets the value of the cSupportVectorMachineAlgo property.
     * 
     * @return possible object is {@link CSupportVectorMachineAlgoType }
     */
    public CSupportVectorMachineAlgoType getCSupportVectorMachineAlgo() {
        return cSupportVectorMachineAlgo;
    }

    /**
     * Sets the value of the cSupportVectorMachineAlgo property.
     * 
     * @param value allowed object is {@link CSupportVectorMachineAlgoType }
     */
    public void setCSupportVectorMachineAlgo(CSupportVectorMachineAlgoType value) {
        this.cSupportVectorMachineAlgo = value;
    }

}
