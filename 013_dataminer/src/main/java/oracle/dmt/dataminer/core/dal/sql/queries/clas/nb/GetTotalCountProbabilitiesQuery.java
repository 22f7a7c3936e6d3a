/*
 * Counts conditional probability rows from GET_MODEL_DETAILS_NB, through NBDetails, for the listed
 * target values. Each value is turned into its bind form, and all of them are bound into one IN
 * list against the column chosen from the first value.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.clas.nb;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.core.dal.sql.mapping.common.SqlIntegerMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.ModelBoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;

import oracle.javatools.util.Version;

/**
 * Counts the conditional probabilities of a Naive Bayes model for the listed target values. The
 * first value decides whether they are numeric or string targets.
 */
public class GetTotalCountProbabilitiesQuery extends ModelBoundQuery<Integer> {

    private final List<? extends Object> targetValues;

    public GetTotalCountProbabilitiesQuery(Version dbVersion, ModelDescriptor model,
                                           List<? extends Object> targetValues) {
        super(dbVersion, model, new SqlIntegerMapper());
        this.targetValues = targetValues;
    }

    @Override
    protected void build(SqlBuilder sql) {
        // An empty list leaves first null, which selects the string target column. The IN (NULL)
        // below then matches no row, and the count is 0.
        Object first = targetValues.isEmpty() ? null : targetValues.get(0);
        List<Object> binds = new ArrayList<Object>();
        for (Object targetValue : targetValues) {
            // A value that is not a Number is bound as its text; for example, Boolean true is
            // bound as "true".
            binds.add(NBDetails.targetBind(targetValue));
        }
        sql.append("SELECT COUNT(*) FROM ");
        NBDetails.appendDetails(sql, getModelName(), getPartitionId());
        sql.append(" T, TABLE(T.CONDITIONALS) C WHERE ").append(NBDetails.targetColumn(first)).append(" IN (");
        if (binds.isEmpty()) {
            sql.append("NULL");
        } else {
            sql.bindAll(binds);
        }
        sql.append(")");
    }
}
