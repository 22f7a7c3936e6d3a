package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PredictionType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PredictionType", propOrder = {
    "column",
    "costOption"
})
public class PredictionType {

    @XmlElement(name = "Column", required = true)
    protected PredictionType.Column column;
    @XmlElement(name = "CostOption")
    protected PredictionType.CostOption costOption;

    /**
     * Gets the value of the column property.
     * 
     * @return possible object is {@link PredictionType.Column }
     */
    public PredictionType.Column getColumn() {
        return column;
    }

    /**
     * Sets the value of the column property.
     * 
     * @param value allowed object is {@link PredictionType.Column }
     */
    public void setColumn(PredictionType.Column value) {
        this.column = value;
    }

    /**
     * Gets the value of the costOption property.
     * 
     * @return possible object is {@link PredictionType.CostOption }
     */
    public PredictionType.CostOption getCostOption() {
        return costOption;
    }

    /**
     * Sets the value of the costOption property.
     * 
     * @param value allowed object is {@link PredictionType.CostOption }
     */
    public void setCostOption(PredictionType.CostOption value) {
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
        protected PredictionType.CostOption.Model model;
        @XmlElement(name = "None")
        protected PredictionType.CostOption.None none;

        /**
         * Gets the value of the model property.
         * 
         * @return possible object is {@link PredictionType.CostOption.Model }
         */
        public PredictionType.CostOption.Model getModel() {
            return model;
        }

        /**
         * Sets the value of the model property.
         * 
         * @param value allowed object is {@link PredictionType.CostOption.Model }
         */
        public void setModel(PredictionType.CostOption.Model value) {
            this.model = value;
        }

        /**
         * Gets the value of the none property.
         * 
         * @return possible object is {@link PredictionType.CostOption.None }
         */
        public PredictionType.CostOption.None getNone() {
            return none;
        }

        /**
         * Sets the value of the none property.
         * 
         * @param value allowed object is {@link PredictionType.CostOption.None }
         */
        public void setNone(PredictionType.CostOption.None value) {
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
