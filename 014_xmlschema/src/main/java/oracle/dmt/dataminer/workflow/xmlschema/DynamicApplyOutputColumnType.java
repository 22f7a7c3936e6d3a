package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DynamicApplyOutputColumnType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DynamicApplyOutputColumnType", propOrder = {
    "clusterDetails",
    "clusterDistance",
    "clusterId",
    "clusterProbability",
    "clusterSet",
    "featureDetails",
    "featureId",
    "featureSet",
    "featureValue",
    "prediction",
    "predictionBounds",
    "predictionCost",
    "predictionDetails",
    "predictionProbability",
    "predictionSet"
})
public class DynamicApplyOutputColumnType {

    @XmlElement(name = "ClusterDetails")
    protected ClusterDetailsType clusterDetails;
    @XmlElement(name = "ClusterDistance")
    protected ClusterDistanceType clusterDistance;
    @XmlElement(name = "ClusterId")
    protected ClusterIdType clusterId;
    @XmlElement(name = "ClusterProbability")
    protected ClusterProbabilityType clusterProbability;
    @XmlElement(name = "ClusterSet")
    protected ClusterSetType clusterSet;
    @XmlElement(name = "FeatureDetails")
    protected FeatureDetailsType featureDetails;
    @XmlElement(name = "FeatureId")
    protected FeatureIdType featureId;
    @XmlElement(name = "FeatureSet")
    protected FeatureSetType featureSet;
    @XmlElement(name = "FeatureValue")
    protected FeatureValueType featureValue;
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
    @XmlAttribute(name = "TargetAttributeName")
    protected String targetAttributeName;

    /**
     * Gets the value of the clusterDetails property.
     * 
     * @return possible object is {@link ClusterDetailsType }
     */
    public ClusterDetailsType getClusterDetails() {
        return clusterDetails;
    }

    /**
     * Sets the value of the clusterDetails property.
     * 
     * @param value allowed object is {@link ClusterDetailsType }
     */
    public void setClusterDetails(ClusterDetailsType value) {
        this.clusterDetails = value;
    }

    /**
     * Gets the value of the clusterDistance property.
     * 
     * @return possible object is {@link ClusterDistanceType }
     */
    public ClusterDistanceType getClusterDistance() {
        return clusterDistance;
    }

    /**
     * Sets the value of the clusterDistance property.
     * 
     * @param value allowed object is {@link ClusterDistanceType }
     */
    public void setClusterDistance(ClusterDistanceType value) {
        this.clusterDistance = value;
    }

    /**
     * Gets the value of the clusterId property.
     * 
     * @return possible object is {@link ClusterIdType }
     */
    public ClusterIdType getClusterId() {
        return clusterId;
    }

    /**
     * Sets the value of the clusterId property.
     * 
     * @param value allowed object is {@link ClusterIdType }
     */
    public void setClusterId(ClusterIdType value) {
        this.clusterId = value;
    }

    /**
     * Gets the value of the clusterProbability property.
     * 
     * @return possible object is {@link ClusterProbabilityType }
     */
    public ClusterProbabilityType getClusterProbability() {
        return clusterProbability;
    }

    /**
     * Sets the value of the clusterProbability property.
     * 
     * @param value allowed object is {@link ClusterProbabilityType }
     */
    public void setClusterProbability(ClusterProbabilityType value) {
        this.clusterProbability = value;
    }

    /**
     * Gets the value of the clusterSet property.
     * 
     * @return possible object is {@link ClusterSetType }
     */
    public ClusterSetType getClusterSet() {
        return clusterSet;
    }

    /**
     * Sets the value of the clusterSet property.
     * 
     * @param value allowed object is {@link ClusterSetType }
     */
    public void setClusterSet(ClusterSetType value) {
        this.clusterSet = value;
    }

    /**
     * Gets the value of the featureDetails property.
     * 
     * @return possible object is {@link FeatureDetailsType }
     */
    public FeatureDetailsType getFeatureDetails() {
        return featureDetails;
    }

    /**
     * Sets the value of the featureDetails property.
     * 
     * @param value allowed object is {@link FeatureDetailsType }
     */
    public void setFeatureDetails(FeatureDetailsType value) {
        this.featureDetails = value;
    }

