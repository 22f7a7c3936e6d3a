package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PredictionProbabilityType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PredictionProbabilityType", propOrder = {
    "column"
})
public class PredictionProbabilityType {

    @XmlElement(name = "Column", required = true)
    protected PredictionProbabilityType.Column column;

    /**
     * Gets the value of the column property.
     * 
     * @return possible object is {@link PredictionProbabilityType.Column }
     */
    public PredictionProbabilityType.Column getColumn() {
        return column;
    }

    /**
     * Sets the value of the column property.
     * 
     * @param value allowed object is {@link PredictionProbabilityType.Column }
     */
    public void setColumn(PredictionProbabilityType.Column value) {
        this.column = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Column {

        @XmlAttribute(name = "Name", required = true)
        protected String name;
        @XmlAttribute(name = "TargetValue")
        protected String targetValue;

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
