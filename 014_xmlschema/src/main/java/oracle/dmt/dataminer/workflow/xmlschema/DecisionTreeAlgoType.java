package oracle.dmt.dataminer.workflow.xmlschema;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DecisionTreeAlgoType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DecisionTreeAlgoType", propOrder = {
    "clasmaxsupbins",
    "treeimpuritymetric",
    "treetermmaxdepth",
    "treetermminpctnode",
    "treetermminpctsplit",
    "treetermminrecnode",
    "treetermminrecsplit"
})
public class DecisionTreeAlgoType {

    @XmlElement(name = "CLAS_MAX_SUP_BINS")
    protected BigInteger clasmaxsupbins;
    @XmlElement(name = "TREE_IMPURITY_METRIC")
    protected String treeimpuritymetric;
    @XmlElement(name = "TREE_TERM_MAX_DEPTH")
    protected Integer treetermmaxdepth;
    @XmlElement(name = "TREE_TERM_MINPCT_NODE")
    protected Double treetermminpctnode;
    // A Double, so that unset (null) leaves the element out; the getter then gives 0.1.
    @XmlElement(name = "TREE_TERM_MINPCT_SPLIT", defaultValue = "0.1")
    protected Double treetermminpctsplit;
    @XmlElement(name = "TREE_TERM_MINREC_NODE")
    protected BigInteger treetermminrecnode;
    @XmlElement(name = "TREE_TERM_MINREC_SPLIT")
    protected BigInteger treetermminrecsplit;

    /**
     * Gets the value of the clasmaxsupbins property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getCLASMAXSUPBINS() {
        return clasmaxsupbins;
    }

    /**
     * Sets the value of the clasmaxsupbins property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setCLASMAXSUPBINS(BigInteger value) {
        this.clasmaxsupbins = value;
    }

    /**
     * Gets the value of the treeimpuritymetric property.
     * 
     * @return possible object is {@link String }
     */
    public String getTREEIMPURITYMETRIC() {
        return treeimpuritymetric;
    }

    /**
     * Sets the value of the treeimpuritymetric property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setTREEIMPURITYMETRIC(String value) {
        this.treeimpuritymetric = value;
    }

    /**
     * Gets the value of the treetermmaxdepth property.
     * 
     * @return possible object is {@link Integer }
     */
    public Integer getTREETERMMAXDEPTH() {
        return treetermmaxdepth;
    }

    /**
     * Sets the value of the treetermmaxdepth property.
     * 
     * @param value allowed object is {@link Integer }
     */
    public void setTREETERMMAXDEPTH(Integer value) {
        this.treetermmaxdepth = value;
    }

    /**
     * Gets the value of the treetermminpctnode property.
     * 
     * @return possible object is {@link Double }
     */
    public Double getTREETERMMINPCTNODE() {
        return treetermminpctnode;
    }

    /**
     * Sets the value of the treetermminpctnode property.
     * 
     * @param value allowed object is {@link Double }
     */
    public void setTREETERMMINPCTNODE(Double value) {
        this.treetermminpctnode = value;
    }

    /**
     * Gets the value of the treetermminpctsplit property.
     */
    public double getTREETERMMINPCTSPLIT() {
        return treetermminpctsplit == null ? 0.1 : treetermminpctsplit;
    }

    /**
     * Sets the value of the treetermminpctsplit property.
     */
    public void setTREETERMMINPCTSPLIT(double value) {
        this.treetermminpctsplit = value;
    }

    /**
     * Gets the value of the treetermminrecnode property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getTREETERMMINRECNODE() {
        return treetermminrecnode;
    }

    /**
     * Sets the value of the treetermminrecnode property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setTREETERMMINRECNODE(BigInteger value) {
        this.treetermminrecnode = value;
    }

    /**
     * Gets the value of the treetermminrecsplit property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getTREETERMMINRECSPLIT() {
        return treetermminrecsplit;
    }

    /**
     * Sets the value of the treetermminrecsplit property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setTREETERMMINRECSPLIT(BigInteger value) {
        this.treetermminrecsplit = value;
    }

}
