package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds a repeating OutputColumn list plus an AutoSpec carried as an attribute of the enclosing
 * element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApplyOutputColumnsType", propOrder = {
    "outputColumn"
})
public class ApplyOutputColumnsType {

    // There is no wrapper, so every entry becomes a direct OutputColumn child. A null list and an
    // empty list both produce no children.
    @XmlElement(name = "OutputColumn")
    protected List<OutputColumn> outputColumn;
    // Here AutoSpec is an XML attribute rather than an element. A null value writes no attribute
    // even though it is marked required.
    @XmlAttribute(name = "AutoSpec", required = true)
    protected AutoSpecType autoSpec;

    /**
     * Gets the value of the outputColumn property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the outputColumn property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getOutputColumn().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ApplyOutputColumnsType.OutputColumn }
     * 
     * 
     */
    public List<OutputColumn> getOutputColumn() {
        // After unmarshalling a document with no OutputColumn children, the field is null. The
        // first call stores an empty list, and later calls hand back that same live list.
        if (outputColumn == null) {
            outputColumn = new ArrayList<OutputColumn>();
        }
        return this.outputColumn;
    }

    /**
     * Gets the value of the autoSpec property.
     * 
     * @return
     *     possible object is
     *     {@link AutoSpecType }
     *     
     */
    public AutoSpecType getAutoSpec() {
        return autoSpec;
    }

