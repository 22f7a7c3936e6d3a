/*
 * Builds the SQL text and the column titles for an XY graph from attribute names and settings held
 * by the GraphQueryBuilder base. The query selects the X column, each Y column and, when grouping
 * applies, a group column from the cache table, sorted by X. The group column is either the
 * qualified group attribute or a CASE expression that keeps the chosen categorical bin values and
 * folds all others into 'Other'. buildGraphQuery also appends three column titles.
 */
package oracle.dmt.dataminer.teditor.graph;

import java.text.MessageFormat;
import java.util.List;

import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.teditor.data.DataViewerState;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.GraphSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.GraphType;
import oracle.ide.Context;

class XYGraphQueryBuilder extends GraphQueryBuilder {
    
    public XYGraphQueryBuilder() {}
    
    /**
     * Delegates to the shared GraphQueryBuilder factory with this class, the context, query,
     * settings and the GraphPreferences singleton.
     */
    public static GraphQueryBuilder getQueryGraphBuilder(Context ctx, 
                                                  String graphQuery,
                                                  GraphSettingsType settings) throws Exception {
        
        return GraphQueryBuilder.getQueryGraphBuilder(XYGraphQueryBuilder.class, 
                                                      ctx, graphQuery, settings, 
                                                      GraphPreferences.getInstance());
    }
    
    @Override
    public String buildGraphQuery() throws  Exception{

      StringBuilder groupByClause = null;
      
      // The group column is added only when grouping is on and the graph is not single-series;
      // otherwise groupByClause stays null and <groupby> is replaced by an empty string.
      if ( this.isGroupByEnabled && !isSingleSeries ) {
        
            final List<String> catBinVals = 
                GraphUtils.getCategoricalBinValues(gbinningSettings);
            
            if (isGroupByEnabled && !catBinVals.isEmpty()) {
                
                // Example: bin values A and O'Neil on attribute G give " , case when G = 'A' then
                // 'A' when G = 'O''Neil' then 'O''Neil' else 'Other' end as G", with each single
                // quote doubled.
                groupByClause = new StringBuilder(" , case ");
                
                for (String s : catBinVals) {
                    final String literal = s.replace("'", "''");
                    groupByClause.append(" when ");
                    groupByClause.append(gAttributeName);
                    groupByClause.append(" = '");
                    groupByClause.append(literal);
                    groupByClause.append("' then '");
                    groupByClause.append(literal);
                    groupByClause.append("'");
                }
                groupByClause.append(" else 'Other' end as ");
                groupByClause.append(gAttributeName);
                
            } else {                        
                // With no categorical bin values, the fully qualified group attribute is selected
                // as it is.
                groupByClause = new StringBuilder(" , ");
                groupByClause.append(this.fqGAttributeName);
            }
        }
        
        StringBuilder s = new StringBuilder();
        
        // Each Y name is unquoted, double-quoted and qualified with the cache table; the leading
        // comma places it after the X column.
        for (AttributeType attr: this.yattributes) {
            final String y = StringUtils.createFullyQualifiedName(this.fqCacheTableName,
                                                             StringUtils.addDoubleQuotes(StringUtils.processQuotedName(attr.getName())));
            s.append(" , ");
            s.append(y);
        }
        
        query = 
                "select <parallelHit> <xattr> <yattr> <groupby> from <table> order by <orderby>";
        
        // The Y and group parts already carry their leading commas, so an empty group part leaves
        // no dangling comma.
        query = StringUtils.getReplacedString(query, "<parallelHit>", DataViewerState.getParallelHint());
        query = StringUtils.getReplacedString(query, "<xattr>", this.fqXAttributeName);
        query = StringUtils.getReplacedString(query, "<yattr>", s.toString());
        query = StringUtils.getReplacedString(query, "<groupby>",
                                              groupByClause != null ? groupByClause.toString() : "");
        query = StringUtils.getReplacedString(query, "<table>", this.fqCacheTableName);
        query = StringUtils.getReplacedString(query, "<orderby>", this.fqXAttributeName);
        
        // The titles follow the select list. For one Y they are X, then the group attribute or a
        // generic series label, then the Y name. For several Y they are X, a Y-attribute label and
        // a value label, which for scatter graphs is formatted with the X name.
        columnTitles.add( this.xAttributeName);
        if (this.yattributes.size() == 1) {
            if (this.isGroupByEnabled) {
                columnTitles.add(this.gAttributeName);
            }
            else
              columnTitles.add(GraphLrb.get("GRAPH_DATA_SERIES"));
            
            columnTitles.add(this.yattributes.get(0).getName());
        } else {
            columnTitles.add(GraphLrb.get("GRAPH_DATA_YATR"));
            if( this.graphType == GraphType.SCATTER)
            {
                final Object[] params = {this.xAttributeName};
                String title = MessageFormat.format(GraphLrb.get("GRAPH_DATA_SCATTER_VAL"), params);
                columnTitles.add(title);//y values for scatter graph
            }
            else
            columnTitles.add(GraphLrb.get("GRAPH_DATA_YVAL"));
        }
        
        return query;
    }
}
