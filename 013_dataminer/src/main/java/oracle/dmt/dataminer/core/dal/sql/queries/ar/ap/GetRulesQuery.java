/*
 * Builds three nested levels. The innermost reads every rule and derives reverse confidence, the
 * item count of each side and the item text of each side. It also keeps the raw side collections
 * for item filters. The middle level applies each valid filter and the allowed sort, and the outer
 * level cuts the rows to fetchSize because ROWNUM must come after ORDER BY. setSorting and
 * setFilter configure the query before build. The mapper rebuilds each Rule with its items parsed
 * from the text columns.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.ar.ap;

import java.sql.ResultSet;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.ModelBoundQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.SortSpecs;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.ar.Item;
import oracle.dmt.dataminer.core.model.ar.Rule;
import oracle.dmt.dataminer.core.model.ar.filter.FilterFor;
import oracle.dmt.dataminer.core.model.ar.filter.FilterOn;
import oracle.dmt.dataminer.core.model.ar.filter.FilterRule;
import oracle.dmt.dataminer.core.model.ar.filter.FilterType;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.core.model.filter.SortSpec;

import oracle.javatools.util.Version;

/**
 * The rules of an association model with their antecedent items and consequent item, sorted as
 * given, at most fetchSize of them. The filters keep the rules whose metrics (of the rule, its
 * antecedent or its consequent) lie in a range and those that hold, or lack, an item; filters on
 * aggregates of the model are not applied here.
 */
public class GetRulesQuery extends ModelBoundQuery<Rule> {

    /**
     * REVERSE_CONFIDENCE is a derived alias, yet it can be sorted on because the middle level
     * sorts over the inner select's columns.
     */
    private static final Set<String> SORT_COLUMNS =
        new HashSet<String>(Arrays.asList("RULE_ID", "RULE_LIFT", "RULE_CONFIDENCE", "REVERSE_CONFIDENCE",
                                          "RULE_SUPPORT", "ANTECEDENT_SUPPORT", "CONSEQUENT_SUPPORT",
                                          "NUMBER_OF_ITEMS"));

    private final int fetchSize;
    /**
     * Converts a support fraction into a count for SUPPORT_COUNT filters. A support of 0.05 with
     * 2000 transactions compares as 100.
     */
    private final int transactionCount;
    /**
     * These empty defaults let build run when the setters are never called. setFilter must not
     * receive null because build loops over the list. setSorting may receive null, since
     * appendOrderBy skips it.
     */
    private List<SortSpec> sortSpecs = Collections.emptyList();
    private List<FilterRule> filters = Collections.emptyList();

    /**
     * @param aggregates        the aggregated attributes of the model
     * @param transactionCount  the number of transactions the model was built on, for support counts
     */
    public GetRulesQuery(Version dbVersion, ModelDescriptor model, int fetchSize, List<String> aggregates,
                         int transactionCount) {
        super(dbVersion, model, new Mapper());
        this.fetchSize = fetchSize;
        this.transactionCount = transactionCount;
    }

    public GetRulesQuery setSorting(List<SortSpec> sortSpecs) {
        this.sortSpecs = sortSpecs;
        return this;
    }

    public GetRulesQuery setFilter(List<FilterRule> filters) {
        this.filters = filters;
        return this;
    }

    @Override
    protected void build(SqlBuilder sql) {
        // NULLIF turns a zero consequent support into NULL, so the division yields NULL instead of
        // failing. Rule support 0.2 with consequent support 0.5 gives 0.4.
        sql.append("SELECT * FROM (SELECT * FROM (SELECT T.RULE_ID, T.RULE_SUPPORT, T.RULE_CONFIDENCE, T.RULE_LIFT, ")
           .append("T.RULE_SUPPORT / NULLIF(T.CONSEQUENT_SUPPORT, 0) REVERSE_CONFIDENCE, T.ANTECEDENT_SUPPORT, ")
           .append("T.CONSEQUENT_SUPPORT, T.NUMBER_OF_ITEMS, ")
           .append("(SELECT COUNT(*) FROM TABLE(T.ANTECEDENT)) ANTECEDENT_ITEMS, ")
           .append("(SELECT COUNT(*) FROM TABLE(T.CONSEQUENT)) CONSEQUENT_ITEMS, ")
           .append(ItemTexts.select("T.ANTECEDENT")).append(" ANTECEDENT, ")
           .append(ItemTexts.select("T.CONSEQUENT")).append(" CONSEQUENT, T.ANTECEDENT ANTECEDENT_SET, ")
           .append("T.CONSEQUENT CONSEQUENT_SET FROM TABLE(DBMS_DATA_MINING.GET_ASSOCIATION_RULES(")
           .bind(getModelName());
        if (getPartitionId() != null) {
            sql.append(", partition_name => ").bind(getPartitionId());
        }
        // The always-true condition lets every filter begin with " AND ", whether or not it comes
        // first.
        sql.append(")) T) R WHERE 1 = 1");
        for (FilterRule filter : filters) {
            // Filters that are not valid are skipped and add nothing to the SQL.
            if (filter.isValid()) {
                appendFilter(sql, filter);
            }
        }
        SortSpecs.appendOrderBy(sql, sortSpecs, SORT_COLUMNS, Collections.<String>emptySet(), false);
        sql.append(")");
        if (fetchSize > 0) {
            sql.append(" WHERE ROWNUM <= ").bind(fetchSize);
        }
    }

