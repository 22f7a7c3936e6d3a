package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AprioriModelType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AprioriModelType", propOrder = {
    "aprioriAlgo"
})
public class AprioriModelType extends ModelType {

    @XmlElement(name = "AprioriAlgo")
    protected AprioriAlgoType aprioriAlgo;

    /**
     * Gets the value of the aprioriAlgo property.
     * 
     * @return possible object is {@link AprioriAlgoType }
     */
    public AprioriAlgoType getAprioriAlgo() {
        return aprioriAlgo;
    }

    /**
     * Sets the value of the aprioriAlgo property.
     * 
     * @param value allowed object is {@link AprioriAlgoType }
     */
    public void setAprioriAlgo(AprioriAlgoType value) {
        this.aprioriAlgo = value;
    }

}
