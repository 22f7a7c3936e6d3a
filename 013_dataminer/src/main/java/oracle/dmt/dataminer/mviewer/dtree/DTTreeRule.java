/*
 * Builds HTML text that describes the rule path leading to a decision tree node and the surrogate
 * splits of its own predicate. getRulesHtml gathers the predicate of the node and of each ancestor
 * below the root, merges two opposite bounds on the same field into one range through a secondary
 * rule element, and renders them as IF/AND rows ending in a THEN score row, followed by a
 * confidence and support table. Predicates are read from the node's schema objects (simple, set or
 * compound) by getPredicate and turned into RuleElement values. Operator names are mapped to
 * symbols or localized words by the static maps filled at class load.
 */
package oracle.dmt.dataminer.mviewer.dtree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.mviewer.dt.schema.Array;
import oracle.dmt.dataminer.mviewer.dt.schema.CompoundPredicate;
import oracle.dmt.dataminer.mviewer.dt.schema.Node;
import oracle.dmt.dataminer.mviewer.dt.schema.SimplePredicate;
import oracle.dmt.dataminer.mviewer.dt.schema.SimpleSetPredicate;
import oracle.dmt.dataminer.mviewer.dtree.model.DTTreeNode;
import oracle.dmt.dataminer.utils.HTMLStringUtils;

/**
 * Helper to generate the rules for a node in the Decision Tree Model pages
 */
public class DTTreeRule {
    /**
     * Localized separators are read once at class load; the first predicate row gets IF, later
     * rows AND, and the score row THEN, or the empty root separator when the node has no
     * predicates.
     */
    private static String ruleSeparatorIf = DecisionTreeEditorLrb.get("RULE_SEPARATOR_IF");
    private static String ruleSeparatorAnd = DecisionTreeEditorLrb.get("RULE_SEPARATOR_AND");
    private static String ruleSeparatorThen = DecisionTreeEditorLrb.get("RULE_SEPARATOR_THEN");
    private static String ruleSeparatorRoot = "";

    /**
     * The reverse map gives the mirrored symbol for a bound written to the left of the field, so
     * "x greaterOrEqual 2" can be printed as "2 <= x".
     */
    private static Map<String, String> mathSymbolsHtml;
    private static Map<String, String> reverseMathSymbolsHtml;
    private static Map<String, String> categoricalOperators;

    /**
     * Operator names as they appear in the predicate data; GREATER, LESS and EQUAL are used as
     * prefixes with startsWith, so GREATER matches both greaterThan and greaterOrEqual.
     */
    private static final String GT = "greaterThan";
    private static final String LT = "lessThan";
    private static final String GTE = "greaterOrEqual";
    private static final String LTE = "lessOrEqual";
    private static final String GREATER = "greater";
    private static final String LESS = "less";
    private static final String EQUAL = "equal";
    private static final String ISIN = "isIn";
    private static final String IS = "is";

    static {
        mathSymbolsHtml = new HashMap<>();
        reverseMathSymbolsHtml = new HashMap<>();
        categoricalOperators = new HashMap<>();

        mathSymbolsHtml.put(GT, ">");
        mathSymbolsHtml.put(LT, "<");
        mathSymbolsHtml.put(GTE, ">=");
        mathSymbolsHtml.put(LTE, "<=");

        reverseMathSymbolsHtml.put(GT, "<");
        reverseMathSymbolsHtml.put(LT, ">");
        reverseMathSymbolsHtml.put(GTE, "<=");
        reverseMathSymbolsHtml.put(LTE, ">=");

        categoricalOperators.put(ISIN, DecisionTreeEditorLrb.get("RULE_IS_IN_COMPARISON"));
        categoricalOperators.put(IS, DecisionTreeEditorLrb.get("RULE_IS_COMPARISON"));
    }

