package oracle.dmt.dataminer.workflow.xmlschema;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ExpectationMaximizationAlgoType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExpectationMaximizationAlgoType", propOrder = {
    "clusnumclusters",
    "emcsattributefilter",
    "emcsclustercomponents",
    "emcsclusterstatistics",
    "emcsclusterthresh",
    "emcsconvergencecriterion",
    "emcslinkagefunction",
    "emcsloglikeimprovement",
    "emcsmaxnumattr2d",
    "emcsminpctattrsupport",
    "emcsmodelsearch",
    "emcsnumcomponents",
    "emcsnumdistribution",
    "emcsnumequiwidthbins",
    "emcsnumiterations",
    "emcsnumprojections",
    "emcsnumquantilebins",
    "emcsnumtopnbins",
    "emcsrandomseed",
    "emcsremovecomponents",
    "odmsapproximatecomputation"
})
public class ExpectationMaximizationAlgoType {

    @XmlElement(name = "CLUS_NUM_CLUSTERS")
    protected BigInteger clusnumclusters;
    @XmlElement(name = "EMCS_ATTRIBUTE_FILTER")
    protected String emcsattributefilter;
    @XmlElement(name = "EMCS_CLUSTER_COMPONENTS")
    protected String emcsclustercomponents;
    @XmlElement(name = "EMCS_CLUSTER_STATISTICS")
    protected String emcsclusterstatistics;
    @XmlElement(name = "EMCS_CLUSTER_THRESH")
    protected Double emcsclusterthresh;
    @XmlElement(name = "EMCS_CONVERGENCE_CRITERION")
    protected String emcsconvergencecriterion;
    @XmlElement(name = "EMCS_LINKAGE_FUNCTION")
    protected String emcslinkagefunction;
    @XmlElement(name = "EMCS_LOGLIKE_IMPROVEMENT")
    protected double emcsloglikeimprovement;
    @XmlElement(name = "EMCS_MAX_NUM_ATTR_2D")
    protected BigInteger emcsmaxnumattr2d;
    @XmlElement(name = "EMCS_MIN_PCT_ATTR_SUPPORT")
    protected Double emcsminpctattrsupport;
    @XmlElement(name = "EMCS_MODEL_SEARCH")
    protected String emcsmodelsearch;
    @XmlElement(name = "EMCS_NUM_COMPONENTS")
    protected BigInteger emcsnumcomponents;
    @XmlElement(name = "EMCS_NUM_DISTRIBUTION")
    protected String emcsnumdistribution;
    @XmlElement(name = "EMCS_NUM_EQUIWIDTH_BINS")
    protected Integer emcsnumequiwidthbins;
    @XmlElement(name = "EMCS_NUM_ITERATIONS")
    protected BigInteger emcsnumiterations;
    @XmlElement(name = "EMCS_NUM_PROJECTIONS")
    protected BigInteger emcsnumprojections;
    @XmlElement(name = "EMCS_NUM_QUANTILE_BINS")
    protected Integer emcsnumquantilebins;
    @XmlElement(name = "EMCS_NUM_TOPN_BINS")
    protected Integer emcsnumtopnbins;
    @XmlElement(name = "EMCS_RANDOM_SEED")
    protected BigInteger emcsrandomseed;
    @XmlElement(name = "EMCS_REMOVE_COMPONENTS")
    protected String emcsremovecomponents;
    @XmlElement(name = "ODMS_APPROXIMATE_COMPUTATION")
    protected String odmsapproximatecomputation;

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
     * Gets the value of the emcsattributefilter property.
     * 
     * @return possible object is {@link String }
     */
    public String getEMCSATTRIBUTEFILTER() {
        return emcsattributefilter;
    }

    /**
     * Sets the value of the emcsattributefilter property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setEMCSATTRIBUTEFILTER(String value) {
        this.emcsattributefilter = value;
    }

    /**
     * Gets the value of the emcsclustercomponents property.
     * 
     * @return possible object is {@link String }
     */
    public String getEMCSCLUSTERCOMPONENTS() {
        return emcsclustercomponents;
    }

    /**
     * Sets the value of the emcsclustercomponents property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setEMCSCLUSTERCOMPONENTS(String value) {
        this.emcsclustercomponents = value;
    }

    /**
     * Gets the value of the emcsclusterstatistics property.
     * 
     * @return possible object is {@link String }
     */
    public String getEMCSCLUSTERSTATISTICS() {
        return emcsclusterstatistics;
    }

    /**
     * Sets the value of the emcsclusterstatistics property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setEMCSCLUSTERSTATISTICS(String value) {
        this.emcsclusterstatistics = value;
    }

    /**
     * Gets the value of the emcsclusterthresh property.
     * 
     * @return possible object is {@link Double }
     */
    public Double getEMCSCLUSTERTHRESH() {
        return emcsclusterthresh;
    }

    /**
     * Sets the value of the emcsclusterthresh property.
     * 
     * @param value allowed object is {@link Double }
     */
    public void setEMCSCLUSTERTHRESH(Double value) {
        this.emcsclusterthresh = value;
    }

    /**
     * Gets the value of the emcsconvergencecriterion property.
     * 
     * @return possible object is {@link String }
     */
    public String getEMCSCONVERGENCECRITERION() {
        return emcsconvergencecriterion;
    }

