package oracle.dmt.dataminer.workflow.xmlschema;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for TransformationType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransformationType", propOrder = {
    "binning",
    "customTransformation",
    "missingValuesCategorical",
    "missingValuesDate",
    "missingValuesNumeric",
    "normalization",
    "outlier"
})
public class TransformationType {

    @XmlElement(name = "Binning")
    protected TransformationType.Binning binning;
    @XmlElement(name = "CustomTransformation")
    protected TransformationType.CustomTransformation customTransformation;
    @XmlElement(name = "MissingValuesCategorical")
    protected TransformationType.MissingValuesCategorical missingValuesCategorical;
    @XmlElement(name = "MissingValuesDate")
    protected TransformationType.MissingValuesDate missingValuesDate;
    @XmlElement(name = "MissingValuesNumeric")
    protected TransformationType.MissingValuesNumeric missingValuesNumeric;
    @XmlElement(name = "Normalization")
    protected TransformationType.Normalization normalization;
    @XmlElement(name = "Outlier")
    protected TransformationType.Outlier outlier;
    @XmlAttribute(name = "CustomTransformationEx")
    protected String customTransformationEx;

    /**
     * Gets the value of the binning property.
     * 
     * @return possible object is {@link TransformationType.Binning }
     */
    public TransformationType.Binning getBinning() {
        return binning;
    }

    /**
     * Sets the value of the binning property.
     * 
     * @param value allowed object is {@link TransformationType.Binning }
     */
    public void setBinning(TransformationType.Binning value) {
        this.binning = value;
    }

    /**
     * Gets the value of the customTransformation property.
     * 
     * @return possible object is {@link TransformationType.CustomTransformation }
     */
    public TransformationType.CustomTransformation getCustomTransformation() {
        return customTransformation;
    }

    /**
     * Sets the value of the customTransformation property.
     * 
     * @param value allowed object is {@link TransformationType.CustomTransformation }
     */
    public void setCustomTransformation(TransformationType.CustomTransformation value) {
        this.customTransformation = value;
    }

    /**
     * Gets the value of the missingValuesCategorical property.
     * 
     * @return possible object is {@link TransformationType.MissingValuesCategorical }
     */
    public TransformationType.MissingValuesCategorical getMissingValuesCategorical() {
        return missingValuesCategorical;
    }

    /**
     * Sets the value of the missingValuesCategorical property.
     * 
     * @param value allowed object is {@link TransformationType.MissingValuesCategorical }
     */
    public void setMissingValuesCategorical(TransformationType.MissingValuesCategorical value) {
        this.missingValuesCategorical = value;
    }

    /**
     * Gets the value of the missingValuesDate property.
     * 
     * @return possible object is {@link TransformationType.MissingValuesDate }
     */
    public TransformationType.MissingValuesDate getMissingValuesDate() {
        return missingValuesDate;
    }

    /**
     * Sets the value of the missingValuesDate property.
     * 
     * @param value allowed object is {@link TransformationType.MissingValuesDate }
     */
    public void setMissingValuesDate(TransformationType.MissingValuesDate value) {
        this.missingValuesDate = value;
    }

    /**
     * Gets the value of the missingValuesNumeric property.
     * 
     * @return possible object is {@link TransformationType.MissingValuesNumeric }
     */
    public TransformationType.MissingValuesNumeric getMissingValuesNumeric() {
        return missingValuesNumeric;
    }

    /**
     * Sets the value of the missingValuesNumeric property.
     * 
     * @param value allowed object is {@link TransformationType.MissingValuesNumeric }
     */
    public void setMissingValuesNumeric(TransformationType.MissingValuesNumeric value) {
        this.missingValuesNumeric = value;
    }

    /**
     * Gets the value of the normalization property.
     * 
     * @return possible object is {@link TransformationType.Normalization }
     */
    public TransformationType.Normalization getNormalization() {
        return normalization;
    }

    /**
     * Sets the value of the normalization property.
     * 
     * @param value allowed object is {@link TransformationType.Normalization }
     */
    public void setNormalization(TransformationType.Normalization value) {
        this.normalization = value;
    }

    /**
     * Gets the value of the outlier property.
     * 
     * @return possible object is {@link TransformationType.Outlier }
     */
    public TransformationType.Outlier getOutlier() {
        return outlier;
    }

