package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PriorType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PriorType", propOrder = {
    "item"
})
public class PriorType {

    @XmlElement(name = "Item")
    protected List<PriorType.Item> item;

    /**
     * Gets the value of the item property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * For example, to add a new item, do as follows:
     * <pre>
     *    getItem().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link PriorType.Item }
     */
    public List<PriorType.Item> getItem() {
        if (item == null) {
            item = new ArrayList<PriorType.Item>();
        }
        return this.item;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Item {

        @XmlAttribute(name = "TargetValue", required = true)
        protected String targetValue;
        @XmlAttribute(name = "Prob", required = true)
        protected double prob;

        /**
         * Gets the value of the targetValue property.
         * 
         * @return possible object is {@link String }
         */
        public String getTargetValue() {
            return targetValue;
        }

        /**
         * Sets the value of the targetValue property.
         * 
         * @param value allowed object is {@link String }
         */
        public void setTargetValue(String value) {
            this.targetValue = value;
        }

        /**
         * Gets the value of the prob property.
         */
        public double getProb() {
            return prob;
        }

        /**
         * Sets the value of the prob property.
         */
        public void setProb(double value) {
            this.prob = value;
        }

    }

}
