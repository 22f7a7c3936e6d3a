package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ModelInfoType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ModelInfoType")
@XmlSeeAlso({
    RefModelType.class
})
public class ModelInfoType {

    @XmlAttribute(name = "MiningAlgorithm")
    protected MiningAlgorithmType miningAlgorithm;
    @XmlAttribute(name = "MiningFunction")
    protected MiningFunctionType miningFunction;
    @XmlAttribute(name = "ModelId")
    protected String modelId;
    @XmlAttribute(name = "Name")
    protected String name;
    @XmlAttribute(name = "Schema")
    protected String schema;
    @XmlAttribute(name = "Status")
    protected RefModelStatusType status;
    @XmlAttribute(name = "UseForOutput")
    protected boolean useForOutput;

    /**
     * Gets the value of the miningAlgorithm property.
     * 
     * @return possible object is {@link MiningAlgorithmType }
     */
    public MiningAlgorithmType getMiningAlgorithm() {
        return miningAlgorithm;
    }

    /**
     * Sets the value of the miningAlgorithm property.
     * 
     * @param value allowed object is {@link MiningAlgorithmType }
     */
    public void setMiningAlgorithm(MiningAlgorithmType value) {
        this.miningAlgorithm = value;
    }

    /**
     * Gets the value of the miningFunction property.
     * 
     * @return possible object is {@link MiningFunctionType }
     */
    public MiningFunctionType getMiningFunction() {
        return miningFunction;
    }

    /**
     * Sets the value of the miningFunction property.
     * 
     * @param value allowed object is {@link MiningFunctionType }
     */
    public void setMiningFunction(MiningFunctionType value) {
        this.miningFunction = value;
    }

    /**
     * Gets the value of the modelId property.
     * 
     * @return possible object is {@link String }
     */
    public String getModelId() {
        return modelId;
    }

    /**
     * Sets the value of the modelId property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setModelId(String value) {
        this.modelId = value;
    }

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
     * Gets the value of the schema property.
     * 
     * @return possible object is {@link String }
     */
    public String getSchema() {
        return schema;
    }

    /**
     * Sets the value of the schema property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setSchema(String value) {
        this.schema = value;
    }

    /**
     * Gets the value of the status property.
     * 
     * @return possible object is {@link RefModelStatusType }
     */
    public RefModelStatusType getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value allowed object is {@link RefModelStatusType }
     */
    public void setStatus(RefModelStatusType value) {
        this.status = value;
    }

    /**
     * Gets the value of the useForOutput property.
     */
    public boolean isUseForOutput() {
        return useForOutput;
    }

    /**
     * Sets the value of the useForOutput property.
     */
    public void setUseForOutput(boolean value) {
        this.useForOutput = value;
    }

}
