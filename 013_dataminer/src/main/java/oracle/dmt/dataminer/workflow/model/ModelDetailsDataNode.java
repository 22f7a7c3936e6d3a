package oracle.dmt.dataminer.workflow.model;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import oracle.dmt.dataminer.core.model.common.xmlschema.OutputAttributeType;
import oracle.dmt.dataminer.server.model.MiningAlgorithmOptions;
import oracle.dmt.dataminer.server.model.MiningDetailsOutputType;
import oracle.dmt.dataminer.server.model.MiningFunctions;
import oracle.dmt.dataminer.utils.ConfigUtils;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.xmlschema.AssociationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.MessageEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAlgorithmType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailsDataNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailsOutputType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressionType;
import oracle.dmt.dataminer.workflow.xmlschema.RModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;
import oracle.ide.Context;

/**
 * Model Details node: one kind of detail (rules, coefficients, tree, ...) of chosen models of the
 * model nodes connected to it, as data. The output is made when the node runs and kept in the
 * node's output table, which the node's SQL reads.
 */
public final class ModelDetailsDataNode extends AbstractTransformNode implements DataConsumer {

    /**
     * Both properties set the whole output specification: the detail kind, models and columns.
     */
    public static final String MODEL_DETAILS_MODELS = "modelDetailsModels";
    public static final String MODEL_DETAILS_OUTPUT_COLUMNS = "modelDetailsOutputColumns";

    public ModelDetailsDataNode(String name, NodeType data, Context context) {
        super(name, data, context);
    }

    /**
     * A new node has no output yet and fills it from its first model input.
     */
    @Override
    protected void initNewInstance(Context context) {
        super.initNewInstance(context);
        ModelDetailsOutputType output = new ModelDetailsOutputType();
        output.setAttributes(new Attributes());
        output.setModels(new ModelDetailsOutputType.Models());
        output.setAutoSpec(AutoSpecType.fromValue("Yes"));
        ((ModelDetailsDataNodeType)getData()).setModelDetailsOutput(output);
    }

    private ModelDetailsOutputType getOutput() {
        return ((ModelDetailsDataNodeType)getData()).getModelDetailsOutput();
    }

    private boolean isAutoSpec() {
        ModelDetailsOutputType output = getOutput();
        return output != null && output.getAutoSpec() != null && "Yes".equals(output.getAutoSpec().value());
    }

    @Override
    public String getDefaultName() {
        return WorkflowEditorLrb.get("DEFAULT_MODEL_DETAILS_NODE_NAME");
    }

    @Override
    public Object getProperty(ComplexProperty property) {
        if (MODEL_DETAILS_MODELS.equals(property.getPropertyName()) ||
            MODEL_DETAILS_OUTPUT_COLUMNS.equals(property.getPropertyName())) {
            return property.getOldData();
        }
        return super.getProperty(property);
    }

    @Override
    public Object getProperty(String property) {
        if (MODEL_DETAILS_MODELS.equals(property) || MODEL_DETAILS_OUTPUT_COLUMNS.equals(property)) {
            return getOutput();
        }
        return super.getProperty(property);
    }

    @Override
    public void setProperty(String property, Object value) {
        if (MODEL_DETAILS_MODELS.equals(property) || MODEL_DETAILS_OUTPUT_COLUMNS.equals(property)) {
            ((ModelDetailsDataNodeType)getData()).setModelDetailsOutput((ModelDetailsOutputType)value);
        } else {
            super.setProperty(property, value);
        }
    }

    /**
     * The model inputs of the node.
     */
    private List<ModelProvider> getModelProviders() {
        List<ModelProvider> providers = new ArrayList<ModelProvider>();
        for (AbstractNode parent : findParentNodes()) {
            if (parent instanceof ModelProvider) {
                providers.add((ModelProvider)parent);
            }
        }
        return providers;
    }

    /**
     * Only model providers connect, any number of them.
     */
    @Override
    public boolean allowMoreThanOneInputNode() {
        return true;
    }

    @Override
    public boolean isAllowedConnectionFrom(Node source) {
        return source instanceof ModelProvider && super.isAllowedConnectionFrom(source);
    }

