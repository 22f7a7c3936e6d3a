package oracle.dmt.dataminer.core.dal.sql.queries.fe.common;

import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlUtils;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.workflow.xmlschema.ExplicitSemanticAnalysisModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NonNegativeMatrixFactorModelType;

/**
 * The items of the features of a feature extraction model as one row source with the same columns
 * for every kind of model: FEATURE_ID (numeric id), FEATURE_NAME (the id as text, or the name it
 * was given), ATTRIBUTE_NAME, ATTRIBUTE_SUBNAME, ATTRIBUTE_VALUE and COEFFICIENT. ESA models have
 * them in their DM$VA view, NMF models from GET_MODEL_DETAILS_NMF, SVD and PCA models in the V
 * matrix of GET_MODEL_DETAILS_SVD.
 */
public final class FeatureSource {

    /**
     * The text of an item a filter or a search compares with: the token of a text attribute (its
     * subname), else the value.
     */
    public static final String ITEM_TEXT = "NVL(ATTRIBUTE_SUBNAME, ATTRIBUTE_VALUE)";

    private FeatureSource() {
    }

    /**
     * Appends "(SELECT ...)" with the items of the model's features, of one partition if one is
     * given.
     */
    public static void append(SqlBuilder sql, Class<?> modelType, ModelDescriptor model, String partitionId) {
        boolean partitioned = partitionId != null && !partitionId.isEmpty();
        sql.append("(SELECT ");
        if (ExplicitSemanticAnalysisModelType.class.equals(modelType)) {
            sql.append("FEATURE_ID, TO_CHAR(FEATURE_ID) FEATURE_NAME, ATTRIBUTE_NAME, ATTRIBUTE_SUBNAME, ")
               .append("ATTRIBUTE_VALUE, COEFFICIENT FROM ")
               .append(SqlUtils.qualifiedName(model.getSchema(), "DM$VA" + model.getName()));
            if (partitioned) {
                sql.append(" WHERE PARTITION_NAME = ").bind(partitionId);
            }
        } else if (NonNegativeMatrixFactorModelType.class.equals(modelType)) {
            sql.append("T.FEATURE_ID, NVL(T.MAPPED_FEATURE_ID, TO_CHAR(T.FEATURE_ID)) FEATURE_NAME, S.ATTRIBUTE_NAME, ")
               .append("S.ATTRIBUTE_SUBNAME, S.ATTRIBUTE_VALUE, S.COEFFICIENT FROM ")
               .append("TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_NMF(").bind(modelName(model));
            if (partitioned) {
                sql.append(", partition_name => ").bind(partitionId);
            }
            sql.append(")) T, TABLE(T.ATTRIBUTE_SET) S");
        } else {
            sql.append("FEATURE_ID, NVL(MAPPED_FEATURE_ID, TO_CHAR(FEATURE_ID)) FEATURE_NAME, ATTRIBUTE_NAME, ")
               .append("ATTRIBUTE_SUBNAME, NULL ATTRIBUTE_VALUE, VALUE COEFFICIENT FROM ");
            appendSvdDetails(sql, model, partitionId, "V");
        }
        sql.append(")");
    }

    /**
     * Appends TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_SVD(...)) for one matrix ("S" singular
     * values, "V" right vectors) and WHERE MATRIX_TYPE = that matrix.
     */
    static void appendSvdDetails(SqlBuilder sql, ModelDescriptor model, String partitionId, String matrixType) {
        sql.append("TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_SVD(").bind(modelName(model))
           .append(", matrix_type => ").bind(matrixType);
        if (partitionId != null && !partitionId.isEmpty()) {
            sql.append(", partition_name => ").bind(partitionId);
        }
        sql.append(")) WHERE MATRIX_TYPE = ").bind(matrixType);
    }

    private static String modelName(ModelDescriptor model) {
        return SqlUtils.qualifiedName(model.getSchema(), model.getName());
    }
}
