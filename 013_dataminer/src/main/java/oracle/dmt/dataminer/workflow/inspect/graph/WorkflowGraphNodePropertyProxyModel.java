/*
 * Resolves the SAMPLE_SETTINGS URI to the row index set in GraphNodePropertyModel and passes every
 * other URI to the parent mapping.
 */
package oracle.dmt.dataminer.workflow.inspect.graph;

import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;

public class WorkflowGraphNodePropertyProxyModel extends WorkflowNodePropertyProxyModel {
    @Override
    public int getRowMapping(String sURI) {
        if (sURI.equals("SAMPLE_SETTINGS")) {
            return GraphNodePropertyModel.SAMPLE_SETTINGS.index;
        }
        return super.getRowMapping(sURI);
    }

}
