/*
 * Callbacks for renamed relational, JSON and aggregated columns; an aggregation rename can yield
 * several new names.
 */
package oracle.dmt.dataminer.workflow.dialog.jsonQuery;

import java.util.List;

public interface NameChangeListener {
    public void relColNameChanged(String oldName, String newName);
    public void jsonColNameChanged(String oldRelName, String oldName, String newName);
    public void aggColNameChanged(String oldRelName, String oldName,
            List<String> newNames, String newRelName, String aggregationFunction);
}
