package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TableType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="TableType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="Schema" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="Name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="Synonym" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TableType")
public class TableType
{
  /**
   * All three attributes are optional. Each field stays null when its attribute is missing from
   * the XML.
   */
  @XmlAttribute(name = "Schema")
  protected String schema;
  @XmlAttribute(name = "Name")
  protected String name;
  @XmlAttribute(name = "Synonym")
  protected Boolean synonym;

  /**
   * Gets the value of the schema property.
   * 
   * @return possible object is {@link String }
   */
  public String getSchema() {
    return this.schema;
  }

  /**
   * Sets the value of the schema property.
   * 
   * @param value allowed object is {@link String }
   */
  public void setSchema(String value) {
    this.schema = value;
  }

  /**
   * Gets the value of the name property.
   * 
   * @return possible object is {@link String }
   */
  public String getName() {
    return this.name;
  }

  /**
   * Sets the value of the name property.
   * 
   * @param value allowed object is {@link String }
   */
  public void setName(String value) {
    this.name = value;
  }

  /**
   * Gets the value of the synonym property.
   * 
   * @return possible object is {@link Boolean }
   */
  public Boolean isSynonym() {
    // Returns the wrapper as stored, so the result is null when Synonym is missing. Unboxing it
    // straight into a boolean then throws NullPointerException, so callers should check for null
    // or compare with Boolean.TRUE.
    return this.synonym;
  }

  /**
   * Sets the value of the synonym property.
   * 
   * @param value allowed object is {@link Boolean }
   */
  public void setSynonym(Boolean value)
  {
    this.synonym = value;
  }
}
