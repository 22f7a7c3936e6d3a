package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FeatureValueType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FeatureValueType", propOrder = {
    "column"
})
public class FeatureValueType {

    @XmlElement(name = "Column", required = true)
    protected FeatureValueType.Column column;

    /**
     * Gets the value of the column property.
     * 
     * @return possible object is {@link FeatureValueType.Column }
     */
    public FeatureValueType.Column getColumn() {
        return column;
    }

    /**
     * Sets the value of the column property.
     * 
     * @param value allowed object is {@link FeatureValueType.Column }
     */
    public void setColumn(FeatureValueType.Column value) {
        this.column = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Column {

        @XmlAttribute(name = "Name", required = true)
        protected String name;
        @XmlAttribute(name = "FeatureId")
        protected String featureId;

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
         * Gets the value of the featureId property.
         * 
         * @return possible object is {@link String }
         */
        public String getFeatureId() {
            return featureId;
        }

        /**
         * Sets the value of the featureId property.
         * 
         * @param value allowed object is {@link String }
         */
        public void setFeatureId(String value) {
            this.featureId = value;
        }

    }

}
