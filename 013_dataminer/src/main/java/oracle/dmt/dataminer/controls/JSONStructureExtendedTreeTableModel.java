/*
 * Extends the JSON tree-table model with editable unnest and filter columns and reports check-box
 * selection changes. An edit to either column updates the node and is then forwarded to the unnest
 * or filter observer held by the base model. Selection changes become a map from path to checked
 * state for the selection listener, so these callbacks must be registered before any edits.
 */
package oracle.dmt.dataminer.controls;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import oracle.javatools.ui.checktree.TriStateNode;

public class JSONStructureExtendedTreeTableModel extends JSONStructureDefaultTreeTableModel {
    /**
     * True selects JSON_EX2_TABLE_COL_COUNT columns instead of JSON_EX_TABLE_COL_COUNT.
     */
    private boolean filter = false;

    public JSONStructureExtendedTreeTableModel() {
        super();
    }

    public JSONStructureExtendedTreeTableModel(boolean filter) {
        super();
        this.filter = filter;
    }

    public int getColumnCount() {
        return this.filter ? JSONElement.JSON_EX2_TABLE_COL_COUNT : JSONElement.JSON_EX_TABLE_COL_COUNT;
    }

    /**
     * Only the attribute and data columns keep the base types and range check; every other column
     * reports Object.
     */
    public Class getColumnClass(int column) {
        return column != JSONElement.JSON_ATTRIBUTE_COLUMN && column != JSONElement.JSON_DATA_COLUMN ? Object.class : super.getColumnClass(column);
    }

    public boolean isCellEditable(Object node, int column) {
        return column == JSONElement.JSON_UNNESTED_COLUMN ? true : super.isCellEditable(node, column);
    }

    public void setValueAt(Object value, Object node, int column) {
        // The value must be a non-null Boolean; false locks the node and its descendants before
        // the unnest observer is told.
        if (column == JSONElement.JSON_UNNESTED_COLUMN) {
            JSONElement element = (JSONElement)node;
            Boolean unnested = (Boolean)value;
            element.setUnnested(unnested);
            element.lockSelfAndChildNodes(!unnested.booleanValue());
            this.dataUnnestObserver.treeNodeUnnested(element, unnested);
        } else if (column == JSONElement.JSON_FILTER_COLUMN) {
            JSONFilterObject filterObject = (JSONFilterObject)value;
            JSONElement element = (JSONElement)node;
            // A null filter leaves the node's filter fields unchanged but is still passed to the
            // observer.
            if (filterObject != null) {
                element.setFilterDataType(filterObject.getDataType());
                element.setFilterOperator(filterObject.getOperator());
                element.setFilterConditions(filterObject.getConditions());
            }

            this.dataFilterObserver.treeNodeFilterChanged(element, filterObject);
        }

    }

    public void valueForPathChanged(TreePath path, Object newValue) {
        super.valueForPathChanged(path, newValue);
        // newValue must be a list of the changed JSONElement nodes; each is keyed by its
        // registered path and counts as selected in any state other than NO.
        List changedNodes = (List)newValue;
        Map selectionMap = new HashMap();
        Iterator nodeIt = changedNodes.iterator();

        while(nodeIt.hasNext()) {
            TreeNode treeNode = (TreeNode)nodeIt.next();
            JSONElement element = (JSONElement)treeNode;
            selectionMap.put(this.getJSONElementPathByID(element.getElementID()), element.getNodeState() != TriStateNode.NodeState.NO);
        }

        this.jsonSelectionChangelistener.jsonAttrSelectionChanged(selectionMap);
    }
}
