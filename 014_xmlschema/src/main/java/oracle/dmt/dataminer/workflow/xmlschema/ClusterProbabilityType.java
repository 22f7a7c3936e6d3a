package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ClusterProbabilityType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ClusterProbabilityType", propOrder = {
    "column"
})
public class ClusterProbabilityType {

    @XmlElement(name = "Column", required = true)
    protected ClusterProbabilityType.Column column;

    /**
     * Gets the value of the column property.
     * 
     * @return possible object is {@link ClusterProbabilityType.Column }
     */
    public ClusterProbabilityType.Column getColumn() {
        return column;
    }

    /**
     * Sets the value of the column property.
     * 
     * @param value allowed object is {@link ClusterProbabilityType.Column }
     */
    public void setColumn(ClusterProbabilityType.Column value) {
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
        @XmlAttribute(name = "ClusterId")
        protected String clusterId;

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
         * Gets the value of the clusterId property.
         * 
         * @return possible object is {@link String }
         */
        public String getClusterId() {
            return clusterId;
        }

        /**
         * Sets the value of the clusterId property.
         * 
         * @param value allowed object is {@link String }
         */
        public void setClusterId(String value) {
            this.clusterId = value;
        }

    }

}
