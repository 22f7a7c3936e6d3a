package oracle.dmt.dataminer.workflow.xmlschema;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ColumnFilterSettingsType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ColumnFilterSettingsType", propOrder = {
    "attrImportantSettings",
    "dataQualitySettings"
})
public class ColumnFilterSettingsType {

    @XmlElement(name = "AttrImportantSettings")
    protected AttrImportantSettingsType attrImportantSettings;
    @XmlElement(name = "DataQualitySettings")
    protected DataQualitySettingsType dataQualitySettings;
    @XmlAttribute(name = "NumberOfRows")
    protected BigInteger numberOfRows;
    @XmlAttribute(name = "SamplingEnabled")
    protected Boolean samplingEnabled;

    /**
     * Gets the value of the attrImportantSettings property.
     * 
     * @return possible object is {@link AttrImportantSettingsType }
     */
    public AttrImportantSettingsType getAttrImportantSettings() {
        return attrImportantSettings;
    }

    /**
     * Sets the value of the attrImportantSettings property.
     * 
     * @param value allowed object is {@link AttrImportantSettingsType }
     */
    public void setAttrImportantSettings(AttrImportantSettingsType value) {
        this.attrImportantSettings = value;
    }

    /**
     * Gets the value of the dataQualitySettings property.
     * 
     * @return possible object is {@link DataQualitySettingsType }
     */
    public DataQualitySettingsType getDataQualitySettings() {
        return dataQualitySettings;
    }

    /**
     * Sets the value of the dataQualitySettings property.
     * 
     * @param value allowed object is {@link DataQualitySettingsType }
     */
    public void setDataQualitySettings(DataQualitySettingsType value) {
        this.dataQualitySettings = value;
    }

    /**
     * Gets the value of the numberOfRows property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getNumberOfRows() {
        return numberOfRows;
    }

    /**
     * Sets the value of the numberOfRows property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setNumberOfRows(BigInteger value) {
        this.numberOfRows = value;
    }

    /**
     * Gets the value of the samplingEnabled property.
     * 
     * @return possible object is {@link Boolean }
     */
    public Boolean isSamplingEnabled() {
        return samplingEnabled;
    }

    /**
     * Sets the value of the samplingEnabled property.
     * 
     * @param value allowed object is {@link Boolean }
     */
    public void setSamplingEnabled(Boolean value) {
        this.samplingEnabled = value;
    }

}
