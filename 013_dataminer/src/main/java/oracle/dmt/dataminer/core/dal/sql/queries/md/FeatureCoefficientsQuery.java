/*
 * Supplies the column list of the per-feature coefficient detail of a feature extraction model.
 * The constructors forward every argument to ModelDetailsQuery, and getColumns returns six fixed
 * columns.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.md;

import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.server.model.RowDiagnosticTableDetails;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;

import oracle.javatools.util.Version;

/**
 * The coefficients of the attributes in each feature of a feature extraction model; ID is the
 * numeric feature id, FEATURE_ID its mapped name.
 */
public class FeatureCoefficientsQuery extends ModelDetailsQuery {

    public FeatureCoefficientsQuery(Version version, ModelDetailType queryType) {
        super(version, queryType);
    }

    /**
     * Also hands the preparation transformations, attribute usage map and pruned flag to the
     * superclass.
     */
    public FeatureCoefficientsQuery(Version version, ModelDetailType queryType, List<RefModelType> preparationTransformations,
                                    Map<String, RowDiagnosticTableDetails> inputAttributeUsageMap, boolean pruned) {
        super(version, queryType, preparationTransformations, inputAttributeUsageMap, pruned);
    }

    @Override
    protected List<String[]> getColumns() {
        // ID comes first as NUMBER and FEATURE_ID second as VARCHAR2. COEFFICIENT is the only
        // measure.
        return modelColumns(column("ID", NUMBER), column("FEATURE_ID", VARCHAR2), column("ATTRIBUTE_NAME", VARCHAR2),
                            column("ATTRIBUTE_SUBNAME", VARCHAR2), column("ATTRIBUTE_VALUE", VARCHAR2),
                            column("COEFFICIENT", NUMBER));
    }
}
