package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SampleNodeType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SampleNodeType", propOrder = {
    "samplingSettings",
    "statisticTable"
})
public class SampleNodeType extends TransformsNodeType {

    @XmlElement(name = "SamplingSettings")
    protected SamplingSettingsType samplingSettings;
    @XmlElement(name = "StatisticTable")
    protected SampleNodeType.StatisticTable statisticTable;

    /**
     * Gets the value of the samplingSettings property.
     * 
     * @return possible object is {@link SamplingSettingsType }
     */
    public SamplingSettingsType getSamplingSettings() {
        return samplingSettings;
    }

    /**
     * Sets the value of the samplingSettings property.
     * 
     * @param value allowed object is {@link SamplingSettingsType }
     */
    public void setSamplingSettings(SamplingSettingsType value) {
        this.samplingSettings = value;
    }

    /**
     * Gets the value of the statisticTable property.
     * 
     * @return possible object is {@link SampleNodeType.StatisticTable }
     */
    public SampleNodeType.StatisticTable getStatisticTable() {
        return statisticTable;
    }

    /**
     * Sets the value of the statisticTable property.
     * 
     * @param value allowed object is {@link SampleNodeType.StatisticTable }
     */
    public void setStatisticTable(SampleNodeType.StatisticTable value) {
        this.statisticTable = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class StatisticTable extends ResultType {

        @XmlAttribute(name = "Column")
        protected String column;

        /**
         * Gets the value of the column property.
         * 
         * @return possible object is {@link String }
         */
        public String getColumn() {
            return column;
        }

        /**
         * Sets the value of the column property.
         * 
         * @param value allowed object is {@link String }
         */
        public void setColumn(String value) {
            this.column = value;
        }

    }

}
