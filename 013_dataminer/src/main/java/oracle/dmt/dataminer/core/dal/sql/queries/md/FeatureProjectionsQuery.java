/*
 * Supplies the column list of the case projection detail of a feature extraction model. The
 * constructors only forward to ModelDetailsQuery.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.md;

import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.server.model.RowDiagnosticTableDetails;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;

import oracle.javatools.util.Version;

/**
 * The projections of the cases on the features of a feature extraction model.
 */
public class FeatureProjectionsQuery extends ModelDetailsQuery {

    public FeatureProjectionsQuery(Version version, ModelDetailType queryType) {
        super(version, queryType);
    }

    /**
     * Also hands the preparation transformations, attribute usage map and pruned flag to the
     * superclass.
     */
    public FeatureProjectionsQuery(Version version, ModelDetailType queryType, List<RefModelType> preparationTransformations,
                                   Map<String, RowDiagnosticTableDetails> inputAttributeUsageMap, boolean pruned) {
        super(version, queryType, preparationTransformations, inputAttributeUsageMap, pruned);
    }

    @Override
    protected List<String[]> getColumns() {
        // ID and FEATURE_ID have the same types as in FeatureCoefficientsQuery, and PROJECTION is
        // the only NUMBER measure.
        return modelColumns(column("ID", NUMBER), column("FEATURE_ID", VARCHAR2), column("MATRIX_TYPE", VARCHAR2),
                            column("CASE_ID", VARCHAR2), column("PROJECTION", NUMBER));
    }
}
