package oracle.dmt.dataminer.workflow.model;

/**
 * The value of a property that belongs to one part of a node (a model of a build node, a model
 * result of a test node): the id (or name) of the part and the value to set on it.
 */
public class SubNodeProperty {

    private final String id;
    private final Object value;

    public SubNodeProperty(String id, Object value) {
        this.id = id;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SubNodeProperty)) {
            return false;
        }
        SubNodeProperty other = (SubNodeProperty)o;
        return (id == null ? other.id == null : id.equals(other.id)) &&
            (value == null ? other.value == null : value.equals(other.value));
    }

    @Override
    public int hashCode() {
        return (id == null ? 0 : id.hashCode()) * 31 + (value == null ? 0 : value.hashCode());
    }
}
