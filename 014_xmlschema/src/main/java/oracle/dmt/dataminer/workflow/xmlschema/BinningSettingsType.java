package oracle.dmt.dataminer.workflow.xmlschema;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BinningSettingsType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BinningSettingsType", propOrder = {
    "customBinning",
    "stringFilterValues"
})
public class BinningSettingsType {

    @XmlElement(name = "CustomBinning")
    protected TransformationType.Binning customBinning;
    @XmlElement(name = "StringFilterValues")
    protected List<String> stringFilterValues;
    @XmlAttribute(name = "BinningEnabled")
    protected boolean binningEnabled;
    @XmlAttribute(name = "BinningKind")
    protected BinningType binningKind;
    @XmlAttribute(name = "NumericBinCount")
    protected BigInteger numericBinCount;

    /**
     * Gets the value of the customBinning property.
     * 
     * @return possible object is {@link TransformationType.Binning }
     */
    public TransformationType.Binning getCustomBinning() {
        return customBinning;
    }

    /**
     * Sets the value of the customBinning property.
     * 
     * @param value allowed object is {@link TransformationType.Binning }
     */
    public void setCustomBinning(TransformationType.Binning value) {
        this.customBinning = value;
    }

    /**
     * Gets the value of the stringFilterValues property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * For example, to add a new item, do as follows:
     * <pre>
     *    getStringFilterValues().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String }
     */
    public List<String> getStringFilterValues() {
        if (stringFilterValues == null) {
            stringFilterValues = new ArrayList<String>();
        }
        return this.stringFilterValues;
    }

    /**
     * Gets the value of the binningEnabled property.
     */
    public boolean isBinningEnabled() {
        return binningEnabled;
    }

    /**
     * Sets the value of the binningEnabled property.
     */
    public void setBinningEnabled(boolean value) {
        this.binningEnabled = value;
    }

    /**
     * Gets the value of the binningKind property.
     * 
     * @return possible object is {@link BinningType }
     */
    public BinningType getBinningKind() {
        return binningKind;
    }

    /**
     * Sets the value of the binningKind property.
     * 
     * @param value allowed object is {@link BinningType }
     */
    public void setBinningKind(BinningType value) {
        this.binningKind = value;
    }

    /**
     * Gets the value of the numericBinCount property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getNumericBinCount() {
        return numericBinCount;
    }

    /**
     * Sets the value of the numericBinCount property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setNumericBinCount(BigInteger value) {
        this.numericBinCount = value;
    }

}
