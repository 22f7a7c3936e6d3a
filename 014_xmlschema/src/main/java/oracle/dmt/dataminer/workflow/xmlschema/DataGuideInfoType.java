package oracle.dmt.dataminer.workflow.xmlschema;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DataGuideInfoType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataGuideInfoType", propOrder = { "messages", "stopPaths", "system", "custom" })
public class DataGuideInfoType {

    // All four elements are optional and null when absent. propOrder writes them in the order
    // Messages, StopPaths, System, Custom.
    @XmlElement(name = "Messages")
    protected Messages messages;
    @XmlElement(name = "StopPaths")
    protected DataGuideType stopPaths;
    // The nested class named System shadows java.lang.System everywhere inside DataGuideInfoType.
    // Code in this class must write java.lang.System to reach the platform class.
    @XmlElement(name = "System")
    protected DataGuideInfoType.System system;
    @XmlElement(name = "Custom")
    protected DataGuideInfoType.Custom custom;
    // Status and Generate are required by the schema. Both are still null if the input omits them
    // and no validation runs.
    @XmlAttribute(name = "Status", required = true)
    protected ModelStatusType status;
    // This is a three-state enum that can also be null, unlike the primitive boolean Generate in
    // DataGuideSettingsType.
    @XmlAttribute(name = "Generate", required = true)
    protected DataGuideGenEnumType generate;

    /**
     * Gets the value of the messages property.
     * 
     * @return
     *     possible object is
     *     {@link Messages }
     *     
     */
    public Messages getMessages() {
        return messages;
    }

    /**
     * Sets the value of the messages property.
     * 
     * @param value
     *     allowed object is
     *     {@link Messages }
     *     
     */
    public void setMessages(Messages value) {
        this.messages = value;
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
     * Get the value of the system property.
     * 
     * @return
     *     possible object is
     *     {@link DataGuideInfoType.System }
     *     
     */
    public DataGuideInfoType.System getSystem() {
        return system;
    }

    /**
     * Set the value of the system property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataGuideInfoType.System }
     *     
     */
    public void setSystem(DataGuideInfoType.System value) {
        this.system = value;
    }

    /**
     * Gets the value of the custom property.
     * 
     * @return
     *     possible object is
     *     {@link DataGuideInfoType.Custom }
     *     
     */
    public DataGuideInfoType.Custom getCustom() {
        return custom;
    }

    /**
     * Sets the value of the custom property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataGuideInfoType.Custom }
     *     
     */
    public void setCustom(DataGuideInfoType.Custom value) {
        this.custom = value;
    }

    /**
     * Gets the value of the status property.
     * 
     * @return
     *     possible object is
     *     {@link ModelStatusType }
     *     
     */
    public ModelStatusType getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value
     *     allowed object is
     *     {@link ModelStatusType }
     *     
     */
    public void setStatus(ModelStatusType value) {
        this.status = value;
    }

    /**
     * Gets the value of the generate property.
     * 
     * @return
     *     possible object is
     *     {@link DataGuideGenEnumType }
     *     
     */
    public DataGuideGenEnumType getGenerate() {
        return generate;
    }

    /**
     * Sets the value of the generate property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataGuideGenEnumType }
     *     
     */
    public void setGenerate(DataGuideGenEnumType value) {
        this.generate = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "dataGuide" })
    public static class Custom {

        // Within Custom, the DataGuide is required by the schema. A present Custom element is
        // expected to carry one, though it reads as null if missing and unvalidated.
        @XmlElement(name = "DataGuide", required = true)
        protected DataGuideType dataGuide;

        /**
         * Gets the value of the dataGuide property.
         * 
         * @return
         *     possible object is
         *     {@link DataGuideType }
         *     
         */
        public DataGuideType getDataGuide() {
            return dataGuide;
        }

        /**
         * Sets the value of the dataGuide property.
         * 
         * @param value
         *     allowed object is
         *     {@link DataGuideType }
         *     
         */
        public void setDataGuide(DataGuideType value) {
            this.dataGuide = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "dataGuide" })
    public static class System {

        // Unlike in Custom, the DataGuide here is optional and may be null.
        @XmlElement(name = "DataGuide")
        protected DataGuideType dataGuide;
        // This is optional and null when the attribute is absent.
        @XmlAttribute(name = "DataGuideTable")
        protected String dataGuideTable;
        // BigInteger has no upper bound, so large counts are kept exactly; for example, 3000000000
        // exceeds int but fits here. Null means the attribute was absent.
        @XmlAttribute(name = "NumValuesProcessed")
        protected BigInteger numValuesProcessed;

        /**
         * Get the value of the dataGuide property.
         * 
         * @return
         *     possible object is
         *     {@link DataGuideType }
         *     
         */
        public DataGuideType getDataGuide() {
            return dataGuide;
        }

        /**
         * Set the value of the dataGuide property.
         * 
         * @param value
         *     allowed object is
         *     {@link DataGuideType }
         *     
         */
        public void setDataGuide(DataGuideType value) {
            this.dataGuide = value;
        }

        /**
         * Get the value of the dataGuideTable property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getDataGuideTable() {
            return dataGuideTable;
        }

        /**
         * Set the value of the dataGuideTable property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setDataGuideTable(String value) {
            this.dataGuideTable = value;
        }

        /**
         * Get the value of the numValuesProcessed property.
         * 
         * @return
         *     possible object is
         *     {@link BigInteger }
         *     
         */
        public BigInteger getNumValuesProcessed() {
            return numValuesProcessed;
        }

        /**
         * Set the value of the numValuesProcessed property.
         * 
         * @param value
         *     allowed object is
         *     {@link BigInteger }
         *     
         */
        public void setNumValuesProcessed(BigInteger value) {
            this.numValuesProcessed = value;
        }

    }

}
