/*
 * Declares the output columns of a Naive Bayes probabilities query: the model schema and name,
 * then the target side and the attribute side of each probability. The list is fixed, whatever
 * version or other constructor arguments are given.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.md;

import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.server.model.RowDiagnosticTableDetails;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;

import oracle.javatools.util.Version;

/**
 * The prior and conditional probabilities of a Naive Bayes model for each target value and
 * attribute value.
 */
public class NBProbabilitiesQuery extends ModelDetailsQuery {

    public NBProbabilitiesQuery(Version version, ModelDetailType queryType) {
        super(version, queryType);
    }

    public NBProbabilitiesQuery(Version version, ModelDetailType queryType, List<RefModelType> preparationTransformations,
                                Map<String, RowDiagnosticTableDetails> inputAttributeUsageMap, boolean pruned) {
        super(version, queryType, preparationTransformations, inputAttributeUsageMap, pruned);
    }

    @Override
    protected List<String[]> getColumns() {
        // Both the target value and the attribute value get two columns, one VARCHAR2 and one
        // NUMBER, like the text and numeric values of an Item. PRIOR_PROBABILITY follows the
        // target columns and CONDITIONAL_PROBABILITY the attribute columns, eleven columns in all.
        return modelColumns(column("TARGET_ATTRIBUTE_NAME", VARCHAR2), column("TARGET_ATTRIBUTE_STR_VALUE", VARCHAR2),
                            column("TARGET_ATTRIBUTE_NUM_VALUE", NUMBER), column("PRIOR_PROBABILITY", NUMBER),
                            column("ATTRIBUTE_NAME", VARCHAR2),
                            column("ATTRIBUTE_SUBNAME", VARCHAR2), column("ATTRIBUTE_STR_VALUE", VARCHAR2),
                            column("ATTRIBUTE_NUM_VALUE", NUMBER), column("CONDITIONAL_PROBABILITY", NUMBER));
    }
}
