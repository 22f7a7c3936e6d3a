/*
 * Declares the inspector properties shared by dynamic node property models. A static list is
 * seeded with the base model's properties and then extended with partition, output, case
 * attribute, SQL expression and cache settings entries. Each new property gets the next index
 * after the inherited ones, so the indexes depend on the size of the base list when this class is
 * initialized. getNodeProperties hands the same list to every instance.
 */
package oracle.dmt.dataminer.workflow.inspect.dynamic;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.workflow.inspect.AbstractNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.NodeProperty;
import oracle.dmt.dataminer.workflow.inspect.PropertyGroupImpl;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.ide.Context;

public abstract class DynamicNodePropertyModel extends AbstractNodePropertyModel {
    /**
     * Hides the base class's static field of the same name; all instances and subclasses share
     * this one list.
     */
    protected static List<NodeProperty> properties = new ArrayList<NodeProperty>();
    static {
        // This block runs before the one below, so the base entries come first and the new indexes
        // continue after them.
        properties.addAll(AbstractNodePropertyModel.properties);
    }

    /**
     * Holds the partition and output groups, whose labels come from PreferencesLrb when this
     * holder is first used.
     */
    private static class Groups {
        private static final PropertyGroupImpl PARTITION_GROUP =
            new PropertyGroupImpl(PreferencesLrb.get("PI_DYNAMIC_PREDICT_NODE_GROUP_PARTITION"));

        private static final PropertyGroupImpl OUTPUT_GROUP =
            new PropertyGroupImpl(PreferencesLrb.get("PI_DYNAMIC_PREDICT_NODE_GROUP_OUTPUT"));

    }

    //Common properties//
    public static final NodeProperty PARTITIONS_EXPRESSIONS;
    public static final NodeProperty PARTITIONS_EXPRESSION_EDIT;

    public static final NodeProperty OUTPUT_SUPPLEMENTAL;
    public static final NodeProperty CASE_ATTRIBUTE;
    public static final NodeProperty SQL_EXPRESSION;
    public static final NodeProperty CACHE_SETTINGS;


    static {
        // The index starts at the number of inherited entries; if the base list had 10,
        // PARTITIONS_EXPRESSIONS gets 10 and CACHE_SETTINGS gets 15.
        int i = properties.size();
        PARTITIONS_EXPRESSIONS =
                new NodeProperty("PARTITIONS_EXPRESSIONS", DynamicLrb.get("PI_PARTITIONS_COLUMNS_GROUP_DATA"),
                                 DynamicLrb.get("PI_PARTITIONS_COLUMNS_GROUP_DATA_DESCRIPTION"),
                                 Groups.PARTITION_GROUP, i++);
        properties.add(PARTITIONS_EXPRESSIONS);

        // Uses the same label and description as PARTITIONS_EXPRESSIONS and differs only in key
        // and index.
        PARTITIONS_EXPRESSION_EDIT =
                new NodeProperty("PARTITIONS_EXPRESSION_EDIT", DynamicLrb.get("PI_PARTITIONS_COLUMNS_GROUP_DATA"),
                                 DynamicLrb.get("PI_PARTITIONS_COLUMNS_GROUP_DATA_DESCRIPTION"),
                                 Groups.PARTITION_GROUP, i++);
        properties.add(PARTITIONS_EXPRESSION_EDIT);

        OUTPUT_SUPPLEMENTAL =
                new NodeProperty("OUTPUT_SUPPLEMENTAL", DynamicLrb.get("PI_SUPPLEMENTAL_COLUMNS_GROUP_DATA"),
                                 DynamicLrb.get("PI_SUPPLEMENTAL_COLUMNS_GROUP_DATA_DESCRIPTION"),
                                 Groups.OUTPUT_GROUP, i++);
        properties.add(OUTPUT_SUPPLEMENTAL);

        // Reuses the supplemental columns label; its key is the one the prediction panel looks up
        // with getRowMapping.
        CASE_ATTRIBUTE =
                new NodeProperty("CASE_ATTRIBUTE", DynamicLrb.get("PI_SUPPLEMENTAL_COLUMNS_GROUP_DATA"),
                                 DynamicLrb.get("PI_SUPPLEMENTAL_COLUMNS_GROUP_DATA_DESCRIPTION"),
                                 Groups.OUTPUT_GROUP, i++);
        properties.add(CASE_ATTRIBUTE);

        SQL_EXPRESSION = new NodeProperty("SQL_EXPRESSION", PropertyLrb.get("PI_SQL_EXPRESSION"),
                                          PropertyLrb.get("PI_SQL_EXPRESSION_DESCRIPTION"),
                                          Groups.OUTPUT_GROUP, i++);
        properties.add(SQL_EXPRESSION);

        CACHE_SETTINGS = new NodeProperty("CACHE_SETTINGS", PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CACHE_SETTINGS"),
                                          PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CACHE_SETTINGS_DESCRIPTION"),
                                          Groups.OUTPUT_GROUP, i++);
        properties.add(CACHE_SETTINGS);
    }

    public DynamicNodePropertyModel(Context context) {
        super(context);
    }

    @Override
    protected List<NodeProperty> getNodeProperties() {
        return properties;
    }
}
