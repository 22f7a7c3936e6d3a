package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly, not getters, so JAXB reads and writes aggregationElement itself and
 * never runs the lazy creation in getAggregationElement. Every nested type in this file binds the
 * same way.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AggregationElementsExType", propOrder = {
    "aggregationElement"
})
public class AggregationElementsExType {

    // There is no wrapper element, so each list entry is written as its own sibling
    // AggregationElement element. A null list and an empty list both marshal to no elements at
    // all.
    @XmlElement(name = "AggregationElement")
    protected List<AggregationElement> aggregationElement;

    /**
     * Gets the value of the aggregationElement property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the aggregationElement property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAggregationElement().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AggregationElementsExType.AggregationElement }
     * 
     * 
     */
    public List<AggregationElement> getAggregationElement() {
        // A document with no AggregationElement children leaves the field null after
        // unmarshalling. The first call here replaces that null with an empty list, so callers
        // never see null.
        if (aggregationElement == null) {
            aggregationElement = new ArrayList<AggregationElement>();
        }
        // Later calls return the same stored instance, so adding to or removing from it changes
        // what is marshalled. That is why no setter exists.
        return this.aggregationElement;
    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "jsonAttribute",
        "aggregationFunction",
        "output",
        "subGroupBy"
    })
    public static class AggregationElement {

        // propOrder names Java fields (jsonAttribute), not XML names (JSONAttribute). Renaming a
        // field without updating propOrder makes JAXBContext creation fail. The elements are
        // written as JSONAttribute, AggregationFunction, Output, SubGroupBy. required only shapes
        // a generated schema: without a Schema set on the unmarshaller, a missing element just
        // leaves its field null.
        @XmlElement(name = "JSONAttribute", required = true)
        protected JSONAttributeType jsonAttribute;
        @XmlElement(name = "AggregationFunction", required = true)
        protected String aggregationFunction;
        @XmlElement(name = "Output", required = true)
        protected AttributeType output;
        // SubGroupBy is marked required although its only child is optional. A SubGroupBy object
        // whose attributes is null is still written, as an element with no children.
        @XmlElement(name = "SubGroupBy", required = true)
        protected SubGroupBy subGroupBy;

        /**
         * Gets the value of the jsonAttribute property.
         * 
         * @return
         *     possible object is
         *     {@link JSONAttributeType }
         *     
         */
        public JSONAttributeType getJSONAttribute() {
            return jsonAttribute;
        }

        /**
         * Sets the value of the jsonAttribute property.
         * 
         * @param value
         *     allowed object is
         *     {@link JSONAttributeType }
         *     
         */
        public void setJSONAttribute(JSONAttributeType value) {
            this.jsonAttribute = value;
        }

        /**
         * Gets the value of the aggregationFunction property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getAggregationFunction() {
            return aggregationFunction;
        }

        /**
         * Sets the value of the aggregationFunction property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setAggregationFunction(String value) {
            this.aggregationFunction = value;
        }

        /**
         * Gets the value of the output property.
         * 
         * @return
         *     possible object is
         *     {@link AttributeType }
         *     
         */
        public AttributeType getOutput() {
            return output;
        }

        /**
         * Sets the value of the output property.
         * 
         * @param value
         *     allowed object is
         *     {@link AttributeType }
         *     
         */
        public void setOutput(AttributeType value) {
            this.output = value;
        }

        /**
         * Gets the value of the subGroupBy property.
         * 
         * @return
         *     possible object is
         *     {@link SubGroupBy }
         *     
         */
        public SubGroupBy getSubGroupBy() {
            return subGroupBy;
        }

        /**
         * Sets the value of the subGroupBy property.
         * 
         * @param value
         *     allowed object is
         *     {@link SubGroupBy }
         *     
         */
        public void setSubGroupBy(SubGroupBy value) {
            this.subGroupBy = value;
        }


        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "attributes"
        })
        public static class SubGroupBy {

            // This type and Attributes below have an empty XmlType name. They are anonymous,
            // cannot be selected by xsi:type, and only ever appear at this spot. A null attributes
            // writes no Attributes element.
            @XmlElement(name = "Attributes")
            protected Attributes attributes;

            /**
             * Gets the value of the attributes property.
             * 
             * @return
             *     possible object is
             *     {@link Attributes }
             *     
             */
            public Attributes getAttributes() {
                return attributes;
            }

            /**
             * Sets the value of the attributes property.
             * 
             * @param value
             *     allowed object is
             *     {@link Attributes }
             *     
             */
            public void setAttributes(Attributes value) {
                this.attributes = value;
            }


            /**
             * <p>Java class for anonymous complex type.
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "jsonAttribute"
            })
            public static class Attributes {

                @XmlElement(name = "JSONAttribute")
                protected List<JSONAttributeType> jsonAttribute;

                /**
                 * Gets the value of the jsonAttribute property.
                 * 
                 * <p>
                 * This accessor method returns a reference to the live list,
                 * not a snapshot. Therefore any modification you make to the
                 * returned list will be present inside the JAXB object.
                 * This is why there is not a <CODE>set</CODE> method for the jsonAttribute property.
                 * 
                 * <p>
                 * For example, to add a new item, do as follows:
                 * <pre>
                 *    getJSONAttribute().add(newItem);
                 * </pre>
                 * 
                 * 
                 * <p>
                 * Objects of the following type(s) are allowed in the list
                 * {@link JSONAttributeType }
                 * 
                 * 
                 */
                public List<JSONAttributeType> getJSONAttribute() {
                    // Same lazy-creation rule as the outer list: the field stays null until this
                    // first call, then the same list is returned and edited in place.
                    if (jsonAttribute == null) {
                        jsonAttribute = new ArrayList<JSONAttributeType>();
                    }
                    return this.jsonAttribute;
                }

            }

        }

    }

}