    /**
     * True when the model gives the kind of detail the output asks for: same mining function, and
     * same algorithm unless the output takes all algorithms.
     */
    private static boolean isCompatible(RefModelType model, ModelDetailsOutputType output) {
        if (output.getMiningFunction() != null && output.getMiningFunction() != model.getMiningFunction()) {
            return false;
        }
        MiningAlgorithmType algorithm = output.getMiningAlgorithm();
        return algorithm == null || algorithm == MiningAlgorithmType.ALL || algorithm == model.getMiningAlgorithm();
    }

    private static boolean sameModel(RefModelType a, RefModelType b) {
        return String.valueOf(a.getSchema()).equals(String.valueOf(b.getSchema())) &&
            String.valueOf(a.getName()).equals(String.valueOf(b.getName()));
    }

    /**
     * The models of the inputs that give the kind of detail the output asks for.
     */
    public List<RefModelType> getCompatibleModels(ModelDetailsOutputType output) {
        List<RefModelType> models = new ArrayList<RefModelType>();
        for (ModelProvider provider : getModelProviders()) {
            for (RefModelType model : provider.getOutputModels()) {
                if (isCompatible(model, output)) {
                    models.add(model);
                }
            }
        }
        return models;
    }

    /**
     * A copy of the output with the compatible input models it does not name yet added to its
     * models.
     */
    public ModelDetailsOutputType addCompatibleModels(ModelDetailsOutputType output) {
        ModelDetailsOutputType result = (ModelDetailsOutputType)MetaDataHelper.copyMetadataObject(output);
        if (result.getModels() == null) {
            result.setModels(new ModelDetailsOutputType.Models());
        }
        List<RefModelType> models = result.getModels().getModel();
        for (RefModelType candidate : getCompatibleModels(output)) {
            boolean present = false;
            for (RefModelType model : models) {
                if (sameModel(model, candidate)) {
                    present = true;
                    break;
                }
            }
            if (!present) {
                models.add((RefModelType)MetaDataHelper.copyMetadataObject(candidate));
            }
        }
        return result;
    }

    /**
     * A copy of the output keeping only the models it names that the inputs still provide and
     * that give the kind of detail asked for.
     */
    public ModelDetailsOutputType validateModelCompatibilityNotAuto(ModelDetailsOutputType output) {
        ModelDetailsOutputType result = (ModelDetailsOutputType)MetaDataHelper.copyMetadataObject(output);
        if (result.getModels() == null) {
            result.setModels(new ModelDetailsOutputType.Models());
            return result;
        }
        List<RefModelType> compatible = getCompatibleModels(output);
        List<RefModelType> kept = new ArrayList<RefModelType>();
        for (RefModelType model : result.getModels().getModel()) {
            for (RefModelType candidate : compatible) {
                if (sameModel(model, candidate)) {
                    kept.add(model);
                    break;
                }
            }
        }
        result.getModels().getModel().clear();
        result.getModels().getModel().addAll(kept);
        return result;
    }

    /**
     * The partition columns of a model of the input with the given id, joined by commas; null for
     * a model that is not partitioned.
     */
    public String getModelPartitionKey(String nodeId, String modelName, String schema) {
        for (AbstractNode parent : findParentNodes()) {
            if (!(parent instanceof ModelProvider) || !parent.getMetadataId().equals(nodeId)) {
                continue;
            }
            ModelProvider provider = (ModelProvider)parent;
            for (RefModelType model : provider.getOutputModels()) {
                if (!String.valueOf(model.getName()).equals(String.valueOf(modelName)) ||
                    (schema != null && model.getSchema() != null && !schema.equals(model.getSchema()))) {
                    continue;
                }
                List<PartitionExpressionType> partitions = provider.getPartitionAttributes(model);
                if (partitions == null || partitions.isEmpty()) {
                    return null;
                }
                StringBuilder key = new StringBuilder();
                for (PartitionExpressionType partition : partitions) {
                    if (key.length() > 0) {
                        key.append(", ");
                    }
                    key.append(partition.getPartitionAttribute() != null ? partition.getPartitionAttribute().getName() :
                               partition.getSQLExpression());
                }
                return key.toString();
            }
        }
        return null;
    }

