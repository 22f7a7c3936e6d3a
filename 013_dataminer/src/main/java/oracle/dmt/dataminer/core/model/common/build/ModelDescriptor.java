package oracle.dmt.dataminer.core.model.common.build;

/**
 * Names a mining model: its schema (null for the connected user's), its name and, for a
 * partitioned model, the partition the details are about.
 */
public class ModelDescriptor {

    private final String schema;
    private final String name;
    private String partitionId;

    public ModelDescriptor(String schema, String name) {
        this(schema, name, null);
    }

    public ModelDescriptor(String schema, String name, String partitionId) {
        this.schema = schema;
        this.name = name;
        this.partitionId = partitionId;
    }

    public String getSchema() {
        return schema;
    }

    public String getName() {
        return name;
    }

    public String getPartitionId() {
        return partitionId;
    }

    public void setPartitionId(String partitionId) {
        this.partitionId = partitionId;
    }

    /**
     * Whether a partition of the model is named.
     */
    public boolean isPartitioned() {
        return partitionId != null && !partitionId.isEmpty();
    }

    /**
     * The quoted name, "SCHEMA"."NAME", or "NAME" without a schema.
     */
    public String getQualifiedName() {
        String quotedName = "\"" + name + "\"";
        return schema == null ? quotedName : "\"" + schema + "\"." + quotedName;
    }

    @Override
    public String toString() {
        return getQualifiedName();
    }
}
