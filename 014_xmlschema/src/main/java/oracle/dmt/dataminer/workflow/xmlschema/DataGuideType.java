package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DataGuideType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataGuideType", propOrder = { "item" })
public class DataGuideType {

    // JAXB builds instances through this no-arg constructor.
    public DataGuideType() {
    }

    // This holds zero or more Item elements in document order. Each item pairs a Path string with
    // a Type string.
    @XmlElement(name = "Item")
    protected List<DataGuideType.Item> item;

    /**
     * Gets the value of the item property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the item property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getItem().add(newItem);
     * </pre>
     *
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link DataGuideType.Item }
     * 
     * 
     */
    public List<DataGuideType.Item> getItem() {
        // The list is created on first access, so the getter never returns null. Callers modify
        // the stored list directly, and an empty list writes no Item elements.
        if (item == null) {
            item = new ArrayList<DataGuideType.Item>();
        }
        return this.item;
    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "path", "type" })
    public static class Item {

        public Item() {
        }

        // Path and Type are both required by the schema. They stay null if missing from the input
        // and no validation runs.
        @XmlElement(name = "Path", required = true)
        protected String path;
        @XmlElement(name = "Type", required = true)
        protected String type;

        /**
         * Gets the value of the path property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getPath() {
            return path;
        }

        /**
         * Sets the value of the path property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setPath(String value) {
            this.path = value;
        }

        /**
         * Gets the value of the type property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getType() {
            return type;
        }

        /**
         * Sets the value of the type property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setType(String value) {
            this.type = value;
        }

    }

}
