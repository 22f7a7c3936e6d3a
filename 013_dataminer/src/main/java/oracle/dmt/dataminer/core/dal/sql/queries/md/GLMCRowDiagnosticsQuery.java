/*
 * Declares the output columns of a GLM classification row-diagnostics query. getColumns hands
 * eleven per-case columns to modelColumns, which puts the model schema and name first. The
 * inherited getOutputColumnList then turns each {name, type} pair into a valid output attribute,
 * 13 in all.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.md;

import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.server.model.RowDiagnosticTableDetails;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;

import oracle.javatools.util.Version;

/**
 * The row diagnostics of a GLM classification model, one row per case.
 */
public class GLMCRowDiagnosticsQuery extends ModelDetailsQuery {

    /**
     * The base class gives the preparation transformations and usage map empty defaults and sets
     * pruned to false; none of them affects the columns listed here.
     */
    public GLMCRowDiagnosticsQuery(Version version, ModelDetailType queryType) {
        super(version, queryType);
    }

    public GLMCRowDiagnosticsQuery(Version version, ModelDetailType queryType, List<RefModelType> preparationTransformations,
                                   Map<String, RowDiagnosticTableDetails> inputAttributeUsageMap, boolean pruned) {
        super(version, queryType, preparationTransformations, inputAttributeUsageMap, pruned);
    }

    @Override
    protected List<String[]> getColumns() {
        // TARGET_VALUE is VARCHAR2 here but NUMBER in the regression row diagnostics, so the two
        // queries differ in that column's type as well as in their other column names.
        return modelColumns(column("CASE_ID", VARCHAR2), column("TARGET_VALUE", VARCHAR2), column("TARGET_VALUE_PROB", NUMBER),
                            column("HAT", NUMBER), column("WORKING_RESIDUAL", NUMBER), column("PEARSON_RESIDUAL", NUMBER),
                            column("DEVIANCE_RESIDUAL", NUMBER), column("C", NUMBER), column("CBAR", NUMBER),
                            column("DIFDEV", NUMBER), column("DIFCHISQ", NUMBER));
    }
}
