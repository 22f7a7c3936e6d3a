package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for GraphSettingsType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GraphSettingsType", propOrder = {
    "groupByOption",
    "xAttribute",
    "xBinningSettings",
    "yAttributes"
})
public class GraphSettingsType {

    @XmlElement(name = "GroupByOption")
    protected GroupByType groupByOption;
    @XmlElement(name = "XAttribute")
    protected AttributeType xAttribute;
    @XmlElement(name = "XBinningSettings")
    protected BinningSettingsType xBinningSettings;
    @XmlElement(name = "YAttributes")
    protected GraphSettingsType.YAttributes yAttributes;
    @XmlAttribute(name = "Comment")
    protected String comment;
    @XmlAttribute(name = "Id")
    protected String id;
    @XmlAttribute(name = "Name")
    protected String name;
    @XmlAttribute(name = "Type")
    protected GraphType type;

    /**
     * Gets the value of the groupByOption property.
     * 
     * @return possible object is {@link GroupByType }
     */
    public GroupByType getGroupByOption() {
        return groupByOption;
    }

    /**
     * Sets the value of the groupByOption property.
     * 
     * @param value allowed object is {@link GroupByType }
     */
    public void setGroupByOption(GroupByType value) {
        this.groupByOption = value;
    }

    /**
     * Gets the value of the xAttribute property.
     * 
     * @return possible object is {@link AttributeType }
     */
    public AttributeType getXAttribute() {
        return xAttribute;
    }

    /**
     * Sets the value of the xAttribute property.
     * 
     * @param value allowed object is {@link AttributeType }
     */
    public void setXAttribute(AttributeType value) {
        this.xAttribute = value;
    }

    /**
     * Gets the value of the xBinningSettings property.
     * 
     * @return possible object is {@link BinningSettingsType }
     */
    public BinningSettingsType getXBinningSettings() {
        return xBinningSettings;
    }

    /**
     * Sets the value of the xBinningSettings property.
     * 
     * @param value allowed object is {@link BinningSettingsType }
     */
    public void setXBinningSettings(BinningSettingsType value) {
        this.xBinningSettings = value;
    }

    /**
     * Gets the value of the yAttributes property.
     * 
     * @return possible object is {@link GraphSettingsType.YAttributes }
     */
    public GraphSettingsType.YAttributes getYAttributes() {
        return yAttributes;
    }

    /**
     * Sets the value of the yAttributes property.
     * 
     * @param value allowed object is {@link GraphSettingsType.YAttributes }
     */
    public void setYAttributes(GraphSettingsType.YAttributes value) {
        this.yAttributes = value;
    }

    /**
     * Gets the value of the comment property.
     * 
     * @return possible object is {@link String }
     */
    public String getComment() {
        return comment;
    }

    /**
     * Sets the value of the comment property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setComment(String value) {
        this.comment = value;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return possible object is {@link String }
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setId(String value) {
        this.id = value;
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
     * Gets the value of the type property.
     * 
     * @return possible object is {@link GraphType }
     */
    public GraphType getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value allowed object is {@link GraphType }
     */
    public void setType(GraphType value) {
        this.type = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "yAttribute"
    })
    public static class YAttributes {

        @XmlElement(name = "YAttribute")
        protected List<AttributeType> yAttribute;
        @XmlAttribute(name = "AggregationFunction")
        protected GraphAggregationFunctionType aggregationFunction;

        /**
         * Gets the value of the yAttribute property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getYAttribute().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link AttributeType }
         */
        public List<AttributeType> getYAttribute() {
            if (yAttribute == null) {
                yAttribute = new ArrayList<AttributeType>();
            }
            return this.yAttribute;
        }

        /**
         * Gets the value of the aggregationFunction property.
         * 
         * @return possible object is {@link GraphAggregationFunctionType }
         */
        public GraphAggregationFunctionType getAggregationFunction() {
            return aggregationFunction;
        }

        /**
         * Sets the value of the aggregationFunction property.
         * 
         * @param value allowed object is {@link GraphAggregationFunctionType }
         */
        public void setAggregationFunction(GraphAggregationFunctionType value) {
            this.aggregationFunction = value;
        }

    }

}
