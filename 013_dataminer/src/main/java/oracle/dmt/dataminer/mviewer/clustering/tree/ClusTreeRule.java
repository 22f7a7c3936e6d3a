/*
 * Builds the HTML shown for a clustering tree node: either the node's rule (its antecedent
 * predicates) or the split predicate that leads to it from its parent, each followed by a
 * confidence and support table. Both public entry points turn predicate rows into RuleElement
 * objects through getAllRules, which keeps only attributes listed in the node's top items, in that
 * order. They then merge the elements per attribute, so that two opposite bounds become a range
 * and repeated IN values become one list. getRulesHtmlTable lays the merged elements out as label
 * and value rows, and getFormattedPredicateString renders each element as text.
 */
package oracle.dmt.dataminer.mviewer.clustering.tree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.core.model.ar.PredicateRowData;
import oracle.dmt.dataminer.core.model.ar.RuleRowData;
import oracle.dmt.dataminer.mviewer.clustering.tree.model.ClusTreeNode;
import oracle.dmt.dataminer.mviewer.clustering.tree.model.ClusterTreeSDMModel;
import oracle.dmt.dataminer.navigator.modelnodes.OCModelNode;
import oracle.dmt.dataminer.utils.HTMLStringUtils;

/**
 * Utility class for displaying the rule
 */
public class ClusTreeRule {

    private static final Logger LOGGER = Logger.getLogger(ClusTreeRule.class.getName());

    /**
     * Row labels for the rule table: the first condition gets the IF label, each later one AND,
     * and the consequent row THEN; all three are read from the localized bundle once, at class
     * load.
     */
    private static String ruleSeparatorIf     = ClusteringTreeEditorLrb.get("RULE_SEPARATOR_IF");
    private static String ruleSeparatorAnd    = ClusteringTreeEditorLrb.get("RULE_SEPARATOR_AND");
    private static String ruleSeparatorThen   = ClusteringTreeEditorLrb.get("RULE_SEPARATOR_THEN");
    private static String ruleSeparatorRoot   = "";

    /**
     * Operator tokens as they appear in the predicate rows' conditional operators; complementing,
     * secondary-rule checks and range rendering compare against these strings exactly, and only
     * the symbol lookup trims the token first.
     */
    private static final String GT      = ">";
    private static final String LT      = "<";
    private static final String GTE     = ">=";
    private static final String LTE     = "<=";

    /**
     * GREATER and LESS hold the same strings as GT and LT, so they address the same entries in the
     * symbol maps.
     */
    private static final String GREATER = ">";
    private static final String LESS    = "<";
    private static final String EQUAL   = "=";

    /**
     * Categorical operator tokens; any of these makes getFormattedPredicateString use the 'field
     * phrase (values)' style.
     */
    private static final String ISIN    = "IN";
    private static final String ISNOTIN = "NOT IN";
    private static final String IS      = "IS";
    private static final String ISNOT   = "IS NOT";

    /**
     * Indentation prefixes that only make the generated markup readable; HTML collapses the
     * whitespace when rendering.
     */
    private static final String I1 = "  ";       // 2
    private static final String I2 = "    ";     // 4
    private static final String I3 = "      ";   // 6

    private static final String SPACE = " ";

    /**
     * Symbol printed after a field name, as in 'Income > 34320'.
     */
    private static Map<String, String> mathSymbolsHtml = new HashMap<String,String>();
    static
    {
        mathSymbolsHtml.put(GREATER, ">");
        mathSymbolsHtml.put(LESS, "<");
        mathSymbolsHtml.put(GTE, ">=");
        mathSymbolsHtml.put(LTE, "<=");
        mathSymbolsHtml.put(EQUAL, "=");
    }

    /**
     * Mirrored symbols for a range where the value is printed before the field, so 'x > 34' reads
     * '34 < x'; EQUAL maps to itself.
     */
    private static Map<String, String> reverseMathSymbolsHtml = new HashMap<String,String>();
    static
    {
        reverseMathSymbolsHtml.put(GREATER, "<");
        reverseMathSymbolsHtml.put(LESS, ">");
        reverseMathSymbolsHtml.put(GTE, "<=");
        reverseMathSymbolsHtml.put(LTE, ">=");
        reverseMathSymbolsHtml.put(EQUAL, "=");
    }

