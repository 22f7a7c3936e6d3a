package oracle.dmt.dataminer.workflow.inspect;

/**
 * A static binding of an index to a human readable property name for an object
 * within the model being inspected. This is typically used to coalesce all the
 * properties within one inspector view. The index value is the index of the
 * property when used with the flat variant of the PropertyInspector.
 */
public class NodeProperty {
	/**
	 * Key passed to ComplexProperty when building change events for this property.
	 */
	public final String id;
	public final String displayName;
	public final String description;
	public final PropertyGroupImpl group;
	/**
	 * Position in the owning model's property list, used as the event key.
	 */
	public final int index;

	public NodeProperty(String id, String displayName, String description, PropertyGroupImpl group, int index) {
		this.id = id;
		this.displayName = displayName;
		this.description = description;
		this.group = group;
		this.index = index;
	}

}