    /**
     * METRIC filters become range comparisons on a column. Every other type becomes EXISTS, or NOT
     * EXISTS for ITEM_EXCLUDE, over one side's item collection.
     */
    private void appendFilter(SqlBuilder sql, FilterRule filter) {
        if (filter.getFilterType() == FilterType.METRIC) {
            String metric = metric(filter.getFilterOn(), filter.getFilterFor());
            if (metric == null) {
                return;
            }
            // Either bound may be null. A minimum of 1.5 with no maximum on lift adds only " AND
            // R.RULE_LIFT >= 1.5".
            if (filter.getRange().getMin() != null) {
                sql.append(" AND ").append(metric).append(" >= ").bind(filter.getRange().getMin());
            }
            if (filter.getRange().getMax() != null) {
                sql.append(" AND ").append(metric).append(" <= ").bind(filter.getRange().getMax());
            }
        } else {
            // Any FilterFor other than CONSEQUENT searches the antecedent items.
            String side = filter.getFilterFor() == FilterFor.CONSEQUENT ? "R.CONSEQUENT_SET" : "R.ANTECEDENT_SET";
            // The item has to match exactly on the text from ItemTexts.itemText, the same text
            // GetDistinctItemsQuery lists, such as "AGE = 30".
            sql.append(filter.getFilterType() == FilterType.ITEM_EXCLUDE ? " AND NOT EXISTS" : " AND EXISTS")
               .append(" (SELECT 1 FROM TABLE(").append(side).append(") I WHERE ").append(ItemTexts.itemText("I"))
               .append(" = ").bind(filter.getValue()).append(")");
        }
    }

    /**
     * The column of a metric of the rule, its antecedent or its consequent; null for an aggregate.
     */
    private String metric(FilterOn on, FilterFor part) {
        // Aggregate metrics return null, so appendFilter adds no condition for them.
        if (on.isAggregate()) {
            return null;
        }
        // Any FilterFor other than ANTECEDENT or CONSEQUENT uses the support of the whole rule.
        String support = part == FilterFor.ANTECEDENT ? "R.ANTECEDENT_SUPPORT" :
                         part == FilterFor.CONSEQUENT ? "R.CONSEQUENT_SUPPORT" : "R.RULE_SUPPORT";
        if (FilterOn.SUPPORT.equals(on)) {
            return support;
        }
        if (FilterOn.SUPPORT_COUNT.equals(on)) {
            // The transaction count is written into the SQL as a literal, not bound.
            return "(" + support + " * " + transactionCount + ")";
        }
        if (FilterOn.ITEMS_IN_RULE.equals(on)) {
            return part == FilterFor.ANTECEDENT ? "R.ANTECEDENT_ITEMS" :
                   part == FilterFor.CONSEQUENT ? "R.CONSEQUENT_ITEMS" : "R.NUMBER_OF_ITEMS";
        }
        // Lift, confidence and reverse confidence belong to the whole rule, so the side is
        // ignored.
        if (FilterOn.LIFT.equals(on)) {
            return "R.RULE_LIFT";
        }
        if (FilterOn.CONFIDENCE.equals(on)) {
            return "R.RULE_CONFIDENCE";
        }
        if (FilterOn.REV_CONFIDENCE.equals(on)) {
            return "R.REVERSE_CONFIDENCE";
        }
        // A FilterOn that matches none of the cases above gives null, and the filter is dropped.
        return null;
    }

    private static class Mapper extends SqlMapper<Rule> {
        @Override
        public Rule map(ResultSet resultSet) throws Exception {
            // wasNull must be called right after this getDouble, because it reports only the last
            // column read. This tells a NULL reverse confidence apart from 0.
            double reverseConfidence = resultSet.getDouble("REVERSE_CONFIDENCE");
            boolean noReverseConfidence = resultSet.wasNull();
            // Only the first consequent item is kept, and an empty consequent gives a null item.
            List<Item> consequent = ItemTexts.parse(resultSet.getString("CONSEQUENT"));
            return new Rule(resultSet.getInt("RULE_ID"), resultSet.getDouble("RULE_SUPPORT"),
                            resultSet.getDouble("RULE_CONFIDENCE"), noReverseConfidence ? null : reverseConfidence,
                            resultSet.getDouble("RULE_LIFT"), resultSet.getDouble("ANTECEDENT_SUPPORT"),
                            resultSet.getDouble("CONSEQUENT_SUPPORT"), resultSet.getInt("NUMBER_OF_ITEMS"),
                            ItemTexts.parse(resultSet.getString("ANTECEDENT")),
                            consequent.isEmpty() ? null : consequent.get(0));
        }
    }
}
