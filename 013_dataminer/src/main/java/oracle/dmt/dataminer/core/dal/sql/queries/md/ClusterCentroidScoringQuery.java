/*
 * Supplies the column list for the centroids used in scoring. getColumns returns the same seven
 * columns, in the same order and with the same types, as ClusterCentroidQuery, so rows from both
 * can be read the same way.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.md;

import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.server.model.RowDiagnosticTableDetails;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;

import oracle.javatools.util.Version;

/**
 * The centroids a clustering model scores with, in the layout of the centroids.
 */
public class ClusterCentroidScoringQuery extends ModelDetailsQuery {

    public ClusterCentroidScoringQuery(Version version, ModelDetailType queryType) {
        super(version, queryType);
    }

    /**
     * Also hands the preparation transformations, attribute usage map and pruned flag to the
     * superclass.
     */
    public ClusterCentroidScoringQuery(Version version, ModelDetailType queryType, List<RefModelType> preparationTransformations,
                                       Map<String, RowDiagnosticTableDetails> inputAttributeUsageMap, boolean pruned) {
        super(version, queryType, preparationTransformations, inputAttributeUsageMap, pruned);
    }

    @Override
    protected List<String[]> getColumns() {
        // This list matches ClusterCentroidQuery column for column; changing one without the other
        // breaks that shared layout.
        return modelColumns(column("ID", NUMBER), column("CLUSTER_ID", VARCHAR2), column("ATTRIBUTE_NAME", VARCHAR2),
                            column("ATTRIBUTE_SUBNAME", VARCHAR2), column("MEAN", NUMBER), column("MODE_VALUE", VARCHAR2),
                            column("VARIANCE", NUMBER));
    }
}
