package oracle.dmt.dataminer.workflow.xmlschema;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TuningType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TuningType", propOrder = {
    "benefit",
    "cost",
    "custom",
    "none"
})
public class TuningType {

    @XmlElement(name = "Benefit")
    protected TuningType.Benefit benefit;
    @XmlElement(name = "Cost")
    protected TuningType.Cost cost;
    @XmlElement(name = "Custom")
    protected TuningType.Custom custom;
    @XmlElement(name = "None")
    protected TuningType.None none;

    /**
     * Gets the value of the benefit property.
     * 
     * @return possible object is {@link TuningType.Benefit }
     */
    public TuningType.Benefit getBenefit() {
        return benefit;
    }

    /**
     * Sets the value of the benefit property.
     * 
     * @param value allowed object is {@link TuningType.Benefit }
     */
    public void setBenefit(TuningType.Benefit value) {
        this.benefit = value;
    }

    /**
     * Gets the value of the cost property.
     * 
     * @return possible object is {@link TuningType.Cost }
     */
    public TuningType.Cost getCost() {
        return cost;
    }

    /**
     * Sets the value of the cost property.
     * 
     * @param value allowed object is {@link TuningType.Cost }
     */
    public void setCost(TuningType.Cost value) {
        this.cost = value;
    }

    /**
     * Gets the value of the custom property.
     * 
     * @return possible object is {@link TuningType.Custom }
     */
    public TuningType.Custom getCustom() {
        return custom;
    }

    /**
     * Sets the value of the custom property.
     * 
     * @param value allowed object is {@link TuningType.Custom }
     */
    public void setCustom(TuningType.Custom value) {
        this.custom = value;
    }

    /**
     * Gets the value of the none property.
     * 
     * @return possible object is {@link TuningType.None }
     */
    public TuningType.None getNone() {
        return none;
    }

    /**
     * Sets the value of the none property.
     * 
     * @param value allowed object is {@link TuningType.None }
     */
    public void setNone(TuningType.None value) {
        this.none = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class None {


    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "costMatrix"
    })
    public static class Cost {

