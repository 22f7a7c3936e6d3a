package oracle.dmt.dataminer.core.dal.sql.queries.md;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.core.model.common.xmlschema.OutputAttributeType;
import oracle.dmt.dataminer.server.model.RowDiagnosticTableDetails;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;

import oracle.javatools.util.Version;

/**
 * The output of a model details node for one kind of model detail: the columns it produces, each
 * {column, SQL type} in output order. Every output starts with the model's schema and name.
 */
public abstract class ModelDetailsQuery {

    protected static final String VARCHAR2 = "VARCHAR2";
    protected static final String NUMBER = "NUMBER";
    protected static final String XMLTYPE = "XMLTYPE";
    protected static final String BINARY_DOUBLE = "BINARY_DOUBLE";

    protected static final String[] MODEL_SCHEMA = { "MODEL_SCHEMA", VARCHAR2 };
    protected static final String[] MODEL_NAME = { "MODEL_NAME", VARCHAR2 };

    protected final Version version;
    protected final ModelDetailType queryType;
    protected final List<RefModelType> preparationTransformations;
    protected final Map<String, RowDiagnosticTableDetails> inputAttributeUsageMap;
    protected final boolean pruned;

    /**
     * For the output columns only.
     */
    protected ModelDetailsQuery(Version version, ModelDetailType queryType) {
        this(version, queryType, Collections.<RefModelType>emptyList(),
             Collections.<String, RowDiagnosticTableDetails>emptyMap(), false);
    }

    /**
     * @param preparationTransformations  the models whose transformations prepare the input
     * @param inputAttributeUsageMap      the row diagnostics tables of the models, by model
     * @param pruned                      whether the pruned model is read, for models that have one
     */
    protected ModelDetailsQuery(Version version, ModelDetailType queryType,
                                List<RefModelType> preparationTransformations,
                                Map<String, RowDiagnosticTableDetails> inputAttributeUsageMap, boolean pruned) {
        this.version = version;
        this.queryType = queryType;
        this.preparationTransformations = preparationTransformations;
        this.inputAttributeUsageMap = inputAttributeUsageMap;
        this.pruned = pruned;
    }

    /**
     * The {column, SQL type} pairs of the output, in order.
     */
    protected abstract List<String[]> getColumns();

    /**
     * The output columns, in order.
     */
    public List<OutputAttributeType> getOutputColumnList() {
        List<OutputAttributeType> columns = new ArrayList<OutputAttributeType>();
        for (String[] column : getColumns()) {
            AttributeType attribute = new AttributeType();
            attribute.setName(column[0]);
            attribute.setDataType(column[1]);
            attribute.setStatus(AttributeStatus.VALID);
            columns.add(new OutputAttributeType(attribute));
        }
        return columns;
    }

    /**
     * The model's schema and name followed by the given columns.
     */
    protected static List<String[]> modelColumns(String[]... columns) {
        List<String[]> list = new ArrayList<String[]>();
        list.add(MODEL_SCHEMA);
        list.add(MODEL_NAME);
        Collections.addAll(list, columns);
        return list;
    }

    protected static String[] column(String name, String type) {
        return new String[] { name, type };
    }
}
