package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RSupportVectorMachineAlgoType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RSupportVectorMachineAlgoType", propOrder = {
    "svmsepsilon"
})
public class RSupportVectorMachineAlgoType extends SupportVectorMachineAlgoType {

    @XmlElement(name = "SVMS_EPSILON")
    protected Double svmsepsilon;

    /**
     * Gets the value of the svmsepsilon property.
     * 
     * @return possible object is {@link Double }
     */
    public Double getSVMSEPSILON() {
        return svmsepsilon;
    }

    /**
     * Sets the value of the svmsepsilon property.
     * 
     * @param value allowed object is {@link Double }
     */
    public void setSVMSEPSILON(Double value) {
        this.svmsepsilon = value;
    }

}