    /**
     * The settings of the association build the rules come from, or null without one.
     */
    public AssociationBuildNodeType getARNodeSettings() {
        for (AbstractNode parent : findParentNodes()) {
            if (parent instanceof AssociationBuildNode) {
                return (AssociationBuildNodeType)parent.getData();
            }
        }
        return null;
    }

    /**
     * The output definition of the detail function of the first R model the output names, or
     * null without one.
     */
    public RModelType.DetailFunction.Output getRModelOutputDefinition() {
        ModelDetailsOutputType output = getOutput();
        for (ModelProvider provider : getModelProviders()) {
            for (ModelType model : provider.getModels()) {
                if (!(model instanceof RModelType)) {
                    continue;
                }
                boolean named = output == null || output.getModels() == null || output.getModels().getModel().isEmpty();
                if (!named) {
                    for (RefModelType ref : output.getModels().getModel()) {
                        if (String.valueOf(ref.getName()).equals(model.getName())) {
                            named = true;
                            break;
                        }
                    }
                }
                RModelType.DetailFunction details = ((RModelType)model).getDetailFunction();
                if (named && details != null) {
                    return details.getOutput();
                }
            }
        }
        return null;
    }

    /**
     * The default output for a model input: the preferred kind of detail for its mining function,
     * with that detail's columns and the compatible models.
     */
    private ModelDetailsOutputType getDefaultOutput(AbstractNode parent) {
        ModelProvider provider = (ModelProvider)parent;
        MiningFunctions function = MiningFunctions.getMiningFunctionsFromType(provider.getMiningFunctionTypeSupported());
        MiningAlgorithmOptions algorithm =
            MiningAlgorithmOptions.getPreferredAlgorithmOptionForModelDetailsNode(parent, function);
        if (algorithm == null) {
            return null;
        }
        MiningDetailsOutputType detailsOutput =
            MiningDetailsOutputType.getPreferredOutputTypeForModelDetailsNode(function, algorithm);
        if (detailsOutput == null) {
            return null;
        }
        ModelDetailType type = MiningDetailsOutputType.getMiningDetailType(detailsOutput, algorithm, function);
        if (type == null) {
            return null;
        }
        ModelDetailsOutputType output = new ModelDetailsOutputType();
        output.setAutoSpec(getOutput().getAutoSpec());
        output.setMiningFunction(provider.getMiningFunctionTypeSupported());
        output.setMiningAlgorithm(MiningAlgorithmOptions.getMiningAlgorithmType(algorithm));
        output.setType(type);
        output.setAttributes(OutputAttributeType.convertAttributes(
            ExtractQueryFactory.getModelColumnList(this, type, ConfigUtils.getDatabaseVersion(getContext()))));
        output.setModels(new ModelDetailsOutputType.Models());
        return addCompatibleModels(output);
    }

    /**
     * With automatic specification, a first model input defines the output.
     */
    @Override
    public void handleNewConnectionFrom(Node node) {
        super.handleNewConnectionFrom(node);
        ModelDetailsOutputType output = getOutput();
        if (isAutoSpec() && node instanceof ModelProvider &&
            (output.getType() == null || output.getAttributes() == null ||
             output.getAttributes().getAttribute().isEmpty())) {
            ModelDetailsOutputType defaultOutput = getDefaultOutput((AbstractNode)node);
            if (defaultOutput != null) {
                ((OdmrSDMUndoFilter)getUndoFilter()).prepareUndo(this, getContext(), MODEL_DETAILS_MODELS,
                                                                 defaultOutput);
            }
        }
        validate(false);
    }

    /**
     * The models of a removed input leave the output.
     */
    @Override
    public void handleRemoveConnectionFrom(Node node) {
        super.handleRemoveConnectionFrom(node);
        ModelDetailsOutputType output = getOutput();
        if (output != null && output.getModels() != null) {
            ((OdmrSDMUndoFilter)getUndoFilter()).prepareUndo(this, getContext(), MODEL_DETAILS_MODELS,
                                                             validateModelCompatibilityNotAuto(output));
        }
        validate(false);
    }

