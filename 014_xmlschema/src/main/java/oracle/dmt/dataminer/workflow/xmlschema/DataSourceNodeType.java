package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/*
 <complexType name="DataSourceNodeType">
 <complexContent>
 <extension base="{http://xmlns.oracle.com/bi/dmp/Workflow}DataNodeType">
 <sequence>
 <element name="Attributes" type="{http://xmlns.oracle.com/bi/dmp/Workflow}Attributes"/>
 <element name="SourceTable" type="{http://xmlns.oracle.com/bi/dmp/Workflow}TableType" minOccurs="0"/>
 <element name="JSONColumns" type="{http://xmlns.oracle.com/bi/dmp/Workflow}JSONColumnsType" minOccurs="0"/>
 <element name="DataGuideSettings" type="{http://xmlns.oracle.com/bi/dmp/Workflow}DataGuideSettingsType" minOccurs="0"/>
 </sequence>
 </extension>
 </complexContent>
 </complexType>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataSourceNodeType", propOrder = {
    "attributes",
    "sourceTable",
    "jsonColumns",
    "dataGuideSettings"
})
public class DataSourceNodeType
  extends DataNodeType
{

  // Attributes is the only required child; SourceTable, JSONColumns and DataGuideSettings may each
  // be null. DataNodeType children are written first, then these in propOrder order.
  @XmlElement(name = "Attributes", required = true)
  protected Attributes attributes;
  @XmlElement(name = "SourceTable")
  protected TableType sourceTable;
  // The XML element keeps the name "JSONColumns", but propOrder refers to the field name
  // jsonColumns, so renaming the field needs a matching propOrder change.
  @XmlElement(name = "JSONColumns")
  protected JSONColumnsType jsonColumns;
  @XmlElement(name = "DataGuideSettings")
  protected DataGuideSettingsType dataGuideSettings;
  @XmlAttribute(name = "IncludeAllAvailableAttributes")
  protected Boolean includeAllAvailableAttributes;

  /**
   * Gets the value of the attributes property.
   *
   * @return possible object is {@link Attributes }
   *
   */
  public Attributes getAttributes()
  {
    return attributes;
  }

  /**
   * Sets the value of the attributes property.
   *
   * @param value allowed object is {@link Attributes }
   *
   */
  public void setAttributes(Attributes value)
  {
    this.attributes = value;
  }

  /**
   * Gets the value of the sourceTable property.
   *
   * @return possible object is {@link TableType }
   *
   */
  public TableType getSourceTable()
  {
    return sourceTable;
  }

  /**
   * Sets the value of the sourceTable property.
   *
   * @param value allowed object is {@link TableType }
   *
   */
  public void setSourceTable(TableType value)
  {
    this.sourceTable = value;
  }

  /**
   * Gets the value of the jsonColumns property.
   *
   * @return possible object is {@link JSONColumnsType }
   *
   */
  public JSONColumnsType getJSONColumns()
  {
    // The accessor keeps the JSON capitals (getJSONColumns); with field access its name has no
    // effect on binding.
    return jsonColumns;
  }

  /**
   * Sets the value of the jsonColumns property.
   *
   * @param value allowed object is {@link JSONColumnsType }
   *
   */
  public void setJSONColumns(JSONColumnsType value)
  {
    this.jsonColumns = value;
  }

  /**
   * Gets the value of the dataGuideSettings property.
   *
   * @return possible object is {@link DataGuideSettingsType }
   *
   */
  public DataGuideSettingsType getDataGuideSettings()
  {
    return dataGuideSettings;
  }

  /**
   * Sets the value of the dataGuideSettings property.
   *
   * @param value allowed object is {@link DataGuideSettingsType }
   *
   */
  public void setDataGuideSettings(DataGuideSettingsType value)
  {
    this.dataGuideSettings = value;
  }

  /**
   * Gets the value of the includeAllAvailableAttributes property.
   * 
   * @return possible object is {@link Boolean }
   */
  public Boolean isIncludeAllAvailableAttributes()
  {
    return includeAllAvailableAttributes;
  }

  /**
   * Sets the value of the includeAllAvailableAttributes property.
   * 
   * @param value allowed object is {@link Boolean }
   */
  public void setIncludeAllAvailableAttributes(Boolean value)
  {
    this.includeAllAvailableAttributes = value;
  }

}