    /**
     * Localized phrases that getFormattedPredicateString prints in place of the raw categorical
     * tokens.
     */
    private static Map<String, String> categoricalOperators = new HashMap<String, String>();
    static
    {
        categoricalOperators.put(ISIN, ClusteringTreeEditorLrb.get("RULE_IS_IN_COMPARISON"));
        categoricalOperators.put(IS, ClusteringTreeEditorLrb.get("RULE_IS_COMPARISON"));
        categoricalOperators.put(ISNOTIN, ClusteringTreeEditorLrb.get("RULE_IS_NOT_IN_COMPARISON"));
        categoricalOperators.put(ISNOT, ClusteringTreeEditorLrb.get("RULE_IS_NOT_COMPARISON"));
    }

    /**
     * One displayable condition: field name, operator token and value text. secondaryRule holds at
     * most one opposite bound on the same field, attached during merging, so the pair renders as a
     * range such as 34 < Age <= 99.
     */
    public static class RuleElement
    {
        String field = null;
        String operator = null;
        String expression = null;
        RuleElement secondaryRule = null;

        public void setField(String field)
        {
            this.field = field;
        }

        public String getField()
        {
            return field;
        }

        public void setOperator(String operator)
        {
            this.operator = operator;
        }

        public String getOperator()
        {
            return operator;
        }

        public void setExpression(String expression)
        {
            this.expression = expression;
        }

        public String getExpression()
        {
            return expression;
        }

        public void setSecondaryRule(RuleElement rule)
        {
            this.secondaryRule = rule;
        }

        public RuleElement getSecondaryRule()
        {
            return this.secondaryRule;
        }

    }

    /**
     * True only when the operators bound the field from opposite sides (one of >, >= and one of <,
     * <=) and firstRule has no secondary yet, so a third bound is never chained. Example: 'Income
     * > 100' then 'Income <= 500' gives true; a later 'Income > 200' gives false, and the merge
     * loops drop it because its operator is not IN.
     */
    private static boolean isSecondaryRule(RuleElement rule, RuleElement firstRule)
    {
        String firstRuleOperator = firstRule.getOperator();
        String secondRuleOperator = rule.getOperator();

        // check if we can add a secondary rule to the previous rule
        boolean isSecondary = (((firstRuleOperator.equals(GT) || firstRuleOperator.equals(GTE))
                         && (secondRuleOperator.equals(LT) || secondRuleOperator.equals(LTE)))
                     ||((firstRuleOperator.equals(LT) || firstRuleOperator.equals(LTE))
                         && (secondRuleOperator.equals(GT) || secondRuleOperator.equals(GTE)))
                     ) && firstRule.getSecondaryRule() == null;
        return isSecondary;
    }

    /*
     *  Summarise the tree node
     */
    public static String getRulesHtml(ClusTreeNode node, boolean wrapText, int numberOfItems) {
        // Wraps the table in html tags.
        return getRulesHtml(node, wrapText, numberOfItems, false);
    }
    
    /**
     * Renders the node's rule; a node without rule data yields only the localized 'none' message.
     * numberOfItems caps how many distinct top-item attributes are shown, with 0 meaning no cap.
     * bareHtml leaves out the surrounding html tags so a caller can embed the tables in its own
     * document.
     */
    public static String getRulesHtml(ClusTreeNode node, boolean wrapText, int numberOfItems, boolean bareHtml) {
        String html = "";
        List<RuleElement> items = null;
        // Insertion order keeps the first element per field in the order getAllRules produced,
        // which is the node's top-item order.
        Map<String, RuleElement> map = new LinkedHashMap<String, RuleElement>();

        RuleRowData ruleRowData = node.getData().getRule();
        if (ruleRowData == null)
        {
            String message = ClusteringTreeEditorLrb.get("RULES_NONE");
            html = "<html>" + message +"</html>";
            return html;
        }

        List<PredicateRowData> dataItems = ruleRowData.getAntecedent();
        items = getAllRules(node, dataItems, numberOfItems);

        // display
        for(RuleElement rule : items)
        {
            // Later conditions on a field already seen are folded into its first element. An
            // opposite bound becomes the secondary, and an IN value is appended, so "A" and "B"
            // render as IN ("A", "B"). Any other repeat is discarded.
            if(map.containsKey(rule.getField()))
            {
                RuleElement firstRule = map.get(rule.getField());

                if (isSecondaryRule(rule, firstRule) )
                {
                    firstRule.setSecondaryRule(rule);
                }
                else if(rule.getOperator().equals(ISIN))
                {
                    firstRule.setExpression(firstRule.getExpression() + ", " + rule.getExpression());
                }

            } else {
                map.put(rule.getField(), rule);
            }
        }
        html = "";
        if(!bareHtml) {
            html = "<html>\n";
        }
        // forRule true adds the IF and AND labels and the THEN row naming the cluster.
        html = html + getRulesHtmlTable(map.values(), node, wrapText, true);
        if(!bareHtml) {
            html = html + "</html>\n";
        }
        
        return html;
    }

