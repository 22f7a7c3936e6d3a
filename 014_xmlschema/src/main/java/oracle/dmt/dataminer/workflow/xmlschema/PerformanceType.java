package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PerformanceType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PerformanceType", propOrder = {
    "balanced",
    "custom",
    "natural"
})
public class PerformanceType {

    @XmlElement(name = "Balanced")
    protected PerformanceType.Balanced balanced;
    @XmlElement(name = "Custom")
    protected PerformanceType.Custom custom;
    @XmlElement(name = "Natural")
    protected PerformanceType.Natural natural;

    /**
     * Gets the value of the balanced property.
     * 
     * @return possible object is {@link PerformanceType.Balanced }
     */
    public PerformanceType.Balanced getBalanced() {
        return balanced;
    }

    /**
     * Sets the value of the balanced property.
     * 
     * @param value allowed object is {@link PerformanceType.Balanced }
     */
    public void setBalanced(PerformanceType.Balanced value) {
        this.balanced = value;
    }

    /**
     * Gets the value of the custom property.
     * 
     * @return possible object is {@link PerformanceType.Custom }
     */
    public PerformanceType.Custom getCustom() {
        return custom;
    }

    /**
     * Sets the value of the custom property.
     * 
     * @param value allowed object is {@link PerformanceType.Custom }
     */
    public void setCustom(PerformanceType.Custom value) {
        this.custom = value;
    }

    /**
     * Gets the value of the natural property.
     * 
     * @return possible object is {@link PerformanceType.Natural }
     */
    public PerformanceType.Natural getNatural() {
        return natural;
    }

    /**
     * Sets the value of the natural property.
     * 
     * @param value allowed object is {@link PerformanceType.Natural }
     */
    public void setNatural(PerformanceType.Natural value) {
        this.natural = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Balanced {

        @XmlAttribute(name = "WeightsTable")
        protected String weightsTable;

        /**
         * Gets the value of the weightsTable property.
         * 
         * @return possible object is {@link String }
         */
        public String getWeightsTable() {
            return weightsTable;
        }

        /**
         * Sets the value of the weightsTable property.
         * 
         * @param value allowed object is {@link String }
         */
        public void setWeightsTable(String value) {
            this.weightsTable = value;
        }

    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "costMatrix",
        "weights"
    })
    public static class Custom {

        @XmlElement(name = "CostMatrix")
        protected CostMatrixType costMatrix;
        @XmlElement(name = "Weights")
        protected WeightsType weights;

        /**
         * Gets the value of the costMatrix property.
         * 
         * @return possible object is {@link CostMatrixType }
         */
        public CostMatrixType getCostMatrix() {
            return costMatrix;
        }

        /**
         * Sets the value of the costMatrix property.
         * 
         * @param value allowed object is {@link CostMatrixType }
         */
        public void setCostMatrix(CostMatrixType value) {
            this.costMatrix = value;
        }

        /**
         * Gets the value of the weights property.
         * 
         * @return possible object is {@link WeightsType }
         */
        public WeightsType getWeights() {
            return weights;
        }

        /**
         * Sets the value of the weights property.
         * 
         * @param value allowed object is {@link WeightsType }
         */
        public void setWeights(WeightsType value) {
            this.weights = value;
        }

    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Natural {


    }

}
