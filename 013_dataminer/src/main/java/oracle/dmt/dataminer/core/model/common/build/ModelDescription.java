package oracle.dmt.dataminer.core.model.common.build;

import java.util.Date;

import oracle.dmt.dataminer.workflow.xmlschema.ModelSettingsODM;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelStatusType;

/**
 * A model a model node can refer to, as the model chooser lists it: where it is, what it mines,
 * its target, its status in the node, and its partition keys.
 */
public class ModelDescription {

    private final String schema;
    private final String modelName;
    private final String function;
    private final String algorithm;
    private final String targetName;
    private final String targetDataType;
    private final Date creationDate;
    private final String comments;
    private RefModelStatusType status;
    private final String modelId;
    private final ModelSettingsODM modelSettings;
    private final boolean useForOutput;
    private final String partitionKey;
    private final String dataType;

    /**
     * @param partitionKey the partition key columns, separated by commas
     * @param dataType the data types of the partition key columns, separated by commas
     */
    public ModelDescription(String schema, String modelName, String function, String algorithm, String targetName,
                            String targetDataType, Date creationDate, String comments, RefModelStatusType status,
                            String modelId, ModelSettingsODM modelSettings, boolean useForOutput,
                            String partitionKey, String dataType) {
        this.schema = schema;
        this.modelName = modelName;
        this.function = function;
        this.algorithm = algorithm;
        // A model without a target (not classification or regression) has an empty target name and type.
        this.targetName = targetName == null ? "" : targetName;
        this.targetDataType = targetDataType == null ? "" : targetDataType;
        this.creationDate = creationDate;
        this.comments = comments;
        this.status = status;
        this.modelId = modelId;
        this.modelSettings = modelSettings;
        this.useForOutput = useForOutput;
        this.partitionKey = partitionKey;
        this.dataType = dataType;
    }

    public String getSchema() {
        return schema;
    }

    public String getModelName() {
        return modelName;
    }

    /**
     * SCHEMA.MODEL, or the model name alone without a schema.
     */
    public String getSchemaModelName() {
        return schema == null || schema.isEmpty() ? modelName : schema + "." + modelName;
    }

    public String getFunction() {
        return function;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getTargetDataType() {
        return targetDataType;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public String getComments() {
        return comments;
    }

    public RefModelStatusType getStatus() {
        return status;
    }

    public void setStatus(RefModelStatusType status) {
        this.status = status;
    }

    public String getModelId() {
        return modelId;
    }

    public ModelSettingsODM getModelSettings() {
        return modelSettings;
    }

    public boolean isUseForOutput() {
        return useForOutput;
    }

    public String getPartitionKey() {
        return partitionKey;
    }

    /**
     * The data types of the partition keys.
     */
    public String getDataType() {
        return dataType;
    }
}
