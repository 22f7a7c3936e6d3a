package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/*
 <complexType name="JSONAttributeType">
 <sequence>
 <element name="Path" type="{http://www.w3.org/2001/XMLSchema}string"/>
 </sequence>
 <attribute name="DataType" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 <attribute name="Unnest" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 <attribute name="DBDataType" type="{http://www.w3.org/2001/XMLSchema}string" />
 <attribute name="DBName" type="{http://www.w3.org/2001/XMLSchema}string" />
 <attribute name="Status" use="required" type="{http://xmlns.oracle.com/bi/dmp/Workflow}AttributeStatus" />
 </complexType>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "JSONAttributeType", propOrder = {
    "path"
})
public class JSONAttributeType
{

  // Path is the only child element; the other five properties are XML attributes. Path, DataType
  // and Status are required by the schema, but nothing here rejects null.
  @XmlElement(name = "Path", required = true)
  protected String path;
  @XmlAttribute(name = "DataType", required = true)
  protected String dataType;
  // A Boolean, so null (attribute absent) is a third state beside true and false.
  @XmlAttribute(name = "Unnest")
  protected Boolean unnest;
  // DBDataType and DBName are optional and independent of DataType; either may be null while
  // DataType is set.
  @XmlAttribute(name = "DBDataType")
  protected String dbDataType;
  @XmlAttribute(name = "DBName")
  protected String dbName;
  @XmlAttribute(name = "Status", required = true)
  protected AttributeStatus status;

  /**
   * Gets the value of the path property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getPath()
  {
    return path;
  }

  /**
   * Sets the value of the path property.
   *
   * @param value allowed object is {@link String }
   *
   */
  public void setPath(String value)
  {
    this.path = value;
  }

  /**
   * Gets the value of the dataType property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getDataType()
  {
    return dataType;
  }

  /**
   * Sets the value of the dataType property.
   *
   * @param value allowed object is {@link String }
   *
   */
  public void setDataType(String value)
  {
    this.dataType = value;
  }

  /**
   * Gets the value of the unnest property.
   *
   * @return possible object is {@link Boolean }
   *
   */
  public Boolean isUnnest()
  {
    // Can return null. Using the result in a boolean context unboxes it and throws
    // NullPointerException when the attribute was absent.
    return unnest;
  }

  /**
   * Sets the value of the unnest property.
   *
   * @param value allowed object is {@link Boolean }
   *
   */
  public void setUnnest(Boolean value)
  {
    this.unnest = value;
  }

  /**
   * Gets the value of the dbDataType property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getDBDataType()
  {
    return dbDataType;
  }

  /**
   * Sets the value of the dbDataType property.
   *
   * @param value allowed object is {@link String }
   *
   */
  public void setDBDataType(String value)
  {
    this.dbDataType = value;
  }

  /**
   * Gets the value of the dbName property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getDBName()
  {
    return dbName;
  }

  /**
   * Sets the value of the dbName property.
   *
   * @param value allowed object is {@link String }
   *
   */
  public void setDBName(String value)
  {
    this.dbName = value;
  }

  /**
   * Gets the value of the status property.
   *
   * @return possible object is {@link AttributeStatus }
   *
   */
  public AttributeStatus getStatus()
  {
    return status;
  }

  /**
   * Sets the value of the status property.
   *
   * @param value allowed object is {@link AttributeStatus }
   *
   */
  public void setStatus(AttributeStatus value)
  {
    this.status = value;
  }

}
