package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/*
 <complexType name="JSONAttributesType">
 <complexContent>
 <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 <sequence>
 <element name="JSONAttribute" type="{http://xmlns.oracle.com/bi/dmp/Workflow}JSONAttributeType" maxOccurs="unbounded" minOccurs="0"/>
 </sequence>
 <attribute name="Source" type="{http://www.w3.org/2001/XMLSchema}string" />
 <attribute name="DataType" type="{http://www.w3.org/2001/XMLSchema}string" />
 </restriction>
 </complexContent>
 </complexType>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "JSONAttributesType", propOrder = {
    "jsonAttribute"
})
public class JSONAttributesType
{

  // The list is optional and unbounded. Source and DataType describe the whole group and are both
  // optional attributes.
  @XmlElement(name = "JSONAttribute")
  protected List<JSONAttributeType> jsonAttribute;
  @XmlAttribute(name = "Source")
  protected String source;
  @XmlAttribute(name = "DataType")
  protected String dataType;

  /**
   * Gets the value of the jsonAttribute property.
   *
   * <p> This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the jsonAttribute property.</p>
   *
   * <p> For example, to add a new item, do as follows:
   * <pre>
   * getJSONAttribute().add(newItem);
   * </pre>
   * </p>
   *
   *
   * <p> Objects of the following type(s) are allowed in the list {@link JSONAttributeType }
   *
   *
   */
  public List<JSONAttributeType> getJSONAttribute()
  {
    // Created lazily so callers can add without a null check. An empty list writes no
    // JSONAttribute elements, leaving only the JSONAttributes element and its attributes.
    if (jsonAttribute == null) {
      jsonAttribute = new ArrayList<>();
    }
    return this.jsonAttribute;
  }

  /**
   * Gets the value of the source property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getSource()
  {
    return source;
  }

  /**
   * Sets the value of the source property.
   *
   * @param value allowed object is {@link String }
   *
   */
  public void setSource(String value)
  {
    this.source = value;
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

}
