package oracle.dmt.dataminer.workflow.inspect.transformations;

import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;

public class WorkflowTransformNodePropertyProxyModel extends WorkflowNodePropertyProxyModel {
    
    public WorkflowTransformNodePropertyProxyModel() {
        super();
    }
    
    /**
    * This method will map the row position of the property using the
    * defined node property items in TransformNodePropertyModel.
    * Rows not handled here are mapped by the super class.
    *
    * @param rowName String - The name of the row to get mapping info for
    *
    * @return int - The row position where this item will be displayed.
    */
    public int getRowMapping(final String rowName) {
        int node_index = -1;
        
        if (rowName.equals("CACHE_SETTINGS")) { // NOI18N
            node_index = TransformNodePropertyModel.CACHE_SETTINGS.index;
        } else if (rowName.equals("STATS_SELECTION")) {
            node_index = TransformNodePropertyModel.STATS_SELECTION.index;
        } else if ( rowName.equals("SAMPLE_SETTINGS")) { // NOI18N
            node_index = TransformNodePropertyModel.SAMPLE_SETTINGS.index;
        } else {
            node_index = super.getRowMapping(rowName);
        }
        
        return node_index;
    }
    
}
