/*
 * Builds a query for the coefficients of one SVD or PCA feature from the V-matrix source in
 * FeatureSource, sorted by the caller's specs, and maps each row to an SVDCoefficient. The inner
 * select exposes quoted lower-case aliases that the sort specs can name. The outer select applies
 * the row cap after the sort.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.fe.common;

import java.sql.ResultSet;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.BoundQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.SortSpecs;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.core.model.fe.svd.SVDCoefficient;
import oracle.dmt.dataminer.core.model.filter.SortSpec;
import oracle.dmt.dataminer.workflow.xmlschema.SVDModelType;

import oracle.javatools.util.Version;

/**
 * The coefficients of the attributes in one feature of an SVD or PCA model (its column of the V
 * matrix), the feature given by its name (its id's text unless renamed), sorted as given, at most
 * fetchSize of them.
 */
public class GetCoefficientsQuery extends BoundQuery<SVDCoefficient> {

    /**
     * The aliases build exposes, handed to SortSpecs as the columns a sort may use.
     */
    private static final Set<String> SORT_COLUMNS =
        new HashSet<String>(Arrays.asList("attribute_name_subname", "attribute_name", "attribute_value",
                                          "coefficient"));

    private final ModelDescriptor model;
    private final Object featureId;
    private final List<SortSpec> sortSpecs;
    private final boolean byAbsolute;
    private final int fetchSize;

    public GetCoefficientsQuery(Version dbVersion, ModelDescriptor model, Object featureId, List<SortSpec> sortSpecs,
                                boolean byAbsolute, int fetchSize) {
        super(new Mapper());
        this.model = model;
        this.featureId = featureId;
        this.sortSpecs = sortSpecs;
        this.byAbsolute = byAbsolute;
        this.fetchSize = fetchSize;
    }

    @Override
    protected void build(SqlBuilder sql) {
        // attribute_name_subname joins the two names with a dot when there is a subname, so TEXT
        // and WORD give "TEXT.WORD", and otherwise it is the name alone. attribute_value is always
        // NULL here because the SVD source selects NULL for it.
        sql.append("SELECT * FROM (SELECT FEATURE_ID \"feature_id\", ATTRIBUTE_NAME \"attribute_name\", ")
           .append("ATTRIBUTE_SUBNAME \"attribute_subname\", NVL2(ATTRIBUTE_SUBNAME, ATTRIBUTE_NAME || '.' || ")
           .append("ATTRIBUTE_SUBNAME, ATTRIBUTE_NAME) \"attribute_name_subname\", ATTRIBUTE_VALUE \"attribute_value\", ")
           .append("COEFFICIENT \"coefficient\" FROM ");
        FeatureSource.append(sql, SVDModelType.class, model, model.getPartitionId());
        // The feature is matched by its text name, so a renamed feature must be given by its
        // mapped name.
        sql.append(" WHERE FEATURE_NAME = ").bind(String.valueOf(featureId));
        // The ORDER BY sits inside the subquery so that the outer ROWNUM counts rows in sorted
        // order; byAbsolute is passed together with the coefficient column.
        SortSpecs.appendOrderBy(sql, sortSpecs, SORT_COLUMNS, Collections.singleton("coefficient"), byAbsolute);
        sql.append(")");
        // A fetchSize of 0 or less returns every coefficient.
        if (fetchSize > 0) {
            sql.append(" WHERE ROWNUM <= ").bind(fetchSize);
        }
    }

    private static class Mapper extends SqlMapper<SVDCoefficient> {
        @Override
        public SVDCoefficient map(ResultSet resultSet) throws Exception {
            // wasNull reports on the last column read, so it must follow getDouble at once; a NULL
            // coefficient maps to null rather than 0.0.
            double coefficient = resultSet.getDouble("coefficient");
            boolean noCoefficient = resultSet.wasNull();
            return new SVDCoefficient(resultSet.getInt("feature_id"), resultSet.getString("attribute_name"),
                                      resultSet.getString("attribute_subname"),
                                      noCoefficient ? null : coefficient);
        }
    }
}
