package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Data guide settings.
 * 
 * <p>Java class for DataGuideSettingsType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataGuideSettingsType",
         propOrder = { "numberOfRows", "percentOfTotal", "numberOfValues", "stopPaths" })
public class DataGuideSettingsType {

    // For elements, JAXB applies defaultValue only when the element is present but empty. An
    // absent element leaves the field null, so these getters can return null. Callers need their
    // own fallback, such as 2000 rows, 10 percent and 10000 values.
    @XmlElement(name = "NumberOfRows", defaultValue = "2000")
    protected Long numberOfRows;
    // As a Double, this keeps fractional percentages such as 12.5.
    @XmlElement(name = "PercentOfTotal", defaultValue = "10")
    protected Double percentOfTotal;
    @XmlElement(name = "NumberOfValues", defaultValue = "10000")
    protected Long numberOfValues;
    // This is optional and null when absent.
    @XmlElement(name = "StopPaths")
    protected DataGuideType stopPaths;
    // For these primitive booleans, a missing attribute reads as false, the same as an explicit
    // "false". Required only affects the schema.
    @XmlAttribute(name = "Generate", required = true)
    protected boolean generate;
    @XmlAttribute(name = "UseFullData", required = true)
    protected boolean useFullData;
    @XmlAttribute(name = "UseFullDoc", required = true)
    protected boolean useFullDoc;

    /**
     * Gets the value of the numberOfRows property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getNumberOfRows() {
        return numberOfRows;
    }

    /**
     * Sets the value of the numberOfRows property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setNumberOfRows(Long value) {
        this.numberOfRows = value;
    }

    /**
     * Gets the value of the percentOfTotal property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getPercentOfTotal() {
        return percentOfTotal;
    }

    /**
     * Sets the value of the percentOfTotal property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setPercentOfTotal(Double value) {
        this.percentOfTotal = value;
    }

    /**
     * Gets the value of the numberOfValues property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getNumberOfValues() {
        return numberOfValues;
    }

    /**
     * Sets the value of the numberOfValues property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setNumberOfValues(Long value) {
        this.numberOfValues = value;
    }

    /**
     * Gets the value of the stopPaths property.
     * 
     * @return
     *     possible object is
     *     {@link DataGuideType }
     *     
     */
    public DataGuideType getStopPaths() {
        return stopPaths;
    }

    /**
     * Sets the value of the stopPaths property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataGuideType }
     *     
     */
    public void setStopPaths(DataGuideType value) {
        this.stopPaths = value;
    }

    /**
     * Gets the value of the generate property.
     * 
     */
    public boolean isGenerate() {
        return generate;
    }

    /**
     * Sets the value of the generate property.
     * 
     */
    public void setGenerate(boolean value) {
        this.generate = value;
    }

    /**
     * Gets the value of the useFullData property.
     * 
     */
    public boolean isUseFullData() {
        return useFullData;
    }

    /**
     * Sets the value of the useFullData property.
     * 
     */
    public void setUseFullData(boolean value) {
        this.useFullData = value;
    }

    /**
     * Gets the value of the useFullDoc property.
     * 
     */
    public boolean isUseFullDoc() {
        return useFullDoc;
    }

    /**
     * Sets the value of the useFullDoc property.
     * 
     */
    public void setUseFullDoc(boolean value) {
        this.useFullDoc = value;
    }

}