    /**
     * Sets the value of the outlier property.
     * 
     * @param value allowed object is {@link TransformationType.Outlier }
     */
    public void setOutlier(TransformationType.Outlier value) {
        this.outlier = value;
    }

    /**
     * Gets the value of the customTransformationEx property.
     * 
     * @return possible object is {@link String }
     */
    public String getCustomTransformationEx() {
        return customTransformationEx;
    }

    /**
     * Sets the value of the customTransformationEx property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setCustomTransformationEx(String value) {
        this.customTransformationEx = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "customCategorical",
        "customDate",
        "customNumeric",
        "customTimestamp",
        "dateEqualWidth",
        "equalWidth",
        "quantile",
        "timestampEqualWidth",
        "topN"
    })
    public static class Binning {

        @XmlElement(name = "CustomCategorical")
        protected TransformationType.Binning.CustomCategorical customCategorical;
        @XmlElement(name = "CustomDate")
        protected TransformationType.Binning.CustomDate customDate;
        @XmlElement(name = "CustomNumeric")
        protected TransformationType.Binning.CustomNumeric customNumeric;
        @XmlElement(name = "CustomTimestamp")
        protected TransformationType.Binning.CustomTimestamp customTimestamp;
        @XmlElement(name = "DateEqualWidth")
        protected TransformationType.Binning.DateEqualWidth dateEqualWidth;
        @XmlElement(name = "EqualWidth")
        protected TransformationType.Binning.EqualWidth equalWidth;
        @XmlElement(name = "Quantile")
        protected TransformationType.Binning.Quantile quantile;
        @XmlElement(name = "TimestampEqualWidth")
        protected TransformationType.Binning.TimestampEqualWidth timestampEqualWidth;
        @XmlElement(name = "TopN")
        protected TransformationType.Binning.TopN topN;

        /**
         * Gets the value of the customCategorical property.
         * 
         * @return possible object is {@link TransformationType.Binning.CustomCategorical }
         */
        public TransformationType.Binning.CustomCategorical getCustomCategorical() {
            return customCategorical;
        }

        /**
         * Sets the value of the customCategorical property.
         * 
         * @param value allowed object is {@link TransformationType.Binning.CustomCategorical }
         */
        public void setCustomCategorical(TransformationType.Binning.CustomCategorical value) {
            this.customCategorical = value;
        }

        /**
         * Gets the value of the customDate property.
         * 
         * @return possible object is {@link TransformationType.Binning.CustomDate }
         */
        public TransformationType.Binning.CustomDate getCustomDate() {
            return customDate;
        }

        /**
         * Sets the value of the customDate property.
         * 
         * @param value allowed object is {@link TransformationType.Binning.CustomDate }
         */
        public void setCustomDate(TransformationType.Binning.CustomDate value) {
            this.customDate = value;
        }

        /**
         * Gets the value of the customNumeric property.
         * 
         * @return possible object is {@link TransformationType.Binning.CustomNumeric }
         */
        public TransformationType.Binning.CustomNumeric getCustomNumeric() {
            return customNumeric;
        }

        /**
         * Sets the value of the customNumeric property.
         * 
         * @param value allowed object is {@link TransformationType.Binning.CustomNumeric }
         */
        public void setCustomNumeric(TransformationType.Binning.CustomNumeric value) {
            this.customNumeric = value;
        }

        /**
         * Gets the value of the customTimestamp property.
         * 
         * @return possible object is {@link TransformationType.Binning.CustomTimestamp }
         */
        public TransformationType.Binning.CustomTimestamp getCustomTimestamp() {
            return customTimestamp;
        }

        /**
         * Sets the value of the customTimestamp property.
         * 
         * @param value allowed object is {@link TransformationType.Binning.CustomTimestamp }
         */
        public void setCustomTimestamp(TransformationType.Binning.CustomTimestamp value) {
            this.customTimestamp = value;
        }

        /**
         * Gets the value of the dateEqualWidth property.
         * 
         * @return possible object is {@link TransformationType.Binning.DateEqualWidth }
         */
        public TransformationType.Binning.DateEqualWidth getDateEqualWidth() {
            return dateEqualWidth;
        }

