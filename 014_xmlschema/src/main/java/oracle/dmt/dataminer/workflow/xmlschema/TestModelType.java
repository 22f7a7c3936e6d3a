package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TestModelType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TestModelType", propOrder = { "model" })
public class TestModelType
{
  // Only Model is an element, so propOrder lists it alone. The four fields below are attributes,
  // which carry no order in the XML.
  @XmlElement(name = "Model")
  protected List<Model> model;
  @XmlAttribute(name = "MiningFunction")
  protected MiningFunctionType miningFunction;
  // AutoSpec and Archive are required by the schema, but the setters accept null and nothing here
  // checks them. A null attribute is left out of the marshalled XML.
  @XmlAttribute(name = "AutoSpec", required = true)
  protected AutoSpecType autoSpec;
  @XmlAttribute(name = "Archive", required = true)
  protected String archive;
  @XmlAttribute(name = "generatePartitions")
  protected Boolean generatePartitions;

  /**
   * Gets the value of the model property.
   * 
   * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the model property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   *    getModel().add(newItem);
   * </pre>
   * 
   * 
   * 
   * <p>Objects of the following type(s) are allowed in the list {@link Model }
   */
  public List<Model> getModel() {
    // Creates the list on first use, so this getter never returns null and callers can add to it
    // directly. The list returned is the field itself, so changes appear in the marshalled XML. A
    // missing Model sequence and an empty one both come back as an empty list.
    if (this.model == null) {
      this.model = new ArrayList();
    }
    return this.model;
  }

  /**
   * Gets the value of the miningFunction property.
   * 
   * @return possible object is {@link MiningFunctionType }
   */
  public MiningFunctionType getMiningFunction() {
    return this.miningFunction;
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
   * Gets the value of the autoSpec property.
   * 
   * @return possible object is {@link AutoSpecType }
   */
  public AutoSpecType getAutoSpec() {
    return this.autoSpec;
  }

  /**
   * Sets the value of the autoSpec property.
   * 
   * @param value allowed object is {@link AutoSpecType }
   */
  public void setAutoSpec(AutoSpecType value) {
    this.autoSpec = value;
  }

  /**
   * Gets the value of the archive property.
   * 
   * @return possible object is {@link String }
   */
  public String getArchive() {
    return this.archive;
  }

  /**
   * Sets the value of the archive property.
   * 
   * @param value allowed object is {@link String }
   */
  public void setArchive(String value) {
    this.archive = value;
  }

  /**
   * Gets the value of the generatePartitions property.
   * 
   * @return possible object is {@link Boolean }
   */
  public boolean isGeneratePartitions() {
    // Unlike the other Boolean getters, a missing generatePartitions attribute reads as false
    // here. Callers cannot tell "not set" from an explicit false, even though the setter still
    // stores null.
    if (this.generatePartitions == null) {
      return false;
    }
    return this.generatePartitions.booleanValue();
  }

  /**
   * Sets the value of the generatePartitions property.
   * 
   * @param value allowed object is {@link Boolean }
   */
  public void setGeneratePartitions(Boolean value) {
    this.generatePartitions = value;
  }

  /**
   * <p>Java class for anonymous complex type.
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "", propOrder = { "partitionExpressions" })
  public static class Model extends RefModelType
  {
    // PartitionExpressions is optional and null when the element is missing.
    @XmlElement(name = "PartitionExpressions")
    protected PartitionExpressions partitionExpressions;
    // TestStatus is required by the schema but held in a nullable field like the rest. Nothing
    // here checks that it is set before marshalling.
    @XmlAttribute(name = "TestStatus", required = true)
    protected ModelStatusType testStatus;

    /**
     * Gets the value of the partitionExpressions property.
     * 
     * @return possible object is {@link PartitionExpressions }
     */
    public PartitionExpressions getPartitionExpressions() {
      return this.partitionExpressions;
    }

    /**
     * Sets the value of the partitionExpressions property.
     * 
     * @param value allowed object is {@link PartitionExpressions }
     */
    public void setPartitionExpressions(PartitionExpressions value) {
      this.partitionExpressions = value;
    }

    /**
     * Gets the value of the testStatus property.
     * 
     * @return possible object is {@link ModelStatusType }
     */
    public ModelStatusType getTestStatus() {
      return this.testStatus;
    }

    /**
     * Sets the value of the testStatus property.
     * 
     * @param value allowed object is {@link ModelStatusType }
     */
    public void setTestStatus(ModelStatusType value)
    {
      this.testStatus = value;
    }
  }
}
