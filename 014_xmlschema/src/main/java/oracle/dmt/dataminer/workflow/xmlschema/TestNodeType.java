package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TestNodeType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TestNodeType", propOrder = { "targetAttribute", "testSettings", "caseAttributes", "testModels", "results" })
public class TestNodeType extends MiningNodeType
{
  // propOrder fixes the element order on output: TargetAttribute, TestSettings, CaseAttributes,
  // TestModels, Results. Moving the fields changes nothing, while reordering propOrder does, and
  // the new order must still match the schema sequence. TargetAttribute and TestSettings are
  // optional and null when missing.
  @XmlElement(name = "TargetAttribute")
  protected AttributeType targetAttribute;
  @XmlElement(name = "TestSettings")
  protected ClassificationTestSettingsType testSettings;
  // CaseAttributes, TestModels and Results are required by the schema, but their setters accept
  // null and nothing here enforces them.
  @XmlElement(name = "CaseAttributes", required = true)
  protected CaseAttributes caseAttributes;
  @XmlElement(name = "TestModels", required = true)
  protected TestModelType testModels;
  @XmlElement(name = "Results", required = true)
  protected Results results;

  /**
   * Gets the value of the targetAttribute property.
   * 
   * @return possible object is {@link AttributeType }
   */
  public AttributeType getTargetAttribute() {
    return this.targetAttribute;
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
   * Gets the value of the testSettings property.
   * 
   * @return possible object is {@link ClassificationTestSettingsType }
   */
  public ClassificationTestSettingsType getTestSettings() {
    return this.testSettings;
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
   * Gets the value of the caseAttributes property.
   * 
   * @return possible object is {@link CaseAttributes }
   */
  public CaseAttributes getCaseAttributes() {
    return this.caseAttributes;
  }

  /**
   * Sets the value of the caseAttributes property.
   * 
   * @param value allowed object is {@link CaseAttributes }
   */
  public void setCaseAttributes(CaseAttributes value) {
    this.caseAttributes = value;
  }

  /**
   * Gets the value of the testModels property.
   * 
   * @return possible object is {@link TestModelType }
   */
  public TestModelType getTestModels() {
    // Returns the stored object itself, not a copy, so edits made through it change this node.
    return this.testModels;
  }

  /**
   * Sets the value of the testModels property.
   * 
   * @param value allowed object is {@link TestModelType }
   */
  public void setTestModels(TestModelType value) {
    this.testModels = value;
  }

  /**
   * Gets the value of the results property.
   * 
   * @return possible object is {@link Results }
   */
  public Results getResults() {
    // May be null. Unlike the lists inside Results, this object is not created on demand.
    return this.results;
  }

  /**
   * Sets the value of the results property.
   * 
   * @param value allowed object is {@link Results }
   */
  public void setResults(Results value)
  {
    this.results = value;
  }

  /**
   * <p>Java class for anonymous complex type.
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "", propOrder = { "classificationResult", "regressionResult" })
  public static class Results
  {
    // Both lists are written in propOrder, so every ClassificationResult comes before any
    // RegressionResult, whatever order they were added in. Each list field is null until its
    // getter first runs.
    @XmlElement(name = "ClassificationResult")
    protected List<ClassificationResultType> classificationResult;
    @XmlElement(name = "RegressionResult")
    protected List<RegressionResultType> regressionResult;
    // The six flags are optional attributes held as Boolean, and each is null when its attribute
    // is missing.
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
    @XmlAttribute(name = "useGroupingForPartition")
    protected Boolean useGroupingForPartition;

    /**
     * Gets the value of the classificationResult property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the classificationResult property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     *    getClassificationResult().add(newItem);
     * </pre>
     * 
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list {@link ClassificationResultType }
     */
    public List<ClassificationResultType> getClassificationResult() {
      // Created lazily so the getter never returns null. A missing sequence and an empty one both
      // give an empty live list.
      if (this.classificationResult == null) {
        this.classificationResult = new ArrayList();
      }
      return this.classificationResult;
    }

    /**
     * Gets the value of the regressionResult property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the regressionResult property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     *    getRegressionResult().add(newItem);
     * </pre>
     * 
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list {@link RegressionResultType }
     */
    public List<RegressionResultType> getRegressionResult() {
      // Uses the same lazy creation as the classification list. The two lists are independent, so
      // one can be empty while the other holds entries.
      if (this.regressionResult == null) {
        this.regressionResult = new ArrayList();
      }
      return this.regressionResult;
    }

    /**
     * Gets the value of the genAccuracyMetrics property.
     * 
     * @return possible object is {@link Boolean }
     */
    public Boolean isGenAccuracyMetrics() {
      // Returns null when genAccuracyMetrics is missing, and the other gen getters and
      // isUseGroupingForPartition behave the same way. Unboxing any of them without a null check
      // throws NullPointerException.
      return this.genAccuracyMetrics;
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
      return this.genConfusionMatrix;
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
      return this.genROC;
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
      return this.genLift;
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
      return this.genResiduals;
    }

    /**
     * Sets the value of the genResiduals property.
     * 
     * @param value allowed object is {@link Boolean }
     */
    public void setGenResiduals(Boolean value) {
      this.genResiduals = value;
    }

    /**
     * Gets the value of the useGroupingForPartition property.
     * 
     * @return possible object is {@link Boolean }
     */
    public Boolean isUseGroupingForPartition() {
      return this.useGroupingForPartition;
    }

    /**
     * Sets the value of the useGroupingForPartition property.
     * 
     * @param value allowed object is {@link Boolean }
     */
    public void setUseGroupingForPartition(Boolean value)
    {
      this.useGroupingForPartition = value;
    }
  }
}
