package oracle.dmt.dataminer.core.model.common.build;

import java.util.Objects;

import oracle.dmt.dataminer.core.res.CoreCommonLrb;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;

/**
 * A choice of target attribute in a list; NONE stands for no target. Items are equal when their
 * attributes have the same name and data type.
 */
public class TargetItem {

    public static final TargetItem NONE = new TargetItem(null);

    private final AttributeType item;

    public TargetItem(AttributeType item) {
        this.item = item;
    }

    public AttributeType getItem() {
        return item;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TargetItem)) {
            return false;
        }
        AttributeType other = ((TargetItem) o).item;
        if (item == null || other == null) {
            return item == other;
        }
        return Objects.equals(item.getName(), other.getName()) && Objects.equals(item.getDataType(), other.getDataType());
    }

    @Override
    public int hashCode() {
        return item == null ? 0 : Objects.hash(item.getName(), item.getDataType());
    }

    @Override
    public String toString() {
        return item == null ? CoreCommonLrb.get("NONE") : item.getName();
    }
}
