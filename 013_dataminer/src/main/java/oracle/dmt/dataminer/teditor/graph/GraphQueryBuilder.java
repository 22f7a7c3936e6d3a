/*
 * Base for graph SQL builders: a reflective factory creates a concrete subclass, rejects an
 * invalid X attribute, Y attribute or enabled group-by attribute, and loads the graph settings
 * into shared protected fields that the subclass's buildGraphQuery then reads. Those fields hold
 * raw attribute names, their double-quoted and table-qualified forms, the aggregation clause,
 * categorical bin values, and parallel lists of binned attributes with their settings. Two helpers
 * produce SQL text for subclasses. getNumBinClauses turns equi-width, low-cardinality or date bin
 * boundaries into CASE fragments for bin ids and labels, plus EMPTY_BINS and ALL_BINS subquery
 * text. getCatBinCaseClause folds unlisted categories into one others bin. The factory has to run
 * before buildGraphQuery, since it is what fills the fields.
 */
package oracle.dmt.dataminer.teditor.graph;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.BinningSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.BinningType;
import oracle.dmt.dataminer.workflow.xmlschema.GraphSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.GraphType;
import oracle.ide.Context;
import oracle.javatools.util.Pair;

abstract class GraphQueryBuilder {
    protected Context context;
    protected String query;
    protected boolean showGroupByNulls;
    protected boolean showXNulls;
    protected boolean isGroupByEnabled;
    protected boolean isMultiSeries;
    protected boolean isSingleSeries;
    protected GraphType graphType;
    /**
     * Parallel to attributeBinningSettings, so index i of both lists describes the same attribute.
     * The factory adds the X attribute first and then the group-by attribute, each only when its
     * binning kind is not NONE.
     */
    protected List<AttributeType> binningAttributes = new ArrayList<AttributeType>();
    protected List<BinningSettingsType> attributeBinningSettings = new ArrayList<BinningSettingsType>();
    protected String allBinsClause = "";
    protected BinningSettingsType xBinningSettings;
    /**
     * Categorical bin values read from the X binning settings; gcatBinValues holds the same for
     * the group-by binning settings.
     */
    protected List<String> catBinValues;
    protected AttributeType xattribute;
    protected String xAttributeName;
    protected String yAttributeName;
    protected String yAxisLabel;
    protected AttributeType yattribute;
    /**
     * SQL aggregation function clause derived from the aggregation function set on the Y
     * attributes.
     */
    protected String aggfnc;
    protected List<AttributeType> yattributes;
    protected BinningSettingsType gbinningSettings;
    protected List<String> gcatBinValues;
    protected String gAttributeName;
    protected AttributeType gattribute;
    protected String groupingClause = "";
    protected String emptyGBinClause = "";
    /**
     * Name forms set by the factory: fq* is the quoted column prefixed by the quoted cache table
     * name, and q* is the quoted column alone. The group-by forms stay empty when group-by is off,
     * and qYAttributeName stays empty when there is no Y attribute.
     */
    protected String fqCacheTableName;
    protected String fqGAttributeName;
    protected String qGAttributeName;
    protected String fqXAttributeName;
    protected String qXAttributeName;
    protected String qYAttributeName;
    protected List<String> columnTitles = new ArrayList<String>();

    public GraphQueryBuilder() {
    }

    /**
     * Subclasses build their query text from the fields that getQueryGraphBuilder fills.
     */
    public abstract String buildGraphQuery() throws Exception;

    public String getYAxisLabel() {
        return this.yAxisLabel;
    }

    public String getYAttributeName() {
        return this.yAttributeName;
    }

    /**
     * Returns the list itself rather than a copy, so callers see later additions and can change
     * it.
     */
    public List<String> getColumnTitles() {
        return this.columnTitles;
    }

