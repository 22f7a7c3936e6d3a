package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for HeuristicResultType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HeuristicResultType", propOrder = {
    "attribute"
})
public class HeuristicResultType {

    @XmlElement(name = "Attribute")
    protected List<HeuristicResultType.Attribute> attribute;
    @XmlAttribute(name = "StatisticTable")
    protected String statisticTable;

    /**
     * Gets the value of the attribute property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAttribute().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link HeuristicResultType.Attribute }
     */
    public List<HeuristicResultType.Attribute> getAttribute() {
        if (attribute == null) {
            attribute = new ArrayList<HeuristicResultType.Attribute>();
        }
        return this.attribute;
    }

    /**
     * Gets the value of the statisticTable property.
     * 
     * @return possible object is {@link String }
     */
    public String getStatisticTable() {
        return statisticTable;
    }

    /**
     * Sets the value of the statisticTable property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setStatisticTable(String value) {
        this.statisticTable = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "reason"
    })
    public static class Attribute {

        @XmlElement(name = "Reason")
        protected List<HeuristicResultType.Attribute.Reason> reason;
        @XmlAttribute(name = "Name", required = true)
        protected String name;

        /**
         * Gets the value of the reason property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getReason().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link HeuristicResultType.Attribute.Reason }
         */
        public List<HeuristicResultType.Attribute.Reason> getReason() {
            if (reason == null) {
                reason = new ArrayList<HeuristicResultType.Attribute.Reason>();
            }
            return this.reason;
        }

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
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Reason {

            @XmlAttribute(name = "Type", required = true)
            protected HeuristicReasonEnumType type;

            /**
             * Gets the value of the type property.
             * 
             * @return possible object is {@link HeuristicReasonEnumType }
             */
            public HeuristicReasonEnumType getType() {
                return type;
            }

            /**
             * Sets the value of the type property.
             * 
             * @param value allowed object is {@link HeuristicReasonEnumType }
             */
            public void setType(HeuristicReasonEnumType value) {
                this.type = value;
            }

        }

    }

}