    /**
     * Sets the value of the emcsconvergencecriterion property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setEMCSCONVERGENCECRITERION(String value) {
        this.emcsconvergencecriterion = value;
    }

    /**
     * Gets the value of the emcslinkagefunction property.
     * 
     * @return possible object is {@link String }
     */
    public String getEMCSLINKAGEFUNCTION() {
        return emcslinkagefunction;
    }

    /**
     * Sets the value of the emcslinkagefunction property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setEMCSLINKAGEFUNCTION(String value) {
        this.emcslinkagefunction = value;
    }

    /**
     * Gets the value of the emcsloglikeimprovement property.
     */
    public double getEMCSLOGLIKEIMPROVEMENT() {
        return emcsloglikeimprovement;
    }

    /**
     * Sets the value of the emcsloglikeimprovement property.
     */
    public void setEMCSLOGLIKEIMPROVEMENT(double value) {
        this.emcsloglikeimprovement = value;
    }

    /**
     * Gets the value of the emcsmaxnumattr2d property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getEMCSMAXNUMATTR2D() {
        return emcsmaxnumattr2d;
    }

    /**
     * Sets the value of the emcsmaxnumattr2d property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setEMCSMAXNUMATTR2D(BigInteger value) {
        this.emcsmaxnumattr2d = value;
    }

    /**
     * Gets the value of the emcsminpctattrsupport property.
     * 
     * @return possible object is {@link Double }
     */
    public Double getEMCSMINPCTATTRSUPPORT() {
        return emcsminpctattrsupport;
    }

    /**
     * Sets the value of the emcsminpctattrsupport property.
     * 
     * @param value allowed object is {@link Double }
     */
    public void setEMCSMINPCTATTRSUPPORT(Double value) {
        this.emcsminpctattrsupport = value;
    }

    /**
     * Gets the value of the emcsmodelsearch property.
     * 
     * @return possible object is {@link String }
     */
    public String getEMCSMODELSEARCH() {
        return emcsmodelsearch;
    }

    /**
     * Sets the value of the emcsmodelsearch property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setEMCSMODELSEARCH(String value) {
        this.emcsmodelsearch = value;
    }

    /**
     * Gets the value of the emcsnumcomponents property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getEMCSNUMCOMPONENTS() {
        return emcsnumcomponents;
    }

    /**
     * Sets the value of the emcsnumcomponents property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setEMCSNUMCOMPONENTS(BigInteger value) {
        this.emcsnumcomponents = value;
    }

    /**
     * Gets the value of the emcsnumdistribution property.
     * 
     * @return possible object is {@link String }
     */
    public String getEMCSNUMDISTRIBUTION() {
        return emcsnumdistribution;
    }

    /**
     * Sets the value of the emcsnumdistribution property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setEMCSNUMDISTRIBUTION(String value) {
        this.emcsnumdistribution = value;
    }

    /**
     * Gets the value of the emcsnumequiwidthbins property.
     * 
     * @return possible object is {@link Integer }
     */
    public Integer getEMCSNUMEQUIWIDTHBINS() {
        return emcsnumequiwidthbins;
    }

    /**
     * Sets the value of the emcsnumequiwidthbins property.
     * 
     * @param value allowed object is {@link Integer }
     */
    public void setEMCSNUMEQUIWIDTHBINS(Integer value) {
        this.emcsnumequiwidthbins = value;
    }

    /**
     * Gets the value of the emcsnumiterations property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getEMCSNUMITERATIONS() {
        return emcsnumiterations;
    }

    /**
     * Sets the value of the emcsnumiterations property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setEMCSNUMITERATIONS(BigInteger value) {
        this.emcsnumiterations = value;
    }

    /**
     * Gets the value of the emcsnumprojections property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getEMCSNUMPROJECTIONS() {
        return emcsnumprojections;
    }

    /**
     * Sets the value of the emcsnumprojections property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setEMCSNUMPROJECTIONS(BigInteger value) {
        this.emcsnumprojections = value;
    }

    /**
     * Gets the value of the emcsnumquantilebins property.
     * 
     * @return possible object is {@link Integer }
     */
    public Integer getEMCSNUMQUANTILEBINS() {
        return emcsnumquantilebins;
    }

    /**
     * Sets the value of the emcsnumquantilebins property.
     * 
     * @param value allowed object is {@link Integer }
     */
    public void setEMCSNUMQUANTILEBINS(Integer value) {
        this.emcsnumquantilebins = value;
    }

    /**
     * Gets the value of the emcsnumtopnbins property.
     * 
     * @return possible object is {@link Integer }
     */
    public Integer getEMCSNUMTOPNBINS() {
        return emcsnumtopnbins;
    }

    /**
     * Sets the value of the emcsnumtopnbins property.
     * 
     * @param value allowed object is {@link Integer }
     */
    public void setEMCSNUMTOPNBINS(Integer value) {
        this.emcsnumtopnbins = value;
    }

    /**
     * Gets the value of the emcsrandomseed property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getEMCSRANDOMSEED() {
        return emcsrandomseed;
    }

    /**
     * Sets the value of the emcsrandomseed property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setEMCSRANDOMSEED(BigInteger value) {
        this.emcsrandomseed = value;
    }

    /**
     * Gets the value of the emcsremovecomponents property.
     * 
     * @return possible object is {@link String }
     */
    public String getEMCSREMOVECOMPONENTS() {
        return emcsremovecomponents;
    }

    /**
     * Sets the value of the emcsremovecomponents property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setEMCSREMOVECOMPONENTS(String value) {
        this.emcsremovecomponents = value;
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

}
