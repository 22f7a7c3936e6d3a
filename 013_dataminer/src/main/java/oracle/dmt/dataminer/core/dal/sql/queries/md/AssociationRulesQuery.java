/*
 * Supplies the column list for the plain association rules detail: the nine rule columns shared
 * through AssociationQueries, unchanged. getColumns does not read the stored settings, so these
 * columns match the leading columns of the aggregates variant.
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
 * The rules of an association model, with their items as text.
 */
public class AssociationRulesQuery extends ModelDetailsQuery {

    /**
     * The settings of the association build the models come from.
     */
    protected final AssociationBuildNodeType settings;

    public AssociationRulesQuery(Version version, ModelDetailType queryType, AssociationBuildNodeType settings) {
        super(version, queryType);
        this.settings = settings;
    }

    /**
     * Same as the short form, but also hands the preparation transformations, attribute usage map
     * and pruned flag to the superclass.
     */
    public AssociationRulesQuery(Version version, ModelDetailType queryType,
                                 List<RefModelType> preparationTransformations,
                                 Map<String, RowDiagnosticTableDetails> inputAttributeUsageMap,
                                 AssociationBuildNodeType settings, boolean pruned) {
        super(version, queryType, preparationTransformations, inputAttributeUsageMap, pruned);
        this.settings = settings;
    }

    @Override
    protected List<String[]> getColumns() {
        return modelColumns(AssociationQueries.ruleColumns());
    }
}
