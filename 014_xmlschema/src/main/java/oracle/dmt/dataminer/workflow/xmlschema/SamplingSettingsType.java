package oracle.dmt.dataminer.workflow.xmlschema;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SamplingSettingsType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SamplingSettingsType", propOrder = {
    "caseAttribute",
    "method"
})
public class SamplingSettingsType {

    @XmlElement(name = "CaseAttribute")
    protected AttributeType caseAttribute;
    @XmlElement(name = "Method")
    protected SamplingSettingsType.Method method;
    @XmlAttribute(name = "NumberOfRows")
    protected Long numberOfRows;
    @XmlAttribute(name = "PercentOfTotal")
    protected Double percentOfTotal;

    /**
     * Gets the value of the caseAttribute property.
     * 
     * @return possible object is {@link AttributeType }
     */
    public AttributeType getCaseAttribute() {
        return caseAttribute;
    }

    /**
     * Sets the value of the caseAttribute property.
     * 
     * @param value allowed object is {@link AttributeType }
     */
    public void setCaseAttribute(AttributeType value) {
        this.caseAttribute = value;
    }

    /**
     * Gets the value of the method property.
     * 
     * @return possible object is {@link SamplingSettingsType.Method }
     */
    public SamplingSettingsType.Method getMethod() {
        return method;
    }

    /**
     * Sets the value of the method property.
     * 
     * @param value allowed object is {@link SamplingSettingsType.Method }
     */
    public void setMethod(SamplingSettingsType.Method value) {
        this.method = value;
    }

    /**
     * Gets the value of the numberOfRows property.
     * 
     * @return possible object is {@link Long }
     */
    public Long getNumberOfRows() {
        return numberOfRows;
    }

    /**
     * Sets the value of the numberOfRows property.
     * 
     * @param value allowed object is {@link Long }
     */
    public void setNumberOfRows(Long value) {
        this.numberOfRows = value;
    }

    /**
     * Gets the value of the percentOfTotal property.
     * 
     * @return possible object is {@link Double }
     */
    public Double getPercentOfTotal() {
        return percentOfTotal;
    }

