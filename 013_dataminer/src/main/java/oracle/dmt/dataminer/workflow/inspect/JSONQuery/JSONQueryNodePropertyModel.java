/*
 * Builds the property list shown for a JSON query node. Static initialization copies the base
 * model's properties and then appends a cache-settings property. The list is static, so every
 * instance shares it; getNodeProperties hands it to the base model, and getHelpTopic supplies the
 * help key.
 */
package oracle.dmt.dataminer.workflow.inspect.JSONQuery;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.workflow.inspect.AbstractNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.NodeProperty;
import oracle.dmt.dataminer.workflow.inspect.PropertyGroupImpl;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.ide.Context;

public class JSONQueryNodePropertyModel extends AbstractNodePropertyModel {
    /**
     * Static initializers run in textual order, so the base properties are already in place when
     * CACHE_SETTINGS reads properties.size().
     */
    protected static List<NodeProperty> properties = new ArrayList<>();

    static {
        // Insert base properties first, then custom
        properties.addAll(AbstractNodePropertyModel.properties);
    }

    // Custom property sequence number must uniquely follow on the last base property sequence no
    public static final NodeProperty CACHE_SETTINGS = new NodeProperty("CACHE_SETTINGS",
                      PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CACHE_SETTINGS"),
                      PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CACHE_SETTINGS_DESCRIPTION"),
                      JSONQueryNodePropertyModel.Groups.CUSTOM_CACHE, properties.size());

    static {
        // Appending right after construction keeps the list index equal to the sequence number:
        // with five base properties, both are 5.
        properties.add(CACHE_SETTINGS);
    }

    private static class Groups{
        private static final PropertyGroupImpl CUSTOM_OUTPUT = new PropertyGroupImpl(PreferencesLrb.get("PI_JSONQUERY_NODE_OUTPUT_GROUP_TITLE"));
        private static final PropertyGroupImpl CUSTOM_CACHE = new PropertyGroupImpl(PreferencesLrb.get("PI_CACHE_GROUP_TITLE"));
    }

    public JSONQueryNodePropertyModel(Context ctx) {
        super(ctx);
    }


    @Override
    public String getHelpTopic() {
        return "json_query_pi";
    }

    @Override
    protected List<NodeProperty> getNodeProperties() {
        // Returns the shared static list itself, so changes to it affect every instance.
        return properties;
    }

}
