/*
 * Reads the cost matrix rows through the details function that appendDetailsFunction inserts,
 * sorted by actual then predicted value. All the rows are folded into a single CostMatrixInfo.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.clas.common;

import java.sql.ResultSet;

import oracle.dmt.dataminer.controls.CostMatrixInfo;
import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.ModelBoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.server.ServerConstants;

import oracle.javatools.util.Version;

/**
 * The scoring cost matrix of a classification model: the cost of each actual and predicted target
 * value; no item when the model has none.
 */
public class GetScoringCostMatrixQuery extends ModelBoundQuery<CostMatrixInfo> {

    public GetScoringCostMatrixQuery(Version dbVersion, ModelDescriptor model) {
        super(dbVersion, model, new Mapper());
    }

    @Override
    protected void build(SqlBuilder sql) {
        sql.append("SELECT ACTUAL, PREDICTED, COST FROM ");
        appendDetailsFunction(sql, "GET_MODEL_COST_MATRIX");
        sql.append(" ORDER BY ACTUAL, PREDICTED");
    }

    private static class Mapper extends SqlMapper<CostMatrixInfo> {
        @Override
        public CostMatrixInfo map(ResultSet resultSet) throws Exception {
            CostMatrixInfo costMatrix =
                new CostMatrixInfo(ServerConstants.BuildSettingCostBenefitOption.BUILD_SETTING_CSTBNF_OP_TRUE);
            // map is entered with the cursor on the first row, so the do-while reads that row
            // before calling next and then drains the rest. The whole result set becomes one item,
            // marked with the cost-benefit option set to true.
            do {
                costMatrix.put(resultSet.getString("ACTUAL"), resultSet.getString("PREDICTED"),
                               resultSet.getBigDecimal("COST"));
            } while (resultSet.next());
            return costMatrix;
        }
    }
}
