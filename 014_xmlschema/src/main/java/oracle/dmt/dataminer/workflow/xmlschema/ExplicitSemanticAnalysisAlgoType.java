package oracle.dmt.dataminer.workflow.xmlschema;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ExplicitSemanticAnalysisAlgoType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExplicitSemanticAnalysisAlgoType", propOrder = {
    "esasminitems",
    "esastopnfeatures",
    "esasvaluethreshold"
})
public class ExplicitSemanticAnalysisAlgoType {

    @XmlElement(name = "ESAS_MIN_ITEMS")
    protected BigInteger esasminitems;
    @XmlElement(name = "ESAS_TOPN_FEATURES")
    protected BigInteger esastopnfeatures;
    @XmlElement(name = "ESAS_VALUE_THRESHOLD")
    protected Double esasvaluethreshold;

    /**
     * Gets the value of the esasminitems property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getESASMINITEMS() {
        return esasminitems;
    }

    /**
     * Sets the value of the esasminitems property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setESASMINITEMS(BigInteger value) {
        this.esasminitems = value;
    }

    /**
     * Gets the value of the esastopnfeatures property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getESASTOPNFEATURES() {
        return esastopnfeatures;
    }

    /**
     * Sets the value of the esastopnfeatures property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setESASTOPNFEATURES(BigInteger value) {
        this.esastopnfeatures = value;
    }

    /**
     * Gets the value of the esasvaluethreshold property.
     * 
     * @return possible object is {@link Double }
     */
    public Double getESASVALUETHRESHOLD() {
        return esasvaluethreshold;
    }

    /**
     * Sets the value of the esasvaluethreshold property.
     * 
     * @param value allowed object is {@link Double }
     */
    public void setESASVALUETHRESHOLD(Double value) {
        this.esasvaluethreshold = value;
    }

}
