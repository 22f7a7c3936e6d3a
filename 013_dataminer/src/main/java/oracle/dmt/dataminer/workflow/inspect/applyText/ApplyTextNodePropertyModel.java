/*
 * Builds one shared, ordered list of property descriptors for the apply-text node's inspector. The
 * static initializer first copies the base model's properties, then appends four properties, all
 * in one group. Each new property gets the next index after the inherited ones, so its index
 * matches its position in the list. Every instance returns this one list from getNodeProperties,
 * and the proxy model reads some of these indexes for row mapping.
 */
package oracle.dmt.dataminer.workflow.inspect.applyText;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.workflow.inspect.AbstractNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.NodeProperty;
import oracle.dmt.dataminer.workflow.inspect.PropertyGroupImpl;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.dmt.dataminer.workflow.inspect.buildText.BuildTextPIPropertyLrb;
import oracle.ide.Context;

public class ApplyTextNodePropertyModel extends AbstractNodePropertyModel {

	/**
	 * Hides the base class's static list of the same name, so this class keeps its own copy that
	 * starts with the inherited entries.
	 */
	protected static List<NodeProperty> properties = new ArrayList<NodeProperty>();

	public static final NodeProperty CACHE_SETTINGS;
	public static final NodeProperty SAMPLE_SETTINGS;
	public static final NodeProperty OUTPUT_STATE;
	public static final NodeProperty SQL_EXPRESSION;

	static {
		properties.addAll(AbstractNodePropertyModel.properties);
		// Numbering starts at the inherited count. With N base properties, CACHE_SETTINGS gets N,
		// SAMPLE_SETTINGS N+1, OUTPUT_STATE N+2 and SQL_EXPRESSION N+3. Each add must follow its
		// creation, in the same order, or indexes and list positions drift apart.
		int index = properties.size();
		
		CACHE_SETTINGS = new NodeProperty(
				"CACHE_SETTINGS",
				PropertyLrb
						.get("PI_CLASS_BUILD_GROUP_BUILD_CACHE_SETTINGS"),
				PropertyLrb
						.get("PI_CLASS_BUILD_GROUP_BUILD_CACHE_SETTINGS_DESCRIPTION"),
				Groups.APPLYTEXT_GROUP, index++);
        properties.add(CACHE_SETTINGS);
        
        SAMPLE_SETTINGS = new NodeProperty(
        		"sampleSize",
				BuildTextPIPropertyLrb
						.get("PI_BUILDTEXT_SETTINGS_SAMPLE_SIZE_CHANGED"),
				BuildTextPIPropertyLrb
						.get("PI_BUILDTEXT_SETTINGS_SAMPLE_SIZE_CHANGED_DESCRIPTION"),
				Groups.APPLYTEXT_GROUP, index++);
        
        properties.add(SAMPLE_SETTINGS);
        
        OUTPUT_STATE = new NodeProperty(
				"outputState",
				BuildTextPIPropertyLrb
						.get("PI_BUILDTEXT_SETTINGS_OUTPUT"),
				BuildTextPIPropertyLrb
						.get("PI_BUILDTEXT_SETTINGS_OUTPUT_DESCRIPTION"),
				Groups.APPLYTEXT_GROUP, index++);
		properties.add(OUTPUT_STATE);

        
	    SQL_EXPRESSION = new NodeProperty(
			"SQL_EXPRESSION",
			PropertyLrb.get("PI_SQL_EXPRESSION"),
			PropertyLrb.get("PI_SQL_EXPRESSION_DESCRIPTION"),
			Groups.APPLYTEXT_GROUP, index++);
	
	    properties.add(SQL_EXPRESSION);
	}

	/* Groups */
	private static class Groups {

		/**
		 * The nested holder class is initialized the first time the static block above reads this
		 * field, and its label comes from the preferences bundle.
		 */
		private static final PropertyGroupImpl APPLYTEXT_GROUP = new PropertyGroupImpl(
				PreferencesLrb.get("PI_TRANSFORM_NODE_GROUP_COLUMNS"));
	}

	public ApplyTextNodePropertyModel(Context context) {
		super(context);
	}
	
    @Override
    public String getHelpTopic() {
        return "applytext_node_pi";
    }
	
	/**
	 * @return List<NodeProperty>
	 */
	@Override
	protected List<NodeProperty> getNodeProperties() {
		// Returns the shared static list itself, so changes to it are seen by every instance.
		return properties;
	}

}
