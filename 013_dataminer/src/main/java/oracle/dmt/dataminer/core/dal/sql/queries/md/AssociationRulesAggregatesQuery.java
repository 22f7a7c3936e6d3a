/*
 * Builds the column list for the association rules detail that includes aggregates. It starts with
 * the nine shared rule columns, then adds two NUMBER columns for each aggregated attribute named
 * in the build settings: one prefixed ANTECEDENT_ and one prefixed CONSEQUENT_. The settings are
 * kept so that getColumns can read the names each time it runs.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.md;

import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.server.model.RowDiagnosticTableDetails;
import oracle.dmt.dataminer.workflow.xmlschema.AssociationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;

import oracle.javatools.util.Version;

/**
 * The rules of an association model with, for each aggregated attribute, its aggregate over the
 * antecedent and over the consequent items.
 */
public class AssociationRulesAggregatesQuery extends ModelDetailsQuery {

    /**
     * The settings of the association build the models come from.
     */
    protected final AssociationBuildNodeType settings;

    public AssociationRulesAggregatesQuery(Version version, ModelDetailType queryType, AssociationBuildNodeType settings) {
        super(version, queryType);
        this.settings = settings;
    }

    /**
     * Also passes the preparation transformations, attribute usage map and pruned flag to the
     * superclass; only settings is stored.
     */
    public AssociationRulesAggregatesQuery(Version version, ModelDetailType queryType,
                                           List<RefModelType> preparationTransformations,
                                           Map<String, RowDiagnosticTableDetails> inputAttributeUsageMap,
                                           AssociationBuildNodeType settings, boolean pruned) {
        super(version, queryType, preparationTransformations, inputAttributeUsageMap, pruned);
        this.settings = settings;
    }

    @Override
    protected List<String[]> getColumns() {
        List<String[]> columns = modelColumns(AssociationQueries.ruleColumns());
        // Example: aggregates AMOUNT and QTY append ANTECEDENT_AMOUNT, CONSEQUENT_AMOUNT,
        // ANTECEDENT_QTY and CONSEQUENT_QTY in that order, 13 columns in all. The two columns for
        // one attribute stay next to each other.
        for (String aggregate : AssociationQueries.aggregates(settings)) {
            columns.add(column("ANTECEDENT_" + aggregate, NUMBER));
            columns.add(column("CONSEQUENT_" + aggregate, NUMBER));
        }
        return columns;
    }
}
