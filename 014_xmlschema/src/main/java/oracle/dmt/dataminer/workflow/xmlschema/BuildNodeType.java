package oracle.dmt.dataminer.workflow.xmlschema;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * All eight elements are optional and are written after the MiningNodeType base content, in
 * propOrder order. MaxNumPartitions is an attribute and is outside propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BuildNodeType", propOrder = {
    "buildDataSource",
    "caseAttributes",
    "miningAttributes",
    "stoplists",
    "textSettings",
    "textAttributes",
    "heuristicSummaryResult",
    "partitionExpressions"
})
@XmlSeeAlso({
    // These build-node subclasses are registered so that an xsi:type naming one of them unmarshals
    // to that class instead of plain BuildNodeType.
    AnomalyDetectionBuildNodeType.class,
    AssociationBuildNodeType.class,
    ClusteringBuildNodeType.class,
    FeatureExtractionBuildNodeType.class,
    SuperviseBuildNodeType.class
})
public class BuildNodeType
    extends MiningNodeType {

    @XmlElement(name = "BuildDataSource")
    protected BuildDataSource buildDataSource;
    @XmlElement(name = "CaseAttributes")
    protected CaseAttributes caseAttributes;
    @XmlElement(name = "MiningAttributes")
    protected MiningAttributes miningAttributes;
    @XmlElement(name = "Stoplists")
    protected Stoplists stoplists;
    @XmlElement(name = "TextSettings")
    protected TextSettings textSettings;
    // The XML name TextAttributes maps to a field of type TransformedAttributesType. The element
    // name and the Java type name differ, and only the element name appears in documents.
    @XmlElement(name = "TextAttributes")
    protected TransformedAttributesType textAttributes;
    @XmlElement(name = "HeuristicSummaryResult")
    protected HeuristicSummaryResultType heuristicSummaryResult;
    @XmlElement(name = "PartitionExpressions")
    protected PartitionExpressions partitionExpressions;
    // xs:unsignedLong is bound to BigInteger because its range, 0 to 18446744073709551615 (2^64 −
    // 1), exceeds Long.MAX_VALUE, 9223372036854775807. The setter accepts any BigInteger,
    // including negatives the schema type does not allow. A null value writes no attribute.
    @XmlAttribute(name = "MaxNumPartitions")
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger maxNumPartitions;
    @XmlAttribute(name = "ODMS_SAMPLING")
    protected boolean odmssampling;
    @XmlAttribute(name = "ODMS_SAMPLE_SIZE")
    protected BigInteger odmssamplesize;
    @XmlAttribute(name = "ODMS_PARTITION_BUILD_TYPE")
    protected String odmspartitionbuildtype;

    /**
     * Gets the value of the buildDataSource property.
     * 
     * @return
     *     possible object is
     *     {@link BuildDataSource }
     *     
     */
    public BuildDataSource getBuildDataSource() {
        return buildDataSource;
    }

    /**
     * Sets the value of the buildDataSource property.
     * 
     * @param value
     *     allowed object is
     *     {@link BuildDataSource }
     *     
     */
    public void setBuildDataSource(BuildDataSource value) {
        this.buildDataSource = value;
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
     * Gets the value of the miningAttributes property.
     * 
     * @return
     *     possible object is
     *     {@link MiningAttributes }
     *     
     */
    public MiningAttributes getMiningAttributes() {
        return miningAttributes;
    }

    /**
     * Sets the value of the miningAttributes property.
     * 
     * @param value
     *     allowed object is
     *     {@link MiningAttributes }
     *     
     */
    public void setMiningAttributes(MiningAttributes value) {
        this.miningAttributes = value;
    }

    /**
     * Gets the value of the stoplists property.
     * 
     * @return
     *     possible object is
     *     {@link Stoplists }
     *     
     */
    public Stoplists getStoplists() {
        return stoplists;
    }

    /**
     * Sets the value of the stoplists property.
     * 
     * @param value
     *     allowed object is
     *     {@link Stoplists }
     *     
     */
    public void setStoplists(Stoplists value) {
        this.stoplists = value;
    }

    /**
     * Gets the value of the textSettings property.
     * 
     * @return
     *     possible object is
     *     {@link TextSettings }
     *     
     */
    public TextSettings getTextSettings() {
        return textSettings;
    }

    /**
     * Sets the value of the textSettings property.
     * 
     * @param value
     *     allowed object is
     *     {@link TextSettings }
     *     
     */
    public void setTextSettings(TextSettings value) {
        this.textSettings = value;
    }

    /**
     * Gets the value of the textAttributes property.
     * 
     * @return
     *     possible object is
     *     {@link TransformedAttributesType }
     *     
     */
    public TransformedAttributesType getTextAttributes() {
        return textAttributes;
    }

    /**
     * Sets the value of the textAttributes property.
     * 
     * @param value
     *     allowed object is
     *     {@link TransformedAttributesType }
     *     
     */
    public void setTextAttributes(TransformedAttributesType value) {
        this.textAttributes = value;
    }

    /**
     * Gets the value of the heuristicSummaryResult property.
     * 
     * @return
     *     possible object is
     *     {@link HeuristicSummaryResultType }
     *     
     */
    public HeuristicSummaryResultType getHeuristicSummaryResult() {
        return heuristicSummaryResult;
    }

    /**
     * Sets the value of the heuristicSummaryResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link HeuristicSummaryResultType }
     *     
     */
    public void setHeuristicSummaryResult(HeuristicSummaryResultType value) {
        this.heuristicSummaryResult = value;
    }

    /**
     * Gets the value of the partitionExpressions property.
     * 
     * @return
     *     possible object is
     *     {@link PartitionExpressions }
     *     
     */
    public PartitionExpressions getPartitionExpressions() {
        return partitionExpressions;
    }

    /**
     * Sets the value of the partitionExpressions property.
     * 
     * @param value
     *     allowed object is
     *     {@link PartitionExpressions }
     *     
     */
    public void setPartitionExpressions(PartitionExpressions value) {
        this.partitionExpressions = value;
    }

    /**
     * Gets the value of the maxNumPartitions property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getMaxNumPartitions() {
        return maxNumPartitions;
    }

    /**
     * Sets the value of the maxNumPartitions property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setMaxNumPartitions(BigInteger value) {
        this.maxNumPartitions = value;
    }

    /**
     * Gets the value of the odmssampling property.
     */
    public boolean isODMSSAMPLING() {
        return odmssampling;
    }

    /**
     * Sets the value of the odmssampling property.
     */
    public void setODMSSAMPLING(boolean value) {
        this.odmssampling = value;
    }

    /**
     * Gets the value of the odmssamplesize property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getODMSSAMPLESIZE() {
        return odmssamplesize;
    }

    /**
     * Sets the value of the odmssamplesize property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setODMSSAMPLESIZE(BigInteger value) {
        this.odmssamplesize = value;
    }

    /**
     * Gets the value of the odmspartitionbuildtype property.
     * 
     * @return possible object is {@link String }
     */
    public String getODMSPARTITIONBUILDTYPE() {
        return odmspartitionbuildtype;
    }

    /**
     * Sets the value of the odmspartitionbuildtype property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setODMSPARTITIONBUILDTYPE(String value) {
        this.odmspartitionbuildtype = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "token",
        "theme",
        "synonym"
    })
    public static class TextSettings {

        // TextSettings writes Token then Theme, both marked required. TransformType and
        // CategoricalCutOffValue are attributes of the TextSettings element itself.
        @XmlElement(name = "Token", required = true)
        protected TransformationTokenType token;
        @XmlElement(name = "Theme", required = true)
        protected Theme theme;
        @XmlElement(name = "Synonym")
        protected Synonym synonym;
        @XmlAttribute(name = "TransformType", required = true)
        protected String transformType;
        // This is a primitive int, so a document without the attribute unmarshals to 0, the same
        // as an explicit 0. The attribute is always written on output, as 0 when never set.
        @XmlAttribute(name = "CategoricalCutOffValue", required = true)
        protected int categoricalCutOffValue;

        /**
         * Gets the value of the token property.
         * 
         * @return
         *     possible object is
         *     {@link TransformationTokenType }
         *     
         */
        public TransformationTokenType getToken() {
            return token;
        }

        /**
         * Sets the value of the token property.
         * 
         * @param value
         *     allowed object is
         *     {@link TransformationTokenType }
         *     
         */
        public void setToken(TransformationTokenType value) {
            this.token = value;
        }

        /**
         * Gets the value of the theme property.
         * 
         * @return
         *     possible object is
         *     {@link Theme }
         *     
         */
        public Theme getTheme() {
            return theme;
        }

        /**
         * Sets the value of the theme property.
         * 
         * @param value
         *     allowed object is
         *     {@link Theme }
         *     
         */
        public void setTheme(Theme value) {
            this.theme = value;
        }

        /**
         * Gets the value of the transformType property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getTransformType() {
            return transformType;
        }

        /**
         * Sets the value of the transformType property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setTransformType(String value) {
            this.transformType = value;
        }

        /**
         * Gets the value of the categoricalCutOffValue property.
         * 
         */
        public int getCategoricalCutOffValue() {
            return categoricalCutOffValue;
        }

        /**
         * Sets the value of the categoricalCutOffValue property.
         * 
         */
        public void setCategoricalCutOffValue(int value) {
            this.categoricalCutOffValue = value;
        }


        /**
         * Gets the value of the synonym property.
         * 
         * @return possible object is {@link Synonym }
         */
        public Synonym getSynonym() {
            return synonym;
        }

        /**
         * Sets the value of the synonym property.
         * 
         * @param value allowed object is {@link Synonym }
         */
        public void setSynonym(Synonym value) {
            this.synonym = value;
        }

        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Synonym
            extends TransformationTokenType
        {

            @XmlAttribute(name = "Thesaurus")
            protected String thesaurus;

            /**
             * Gets the value of the thesaurus property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getThesaurus() {
                return thesaurus;
            }

            /**
             * Sets the value of the thesaurus property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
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
        public static class Theme
            extends TransformationTokenType
        {

            /**
             * Theme reuses all content of TransformationTokenType and only adds the required Type
             * attribute. It declares no elements, so it needs no propOrder. A null type writes no
             * attribute.
             */
            @XmlAttribute(name = "Type", required = true)
            protected String type;

            /**
             * Gets the value of the type property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getType() {
                return type;
            }

            /**
             * Sets the value of the type property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setType(String value) {
                this.type = value;
            }

        }

    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "stoplist"
    })
    public static class Stoplists {

        // Stoplist entries repeat directly inside the Stoplists element with no further wrapper. A
        // null list and an empty list both marshal to an empty Stoplists element.
        @XmlElement(name = "Stoplist")
        protected List<StoplistType> stoplist;

        /**
         * Gets the value of the stoplist property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the stoplist property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getStoplist().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link StoplistType }
         * 
         * 
         */
        public List<StoplistType> getStoplist() {
            // This field stays null until first access, including after unmarshalling a Stoplists
            // element with no children. Later calls return the same live list.
            if (stoplist == null) {
                stoplist = new ArrayList<StoplistType>();
            }
            return this.stoplist;
        }

    }

}
