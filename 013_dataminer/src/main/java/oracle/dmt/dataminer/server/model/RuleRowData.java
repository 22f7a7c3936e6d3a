/*
 * Holds one association rule: an id; support, confidence and lift; antecedent and consequent
 * support; an item count; and the antecedent and consequent as Vectors of PredicateRowData. It is
 * built from field values or from a DmRule read from the database, whose predicate lists pass
 * through PredicateRowData.createPredicatesFromDmPredicates. The getFullAntecedent and
 * getFullConsequent overloads hand one side to the private getFullPredicate, which renders each
 * predicate under a RuleContentOption and joins them with AND, as plain text or with HTML line
 * breaks. getRuleAttributeValues reduces the antecedent to a map of per-attribute confidence and
 * support.
 */
package oracle.dmt.dataminer.server.model;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import oracle.dmt.dataminer.generated.server.DmRule;

/**
 * The conditions separating Data Mining results
 */
public class RuleRowData {
    private Integer                 rule_id;
    private Vector<PredicateRowData> antecedent;
    private Vector<PredicateRowData> consequent;
    private Double         rule_support;
    private Double          rule_confidence;
    private Double          rule_lift;
    private Double                 antecedent_support;
    private Double                 consequent_support;
    private Integer                number_of_items;

    /**
     * Inserted after AND when HTML output is requested, so each following predicate starts on its
     * own line in a browser.
     */
    private static final String     BROWSER_NEXT_LINE = "<BR>";
    private static final String     AND_CONSTANT = "AND";
    
    /**
     * The no-argument and id-only constructors zero every number and start with empty, non-null
     * predicate Vectors. The rendering methods and getRuleAttributeValues therefore work on such a
     * rule at once and return empty results.
     */
    public RuleRowData() {
        super();
        this.rule_id = 0;
        this.rule_support = 0.0;
        this.rule_confidence = 0.0;
        this.rule_lift = 0.0;
        this.antecedent_support = 0.0;
        this.consequent_support = 0.0;
        this.number_of_items = 0;
        this.antecedent = new Vector<>();
        this.consequent = new Vector<>();
    }

    public RuleRowData(Integer rule_id) {
        super();
        this.rule_id = rule_id;
        this.rule_support = 0.0;
        this.rule_confidence = 0.0;
        this.rule_lift = 0.0;
        this.antecedent_support = 0.0;
        this.consequent_support = 0.0;
        this.number_of_items = 0;
        this.antecedent = new Vector<>();
        this.consequent = new Vector<>();
    }

    /**
     * Stores both Vectors as the given references, so later changes to the caller's Vectors show
     * up in this rule and in the strings it renders.
     */
    public RuleRowData(Integer rule_id, Double rule_support,
                       Double rule_confidence, Double rule_lift,
                       Double antecedent_support, Double consequent_support,
                       Integer number_of_items,
                       Vector<PredicateRowData> antecedent,
                       Vector<PredicateRowData> consequent) {
        super();
        this.rule_id = rule_id;
        this.rule_support = rule_support;
        this.rule_confidence = rule_confidence;
        this.rule_lift = rule_lift;
        this.antecedent_support = antecedent_support;
        this.consequent_support = consequent_support;
        this.number_of_items = number_of_items;
        this.antecedent = antecedent;
        this.consequent = consequent;
    }

