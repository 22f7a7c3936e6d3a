package oracle.dmt.dataminer.workflow.xmlschema;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 				Support Vector Machine algorithm settings
 * 			
 * 
 * <p>Java class for SupportVectorMachineAlgoType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SupportVectorMachineAlgoType", propOrder = {
    "svmsactivelearning",
    "svmscomplexityfactor",
    "svmsconvtolerance",
    "svmskernelcachesize",
    "svmskernelfunction",
    "svmsstddev",
    "svmsbatchrows",
    "svmsnumiterations",
    "svmsnumpivots",
    "svmsregularizer",
    "svmssolver"
})
@XmlSeeAlso({
    // Registers the subtypes, which inherit these settings and their element order.
    CSupportVectorMachineAlgoType.class,
    RSupportVectorMachineAlgoType.class,
    AnomalyDetectionAlgoType.class
})
public class SupportVectorMachineAlgoType {

    // Required and written first, as propOrder sets. The setting is held as free text, and nothing
    // here checks its value.
    @XmlElement(name = "SVMS_ACTIVE_LEARNING", required = true, defaultValue = "SVMS_AL_ENABLE")
    protected String svmsactivelearning;
    // Optional. Null means no complexity factor was given.
    @XmlElement(name = "SVMS_COMPLEXITY_FACTOR")
    protected Double svmscomplexityfactor;
    // No field initializer sets 0.001. An absent element leaves a primitive 0.0, and this value is
    // always written on output.
    @XmlElement(name = "SVMS_CONV_TOLERANCE", defaultValue = "0.001")
    protected double svmsconvtolerance;
    // defaultValue is not applied to the field here. It is null when the element is absent and is
    // then omitted on output.
    @XmlElement(name = "SVMS_KERNEL_CACHE_SIZE", defaultValue = "50000000")
    protected BigInteger svmskernelcachesize;
    // Also null when absent. The default declared above is not copied into the field.
    @XmlElement(name = "SVMS_KERNEL_FUNCTION", defaultValue = "SVMS_LINEAR")
    protected String svmskernelfunction;
    // Optional. Null when absent.
    @XmlElement(name = "SVMS_STD_DEV")
    protected Double svmsstddev;
    @XmlElement(name = "SVMS_BATCH_ROWS")
    protected BigInteger svmsbatchrows;
    @XmlElement(name = "SVMS_NUM_ITERATIONS")
    protected BigInteger svmsnumiterations;
    @XmlElement(name = "SVMS_NUM_PIVOTS")
    protected BigInteger svmsnumpivots;
    @XmlElement(name = "SVMS_REGULARIZER")
    protected String svmsregularizer;
    @XmlElement(name = "SVMS_SOLVER")
    protected String svmssolver;

    /**
     * Gets the value of the svmsactivelearning property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSVMSACTIVELEARNING() {
        return svmsactivelearning;
    }

    /**
     * Sets the value of the svmsactivelearning property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSVMSACTIVELEARNING(String value) {
        this.svmsactivelearning = value;
    }

    /**
     * Gets the value of the svmscomplexityfactor property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getSVMSCOMPLEXITYFACTOR() {
        return svmscomplexityfactor;
    }

    /**
     * Sets the value of the svmscomplexityfactor property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setSVMSCOMPLEXITYFACTOR(Double value) {
        this.svmscomplexityfactor = value;
    }

    /**
     * Gets the value of the svmsconvtolerance property.
     * 
     */
    public double getSVMSCONVTOLERANCE() {
        // Returns 0.0, not the declared default, if the element never appeared.
        return svmsconvtolerance;
    }

    /**
     * Sets the value of the svmsconvtolerance property.
     * 
     */
    public void setSVMSCONVTOLERANCE(double value) {
        this.svmsconvtolerance = value;
    }

    /**
     * Gets the value of the svmskernelcachesize property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getSVMSKERNELCACHESIZE() {
        return svmskernelcachesize;
    }

    /**
     * Sets the value of the svmskernelcachesize property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setSVMSKERNELCACHESIZE(BigInteger value) {
        this.svmskernelcachesize = value;
    }

    /**
     * Gets the value of the svmskernelfunction property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSVMSKERNELFUNCTION() {
        return svmskernelfunction;
    }

    /**
     * Sets the value of the svmskernelfunction property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSVMSKERNELFUNCTION(String value) {
        this.svmskernelfunction = value;
    }

    /**
     * Gets the value of the svmsstddev property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getSVMSSTDDEV() {
        return svmsstddev;
    }

    /**
     * Sets the value of the svmsstddev property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setSVMSSTDDEV(Double value) {
        this.svmsstddev = value;
    }

    /**
     * Gets the value of the svmsbatchrows property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getSVMSBATCHROWS() {
        return svmsbatchrows;
    }

    /**
     * Sets the value of the svmsbatchrows property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setSVMSBATCHROWS(BigInteger value) {
        this.svmsbatchrows = value;
    }

    /**
     * Gets the value of the svmsnumiterations property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getSVMSNUMITERATIONS() {
        return svmsnumiterations;
    }

    /**
     * Sets the value of the svmsnumiterations property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setSVMSNUMITERATIONS(BigInteger value) {
        this.svmsnumiterations = value;
    }

    /**
     * Gets the value of the svmsnumpivots property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getSVMSNUMPIVOTS() {
        return svmsnumpivots;
    }

    /**
     * Sets the value of the svmsnumpivots property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setSVMSNUMPIVOTS(BigInteger value) {
        this.svmsnumpivots = value;
    }

    /**
     * Gets the value of the svmsregularizer property.
     * 
     * @return possible object is {@link String }
     */
    public String getSVMSREGULARIZER() {
        return svmsregularizer;
    }

    /**
     * Sets the value of the svmsregularizer property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setSVMSREGULARIZER(String value) {
        this.svmsregularizer = value;
    }

    /**
     * Gets the value of the svmssolver property.
     * 
     * @return possible object is {@link String }
     */
    public String getSVMSSOLVER() {
        return svmssolver;
    }

    /**
     * Sets the value of the svmssolver property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setSVMSSOLVER(String value) {
        this.svmssolver = value;
    }

}
