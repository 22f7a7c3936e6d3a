/*
 * Immutable holder of eight values of one aggregate for one rule. The constructor stores each
 * argument as given, and the getters only return them. Every value is a boxed Double and none is
 * checked, so any of them may be null, and unboxing such a value throws NullPointerException.
 */
package oracle.dmt.dataminer.core.model.ar;

/**
 * The values of one aggregate for a rule: over the whole rule, its antecedent and its consequent,
 * each with its average, and over the item sets of the antecedent and the consequent.
 */
public class RuleAggregateData {

    private final Double rule;
    private final Double ruleAvg;
    private final Double antecedentRule;
    private final Double antecedentRuleAvg;
    private final Double consequentRule;
    private final Double consequentRuleAvg;
    /**
     * Unlike the three pairs above, the two item-set values have no average counterpart.
     */
    private final Double antecedentItemset;
    private final Double consequentItemset;

    /**
     * Parameter order matters: all eight are Doubles, so swapping two arguments compiles but
     * silently mislabels the values.
     */
    public RuleAggregateData(Double rule, Double ruleAvg, Double antecedentRule, Double antecedentRuleAvg,
                             Double consequentRule, Double consequentRuleAvg, Double antecedentItemset,
                             Double consequentItemset) {
        this.rule = rule;
        this.ruleAvg = ruleAvg;
        this.antecedentRule = antecedentRule;
        this.antecedentRuleAvg = antecedentRuleAvg;
        this.consequentRule = consequentRule;
        this.consequentRuleAvg = consequentRuleAvg;
        this.antecedentItemset = antecedentItemset;
        this.consequentItemset = consequentItemset;
    }

    public Double getRule() {
        return rule;
    }

    public Double getRuleAvg() {
        return ruleAvg;
    }

    public Double getAntecedentRule() {
        return antecedentRule;
    }

    public Double getAntecedentRuleAvg() {
        return antecedentRuleAvg;
    }

    public Double getConsequentRule() {
        return consequentRule;
    }

    public Double getConsequentRuleAvg() {
        return consequentRuleAvg;
    }

    public Double getAntecedentItemset() {
        return antecedentItemset;
    }

    public Double getConsequentItemset() {
        return consequentItemset;
    }
}
