package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RegressionResultType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RegressionResultType", propOrder = {
    "residualPlot"
})
public class RegressionResultType extends MiningResultType {

    @XmlElement(name = "ResidualPlot")
    protected ResultType residualPlot;

    /**
     * Gets the value of the residualPlot property.
     * 
     * @return possible object is {@link ResultType }
     */
    public ResultType getResidualPlot() {
        return residualPlot;
    }

    /**
     * Sets the value of the residualPlot property.
     * 
     * @param value allowed object is {@link ResultType }
     */
    public void setResidualPlot(ResultType value) {
        this.residualPlot = value;
    }

}
