package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ColumnFilterNodeType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ColumnFilterNodeType", propOrder = {
    "columnFilterAttributes",
    "columnFilterResults",
    "columnFilterSettings"
})
public class ColumnFilterNodeType extends TransformsNodeType {

    @XmlElement(name = "ColumnFilterAttributes")
    protected ColumnFilterAttributeType columnFilterAttributes;
    @XmlElement(name = "ColumnFilterResults")
    protected ColumnFilterResultType columnFilterResults;
    @XmlElement(name = "ColumnFilterSettings")
    protected ColumnFilterSettingsType columnFilterSettings;

    /**
     * Gets the value of the columnFilterAttributes property.
     * 
     * @return possible object is {@link ColumnFilterAttributeType }
     */
    public ColumnFilterAttributeType getColumnFilterAttributes() {
        return columnFilterAttributes;
    }

    /**
     * Sets the value of the columnFilterAttributes property.
     * 
     * @param value allowed object is {@link ColumnFilterAttributeType }
     */
    public void setColumnFilterAttributes(ColumnFilterAttributeType value) {
        this.columnFilterAttributes = value;
    }

    /**
     * Gets the value of the columnFilterResults property.
     * 
     * @return possible object is {@link ColumnFilterResultType }
     */
    public ColumnFilterResultType getColumnFilterResults() {
        return columnFilterResults;
    }

    /**
     * Sets the value of the columnFilterResults property.
     * 
     * @param value allowed object is {@link ColumnFilterResultType }
     */
    public void setColumnFilterResults(ColumnFilterResultType value) {
        this.columnFilterResults = value;
    }

    /**
     * Gets the value of the columnFilterSettings property.
     * 
     * @return possible object is {@link ColumnFilterSettingsType }
     */
    public ColumnFilterSettingsType getColumnFilterSettings() {
        return columnFilterSettings;
    }

    /**
     * Sets the value of the columnFilterSettings property.
     * 
     * @param value allowed object is {@link ColumnFilterSettingsType }
     */
    public void setColumnFilterSettings(ColumnFilterSettingsType value) {
        this.columnFilterSettings = value;
    }

}
