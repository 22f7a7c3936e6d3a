package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for NaiveBayesModelType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NaiveBayesModelType", propOrder = {
    "naiveBayesAlgo",
    "prior"
})
public class NaiveBayesModelType extends ClassificationModelType {

    @XmlElement(name = "NaiveBayesAlgo")
    protected NaiveBayesAlgoType naiveBayesAlgo;
    @XmlElement(name = "Prior")
    protected PriorType prior;

    /**
     * Gets the value of the naiveBayesAlgo property.
     * 
     * @return possible object is {@link NaiveBayesAlgoType }
     */
    public NaiveBayesAlgoType getNaiveBayesAlgo() {
        return naiveBayesAlgo;
    }

    /**
     * Sets the value of the naiveBayesAlgo property.
     * 
     * @param value allowed object is {@link NaiveBayesAlgoType }
     */
    public void setNaiveBayesAlgo(NaiveBayesAlgoType value) {
        this.naiveBayesAlgo = value;
    }

    /**
     * Gets the value of the prior property.
     * 
     * @return possible object is {@link PriorType }
     */
    public PriorType getPrior() {
        return prior;
    }

    /**
     * Sets the value of the prior property.
     * 
     * @param value allowed object is {@link PriorType }
     */
    public void setPrior(PriorType value) {
        this.prior = value;
    }

}
