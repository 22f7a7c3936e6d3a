package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 			RegressionBuildNode
 * 			
 * 
 * <p>Java class for RegressionBuildNodeType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RegressionBuildNodeType", propOrder = {
    "models",
    "results"
})
public class RegressionBuildNodeType
    extends SuperviseBuildNodeType
{

    // Models then Results are written after the elements inherited from SuperviseBuildNodeType.
    // JAXB puts superclass properties before subclass ones.
    @XmlElement(name = "Models", required = true)
    protected RegressionBuildNodeType.Models models;
    // Required in the schema. Null if absent and no schema validation is done.
    @XmlElement(name = "Results", required = true)
    protected RegressionBuildNodeType.Results results;

    /**
     * Gets the value of the models property.
     * 
     * @return
     *     possible object is
     *     {@link RegressionBuildNodeType.Models }
     *     
     */
    public RegressionBuildNodeType.Models getModels() {
        return models;
    }

    /**
     * Sets the value of the models property.
     * 
     * @param value
     *     allowed object is
     *     {@link RegressionBuildNodeType.Models }
     *     
     */
    public void setModels(RegressionBuildNodeType.Models value) {
        this.models = value;
    }

    /**
     * Gets the value of the results property.
     * 
     * @return
     *     possible object is
     *     {@link RegressionBuildNodeType.Results }
     *     
     */
    public RegressionBuildNodeType.Results getResults() {
        return results;
    }

    /**
     * Sets the value of the results property.
     * 
     * @param value
     *     allowed object is
     *     {@link RegressionBuildNodeType.Results }
     *     
     */
    public void setResults(RegressionBuildNodeType.Results value) {
        this.results = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "rSupportVectorMachineModel",
        "rGeneralizedLinearModel"
    })
    public static class Models {

        // propOrder writes all RSupportVectorMachineModel elements before any
        // RGeneralizedLinearModel. Relative order is kept only within each list.
        @XmlElement(name = "RSupportVectorMachineModel")
        protected List<RSupportVectorMachineModelType> rSupportVectorMachineModel;
        // Each list may be empty. An empty Models element is still written if this object is set.
        @XmlElement(name = "RGeneralizedLinearModel")
        protected List<RGeneralizedLinearModelType> rGeneralizedLinearModel;

        /**
         * Gets the value of the rSupportVectorMachineModel property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the rSupportVectorMachineModel property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getRSupportVectorMachineModel().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link RSupportVectorMachineModelType }
         * 
         * 
         */
        public List<RSupportVectorMachineModelType> getRSupportVectorMachineModel() {
            // Created on first access, so the getter never returns null. Adding to the returned
            // list changes what is marshalled.
            if (rSupportVectorMachineModel == null) {
                rSupportVectorMachineModel = new ArrayList<RSupportVectorMachineModelType>();
            }
            return this.rSupportVectorMachineModel;
        }

        /**
         * Gets the value of the rGeneralizedLinearModel property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the rGeneralizedLinearModel property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getRGeneralizedLinearModel().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link RGeneralizedLinearModelType }
         * 
         * 
         */
        public List<RGeneralizedLinearModelType> getRGeneralizedLinearModel() {
            // Same rule: lazily created, never null, and changes go to the field itself.
            if (rGeneralizedLinearModel == null) {
                rGeneralizedLinearModel = new ArrayList<RGeneralizedLinearModelType>();
            }
            return this.rGeneralizedLinearModel;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "regressionResult"
    })
    public static class Results {

        // Zero or more RegressionResult elements, kept in document order.
        @XmlElement(name = "RegressionResult")
        protected List<RegressionResultType> regressionResult;
        // These three flags have no default. Their getters return null when the attribute is
        // absent, so callers must choose a value for that case.
        @XmlAttribute(name = "genAccuracyMetrics")
        protected Boolean genAccuracyMetrics;
        @XmlAttribute(name = "genResiduals")
        protected Boolean genResiduals;
        @XmlAttribute(name = "useGroupingForPartition")
        protected Boolean useGroupingForPartition;

        /**
         * Gets the value of the regressionResult property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the regressionResult property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getRegressionResult().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link RegressionResultType }
         * 
         * 
         */
        public List<RegressionResultType> getRegressionResult() {
            // Created on first access, so the getter never returns null. Changes to the returned
            // list are marshalled.
            if (regressionResult == null) {
                regressionResult = new ArrayList<RegressionResultType>();
            }
            return this.regressionResult;
        }

        /**
         * Gets the value of the genAccuracyMetrics property.
         * 
         * @return
         *     possible object is
         *     {@link Boolean }
         *     
         */
        public Boolean isGenAccuracyMetrics() {
            // May return null, not false, when the attribute was absent. Unboxing needs a null
            // check.
            return genAccuracyMetrics;
        }

        /**
         * Sets the value of the genAccuracyMetrics property.
         * 
         * @param value
         *     allowed object is
         *     {@link Boolean }
         *     
         */
        public void setGenAccuracyMetrics(Boolean value) {
            this.genAccuracyMetrics = value;
        }

        /**
         * Gets the value of the genResiduals property.
         * 
         * @return
         *     possible object is
         *     {@link Boolean }
         *     
         */
        public Boolean isGenResiduals() {
            return genResiduals;
        }

        /**
         * Sets the value of the genResiduals property.
         * 
         * @param value
         *     allowed object is
         *     {@link Boolean }
         *     
         */
        public void setGenResiduals(Boolean value) {
            this.genResiduals = value;
        }

        /**
         * Gets the value of the useGroupingForPartition property.
         * 
         * @return
         *     possible object is
         *     {@link Boolean }
         *     
         */
        public Boolean isUseGroupingForPartition() {
            return useGroupingForPartition;
        }

        /**
         * Sets the value of the useGroupingForPartition property.
         * 
         * @param value
         *     allowed object is
         *     {@link Boolean }
         *     
         */
        public void setUseGroupingForPartition(Boolean value) {
            this.useGroupingForPartition = value;
        }

    }

}
