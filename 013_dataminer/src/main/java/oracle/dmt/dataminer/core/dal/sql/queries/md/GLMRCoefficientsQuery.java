/*
 * Declares the output columns of a GLM regression coefficients query, and the column set depends
 * on the database version. getColumns starts with the model schema and name plus three attribute
 * columns. It inserts FEATURE_EXPRESSION only when a version is known and DbVersionHelper reports
 * 12.1 or later. It then appends the eleven coefficient statistics, so the position of every
 * statistic column shifts by one between versions.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.md;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.server.model.RowDiagnosticTableDetails;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;

import oracle.javatools.util.Version;

/**
 * The coefficients and statistics of a GLM regression model. From 12.1 on, each coefficient also
 * has its FEATURE_EXPRESSION.
 */
public class GLMRCoefficientsQuery extends ModelDetailsQuery {

    /**
     * Even with this shorter constructor, the version passed in still decides whether
     * FEATURE_EXPRESSION is listed.
     */
    public GLMRCoefficientsQuery(Version version, ModelDetailType queryType) {
        super(version, queryType);
    }

    public GLMRCoefficientsQuery(Version version, ModelDetailType queryType, List<RefModelType> preparationTransformations,
                                 Map<String, RowDiagnosticTableDetails> inputAttributeUsageMap,
                                 boolean pruned) {
        super(version, queryType, preparationTransformations, inputAttributeUsageMap, pruned);
    }

    @Override
    protected List<String[]> getColumns() {
        // modelColumns returns a new ArrayList on each call, so the adds below change only this
        // list and not the shared MODEL_SCHEMA and MODEL_NAME arrays.
        List<String[]> columns =
            modelColumns(column("ATTRIBUTE_NAME", VARCHAR2), column("ATTRIBUTE_SUBNAME", VARCHAR2),
                         column("ATTRIBUTE_VALUE", VARCHAR2));
        // A null version skips the helper call and leaves the column out. An unknown or pre-12.1
        // version gives 16 columns (2 + 3 + 11); 12.1 or later gives 17.
        if (version != null && DbVersionHelper.isDB121Up(version)) {
            columns.add(column("FEATURE_EXPRESSION", VARCHAR2));
        }
        // The three exponentiated values are declared BINARY_DOUBLE, not NUMBER like the rest of
        // the statistics.
        columns.addAll(Arrays.asList(column("COEFFICIENT", NUMBER), column("STD_ERROR", NUMBER),
                                     column("TEST_STATISTIC", NUMBER), column("P_VALUE", NUMBER),
                                     column("VIF", NUMBER), column("STD_COEFFICIENT", NUMBER),
                                     column("LOWER_COEFF_LIMIT", NUMBER), column("UPPER_COEFF_LIMIT", NUMBER),
                                     column("EXP_COEFFICIENT", BINARY_DOUBLE),
                                     column("EXP_LOWER_COEFF_LIMIT", BINARY_DOUBLE),
                                     column("EXP_UPPER_COEFF_LIMIT", BINARY_DOUBLE)));
        return columns;
    }
}
