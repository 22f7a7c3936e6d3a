package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FilterDetailsDataNodeType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FilterDetailsDataNodeType", propOrder = {
    "filterDetailsOutput"
})
public class FilterDetailsDataNodeType extends TransformsNodeType {

    @XmlElement(name = "FilterDetailsOutput")
    protected FilterDetailsOutputType filterDetailsOutput;

    /**
     * Gets the value of the filterDetailsOutput property.
     * 
     * @return possible object is {@link FilterDetailsOutputType }
     */
    public FilterDetailsOutputType getFilterDetailsOutput() {
        return filterDetailsOutput;
    }

    /**
     * Sets the value of the filterDetailsOutput property.
     * 
     * @param value allowed object is {@link FilterDetailsOutputType }
     */
    public void setFilterDetailsOutput(FilterDetailsOutputType value) {
        this.filterDetailsOutput = value;
    }

}
