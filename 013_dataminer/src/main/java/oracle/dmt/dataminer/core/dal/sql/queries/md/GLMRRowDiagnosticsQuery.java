/*
 * Declares the output columns of a GLM regression row-diagnostics query: the model schema and
 * name, then nine per-case columns. Each column has a fixed name and SQL type, whatever version,
 * transformations or pruning flag is passed in.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.md;

import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.server.model.RowDiagnosticTableDetails;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;

import oracle.javatools.util.Version;

/**
 * The row diagnostics of a GLM regression model, one row per case.
 */
public class GLMRRowDiagnosticsQuery extends ModelDetailsQuery {

    public GLMRRowDiagnosticsQuery(Version version, ModelDetailType queryType) {
        super(version, queryType);
    }

    public GLMRRowDiagnosticsQuery(Version version, ModelDetailType queryType, List<RefModelType> preparationTransformations,
                                   Map<String, RowDiagnosticTableDetails> inputAttributeUsageMap, boolean pruned) {
        super(version, queryType, preparationTransformations, inputAttributeUsageMap, pruned);
    }

    @Override
    protected List<String[]> getColumns() {
        // Eleven columns in all, and CASE_ID is the only text column among the nine diagnostics;
        // TARGET_VALUE is NUMBER here, where the classification row diagnostics declare it
        // VARCHAR2.
        return modelColumns(column("CASE_ID", VARCHAR2), column("TARGET_VALUE", NUMBER), column("PREDICTED_VALUE", NUMBER),
                            column("HAT", NUMBER), column("RESIDUAL", NUMBER), column("STD_ERR_RESIDUAL", NUMBER),
                            column("STUDENTIZED_RESIDUAL", NUMBER), column("PRED_RES", NUMBER), column("COOKS_D", NUMBER));
    }
}
