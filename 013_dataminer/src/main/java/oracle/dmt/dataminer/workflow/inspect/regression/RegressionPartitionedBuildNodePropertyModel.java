/*
 * Defines the ordered list of regression build node properties shown in the property inspector,
 * built once when the class loads and appended after the inherited AbstractNodePropertyModel
 * properties, with indexes that continue that list's numbering. Every instance hands back that one
 * shared list through getNodeProperties. The static update methods record a change to a partition
 * setting as a Property keyed by the matching NodeProperty index, carrying both new and old
 * values. They then call prepareStatusReady so that every model of the node, and the regression
 * tests of those models, are flagged READY in the same property list.
 */
package oracle.dmt.dataminer.workflow.inspect.regression;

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
import oracle.dmt.dataminer.workflow.xmlschema.RegressionResultType;
import oracle.ide.Context;

/**
 * This class represents the Property Inspector definition for the Partitioned Regression Build Node.
 */
public class RegressionPartitionedBuildNodePropertyModel extends AbstractNodePropertyModel {
        // Property groups
    private static class Groups {
        /**
         * The single group used by every property defined below, titled from a PreferencesLrb
         * resource; being in a nested class, it is created the first time the static block touches
         * Groups.
         */
        private static final PropertyGroupImpl CUSTOM_BUILD = new PropertyGroupImpl(PreferencesLrb.get("PI_BUILD_NODE_GROUP_BUILD_TITLE")); //$NON-NLS-1$
    }
    
    // Properties
    protected static List<NodeProperty> properties = new ArrayList<NodeProperty>();
    /**
     * Each of these constants is assigned exactly once in the static block below; their indexes
     * come from the order of construction there, not from the order of these declarations.
     */
    public static final NodeProperty PROP_TARGET;
    public static final NodeProperty PROP_MODEL_ADDED_REMOVED;
    public static final NodeProperty PROP_ALGORITHM_SETTINGS;
    public static final NodeProperty PROP_SPLIT_VALUE;
    public static final NodeProperty PROP_SPLIT_DATA_FORMAT;
    public static final NodeProperty PROP_GEN_ACCURACY_METRICS;
    public static final NodeProperty PROP_GEN_RESIDUALS;
    public static final NodeProperty PROP_CASE_IDS;
    public static final NodeProperty PROP_TEST_OPTIONS_CHANGED;
    public static final NodeProperty PROP_TEST_SETTINGS_CHANGED;
    public static final NodeProperty PROP_MODELS_RERUN;
    public static final NodeProperty PROP_TESTS_RERUN;
    public static final NodeProperty PROP_TESTS_ADDED_REMOVED;
    public static final NodeProperty PROP_MODEL_ANNOTATION;
    public static final NodeProperty PROP_MODEL_NAME;
    public static final NodeProperty PROP_MODEL_USEFOROUTPUT;
    public static final NodeProperty PROP_MINING_ATTRIBUTE_SETTINGS;
    public static final NodeProperty PROP_PARTITIONS_MAX_NUM;
    public static final NodeProperty PROP_PARTITIONS_EXPRESSION_EDIT;
    public static final NodeProperty PROP_ODMS_PARTITION_BUILD_TYPE;

    static {
        // PI props
        properties.addAll(AbstractNodePropertyModel.properties);

        // Numbering starts at the inherited count, so if the inherited list held five properties,
        // PROP_TARGET would get 5 and PROP_ODMS_PARTITION_BUILD_TYPE, the twentieth added here,
        // would get 24. Each add must directly follow its own i++ so that list position and index
        // stay equal.
        int i = properties.size();
        PROP_TARGET =
                new NodeProperty(
                    "targetAttribute",
                    PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_TARGET"),
                    PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_TARGET_DESCRIPTION"), //$NON-NLS-1$
                    Groups.CUSTOM_BUILD, i++);
        // Adding in construction order keeps the position of this property in the list equal to
        // the index it was given.
        properties.add(PROP_TARGET);

        PROP_MODEL_ADDED_REMOVED =
                new NodeProperty("modelAddedorRemoved", PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_VIEW_PROPERTY_MODEL"), PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_VIEW_PROPERTY_MODEL_DESCRIPTION"),
                                 Groups.CUSTOM_BUILD, i++); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
        properties.add(PROP_MODEL_ADDED_REMOVED);