    /**
     * Sets the value of the autoSpec property.
     * 
     * @param value
     *     allowed object is
     *     {@link AutoSpecType }
     *     
     */
    public void setAutoSpec(AutoSpecType value) {
        // There is no list setter. Entries are added, removed or reordered through
        // getOutputColumn, and list order is the order the elements are written.
        this.autoSpec = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "model",
        "prediction",
        "predictionBounds",
        "predictionCost",
        "predictionDetails",
        "predictionProbability",
        "predictionSet",
        "clusterId",
        "clusterProbability",
        "clusterSet",
        "featureId",
        "featureSet",
        "featureValue",
        "clusterDetails",
        "clusterDistance",
        "featureDetails",
        "partitionName"
    })
    public static class OutputColumn {

        // An OutputColumn holds at most 17 children: the required Model and sixteen optional
        // outputs. Nothing here limits how many optional outputs are set together, and any mix is
        // marshalled. Model is always written first when set. The rest follow the propOrder
        // sequence, not grouped by name: ClusterDetails, ClusterDistance and FeatureDetails come
        // after FeatureValue, and PartitionName is last.
        @XmlElement(name = "Model", required = true)
        protected RefModelType model;
        // Each optional output is present exactly when its field is non-null. Setting it to null
        // removes that element from the output, and there is no separate presence flag.
        @XmlElement(name = "Prediction")
        protected PredictionType prediction;
        @XmlElement(name = "PredictionBounds")
        protected PredictionBoundsType predictionBounds;
        @XmlElement(name = "PredictionCost")
        protected PredictionCostType predictionCost;
        @XmlElement(name = "PredictionDetails")
        protected PredictionDetailsType predictionDetails;
        @XmlElement(name = "PredictionProbability")
        protected PredictionProbabilityType predictionProbability;
        @XmlElement(name = "PredictionSet")
        protected PredictionSetType predictionSet;
        @XmlElement(name = "ClusterId")
        protected ClusterIdType clusterId;
        @XmlElement(name = "ClusterProbability")
        protected ClusterProbabilityType clusterProbability;
        @XmlElement(name = "ClusterSet")
        protected ClusterSetType clusterSet;
        @XmlElement(name = "FeatureId")
        protected FeatureIdType featureId;
        @XmlElement(name = "FeatureSet")
        protected FeatureSetType featureSet;
        @XmlElement(name = "FeatureValue")
        protected FeatureValueType featureValue;
        @XmlElement(name = "ClusterDetails")
        protected ClusterDetailsType clusterDetails;
        @XmlElement(name = "ClusterDistance")
        protected ClusterDistanceType clusterDistance;
        @XmlElement(name = "FeatureDetails")
        protected FeatureDetailsType featureDetails;
        @XmlElement(name = "PartitionName")
        protected PartitionNameType partitionName;

        /**
         * Gets the value of the model property.
         * 
         * @return
         *     possible object is
         *     {@link RefModelType }
         *     
         */
        public RefModelType getModel() {
            // This can return null after reading a document that lacks Model, because required is
            // not checked without schema validation.
            return model;
        }

        /**
         * Sets the value of the model property.
         * 
         * @param value
         *     allowed object is
         *     {@link RefModelType }
         *     
         */
        public void setModel(RefModelType value) {
            // When adding a new output child, add both the field and its name to propOrder at the
            // position the schema sequence expects. Otherwise JAXBContext creation fails.
            this.model = value;
        }

        /**
         * Gets the value of the prediction property.
         * 
         * @return
         *     possible object is
         *     {@link PredictionType }
         *     
         */
        public PredictionType getPrediction() {
            return prediction;
        }

        /**
         * Sets the value of the prediction property.
         * 
         * @param value
         *     allowed object is
         *     {@link PredictionType }
         *     
         */
        public void setPrediction(PredictionType value) {
            this.prediction = value;
        }

        /**
         * Gets the value of the predictionBounds property.
         * 
         * @return
         *     possible object is
         *     {@link PredictionBoundsType }
         *     
         */
        public PredictionBoundsType getPredictionBounds() {
            return predictionBounds;
        }

        /**
         * Sets the value of the predictionBounds property.
         * 
         * @param value
         *     allowed object is
         *     {@link PredictionBoundsType }
         *     
         */
        public void setPredictionBounds(PredictionBoundsType value) {
            this.predictionBounds = value;
        }

        /**
         * Gets the value of the predictionCost property.
         * 
         * @return
         *     possible object is
         *     {@link PredictionCostType }
         *     
         */
        public PredictionCostType getPredictionCost() {
            return predictionCost;
        }

        /**
         * Sets the value of the predictionCost property.
         * 
         * @param value
         *     allowed object is
         *     {@link PredictionCostType }
         *     
         */
        public void setPredictionCost(PredictionCostType value) {
            this.predictionCost = value;
        }

        /**
         * Gets the value of the predictionDetails property.
         * 
         * @return
         *     possible object is
         *     {@link PredictionDetailsType }
         *     
         */
        public PredictionDetailsType getPredictionDetails() {
            return predictionDetails;
        }

        /**
         * Sets the value of the predictionDetails property.
         * 
         * @param value
         *     allowed object is
         *     {@link PredictionDetailsType }
         *     
         */
        public void setPredictionDetails(PredictionDetailsType value) {
            this.predictionDetails = value;
        }

        /**
         * Gets the value of the predictionProbability property.
         * 
         * @return
         *     possible object is
         *     {@link PredictionProbabilityType }
         *     
         */
        public PredictionProbabilityType getPredictionProbability() {
            return predictionProbability;
        }

        /**
         * Sets the value of the predictionProbability property.
         * 
         * @param value
         *     allowed object is
         *     {@link PredictionProbabilityType }
         *     
         */
        public void setPredictionProbability(PredictionProbabilityType value) {
            this.predictionProbability = value;
        }

        /**
         * Gets the value of the predictionSet property.
         * 
         * @return
         *     possible object is
         *     {@link PredictionSetType }
         *     
         */
        public PredictionSetType getPredictionSet() {
            return predictionSet;
        }

        /**
         * Sets the value of the predictionSet property.
         * 
         * @param value
         *     allowed object is
         *     {@link PredictionSetType }
         *     
         */
        public void setPredictionSet(PredictionSetType value) {
            this.predictionSet = value;
        }

        /**
         * Gets the value of the clusterId property.
         * 
         * @return
         *     possible object is
         *     {@link ClusterIdType }
         *     
         */
        public ClusterIdType getClusterId() {
            return clusterId;
        }

        /**
         * Sets the value of the clusterId property.
         * 
         * @param value
         *     allowed object is
         *     {@link ClusterIdType }
         *     
         */
        public void setClusterId(ClusterIdType value) {
            this.clusterId = value;
        }

        /**
         * Gets the value of the clusterProbability property.
         * 
         * @return
         *     possible object is
         *     {@link ClusterProbabilityType }
         *     
         */
        public ClusterProbabilityType getClusterProbability() {
            return clusterProbability;
        }

        /**
         * Sets the value of the clusterProbability property.
         * 
         * @param value
         *     allowed object is
         *     {@link ClusterProbabilityType }
         *     
         */
        public void setClusterProbability(ClusterProbabilityType value) {
            this.clusterProbability = value;
        }

        /**
         * Gets the value of the clusterSet property.
         * 
         * @return
         *     possible object is
         *     {@link ClusterSetType }
         *     
         */
        public ClusterSetType getClusterSet() {
            return clusterSet;
        }

        /**
         * Sets the value of the clusterSet property.
         * 
         * @param value
         *     allowed object is
         *     {@link ClusterSetType }
         *     
         */
        public void setClusterSet(ClusterSetType value) {
            this.clusterSet = value;
        }

        /**
         * Gets the value of the featureId property.
         * 
         * @return
         *     possible object is
         *     {@link FeatureIdType }
         *     
         */
        public FeatureIdType getFeatureId() {
            return featureId;
        }

        /**
         * Sets the value of the featureId property.
         * 
         * @param value
         *     allowed object is
         *     {@link FeatureIdType }
         *     
         */
        public void setFeatureId(FeatureIdType value) {
            this.featureId = value;
        }

        /**
         * Gets the value of the featureSet property.
         * 
         * @return
         *     possible object is
         *     {@link FeatureSetType }
         *     
         */
        public FeatureSetType getFeatureSet() {
            return featureSet;
        }

        /**
         * Sets the value of the featureSet property.
         * 
         * @param value
         *     allowed object is
         *     {@link FeatureSetType }
         *     
         */
        public void setFeatureSet(FeatureSetType value) {
            this.featureSet = value;
        }

        /**
         * Gets the value of the featureValue property.
         * 
         * @return
         *     possible object is
         *     {@link FeatureValueType }
         *     
         */
        public FeatureValueType getFeatureValue() {
            return featureValue;
        }

        /**
         * Sets the value of the featureValue property.
         * 
         * @param value
         *     allowed object is
         *     {@link FeatureValueType }
         *     
         */
        public void setFeatureValue(FeatureValueType value) {
            this.featureValue = value;
        }

        /**
         * Gets the value of the clusterDetails property.
         * 
         * @return
         *     possible object is
         *     {@link ClusterDetailsType }
         *     
         */
        public ClusterDetailsType getClusterDetails() {
            return clusterDetails;
        }

        /**
         * Sets the value of the clusterDetails property.
         * 
         * @param value
         *     allowed object is
         *     {@link ClusterDetailsType }
         *     
         */
        public void setClusterDetails(ClusterDetailsType value) {
            this.clusterDetails = value;
        }

        /**
         * Gets the value of the clusterDistance property.
         * 
         * @return
         *     possible object is
         *     {@link ClusterDistanceType }
         *     
         */
        public ClusterDistanceType getClusterDistance() {
            return clusterDistance;
        }

        /**
         * Sets the value of the clusterDistance property.
         * 
         * @param value
         *     allowed object is
         *     {@link ClusterDistanceType }
         *     
         */
        public void setClusterDistance(ClusterDistanceType value) {
            this.clusterDistance = value;
        }

        /**
         * Gets the value of the featureDetails property.
         * 
         * @return
         *     possible object is
         *     {@link FeatureDetailsType }
         *     
         */
        public FeatureDetailsType getFeatureDetails() {
            return featureDetails;
        }

        /**
         * Sets the value of the featureDetails property.
         * 
         * @param value
         *     allowed object is
         *     {@link FeatureDetailsType }
         *     
         */
        public void setFeatureDetails(FeatureDetailsType value) {
            this.featureDetails = value;
        }

        /**
         * Gets the value of the partitionName property.
         * 
         * @return
         *     possible object is
         *     {@link PartitionNameType }
         *     
         */
        public PartitionNameType getPartitionName() {
            return partitionName;
        }

        /**
         * Sets the value of the partitionName property.
         * 
         * @param value
         *     allowed object is
         *     {@link PartitionNameType }
         *     
         */
        public void setPartitionName(PartitionNameType value) {
            this.partitionName = value;
        }

    }

}
