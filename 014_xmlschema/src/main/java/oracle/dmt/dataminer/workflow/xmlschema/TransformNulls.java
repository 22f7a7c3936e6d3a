package oracle.dmt.dataminer.workflow.xmlschema;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "label", "includeNulls", "nullBinId", "nullBinsSelection" })
@XmlRootElement(name = "TransformNulls")
public class TransformNulls
{
  // The defaultValue settings do not initialise these fields. An instance made with new starts
  // with a null label, includeNulls false, a null nullBinId and a null nullBinsSelection. Label is
  // required by the schema, but nothing here enforces it.
  @XmlElement(name = "Label", required = true, defaultValue = "Null bin")
  protected String label;
  // Kept as a primitive, so an unset value reads as false and cannot be told apart from an
  // explicit false.
  @XmlElement(name = "IncludeNulls", defaultValue = "true")
  protected boolean includeNulls;
  @XmlElement(name = "NullBinId", defaultValue = "0")
  protected BigInteger nullBinId;
  @XmlElement(name = "NullBinsSelection", defaultValue = "Auto")
  protected String nullBinsSelection;

  /**
   * Gets the value of the label property.
   * 
   * @return possible object is {@link String }
   */
  public String getLabel() {
    return this.label;
  }

  /**
   * Sets the value of the label property.
   * 
   * @param value allowed object is {@link String }
   */
  public void setLabel(String value) {
    this.label = value;
  }

  /**
   * Gets the value of the includeNulls property.
   */
  public boolean isIncludeNulls() {
    return this.includeNulls;
  }

  /**
   * Sets the value of the includeNulls property.
   */
  public void setIncludeNulls(boolean value) {
    this.includeNulls = value;
  }

  /**
   * Gets the value of the nullBinId property.
   * 
   * @return possible object is {@link BigInteger }
   */
  public BigInteger getNullBinId() {
    return this.nullBinId;
  }

  /**
   * Sets the value of the nullBinId property.
   * 
   * @param value allowed object is {@link BigInteger }
   */
  public void setNullBinId(BigInteger value) {
    this.nullBinId = value;
  }

  /**
   * Gets the value of the nullBinsSelection property.
   * 
   * @return possible object is {@link String }
   */
  public String getNullBinsSelection() {
    return this.nullBinsSelection;
  }

  /**
   * Sets the value of the nullBinsSelection property.
   * 
   * @param value allowed object is {@link String }
   */
  public void setNullBinsSelection(String value)
  {
    this.nullBinsSelection = value;
  }
}
