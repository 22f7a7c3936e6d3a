package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for NonNegativeMatrixFactorModelType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NonNegativeMatrixFactorModelType", propOrder = {
    "nonNegativeMatrixFactorAlgo"
})
public class NonNegativeMatrixFactorModelType extends ModelType {

    @XmlElement(name = "NonNegativeMatrixFactorAlgo")
    protected NonNegativeMatrixFactorAlgoType nonNegativeMatrixFactorAlgo;

    /**
     * Gets the value of the nonNegativeMatrixFactorAlgo property.
     * 
     * @return possible object is {@link NonNegativeMatrixFactorAlgoType }
     */
    public NonNegativeMatrixFactorAlgoType getNonNegativeMatrixFactorAlgo() {
        return nonNegativeMatrixFactorAlgo;
    }

    /**
     * Sets the value of the nonNegativeMatrixFactorAlgo property.
     * 
     * @param value allowed object is {@link NonNegativeMatrixFactorAlgoType }
     */
    public void setNonNegativeMatrixFactorAlgo(NonNegativeMatrixFactorAlgoType value) {
        this.nonNegativeMatrixFactorAlgo = value;
    }

}
