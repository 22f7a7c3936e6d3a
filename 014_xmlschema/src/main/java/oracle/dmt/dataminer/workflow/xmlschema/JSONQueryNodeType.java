package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/*
 <complexType name="JSONQueryNodeType">
 <complexContent>
 <extension base="{http://xmlns.oracle.com/bi/dmp/Workflow}TransformsNodeType">
 <sequence>
 <element name="JSONAttributes" type="{http://xmlns.oracle.com/bi/dmp/Workflow}JSONAttributesType" minOccurs="0"/>
 <element name="RelationalAttributes" type="{http://xmlns.oracle.com/bi/dmp/Workflow}RelationalAttributesType" minOccurs="0"/>
 <element name="AggregationElements" type="{http://xmlns.oracle.com/bi/dmp/Workflow}AggregationElementsExType" minOccurs="0"/>
 <element name="GroupingElement" type="{http://xmlns.oracle.com/bi/dmp/Workflow}GroupingElementExType" minOccurs="0"/>
 </sequence>
 </extension>
 </complexContent>
 </complexType>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "JSONQueryNodeType", propOrder = {
    "jsonAttributes",
    "relationalAttributes",
    "aggregationElements",
    "groupingElement",
    "jsonFilters"
})
public class JSONQueryNodeType
  extends TransformsNodeType
{

  // Every child is optional, so each getter may return null. These children are written after
  // those of TransformsNodeType in propOrder order, and reordering propOrder changes the output
  // order.
  @XmlElement(name = "JSONAttributes")
  protected JSONAttributesType jsonAttributes;
  @XmlElement(name = "RelationalAttributes")
  protected RelationalAttributesType relationalAttributes;
  @XmlElement(name = "AggregationElements")
  protected AggregationElementsExType aggregationElements;
  // Through GroupingElementExType, one grouping element can carry both JSONAttribute and Attribute
  // entries.
  @XmlElement(name = "GroupingElement")
  protected GroupingElementExType groupingElement;
  @XmlElement(name = "JSONFilters")
  protected JSONFilterType jsonFilters;

  /**
   * Gets the value of the jsonAttributes property.
   *
   * @return possible object is {@link JSONAttributesType }
   *
   */
  public JSONAttributesType getJSONAttributes()
  {
    // There is no lazy creation here, unlike the list getters. A JSONAttributesType must be
    // created and set before anything can be added to it.
    return jsonAttributes;
  }

  /**
   * Sets the value of the jsonAttributes property.
   *
   * @param value allowed object is {@link JSONAttributesType }
   *
   */
  public void setJSONAttributes(JSONAttributesType value)
  {
    this.jsonAttributes = value;
  }

  /**
   * Gets the value of the relationalAttributes property.
   *
   * @return possible object is {@link RelationalAttributesType }
   *
   */
  public RelationalAttributesType getRelationalAttributes()
  {
    return relationalAttributes;
  }

  /**
   * Sets the value of the relationalAttributes property.
   *
   * @param value allowed object is {@link RelationalAttributesType }
   *
   */
  public void setRelationalAttributes(RelationalAttributesType value)
  {
    this.relationalAttributes = value;
  }

  /**
   * Gets the value of the aggregationElements property.
   *
   * @return possible object is {@link AggregationElementsExType }
   *
   */
  public AggregationElementsExType getAggregationElements()
  {
    return aggregationElements;
  }

  /**
   * Sets the value of the aggregationElements property.
   *
   * @param value allowed object is {@link AggregationElementsExType }
   *
   */
  public void setAggregationElements(AggregationElementsExType value)
  {
    this.aggregationElements = value;
  }

  /**
   * Gets the value of the groupingElement property.
   *
   * @return possible object is {@link GroupingElementExType }
   *
   */
  public GroupingElementExType getGroupingElement()
  {
    return groupingElement;
  }

  /**
   * Sets the value of the groupingElement property.
   *
   * @param value allowed object is {@link GroupingElementExType }
   *
   */
  public void setGroupingElement(GroupingElementExType value)
  {
    this.groupingElement = value;
  }

  /**
   * Gets the value of the jsonFilters property.
   * 
   * @return possible object is {@link JSONFilterType }
   */
  public JSONFilterType getJSONFilters()
  {
    return jsonFilters;
  }

  /**
   * Sets the value of the jsonFilters property.
   * 
   * @param value allowed object is {@link JSONFilterType }
   */
  public void setJSONFilters(JSONFilterType value)
  {
    this.jsonFilters = value;
  }

}