    /**
     * Valid with a model input, at least one model still provided by the inputs and at least one
     * valid output column.
     */
    @Override
    public boolean validate(boolean checkChildren) {
        boolean valid = super.validate(checkChildren);
        ModelDetailsOutputType output = getOutput();
        if (getModelProviders().isEmpty()) {
            addMessage("MODEL_DETAIL_NO_LINKS", MessageEnumType.INCOMPLETE);
            valid = false;
        } else if (output == null || output.getModels() == null || output.getModels().getModel().isEmpty()) {
            addMessage("MODEL_DETAIL_NO_MODELS", MessageEnumType.INCOMPLETE);
            valid = false;
        } else if (validateModelCompatibilityNotAuto(output).getModels().getModel().size() !=
                   output.getModels().getModel().size()) {
            addMessage("MODEL_DETAIL_INVALID_MODELS", MessageEnumType.INCOMPLETE);
            valid = false;
        } else if (output.getAttributes() == null || output.getAttributes().getAttribute().isEmpty()) {
            addMessage("MODEL_DETAIL_NO_OUTPUT_COLUMNS", MessageEnumType.INCOMPLETE);
            valid = false;
        } else {
            for (AttributeType column : output.getAttributes().getAttribute()) {
                if (column.getStatus() == AttributeStatus.INVALID) {
                    addMessage("MODEL_DETAIL_INVALID_OUTPUT_COLUMNS", MessageEnumType.INCOMPLETE);
                    valid = false;
                    break;
                }
            }
        }
        setSQLExpression(valid ? generateSQLExpression() : "");
        setState(valid);
        if (valid && checkChildren) {
            validateChildren();
        }
        return valid;
    }

    /**
     * The output columns, each under its alias when it has one.
     */
    @Override
    public Attributes getAttributes() {
        Attributes attrs = new Attributes();
        ModelDetailsOutputType output = getOutput();
        if (output == null || output.getAttributes() == null) {
            return attrs;
        }
        for (AttributeType atr : output.getAttributes().getAttribute()) {
            AttributeType newAtr = new AttributeType();
            newAtr.setName(atr.getAlias() == null || atr.getAlias().trim().isEmpty() ? atr.getName() : atr.getAlias());
            newAtr.setDataType(atr.getDataType());
            newAtr.setStatus(atr.getStatus());
            attrs.getAttribute().add(newAtr);
        }
        return attrs;
    }

    /**
     * Selects the output columns from the node's output table, the table made when the node runs;
     * null before the node has run.
     */
    @Override
    public String generateSQLExpression() {
        ModelDetailsOutputType output = getOutput();
        StringBuilder columns = new StringBuilder();
        if (output != null && output.getAttributes() != null) {
            for (AttributeType atr : output.getAttributes().getAttribute()) {
                if (columns.length() > 0) {
                    columns.append(", ");
                }
                columns.append("\"").append(atr.getName()).append("\"");
                if (atr.getAlias() != null && !atr.getAlias().trim().isEmpty()) {
                    columns.append(" \"").append(atr.getAlias()).append("\"");
                }
            }
        }
        if (columns.length() == 0) {
            columns.append("*");
        }
        String table = getCacheTableName();
        if (table == null) {
            // not run yet: there is no output to read
            return null;
        }
        return wrapExpressionInWithClause("SELECT " + columns + " FROM \"" + table + "\"");
    }

    /**
     * The output is read from the node's table: no inputs are stacked in front of it.
     */
    @Override
    protected void getInternalStackedSQL(AbstractDataNode dataNode, StringBuffer sql) {
    }

    /**
     * Renamed input columns need no change: the node's columns are those of the model details.
     */
    @Override
    public void refactorAttributes(Node node, Map<String, AttributeType> attrs) {
    }

    @Override
    public String getHelpTopic() {
        return "modeldetails_node";
    }

    @Override
    public URL getNodeIcon() {
        return getClass().getClassLoader().getResource(WorkflowEditorLrb.get("WORKFLOW_MODEL_DETAILS_ICON"));
    }

    @Override
    public Icon getExplorerIcon() {
        return UIResourceHelper.getImageIcon(this.getClass(), WorkflowEditorLrb.get("PALETTE_MODEL_DETAILS_ICON"));
    }
}
