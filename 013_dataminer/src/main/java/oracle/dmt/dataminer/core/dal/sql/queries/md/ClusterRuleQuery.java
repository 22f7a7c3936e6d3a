/*
 * Supplies the column list of the per-condition cluster rule detail. The constructors pass
 * everything to ModelDetailsQuery and keep no state, so getColumns always returns the same eleven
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
 * The rule of each cluster of a clustering model, one row per attribute condition.
 */
public class ClusterRuleQuery extends ModelDetailsQuery {

    public ClusterRuleQuery(Version version, ModelDetailType queryType) {
        super(version, queryType);
    }

    /**
     * Also hands the preparation transformations, attribute usage map and pruned flag to the
     * superclass.
     */
    public ClusterRuleQuery(Version version, ModelDetailType queryType, List<RefModelType> preparationTransformations,
                            Map<String, RowDiagnosticTableDetails> inputAttributeUsageMap, boolean pruned) {
        super(version, queryType, preparationTransformations, inputAttributeUsageMap, pruned);
    }

    @Override
    protected List<String[]> getColumns() {
        // Support and confidence each appear twice: once for the whole rule (RULE_) and once for
        // the single attribute condition (ATTRIBUTE_). CENTROID_VALUE is text.
        return modelColumns(column("ID", NUMBER), column("CLUSTER_ID", VARCHAR2), column("RULE_ID", NUMBER),
                            column("RULE_SUPPORT", NUMBER), column("RULE_CONFIDENCE", NUMBER),
                            column("ATTRIBUTE_NAME", VARCHAR2), column("ATTRIBUTE_SUBNAME", VARCHAR2),
                            column("ATTR_RULE_COMPONENT", VARCHAR2), column("ATTRIBUTE_CONFIDENCE", NUMBER),
                            column("ATTRIBUTE_SUPPORT", NUMBER), column("CENTROID_VALUE", VARCHAR2));
    }
}
