/*
 * Reads GLM coefficients and their statistics from the row source that GLMDetails builds,
 * optionally keeps only one target value, sorts them through SortSpecs and cuts the sorted list to
 * fetchSize rows. The two public constructors choose between all coefficients and one target value
 * by setting targeted, and both go through the private constructor. The Mapper reads each nullable
 * column into a Double and keeps nulls.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.clas.glm;

import java.sql.ResultSet;

import java.util.List;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.ModelBoundQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.SortSpecs;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.clas.common.GLMCoefficient;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.core.model.filter.SortSpec;

import oracle.javatools.util.Version;

/**
 * The coefficients of a GLM model with their statistics, sorted as given, at most fetchSize of
 * them: of a regression model, or of one target value of a classification model. A reversed list
 * shows the coefficients of the other class of a binary model, as they count for this one.
 */
public class GetCoefficientsQuery extends ModelBoundQuery<GLMCoefficient> {

    /**
     * This is true only when the classification constructor is used. It, not a null targetValue,
     * decides whether the target filter is added.
     */
    private final boolean targeted;
    private final Object targetValue;
    private final boolean reversed;
    private final boolean byAbsolute;
    private final List<SortSpec> sortSpecs;
    private final int fetchSize;

    /**
     * Regression: all coefficients.
     */
    public GetCoefficientsQuery(Version dbVersion, ModelDescriptor model, boolean reversed, boolean byAbsolute,
                                List<SortSpec> sortSpecs, int fetchSize) {
        this(dbVersion, model, false, null, reversed, byAbsolute, sortSpecs, fetchSize);
    }

    /**
     * Classification: the coefficients of one target value.
     */
    public GetCoefficientsQuery(Version dbVersion, ModelDescriptor model, Object targetValue, boolean reversed,
                                boolean byAbsolute, List<SortSpec> sortSpecs, int fetchSize) {
        this(dbVersion, model, true, targetValue, reversed, byAbsolute, sortSpecs, fetchSize);
    }

    private GetCoefficientsQuery(Version dbVersion, ModelDescriptor model, boolean targeted, Object targetValue,
                                 boolean reversed, boolean byAbsolute, List<SortSpec> sortSpecs, int fetchSize) {
        super(dbVersion, model, new Mapper());
        this.targeted = targeted;
        this.targetValue = targetValue;
        this.reversed = reversed;
        this.byAbsolute = byAbsolute;
        this.sortSpecs = sortSpecs;
        this.fetchSize = fetchSize;
    }

    @Override
    protected void build(SqlBuilder sql) {
        sql.append("SELECT * FROM (SELECT * FROM ");
        // With reversed, GLMDetails negates the coefficient and statistics, swaps and negates the
        // limits, and inverts the exponentials. For example, coefficient 0.5 with limits 0.2 and
        // 0.8 and exp_coefficient 2 becomes -0.5 with limits -0.8 and -0.2 and exp_coefficient
        // 0.5. When isDB122Up() is false, the partition id is not used.
        GLMDetails.appendCoefficients(sql, isDB122Up(), getModelName(), getModelView("DM$VD"), getPartitionId(),
                                      reversed);
        if (targeted) {
            // The filter applies to the inline view's output. Reversal does not change
            // "target_value", so it still names the class whose rows were read.
            sql.append(" WHERE \"target_value\" = ").bind(targetValue);
        }
        SortSpecs.appendOrderBy(sql, sortSpecs, GLMDetails.SORT_COLUMNS, GLMDetails.ABSOLUTE_COLUMNS, byAbsolute);
        // Closes the view that holds the ORDER BY, so the ROWNUM condition below counts rows in
        // sorted order and keeps the first fetchSize. A fetchSize of zero or less keeps every row.
        sql.append(")");
        if (fetchSize > 0) {
            sql.append(" WHERE ROWNUM <= ").bind(fetchSize);
        }
    }

    private static class Mapper extends SqlMapper<GLMCoefficient> {
        @Override
        public GLMCoefficient map(ResultSet resultSet) throws Exception {
            return new GLMCoefficient(resultSet.getString("attribute_name_subname"),
                                      resultSet.getString("attribute_value"), getDouble(resultSet, "coefficient"),
                                      getDouble(resultSet, "std_error"), getDouble(resultSet, "test_statistic"),
                                      getDouble(resultSet, "p_value"), getDouble(resultSet, "std_coefficient"),
                                      getDouble(resultSet, "lower_coeff_limit"),
                                      getDouble(resultSet, "upper_coeff_limit"),
                                      getDouble(resultSet, "exp_coefficient"),
                                      getDouble(resultSet, "exp_lower_coeff_limit"),
                                      getDouble(resultSet, "exp_upper_coeff_limit"));
        }

        /**
         * Reads a column as a nullable Double. wasNull must follow getDouble directly because
         * getDouble returns 0 for SQL NULL; this way a missing std_error stays null rather than
         * becoming 0.0.
         */
        private static Double getDouble(ResultSet resultSet, String column) throws Exception {
            double value = resultSet.getDouble(column);
            return resultSet.wasNull() ? null : value;
        }
    }
}
