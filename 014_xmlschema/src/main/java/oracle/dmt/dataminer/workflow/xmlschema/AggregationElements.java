package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AggregationElements complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AggregationElements", propOrder = {
    "aggregationElement"
})
public class AggregationElements {

    @XmlElement(name = "AggregationElement")
    protected List<AggregationElementType> aggregationElement;

    /**
     * Gets the value of the aggregationElement property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAggregationElement().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link AggregationElementType }
     */
    public List<AggregationElementType> getAggregationElement() {
        if (aggregationElement == null) {
            aggregationElement = new ArrayList<AggregationElementType>();
        }
        return this.aggregationElement;
    }

}
