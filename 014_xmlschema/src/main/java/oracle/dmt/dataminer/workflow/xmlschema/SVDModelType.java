package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SVDModelType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SVDModelType", propOrder = {
    "svdAlgo"
})
public class SVDModelType extends ModelType {

    @XmlElement(name = "SVDAlgo")
    protected SVDAlgoType svdAlgo;

    /**
     * Gets the value of the svdAlgo property.
     * 
     * @return possible object is {@link SVDAlgoType }
     */
    public SVDAlgoType getSVDAlgo() {
        return svdAlgo;
    }

    /**
     * Sets the value of the svdAlgo property.
     * 
     * @param value allowed object is {@link SVDAlgoType }
     */
    public void setSVDAlgo(SVDAlgoType value) {
        this.svdAlgo = value;
    }

}
