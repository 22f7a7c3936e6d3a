package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for NaiveBayesAlgoType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NaiveBayesAlgoType", propOrder = {
    "nabspairwisethreshold",
    "nabssingletonthreshold"
})
public class NaiveBayesAlgoType {

    @XmlElement(name = "NABS_PAIRWISE_THRESHOLD")
    protected Double nabspairwisethreshold;
    @XmlElement(name = "NABS_SINGLETON_THRESHOLD")
    protected Double nabssingletonthreshold;

    /**
     * Gets the value of the nabspairwisethreshold property.
     * 
     * @return possible object is {@link Double }
     */
    public Double getNABSPAIRWISETHRESHOLD() {
        return nabspairwisethreshold;
    }

    /**
     * Sets the value of the nabspairwisethreshold property.
     * 
     * @param value allowed object is {@link Double }
     */
    public void setNABSPAIRWISETHRESHOLD(Double value) {
        this.nabspairwisethreshold = value;
    }

    /**
     * Gets the value of the nabssingletonthreshold property.
     * 
     * @return possible object is {@link Double }
     */
    public Double getNABSSINGLETONTHRESHOLD() {
        return nabssingletonthreshold;
    }

    /**
     * Sets the value of the nabssingletonthreshold property.
     * 
     * @param value allowed object is {@link Double }
     */
    public void setNABSSINGLETONTHRESHOLD(Double value) {
        this.nabssingletonthreshold = value;
    }

}
