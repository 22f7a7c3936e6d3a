/*
 * Builds one SQL query returning box-plot statistics for the x attribute from the cache table:
 * minimum, quartiles, median, maximum, the limits 1.5 interquartile ranges beyond the quartiles,
 * and the largest and smallest values strictly inside those limits. With group-by on, every step
 * carries the group column under the alias grpByAttr and the steps are joined on it, giving one
 * row per group; without it the query yields a single row. The chosen fragments are substituted
 * into a template of tags, and the column titles are appended to the inherited list.
 */
package oracle.dmt.dataminer.teditor.graph;

import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.workflow.xmlschema.GraphSettingsType;
import oracle.ide.Context;

class BoxPlotQueryBuilder
  extends GraphQueryBuilder
{
  public BoxPlotQueryBuilder() {
    super();
  }
  
  public static GraphQueryBuilder getQueryGraphBuilder(Context context, String dataSourceName,
                                                       GraphSettingsType gst) throws Exception {

    return GraphQueryBuilder.getQueryGraphBuilder(BoxPlotQueryBuilder.class, context, dataSourceName,  gst, GraphPreferences.getInstance());
  }

  @Override
  public String buildGraphQuery() throws Exception {

      // All fragments start empty, so without group-by their tags are replaced with nothing.
      String groupByAttr = "";
      String groupByAttrAlias = "";
      String groupByAttrAlias2 = "";
      String groupByClause ="";
      String xGroupAttr = "";
      String yGroupAttr = "";
      String xTableAlias = "";
      String yTableAlias = "";
      String whereClause = "";
      String maxStatsJoin = "";

      if (isGroupByEnabled) {

        // The group value is aliased grpByAttr in stats and max_stats so later steps can join and
        // select it under one name.
        groupByAttr = " , " + qGAttributeName + " as grpByAttr ";
        groupByAttrAlias = " , stats.grpByAttr ";
        groupByAttrAlias2 = " , iqr_stats.grpByAttr ";
        groupByClause = " group by " + qGAttributeName;

        xGroupAttr = " , x." + qGAttributeName + " as grpByAttr ";
        yGroupAttr = " , y." + qGAttributeName + " as grpByAttr ";

        xTableAlias = " x ";
        yTableAlias = " y ";

        // Pairs each group's limits with that same group's inner extremes instead of every
        // combination of groups.
        whereClause = " WHERE iqr_stats.grpByAttr = max_stats.grpByAttr ";
        // max_stats joins the table with every iqr_stats row, so this keeps each row tested
        // against its own group's limits only.
        maxStatsJoin = " and " + qGAttributeName + " = iqr_stats.grpByAttr ";
      }
      
      // Example: q1 = 10 and q3 = 20 give an interquartile range of 10, so step_upper = 35 and
      // step_lower = -5; max_step is then the largest x below 35 and min_step the smallest x above
      // -5.
      query =
      "WITH stats AS\n" +
      "  (SELECT MIN(<xattr>) AS min_val,\n" +
      "    PERCENTILE_CONT(0.25) WITHIN GROUP (ORDER BY <xattr> ASC) AS q1_val,\n" +
      "    median(<xattr>) AS median_val,\n" +
      "    PERCENTILE_CONT(0.75) WITHIN GROUP (ORDER BY <xattr> ASC) AS q3_val,\n" +
      "    MAX(<xattr>) AS max_val \n" +
      "    <groupbyAttr>\n" +
      "  FROM <table> <groupbyClause>\n" +
      "  ),\n" +
      "iqr_stats as (\n" + 
      "  SELECT min_val, q1_val, median_val, q3_val, \n" +
      "    (1.5 * (q3_val - q1_val) + q3_val) as step_upper, \n" +
      "    (q1_val - (1.5 * (q3_val - q1_val))) as step_lower, \n" +
      "    max_val <groupbyAttrAlias>\n" +
      "  FROM stats),\n" +
      "max_stats as (\n" +
      "  select max (<xattr>) max_step, min (<xattr>) as min_step <groupbyAttr> \n" +
      "  from <table>, iqr_stats \n" +
      "  where <xattr> < iqr_stats.step_upper and <xattr> > iqr_stats.step_lower <maxStatsJoin> \n" +
      "  <groupbyClause>)\n" +
      "SELECT \n" +
      "  iqr_stats.min_val, iqr_stats.q1_val, iqr_stats.median_val, \n" +
      "  iqr_stats.q3_val, iqr_stats.step_upper, iqr_stats.step_lower, \n" +
      "  iqr_stats.max_val, max_stats.max_step, max_stats.min_step <groupbyAttrAlias2> \n" +
      "FROM iqr_stats, max_stats \n" +
      "<whereClause>";

      
      query = StringUtils.getReplacedString(query, "<xattr>", qXAttributeName);
      // Because <groupbyAttr> ends in '>', it does not match inside <groupbyAttrAlias>, so the
      // shorter tag can be replaced first.
      query = StringUtils.getReplacedString(query, "<groupbyAttr>", groupByAttr);
      query = StringUtils.getReplacedString(query, "<table>", fqCacheTableName);
      query = StringUtils.getReplacedString(query, "<groupbyClause>", groupByClause);     
      query = StringUtils.getReplacedString(query, "<xGroupAttr>", xGroupAttr);

      query = StringUtils.getReplacedString(query, "<xtableAlias>", xTableAlias);
      query = StringUtils.getReplacedString(query, "<yGroupAttr>", yGroupAttr);
      query = StringUtils.getReplacedString(query, "<ytableAlias>", yTableAlias);     
      query = StringUtils.getReplacedString(query, "<whereClause>", whereClause);     
      query = StringUtils.getReplacedString(query, "<maxStatsJoin>", maxStatsJoin);
      query = StringUtils.getReplacedString(query, "<groupbyAttrAlias>", groupByAttrAlias);     
      query = StringUtils.getReplacedString(query, "<groupbyAttrAlias2>", groupByAttrAlias2);     
      
      // The group name comes first when grouping, followed by a series label and a value label
      // from resources.
      if (isGroupByEnabled) {
        columnTitles.add(gAttributeName);
      }

      String columnTitleAttribute = GraphLrb.get("GRAPH_DATA_BOX_SERIES");

      columnTitles.add(columnTitleAttribute);

      columnTitles.add(GraphLrb.get("GRAPH_DATA_VALUE"));

      return query;
  }
  
}
