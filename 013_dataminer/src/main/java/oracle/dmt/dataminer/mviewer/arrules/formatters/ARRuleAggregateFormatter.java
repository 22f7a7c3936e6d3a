/*
 * Renders a rule's aggregate metrics as an HTML grid whose cells are computed by position:
 * getTableBody walks every row and column, and getValueFor sends each cell to a location, level,
 * item or aggregate lookup. Rows run rule, antecedent and consequent, then one row per antecedent
 * item, then the consequent and antecedent item sets. Columns are location, level and item, then
 * one per aggregate name and, when the preference is on, one average column per name.
 * initVariables must run first because every lookup reads the row positions and the average flag
 * it stores.
 */
package oracle.dmt.dataminer.mviewer.arrules.formatters;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.core.model.ar.Item;
import oracle.dmt.dataminer.core.model.ar.Rule;
import oracle.dmt.dataminer.core.model.ar.RuleAggregateData;
import oracle.dmt.dataminer.core.res.CoreCommonLrb;
import oracle.dmt.dataminer.core.utils.StringUtils;
import oracle.dmt.dataminer.core.utils.res.ARLrb;
import oracle.dmt.dataminer.mviewer.arrules.ARPreferences;
import oracle.dmt.dataminer.mviewer.arrules.ARRulesLrb;
import oracle.dmt.dataminer.utils.FileHelper;
import oracle.dmt.dataminer.utils.Formats;

public class ARRuleAggregateFormatter extends ARRuleAbstractFormatter {

    /**
     * Row counts: three summary rows before the antecedent items and two item-set rows after them.
     */
    private static final int RULE_INFORMATION = 3;
    private static final int ITEMSET_INFORMATION = 2;
    /**
     * Number of leading text columns before the aggregate columns.
     */
    private static final int BASIC_COLUMNS = 3;
    
    private static final int RULE_ROW = 0;
    private static final int ANTECEDENT_ROW = 1;
    private static final int CONSEQUENT_ROW = 2;
    /**
     * The first antecedent item appears on row 3, right after the rule, antecedent and consequent
     * summary rows.
     */
    private static final int ANTECEDENT_START_ROW = 3;

    private static final int COL_LOCATION = 0;
    private static final int COL_LEVEL = 1;
    private static final int COL_ITEM = 2;

    private String ruleHTMLTemplate = FileHelper.loadFile("/oracle/dmt/dataminer/mviewer/res/ARRuleAggregateTemplate.html");

    private int itemsetConsIdx;
    private int itemsetAntIdx;
    private boolean showAverage;
    private NumberFormat numericFormat;
    private NumberFormat percentFormat;
    
    private ARPreferences preferences = ARPreferences.getInstance();

    @Override
    public String formatBody(Rule rule) {
        initVariables(rule);
        
        Map<String, String> templateProps = new HashMap<String, String>();
        templateProps.put("AGGREGATE_METRICS", ARRulesLrb.get("METRIC_DETAILS_AGGREGATES"));
        templateProps.put("TABLE_HEAD", getTableHeader(rule));
        templateProps.put("TABLE_BODY", getTableBody(rule));
        return StringUtils.getReplacedString(ruleHTMLTemplate, templateProps);
    }
    
    private void initVariables(Rule rule) {
        // variable initialization
        numericFormat = Formats.ModelViewer.getNumeric();
        percentFormat = Formats.ModelViewer.getPercentage();
        
        // With n antecedent items, the consequent item-set row is 3 + n and the antecedent
        // item-set row follows it; for two antecedent items these are rows 5 and 6. The constant
        // added here has the same value as ANTECEDENT_START_ROW.
        itemsetConsIdx = BASIC_COLUMNS + rule.getAntecedent().size();
        itemsetAntIdx = itemsetConsIdx + 1;
        showAverage = preferences.getShowAverageMetricDetailsColumn();
    }

    private String getTableHeader(Rule rule) {
        StringBuilder headerBuf = new StringBuilder(1000);
        headerBuf.append("<td>");
        headerBuf.append(CoreCommonLrb.get("LOCATION"));
        headerBuf.append("</td><td>");
        headerBuf.append(CoreCommonLrb.get("LEVEL"));
        headerBuf.append("</td><td>");
        headerBuf.append(CoreCommonLrb.get("ITEM"));
        headerBuf.append("</td>");
        for (String agg : rule.getAggregateNames()) {
            headerBuf.append("<td>");
            headerBuf.append(agg);
            headerBuf.append("</td>");
        }
        // Average headers use the lowercase _avg suffix and follow every plain aggregate header,
        // matching how getAggregateValue maps columns.
        if (showAverage) {
            for (String agg : rule.getAggregateNames()) {
                headerBuf.append("<td>");
                headerBuf.append(agg);
                headerBuf.append("_avg");
                headerBuf.append("</td>");
            }
        }
        return headerBuf.toString();
    }

