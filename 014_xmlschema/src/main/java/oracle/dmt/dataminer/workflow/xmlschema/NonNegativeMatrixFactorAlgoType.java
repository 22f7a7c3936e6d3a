package oracle.dmt.dataminer.workflow.xmlschema;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for NonNegativeMatrixFactorAlgoType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NonNegativeMatrixFactorAlgoType", propOrder = {
    "featnumfeatures",
    "nmfsconvtolerance",
    "nmfsnonnegativescoring",
    "nmfsnumiterations",
    "nmfsrandomseed"
})
public class NonNegativeMatrixFactorAlgoType {

    @XmlElement(name = "FEAT_NUM_FEATURES")
    protected BigInteger featnumfeatures;
    @XmlElement(name = "NMFS_CONV_TOLERANCE")
    protected double nmfsconvtolerance;
    @XmlElement(name = "NMFS_NONNEGATIVE_SCORING")
    protected String nmfsnonnegativescoring;
    @XmlElement(name = "NMFS_NUM_ITERATIONS")
    protected int nmfsnumiterations;
    @XmlElement(name = "NMFS_RANDOM_SEED")
    protected BigInteger nmfsrandomseed;

    /**
     * Gets the value of the featnumfeatures property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getFEATNUMFEATURES() {
        return featnumfeatures;
    }

    /**
     * Sets the value of the featnumfeatures property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setFEATNUMFEATURES(BigInteger value) {
        this.featnumfeatures = value;
    }

    /**
     * Gets the value of the nmfsconvtolerance property.
     */
    public double getNMFSCONVTOLERANCE() {
        return nmfsconvtolerance;
    }

    /**
     * Sets the value of the nmfsconvtolerance property.
     */
    public void setNMFSCONVTOLERANCE(double value) {
        this.nmfsconvtolerance = value;
    }

    /**
     * Gets the value of the nmfsnonnegativescoring property.
     * 
     * @return possible object is {@link String }
     */
    public String getNMFSNONNEGATIVESCORING() {
        return nmfsnonnegativescoring;
    }

    /**
     * Sets the value of the nmfsnonnegativescoring property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setNMFSNONNEGATIVESCORING(String value) {
        this.nmfsnonnegativescoring = value;
    }

    /**
     * Gets the value of the nmfsnumiterations property.
     */
    public int getNMFSNUMITERATIONS() {
        return nmfsnumiterations;
    }

    /**
     * Sets the value of the nmfsnumiterations property.
     */
    public void setNMFSNUMITERATIONS(int value) {
        this.nmfsnumiterations = value;
    }

    /**
     * Gets the value of the nmfsrandomseed property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getNMFSRANDOMSEED() {
        return nmfsrandomseed;
    }

    /**
     * Sets the value of the nmfsrandomseed property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setNMFSRANDOMSEED(BigInteger value) {
        this.nmfsrandomseed = value;
    }

}
