/*
 * Builds the SQL for a histogram graph as a text template whose placeholders are filled by string
 * replacement. init must run first. It fetches the default bins, checks that the needed attributes
 * have bins, and sets the bin id, label, grouping, ordering and null clauses that buildGraphQuery
 * then substitutes. The query reads the cached table into BINNING_INTERVALS and counts the rows in
 * BINNED_DATA. It then selects from ALL_BINS when an empty-bins clause exists, or from BINNED_DATA
 * otherwise. buildGraphQuery also appends the result's column titles.
 */
package oracle.dmt.dataminer.teditor.graph;

import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.workflow.xmlschema.BinningType;
import oracle.dmt.dataminer.workflow.xmlschema.GraphSettingsType;
import oracle.ide.Context;
import oracle.javatools.util.Pair;

class HistogramQueryBuilder extends GraphQueryBuilder {
    /**
     * These clauses default to empty text, so a placeholder that the chosen binning kind does not
     * set is replaced by nothing.
     */
    protected String binIdsClause = "";

    protected String binLabelsClause = "";

    protected String xBinComma = "";

    protected String binIdAttr = "";

    protected String orderBy = "";

    protected String gcomma;

    protected String nullsClause;

    public HistogramQueryBuilder() {
        super();
    }

    public static GraphQueryBuilder getQueryGraphBuilder(Context ctx, String viewTableName, GraphSettingsType graphSettings)
            throws Exception {
        return getQueryGraphBuilder(HistogramQueryBuilder.class, ctx, viewTableName, graphSettings, GraphPreferences
                .getInstance());
    }

    @Override
    public String buildGraphQuery() throws Exception {
        init("COUNT", GraphLrb.get("COUNT"));
        // Contains placeholder for Order By Clause
        query = "WITH BINNING_INTERVALS AS (" + "  SELECT   " + " <grouping_clause><gcomma>     <bin_id_clause><xbincomma>   "
                + " <bin_label_clause> " + " FROM <table> <nulls>" + " ), " + "<binned_data><allBinsClause>"
                + " select * from <source> " + "  <orderby>";
        String binnedData;
        // Grouped categorical charts count each (group, x) pair, total those counts per x value,
        // and join the two results, ordering by the total in descending order. For example, if x
        // value A has 5 rows across all groups and B has 3, every A row comes before every B row.
        if (GraphUtils.isCategoricalType(xattribute.getDataType()) && isGroupByEnabled) {
            binnedData = "  count_calc as (" + "    select count (<gattr>) as \"COUNT\", <gattr>, <xattr>"
                    + " from binning_intervals group by <gattr>, <xattr>)," + "  total_calc as ("
                    + "    select sum(\"COUNT\") TOTAL, <xattr>" + " from count_calc GROUP BY <xattr>),"
                    + "  binned_data as (" + "    select total_calc.total, count_calc.\"COUNT\", count_calc.<xattr>, <gattr> "
                    + "   from count_calc, total_calc  "
                    + "   where count_calc.<xattr> = total_calc.<xattr> " + "   order by total desc, <xattr>, <gattr> desc"
                    + "  )";
        } else {
            binnedData = "BINNED_DATA AS (" + "  SELECT   "
                    + "   COUNT(<xattr>) as <yattr>,      <binidattr><xbincomma> <xattr><gcomma> <gattr> "
                    + " FROM BINNING_INTERVALS  " + " GROUP BY <binidattr><xbincomma> <xattr><gcomma> <gattr>" + ")";
            // Non-group by categorical charts order by count desc
            if (GraphUtils.isCategoricalType(xattribute.getDataType()) && !isGroupByEnabled) {
                orderBy = "order by" + " <yattr> desc";
            }
        }
        // The order of replacements matters. The binned data, order by and nulls text carry their
        // own <xattr>, <gattr>, <yattr> or <binidattr> placeholders, so each is put in before
        // those names are replaced.
        query = StringUtils.getReplacedString(query, "<binned_data>", binnedData);
        query = StringUtils.getReplacedString(query, "<orderby>", orderBy);
        query = StringUtils.getReplacedString(query, "<binidattr>", binIdAttr);
        query = StringUtils.getReplacedString(query, "<xbincomma>", xBinComma);
        query = StringUtils.getReplacedString(query, "<grouping_clause>", groupingClause);
        query = StringUtils.getReplacedString(query, "<bin_id_clause>", binIdsClause);
        query = StringUtils.getReplacedString(query, "<bin_label_clause>", binLabelsClause);
        query = StringUtils.getReplacedString(query, "<nulls>", nullsClause);
        query = StringUtils.getReplacedString(query, "<table>", fqCacheTableName);
        query = StringUtils.getReplacedString(query, "<yattr>", yAttributeName);
        query = StringUtils.getReplacedString(query, "<xattr>", qXAttributeName);
        query = StringUtils.getReplacedString(query, "<allBinsClause>", allBinsClause);
        query = StringUtils.getReplacedString(query, "<gattr>", qGAttributeName);
        query = StringUtils.getReplacedString(query, "<gcomma>", gcomma);
        // The template has no <emptyGBinClause> of its own, so this replacement only affects text
        // put in by an earlier one.
        query = StringUtils.getReplacedString(query, "<emptyGBinClause>", emptyGBinClause);
        // ALL_BINS is the source only when an empty-bins clause was set, which init does for
        // equal-width x bins.
        query = StringUtils.getReplacedString(query, "<source>", (allBinsClause.length() != 0) ? "ALL_BINS" : "BINNED_DATA");
        // The titles follow the grouped and ungrouped result shapes, with the count title appended
        // last in both cases.
        if (isGroupByEnabled) {
            columnTitles.add(gAttributeName);
            columnTitles.add(xattribute.getName());
        } else {
            columnTitles.add(xattribute.getName());
            columnTitles.add(GraphLrb.get("GRAPH_DATA_SERIES"));
        }
        columnTitles.add(GraphLrb.get("GRAPH_DATA_HIST_COUNT"));
        return query;
    }

