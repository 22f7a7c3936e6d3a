package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RuleItemsType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RuleItemsType", propOrder = {
    "ruleItems"
})
public class RuleItemsType {

    @XmlElement(name = "RuleItems")
    protected RuleItemsType.RuleItems ruleItems;

    /**
     * Gets the value of the ruleItems property.
     * 
     * @return possible object is {@link RuleItemsType.RuleItems }
     */
    public RuleItemsType.RuleItems getRuleItems() {
        return ruleItems;
    }

    /**
     * Sets the value of the ruleItems property.
     * 
     * @param value allowed object is {@link RuleItemsType.RuleItems }
     */
    public void setRuleItems(RuleItemsType.RuleItems value) {
        this.ruleItems = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "item"
    })
    public static class RuleItems {

        @XmlElement(name = "Item")
        protected List<String> item;

        /**
         * Gets the value of the item property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getItem().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link String }
         */
        public List<String> getItem() {
            if (item == null) {
                item = new ArrayList<String>();
            }
            return this.item;
        }

    }

}
