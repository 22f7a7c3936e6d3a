package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CostMatrixType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CostMatrixType", propOrder = {
    "item"
})
public class CostMatrixType {

    @XmlElement(name = "Item")
    protected List<CostMatrixType.Item> item;

    /**
     * Gets the value of the item property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * For example, to add a new item, do as follows:
     * <pre>
     *    getItem().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link CostMatrixType.Item }
     */
    public List<CostMatrixType.Item> getItem() {
        if (item == null) {
            item = new ArrayList<CostMatrixType.Item>();
        }
        return this.item;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Item {

        @XmlAttribute(name = "Actual", required = true)
        protected String actual;
        @XmlAttribute(name = "Predict", required = true)
        protected String predict;
        @XmlAttribute(name = "Cost", required = true)
        protected double cost;

        /**
         * Gets the value of the actual property.
         * 
         * @return possible object is {@link String }
         */
        public String getActual() {
            return actual;
        }

        /**
         * Sets the value of the actual property.
         * 
         * @param value allowed object is {@link String }
         */
        public void setActual(String value) {
            this.actual = value;
        }

        /**
         * Gets the value of the predict property.
         * 
         * @return possible object is {@link String }
         */
        public String getPredict() {
            return predict;
        }

        /**
         * Sets the value of the predict property.
         * 
         * @param value allowed object is {@link String }
         */
        public void setPredict(String value) {
            this.predict = value;
        }

        /**
         * Gets the value of the cost property.
         */
        public double getCost() {
            return cost;
        }

        /**
         * Sets the value of the cost property.
         */
        public void setCost(double value) {
            this.cost = value;
        }

    }

}