    /**
     * Gets the value of the featureId property.
     * 
     * @return possible object is {@link FeatureIdType }
     */
    public FeatureIdType getFeatureId() {
        return featureId;
    }

    /**
     * Sets the value of the featureId property.
     * 
     * @param value allowed object is {@link FeatureIdType }
     */
    public void setFeatureId(FeatureIdType value) {
        this.featureId = value;
    }

    /**
     * Gets the value of the featureSet property.
     * 
     * @return possible object is {@link FeatureSetType }
     */
    public FeatureSetType getFeatureSet() {
        return featureSet;
    }

    /**
     * Sets the value of the featureSet property.
     * 
     * @param value allowed object is {@link FeatureSetType }
     */
    public void setFeatureSet(FeatureSetType value) {
        this.featureSet = value;
    }

    /**
     * Gets the value of the featureValue property.
     * 
     * @return possible object is {@link FeatureValueType }
     */
    public FeatureValueType getFeatureValue() {
        return featureValue;
    }

    /**
     * Sets the value of the featureValue property.
     * 
     * @param value allowed object is {@link FeatureValueType }
     */
    public void setFeatureValue(FeatureValueType value) {
        this.featureValue = value;
    }

    /**
     * Gets the value of the prediction property.
     * 
     * @return possible object is {@link PredictionType }
     */
    public PredictionType getPrediction() {
        return prediction;
    }

    /**
     * Sets the value of the prediction property.
     * 
     * @param value allowed object is {@link PredictionType }
     */
    public void setPrediction(PredictionType value) {
        this.prediction = value;
    }

    /**
     * Gets the value of the predictionBounds property.
     * 
     * @return possible object is {@link PredictionBoundsType }
     */
    public PredictionBoundsType getPredictionBounds() {
        return predictionBounds;
    }

    /**
     * Sets the value of the predictionBounds property.
     * 
     * @param value allowed object is {@link PredictionBoundsType }
     */
    public void setPredictionBounds(PredictionBoundsType value) {
        this.predictionBounds = value;
    }

    /**
     * Gets the value of the predictionCost property.
     * 
     * @return possible object is {@link PredictionCostType }
     */
    public PredictionCostType getPredictionCost() {
        return predictionCost;
    }

    /**
     * Sets the value of the predictionCost property.
     * 
     * @param value allowed object is {@link PredictionCostType }
     */
    public void setPredictionCost(PredictionCostType value) {
        this.predictionCost = value;
    }

    /**
     * Gets the value of the predictionDetails property.
     * 
     * @return possible object is {@link PredictionDetailsType }
     */
    public PredictionDetailsType getPredictionDetails() {
        return predictionDetails;
    }

    /**
     * Sets the value of the predictionDetails property.
     * 
     * @param value allowed object is {@link PredictionDetailsType }
     */
    public void setPredictionDetails(PredictionDetailsType value) {
        this.predictionDetails = value;
    }

    /**
     * Gets the value of the predictionProbability property.
     * 
     * @return possible object is {@link PredictionProbabilityType }
     */
    public PredictionProbabilityType getPredictionProbability() {
        return predictionProbability;
    }

    /**
     * Sets the value of the predictionProbability property.
     * 
     * @param value allowed object is {@link PredictionProbabilityType }
     */
    public void setPredictionProbability(PredictionProbabilityType value) {
        this.predictionProbability = value;
    }

    /**
     * Gets the value of the predictionSet property.
     * 
     * @return possible object is {@link PredictionSetType }
     */
    public PredictionSetType getPredictionSet() {
        return predictionSet;
    }

    /**
     * Sets the value of the predictionSet property.
     * 
     * @param value allowed object is {@link PredictionSetType }
     */
    public void setPredictionSet(PredictionSetType value) {
        this.predictionSet = value;
    }

    /**
     * Gets the value of the targetAttributeName property.
     * 
     * @return possible object is {@link String }
     */
    public String getTargetAttributeName() {
        return targetAttributeName;
    }

    /**
     * Sets the value of the targetAttributeName property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setTargetAttributeName(String value) {
        this.targetAttributeName = value;
    }

}
