package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MiningResultType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningResultType", propOrder = {
    "testMetrics"
})
@XmlSeeAlso({
    ClassificationResultType.class,
    RegressionResultType.class
})
public class MiningResultType extends ResultType {

    @XmlElement(name = "TestMetrics")
    protected ResultType testMetrics;
    @XmlAttribute(name = "ModelId")
    protected String modelId;
    @XmlAttribute(name = "Status")
    protected ModelStatusType status;

    /**
     * Gets the value of the testMetrics property.
     * 
     * @return possible object is {@link ResultType }
     */
    public ResultType getTestMetrics() {
        return testMetrics;
    }

    /**
     * Sets the value of the testMetrics property.
     * 
     * @param value allowed object is {@link ResultType }
     */
    public void setTestMetrics(ResultType value) {
        this.testMetrics = value;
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
     * Gets the value of the status property.
     * 
     * @return possible object is {@link ModelStatusType }
     */
    public ModelStatusType getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value allowed object is {@link ModelStatusType }
     */
    public void setStatus(ModelStatusType value) {
        this.status = value;
    }

}
