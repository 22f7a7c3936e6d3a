package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ExplicitSemanticAnalysisModelType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExplicitSemanticAnalysisModelType", propOrder = {
    "explicitSemanticAnalysisAlgo"
})
public class ExplicitSemanticAnalysisModelType extends ModelType {

    @XmlElement(name = "ExplicitSemanticAnalysisAlgo")
    protected ExplicitSemanticAnalysisAlgoType explicitSemanticAnalysisAlgo;

    /**
     * Gets the value of the explicitSemanticAnalysisAlgo property.
     * 
     * @return possible object is {@link ExplicitSemanticAnalysisAlgoType }
     */
    public ExplicitSemanticAnalysisAlgoType getExplicitSemanticAnalysisAlgo() {
        return explicitSemanticAnalysisAlgo;
    }

    /**
     * Sets the value of the explicitSemanticAnalysisAlgo property.
     * 
     * @param value allowed object is {@link ExplicitSemanticAnalysisAlgoType }
     */
    public void setExplicitSemanticAnalysisAlgo(ExplicitSemanticAnalysisAlgoType value) {
        this.explicitSemanticAnalysisAlgo = value;
    }

}
