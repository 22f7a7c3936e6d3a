/*
 * Callback receiving a tree node and its new, possibly null, filter.
 */
package oracle.dmt.dataminer.controls;

public interface JSONStructureFilterObserver {
    void treeNodeFilterChanged(JSONElement element, JSONFilterObject filterObject);
}
