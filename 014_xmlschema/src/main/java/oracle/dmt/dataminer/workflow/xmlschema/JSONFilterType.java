package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for JSONFilterType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "JSONFilterType", propOrder = {
    "filterElement"
})
public class JSONFilterType {

    @XmlElement(name = "FilterElement")
    protected List<JSONFilterType.FilterElement> filterElement;
    @XmlAttribute(name = "Match")
    protected String match;
    @XmlAttribute(name = "UseBy")
    protected String useBy;

    /**
     * Gets the value of the filterElement property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFilterElement().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link JSONFilterType.FilterElement }
     */
    public List<JSONFilterType.FilterElement> getFilterElement() {
        if (filterElement == null) {
            filterElement = new ArrayList<JSONFilterType.FilterElement>();
        }
        return this.filterElement;
    }

    /**
     * Gets the value of the match property.
     * 
     * @return possible object is {@link String }
     */
    public String getMatch() {
        return match;
    }

    /**
     * Sets the value of the match property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setMatch(String value) {
        this.match = value;
    }

    /**
     * Gets the value of the useBy property.
     * 
     * @return possible object is {@link String }
     */
    public String getUseBy() {
        return useBy;
    }

    /**
     * Sets the value of the useBy property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setUseBy(String value) {
        this.useBy = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "jsonAttribute"
    })
    public static class FilterElement {

        @XmlElement(name = "JSONAttribute")
        protected JSONAttributeType jsonAttribute;
        @XmlAttribute(name = "Conditions")
        protected String conditions;
        @XmlAttribute(name = "Operator")
        protected String operator;

        /**
         * Gets the value of the jsonAttribute property.
         * 
         * @return possible object is {@link JSONAttributeType }
         */
        public JSONAttributeType getJSONAttribute() {
            return jsonAttribute;
        }

        /**
         * Sets the value of the jsonAttribute property.
         * 
         * @param value allowed object is {@link JSONAttributeType }
         */
        public void setJSONAttribute(JSONAttributeType value) {
            this.jsonAttribute = value;
        }

        /**
         * Gets the value of the conditions property.
         * 
         * @return possible object is {@link String }
         */
        public String getConditions() {
            return conditions;
        }

        /**
         * Sets the value of the conditions property.
         * 
         * @param value allowed object is {@link String }
         */
        public void setConditions(String value) {
            this.conditions = value;
        }

        /**
         * Gets the value of the operator property.
         * 
         * @return possible object is {@link String }
         */
        public String getOperator() {
            return operator;
        }

        /**
         * Sets the value of the operator property.
         * 
         * @param value allowed object is {@link String }
         */
        public void setOperator(String value) {
            this.operator = value;
        }

    }

}
