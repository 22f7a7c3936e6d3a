package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ClusterIdType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ClusterIdType", propOrder = {
    "column"
})
public class ClusterIdType {

    @XmlElement(name = "Column", required = true)
    protected ClusterIdType.Column column;

    /**
     * Gets the value of the column property.
     * 
     * @return possible object is {@link ClusterIdType.Column }
     */
    public ClusterIdType.Column getColumn() {
        return column;
    }

    /**
     * Sets the value of the column property.
     * 
     * @param value allowed object is {@link ClusterIdType.Column }
     */
    public void setColumn(ClusterIdType.Column value) {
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

    }

}
