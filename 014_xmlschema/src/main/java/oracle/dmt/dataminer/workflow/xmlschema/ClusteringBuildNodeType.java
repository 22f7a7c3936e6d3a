package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ClusteringBuildNodeType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ClusteringBuildNodeType", propOrder = {
    "models"
})
public class ClusteringBuildNodeType extends BuildNodeType {

    @XmlElement(name = "Models", required = true)
    protected ClusteringBuildNodeType.Models models;

    /**
     * Gets the value of the models property.
     * 
     * @return possible object is {@link ClusteringBuildNodeType.Models }
     */
    public ClusteringBuildNodeType.Models getModels() {
        return models;
    }

    /**
     * Sets the value of the models property.
     * 
     * @param value allowed object is {@link ClusteringBuildNodeType.Models }
     */
    public void setModels(ClusteringBuildNodeType.Models value) {
        this.models = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "kMeansModel",
        "oClusterModel",
        "expectationMaximizationModel"
    })
    public static class Models {

        @XmlElement(name = "KMeansModel")
        protected List<KMeansModelType> kMeansModel;
        @XmlElement(name = "OClusterModel")
        protected List<OClusterModelType> oClusterModel;
        @XmlElement(name = "ExpectationMaximizationModel")
        protected List<ExpectationMaximizationModelType> expectationMaximizationModel;

        /**
         * Gets the value of the kMeansModel property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getKMeansModel().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link KMeansModelType }
         */
        public List<KMeansModelType> getKMeansModel() {
            if (kMeansModel == null) {
                kMeansModel = new ArrayList<KMeansModelType>();
            }
            return this.kMeansModel;
        }

        /**
         * Gets the value of the oClusterModel property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getOClusterModel().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link OClusterModelType }
         */
        public List<OClusterModelType> getOClusterModel() {
            if (oClusterModel == null) {
                oClusterModel = new ArrayList<OClusterModelType>();
            }
            return this.oClusterModel;
        }

        /**
         * Gets the value of the expectationMaximizationModel property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getExpectationMaximizationModel().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link ExpectationMaximizationModelType }
         */
        public List<ExpectationMaximizationModelType> getExpectationMaximizationModel() {
            if (expectationMaximizationModel == null) {
                expectationMaximizationModel = new ArrayList<ExpectationMaximizationModelType>();
            }
            return this.expectationMaximizationModel;
        }

    }

}
