package oracle.dmt.dataminer.workflow.xmlschema;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SampleSettings complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SampleSettings", propOrder = {
    "method",
    "outputTable"
})
public class SampleSettings {

    @XmlElement(name = "Method")
    protected SampleSettings.Method method;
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
     * @return possible object is {@link SampleSettings.Method }
     */
    public SampleSettings.Method getMethod() {
        return method;
    }

    /**
     * Sets the value of the method property.
     * 
     * @param value allowed object is {@link SampleSettings.Method }
     */
    public void setMethod(SampleSettings.Method value) {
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
        protected SampleSettings.Method.Random random;
        @XmlElement(name = "Stratified")
        protected SampleSettings.Method.Stratified stratified;
        @XmlElement(name = "TopN")
        protected SampleSettings.Method.TopN topN;

        /**
         * Gets the value of the random property.
         * 
         * @return possible object is {@link SampleSettings.Method.Random }
         */
        public SampleSettings.Method.Random getRandom() {
            return random;
        }

        /**
         * Sets the value of the random property.
         * 
         * @param value allowed object is {@link SampleSettings.Method.Random }
         */
        public void setRandom(SampleSettings.Method.Random value) {
            this.random = value;
        }

        /**
         * Gets the value of the stratified property.
         * 
         * @return possible object is {@link SampleSettings.Method.Stratified }
         */
        public SampleSettings.Method.Stratified getStratified() {
            return stratified;
        }

        /**
         * Sets the value of the stratified property.
         * 
         * @param value allowed object is {@link SampleSettings.Method.Stratified }
         */
        public void setStratified(SampleSettings.Method.Stratified value) {
            this.stratified = value;
        }

        /**
         * Gets the value of the topN property.
         * 
         * @return possible object is {@link SampleSettings.Method.TopN }
         */
        public SampleSettings.Method.TopN getTopN() {
            return topN;
        }

        /**
         * Sets the value of the topN property.
         * 
         * @param value allowed object is {@link SampleSettings.Method.TopN }
         */
        public void setTopN(SampleSettings.Method.TopN value) {
            this.topN = value;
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

        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class TopN {


        }

    }

}