    /**
     * Creates the builder, validates its inputs and fills the shared fields in one pass; both the
     * Y attribute list and the group-by option must be present in graphSettings.
     */
    protected static GraphQueryBuilder getQueryGraphBuilder(Class<?> bldrCls, Context context, String cacheTableName,
                                                            GraphSettingsType graphSettings,
                                                            GraphPreferences preferences) throws Exception {
        // bldrCls needs a public no-argument constructor; getConstructor throws before any check
        // runs if it has none.
        Object bldrObj = bldrCls.getConstructor().newInstance();
        if (!(bldrObj instanceof GraphQueryBuilder)) {
            throw new RuntimeException("Unexpected Graph Query Builder type");
        }
        // All validation happens before any field is set, so any invalid input attribute yields an
        // exception and no builder.
        if (graphSettings.getXAttribute().getStatus().equals(AttributeStatus.INVALID)) {
            throw new GraphLoader.InvalidAttributeException(GraphLrb.get("INVALID_INPUTS_PRESENT"));
        }
        // The double cast only retypes the list returned by the settings object so that the loop
        // can read each status.
        for (AttributeType a : (List<AttributeType>)(List)graphSettings.getYAttributes().getYAttribute()) {
            if (a.getStatus().equals(AttributeStatus.INVALID)) {
                throw new GraphLoader.InvalidAttributeException(GraphLrb.get("INVALID_INPUTS_PRESENT"));
            }
        }
        // The group-by attribute is only checked when group-by is enabled.
        if (graphSettings.getGroupByOption().isGroupByEnabled() && graphSettings.getGroupByOption().getGroupByAttribute().getStatus().equals(AttributeStatus.INVALID)) {
            throw new GraphLoader.InvalidAttributeException(GraphLrb.get("INVALID_INPUTS_PRESENT"));
        }
        GraphQueryBuilder builder = (GraphQueryBuilder)bldrObj;
        builder.graphType = graphSettings.getType();
        builder.context = context;
        builder.showGroupByNulls = preferences.isShowGroupByNullsBin();
        builder.showXNulls = preferences.isShowGroupByNullsBin();
        builder.xBinningSettings = graphSettings.getXBinningSettings();
        builder.catBinValues = GraphUtils.getCategoricalBinValues(builder.xBinningSettings);
        builder.xattribute = graphSettings.getXAttribute();
        builder.xAttributeName = builder.xattribute.getName();
        builder.yattributes = graphSettings.getYAttributes().getYAttribute();
        // An empty Y list leaves yattribute null, and qYAttributeName then stays empty below.
        if (builder.yattributes.size() == 0) {
            builder.yattribute = null;
        } else {
            builder.yattribute = (AttributeType)graphSettings.getYAttributes().getYAttribute().get(0);
        }
        builder.aggfnc = GraphUtils.getSQLAggregationFunctionClause(graphSettings.getYAttributes().getAggregationFunction());
        builder.isGroupByEnabled = graphSettings.getGroupByOption().isGroupByEnabled();
        builder.gbinningSettings = graphSettings.getGroupByOption().getBinningSettings();
        builder.gcatBinValues = GraphUtils.getCategoricalBinValues(builder.gbinningSettings);
        // gAttributeName is empty when group-by is off, but gattribute is still read from the
        // settings in either case.
        builder.gAttributeName = graphSettings.getGroupByOption().isGroupByEnabled() ? graphSettings.getGroupByOption().getGroupByAttribute().getName() : "";
        builder.gattribute = graphSettings.getGroupByOption().getGroupByAttribute();
        builder.isSingleSeries = GraphUtils.isSingleSeriesGraph(graphSettings.getType());
        // Multi-series means more than one Y attribute, whereas isSingleSeries depends only on the
        // graph type.
        builder.isMultiSeries = graphSettings.getYAttributes().getYAttribute().size() > 1;
        if (!builder.xBinningSettings.getBinningKind().equals(BinningType.NONE)) {
            builder.binningAttributes.add(builder.xattribute);
            builder.attributeBinningSettings.add(builder.xBinningSettings);
        }
        if (graphSettings.getGroupByOption().isGroupByEnabled() && !builder.gbinningSettings.getBinningKind().equals(BinningType.NONE)) {
            builder.binningAttributes.add(builder.gattribute);
            builder.attributeBinningSettings.add(builder.gbinningSettings);
        }
        // Starting from empty strings means the names that do not apply read as empty rather than
        // null.
        builder.fqCacheTableName = "";
        builder.fqGAttributeName = "";
        builder.qGAttributeName = "";
        builder.fqXAttributeName = "";
        builder.qXAttributeName = "";
        builder.qYAttributeName = "";
        // Each name is normalized by processQuotedName and then wrapped in double quotes; a
        // qualified name joins the quoted table and the quoted column.
        builder.fqCacheTableName = StringUtils.addDoubleQuotes(StringUtils.processQuotedName(cacheTableName));
        if (builder.isGroupByEnabled) {
            builder.fqGAttributeName = StringUtils.createFullyQualifiedName(builder.fqCacheTableName, StringUtils.addDoubleQuotes(StringUtils.processQuotedName(builder.gAttributeName)));
            builder.qGAttributeName = StringUtils.addDoubleQuotes(StringUtils.processQuotedName(builder.gAttributeName));
        }
        builder.fqXAttributeName = StringUtils.createFullyQualifiedName(builder.fqCacheTableName, StringUtils.addDoubleQuotes(StringUtils.processQuotedName(builder.xAttributeName)));
        builder.qXAttributeName = StringUtils.addDoubleQuotes(StringUtils.processQuotedName(builder.xAttributeName));
        if (builder.yattribute != null) {
            builder.qYAttributeName = StringUtils.addDoubleQuotes(StringUtils.processQuotedName(builder.yattribute.getName()));
        }
        return builder;
    }

