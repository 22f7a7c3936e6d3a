package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ExpectationMaximizationModelType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExpectationMaximizationModelType", propOrder = {
    "expectationMaximizationAlgo"
})
public class ExpectationMaximizationModelType extends ClusteringModelType {

    @XmlElement(name = "ExpectationMaximizationAlgo")
    protected ExpectationMaximizationAlgoType expectationMaximizationAlgo;

    /**
     * Gets the value of the expectationMaximizationAlgo property.
     * 
     * @return possible object is {@link ExpectationMaximizationAlgoType }
     */
    public ExpectationMaximizationAlgoType getExpectationMaximizationAlgo() {
        return expectationMaximizationAlgo;
    }

    /**
     * Sets the value of the expectationMaximizationAlgo property.
     * 
     * @param value allowed object is {@link ExpectationMaximizationAlgoType }
     */
    public void setExpectationMaximizationAlgo(ExpectationMaximizationAlgoType value) {
        this.expectationMaximizationAlgo = value;
    }

}
