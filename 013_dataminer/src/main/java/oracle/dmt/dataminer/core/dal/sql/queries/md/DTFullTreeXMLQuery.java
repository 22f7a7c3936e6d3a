/*
 * Supplies a one-column list for the decision tree detail in XML form; the constructors only
 * forward to ModelDetailsQuery.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.md;

import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.server.model.RowDiagnosticTableDetails;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;

import oracle.javatools.util.Version;

/**
 * A decision tree as one PMML document per model.
 */
public class DTFullTreeXMLQuery extends ModelDetailsQuery {

    public DTFullTreeXMLQuery(Version version, ModelDetailType queryType) {
        super(version, queryType);
    }

    /**
     * Also hands the preparation transformations, attribute usage map and pruned flag to the
     * superclass.
     */
    public DTFullTreeXMLQuery(Version version, ModelDetailType queryType, List<RefModelType> preparationTransformations,
                              Map<String, RowDiagnosticTableDetails> inputAttributeUsageMap, boolean pruned) {
        super(version, queryType, preparationTransformations, inputAttributeUsageMap, pruned);
    }

    @Override
    protected List<String[]> getColumns() {
        // The single column is typed XMLTYPE rather than text, so each row returns the whole tree
        // as one XML value.
        return modelColumns(column("PMML_TREE", XMLTYPE));
    }
}
