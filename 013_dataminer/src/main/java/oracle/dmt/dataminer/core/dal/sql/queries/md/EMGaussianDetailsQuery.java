/*
 * Supplies the column list of the Gaussian attribute detail of an Expectation Maximization model.
 * The constructors forward their arguments to ModelDetailsQuery, and getColumns returns a fixed
 * list.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.md;

import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.server.model.RowDiagnosticTableDetails;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;

import oracle.javatools.util.Version;

/**
 * The mean and variance of each Gaussian attribute in each component of an Expectation
 * Maximization model.
 */
public class EMGaussianDetailsQuery extends ModelDetailsQuery {

    public EMGaussianDetailsQuery(Version version, ModelDetailType queryType) {
        super(version, queryType);
    }

    /**
     * Also hands the preparation transformations, attribute usage map and pruned flag to the
     * superclass.
     */
    public EMGaussianDetailsQuery(Version version, ModelDetailType queryType, List<RefModelType> preparationTransformations,
                                  Map<String, RowDiagnosticTableDetails> inputAttributeUsageMap, boolean pruned) {
        super(version, queryType, preparationTransformations, inputAttributeUsageMap, pruned);
    }

    @Override
    protected List<String[]> getColumns() {
        // Four columns: MEAN and VARIANCE are NUMBER, as in the clustering centroid queries.
        return modelColumns(column("COMPONENT_ID", NUMBER), column("ATTRIBUTE_NAME", VARCHAR2), column("MEAN", NUMBER),
                            column("VARIANCE", NUMBER));
    }
}
