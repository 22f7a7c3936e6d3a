/*
 * Builds an inner query over the feature source chosen for the model type and partition, narrows
 * it by feature names and the attribute filters, orders it by the sort specs, and caps it with
 * ROWNUM in an outer query. Settings come from chained setters called before build; Mapper turns
 * each row into a FeatureCoefficient.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.fe.common;

import java.sql.ResultSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.BoundQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.SortSpecs;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.common.build.ColumnFilter;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.core.model.fe.common.FeatureCoefficient;
import oracle.dmt.dataminer.core.model.filter.SortSpec;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;

import oracle.javatools.util.Version;

/**
 * The items of the given features of a feature extraction model with their coefficients, sorted
 * as given, at most fetchSize of them; with filters only the items that match them.
 */
public class FeatureCoefficientsQuery extends BoundQuery<FeatureCoefficient> {

    /**
     * Handed to SortSpecs as the columns a sort may use; FEATURE_NAME is not among them.
     */
    private static final Set<String> SORT_COLUMNS =
        new HashSet<String>(Arrays.asList("FEATURE_ID", "ATTRIBUTE_NAME", "ATTRIBUTE_SUBNAME", "ATTRIBUTE_VALUE",
                                          "COEFFICIENT"));

    private final Class<? extends ModelType> modelType;
    private final List<SortSpec> sortSpecs;
    private final ModelDescriptor model;
    /**
     * Empty defaults let build run without any setter being called.
     */
    private List<String> featureIds = Collections.emptyList();
    private List<ColumnFilter> filters = Collections.emptyList();
    private ColumnFilter.Match matchType = ColumnFilter.Match.ALL;
    private int fetchSize;

    public FeatureCoefficientsQuery(Version dbVersion, Class<? extends ModelType> modelType, List<SortSpec> sortSpecs,
                                    ModelDescriptor model) {
        super(new Mapper());
        this.modelType = modelType;
        this.sortSpecs = sortSpecs;
        this.model = model;
    }

    /**
     * The features (by name) whose items are read; none reads the items of all features.
     */
    public FeatureCoefficientsQuery setFeatureIds(List<String> featureIds) {
        // Copies the list, so later changes to the caller's list do not reach the query.
        this.featureIds = new ArrayList<String>(featureIds);
        return this;
    }

    public FeatureCoefficientsQuery setFilterList(List<ColumnFilter> filters) {
        this.filters = filters;
        return this;
    }

    public FeatureCoefficientsQuery setMatchType(ColumnFilter.Match matchType) {
        this.matchType = matchType;
        return this;
    }

    /**
     * At most this many items; 0 for all.
     */
    public FeatureCoefficientsQuery setFetchSize(int fetchSize) {
        this.fetchSize = fetchSize;
        return this;
    }

    @Override
    protected void build(SqlBuilder sql) {
        sql.append("SELECT * FROM (SELECT FEATURE_NAME, FEATURE_ID, ATTRIBUTE_NAME, ATTRIBUTE_SUBNAME, ATTRIBUTE_VALUE, ")
           .append("COEFFICIENT FROM ");
        // FeatureSource writes the relation for this model type, model and partition id.
        FeatureSource.append(sql, modelType, model, model.getPartitionId());
        // WHERE 1 = 1 lets the optional conditions begin with AND.
        sql.append(" WHERE 1 = 1");
        if (!featureIds.isEmpty()) {
            sql.append(" AND FEATURE_NAME IN (").bindAll(featureIds).append(")");
        }
        List<ColumnFilter> attributeFilters = new ArrayList<ColumnFilter>();
        // Filters that FeatureFilters takes for feature-id filters are left out; only the rest
        // become item conditions, combined by the match type.
        for (ColumnFilter filter : FeatureFilters.complete(filters)) {
            if (!FeatureFilters.isFeatureIdFilter(filter)) {
                attributeFilters.add(filter);
            }
        }
        // No AND is added when no attribute filter remains, since a bare AND would break the SQL.
        if (!attributeFilters.isEmpty()) {
            sql.append(" AND ");
            FeatureFilters.appendItemMatch(sql, attributeFilters, matchType);
        }
        // Ordering inside the subquery matters: ROWNUM in the outer query then counts rows in
        // sorted order, e.g. a fetch size of 100 keeps the first 100 sorted items; in a single
        // query ROWNUM would cut rows before sorting.
        SortSpecs.appendOrderBy(sql, sortSpecs, SORT_COLUMNS, Collections.<String>emptySet(), false);
        sql.append(")");
        if (fetchSize > 0) {
            sql.append(" WHERE ROWNUM <= ").bind(fetchSize);
        }
    }

    private static class Mapper extends SqlMapper<FeatureCoefficient> {
        @Override
        public FeatureCoefficient map(ResultSet resultSet) throws Exception {
            double coefficient = resultSet.getDouble("COEFFICIENT");
            // wasNull refers to the last column read, so it is checked right after getDouble,
            // which returns 0 for SQL NULL; a missing coefficient thus stays null rather than 0.0.
            boolean noCoefficient = resultSet.wasNull();
            return new FeatureCoefficient(resultSet.getString("FEATURE_NAME"), resultSet.getString("ATTRIBUTE_NAME"),
                                          resultSet.getString("ATTRIBUTE_SUBNAME"),
                                          resultSet.getString("ATTRIBUTE_VALUE"),
                                          noCoefficient ? null : coefficient);
        }
    }
}
