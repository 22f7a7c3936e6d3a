package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 				Partition Name Type
 * 			
 * 
 * <p>Java class for PartitionNameType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PartitionNameType", propOrder = {
    "column"
})
public class PartitionNameType {

    // Exactly one Column element is expected. Null if it was missing from the input.
    @XmlElement(name = "Column", required = true)
    protected PartitionNameType.Column column;

    /**
     * Gets the value of the column property.
     * 
     * @return
     *     possible object is
     *     {@link PartitionNameType.Column }
     *     
     */
    public PartitionNameType.Column getColumn() {
        return column;
    }

    /**
     * Sets the value of the column property.
     * 
     * @param value
     *     allowed object is
     *     {@link PartitionNameType.Column }
     *     
     */
    public void setColumn(PartitionNameType.Column value) {
        this.column = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Column {

        /**
         * The Name attribute is optional, so the field is null when it is absent. It is the only
         * data Column carries.
         */
        @XmlAttribute(name = "Name")
        protected String name;

        /**
         * Gets the value of the name property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getName() {
            return name;
        }

        /**
         * Sets the value of the name property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setName(String value) {
            this.name = value;
        }

    }

}
