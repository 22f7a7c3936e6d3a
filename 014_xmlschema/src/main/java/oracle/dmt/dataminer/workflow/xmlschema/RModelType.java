package oracle.dmt.dataminer.workflow.xmlschema;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RModelType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RModelType", propOrder = {
    "buildFunctions",
    "detailFunction",
    "scoreFunctions"
})
public class RModelType extends ModelType {

    @XmlElement(name = "BuildFunctions")
    protected RModelType.BuildFunctions buildFunctions;
    @XmlElement(name = "DetailFunction")
    protected RModelType.DetailFunction detailFunction;
    @XmlElement(name = "ScoreFunctions")
    protected RModelType.ScoreFunctions scoreFunctions;

    /**
     * Gets the value of the buildFunctions property.
     * 
     * @return possible object is {@link RModelType.BuildFunctions }
     */
    public RModelType.BuildFunctions getBuildFunctions() {
        return buildFunctions;
    }

    /**
     * Sets the value of the buildFunctions property.
     * 
     * @param value allowed object is {@link RModelType.BuildFunctions }
     */
    public void setBuildFunctions(RModelType.BuildFunctions value) {
        this.buildFunctions = value;
    }

    /**
     * Gets the value of the detailFunction property.
     * 
     * @return possible object is {@link RModelType.DetailFunction }
     */
    public RModelType.DetailFunction getDetailFunction() {
        return detailFunction;
    }

    /**
     * Sets the value of the detailFunction property.
     * 
     * @param value allowed object is {@link RModelType.DetailFunction }
     */
    public void setDetailFunction(RModelType.DetailFunction value) {
        this.detailFunction = value;
    }

    /**
     * Gets the value of the scoreFunctions property.
     * 
     * @return possible object is {@link RModelType.ScoreFunctions }
     */
    public RModelType.ScoreFunctions getScoreFunctions() {
        return scoreFunctions;
    }

