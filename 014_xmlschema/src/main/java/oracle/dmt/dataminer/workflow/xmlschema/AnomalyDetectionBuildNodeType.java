package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AnomalyDetectionBuildNodeType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AnomalyDetectionBuildNodeType", propOrder = {
    "models"
})
public class AnomalyDetectionBuildNodeType extends BuildNodeType {

    @XmlElement(name = "Models", required = true)
    protected AnomalyDetectionBuildNodeType.Models models;

    /**
     * Gets the value of the models property.
     * 
     * @return possible object is {@link AnomalyDetectionBuildNodeType.Models }
     */
    public AnomalyDetectionBuildNodeType.Models getModels() {
        return models;
    }

    /**
     * Sets the value of the models property.
     * 
     * @param value allowed object is {@link AnomalyDetectionBuildNodeType.Models }
     */
    public void setModels(AnomalyDetectionBuildNodeType.Models value) {
        this.models = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "anomalyDetectionModel"
    })
    public static class Models {

        @XmlElement(name = "AnomalyDetectionModel")
        protected List<AnomalyDetectionModelType> anomalyDetectionModel;

        /**
         * Gets the value of the anomalyDetectionModel property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getAnomalyDetectionModel().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link AnomalyDetectionModelType }
         */
        public List<AnomalyDetectionModelType> getAnomalyDetectionModel() {
            if (anomalyDetectionModel == null) {
                anomalyDetectionModel = new ArrayList<AnomalyDetectionModelType>();
            }
            return this.anomalyDetectionModel;
        }

    }

}
