/*
 * Holds one rule row whose fields never change after construction, with its antecedent and
 * consequent conditions kept as PredicateRowData lists.
 */
package oracle.dmt.dataminer.core.model.ar;

import java.util.ArrayList;
import java.util.List;

/**
 * A rule of a model (a clustering rule or an association rule): its conditions (antecedent), what
 * follows (consequent), and its support and confidence.
 */
public class RuleRowData {

    /**
     * Boxed, so a row may lack an id.
     */
    private final Integer ruleId;
    private final Double support;
    private final Double confidence;
    private final List<PredicateRowData> antecedent;
    private final List<PredicateRowData> consequent;

    public RuleRowData(Integer ruleId, Double support, Double confidence, List<PredicateRowData> antecedent,
                       List<PredicateRowData> consequent) {
        this.ruleId = ruleId;
        this.support = support;
        this.confidence = confidence;
        // A null list becomes a new empty ArrayList, so getAntecedent and getConsequent never
        // return null. A non-null list is stored as given, not copied, so later changes by the
        // caller show through the getters.
        this.antecedent = antecedent != null ? antecedent : new ArrayList<PredicateRowData>();
        this.consequent = consequent != null ? consequent : new ArrayList<PredicateRowData>();
    }

    public Integer getRuleId() {
        return ruleId;
    }

    public Double getSupport() {
        return support;
    }

    public Double getConfidence() {
        return confidence;
    }

    public List<PredicateRowData> getAntecedent() {
        return antecedent;
    }

    public List<PredicateRowData> getConsequent() {
        return consequent;
    }
}
