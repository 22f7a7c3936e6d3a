package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ClassificationBuildNodeType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ClassificationBuildNodeType",
         propOrder = { "models", "costSettings", "benefitSettings", "testSettings", "profitSettings", "results" })
public class ClassificationBuildNodeType extends SuperviseBuildNodeType {

    // JAXB creates instances through this no-arg constructor before filling in the fields from
    // XML, so it has to stay accessible.
    public ClassificationBuildNodeType() {
      super();
    }

    // With field access, JAXB reads and writes these fields directly and never calls the accessors
    // below. Logic added to a getter or setter is therefore skipped when marshalling and
    // unmarshalling. The propOrder on the class lists these field names, so renaming a field must
    // be matched there.
    @XmlElement(name = "Models", required = true)
    protected Models models;
    // CostSettings, BenefitSettings and ProfitSettings are optional. Each stays null when its
    // element is absent, and a null field is left out when the object is written.
    @XmlElement(name = "CostSettings")
    protected CostMatrixType costSettings;
    @XmlElement(name = "BenefitSettings")
    protected WeightsType benefitSettings;
    // Required only shapes the schema. If the unmarshaller has no schema validation, a document
    // without TestSettings still leaves this field null.
    @XmlElement(name = "TestSettings", required = true)
    protected ClassificationTestSettingsType testSettings;
    @XmlElement(name = "ProfitSettings")
    protected ProfitSettings profitSettings;
    // Results is required in the same limited sense as Models and TestSettings. Callers cannot
    // assume it is non-null after reading an arbitrary document.
    @XmlElement(name = "Results", required = true)
    protected Results results;

    /**
     * Gets the value of the models property.
     * 
     * @return
     *     possible object is
     *     {@link Models }
     *     
     */
    public Models getModels() {
        // This may return null. Unlike the lists inside Models, no empty container is created on
        // demand.
        return models;
    }

    /**
     * Sets the value of the models property.
     * 
     * @param value
     *     allowed object is
     *     {@link Models }
     *     
     */
    public void setModels(Models value) {
        // This replaces the whole container. Entries held in the previous Models are not carried
        // over.
        this.models = value;
    }

    /**
     * Gets the value of the costSettings property.
     * 
     * @return
     *     possible object is
     *     {@link CostMatrixType }
     *     
     */
    public CostMatrixType getCostSettings() {
        return costSettings;
    }

    /**
     * Sets the value of the costSettings property.
     * 
     * @param value
     *     allowed object is
     *     {@link CostMatrixType }
     *     
     */
    public void setCostSettings(CostMatrixType value) {
        this.costSettings = value;
    }

    /**
     * Gets the value of the benefitSettings property.
     * 
     * @return
     *     possible object is
     *     {@link WeightsType }
     *     
     */
    public WeightsType getBenefitSettings() {
        return benefitSettings;
    }

    /**
     * Sets the value of the benefitSettings property.
     * 
     * @param value
     *     allowed object is
     *     {@link WeightsType }
     *     
     */
    public void setBenefitSettings(WeightsType value) {
        this.benefitSettings = value;
    }

    /**
     * Gets the value of the testSettings property.
     * 
     * @return
     *     possible object is
     *     {@link ClassificationTestSettingsType }
     *     
     */
    public ClassificationTestSettingsType getTestSettings() {
        return testSettings;
    }

    /**
     * Sets the value of the testSettings property.
     * 
     * @param value
     *     allowed object is
     *     {@link ClassificationTestSettingsType }
     *     
     */
    public void setTestSettings(ClassificationTestSettingsType value) {
        this.testSettings = value;
    }

    /**
     * Gets the value of the profitSettings property.
     * 
     * @return
     *     possible object is
     *     {@link ProfitSettings }
     *     
     */
    public ProfitSettings getProfitSettings() {
        return profitSettings;
    }

    /**
     * Sets the value of the profitSettings property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProfitSettings }
     *     
     */
    public void setProfitSettings(ProfitSettings value) {
        this.profitSettings = value;
    }

    /**
     * Gets the value of the results property.
     * 
     * @return
     *     possible object is
     *     {@link Results }
     *     
     */
    public Results getResults() {
        return results;
    }