    /*
     *  Summarise the split_predicate
     */
    public static String getSplitRulesHtml(ClusTreeNode node, boolean wrapText) {
        // Describes the condition that sends the node down from its parent. It reads the parent's
        // split predicate and complements every operator when the node is not on the side that
        // predicate describes. A node with no parent returns the literal 'None'.
        String html = "";

        List<RuleElement> items = null;
        Map<String, RuleElement> map = new LinkedHashMap<String, RuleElement>();

        ClusTreeNode parentNode = node.findParentNode();
        boolean isLeftOfSplit = true;
        ClusterTreeSDMModel model = node.getModel();
        if (parentNode == null)
        {
            html = "None";
            return html;
        }
        else
        {
            // A false result means the parent's predicate describes the other branch, so its
            // conditions must be negated for this node.
            isLeftOfSplit = model.isSplitPredicateForNode(node);
        }

        List<PredicateRowData> splitPredicates = parentNode.getData().getSplitPredicate();
        if (splitPredicates == null)
        {
            // The missing predicate is logged as severe only when the context node is an
            // OCModelNode; in either case an empty string is returned.
            if (node.getContext().getNode() instanceof OCModelNode)
              LOGGER.log(Level.SEVERE, "Encountered null Split_predicate when it is required");
            html = "";
            return html;
        }
        // 0 places no limit on the number of top-item attributes.
        items = getAllRules(node, splitPredicates, 0);

        // display
        for(RuleElement rule : items)
        {
            if(map.containsKey(rule.getField()))
            {
                RuleElement firstRule = map.get(rule.getField());

                if (isSecondaryRule(rule, firstRule) )
                {
                    firstRule.setSecondaryRule(rule);
                }
                else if(rule.getOperator().equals(ISIN))
                {
                    firstRule.setExpression(firstRule.getExpression() + ", " + rule.getExpression());
                }

            } else {
                map.put(rule.getField(), rule);
            }
        }

        html = "";

        // Complementing runs after merging, so both halves of a range are negated: '> 34' with '<=
        // 99' becomes '<= 34' with '> 99'.
        if (!isLeftOfSplit)
        {   // invert the rules
            complementAllRules(map.values());
        }

        html = html + "<html>\n";

        String splitText = ClusteringTreeEditorLrb.get("CLUSTER_SPLIT_PREDICATE");
        html = html + splitText + "<br>";

        // forRule false gives a 400-pixel table with no row labels, because label stays empty in
        // that mode.
        html = html + getRulesHtmlTable(map.values(), node, wrapText, false);

        html = html + "</html>\n";

        return html;
    }

    /**
     * Changes the elements in place, including each attached secondary bound.
     */
    private static void complementAllRules(Collection<RuleElement> rules)
    {
        for(RuleElement rule : rules)
        {
            String operator =getComplementOperator(rule.getOperator());
            rule.setOperator(operator);
            RuleElement secondaryRule = rule.getSecondaryRule();
            if(secondaryRule != null) {
                operator =getComplementOperator(secondaryRule.getOperator());
                secondaryRule.setOperator(operator);
            }
        }

    }

    /**
     * Negates an operator: > becomes <=, < becomes >=, <= becomes >, >= becomes <, IN becomes NOT
     * IN and IS becomes IS NOT. NOT IN, IS NOT, = and any other token throw a RuntimeException.
     */
    private static String getComplementOperator(String operator)
    {
        if(operator.equals(GT)) return LTE;
        if(operator.equals(LT)) return GTE;
        if(operator.equals(LTE)) return GT;
        if(operator.equals(GTE)) return LT;
        if(operator.equals(ISIN)) return ISNOTIN;
        if(operator.equals(IS)) return ISNOT;
        throw new RuntimeException("Unexpected operator encountered");
    }

