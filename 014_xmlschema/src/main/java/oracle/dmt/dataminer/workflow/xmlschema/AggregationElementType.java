package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AggregationElementType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AggregationElementType", propOrder = {
    "output",
    "source",
    "subGroupBy"
})
public class AggregationElementType {

    @XmlElement(name = "Output")
    protected AttributeType output;
    @XmlElement(name = "Source")
    protected GroupingElementType source;
    @XmlElement(name = "SubGroupBy")
    protected GroupingElementType subGroupBy;
    @XmlAttribute(name = "AggregationFunction")
    protected String aggregationFunction;

    /**
     * Gets the value of the output property.
     * 
     * @return possible object is {@link AttributeType }
     */
    public AttributeType getOutput() {
        return output;
    }

    /**
     * Sets the value of the output property.
     * 
     * @param value allowed object is {@link AttributeType }
     */
    public void setOutput(AttributeType value) {
        this.output = value;
    }

    /**
     * Gets the value of the source property.
     * 
     * @return possible object is {@link GroupingElementType }
     */
    public GroupingElementType getSource() {
        return source;
    }

    /**
     * Sets the value of the source property.
     * 
     * @param value allowed object is {@link GroupingElementType }
     */
    public void setSource(GroupingElementType value) {
        this.source = value;
    }

    /**
     * Gets the value of the subGroupBy property.
     * 
     * @return possible object is {@link GroupingElementType }
     */
    public GroupingElementType getSubGroupBy() {
        return subGroupBy;
    }

    /**
     * Sets the value of the subGroupBy property.
     * 
     * @param value allowed object is {@link GroupingElementType }
     */
    public void setSubGroupBy(GroupingElementType value) {
        this.subGroupBy = value;
    }

    /**
     * Gets the value of the aggregationFunction property.
     * 
     * @return possible object is {@link String }
     */
    public String getAggregationFunction() {
        return aggregationFunction;
    }

    /**
     * Sets the value of the aggregationFunction property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setAggregationFunction(String value) {
        this.aggregationFunction = value;
    }

}