    /**
     * Sets the value of the percentOfTotal property.
     * 
     * @param value allowed object is {@link Double }
     */
    public void setPercentOfTotal(Double value) {
        this.percentOfTotal = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "random",
        "stratified",
        "topN"
    })
    public static class Method {

        @XmlElement(name = "Random")
        protected SamplingSettingsType.Method.Random random;
        @XmlElement(name = "Stratified")
        protected SamplingSettingsType.Method.Stratified stratified;
        @XmlElement(name = "TopN")
        protected SamplingSettingsType.Method.TopN topN;

        /**
         * Gets the value of the random property.
         * 
         * @return possible object is {@link SamplingSettingsType.Method.Random }
         */
        public SamplingSettingsType.Method.Random getRandom() {
            return random;
        }

        /**
         * Sets the value of the random property.
         * 
         * @param value allowed object is {@link SamplingSettingsType.Method.Random }
         */
        public void setRandom(SamplingSettingsType.Method.Random value) {
            this.random = value;
        }

        /**
         * Gets the value of the stratified property.
         * 
         * @return possible object is {@link SamplingSettingsType.Method.Stratified }
         */
        public SamplingSettingsType.Method.Stratified getStratified() {
            return stratified;
        }

        /**
         * Sets the value of the stratified property.
         * 
         * @param value allowed object is {@link SamplingSettingsType.Method.Stratified }
         */
        public void setStratified(SamplingSettingsType.Method.Stratified value) {
            this.stratified = value;
        }

        /**
         * Gets the value of the topN property.
         * 
         * @return possible object is {@link SamplingSettingsType.Method.TopN }
         */
        public SamplingSettingsType.Method.TopN getTopN() {
            return topN;
        }

        /**
         * Sets the value of the topN property.
         * 
         * @param value allowed object is {@link SamplingSettingsType.Method.TopN }
         */
        public void setTopN(SamplingSettingsType.Method.TopN value) {
            this.topN = value;
        }

        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "distributions"
        })
        public static class Stratified {

            @XmlElement(name = "Distributions")
            protected SamplingSettingsType.Method.Stratified.Distributions distributions;
            @XmlAttribute(name = "DataType")
            protected String dataType;
            @XmlAttribute(name = "Seed")
            protected BigInteger seed;
            @XmlAttribute(name = "Status")
            protected AttributeStatus status;
            @XmlAttribute(name = "TargetAttr")
            protected String targetAttr;
            @XmlAttribute(name = "Type")
            protected StratifiedType type;

            /**
             * Gets the value of the distributions property.
             * 
             * @return possible object is {@link SamplingSettingsType.Method.Stratified.Distributions }
             */
            public SamplingSettingsType.Method.Stratified.Distributions getDistributions() {
                return distributions;
            }

            /**
             * Sets the value of the distributions property.
             * 
             * @param value allowed object is {@link SamplingSettingsType.Method.Stratified.Distributions }
             */
            public void setDistributions(SamplingSettingsType.Method.Stratified.Distributions value) {
                this.distributions = value;
            }

            /**
             * Gets the value of the dataType property.
             * 
             * @return possible object is {@link String }
             */
            public String getDataType() {
                return dataType;
            }

            /**
             * Sets the value of the dataType property.
             * 
             * @param value allowed object is {@link String }
             */
            public void setDataType(String value) {
                this.dataType = value;
            }

            /**
             * Gets the value of the seed property.
             * 
             * @return possible object is {@link BigInteger }
             */
            public BigInteger getSeed() {
                return seed;
            }

            /**
             * Sets the value of the seed property.
             * 
             * @param value allowed object is {@link BigInteger }
             */
            public void setSeed(BigInteger value) {
                this.seed = value;
            }

            /**
             * Gets the value of the status property.
             * 
             * @return possible object is {@link AttributeStatus }
             */
            public AttributeStatus getStatus() {
                return status;
            }

            /**
             * Sets the value of the status property.
             * 
             * @param value allowed object is {@link AttributeStatus }
             */
            public void setStatus(AttributeStatus value) {
                this.status = value;
            }

            /**
             * Gets the value of the targetAttr property.
             * 
             * @return possible object is {@link String }
             */
            public String getTargetAttr() {
                return targetAttr;
            }

            /**
             * Sets the value of the targetAttr property.
             * 
             * @param value allowed object is {@link String }
             */
            public void setTargetAttr(String value) {
                this.targetAttr = value;
            }

            /**
             * Gets the value of the type property.
             * 
             * @return possible object is {@link StratifiedType }
             */
            public StratifiedType getType() {
                return type;
            }

            /**
             * Sets the value of the type property.
             * 
             * @param value allowed object is {@link StratifiedType }
             */
            public void setType(StratifiedType value) {
                this.type = value;
            }

            /**
             * <p>Java class for anonymous complex type.
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "distribution"
            })
            public static class Distributions {

                @XmlElement(name = "Distribution")
                protected List<SamplingSettingsType.Method.Stratified.Distributions.Distribution> distribution;

                /**
                 * Gets the value of the distribution property.
                 * <p>
                 * This accessor method returns a reference to the live list, not a snapshot.
                 * For example, to add a new item, do as follows:
                 * <pre>
                 *    getDistribution().add(newItem);
                 * </pre>
                 * <p>
                 * Objects of the following type(s) are allowed in the list {@link SamplingSettingsType.Method.Stratified.Distributions.Distribution }
                 */
                public List<SamplingSettingsType.Method.Stratified.Distributions.Distribution> getDistribution() {
                    if (distribution == null) {
                        distribution = new ArrayList<SamplingSettingsType.Method.Stratified.Distributions.Distribution>();
                    }
                    return this.distribution;
                }

                /**
                 * <p>Java class for anonymous complex type.
                 */
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class Distribution {

                    @XmlAttribute(name = "Count")
                    protected BigInteger count;
                    @XmlAttribute(name = "TargetValue")
                    protected String targetValue;

                    /**
                     * Gets the value of the count property.
                     * 
                     * @return possible object is {@link BigInteger }
                     */
                    public BigInteger getCount() {
                        return count;
                    }

                    /**
                     * Sets the value of the count property.
                     * 
                     * @param value allowed object is {@link BigInteger }
                     */
                    public void setCount(BigInteger value) {
                        this.count = value;
                    }

                    /**
                     * Gets the value of the targetValue property.
                     * 
                     * @return possible object is {@link String }
                     */
                    public String getTargetValue() {
                        return targetValue;
                    }

                    /**
                     * Sets the value of the targetValue property.
                     * 
                     * @param value allowed object is {@link String }
                     */
                    public void setTargetValue(String value) {
                        this.targetValue = value;
                    }

                }

            }

        }

        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Random {

            @XmlAttribute(name = "Seed")
            protected BigInteger seed;

            /**
             * Gets the value of the seed property.
             * 
             * @return possible object is {@link BigInteger }
             */
            public BigInteger getSeed() {
                return seed;
            }

            /**
             * Sets the value of the seed property.
             * 
             * @param value allowed object is {@link BigInteger }
             */
            public void setSeed(BigInteger value) {
                this.seed = value;
            }

        }

        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class TopN {


        }

    }

}
