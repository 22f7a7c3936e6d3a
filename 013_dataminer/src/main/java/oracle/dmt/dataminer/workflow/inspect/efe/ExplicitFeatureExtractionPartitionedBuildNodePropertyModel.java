/*
 * Builds the inspector property list for a partitioned feature-extraction build node and offers
 * helpers that queue property-change responses for it. A static initializer copies the base
 * model's properties into a shared static list and then appends eleven node-specific properties,
 * all in one build group. The three public update methods each pair a new value with its old value
 * in a ComplexProperty keyed by that property's index. Each adds it to the caller's response list,
 * then appends a modelsRerun entry that marks every model of the node READY. getNodeProperties
 * hands the shared list to the base class.
 */
package oracle.dmt.dataminer.workflow.inspect.efe;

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

public class ExplicitFeatureExtractionPartitionedBuildNodePropertyModel
extends AbstractNodePropertyModel {
    /**
     * This static field hides the base class's list of the same name. The static block fills it
     * once, and every instance shares it.
     */
    protected static List<NodeProperty> properties = new ArrayList<NodeProperty>();
    public static final NodeProperty MODEL_ADDED_REMOVED;
    public static final NodeProperty ALGORITHM_SETTINGS;
    public static final NodeProperty CASE_IDS;
    public static final NodeProperty MODELS_RERUN;
    public static final NodeProperty MODEL_ANNOTATION;
    public static final NodeProperty MODEL_NAME;
    public static final NodeProperty MODEL_USEFOROUTPUT;
    public static final NodeProperty MINING_ATTRIBUTE_SETTINGS;
    public static final NodeProperty PARTITIONS_MAX_NUM;
    public static final NodeProperty PARTITIONS_EXPRESSION_EDIT;
    public static final NodeProperty ODMS_PARTITION_BUILD_TYPE;

    // Inherited properties come first; each own property is indexed after them in declaration order.
    static {
        // The copy must come before the size is read. Otherwise the new indices would start at
        // zero and collide with the inherited ones.
        properties.addAll(AbstractNodePropertyModel.properties);
        // The post-increments give consecutive indices from the inherited count. For example, with
        // 5 inherited properties, MODEL_ADDED_REMOVED gets index 5 and ODMS_PARTITION_BUILD_TYPE
        // gets 15.
        int size = properties.size();
        // Referencing Groups.CUSTOM_BUILD here first initializes the nested Groups class. That
        // creates the group before any property is built.
        MODEL_ADDED_REMOVED = new NodeProperty("modelAddedorRemoved", PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_VIEW_PROPERTY_MODEL"), PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_VIEW_PROPERTY_MODEL_DESCRIPTION"), Groups.CUSTOM_BUILD, size++);
        properties.add(MODEL_ADDED_REMOVED);
        ALGORITHM_SETTINGS = new NodeProperty("algTreeSettings", PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_ALGORITHM"), PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_ALGORITHM_DESCRIPTION"), Groups.CUSTOM_BUILD, size++);
        properties.add(ALGORITHM_SETTINGS);
        CASE_IDS = new NodeProperty("caseAttributes", PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CASE_ID"), PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CASE_ID_DESCRIPTION"), Groups.CUSTOM_BUILD, size++);
        properties.add(CASE_IDS);
        MODELS_RERUN = new NodeProperty("modelsRerun", PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_BUILD"), PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_BUILD"), Groups.CUSTOM_BUILD, size++);
        properties.add(MODELS_RERUN);
        MODEL_ANNOTATION = new NodeProperty("modelAnnotation", PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ANNOTATION"), PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ANNOTATION_DESCRIPTION"), Groups.CUSTOM_BUILD, size++);
        properties.add(MODEL_ANNOTATION);
        MODEL_NAME = new NodeProperty("modelName", PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NAME"), PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NAME_DESCRIPTION"), Groups.CUSTOM_BUILD, size++);
        properties.add(MODEL_NAME);
        MODEL_USEFOROUTPUT = new NodeProperty("modelUseForOutput", PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_USEFOR_OUTPUT"), PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_USEFOR_OUTPUT_DESCRIPTION"), Groups.CUSTOM_BUILD, size++);
        properties.add(MODEL_USEFOROUTPUT);
        MINING_ATTRIBUTE_SETTINGS = new NodeProperty("miningAttributeSettings", PropertyLrb.get("PI_BUILD_GROUP_BUILD_ATTRIBUTE_USAGE"), PropertyLrb.get("PI_BUILD_GROUP_BUILD_ATTRIBUTE_USAGE_DESCRIPTION"), Groups.CUSTOM_BUILD, size++);
        properties.add(MINING_ATTRIBUTE_SETTINGS);
        PARTITIONS_MAX_NUM = new NodeProperty("PARTITIONS_MAX_NUM", PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NUM_PARTITIONS"), PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NUM_PARTITIONS_DESCRIPTION"), Groups.CUSTOM_BUILD, size++);
        properties.add(PARTITIONS_MAX_NUM);
        PARTITIONS_EXPRESSION_EDIT = new NodeProperty("PARTITIONS_EXPRESSION_EDIT", PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION"), PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION_DESCRIPTION"), Groups.CUSTOM_BUILD, size++);
        properties.add(PARTITIONS_EXPRESSION_EDIT);
        ODMS_PARTITION_BUILD_TYPE = new NodeProperty("ODMS_PARTITION_BUILD_TYPE", PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION_BUILD_TYPE"), PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION_BUILD_TYPE_DESCRIPTION"), Groups.CUSTOM_BUILD, size++);
        properties.add(ODMS_PARTITION_BUILD_TYPE);
    }

    public ExplicitFeatureExtractionPartitionedBuildNodePropertyModel(Context context) {
        super(context);
    }

    @Override
    public String getHelpTopic() {
        return "efe_node_pi";
    }

    @Override
    protected List<NodeProperty> getNodeProperties() {
        return properties;
    }

    /**
     * The response tells the inspector that every model of the node is back to READY. It is called
     * after each partition setting change. The cast assumes the node's data is a BuildNodeType and
     * throws ClassCastException otherwise.
     */
    private static void prepareStatusReady(List<Property> propertiesToRespond, AbstractBuildNode node) {
        BuildNodeType buildNode = (BuildNodeType)node.getData();
        List<ModelType> modelsList = MetaDataHelper.getModelsCollection(buildNode);
        // The map is keyed by model id, so duplicate ids collapse to a single entry.
        Map modelsRerun = new HashMap<>();
        for (ModelType modelType : modelsList) {
            modelsRerun.put(modelType.getId(), ModelStatusType.READY);
        }
        // A node with no models adds no rerun entry, so the response holds only the changed
        // setting.
        if (!modelsRerun.isEmpty()) {
            // The property is addressed by the decimal string of MODELS_RERUN's index rather than
            // by its name.
            propertiesToRespond.add(new Property(String.valueOf(MODELS_RERUN.index), null, new ComplexProperty("modelsRerun", modelsRerun), null, null));
        }
    }

    /**
     * The new build type and the old value travel together in one ComplexProperty. The rerun entry
     * is appended after it, so the setting change comes first in the list.
     */
    public static void updatePartitionBuildType(List<Property> propertiesToRespond, AbstractBuildNode node, String buildType, String oldValue) {
        ComplexProperty p = new ComplexProperty("ODMS_PARTITION_BUILD_TYPE", buildType);
        p.setOldData(oldValue);
        propertiesToRespond.add(new Property(String.valueOf(ODMS_PARTITION_BUILD_TYPE.index), null, p, null, null));
        ExplicitFeatureExtractionPartitionedBuildNodePropertyModel.prepareStatusReady(propertiesToRespond, node);
    }

    /**
     * This works the same way as updatePartitionBuildType, but carries the maximum partition count
     * as a BigInteger under PARTITIONS_MAX_NUM's index.
     */
    public static void updateMaxNumPartitions(List<Property> propertiesToRespond, AbstractBuildNode node, BigInteger partitionsCount, BigInteger oldValue) {
        ComplexProperty p = new ComplexProperty("PARTITIONS_MAX_NUM", partitionsCount);
        p.setOldData(oldValue);
        propertiesToRespond.add(new Property(String.valueOf(PARTITIONS_MAX_NUM.index), null, p, null, null));
        ExplicitFeatureExtractionPartitionedBuildNodePropertyModel.prepareStatusReady(propertiesToRespond, node);
    }

    /**
     * The new and old partition expressions are passed as given, and either may be null. The
     * models are then marked READY as in the other update methods.
     */
    public static void updatePartitionColumns(List<Property> propertiesToRespond, AbstractBuildNode node, PartitionExpressions columnsSelection, PartitionExpressions oldValue) {
        ComplexProperty p = new ComplexProperty("PARTITIONS_EXPRESSION_EDIT", columnsSelection);
        p.setOldData(oldValue);
        propertiesToRespond.add(new Property(String.valueOf(PARTITIONS_EXPRESSION_EDIT.index), null, p, null, null));
        ExplicitFeatureExtractionPartitionedBuildNodePropertyModel.prepareStatusReady(propertiesToRespond, node);
    }

    private static class Groups {
        /**
         * The group title is looked up once, when Groups is first initialized, and every property
         * in this model shares that one group instance.
         */
        private static final PropertyGroupImpl CUSTOM_BUILD = new PropertyGroupImpl(PreferencesLrb.get("PI_BUILD_NODE_GROUP_BUILD_TITLE"));

        private Groups() {
        }
    }
}
