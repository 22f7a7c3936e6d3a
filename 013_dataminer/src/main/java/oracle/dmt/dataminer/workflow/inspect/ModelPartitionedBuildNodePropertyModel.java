/*
 * Supplies the property-inspector model for a partitioned model build node. A static, ordered list
 * of NodeProperty descriptors extends the inherited list, and static helpers turn user edits into
 * Property change records appended to a caller-supplied list. The target and case-id helpers add
 * per-model mining attribute records keyed by model id. The three partition helpers each add one
 * record holding the new and old values, then call prepareStatusReady. prepareStatusReady appends
 * READY statuses for every model of the node and for the tests tied to those models. The helpers
 * read the id and index of the NodeProperty fields, so the static block must finish before any of
 * them runs, and class loading guarantees that.
 */
package oracle.dmt.dataminer.workflow.inspect;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationResultType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressions;
import oracle.dmt.dataminer.workflow.xmlschema.RSupportVectorMachineModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.SuperviseBuildNodeType;
import oracle.ide.Context;
import oracle.javatools.util.Pair;

/**
 * Instances change only the property list they return and the help topic; everything that builds
 * change records is static and needs no instance.
 */
public class ModelPartitionedBuildNodePropertyModel extends AbstractNodePropertyModel {
	/**
	 * A nested holder class builds the group the first time the static block reads
	 * Groups.CUSTOM_BUILD; every property added below shares that single group instance.
	 */
	private static class Groups {
		private static final PropertyGroupImpl CUSTOM_BUILD = new PropertyGroupImpl(
				PreferencesLrb.get("PI_BUILD_NODE_GROUP_BUILD_TITLE"));
	}

