package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RGeneralizedLinearModelType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RGeneralizedLinearModelType", propOrder = {
    "rGeneralizedLinearModelAlgo"
})
public class RGeneralizedLinearModelType extends RegressionModelType {

    @XmlElement(name = "RGeneralizedLinearModelAlgo")
    protected RGeneralizedLinearAlgoType rGeneralizedLinearModelAlgo;

    /**
     * Gets the value of the rGeneralizedLinearModelAlgo property.
     * 
     * @return possible object is {@link RGeneralizedLinearAlgoType }
     */
    public RGeneralizedLinearAlgoType getRGeneralizedLinearModelAlgo() {
        return rGeneralizedLinearModelAlgo;
    }

    /**
     * Sets the value of the rGeneralizedLinearModelAlgo property.
     * 
     * @param value allowed object is {@link RGeneralizedLinearAlgoType }
     */
    public void setRGeneralizedLinearModelAlgo(RGeneralizedLinearAlgoType value) {
        this.rGeneralizedLinearModelAlgo = value;
    }

}
