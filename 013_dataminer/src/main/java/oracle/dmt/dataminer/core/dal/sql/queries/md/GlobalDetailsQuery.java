/*
 * Declares a name/value output after the model schema and name, four columns in all. It is the
 * same for every version and constructor argument, and getOutputColumnList marks each column
 * valid.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.md;

import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.server.model.RowDiagnosticTableDetails;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;

import oracle.javatools.util.Version;

/**
 * The global details of a model as names and values.
 */
public class GlobalDetailsQuery extends ModelDetailsQuery {

    public GlobalDetailsQuery(Version version, ModelDetailType queryType) {
        super(version, queryType);
    }

    public GlobalDetailsQuery(Version version, ModelDetailType queryType, List<RefModelType> preparationTransformations,
                              Map<String, RowDiagnosticTableDetails> inputAttributeUsageMap, boolean pruned) {
        super(version, queryType, preparationTransformations, inputAttributeUsageMap, pruned);
    }

    @Override
    protected List<String[]> getColumns() {
        // GLOBAL_DETAIL_VALUE is declared NUMBER, so every value in this output is typed numeric.
        return modelColumns(column("GLOBAL_DETAIL_NAME", VARCHAR2), column("GLOBAL_DETAIL_VALUE", NUMBER));
    }
}
