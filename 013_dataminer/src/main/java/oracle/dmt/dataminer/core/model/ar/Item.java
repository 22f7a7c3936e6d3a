package oracle.dmt.dataminer.core.model.ar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.utils.NumericFormat;

/**
 * An item of an association model: an attribute (name and subname) with a text or numeric value,
 * and the value and average of each aggregate of the model for the item.
 */
public class Item {

    private final String attributeName;
    private final String attributeSubname;
    private final String attributeStrValue;
    private final Double attributeNumValue;
    private final Map<String, Double> aggregates = new LinkedHashMap<String, Double>();
    private final Map<String, Double> aggregateAvgs = new LinkedHashMap<String, Double>();

    public Item(String attributeName, String attributeSubname, String attributeStrValue, Double attributeNumValue) {
        this.attributeName = attributeName;
        this.attributeSubname = attributeSubname;
        this.attributeStrValue = attributeStrValue;
        this.attributeNumValue = attributeNumValue;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getAttributeSubname() {
        return attributeSubname;
    }

    public String getAttributeStrValue() {
        return attributeStrValue;
    }

    public Double getAttributeNumValue() {
        return attributeNumValue;
    }

    /**
     * NAME.SUBNAME, or the name alone without a subname.
     */
    public String getFullAttributeName() {
        if (attributeSubname != null && !attributeSubname.trim().isEmpty()) {
            return attributeName + "." + attributeSubname;
        }
        return attributeName;
    }

    /**
     * The value as text: the number with up to 8 decimals, or else the text value.
     */
    public String getValue() {
        return attributeNumValue != null ? NumericFormat.format(attributeNumValue.doubleValue(), true, 8)
                                         : attributeStrValue;
    }

    public void setAggregate(String aggregate, Double value, Double average) {
        aggregates.put(aggregate, value);
        aggregateAvgs.put(aggregate, average);
    }

    /**
     * The names of the aggregates the item has values of, in the order they were set.
     */
    public List<String> getAggregateNames() {
        return new ArrayList<String>(aggregates.keySet());
    }

    /**
     * The value of the aggregate for the item; null for an aggregate the model does not have.
     */
    public Double getAggregate(String aggregate) {
        return aggregates.get(aggregate);
    }

    public Double getAggregateAvg(String aggregate) {
        return aggregateAvgs.get(aggregate);
    }
}
