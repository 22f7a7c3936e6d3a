/*
 * Carries a single inspector value together with its id, label, description and owning group.
 */
package oracle.dmt.dataminer.workflow.inspect;

import oracle.dmt.dataminer.workflow.ComplexProperty;

/*
*  This features an immutable design with mutable value.
* */
public class Property {
    private final String id;
    private Object value;
    private final String displayName;
    private final String description;
    private final PropertyGroupImpl group;

    public Property(String id, String displayName, Object value, String description, PropertyGroupImpl group) {
        this.id = id;
        this.displayName = displayName;
        this.value = value;
        this.description = description;
        this.group = group;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Object getValue() {
        return value;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public PropertyGroupImpl getGroup() {
        return group;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * Builds a property whose id is the node property's index as text and whose value wraps the
     * node property's id and the given value in a ComplexProperty, so index 3 gives id "3";
     * display name, description and group stay null.
     */
    public static Property createFrom(NodeProperty property, Object value) {
        return new Property(String.valueOf(property.index), null, new ComplexProperty(property.id, value), null, null);
    }
}
