/*
 * Supplies the column list of the decision tree node detail. The same thirteen columns serve both
 * the full-tree and the leaf-only detail types, because getColumns ignores queryType and only the
 * superclass receives it.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.md;

import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.server.model.RowDiagnosticTableDetails;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;

import oracle.javatools.util.Version;

/**
 * The nodes of a decision tree, all of them (DT_FULL_TREE) or the leaves only
 * (DT_LEAF_NODES_ONLY), with prediction, counts, confidence, support and rules; IS_LEAF_NODE is
 * 'Y' or 'N'.
 */
public class DTFullTreeQuery extends ModelDetailsQuery {

    public DTFullTreeQuery(Version version, ModelDetailType queryType) {
        super(version, queryType);
    }

    /**
     * Also hands the preparation transformations, attribute usage map and pruned flag to the
     * superclass.
     */
    public DTFullTreeQuery(Version version, ModelDetailType queryType, List<RefModelType> preparationTransformations,
                           Map<String, RowDiagnosticTableDetails> inputAttributeUsageMap, boolean pruned) {
        super(version, queryType, preparationTransformations, inputAttributeUsageMap, pruned);
    }

    @Override
    protected List<String[]> getColumns() {
        // Node ids are VARCHAR2, so PARENT_NODE_ID refers to NODE_ID as text. PROFILE_ID has the
        // same name and NUMBER type as the PROFILE_ID in DTLeafProfileQuery.
        return modelColumns(column("PARENT_NODE_ID", VARCHAR2), column("NODE_ID", VARCHAR2),
                            column("PROFILE_ID", NUMBER), column("PREDICTION", VARCHAR2),
                            column("PREDICTION_COUNT", NUMBER), column("RECORD_COUNT", NUMBER),
                            column("TOTAL_RECORD_COUNT", NUMBER), column("IS_LEAF_NODE", VARCHAR2),
                            column("CONFIDENCE", NUMBER), column("SUPPORT", NUMBER), column("LOCAL_RULE", VARCHAR2),
                            column("LOCAL_SURROGATE", VARCHAR2), column("FULL_SIMPLE_RULE", VARCHAR2));
    }
}
