package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/*
 <complexType name="DataProfileNodeType">
 <complexContent>
 <extension base="{http://xmlns.oracle.com/bi/dmp/Workflow}TransformsNodeType">
 <sequence>
 <element name="DataProfileInput" type="{http://xmlns.oracle.com/bi/dmp/Workflow}DataProfileInputType"/>
 <element name="DataProfileOutput" type="{http://xmlns.oracle.com/bi/dmp/Workflow}DataProfileOutputType"/>
 <element name="DataProfileSettings" type="{http://xmlns.oracle.com/bi/dmp/Workflow}DataProfileSettingsType"/>
 <element name="StatisticTable" type="{http://xmlns.oracle.com/bi/dmp/Workflow}ResultType" minOccurs="0"/>
 <element name="StatsSelection" type="{http://xmlns.oracle.com/bi/dmp/Workflow}StatsSelection" minOccurs="0"/>
 <element name="SampleSettings" type="{http://xmlns.oracle.com/bi/dmp/Workflow}SampleSettings"/>
 </sequence>
 <attribute name="NullsLabel" type="{http://www.w3.org/2001/XMLSchema}string" />
 <attribute name="OtherLabel" type="{http://www.w3.org/2001/XMLSchema}string" />
 <attribute name="AutoSpec" type="{http://xmlns.oracle.com/bi/dmp/Workflow}AutoSpecType" />
 </extension>
 </complexContent>
 </complexType>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataProfileNodeType", propOrder = {
    "dataProfileInput",
    "dataProfileOutput",
    "dataProfileSettings",
    "statisticTable",
    "statsSelection",
    "sampleSettings"
})
public class DataProfileNodeType
  extends TransformsNodeType
{

  // Fields bind directly through field access, so getters and setters play no part in the XML
  // mapping. The child order comes from propOrder, which must name these fields exactly, and these
  // children follow those of TransformsNodeType. The element is marked required in the schema, but
  // nothing in this class rejects null: a null field is simply left out when written.
  @XmlElement(name = "DataProfileInput", required = true)
  protected DataProfileInputType dataProfileInput;
  @XmlElement(name = "DataProfileOutput", required = true)
  protected DataProfileOutputType dataProfileOutput;
  @XmlElement(name = "DataProfileSettings", required = true)
  protected DataProfileSettingsType dataProfileSettings;
  // StatisticTable and StatsSelection are optional, so null is a normal state after reading a
  // document that lacks them.
  @XmlElement(name = "StatisticTable")
  protected ResultType statisticTable;
  @XmlElement(name = "StatsSelection")
  protected StatsSelection statsSelection;
  // SampleSettings is required yet comes last in the sequence. Reordering propOrder changes the
  // order in which elements are written.
  @XmlElement(name = "SampleSettings", required = true)
  protected SampleSettings sampleSettings;
  // NullsLabel and OtherLabel are optional attributes with no default; null means the attribute is
  // absent.
  @XmlAttribute(name = "NullsLabel")
  protected String nullsLabel;
  @XmlAttribute(name = "OtherLabel")
  protected String otherLabel;
  @XmlAttribute(name = "AutoSpec")
  protected AutoSpecType autoSpec;

  /**
   * Gets the value of the dataProfileInput property.
   *
   * @return possible object is {@link DataProfileInputType }
   *
   */
  public DataProfileInputType getDataProfileInput()
  {
    return dataProfileInput;
  }

  /**
   * Sets the value of the dataProfileInput property.
   *
   * @param value allowed object is {@link DataProfileInputType }
   *
   */
  public void setDataProfileInput(DataProfileInputType value)
  {
    this.dataProfileInput = value;
  }

  /**
   * Gets the value of the dataProfileOutput property.
   *
   * @return possible object is {@link DataProfileOutputType }
   *
   */
  public DataProfileOutputType getDataProfileOutput()
  {
    return dataProfileOutput;
  }

  /**
   * Sets the value of the dataProfileOutput property.
   *
   * @param value allowed object is {@link DataProfileOutputType }
   *
   */
  public void setDataProfileOutput(DataProfileOutputType value)
  {
    this.dataProfileOutput = value;
  }

  /**
   * Gets the value of the dataProfileSettings property.
   *
   * @return possible object is {@link DataProfileSettingsType }
   *
   */
  public DataProfileSettingsType getDataProfileSettings()
  {
    return dataProfileSettings;
  }

  /**
   * Sets the value of the dataProfileSettings property.
   *
   * @param value allowed object is {@link DataProfileSettingsType }
   *
   */
  public void setDataProfileSettings(DataProfileSettingsType value)
  {
    this.dataProfileSettings = value;
  }

  /**
   * Gets the value of the statisticTable property.
   *
   * @return possible object is {@link ResultType }
   *
   */
  public ResultType getStatisticTable()
  {
    return statisticTable;
  }

  /**
   * Sets the value of the statisticTable property.
   *
   * @param value allowed object is {@link ResultType }
   *
   */
  public void setStatisticTable(ResultType value)
  {
    this.statisticTable = value;
  }

  /**
   * Gets the value of the statsSelection property.
   *
   * @return possible object is {@link StatsSelection }
   *
   */
  public StatsSelection getStatsSelection()
  {
    return statsSelection;
  }

  /**
   * Sets the value of the statsSelection property.
   *
   * @param value allowed object is {@link StatsSelection }
   *
   */
  public void setStatsSelection(StatsSelection value)
  {
    this.statsSelection = value;
  }

  /**
   * Gets the value of the sampleSettings property.
   *
   * @return possible object is {@link SampleSettings }
   *
   */
  public SampleSettings getSampleSettings()
  {
    return sampleSettings;
  }

  /**
   * Sets the value of the sampleSettings property.
   *
   * @param value allowed object is {@link SampleSettings }
   *
   */
  public void setSampleSettings(SampleSettings value)
  {
    this.sampleSettings = value;
  }

  /**
   * Gets the value of the nullsLabel property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getNullsLabel()
  {
    return nullsLabel;
  }

  /**
   * Sets the value of the nullsLabel property.
   *
   * @param value allowed object is {@link String }
   *
   */
  public void setNullsLabel(String value)
  {
    this.nullsLabel = value;
  }

  /**
   * Gets the value of the otherLabel property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getOtherLabel()
  {
    return otherLabel;
  }

  /**
   * Sets the value of the otherLabel property.
   *
   * @param value allowed object is {@link String }
   *
   */
  public void setOtherLabel(String value)
  {
    this.otherLabel = value;
  }

  /**
   * Gets the value of the autoSpec property.
   *
   * @return possible object is {@link AutoSpecType }
   *
   */
  public AutoSpecType getAutoSpec()
  {
    // An absent AutoSpec attribute reads as YES. The field itself stays null, so the attribute is
    // still omitted on write and a document without it round-trips unchanged.
    if (autoSpec == null) {
      return AutoSpecType.YES;
    } else {
      return autoSpec;
    }
  }

  /**
   * Sets the value of the autoSpec property.
   *
   * @param value allowed object is {@link AutoSpecType }
   *
   */
  public void setAutoSpec(AutoSpecType value)
  {
    // Passing null clears the attribute, after which getAutoSpec reports YES again.
    this.autoSpec = value;
  }

}
