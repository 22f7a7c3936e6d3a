package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PCAModelType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PCAModelType", propOrder = {
    "pcaAlgo"
})
public class PCAModelType extends ModelType {

    @XmlElement(name = "PCAAlgo")
    protected PCAAlgoType pcaAlgo;

    /**
     * Gets the value of the pcaAlgo property.
     * 
     * @return possible object is {@link PCAAlgoType }
     */
    public PCAAlgoType getPCAAlgo() {
        return pcaAlgo;
    }

    /**
     * Sets the value of the pcaAlgo property.
     * 
     * @param value allowed object is {@link PCAAlgoType }
     */
    public void setPCAAlgo(PCAAlgoType value) {
        this.pcaAlgo = value;
    }

}
