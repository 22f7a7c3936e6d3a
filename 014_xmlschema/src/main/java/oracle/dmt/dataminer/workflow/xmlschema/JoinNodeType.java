package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for JoinNodeType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "JoinNodeType", propOrder = {
    "keyColumns",
    "outputColumns",
    "sourceNodes"
})
public class JoinNodeType extends TransformsNodeType {

    @XmlElement(name = "KeyColumns")
    protected JoinKeyColumnsType keyColumns;
    @XmlElement(name = "OutputColumns")
    protected JoinOutputColumnsType outputColumns;
    @XmlElement(name = "SourceNodes")
    protected JoinSourceNodesType sourceNodes;
    @XmlAttribute(name = "Filter")
    protected String filter;
    @XmlAttribute(name = "UseCartesian")
    protected Boolean useCartesian;

    /**
     * Gets the value of the keyColumns property.
     * 
     * @return possible object is {@link JoinKeyColumnsType }
     */
    public JoinKeyColumnsType getKeyColumns() {
        return keyColumns;
    }

    /**
     * Sets the value of the keyColumns property.
     * 
     * @param value allowed object is {@link JoinKeyColumnsType }
     */
    public void setKeyColumns(JoinKeyColumnsType value) {
        this.keyColumns = value;
    }

    /**
     * Gets the value of the outputColumns property.
     * 
     * @return possible object is {@link JoinOutputColumnsType }
     */
    public JoinOutputColumnsType getOutputColumns() {
        return outputColumns;
    }

    /**
     * Sets the value of the outputColumns property.
     * 
     * @param value allowed object is {@link JoinOutputColumnsType }
     */
    public void setOutputColumns(JoinOutputColumnsType value) {
        this.outputColumns = value;
    }

    /**
     * Gets the value of the sourceNodes property.
     * 
     * @return possible object is {@link JoinSourceNodesType }
     */
    public JoinSourceNodesType getSourceNodes() {
        return sourceNodes;
    }

    /**
     * Sets the value of the sourceNodes property.
     * 
     * @param value allowed object is {@link JoinSourceNodesType }
     */
    public void setSourceNodes(JoinSourceNodesType value) {
        this.sourceNodes = value;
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

    /**
     * Gets the value of the useCartesian property.
     * 
     * @return possible object is {@link Boolean }
     */
    public Boolean isUseCartesian() {
        return useCartesian;
    }

    /**
     * Sets the value of the useCartesian property.
     * 
     * @param value allowed object is {@link Boolean }
     */
    public void setUseCartesian(Boolean value) {
        this.useCartesian = value;
    }

}
