package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for InputSourceType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InputSourceType", propOrder = {
    "custom",
    "dataSource"
})
public class InputSourceType {

    @XmlElement(name = "Custom")
    protected InputSourceType.Custom custom;
    @XmlElement(name = "DataSource")
    protected InputSourceType.DataSource dataSource;

    /**
     * Gets the value of the custom property.
     * 
     * @return possible object is {@link InputSourceType.Custom }
     */
    public InputSourceType.Custom getCustom() {
        return custom;
    }

    /**
     * Sets the value of the custom property.
     * 
     * @param value allowed object is {@link InputSourceType.Custom }
     */
    public void setCustom(InputSourceType.Custom value) {
        this.custom = value;
    }

    /**
     * Gets the value of the dataSource property.
     * 
     * @return possible object is {@link InputSourceType.DataSource }
     */
    public InputSourceType.DataSource getDataSource() {
        return dataSource;
    }

    /**
     * Sets the value of the dataSource property.
     * 
     * @param value allowed object is {@link InputSourceType.DataSource }
     */
    public void setDataSource(InputSourceType.DataSource value) {
        this.dataSource = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "attributes"
    })
    public static class Custom {

        @XmlElement(name = "Attributes", required = true)
        protected InputSourceType.Custom.Attributes attributes;

        /**
         * Gets the value of the attributes property.
         * 
         * @return possible object is {@link InputSourceType.Custom.Attributes }
         */
        public InputSourceType.Custom.Attributes getAttributes() {
            return attributes;
        }

        /**
         * Sets the value of the attributes property.
         * 
         * @param value allowed object is {@link InputSourceType.Custom.Attributes }
         */
        public void setAttributes(InputSourceType.Custom.Attributes value) {
            this.attributes = value;
        }

        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "attribute"
        })
        public static class Attributes {

            @XmlElement(name = "Attribute")
            protected List<InputSourceType.Custom.Attributes.Attribute> attribute;

            /**
             * Gets the value of the attribute property.
             * <p>
             * This accessor method returns a reference to the live list, not a snapshot.
             * For example, to add a new item, do as follows:
             * <pre>
             *    getAttribute().add(newItem);
             * </pre>
             * <p>
             * Objects of the following type(s) are allowed in the list {@link InputSourceType.Custom.Attributes.Attribute }
             */
            public List<InputSourceType.Custom.Attributes.Attribute> getAttribute() {
                if (attribute == null) {
                    attribute = new ArrayList<InputSourceType.Custom.Attributes.Attribute>();
                }
                return this.attribute;
            }

            /**
             * <p>Java class for anonymous complex type.
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class Attribute {

                @XmlAttribute(name = "Value", required = true)
                protected String value;
                @XmlAttribute(name = "Source")
                protected String source;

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
                 * Gets the value of the source property.
                 * 
                 * @return possible object is {@link String }
                 */
                public String getSource() {
                    return source;
                }

                /**
                 * Sets the value of the source property.
                 * 
                 * @param value allowed object is {@link String }
                 */
                public void setSource(String value) {
                    this.source = value;
                }

            }

        }

    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "caseAttribute",
        "attributes"
    })
    public static class DataSource {

        @XmlElement(name = "CaseAttribute")
        protected AttributeType caseAttribute;
        @XmlElement(name = "Attributes", required = true)
        protected InputSourceType.DataSource.Attributes attributes;
        @XmlAttribute(name = "Id")
        protected String id;
        @XmlAttribute(name = "Name")
        protected String name;
        @XmlAttribute(name = "Status")
        protected NodeStatusType status;

        /**
         * Gets the value of the caseAttribute property.
         * 
         * @return possible object is {@link AttributeType }
         */
        public AttributeType getCaseAttribute() {
            return caseAttribute;
        }

        /**
         * Sets the value of the caseAttribute property.
         * 
         * @param value allowed object is {@link AttributeType }
         */
        public void setCaseAttribute(AttributeType value) {
            this.caseAttribute = value;
        }

        /**
         * Gets the value of the attributes property.
         * 
         * @return possible object is {@link InputSourceType.DataSource.Attributes }
         */
        public InputSourceType.DataSource.Attributes getAttributes() {
            return attributes;
        }

        /**
         * Sets the value of the attributes property.
         * 
         * @param value allowed object is {@link InputSourceType.DataSource.Attributes }
         */
        public void setAttributes(InputSourceType.DataSource.Attributes value) {
            this.attributes = value;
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
         * Gets the value of the status property.
         * 
         * @return possible object is {@link NodeStatusType }
         */
        public NodeStatusType getStatus() {
            return status;
        }

        /**
         * Sets the value of the status property.
         * 
         * @param value allowed object is {@link NodeStatusType }
         */
        public void setStatus(NodeStatusType value) {
            this.status = value;
        }

        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "attribute"
        })
        public static class Attributes {

            @XmlElement(name = "Attribute")
            protected List<InputSourceType.DataSource.Attributes.Attribute> attribute;

            /**
             * Gets the value of the attribute property.
             * <p>
             * This accessor method returns a reference to the live list, not a snapshot.
             * For example, to add a new item, do as follows:
             * <pre>
             *    getAttribute().add(newItem);
             * </pre>
             * <p>
             * Objects of the following type(s) are allowed in the list {@link InputSourceType.DataSource.Attributes.Attribute }
             */
            public List<InputSourceType.DataSource.Attributes.Attribute> getAttribute() {
                if (attribute == null) {
                    attribute = new ArrayList<InputSourceType.DataSource.Attributes.Attribute>();
                }
                return this.attribute;
            }

            /**
             * <p>Java class for anonymous complex type.
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class Attribute extends AttributeType {

                @XmlAttribute(name = "Source")
                protected String source;

                /**
                 * Gets the value of the source property.
                 * 
                 * @return possible object is {@link String }
                 */
                public String getSource() {
                    return source;
                }

                /**
                 * Sets the value of the source property.
                 * 
                 * @param value allowed object is {@link String }
                 */
                public void setSource(String value) {
                    this.source = value;
                }

            }

        }

    }

}
