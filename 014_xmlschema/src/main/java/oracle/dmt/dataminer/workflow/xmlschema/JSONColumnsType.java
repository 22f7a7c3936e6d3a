package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/*
 <complexType name="JSONColumnsType">
 <complexContent>
 <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 <sequence>
 <element name="Attribute" maxOccurs="unbounded" minOccurs="0">
 <complexType>
 <complexContent>
 <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 <sequence>
 <element name="DataGuideInfo" type="{http://xmlns.oracle.com/bi/dmp/Workflow}DataGuideInfoType"/>
 </sequence>
 <attribute name="Name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 </restriction>
 </complexContent>
 </complexType>
 </element>
 </sequence>
 </restriction>
 </complexContent>
 </complexType>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "JSONColumnsType", propOrder = {
    "attribute"
})
public class JSONColumnsType
{

  // Each entry pairs a column Name with its DataGuideInfo. Nothing here keeps names unique: two
  // entries with the same Name are both kept and both written, in list order.
  @XmlElement(name = "Attribute")
  protected List<JSONColumnsType.Attribute> attribute;

  /**
   * Gets the value of the attribute property.
   *
   * <p> This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the attribute property.</p>
   *
   * <p> For example, to add a new item, do as follows:
   * <pre>
   * getAttribute().add(newItem);
   * </pre>
   * </p>
   *
   *
   * <p> Objects of the following type(s) are allowed in the list {@link JSONColumnsType.Attribute }
   *
   *
   */
  public List<JSONColumnsType.Attribute> getAttribute()
  {
    // Never returns null. The list is created on first access and is the field itself, so
    // additions are written on the next marshal; an empty list leaves an empty JSONColumns
    // element.
    if (attribute == null) {
      attribute = new ArrayList<>();
    }
    return this.attribute;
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
   *         &lt;element name="DataGuideInfo" type="{http://xmlns.oracle.com/bi/dmp/Workflow}DataGuideInfoType"/>
   *       &lt;/sequence>
   *       &lt;attribute name="Name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
   *     &lt;/restriction>
   *   &lt;/complexContent>
   * &lt;/complexType>
   * </pre>
   *
   *
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "", propOrder = {
      "dataGuideInfo"
  })
  public static class Attribute
  {

    // Both DataGuideInfo and Name are required by the schema. A null DataGuideInfo is simply
    // omitted on write, leaving an entry the schema would not accept.
    @XmlElement(name = "DataGuideInfo", required = true)
    protected DataGuideInfoType dataGuideInfo;
    @XmlAttribute(name = "Name", required = true)
    protected String name;

    /**
     * Gets the value of the dataGuideInfo property.
     *
     * @return possible object is {@link DataGuideInfoType }
     *
     */
    public DataGuideInfoType getDataGuideInfo()
    {
      return dataGuideInfo;
    }

    /**
     * Sets the value of the dataGuideInfo property.
     *
     * @param value allowed object is {@link DataGuideInfoType }
     *
     */
    public void setDataGuideInfo(DataGuideInfoType value)
    {
      this.dataGuideInfo = value;
    }

    /**
     * Gets the value of the name property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getName()
    {
      return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setName(String value)
    {
      this.name = value;
    }

  }

}
