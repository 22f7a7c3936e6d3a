/*
 * Holds the editing state for a cluster apply node: its dynamic apply output columns, an index of
 * input mining attributes by name, the ClusterIdType whose column name stores the cluster count as
 * a decimal string, and the table model of prediction outputs. The cluster ids 1..count are built
 * lazily into clusterIds and reused. setClusterId and setNullClusterId clear that cache, but the
 * table model keeps the old list until updatePredictionOutputsModel builds a new one. So a count
 * change should be followed by that call before the table is shown again.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic.cluster;

import java.util.HashMap;
import java.util.Vector;

import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicNodeEditorState;
import oracle.dmt.dataminer.workflow.model.DynamicClusterNode;
import oracle.dmt.dataminer.workflow.xmlschema.ClusterIdType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicClusterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.ide.Context;

public class ClusterEditorState extends DynamicNodeEditorState {
    public ClusterEditorState(Context context, DynamicClusterNode nodeData, DynamicClusterNodeType nodeXmlData) {
        super(context, nodeData, nodeXmlData.getDynamicNodeBaseSettings());

        // This is the live list from the base settings, so addApplyOutputColumn edits the node's
        // settings directly rather than a copy held here.
        _dynamicApplyOutputColumns = this.getBaseSettings().getDynamicApplyOutputColumns();

        // Keyed by attribute name; if two attributes share a name, the later one in the list
        // replaces the earlier.
        _mapInputMiningAttributes = new HashMap<String, MiningAttributeType>();
        for (MiningAttributeType ma : this.getMiningAttributes().getMiningAttribute()) {
            _mapInputMiningAttributes.put(ma.getName(), ma);
        }

        //when creating a new node, the ClusterId object is not set 
        if (null == nodeXmlData.getClusterId()) {
            // A new node gets a default of 10 clusters, stored as the name "10", and it is written
            // back into nodeXmlData so the node's XML holds the count from now on.
            clusterId = new ClusterIdType();
            ClusterIdType.Column column = new ClusterIdType.Column();
            column.setName(String.valueOf(10));
            clusterId.setColumn(column);
            nodeXmlData.setClusterId(clusterId);
        } else { //when editing an existing node
            clusterId = nodeXmlData.getClusterId();
        }

        // Built after clusterId is set, because getNodeSpecificTargetValues reads the count from
        // it.
        _tableModelClusterOutputs =
            new ClusterPredictionsTableModel(_dynamicApplyOutputColumns, getNodeSpecificTargetValues(null));
    }

    @Override
    public DynamicApplyOutputColumnType generateDynamicApplyOutputColumn(String targetColumn, String functionName) {
        return ColumnGeneratorHelper.generateDynamicApplyOutputColumn(targetColumn, _outputColumnNameGenerator,
                                                                      functionName);
    }

    /**
     * Clearing the cache makes the next getNodeSpecificTargetValues call build a new list, e.g. 5
     * gives [1..5].
     */
    public void setClusterId(int clusters) {
        clusterId.getColumn().setName(String.valueOf(clusters));
        clusterIds = null;
    }

    public void setNullClusterId() {
        clusterId.getColumn().setName(null);
        clusterIds = null;
    }

    public int getClusters() {
        // Throws NumberFormatException after setNullClusterId, since the name is then null.
        return Integer.parseInt(clusterId.getColumn().getName());
    }

    public ClusterPredictionsTableModel getTableModelClusterOutputs() {
        return _tableModelClusterOutputs;
    }

    @Override
    public void updatePredictionOutputsModel() {
        // Cluster ids come from the cache filled by getNodeSpecificTargetValues.
        _tableModelClusterOutputs =
            new ClusterPredictionsTableModel(_dynamicApplyOutputColumns, getNodeSpecificTargetValues(null));
    }

    public void addApplyOutputColumn(DynamicApplyOutputColumnType apOColumn) {
        _dynamicApplyOutputColumns.getDynamicApplyOutputColumn().add(apOColumn);
        // Rebuilding the model is needed because the table model copies the output column list
        // when it is built.
        updatePredictionOutputsModel();
    }

    //Cluster ids are the integers from 1 to number of clusters
    private Vector<Object> clusterIds;

    @Override
    public Vector<Object> getNodeSpecificTargetValues(String targetColumn) {
        // The list is built once per cluster count and then reused; targetColumn is ignored. For
        // example, 3 clusters gives [1, 2, 3], and no count, 0 or a negative count gives an empty
        // list.
        if (clusterIds == null) {
            clusterIds = new Vector<Object>();
            // The null check keeps getClusters from parsing a null name.
            int c = clusterId.getColumn().getName() != null ? this.getClusters() : 0;
            for (int i = 0; i < c; i++) {
                clusterIds.add(Integer.valueOf(i + 1));
            }
        } else {
            return clusterIds;
        }
        return clusterIds;
    }

    private ClusterIdType clusterId;

    /**
     * Package-private and replaced, not updated, by updatePredictionOutputsModel, so any holder of
     * an earlier reference keeps the stale model.
     */
    ClusterPredictionsTableModel _tableModelClusterOutputs;
}
