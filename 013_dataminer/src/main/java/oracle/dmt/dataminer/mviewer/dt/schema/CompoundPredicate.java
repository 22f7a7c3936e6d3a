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
 * Predicates joined by a boolean operator. With the operator "surrogate" the first is the split
 * rule and the later ones are its surrogates.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "simplePredicateOrSimpleSetPredicate"
})
public class CompoundPredicate {

    @XmlElements({
        @XmlElement(name = "SimplePredicate", type = SimplePredicate.class),
        @XmlElement(name = "SimpleSetPredicate", type = SimpleSetPredicate.class)
    })
    protected List<Object> simplePredicateOrSimpleSetPredicate;
    @XmlAttribute(name = "booleanOperator")
    protected String booleanOperator;

    /**
     * Gets the value of the simplePredicateOrSimpleSetPredicate property.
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
     */
    public List<Object> getSimplePredicateOrSimpleSetPredicate() {
        if (simplePredicateOrSimpleSetPredicate == null) {
            simplePredicateOrSimpleSetPredicate = new ArrayList<Object>();
        }
        return this.simplePredicateOrSimpleSetPredicate;
    }

    /**
     * Gets the value of the booleanOperator property.
     * 
     * @return possible object is {@link String }
     */
    public String getBooleanOperator() {
        return booleanOperator;
    }

}