        PROP_ALGORITHM_SETTINGS =
                new NodeProperty("algTreeSettings",
                                PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_ALGORITHM"), PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_ALGORITHM_DESCRIPTION"), //$NON-NLS-1$
                                Groups.CUSTOM_BUILD, i++); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
        properties.add(PROP_ALGORITHM_SETTINGS);

        PROP_SPLIT_VALUE =
                new NodeProperty(
                    "splitValueChanged", PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TEST_SPLIT"), PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TEST_SPLIT_DESCRIPTION"), Groups.CUSTOM_BUILD,  i++); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
        properties.add(PROP_SPLIT_VALUE);
        
        PROP_SPLIT_DATA_FORMAT =
                new NodeProperty(
                    "splitDataFormat", PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TEST_SPLIT_FORMAT"), PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TEST_SPLIT_FORMAT_DESCRIPTION"), Groups.CUSTOM_BUILD, i++); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
        properties.add(PROP_SPLIT_DATA_FORMAT);
        
        PROP_GEN_ACCURACY_METRICS =
                new NodeProperty(
                    "genAccuracyMetrics",PropertyLrb.get("PI_REGRESS_BUILD_GROUP_TEST_PERFORMANCE_METRICS"), PropertyLrb.get("PI_REGRESS_BUILD_GROUP_TEST_PERFORMANCE_METRICS_DESCRIPTION"), Groups.CUSTOM_BUILD,i++); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
        properties.add(PROP_GEN_ACCURACY_METRICS);
        
        PROP_GEN_RESIDUALS =
                new NodeProperty("genResiduals",
                                PropertyLrb.get("PI_REGRESS_BUILD_GROUP_TEST_RESIDUALS"), PropertyLrb.get("PI_REGRESS_BUILD_GROUP_TEST_RESIDUALS_DESCRIPTION"), Groups.CUSTOM_BUILD, i++); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        properties.add(PROP_GEN_RESIDUALS);

        PROP_CASE_IDS =
                new NodeProperty(
                    "caseAttributes", PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CASE_ID"), PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CASE_ID_DESCRIPTION"), Groups.CUSTOM_BUILD, i++); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
        properties.add(PROP_CASE_IDS);
        
        // Property - notifies when the test options are changed
        PROP_TEST_OPTIONS_CHANGED =
                new NodeProperty("testOptionsChanged", PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_OPTIONS_CHANGED"), PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_OPTIONS_CHANGED_DESCRIPTION"),
                                 Groups.CUSTOM_BUILD, i++); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
        properties.add(PROP_TEST_OPTIONS_CHANGED);
        
        // Property - notifies when the test settings (i.e. the config) is changed
        PROP_TEST_SETTINGS_CHANGED =
                new NodeProperty("testSettingsChanged", PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_SETTINGS_CHANGED"), PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_SETTINGS_CHANGED_DESCRIPTION"),
                                 Groups.CUSTOM_BUILD, i++); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
        properties.add(PROP_TEST_SETTINGS_CHANGED);
        
        // Property - notifies a set of model should be rerun
        PROP_MODELS_RERUN =
                new NodeProperty("modelsRerun",PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_BUILD"), PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_BUILD"), Groups.CUSTOM_BUILD, i++);   //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
        // prepareStatusReady builds its model-rerun entry from this property's index and the same
        // "modelsRerun" name.
        properties.add(PROP_MODELS_RERUN);
        
        // Property - notifies a set of tests should be rerun
        PROP_TESTS_RERUN =
                new NodeProperty("testsRerun",PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_TEST"), PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_TEST"), Groups.CUSTOM_BUILD, i++);   //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
        // prepareStatusReady builds its test-rerun entry from this property's index and the same
        // "testsRerun" name.
        properties.add(PROP_TESTS_RERUN);
        
        // Property - notifies tests have been added to or removed from the workflow
        PROP_TESTS_ADDED_REMOVED =
                new NodeProperty("testsRemoved",PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_TEST"), PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_TEST"), Groups.CUSTOM_BUILD, i++);   //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
        properties.add(PROP_TESTS_ADDED_REMOVED);
        
        // PROPERTY: ModelAnnotation
        PROP_MODEL_ANNOTATION =
                new NodeProperty("modelAnnotation",
                                PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ANNOTATION"), PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ANNOTATION_DESCRIPTION"), Groups.CUSTOM_BUILD, i++); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        properties.add(PROP_MODEL_ANNOTATION);
   
        // PROPERTY: ModelName
        PROP_MODEL_NAME =
                new NodeProperty("modelName",
                                PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NAME"), PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NAME_DESCRIPTION"), Groups.CUSTOM_BUILD, i++); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        properties.add(PROP_MODEL_NAME);
   
        // Property - notifies a set of model to be used
        PROP_MODEL_USEFOROUTPUT =
                new NodeProperty("modelUseForOutput",PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_USEFOR_OUTPUT"), PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_USEFOR_OUTPUT_DESCRIPTION"), Groups.CUSTOM_BUILD, i++);   //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
        properties.add(PROP_MODEL_USEFOROUTPUT);        
    
        // Property - Use Specification
        PROP_MINING_ATTRIBUTE_SETTINGS = new NodeProperty(
                                         "miningAttributeSettings",
                                         PropertyLrb.get("PI_BUILD_GROUP_BUILD_ATTRIBUTE_USAGE"), //$NON-NLS-1$
                                         PropertyLrb.get("PI_BUILD_GROUP_BUILD_ATTRIBUTE_USAGE_DESCRIPTION"), //$NON-NLS-1$
                                         Groups.CUSTOM_BUILD, i++);
        properties.add(PROP_MINING_ATTRIBUTE_SETTINGS);
        
        //PROPERTY: Number of partitions
        PROP_PARTITIONS_MAX_NUM = 
                new NodeProperty("PARTITIONS_MAX_NUM", 
                                PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NUM_PARTITIONS"), 
                                PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NUM_PARTITIONS_DESCRIPTION"), 
                                Groups.CUSTOM_BUILD, i++);
        // updateMaxNumPartitions keys its change entry with this index and reuses the
        // "PARTITIONS_MAX_NUM" name for its ComplexProperty.
        properties.add(PROP_PARTITIONS_MAX_NUM);
        
        //PROPERTY: Partitions expression map
        PROP_PARTITIONS_EXPRESSION_EDIT = new NodeProperty(
                "PARTITIONS_EXPRESSION_EDIT", 
                PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION"), 
                PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION_DESCRIPTION"), 
                Groups.CUSTOM_BUILD, i++);
        // updatePartitionColumns keys its change entry with this index and the
        // "PARTITIONS_EXPRESSION_EDIT" name.
        properties.add(PROP_PARTITIONS_EXPRESSION_EDIT);
        
        //PROPERTY: Partition Build Type 
        PROP_ODMS_PARTITION_BUILD_TYPE=
                new NodeProperty("ODMS_PARTITION_BUILD_TYPE", 
                                PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION_BUILD_TYPE"), 
                                PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION_BUILD_TYPE_DESCRIPTION"), 
                                Groups.CUSTOM_BUILD, i++);
        // Last property added, so it holds the highest index; updatePartitionBuildType keys its
        // change entry with it and the "ODMS_PARTITION_BUILD_TYPE" name.
        properties.add(PROP_ODMS_PARTITION_BUILD_TYPE);
        
    }
    
    /**
     * Only passes the IDE context to AbstractNodePropertyModel; the static property list is
     * already complete before any instance can be constructed.
     */
    public RegressionPartitionedBuildNodePropertyModel(Context context) {
        super(context);
    }
    
    @Override
    public String getHelpTopic() {
         // A fixed topic id, the same for every node this model describes.
         return "regression_node_pi";//$NON-NLS-1$
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected List<NodeProperty> getNodeProperties() {
        // Returns the class-wide list itself rather than a copy, so adding to or reordering it
        // would change every instance and break the match between index and position.
        return properties;
    }
    
    /**
     * Adds properties marking all built models, and the tests of those models, as ready to be rerun.
     */
    private static void prepareStatusReady(List<Property> propertyList, AbstractBuildNode node) {
        // Models to rerun
        List<ModelType> buildModelList = MetaDataHelper.getModelsCollection((BuildNodeType) node.getData());
        // Maps each model id from the node's BuildNodeType data to READY. node.getData() must be a
        // BuildNodeType, or the cast throws ClassCastException, and duplicate ids collapse into
        // one key.
        Map<String, ModelStatusType> buildModelMap = new HashMap<String, ModelStatusType>();
        for (ModelType model : buildModelList) {
            buildModelMap.put(model.getId(), ModelStatusType.READY);
        }
        // With no models, no models entry is added, and the test map below also stays empty
        // because every lookup returns null.
        if (!buildModelMap.isEmpty()) {
            propertyList.add(new Property( 
                            String.valueOf(PROP_MODELS_RERUN.index), 
                            null,
                            new ComplexProperty("modelsRerun", buildModelMap),
                            null,
                            null));
        }
        // Tests to rerun
        List<RegressionResultType> reTypeList = MetaDataHelper.getRegressionResultsCollection(node);
        // Test statuses are keyed by model id rather than by result, so several regression results
        // for one model yield a single entry.
        Map<String, ModelStatusType> tStatusMap = new HashMap<String, ModelStatusType>();
        for (RegressionResultType rteType : reTypeList) {
            // A non-null lookup means the result belongs to one of this node's models, because
            // every stored value is READY; results for other model ids are skipped. Example:
            // models A and B, with results for A and C, give modelsRerun {A, B} and testsRerun
            // {A}.
            if (null != buildModelMap.get(rteType.getModelId())) {
                tStatusMap.put(rteType.getModelId(), ModelStatusType.READY);
            }
        }
        // When both entries exist, the tests entry always follows the models entry in
        // propertyList.
        if (!tStatusMap.isEmpty()) {
            propertyList.add(new Property( 
                            String.valueOf(PROP_TESTS_RERUN.index), 
                            null,
                            new ComplexProperty("testsRerun", tStatusMap),
                            null,
                            null));
        }
    }
    
    /**
     * Adds a Property object reflecting that the Partition Build Type has been modified
     */
    public static void updatePartitionBuildType(List<Property> propertyList, AbstractBuildNode node, String newValue, String oldValue) {
        //Partition Build type has been updated
        ComplexProperty cProp = new ComplexProperty ("ODMS_PARTITION_BUILD_TYPE", newValue);
        // The previous value travels in the same ComplexProperty as the new one, so one entry
        // describes the whole change.
        cProp.setOldData(oldValue);
        // The key is the property's index as a decimal string; for example, index 24 becomes "24".
        propertyList.add (new Property (String.valueOf(PROP_ODMS_PARTITION_BUILD_TYPE.index),
                                        null,
                                        cProp,
                                        null,
                                        null));
        
         // Any change to the build type also appends READY markers for all of the node's models
         // and their tests, placed after the change entry.
         prepareStatusReady(propertyList, node);   
    }
    
    /**
     * Adds a Property object reflecting that the Max Number of Partitions has been modified
     */
    public static void updateMaxNumPartitions(List<Property> propertyList, AbstractBuildNode node, BigInteger newValue, BigInteger oldValue ) { 
        //Max number of partitions is updated
        ComplexProperty cProp = new ComplexProperty ("PARTITIONS_MAX_NUM", newValue);
        // As with the build type, old and new partition counts share one ComplexProperty; either
        // may be a BigInteger of any size.
        cProp.setOldData(oldValue);
        propertyList.add(new Property (String.valueOf(PROP_PARTITIONS_MAX_NUM.index), 
                                        null, 
                                        cProp, 
                                        null, 
                                        null));
        
        // The rerun markers follow the change entry, so a caller that passes an empty list gets
        // the change first, then models, then tests.
        prepareStatusReady(propertyList, node); 
    }
    
    /**
     * Adds a Property object reflecting that the Partition Columns has been modified
     */
    public static void updatePartitionColumns(List<Property> propertyList, AbstractBuildNode node, PartitionExpressions newValue, PartitionExpressions oldValue) { 
        //Partition Column Expressions is updated
        ComplexProperty cProp = new ComplexProperty ("PARTITIONS_EXPRESSION_EDIT", newValue);
        // Old and new PartitionExpressions are stored together in the single change entry.
        cProp.setOldData(oldValue);
        propertyList.add(new Property(String.valueOf(PROP_PARTITIONS_EXPRESSION_EDIT.index), 
                                        null, 
                                        cProp, 
                                        null, 
                                        null));       
        
        // A partition column change likewise marks every model of the node, and the tests of those
        // models, READY.
        prepareStatusReady(propertyList, node); 
    }
}