    private static List<RuleElement> getAllRules(ClusTreeNode node, List<PredicateRowData> conditions, int numberOfItems)
    {
        // Groups the conditions by qualified attribute name, then walks node.getTopItems() in its
        // key order and emits every condition for each attribute it finds; attributes that are not
        // top items are left out. numberOfItems counts attributes, not conditions: with 2, three
        // conditions on Age and one on Income all appear if those are the first two matched
        // attributes.
        List<RuleElement> rules = new ArrayList<RuleElement>();
        Map<String, List<PredicateRowData>> map = new HashMap<String, List<PredicateRowData>>();

        // put into hash
        for(int i = 0; i < conditions.size(); i ++)
        {
            PredicateRowData condition = conditions.get(i);

            String fieldName = ClusTreeNode.getQualifiedAttributeName(condition);
            List<PredicateRowData> fieldEntry = map.get(fieldName);
            if(fieldEntry ==  null)
            {
                fieldEntry = new ArrayList<PredicateRowData>();
                fieldEntry.add(condition);
                map.put(fieldName, fieldEntry);
            }
            else
            {
                fieldEntry.add(condition);
            }
        }

        int itemsPrinted = 0;
        // Top-item keys without conditions are skipped before the counter is incremented, so they
        // never use up the limit.
        for (String field : node.getTopItems().keySet())
        {
            List<PredicateRowData> fieldEntry = map.get(field);
            if(fieldEntry ==  null) continue;

            for(PredicateRowData condition : fieldEntry)
            {
                rules.add(constructRuleElement(condition));
            }

            itemsPrinted ++;
            if(numberOfItems != 0 && itemsPrinted >= numberOfItems)
            {
                break;
            }
        }

        return rules;
    }

    /**
     * Emits two tables: one row per rule element, then a bordered stats table with the node's rule
     * confidence and support. forRule selects the labelled layout with a THEN row or the 400-pixel
     * unlabelled split layout. The stats always come from the node's own rule, even when split
     * predicates are listed.
     */
    private static String getRulesHtmlTable(Collection<RuleElement> rules, ClusTreeNode node, boolean wrapText, boolean forRule)
    {
        StringBuilder sb = new StringBuilder();
        String label = "";

        int ruleCount = 0;
        if(forRule)
        {
            sb.append(I1); sb.append("<table>\n");
        }
        else
        {
            // rules are the split_predicate
            sb.append(I1); sb.append("<table width=\"400\">\n");   // limit the width of the rule
        }

        for(RuleElement rule : rules)
        {
            String ruleString = getFormattedPredicateString(rule);
            if(forRule)
            {
                // Only the first row is labelled IF; every later row is labelled AND.
                label = ruleCount == 0 ? ruleSeparatorIf : ruleSeparatorAnd;
            }
            sb.append(getTableRow(true, ruleString, label, wrapText));
            ruleCount++;
        }

        // put in the action row
        if (forRule)
        {
            // The consequent row names the node's cluster id after the localized consequent text.
            String ruleConsequence =ClusteringTreeEditorLrb.get("RULE_CONSEQUENT") + " " + node.getData().getClusterId();
            sb.append(getTableRow(true, ruleConsequence, ruleSeparatorThen, wrapText));
        }

        sb.append(I1); sb.append("</table>\n\n");

        // move onto stats
        sb.append("<table style='text-align: left; width: 33%;' border=1 cellpadding=1 cellspacing=1>\n");

        // body
        sb.append("<tbody>\n");

        // confidence
        sb.append("<tr>\n");
        sb.append("<td style='vertical-align: top;'><code>");
        sb.append( ClusteringTreeEditorLrb.get("RULE_CONFIDENCE"));
        sb.append("<br></code>\n");
        sb.append("</td>\n");

        sb.append("<td style='vertical-align: top;'><code>");
        RuleRowData ruleData = node.getData().getRule();
        // Confidence and support print as 0 when the node has no rule or the value is null.
        if (ruleData != null && ruleData.getConfidence() != null)
        {
            sb.append(node.getData().getRule().getConfidence());
        }
        else
        {
            sb.append("0");
        }
        sb.append("</code></td>\n");
        sb.append("</tr>\n");

        // support
        sb.append("<tr>\n");
        sb.append("<td style='vertical-align: top;'><code>");
        sb.append( ClusteringTreeEditorLrb.get("RULE_SUPPORT"));
        sb.append("<br></code>\n");
        sb.append("</td>\n");

        sb.append("<td style='vertical-align: top;'><code>");
        if (ruleData != null && ruleData.getSupport() != null)
        {
            sb.append(node.getData().getRule().getSupport());
        }
        else
        {
            sb.append("0");
        }
        sb.append("</code></td>\n");
        sb.append("</tr>\n");
        sb.append("</tbody>\n");

        sb.append("</table>\n");

        return sb.toString();
    }

