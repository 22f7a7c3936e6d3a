package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RowFilterNodeType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RowFilterNodeType", propOrder = {
    "outputColumns"
})
public class RowFilterNodeType extends TransformsNodeType {

    @XmlElement(name = "OutputColumns")
    protected RowFilterOutputColumnsType outputColumns;
    @XmlAttribute(name = "Filter")
    protected String filter;

    /**
     * Gets the value of the outputColumns property.
     * 
     * @return possible object is {@link RowFilterOutputColumnsType }
     */
    public RowFilterOutputColumnsType getOutputColumns() {
        return outputColumns;
    }

    /**
     * Sets the value of the outputColumns property.
     * 
     * @param value allowed object is {@link RowFilterOutputColumnsType }
     */
    public void setOutputColumns(RowFilterOutputColumnsType value) {
        this.outputColumns = value;
    }

    /**
     * Gets the value of the filter property.
     * 
     * @return possible object is {@link String }
     */
    public String getFilter() {
        return filter;
    }

    /**
     * Sets the value of the filter property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setFilter(String value) {
        this.filter = value;
    }

}
