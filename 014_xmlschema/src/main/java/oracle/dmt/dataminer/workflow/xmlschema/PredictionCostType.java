package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PredictionCostType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PredictionCostType", propOrder = {
    "column",
    "costOption"
})
public class PredictionCostType {

    @XmlElement(name = "Column", required = true)
    protected PredictionCostType.Column column;
    @XmlElement(name = "CostOption")
    protected PredictionCostType.CostOption costOption;

    /**
     * Gets the value of the column property.
     * 
     * @return possible object is {@link PredictionCostType.Column }
     */
    public PredictionCostType.Column getColumn() {
        return column;
    }

    /**
     * Sets the value of the column property.
     * 
     * @param value allowed object is {@link PredictionCostType.Column }
     */
    public void setColumn(PredictionCostType.Column value) {
        this.column = value;
    }

    /**
     * Gets the value of the costOption property.
     * 
     * @return possible object is {@link PredictionCostType.CostOption }
     */
    public PredictionCostType.CostOption getCostOption() {
        return costOption;
    }

    /**
     * Sets the value of the costOption property.
     * 
     * @param value allowed object is {@link PredictionCostType.CostOption }
     */
    public void setCostOption(PredictionCostType.CostOption value) {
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
        protected PredictionCostType.CostOption.Model model;
        @XmlElement(name = "None")
        protected PredictionCostType.CostOption.None none;

        /**
         * Gets the value of the model property.
         * 
         * @return possible object is {@link PredictionCostType.CostOption.Model }
         */
        public PredictionCostType.CostOption.Model getModel() {
            return model;
        }

        /**
         * Sets the value of the model property.
         * 
         * @param value allowed object is {@link PredictionCostType.CostOption.Model }
         */
        public void setModel(PredictionCostType.CostOption.Model value) {
            this.model = value;
        }

        /**
         * Gets the value of the none property.
         * 
         * @return possible object is {@link PredictionCostType.CostOption.None }
         */
        public PredictionCostType.CostOption.None getNone() {
            return none;
        }

        /**
         * Sets the value of the none property.
         * 
         * @param value allowed object is {@link PredictionCostType.CostOption.None }
         */
        public void setNone(PredictionCostType.CostOption.None value) {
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
