package oracle.dmt.dataminer.workflow.xmlschema;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CacheSettings complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CacheSettings", propOrder = {
    "method",
    "outputTable"
})
public class CacheSettings {

    @XmlElement(name = "Method")
    protected CacheSettings.Method method;
    @XmlElement(name = "OutputTable")
    protected ResultType outputTable;
    @XmlAttribute(name = "GenerateCache")
    protected boolean generateCache;
    @XmlAttribute(name = "NumberOfRows")
    protected Long numberOfRows;
    @XmlAttribute(name = "PercentOfTotal")
    protected Double percentOfTotal;
    @XmlAttribute(name = "UseFullData")
    protected boolean useFullData;

    /**
     * Gets the value of the method property.
     * 
     * @return possible object is {@link CacheSettings.Method }
     */
    public CacheSettings.Method getMethod() {
        return method;
    }

    /**
     * Sets the value of the method property.
     * 
     * @param value allowed object is {@link CacheSettings.Method }
     */
    public void setMethod(CacheSettings.Method value) {
        this.method = value;
    }

    /**
     * Gets the value of the outputTable property.
     * 
     * @return possible object is {@link ResultType }
     */
    public ResultType getOutputTable() {
        return outputTable;
    }

    /**
     * Sets the value of the outputTable property.
     * 
     * @param value allowed object is {@link ResultType }
     */
    public void setOutputTable(ResultType value) {
        this.outputTable = value;
    }

    /**
     * Gets the value of the generateCache property.
     */
    public boolean isGenerateCache() {
        return generateCache;
    }

    /**
     * Sets the value of the generateCache property.
     */
    public void setGenerateCache(boolean value) {
        this.generateCache = value;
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
     * Gets the value of the useFullData property.
     */
    public boolean isUseFullData() {
        return useFullData;
    }

    /**
     * Sets the value of the useFullData property.
     */
    public void setUseFullData(boolean value) {
        this.useFullData = value;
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
        protected CacheSettings.Method.Random random;
        @XmlElement(name = "Stratified")
        protected CacheSettings.Method.Stratified stratified;
        @XmlElement(name = "TopN")
        protected CacheSettings.Method.TopN topN;

        /**
         * Gets the value of the random property.
         * 
         * @return possible object is {@link CacheSettings.Method.Random }
         */
        public CacheSettings.Method.Random getRandom() {
            return random;
        }

        /**
         * Sets the value of the random property.
         * 
         * @param value allowed object is {@link CacheSettings.Method.Random }
         */
        public void setRandom(CacheSettings.Method.Random value) {
            this.random = value;
        }

        /**
         * Gets the value of the stratified property.
         * 
         * @return possible object is {@link CacheSettings.Method.Stratified }
         */
        public CacheSettings.Method.Stratified getStratified() {
            return stratified;
        }

        /**
         * Sets the value of the stratified property.
         * 
         * @param value allowed object is {@link CacheSettings.Method.Stratified }
         */
        public void setStratified(CacheSettings.Method.Stratified value) {
            this.stratified = value;
        }

        /**
         * Gets the value of the topN property.
         * 
         * @return possible object is {@link CacheSettings.Method.TopN }
         */
        public CacheSettings.Method.TopN getTopN() {
            return topN;
        }

        /**
         * Sets the value of the topN property.
         * 
         * @param value allowed object is {@link CacheSettings.Method.TopN }
         */
        public void setTopN(CacheSettings.Method.TopN value) {
            this.topN = value;
        }

        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class TopN {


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
        public static class Stratified {

            @XmlAttribute(name = "TargetAttr")
            protected String targetAttr;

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

        }

    }

}
