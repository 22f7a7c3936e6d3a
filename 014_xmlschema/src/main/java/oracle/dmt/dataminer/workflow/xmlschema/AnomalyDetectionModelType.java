package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AnomalyDetectionModelType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AnomalyDetectionModelType", propOrder = {
    "anomalyDetectionAlgo"
})
public class AnomalyDetectionModelType extends ModelType {

    @XmlElement(name = "AnomalyDetectionAlgo")
    protected AnomalyDetectionAlgoType anomalyDetectionAlgo;

    /**
     * Gets the value of the anomalyDetectionAlgo property.
     * 
     * @return possible object is {@link AnomalyDetectionAlgoType }
     */
    public AnomalyDetectionAlgoType getAnomalyDetectionAlgo() {
        return anomalyDetectionAlgo;
    }

    /**
     * Sets the value of the anomalyDetectionAlgo property.
     * 
     * @param value allowed object is {@link AnomalyDetectionAlgoType }
     */
    public void setAnomalyDetectionAlgo(AnomalyDetectionAlgoType value) {
        this.anomalyDetectionAlgo = value;
    }

}
