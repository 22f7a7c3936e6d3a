package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder covers elements only. ColumnOutputOrder and OrderPartitions are XML attributes on the
 * node element, so their order is not fixed. The three elements follow the TransformsNodeType base
 * content.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApplyNodeType", propOrder = {
    "supplementalAttributes",
    "outputColumns",
    "caseAttributes"
})
public class ApplyNodeType
    extends TransformsNodeType {

    @XmlElement(name = "SupplementalAttributes", required = true)
    protected SupplementalAttributesType supplementalAttributes;
    @XmlElement(name = "OutputColumns", required = true)
    protected ApplyOutputColumnsType outputColumns;
    // CaseAttributes is the only optional element here. The other two are required by the schema,
    // but without validation their absence simply leaves the field null.
    @XmlElement(name = "CaseAttributes")
    protected CaseAttributes caseAttributes;
    // Both attributes are carried as raw strings with no parsing or checking. A null field drops
    // the attribute on output, including the required ColumnOutputOrder.
    @XmlAttribute(name = "ColumnOutputOrder", required = true)
    protected String columnOutputOrder;
    @XmlAttribute(name = "OrderPartitions")
    protected String orderPartitions;

    /**
     * Gets the value of the supplementalAttributes property.
     * 
     * @return
     *     possible object is
     *     {@link SupplementalAttributesType }
     *     
     */
    public SupplementalAttributesType getSupplementalAttributes() {
        return supplementalAttributes;
    }

    /**
     * Sets the value of the supplementalAttributes property.
     * 
     * @param value
     *     allowed object is
     *     {@link SupplementalAttributesType }
     *     
     */
    public void setSupplementalAttributes(SupplementalAttributesType value) {
        this.supplementalAttributes = value;
    }

    /**
     * Gets the value of the outputColumns property.
     * 
     * @return
     *     possible object is
     *     {@link ApplyOutputColumnsType }
     *     
     */
    public ApplyOutputColumnsType getOutputColumns() {
        return outputColumns;
    }

    /**
     * Sets the value of the outputColumns property.
     * 
     * @param value
     *     allowed object is
     *     {@link ApplyOutputColumnsType }
     *     
     */
    public void setOutputColumns(ApplyOutputColumnsType value) {
        this.outputColumns = value;
    }

    /**
     * Gets the value of the caseAttributes property.
     * 
     * @return
     *     possible object is
     *     {@link CaseAttributes }
     *     
     */
    public CaseAttributes getCaseAttributes() {
        return caseAttributes;
    }

    /**
     * Sets the value of the caseAttributes property.
     * 
     * @param value
     *     allowed object is
     *     {@link CaseAttributes }
     *     
     */
    public void setCaseAttributes(CaseAttributes value) {
        this.caseAttributes = value;
    }

    /**
     * Gets the value of the columnOutputOrder property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getColumnOutputOrder() {
        return columnOutputOrder;
    }

    /**
     * Sets the value of the columnOutputOrder property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setColumnOutputOrder(String value) {
        this.columnOutputOrder = value;
    }

    /**
     * Gets the value of the orderPartitions property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOrderPartitions() {
        return orderPartitions;
    }

    /**
     * Sets the value of the orderPartitions property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOrderPartitions(String value) {
        this.orderPartitions = value;
    }

}
