package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ColumnFilterResultType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ColumnFilterResultType", propOrder = {
    "attribute"
})
public class ColumnFilterResultType {

    @XmlElement(name = "Attribute")
    protected List<ColumnFilterResultType.Attribute> attribute;
    @XmlAttribute(name = "AttrImportanceOutput")
    protected String attrImportanceOutput;
    @XmlAttribute(name = "DataQualityOutput")
    protected String dataQualityOutput;
    @XmlAttribute(name = "GenerateImportanceOutput")
    protected boolean generateImportanceOutput;
    @XmlAttribute(name = "AttrDependencyOutput")
    protected String attrDependencyOutput;

    /**
     * Gets the value of the attribute property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAttribute().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link ColumnFilterResultType.Attribute }
     */
    public List<ColumnFilterResultType.Attribute> getAttribute() {
        if (attribute == null) {
            attribute = new ArrayList<ColumnFilterResultType.Attribute>();
        }
        return this.attribute;
    }

    /**
     * Gets the value of the attrImportanceOutput property.
     * 
     * @return possible object is {@link String }
     */
    public String getAttrImportanceOutput() {
        return attrImportanceOutput;
    }

    /**
     * Sets the value of the attrImportanceOutput property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setAttrImportanceOutput(String value) {
        this.attrImportanceOutput = value;
    }

    /**
     * Gets the value of the dataQualityOutput property.
     * 
     * @return possible object is {@link String }
     */
    public String getDataQualityOutput() {
        return dataQualityOutput;
    }

    /**
     * Sets the value of the dataQualityOutput property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setDataQualityOutput(String value) {
        this.dataQualityOutput = value;
    }

    /**
     * Gets the value of the generateImportanceOutput property.
     */
    public boolean isGenerateImportanceOutput() {
        return generateImportanceOutput;
    }

    /**
     * Sets the value of the generateImportanceOutput property.
     */
    public void setGenerateImportanceOutput(boolean value) {
        this.generateImportanceOutput = value;
    }

    /**
     * Gets the value of the attrDependencyOutput property.
     * 
     * @return possible object is {@link String }
     */
    public String getAttrDependencyOutput() {
        return attrDependencyOutput;
    }

    /**
     * Sets the value of the attrDependencyOutput property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setAttrDependencyOutput(String value) {
        this.attrDependencyOutput = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "reason"
    })
    public static class Attribute {

        @XmlElement(name = "Reason")
        protected List<ColumnFilterResultType.Attribute.Reason> reason;
        @XmlAttribute(name = "Name", required = true)
        protected String name;

        /**
         * Gets the value of the reason property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getReason().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link ColumnFilterResultType.Attribute.Reason }
         */
        public List<ColumnFilterResultType.Attribute.Reason> getReason() {
            if (reason == null) {
                reason = new ArrayList<ColumnFilterResultType.Attribute.Reason>();
            }
            return this.reason;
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
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Reason {

            @XmlAttribute(name = "Type", required = true)
            protected ColumnFilterReasonEnumType type;

            /**
             * Gets the value of the type property.
             * 
             * @return possible object is {@link ColumnFilterReasonEnumType }
             */
            public ColumnFilterReasonEnumType getType() {
                return type;
            }

            /**
             * Sets the value of the type property.
             * 
             * @param value allowed object is {@link ColumnFilterReasonEnumType }
             */
            public void setType(ColumnFilterReasonEnumType value) {
                this.type = value;
            }

        }

    }

}
