package oracle.dmt.dataminer.workflow.xmlschema;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for KMeansAlgoType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KMeansAlgoType", propOrder = {
    "clusnumclusters",
    "kmnsblockgrowth",
    "kmnsconvtolerance",
    "kmnsdetails",
    "kmnsdistance",
    "kmnsiterations",
    "kmnsminpctattrsupport",
    "kmnsnumbins",
    "kmnsrandomseed",
    "kmnssplitcriterion"
})
public class KMeansAlgoType {

    @XmlElement(name = "CLUS_NUM_CLUSTERS")
    protected BigInteger clusnumclusters;
    @XmlElement(name = "KMNS_BLOCK_GROWTH")
    protected int kmnsblockgrowth;
    @XmlElement(name = "KMNS_CONV_TOLERANCE")
    protected double kmnsconvtolerance;
    @XmlElement(name = "KMNS_DETAILS")
    protected String kmnsdetails;
    @XmlElement(name = "KMNS_DISTANCE")
    protected String kmnsdistance;
    @XmlElement(name = "KMNS_ITERATIONS")
    protected BigInteger kmnsiterations;
    @XmlElement(name = "KMNS_MIN_PCT_ATTR_SUPPORT")
    protected double kmnsminpctattrsupport;
    @XmlElement(name = "KMNS_NUM_BINS")
    protected BigInteger kmnsnumbins;
    @XmlElement(name = "KMNS_RANDOM_SEED")
    protected BigInteger kmnsrandomseed;
    @XmlElement(name = "KMNS_SPLIT_CRITERION")
    protected String kmnssplitcriterion;

    /**
     * Gets the value of the clusnumclusters property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getCLUSNUMCLUSTERS() {
        return clusnumclusters;
    }

    /**
     * Sets the value of the clusnumclusters property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setCLUSNUMCLUSTERS(BigInteger value) {
        this.clusnumclusters = value;
    }

    /**
     * Gets the value of the kmnsblockgrowth property.
     */
    public int getKMNSBLOCKGROWTH() {
        return kmnsblockgrowth;
    }

    /**
     * Sets the value of the kmnsblockgrowth property.
     */
    public void setKMNSBLOCKGROWTH(int value) {
        this.kmnsblockgrowth = value;
    }

    /**
     * Gets the value of the kmnsconvtolerance property.
     */
    public double getKMNSCONVTOLERANCE() {
        return kmnsconvtolerance;
    }

    /**
     * Sets the value of the kmnsconvtolerance property.
     */
    public void setKMNSCONVTOLERANCE(double value) {
        this.kmnsconvtolerance = value;
    }

    /**
     * Gets the value of the kmnsdetails property.
     * 
     * @return possible object is {@link String }
     */
    public String getKMNSDETAILS() {
        return kmnsdetails;
    }

    /**
     * Sets the value of the kmnsdetails property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setKMNSDETAILS(String value) {
        this.kmnsdetails = value;
    }

    /**
     * Gets the value of the kmnsdistance property.
     * 
     * @return possible object is {@link String }
     */
    public String getKMNSDISTANCE() {
        return kmnsdistance;
    }

    /**
     * Sets the value of the kmnsdistance property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setKMNSDISTANCE(String value) {
        this.kmnsdistance = value;
    }

    /**
     * Gets the value of the kmnsiterations property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getKMNSITERATIONS() {
        return kmnsiterations;
    }

    /**
     * Sets the value of the kmnsiterations property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setKMNSITERATIONS(BigInteger value) {
        this.kmnsiterations = value;
    }

    /**
     * Gets the value of the kmnsminpctattrsupport property.
     */
    public double getKMNSMINPCTATTRSUPPORT() {
        return kmnsminpctattrsupport;
    }

    /**
     * Sets the value of the kmnsminpctattrsupport property.
     */
    public void setKMNSMINPCTATTRSUPPORT(double value) {
        this.kmnsminpctattrsupport = value;
    }

    /**
     * Gets the value of the kmnsnumbins property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getKMNSNUMBINS() {
        return kmnsnumbins;
    }

    /**
     * Sets the value of the kmnsnumbins property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setKMNSNUMBINS(BigInteger value) {
        this.kmnsnumbins = value;
    }

    /**
     * Gets the value of the kmnsrandomseed property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getKMNSRANDOMSEED() {
        return kmnsrandomseed;
    }

    /**
     * Sets the value of the kmnsrandomseed property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setKMNSRANDOMSEED(BigInteger value) {
        this.kmnsrandomseed = value;
    }

    /**
     * Gets the value of the kmnssplitcriterion property.
     * 
     * @return possible object is {@link String }
     */
    public String getKMNSSPLITCRITERION() {
        return kmnssplitcriterion;
    }

    /**
     * Sets the value of the kmnssplitcriterion property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setKMNSSPLITCRITERION(String value) {
        this.kmnssplitcriterion = value;
    }

}
