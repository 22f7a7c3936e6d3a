package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ColumnFilterAttributeType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ColumnFilterAttributeType", propOrder = {
    "attribute"
})
public class ColumnFilterAttributeType {

    @XmlElement(name = "Attribute")
    protected List<ColumnFilterAttributeType.Attribute> attribute;
    @XmlAttribute(name = "AutoSpec")
    protected AutoSpecType autoSpec;
    @XmlAttribute(name = "AutomaticFilterEnable")
    protected AutoSpecType automaticFilterEnable;

    /**
     * Gets the value of the attribute property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAttribute().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link ColumnFilterAttributeType.Attribute }
     */
    public List<ColumnFilterAttributeType.Attribute> getAttribute() {
        if (attribute == null) {
            attribute = new ArrayList<ColumnFilterAttributeType.Attribute>();
        }
        return this.attribute;
    }

    /**
     * Gets the value of the autoSpec property.
     * 
     * @return possible object is {@link AutoSpecType }
     */
    public AutoSpecType getAutoSpec() {
        return autoSpec;
    }

    /**
     * Sets the value of the autoSpec property.
     * 
     * @param value allowed object is {@link AutoSpecType }
     */
    public void setAutoSpec(AutoSpecType value) {
        this.autoSpec = value;
    }

    /**
     * Gets the value of the automaticFilterEnable property.
     * 
     * @return possible object is {@link AutoSpecType }
     */
    public AutoSpecType getAutomaticFilterEnable() {
        return automaticFilterEnable;
    }

    /**
     * Sets the value of the automaticFilterEnable property.
     * 
     * @param value allowed object is {@link AutoSpecType }
     */
    public void setAutomaticFilterEnable(AutoSpecType value) {
        this.automaticFilterEnable = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Attribute extends AttributeType {

        @XmlAttribute(name = "AutomaticFiltering")
        protected boolean automaticFiltering;
        @XmlAttribute(name = "Output")
        protected String output;

        /**
         * Gets the value of the automaticFiltering property.
         */
        public boolean isAutomaticFiltering() {
            return automaticFiltering;
        }

        /**
         * Sets the value of the automaticFiltering property.
         */
        public void setAutomaticFiltering(boolean value) {
            this.automaticFiltering = value;
        }

        /**
         * Gets the value of the output property.
         * 
         * @return possible object is {@link String }
         */
        public String getOutput() {
            return output;
        }

        /**
         * Sets the value of the output property.
         * 
         * @param value allowed object is {@link String }
         */
        public void setOutput(String value) {
            this.output = value;
        }

    }

}
