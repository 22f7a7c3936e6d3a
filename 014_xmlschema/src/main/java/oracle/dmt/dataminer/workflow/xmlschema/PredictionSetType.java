package oracle.dmt.dataminer.workflow.xmlschema;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PredictionSetType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PredictionSetType", propOrder = {
    "column",
    "costOption"
})
public class PredictionSetType {

    @XmlElement(name = "Column", required = true)
    protected PredictionSetType.Column column;
    @XmlElement(name = "CostOption")
    protected PredictionSetType.CostOption costOption;

    /**
     * Gets the value of the column property.
     * 
     * @return possible object is {@link PredictionSetType.Column }
     */
    public PredictionSetType.Column getColumn() {
        return column;
    }

    /**
     * Sets the value of the column property.
     * 
     * @param value allowed object is {@link PredictionSetType.Column }
     */
    public void setColumn(PredictionSetType.Column value) {
        this.column = value;
    }

    /**
     * Gets the value of the costOption property.
     * 
     * @return possible object is {@link PredictionSetType.CostOption }
     */
    public PredictionSetType.CostOption getCostOption() {
        return costOption;
    }

    /**
     * Sets the value of the costOption property.
     * 
     * @param value allowed object is {@link PredictionSetType.CostOption }
     */
    public void setCostOption(PredictionSetType.CostOption value) {
        this.costOption = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Column {

        @XmlAttribute(name = "Name", required = true)
        protected String name;
        @XmlAttribute(name = "TopNValue")
        protected BigInteger topNValue;
        @XmlAttribute(name = "ProbCutOff")
        protected Double probCutOff;
        @XmlAttribute(name = "CostCutOff")
        protected Double costCutOff;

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
         * Gets the value of the topNValue property.
         * 
         * @return possible object is {@link BigInteger }
         */
        public BigInteger getTopNValue() {
            return topNValue;
        }

        /**
         * Sets the value of the topNValue property.
         * 
         * @param value allowed object is {@link BigInteger }
         */
        public void setTopNValue(BigInteger value) {
            this.topNValue = value;
        }

        /**
         * Gets the value of the probCutOff property.
         * 
         * @return possible object is {@link Double }
         */
        public Double getProbCutOff() {
            return probCutOff;
        }

        /**
         * Sets the value of the probCutOff property.
         * 
         * @param value allowed object is {@link Double }
         */
        public void setProbCutOff(Double value) {
            this.probCutOff = value;
        }

        /**
         * Gets the value of the costCutOff property.
         * 
         * @return possible object is {@link Double }
         */
        public Double getCostCutOff() {
            return costCutOff;
        }

        /**
         * Sets the value of the costCutOff property.
         * 
         * @param value allowed object is {@link Double }
         */
        public void setCostCutOff(Double value) {
            this.costCutOff = value;
        }

    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "model",
        "none"
    })
    public static class CostOption {

        @XmlElement(name = "Model")
        protected PredictionSetType.CostOption.Model model;
        @XmlElement(name = "None")
        protected PredictionSetType.CostOption.None none;

        /**
         * Gets the value of the model property.
         * 
         * @return possible object is {@link PredictionSetType.CostOption.Model }
         */
        public PredictionSetType.CostOption.Model getModel() {
            return model;
        }

        /**
         * Sets the value of the model property.
         * 
         * @param value allowed object is {@link PredictionSetType.CostOption.Model }
         */
        public void setModel(PredictionSetType.CostOption.Model value) {
            this.model = value;
        }

        /**
         * Gets the value of the none property.
         * 
         * @return possible object is {@link PredictionSetType.CostOption.None }
         */
        public PredictionSetType.CostOption.None getNone() {
            return none;
        }

        /**
         * Sets the value of the none property.
         * 
         * @param value allowed object is {@link PredictionSetType.CostOption.None }
         */
        public void setNone(PredictionSetType.CostOption.None value) {
            this.none = value;
        }

        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Model {


        }

        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class None {


        }

    }

}
