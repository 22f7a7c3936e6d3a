package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for GraphNodeType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GraphNodeType", propOrder = {
    "graphSettings",
    "graphSourceAttributes",
    "sampleSettings"
})
public class GraphNodeType extends DataNodeType {

    @XmlElement(name = "GraphSettings")
    protected GraphSettings graphSettings;
    @XmlElement(name = "GraphSourceAttributes")
    protected GraphSourceAttributesType graphSourceAttributes;
    @XmlElement(name = "SampleSettings")
    protected SampleSettings sampleSettings;
    @XmlAttribute(name = "SampleDirty")
    protected Boolean sampleDirty;
    @XmlAttribute(name = "ViewDirty")
    protected Boolean viewDirty;
    @XmlAttribute(name = "ViewName")
    protected String viewName;

    /**
     * Gets the value of the graphSettings property.
     * 
     * @return possible object is {@link GraphSettings }
     */
    public GraphSettings getGraphSettings() {
        return graphSettings;
    }

    /**
     * Sets the value of the graphSettings property.
     * 
     * @param value allowed object is {@link GraphSettings }
     */
    public void setGraphSettings(GraphSettings value) {
        this.graphSettings = value;
    }

    /**
     * Gets the value of the graphSourceAttributes property.
     * 
     * @return possible object is {@link GraphSourceAttributesType }
     */
    public GraphSourceAttributesType getGraphSourceAttributes() {
        return graphSourceAttributes;
    }

    /**
     * Sets the value of the graphSourceAttributes property.
     * 
     * @param value allowed object is {@link GraphSourceAttributesType }
     */
    public void setGraphSourceAttributes(GraphSourceAttributesType value) {
        this.graphSourceAttributes = value;
    }

    /**
     * Gets the value of the sampleSettings property.
     * 
     * @return possible object is {@link SampleSettings }
     */
    public SampleSettings getSampleSettings() {
        return sampleSettings;
    }

    /**
     * Sets the value of the sampleSettings property.
     * 
     * @param value allowed object is {@link SampleSettings }
     */
    public void setSampleSettings(SampleSettings value) {
        this.sampleSettings = value;
    }

    /**
     * Gets the value of the sampleDirty property.
     * 
     * @return possible object is {@link Boolean }
     */
    public Boolean isSampleDirty() {
        return sampleDirty;
    }

    /**
     * Sets the value of the sampleDirty property.
     * 
     * @param value allowed object is {@link Boolean }
     */
    public void setSampleDirty(Boolean value) {
        this.sampleDirty = value;
    }

    /**
     * Gets the value of the viewDirty property.
     * 
     * @return possible object is {@link Boolean }
     */
    public Boolean isViewDirty() {
        return viewDirty;
    }

    /**
     * Sets the value of the viewDirty property.
     * 
     * @param value allowed object is {@link Boolean }
     */
    public void setViewDirty(Boolean value) {
        this.viewDirty = value;
    }

    /**
     * Gets the value of the viewName property.
     * 
     * @return possible object is {@link String }
     */
    public String getViewName() {
        return viewName;
    }

    /**
     * Sets the value of the viewName property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setViewName(String value) {
        this.viewName = value;
    }

}
