package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ExtensibleBuildNodeType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExtensibleBuildNodeType", propOrder = {
    "targetAttribute",
    "testDataSource",
    "testSettings",
    "results"
})
@XmlSeeAlso({
    RBuildNodeType.class
})
public class ExtensibleBuildNodeType extends BuildNodeType {

    @XmlElement(name = "TargetAttribute")
    protected AttributeType targetAttribute;
    @XmlElement(name = "TestDataSource")
    protected TestDataSource testDataSource;
    @XmlElement(name = "TestSettings")
    protected ClassificationTestSettingsType testSettings;
    @XmlElement(name = "Results")
    protected ExtensibleBuildNodeType.Results results;
    @XmlAttribute(name = "MiningFunction")
    protected MiningFunctionType miningFunction;

    /**
     * Gets the value of the targetAttribute property.
     * 
     * @return possible object is {@link AttributeType }
     */
    public AttributeType getTargetAttribute() {
        return targetAttribute;
    }

    /**
     * Sets the value of the targetAttribute property.
     * 
     * @param value allowed object is {@link AttributeType }
     */
    public void setTargetAttribute(AttributeType value) {
        this.targetAttribute = value;
    }

    /**
     * Gets the value of the testDataSource property.
     * 
     * @return possible object is {@link TestDataSource }
     */
    public TestDataSource getTestDataSource() {
        return testDataSource;
    }

    /**
     * Sets the value of the testDataSource property.
     * 
     * @param value allowed object is {@link TestDataSource }
     */
    public void setTestDataSource(TestDataSource value) {
        this.testDataSource = value;
    }

    /**
     * Gets the value of the testSettings property.
     * 
     * @return possible object is {@link ClassificationTestSettingsType }
     */
    public ClassificationTestSettingsType getTestSettings() {
        return testSettings;
    }

    /**
     * Sets the value of the testSettings property.
     * 
     * @param value allowed object is {@link ClassificationTestSettingsType }
     */
    public void setTestSettings(ClassificationTestSettingsType value) {
        this.testSettings = value;
    }

    /**
     * Gets the value of the results property.
     * 
     * @return possible object is {@link ExtensibleBuildNodeType.Results }
     */
    public ExtensibleBuildNodeType.Results getResults() {
        return results;
    }

    /**
     * Sets the value of the results property.
     * 
     * @param value allowed object is {@link ExtensibleBuildNodeType.Results }
     */
    public void setResults(ExtensibleBuildNodeType.Results value) {
        this.results = value;
    }

    /**
     * Gets the value of the miningFunction property.
     * 
     * @return possible object is {@link MiningFunctionType }
     */
    public MiningFunctionType getMiningFunction() {
        return miningFunction;
    }

    /**
     * Sets the value of the miningFunction property.
     * 
     * @param value allowed object is {@link MiningFunctionType }
     */
    public void setMiningFunction(MiningFunctionType value) {
        this.miningFunction = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "classificationResult",
        "regressionResult"
    })
    public static class Results {

        @XmlElement(name = "ClassificationResult")
        protected List<ClassificationResultType> classificationResult;
        @XmlElement(name = "RegressionResult")
        protected List<RegressionResultType> regressionResult;
        @XmlAttribute(name = "genAccuracyMetrics")
        protected Boolean genAccuracyMetrics;
        @XmlAttribute(name = "genConfusionMatrix")
        protected Boolean genConfusionMatrix;
        @XmlAttribute(name = "genROC")
        protected Boolean genROC;
        @XmlAttribute(name = "genLift")
        protected Boolean genLift;
        @XmlAttribute(name = "genResiduals")
        protected Boolean genResiduals;

        /**
         * Gets the value of the classificationResult property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getClassificationResult().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link ClassificationResultType }
         */
        public List<ClassificationResultType> getClassificationResult() {
            if (classificationResult == null) {
                classificationResult = new ArrayList<ClassificationResultType>();
            }
            return this.classificationResult;
        }

        /**
         * Gets the value of the regressionResult property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getRegressionResult().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link RegressionResultType }
         */
        public List<RegressionResultType> getRegressionResult() {
            if (regressionResult == null) {
                regressionResult = new ArrayList<RegressionResultType>();
            }
            return this.regressionResult;
        }

        /**
         * Gets the value of the genAccuracyMetrics property.
         * 
         * @return possible object is {@link Boolean }
         */
        public Boolean isGenAccuracyMetrics() {
            return genAccuracyMetrics;
        }

        /**
         * Sets the value of the genAccuracyMetrics property.
         * 
         * @param value allowed object is {@link Boolean }
         */
        public void setGenAccuracyMetrics(Boolean value) {
            this.genAccuracyMetrics = value;
        }

        /**
         * Gets the value of the genConfusionMatrix property.
         * 
         * @return possible object is {@link Boolean }
         */
        public Boolean isGenConfusionMatrix() {
            return genConfusionMatrix;
        }

        /**
         * Sets the value of the genConfusionMatrix property.
         * 
         * @param value allowed object is {@link Boolean }
         */
        public void setGenConfusionMatrix(Boolean value) {
            this.genConfusionMatrix = value;
        }

        /**
         * Gets the value of the genROC property.
         * 
         * @return possible object is {@link Boolean }
         */
        public Boolean isGenROC() {
            return genROC;
        }

        /**
         * Sets the value of the genROC property.
         * 
         * @param value allowed object is {@link Boolean }
         */
        public void setGenROC(Boolean value) {
            this.genROC = value;
        }

        /**
         * Gets the value of the genLift property.
         * 
         * @return possible object is {@link Boolean }
         */
        public Boolean isGenLift() {
            return genLift;
        }

        /**
         * Sets the value of the genLift property.
         * 
         * @param value allowed object is {@link Boolean }
         */
        public void setGenLift(Boolean value) {
            this.genLift = value;
        }

        /**
         * Gets the value of the genResiduals property.
         * 
         * @return possible object is {@link Boolean }
         */
        public Boolean isGenResiduals() {
            return genResiduals;
        }

        /**
         * Sets the value of the genResiduals property.
         * 
         * @param value allowed object is {@link Boolean }
         */
        public void setGenResiduals(Boolean value) {
            this.genResiduals = value;
        }

    }

}
