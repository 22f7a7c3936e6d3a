/*
 * Builds the SQL for a bar graph from a template of angle-bracket tags, filling them with clauses
 * and names inherited from HistogramQueryBuilder, then appends the result's column titles to the
 * inherited list. A categorical x attribute with group-by gets count, total and ranking steps;
 * every other case aggregates y once per bin, x value and group. The finished text is stored in
 * the inherited query field and also returned.
 */
package oracle.dmt.dataminer.teditor.graph;

import java.text.MessageFormat;

import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.workflow.xmlschema.GraphSettingsType;
import oracle.ide.Context;

class BarGraphQueryBuilder
  extends HistogramQueryBuilder
{
    public BarGraphQueryBuilder()
    {
    }

    public static GraphQueryBuilder getQueryGraphBuilder(Context context, String dataSourceName, GraphSettingsType gst) throws Exception {
        return GraphQueryBuilder.getQueryGraphBuilder(BarGraphQueryBuilder.class, context, dataSourceName, gst, GraphPreferences.getInstance());
    }

    @Override
    public String buildGraphQuery() throws Exception {
        
        String binnedDataClause;
        
        // Both arguments are the y attribute's name; this runs before any of the inherited clause
        // fields are substituted below.
        init(yattribute.getName(), yattribute.getName());

      // BINNING_INTERVALS selects y with the grouping, bin id and bin label expressions from the
      // cache table, and the final select reads either BINNED_DATA or ALL_BINS, chosen at the end.
      query =
      "WITH BINNING_INTERVALS AS (" + 
      "  SELECT     <yattr>," + 
      "     <grouping_clause><gcomma>" + 
      "     <bin_id_clause><xbincomma>" + 
      "    <bin_label_clause>" + 
      "  FROM <table> <nulls> ), " + 
      "<binned_data><allBinsClause>" + 
      " select * from <source>";

      if (GraphUtils.isCategoricalType(xattribute.getDataType()) && isGroupByEnabled) {

        // count_calc aggregates y per group and x value, total_calc sums those counts per x value,
        // and binned_data joins them so x values come out largest total first, then by x, then by
        // group descending.
        binnedDataClause= 
          "  count_calc as (" + 
          "    select <aggfnc> (<yattr>) as <yattr>, <gattr>, <xattr> from binning_intervals group by <gattr>, <xattr>)," + 
          "  total_calc as (" + 
          "    select sum(<yattr>) TOTAL, <xattr> from count_calc GROUP BY <xattr>)," + 
          "  binned_data as (" + 
          "    select total_calc.total, count_calc.<yattr>, count_calc.<xattr>, <gattr>" + 
          "    from count_calc, total_calc " + 
          "    where count_calc.<xattr> = total_calc.<xattr>" + 
          "    order by total desc, <xattr>, <gattr> desc" + 
          "  )";
      }
      else {

        binnedDataClause =
          "BINNED_DATA AS ( SELECT  " + 
          "  <aggfnc> (<yattr>) as <yattr>, " + 
          "   <binidattr><xbincomma> <xattr><gcomma> <gattr>" + 
          "   FROM BINNING_INTERVALS " + 
          "  GROUP BY <binidattr><xbincomma> <xattr><gcomma> <gattr>" + 
          "      <orderby> )";

          // For a categorical x without group-by, bars are sorted by the aggregated value, largest
          // first; this overwrites orderBy before it is substituted.
          if (GraphUtils.isCategoricalType(xattribute.getDataType()) && !isGroupByEnabled) {
              orderBy = "order by <yattr> desc";
          }
      }

      // The binned_data text goes in first because it holds further tags such as <orderby>,
      // <xattr>, <gattr> and <yattr> that the later replacements fill; done later, those tags
      // would stay in the SQL.
      query = StringUtils.getReplacedString(query, "<binned_data>", binnedDataClause);
      query = StringUtils.getReplacedString(query, "<orderby>", orderBy);

      query = StringUtils.getReplacedString(query, "<binidattr>", binIdAttr);
      query = StringUtils.getReplacedString(query, "<xbincomma>", xBinComma);

      query = StringUtils.getReplacedString(query, "<grouping_clause>", groupingClause);
      query = StringUtils.getReplacedString(query, "<bin_id_clause>", binIdsClause);
      query = StringUtils.getReplacedString(query, "<bin_label_clause>", binLabelsClause);
      query = StringUtils.getReplacedString(query, "<nulls>", nullsClause);

      query = StringUtils.getReplacedString(query, "<table>", fqCacheTableName);
      // Only the x name is quoted here through StringUtils; the group and y names are taken from
      // the q-prefixed fields as they stand.
      query = StringUtils.getReplacedString(query, "<xattr>",
                                            StringUtils.addDoubleQuotes(StringUtils.processQuotedName(xAttributeName)));
      query = StringUtils.getReplacedString(query, "<allBinsClause>", allBinsClause);

      query = StringUtils.getReplacedString(query, "<gattr>", qGAttributeName);
      query = StringUtils.getReplacedString(query, "<gcomma>", gcomma);

      query = StringUtils.getReplacedString(query, "<aggfnc>", aggfnc);
      query = StringUtils.getReplacedString(query, "<yattr>", qYAttributeName);

      // An empty allBinsClause means no ALL_BINS step exists, so rows come straight from
      // BINNED_DATA; otherwise ALL_BINS is the source.
      query = StringUtils.getReplacedString(query, "<source>", (allBinsClause.length() == 0 ? "BINNED_DATA" : "ALL_BINS"));  

      // The first title is the group name when group-by is on, else the x name; the x name is
      // added again second, and the third title formats the aggregate function and y name through
      // a resource pattern.
      if (isGroupByEnabled) {
        columnTitles.add(gAttributeName);
      } else {
        columnTitles.add(xattribute.getName());
      }

      columnTitles.add(xattribute.getName());

      Object[] keys = new Object[] {aggfnc, yAttributeName };
      String columnTitleAgg = MessageFormat.format(GraphLrb.get("GRAPH_DATA_BOX_AGGFN"), keys);
      columnTitles.add(columnTitleAgg);

      return query;
    }
}
