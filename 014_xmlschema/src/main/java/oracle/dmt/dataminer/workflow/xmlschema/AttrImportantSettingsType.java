package oracle.dmt.dataminer.workflow.xmlschema;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AttrImportantSettingsType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttrImportantSettingsType", propOrder = {
    "targetAttribute"
})
public class AttrImportantSettingsType {

    @XmlElement(name = "TargetAttribute")
    protected AttributeType targetAttribute;
    @XmlAttribute(name = "AttributeDependency")
    protected Boolean attributeDependency;
    @XmlAttribute(name = "CutOff")
    protected Double cutOff;
    @XmlAttribute(name = "SamplingType")
    protected String samplingType;
    @XmlAttribute(name = "StratifiedCutoff")
    protected BigInteger stratifiedCutoff;
    @XmlAttribute(name = "TopN")
    protected BigInteger topN;

    /**
     * Gets the value of the targetAttribute property.
     * 
     * @return possible object is {@link AttributeType }
     */
    public AttributeType getTargetAttribute() {
        return targetAttribute;
    }

    /**
     * Sets the value of the targetAttribute property.
     * 
     * @param value allowed object is {@link AttributeType }
     */
    public void setTargetAttribute(AttributeType value) {
        this.targetAttribute = value;
    }

    /**
     * Gets the value of the attributeDependency property.
     * 
     * @return possible object is {@link Boolean }
     */
    public Boolean isAttributeDependency() {
        return attributeDependency;
    }

    /**
     * Sets the value of the attributeDependency property.
     * 
     * @param value allowed object is {@link Boolean }
     */
    public void setAttributeDependency(Boolean value) {
        this.attributeDependency = value;
    }

    /**
     * Gets the value of the cutOff property.
     * 
     * @return possible object is {@link Double }
     */
    public Double getCutOff() {
        return cutOff;
    }

    /**
     * Sets the value of the cutOff property.
     * 
     * @param value allowed object is {@link Double }
     */
    public void setCutOff(Double value) {
        this.cutOff = value;
    }

    /**
     * Gets the value of the samplingType property.
     * 
     * @return possible object is {@link String }
     */
    public String getSamplingType() {
        return samplingType;
    }

    /**
     * Sets the value of the samplingType property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setSamplingType(String value) {
        this.samplingType = value;
    }

    /**
     * Gets the value of the stratifiedCutoff property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getStratifiedCutoff() {
        return stratifiedCutoff;
    }

    /**
     * Sets the value of the stratifiedCutoff property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setStratifiedCutoff(BigInteger value) {
        this.stratifiedCutoff = value;
    }

    /**
     * Gets the value of the topN property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getTopN() {
        return topN;
    }

    /**
     * Sets the value of the topN property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setTopN(BigInteger value) {
        this.topN = value;
    }

}
