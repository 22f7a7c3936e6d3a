package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for KMeansModelType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KMeansModelType", propOrder = {
    "kMeansAlgo"
})
public class KMeansModelType extends ClusteringModelType {

    @XmlElement(name = "KMeansAlgo")
    protected KMeansAlgoType kMeansAlgo;

    /**
     * Gets the value of the kMeansAlgo property.
     * 
     * @return possible object is {@link KMeansAlgoType }
     */
    public KMeansAlgoType getKMeansAlgo() {
        return kMeansAlgo;
    }

    /**
     * Sets the value of the kMeansAlgo property.
     * 
     * @param value allowed object is {@link KMeansAlgoType }
     */
    public void setKMeansAlgo(KMeansAlgoType value) {
        this.kMeansAlgo = value;
    }

}
