package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DecisionTreeModelType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DecisionTreeModelType", propOrder = {
    "decisionTreeAlgo"
})
public class DecisionTreeModelType extends ClassificationModelType {

    @XmlElement(name = "DecisionTreeAlgo")
    protected DecisionTreeAlgoType decisionTreeAlgo;

    /**
     * Gets the value of the decisionTreeAlgo property.
     * 
     * @return possible object is {@link DecisionTreeAlgoType }
     */
    public DecisionTreeAlgoType getDecisionTreeAlgo() {
        return decisionTreeAlgo;
    }

    /**
     * Sets the value of the decisionTreeAlgo property.
     * 
     * @param value allowed object is {@link DecisionTreeAlgoType }
     */
    public void setDecisionTreeAlgo(DecisionTreeAlgoType value) {
        this.decisionTreeAlgo = value;
    }

}