        /**
         * Sets the value of the dateEqualWidth property.
         * 
         * @param value allowed object is {@link TransformationType.Binning.DateEqualWidth }
         */
        public void setDateEqualWidth(TransformationType.Binning.DateEqualWidth value) {
            this.dateEqualWidth = value;
        }

        /**
         * Gets the value of the equalWidth property.
         * 
         * @return possible object is {@link TransformationType.Binning.EqualWidth }
         */
        public TransformationType.Binning.EqualWidth getEqualWidth() {
            return equalWidth;
        }

        /**
         * Sets the value of the equalWidth property.
         * 
         * @param value allowed object is {@link TransformationType.Binning.EqualWidth }
         */
        public void setEqualWidth(TransformationType.Binning.EqualWidth value) {
            this.equalWidth = value;
        }

        /**
         * Gets the value of the quantile property.
         * 
         * @return possible object is {@link TransformationType.Binning.Quantile }
         */
        public TransformationType.Binning.Quantile getQuantile() {
            return quantile;
        }

        /**
         * Sets the value of the quantile property.
         * 
         * @param value allowed object is {@link TransformationType.Binning.Quantile }
         */
        public void setQuantile(TransformationType.Binning.Quantile value) {
            this.quantile = value;
        }

        /**
         * Gets the value of the timestampEqualWidth property.
         * 
         * @return possible object is {@link TransformationType.Binning.TimestampEqualWidth }
         */
        public TransformationType.Binning.TimestampEqualWidth getTimestampEqualWidth() {
            return timestampEqualWidth;
        }

        /**
         * Sets the value of the timestampEqualWidth property.
         * 
         * @param value allowed object is {@link TransformationType.Binning.TimestampEqualWidth }
         */
        public void setTimestampEqualWidth(TransformationType.Binning.TimestampEqualWidth value) {
            this.timestampEqualWidth = value;
        }

        /**
         * Gets the value of the topN property.
         * 
         * @return possible object is {@link TransformationType.Binning.TopN }
         */
        public TransformationType.Binning.TopN getTopN() {
            return topN;
        }