	/**
	 * Hides the base class field of the same name, so the inherited list is reached only through
	 * the qualified name in the static block. The list is static and mutable, and all instances
	 * share it.
	 */
	protected static List<NodeProperty> properties = new ArrayList<NodeProperty>();
	static {
		// Copying the base entries first leaves their positions, and therefore their indexes,
		// unchanged; the properties of this class are appended after them.
		properties.addAll(AbstractNodePropertyModel.properties);
		// The counter starts at the base list size and is incremented on each add, so every new
		// property's index equals its position in the list. For example, with 10 inherited entries
		// TARGET gets 10 and ODMS_PARTITION_BUILD_TYPE, the 26th addition, gets 35. Inserting or
		// reordering entries shifts the indexes of all later ones, and those indexes are written
		// into Property records as strings.
		int index = properties.size();
		properties.add(TARGET = new NodeProperty("targetAttribute", PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_TARGET"),
				PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_TARGET_DESCRIPTION"), Groups.CUSTOM_BUILD, index++));
		properties.add(MODEL_ADDED_REMOVED = new NodeProperty("modelAddedorRemoved",
				PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_VIEW_PROPERTY_MODEL"),
				PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_VIEW_PROPERTY_MODEL_DESCRIPTION"), Groups.CUSTOM_BUILD,
				index++));
		properties.add(TUNING = new NodeProperty("tuningChanged",
				PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE"),
				PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE_DESCRIPTION"),
				Groups.CUSTOM_BUILD, index++));
		properties.add(ALGORITHM_SETTINGS = new NodeProperty("algTreeSettings",
				PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_ALGORITHM"),
				PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_ALGORITHM_DESCRIPTION"),
				Groups.CUSTOM_BUILD, index++));
		properties.add(SPLIT_VALUE = new NodeProperty("splitValueChanged",
				PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TEST_SPLIT"),
				PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TEST_SPLIT_DESCRIPTION"),
				Groups.CUSTOM_BUILD, index++));
		properties.add(SPLIT_DATA_FORMAT = new NodeProperty("splitDataFormat",
				PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TEST_SPLIT_FORMAT"),
				PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TEST_SPLIT_FORMAT_DESCRIPTION"),
				Groups.CUSTOM_BUILD, index++));
		properties.add(GEN_ACCURACY_METRICS = new NodeProperty("genAccuracyMetrics",
				PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_GEN_ACCURACY_METRICS"),
				PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_GEN_ACCURACY_METRICS_DESCRIPTION"), Groups.CUSTOM_BUILD,
				index++));
		properties.add(GEN_CONFUSION_MATRIX = new NodeProperty("genConfusionMatrix",
				PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_GEN_CONFUSION_MATRIX"),
				PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_GEN_CONFUSION_MATRIX_DESCRIPTION"), Groups.CUSTOM_BUILD,
				index++));
		properties.add(GEN_ROC_CURVE = new NodeProperty("genROC",
				PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_GEN_ROC_CURVE"),
				PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_GEN_ROC_CURVE_DESCRIPTION"), Groups.CUSTOM_BUILD, index++));
		properties.add(GEN_LIFT_AND_PROFIT = new NodeProperty("genLiftProfit",
				PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_GEN_LIFT_AND_PROFIT"),
				PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_GEN_LIFT_AND_PROFIT_DESCRIPTION"), Groups.CUSTOM_BUILD,
				index++));
		properties.add(GEN_FOR_TUNING = new NodeProperty("genTuning",
				PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_GEN_TUNING"),
				PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_GEN_TUNING_DESCRIPTION"), Groups.CUSTOM_BUILD, index++));
		properties.add(CASE_IDS = new NodeProperty("caseAttributes",
				PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CASE_ID"),
				PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CASE_ID_DESCRIPTION"), Groups.CUSTOM_BUILD, index++));
		properties.add(TEST_OPTIONS_CHANGED = new NodeProperty("testOptionsChanged",
				PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_OPTIONS_CHANGED"),
				PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_OPTIONS_CHANGED_DESCRIPTION"), Groups.CUSTOM_BUILD, index++));
		properties.add(TEST_SETTINGS_CHANGED = new NodeProperty("testSettingsChanged",
				PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_SETTINGS_CHANGED"),
				PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_SETTINGS_CHANGED_DESCRIPTION"), Groups.CUSTOM_BUILD, index++));
		properties.add(MODELS_RERUN = new NodeProperty("modelsRerun",
				PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_BUILD"),
				PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_BUILD"), Groups.CUSTOM_BUILD, index++));
		properties.add(TESTS_RERUN = new NodeProperty("testsRerun",
				PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_TEST"),
				PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_TEST"), Groups.CUSTOM_BUILD, index++));

		properties.add(TESTS_ADDED_REMOVED = new NodeProperty("testsRemoved",
				PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_TEST"),
				PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_TEST"), Groups.CUSTOM_BUILD, index++));

		properties.add(TESTS_FOR_TUNING_ADDED_REMOVED = new NodeProperty("testsForTuningRemoved",
				PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_TEST"),
				PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_BUTTON_MARK_FOR_RERUN_TEST"), Groups.CUSTOM_BUILD, index++));

		properties.add(COST_BENEFIT = new NodeProperty("costBenefit",
				PropertyLrb.get("PI_CLASS_BUILD_GROUP_TUNE_OPTIONS_CHANGED"),
				PropertyLrb.get("PI_CLASS_BUILD_GROUP_TUNE_OPTIONS_CHANGED_DESCRIPTION"), Groups.CUSTOM_BUILD, index++));
		properties.add(MODEL_ANNOTATION = new NodeProperty("modelAnnotation",
				PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ANNOTATION"),
				PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ANNOTATION_DESCRIPTION"), Groups.CUSTOM_BUILD, index++));
		properties.add(MODEL_NAME = new NodeProperty("modelName",
				PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NAME"),
				PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NAME_DESCRIPTION"), Groups.CUSTOM_BUILD, index++));
		properties.add(MODEL_USEFOROUTPUT = new NodeProperty("modelUseForOutput",
				PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_USEFOR_OUTPUT"),
				PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_USEFOR_OUTPUT_DESCRIPTION"), Groups.CUSTOM_BUILD, index++));
		properties.add(MINING_ATTRIBUTE_SETTINGS = new NodeProperty("miningAttributeSettings",
				PropertyLrb.get("PI_BUILD_GROUP_BUILD_ATTRIBUTE_USAGE"),
				PropertyLrb.get("PI_BUILD_GROUP_BUILD_ATTRIBUTE_USAGE_DESCRIPTION"), Groups.CUSTOM_BUILD, index++));

		// The three partition properties use their constant names as ids; the update helpers at
		// the end of the class pass these ids to ComplexProperty.
		properties.add(PARTITIONS_MAX_NUM = new NodeProperty("PARTITIONS_MAX_NUM",
				PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NUM_PARTITIONS"),
				PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NUM_PARTITIONS_DESCRIPTION"), Groups.CUSTOM_BUILD, index++));

		properties.add(PARTITIONS_EXPRESSION_EDIT = new NodeProperty("PARTITIONS_EXPRESSION_EDIT",
				PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION"),
				PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION_DESCRIPTION"), Groups.CUSTOM_BUILD, index++));

		properties.add(ODMS_PARTITION_BUILD_TYPE = new NodeProperty("ODMS_PARTITION_BUILD_TYPE",
				PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION_BUILD_TYPE"),
				PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION_BUILD_TYPE_DESCRIPTION"), Groups.CUSTOM_BUILD,
				index++));

	}

	/*
	 * these helper Ids correspond to indexes into properties above
	 */

	public static final NodeProperty TARGET;
	/**
	 * These blank finals are assigned inside the static block above, which Java allows before the
	 * declarations because the block only assigns them by simple name and never reads them; each
	 * is assigned exactly once.
	 */
	public static final NodeProperty MODEL_ADDED_REMOVED;
	public static final NodeProperty TUNING;
	public static final NodeProperty ALGORITHM_SETTINGS;
	public static final NodeProperty SPLIT_VALUE;
	public static final NodeProperty SPLIT_DATA_FORMAT;
	public static final NodeProperty GEN_ACCURACY_METRICS;
	public static final NodeProperty GEN_CONFUSION_MATRIX;
	public static final NodeProperty GEN_ROC_CURVE;
	public static final NodeProperty GEN_LIFT_AND_PROFIT;
	public static final NodeProperty GEN_FOR_TUNING;
	public static final NodeProperty CASE_IDS;
	public static final NodeProperty TEST_OPTIONS_CHANGED;
	public static final NodeProperty TEST_SETTINGS_CHANGED;
	public static final NodeProperty MODELS_RERUN;
	public static final NodeProperty TESTS_RERUN;
	public static final NodeProperty TESTS_ADDED_REMOVED;
	public static final NodeProperty TESTS_FOR_TUNING_ADDED_REMOVED;
	public static final NodeProperty COST_BENEFIT;
	public static final NodeProperty MODEL_ANNOTATION;
	public static final NodeProperty MODEL_NAME;
	public static final NodeProperty MODEL_USEFOROUTPUT;
	public static final NodeProperty MINING_ATTRIBUTE_SETTINGS;
	public static final NodeProperty PARTITIONS_MAX_NUM;
	public static final NodeProperty PARTITIONS_EXPRESSION_EDIT;
	public static final NodeProperty ODMS_PARTITION_BUILD_TYPE;

	public ModelPartitionedBuildNodePropertyModel(Context context) {
		super(context);
	}

	@Override
	public String getHelpTopic() {
		return "classification_build_node_pi";
	}

	@Override
	protected List<NodeProperty> getNodeProperties() {
		// Returns the shared static list itself rather than a copy, so any change to it is seen by
		// every instance.
		return properties;
	}

	/* Source of functions to create user action property events */
	public static void updateTargetModelAttributes(SuperviseBuildNodeType supBuildNode, List<Property> props, int modelIndex,
			AttributeType attrType) {
		// Builds the previous target from the node's current target attribute and marks it as
		// input with auto-prep on. It stays null when the node has no target or the helper returns
		// null, and then no previous-target records are added.
		AttributeType targetType = supBuildNode.getTargetAttribute();
		MiningAttributeType targetMiningAtt = null;
		if (targetType != null) {
			targetMiningAtt = MetaDataHelper.createMiningAttributeFrom(targetType);
			if (targetMiningAtt != null) {
				targetMiningAtt.setInput("Yes");
				targetMiningAtt.setAutoPrep("Yes");
			}
		}

		// For each model this adds one record for the previous target, when there is one, and one
		// for the new attribute. Three models with a target therefore give six records, and three
		// models without one give three. Each record's id is the caller's modelIndex, not
		// MINING_ATTRIBUTE_SETTINGS.index. Both maps are keyed by model id, so they gain one entry
		// per model as the loop goes on.
		List<ModelType> models = MetaDataHelper.getModelsCollection(supBuildNode);
		Map<String, Pair<String, MiningAttributeType>> attsMapCls = new HashMap<String, Pair<String, MiningAttributeType>>();
		Map<String, Pair<String, MiningAttributeType>> attsMap = new HashMap<String, Pair<String, MiningAttributeType>>();
		for (ModelType model : models) {
			if (targetMiningAtt != null) {
				Pair<String, MiningAttributeType> targetMiningPair = new Pair<String, MiningAttributeType>(
						targetMiningAtt.getName(), targetMiningAtt);
				attsMapCls.put(model.getId(), targetMiningPair);

				ComplexProperty mcplxProp = new ComplexProperty(MINING_ATTRIBUTE_SETTINGS.id, attsMapCls);
				Property mp = new Property(String.valueOf(modelIndex), null, mcplxProp, null, null);
				props.add(mp);
			}
			// The && binds tighter than ||, so auto-prep is Yes for every model of a
			// classification node. For a regression node it is Yes only for support vector machine
			// models. For example, a regression node with any other model type gets No.
			MiningAttributeType attr = MetaDataHelper.createMiningAttributeFrom(attrType);
			// Only support vector machine based models support autoPrep for
			// regression, for classification is on by default, other models
			// this flag is not there and set to "No"
			if (supBuildNode instanceof RegressionBuildNodeType && model instanceof RSupportVectorMachineModelType
					|| supBuildNode instanceof ClassificationBuildNodeType)
				attr.setAutoPrep("Yes");
			else
				attr.setAutoPrep("No");
			// The new attribute is marked as input whatever auto-prep value was chosen above.
			attr.setInput("Yes");
			Pair<String, MiningAttributeType> miningPair = new Pair<String, MiningAttributeType>(attr.getName(), attr);
			attsMap.put(model.getId(), miningPair);
			ComplexProperty cplxProp = new ComplexProperty(MINING_ATTRIBUTE_SETTINGS.id, attsMap);
			Property prp = new Property(String.valueOf(modelIndex), null, cplxProp, null, null);
			props.add(prp);
		}
	}

	public static void updateCaseIdModelAttributes(BuildNodeType node, List<Property> props, int modelIndex,
			CaseAttributes caseAtts) {
		// get previous case id attributes
		AttributeType caseId = MetaDataHelper.getCaseId(node);
		// The previous case id comes from the node before the change. It is null when the node has
		// none, and then only records for the new case id can be added.
		MiningAttributeType caseIdMiningAtt = caseId != null ? MetaDataHelper.createMiningAttributeFrom(caseId) : null;
		if (caseIdMiningAtt != null) {
			caseIdMiningAtt.setInput("Yes");
			caseIdMiningAtt.setAutoPrep("Yes");
		}

		// The loop adds up to two records per model: the previous case id, when present, and the
		// new one, when caseAtts has an attribute. Both records use the caller's modelIndex as
		// their id.
		List<ModelType> models = MetaDataHelper.getModelsCollection(node);
		Map<String, Pair<String, MiningAttributeType>> attsMapCls = new HashMap<String, Pair<String, MiningAttributeType>>();
		Map<String, Pair<String, MiningAttributeType>> attsMap = new HashMap<String, Pair<String, MiningAttributeType>>();
		for (ModelType model : models) {
			if (caseIdMiningAtt != null) {
				Pair<String, MiningAttributeType> targetMiningPair = new Pair<String, MiningAttributeType>(
						caseIdMiningAtt.getName(), caseIdMiningAtt);
				attsMapCls.put(model.getId(), targetMiningPair);

				ComplexProperty mcplxProp = new ComplexProperty(MINING_ATTRIBUTE_SETTINGS.id, attsMapCls);
				Property mp = new Property(String.valueOf(modelIndex), null, mcplxProp, null, null);
				props.add(mp);
			}
			// caseAtts must not be null because getAttribute is called on it directly. An empty
			// attribute list adds no record for a new case id, and only the first attribute is
			// used when there are several.
			if (caseAtts.getAttribute().size() > 0) {
				MiningAttributeType attr = MetaDataHelper.createMiningAttributeFrom(caseAtts.getAttribute().get(0));
				// The new case id is marked as neither input nor auto-prepped, the reverse of the
				// flags set on the previous case id.
				attr.setAutoPrep("No");
				attr.setInput("No");
				Pair<String, MiningAttributeType> miningPair = new Pair<String, MiningAttributeType>(attr.getName(), attr);
				attsMap.put(model.getId(), miningPair);
				ComplexProperty cplxProp = new ComplexProperty(MINING_ATTRIBUTE_SETTINGS.id, attsMap);
				Property prp = new Property(String.valueOf(modelIndex), null, cplxProp, null, null);
				props.add(prp);
			}

		}
	}

	/**
	 * Called when an object is modified that affects model build and test. Marks all
	 * models, and the tests of those models, as ready to rerun.
	 */
	private static void prepareStatusReady(List<Property> props, AbstractBuildNode node) {
		// set all models to ready
		List<ModelType> models = MetaDataHelper.getModelsCollection((BuildNodeType) node.getData());
		// The map is keyed by model id, so models sharing an id collapse into one entry. The node
		// data cast above must be a BuildNodeType, or it throws ClassCastException.
		Map<String, ModelStatusType> modelStatusMap = new HashMap<String, ModelStatusType>();
		for (ModelType model : models) {
			modelStatusMap.put(model.getId(), ModelStatusType.READY);
		}
		// No MODELS_RERUN record is added when the node has no models. The map then stays empty,
		// so the test loop below matches nothing either.
		if (!modelStatusMap.isEmpty()) {
			Property p = new Property(String.valueOf(MODELS_RERUN.index), null, new ComplexProperty(MODELS_RERUN.id,
					modelStatusMap), null, null);
			props.add(p);
		}

		// iterate through list of test results and set status for these
		List<ClassificationResultType> tests = MetaDataHelper.getClassificationResultsCollection(node);
		// The test map is also keyed by model id rather than by test, so several tests of the same
		// model produce a single READY entry.
		Map<String, ModelStatusType> testStatusMap = new HashMap<String, ModelStatusType>();
		for (ClassificationResultType test : tests) {
			// only tests whose model was marked ready above
			if (null != modelStatusMap.get(test.getModelId())) {
				testStatusMap.put(test.getModelId(), ModelStatusType.READY);
			}
		}
		// A TESTS_RERUN record is added only when at least one test belongs to a model listed
		// above.
		if (!testStatusMap.isEmpty()) {
			Property p = new Property(String.valueOf(TESTS_RERUN.index), null, new ComplexProperty(TESTS_RERUN.id, testStatusMap),
					null, null);
			props.add(p);
		}

	}

	/**
	 * Records the new build type together with the old one through setOldData. The rerun statuses
	 * are appended after it, so the list receives the edit first, then MODELS_RERUN, then
	 * TESTS_RERUN when those maps are non-empty.
	 */
	public static void updatePartitionBuildType(List<Property> props, AbstractBuildNode node, String newVal, String oldVal) {
		Property p;
		ComplexProperty cProp = new ComplexProperty(ODMS_PARTITION_BUILD_TYPE.id, newVal);
		cProp.setOldData(oldVal);
		p = new Property(String.valueOf(ODMS_PARTITION_BUILD_TYPE.index), null, cProp, null, null);
		props.add(p);

		prepareStatusReady(props, node);

	}

	/**
	 * Follows the same pattern as the build-type helper, with the partition count as a BigInteger.
	 * No range or null check is done here, so values are recorded as given.
	 */
	public static void updateMaxNumPartitions(List<Property> props, AbstractBuildNode node, BigInteger newVal, BigInteger oldVal) {
		Property p;
		ComplexProperty cProp = new ComplexProperty(PARTITIONS_MAX_NUM.id, newVal);
		cProp.setOldData(oldVal);
		p = new Property(String.valueOf(PARTITIONS_MAX_NUM.index), null, cProp, null, null);
		props.add(p);

		prepareStatusReady(props, node);

	}

	/**
	 * Records both the new and the old partition expressions, then marks the node's models and
	 * their tests READY in the same order as the other partition helpers.
	 */
	public static void updatePartitionColumns(List<Property> props, AbstractBuildNode node, PartitionExpressions newVal,
			PartitionExpressions oldVal) {
		Property p;
		ComplexProperty cProp = new ComplexProperty(PARTITIONS_EXPRESSION_EDIT.id, newVal);
		cProp.setOldData(oldVal);
		p = new Property(String.valueOf(PARTITIONS_EXPRESSION_EDIT.index), null, cProp, null, null);
		props.add(p);

		prepareStatusReady(props, node);

	}

}
