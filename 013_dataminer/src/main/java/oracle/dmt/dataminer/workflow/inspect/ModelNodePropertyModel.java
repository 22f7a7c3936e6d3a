/*
 * Defines the inspector properties of a model workflow node: a static list that starts with every
 * property of the base node model and then appends six model-specific ones in a custom models
 * group. Edits in the value column are stored on the row's property and passed to the workflow
 * element by property id.
 */
package oracle.dmt.dataminer.workflow.inspect;

import java.util.ArrayList;
import java.util.List;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.PreferencesLrb;
import oracle.ide.Context;

public class ModelNodePropertyModel extends AbstractNodePropertyModel {
	protected static List<NodeProperty> properties = new ArrayList<NodeProperty>();

	public static final NodeProperty MINING_FUNCTION;
	public static final NodeProperty TARGET_ATTRIBUTE;
	public static final NodeProperty MODELS;
	public static final NodeProperty TARGET_VALUES;
	public static final NodeProperty ALL_DATA;
	public static final NodeProperty MODEL_USEFOROUTPUT;

	static {
		properties.addAll(AbstractNodePropertyModel.properties);

		// Indices continue from the inherited count, so each new property's index equals its
		// position in the list; with n inherited properties MINING_FUNCTION gets n and
		// MODEL_USEFOROUTPUT gets n+5. setValueAt relies on this when it calls
		// properties.get(row).
		int i = properties.size();

		MINING_FUNCTION = new NodeProperty("miningFunctionType",
				PropertyLrb.get("PI_MODEL_GROUP_MODEL_FUNCTION"),
				PropertyLrb.get("PI_MODEL_GROUP_MODEL_FUNCTION"),
				Groups.CUSTOM_MODELS, i++);
		properties.add(MINING_FUNCTION);

		TARGET_ATTRIBUTE = new NodeProperty("targetAttribute",
				PropertyLrb.get("PI_MODEL_GROUP_MODEL_TARGET_ATTRIBUTE"),
				PropertyLrb.get("PI_MODEL_GROUP_MODEL_TARGET_ATTRIBUTE"),
				Groups.CUSTOM_MODELS, i++);
		properties.add(TARGET_ATTRIBUTE);

		MODELS = new NodeProperty("modelsGroup",
				PropertyLrb.get("PI_MODEL_GROUP_MODEL_MODELS"),
				PropertyLrb.get("PI_MODEL_GROUP_MODEL_MODELS"),
				Groups.CUSTOM_MODELS, i++);
		properties.add(MODELS);

		TARGET_VALUES = new NodeProperty("targetValues",
				PropertyLrb.get("PI_MODEL_GROUP_MODEL_TARGET_VALUES"),
				PropertyLrb.get("PI_MODEL_GROUP_MODEL_TARGET_VALUES"),
				Groups.CUSTOM_MODELS, i++);
		properties.add(TARGET_VALUES);

		// ALL_DATA reuses the models label text for both its name and description.
		ALL_DATA = new NodeProperty("allEditData",
				PropertyLrb.get("PI_MODEL_GROUP_MODEL_MODELS"),
				PropertyLrb.get("PI_MODEL_GROUP_MODEL_MODELS"),
				Groups.CUSTOM_MODELS, i++);
		properties.add(ALL_DATA);

    MODEL_USEFOROUTPUT = new NodeProperty("modelUseForOutput",
        PropertyLrb.get("PI_MODEL_GROUP_MODEL_USEFOR_OUTPUT"),
        PropertyLrb.get("PI_MODEL_GROUP_MODEL_USEFOR_OUTPUT_DESCRIPTION"),
        Groups.CUSTOM_MODELS, i++);
    properties.add(MODEL_USEFOROUTPUT);
	}

	/**
	 * The group lives in a nested class and is created when the static block first refers to it.
	 */
	private static class Groups {
		private static final PropertyGroupImpl CUSTOM_MODELS = new PropertyGroupImpl(
				PreferencesLrb.get("PI_MODEL_GROUP_TITLE"));
	}

	public ModelNodePropertyModel(Context context) {
        super(context);
    }
	
    public String getHelpTopic() {
        return "model_node_pi";
    }

	/**
	 * Every edit goes to the superclass first. For the column mapped to PropertyModel.COLUMN_ID,
	 * the use-for-output row is passed to the superclass a second time, and any other row inside
	 * the property range is also set on the row object and sent to the workflow element by
	 * property id.
	 */
	public void setValueAt(Object value, int row, int column) {
		super.setValueAt(value, row, column);
		Object columnId = getColumnMapping()[column];
		List rows = getRows();

		if (PropertyModel.COLUMN_ID.equals(columnId)) {
			if (row == (Integer) MODEL_USEFOROUTPUT.index) {
				super.setValueAt(value, row, column);
			} else if(row >= getPropertyStartIndex() && row <= getPropertyEndIndex()) {    
			      NodeProperty property = properties.get(row);
			      Property rowProperty = (Property) rows.get(row);
    
			      rowProperty.setValue(value);
			      workflowElement.updateNode(property.id, value);
			}
		}
	}

	@Override
	protected List<NodeProperty> getNodeProperties() {
		return properties;
	}
}