    /**
     * One row: a bold label cell and a monospace value cell. wrapText false adds nowrap so that a
     * long predicate stays on one line, and showLabel false blanks the label.
     */
    private static String getTableRow(boolean showLabel, String value, String label, boolean wrapText)
    {
        String html = "";
        String useLabel = showLabel ? label : "";
        String nowrap = wrapText ? "" : "nowrap";

        html = html + I2; html = html + "<tr>\n";
        html = html + I3; html = html + "<td align=\"left\" valign=\"top\" style=\"font-family: monospace\"><b>" + useLabel + "</b></td>\n";
        html = html + I3; html = html + "<td style=\"font-family: monospace\" " + nowrap + ">" + value + "</td>\n"; // use a mono spaced font
        html = html + I2; html = html + "</tr>\n";

        return html;
    }


    /**
     * A token missing from the chosen map yields null.
     */
    private static String getMathSymbolForOperator(String operator, boolean reverse)
    {
        operator = operator.trim();
        Map<String, String> map = reverse ? reverseMathSymbolsHtml : mathSymbolsHtml;
        return map.get(operator);
    }
    
    /**
     * Passing 0 as maxLength disables truncation.
     */
    public static String getFormattedPredicateString(RuleElement rule)
    {
        return getFormattedPredicateString(rule, 0);
    }


    /**
     * Categorical operators give 'field phrase (values)'. Numeric elements print 'field op value'
     * or, with a secondary, a range with the lower value first: 'Age <= 99' with secondary 'Age >
     * 34' and 'Age > 34' with secondary 'Age <= 99' both print '34 < Age <= 99'. A maxLength above
     * 0 cuts the raw text to that many characters plus ' ...' before HTMLStringUtils.forHTML is
     * applied.
     */
    public static String getFormattedPredicateString(RuleElement rule, int maxLength)
    {
        String html = "";
        boolean useCategoricalStyle = false;

        String operator = rule.getOperator();

        if (operator.equals(ISIN))
        {
            useCategoricalStyle = true;
        } else if(operator.equals(IS))
        {
            useCategoricalStyle = true;
        } else if(operator.equals(ISNOTIN))
        {
            useCategoricalStyle = true;
        } else if(operator.equals(ISNOT))
        {
            useCategoricalStyle = true;
        }


        if(useCategoricalStyle)
        {
            html = html + rule.getField() + SPACE;
            html = html + categoricalOperators.get(rule.getOperator()) + SPACE;
            html = html + "(" + rule.getExpression() + ")";  // apply brackets

        } else {

            // could be just one rule or two rules
            if (rule.getSecondaryRule() == null)
            {
                // e.g. Income > 34320
                html = html + rule.getField() + SPACE;
                html = html + getMathSymbolForOperator(rule.getOperator(), false) + SPACE;
                html = html + rule.getExpression();

            } else {
                // two rules
                // we invert the rules, so that the first listed value is the numeric 'digit'
                // e.g.  34 < x <= 99

                RuleElement secondaryRule = rule.getSecondaryRule();

                if (secondaryRule == null)
                {
                    throw new RuntimeException("Unexpected expression");
                }
                else if (rule.getOperator().startsWith(LT))
                {
                    html = html + secondaryRule.getExpression() + SPACE;
                    html = html + getMathSymbolForOperator(secondaryRule.getOperator(), true) + SPACE;
                    html = html + rule.getField() + SPACE;
                    html = html + getMathSymbolForOperator(rule.getOperator(), false) + SPACE;
                    html = html + rule.getExpression();

                } else if (rule.getOperator().startsWith(GT))
                {
                    // Here the element itself is the lower bound, so its own value and its
                    // mirrored symbol come first.
                    html = html + rule.getExpression() + SPACE;
                    html = html + getMathSymbolForOperator(rule.getOperator(), true) + SPACE;
                    html = html + secondaryRule.getField() + SPACE;
                    html = html + getMathSymbolForOperator(secondaryRule.getOperator(), false) + SPACE;
                    html = html + secondaryRule.getExpression();

                } else
                 {
                    throw new RuntimeException("Unexpected expression");
                }

            }
        }

        if (maxLength > 0 && html.length() > maxLength)
        {
            html = html.substring(0, maxLength) + " ...";
        }

        html = HTMLStringUtils.forHTML(html);
        return html;
    }

    /**
     * When the row carries a string attribute value, the value is wrapped in double quotes so
     * categorical values display as literals; otherwise it is used as is.
     */
    private static RuleElement constructRuleElement(PredicateRowData rule)
    {
        RuleElement element = new RuleElement();
        if(rule.getAttributeStrValue() != null)
        {
            element.setExpression("\"" + rule.getValue() + "\"");
        } else {
            element.setExpression(rule.getValue());
        }
        element.setField(ClusTreeNode.getQualifiedAttributeName(rule));
        element.setOperator(rule.getConditionalOperator());
        return element;
    }

}
