package oracle.dmt.dataminer.workflow.inspect;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.PreferencesLrb;
import oracle.ide.Context;

/**
 * Property model for the data source node. It holds the inherited properties followed by its own,
 * in one static list shared by all instances.
 */
public class DataSourceNodePropertyModel extends AbstractNodePropertyModel {
    /**
     * Hides AbstractNodePropertyModel.properties and is filled once, in the static initializer
     * below. Each property's index is its position in this list.
     */
    protected static List<NodeProperty> properties = new ArrayList<NodeProperty>();

    private static class Groups {
        private static final PropertyGroupImpl CUSTOM_ATTRIBUTES =
            new PropertyGroupImpl(PreferencesLrb.get("PI_ATTRUBUTES_GROUP_TITLE"));

        private static final PropertyGroupImpl CUSTOM_CACHE =
            new PropertyGroupImpl(PreferencesLrb.get("PI_CACHE_GROUP_TITLE"));
    }

    /** The attributes of the source table: added, removed or refreshed. */
    public static final NodeProperty DATA_SOURCE_TABLE_CONTENTS;

    /** The alias of one attribute of the source table. */
    public static final NodeProperty DATA_SOURCE_TABLE_ALIAS_CHANGED;

    public static final NodeProperty CACHE_SETTINGS;

    public static final NodeProperty SQL_EXPRESSION;

    static {
        properties.addAll(AbstractNodePropertyModel.properties);
        int i = properties.size();

        DATA_SOURCE_TABLE_CONTENTS =
            new NodeProperty("dataSourceTableContents", PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_DS_CONTENT"),
                             PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_DS_CONTENT_DESCRIPTION"),
                             Groups.CUSTOM_ATTRIBUTES, i++);
        properties.add(DATA_SOURCE_TABLE_CONTENTS);

        DATA_SOURCE_TABLE_ALIAS_CHANGED =
            new NodeProperty("dataSourceTableAliasChange",
                             PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_DS_CONTENT_ALIAS"),
                             PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_DS_CONTENT_DESCRIPTION"),
                             Groups.CUSTOM_ATTRIBUTES, i++);
        properties.add(DATA_SOURCE_TABLE_ALIAS_CHANGED);

        CACHE_SETTINGS =
            new NodeProperty("CACHE_SETTINGS", PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CACHE_SETTINGS"),
                             PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CACHE_SETTINGS_DESCRIPTION"),
                             Groups.CUSTOM_CACHE, i++);
        properties.add(CACHE_SETTINGS);

        SQL_EXPRESSION =
            new NodeProperty("SQL_EXPRESSION", PropertyLrb.get("PI_SQL_EXPRESSION"),
                             PropertyLrb.get("PI_SQL_EXPRESSION_DESCRIPTION"), Groups.CUSTOM_ATTRIBUTES, i++);
        properties.add(SQL_EXPRESSION);
    }

    public DataSourceNodePropertyModel(Context context) {
        super(context);
    }

    @Override
    public String getHelpTopic() {
        return "data_source_node_pi";
    }

    @Override
    protected List<NodeProperty> getNodeProperties() {
        return properties;
    }
}
