package oracle.dmt.dataminer.workflow.xmlschema;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ClusterDetailsType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ClusterDetailsType", propOrder = {
    "column"
})
public class ClusterDetailsType {

    @XmlElement(name = "Column", required = true)
    protected ClusterDetailsType.Column column;

    /**
     * Gets the value of the column property.
     * 
     * @return possible object is {@link ClusterDetailsType.Column }
     */
    public ClusterDetailsType.Column getColumn() {
        return column;
    }

    /**
     * Sets the value of the column property.
     * 
     * @param value allowed object is {@link ClusterDetailsType.Column }
     */
    public void setColumn(ClusterDetailsType.Column value) {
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
        @XmlAttribute(name = "TopNValue")
        protected BigInteger topNValue;
        @XmlAttribute(name = "Sort")
        protected String sort;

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

        /**
         * Gets the value of the topNValue property.
         * 
         * @return possible object is {@link BigInteger }
         */
        public BigInteger getTopNValue() {
            return topNValue;
        }

        /**
         * Sets the value of the topNValue property.
         * 
         * @param value allowed object is {@link BigInteger }
         */
        public void setTopNValue(BigInteger value) {
            this.topNValue = value;
        }

        /**
         * Gets the value of the sort property.
         * 
         * @return possible object is {@link String }
         */
        public String getSort() {
            return sort;
        }

        /**
         * Sets the value of the sort property.
         * 
         * @param value allowed object is {@link String }
         */
        public void setSort(String value) {
            this.sort = value;
        }

    }

}
