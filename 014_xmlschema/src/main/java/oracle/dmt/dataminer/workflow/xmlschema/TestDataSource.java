package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TestDataSource complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TestDataSource", propOrder = {
    "buildData",
    "none",
    "splitData",
    "testData"
})
public class TestDataSource {

    @XmlElement(name = "BuildData")
    protected TestDataSource.BuildData buildData;
    @XmlElement(name = "None")
    protected TestDataSource.None none;
    @XmlElement(name = "SplitData")
    protected TestDataSource.SplitData splitData;
    @XmlElement(name = "TestData")
    protected TestDataSource.TestData testData;

    /**
     * Gets the value of the buildData property.
     * 
     * @return possible object is {@link TestDataSource.BuildData }
     */
    public TestDataSource.BuildData getBuildData() {
        return buildData;
    }

    /**
     * Sets the value of the buildData property.
     * 
     * @param value allowed object is {@link TestDataSource.BuildData }
     */
    public void setBuildData(TestDataSource.BuildData value) {
        this.buildData = value;
    }

    /**
     * Gets the value of the none property.
     * 
     * @return possible object is {@link TestDataSource.None }
     */
    public TestDataSource.None getNone() {
        return none;
    }

    /**
     * Sets the value of the none property.
     * 
     * @param value allowed object is {@link TestDataSource.None }
     */
    public void setNone(TestDataSource.None value) {
        this.none = value;
    }

    /**
     * Gets the value of the splitData property.
     * 
     * @return possible object is {@link TestDataSource.SplitData }
     */
    public TestDataSource.SplitData getSplitData() {
        return splitData;
    }

    /**
     * Sets the value of the splitData property.
     * 
     * @param value allowed object is {@link TestDataSource.SplitData }
     */
    public void setSplitData(TestDataSource.SplitData value) {
        this.splitData = value;
    }

    /**
     * Gets the value of the testData property.
     * 
     * @return possible object is {@link TestDataSource.TestData }
     */
    public TestDataSource.TestData getTestData() {
        return testData;
    }

    /**
     * Sets the value of the testData property.
     * 
     * @param value allowed object is {@link TestDataSource.TestData }
     */
    public void setTestData(TestDataSource.TestData value) {
        this.testData = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class SplitData {

        @XmlAttribute(name = "DataFormat")
        protected String dataFormat;
        @XmlAttribute(name = "TestPercent")
        protected Double testPercent;

        /**
         * Gets the value of the dataFormat property.
         * 
         * @return possible object is {@link String }
         */
        public String getDataFormat() {
            return dataFormat;
        }

        /**
         * Sets the value of the dataFormat property.
         * 
         * @param value allowed object is {@link String }
         */
        public void setDataFormat(String value) {
            this.dataFormat = value;
        }

        /**
         * Gets the value of the testPercent property.
         * 
         * @return possible object is {@link Double }
         */
        public Double getTestPercent() {
            return testPercent;
        }

        /**
         * Sets the value of the testPercent property.
         * 
         * @param value allowed object is {@link Double }
         */
        public void setTestPercent(Double value) {
            this.testPercent = value;
        }

    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class TestData {

        @XmlAttribute(name = "SourceId")
        protected String sourceId;

        /**
         * Gets the value of the sourceId property.
         * 
         * @return possible object is {@link String }
         */
        public String getSourceId() {
            return sourceId;
        }

        /**
         * Sets the value of the sourceId property.
         * 
         * @param value allowed object is {@link String }
         */
        public void setSourceId(String value) {
            this.sourceId = value;
        }

    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class BuildData {


    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class None {


    }

}
