/*
 * Holds one association rule for display. Its id, metrics, antecedent and consequent are fixed at
 * construction, while aggregate values are added later by name. The display structure can be
 * changed at any time, and getFullAntecedent and getFullConsequent read it on each call, so
 * setItemSetStructure changes the text they return next.
 */
package oracle.dmt.dataminer.core.model.ar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * An association rule: IF the antecedent items THEN the consequent item, with its metrics and the
 * values of the model's aggregates.
 */
public class Rule {

    private final Integer id;
    private final Double support;
    private final Double confidence;
    private final Double reverseConfidence;
    private final Double lift;
    private final Double antecedentSupport;
    private final Double consequentSupport;
    private final Integer numberOfItems;
    /**
     * Stored as passed, not copied, and getAntecedent returns this same list; it must be non-null
     * for getFullAntecedent.
     */
    private final List<Item> antecedent;
    private final Item consequent;
    /**
     * LinkedHashMap keeps aggregate names in first-insertion order; putting data again under an
     * existing name replaces the data but keeps the name's original position.
     */
    private final Map<String, RuleAggregateData> aggregates = new LinkedHashMap<String, RuleAggregateData>();
    /**
     * By default every part of each item is shown: name, subname and value.
     */
    private ItemSetStructure itemSetStructure = ItemSetStructure.NAME_SUBNAME_VALUE;

    public Rule(Integer id, Double support, Double confidence, Double reverseConfidence, Double lift,
                Double antecedentSupport, Double consequentSupport, Integer numberOfItems, List<Item> antecedent,
                Item consequent) {
        this.id = id;
        this.support = support;
        this.confidence = confidence;
        this.reverseConfidence = reverseConfidence;
        this.lift = lift;
        this.antecedentSupport = antecedentSupport;
        this.consequentSupport = consequentSupport;
        this.numberOfItems = numberOfItems;
        this.antecedent = antecedent;
        this.consequent = consequent;
    }

    public Integer getId() {
        return id;
    }

    public Double getSupport() {
        return support;
    }

    public Double getConfidence() {
        return confidence;
    }

    public Double getReverseConfidence() {
        return reverseConfidence;
    }

    public Double getLift() {
        return lift;
    }

    public Double getAntecedentSupport() {
        return antecedentSupport;
    }

    public Double getConsequentSupport() {
        return consequentSupport;
    }

    public Integer getNumberOfItems() {
        return numberOfItems;
    }

    public List<Item> getAntecedent() {
        return antecedent;
    }

    public Item getConsequent() {
        return consequent;
    }

    public ItemSetStructure getItemSetStructure() {
        return itemSetStructure;
    }

    public void setItemSetStructure(ItemSetStructure itemSetStructure) {
        this.itemSetStructure = itemSetStructure;
    }

    /**
     * The antecedent items as text, separated by ", ".
     */
    public String getFullAntecedent() {
        // Each item is formatted with the current structure, and the results are joined. For
        // example, with NAME_VALUE and items A with value 1 and B with value 2, this gives "A = 1,
        // B = 2"; an empty antecedent gives an empty string.
        return antecedent.stream().map(itemSetStructure::format).collect(Collectors.joining(", "));
    }

    public String getFullConsequent() {
        return consequent == null ? "" : itemSetStructure.format(consequent);
    }

    public void addAggregateData(String aggregate, RuleAggregateData data) {
        aggregates.put(aggregate, data);
    }

    /**
     * The names of the aggregates, in the order they were added.
     */
    public List<String> getAggregateNames() {
        // A new list is returned, so changing it does not alter the rule's aggregates.
        return new ArrayList<String>(aggregates.keySet());
    }

    public RuleAggregateData getAggregateData(String aggregate) {
        // Null for a name that was never added.
        return aggregates.get(aggregate);
    }
}