    private String getTableBody(Rule rule) {
        StringBuilder bodyBuf = new StringBuilder();
        // For two antecedent items this gives 3 + 2 + 2 = 7 rows, the last index being
        // itemsetAntIdx.
        int rows = RULE_INFORMATION + rule.getAntecedent().size() 
                + ITEMSET_INFORMATION;
        // Two aggregate names with averages shown give 4 aggregate columns and 7 columns in all.
        int aggregateCols = (showAverage ? 2 : 1) * rule.getAggregateNames().size();
        int columns = aggregateCols + BASIC_COLUMNS;
        for (int row = 0; row < rows; row++) {
            // Striping starts with trOdd on row 0, the rule row.
            if (row % 2 == 0) {
                bodyBuf.append("<tr class='trOdd'>");
            } else {
                bodyBuf.append("<tr class='trEven'>");
            }
            for (int column = 0; column < columns; column++) {
                bodyBuf.append("<td>");
                bodyBuf.append(getValueFor(row, column, rule));
                bodyBuf.append("</td>");
            }
            bodyBuf.append("</tr>");
        } 
        return bodyBuf.toString();
    }
    
    private String getValueFor(int row, int column, Rule rule) {
        String value;
        switch (column) {
        case COL_LOCATION:
            value = getLocationValue(row);
            break;
        case COL_LEVEL:    
            value = getLevelValue(row);
            break;
        case COL_ITEM:
            value = getItemValue(rule, row);
            break;
        default:
            value = getAggregateValue(rule, row, column);
            break;
        }        
        return value;
    }

    /**
     * Only the rule row and the consequent item-set row get a location label; all other rows leave
     * it blank.
     */
    private String getLocationValue(int row) {
        String value = "";
        if (row == RULE_ROW) {
            value = ARLrb.get("RULE");
        }
        if (row == itemsetConsIdx) {
            value = ARLrb.get("ITEMSET");
        }
        return value;
    }
    
    /**
     * Every row not matched here, including the antecedent item rows and the antecedent item-set
     * row, is labelled as antecedent.
     */
    private String getLevelValue(int row) {
        String value = "";
        if (row == RULE_ROW) {
            value = ARLrb.get("RULE");
        } else if (row == CONSEQUENT_ROW) {
            value = ARLrb.get("CONSEQUENT");
        } else if (row == itemsetConsIdx) {
            value = ARLrb.get("CONSEQUENT");
        } else {
            value = ARLrb.get("ANTECEDENT");
        }
        return value;
    }
    
    /**
     * The rule and antecedent summary rows and the antecedent item-set row have no item name; the
     * consequent name appears on both its summary row and its item-set row.
     */
    private String getItemValue(Rule rule, int row) {
        String value = "";
        if (row == CONSEQUENT_ROW) {
            value = rule.getConsequent().getAttributeName();
        } else if ( row >= ANTECEDENT_START_ROW && row < itemsetConsIdx) {
            value = rule.getAntecedent().get(row - ANTECEDENT_START_ROW).getAttributeName();
        } else if (row == itemsetConsIdx) {
            value = rule.getConsequent().getAttributeName();
        }
        return value;
    }
    
    private String getAggregateValue(Rule rule, int row, int column) {
        String value = "";
        // Columns past the plain block are averages; with names [A, B], column 4 is B, and column
        // 5 is the average of A, since 5 - (3 + 2) = 0.
        boolean averageCol = column >= BASIC_COLUMNS + rule.getAggregateNames().size();
        int aggIdx = averageCol ? 
                column - (BASIC_COLUMNS + rule.getAggregateNames().size()) : column - BASIC_COLUMNS;
        String aggregateName = rule.getAggregateNames().get(aggIdx);
        RuleAggregateData aggData = rule.getAggregateData(aggregateName);
        // This check stands apart from the chain below; row 0 matches none of the later branches,
        // so its value is kept.
        if (row == RULE_ROW) {
            Double ruleValue = averageCol ? aggData.getRuleAvg() : aggData.getRule();
            value = numericFormat.format(ruleValue);
        } 
        if (row == ANTECEDENT_ROW) {
            Double antRuleValue = averageCol ? 
                    aggData.getAntecedentRuleAvg() : aggData.getAntecedentRule();
            value = numericFormat.format(antRuleValue);
        } else if (row == CONSEQUENT_ROW) {
            Double consValue = averageCol ? 
                    aggData.getConsequentRuleAvg() : aggData.getConsequentRule();                      
            value = numericFormat.format(consValue);
            
        } else if (row >= ANTECEDENT_START_ROW && row < itemsetConsIdx) {
            Item item = rule.getAntecedent().get(row - ANTECEDENT_START_ROW);
            Double antItemValue = averageCol ? 
                    item.getAggregateAvg(aggregateName) : item.getAggregate(aggregateName);
            value = numericFormat.format(antItemValue);
        } else if (row == itemsetConsIdx) {
            // Item-set rows have no average value, so their average cells are left empty.
            value = averageCol ? "" 
                    : numericFormat.format(aggData.getConsequentItemset());
        } else if (row == itemsetAntIdx) {
            value = averageCol ? "" 
                    : numericFormat.format(aggData.getAntecedentItemset());
        }
        return value;
    }
}