    /**
     * Unlike the other constructors, keeps database nulls as nulls, including a null antecedent or
     * consequent when the DmRule has no predicate list. Rendering that side or calling
     * getRuleAttributeValues on a null antecedent then throws NullPointerException. An
     * SQLException from any getter or predicate conversion propagates.
     */
    public RuleRowData(DmRule dmRR) throws SQLException {
        if (dmRR.getRuleId() != null)
        rule_id = dmRR.getRuleId();
        else
            rule_id = null;

        if (dmRR.getRuleSupport() != null)
            rule_support = dmRR.getRuleSupport().doubleValue();
        else
            rule_support = null;

        if (dmRR.getRuleConfidence() != null)
            rule_confidence = dmRR.getRuleConfidence().doubleValue();
        else
            rule_confidence = null;

        if (dmRR.getRuleLift() != null)
            rule_lift = dmRR.getRuleLift().doubleValue();
        else
            rule_lift = null;

        if (dmRR.getAntecedentSupport() != null)
            antecedent_support = dmRR.getAntecedentSupport().doubleValue();
        else
            antecedent_support = null;

        if (dmRR.getConsequentSupport() != null)
            consequent_support = dmRR.getConsequentSupport().doubleValue();
        else
            consequent_support = null;

        if (dmRR.getNumberOfItems() != null)
            number_of_items = dmRR.getNumberOfItems();
        else
            number_of_items = null;

        if (dmRR.getNumberOfItems() != null)
            number_of_items = dmRR.getNumberOfItems();
        else
            number_of_items = null;

        if (dmRR.getAntecedent() != null)
        antecedent =
                PredicateRowData.createPredicatesFromDmPredicates(dmRR.getAntecedent());
        else
            antecedent = null;

        if (dmRR.getConsequent() != null)
            consequent =
                    PredicateRowData.createPredicatesFromDmPredicates(dmRR.getConsequent());
        else
            consequent = null;
    }

    //joins the predicates with AND, optionally followed by an HTML line break
    private String getFullPredicate(Vector<PredicateRowData> predVec,
                                    RuleContentOption navOption,
                                    boolean appendBrowserNexLine) {
        // The separator is appended only when another predicate follows, so no trailing AND
        // appears, and an empty Vector gives an empty string. For predicates COLOR =RED and SIZE
        // =L the text is COLOR =RED AND SIZE =L. In HTML form it is COLOR =RED AND followed by the
        // line-break constant and SIZE =L, with no space after the break.
        Iterator<PredicateRowData> iter = predVec.iterator();
        StringBuffer completeExp = new StringBuffer();
        while (iter.hasNext()) {
            PredicateRowData preds = iter.next();
            String onePredicate = preds.getFullPredicate(navOption);
            completeExp.append(onePredicate);
            if (iter.hasNext()) {
                if (appendBrowserNexLine)
                    completeExp.append(" " + AND_CONSTANT + BROWSER_NEXT_LINE);
                else
                    completeExp.append(" " + AND_CONSTANT + " ");
            }
        }
        return completeExp.toString();
    }

    /**
     * Plain-text form, with a space on each side of every AND.
     */
    private String getFullPredicate(Vector<PredicateRowData> predVec,
                                    RuleContentOption navOption) {
        return getFullPredicate(predVec, navOption , false);
    }

    /**
     * Renders every antecedent predicate as name.subname, operator and value, joined with AND.
     */
    public String getFullAntecedent() {
        return getFullPredicate(this.antecedent,
                                RuleContentOption.NAME_SUBNAME_VALUE);
    }

    public String getFullAntecedent(RuleContentOption navOption) {
        return getFullPredicate(this.antecedent, navOption);
    }
    
    /**
     * With isHTMLContent true each AND is followed by the HTML line-break constant; with false the
     * result matches the two-argument overload.
     */
    public String getFullAntecedent(RuleContentOption navOption,
                    boolean isHTMLContent) {
        return getFullPredicate(this.antecedent, navOption, isHTMLContent);
    }

    public String getFullConsequent() {
        return getFullPredicate(this.consequent,
                                RuleContentOption.NAME_SUBNAME_VALUE);
    }

    /**
     * Same rendering as the antecedent overloads, applied to the consequent Vector.
     */
    public String getFullConsequent(RuleContentOption navOption) {
        return getFullPredicate(this.consequent, navOption);
    }
    
    public String getFullConsequent(RuleContentOption navOption,
                    boolean isHTMLContent) {
        return getFullPredicate(this.consequent, navOption, isHTMLContent);
    }
 
    public void setRule_id(Integer rule_id) {
        this.rule_id = rule_id;
    }

    public Integer getRule_id() {
        return rule_id;
    }

    public void setRule_support(Double rule_support) {
        this.rule_support = rule_support;
    }

    public Double getRule_support() {
        return rule_support;
    }

    public void setRule_confidence(Double rule_confidence) {
        this.rule_confidence = rule_confidence;
    }

    public Double getRule_confidence() {
        return rule_confidence;
    }

    public void setRule_lift(Double rule_lift) {
        this.rule_lift = rule_lift;
    }

    public Double getRule_lift() {
        return rule_lift;
    }

