package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TextNodeType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TextNodeType", propOrder = {
    "caseAttributes",
    "stoplists",
    "transformationSourceAttributes",
    "sampleSettings",
    "transformedAttributes"
})
@XmlSeeAlso({
    BuildTextNodeType.class,
    ApplyTextNodeType.class,
    BuildTextNodeRefType.class
})
public class TextNodeType extends TransformsNodeType {

    @XmlElement(name = "CaseAttributes")
    protected CaseAttributes caseAttributes;
    @XmlElement(name = "Stoplists")
    protected TextNodeType.Stoplists stoplists;
    @XmlElement(name = "TransformationSourceAttributes")
    protected TransformationSourceAttributes transformationSourceAttributes;
    @XmlElement(name = "SampleSettings")
    protected SampleSettings sampleSettings;
    @XmlElement(name = "TransformedAttributes")
    protected TransformedAttributesType transformedAttributes;

    /**
     * Gets the value of the caseAttributes property.
     * 
     * @return possible object is {@link CaseAttributes }
     */
    public CaseAttributes getCaseAttributes() {
        return caseAttributes;
    }

    /**
     * Sets the value of the caseAttributes property.
     * 
     * @param value allowed object is {@link CaseAttributes }
     */
    public void setCaseAttributes(CaseAttributes value) {
        this.caseAttributes = value;
    }

    /**
     * Gets the value of the stoplists property.
     * 
     * @return possible object is {@link TextNodeType.Stoplists }
     */
    public TextNodeType.Stoplists getStoplists() {
        return stoplists;
    }

    /**
     * Sets the value of the stoplists property.
     * 
     * @param value allowed object is {@link TextNodeType.Stoplists }
     */
    public void setStoplists(TextNodeType.Stoplists value) {
        this.stoplists = value;
    }

    /**
     * Gets the value of the transformationSourceAttributes property.
     * 
     * @return possible object is {@link TransformationSourceAttributes }
     */
    public TransformationSourceAttributes getTransformationSourceAttributes() {
        return transformationSourceAttributes;
    }

    /**
     * Sets the value of the transformationSourceAttributes property.
     * 
     * @param value allowed object is {@link TransformationSourceAttributes }
     */
    public void setTransformationSourceAttributes(TransformationSourceAttributes value) {
        this.transformationSourceAttributes = value;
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
     * Gets the value of the transformedAttributes property.
     * 
     * @return possible object is {@link TransformedAttributesType }
     */
    public TransformedAttributesType getTransformedAttributes() {
        return transformedAttributes;
    }

    /**
     * Sets the value of the transformedAttributes property.
     * 
     * @param value allowed object is {@link TransformedAttributesType }
     */
    public void setTransformedAttributes(TransformedAttributesType value) {
        this.transformedAttributes = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "stoplist"
    })
    public static class Stoplists {

        @XmlElement(name = "Stoplist")
        protected List<StoplistType> stoplist;

        /**
         * Gets the value of the stoplist property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getStoplist().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link StoplistType }
         */
        public List<StoplistType> getStoplist() {
            if (stoplist == null) {
                stoplist = new ArrayList<StoplistType>();
            }
            return this.stoplist;
        }

    }

}
