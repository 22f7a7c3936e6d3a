package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CGeneralizedLinearModelType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CGeneralizedLinearModelType", propOrder = {
    "cGeneralizedLinearAlgo"
})
public class CGeneralizedLinearModelType extends ClassificationModelType {

    @XmlElement(name = "CGeneralizedLinearAlgo")
    protected CGeneralizedLinearAlgoType cGeneralizedLinearAlgo;

    /**
     * Gets the value of the cGeneralizedLinearAlgo property.
     * 
     * @return possible object is {@link CGeneralizedLinearAlgoType }
     */
    public CGeneralizedLinearAlgoType getCGeneralizedLinearAlgo() {
        return cGeneralizedLinearAlgo;
    }

    /**
     * Sets the value of the cGeneralizedLinearAlgo property.
     * 
     * @param value allowed object is {@link CGeneralizedLinearAlgoType }
     */
    public void setCGeneralizedLinearAlgo(CGeneralizedLinearAlgoType value) {
        this.cGeneralizedLinearAlgo = value;
    }

}
