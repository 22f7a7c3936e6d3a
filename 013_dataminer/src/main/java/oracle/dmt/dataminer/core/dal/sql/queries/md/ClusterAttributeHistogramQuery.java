/*
 * Supplies the column list of the per-bin cluster histogram detail through getColumns. The two
 * constructors only pass their arguments on to ModelDetailsQuery, so the output depends on no
 * state of this class.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.md;

import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.server.model.RowDiagnosticTableDetails;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;

import oracle.javatools.util.Version;

/**
 * The histogram of each attribute in each cluster of a clustering model, one row per bin.
 */
public class ClusterAttributeHistogramQuery extends ModelDetailsQuery {

    public ClusterAttributeHistogramQuery(Version version, ModelDetailType queryType) {
        super(version, queryType);
    }

    /**
     * Also hands the preparation transformations, attribute usage map and pruned flag to the
     * superclass.
     */
    public ClusterAttributeHistogramQuery(Version version, ModelDetailType queryType, List<RefModelType> preparationTransformations,
                                          Map<String, RowDiagnosticTableDetails> inputAttributeUsageMap,
                                          boolean pruned) {
        super(version, queryType, preparationTransformations, inputAttributeUsageMap, pruned);
    }

    @Override
    protected List<String[]> getColumns() {
        // Nine columns. Each bin has both numeric bounds and a text LABEL, and CLUSTER_ID is text
        // while ID is numeric.
        return modelColumns(column("ID", NUMBER), column("CLUSTER_ID", VARCHAR2), column("ATTRIBUTE_NAME", VARCHAR2),
                            column("ATTRIBUTE_SUBNAME", VARCHAR2), column("BIN_ID", NUMBER), column("LOWER_BOUND", NUMBER),
                            column("UPPER_BOUND", NUMBER), column("LABEL", VARCHAR2), column("COUNT", NUMBER));
    }
}
