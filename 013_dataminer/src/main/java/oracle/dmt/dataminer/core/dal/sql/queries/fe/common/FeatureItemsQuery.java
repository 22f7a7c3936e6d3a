/*
 * Builds one SQL query that lists the features of a feature extraction model with their strongest
 * items, and maps each row to a FeatureItemSet. Callers set the filters, match type, sort order,
 * fetch size and item set size with the chained setters, and build reads those fields only when it
 * runs. The innermost select ranks each item within its feature by absolute coefficient over the
 * FeatureSource rows, and the filters keep or drop whole features. The middle select keeps the
 * top-ranked items and joins them with LISTAGG, and the outer select caps the row count with
 * ROWNUM.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.fe.common;

import java.sql.ResultSet;

import java.util.Collections;
import java.util.List;

import javax.swing.SortOrder;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.BoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.common.build.ColumnFilter;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.core.model.fe.common.FeatureItemSet;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;

import oracle.javatools.util.Version;

/**
 * The features of a feature extraction model that match the filters (all of them, any, or none),
 * ordered by feature id, at most fetchSize of them; each with its itemSetSize strongest items as
 * one comma separated text.
 */
public class FeatureItemsQuery extends BoundQuery<FeatureItemSet> {

    private final Class<? extends ModelType> modelType;
    private final ModelDescriptor model;
    /**
     * With the defaults there are no filters, ALL matching and ascending order. fetchSize and
     * itemSetSize start at 0, which build turns into all features and one item per feature.
     */
    private List<ColumnFilter> filters = Collections.emptyList();
    private ColumnFilter.Match matchType = ColumnFilter.Match.ALL;
    private SortOrder sortOrder = SortOrder.ASCENDING;
    private int fetchSize;
    private int itemSetSize;

    public FeatureItemsQuery(Version dbVersion, Class<? extends ModelType> modelType, ModelDescriptor model) {
        super(new Mapper());
        this.modelType = modelType;
        this.model = model;
    }

    public FeatureItemsQuery setFilterList(List<ColumnFilter> filters) {
        this.filters = filters;
        return this;
    }

    public FeatureItemsQuery setMatchType(ColumnFilter.Match matchType) {
        this.matchType = matchType;
        return this;
    }

    public FeatureItemsQuery setSortOrder(SortOrder sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }

    /**
     * At most this many features; 0 for all.
     */
    public FeatureItemsQuery setFetchSize(int fetchSize) {
        this.fetchSize = fetchSize;
        return this;
    }

    /**
     * How many items of each feature go into its text.
     */
    public FeatureItemsQuery setItemSetSize(int itemSetSize) {
        this.itemSetSize = itemSetSize;
        return this;
    }

    @Override
    protected void build(SqlBuilder sql) {
        // Only DESCENDING gives DESC, so null or UNSORTED sorts ascending; the order applies to
        // FEATURE_ID in the middle select.
        String order = sortOrder == SortOrder.DESCENDING ? " DESC" : " ASC";
        // ITEM falls back to the attribute name when an item has neither subname nor value. The
        // rank orders items by absolute coefficient with nulls last, then by attribute name so
        // ties rank the same way each time; coefficients -0.9, 0.5 and null rank 1, 2, 3.
        sql.append("SELECT * FROM (SELECT FEATURE_ID, FEATURE_NAME, LISTAGG(ITEM, ', ') WITHIN GROUP ")
           .append("(ORDER BY ITEM_RANK) ITEMS FROM (SELECT FEATURE_ID, FEATURE_NAME, ")
           .append("NVL(").append(FeatureSource.ITEM_TEXT).append(", ATTRIBUTE_NAME) ITEM, ")
           .append("ROW_NUMBER() OVER (PARTITION BY FEATURE_ID ORDER BY ABS(COEFFICIENT) DESC NULLS LAST, ")
           .append("ATTRIBUTE_NAME) ITEM_RANK FROM ");
        // The alias F is what the filter conditions below refer to.
        FeatureSource.append(sql, modelType, model, model.getPartitionId());
        sql.append(" F");
        // Incomplete filters are dropped; when none remain, or matchType is null, no WHERE is
        // added and every feature is listed.
        List<ColumnFilter> complete = FeatureFilters.complete(filters);
        if (!complete.isEmpty() && matchType != null) {
            sql.append(" WHERE ").append(matchType == ColumnFilter.Match.NONE ? "NOT (" : "(");
            for (int i = 0; i < complete.size(); i++) {
                // ALL joins the conditions with AND, while ANY and NONE use OR, and NONE wraps
                // them in NOT. For filters A and B, NONE gives NOT (A OR B), so it keeps features
                // where neither holds.
                sql.append(i == 0 ? "" : matchType == ColumnFilter.Match.ALL ? " AND " : " OR ");
                ColumnFilter filter = complete.get(i);
                // A feature id filter tests F.FEATURE_NAME, which is the same on every row of a
                // feature, so it keeps or drops the whole feature.
                if (FeatureFilters.isFeatureIdFilter(filter)) {
                    FeatureFilters.appendOperator(sql, "F.FEATURE_NAME", filter);
                } else {
                    sql.append("EXISTS (SELECT 1 FROM ");
                    FeatureSource.append(sql, modelType, model, model.getPartitionId());
                    sql.append(" I WHERE I.FEATURE_ID = F.FEATURE_ID AND ");
                    FeatureFilters.appendItemCondition(sql, "I.", filter);
                    sql.append(")");
                }
            }
            sql.append(")");
        }
        // Math.max guarantees at least one item per feature; with itemSetSize 3, ranks 1 to 3 are
        // joined as "a, b, c". ROWNUM is applied outside the ordered select, so fetchSize takes
        // the first features in the chosen order.
        sql.append(") WHERE ITEM_RANK <= ").bind(Math.max(1, itemSetSize))
           .append(" GROUP BY FEATURE_ID, FEATURE_NAME ORDER BY FEATURE_ID").append(order).append(")");
        // A fetchSize of 0 or less adds no cap.
        if (fetchSize > 0) {
            sql.append(" WHERE ROWNUM <= ").bind(fetchSize);
        }
    }

    private static class Mapper extends SqlMapper<FeatureItemSet> {
        @Override
        public FeatureItemSet map(ResultSet resultSet) throws Exception {
            return new FeatureItemSet(resultSet.getString("FEATURE_ID"), resultSet.getString("FEATURE_NAME"),
                                      resultSet.getString("ITEMS"));
        }
    }
}
