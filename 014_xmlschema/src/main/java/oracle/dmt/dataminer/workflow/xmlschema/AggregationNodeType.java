package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * These three elements are written after whatever content the TransformsNodeType base contributes,
 * in propOrder order. GroupingElement is the only one the schema lets a document omit.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AggregationNodeType", propOrder = {
    "aggregationElements",
    "groupingElement",
    "autoSpec"
})
public class AggregationNodeType
    extends TransformsNodeType {

    @XmlElement(name = "AggregationElements", required = true)
    protected AggregationElements aggregationElements;
    @XmlElement(name = "GroupingElement")
    protected GroupingElementType groupingElement;
    // XmlSchemaType marks AutoSpec as xs:string only for a generated schema; the Java value stays
    // an AutoSpecType. A null autoSpec writes no element even though it is marked required.
    @XmlElement(name = "AutoSpec", required = true)
    @XmlSchemaType(name = "string")
    protected AutoSpecType autoSpec;

    /**
     * Gets the value of the aggregationElements property.
     * 
     * @return
     *     possible object is
     *     {@link AggregationElements }
     *     
     */
    public AggregationElements getAggregationElements() {
        return aggregationElements;
    }

    /**
     * Sets the value of the aggregationElements property.
     * 
     * @param value
     *     allowed object is
     *     {@link AggregationElements }
     *     
     */
    public void setAggregationElements(AggregationElements value) {
        this.aggregationElements = value;
    }

    /**
     * Gets the value of the groupingElement property.
     * 
     * @return
     *     possible object is
     *     {@link GroupingElementType }
     *     
     */
    public GroupingElementType getGroupingElement() {
        return groupingElement;
    }

    /**
     * Sets the value of the groupingElement property.
     * 
     * @param value
     *     allowed object is
     *     {@link GroupingElementType }
     *     
     */
    public void setGroupingElement(GroupingElementType value) {
        this.groupingElement = value;
    }

    /**
     * Gets the value of the autoSpec property.
     * 
     * @return
     *     possible object is
     *     {@link AutoSpecType }
     *     
     */
    public AutoSpecType getAutoSpec() {
        return autoSpec;
    }

    /**
     * Sets the value of the autoSpec property.
     * 
     * @param value
     *     allowed object is
     *     {@link AutoSpecType }
     *     
     */
    public void setAutoSpec(AutoSpecType value) {
        this.autoSpec = value;
    }

}
