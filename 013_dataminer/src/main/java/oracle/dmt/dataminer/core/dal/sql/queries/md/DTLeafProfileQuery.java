/*
 * Supplies the column list of the decision tree leaf profile detail. The constructors forward
 * every argument to ModelDetailsQuery, and getColumns returns a fixed list.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.md;

import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.server.model.RowDiagnosticTableDetails;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;

import oracle.javatools.util.Version;

/**
 * The leaves of a decision tree as profiles: prediction, support, confidence and the full rule.
 */
public class DTLeafProfileQuery extends ModelDetailsQuery {

    public DTLeafProfileQuery(Version version, ModelDetailType queryType) {
        super(version, queryType);
    }

    /**
     * Also hands the preparation transformations, attribute usage map and pruned flag to the
     * superclass.
     */
    public DTLeafProfileQuery(Version version, ModelDetailType queryType, List<RefModelType> preparationTransformations,
                              Map<String, RowDiagnosticTableDetails> inputAttributeUsageMap, boolean pruned) {
        super(version, queryType, preparationTransformations, inputAttributeUsageMap, pruned);
    }

    @Override
    protected List<String[]> getColumns() {
        // Five columns, each also present in DTFullTreeQuery with the same name and type.
        return modelColumns(column("PROFILE_ID", NUMBER), column("PREDICTION", VARCHAR2), column("SUPPORT", NUMBER),
                            column("CONFIDENCE", NUMBER), column("FULL_SIMPLE_RULE", VARCHAR2));
    }
}