    /**
     * Fetches the default bins for all binning attributes, keyed by attribute name, and turns them
     * into SQL clauses. A NoDataFoundException is thrown in three cases: the group-by attribute is
     * binned but has no bins, grouping is on and the x attribute has no bins, or the x attribute
     * is binned and has none. These checks guarantee that bins exist wherever the EQUAL_WIDTH and
     * TOP_N branches below read them.
     */
    protected void init(String yAttributeName, String yAxisLabel) throws Exception {
        this.yAttributeName = yAttributeName;
        this.yAxisLabel = yAxisLabel;

        Map<String, List<NameValuePair>> defaultBins;
        defaultBins = BinningWorker.getDefaultBins(context, this.binningAttributes, attributeBinningSettings);
        if (gAttributeName != null && gAttributeName.length() != 0) {
            if (!gbinningSettings.getBinningKind().equals(BinningType.NONE)
                    && !defaultBins.containsKey(gAttributeName)) {
                throw new GraphLoader.NoDataFoundException(GraphLrb.get("LOADER_NO_BINS_FOUND_GRP"));
            }
            List<NameValuePair> grpBins = defaultBins.get(gAttributeName);
            if (gbinningSettings.getBinningKind() == BinningType.EQUAL_WIDTH) {
                // Numerical numerical binning
                BinClausesInfo binClausesInfo = getNumBinClauses(grpBins, yAttributeName, gattribute, "0", false,
                        showGroupByNulls);
                Pair<String, String> binClauses = binClausesInfo.getBinClauses();
                emptyGBinClause = binClausesInfo.getEmptyBinsClause();
                groupingClause = binClauses.getSecond();
            } else if (gbinningSettings.getBinningKind() == BinningType.TOP_N) {
                // Values already in gcatBinValues are kept as they are. Otherwise the fetched bin
                // values are added with their single quotes escaped for SQL.
                if (gcatBinValues.isEmpty())
                    for (NameValuePair gBin : grpBins) {
                        String grpBinStr = StringUtils.escapeSingleQuotesForSQL((String) gBin.getValue());
                        gcatBinValues.add(grpBinStr);
                    }
                groupingClause = getCatBinCaseClause(gattribute, this.gbinningSettings);
            } else if (gbinningSettings.getBinningKind() == BinningType.NONE) {
                groupingClause = gAttributeName;
            }
            if (!defaultBins.containsKey(xattribute.getName())) {
                throw new GraphLoader.NoDataFoundException(GraphLrb.get("LOADER_NO_BINS_FOUND"));
            }
        } else if (!xBinningSettings.getBinningKind().equals(BinningType.NONE)
                && !defaultBins.containsKey(xattribute.getName())) {
            throw new GraphLoader.NoDataFoundException(GraphLrb.get("LOADER_NO_BINS_FOUND"));
        }
        List<NameValuePair> xBins = defaultBins.get(xattribute.getName());
        if (xBinningSettings.getBinningKind().equals(BinningType.EQUAL_WIDTH)) {
            String gbyAttVal = null;
            if (isGroupByEnabled) {
                // In a grouped chart, numeric x bins get the first group value, or "0" when there
                // is none. Without grouping, null is passed.
                if (gcatBinValues != null && !gcatBinValues.isEmpty()) {
                    gbyAttVal = gcatBinValues.get(0);
                } else {
                    gbyAttVal = "0";
                }
            }
            BinClausesInfo binClausesInfo = getNumBinClauses(xBins, yAttributeName, xattribute, gbyAttVal, true, showXNulls);
            Pair<String, String> binClauses = binClausesInfo.getBinClauses();
            binIdsClause = binClauses.getFirst();
            binLabelsClause = binClauses.getSecond();
            allBinsClause = binClausesInfo.getEmptyBinsClause();
            // EQUAL_WIDTH is the only x kind that adds the BIN_IDS column, its trailing comma and
            // ORDER BY BIN_IDS.
            xBinComma = ", ";
            binIdAttr = "BIN_IDS";
            orderBy = "ORDER BY " + binIdAttr;
        } else if (xBinningSettings.getBinningKind().equals(BinningType.TOP_N)) {
            // As with the group values, preset catBinValues are kept, and the fetched values are
            // escaped only when the list is empty.
            if (catBinValues.isEmpty())
                for (NameValuePair bin : xBins) {
                    String binVal = StringUtils.escapeSingleQuotesForSQL((String) bin.getValue());
                    catBinValues.add(binVal);
                }
            binLabelsClause = getCatBinCaseClause(xattribute, this.xBinningSettings);
        } else if (xBinningSettings.getBinningKind().equals(BinningType.NONE)) {
            // Without binning, the raw column name serves as the label expression.
            binLabelsClause = xattribute.getName();
        }
        gcomma = (isGroupByEnabled ? " , " : "");
        // Rows with a null x value are filtered out unless nulls are shown. The <xattr> inside
        // this clause is filled in later by buildGraphQuery.
        nullsClause = (showXNulls ? "" : " where <xattr> is not null ");
    }
}
