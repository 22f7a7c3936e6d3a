package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/*
 <complexType name="ModelNodeType">
 <complexContent>
 <extension base="{http://xmlns.oracle.com/bi/dmp/Workflow}MiningNodeType">
 <sequence>
 <element name="MiningFunction" type="{http://xmlns.oracle.com/bi/dmp/Workflow}MiningFunctionType" minOccurs="0"/>
 <element name="Models" minOccurs="0">
 <complexType>
 <complexContent>
 <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 <sequence>
 <element name="Model" maxOccurs="unbounded">
 <complexType>
 <complexContent>
 <extension base="{http://xmlns.oracle.com/bi/dmp/Workflow}ModelInfoType">
 <sequence>
 <element name="ModelSettingsODM" type="{http://xmlns.oracle.com/bi/dmp/Workflow}ModelSettingsODM" minOccurs="0"/>
 <element name="PartitionExpressions" type="{http://xmlns.oracle.com/bi/dmp/Workflow}PartitionExpressions" minOccurs="0"/>
 </sequence>
 </extension>
 </complexContent>
 </complexType>
 </element>
 </sequence>
 </restriction>
 </complexContent>
 </complexType>
 </element>
 <element name="TargetAttribute" type="{http://xmlns.oracle.com/bi/dmp/Workflow}AttributeType" minOccurs="0"/>
 <element name="TargetValues" type="{http://xmlns.oracle.com/bi/dmp/Workflow}TargetValues" minOccurs="0"/>
 </sequence>
 </extension>
 </complexContent>
 </complexType>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ModelNodeType", propOrder = {
    "miningFunction",
    "models",
    "targetAttribute",
    "targetValues"
})
public class ModelNodeType
  extends MiningNodeType
{

  // @XmlSchemaType(name="string") makes the enum appear as a plain string value. Text that matches
  // no constant unmarshals to null.
  @XmlElement(name = "MiningFunction")
  @XmlSchemaType(name = "string")
  protected MiningFunctionType miningFunction;
  // Null means no Models element. When present, the schema requires at least one Model inside it;
  // nothing in Models enforces that count.
  @XmlElement(name = "Models")
  protected ModelNodeType.Models models;
  // TargetAttribute and TargetValues are optional. The MiningNodeType children are written first,
  // then these four in propOrder order.
  @XmlElement(name = "TargetAttribute")
  protected AttributeType targetAttribute;
  @XmlElement(name = "TargetValues")
  protected TargetValues targetValues;

  /**
   * Gets the value of the miningFunction property.
   *
   * @return possible object is {@link MiningFunctionType }
   *
   */
  public MiningFunctionType getMiningFunction()
  {
    return miningFunction;
  }

  /**
   * Sets the value of the miningFunction property.
   *
   * @param value allowed object is {@link MiningFunctionType }
   *
   */
  public void setMiningFunction(MiningFunctionType value)
  {
    this.miningFunction = value;
  }

  /**
   * Gets the value of the models property.
   *
   * @return possible object is {@link ModelNodeType.Models }
   *
   */
  public ModelNodeType.Models getModels()
  {
    return models;
  }

  /**
   * Sets the value of the models property.
   *
   * @param value allowed object is {@link ModelNodeType.Models }
   *
   */
  public void setModels(ModelNodeType.Models value)
  {
    this.models = value;
  }

  /**
   * Gets the value of the targetAttribute property.
   *
   * @return possible object is {@link AttributeType }
   *
   */
  public AttributeType getTargetAttribute()
  {
    return targetAttribute;
  }

  /**
   * Sets the value of the targetAttribute property.
   *
   * @param value allowed object is {@link AttributeType }
   *
   */
  public void setTargetAttribute(AttributeType value)
  {
    this.targetAttribute = value;
  }

  /**
   * Gets the value of the targetValues property.
   *
   * @return possible object is {@link TargetValues }
   *
   */
  public TargetValues getTargetValues()
  {
    return targetValues;
  }

  /**
   * Sets the value of the targetValues property.
   *
   * @param value allowed object is {@link TargetValues }
   *
   */
  public void setTargetValues(TargetValues value)
  {
    this.targetValues = value;
  }

  /**
   * <p>Java class for anonymous complex type.</p>
   *
   * <p> The following schema fragment specifies the expected content contained within this class.</p>
   *
   * <pre>
   * &lt;complexType>
   *   &lt;complexContent>
   *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
   *       &lt;sequence>
   *         &lt;element name="Model" maxOccurs="unbounded">
   *           &lt;complexType>
   *             &lt;complexContent>
   *               &lt;extension base="{http://xmlns.oracle.com/bi/dmp/Workflow}ModelInfoType">
   *                 &lt;sequence>
   *                   &lt;element name="ModelSettingsODM" type="{http://xmlns.oracle.com/bi/dmp/Workflow}ModelSettingsODM" minOccurs="0"/>
   *                   &lt;element name="PartitionExpressions" type="{http://xmlns.oracle.com/bi/dmp/Workflow}PartitionExpressions" minOccurs="0"/>
   *                 &lt;/sequence>
   *               &lt;/extension>
   *             &lt;/complexContent>
   *           &lt;/complexType>
   *         &lt;/element>
   *       &lt;/sequence>
   *     &lt;/restriction>
   *   &lt;/complexContent>
   * &lt;/complexType>
   * </pre>
   *
   *
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "", propOrder = {
      "model"
  })
  public static class Models
  {

    // List order is document order. Each entry carries its own optional settings and partition
    // expressions.
    @XmlElement(name = "Model")
    protected List<ModelNodeType.Models.Model> model;

    /**
     * Gets the value of the model property.
     *
     * <p> This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the model property.</p>
     *
     * <p> For example, to add a new item, do as follows:
     * <pre>
     * getModel().add(newItem);
     * </pre>
     * </p>
     *
     *
     * <p> Objects of the following type(s) are allowed in the list {@link ModelNodeType.Models.Model }
     *
     *
     */
    public List<ModelNodeType.Models.Model> getModel()
    {
      // The list is created lazily and is live: adding here adds Model elements on the next
      // marshal. There is no setter for it.
      if (model == null) {
        model = new ArrayList<>();
      }
      return this.model;
    }

    /**
     * <p>Java class for anonymous complex type.</p>
     *
     * <p> The following schema fragment specifies the expected content contained within this class.</p>
     *
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;extension base="{http://xmlns.oracle.com/bi/dmp/Workflow}ModelInfoType">
     *       &lt;sequence>
     *         &lt;element name="ModelSettingsODM" type="{http://xmlns.oracle.com/bi/dmp/Workflow}ModelSettingsODM" minOccurs="0"/>
     *         &lt;element name="PartitionExpressions" type="{http://xmlns.oracle.com/bi/dmp/Workflow}PartitionExpressions" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/extension>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     *
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "modelSettingsODM",
        "partitionExpressions"
    })
    public static class Model
      extends ModelInfoType
    {

      // Model extends ModelInfoType, so its inherited elements are written before ModelSettingsODM
      // and PartitionExpressions. Both may be null and are then omitted.
      @XmlElement(name = "ModelSettingsODM")
      protected ModelSettingsODM modelSettingsODM;
      @XmlElement(name = "PartitionExpressions")
      protected PartitionExpressions partitionExpressions;

      /**
       * Gets the value of the modelSettingsODM property.
       *
       * @return possible object is {@link ModelSettingsODM }
       *
       */
      public ModelSettingsODM getModelSettingsODM()
      {
        // Null when the model had no ModelSettingsODM element.
        return modelSettingsODM;
      }

      /**
       * Sets the value of the modelSettingsODM property.
       *
       * @param value allowed object is {@link ModelSettingsODM }
       *
       */
      public void setModelSettingsODM(ModelSettingsODM value)
      {
        this.modelSettingsODM = value;
      }

      /**
       * Gets the value of the partitionExpressions property.
       *
       * @return possible object is {@link PartitionExpressions }
       *
       */
      public PartitionExpressions getPartitionExpressions()
      {
        return partitionExpressions;
      }

      /**
       * Sets the value of the partitionExpressions property.
       *
       * @param value allowed object is {@link PartitionExpressions }
       *
       */
      public void setPartitionExpressions(PartitionExpressions value)
      {
        this.partitionExpressions = value;
      }

    }

  }

}