    public void setAntecedent_support(Double antecedent_support) {
        this.antecedent_support = antecedent_support;
    }

    public Double getAntecedent_support() {
        return antecedent_support;
    }

    public void setConsequent_support(Double consequent_support) {
        this.consequent_support = consequent_support;
    }

    public Double getConsequent_support() {
        return consequent_support;
    }

    public void setNumber_of_items(Integer number_of_items) {
        this.number_of_items = number_of_items;
    }

    public Integer getNumber_of_items() {
        return number_of_items;
    }

    public void setAntecedent(Vector<PredicateRowData> antecedent) {
        this.antecedent = antecedent;
    }

    /**
     * Returns the stored Vector itself, so changes made through it alter this rule.
     */
    public Vector<PredicateRowData> getAntecedent() {
        return antecedent;
    }

    public void setConsequent(Vector<PredicateRowData> consequent) {
        this.consequent = consequent;
    }

    public Vector<PredicateRowData> getConsequent() {
        return consequent;
    }

    /**
     * Flat record of one antecedent attribute's name, subname, confidence and support, used as the
     * map value in getRuleAttributeValues.
     */
    public static class RuleAttributeValues {
        /**
         * the name of the attribute
         */
        String attribute_name;

        /**
         * the sub-name of an attribute, if any
         */
        String attribute_subName;

        /**
         * the confidence of the attribute
         */
        Double confidence;

        /**
         * the support of the attribute
         */
        Double support;

        public RuleAttributeValues(String attribute_name,
                                   String attribute_subName,
                                   Double confidence, Double support) {
            super();
            this.attribute_name = attribute_name;
            this.attribute_subName = attribute_subName;
            this.confidence = confidence;
            this.support = support;
        }

        public void setAttribute_name(String attribute_name) {
            this.attribute_name = attribute_name;
        }

        public String getAttribute_name() {
            return attribute_name;
        }

        public void setAttribute_subName(String attribute_subName) {
            this.attribute_subName = attribute_subName;
        }

        public String getAttribute_subName() {
            return attribute_subName;
        }

        public void setConfidence(Double confidence) {
            this.confidence = confidence;
        }

        public Double getConfidence() {
            return confidence;
        }

        /**
         * Adds the dotted subname whenever it is non-null, even when it is empty or blank, so an
         * empty subname gives the name followed by a lone dot.
         * PredicateRowData.getFullAttributeName drops blank subnames, so this name can differ from
         * the map key the record is stored under.
         */
        public String getFullAttributeName() {
            String full_Name = null;
            if (attribute_subName != null) {
                full_Name = this.attribute_name + "." + attribute_subName;
            } else {
                full_Name = this.attribute_name;
            }

            return full_Name;
        }

        public void setSupport(Double support) {
            this.support = support;
        }

        public Double getSupport() {
            return support;
        }
    }

    /**
     * get all attributes from antecedent, pair them with their values
     * @return HashMap<String,  RuleRowData.RuleAttributeValues> 
     * the key is the full attribute name, e.g. NAME or NAME.SUBNAME
     * The value is class RuleAttributeValues: includes attribute name,
     * attribute subName, attribute confidence, attribute support
     */
    public HashMap<String, RuleAttributeValues> getRuleAttributeValues() {
        // Keys come from PredicateRowData.getFullAttributeName in name.subname form. When two
        // antecedent predicates share a key, HashMap.put keeps the later one, so the map can hold
        // fewer entries than the antecedent has predicates. The antecedent must be non-null.
        HashMap<String, RuleAttributeValues> attributeValues =
            new HashMap<String, RuleAttributeValues>();
        String attribute_name;
        String attribute_subName;
        Double confidence = null;
        Double support = null;
        
        RuleAttributeValues rValues = null;
        for (PredicateRowData pRD : this.antecedent) {
            attribute_name = pRD.getAttribute_name();
            attribute_subName = pRD.getAttribute_subname();
            confidence = pRD.getAttribute_confidence();
            support = pRD.getAttribute_support();

            rValues =
                    new RuleAttributeValues(attribute_name, attribute_subName,
                                            confidence, support);
            attributeValues.put(pRD.getFullAttributeName(), rValues);
        }
        return attributeValues;
    }

}
