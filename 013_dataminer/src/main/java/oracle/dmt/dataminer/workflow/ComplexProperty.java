package oracle.dmt.dataminer.workflow;

/**
 * A node property change that carries more than a plain value: the new data, the old data an undo
 * restores, and the name the undo is recorded under. The undo filter reads the old data back from
 * the node (AbstractNode.getProperty(ComplexProperty)), which for most properties returns
 * getOldData().
 */
public class ComplexProperty {

    private final String propertyName;
    private final String undoPropertyName;
    private final Object data;
    private Object oldData;
    private boolean forceUpdate;

    /**
     * The undo is recorded under the property's own name.
     * @param propertyName the property to set
     * @param data the new value
     */
    public ComplexProperty(String propertyName, Object data) {
        this.propertyName = propertyName;
        this.undoPropertyName = propertyName;
        this.data = data;
    }

    /**
     * The undo is recorded under another name: doing sets the property to the data, undoing sets
     * the undo property to the same data (e.g. removing and restoring a set of objects).
     * @param propertyName the property to set
     * @param undoPropertyName the property an undo sets
     * @param data the new value
     */
    public ComplexProperty(String propertyName, String undoPropertyName, Object data) {
        this.propertyName = propertyName;
        this.undoPropertyName = undoPropertyName;
        this.data = data;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getUndoPropertyName() {
        return undoPropertyName;
    }

    public Object getData() {
        return data;
    }

    public Object getOldData() {
        return oldData;
    }

    public void setOldData(Object oldData) {
        this.oldData = oldData;
    }

    /**
     * An update is forced when the new data must be set even if it equals the current value.
     */
    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
