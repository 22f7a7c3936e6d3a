package oracle.dmt.dataminer.workflow.xmlschema;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AprioriAlgoType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AprioriAlgoType", propOrder = {
    "assoantexrules",
    "assoantinrules",
    "assoconsexrules",
    "assoconsinrules",
    "assofiltersactive",
    "assomaxrulelength",
    "assominconfidence",
    "assominrevconfidence",
    "assominsupport",
    "assominsupportint"
})
public class AprioriAlgoType {

    @XmlElement(name = "ASSO_ANT_EX_RULES")
    protected RuleItemsType assoantexrules;
    @XmlElement(name = "ASSO_ANT_IN_RULES")
    protected RuleItemsType assoantinrules;
    @XmlElement(name = "ASSO_CONS_EX_RULES")
    protected RuleItemsType assoconsexrules;
    @XmlElement(name = "ASSO_CONS_IN_RULES")
    protected RuleItemsType assoconsinrules;
    @XmlElement(name = "ASSO_FILTERS_ACTIVE")
    protected Boolean assofiltersactive;
    @XmlElement(name = "ASSO_MAX_RULE_LENGTH")
    protected Integer assomaxrulelength;
    @XmlElement(name = "ASSO_MIN_CONFIDENCE")
    protected Double assominconfidence;
    @XmlElement(name = "ASSO_MIN_REV_CONFIDENCE")
    protected Double assominrevconfidence;
    @XmlElement(name = "ASSO_MIN_SUPPORT")
    protected Double assominsupport;
    @XmlElement(name = "ASSO_MIN_SUPPORT_INT")
    protected BigInteger assominsupportint;

    /**
     * Gets the value of the assoantexrules property.
     * 
     * @return possible object is {@link RuleItemsType }
     */
    public RuleItemsType getASSOANTEXRULES() {
        return assoantexrules;
    }

    /**
     * Sets the value of the assoantexrules property.
     * 
     * @param value allowed object is {@link RuleItemsType }
     */
    public void setASSOANTEXRULES(RuleItemsType value) {
        this.assoantexrules = value;
    }

    /**
     * Gets the value of the assoantinrules property.
     * 
     * @return possible object is {@link RuleItemsType }
     */
    public RuleItemsType getASSOANTINRULES() {
        return assoantinrules;
    }

    /**
     * Sets the value of the assoantinrules property.
     * 
     * @param value allowed object is {@link RuleItemsType }
     */
    public void setASSOANTINRULES(RuleItemsType value) {
        this.assoantinrules = value;
    }

    /**
     * Gets the value of the assoconsexrules property.
     * 
     * @return possible object is {@link RuleItemsType }
     */
    public RuleItemsType getASSOCONSEXRULES() {
        return assoconsexrules;
    }

    /**
     * Sets the value of the assoconsexrules property.
     * 
     * @param value allowed object is {@link RuleItemsType }
     */
    public void setASSOCONSEXRULES(RuleItemsType value) {
        this.assoconsexrules = value;
    }

    /**
     * Gets the value of the assoconsinrules property.
     * 
     * @return possible object is {@link RuleItemsType }
     */
    public RuleItemsType getASSOCONSINRULES() {
        return assoconsinrules;
    }

    /**
     * Sets the value of the assoconsinrules property.
     * 
     * @param value allowed object is {@link RuleItemsType }
     */
    public void setASSOCONSINRULES(RuleItemsType value) {
        this.assoconsinrules = value;
    }

    /**
     * Gets the value of the assofiltersactive property.
     * 
     * @return possible object is {@link Boolean }
     */
    public Boolean isASSOFILTERSACTIVE() {
        return assofiltersactive;
    }

    /**
     * Sets the value of the assofiltersactive property.
     * 
     * @param value allowed object is {@link Boolean }
     */
    public void setASSOFILTERSACTIVE(Boolean value) {
        this.assofiltersactive = value;
    }

    /**
     * Gets the value of the assomaxrulelength property.
     * 
     * @return possible object is {@link Integer }
     */
    public Integer getASSOMAXRULELENGTH() {
        return assomaxrulelength;
    }

    /**
     * Sets the value of the assomaxrulelength property.
     * 
     * @param value allowed object is {@link Integer }
     */
    public void setASSOMAXRULELENGTH(Integer value) {
        this.assomaxrulelength = value;
    }

    /**
     * Gets the value of the assominconfidence property.
     * 
     * @return possible object is {@link Double }
     */
    public Double getASSOMINCONFIDENCE() {
        return assominconfidence;
    }

    /**
     * Sets the value of the assominconfidence property.
     * 
     * @param value allowed object is {@link Double }
     */
    public void setASSOMINCONFIDENCE(Double value) {
        this.assominconfidence = value;
    }

    /**
     * Gets the value of the assominrevconfidence property.
     * 
     * @return possible object is {@link Double }
     */
    public Double getASSOMINREVCONFIDENCE() {
        return assominrevconfidence;
    }

    /**
     * Sets the value of the assominrevconfidence property.
     * 
     * @param value allowed object is {@link Double }
     */
    public void setASSOMINREVCONFIDENCE(Double value) {
        this.assominrevconfidence = value;
    }

    /**
     * Gets the value of the assominsupport property.
     * 
     * @return possible object is {@link Double }
     */
    public Double getASSOMINSUPPORT() {
        return assominsupport;
    }

    /**
     * Sets the value of the assominsupport property.
     * 
     * @param value allowed object is {@link Double }
     */
    public void setASSOMINSUPPORT(Double value) {
        this.assominsupport = value;
    }

    /**
     * Gets the value of the assominsupportint property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getASSOMINSUPPORTINT() {
        return assominsupportint;
    }

    /**
     * Sets the value of the assominsupportint property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setASSOMINSUPPORTINT(BigInteger value) {
        this.assominsupportint = value;
    }

}
