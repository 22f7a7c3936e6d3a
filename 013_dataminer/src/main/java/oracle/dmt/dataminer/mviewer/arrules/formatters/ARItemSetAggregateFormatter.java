/*
 * Renders an item set's aggregate metrics as an HTML table: one summary row for the whole item
 * set, then one row per item, with a column for each aggregate name and, when the user preference
 * asks for it, a second block of average columns. formatBody first stores the number format, the
 * preference flag and the aggregate names in fields, and the header and row builders read those
 * fields, so they must not run before initVariables. The finished head and body go into a separate
 * template under the TABLE_HEAD and TABLE_BODY keys.
 */
package oracle.dmt.dataminer.mviewer.arrules.formatters;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.core.model.ar.Item;
import oracle.dmt.dataminer.core.model.ar.ItemSet;
import oracle.dmt.dataminer.core.res.CoreCommonLrb;
import oracle.dmt.dataminer.core.utils.StringUtils;
import oracle.dmt.dataminer.core.utils.res.ARLrb;
import oracle.dmt.dataminer.mviewer.arrules.ARPreferences;
import oracle.dmt.dataminer.mviewer.arrules.ARRulesLrb;
import oracle.dmt.dataminer.utils.FileHelper;
import oracle.dmt.dataminer.utils.Formats;

public class ARItemSetAggregateFormatter extends ARItemSetAbstractFormatter {

    /**
     * Table wrapper template loaded from the resource path; formatBody supplies its title, head
     * and body values.
     */
    private String ruleHTMLTemplate = FileHelper.loadFile("/oracle/dmt/dataminer/mviewer/res/ARItemsetAggregateTemplate.html");
    
    private ARPreferences preferences = ARPreferences.getInstance();
    private NumberFormat formatter;
    private boolean showAverage;
    /**
     * Aggregate names as reported by the first item; every header and row is laid out in this
     * order.
     */
    private List<String> aggregates;
    
    @Override
    protected String formatBody(ItemSet itemSet) {
        initVariables(itemSet);

        Map<String, String> templateProps = new HashMap<String, String>();
        templateProps.put("AGGREGATE_METRICS", ARRulesLrb.get("METRIC_DETAILS_AGGREGATES"));
        templateProps.put("TABLE_HEAD", createHeader());
        templateProps.put("TABLE_BODY", createBody(itemSet));
        return StringUtils.getReplacedString(ruleHTMLTemplate, templateProps);
    }
    
    private void initVariables(ItemSet itemSet) {
        formatter = Formats.ModelViewer.getNumeric();
        showAverage = preferences.getShowAverageMetricDetailsColumn();
        // The first item supplies the column names, so the item set must hold at least one item;
        // the other items are read with these same names.
        aggregates = itemSet.getItems().get(0).getAggregateNames();
    }

    private String createHeader() {
        StringBuilder headerBuf = new StringBuilder();
        headerBuf.append("<th>");
        headerBuf.append(CoreCommonLrb.get("LEVEL"));
        headerBuf.append("</th><th>");
        headerBuf.append(CoreCommonLrb.get("ITEM"));
        headerBuf.append("</th>");
        for (String agg : aggregates) {
            headerBuf.append("<th>");
            headerBuf.append(agg);
            headerBuf.append("</th>");
        }
        // Average columns repeat the aggregate names with an _AVG suffix and come after all plain
        // columns, matching the cell order written by both row builders.
        if (showAverage) {
            for (String agg : aggregates) {
                headerBuf.append("<th>");
                headerBuf.append(agg);
                headerBuf.append("_AVG</th>");
            }
        }
        return headerBuf.toString();
    }
    
    private String createBody(ItemSet itemSet) {
        StringBuilder bodyBuf = new StringBuilder(1000);
        appendItemSetLevelRow(bodyBuf, itemSet);
        appendItemLevelRows(bodyBuf, itemSet);
        return bodyBuf.toString();
    }
    
    private void appendItemSetLevelRow(StringBuilder buf, ItemSet itemSet) {
        buf.append("<tr class='trEven'>");
        buf.append("<td>");
        buf.append(ARLrb.get("ITEMSET"));
        buf.append("</td><td></td>");
        // The item-set row leaves the item cell empty and shows, for each aggregate, a total over
        // all items.
        for (String agg : aggregates) {
            addCellTextTo(buf, itemSet, agg, false);
        }
        if (showAverage) {
            for (String agg : aggregates) {
                addCellTextTo(buf, itemSet, agg, true);
            }
        }
        buf.append("</tr>");
    }
    
    private void appendItemLevelRows(StringBuilder buf, ItemSet itemSet) {
        // Numbering starts at 1, so the first item row gets trOdd and the stripes alternate after
        // the item-set row, which is always trEven.
        int rowNum = 0;
        for (Item i : itemSet.getItems()) {
            rowNum++;
            if (rowNum % 2 == 0) {
                buf.append("<tr class='trEven'>");
            } else {
                buf.append("<tr class='trOdd'>");
            }
            buf.append("<td>");
            buf.append(CoreCommonLrb.get("ITEM"));
            buf.append("</td><td>");
            buf.append(i.getFullAttributeName());
            buf.append("</td>");
            for (String agg : aggregates) {
                addCellTextTo(buf, i.getAggregate(agg));
            }
            if (showAverage) {
                for (String agg : aggregates) {
                    addCellTextTo(buf, i.getAggregateAvg(agg));
                }
            }
            buf.append("</tr>");
        }
    }

    private void addCellTextTo(StringBuilder buf, ItemSet itemSet, String agg, boolean average) {
        buf.append("<td align='right'>");
        // Sums the chosen value over every item; for example, items reporting 10 and 15 for one
        // aggregate give a cell of 25. With average set, the per-item averages are summed instead.
        Double aggAcc = new Double(0);
        for (Item i : itemSet.getItems()) {
            if (average) {
                aggAcc += i.getAggregateAvg(agg);
            } else {
                aggAcc += i.getAggregate(agg);
            }
        }
        buf.append(formatter.format(aggAcc));
        buf.append("</td>");
    }

    
    private void addCellTextTo(StringBuilder buf, Double value) {
        buf.append("<td align='right'>");
        buf.append(formatter.format(value));
        buf.append("</td>");
    }
}
