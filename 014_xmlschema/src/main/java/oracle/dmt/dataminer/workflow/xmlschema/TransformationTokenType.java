package oracle.dmt.dataminer.workflow.xmlschema;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TransformationTokenType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransformationTokenType", propOrder = {
    "token"
})
@XmlSeeAlso({
    TextTransformationType.Synonym.class,
    TextTransformationType.Theme.class
})
public class TransformationTokenType {

    @XmlElement(name = "Token")
    protected TransformationTokenType.Token token;

    /**
     * Gets the value of the token property.
     * 
     * @return possible object is {@link TransformationTokenType.Token }
     */
    public TransformationTokenType.Token getToken() {
        return token;
    }

    /**
     * Sets the value of the token property.
     * 
     * @param value allowed object is {@link TransformationTokenType.Token }
     */
    public void setToken(TransformationTokenType.Token value) {
        this.token = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "languages",
        "lexer",
        "statisticTable",
        "featureTable"
    })
    public static class Token {

        @XmlElement(name = "Languages")
        protected TransformationTokenType.Token.Languages languages;
        @XmlElement(name = "Lexer")
        protected LexerType lexer;
        @XmlElement(name = "StatisticTable")
        protected ResultType statisticTable;
        @XmlElement(name = "FeatureTable")
        protected ResultType featureTable;
        @XmlAttribute(name = "Frequency")
        protected String frequency;
        @XmlAttribute(name = "MaxNumberAllDocs")
        protected BigInteger maxNumberAllDocs;
        @XmlAttribute(name = "MaxNumberPerDoc")
        protected BigInteger maxNumberPerDoc;
        @XmlAttribute(name = "Policy")
        protected String policy;
        @XmlAttribute(name = "StoplistId")
        protected String stoplistId;
        @XmlAttribute(name = "MinNumberAllDocs")
        protected BigInteger minNumberAllDocs;

        /**
         * Gets the value of the languages property.
         * 
         * @return possible object is {@link TransformationTokenType.Token.Languages }
         */
        public TransformationTokenType.Token.Languages getLanguages() {
            return languages;
        }

        /**
         * Sets the value of the languages property.
         * 
         * @param value allowed object is {@link TransformationTokenType.Token.Languages }
         */
        public void setLanguages(TransformationTokenType.Token.Languages value) {
            this.languages = value;
        }

        /**
         * Gets the value of the lexer property.
         * 
         * @return possible object is {@link LexerType }
         */
        public LexerType getLexer() {
            return lexer;
        }

        /**
         * Sets the value of the lexer property.
         * 
         * @param value allowed object is {@link LexerType }
         */
        public void setLexer(LexerType value) {
            this.lexer = value;
        }

        /**
         * Gets the value of the statisticTable property.
         * 
         * @return possible object is {@link ResultType }
         */
        public ResultType getStatisticTable() {
            return statisticTable;
        }

        /**
         * Sets the value of the statisticTable property.
         * 
         * @param value allowed object is {@link ResultType }
         */
        public void setStatisticTable(ResultType value) {
            this.statisticTable = value;
        }

        /**
         * Gets the value of the featureTable property.
         * 
         * @return possible object is {@link ResultType }
         */
        public ResultType getFeatureTable() {
            return featureTable;
        }

        /**
         * Sets the value of the featureTable property.
         * 
         * @param value allowed object is {@link ResultType }
         */
        public void setFeatureTable(ResultType value) {
            this.featureTable = value;
        }

        /**
         * Gets the value of the frequency property.
         * 
         * @return possible object is {@link String }
         */
        public String getFrequency() {
            return frequency;
        }

        /**
         * Sets the value of the frequency property.
         * 
         * @param value allowed object is {@link String }
         */
        public void setFrequency(String value) {
            this.frequency = value;
        }

        /**
         * Gets the value of the maxNumberAllDocs property.
         * 
         * @return possible object is {@link BigInteger }
         */
        public BigInteger getMaxNumberAllDocs() {
            return maxNumberAllDocs;
        }

        /**
         * Sets the value of the maxNumberAllDocs property.
         * 
         * @param value allowed object is {@link BigInteger }
         */
        public void setMaxNumberAllDocs(BigInteger value) {
            this.maxNumberAllDocs = value;
        }

        /**
         * Gets the value of the maxNumberPerDoc property.
         * 
         * @return possible object is {@link BigInteger }
         */
        public BigInteger getMaxNumberPerDoc() {
            return maxNumberPerDoc;
        }

        /**
         * Sets the value of the maxNumberPerDoc property.
         * 
         * @param value allowed object is {@link BigInteger }
         */
        public void setMaxNumberPerDoc(BigInteger value) {
            this.maxNumberPerDoc = value;
        }

        /**
         * Gets the value of the policy property.
         * 
         * @return possible object is {@link String }
         */
        public String getPolicy() {
            return policy;
        }

        /**
         * Sets the value of the policy property.
         * 
         * @param value allowed object is {@link String }
         */
        public void setPolicy(String value) {
            this.policy = value;
        }

        /**
         * Gets the value of the stoplistId property.
         * 
         * @return possible object is {@link String }
         */
        public String getStoplistId() {
            return stoplistId;
        }

        /**
         * Sets the value of the stoplistId property.
         * 
         * @param value allowed object is {@link String }
         */
        public void setStoplistId(String value) {
            this.stoplistId = value;
        }

        /**
         * Gets the value of the minNumberAllDocs property.
         * 
         * @return possible object is {@link BigInteger }
         */
        public BigInteger getMinNumberAllDocs() {
            return minNumberAllDocs;
        }

        /**
         * Sets the value of the minNumberAllDocs property.
         * 
         * @param value allowed object is {@link BigInteger }
         */
        public void setMinNumberAllDocs(BigInteger value) {
            this.minNumberAllDocs = value;
        }

        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "language"
        })
        public static class Languages {

            @XmlElement(name = "Language")
            protected List<TransformationTokenType.Token.Languages.Language> language;

            /**
             * Gets the value of the language property.
             * <p>
             * This accessor method returns a reference to the live list, not a snapshot.
             * For example, to add a new item, do as follows:
             * <pre>
             *    getLanguage().add(newItem);
             * </pre>
             * <p>
             * Objects of the following type(s) are allowed in the list {@link TransformationTokenType.Token.Languages.Language }
             */
            public List<TransformationTokenType.Token.Languages.Language> getLanguage() {
                if (language == null) {
                    language = new ArrayList<TransformationTokenType.Token.Languages.Language>();
                }
                return this.language;
            }

            /**
             * <p>Java class for anonymous complex type.
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class Language {

                @XmlAttribute(name = "Name")
                protected String name;
                @XmlAttribute(name = "Type")
                protected String type;

                /**
                 * Gets the value of the name property.
                 * 
                 * @return possible object is {@link String }
                 */
                public String getName() {
                    return name;
                }

                /**
                 * Sets the value of the name property.
                 * 
                 * @param value allowed object is {@link String }
                 */
                public void setName(String value) {
                    this.name = value;
                }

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

    }

}
