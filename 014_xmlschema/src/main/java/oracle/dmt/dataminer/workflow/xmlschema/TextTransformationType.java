package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TextTransformationType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TextTransformationType", propOrder = {
    "synonym",
    "theme",
    "token"
})
public class TextTransformationType {

    @XmlElement(name = "Synonym")
    protected TextTransformationType.Synonym synonym;
    @XmlElement(name = "Theme")
    protected TextTransformationType.Theme theme;
    @XmlElement(name = "Token")
    protected TransformationTokenType token;

    /**
     * Gets the value of the synonym property.
     * 
     * @return possible object is {@link TextTransformationType.Synonym }
     */
    public TextTransformationType.Synonym getSynonym() {
        return synonym;
    }

    /**
     * Sets the value of the synonym property.
     * 
     * @param value allowed object is {@link TextTransformationType.Synonym }
     */
    public void setSynonym(TextTransformationType.Synonym value) {
        this.synonym = value;
    }

    /**
     * Gets the value of the theme property.
     * 
     * @return possible object is {@link TextTransformationType.Theme }
     */
    public TextTransformationType.Theme getTheme() {
        return theme;
    }

    /**
     * Sets the value of the theme property.
     * 
     * @param value allowed object is {@link TextTransformationType.Theme }
     */
    public void setTheme(TextTransformationType.Theme value) {
        this.theme = value;
    }

    /**
     * Gets the value of the token property.
     * 
     * @return possible object is {@link TransformationTokenType }
     */
    public TransformationTokenType getToken() {
        return token;
    }

    /**
     * Sets the value of the token property.
     * 
     * @param value allowed object is {@link TransformationTokenType }
     */
    public void setToken(TransformationTokenType value) {
        this.token = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Synonym extends TransformationTokenType {

        @XmlAttribute(name = "Thesaurus")
        protected String thesaurus;

        /**
         * Gets the value of the thesaurus property.
         * 
         * @return possible object is {@link String }
         */
        public String getThesaurus() {
            return thesaurus;
        }

        /**
         * Sets the value of the thesaurus property.
         * 
         * @param value allowed object is {@link String }
         */
        public void setThesaurus(String value) {
            this.thesaurus = value;
        }

    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Theme extends TransformationTokenType {

        @XmlAttribute(name = "Type")
        protected String type;

        /**
         * Gets the value of the type property.
         * 
         * @return possible object is {@link String }
         */
        public String getType() {
            return type;
        }

        /**
         * Sets the value of the type property.
         * 
         * @param value allowed object is {@link String }
         */
        public void setType(String value) {
            this.type = value;
        }

    }

}
