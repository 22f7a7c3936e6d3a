package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for LexerType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LexerType", propOrder = {
    "settings"
})
public class LexerType {

    @XmlElement(name = "Settings")
    protected LexerType.Settings settings;
    @XmlAttribute(name = "Name")
    protected String name;
    @XmlAttribute(name = "Type")
    protected String type;

    /**
     * Gets the value of the settings property.
     * 
     * @return possible object is {@link LexerType.Settings }
     */
    public LexerType.Settings getSettings() {
        return settings;
    }

    /**
     * Sets the value of the settings property.
     * 
     * @param value allowed object is {@link LexerType.Settings }
     */
    public void setSettings(LexerType.Settings value) {
        this.settings = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link String }
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return possible object is {@link String }
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "attribute"
    })
    public static class Settings {

        @XmlElement(name = "Attribute")
        protected List<LexerType.Settings.Attribute> attribute;

        /**
         * Gets the value of the attribute property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getAttribute().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link LexerType.Settings.Attribute }
         */
        public List<LexerType.Settings.Attribute> getAttribute() {
            if (attribute == null) {
                attribute = new ArrayList<LexerType.Settings.Attribute>();
            }
            return this.attribute;
        }

        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Attribute {

            @XmlAttribute(name = "Name", required = true)
            protected String name;
            @XmlAttribute(name = "Type")
            protected String type;
            @XmlAttribute(name = "ValueString")
            protected String valueString;
            @XmlAttribute(name = "ValueNumber")
            protected Double valueNumber;

            /**
             * Gets the value of the name property.
             * 
             * @return possible object is {@link String }
             */
            public String getName() {
                return name;
            }

            /**
             * Sets the value of the name property.
             * 
             * @param value allowed object is {@link String }
             */
            public void setName(String value) {
                this.name = value;
            }

            /**
             * Gets the value of the type property.
             * 
             * @return possible object is {@link String }
             */
            public String getType() {
                return type;
            }

            /**
             * Sets the value of the type property.
             * 
             * @param value allowed object is {@link String }
             */
            public void setType(String value) {
                this.type = value;
            }

            /**
             * Gets the value of the valueString property.
             * 
             * @return possible object is {@link String }
             */
            public String getValueString() {
                return valueString;
            }

            /**
             * Sets the value of the valueString property.
             * 
             * @param value allowed object is {@link String }
             */
            public void setValueString(String value) {
                this.valueString = value;
            }

            /**
             * Gets the value of the valueNumber property.
             * 
             * @return possible object is {@link Double }
             */
            public Double getValueNumber() {
                return valueNumber;
            }

            /**
             * Sets the value of the valueNumber property.
             * 
             * @param value allowed object is {@link Double }
             */
            public void setValueNumber(Double value) {
                this.valueNumber = value;
            }

        }

    }

}
