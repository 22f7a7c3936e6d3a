/*
 * Lists each distinct target value of a GLM classification model in sorted order. When isDB122Up()
 * holds, it reads the DM$VD model view; otherwise it reads the GET_MODEL_DETAILS_GLM table
 * function.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.clas.glm;

import oracle.dmt.dataminer.core.dal.sql.mapping.common.SqlStringMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.ModelBoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;

import oracle.javatools.util.Version;

/**
 * The target values a GLM classification model has coefficients for, in order.
 */
public class ClassReferenceValuesQuery extends ModelBoundQuery<String> {

    public ClassReferenceValuesQuery(Version dbVersion, ModelDescriptor model) {
        super(dbVersion, model, new SqlStringMapper());
    }

    @Override
    protected void build(SqlBuilder sql) {
        if (isDB122Up()) {
            // TO_CHAR turns numeric target values into text, and the alias CLASS lets the shared
            // ORDER BY work in both branches. DISTINCT is needed because the view has a row for
            // each coefficient.
            sql.append("SELECT DISTINCT TO_CHAR(TARGET_VALUE) CLASS FROM ").append(getModelView("DM$VD"))
               .append(" WHERE 1 = 1");
            appendPartitionFilter(sql, "PARTITION_NAME");
        } else {
            sql.append("SELECT DISTINCT CLASS FROM ");
            appendDetailsFunction(sql, "GET_MODEL_DETAILS_GLM");
        }
        // In the isDB122Up() branch the sort is on text, so class 10 sorts before class 9.
        sql.append(" ORDER BY CLASS");
    }
}