    /**
     * Sets the value of the results property.
     * 
     * @param value
     *     allowed object is
     *     {@link Results }
     *     
     */
    public void setResults(Results value) {
        this.results = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "naiveBayesModel", "decisionTreeModel", "cSupportVectorMachineModel",
                                      "cGeneralizedLinearModel" })
    public static class Models {

        // Each algorithm has its own list. Per propOrder, all NaiveBayesModel elements are written
        // first, then DecisionTreeModel, CSupportVectorMachineModel and CGeneralizedLinearModel.
        // Any interleaving of mixed model types in the input is therefore not kept when the object
        // is saved again. Each list may hold zero or many entries.
        @XmlElement(name = "NaiveBayesModel")
        protected List<NaiveBayesModelType> naiveBayesModel;
        @XmlElement(name = "DecisionTreeModel")
        protected List<DecisionTreeModelType> decisionTreeModel;
        @XmlElement(name = "CSupportVectorMachineModel")
        protected List<CSupportVectorMachineModelType> cSupportVectorMachineModel;
        @XmlElement(name = "CGeneralizedLinearModel")
        protected List<CGeneralizedLinearModelType> cGeneralizedLinearModel;

        /**
         * Gets the value of the naiveBayesModel property.
         * 
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the naiveBayesModel property.
         * 
         * <p>For example, to add a new item, do as follows:
         * <pre>
         *    getNaiveBayesModel().add(newItem);
         * </pre>
         *
         * 
         * <p>Objects of the following type(s) are allowed in the list
         * {@link NaiveBayesModelType }
         * 
         * 
         */
        public List<NaiveBayesModelType> getNaiveBayesModel() {
            // The field stays null until first requested, so a missing element costs no list.
            // After this check the getter never returns null.
            if (naiveBayesModel == null) {
                naiveBayesModel = new ArrayList<NaiveBayesModelType>();
            }
            // The caller gets the stored list, not a copy. Adding or removing through it changes
            // what is written, and an empty list writes no elements.
            return this.naiveBayesModel;
        }

        /**
         * Gets the value of the decisionTreeModel property.
         * 
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the decisionTreeModel property.
         * 
         * <p>For example, to add a new item, do as follows:
         * <pre>
         *    getDecisionTreeModel().add(newItem);
         * </pre>
         *
         * 
         * <p>Objects of the following type(s) are allowed in the list
         * {@link DecisionTreeModelType }
         * 
         * 
         */
        public List<DecisionTreeModelType> getDecisionTreeModel() {
            // This uses the same lazy creation as getNaiveBayesModel. The list starts empty and is
            // shared with the caller.
            if (decisionTreeModel == null) {
                decisionTreeModel = new ArrayList();
            }
            return this.decisionTreeModel;
        }

        /**
         * Gets the value of the cSupportVectorMachineModel property.
         * 
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the cSupportVectorMachineModel property.
         * 
         * <p>For example, to add a new item, do as follows:
         * <pre>
         *    getCSupportVectorMachineModel().add(newItem);
         * </pre>
         *
         * 
         * <p>Objects of the following type(s) are allowed in the list
         * {@link CSupportVectorMachineModelType }
         * 
         * 
         */
        public List<CSupportVectorMachineModelType> getCSupportVectorMachineModel() {
            // The list is created empty on first access and shared with the caller, so this never
            // returns null.
            if (cSupportVectorMachineModel == null) {
                cSupportVectorMachineModel = new ArrayList();
            }
            return this.cSupportVectorMachineModel;
        }

        /**
         * Gets the value of the cGeneralizedLinearModel property.
         * 
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the cGeneralizedLinearModel property.
         * 
         * <p>For example, to add a new item, do as follows:
         * <pre>
         *    getCGeneralizedLinearModel().add(newItem);
         * </pre>
         *
         * 
         * <p>Objects of the following type(s) are allowed in the list
         * {@link CGeneralizedLinearModelType }
         * 
         * 
         */
        public List<CGeneralizedLinearModelType> getCGeneralizedLinearModel() {
            // The list is created empty on first access and shared with the caller, so this never
            // returns null.
            if (cGeneralizedLinearModel == null) {
                cGeneralizedLinearModel = new ArrayList();
            }
            return this.cGeneralizedLinearModel;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ProfitSettings {

        /**
         * Primitive doubles default to 0.0, so a missing attribute reads the same as an explicit
         * zero. Required does not change that without schema validation. For example, input with
         * no Budget attribute gives getBudget() == 0.0.
         */
        @XmlAttribute(name = "StartupCost", required = true)
        protected double startupCost;
        @XmlAttribute(name = "IncrementalRevenue", required = true)
        protected double incrementalRevenue;
        @XmlAttribute(name = "IncrementalCost", required = true)
        protected double incrementalCost;
        @XmlAttribute(name = "Budget", required = true)
        protected double budget;
        @XmlAttribute(name = "Population", required = true)
        protected double population;

        /**
         * Gets the value of the startupCost property.
         */
        public double getStartupCost() {
            return startupCost;
        }

        /**
         * Sets the value of the startupCost property.
         */
        public void setStartupCost(double value) {
            this.startupCost = value;
        }

        /**
         * Gets the value of the incrementalRevenue property.
         */
        public double getIncrementalRevenue() {
            return incrementalRevenue;
        }

        /**
         * Sets the value of the incrementalRevenue property.
         */
        public void setIncrementalRevenue(double value) {
            this.incrementalRevenue = value;
        }

        /**
         * Gets the value of the incrementalCost property.
         */
        public double getIncrementalCost() {
            return incrementalCost;
        }

        /**
         * Sets the value of the incrementalCost property.
         */
        public void setIncrementalCost(double value) {
            this.incrementalCost = value;
        }

        /**
         * Gets the value of the budget property.
         */
        public double getBudget() {
            return budget;
        }

        /**
         * Sets the value of the budget property.
         */
        public void setBudget(double value) {
            this.budget = value;
        }

        /**
         * Gets the value of the population property.
         */
        public double getPopulation() {
            return population;
        }

        /**
         * Sets the value of the population property.
         */
        public void setPopulation(double value) {
            this.population = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "classificationResult", "classificationResultForTuning" })
    public static class Results {

        // Both lists hold ClassificationResultType. Per propOrder, every ClassificationResult
        // element is written before any ClassificationResultForTuning element.
        @XmlElement(name = "ClassificationResult")
        protected List<ClassificationResultType> classificationResult;
        @XmlElement(name = "ClassificationResultForTuning")
        protected List<ClassificationResultType> classificationResultForTuning;
        // These flags are Boolean, not boolean, so null means the attribute was absent, and a null
        // flag is not written back out. Unboxing a null flag, as in if (r.isGenROC()), throws
        // NullPointerException. Boolean.TRUE.equals(r.isGenROC()) treats an absent flag as false.
        @XmlAttribute(name = "genAccuracyMetrics")
        protected Boolean genAccuracyMetrics;
        @XmlAttribute(name = "genConfusionMatrix")
        protected Boolean genConfusionMatrix;
        @XmlAttribute(name = "genROC")
        protected Boolean genROC;
        @XmlAttribute(name = "genLift")
        protected Boolean genLift;
        @XmlAttribute(name = "genTuning")
        protected Boolean genTuning;
        @XmlAttribute(name = "useGroupingForPartition")
        protected Boolean useGroupingForPartition;

        /**
         * Gets the value of the classificationResult property.
         * 
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the classificationResult property.
         * 
         * <p>For example, to add a new item, do as follows:
         * <pre>
         *    getClassificationResult().add(newItem);
         * </pre>
         *
         * 
         * <p>Objects of the following type(s) are allowed in the list
         * {@link ClassificationResultType }
         * 
         * 
         */
        public List<ClassificationResultType> getClassificationResult() {
            // The list is created empty on first access, so the getter never returns null. The
            // returned list is the stored one.
            if (classificationResult == null) {
                classificationResult = new ArrayList();
            }
            return this.classificationResult;
        }

        /**
         * Gets the value of the classificationResultForTuning property.
         * 
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the classificationResultForTuning property.
         * 
         * <p>For example, to add a new item, do as follows:
         * <pre>
         *    getClassificationResultForTuning().add(newItem);
         * </pre>
         *
         * 
         * <p>Objects of the following type(s) are allowed in the list
         * {@link ClassificationResultType }
         * 
         * 
         */
        public List<ClassificationResultType> getClassificationResultForTuning() {
            // The list is created empty on first access and shared with the caller. An empty list
            // writes no ClassificationResultForTuning elements.
            if (classificationResultForTuning == null) {
                classificationResultForTuning = new ArrayList();
            }
            return this.classificationResultForTuning;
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
            // This returns null when the attribute was absent; see the note on the fields.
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
         * Gets the value of the genConfusionMatrix property.
         * 
         * @return
         *     possible object is
         *     {@link Boolean }
         *     
         */
        public Boolean isGenConfusionMatrix() {
            return genConfusionMatrix;
        }

        /**
         * Sets the value of the genConfusionMatrix property.
         * 
         * @param value
         *     allowed object is
         *     {@link Boolean }
         *     
         */
        public void setGenConfusionMatrix(Boolean value) {
            this.genConfusionMatrix = value;
        }

        /**
         * Gets the value of the genROC property.
         * 
         * @return
         *     possible object is
         *     {@link Boolean }
         *     
         */
        public Boolean isGenROC() {
            return genROC;
        }

        /**
         * Sets the value of the genROC property.
         * 
         * @param value
         *     allowed object is
         *     {@link Boolean }
         *     
         */
        public void setGenROC(Boolean value) {
            this.genROC = value;
        }

        /**
         * Gets the value of the genLift property.
         * 
         * @return
         *     possible object is
         *     {@link Boolean }
         *     
         */
        public Boolean isGenLift() {
            return genLift;
        }

        /**
         * Sets the value of the genLift property.
         * 
         * @param value
         *     allowed object is
         *     {@link Boolean }
         *     
         */
        public void setGenLift(Boolean value) {
            this.genLift = value;
        }

        /**
         * Gets the value of the genTuning property.
         * 
         * @return
         *     possible object is
         *     {@link Boolean }
         *     
         */
        public Boolean isGenTuning() {
            return genTuning;
        }

        /**
         * Sets the value of the genTuning property.
         * 
         * @param value
         *     allowed object is
         *     {@link Boolean }
         *     
         */
        public void setGenTuning(Boolean value) {
            this.genTuning = value;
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
