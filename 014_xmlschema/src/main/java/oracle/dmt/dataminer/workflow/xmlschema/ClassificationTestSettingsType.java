package oracle.dmt.dataminer.workflow.xmlschema;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>Java class for ClassificationTestSettingsType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ClassificationTestSettingsType", propOrder = {
    "bottomNTargets",
    "specificTargets",
    "topNTargets"
})
public class ClassificationTestSettingsType {

    @XmlElement(name = "BottomNTargets")
    protected ClassificationTestSettingsType.BottomNTargets bottomNTargets;
    @XmlElement(name = "SpecificTargets")
    protected ClassificationTestSettingsType.SpecificTargets specificTargets;
    @XmlElement(name = "TopNTargets")
    protected ClassificationTestSettingsType.TopNTargets topNTargets;

    /**
     * Gets the value of the bottomNTargets property.
     * 
     * @return possible object is {@link ClassificationTestSettingsType.BottomNTargets }
     */
    public ClassificationTestSettingsType.BottomNTargets getBottomNTargets() {
        return bottomNTargets;
    }

    /**
     * Sets the value of the bottomNTargets property.
     * 
     * @param value allowed object is {@link ClassificationTestSettingsType.BottomNTargets }
     */
    public void setBottomNTargets(ClassificationTestSettingsType.BottomNTargets value) {
        this.bottomNTargets = value;
    }

    /**
     * Gets the value of the specificTargets property.
     * 
     * @return possible object is {@link ClassificationTestSettingsType.SpecificTargets }
     */
    public ClassificationTestSettingsType.SpecificTargets getSpecificTargets() {
        return specificTargets;
    }

    /**
     * Sets the value of the specificTargets property.
     * 
     * @param value allowed object is {@link ClassificationTestSettingsType.SpecificTargets }
     */
    public void setSpecificTargets(ClassificationTestSettingsType.SpecificTargets value) {
        this.specificTargets = value;
    }

    /**
     * Gets the value of the topNTargets property.
     * 
     * @return possible object is {@link ClassificationTestSettingsType.TopNTargets }
     */
    public ClassificationTestSettingsType.TopNTargets getTopNTargets() {
        return topNTargets;
    }

    /**
     * Sets the value of the topNTargets property.
     * 
     * @param value allowed object is {@link ClassificationTestSettingsType.TopNTargets }
     */
    public void setTopNTargets(ClassificationTestSettingsType.TopNTargets value) {
        this.topNTargets = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class BottomNTargets {

        @XmlAttribute(name = "Value", required = true)
        protected BigInteger value;

        /**
         * Gets the value of the value property.
         * 
         * @return possible object is {@link BigInteger }
         */
        public BigInteger getValue() {
            return value;
        }

        /**
         * Sets the value of the value property.
         * 
         * @param value allowed object is {@link BigInteger }
         */
        public void setValue(BigInteger value) {
            this.value = value;
        }

    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class TopNTargets {

        @XmlAttribute(name = "Value", required = true)
        protected BigInteger value;

        /**
         * Gets the value of the value property.
         * 
         * @return possible object is {@link BigInteger }
         */
        public BigInteger getValue() {
            return value;
        }

        /**
         * Sets the value of the value property.
         * 
         * @param value allowed object is {@link BigInteger }
         */
        public void setValue(BigInteger value) {
            this.value = value;
        }

    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "targetValue"
    })
    public static class SpecificTargets {

        @XmlElement(name = "TargetValue")
        protected List<ClassificationTestSettingsType.SpecificTargets.TargetValue> targetValue;

        /**
         * Gets the value of the targetValue property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getTargetValue().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link ClassificationTestSettingsType.SpecificTargets.TargetValue }
         */
        public List<ClassificationTestSettingsType.SpecificTargets.TargetValue> getTargetValue() {
            if (targetValue == null) {
                targetValue = new ArrayList<ClassificationTestSettingsType.SpecificTargets.TargetValue>();
            }
            return this.targetValue;
        }

        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "value"
        })
        public static class TargetValue {

            @XmlValue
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

    }

}
