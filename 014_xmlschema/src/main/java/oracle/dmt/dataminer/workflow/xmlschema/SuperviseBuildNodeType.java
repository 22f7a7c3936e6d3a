package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SuperviseBuildNodeType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SuperviseBuildNodeType", propOrder = {
    "targetAttribute",
    "testDataSource"
})
public class SuperviseBuildNodeType extends BuildNodeType {

    @XmlElement(name = "TargetAttribute")
    protected AttributeType targetAttribute;
    @XmlElement(name = "TestDataSource")
    protected TestDataSource testDataSource;

    /**
     * Gets the value of the targetAttribute property.
     * 
     * @return possible object is {@link AttributeType }
     */
    public AttributeType getTargetAttribute() {
        return targetAttribute;
    }

    /**
     * Sets the value of the targetAttribute property.
     * 
     * @param value allowed object is {@link AttributeType }
     */
    public void setTargetAttribute(AttributeType value) {
        this.targetAttribute = value;
    }

    /**
     * Gets the value of the testDataSource property.
     * 
     * @return possible object is {@link TestDataSource }
     */
    public TestDataSource getTestDataSource() {
        return testDataSource;
    }

    /**
     * Sets the value of the testDataSource property.
     * 
     * @param value allowed object is {@link TestDataSource }
     */
    public void setTestDataSource(TestDataSource value) {
        this.testDataSource = value;
    }

}
