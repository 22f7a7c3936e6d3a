/*
 * Keeps its own copy of an attribute's name, alias, data type and status, shows the name in lists,
 * and sorts items alphabetically by name.
 */
package oracle.dmt.dataminer.teditor.graph;

import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;

class AttrItem implements Comparable {

    AttributeType item = new AttributeType();

    AttrItem(AttributeType attr) {
        item.setAlias(attr.getAlias());
        item.setDataType(attr.getDataType());
        item.setName(attr.getName());
        item.setStatus(AttributeStatus.fromValue(attr.getStatus().value()));
    }

    public AttributeType getAttribute() {
        return item;
    }

    @Override
    public String toString() {
        return item.getName();
    }

    public String getName() {
        return item.getName();
    }

    @Override
    public int compareTo(Object o) {
        AttrItem o2 = (AttrItem)o;
        // Compares by name only, so items with equal names sort as equal; any argument that is not
        // an AttrItem throws ClassCastException.
        return this.getName().compareTo(o2.getName());
    }
}
