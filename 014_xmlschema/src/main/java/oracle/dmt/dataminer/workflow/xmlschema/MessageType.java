package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>Java class for MessageType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MessageType", propOrder = {
    "resource"
})
public class MessageType {

    @XmlElement(name = "Resource")
    protected MessageType.Resource resource;
    @XmlAttribute(name = "DisplayValue")
    protected String displayValue;
    @XmlAttribute(name = "ErrorDetail")
    protected String errorDetail;
    @XmlAttribute(name = "Id")
    protected String id;
    @XmlAttribute(name = "Type")
    protected MessageEnumType type;

    /**
     * Gets the value of the resource property.
     * 
     * @return possible object is {@link MessageType.Resource }
     */
    public MessageType.Resource getResource() {
        return resource;
    }

    /**
     * Sets the value of the resource property.
     * 
     * @param value allowed object is {@link MessageType.Resource }
     */
    public void setResource(MessageType.Resource value) {
        this.resource = value;
    }

    /**
     * Gets the value of the displayValue property.
     * 
     * @return possible object is {@link String }
     */
    public String getDisplayValue() {
        return displayValue;
    }

    /**
     * Sets the value of the displayValue property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setDisplayValue(String value) {
        this.displayValue = value;
    }

    /**
     * Gets the value of the errorDetail property.
     * 
     * @return possible object is {@link String }
     */
    public String getErrorDetail() {
        return errorDetail;
    }

    /**
     * Sets the value of the errorDetail property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setErrorDetail(String value) {
        this.errorDetail = value;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return possible object is {@link String }
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return possible object is {@link MessageEnumType }
     */
    public MessageEnumType getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value allowed object is {@link MessageEnumType }
     */
    public void setType(MessageEnumType value) {
        this.type = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "parameters"
    })
    public static class Resource {

        @XmlElement(name = "Parameters")
        protected MessageType.Resource.Parameters parameters;
        @XmlAttribute(name = "Id", required = true)
        protected String id;

        /**
         * Gets the value of the parameters property.
         * 
         * @return possible object is {@link MessageType.Resource.Parameters }
         */
        public MessageType.Resource.Parameters getParameters() {
            return parameters;
        }

        /**
         * Sets the value of the parameters property.
         * 
         * @param value allowed object is {@link MessageType.Resource.Parameters }
         */
        public void setParameters(MessageType.Resource.Parameters value) {
            this.parameters = value;
        }

        /**
         * Gets the value of the id property.
         * 
         * @return possible object is {@link String }
         */
        public String getId() {
            return id;
        }

        /**
         * Sets the value of the id property.
         * 
         * @param value allowed object is {@link String }
         */
        public void setId(String value) {
            this.id = value;
        }

        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "value"
        })
        public static class Parameters {

            @XmlElement(name = "Value")
            protected List<MessageType.Resource.Parameters.Value> value;

            /**
             * Gets the value of the value property.
             * <p>
             * This accessor method returns a reference to the live list, not a snapshot.
             * For example, to add a new item, do as follows:
             * <pre>
             *    getValue().add(newItem);
             * </pre>
             * <p>
             * Objects of the following type(s) are allowed in the list {@link MessageType.Resource.Parameters.Value }
             */
            public List<MessageType.Resource.Parameters.Value> getValue() {
                if (value == null) {
                    value = new ArrayList<MessageType.Resource.Parameters.Value>();
                }
                return this.value;
            }

            /**
             * <p>Java class for anonymous complex type.
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "value"
            })
            public static class Value {

                @XmlValue
                protected String value;
                @XmlAttribute(name = "Type")
                protected ParameterDataType type;

                /**
                 * Gets the value of the value property.
                 * 
                 * @return possible object is {@link String }
                 */
                public String getValue() {
                    return value;
                }

                /**
                 * Sets the value of the value property.
                 * 
                 * @param value allowed object is {@link String }
                 */
                public void setValue(String value) {
                    this.value = value;
                }

                /**
                 * Gets the value of the type property.
                 * 
                 * @return possible object is {@link ParameterDataType }
                 */
                public ParameterDataType getType() {
                    return type;
                }

                /**
                 * Sets the value of the type property.
                 * 
                 * @param value allowed object is {@link ParameterDataType }
                 */
                public void setType(ParameterDataType value) {
                    this.type = value;
                }

            }

        }

    }

}
