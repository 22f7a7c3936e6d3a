/*
 * Inspector state for a dynamic cluster node. The cluster count is stored as the name of the
 * ClusterId column in the node's settings. If the node has no ClusterId, the constructor writes a
 * default of 10 into the settings. Target values are derived from that count. Output-column naming
 * calls go straight to the shared DynamicApplyOutputColumnNameGenerator.
 */
package oracle.dmt.dataminer.workflow.inspect.dynamic.cluster;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicApplyOutputColumnNameGenerator;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicState;
import oracle.dmt.dataminer.workflow.dialog.dynamic.cluster.ColumnGeneratorHelper;
import oracle.dmt.dataminer.workflow.model.AbstractTransformNode;
import oracle.dmt.dataminer.workflow.model.DynamicClusterNode;
import oracle.dmt.dataminer.workflow.xmlschema.ClusterIdType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicClusterNodeType;

public class DynamicClusterInspectorState implements DynamicState {
	private DynamicClusterNode _node = null;
	DynamicApplyOutputColumnNameGenerator _outputColumnNameGenerator;

	private ClusterIdType clusterId;

	public DynamicClusterInspectorState(DynamicClusterNode node,
			DynamicApplyOutputColumnNameGenerator outputColumnNameGenerator) {
		_node = node;
		_outputColumnNameGenerator = outputColumnNameGenerator;

		DynamicClusterNodeType typeSettings = (DynamicClusterNodeType) _node
				.getData();
		// When no cluster id exists, this branch changes the node's own data, not just this state
		// object, so the default of 10 persists on the node.
		if (null == typeSettings.getClusterId()) {
			// default to 10 clusters, stored as the column name
			clusterId = new ClusterIdType();
			ClusterIdType.Column col = new ClusterIdType.Column();
			col.setName(String.valueOf(10));
			clusterId.setColumn(col);
			typeSettings.setClusterId(clusterId);
		} else {
			clusterId = typeSettings.getClusterId();
		}

	}

	/**
	 * Returns a new empty map on every call; clusters here have no per-target value lists.
	 */
	public Map<String, Vector<Object>> getAllTargetValues() {
		return new HashMap<String, Vector<Object>>();
	}

	public int getClusters() {
		
		// A column name that is not a decimal integer makes parseInt throw NumberFormatException.
		String clusters = clusterId.getColumn().getName();
		return Integer.parseInt(clusters);
	}

	public Vector<Object> getNodeSpecificTargetValues(String nodeID) {
		Vector<Object> result = new Vector<Object>();

		// nodeID is ignored; the values depend only on the cluster count.
		int clusters = getClusters();
		// The values are one-based cluster numbers: a count of 3 gives [1, 2, 3], and a count of
		// zero or less gives an empty vector.
		for (int i = 0; i < clusters; i++) {
			result.add(i + 1);
		}
		return result;
	}

	public DynamicApplyOutputColumnType generateDynamicApplyOutputColumn(
			String newName, String nodeId) {
		return ColumnGeneratorHelper.generateDynamicApplyOutputColumn(newName,
				_outputColumnNameGenerator, nodeId);
	}

	public boolean doesNameExist(String newName) {
		return _outputColumnNameGenerator.doesNameExist(newName);
	}

	public void removeUniqueName(String string) {
		_outputColumnNameGenerator.removeUniqueName(string);
	}

	public void addUniqueName(String string) {
		_outputColumnNameGenerator.addUniqueName(string);
	}

	public String createUniqueName(String string, String newName,
			boolean appendNumber) {
		return _outputColumnNameGenerator.generateColumnName(string, newName,
				appendNumber);
	}

	public AbstractTransformNode getNode() {
		return _node;
	}
}
