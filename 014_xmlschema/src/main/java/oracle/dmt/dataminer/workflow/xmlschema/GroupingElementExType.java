package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/*
 <complexType name="GroupingElementExType">
 <complexContent>
 <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 <sequence>
 <element name="Attributes" minOccurs="0">
 <complexType>
 <complexContent>
 <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 <sequence>
 <element name="JSONAttribute" type="{http://xmlns.oracle.com/bi/dmp/Workflow}JSONAttributeType" maxOccurs="unbounded" minOccurs="0"/>
 <element name="Attribute" type="{http://xmlns.oracle.com/bi/dmp/Workflow}AttributeExType" maxOccurs="unbounded" minOccurs="0"/>
 </sequence>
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
@XmlType(name = "GroupingElementExType", propOrder = {
    "attributes"
})
public class GroupingElementExType
{

  // Null means the Attributes element is left out. An Attributes object with two empty lists is
  // still written as an empty Attributes element, so the two states differ on output.
  @XmlElement(name = "Attributes")
  protected GroupingElementExType.Attributes attributes;

  /**
   * Gets the value of the attributes property.
   *
   * @return possible object is {@link GroupingElementExType.Attributes }
   *
   */
  public GroupingElementExType.Attributes getAttributes()
  {
    return attributes;
  }

  /**
   * Sets the value of the attributes property.
   *
   * @param value allowed object is {@link GroupingElementExType.Attributes }
   *
   */
  public void setAttributes(GroupingElementExType.Attributes value)
  {
    this.attributes = value;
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
   *         &lt;element name="JSONAttribute" type="{http://xmlns.oracle.com/bi/dmp/Workflow}JSONAttributeType" maxOccurs="unbounded" minOccurs="0"/>
   *         &lt;element name="Attribute" type="{http://xmlns.oracle.com/bi/dmp/Workflow}AttributeExType" maxOccurs="unbounded" minOccurs="0"/>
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
      "jsonAttribute",
      "attribute"
  })
  public static class Attributes
  {

    // Both lists are optional and unbounded. On write, all JSONAttribute entries come before all
    // Attribute entries, whatever order they were added in, because propOrder groups them.
    @XmlElement(name = "JSONAttribute")
    protected List<JSONAttributeType> jsonAttribute;
    @XmlElement(name = "Attribute")
    protected List<AttributeExType> attribute;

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
      // The list is created on first access, so this never returns null. Calling it adds no XML,
      // since an empty list writes no elements. There is no setter: change the contents through
      // the returned list itself.
      if (jsonAttribute == null) {
        jsonAttribute = new ArrayList<>();
      }
      return this.jsonAttribute;
    }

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
     * <p> Objects of the following type(s) are allowed in the list {@link AttributeExType }
     *
     *
     */
    public List<AttributeExType> getAttribute()
    {
      // Created lazily in the same way; the returned list is the field itself, so edits go
      // straight into this object.
      if (attribute == null) {
        attribute = new ArrayList<>();
      }
      return this.attribute;
    }

  }

}
