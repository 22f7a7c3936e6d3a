package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TextTransformationOutputAttributeType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TextTransformationOutputAttributeType", propOrder = {
    "transformationElement"
})
public class TextTransformationOutputAttributeType extends TransformationSourceAttribute {

    @XmlElement(name = "TransformationElement")
    protected TextTransformationType transformationElement;
    @XmlAttribute(name = "Modified")
    protected boolean modified;
    @XmlAttribute(name = "Source")
    protected String source;

    /**
     * Gets the value of the transformationElement property.
     * 
     * @return possible object is {@link TextTransformationType }
     */
    public TextTransformationType getTransformationElement() {
        return transformationElement;
    }

    /**
     * Sets the value of the transformationElement property.
     * 
     * @param value allowed object is {@link TextTransformationType }
     */
    public void setTransformationElement(TextTransformationType value) {
        this.transformationElement = value;
    }

    /**
     * Gets the value of the modified property.
     */
    public boolean isModified() {
        return modified;
    }

    /**
     * Sets the value of the modified property.
     */
    public void setModified(boolean value) {
        this.modified = value;
    }

    /**
     * Gets the value of the source property.
     * 
     * @return possible object is {@link String }
     */
    public String getSource() {
        return source;
    }

    /**
     * Sets the value of the source property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setSource(String value) {
        this.source = value;
    }

}
