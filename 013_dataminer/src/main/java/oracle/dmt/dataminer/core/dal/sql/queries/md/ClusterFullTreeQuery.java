/*
 * Supplies the column list of the cluster tree detail. getColumns is its only logic, and the
 * constructors forward their arguments to ModelDetailsQuery.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.md;

import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.server.model.RowDiagnosticTableDetails;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;

import oracle.javatools.util.Version;

/**
 * The clusters of a clustering model as a tree: each cluster with its parent, level, size and
 * dispersion; IS_LEAF is '1' or '0'.
 */
public class ClusterFullTreeQuery extends ModelDetailsQuery {

    public ClusterFullTreeQuery(Version version, ModelDetailType queryType) {
        super(version, queryType);
    }

    /**
     * Also hands the preparation transformations, attribute usage map and pruned flag to the
     * superclass.
     */
    public ClusterFullTreeQuery(Version version, ModelDetailType queryType, List<RefModelType> preparationTransformations,
                                Map<String, RowDiagnosticTableDetails> inputAttributeUsageMap, boolean pruned) {
        super(version, queryType, preparationTransformations, inputAttributeUsageMap, pruned);
    }

    @Override
    protected List<String[]> getColumns() {
        // PARENT and TREE_LEVEL are NUMBER columns that place each row in the hierarchy. IS_LEAF
        // is VARCHAR2 because it holds a '1' or '0' character, not a number.
        return modelColumns(column("ID", NUMBER), column("CLUSTER_ID", VARCHAR2), column("RECORD_COUNT", NUMBER),
                            column("DISPERSION", NUMBER), column("PARENT", NUMBER), column("TREE_LEVEL", NUMBER),
                            column("IS_LEAF", VARCHAR2));
    }
}
