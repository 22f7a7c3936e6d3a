/*
 * Builds the property list for the dynamic anomaly node inspector: the static block copies every
 * property of the base dynamic model and appends one "Predictions Only" property in its own group.
 * getNodeProperties hands that one shared static list to the base model for every instance.
 */
package oracle.dmt.dataminer.workflow.inspect.dynamic.anomaly;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.workflow.inspect.NodeProperty;
import oracle.dmt.dataminer.workflow.inspect.PropertyGroupImpl;
import oracle.dmt.dataminer.workflow.inspect.dynamic.DynamicNodePropertyModel;
import oracle.ide.Context;

public class DynamicAnomalyNodePropertyModel extends
		DynamicNodePropertyModel {

	protected static List<NodeProperty> properties = new ArrayList<NodeProperty>();
	public static final NodeProperty PREDICTIONS_ONLY;

	static {
		// Java initializes the superclass's statics first, so the base list is already filled when
		// it is copied here.
		properties.addAll(DynamicNodePropertyModel.properties);
		// The new property's index equals its position in the list: if the base list holds N
		// entries, PREDICTIONS_ONLY gets index N.
		int index = properties.size();

		PREDICTIONS_ONLY = new NodeProperty(
				"Predictions Only",
				AnomalyPredictLrb
						.get("PI_ANOMALY_PREDICTIONS_COLUMNS_GROUP_DATA"),
				AnomalyPredictLrb
						.get("PI_ANOMALY_PREDICTIONS_COLUMNS_GROUP_DATA_DESCRIPTION"),
				Groups.AnomalyPredictionsGroup, index++);
		properties.add(PREDICTIONS_ONLY);
	}

	private static class Groups {
		public static final PropertyGroupImpl AnomalyPredictionsGroup = new PropertyGroupImpl(
				PreferencesLrb.get("PI_DYNAMIC_ANOMALY_NODE_GROUP_PREDICT"));
	}

	public DynamicAnomalyNodePropertyModel(Context context) {
		super(context);
	}
	
	@Override
	public String getHelpTopic() {
		return "dynamic_anomaly_node_pi";
	}
	
	@Override
	protected List<NodeProperty> getNodeProperties() {
		return properties;
	}
}
