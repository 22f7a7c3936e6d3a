package oracle.dmt.dataminer.workflow.xmlschema;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PCAAlgoType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PCAAlgoType", propOrder = {
    "featnumfeatures",
    "odmsapproximatecomputation",
    "svdsoversampling",
    "svdspoweriterations",
    "svdsrandomseed",
    "svdsscoringmode",
    "svdssolver",
    "svdstolerance",
    "svdsumatrixoutput"
})
public class PCAAlgoType {

    @XmlElement(name = "FEAT_NUM_FEATURES")
    protected Integer featnumfeatures;
    @XmlElement(name = "ODMS_APPROXIMATE_COMPUTATION")
    protected String odmsapproximatecomputation;
    @XmlElement(name = "SVDS_OVER_SAMPLING")
    protected Integer svdsoversampling;
    @XmlElement(name = "SVDS_POWER_ITERATIONS")
    protected Integer svdspoweriterations;
    @XmlElement(name = "SVDS_RANDOM_SEED")
    protected BigInteger svdsrandomseed;
    @XmlElement(name = "SVDS_SCORING_MODE")
    protected String svdsscoringmode;
    @XmlElement(name = "SVDS_SOLVER")
    protected String svdssolver;
    @XmlElement(name = "SVDS_TOLERANCE")
    protected Double svdstolerance;
    @XmlElement(name = "SVDS_U_MATRIX_OUTPUT")
    protected String svdsumatrixoutput;

    /**
     * Gets the value of the featnumfeatures property.
     * 
     * @return possible object is {@link Integer }
     */
    public Integer getFEATNUMFEATURES() {
        return featnumfeatures;
    }

    /**
     * Sets the value of the featnumfeatures property.
     * 
     * @param value allowed object is {@link Integer }
     */
    public void setFEATNUMFEATURES(Integer value) {
        this.featnumfeatures = value;
    }

    /**
     * Gets the value of the odmsapproximatecomputation property.
     * 
     * @return possible object is {@link String }
     */
    public String getODMSAPPROXIMATECOMPUTATION() {
        return odmsapproximatecomputation;
    }

    /**
     * Sets the value of the odmsapproximatecomputation property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setODMSAPPROXIMATECOMPUTATION(String value) {
        this.odmsapproximatecomputation = value;
    }

    /**
     * Gets the value of the svdsoversampling property.
     * 
     * @return possible object is {@link Integer }
     */
    public Integer getSVDSOVERSAMPLING() {
        return svdsoversampling;
    }

    /**
     * Sets the value of the svdsoversampling property.
     * 
     * @param value allowed object is {@link Integer }
     */
    public void setSVDSOVERSAMPLING(Integer value) {
        this.svdsoversampling = value;
    }

    /**
     * Gets the value of the svdspoweriterations property.
     * 
     * @return possible object is {@link Integer }
     */
    public Integer getSVDSPOWERITERATIONS() {
        return svdspoweriterations;
    }

    /**
     * Sets the value of the svdspoweriterations property.
     * 
     * @param value allowed object is {@link Integer }
     */
    public void setSVDSPOWERITERATIONS(Integer value) {
        this.svdspoweriterations = value;
    }

    /**
     * Gets the value of the svdsrandomseed property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getSVDSRANDOMSEED() {
        return svdsrandomseed;
    }

    /**
     * Sets the value of the svdsrandomseed property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setSVDSRANDOMSEED(BigInteger value) {
        this.svdsrandomseed = value;
    }

    /**
     * Gets the value of the svdsscoringmode property.
     * 
     * @return possible object is {@link String }
     */
    public String getSVDSSCORINGMODE() {
        return svdsscoringmode;
    }

    /**
     * Sets the value of the svdsscoringmode property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setSVDSSCORINGMODE(String value) {
        this.svdsscoringmode = value;
    }

    /**
     * Gets the value of the svdssolver property.
     * 
     * @return possible object is {@link String }
     */
    public String getSVDSSOLVER() {
        return svdssolver;
    }

    /**
     * Sets the value of the svdssolver property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setSVDSSOLVER(String value) {
        this.svdssolver = value;
    }

    /**
     * Gets the value of the svdstolerance property.
     * 
     * @return possible object is {@link Double }
     */
    public Double getSVDSTOLERANCE() {
        return svdstolerance;
    }

    /**
     * Sets the value of the svdstolerance property.
     * 
     * @param value allowed object is {@link Double }
     */
    public void setSVDSTOLERANCE(Double value) {
        this.svdstolerance = value;
    }

    /**
     * Gets the value of the svdsumatrixoutput property.
     * 
     * @return possible object is {@link String }
     */
    public String getSVDSUMATRIXOUTPUT() {
        return svdsumatrixoutput;
    }

    /**
     * Sets the value of the svdsumatrixoutput property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setSVDSUMATRIXOUTPUT(String value) {
        this.svdsumatrixoutput = value;
    }

}
