/*
 * Declares the output columns of a model signature query: the model schema and name, then eight
 * columns per attribute. The list is fixed, so the version and other constructor arguments are
 * only stored by the base class.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.md;

import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.server.model.RowDiagnosticTableDetails;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;

import oracle.javatools.util.Version;

/**
 * The signature of a model: its attributes with their types and usage.
 */
public class ModelSignatureQuery extends ModelDetailsQuery {

    public ModelSignatureQuery(Version version, ModelDetailType queryType) {
        super(version, queryType);
    }

    public ModelSignatureQuery(Version version, ModelDetailType queryType, List<RefModelType> preparationTransformations,
                               Map<String, RowDiagnosticTableDetails> inputAttributeUsageMap, boolean pruned) {
        super(version, queryType, preparationTransformations, inputAttributeUsageMap, pruned);
    }

    @Override
    protected List<String[]> getColumns() {
        // Ten columns in all; DATA_LENGTH, DATA_PRECISION and DATA_SCALE are the only numeric
        // ones, and TARGET is text.
        return modelColumns(column("ATTRIBUTE_NAME", VARCHAR2), column("ATTRIBUTE_TYPE", VARCHAR2), column("DATA_TYPE", VARCHAR2),
                            column("DATA_LENGTH", NUMBER), column("DATA_PRECISION", NUMBER), column("DATA_SCALE", NUMBER),
                            column("USAGE_TYPE", VARCHAR2), column("TARGET", VARCHAR2));
    }
}
