package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FeatureExtractionBuildNodeType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FeatureExtractionBuildNodeType", propOrder = {
    "models"
})
public class FeatureExtractionBuildNodeType extends BuildNodeType {

    @XmlElement(name = "Models", required = true)
    protected FeatureExtractionBuildNodeType.Models models;

    /**
     * Gets the value of the models property.
     * 
     * @return possible object is {@link FeatureExtractionBuildNodeType.Models }
     */
    public FeatureExtractionBuildNodeType.Models getModels() {
        return models;
    }

    /**
     * Sets the value of the models property.
     * 
     * @param value allowed object is {@link FeatureExtractionBuildNodeType.Models }
     */
    public void setModels(FeatureExtractionBuildNodeType.Models value) {
        this.models = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "nonNegativeMatrixFactorModel",
        "pcaModel",
        "svdModel"
    })
    public static class Models {

        @XmlElement(name = "NonNegativeMatrixFactorModel")
        protected List<NonNegativeMatrixFactorModelType> nonNegativeMatrixFactorModel;
        @XmlElement(name = "PCAModel")
        protected List<PCAModelType> pcaModel;
        @XmlElement(name = "SVDModel")
        protected List<SVDModelType> svdModel;

        /**
         * Gets the value of the nonNegativeMatrixFactorModel property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getNonNegativeMatrixFactorModel().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link NonNegativeMatrixFactorModelType }
         */
        public List<NonNegativeMatrixFactorModelType> getNonNegativeMatrixFactorModel() {
            if (nonNegativeMatrixFactorModel == null) {
                nonNegativeMatrixFactorModel = new ArrayList<NonNegativeMatrixFactorModelType>();
            }
            return this.nonNegativeMatrixFactorModel;
        }

        /**
         * Gets the value of the pcaModel property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getPCAModel().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link PCAModelType }
         */
        public List<PCAModelType> getPCAModel() {
            if (pcaModel == null) {
                pcaModel = new ArrayList<PCAModelType>();
            }
            return this.pcaModel;
        }

        /**
         * Gets the value of the svdModel property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getSVDModel().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link SVDModelType }
         */
        public List<SVDModelType> getSVDModel() {
            if (svdModel == null) {
                svdModel = new ArrayList<SVDModelType>();
            }
            return this.svdModel;
        }

    }

}
