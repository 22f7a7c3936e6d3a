/*
 * Supplies the column list of the combined component detail of an Expectation Maximization model.
 * The constructors forward everything to ModelDetailsQuery and keep no state of their own.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.md;

import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.server.model.RowDiagnosticTableDetails;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;

import oracle.javatools.util.Version;

/**
 * The components of an Expectation Maximization model, one row per detail of a component
 * attribute.
 */
public class EMComponentsQuery extends ModelDetailsQuery {

    public EMComponentsQuery(Version version, ModelDetailType queryType) {
        super(version, queryType);
    }

    /**
     * Also hands the preparation transformations, attribute usage map and pruned flag to the
     * superclass.
     */
    public EMComponentsQuery(Version version, ModelDetailType queryType, List<RefModelType> preparationTransformations,
                             Map<String, RowDiagnosticTableDetails> inputAttributeUsageMap, boolean pruned) {
        super(version, queryType, preparationTransformations, inputAttributeUsageMap, pruned);
    }

    @Override
    protected List<String[]> getColumns() {
        // Seven columns. ATTRIBUTE_NAME, COVARIATE_NAME and ATTRIBUTE_VALUE are text, and VALUE is
        // the single NUMBER measure on each row. The component and cluster ids are NUMBER.
        return modelColumns(column("INFO_TYPE", VARCHAR2), column("COMPONENT_ID", NUMBER), column("CLUSTER_ID", NUMBER),
                            column("ATTRIBUTE_NAME", VARCHAR2), column("COVARIATE_NAME", VARCHAR2),
                            column("ATTRIBUTE_VALUE", VARCHAR2), column("VALUE", NUMBER));
    }
}
