package oracle.dmt.dataminer.mviewer.dt.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * A node of the tree: the predicate that selects its records, the score distribution of those
 * records per target value, and its child nodes, all in document order in one list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "simplePredicateOrSimpleSetPredicateOrCompoundPredicate"
})
public class Node {

    @XmlElements({
        @XmlElement(name = "SimplePredicate", type = SimplePredicate.class),
        @XmlElement(name = "SimpleSetPredicate", type = SimpleSetPredicate.class),
        @XmlElement(name = "CompoundPredicate", type = CompoundPredicate.class),
        @XmlElement(name = "ScoreDistribution", type = ScoreDistribution.class),
        @XmlElement(name = "Node", type = Node.class)
    })
    protected List<Object> simplePredicateOrSimpleSetPredicateOrCompoundPredicate;
    @XmlAttribute(name = "id")
    protected String id;
    @XmlAttribute(name = "score")
    protected String score;
    @XmlAttribute(name = "recordCount")
    protected String recordCount;

    /**
     * Gets the value of the simplePredicateOrSimpleSetPredicateOrCompoundPredicate property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SimplePredicate }
     * {@link SimpleSetPredicate }
     * {@link CompoundPredicate }
     * {@link ScoreDistribution }
     * {@link Node }
     */
    public List<Object> getSimplePredicateOrSimpleSetPredicateOrCompoundPredicate() {
        if (simplePredicateOrSimpleSetPredicateOrCompoundPredicate == null) {
            simplePredicateOrSimpleSetPredicateOrCompoundPredicate = new ArrayList<Object>();
        }
        return this.simplePredicateOrSimpleSetPredicateOrCompoundPredicate;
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
     * Gets the value of the score property: the predicted target value.
     * 
     * @return possible object is {@link String }
     */
    public String getScore() {
        return score;
    }

    /**
     * Gets the value of the recordCount property.
     * 
     * @return possible object is {@link String }
     */
    public String getRecordCount() {
        return recordCount;
    }

}
