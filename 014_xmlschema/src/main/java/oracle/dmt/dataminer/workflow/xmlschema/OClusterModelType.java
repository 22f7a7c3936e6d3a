package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for OClusterModelType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OClusterModelType", propOrder = {
    "oClusterAlgo"
})
public class OClusterModelType extends ClusteringModelType {

    @XmlElement(name = "OClusterAlgo")
    protected OClusterAlgoType oClusterAlgo;

    /**
     * Gets the value of the oClusterAlgo property.
     * 
     * @return possible object is {@link OClusterAlgoType }
     */
    public OClusterAlgoType getOClusterAlgo() {
        return oClusterAlgo;
    }

    /**
     * Sets the value of the oClusterAlgo property.
     * 
     * @param value allowed object is {@link OClusterAlgoType }
     */
    public void setOClusterAlgo(OClusterAlgoType value) {
        this.oClusterAlgo = value;
    }

}