    /**
     * Returns a pair of the bin-id fragment and the bin-label CASE expression, together with the
     * EMPTY_BINS and ALL_BINS text. binningParams starts with a qualifier, "eqw" or "lowcard",
     * unless the bin attribute has a date type. The <gcomma> and <gattr> placeholders are left in
     * the returned text for the caller to fill.
     */
    protected BinClausesInfo getNumBinClauses(List<NameValuePair> binningParams, String yAttributeAlias,
                                              AttributeType binAttribute, String defaultCatValue, boolean isCaseClause,
                                              boolean isWithNulls) {
        // Without isCaseClause only the when-branches are produced, and the caller has to wrap
        // them in case and end.
        String bidsClause = (isCaseClause ? " case " : "");
        String binningLabelsClause = " case ";
        String emptyBinsClause = ", EMPTY_BINS as (";
        // With no default category, the group-by column is selected as is; a non-empty default
        // switches to NVL so that empty-bin rows still carry a category.
        String attrSelect = "  <gcomma>\n<gattr> ";
        int binId = 1;
        String binDefaultCatValue = "";
        if ((defaultCatValue != null) && (defaultCatValue.length() != 0)) {
            // Single quotes are doubled so the default category can sit inside a SQL string
            // literal.
            binDefaultCatValue = "'" + escapeSqlLiteral(defaultCatValue) + "'";
            attrSelect = "<gcomma>\nNVL(BINNED_DATA.<gattr>, EMPTY_BINS.<gattr>) <gattr>";
        }
        boolean isEquiWidthBinning = false;
        boolean isLowCardinalityBinning = false;
        boolean isDateBins = false;
        // The qualifier is checked before the date type, so a list that starts with "eqw" is
        // treated as equi-width even for a date column. Anything else throws.
        String binningType = (String)binningParams.get(0).getValue();
        String upperbin;
        if ("eqw".equals(binningType)) {
            isEquiWidthBinning = true;
        } else if ("lowcard".equals(binningType)) {
            isLowCardinalityBinning = true;
        } else if (DatabaseMetadataUtils.isDateType(binAttribute.getDataType())) {
            isDateBins = true;
        } else {
            throw new RuntimeException("Binning qualifier paramter is missing");
        }
        // date bins carry no qualifier parameter in front of the bin boundaries
        if (!isDateBins) {
            // This removal changes the caller's list, so the same list cannot be passed in a
            // second time.
            binningParams.remove(0);
        }
        // Example with "eqw" and boundaries 10, 20, 30: bins are <=10 as id 1 and label '<= 10',
        // 10<x<=20 as id 2 and label '10-20', 20<x<=30 as id 3, and >30 as id 4. After the loop
        // binId is 4.
        for (int i = 0; i < binningParams.size(); i++) {
            upperbin = (String)binningParams.get(i).getValue();
            // For dates, the comparisons use the converted boundary clause, while the labels keep
            // the raw boundary string.
            String upperBinAlias = isDateBins ? GraphUtils.getDateConversionClause(binAttribute.getDataType(), upperbin) : upperbin;
            String binName = null;
            String lastBinName = null;
            String qattrName;
            if (isEquiWidthBinning || isDateBins) {
                // The first bin has no lower bound, so every value at or below the first boundary
                // falls into it.
                if (i == 0) {
                    qattrName = " '<uppername>'";
                    String uppername = "<= <upper>";
                    uppername = StringUtils.getReplacedString(uppername, "<upper>", upperbin);
                    qattrName = StringUtils.getReplacedString(qattrName, "<uppername>", uppername);
                    binName = qattrName;

                    String attrName = StringUtils.addDoubleQuotes(StringUtils.processQuotedName(binAttribute.getName()));
                    bidsClause = bidsClause + " when <attrname> <= <upper> then <binId>\n";
                    bidsClause = StringUtils.getReplacedString(bidsClause, "<attrname>", attrName);
                    bidsClause = StringUtils.getReplacedString(bidsClause, "<upper>", upperBinAlias);
                    bidsClause = StringUtils.getReplacedString(bidsClause, "<binId>", Integer.toString(binId));
                    binningLabelsClause = binningLabelsClause + " when <attrname> <= <upper> then <binName>\n";
                    binningLabelsClause = StringUtils.getReplacedString(binningLabelsClause, "<attrname>", attrName);
                    binningLabelsClause = StringUtils.getReplacedString(binningLabelsClause, "<upper>", upperBinAlias);
                    binningLabelsClause = StringUtils.getReplacedString(binningLabelsClause, "<binName>", binName);
                } else {
                    // Each later bin is bounded by the previous boundary (exclusive) and this
                    // boundary (inclusive), so adjacent bins never overlap.
                    String lowerbin = (String)binningParams.get(i - 1).getValue();
                    String lowerBinAlias = isDateBins ? GraphUtils.getDateConversionClause(binAttribute.getDataType(), lowerbin) : lowerbin;

                    qattrName = " '<lower>-<upper>'";
                    qattrName = StringUtils.getReplacedString(qattrName, "<upper>", upperbin);
                    qattrName = StringUtils.getReplacedString(qattrName, "<lower>", lowerbin);
                    binName = qattrName;

                    // Placeholders are replaced right after each append, so only the new fragment
                    // still holds them when the replacement runs.
                    String attrName = StringUtils.addDoubleQuotes(StringUtils.processQuotedName(binAttribute.getName()));
                    bidsClause = bidsClause + " when <attrname> <= <upper> and <attrname> > <lower> then <binId>\n";
                    bidsClause = StringUtils.getReplacedString(bidsClause, "<attrname>", attrName);
                    bidsClause = StringUtils.getReplacedString(bidsClause, "<upper>", upperBinAlias);
                    bidsClause = StringUtils.getReplacedString(bidsClause, "<lower>", lowerBinAlias);
                    bidsClause = StringUtils.getReplacedString(bidsClause, "<binId>", Integer.toString(binId));
                    binningLabelsClause = binningLabelsClause +
                                 " when <attrname> <= <upper> and <attrname> > <lower> then <binName>\n";
                    binningLabelsClause = StringUtils.getReplacedString(binningLabelsClause, "<attrname>", attrName);
                    binningLabelsClause = StringUtils.getReplacedString(binningLabelsClause, "<upper>", upperBinAlias);
                    binningLabelsClause = StringUtils.getReplacedString(binningLabelsClause, "<lower>", lowerBinAlias);
                    binningLabelsClause = StringUtils.getReplacedString(binningLabelsClause, "<binName>", binName);
                    // After the last boundary one more bin, with id binId+1, catches every value
                    // above it, and its label is kept for the final empty-bin row.
                    if (i == binningParams.size() - 1) {
                        bidsClause = bidsClause + " when <attrname> > <upper> then <binId> ";
                        bidsClause = StringUtils.getReplacedString(bidsClause, "<attrname>", attrName);
                        bidsClause = StringUtils.getReplacedString(bidsClause, "<upper>", upperBinAlias);
                        bidsClause = StringUtils.getReplacedString(bidsClause, "<binId>", Integer.toString(binId + 1));
                        String binname = " '<uppername>'";
                        String uppername = "> <upper>";
                        uppername = StringUtils.getReplacedString(uppername, "<upper>", upperbin);
                        binname = StringUtils.getReplacedString(binname, "<uppername>", uppername);
                        binningLabelsClause = binningLabelsClause + " when <attrname> > <upper> then <binName> ";
                        binningLabelsClause = StringUtils.getReplacedString(binningLabelsClause, "<attrname>", attrName);
                        binningLabelsClause = StringUtils.getReplacedString(binningLabelsClause, "<upper>", upperBinAlias);
                        binningLabelsClause = StringUtils.getReplacedString(binningLabelsClause, "<binName>", binname);
                        lastBinName = binname;
                    }
                }
            } else {
                // For low-cardinality binning each listed value is its own bin, matched by
                // equality and labelled with the value itself.
                String lowerbin = (String)binningParams.get(i).getValue();
                String qattrName1 = " '<uppername>'";
                String uppername = "<upper>";
                uppername = StringUtils.getReplacedString(uppername, "<upper>", upperbin);
                qattrName1 = StringUtils.getReplacedString(qattrName1, "<uppername>", uppername);
                binName = qattrName1;

                String attrName = StringUtils.addDoubleQuotes(StringUtils.processQuotedName(binAttribute.getName()));
                bidsClause = bidsClause + " when <attrname> = <upper> then <binId>\n";
                bidsClause = StringUtils.getReplacedString(bidsClause, "<attrname>", attrName);
                bidsClause = StringUtils.getReplacedString(bidsClause, "<upper>", lowerbin);
                bidsClause = StringUtils.getReplacedString(bidsClause, "<binId>", Integer.toString(binId));
                binningLabelsClause = binningLabelsClause + " when <attrname> = <upper> then <binName>\n";
                binningLabelsClause = StringUtils.getReplacedString(binningLabelsClause, "<attrname>", attrName);
                binningLabelsClause = StringUtils.getReplacedString(binningLabelsClause, "<upper>", lowerbin);
                binningLabelsClause = StringUtils.getReplacedString(binningLabelsClause, "<binName>", binName);
            }
            // One zero-valued row per bin id makes every bin appear in the graph even when no data
            // falls into it. The <yattrname>, <attrname> and <default_cat> placeholders are
            // replaced later in the combined text.
            String emptyBin = " select 0 as <yattrname>, <binId> as \"BIN_IDS\", <binName> as <attrname> <gcomma> <default_cat> <gattr> from dual \n ";
            emptyBin = StringUtils.getReplacedString(emptyBin, "<binId>", Integer.toString(binId));
            emptyBin = StringUtils.getReplacedString(emptyBin, "<binName>", binName);
            emptyBinsClause = emptyBinsClause + emptyBin;
            // Each row is followed by union all, and on the last boundary one more row for the
            // overflow bin closes the list, so the text does not end with union all.
            emptyBinsClause = emptyBinsClause + " union all\n ";
            if (i == binningParams.size() - 1) {
                emptyBin = " select 0 as <yattrname>, <binId> as \"BIN_IDS\", <binName> as <attrname> <gcomma> <default_cat> <gattr> from dual \n ";
                emptyBin = StringUtils.getReplacedString(emptyBin, "<binId>", Integer.toString(binId + 1));
                emptyBin = StringUtils.getReplacedString(emptyBin, "<binName>", lastBinName);
                emptyBinsClause = emptyBinsClause + emptyBin;
            }
            binId++;
        }
        emptyBinsClause = emptyBinsClause + ")\n";
        // Refers to a BINNED_DATA subquery that the caller must define. The right outer join keeps
        // every EMPTY_BINS id, and NVL prefers the real binned values over the zero placeholders.
        String allBinsParamsClauses = emptyBinsClause + ", ALL_BINS as ( select   NVL(BINNED_DATA.<yattrname>, EMPTY_BINS.<yattrname>) <yattrname>,  NVL(BINNED_DATA.BIN_IDS, EMPTY_BINS.BIN_IDS) BIN_IDS,  NVL(BINNED_DATA.<qattrname>, EMPTY_BINS.<qattrname>) <qattrname>   <categorySelectClause> from BINNED_DATA right outer join EMPTY_BINS on BINNED_DATA.BIN_IDS = EMPTY_BINS.BIN_IDS order by bin_ids) ";
        allBinsParamsClauses = StringUtils.getReplacedString(allBinsParamsClauses, "<yattrname>", StringUtils.addDoubleQuotes(StringUtils.processQuotedName(yAttributeAlias)));
        // <attrname> and <qattrname> both become the quoted bin attribute name.
        allBinsParamsClauses = StringUtils.getReplacedString(allBinsParamsClauses, "<attrname>", StringUtils.addDoubleQuotes(StringUtils.processQuotedName(binAttribute.getName())));
        allBinsParamsClauses = StringUtils.getReplacedString(allBinsParamsClauses, "<qattrname>", StringUtils.addDoubleQuotes(StringUtils.processQuotedName(binAttribute.getName())));
        allBinsParamsClauses = StringUtils.getReplacedString(allBinsParamsClauses, "<default_cat>", binDefaultCatValue);
        allBinsParamsClauses = StringUtils.getReplacedString(allBinsParamsClauses, "<categorySelectClause>", attrSelect);
        // The null bin gets id binId+1. With the three-boundary example, binId is 4 after the
        // loop, so nulls get id 5. Nulls get no EMPTY_BINS row.
        if (isWithNulls) {
            bidsClause = bidsClause + " when <attrname> is Null Then <binId> ";
            bidsClause = StringUtils.getReplacedString(bidsClause, "<attrname>", StringUtils.addDoubleQuotes(StringUtils.processQuotedName(binAttribute.getName())));
            bidsClause = StringUtils.getReplacedString(bidsClause, "<binId>", Integer.toString(binId + 1));
            binningLabelsClause = binningLabelsClause + " when <attrname> is Null Then 'Nulls' ";
            binningLabelsClause = StringUtils.getReplacedString(binningLabelsClause, "<attrname>", StringUtils.addDoubleQuotes(StringUtils.processQuotedName(binAttribute.getName())));
        }
        // The bin-id fragment is aliased bin_ids only when it is a full CASE expression.
        bidsClause = bidsClause + (isCaseClause ? " end bin_ids " : "");
        binningLabelsClause = binningLabelsClause + " end <binning_labels> ";
        // The label CASE is aliased with the quoted attribute name, so it replaces the raw column
        // in the caller's select list.
        binningLabelsClause = StringUtils.getReplacedString(binningLabelsClause, "<binning_labels>", StringUtils.addDoubleQuotes(StringUtils.processQuotedName(binAttribute.getName())));
        return new BinClausesInfo(new Pair(bidsClause, binningLabelsClause), allBinsParamsClauses);
    }

