package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * XmlSeeAlso registers these subclasses with any JAXBContext built from AttributeType. An xsi:type
 * naming one of them can then be read back as that subclass. Removing an entry loses that unless
 * the subclass is reached another way. ColumnFilterAttributeType.Attribute is a nested class and
 * must be named with its outer class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttributeType")
@XmlSeeAlso({
    MiningAttributeType.class,
    ColumnFilterAttributeType.Attribute.class,
    DBColumnType.class,
    TransformationSourceAttribute.class,
    UpdateTableColumnType.class,
    AttributeExType.class
})
public class AttributeType {

    // All six properties are XML attributes, so this type has no element content and needs no
    // propOrder. Name, DataType and Status are required only in the schema. A null field writes no
    // attribute, and a missing attribute unmarshals to null.
    @XmlAttribute(name = "Name", required = true)
    protected String name;
    @XmlAttribute(name = "DataType", required = true)
    protected String dataType;
    // Status is bound to AttributeStatus rather than a String, so its text must match a value that
    // type accepts. The other five attributes are passed through as raw strings.
    @XmlAttribute(name = "Status", required = true)
    protected AttributeStatus status;
    @XmlAttribute(name = "Alias")
    protected String alias;
    @XmlAttribute(name = "Annotation")
    protected String annotation;
    @XmlAttribute(name = "DataTypeQualifier")
    protected String dataTypeQualifier;

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the dataType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDataType() {
        return dataType;
    }

    /**
     * Sets the value of the dataType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDataType(String value) {
        this.dataType = value;
    }

    /**
     * Gets the value of the status property.
     * 
     * @return
     *     possible object is
     *     {@link AttributeStatus }
     *     
     */
    public AttributeStatus getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value
     *     allowed object is
     *     {@link AttributeStatus }
     *     
     */
    public void setStatus(AttributeStatus value) {
        this.status = value;
    }

    /**
     * Gets the value of the alias property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAlias() {
        return alias;
    }

    /**
     * Sets the value of the alias property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAlias(String value) {
        this.alias = value;
    }

    /**
     * Gets the value of the annotation property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAnnotation() {
        return annotation;
    }

    /**
     * Sets the value of the annotation property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAnnotation(String value) {
        this.annotation = value;
    }

    /**
     * Gets the value of the dataTypeQualifier property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDataTypeQualifier() {
        return dataTypeQualifier;
    }

    /**
     * Sets the value of the dataTypeQualifier property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDataTypeQualifier(String value) {
        this.dataTypeQualifier = value;
    }

}
