package oracle.dmt.dataminer.core.model.ar;

import oracle.dmt.dataminer.core.utils.res.ARLrb;

/**
 * Which parts of an item are shown: its attribute name, subname and value. An item with all three
 * shows as "NAME.SUBNAME = VALUE".
 */
public enum ItemSetStructure {
    NAME(true, false, false),
    SUBNAME(false, true, false),
    VALUE(false, false, true),
    NAME_SUBNAME(true, true, false),
    NAME_VALUE(true, false, true),
    SUBNAME_VALUE(false, true, true),
    NAME_SUBNAME_VALUE(true, true, true);

    private final boolean name;
    private final boolean subname;
    private final boolean value;

    private ItemSetStructure(boolean name, boolean subname, boolean value) {
        this.name = name;
        this.subname = subname;
        this.value = value;
    }

    /**
     * The item as text in this structure; parts the item lacks are left out.
     */
    public String format(Item item) {
        StringBuilder sb = new StringBuilder();
        if (name && item.getAttributeName() != null) {
            sb.append(item.getAttributeName());
        }
        if (subname && item.getAttributeSubname() != null && !item.getAttributeSubname().trim().isEmpty()) {
            if (sb.length() > 0) {
                sb.append('.');
            }
            sb.append(item.getAttributeSubname());
        }
        if (value && item.getValue() != null) {
            if (sb.length() > 0) {
                sb.append(" = ");
            }
            sb.append(item.getValue());
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return ARLrb.get("ITEMSET_STRUCTURE_" + name());
    }
}