        /**
         * Sets the value of the topN property.
         * 
         * @param value allowed object is {@link TransformationType.Binning.TopN }
         */
        public void setTopN(TransformationType.Binning.TopN value) {
            this.topN = value;
        }

        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class CustomCategorical extends CategoricalCutPoints {


        }

        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class TopN extends CategoricalCutPoints {

            @XmlAttribute(name = "BinCount")
            protected BigInteger binCount;
            @XmlAttribute(name = "Other")
            protected String other;

            /**
             * Gets the value of the binCount property.
             * 
             * @return possible object is {@link BigInteger }
             */
            public BigInteger getBinCount() {
                return binCount;
            }

            /**
             * Sets the value of the binCount property.
             * 
             * @param value allowed object is {@link BigInteger }
             */
            public void setBinCount(BigInteger value) {
                this.binCount = value;
            }

            /**
             * Gets the value of the other property.
             * 
             * @return possible object is {@link String }
             */
            public String getOther() {
                return other;
            }

            /**
             * Sets the value of the other property.
             * 
             * @param value allowed object is {@link String }
             */
            public void setOther(String value) {
                this.other = value;
            }

        }

        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "binGeneration"
        })
        public static class Quantile extends NumericCutPoints {

            @XmlElement(name = "BinGeneration")
            protected BinGeneration binGeneration;
            @XmlAttribute(name = "BinCount")
            protected BigInteger binCount;

            /**
             * Gets the value of the binGeneration property.
             * 
             * @return possible object is {@link BinGeneration }
             */
            public BinGeneration getBinGeneration() {
                return binGeneration;
            }

            /**
             * Sets the value of the binGeneration property.
             * 
             * @param value allowed object is {@link BinGeneration }
             */
            public void setBinGeneration(BinGeneration value) {
                this.binGeneration = value;
            }

            /**
             * Gets the value of the binCount property.
             * 
             * @return possible object is {@link BigInteger }
             */
            public BigInteger getBinCount() {
                return binCount;
            }

            /**
             * Sets the value of the binCount property.
             * 
             * @param value allowed object is {@link BigInteger }
             */
            public void setBinCount(BigInteger value) {
                this.binCount = value;
            }

        }

        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class CustomNumeric extends NumericCutPoints {


        }

        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "binGeneration"
        })
        public static class EqualWidth extends NumericCutPoints {

            @XmlElement(name = "BinGeneration")
            protected BinGeneration binGeneration;
            @XmlAttribute(name = "BinCount")
            protected BigInteger binCount;

            /**
             * Gets the value of the binGeneration property.
             * 
             * @return possible object is {@link BinGeneration }
             */
            public BinGeneration getBinGeneration() {
                return binGeneration;
            }

            /**
             * Sets the value of the binGeneration property.
             * 
             * @param value allowed object is {@link BinGeneration }
             */
            public void setBinGeneration(BinGeneration value) {
                this.binGeneration = value;
            }

            /**
             * Gets the value of the binCount property.
             * 
             * @return possible object is {@link BigInteger }
             */
            public BigInteger getBinCount() {
                return binCount;
            }

            /**
             * Sets the value of the binCount property.
             * 
             * @param value allowed object is {@link BigInteger }
             */
            public void setBinCount(BigInteger value) {
                this.binCount = value;
            }

        }

        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class CustomDate extends CustomDateCutPoints {


        }

        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "binGeneration"
        })
        public static class DateEqualWidth extends CustomDateCutPoints {

            @XmlElement(name = "BinGeneration")
            protected BinGeneration binGeneration;
            @XmlAttribute(name = "BinCount")
            protected BigInteger binCount;

            /**
             * Gets the value of the binGeneration property.
             * 
             * @return possible object is {@link BinGeneration }
             */
            public BinGeneration getBinGeneration() {
                return binGeneration;
            }

            /**
             * Sets the value of the binGeneration property.
             * 
             * @param value allowed object is {@link BinGeneration }
             */
            public void setBinGeneration(BinGeneration value) {
                this.binGeneration = value;
            }

            /**
             * Gets the value of the binCount property.
             * 
             * @return possible object is {@link BigInteger }
             */
            public BigInteger getBinCount() {
                return binCount;
            }

            /**
             * Sets the value of the binCount property.
             * 
             * @param value allowed object is {@link BigInteger }
             */
            public void setBinCount(BigInteger value) {
                this.binCount = value;
            }

        }

        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class CustomTimestamp extends CustomTimestampCutPoints {


        }

        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "binGeneration"
        })
        public static class TimestampEqualWidth extends CustomTimestampCutPoints {

            @XmlElement(name = "BinGeneration")
            protected BinGeneration binGeneration;
            @XmlAttribute(name = "BinCount")
            protected BigInteger binCount;

            /**
             * Gets the value of the binGeneration property.
             * 
             * @return possible object is {@link BinGeneration }
             */
            public BinGeneration getBinGeneration() {
                return binGeneration;
            }

            /**
             * Sets the value of the binGeneration property.
             * 
             * @param value allowed object is {@link BinGeneration }
             */
            public void setBinGeneration(BinGeneration value) {
                this.binGeneration = value;
            }

            /**
             * Gets the value of the binCount property.
             * 
             * @return possible object is {@link BigInteger }
             */
            public BigInteger getBinCount() {
                return binCount;
            }

            /**
             * Sets the value of the binCount property.
             * 
             * @param value allowed object is {@link BigInteger }
             */
            public void setBinCount(BigInteger value) {
                this.binCount = value;
            }

        }

    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class CustomTransformation {

        @XmlAttribute(name = "Value")
        protected String value;

        /**
         * Gets the value of the value property.
         * 
         * @return possible object is {@link String }
         */
        public String getValue() {
            return value;
        }

        /**
         * Sets the value of the value property.
         * 
         * @param value allowed object is {@link String }
         */
        public void setValue(String value) {
            this.value = value;
        }

    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "categoricalStatistic",
        "value"
    })
    public static class MissingValuesCategorical {

        @XmlElement(name = "CategoricalStatistic")
        protected CategoricalStatistic categoricalStatistic;
        @XmlElement(name = "Value")
        protected TransformationType.MissingValuesCategorical.Value value;

        /**
         * Gets the value of the categoricalStatistic property.
         * 
         * @return possible object is {@link CategoricalStatistic }
         */
        public CategoricalStatistic getCategoricalStatistic() {
            return categoricalStatistic;
        }

        /**
         * Sets the value of the categoricalStatistic property.
         * 
         * @param value allowed object is {@link CategoricalStatistic }
         */
        public void setCategoricalStatistic(CategoricalStatistic value) {
            this.categoricalStatistic = value;
        }

        /**
         * Gets the value of the value property.
         * 
         * @return possible object is {@link TransformationType.MissingValuesCategorical.Value }
         */
        public TransformationType.MissingValuesCategorical.Value getValue() {
            return value;
        }

        /**
         * Sets the value of the value property.
         * 
         * @param value allowed object is {@link TransformationType.MissingValuesCategorical.Value }
         */
        public void setValue(TransformationType.MissingValuesCategorical.Value value) {
            this.value = value;
        }

        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Value {

            @XmlAttribute(name = "ReplaceNullsWith")
            protected String replaceNullsWith;

            /**
             * Gets the value of the replaceNullsWith property.
             * 
             * @return possible object is {@link String }
             */
            public String getReplaceNullsWith() {
                return replaceNullsWith;
            }

            /**
             * Sets the value of the replaceNullsWith property.
             * 
             * @param value allowed object is {@link String }
             */
            public void setReplaceNullsWith(String value) {
                this.replaceNullsWith = value;
            }

        }

    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "dateStatistic",
        "value"
    })
    public static class MissingValuesDate {

        @XmlElement(name = "DateStatistic")
        protected DateStatistic dateStatistic;
        @XmlElement(name = "Value")
        protected TransformationType.MissingValuesDate.Value value;

        /**
         * Gets the value of the dateStatistic property.
         * 
         * @return possible object is {@link DateStatistic }
         */
        public DateStatistic getDateStatistic() {
            return dateStatistic;
        }

        /**
         * Sets the value of the dateStatistic property.
         * 
         * @param value allowed object is {@link DateStatistic }
         */
        public void setDateStatistic(DateStatistic value) {
            this.dateStatistic = value;
        }

        /**
         * Gets the value of the value property.
         * 
         * @return possible object is {@link TransformationType.MissingValuesDate.Value }
         */
        public TransformationType.MissingValuesDate.Value getValue() {
            return value;
        }

        /**
         * Sets the value of the value property.
         * 
         * @param value allowed object is {@link TransformationType.MissingValuesDate.Value }
         */
        public void setValue(TransformationType.MissingValuesDate.Value value) {
            this.value = value;
        }

        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Value {

            @XmlAttribute(name = "ReplaceNullsWith")
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar replaceNullsWith;

            /**
             * Gets the value of the replaceNullsWith property.
             * 
             * @return possible object is {@link XMLGregorianCalendar }
             */
            public XMLGregorianCalendar getReplaceNullsWith() {
                return replaceNullsWith;
            }

            /**
             * Sets the value of the replaceNullsWith property.
             * 
             * @param value allowed object is {@link XMLGregorianCalendar }
             */
            public void setReplaceNullsWith(XMLGregorianCalendar value) {
                this.replaceNullsWith = value;
            }

        }

    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "numericStatistic",
        "value"
    })
    public static class MissingValuesNumeric {

        @XmlElement(name = "NumericStatistic")
        protected NumericStatistic numericStatistic;
        @XmlElement(name = "Value")
        protected TransformationType.MissingValuesNumeric.Value value;

        /**
         * Gets the value of the numericStatistic property.
         * 
         * @return possible object is {@link NumericStatistic }
         */
        public NumericStatistic getNumericStatistic() {
            return numericStatistic;
        }

        /**
         * Sets the value of the numericStatistic property.
         * 
         * @param value allowed object is {@link NumericStatistic }
         */
        public void setNumericStatistic(NumericStatistic value) {
            this.numericStatistic = value;
        }

        /**
         * Gets the value of the value property.
         * 
         * @return possible object is {@link TransformationType.MissingValuesNumeric.Value }
         */
        public TransformationType.MissingValuesNumeric.Value getValue() {
            return value;
        }

        /**
         * Sets the value of the value property.
         * 
         * @param value allowed object is {@link TransformationType.MissingValuesNumeric.Value }
         */
        public void setValue(TransformationType.MissingValuesNumeric.Value value) {
            this.value = value;
        }

        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Value {

            @XmlAttribute(name = "ReplaceNullsWith")
            protected Double replaceNullsWith;

            /**
             * Gets the value of the replaceNullsWith property.
             * 
             * @return possible object is {@link Double }
             */
            public Double getReplaceNullsWith() {
                return replaceNullsWith;
            }

            /**
             * Sets the value of the replaceNullsWith property.
             * 
             * @param value allowed object is {@link Double }
             */
            public void setReplaceNullsWith(Double value) {
                this.replaceNullsWith = value;
            }

        }

    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "linearScale",
        "manual",
        "minMax",
        "zScore"
    })
    public static class Normalization {

        @XmlElement(name = "LinearScale")
        protected TransformationType.Normalization.LinearScale linearScale;
        @XmlElement(name = "Manual")
        protected TransformationType.Normalization.Manual manual;
        @XmlElement(name = "MinMax")
        protected TransformationType.Normalization.MinMax minMax;
        @XmlElement(name = "ZScore")
        protected TransformationType.Normalization.ZScore zScore;

        /**
         * Gets the value of the linearScale property.
         * 
         * @return possible object is {@link TransformationType.Normalization.LinearScale }
         */
        public TransformationType.Normalization.LinearScale getLinearScale() {
            return linearScale;
        }

        /**
         * Sets the value of the linearScale property.
         * 
         * @param value allowed object is {@link TransformationType.Normalization.LinearScale }
         */
        public void setLinearScale(TransformationType.Normalization.LinearScale value) {
            this.linearScale = value;
        }

        /**
         * Gets the value of the manual property.
         * 
         * @return possible object is {@link TransformationType.Normalization.Manual }
         */
        public TransformationType.Normalization.Manual getManual() {
            return manual;
        }

        /**
         * Sets the value of the manual property.
         * 
         * @param value allowed object is {@link TransformationType.Normalization.Manual }
         */
        public void setManual(TransformationType.Normalization.Manual value) {
            this.manual = value;
        }

        /**
         * Gets the value of the minMax property.
         * 
         * @return possible object is {@link TransformationType.Normalization.MinMax }
         */
        public TransformationType.Normalization.MinMax getMinMax() {
            return minMax;
        }

        /**
         * Sets the value of the minMax property.
         * 
         * @param value allowed object is {@link TransformationType.Normalization.MinMax }
         */
        public void setMinMax(TransformationType.Normalization.MinMax value) {
            this.minMax = value;
        }

        /**
         * Gets the value of the zScore property.
         * 
         * @return possible object is {@link TransformationType.Normalization.ZScore }
         */
        public TransformationType.Normalization.ZScore getZScore() {
            return zScore;
        }

        /**
         * Sets the value of the zScore property.
         * 
         * @param value allowed object is {@link TransformationType.Normalization.ZScore }
         */
        public void setZScore(TransformationType.Normalization.ZScore value) {
            this.zScore = value;
        }

        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Manual {

            @XmlAttribute(name = "Shift")
            protected Double shift;
            @XmlAttribute(name = "Scale")
            protected Double scale;

            /**
             * Gets the value of the shift property.
             * 
             * @return possible object is {@link Double }
             */
            public Double getShift() {
                return shift;
            }

            /**
             * Sets the value of the shift property.
             * 
             * @param value allowed object is {@link Double }
             */
            public void setShift(Double value) {
                this.shift = value;
            }

            /**
             * Gets the value of the scale property.
             * 
             * @return possible object is {@link Double }
             */
            public Double getScale() {
                return scale;
            }

            /**
             * Sets the value of the scale property.
             * 
             * @param value allowed object is {@link Double }
             */
            public void setScale(Double value) {
                this.scale = value;
            }

        }

        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class LinearScale {

            @XmlAttribute(name = "Shift")
            protected Double shift;
            @XmlAttribute(name = "Scale")
            protected Double scale;

            /**
             * Gets the value of the shift property.
             * 
             * @return possible object is {@link Double }
             */
            public Double getShift() {
                return shift;
            }

            /**
             * Sets the value of the shift property.
             * 
             * @param value allowed object is {@link Double }
             */
            public void setShift(Double value) {
                this.shift = value;
            }

            /**
             * Gets the value of the scale property.
             * 
             * @return possible object is {@link Double }
             */
            public Double getScale() {
                return scale;
            }

            /**
             * Sets the value of the scale property.
             * 
             * @param value allowed object is {@link Double }
             */
            public void setScale(Double value) {
                this.scale = value;
            }

        }

        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class ZScore {

            @XmlAttribute(name = "Shift")
            protected Double shift;
            @XmlAttribute(name = "Scale")
            protected Double scale;

            /**
             * Gets the value of the shift property.
             * 
             * @return possible object is {@link Double }
             */
            public Double getShift() {
                return shift;
            }

            /**
             * Sets the value of the shift property.
             * 
             * @param value allowed object is {@link Double }
             */
            public void setShift(Double value) {
                this.shift = value;
            }

            /**
             * Gets the value of the scale property.
             * 
             * @return possible object is {@link Double }
             */
            public Double getScale() {
                return scale;
            }

            /**
             * Sets the value of the scale property.
             * 
             * @param value allowed object is {@link Double }
             */
            public void setScale(Double value) {
                this.scale = value;
            }

        }

        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class MinMax {

            @XmlAttribute(name = "Shift")
            protected Double shift;
            @XmlAttribute(name = "Scale")
            protected Double scale;

            /**
             * Gets the value of the shift property.
             * 
             * @return possible object is {@link Double }
             */
            public Double getShift() {
                return shift;
            }

            /**
             * Sets the value of the shift property.
             * 
             * @param value allowed object is {@link Double }
             */
            public void setShift(Double value) {
                this.shift = value;
            }

            /**
             * Gets the value of the scale property.
             * 
             * @return possible object is {@link Double }
             */
            public Double getScale() {
                return scale;
            }

            /**
             * Sets the value of the scale property.
             * 
             * @param value allowed object is {@link Double }
             */
            public void setScale(Double value) {
                this.scale = value;
            }

        }

    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "percent",
        "standardDeviation",
        "value"
    })
    public static class Outlier {

        @XmlElement(name = "Percent")
        protected TransformationType.Outlier.Percent percent;
        @XmlElement(name = "StandardDeviation")
        protected TransformationType.Outlier.StandardDeviation standardDeviation;
        @XmlElement(name = "Value")
        protected TransformationType.Outlier.Value value;
        @XmlAttribute(name = "ReplaceWith")
        protected String replaceWith;

        /**
         * Gets the value of the percent property.
         * 
         * @return possible object is {@link TransformationType.Outlier.Percent }
         */
        public TransformationType.Outlier.Percent getPercent() {
            return percent;
        }

        /**
         * Sets the value of the percent property.
         * 
         * @param value allowed object is {@link TransformationType.Outlier.Percent }
         */
        public void setPercent(TransformationType.Outlier.Percent value) {
            this.percent = value;
        }

        /**
         * Gets the value of the standardDeviation property.
         * 
         * @return possible object is {@link TransformationType.Outlier.StandardDeviation }
         */
        public TransformationType.Outlier.StandardDeviation getStandardDeviation() {
            return standardDeviation;
        }

        /**
         * Sets the value of the standardDeviation property.
         * 
         * @param value allowed object is {@link TransformationType.Outlier.StandardDeviation }
         */
        public void setStandardDeviation(TransformationType.Outlier.StandardDeviation value) {
            this.standardDeviation = value;
        }

        /**
         * Gets the value of the value property.
         * 
         * @return possible object is {@link TransformationType.Outlier.Value }
         */
        public TransformationType.Outlier.Value getValue() {
            return value;
        }

        /**
         * Sets the value of the value property.
         * 
         * @param value allowed object is {@link TransformationType.Outlier.Value }
         */
        public void setValue(TransformationType.Outlier.Value value) {
            this.value = value;
        }

        /**
         * Gets the value of the replaceWith property.
         * 
         * @return possible object is {@link String }
         */
        public String getReplaceWith() {
            return replaceWith;
        }

        /**
         * Sets the value of the replaceWith property.
         * 
         * @param value allowed object is {@link String }
         */
        public void setReplaceWith(String value) {
            this.replaceWith = value;
        }

        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Percent {

            @XmlAttribute(name = "LowerPercent")
            protected Double lowerPercent;
            @XmlAttribute(name = "UpperPercent")
            protected Double upperPercent;
            @XmlAttribute(name = "LowerValue")
            protected Double lowerValue;
            @XmlAttribute(name = "UpperValue")
            protected Double upperValue;

            /**
             * Gets the value of the lowerPercent property.
             * 
             * @return possible object is {@link Double }
             */
            public Double getLowerPercent() {
                return lowerPercent;
            }

            /**
             * Sets the value of the lowerPercent property.
             * 
             * @param value allowed object is {@link Double }
             */
            public void setLowerPercent(Double value) {
                this.lowerPercent = value;
            }

            /**
             * Gets the value of the upperPercent property.
             * 
             * @return possible object is {@link Double }
             */
            public Double getUpperPercent() {
                return upperPercent;
            }

            /**
             * Sets the value of the upperPercent property.
             * 
             * @param value allowed object is {@link Double }
             */
            public void setUpperPercent(Double value) {
                this.upperPercent = value;
            }

            /**
             * Gets the value of the lowerValue property.
             * 
             * @return possible object is {@link Double }
             */
            public Double getLowerValue() {
                return lowerValue;
            }

            /**
             * Sets the value of the lowerValue property.
             * 
             * @param value allowed object is {@link Double }
             */
            public void setLowerValue(Double value) {
                this.lowerValue = value;
            }

            /**
             * Gets the value of the upperValue property.
             * 
             * @return possible object is {@link Double }
             */
            public Double getUpperValue() {
                return upperValue;
            }

            /**
             * Sets the value of the upperValue property.
             * 
             * @param value allowed object is {@link Double }
             */
            public void setUpperValue(Double value) {
                this.upperValue = value;
            }

        }

        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class StandardDeviation {

            @XmlAttribute(name = "MultiplesSigma")
            protected Double multiplesSigma;
            @XmlAttribute(name = "LowerValue")
            protected Double lowerValue;
            @XmlAttribute(name = "UpperValue")
            protected Double upperValue;

            /**
             * Gets the value of the multiplesSigma property.
             * 
             * @return possible object is {@link Double }
             */
            public Double getMultiplesSigma() {
                return multiplesSigma;
            }

            /**
             * Sets the value of the multiplesSigma property.
             * 
             * @param value allowed object is {@link Double }
             */
            public void setMultiplesSigma(Double value) {
                this.multiplesSigma = value;
            }

            /**
             * Gets the value of the lowerValue property.
             * 
             * @return possible object is {@link Double }
             */
            public Double getLowerValue() {
                return lowerValue;
            }

            /**
             * Sets the value of the lowerValue property.
             * 
             * @param value allowed object is {@link Double }
             */
            public void setLowerValue(Double value) {
                this.lowerValue = value;
            }

            /**
             * Gets the value of the upperValue property.
             * 
             * @return possible object is {@link Double }
             */
            public Double getUpperValue() {
                return upperValue;
            }

            /**
             * Sets the value of the upperValue property.
             * 
             * @param value allowed object is {@link Double }
             */
            public void setUpperValue(Double value) {
                this.upperValue = value;
            }

        }

        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Value {

            @XmlAttribute(name = "LowerValue")
            protected Double lowerValue;
            @XmlAttribute(name = "UpperValue")
            protected Double upperValue;

            /**
             * Gets the value of the lowerValue property.
             * 
             * @return possible object is {@link Double }
             */
            public Double getLowerValue() {
                return lowerValue;
            }

            /**
             * Sets the value of the lowerValue property.
             * 
             * @param value allowed object is {@link Double }
             */
            public void setLowerValue(Double value) {
                this.lowerValue = value;
            }

            /**
             * Gets the value of the upperValue property.
             * 
             * @return possible object is {@link Double }
             */
            public Double getUpperValue() {
                return upperValue;
            }

            /**
             * Sets the value of the upperValue property.
             * 
             * @param value allowed object is {@link Double }
             */
            public void setUpperValue(Double value) {
                this.upperValue = value;
            }

        }

    }

}
