/*
 * Builds its output columns from a definition passed in at construction instead of a fixed list.
 * The model schema and name come first, then one column per entry of the definition, in that
 * order. The definition is stored before getColumns can run, so the same query always yields the
 * same columns.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.md;

import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.server.model.RowDiagnosticTableDetails;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailType;
import oracle.dmt.dataminer.workflow.xmlschema.RModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;

import oracle.javatools.util.Version;

/**
 * The details of an R model: the columns its R details function returns, as the node's output
 * definition declares them.
 */
public class RModelDetailsQuery extends ModelDetailsQuery {

    /**
     * May be null, which leaves only the two model columns.
     */
    protected final RModelType.DetailFunction.Output outputDefinition;

    public RModelDetailsQuery(Version version, ModelDetailType queryType, RModelType.DetailFunction.Output outputDefinition) {
        super(version, queryType);
        this.outputDefinition = outputDefinition;
    }

    public RModelDetailsQuery(Version version, ModelDetailType queryType, List<RefModelType> preparationTransformations,
                              Map<String, RowDiagnosticTableDetails> inputAttributeUsageMap,
                              RModelType.DetailFunction.Output outputDefinition, boolean pruned) {
        super(version, queryType, preparationTransformations, inputAttributeUsageMap, pruned);
        this.outputDefinition = outputDefinition;
    }

    @Override
    protected List<String[]> getColumns() {
        // Called with no arguments, modelColumns still returns a new modifiable list that holds
        // MODEL_SCHEMA and MODEL_NAME.
        List<String[]> columns = modelColumns();
        if (outputDefinition != null) {
            for (RModelType.DetailFunction.Output.Column column : outputDefinition.getColumn()) {
                // A column without a type is declared VARCHAR2; otherwise the type's value()
                // string is used. The loop variable named column does not hide the static
                // column(...) method, since Java keeps variable and method names apart.
                columns.add(column(column.getName(), column.getType() == null ? VARCHAR2 : column.getType().value()));
            }
        }
        return columns;
    }
}
