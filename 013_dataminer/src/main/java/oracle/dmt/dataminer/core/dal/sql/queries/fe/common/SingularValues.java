package oracle.dmt.dataminer.core.dal.sql.queries.fe.common;

import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;

/**
 * The singular values of an SVD or PCA model as one row source: FEATURE_ID, FEATURE_NAME, VALUE,
 * VARIANCE and PCT_CUM_VARIANCE (the variance columns hold for PCA models).
 */
public final class SingularValues {

    private SingularValues() {
    }

    public static void append(SqlBuilder sql, ModelDescriptor model) {
        sql.append("(SELECT FEATURE_ID, NVL(MAPPED_FEATURE_ID, TO_CHAR(FEATURE_ID)) FEATURE_NAME, VALUE, VARIANCE, ")
           .append("PCT_CUM_VARIANCE FROM ");
        FeatureSource.appendSvdDetails(sql, model, model.getPartitionId(), "S");
        sql.append(")");
    }
}
