package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ExplicitFeatureExtractionBuildNodeType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExplicitFeatureExtractionBuildNodeType", propOrder = {
    "models"
})
public class ExplicitFeatureExtractionBuildNodeType extends BuildNodeType {

    @XmlElement(name = "Models", required = true)
    protected ExplicitFeatureExtractionBuildNodeType.Models models;

    /**
     * Gets the value of the models property.
     * 
     * @return possible object is {@link ExplicitFeatureExtractionBuildNodeType.Models }
     */
    public ExplicitFeatureExtractionBuildNodeType.Models getModels() {
        return models;
    }

    /**
     * Sets the value of the models property.
     * 
     * @param value allowed object is {@link ExplicitFeatureExtractionBuildNodeType.Models }
     */
    public void setModels(ExplicitFeatureExtractionBuildNodeType.Models value) {
        this.models = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "explicitSemanticAnalysisModel"
    })
    public static class Models {

        @XmlElement(name = "ExplicitSemanticAnalysisModel")
        protected List<ExplicitSemanticAnalysisModelType> explicitSemanticAnalysisModel;

        /**
         * Gets the value of the explicitSemanticAnalysisModel property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getExplicitSemanticAnalysisModel().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link ExplicitSemanticAnalysisModelType }
         */
        public List<ExplicitSemanticAnalysisModelType> getExplicitSemanticAnalysisModel() {
            if (explicitSemanticAnalysisModel == null) {
                explicitSemanticAnalysisModel = new ArrayList<ExplicitSemanticAnalysisModelType>();
            }
            return this.explicitSemanticAnalysisModel;
        }

    }

}
