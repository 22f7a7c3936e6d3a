package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FeatureCompareNodeType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FeatureCompareNodeType", propOrder = {
    "dataInput1",
    "dataInput2",
    "modelSignature",
    "outputColumn",
    "supplementalAttributes"
})
public class FeatureCompareNodeType extends TransformsNodeType {

    @XmlElement(name = "DataInput1")
    protected InputSourceType dataInput1;
    @XmlElement(name = "DataInput2")
    protected InputSourceType dataInput2;
    @XmlElement(name = "ModelSignature")
    protected ModelSignatureType modelSignature;
    @XmlElement(name = "OutputColumn")
    protected FeatureCompareNodeType.OutputColumn outputColumn;
    @XmlElement(name = "SupplementalAttributes")
    protected SupplementalAttributesType supplementalAttributes;

    /**
     * Gets the value of the dataInput1 property.
     * 
     * @return possible object is {@link InputSourceType }
     */
    public InputSourceType getDataInput1() {
        return dataInput1;
    }

    /**
     * Sets the value of the dataInput1 property.
     * 
     * @param value allowed object is {@link InputSourceType }
     */
    public void setDataInput1(InputSourceType value) {
        this.dataInput1 = value;
    }

    /**
     * Gets the value of the dataInput2 property.
     * 
     * @return possible object is {@link InputSourceType }
     */
    public InputSourceType getDataInput2() {
        return dataInput2;
    }

    /**
     * Sets the value of the dataInput2 property.
     * 
     * @param value allowed object is {@link InputSourceType }
     */
    public void setDataInput2(InputSourceType value) {
        this.dataInput2 = value;
    }

    /**
     * Gets the value of the modelSignature property.
     * 
     * @return possible object is {@link ModelSignatureType }
     */
    public ModelSignatureType getModelSignature() {
        return modelSignature;
    }

    /**
     * Sets the value of the modelSignature property.
     * 
     * @param value allowed object is {@link ModelSignatureType }
     */
    public void setModelSignature(ModelSignatureType value) {
        this.modelSignature = value;
    }

    /**
     * Gets the value of the outputColumn property.
     * 
     * @return possible object is {@link FeatureCompareNodeType.OutputColumn }
     */
    public FeatureCompareNodeType.OutputColumn getOutputColumn() {
        return outputColumn;
    }

    /**
     * Sets the value of the outputColumn property.
     * 
     * @param value allowed object is {@link FeatureCompareNodeType.OutputColumn }
     */
    public void setOutputColumn(FeatureCompareNodeType.OutputColumn value) {
        this.outputColumn = value;
    }

    /**
     * Gets the value of the supplementalAttributes property.
     * 
     * @return possible object is {@link SupplementalAttributesType }
     */
    public SupplementalAttributesType getSupplementalAttributes() {
        return supplementalAttributes;
    }

    /**
     * Sets the value of the supplementalAttributes property.
     * 
     * @param value allowed object is {@link SupplementalAttributesType }
     */
    public void setSupplementalAttributes(SupplementalAttributesType value) {
        this.supplementalAttributes = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class OutputColumn {

        @XmlAttribute(name = "Name", required = true)
        protected String name;
        @XmlAttribute(name = "AutoSpec")
        protected AutoSpecType autoSpec;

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
         * Gets the value of the autoSpec property.
         * 
         * @return possible object is {@link AutoSpecType }
         */
        public AutoSpecType getAutoSpec() {
            return autoSpec;
        }

        /**
         * Sets the value of the autoSpec property.
         * 
         * @param value allowed object is {@link AutoSpecType }
         */
        public void setAutoSpec(AutoSpecType value) {
            this.autoSpec = value;
        }

    }

}