    /**
     * Example: for values A and O'B on column COL the result is  case when "COL" in ('A', 'O''B')
     * then "COL" else <others label> end "COL", so every value that is not listed shares one
     * others bin.
     */
    protected String getCatBinCaseClause(AttributeType attr, BinningSettingsType binSettings) {
        List<String> binValues = GraphUtils.getCategoricalBinValues(binSettings);
        // An empty value list yields an empty string, and the caller then adds no CASE for this
        // attribute.
        if (binValues.isEmpty()) {
            return "";
        }
        String base = " case when <attr> in (<inclause>) then <attr> else <others> end <attr>";
        String qattrName = StringUtils.addDoubleQuotes(StringUtils.processQuotedName(attr.getName()));

        base = StringUtils.getReplacedString(base, "<others>", "'" + GraphLrb.get("BIN_OTHERS") + "'");
        base = StringUtils.getReplacedString(base, "<attr>", qattrName);

        List<String> ls = GraphUtils.getCategoricalBinValues(binSettings);
        int sz = ls.size();
        StringBuilder sbIn = new StringBuilder();
        // Each value is escaped, quoted and comma-separated, with no comma after the last one.
        for (int i = 0; i < sz; i++) {
            String str = ls.get(i);
            sbIn.append("'");
            sbIn.append(escapeSqlLiteral(str));
            sbIn.append("'");
            if (i < sz - 1) {
                sbIn.append(", ");
            }
        }
        return StringUtils.getReplacedString(base, "<inclause>", sbIn.toString());
    }

    public boolean isMultiSeries() {
        return this.isMultiSeries;
    }

    /**
     * Doubles single quotes for use inside a SQL string literal, so O'B becomes O''B. A null value
     * is passed through as null.
     */
    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