        @XmlElement(name = "CostMatrix")
        protected CostMatrixType costMatrix;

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

    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "benefitWeights"
    })
    public static class Benefit {

        @XmlElement(name = "BenefitWeights")
        protected WeightsType benefitWeights;

        /**
         * Gets the value of the benefitWeights property.
         * 
         * @return possible object is {@link WeightsType }
         */
        public WeightsType getBenefitWeights() {
            return benefitWeights;
        }

        /**
         * Sets the value of the benefitWeights property.
         * 
         * @param value allowed object is {@link WeightsType }
         */
        public void setBenefitWeights(WeightsType value) {
            this.benefitWeights = value;
        }

    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "costMatrix",
        "settings"
    })
    public static class Custom {

        @XmlElement(name = "CostMatrix")
        protected CostMatrixType costMatrix;
        @XmlElement(name = "Settings")
        protected TuningType.Custom.Settings settings;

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
         * Gets the value of the settings property.
         * 
         * @return possible object is {@link TuningType.Custom.Settings }
         */
        public TuningType.Custom.Settings getSettings() {
            return settings;
        }

        /**
         * Sets the value of the settings property.
         * 
         * @param value allowed object is {@link TuningType.Custom.Settings }
         */
        public void setSettings(TuningType.Custom.Settings value) {
            this.settings = value;
        }

        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "roc",
            "lift",
            "profit"
        })
        public static class Settings {

            @XmlElement(name = "ROC")
            protected TuningType.Custom.Settings.ROC roc;
            @XmlElement(name = "Lift")
            protected TuningType.Custom.Settings.Lift lift;
            @XmlElement(name = "Profit")
            protected TuningType.Custom.Settings.Profit profit;
            @XmlAttribute(name = "TargetValue")
            protected String targetValue;

            /**
             * Gets the value of the roc property.
             * 
             * @return possible object is {@link TuningType.Custom.Settings.ROC }
             */
            public TuningType.Custom.Settings.ROC getROC() {
                return roc;
            }

            /**
             * Sets the value of the roc property.
             * 
             * @param value allowed object is {@link TuningType.Custom.Settings.ROC }
             */
            public void setROC(TuningType.Custom.Settings.ROC value) {
                this.roc = value;
            }

            /**
             * Gets the value of the lift property.
             * 
             * @return possible object is {@link TuningType.Custom.Settings.Lift }
             */
            public TuningType.Custom.Settings.Lift getLift() {
                return lift;
            }

            /**
             * Sets the value of the lift property.
             * 
             * @param value allowed object is {@link TuningType.Custom.Settings.Lift }
             */
            public void setLift(TuningType.Custom.Settings.Lift value) {
                this.lift = value;
            }

            /**
             * Gets the value of the profit property.
             * 
             * @return possible object is {@link TuningType.Custom.Settings.Profit }
             */
            public TuningType.Custom.Settings.Profit getProfit() {
                return profit;
            }

            /**
             * Sets the value of the profit property.
             * 
             * @param value allowed object is {@link TuningType.Custom.Settings.Profit }
             */
            public void setProfit(TuningType.Custom.Settings.Profit value) {
                this.profit = value;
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
             * <p>Java class for anonymous complex type.
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "customThreshold"
            })
            public static class ROC {

                @XmlElement(name = "CustomThreshold")
                protected TuningType.Custom.Settings.ROC.CustomThreshold customThreshold;
                @XmlAttribute(name = "Accuracy")
                protected ROCAccuracyType accuracy;
                @XmlAttribute(name = "Threshold")
                protected double threshold;

                /**
                 * Gets the value of the customThreshold property.
                 * 
                 * @return possible object is {@link TuningType.Custom.Settings.ROC.CustomThreshold }
                 */
                public TuningType.Custom.Settings.ROC.CustomThreshold getCustomThreshold() {
                    return customThreshold;
                }

                /**
                 * Sets the value of the customThreshold property.
                 * 
                 * @param value allowed object is {@link TuningType.Custom.Settings.ROC.CustomThreshold }
                 */
                public void setCustomThreshold(TuningType.Custom.Settings.ROC.CustomThreshold value) {
                    this.customThreshold = value;
                }

                /**
                 * Gets the value of the accuracy property.
                 * 
                 * @return possible object is {@link ROCAccuracyType }
                 */
                public ROCAccuracyType getAccuracy() {
                    return accuracy;
                }

                /**
                 * Sets the value of the accuracy property.
                 * 
                 * @param value allowed object is {@link ROCAccuracyType }
                 */
                public void setAccuracy(ROCAccuracyType value) {
                    this.accuracy = value;
                }

                /**
                 * Gets the value of the threshold property.
                 */
                public double getThreshold() {
                    return threshold;
                }

                /**
                 * Sets the value of the threshold property.
                 */
                public void setThreshold(double value) {
                    this.threshold = value;
                }

                /**
                 * <p>Java class for anonymous complex type.
                 */
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class CustomThreshold {

                    @XmlAttribute(name = "Type", required = true)
                    protected ROCCustomThresholdType type;
                    @XmlAttribute(name = "Value")
                    protected double value;

                    /**
                     * Gets the value of the type property.
                     * 
                     * @return possible object is {@link ROCCustomThresholdType }
                     */
                    public ROCCustomThresholdType getType() {
                        return type;
                    }

                    /**
                     * Sets the value of the type property.
                     * 
                     * @param value allowed object is {@link ROCCustomThresholdType }
                     */
                    public void setType(ROCCustomThresholdType value) {
                        this.type = value;
                    }

                    /**
                     * Gets the value of the value property.
                     */
                    public double getValue() {
                        return value;
                    }

                    /**
                     * Sets the value of the value property.
                     */
                    public void setValue(double value) {
                        this.value = value;
                    }

                }

            }

            /**
             * <p>Java class for anonymous complex type.
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class Lift {

                @XmlAttribute(name = "Quantile")
                protected BigInteger quantile;
                @XmlAttribute(name = "Threshold")
                protected double threshold;
                @XmlAttribute(name = "Type")
                protected LiftTuneType type;

                /**
                 * Gets the value of the quantile property.
                 * 
                 * @return possible object is {@link BigInteger }
                 */
                public BigInteger getQuantile() {
                    return quantile;
                }

                /**
                 * Sets the value of the quantile property.
                 * 
                 * @param value allowed object is {@link BigInteger }
                 */
                public void setQuantile(BigInteger value) {
                    this.quantile = value;
                }

                /**
                 * Gets the value of the threshold property.
                 */
                public double getThreshold() {
                    return threshold;
                }

                /**
                 * Sets the value of the threshold property.
                 */
                public void setThreshold(double value) {
                    this.threshold = value;
                }

                /**
                 * Gets the value of the type property.
                 * 
                 * @return possible object is {@link LiftTuneType }
                 */
                public LiftTuneType getType() {
                    return type;
                }

                /**
                 * Sets the value of the type property.
                 * 
                 * @param value allowed object is {@link LiftTuneType }
                 */
                public void setType(LiftTuneType value) {
                    this.type = value;
                }

            }

            /**
             * <p>Java class for anonymous complex type.
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class Profit {

                @XmlAttribute(name = "Population")
                protected BigInteger population;
                @XmlAttribute(name = "Profit")
                protected double profit;
                @XmlAttribute(name = "ROI")
                protected double roi;

                /**
                 * Gets the value of the population property.
                 * 
                 * @return possible object is {@link BigInteger }
                 */
                public BigInteger getPopulation() {
                    return population;
                }

                /**
                 * Sets the value of the population property.
                 * 
                 * @param value allowed object is {@link BigInteger }
                 */
                public void setPopulation(BigInteger value) {
                    this.population = value;
                }

                /**
                 * Gets the value of the profit property.
                 */
                public double getProfit() {
                    return profit;
                }

                /**
                 * Sets the value of the profit property.
                 */
                public void setProfit(double value) {
                    this.profit = value;
                }

                /**
                 * Gets the value of the roi property.
                 */
                public double getROI() {
                    return roi;
                }

                /**
                 * Sets the value of the roi property.
                 */
                public void setROI(double value) {
                    this.roi = value;
                }

            }

        }

    }

}
