package oracle.dmt.dataminer.workflow.inspect;

/**
 * A named group of properties in the property inspector. Rows of one group are shown together
 * under the group's display name.
 */
public class PropertyGroupImpl {
    private final String displayName;

    public PropertyGroupImpl(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toString() {
        return displayName;
    }
}
