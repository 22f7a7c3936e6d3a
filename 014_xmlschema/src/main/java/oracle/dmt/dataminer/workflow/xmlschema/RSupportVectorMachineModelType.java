package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RSupportVectorMachineModelType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RSupportVectorMachineModelType", propOrder = {
    "rSupportVectorMachineAlgo"
})
public class RSupportVectorMachineModelType extends RegressionModelType {

    @XmlElement(name = "RSupportVectorMachineAlgo")
    protected RSupportVectorMachineAlgoType rSupportVectorMachineAlgo;

    /**
     * Gets the value of the rSupportVectorMachineAlgo property.
     * 
     * @return possible object is {@link RSupportVectorMachineAlgoType }
     */
    public RSupportVectorMachineAlgoType getRSupportVectorMachineAlgo() {
        return rSupportVectorMachineAlgo;
    }

    /**
     * Sets the value of the rSupportVectorMachineAlgo property.
     * 
     * @param value allowed object is {@link RSupportVectorMachineAlgoType }
     */
    public void setRSupportVectorMachineAlgo(RSupportVectorMachineAlgoType value) {
        this.rSupportVectorMachineAlgo = value;
    }

}