    /**
     * B is the element already kept for the field and A is the new one. This is true only when the
     * two bound the field from opposite sides and B has no secondary yet, so a field gets at most
     * one secondary. Example: kept "x lessThan 5" and new "x greaterOrEqual 2" gives true.
     */
    private static boolean isSecondaryRule(RuleElement ruleElementA, RuleElement ruleElementB) {
        String opB = ruleElementB.getOperator();
        String opA = ruleElementA.getOperator();
        if((opB.equals(GT) || opB.equals(GTE)) && (opA.equals(LT) || opA.equals(LTE))) {
            if(ruleElementB.getSecondaryRule() == null) {
                return true;
            }
        }
        else if((opB.equals(LT) || opB.equals(LTE)) && (opA.equals(GT) || opA.equals(GTE))) {
            if(ruleElementB.getSecondaryRule() == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for any operator starting with greater, less or equal; the categorical isIn and is
     * operators give false.
     */
    private static boolean isNumericOperator(String op) {
        if(op.startsWith(GREATER) || op.startsWith(LESS) || op.startsWith(EQUAL)) {
            return true;
        }
        return false;
    }

    public static String getRulesHtml(DTTreeNode node, boolean wrapText) {
        String htmlString = "";

        // combine simple predicates on the same attribute (e.g. 1 < x < 2 or 1 <= x <=1) into a single rule item
        Map<String, DTTreeRule.RuleElement> tempRules = new LinkedHashMap<>();
        // The list holds the node's own predicate first, then its ancestors going up, so the first
        // element stored for a field comes from the deepest node. A later element on the same
        // field is kept only as a secondary when isSecondaryRule allows it; otherwise it is
        // dropped. Example: node "x lessThan 5" and parent "x greaterOrEqual 2" leave one entry
        // for x, printed as "2 <= x < 5".
        List<DTTreeRule.RuleElement> ruleElements = getAllPredicates(node);
        for (DTTreeRule.RuleElement ruleElement : ruleElements) {
            if(tempRules.containsKey(ruleElement.getField())) {
                DTTreeRule.RuleElement originalRuleElement = tempRules.get(ruleElement.getField());
                if (isSecondaryRule(ruleElement, originalRuleElement)) {
                    originalRuleElement.setSecondaryRule(ruleElement);
                }
                // numeric rules are moved to the end of the insertion order
                if(isNumericOperator(originalRuleElement.getOperator())) {
                    // Removing and putting again moves the field to the end of the LinkedHashMap
                    // order, which after the reverse below places it ahead of fields that were not
                    // touched again.
                    tempRules.remove(originalRuleElement.getField());
                    tempRules.put(originalRuleElement.getField(), originalRuleElement);
                }
            }
            else {
                tempRules.put(ruleElement.getField(), ruleElement);
            }
        }

        htmlString += "<html>\n";
        // Copies the map values into a list so they can be reversed, giving reading order from the
        // predicates nearest the root down to the node.
        ArrayList<DTTreeRule.RuleElement> rules = Collections.list(Collections.enumeration(tempRules.values()));
        Collections.reverse(rules);
        htmlString += getRulesHtmlTable(rules, node, wrapText);

        htmlString += "</html>\n";
        return htmlString;
    }

    /**
     * Predicate strings come already escaped from getFormattedPredicateString, and the score is
     * escaped here, so both tables can be emitted as raw HTML.
     */
    private static String getRulesHtmlTable(Collection<RuleElement> ruleElements, DTTreeNode node, boolean wrapText) {
        StringBuilder htmlString = new StringBuilder();

        // First table: The list of predicates leading up to the current rule
        htmlString.append(I1).append("<table>\n");
        int count = 0;
        for (DTTreeRule.RuleElement ruleElement : ruleElements) {
            htmlString.append(getTableRow(true, getFormattedPredicateString(ruleElement), count == 0 ? ruleSeparatorIf : ruleSeparatorAnd, wrapText));
            count++;
        }
        // A node with no predicates yields only the score row, labelled with the empty root
        // separator instead of THEN.
        String separator = ruleElements.size() > 0 ? ruleSeparatorThen : ruleSeparatorRoot;
        htmlString.append(getTableRow(true, HTMLStringUtils.forHTML(node.getData().getScore()), separator, wrapText));
        htmlString.append(I1).append("</table>\n");


        // Second table: The prediction details
        htmlString.append("<table style='text-align: left; width: 33%;' border=1 cellpadding=1 cellspacing=1>\n");
        htmlString.append("<tbody>\n");
        htmlString.append("<tr>\n");
        htmlString.append("<td style='vertical-align: top;'><code>");
        htmlString.append(DecisionTreeEditorLrb.get("RULE_CONFIDENCE")); //"Confidence"
        htmlString.append("<br></code>\n");
        htmlString.append("</td>\n");
        htmlString.append("<td style='vertical-align: top;'><code>");
        if(node.getConfidence() != null) {
            htmlString.append(node.getConfidence());
        }
        else {
            htmlString.append("0.0");
        }
        htmlString.append("</code></td>\n");
        htmlString.append("</tr>\n");
        htmlString.append("<tr>\n");
        htmlString.append("<td style='vertical-align: top;'><code>");
        htmlString.append(DecisionTreeEditorLrb.get("RULE_SUPPORT")); //"Support"
        htmlString.append("<br></code>\n");
        htmlString.append("</td>\n");
        htmlString.append("<td style='vertical-align: top;'><code>");
        if(node.getSupport() != null) {
            htmlString.append(node.getSupport());
        }
        else {
            htmlString.append("0.0");
        }
        htmlString.append("</code></td>\n");
        htmlString.append("</tr>\n");
        htmlString.append("</tbody>\n");
        htmlString.append("</table>\n");


        return htmlString.toString();
    }

    /**
     * The loop stops at the ancestor whose own parent is null, so the tree's root never
     * contributes a predicate. When the node itself has no predicate the result is empty and no
     * ancestor is read.
     */
    private static List<RuleElement> getAllPredicates(DTTreeNode node) {
        List<DTTreeRule.RuleElement> predicates = new ArrayList<>();
        Predicate predicate = getPredicate(node.getData());
        if(predicate == null) {
            // node without a predicate
            return predicates;
        }
        predicates.add(predicate.getRuleElement());
        DTTreeNode parent = node.findParentNode();
        while(parent != null && parent.findParentNode() != null) {
            predicates.add(getPredicate(parent.getData()).getRuleElement());
            parent = parent.findParentNode();
        }
        return predicates;
    }

    /**
     * Lists only the surrogates of the node's own predicate, labelled "1:", "2:" and so on; the
     * table is empty when the node has no predicate or no surrogates.
     */
    public static String getSurrogateRulesHtml(DTTreeNode node, boolean wrapText) {
        String htmlString = "<html>\n" + "  <table>\n";
        Predicate predicate = getPredicate(node.getData());
        if(predicate != null) {
            List<DTTreeRule.RuleElement> surrogates = predicate.getSurrogates();
            int count = 1;
            for (DTTreeRule.RuleElement ruleElement : surrogates) {
                htmlString += getTableRow(true, getFormattedPredicateString(ruleElement), (count++) + ":", wrapText);
            }
        }
        htmlString += "  </table>\n";
        htmlString += "</html>\n";
        return htmlString;
    }

    /**
     * newLine false blanks the label cell, and wrapText false adds the nowrap attribute to the
     * data cell so long predicates stay on one line.
     */
    private static String getTableRow(boolean newLine, String data, String label, boolean wrapText) {
        String ret = "";
        String labelParam = newLine ? label : "";
        String wrapParam = wrapText ? "" : "nowrap";

        ret += I2 + "<tr>\n";
        ret +=  I3 + "<td align=\"left\" valign=\"top\" style=\"font-family: monospace\"><b>" + labelParam + "</b></td>\n";
        ret +=  I3 +"<td style=\"font-family: monospace\" " + wrapParam + ">" + data + "</td>\n";
        ret +=  I2 + "</tr>\n";
        return ret;
    }

    /**
    * Gets the simple predicate or simple set predicate
    * from a tree node.  This might be embedded
    * in a compound predicate.
    * @param node from the tree structure
    * @return the predicate, or null if the node has none
    */    
    public static Predicate getPredicate(Node node) {
        return getPredicate(node, true);
    }

    /**
    * Only get the top node.  Do not include 
    * surrogates.
    * @param node
    * @return Returns a predicate.
    */    
    public static Predicate getPredicateNoSurrogates(Node node) {
        return getPredicate(node, false);
    }

    /**
     * The first list item that is a compound, set or simple predicate decides the result, and the
     * loop breaks there; null is returned when no such item exists. In a compound predicate the
     * first element is the main predicate, and with addsurs false it is returned at once without
     * reading the rest. Each later element becomes a surrogate only when the boolean operator is
     * "surrogate"; any other operator makes the method throw.
     */
    private static Predicate getPredicate(Node node, boolean addsurs) {
        Predicate predicate = null;
        Object ref_obj = null;
        for (Object predicateObj : node.getSimplePredicateOrSimpleSetPredicateOrCompoundPredicate()) {
            if (predicateObj instanceof CompoundPredicate) {
                CompoundPredicate cp = (CompoundPredicate)predicateObj;                
                String booleanOp = cp.getBooleanOperator();
                int count = 0;
                for (Object element : cp.getSimplePredicateOrSimpleSetPredicate()) {
                    if (count == 0) {
                        predicate = constructPredicate(element);
                        if(!addsurs)
                            return predicate;
                    }
                    else if (count >= 1 && booleanOp != null && "surrogate".equals(booleanOp)) {
                        predicate.addSurrogate(constructRuleElement(element));
                    }
                    else {
                        throw new RuntimeException("Unexpected rule metadata contents");
                    }
                    count++;
                }
                break; // Break since it has been found.
            }
            else if (predicateObj instanceof SimpleSetPredicate) {
                predicate = constructPredicate(predicateObj);
                break;
            }
            else if (predicateObj instanceof SimplePredicate) {
                predicate = constructPredicate(predicateObj);
                break;
            }
        }
        return predicate;
    }

    /**
    * Gets the split name from a tree node.
    * @param node from the tree structure
    * @return String the split field name
    */ 
    public static String getSplitField(Node node) {
        // Returns the field of the first predicate item that yields one; for a compound predicate
        // only its first element is read, matching the main predicate chosen by getPredicate.
        String splitField = null;
        Object ref_obj = null;

        for (Object predicateObj : node.getSimplePredicateOrSimpleSetPredicateOrCompoundPredicate()) {
            ref_obj = null;
            if (predicateObj instanceof CompoundPredicate) {
                CompoundPredicate cp = (CompoundPredicate)predicateObj;
                // Get first.
                ref_obj = cp.getSimplePredicateOrSimpleSetPredicate().get(0);
                if (ref_obj instanceof SimpleSetPredicate) {
                    splitField = ((SimpleSetPredicate)ref_obj).getField();
                }
                else if (ref_obj instanceof SimplePredicate) {
                    splitField = ((SimplePredicate)ref_obj).getField();
                }
            }
            else if (predicateObj instanceof SimpleSetPredicate) {
                splitField = ((SimpleSetPredicate)predicateObj).getField();
            }
            else if (predicateObj instanceof SimplePredicate) {
                splitField = ((SimplePredicate)predicateObj).getField();
            }
            if (splitField != null) {
                break;
            }
        }
        
        return splitField;
    }

    /**
     * reverseOp selects the mirrored map used for the left-hand bound of a range.
     */
    private static String getMathSymbolForOperator(String op, boolean reverseOp) {
        Map<String, String> relevantMap = reverseOp ? reverseMathSymbolsHtml : mathSymbolsHtml;
        return relevantMap.get(op);
    }

    public static String getFormattedPredicateString(RuleElement ruleElement) {
        return getFormattedPredicateString(ruleElement, 0);
    }

    /**
     * A trimTo of zero or less disables trimming. Trimming runs before HTML escaping, so the limit
     * counts raw characters: "INCOME >= 50000" with trimTo 10 becomes "INCOME >=  ...".
     */
    public static String getFormattedPredicateString(RuleElement ruleElement, int trimTo) {
        String output = "";
        // Categorical elements print the localized operator word and the value list in
        // parentheses.
        if(ruleElement.getOperator().equals(ISIN) || ruleElement.getOperator().equals(IS)) {
            output += ruleElement.getField() + SPACE;
            output += categoricalOperators.get(ruleElement.getOperator()) + SPACE;
            output += "("+ruleElement.getExpression()+")";
        }
        else if(ruleElement.getSecondaryRule() == null) {
            output += ruleElement.getField() + SPACE;
            output += getMathSymbolForOperator(ruleElement.getOperator(), false) + SPACE;
            output += ruleElement.getExpression();
        }
        else if(ruleElement.getSecondaryRule() != null) {
            RuleElement secondaryRule = ruleElement.getSecondaryRule();
            // Primary is the upper bound, so the secondary lower bound goes first with the
            // mirrored symbol: primary "x lessThan 5" and secondary "x greaterOrEqual 2" give "2
            // <= x < 5".
            if(ruleElement.getOperator().startsWith(LESS)) {
                output += secondaryRule.getExpression() + SPACE;
                output += getMathSymbolForOperator(secondaryRule.getOperator(), true) + SPACE;
                output += ruleElement.getField() + SPACE;
                output += getMathSymbolForOperator(ruleElement.getOperator(), false) + SPACE;
                output += ruleElement.getExpression();
            }
            else if(ruleElement.getOperator().startsWith(GREATER)) {
                output += ruleElement.getExpression() + SPACE;
                output += getMathSymbolForOperator(ruleElement.getOperator(), true) + SPACE;
                output += secondaryRule.getField() + SPACE;
                output += getMathSymbolForOperator(secondaryRule.getOperator(), false) + SPACE;
                output += secondaryRule.getExpression();
            }
            else {
                throw new RuntimeException("Unexpected expression");
            }
        }
        else {
            throw new RuntimeException("Unexpected expression");
        }
        if(trimTo > 0 && output.length() > trimTo) {
            output = output.substring(0, trimTo) + " ...";
        }
        return HTMLStringUtils.forHTML(output);
    }

    /**
     * Like getFormattedPredicateString but without the field name and without HTML escaping; an
     * element that carries a secondary rule yields an empty string.
     */
    public static String getFormattedExpressionString(RuleElement ruleElement, int trimTo) {
        String output = "";
        if(ruleElement.getOperator().equals(ISIN) || ruleElement.getOperator().equals(IS)) {
            output += categoricalOperators.get(ruleElement.getOperator()) + SPACE;
            output += "("+ruleElement.getExpression()+")";
        }
        else if(ruleElement.getSecondaryRule() == null) {
            output += getMathSymbolForOperator(ruleElement.getOperator(), false) + SPACE;
            output += ruleElement.getExpression();
        }
        if(trimTo > 0 && output.length() > trimTo) {
            output = output.substring(0, trimTo) + " ...";
        }
        return output;
    }



    /**
     * Set predicates take their boolean operator as the operator, and each array value is added
     * with a leading space and, except the last, a trailing one, so values A and B give " A  B".
     * Objects of any other type give an element whose fields all stay null.
     */
    private static RuleElement constructRuleElement(Object predicateObj) {
        RuleElement ruleElement = new RuleElement();
        if (predicateObj instanceof SimplePredicate) {
            SimplePredicate sp = (SimplePredicate)predicateObj;
            ruleElement.setField(sp.getField());
            ruleElement.setOperator(sp.getOperator());
            ruleElement.setExpression(sp.getValue());
        }
        else if (predicateObj instanceof SimpleSetPredicate) {
            SimpleSetPredicate sp = (SimpleSetPredicate)predicateObj;
            ruleElement.setField(sp.getField());
            ruleElement.setOperator(sp.getBooleanOperator());
            StringBuilder sb = new StringBuilder();
            final List<Array> values = sp.getArray();
            for (int i = 0; i < values.size(); i++) {
                sb.append(" ");
                sb.append(values.get(i).getValue());
                if (i != values.size() - 1) {
                    sb.append(" ");
                }
            }
            ruleElement.setExpression(sb.toString());
        }
        return ruleElement;
    }

    private static Predicate constructPredicate(Object predicateObj) {
        Predicate rp = new Predicate();
        rp.setPredicate(constructRuleElement(predicateObj));
        return rp;
    }

    /**
     * Pairs the main rule element with its surrogate elements; surrogates are added only by
     * getPredicate when reading a compound predicate marked "surrogate".
     */
    public static class Predicate {
        RuleElement predicate = null;
        List<RuleElement> surrogates = new ArrayList<RuleElement>();

        public void setPredicate(RuleElement predicate) { this.predicate = predicate; }
        public RuleElement getRuleElement() { return this.predicate; }

        public void addSurrogate(RuleElement predicate) { surrogates.add(predicate); }
        public List<RuleElement> getSurrogates() { return surrogates; }
    }

    /**
     * The secondary rule holds the opposite-side bound on the same field and is set only while
     * getRulesHtml merges predicates; getFormattedPredicateString then prints the pair as one
     * range.
     */
    public static class RuleElement {
        String field = null;
        String operator = null;
        String expression = null;
        RuleElement secondaryRule = null;

        public void setField(String field) { this.field = field; }
        public String getField() { return this.field; }
        public void setOperator(String operator) { this.operator = operator; }
        public String getOperator() { return this.operator; }
        public void setExpression(String expression) { this.expression = expression; }
        public String getExpression() { return this.expression; }

        public void setSecondaryRule(RuleElement secondaryRule) { this.secondaryRule = secondaryRule; }
        public RuleElement getSecondaryRule() { return this.secondaryRule; }

    }

    /**
     * Indentation prefixes for the generated HTML: two, four and six spaces.
     */
    private static final String I1 = "  ";
    private static final String I2 = I1 + I1;
    private static final String I3 = I2 + I1;
    private static final String SPACE = " ";
}
