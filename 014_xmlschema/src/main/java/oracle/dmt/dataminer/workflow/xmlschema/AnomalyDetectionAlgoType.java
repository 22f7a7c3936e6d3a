package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AnomalyDetectionAlgoType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AnomalyDetectionAlgoType", propOrder = {
    "svmsoutlierrate"
})
public class AnomalyDetectionAlgoType extends SupportVectorMachineAlgoType {

    @XmlElement(name = "SVMS_OUTLIER_RATE")
    protected Double svmsoutlierrate;

    /**
     * Gets the value of the svmsoutlierrate property.
     * 
     * @return possible object is {@link Double }
     */
    public Double getSVMSOUTLIERRATE() {
        return svmsoutlierrate;
    }

    /**
     * Sets the value of the svmsoutlierrate property.
     * 
     * @param value allowed object is {@link Double }
     */
    public void setSVMSOUTLIERRATE(Double value) {
        this.svmsoutlierrate = value;
    }

}
