/*
 * Defines the inspector property set for a clustering build node on partition-capable databases,
 * and builds change entries for the partition settings. A static block copies the inherited
 * property list and appends eleven node properties. Each new property's index equals its position
 * in that list, and all of them sit in one build group. The static update methods each append a
 * Property keyed by that index as a string, holding the new and the old value. They then call
 * prepareStatusReady, so the node's models are marked READY in the same list.
 */
package oracle.dmt.dataminer.workflow.inspect.clustering;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.inspect.AbstractNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.NodeProperty;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.PropertyGroupImpl;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressions;
import oracle.ide.Context;

/**
 * Implementation of properties for Clustering Build node for DB 12.2+.
 * This model keeps its properties apart from the Build node model used
 * for earlier DB versions.
 */
public class ClusteringPartitionedBuildNodePropertyModel extends
        AbstractNodePropertyModel {
    /**
     * Properties that are visible in Inspector editor.
     */
    protected static List<NodeProperty> properties =
    	new ArrayList<NodeProperty>();

    /**
     * Each constant is assigned in the static block below; its index is its position in
     * properties, and Property entries refer to it by that index as a string.
     */
    public static final NodeProperty PROP_MODEL_ADDED_REMOVED;
    public static final NodeProperty PROP_ALGORITHM_SETTINGS;
    public static final NodeProperty PROP_CASE_IDS;
    public static final NodeProperty PROP_MODELS_RERUN;
    public static final NodeProperty PROP_MODEL_ANNOTATION;
    public static final NodeProperty PROP_MODEL_NAME;
    public static final NodeProperty PROP_MODEL_USEFOROUTPUT;
    public static final NodeProperty PROP_MINING_ATTRIBUTE_SETTINGS;
    public static final NodeProperty PROP_PARTITIONS_MAX_NUM;
    public static final NodeProperty PROP_PARTITIONS_EXPRESSION_EDIT;
    public static final NodeProperty PROP_ODMS_PARTITION_BUILD_TYPE;

    static {
        // The inherited entries must come first so the indices handed out below continue after
        // them; for example, with 5 inherited properties the first new one gets index 5 and the
        // last gets 15.
        properties.addAll(AbstractNodePropertyModel.properties);
        // Next free index; each constructor call below takes i and increments it before the
        // matching add, which keeps index and list position equal.
        int i = properties.size();
        PROP_MODEL_ADDED_REMOVED =
                new NodeProperty(
                        "modelAddedorRemoved",
                        PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_VIEW_PROPERTY_MODEL"),
                        PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_VIEW_PROPERTY_MODEL_DESCRIPTION"),
                        Groups.CUSTOM_BUILD, i++);
        properties.add(PROP_MODEL_ADDED_REMOVED);
        PROP_ALGORITHM_SETTINGS =
                new NodeProperty(
                        "algTreeSettings",
                        PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_ALGORITHM"),
                        PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_ALGORITHM_DESCRIPTION"),
                        Groups.CUSTOM_BUILD, i++);
        properties.add(PROP_ALGORITHM_SETTINGS);
        PROP_CASE_IDS =
                new NodeProperty(
                        "caseAttributes",
                        PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CASE_ID"),
                        PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CASE_ID_DESCRIPTION"),
                        Groups.CUSTOM_BUILD, i++);
        properties.add(PROP_CASE_IDS);
        // Label and description are read from the same resource key here.
        PROP_MODELS_RERUN =
                new NodeProperty(
                        "modelsRerun",
                        PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_BUILD"),
                        PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_BUILD"),
                        Groups.CUSTOM_BUILD, i++);
        properties.add(PROP_MODELS_RERUN);
        PROP_MODEL_ANNOTATION =
                new NodeProperty(
                        "modelAnnotation",
                        PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ANNOTATION"),
                        PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ANNOTATION_DESCRIPTION"),
                        Groups.CUSTOM_BUILD, i++);
        properties.add(PROP_MODEL_ANNOTATION);
        PROP_MODEL_NAME =
                new NodeProperty(
                        "modelName",
                        PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NAME"),
                        PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NAME_DESCRIPTION"),
                        Groups.CUSTOM_BUILD, i++);
        properties.add(PROP_MODEL_NAME);
        PROP_MODEL_USEFOROUTPUT =
                new NodeProperty(
                        "modelUseForOutput",
                        PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_USEFOR_OUTPUT"),
                        PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_USEFOR_OUTPUT_DESCRIPTION"),
                        Groups.CUSTOM_BUILD, i++);
        properties.add(PROP_MODEL_USEFOROUTPUT);
        PROP_MINING_ATTRIBUTE_SETTINGS =
                new NodeProperty(
                        "miningAttributeSettings",
                        PropertyLrb.get("PI_BUILD_GROUP_BUILD_ATTRIBUTE_USAGE"),
                        PropertyLrb.get("PI_BUILD_GROUP_BUILD_ATTRIBUTE_USAGE_DESCRIPTION"),
                        Groups.CUSTOM_BUILD, i++);
        properties.add(PROP_MINING_ATTRIBUTE_SETTINGS);
        // The partition properties use upper-case ids, and these are the same strings the update
        // methods below pass as ComplexProperty names.
        PROP_PARTITIONS_MAX_NUM = new NodeProperty("PARTITIONS_MAX_NUM",
                PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NUM_PARTITIONS"),
                PropertyLrb.get(
                "PI_CLASS_BUILD_GROUP_MODEL_NUM_PARTITIONS_DESCRIPTION"),
                Groups.CUSTOM_BUILD,
                i++);
        properties.add(PROP_PARTITIONS_MAX_NUM);
        PROP_PARTITIONS_EXPRESSION_EDIT = new NodeProperty(
                "PARTITIONS_EXPRESSION_EDIT",
                PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION"),
                PropertyLrb.get(
                "PI_CLASS_BUILD_GROUP_MODEL_PARTITION_DESCRIPTION"),
                Groups.CUSTOM_BUILD,
                i++);
        properties.add(PROP_PARTITIONS_EXPRESSION_EDIT);
        PROP_ODMS_PARTITION_BUILD_TYPE = new NodeProperty(
                "ODMS_PARTITION_BUILD_TYPE",
                PropertyLrb
                        .get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION_BUILD_TYPE"),
                PropertyLrb
                        .get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION_BUILD_TYPE_DESCRIPTION"),
                Groups.CUSTOM_BUILD,
                i++);
        properties.add(PROP_ODMS_PARTITION_BUILD_TYPE);
    };

    // Property group
    private static class Groups {
        /**
         * Single group shared by every property this class adds; because it lives in a nested
         * class, it is created when the static block first touches it.
         */
        private static final PropertyGroupImpl CUSTOM_BUILD =
                new PropertyGroupImpl(
                        PreferencesLrb.get("PI_BUILD_NODE_GROUP_BUILD_TITLE"));
    }

    public ClusteringPartitionedBuildNodePropertyModel(Context context) {
        super(context);        
    }
    
    @Override
    public String getHelpTopic() {
        return "clustering_node_pi";
    }
    
    @Override
    protected List<NodeProperty> getNodeProperties() {
        // Returns the shared static list, so every instance sees the same properties and any
        // change to it affects all of them.
        return properties;
    }
    
    /**
     * Appends a modelsRerun entry that maps each model id of the node's build data to READY. The
     * node's data must be a BuildNodeType or the cast fails. A repeated id keeps one map entry,
     * and a node with no models adds nothing. For models A and B the entry holds {A=READY,
     * B=READY}.
     */
    private static void prepareStatusReady(List<Property> properties,
            AbstractBuildNode node) {
        List<ModelType> list =
                MetaDataHelper.getModelsCollection((BuildNodeType) node.getData());
        Map<String, ModelStatusType> current =
                new HashMap<String, ModelStatusType>();
        for (ModelType modelType : list) {
            current.put(modelType.getId(), ModelStatusType.READY);
        }
        if (!current.isEmpty()) {
            properties.add(new Property(
                    String.valueOf(PROP_MODELS_RERUN.index), null,
                    new ComplexProperty("modelsRerun", current), null,
                    null));
        }
    }
      
    /**
     * Records a partition build type change as the new value together with its previous one, then
     * adds the rerun entry, so the list gains the type entry followed by at most one modelsRerun
     * entry.
     */
    public static void updatePartitionBuildType(List<Property> properties,
            AbstractBuildNode node,
            String partitionBuildType, String oldPartitionBuildType) {
        ComplexProperty prop = new ComplexProperty("ODMS_PARTITION_BUILD_TYPE",
                partitionBuildType);
        // The old value is kept next to the new one, so the consumer of the property receives
        // both.
        prop.setOldData(oldPartitionBuildType);
        properties.add(new Property(
                String.valueOf(PROP_ODMS_PARTITION_BUILD_TYPE.index),
                null, prop, null, null));
        // Called after the change entry so the rerun entry follows it in the list.
        prepareStatusReady(properties, node);
    }

    /**
     * Same pattern for the maximum partition count; both BigInteger values are stored as given,
     * without checks.
     */
    public static void updateMaxNumPartitions(List<Property> properties,
            AbstractBuildNode node,
            BigInteger maxNumPartitions, BigInteger oldMaxNumPartitions) {
        ComplexProperty  prop = new ComplexProperty("PARTITIONS_MAX_NUM",
                maxNumPartitions);
        prop.setOldData(oldMaxNumPartitions);
        // The key is the property's index as a string, matching its place in the properties list.
        properties.add(new Property(
                String.valueOf(PROP_PARTITIONS_MAX_NUM.index),
                null, prop, null, null));
        prepareStatusReady(properties, node);
    }

    /**
     * Same pattern for the partition expressions; the key is PROP_PARTITIONS_EXPRESSION_EDIT's
     * index, so the entry lines up with the partition editor property.
     */
    public static void updatePartitionColumns(List<Property> properties,
            AbstractBuildNode node,
            PartitionExpressions partitionExpressions,
            PartitionExpressions oldPartitionExpressions) {
        ComplexProperty prop = new ComplexProperty("PARTITIONS_EXPRESSION_EDIT",
                partitionExpressions);
        prop.setOldData(oldPartitionExpressions);
        properties.add(new Property(
                String.valueOf(PROP_PARTITIONS_EXPRESSION_EDIT.index),
                null, prop, null, null));
        prepareStatusReady(properties, node);
    }

}