    /**
     * Sets the value of the scoreFunctions property.
     * 
     * @param value allowed object is {@link RModelType.ScoreFunctions }
     */
    public void setScoreFunctions(RModelType.ScoreFunctions value) {
        this.scoreFunctions = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "settings"
    })
    public static class BuildFunctions {

        @XmlElement(name = "Settings")
        protected RModelType.BuildFunctions.Settings settings;
        @XmlAttribute(name = "PrimaryFunction")
        protected String primaryFunction;

        /**
         * Gets the value of the settings property.
         * 
         * @return possible object is {@link RModelType.BuildFunctions.Settings }
         */
        public RModelType.BuildFunctions.Settings getSettings() {
            return settings;
        }

        /**
         * Sets the value of the settings property.
         * 
         * @param value allowed object is {@link RModelType.BuildFunctions.Settings }
         */
        public void setSettings(RModelType.BuildFunctions.Settings value) {
            this.settings = value;
        }

        /**
         * Gets the value of the primaryFunction property.
         * 
         * @return possible object is {@link String }
         */
        public String getPrimaryFunction() {
            return primaryFunction;
        }

        /**
         * Sets the value of the primaryFunction property.
         * 
         * @param value allowed object is {@link String }
         */
        public void setPrimaryFunction(String value) {
            this.primaryFunction = value;
        }

        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "modelSettingODM"
        })
        public static class Settings {

            @XmlElement(name = "ModelSettingODM")
            protected List<ModelSettingODMType> modelSettingODM;
            @XmlAttribute(name = "RowWeightColumn")
            protected String rowWeightColumn;

            /**
             * Gets the value of the modelSettingODM property.
             * <p>
             * This accessor method returns a reference to the live list, not a snapshot.
             * For example, to add a new item, do as follows:
             * <pre>
             *    getModelSettingODM().add(newItem);
             * </pre>
             * <p>
             * Objects of the following type(s) are allowed in the list {@link ModelSettingODMType }
             */
            public List<ModelSettingODMType> getModelSettingODM() {
                if (modelSettingODM == null) {
                    modelSettingODM = new ArrayList<ModelSettingODMType>();
                }
                return this.modelSettingODM;
            }

            /**
             * Gets the value of the rowWeightColumn property.
             * 
             * @return possible object is {@link String }
             */
            public String getRowWeightColumn() {
                return rowWeightColumn;
            }

            /**
             * Sets the value of the rowWeightColumn property.
             * 
             * @param value allowed object is {@link String }
             */
            public void setRowWeightColumn(String value) {
                this.rowWeightColumn = value;
            }

        }

    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ScoreFunctions {

        @XmlAttribute(name = "PrimaryFunction")
        protected String primaryFunction;
        @XmlAttribute(name = "SecondaryFunction")
        protected String secondaryFunction;

        /**
         * Gets the value of the primaryFunction property.
         * 
         * @return possible object is {@link String }
         */
        public String getPrimaryFunction() {
            return primaryFunction;
        }

        /**
         * Sets the value of the primaryFunction property.
         * 
         * @param value allowed object is {@link String }
         */
        public void setPrimaryFunction(String value) {
            this.primaryFunction = value;
        }

        /**
         * Gets the value of the secondaryFunction property.
         * 
         * @return possible object is {@link String }
         */
        public String getSecondaryFunction() {
            return secondaryFunction;
        }

        /**
         * Sets the value of the secondaryFunction property.
         * 
         * @param value allowed object is {@link String }
         */
        public void setSecondaryFunction(String value) {
            this.secondaryFunction = value;
        }

    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "output"
    })
    public static class DetailFunction {

        @XmlElement(name = "Output")
        protected RModelType.DetailFunction.Output output;
        @XmlAttribute(name = "PrimaryFunction")
        protected String primaryFunction;

        /**
         * Gets the value of the output property.
         * 
         * @return possible object is {@link RModelType.DetailFunction.Output }
         */
        public RModelType.DetailFunction.Output getOutput() {
            return output;
        }

        /**
         * Sets the value of the output property.
         * 
         * @param value allowed object is {@link RModelType.DetailFunction.Output }
         */
        public void setOutput(RModelType.DetailFunction.Output value) {
            this.output = value;
        }

        /**
         * Gets the value of the primaryFunction property.
         * 
         * @return possible object is {@link String }
         */
        public String getPrimaryFunction() {
            return primaryFunction;
        }

        /**
         * Sets the value of the primaryFunction property.
         * 
         * @param value allowed object is {@link String }
         */
        public void setPrimaryFunction(String value) {
            this.primaryFunction = value;
        }

        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "column"
        })
        public static class Output {

            @XmlElement(name = "Column")
            protected List<RModelType.DetailFunction.Output.Column> column;

            /**
             * Gets the value of the column property.
             * <p>
             * This accessor method returns a reference to the live list, not a snapshot.
             * For example, to add a new item, do as follows:
             * <pre>
             *    getColumn().add(newItem);
             * </pre>
             * <p>
             * Objects of the following type(s) are allowed in the list {@link RModelType.DetailFunction.Output.Column }
             */
            public List<RModelType.DetailFunction.Output.Column> getColumn() {
                if (column == null) {
                    column = new ArrayList<RModelType.DetailFunction.Output.Column>();
                }
                return this.column;
            }

            /**
             * <p>Java class for anonymous complex type.
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class Column {

                @XmlAttribute(name = "Name", required = true)
                protected String name;
                @XmlAttribute(name = "Type")
                protected MiningDataType type;
                @XmlAttribute(name = "Length")
                protected BigInteger length;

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
                 * Gets the value of the type property.
                 * 
                 * @return possible object is {@link MiningDataType }
                 */
                public MiningDataType getType() {
                    return type;
                }

                /**
                 * Sets the value of the type property.
                 * 
                 * @param value allowed object is {@link MiningDataType }
                 */
                public void setType(MiningDataType value) {
                    this.type = value;
                }

                /**
                 * Gets the value of the length property.
                 * 
                 * @return possible object is {@link BigInteger }
                 */
                public BigInteger getLength() {
                    return length;
                }

                /**
                 * Sets the value of the length property.
                 * 
                 * @param value allowed object is {@link BigInteger }
                 */
                public void setLength(BigInteger value) {
                    this.length = value;
                }

            }

        }

    }

}
