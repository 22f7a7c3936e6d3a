package oracle.dmt.dataminer.workflow.xmlschema;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for OClusterAlgoType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OClusterAlgoType", propOrder = {
    "clusnumclusters",
    "ocltmaxbuffer",
    "ocltsensitivity"
})
public class OClusterAlgoType {

    @XmlElement(name = "CLUS_NUM_CLUSTERS")
    protected BigInteger clusnumclusters;
    @XmlElement(name = "OCLT_MAX_BUFFER")
    protected double ocltmaxbuffer;
    @XmlElement(name = "OCLT_SENSITIVITY")
    protected double ocltsensitivity;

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
     * Gets the value of the ocltmaxbuffer property.
     */
    public double getOCLTMAXBUFFER() {
        return ocltmaxbuffer;
    }

    /**
     * Sets the value of the ocltmaxbuffer property.
     */
    public void setOCLTMAXBUFFER(double value) {
        this.ocltmaxbuffer = value;
    }

    /**
     * Gets the value of the ocltsensitivity property.
     */
    public double getOCLTSENSITIVITY() {
        return ocltsensitivity;
    }

    /**
     * Sets the value of the ocltsensitivity property.
     */
    public void setOCLTSENSITIVITY(double value) {
        this.ocltsensitivity = value;
    }

}
