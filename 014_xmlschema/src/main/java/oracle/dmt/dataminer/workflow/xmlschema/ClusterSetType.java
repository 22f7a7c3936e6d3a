package oracle.dmt.dataminer.workflow.xmlschema;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ClusterSetType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ClusterSetType", propOrder = {
    "column"
})
public class ClusterSetType {

    @XmlElement(name = "Column", required = true)
    protected ClusterSetType.Column column;

    /**
     * Gets the value of the column property.
     * 
     * @return possible object is {@link ClusterSetType.Column }
     */
    public ClusterSetType.Column getColumn() {
        return column;
    }

    /**
     * Sets the value of the column property.
     * 
     * @param value allowed object is {@link ClusterSetType.Column }
     */
    public void setColumn(ClusterSetType.Column value) {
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
        @XmlAttribute(name = "TopNValue")
        protected BigInteger topNValue;
        @XmlAttribute(name = "CutOffValue")
        protected Double cutOffValue;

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
         * Gets the value of the cutOffValue property.
         * 
         * @return possible object is {@link Double }
         */
        public Double getCutOffValue() {
            return cutOffValue;
        }

        /**
         * Sets the value of the cutOffValue property.
         * 
         * @param value allowed object is {@link Double }
         */
        public void setCutOffValue(Double value) {
            this.cutOffValue = value;
        }

    }

}
