package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TransformationNodeType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransformationNodeType", propOrder = { "transformationSourceAttributes", "transformedAttributes", "dataProfileSettings", "sampleSettings", "inputStatisticTable", "transformedStatisticTable", "statsSelection" })
public class TransformationNodeType extends TransformsNodeType
{
  // propOrder fixes the output order of the seven elements, from TransformationSourceAttributes
  // through StatsSelection. NullsLabel and OtherLabel are attributes, so they stay out of
  // propOrder. The first four elements are required by the schema, but their setters accept null
  // and nothing here enforces them.
  @XmlElement(name = "TransformationSourceAttributes", required = true)
  protected TransformationSourceAttributes transformationSourceAttributes;
  @XmlElement(name = "TransformedAttributes", required = true)
  protected TransformedAttributes transformedAttributes;
  @XmlElement(name = "DataProfileSettings", required = true)
  protected DataProfileSettingsType dataProfileSettings;
  @XmlElement(name = "SampleSettings", required = true)
  protected SampleSettings sampleSettings;
  // The input and transformed statistic tables share ResultType, and only the element name tells
  // them apart. Swapping the two setters swaps them in the XML without any error. Both are
  // optional and null when missing.
  @XmlElement(name = "InputStatisticTable")
  protected ResultType inputStatisticTable;
  @XmlElement(name = "TransformedStatisticTable")
  protected ResultType transformedStatisticTable;
  // Optional, and null when the element is missing.
  @XmlElement(name = "StatsSelection")
  protected StatsSelection statsSelection;
  // Optional attributes, null when missing. A null label is left out of the XML rather than
  // written as an empty string.
  @XmlAttribute(name = "NullsLabel")
  protected String nullsLabel;
  @XmlAttribute(name = "OtherLabel")
  protected String otherLabel;

  /**
   * Gets the value of the transformationSourceAttributes property.
   * 
   * @return possible object is {@link TransformationSourceAttributes }
   */
  public TransformationSourceAttributes getTransformationSourceAttributes() {
    // Returns the stored object itself, so edits made through it change this node.
    return this.transformationSourceAttributes;
  }

  /**
   * Sets the value of the transformationSourceAttributes property.
   * 
   * @param value allowed object is {@link TransformationSourceAttributes }
   */
  public void setTransformationSourceAttributes(TransformationSourceAttributes value) {
    this.transformationSourceAttributes = value;
  }

  /**
   * Gets the value of the transformedAttributes property.
   * 
   * @return possible object is {@link TransformedAttributes }
   */
  public TransformedAttributes getTransformedAttributes() {
    return this.transformedAttributes;
  }

  /**
   * Sets the value of the transformedAttributes property.
   * 
   * @param value allowed object is {@link TransformedAttributes }
   */
  public void setTransformedAttributes(TransformedAttributes value) {
    this.transformedAttributes = value;
  }

  /**
   * Gets the value of the dataProfileSettings property.
   * 
   * @return possible object is {@link DataProfileSettingsType }
   */
  public DataProfileSettingsType getDataProfileSettings() {
    return this.dataProfileSettings;
  }

  /**
   * Sets the value of the dataProfileSettings property.
   * 
   * @param value allowed object is {@link DataProfileSettingsType }
   */
  public void setDataProfileSettings(DataProfileSettingsType value) {
    this.dataProfileSettings = value;
  }

  /**
   * Gets the value of the sampleSettings property.
   * 
   * @return possible object is {@link SampleSettings }
   */
  public SampleSettings getSampleSettings() {
    return this.sampleSettings;
  }

  /**
   * Sets the value of the sampleSettings property.
   * 
   * @param value allowed object is {@link SampleSettings }
   */
  public void setSampleSettings(SampleSettings value) {
    this.sampleSettings = value;
  }

  /**
   * Gets the value of the inputStatisticTable property.
   * 
   * @return possible object is {@link ResultType }
   */
  public ResultType getInputStatisticTable() {
    return this.inputStatisticTable;
  }

  /**
   * Sets the value of the inputStatisticTable property.
   * 
   * @param value allowed object is {@link ResultType }
   */
  public void setInputStatisticTable(ResultType value) {
    this.inputStatisticTable = value;
  }

  /**
   * Gets the value of the transformedStatisticTable property.
   * 
   * @return possible object is {@link ResultType }
   */
  public ResultType getTransformedStatisticTable() {
    return this.transformedStatisticTable;
  }

  /**
   * Sets the value of the transformedStatisticTable property.
   * 
   * @param value allowed object is {@link ResultType }
   */
  public void setTransformedStatisticTable(ResultType value) {
    this.transformedStatisticTable = value;
  }

  /**
   * Gets the value of the statsSelection property.
   * 
   * @return possible object is {@link StatsSelection }
   */
  public StatsSelection getStatsSelection() {
    return this.statsSelection;
  }

  /**
   * Sets the value of the statsSelection property.
   * 
   * @param value allowed object is {@link StatsSelection }
   */
  public void setStatsSelection(StatsSelection value) {
    this.statsSelection = value;
  }

  /**
   * Gets the value of the nullsLabel property.
   * 
   * @return possible object is {@link String }
   */
  public String getNullsLabel() {
    return this.nullsLabel;
  }

  /**
   * Sets the value of the nullsLabel property.
   * 
   * @param value allowed object is {@link String }
   */
  public void setNullsLabel(String value) {
    this.nullsLabel = value;
  }

  /**
   * Gets the value of the otherLabel property.
   * 
   * @return possible object is {@link String }
   */
  public String getOtherLabel() {
    return this.otherLabel;
  }

  /**
   * Sets the value of the otherLabel property.
   * 
   * @param value allowed object is {@link String }
   */
  public void setOtherLabel(String value)
  {
    this.otherLabel = value;
  }
}
