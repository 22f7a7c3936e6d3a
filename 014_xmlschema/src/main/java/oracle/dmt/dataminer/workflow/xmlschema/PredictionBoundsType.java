package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PredictionBoundsType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PredictionBoundsType", propOrder = {
    "column"
})
public class PredictionBoundsType {

    @XmlElement(name = "Column", required = true)
    protected PredictionBoundsType.Column column;

    /**
     * Gets the value of the column property.
     * 
     * @return possible object is {@link PredictionBoundsType.Column }
     */
    public PredictionBoundsType.Column getColumn() {
        return column;
    }

    /**
     * Sets the value of the column property.
     * 
     * @param value allowed object is {@link PredictionBoundsType.Column }
     */
    public void setColumn(PredictionBoundsType.Column value) {
        this.column = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Column {

        @XmlAttribute(name = "Name")
        protected String name;
        @XmlAttribute(name = "LowerBound")
        protected String lowerBound;
        @XmlAttribute(name = "UpperBound")
        protected String upperBound;
        @XmlAttribute(name = "TargetValue")
        protected String targetValue;
        @XmlAttribute(name = "Confidence")
        protected Double confidence;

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
         * Gets the value of the lowerBound property.
         * 
         * @return possible object is {@link String }
         */
        public String getLowerBound() {
            return lowerBound;
        }

        /**
         * Sets the value of the lowerBound property.
         * 
         * @param value allowed object is {@link String }
         */
        public void setLowerBound(String value) {
            this.lowerBound = value;
        }

        /**
         * Gets the value of the upperBound property.
         * 
         * @return possible object is {@link String }
         */
        public String getUpperBound() {
            return upperBound;
        }

        /**
         * Sets the value of the upperBound property.
         * 
         * @param value allowed object is {@link String }
         */
        public void setUpperBound(String value) {
            this.upperBound = value;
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

        /**
         * Gets the value of the confidence property.
         * 
         * @return possible object is {@link Double }
         */
        public Double getConfidence() {
            return confidence;
        }

        /**
         * Sets the value of the confidence property.
         * 
         * @param value allowed object is {@link Double }
         */
        public void setConfidence(Double value) {
            this.confidence = value;
        }

    }

}
