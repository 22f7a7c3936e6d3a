/*
 * Keeps the shared state and behaviour of workflow nodes that build mining models: the node's
 * XML-bound settings (mining attributes, case ids, partitions, text settings, stoplists and its
 * model list), string-keyed property access to them, and checks of them against the data node
 * linked as build source. Most changes made during validation, connection changes and refactoring
 * are not written directly. They are packaged as property values and handed to the undo filter
 * under the same keys that setProperty accepts, while getProperty(ComplexProperty) captures the
 * values to restore. The second half turns the settings into PL/SQL text: generateCode fills the
 * node template with input-data, case-id and text-policy code, then appends one filled model
 * template per model. Subclasses supply the mining function, model-specific settings code and
 * extra template replacements.
 */
package oracle.dmt.dataminer.workflow.model;

import java.math.BigInteger;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.xml.datatype.XMLGregorianCalendar;

import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.core.model.common.build.TextAttribute;
import oracle.dmt.dataminer.core.model.common.build.TextAttributes;
import oracle.dmt.dataminer.core.utils.StringUtils;
import oracle.dmt.dataminer.core.utils.Strings;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.expressionbuilder2.SQLContext;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.server.model.MiningAlgorithms;
import oracle.dmt.dataminer.utils.ConfigUtils;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.codegen.CodeGenLrb;
import oracle.dmt.dataminer.workflow.codegen.CodeTemplate;
import oracle.dmt.dataminer.workflow.codegen.DatabaseObjectType;
import oracle.dmt.dataminer.workflow.codegen.ParameterizedSourceDefinitions;
import oracle.dmt.dataminer.workflow.preferences.BuildTextPreferencesPanelSettings;
import oracle.dmt.dataminer.workflow.preferences.ModelBuildPreferencesPanelSettings;
import oracle.dmt.dataminer.workflow.xmlschema.ASSOAGGREGATES;
import oracle.dmt.dataminer.workflow.xmlschema.AnomalyDetectionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.AprioriModelType;
import oracle.dmt.dataminer.workflow.xmlschema.AssociationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildDataSource;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildTextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.CGeneralizedLinearModelType;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClusteringBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DecisionTreeModelType;
import oracle.dmt.dataminer.workflow.xmlschema.ExplicitFeatureExtractionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ExtensibleBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureExtractionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.InputMiningData;
import oracle.dmt.dataminer.workflow.xmlschema.InputMiningDataType;
import oracle.dmt.dataminer.workflow.xmlschema.LexerType;
import oracle.dmt.dataminer.workflow.xmlschema.MapTextTransformedSourceType;
import oracle.dmt.dataminer.workflow.xmlschema.MessageEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningResultType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.OClusterModelType;
import oracle.dmt.dataminer.workflow.xmlschema.PCAModelType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressionType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressions;
import oracle.dmt.dataminer.workflow.xmlschema.RBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RGeneralizedLinearModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.SVDModelType;
import oracle.dmt.dataminer.workflow.xmlschema.StoplistType;
import oracle.dmt.dataminer.workflow.xmlschema.SuperviseBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TestDataSource;
import oracle.dmt.dataminer.workflow.xmlschema.TextTransformationOutputAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.TextTransformationType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationTokenType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformedAttributesType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.config.Preferences;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.util.Pair;
import oracle.javatools.util.Version;

/**
 * Build node.
 */
public abstract class AbstractBuildNode extends AbstractNode implements ModelProvider, DataConsumer {

    /**
     * Keys under which node settings are read and written through getProperty and setProperty, or
     * recorded with the undo filter. The model name, id, status, build date, annotation and
     * attribute-setting keys carry maps of per-model values rather than a single value.
     */
    public static final String TARGET_ATTRIBUTE = "targetAttribute";
    public static final String MODEL_NAME = "modelName";
    public static final String MODEL_IDS = "modelIds";
    public static final String MODEL_STATUSES = "modelStatuses";
    public static final String MODEL_BUILD_DATES = "modelBuildDates";
    public static final String MODEL_ADDED_REMOVED = "modelAddedorRemoved";
    public static final String MODEL_ADDED = "modelAdded";
    public static final String MODEL_REMOVED = "modelRemoved";
    public static final String MODELS_RERUN = "modelsRerun";
    public static final String TESTS_RERUN = "testsRerun";
    public static final String MODEL_ANNOTATION = "modelAnnotation";
    public static final String ALL_TESTS_REMOVED = "alltestsRemoved";
    public static final String ALL_TESTS_RESTORED = "alltestsRestored";
    public static final String TESTS_REMOVED = "testsRemoved";
    public static final String TESTS_RESTORED = "testsRestored";
    public static final String ALL_TESTS_FOR_TUNING_REMOVED = "alltestsForTuningRemoved";
    public static final String ALL_TESTS_FOR_TUNING_RESTORED = "alltestsForTuningRestored";

    public static final String TESTS_FOR_TUNING_REMOVED = "testsForTuningRemoved";
    public static final String TESTS_FOR_TUNING_RESTORED = "testsForTuningRestored";

    public static final String MODEL_USE_FOR_OUTPUT = "modelUseForOutput";
    public static final String ALG_SETTINGS = "algTreeSettings";
    public static final String TEST_OPTIONS_CHANGED = "testOptionsChanged";
    public static final String TEST_SETTINGS_CHANGED = "testSettingsChanged";
    public static final String SPLIT_VALUE_CHANGED = "splitValueChanged";
    public static final String SPLIT_DATA_FORMAT = "splitDataFormat";
    public static final String MINING_ATTRIBUTE_SETTINGS = "miningAttributeSettings";
    public static final String PARTITIONS_EXPRESSION_EDIT = "PARTITIONS_EXPRESSION_EDIT";
    public static final String PARTITIONS_MAX_NUM = "PARTITIONS_MAX_NUM";
    public static final String ODMS_PARTITION_BUILD_TYPE = "ODMS_PARTITION_BUILD_TYPE";
    public static final String ODMS_SAMPLING = "ODMS_SAMPLING";
    public static final String ODMS_SAMPLE_SIZE = "ODMS_SAMPLE_SIZE";

    public static final String GEN_ACCURACY_METRICS = "genAccuracyMetrics";
    public static final String GEN_CONFUSION_MATRIX = "genConfusionMatrix";
    public static final String GEN_ROC_CURVE = "genROC";
    public static final String GEN_LIFT_AND_PROFIT = "genLiftProfit";
    public static final String GEN_RESIDUALS = "genResiduals";

    public static final String CLAS_TEST_RESULTS = "classTestResults";
    public static final String REGR_TEST_RESULTS = "regrTestResults";

    public static final String CASE_ATTRIBUTES = "caseAttributes";
    public static final int MAX_NUM_PARTITIONS = 1000000;
    public static final int MAX_NUM_PARTITION_KEY = 16;

    /**
     * Protected keys shared with subclasses: TARGET_INVALID carries the target's status in
     * validateTarget, and TEST_DATA carries a whole test data source in swapDataSources and
     * refactor.
     */
    protected static final String TARGET_INVALID = "targetAttributeInvalid";
    protected static final String RESULT_STATUS = "resultStatus";

    protected static final String TEST_DATA = "testData";
    public static final String BUILD_DATA_SOURCE = "buildDataSource";
    /**
     * Private keys used only by this class. ALL_ATTRIBUTES and CASE_ID_ATTRIBUTES refill the
     * existing lists in place, NODE_ATTRIBUTES and TEXT_ATTRIBUTES swap whole objects, and
     * MODEL_ATTRIBUTES and MODEL_STATUS carry a SubNodeProperty that names one model by id.
     */
    private static final String ALL_ATTRIBUTES = "allAttributes";
    private static final String NODE_ATTRIBUTES = "nodeAttributes";
    private static final String MODELS_ATTRIBUTES = "modelsAttributes";
    private static final String MODEL_ATTRIBUTES = "modelAttributes";
    private static final String MODEL_STATUS = "modelStatus";
    private static final String TEXT_ATTRIBUTES = "textAttributes";
    private static final String CASE_ID_ATTRIBUTES = "caseAttributesInternal";
    private static final Logger theLogger =
        Logger.getLogger(AbstractBuildNode.class.getName());
    /**
     * Preference source for the default maximum number of partitions, applied when a node on a
     * 12.2 or later database has no value yet.
     */
    private ModelBuildPreferencesPanelSettings buildPref =
        ModelBuildPreferencesPanelSettings.getInstance();
    /**
     * Largest numeric model id seen so far, starting at 1. getNextModelId increments it before
     * returning, so a node with no models hands out "2" first.
     */
    private Long lastBuildNodeId = 1l;
    /**
     * Version of the database behind the node's connection, read once in the constructor. It gates
     * text settings, partition defaults, sampling settings and input rules; code generation passes
     * the target version separately where it needs it.
     */
    protected Version dbVersion;

    public AbstractBuildNode(String name, NodeType data, Context ctx) {
        super(name, data, ctx);
        // Must be read before the version checks below, which all depend on it.
        dbVersion =
                ConnectionFolder.getConnectionFolder(ctx).getDbVersion();
        // Scans the loaded models so that ids handed out later by getNextModelId are larger than
        // any existing one.
        initMaxModelId();
        // init text settings
        if (DbVersionHelper.isDB121Up(dbVersion) &&
            !(this instanceof AssociationBuildNode)) {
            // Stoplists and text settings are created only when missing, so a node loaded from a
            // saved workflow keeps its own; association nodes get neither.
            initStoplistInstance(ctx);
            initTextSettingsInstance();
        }
        if (DbVersionHelper.isDB122Up(dbVersion)) {
            BuildNodeType buildNodeType = getBuildNodeType();
            // Only a missing partition limit is filled from preferences; a saved value is left as
            // it is.
            if (buildNodeType != null &&
                buildNodeType.getMaxNumPartitions() == null) {
                buildNodeType.setMaxNumPartitions(BigInteger.valueOf(buildPref.getMaxNumPartition()));
            }
        }
    }

    /**
     * Every subclass's node data must be a BuildNodeType, or this cast throws ClassCastException.
     */
    private BuildNodeType getBuildNodeType() {
        return (BuildNodeType)getData();
    }

    private void initMaxModelId() {
        // Ids are compared as Long values, not strings. Example: ids "3", "12" and "7" leave 12,
        // where a string comparison would pick "7". A non-numeric id makes Long.valueOf throw
        // NumberFormatException.
        for (ModelType model : MetaDataHelper.getModelsCollection(getBuildNodeType())) {
            Long id = Long.valueOf(model.getId());
            if (lastBuildNodeId == null) {
                lastBuildNodeId = id;
            } else if (lastBuildNodeId.compareTo(id) < 0) {
                lastBuildNodeId = id;
            }
        }
    }

    @Override
    public List<MiningAttributeType> getModelInputAttributes() {
        // Only attributes whose input flag is exactly "Yes" count; "Maybe", "Force" and "No" are
        // left out.
        return getBuildNodeType().getMiningAttributes().getMiningAttribute().stream()
                .filter(att -> "Yes".equals(att.getInput()))
                .collect(Collectors.toList());
    }

    public String getNextModelId() {
        // Example: after loading models with ids 3 and 12, successive calls return "13" and "14".
        lastBuildNodeId +=1;
        return lastBuildNodeId.toString();
    }


    @Override
    protected void initNewInstance(Context context) {
        // Unlike the constructor, this path replaces the mining and case attributes with empty
        // instances; the text and partition steps that follow fill only missing values, as in the
        // constructor, so running both paths gives the same result.
        super.initNewInstance(context);
        // initialize empty mining attributes instance
        initMiningAttributesInstance();
        initCaseAttributesInstance();
        // init text settings
        if (DbVersionHelper.isDB121Up(dbVersion) &&
            !(this instanceof AssociationBuildNode)) {
            initStoplistInstance(context);
            initTextSettingsInstance();
        }
        if (DbVersionHelper.isDB122Up(dbVersion)) {
            BuildNodeType buildNodeType = getBuildNodeType();
            if (buildNodeType != null &&
                buildNodeType.getMaxNumPartitions() == null) {
                buildNodeType.setMaxNumPartitions(BigInteger.valueOf(buildPref.getMaxNumPartition()));
            }
        }
    }

    @Override
    public abstract String getDefaultName();

    public ModelType createNewModel(String name, String annotation,
                                String miningFunction, String algName) {
        ModelType model = null;
        // The id comes from the workflow model's counter, not from getNextModelId.
        String modelId = getModel().getNextNewIdString();
        // This flag uses the version reported for the context, while the GLM branches below use
        // the dbVersion field.
        boolean is122 =
                DbVersionHelper.isDB122Up(ConfigUtils.getDatabaseVersion(getContext()));
        //set input
        InputMiningData inputMiningData = new InputMiningData();
        // The model gets its own MiningAttributes; the loop below fills it with copies of the
        // node's attributes.
        MiningAttributes modelMiningAttributes = new MiningAttributes();
        List<MiningAttributeType> attrs =
            modelMiningAttributes.getMiningAttribute();
        inputMiningData.setMiningAttributes(modelMiningAttributes);

        // Association models use manual data and mining usage; every other function uses automatic
        // usage.
        if ("ASSOCIATION".equals(miningFunction)) {
            inputMiningData.setDataUsage(InputMiningDataType.MANUAL);
            inputMiningData.setMiningUsage(InputMiningDataType.MANUAL);
        } else {
            inputMiningData.setDataUsage(InputMiningDataType.AUTO);
            inputMiningData.setMiningUsage(InputMiningDataType.AUTO);
        }


        // Copies each node attribute so that later edits to a model's attributes leave the node's
        // list untouched.
        for (MiningAttributeType attr :
             getBuildNodeType().getMiningAttributes().getMiningAttribute()) {
            attrs.add((MiningAttributeType)MetaDataHelper.copyMetadataObject(attr));
        }

        // The algorithm name picks the factory; SVM and GLM are further split by mining function.
        // Callers must pass a combination listed here, because the common setters below
        // dereference the model.
        if ("ALGO_NAIVE_BAYES".equals(algName)) {
            model = MetaDataHelper.createNaiveBayesModel();
        } else if ("ALGO_DECISION_TREE".equals(algName)) {
            model = MetaDataHelper.createDecisionTreeModel();
        } else if ("ALGO_SUPPORT_VECTOR_MACHINES".equals(algName)) {
            if ("CLASSIFICATION".equals(miningFunction)) {
                model = MetaDataHelper.createSVMClassificationModel();
            } else if ("REGRESSION".equals(miningFunction)) {
                model = MetaDataHelper.createSVMRegressionModel();
            } else if ("ANOMALY_DETECTION".equals(miningFunction)) {
                model = MetaDataHelper.createSVMAnomalyModel();
            }
        } else if ("ALGO_GENERALIZED_LINEAR_MODEL".equals(algName)) {
            if ("CLASSIFICATION".equals(miningFunction)) {
                model =
                        MetaDataHelper.createGLMClassificationModel(dbVersion);
                // On 12.1 or later, new GLM models start with feature selection disabled, for both
                // classification and regression.
                if (DbVersionHelper.isDB121Up(dbVersion)) {
                    ((CGeneralizedLinearModelType)model).getCGeneralizedLinearAlgo().setGLMSFTRSELECTION("GLMS_FTR_SELECTION_DISABLE");
                }
            } else if ("REGRESSION".equals(miningFunction)) {
                model = MetaDataHelper.createGLMRegressionModel(dbVersion);
                if (DbVersionHelper.isDB121Up(dbVersion)) {
                    ((RGeneralizedLinearModelType)model).getRGeneralizedLinearModelAlgo().setGLMSFTRSELECTION("GLMS_FTR_SELECTION_DISABLE");
                }
            }
        } else if ("ALGO_KMEANS".equals(algName)) {
            // K-Means is the only factory here that takes the context.
            model = MetaDataHelper.createKMeansModel(getContext());
        } else if ("ALGO_O_CLUSTER".equals(algName)) {
            model = MetaDataHelper.createOClusterModel();
        } else if ("ALGO_EXPECTATION_MAXIMIZATION".equals(algName)) {
            model = MetaDataHelper.createEMModel();
        } else if ("ALGO_APRIORI_ASSOCIATION_RULES".equals(algName)) {
            // Apriori, SVD and PCA factories take the 12.2 flag computed above.
            model = MetaDataHelper.createAprioriModel(is122);
        } else if ("ALGO_NONNEGATIVE_MATRIX_FACTOR".equals(algName)) {
            model = MetaDataHelper.createNMFModel();
        } else if ("ALGO_SINGULAR_VALUE_DECOMP".equals(algName)) {
            model = MetaDataHelper.createSVDModel(is122);
        } else if ("ALGO_PRINCIPAL_COMPONENT_ANALYSIS".equals(algName)) {
            model = MetaDataHelper.createPCAModel(is122);
        } else if ("ALGO_EXPLICIT_SEMANTIC_ANALYS".equals(algName)) {
            model = MetaDataHelper.createExplicitSemanticAnalysisModel();
        } else if ("ALGO_R_USER_DEFINED".equals(algName)) {
            model = MetaDataHelper.createRModel();
        }

        // Common fields are set after the algorithm-specific object is created: name, annotation,
        // the copied input attributes, READY status and the new id.
        model.setName(name);
        model.setAnnotation(annotation);
        model.setInputMiningData(inputMiningData);
        model.setStatus(ModelStatusType.READY);
        model.setId(modelId);

        // Runs last because isInputAllowed depends on the model's concrete type; attributes this
        // model cannot use are switched to "No".
        initMiningAttributeInputs(modelMiningAttributes, model);
        return model;
    }

    public abstract MiningFunctionType getMiningFunctionType();

    @Override
    public List<PartitionExpressionType> getPartitionAttributes(RefModelType model) {
        // The model argument is not consulted: every model of the node shares the node's partition
        // expressions.
        List<PartitionExpressionType> partitionExpressions = new ArrayList<>();
        PartitionExpressions expressions =
                getBuildNodeType().getPartitionExpressions();
        // With expressions present, the live list is returned, so edits by the caller change the
        // node; without them a new empty list is returned.
        if (expressions != null) {
            partitionExpressions = expressions.getPartitionExpression();
        }
        return partitionExpressions;
    }


    /**
     * Get the build node data source node, if known.
     *
     * @param model The workflow model.
     * @return The build data node.
     */
    public AbstractDataNode findBuildDataNode(WorkflowModel model) {
        // Returns null when no build source is recorded or when no incoming link starts at the
        // recorded source.
        BuildDataSource buildDS =
            getBuildNodeType().getBuildDataSource();

        if (buildDS == null) {
            return null;
        }

        AbstractDataNode buildDataNode = null;

        // Each link source is cast to AbstractDataNode, which relies on isAllowedConnectionFrom
        // admitting only data nodes.
        List<GeneralLink> links = model.findLinksToNode(this);
        for (GeneralLink link : links) {
            AbstractDataNode linkedNode = (AbstractDataNode)link.getFrom();

            // Matches on the data node's metadata id, the same id stored as the build source id.
            if (linkedNode.getMetadataId().equals(buildDS.getSourceId())) {
                buildDataNode = linkedNode;
                break;
            }
        }
        return buildDataNode;
    }

    @Override
    public List<RefModelType> getOutputModels() {
        // Starts as an empty list so that a failure below still returns a usable value.
        List<RefModelType> result = new ArrayList<>();
        try {
            result =
                    MetaDataHelper.getModelsCollection(getBuildNodeType(), getContext());
        } catch (Exception ex) {
            // Loading errors do not propagate: they are shown in a dialog, logged, and the empty
            // list is returned.
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex,
                                                NodeMessagesLrb.get("ERROR_TITLE"),
                                                NodeMessagesLrb.get("ERROR_MODEL_LOADING_UNEXPECTED"),
                                                null);
            theLogger.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return result;
    }

    @Override
    public Object getProperty(String propName) {
        // Plain getters keyed by property name; unknown keys fall through to the parent class.
        BuildNodeType buildNode = getBuildNodeType();
        if (CASE_ATTRIBUTES.equals(propName)) {
            return buildNode.getCaseAttributes();
        } else if (BUILD_DATA_SOURCE.equals(propName)) {
            return buildNode.getBuildDataSource();
        } else if (NODE_ATTRIBUTES.equals(propName)) {
            return buildNode.getMiningAttributes();
        } else if (TEXT_ATTRIBUTES.equals(propName)) {
            return buildNode.getTextAttributes();
        } else if (PARTITIONS_MAX_NUM.equals(propName)) {
            return buildNode.getMaxNumPartitions();
        } else if (PARTITIONS_EXPRESSION_EDIT.equals(propName)) {
            return buildNode.getPartitionExpressions();
        } else if (ODMS_PARTITION_BUILD_TYPE.equals(propName)){
                return buildNode.getODMSPARTITIONBUILDTYPE();
        } else if (ODMS_SAMPLING.equals(propName)) {
                // Returns the boxed value of the sampling flag.
                return buildNode.isODMSSAMPLING();
        } else if (ODMS_SAMPLE_SIZE.equals(propName)) {
                return buildNode.getODMSSAMPLESIZE();
        }

        return super.getProperty(propName);
    }

    @Override
    public Object getProperty(ComplexProperty property) {
        // Builds the undo image for a change described by a ComplexProperty. For list-valued keys
        // the old data is already stored in the property. For map-valued keys the current values
        // are read for each key of the new-data map. Example: data {"4":"DT_NEW"} for MODEL_NAME,
        // with model 4 named "DT_1", returns {"4":"DT_1"}.
        BuildNodeType buildNode = getBuildNodeType();
        if (ALL_ATTRIBUTES.equals(property.getPropertyName()) ||
            CASE_ID_ATTRIBUTES.equals(property.getPropertyName()) ||
            MODELS_ATTRIBUTES.equals(property.getPropertyName()) ||
            MODEL_ATTRIBUTES.equals(property.getPropertyName()) ||
            MODEL_STATUS.equals(property.getPropertyName()) ||
            PARTITIONS_MAX_NUM.equals(property.getPropertyName()) ||
            ODMS_PARTITION_BUILD_TYPE.equals(property.getPropertyName()) ||
            ODMS_SAMPLE_SIZE.equals(property.getPropertyName()) ||
            ODMS_SAMPLING.equals(property.getUndoPropertyName()) ||
            PARTITIONS_EXPRESSION_EDIT.equals(property.getPropertyName())
        ) {
            // These keys carry their previous value themselves, recorded by the code that created
            // the property.
            return property.getOldData();
        } else if (MODEL_ANNOTATION.equals(property.getPropertyName())) {
            // Annotations are keyed by model id; each id in the new-data map must name an existing
            // model.
            Map<String, String> newOldValueMap = new HashMap<>();
            Map<String, String> idNewValueMap =
                (Map<String, String>)property.getData();
            Set<String> ids = idNewValueMap.keySet();
            for (String id : ids) {
                ModelType mt =
                    MetaDataHelper.findModelById(buildNode, id);
                newOldValueMap.put(id, mt.getAnnotation());
            }
            return newOldValueMap;
        } else if (MODEL_NAME.equals(property.getPropertyName())) {
            Map<String, String> newOldValueMap = new HashMap<>();
            Map<String, String> idNewValueMap =
                (Map<String, String>)property.getData();
            Set<String> ids = idNewValueMap.keySet();
            for (String id : ids) {
                ModelType mt =
                    MetaDataHelper.findModelById(buildNode, id);
                newOldValueMap.put(id, mt.getName());
            }
            return newOldValueMap;
        } else if (MODEL_IDS.equals(property.getPropertyName())) {
            // MODEL_IDS maps are keyed by model name, not id. Example: data {"DT_2":"9"} returns
            // {"DT_2": current id of the model named DT_2}.
            Map<String, String> newOldValueMap = new HashMap<>();
            Map<String, String> idNewValueMap =
                (Map<String, String>)property.getData();
            Set<String> ids = idNewValueMap.keySet();
            for (String id : ids) {
                ModelType mt =
                    MetaDataHelper.findModelByName(buildNode, id);
                newOldValueMap.put(id, mt.getId());
            }
            return newOldValueMap;
        } else if (MODEL_STATUSES.equals(property.getPropertyName())) {
            // Statuses are keyed by model id, like names and annotations.
            Map<String, ModelStatusType> newOldValueMap = new HashMap<>();
            Map<String, ModelStatusType> idNewValueMap =
                (Map<String, ModelStatusType>)property.getData();
            Set<String> ids = idNewValueMap.keySet();
            for (String id : ids) {
                ModelType mt =
                    MetaDataHelper.findModelById(buildNode, id);
                newOldValueMap.put(id, mt.getStatus());
            }
            return newOldValueMap;
        } else if (MODEL_BUILD_DATES.equals(property.getPropertyName())) {
            Map<String, XMLGregorianCalendar> newOldValueMap = new HashMap<>();
            Map<String, XMLGregorianCalendar> idNewValueMap =
                (Map<String, XMLGregorianCalendar>)property.getData();
            Set<String> ids = idNewValueMap.keySet();
            for (String id : ids) {
                ModelType mt =
                    MetaDataHelper.findModelById(buildNode, id);
                newOldValueMap.put(id, mt.getCreationDate());
            }
            return newOldValueMap;
        } else if (MINING_ATTRIBUTE_SETTINGS.equals(property.getPropertyName())) {
            // Keyed by model id; each value pairs an attribute name with an attribute. The undo
            // image pairs the model's current attribute name with a copy, so later edits of the
            // live attribute do not change the saved value.
            Map<String, Pair<String, MiningAttributeType>> newOldValueMap =
                new HashMap<>();
            Map<String, Pair<String, MiningAttributeType>> idNewValueMap =
                (Map<String, Pair<String, MiningAttributeType>>)property.getData();
            Set<Map.Entry<String, Pair<String, MiningAttributeType>>> entries =
                idNewValueMap.entrySet();
            for (Map.Entry<String, Pair<String, MiningAttributeType>> entry :
                 entries) {
                // The attribute is looked up by the pair's first element, the name.
                String modelId = entry.getKey();
                ModelType model =
                    MetaDataHelper.findModelById(buildNode, modelId);
                Pair<String, MiningAttributeType> attr = entry.getValue();
                MiningAttributeType modelAttr =
                    MetaDataHelper.findModelAttribute(attr.getFirst(), model);
                // When the model lacks the attribute, the pair keeps the requested name and a null
                // copy.
                MiningAttributeType attrCopy = null;
                if (modelAttr != null) {
                    attrCopy =
                            MetaDataHelper.createMiningAttributeFrom(modelAttr);
                }
                newOldValueMap.put(modelId,
                                   new Pair<String, MiningAttributeType>(modelAttr !=
                                                                         null ?
                                                                         attrCopy.getName() :
                                                                         attr.getFirst(),
                                                                         attrCopy));
            }
            return newOldValueMap;
        }

        // Keys not handled above are answered by the string-keyed getter.
        return getProperty(property.getPropertyName());
    }

    @Override
    public void setProperty(String propName, Object value) {
        // Counterpart of getProperty. The map-valued keys ignore values that are not maps or are
        // empty, and skip entries whose model cannot be found.
        BuildNodeType buildNode = getBuildNodeType();
        if (CASE_ATTRIBUTES.equals(propName)) {
            buildNode.setCaseAttributes((CaseAttributes)value);
        }
        // Replace the node's mining attributes with the given list.
        else if (ALL_ATTRIBUTES.equals(propName)) {
            // Refills the existing list in place, so the MiningAttributes object and its AutoSpec
            // are kept; NODE_ATTRIBUTES instead replaces the whole object.
            List<?> newAttrList = (List<?>)value;
            List<MiningAttributeType> buildAttributes =
                getBuildNodeType().getMiningAttributes().getMiningAttribute();
            buildAttributes.clear();
            buildAttributes.addAll((List<MiningAttributeType>)newAttrList);
        } else if (BUILD_DATA_SOURCE.equals(propName)) {
            buildNode.setBuildDataSource((BuildDataSource)value);
        } else if (NODE_ATTRIBUTES.equals(propName)) {
            // Replaces the whole MiningAttributes object, including its AutoSpec.
            buildNode.setMiningAttributes((MiningAttributes)value);
        } else if (TEXT_ATTRIBUTES.equals(propName)) {
            // Replaces the text-attribute transformations as a whole.
            buildNode.setTextAttributes((TransformedAttributesType)value);
        } else if (PARTITIONS_MAX_NUM.equals(propName)) {
            buildNode.setMaxNumPartitions((BigInteger)value);
        } else if (PARTITIONS_EXPRESSION_EDIT.equals(propName)) {
            buildNode.setPartitionExpressions((PartitionExpressions)value);
        } else if (ODMS_PARTITION_BUILD_TYPE.equals(propName)){
            // The value must not be null; any object is stored through its toString.
            buildNode.setODMSPARTITIONBUILDTYPE(value.toString());
        } else if (ODMS_SAMPLING.equals(propName)) {
            // Boolean.parseBoolean gives true only for the text "true" in any case. Example:
            // Boolean.TRUE or "TRUE" give true, "yes" gives false.
            buildNode.setODMSSAMPLING(Boolean.parseBoolean(value.toString()));
        } else if (ODMS_SAMPLE_SIZE.equals(propName)) {
            // The value's text must be a whole number within long range. Example: Integer 20000
            // gives 20000, while "1.5" throws NumberFormatException.
            buildNode.setODMSSAMPLESIZE(BigInteger.valueOf(Long.parseLong(value.toString())));
        } else if (MODELS_ATTRIBUTES.equals(propName)) {
            // The map pairs model objects with their complete new attribute lists. The cast below
            // requires a HashMap specifically, not just any Map.
            if (!(value instanceof Map)) {
                return;
            }
            @SuppressWarnings("unchecked")
            Map<ModelType,
            List<MiningAttributeType>> modelAttrMap =
                (HashMap<ModelType, List<MiningAttributeType>>)value;
            // An empty map is a no-op.
            if (modelAttrMap.isEmpty()) {
                return;
            }
            Set<Map.Entry<ModelType, List<MiningAttributeType>>> entries =
                modelAttrMap.entrySet();
            for (Map.Entry<ModelType, List<MiningAttributeType>> entry : entries) {
                List<MiningAttributeType> modelAttrs =
                    entry.getKey().getInputMiningData().getMiningAttributes().getMiningAttribute();
                modelAttrs.clear();
                List<MiningAttributeType> newModelAttrs = entry.getValue();
                modelAttrs.addAll(newModelAttrs);
            }
        } else if (CASE_ID_ATTRIBUTES.equals(propName)) {
            // Refills the existing case-attribute list in place; the CaseAttributes object must
            // already exist.
            List<?> newAttrList = (List<?>)value;
            List<AttributeType> caseAttributeList =
                buildNode.getCaseAttributes().getAttribute();
            caseAttributeList.clear();
            caseAttributeList.addAll((List<AttributeType>)newAttrList);
        } else if (MODEL_STATUS.equals(propName)) {
            // The value is a SubNodeProperty naming one model by id; see setModelStatus.
            setModelStatus(value);
        } else if (MODEL_ATTRIBUTES.equals(propName)) {
            setModelAttributes(value);
        } else if (MODEL_ANNOTATION.equals(propName)) {
            // Annotations keyed by model id; the cast requires a HashMap.
            if (!(value instanceof Map)) {
                return;
            }
            @SuppressWarnings("unchecked")
            Map<String, String> newNameAnnotationMap =
                (HashMap<String, String>)value;
            if (newNameAnnotationMap.isEmpty()) {
                return;
            }
            Set<Map.Entry<String, String>> newNameEntries =
                newNameAnnotationMap.entrySet();
            for (Map.Entry<String, String> entry : newNameEntries) {
                ModelType mt =
                    MetaDataHelper.findModelById(buildNode, entry.getKey());
                if (mt != null) {
                    mt.setAnnotation(entry.getValue());
                }
            }
        } else if (MODEL_NAME.equals(propName)) {
            // New names keyed by model id.
            if (!(value instanceof Map)) {
                return;
            }
            @SuppressWarnings("unchecked")
            Map<String, String> newNameMap = (Map<String, String>)value;
            if (newNameMap.isEmpty()) {
                return;
            }
            Set<Map.Entry<String, String>> newNameEntries =
                newNameMap.entrySet();
            for (Map.Entry<String, String> entry : newNameEntries) {
                ModelType mt =
                    MetaDataHelper.findModelById(buildNode, entry.getKey());
                if (mt != null) {
                    mt.setName(entry.getValue());
                }
            }
        } else if (MODEL_IDS.equals(propName)) {
            // New ids keyed by the model's current name. Because the lookup is by name, a rename
            // in the same batch must be applied before this; refactor records them in that order.
            if (!(value instanceof Map)) {
                return;
            }
            @SuppressWarnings("unchecked")
            Map<String, String> newNameMap = (Map<String, String>)value;
            if (newNameMap.isEmpty()) {
                return;
            }
            Set<Map.Entry<String, String>> newNameEntries =
                newNameMap.entrySet();
            // Entries whose name matches no model are skipped.
            for (Map.Entry<String, String> entry : newNameEntries) {
                ModelType mt =
                    MetaDataHelper.findModelByName(buildNode, entry.getKey());
                if (mt != null) {
                    mt.setId(entry.getValue());
                }
            }
        } else if (MODEL_STATUSES.equals(propName)) {
            // New statuses keyed by model id.
            if (!(value instanceof Map)) {
                return;
            }
            @SuppressWarnings("unchecked")
            Map<String, ModelStatusType> newStatMap =
                (Map<String, ModelStatusType>)value;
            if (newStatMap.isEmpty()) {
                return;
            }
            Set<Map.Entry<String, ModelStatusType>> newStatEntries =
                newStatMap.entrySet();
            for (Map.Entry<String, ModelStatusType> entry : newStatEntries) {
                ModelType mt =
                    MetaDataHelper.findModelById(buildNode, entry.getKey());
                if (mt != null) {
                    mt.setStatus(entry.getValue());
                }
            }
        } else if (MODEL_BUILD_DATES.equals(propName)) {
            // New creation dates keyed by model id; null is a valid value and clears the date.
            if (!(value instanceof Map)) {
                return;
            }
            @SuppressWarnings("unchecked")
            Map<String, XMLGregorianCalendar> newDateMap =
                (Map<String, XMLGregorianCalendar>)value;
            if (newDateMap.isEmpty()) {
                return;
            }
            Set<Map.Entry<String, XMLGregorianCalendar>> newDateEntries =
                newDateMap.entrySet();
            for (Map.Entry<String, XMLGregorianCalendar> entry :
                 newDateEntries) {
                ModelType mt =
                    MetaDataHelper.findModelById(buildNode, entry.getKey());
                if (mt != null) {
                    mt.setCreationDate(entry.getValue());
                }
            }
        } else if (MINING_ATTRIBUTE_SETTINGS.equals(propName)) {
            // Keyed by model id; the attribute is matched by the name of the pair's second
            // element.
            if (!(value instanceof Map)) {
                return;
            }
            @SuppressWarnings("unchecked")
            Map<String, Pair<String, MiningAttributeType>> newAttMap =
                (Map<String, Pair<String, MiningAttributeType>>)value;
            if (newAttMap.isEmpty()) {
                return;
            }
            Set<Map.Entry<String, Pair<String, MiningAttributeType>>> newAttEntries =
                newAttMap.entrySet();
            for (Map.Entry<String, Pair<String, MiningAttributeType>> entry :
                 newAttEntries) {
                ModelType mt =
                    MetaDataHelper.findModelById(buildNode, entry.getKey());
                Pair<String, MiningAttributeType> data = entry.getValue();
                // The pair's first element is not used when applying.
                MiningAttributeType attr =
                    MetaDataHelper.findModelAttribute(data.getSecond().getName(),
                                                      mt);
                // Only the auto-prep and input flags are copied onto the model's attribute; its
                // other fields are untouched.
                if (attr != null) {
                    attr.setAutoPrep(data.getSecond().getAutoPrep());
                    attr.setInput(data.getSecond().getInput());
                }
            }
        } else {
            // Unknown keys go to the parent class.
            super.setProperty(propName, value);
        }
    }

    /**
     * Update self names with the recently rebuilt models.
     * @param rebuiltNames
     * @param selfModels
     */
    public static void applyRefactoredModels(Map<String, RefModelType> rebuiltNames,
                                      List<ModelType> selfModels) {
        // Keyed by current model name. Example: a model named "DT_1" with entry "DT_1" -> (name
        // "DT_2", id "9") becomes "DT_2" with id 9, no creation date and READY status; models
        // without an entry are left unchanged.
        for (ModelType model : selfModels) {
            RefModelType rebuiltModel = rebuiltNames.get(model.getName());
            if (rebuiltModel != null) {
                model.setName(rebuiltModel.getName());
                model.setId(rebuiltModel.getModelId());
                model.setCreationDate(null);
                model.setStatus(ModelStatusType.READY);
            }
        }
    }

    private void setModelAttributes(Object value) {
        // The value must be a SubNodeProperty whose value is a MiningAttributes. The model's whole
        // attribute object is replaced, and the model must exist.
        SubNodeProperty prop = (SubNodeProperty)value;
        ModelType model =
            MetaDataHelper.findModelById(getBuildNodeType(), prop.getId());
        model.getInputMiningData().setMiningAttributes((MiningAttributes)prop.getValue());
    }

    private void setModelStatus(Object value) {
        // The value must be a SubNodeProperty whose value is a ModelStatusType; the model must
        // exist.
        SubNodeProperty prop = (SubNodeProperty)value;
        ModelType model =
            MetaDataHelper.findModelById(getBuildNodeType(), prop.getId());
        model.setStatus((ModelStatusType)prop.getValue());
    }

    private void initMiningAttributesInstance() {
        // Any existing attributes are discarded.
        MiningAttributes attributes = new MiningAttributes();

        // The round trip through value() and fromValue yields the YES constant.
        attributes.setAutoSpec(AutoSpecType.fromValue(AutoSpecType.YES.value()));

        getBuildNodeType().setMiningAttributes(attributes);
    }

    private void initCaseAttributesInstance() {
        // Replaces any existing case attributes with an empty set.
        CaseAttributes attributes = new CaseAttributes();
        getBuildNodeType().setCaseAttributes(attributes);
    }

    // create default Stoplists for the node
    private void initStoplistInstance(Context context) {
        // Adds a single default stoplist, built from the preferred token languages, only when the
        // node has no stoplists at all.
        BuildNodeType buildNodeType = getBuildNodeType();
        if (buildNodeType != null) {
            if (buildNodeType.getStoplists() == null) {
                StoplistType defaultStoplist =
                    AbstractTextNode.generateDefaultStoplist(context,
                                                             BuildTextPreferencesPanelSettings.getInstance(Preferences.getPreferences()).getTokenLanguages());
                BuildNodeType.Stoplists newStoplists =
                    new BuildNodeType.Stoplists();
                newStoplists.getStoplist().add(defaultStoplist);
                getBuildNodeType().setStoplists(newStoplists);
            }
        }
    }

    // create default text settings for the node
    private void initTextSettingsInstance() {
        BuildNodeType buildNodeType = getBuildNodeType();
        if (buildNodeType != null) {
            // Settings are built only when missing. Both token and theme settings are created,
            // whichever transform type the preferences select.
            if (buildNodeType.getTextSettings() == null) {
                // Every value below comes from the build-text preference panel.
                BuildTextPreferencesPanelSettings btpps =
                    BuildTextPreferencesPanelSettings.getInstance(Preferences.getPreferences());

                // Textual settings for this new node
                BuildNodeType.TextSettings newTextSettings =
                    new BuildNodeType.TextSettings();
                newTextSettings.setTransformType(btpps.getTransformType());
                newTextSettings.setCategoricalCutOffValue(btpps.getCategoricalCutoffValue());
                // Token Settings
                TransformationTokenType.Token newToken =
                    new TransformationTokenType.Token();
                // Policy and lexer names start empty.
                newToken.setPolicy("");
                TransformationTokenType.Token.Languages langs =
                    new TransformationTokenType.Token.Languages();
                TransformationTokenType.Token.Languages.Language lang = null;
                // The ALL and None choices are skipped; Chinese, Japanese and Korean languages are
                // typed MultiByte and every other language SingleByte.
                for (String language : btpps.getTokenLanguages()) {
                    if (ServerConstants.StoplistLanguage.isALL(language) ||
                        ServerConstants.StoplistLanguage.isNone(language)) {
                        continue;
                    }
                    lang =
                            new TransformationTokenType.Token.Languages.Language();
                    lang.setName(language);
                    if (ServerConstants.StoplistLanguage.isTraditionalChinese(language) ||
                        ServerConstants.StoplistLanguage.isSimplifiedChinese(language) ||
                        ServerConstants.StoplistLanguage.isJapanese(language) ||
                        ServerConstants.StoplistLanguage.isKorean(language)) {
                        lang.setType("MultiByte");
                    } else {
                        lang.setType("SingleByte");
                    }
                    langs.getLanguage().add(lang);
                }
                newToken.setLanguages(langs);
                LexerType lexer = new LexerType();
                lexer.setName("");
                LexerType.Settings.Attribute attrIndexStems = null;
                // Basic lexer for a single language, Auto lexer for several
                if (langs.getLanguage().size() <= 1) {
                    // At most one language gives a Basic lexer, and with stemming on, its
                    // index_stems value is that language's name. Two or more give an Auto lexer
                    // with the value TRUE. Stemming adds no attribute when it is off.
                    lexer.setType("Basic");
                    if (btpps.useStemming()) {
                        attrIndexStems =
                                new LexerType.Settings.Attribute();
                        attrIndexStems.setName("index_stems");
                        attrIndexStems.setType("String");
                        attrIndexStems.setValueString(langs.getLanguage().get(0).getName());
                    }

                } else {
                    lexer.setType("Auto");
                    if (btpps.useStemming()) {
                        attrIndexStems =
                                new LexerType.Settings.Attribute();
                        attrIndexStems.setName("index_stems");
                        attrIndexStems.setType("String");
                        attrIndexStems.setValueString("TRUE");
                    }
                }

                // The settings list is always attached, empty when stemming is off, so later
                // readers can iterate it without a null check.
                newToken.setLexer(lexer);
                LexerType.Settings lexerSettings = new LexerType.Settings();
                if (attrIndexStems != null) {
                    lexerSettings.getAttribute().add(attrIndexStems);
                }
                lexer.setSettings(lexerSettings);

                // The stoplist id stays null unless the preferred token stoplist is the default
                // one, in which case it refers to stoplist id "1".
                newToken.setStoplistId(null);
                String stoplist = btpps.getTokenStoplist();
                if (stoplist != null &&
                    ServerConstants.StoplistLanguage.isDefault(stoplist)) {
                    newToken.setStoplistId("1");
                }
                // Document limits come from the preferences, converted through Integer.valueOf to
                // BigInteger.
                newToken.setMaxNumberAllDocs(BigInteger.valueOf(Integer.valueOf(btpps.getTokenMaxNumAllDocs())));
                newToken.setMaxNumberPerDoc(BigInteger.valueOf(Integer.valueOf(btpps.getTokenMaxNumPerDoc())));
                newToken.setFrequency("IDF");
                TransformationTokenType newTokenType =
                    new TransformationTokenType();
                newTokenType.setToken(newToken);

                newTextSettings.setToken(newTokenType);
                // Theme Settings
                TransformationTokenType.Token newToken1 =
                    new TransformationTokenType.Token();
                // The theme configuration uses only the first theme language. It is always
                // SingleByte with a Basic lexer, and its index_themes and theme_language settings
                // are fixed.
                newToken1.setPolicy("");
                TransformationTokenType.Token.Languages langs1 =
                    new TransformationTokenType.Token.Languages();
                TransformationTokenType.Token.Languages.Language lang1 = null;
                // The theme language list from preferences must not be empty.
                String language = btpps.getThemeLanguages().get(0);
                lang1 =
                        new TransformationTokenType.Token.Languages.Language();
                lang1.setName(language);
                lang1.setType("SingleByte");
                langs1.getLanguage().add(lang1);
                newToken1.setLanguages(langs1);
                LexerType lexer1 = new LexerType();
                lexer1.setName("");
                lexer1.setType("Basic");
                newToken1.setLexer(lexer1);
                LexerType.Settings lexerSettings1 =
                    new LexerType.Settings();

                lexer1.setSettings(lexerSettings1);
                LexerType.Settings.Attribute attrIndexThemes =
                    new LexerType.Settings.Attribute();
                // index_themes YES and theme_language ENGLISH are set regardless of the chosen
                // theme language.
                attrIndexThemes.setName("index_themes");
                attrIndexThemes.setType("String");
                attrIndexThemes.setValueString("YES");
                lexer1.getSettings().getAttribute().add(attrIndexThemes);
                LexerType.Settings.Attribute attrThemeLanguage =
                    new LexerType.Settings.Attribute();
                attrThemeLanguage.setName("theme_language");
                attrThemeLanguage.setType("String");
                attrThemeLanguage.setValueString("ENGLISH");
                lexer1.getSettings().getAttribute().add(attrThemeLanguage);

                newToken1.setStoplistId(null);
                // The same default-stoplist rule as for tokens applies to themes.
                String stoplist1 = btpps.getThemeStoplist();
                if (stoplist1 != null &&
                    ServerConstants.StoplistLanguage.isDefault(stoplist1)) {
                    newToken1.setStoplistId("1");
                }
                newToken1.setMaxNumberAllDocs(BigInteger.valueOf(Integer.valueOf(btpps.getThemeMaxNumAllDocs())));
                newToken1.setMaxNumberPerDoc(BigInteger.valueOf(Integer.valueOf(btpps.getThemeMaxNumPerDoc())));
                newToken1.setFrequency("IDF");
                BuildNodeType.TextSettings.Theme newTheme =
                    new BuildNodeType.TextSettings.Theme();
                newTheme.setToken(newToken1);
                newTheme.setType("Single");
                newTextSettings.setTheme(newTheme);

                // Synonym settings exist only on 12.2 or later databases.
                if (DbVersionHelper.isDB122Up(dbVersion)) {
                    newTextSettings.setSynonym(initSynonym(btpps));
                }

                // The text attributes are reset to an empty set together with the new settings,
                // and only in this missing-settings case.
                buildNodeType.setTextSettings(newTextSettings);
                buildNodeType.setTextAttributes(new TransformedAttributesType());
            }
        }
    }

    private BuildNodeType.TextSettings.Synonym initSynonym(BuildTextPreferencesPanelSettings pps) {
        // Builds synonym settings with the same token rules as initTextSettingsInstance: the
        // language filter and byte types, Basic or Auto lexer, stemming attribute, default
        // stoplist and document limits.
        BuildNodeType.TextSettings.Synonym synonym =
            new BuildNodeType.TextSettings.Synonym();
        // Token Settings
        TransformationTokenType.Token newToken =
            new TransformationTokenType.Token();
        newToken.setPolicy("");
        TransformationTokenType.Token.Languages langs =
            new TransformationTokenType.Token.Languages();
        TransformationTokenType.Token.Languages.Language lang = null;
        // ALL and None are skipped as in the token settings.
        for (String language : pps.getTokenLanguages()) {
            if (ServerConstants.StoplistLanguage.isALL(language) ||
                ServerConstants.StoplistLanguage.isNone(language)) {
                continue;
            }
            lang =
                    new TransformationTokenType.Token.Languages.Language();
            lang.setName(language);
            if (ServerConstants.StoplistLanguage.isTraditionalChinese(language) ||
                ServerConstants.StoplistLanguage.isSimplifiedChinese(language) ||
                ServerConstants.StoplistLanguage.isJapanese(language) ||
                ServerConstants.StoplistLanguage.isKorean(language)) {
                lang.setType("MultiByte");
            } else {
                lang.setType("SingleByte");
            }
            langs.getLanguage().add(lang);
        }
        newToken.setLanguages(langs);
        LexerType lexer = new LexerType();
        lexer.setName("");
        LexerType.Settings.Attribute attrIndexStems = null;
        // Basic lexer for a single language, Auto lexer for several
        if (langs.getLanguage().size() <= 1) {
            // The same lexer rule as the token settings: Basic with the language name for
            // stemming, or Auto with TRUE.
            lexer.setType("Basic");
            if (pps.useStemming()) {
                attrIndexStems = new LexerType.Settings.Attribute();
                attrIndexStems.setName("index_stems");
                attrIndexStems.setType("String");
                attrIndexStems.setValueString(langs.getLanguage().get(0).getName());
            }

        } else {
            lexer.setType("Auto");
            if (pps.useStemming()) {
                attrIndexStems = new LexerType.Settings.Attribute();
                attrIndexStems.setName("index_stems");
                attrIndexStems.setType("String");
                attrIndexStems.setValueString("TRUE");
            }
        }

        newToken.setLexer(lexer);
        LexerType.Settings lexerSettings = new LexerType.Settings();
        if (attrIndexStems != null) {
            lexerSettings.getAttribute().add(attrIndexStems);
        }
        lexer.setSettings(lexerSettings);

        // The stoplist id refers to "1" only when the preferred token stoplist is the default.
        newToken.setStoplistId(null);
        String stoplist = pps.getTokenStoplist();
        if (stoplist != null && ServerConstants.StoplistLanguage.isDefault(stoplist)) {
            newToken.setStoplistId("1");
        }
        newToken.setMaxNumberAllDocs(BigInteger.valueOf(Integer.valueOf(pps.getTokenMaxNumAllDocs())));
        newToken.setMaxNumberPerDoc(BigInteger.valueOf(Integer.valueOf(pps.getTokenMaxNumPerDoc())));
        newToken.setFrequency("IDF");

        // The synonym reuses the token settings' frequency type, IDF.
        synonym.setToken(newToken);
        return synonym;
    }


    private MiningAttributes createMiningAttributesFrom(List<? extends AttributeType> attributes) {
        // Builds a fresh MiningAttributes from source attributes. AutoSpec is not set, so callers
        // copy it themselves, as handleBuildDataSourceConnected does.
        MiningAttributes settings = new MiningAttributes();

        List<MiningAttributeType> miningAttributes =
            settings.getMiningAttribute();

        // Each attribute is converted through createMiningAttributeFrom; the order of the source
        // list is kept.
        for (AttributeType iter : attributes) {
            MiningAttributeType copy =
                MetaDataHelper.createMiningAttributeFrom(iter);
            miningAttributes.add(copy);
        }

        return settings;
    }

    /**
     * Ensure that all attributes that are not valid inputs
     * are marked as input: "No".
     * The attributes must be set to "No" so that the build
     * node validation and the propagation process handle the
     * attributes correctly.
     * @param settings
     * @param model
     */
    protected void initMiningAttributeInputs(MiningAttributes settings,
                                             ModelType model) {

        // Only lowers flags to "No"; an attribute already set to "No" is never raised to "Yes"
        // here.
        List<MiningAttributeType> miningAttributes =
            settings.getMiningAttribute();
        for (MiningAttributeType ma : miningAttributes) {
            // dbVersion is the connection version held by this node.
            if (!isInputAllowed(ma, model, dbVersion)) {
                ma.setInput("No");
            }
        }
    }

    /**
     * Determine if an attribute is an input allowed for a specific model type.
     *
     * @param attr The attribute.  Must have it's data type and mining type set.
     * @param model The model.
     * @param dbVersion The database version.
     * @return The setting for the input flag.
     */
    public static boolean isInputAllowed(final MiningAttributeType /*in*/ attr,
                                          final ModelType /*in*/ model,
                                          final Version /*in*/ dbVersion){

        // The branches are tried in order and the first match decides. Several return false at
        // once; the others fall through to the default of true. The attribute's data type must be
        // set, and its mining type must be set whenever a branch reads it.
        assert(dbVersion!=null);

        boolean inputAllowed = true;
        // JSON columns are not allowed as inputs
        if (attr.getDataTypeQualifier() != null) {
            // A JSON qualifier, in any case, rejects the column before its data type is
            // considered.
            if(attr.getDataTypeQualifier().equalsIgnoreCase("JSON")){
                inputAllowed=false;
                return inputAllowed;
            }
        }
        // dataType is dereferenced in every comparison below, so a null data type throws
        // NullPointerException.
        final String dataType = attr.getDataType();

                // No NCHAR/NVARCHAR2 support.
                if (( dataType.equals("NCHAR")==true )||
                        ( dataType.equals("NVARCHAR2")==true )){
                    // NCHAR and NVARCHAR2 are rejected for every model and every database version.
                    inputAllowed=false;
                    return inputAllowed;
                }else if ( DbVersionHelper.isDB112(dbVersion)==true &&
                        ((dataType.equals("CLOB")==true)||( dataType.equals("BLOB")==true)||
                        (dataType.equals("NCLOB")==true)||( dataType.equals("BFILE")==true) )){
                    // On exactly 11.2, CLOB, BLOB, NCLOB and BFILE are rejected.
                    inputAllowed=false;
                    return inputAllowed;
                } else if (DbVersionHelper.isDB121Up(dbVersion)==true &&
                    ( DatabaseMetadataUtils.isTypeSupportedAsText(dataType)==true )  &&
                           ((model instanceof OClusterModelType)  ||
                           (model instanceof AprioriModelType)   )  ){

                    // LOB, BFILE and Text attributes are not allowed for O-Cluster or Apriori
                    if (((	DatabaseMetadataUtils.isLOBType( dataType )==true ) ||
                        ( dataType.equals("BFILE")==true )                          ||
                        (  attr.getMiningType().equals("Text")==true  )            )) {
                        // On 12.1 or later, text-capable types for O-Cluster or Apriori models end
                        // here: LOB, BFILE or Text mining type is rejected. Once this branch is
                        // entered, the later branches are not consulted for these attributes.
                        inputAllowed=false;
                        return inputAllowed;
                    }else{
                        // VARCHAR2 and CHAR are then rejected for SVD, and for PCA when
                        // categorical; any other case keeps the default true.
                        if (((dataType.equals("VARCHAR2")==true) ||
                            ( dataType.equals("CHAR")==true)       ) &&
                          (  ( model instanceof SVDModelType)  ||
                             ( ( model instanceof PCAModelType)  &&
                               ( attr.getMiningType().equals("Categorical") ==true)  )    )     ){
                            inputAllowed=false;
                            return inputAllowed;
                        }
                    }
                }else if (  ( attr.getMiningType().equals("Categorical")==true )  &&
                      (( model instanceof PCAModelType ) ||
                       ( model instanceof SVDModelType )   )  ) {
                      // Categorical attribute allowed in 12.1 or higher.
                      inputAllowed=DbVersionHelper.isDB121Up(dbVersion);
                      // Example: a CHAR Categorical attribute for a PCA model on an 11.2 database
                      // is not NCHAR, not a LOB, and the 12.1 branch is skipped, so it lands here
                      // and gets false; on 12.1 or later it gets true.
                      return inputAllowed;
                } else if ( ((dataType.equals("VARCHAR2")==true) ||
                ( dataType.equals("CHAR")==true) )){

                        // Categorical attribute allowed in
                        // 12.2 or higher for SVD and PCA algorithms.
                        if (    (((model instanceof SVDModelType)          ||
                           (model instanceof PCAModelType)  ) &&
                          (  attr.getMiningType().equals("Categorical")==true)) ){
                            inputAllowed=DbVersionHelper.isDB122Up(dbVersion);
                        }
                        // else true. Carry forward the default value.
                } else if ( (DatabaseMetadataUtils.isNumericType( dataType )==true) ||
                        ( DatabaseMetadataUtils.isLOBType(dataType)==true       ) ||
                       (  dataType.equals("BFILE")==true                        )  ){

                            // Default input value applies.
                }else if (DatabaseMetadataUtils.isBinaryNumericType( dataType )==true  &&
                         DbVersionHelper.isDB121Up(dbVersion)) {
                            // Default input value applies.
                }else if  (DatabaseMetadataUtils.isNestedType(dataType) == true ) {
                            // Nested binary numeric types not allowed
                            // below 12.1.
                     if ((DatabaseMetadataUtils.isNestedBinaryNumericType(dataType) == true) &&
                         DbVersionHelper.isDB121Up(dbVersion)==false){
                            // Nested binary-numeric types are rejected below 12.1.
                            inputAllowed=false;
                            return inputAllowed;

                      }else if ( ( model instanceof OClusterModelType ) ){
                             // O-Cluster does not support nested types.
                             inputAllowed=false;
                             // O-Cluster rejects every nested type.
                             return inputAllowed;
                      } else if ( model instanceof DecisionTreeModelType){

                                // Nested types allowed in
                                // decision tree from 12.1.
                                inputAllowed=DbVersionHelper.isDB121Up(dbVersion);
                                // Decision trees accept nested types from 12.1.
                                return inputAllowed;

                      }else if (  (model instanceof SVDModelType)  ||
                                ( model instanceof PCAModelType)  ) {

                                // Only nested numeric types are allowed
                                // in SVD and PCA.
                                if ( DatabaseMetadataUtils.isNestedNumericType(dataType) == true) {
                                  // OK for input
                                }else {
                                    // SVD and PCA accept only nested numeric types; other models
                                    // keep the default true for nested input.
                                    inputAllowed=false;
                                    return inputAllowed;
                                }
                            }
                }else if(  dataType.equals("DATE")==true  ){
                    // DATE columns are rejected.
                    inputAllowed=false;
                    return inputAllowed;
                }else {
                    // Unknown data type not supported
                    inputAllowed=false;
                    // Any data type not recognised by the branches above is rejected.
                    return inputAllowed;
                }

        // Reached by numeric, LOB and BFILE types, binary numeric types on 12.1 or later,
        // character types that passed the earlier checks, and nested types accepted above.
        return inputAllowed;
    }


    protected boolean validateBuildAttributes(List<AttributeType> buildAttributes) {
        // Checks only that the list is not empty; the content of the attributes is not examined.
        boolean result = true;
        // Ensure build attributes aren't empty
        if (buildAttributes.isEmpty()) {
            // An empty build attribute list marks the node incomplete.
            result = false;
            // report build node as Incomplete
            addMessage("BUILD_NO_BUILD_ATTR", MessageEnumType.INCOMPLETE);
        }
        return result;
    }

    protected boolean validateTestAttributes(List<AttributeType> buildAttributes) {
        // The node data must be supervised or extensible; the assertion states this when
        // assertions are enabled.
        NodeType data = getData();
        assert data instanceof SuperviseBuildNodeType ||
            data instanceof ExtensibleBuildNodeType :
            "Build Node Not Compatible With The Operation";
        // Checks go on after a failure, so every message is added in one pass.
        boolean result = true;
        // Ensure build attributes aren't empty
        if (buildAttributes.isEmpty()) {
            // report build node as Incomplete
            addMessage("BUILD_NO_TEST_ATTR", MessageEnumType.INCOMPLETE);
            result = false;
        }
        // check target
        // check case ids
        AttributeType target;
        CaseAttributes caseIds;
        // Target and case ids are read from whichever of the two node types the data is.
        if (data instanceof SuperviseBuildNodeType) {
            target = ((SuperviseBuildNodeType)data).getTargetAttribute();
            caseIds = ((SuperviseBuildNodeType)data).getCaseAttributes();
        } else {
            target = ((ExtensibleBuildNodeType)data).getTargetAttribute();
            caseIds = ((ExtensibleBuildNodeType)data).getCaseAttributes();
        }
        // A missing target is not reported here; only a target with no compatible test attribute
        // is, as a warning.
        if (target != null) {
            AttributeType targetTest =
                findCompatibleAttribute(target, buildAttributes);
            // If they are not null, then there are not compatible.
            if (null == targetTest) {
                addMessage("BUILD_TEST_NO_TARGET", MessageEnumType.WARNING);
                result = false;
            }
        }
        // Only the first case attribute is checked against the test data.
        if (caseIds != null && !caseIds.getAttribute().isEmpty()) {
            AttributeType caseIdTest =
                findCompatibleAttribute(caseIds.getAttribute().get(0),
                                        buildAttributes);
            // If they differ, then there are not compatible.
            if (null == caseIdTest) {
                addMessage("BUILD_TEST_NO_CASEID", MessageEnumType.WARNING);
                result = false;
            }
        }

        return result;
    }

    protected boolean validateCaseAttributes(List<AttributeType> buildAttributes) {
        boolean isValid = true;
        // The node must have a CaseAttributes object; the list itself may be empty, which leaves
        // the result true.
        final CaseAttributes caseAttrs = getBuildNodeType().getCaseAttributes();
        final List<AttributeType> caseAttr = caseAttrs.getAttribute();
        List<AttributeType> newCaseAttributes =
            new ArrayList<>(caseAttr.size());
        List<AttributeType> oldCaseAttributes =
            new ArrayList<>(caseAttr.size());
        // create deep copy
        for (AttributeType attr : caseAttr) {
            // Two copies are made: one is edited and recorded as the new value, the other is kept
            // unchanged as the old value for undo.
            newCaseAttributes.add((AttributeType)MetaDataHelper.copyMetadataObject(attr));
            oldCaseAttributes.add((AttributeType)MetaDataHelper.copyMetadataObject(attr));
        }
        // if there any changes - apply
        boolean changed = false;
        // A null build list means no data source is connected, so every case attribute is marked
        // invalid without a message.
        for (AttributeType atr : newCaseAttributes) {
            if (buildAttributes == null) {
                atr.setStatus(AttributeStatus.INVALID);
                isValid = false;
                continue;
            }

            // Each case attribute is checked for a compatible attribute in the data source.
            AttributeType ma =
                findCompatibleAttribute(atr, buildAttributes);
            // If they are not null, then there are compatible.
            if (null == ma) {
                atr.setStatus(AttributeStatus.INVALID);
                addMessage("BUILD_INVALID_CASEIDS",
                           MessageEnumType.INCOMPLETE);
                isValid = false;
            } else {
                // changed records only an INVALID-to-VALID transition; newly invalid attributes
                // clear isValid instead. Either one triggers the undo record below. getStatus must
                // not be null here.
                if (!changed) {
                    changed =
                            atr.getStatus().equals(AttributeStatus.INVALID);
                }
                atr.setStatus(AttributeStatus.VALID);
            }
        }
        // Example: a case id that was INVALID and is now found becomes VALID, so changed is true
        // and the updated list is recorded even though the node is valid.
        if (!isValid || changed) {
            // The whole edited list is recorded under CASE_ID_ATTRIBUTES, which setProperty
            // applies by refilling the live list; the property is marked force-update.
            ComplexProperty property =
                new ComplexProperty(CASE_ID_ATTRIBUTES, newCaseAttributes);
            property.setOldData(oldCaseAttributes);
            property.setForceUpdate(true);
            ((OdmrSDMUndoFilter)getUndoFilter()).prepareUndo(this,
                                                             getContext(),
                                                             property);
        }
        return isValid;
    }


    protected boolean validateTarget(List<AttributeType> buildAttributes) {
        // The node data must be supervised or extensible.
        NodeType data = getData();
        assert data instanceof SuperviseBuildNodeType ||
            data instanceof ExtensibleBuildNodeType :
            "Build Node Not Compatible With The Operation";
        boolean isValid = true;
        AttributeType target;
        if (data instanceof SuperviseBuildNodeType) {
            target = ((SuperviseBuildNodeType)getData()).getTargetAttribute();
        } else {
            target = ((ExtensibleBuildNodeType)getData()).getTargetAttribute();
        }
        // The previous status is saved before the checks below change the live target's status.
        AttributeStatus oldStatus = (target == null) ? null : target.getStatus();
        // A missing target gives an INCOMPLETE message, and a target with no compatible data
        // column a WARNING. With no data source at all, the target is marked invalid without a
        // message.
        if (target != null) {
            if (buildAttributes != null) {
                AttributeType ma =
                    findCompatibleAttribute(target, buildAttributes);
                // If they are not null, then there are not compatible.
                if (null == ma) {
                    // The status of the live target object is changed directly; only the failure
                    // case is also recorded below.
                    target.setStatus(AttributeStatus.INVALID);
                    addMessage("BUILD_INVALID_TARGET",
                               MessageEnumType.WARNING);
                    isValid = false;
                } else {
                    target.setStatus(AttributeStatus.VALID);
                }
            } else {
                target.setStatus(AttributeStatus.INVALID);
                isValid = false;
            }
        } else {
            addMessage("BUILD_NO_TARGET", MessageEnumType.INCOMPLETE);
            isValid = false;
        }
        // On failure, TARGET_INVALID is recorded with the prior status as old data and marked
        // force-update.
        if (!isValid) {
            ComplexProperty property =
                new ComplexProperty(TARGET_INVALID,
                                    AttributeStatus.INVALID);
            property.setOldData(oldStatus);
            property.setForceUpdate(true);
            ((OdmrSDMUndoFilter)getUndoFilter()).prepareUndo(this,
                                                             getContext(),
                                                             property);
        }
        return isValid;
    }

    protected boolean validatePartitionColumns(List<AttributeType> buildAttributes) {
        // Stays true when the node has no partition expressions.
        boolean isValid = true;
        //
        // check partition expression columns
        //
        BuildNodeType buildNode = getBuildNodeType();
        if (buildNode.getPartitionExpressions() != null) {
            // Two copies are made as in validateCaseAttributes: one to edit and record, one to
            // keep as the undo value.
            PartitionExpressions newPartitionExpressions =
                new PartitionExpressions();
            PartitionExpressions oldPartitionExpressions =
                new PartitionExpressions();
            // create deep copy
            for (PartitionExpressionType expr :
                 buildNode.getPartitionExpressions().getPartitionExpression()) {
                PartitionExpressionType atr =
                    (PartitionExpressionType)MetaDataHelper.copyMetadataObject(expr);
                newPartitionExpressions.getPartitionExpression().add(atr);
                oldPartitionExpressions.getPartitionExpression().add((PartitionExpressionType)MetaDataHelper.copyMetadataObject(expr));
            }
            // if there any changes - apply
            boolean changed = false;
            for (PartitionExpressionType expr :
                 newPartitionExpressions.getPartitionExpression()) {
                AttributeType atr = expr.getPartitionAttribute();
                // With no data source, every expression makes the node invalid, but only
                // column-based expressions are marked INVALID.
                if (buildAttributes == null) {
                    if (expr.getSQLExpression() == null) {
                        atr.setStatus(AttributeStatus.INVALID);
                    }
                    isValid = false;
                    continue;
                }
                // check if user defined expression
                if (expr.getSQLExpression() != null) {
                    // Expressions with their own SQL are not checked against the data source
                    // columns.
                    continue;
                }
                // A column-based partition must match a compatible data source attribute.
                AttributeType ma =
                    findCompatibleAttribute(atr, buildAttributes);
                // If they are not null, then there are not compatible.
                if (null == ma) {
                    atr.setStatus(AttributeStatus.INVALID);
                    addMessage("BUILD_INVALID_PARTITION_ATTRS",
                               MessageEnumType.INCOMPLETE);
                    isValid = false;
                } else {
                    if (!changed) {
                        changed =
                                atr.getStatus().equals(AttributeStatus.INVALID);
                    }
                    atr.setStatus(AttributeStatus.VALID);
                }
            }

            // As with case attributes, a recovery from INVALID or any new failure records the
            // whole edited expression set under PARTITIONS_EXPRESSION_EDIT.
            if (!isValid || changed) {
                ComplexProperty property =
                    new ComplexProperty(PARTITIONS_EXPRESSION_EDIT,
                                        newPartitionExpressions);
                property.setOldData(oldPartitionExpressions);
                property.setForceUpdate(true);
                ((OdmrSDMUndoFilter)getUndoFilter()).prepareUndo(this,
                                                                 getContext(),
                                                                 property);
            }
        }
        return isValid;
    }

    protected AbstractDataNode findTestDataNode(WorkflowModel model) {
        // Returns the data node feeding separate test data, or null when the test option splits or
        // reuses the build data.
        NodeType data = getData();
        assert data instanceof SuperviseBuildNodeType ||
            data instanceof ExtensibleBuildNodeType :
            "Build Node Not Compatible With The Operation";
        // Check build data encoded as test data in the workflow node
        TestDataSource tds = getTestDataSource();
        // No test data source, or one without separate test data, gives null.
        if (tds == null)
            return null;

        if (tds.getTestData() == null)
            return null;

        AbstractDataNode buildDataNode = null;
        // Incoming links are matched by the test data's source id, as findBuildDataNode does for
        // the build source.
        List<GeneralLink> links = model.findLinksToNode(this);
        for (GeneralLink link : links) {
            AbstractDataNode linkedNode = (AbstractDataNode)link.getFrom();
            if (linkedNode.getMetadataId().equals(tds.getTestData().getSourceId())) {
                buildDataNode = linkedNode;
                break;
            }
        }
        return buildDataNode;
    }

    protected TestDataSource getTestDataSource() {
        // Node data that is not supervised must be extensible, or the cast throws
        // ClassCastException.
        TestDataSource tds = null;
        if (getBuildNodeType() instanceof SuperviseBuildNodeType) {
            tds = ((SuperviseBuildNodeType)getData()).getTestDataSource();
        } else {
            tds = ((ExtensibleBuildNodeType)getData()).getTestDataSource();
        }
        return tds;
    }

    protected void setResultStatus(Object value) {
        BuildNodeType buildNode = getBuildNodeType();
        assert buildNode instanceof SuperviseBuildNodeType ||
            buildNode instanceof ExtensibleBuildNodeType : "Node Not Compatible With The Operation";
        // The value must be a SubNodeProperty holding a result id and a ModelStatusType.
        SubNodeProperty prop = (SubNodeProperty)value;
        Optional<MiningResultType> result =
            MetaDataHelper.findResultById(buildNode, prop.getId());
        // A result id that matches nothing is ignored.
        if (result.isPresent()) {
            result.get().setStatus((ModelStatusType)prop.getValue());
        }
    }

    protected void handleRemoveTestDataSource(TestDataSource removedTestDataSource) {
        // The removed source's test data is cleared directly on that object.
        removedTestDataSource.setTestData(null);
        // The replacement test option splits the build data, with 50 percent kept for testing, and
        // is recorded under TEST_OPTIONS_CHANGED.
        TestDataSource tds = new TestDataSource();
        TestDataSource.SplitData newSDS = new TestDataSource.SplitData();
        newSDS.setTestPercent(50.0);
        tds.setSplitData(newSDS);
        ((OdmrSDMUndoFilter)getUndoFilter()).prepareUndo(this,
                                                         getContext(),
                                                         TEST_OPTIONS_CHANGED,
                                                         tds);
    }


    public void swapDataSources() {
        // Exchanges the build and test inputs. Example: build from node 10 and test from node 20
        // become build from 20 and test from 10. The link from node 10 is relabelled as test data
        // and the link from node 20 as build data.
        BuildNodeType buildNode = getBuildNodeType();
        assert buildNode instanceof SuperviseBuildNodeType ||
            buildNode instanceof ExtensibleBuildNodeType : "Build Node Not Compatible With The Operation";
        BuildDataSource bds;
        TestDataSource tds;
        if (buildNode instanceof SuperviseBuildNodeType) {
            bds =
                    ((SuperviseBuildNodeType)getData()).getBuildDataSource();
            tds =
                    ((SuperviseBuildNodeType)getData()).getTestDataSource();
        } else {
            bds = ((ExtensibleBuildNodeType)getData()).getBuildDataSource();
            tds =
                    ((ExtensibleBuildNodeType)getData()).getTestDataSource();
        }
        // create copies
        BuildDataSource newBuildNodeData =
            MetaDataHelper.copyBuildDataSource(bds);
        // Both sources are copied, so the swap is recorded as new values instead of editing the
        // live ones. The test source must have separate test data, because it is dereferenced
        // below.
        TestDataSource newTestNodeData =
            MetaDataHelper.copyTestDataSource(tds);
        TestDataSource.TestData newTestData =
            newTestNodeData.getTestData();

        // set data links
        String oldSourceId = newBuildNodeData.getSourceId();
        // Only the source ids trade places; the other fields of each source stay with their role.
        newBuildNodeData.setSourceId(newTestData.getSourceId());
        newTestData.setSourceId(oldSourceId);

        // A complete or warning node is reset; setNodeReady also records each COMPLETE model back
        // to READY.
        if (NodeStatusType.COMPLETE.equals(buildNode.getStatus()) ||
            NodeStatusType.WARNING.equals(buildNode.getStatus()))
            setNodeReady();


        // The build source, test source and link labels are all recorded with the undo filter
        // instead of being set directly.
        OdmrSDMUndoFilter un = (OdmrSDMUndoFilter)getUndoFilter();
        un.prepareUndo(this, getContext(), BUILD_DATA_SOURCE,
                       newBuildNodeData);
        un.prepareUndo(this, getContext(), TEST_DATA, newTestNodeData);

        for (GeneralLink link : getModel().findLinksToNode(this)) {
            // A link whose source is now the test source gets the test label; every other incoming
            // link gets the build label.
            if (((AbstractNode)link.getFrom()).getMetadataId().equals(newTestData.getSourceId())) {
                un.prepareUndo(link, getContext(), "label",
                               WorkflowEditorLrb.get("TEST_DATA_LINK_LABEL"));
            } else {
                un.prepareUndo(link, getContext(), "label",
                               WorkflowEditorLrb.get("BUILD_DATA_LINK_LABEL"));
            }
        }

    }

    @Override
    public boolean isAllowedConnectionFrom(Node newConnectedNode) {
        // The parent class's refusal is kept.
        boolean result = super.isAllowedConnectionFrom(newConnectedNode);
        if (!result) {
            return result;
        }
        // Only data nodes may connect, and build-text node references are refused even though they
        // are accepted elsewhere as data.
        if (!(newConnectedNode instanceof AbstractDataNode) ||
            newConnectedNode instanceof BuildTextNodeRef) {
            result = false;
        }
        return result;
    }

    @Override
    public void handleNewConnectionFrom(Node nwConnectedNode) {
        // The parent class handles the connection first; this node then adopts the new input as
        // its build source if it has none.
        super.handleNewConnectionFrom(nwConnectedNode);
        handleBuildDataSourceConnected(nwConnectedNode);
    }

    @Override
    public void handleRemoveConnectionFrom(Node removedConnectedNode) {
        // The parent class handles the removal first.
        super.handleRemoveConnectionFrom(removedConnectedNode);
        BuildNodeType buildNode = getBuildNodeType();
        OdmrSDMUndoFilter undoFilter =
            (OdmrSDMUndoFilter)getUndoFilter();
        // When the removed node was the build source, the build source is recorded as null.
        BuildDataSource bds = buildNode.getBuildDataSource();
        // handle removing build data source from the node properties
        if (bds != null &&
            bds.getSourceId().equals(removedConnectedNode.getMetadataId()) &&
            removedConnectedNode.getMetadataId().equals(bds.getSourceId())) {
            undoFilter.prepareUndo(this, getContext(), BUILD_DATA_SOURCE,
                                   null);
        }
        // treat the remaining input as the build data source
        WorkflowModel model = getModel();
        // With exactly one input left, that input is offered as the build source;
        // handleBuildDataSourceConnected acts only when no build source is set.
        List<GeneralLink> fromConnections = model.findLinksToNode(this);
        if (fromConnections.size() == 1) {
            Node node = (Node)fromConnections.get(0).getFrom();
            handleBuildDataSourceConnected(node);
        }
    }

    /**
     * Called when a new data source is connected to the build.
     *
     * @param newDataNode The new data node.
     */
    private void handleBuildDataSourceConnected(Node newDataNode) {

        // The new node must implement DataProvider, because its attributes are read below.
        BuildNodeType node = getBuildNodeType();
        MiningAttributes mas = node.getMiningAttributes();
        List<MiningAttributeType> maTypes = mas.getMiningAttribute();
        // get first mining attributes source
        List<? extends AttributeType> dsAttrTypes =
            ((DataProvider)newDataNode).getAttributes().getAttribute();
        // update build data source with this node if needed
        if (node.getBuildDataSource() == null) {
            // Acts only when no build source is recorded; an existing build source and its
            // attributes are left alone.
            BuildDataSource bds = new BuildDataSource();
            bds.setSourceId(newDataNode.getMetadataId());
            OdmrSDMUndoFilter undoFilter =
                (OdmrSDMUndoFilter)getUndoFilter();
            undoFilter.prepareUndo(this, getContext(),
                                   BUILD_DATA_SOURCE, bds);
            // if no attributes set list as needed
            if (maTypes.size() == 0) {
                // When the node has no attributes yet, they are derived from the data source
                // columns, keeping the node's AutoSpec. Existing attributes are not merged here;
                // validate adds and removes them against the source.
                MiningAttributes newMAs =
                    createMiningAttributesFrom(dsAttrTypes);
                newMAs.setAutoSpec(mas.getAutoSpec());
                undoFilter.prepareUndo(this,
                                       getContext(),
                                       NODE_ATTRIBUTES,
                                       newMAs);
                // update models attributes
                List<ModelType> models =
                    MetaDataHelper.getModelsCollection(node);
                // Each model receives a fresh copy of the new attributes, with flags lowered for
                // inputs its algorithm cannot accept.
                for (ModelType model : models) {
                    MiningAttributes modelsAtrs = model.getInputMiningData().getMiningAttributes();
                    // create mining attributes based in
                    // the new node mining attributes
                    MiningAttributes modelsAtrsUpd =
                            createMiningAttributesFrom(newMAs.getMiningAttribute());
                    initMiningAttributeInputs(modelsAtrsUpd, model);

                    // add the new instance properties to the list

                    ComplexProperty property =
                        new ComplexProperty(AbstractBuildNode.MODEL_ATTRIBUTES,
                                            new SubNodeProperty(model.getId(),
                                                                modelsAtrsUpd));
                    // The model's current attributes are recorded as the old value, so undo
                    // restores them.
                    property.setOldData(new SubNodeProperty(model.getId(),
                                                            modelsAtrs));
                    undoFilter.prepareUndo(this, getContext(), property);
                }
            }
        }

    }

    @Override
    public void refactor(Node refactoredNode, boolean success) {
        // refactorInvokeCount counts calls; model renaming below runs once the count reaches the
        // number of input links, or when there are none. Example: with two inputs, the first call
        // updates data sources only and the second also renames models.
        refactorInvokeCount++;
        BuildNodeType node = getBuildNodeType();
        OdmrSDMUndoFilter undoFilter =
            (OdmrSDMUndoFilter)getUndoFilter();
        // Stays empty when no refactored node is given, which makes the renaming step below run at
        // once.
        List<GeneralLink> inputLinks = new ArrayList<>();
        if (refactoredNode != null) {
            inputLinks = refactoredNode.getModel().findLinksToNode(this);
            // find test/build data
            TestDataSource ts = null;
            BuildDataSource bds =
                node.getBuildDataSource();
            if (node instanceof SuperviseBuildNodeType) {
                SuperviseBuildNodeType snd = (SuperviseBuildNodeType)node;
                ts = snd.getTestDataSource();
            }
            // The refactored node's old id is compared with the stored source ids; the new id
            // replaces it.
            String refactoredNodeId =
                ((AbstractNode)refactoredNode).getOldId();
            // The build source must be set, because its source id is read here.
            if (refactoredNodeId != null &&
                refactoredNodeId.equals(bds.getSourceId())) {
                // The build source now points at the refactored node's new id.
                BuildDataSource bds2 =
                    MetaDataHelper.copyBuildDataSource(bds);
                bds2.setSourceId(refactoredNode.getMetadataId());
                undoFilter.prepareUndo(this, getContext(),
                                       BUILD_DATA_SOURCE, bds2);
                // if only one input and test data present
                if (inputLinks.size() == 1 && ts != null) {
                    // With a single input and a test option, the test option is rebuilt. The
                    // build-data and split choices are carried over, separate test data keeps its
                    // source id, and a test option with none of these becomes a 50 percent split.
                    TestDataSource ts2 = new TestDataSource();
                    if (ts.getBuildData() != null) {
                        TestDataSource.BuildData bd = new TestDataSource.BuildData();
                        ts2.setBuildData(bd);
                    } else if (ts.getSplitData() != null) {
                        TestDataSource.SplitData spd = new TestDataSource.SplitData();
                        spd.setTestPercent(ts.getSplitData().getTestPercent());
                        spd.setDataFormat(ts.getSplitData().getDataFormat());
                        ts2.setSplitData(spd);
                    } else if (ts.getTestData() != null) {
                        TestDataSource.TestData td = new TestDataSource.TestData();
                        td.setSourceId(ts.getTestData().getSourceId());
                        ts2.setTestData(td);
                    } else {
                        TestDataSource.SplitData spd = new TestDataSource.SplitData();
                        spd.setTestPercent(50.0);
                        ts2.setSplitData(spd);
                    }
                    undoFilter.prepareUndo(this, getContext(),
                                           TEST_DATA, ts2);
                }
            } else if (ts != null && refactoredNodeId != null &&
                       ts.getTestData() != null &&
                       refactoredNodeId.equals(ts.getTestData().getSourceId())) {
                // The refactored node fed the test data, so only the test source id is updated.
                TestDataSource ts2 =
                    MetaDataHelper.copyTestDataSource(ts);
                ts2.getTestData().setSourceId(refactoredNode.getMetadataId());
                undoFilter.prepareUndo(this, getContext(),
                                       TEST_DATA, ts2);
                // remove build node input if only one input and test data present
                if (inputLinks.size() == 1 && ts != null) {
                    // With a single input left, the build source is cleared.
                    undoFilter.prepareUndo(this, getContext(),
                                           BUILD_DATA_SOURCE, null);
                }
            }
        } else {
            // A null refactored node clears the build source and, for supervised nodes, the test
            // data. The supervised node must have a test source to copy.
            undoFilter.prepareUndo(this, getContext(), BUILD_DATA_SOURCE,
                                   null);
            if (node instanceof SuperviseBuildNodeType) {
                TestDataSource ts2 = MetaDataHelper.copyTestDataSource(
                    ((SuperviseBuildNodeType)node).getTestDataSource());
                ts2.setTestData(null);
                undoFilter.prepareUndo(this, getContext(), TEST_DATA, ts2);
            }

        }

        if (refactorInvokeCount == inputLinks.size() ||
            inputLinks.size() == 0) {
            // perform models renaming
            List<RefModelType> models = getOutputModels();
            // WorkflowUtils returns the rebuilt models keyed by their previous names.
            Map<String, RefModelType> newNames =
                WorkflowUtils.refactorModels(getContext(), models, getModel(),
                                             success);

            Map<String, String> idNewNameMap =
                new HashMap<String, String>();
            Map<String, String> nameNewIdMap =
                new HashMap<String, String>();
            Map<String, ModelStatusType> idNewStatusMap =
                new HashMap<String, ModelStatusType>();
            Map<String, XMLGregorianCalendar> idNewCreationDateMap =
                new HashMap<String, XMLGregorianCalendar>();
            // create old undo old names
            Map<String, String> idOldNameMap =
                new HashMap<String, String>();
            Map<String, String> nameOldIdMap =
                new HashMap<String, String>();
            Map<String, ModelStatusType> idOldStatusMap =
                new HashMap<String, ModelStatusType>();
            Map<String, XMLGregorianCalendar> idOldCreationDateMap =
                new HashMap<String, XMLGregorianCalendar>();


            Set<Map.Entry<String, RefModelType>> entries =
                newNames.entrySet();
            // Example: model id "4" named "DT_1" rebuilt as "DT_2" with id "9" gives names
            // {"4":"DT_2"} with old {"4":"DT_1"}, ids {"DT_2":"9"} with old {"DT_2":"4"}, statuses
            // {"9":READY} and dates {"9":null}.
            for (Map.Entry<String, RefModelType> entry : entries) {
                ModelType oldModel =
                    MetaDataHelper.findModelByName(node, entry.getKey());
                RefModelType newModel = entry.getValue();
                // prepare old values
                idOldNameMap.put(oldModel.getId(), oldModel.getName());
                // Old ids are keyed by the new name, matching how setProperty resolves MODEL_IDS.
                nameOldIdMap.put(newModel.getName(), oldModel.getId());
                idOldStatusMap.put(newModel.getModelId(),
                                   oldModel.getStatus());
                idOldCreationDateMap.put(newModel.getModelId(),
                                         oldModel.getCreationDate());


                // prepare new values
                idNewNameMap.put(oldModel.getId(), newModel.getName());
                // New statuses and dates are keyed by the new model id.
                nameNewIdMap.put(newModel.getName(), newModel.getModelId());
                idNewStatusMap.put(newModel.getModelId(),
                                   ModelStatusType.READY);
                idNewCreationDateMap.put(newModel.getModelId(), null);
            }
            // record undo properties
            ComplexProperty property =
                new ComplexProperty(MODEL_NAME, idNewNameMap);
            // setProperty resolves MODEL_NAME by old id, MODEL_IDS by new name, and statuses and
            // dates by new id. When the four records are applied in this order, each lookup finds
            // the model the previous one left behind.
            property.setOldData(idOldNameMap);
            undoFilter.prepareUndo(this, getContext(), property);

            // Ids follow the rename.
            property = new ComplexProperty(MODEL_IDS, nameNewIdMap);
            property.setOldData(nameOldIdMap);
            undoFilter.prepareUndo(this, getContext(), property);

            // Rebuilt models go back to READY.
            property = new ComplexProperty(MODEL_STATUSES, idNewStatusMap);
            property.setOldData(idOldStatusMap);
            undoFilter.prepareUndo(this, getContext(), property);

            // Creation dates are cleared for rebuilt models.
            property =
                    new ComplexProperty(MODEL_BUILD_DATES, idNewCreationDateMap);
            property.setOldData(idOldCreationDateMap);
            undoFilter.prepareUndo(this, getContext(), property);

            // update models references to self modified models
            refactorChildModelReferences(newNames, success);
        }
    }


    /**
     * Refactor models that refer to models produced by this build node.
     *
     * @param renameMap The models that have been renamed.
     * @throws Exception If there are problems renaming the models.
     */
    public void refactorChildModelReferences(Map<String,
                                                 RefModelType> renameMap) throws /*in*/ Exception {
        // Passes false for success; the signature declares Exception, though the two-argument form
        // declares none.
        refactorChildModelReferences(renameMap, false);
    }
    
    /**
     * Refactor models that refer to models produced by this build node.
     *
     * @param renameMap The models that have been renamed.
     * @param success If refactoring has been successful.
     */
    public void refactorChildModelReferences(final Map<String,
                                              RefModelType> renameMap, boolean success) {
        // Visits only direct children; the refactor call on each child carries the change further
        // down.
        List<AbstractNode> children = findChildNodes();

        for (AbstractNode child : children) {

            // Children that consume models rewrite their references to the renamed models of this
            // node.
            if (child instanceof ModelConsumer) {
                ((ModelConsumer)child).refactorModelReferences(this,
                                                               renameMap, success);
            }

            // Recurse down to apply updates to grandchildren when necessary.
            child.refactor(this, success);
        }
    }

    @Override
    public void refactorAttributes(Node refactoredNode,
                                   Map<String, AttributeType> newAttributeList) {
        // newAttributeList maps old attribute names to attributes carrying the new name, data type
        // and qualifier; an empty map changes nothing.
        BuildNodeType node = getBuildNodeType();
        if (newAttributeList.isEmpty()) {
            return;
        }

        OdmrSDMUndoFilter undoFilter =
            (OdmrSDMUndoFilter)getUndoFilter();

        // A supervised node skips the change only when three things hold: the refactored node is
        // not its current build data node, it has an old id, and that id differs from the build
        // source id. A node without an old id is always processed. The build source must be set.
        if (this instanceof SupervisedBuildNode) {
            String buildSourceID =
                node.getBuildDataSource().getSourceId();
            String refactoredNodeID = ((AbstractNode)refactoredNode).getOldId();
            if (findBuildDataNode(getModel()) != refactoredNode &&
                refactoredNodeID != null && !buildSourceID.equals(refactoredNodeID)) {
                return;
            }
        }

        boolean changed = false;
        // Works on a copy and records it under NODE_ATTRIBUTES, so the live attributes change only
        // through the undo filter.
        MiningAttributes settings =
            MetaDataHelper.copyMiningAttributes(node.getMiningAttributes());
        // Only name, data type and qualifier are updated; the other settings of each attribute
        // stay.
        for (MiningAttributeType type : settings.getMiningAttribute()) {
            AttributeType newAtr =
                newAttributeList.get(type.getName());
            if (newAtr != null) {
                changed = true;
                type.setName(newAtr.getName());
                type.setDataType(newAtr.getDataType());
                type.setDataTypeQualifier(newAtr.getDataTypeQualifier());
            }
        }
        if (changed) {
            undoFilter.prepareUndo(this, getContext(), NODE_ATTRIBUTES,
                                   settings);
        }

        changed = false;
        // Text-transformation entries are renamed through their key: name and source both take the
        // new name, and the data type is updated.
        TransformedAttributesType tAttributes =
            node.getTextAttributes();
        if (tAttributes != null) {
            TransformedAttributesType newTAttributes =
                (TransformedAttributesType)MetaDataHelper.copyMetadataObject(node.getTextAttributes());
            for (MapTextTransformedSourceType type :
                 newTAttributes.getMapTextTransformedSource()) {
                AttributeType newAtr =
                    newAttributeList.get(type.getKey().getName());
                if (newAtr != null) {
                    changed = true;
                    type.getKey().setName(newAtr.getName());
                    type.getKey().setSource(newAtr.getName());
                    type.getKey().setDataType(newAtr.getDataType());
                }
            }
            if (changed) {
                undoFilter.prepareUndo(this, getContext(),
                                       TEXT_ATTRIBUTES, newTAttributes);
            }
        }


        changed = false;
        // Case attributes are renamed the same way and recorded under CASE_ATTRIBUTES.
        CaseAttributes caseAttrs =
            MetaDataHelper.copyCaseAttributes(node.getCaseAttributes());
        for (AttributeType type : caseAttrs.getAttribute()) {
            AttributeType newAtr =
                newAttributeList.get(type.getName());
            if (newAtr != null) {
                changed = true;
                type.setName(newAtr.getName());
                type.setDataType(newAtr.getDataType());
                type.setDataTypeQualifier(newAtr.getDataTypeQualifier());
            }
        }
        if (changed) {
            undoFilter.prepareUndo(this, getContext(), CASE_ATTRIBUTES,
                                   caseAttrs);
        }

        // Updates models
        List<ModelType> models = MetaDataHelper.getModelsCollection(node);
        for (ModelType model : models) {
            changed = false;
            // Apriori models are skipped.
            if (model instanceof AprioriModelType) {
                continue;
            }
            // Two copies: one stays unchanged as the old value, the other is edited as the new
            // value.
            MiningAttributes oldSettings =
                MetaDataHelper.copyMiningAttributes(model.getInputMiningData().getMiningAttributes());
            MiningAttributes newSettings =
                MetaDataHelper.copyMiningAttributes(model.getInputMiningData().getMiningAttributes());
            for (MiningAttributeType type :
                 newSettings.getMiningAttribute()) {
                AttributeType newAtr =
                    newAttributeList.get(type.getName());
                if (newAtr != null) {
                    changed = true;
                    type.setName(newAtr.getName());
                    type.setDataType(newAtr.getDataType());
                    type.setDataTypeQualifier(newAtr.getDataTypeQualifier());
                }
            }
            // Each changed model is recorded separately under MODEL_ATTRIBUTES, with its id in
            // both the new and old value.
            if (changed) {
                ComplexProperty property =
                    new ComplexProperty(AbstractBuildNode.MODEL_ATTRIBUTES,
                                        new SubNodeProperty(model.getId(),
                                                            newSettings));
                property.setOldData(new SubNodeProperty(model.getId(),
                                                        oldSettings));
                undoFilter.prepareUndo(this, getContext(), property);
            }
        }


    }

    abstract protected boolean validateImpl(boolean validateAttributes,
                                            boolean validateModels);

    public boolean validateAfterEdit() {
        // Checks attributes but not models.
        return validateImpl(true, false);
    }

    @Override
    public boolean validate(boolean validateAttributes) {
        // The parent's result is kept; a false from the parent also forces the attribute record
        // below.
        boolean valid = super.validate(validateAttributes);
        // retrieve node attributes settings
        MiningAttributes settings =
            getBuildNodeType().getMiningAttributes();
        List<MiningAttributeType> buildAttrs =
            settings.getMiningAttribute();
        // create deep copy
        List<MiningAttributeType> newSettings =
            new ArrayList<>(buildAttrs.size());
        // Copies as in the other validators: one list to edit, one kept for the size comparison
        // below.
        List<MiningAttributeType> oldSettings =
            new ArrayList<>(buildAttrs.size());
        // The text attributes are copied too, so matching text entries can be removed or
        // revalidated together with their attributes.
        TransformedAttributesType newTAttributes =
            (TransformedAttributesType)MetaDataHelper.copyMetadataObject(getBuildNodeType().getTextAttributes());

        for (MiningAttributeType attr : buildAttrs) {
            newSettings.add((MiningAttributeType)MetaDataHelper.copyMetadataObject(attr));
            oldSettings.add((MiningAttributeType)MetaDataHelper.copyMetadataObject(attr));
        }

        // Indexes the edited copies by name for the second pass.
        Map<String, MiningAttributeType> buildAttrsMap =
            new HashMap<>();
        for (MiningAttributeType bAttr : newSettings) {
            buildAttrsMap.put(bAttr.getName(), bAttr);
        }
        AbstractDataNode buildDataNode = findBuildDataNode(getModel());
        // Without a build data node, every attribute is marked invalid and the node fails.
        if (buildDataNode == null) {
            validateDisconnectedNode(newSettings, settings.getAutoSpec(),
                                     newTAttributes);
            valid = false;
            return valid;
        }
        List<AttributeType> dsAttrTypes =
            ((DataProvider)buildDataNode).getAttributes().getAttribute();
        boolean changed = false;
        Iterator<MiningAttributeType> iter = newSettings.iterator();
        // First pass: node attributes no longer found in the data source are removed, together
        // with their text entry; attributes found again are turned from INVALID to VALID.
        while (iter.hasNext()) { // check if build attributes are still present
            MiningAttributeType ma = iter.next();
            AttributeType match =
                findCompatibleAttribute(ma, dsAttrTypes);
            if (null == match) { // attribute not present in the data source
                iter.remove();
                buildAttrsMap.remove(ma.getName());
                changed = true;
                if (newTAttributes != null) {
                    List<MapTextTransformedSourceType> tas =
                        newTAttributes.getMapTextTransformedSource();
                    for (MapTextTransformedSourceType ta : tas) {
                        if (ta.getKey().getName().equals(ma.getName())) {
                            tas.remove(ta);
                            // The loop stops right after removing, so the for-each iterator is not
                            // advanced over a changed list.
                            break;
                        }
                    }
                }

            } else if (ma.getStatus().equals(AttributeStatus.INVALID)) {
                // getStatus must not be null here.
                ma.setStatus(AttributeStatus.VALID);
                changed = true;
                if (newTAttributes != null) {
                    List<MapTextTransformedSourceType> tas =
                        newTAttributes.getMapTextTransformedSource();
                    for (MapTextTransformedSourceType ta : tas) {
                        if (ta.getKey().getName().equals(ma.getName())) {
                            ta.getKey().setStatus(AttributeStatus.VALID);
                            break;
                        }
                    }
                }
            }
        }


        // check if all data source were marked as build attributes
        for (AttributeType type : dsAttrTypes) {
            // Second pass: data source columns not yet in the node are appended as new attributes.
            MiningAttributeType ma =
                buildAttrsMap.get(type.getName());
            // Add data attribute newly added to the upstream node.
            if (ma == null) {
                newSettings.add(MetaDataHelper.createMiningAttributeFrom(type));
            }
        }


        // The size check catches additions, which do not set changed. Example: 5 attributes with
        // none removed and 1 added gives 5 against 6, so the list is recorded.
        if (valid == false || changed || oldSettings.size() != newSettings.size()) {
            OdmrSDMUndoFilter undoFilter =
                (OdmrSDMUndoFilter)getUndoFilter();
            // Update node properties
            MiningAttributes newMAs = new MiningAttributes();
            // The AutoSpec of the live attributes is carried onto the new object.
            newMAs.getMiningAttribute().addAll(newSettings);
            newMAs.setAutoSpec(settings.getAutoSpec());
            undoFilter.prepareUndo(this, getContext(),
                                   NODE_ATTRIBUTES, newMAs);

            if (newTAttributes != null) {
                undoFilter.prepareUndo(this, getContext(),
                                       TEXT_ATTRIBUTES, newTAttributes);
            }
        }

        // Case ids and partition columns are checked in every connected case, after the attribute
        // record.
        if (!validateCaseAttributes(dsAttrTypes)) {
            valid = false;
        }

        if (!validatePartitionColumns(dsAttrTypes)) {
            valid = false;
        }

        return valid;
    }

    private void validateDisconnectedNode(List<MiningAttributeType> newSettings,
                                          AutoSpecType specType,
                                          TransformedAttributesType newTAttributes) {
        // Marks every attribute and text entry invalid, records both, and runs the case-id and
        // partition checks with no data source so they are marked invalid too.
        addMessage("BUILD_NO_BUILD_DATA", MessageEnumType.WARNING);
        for (MiningAttributeType mat : newSettings) {
            mat.setStatus(AttributeStatus.INVALID);
        }
        if (newTAttributes != null) {
            for (MapTextTransformedSourceType mtt :
                 newTAttributes.getMapTextTransformedSource()) {
                mtt.getKey().setStatus(AttributeStatus.INVALID);
            }
        }

        OdmrSDMUndoFilter undoFilter =
            (OdmrSDMUndoFilter)getUndoFilter();
        MiningAttributes newMAs = new MiningAttributes();
        newMAs.getMiningAttribute().addAll(newSettings);
        newMAs.setAutoSpec(specType);

        undoFilter.prepareUndo(this, getContext(),
                               NODE_ATTRIBUTES, newMAs);

        if (newTAttributes != null) {
            undoFilter.prepareUndo(this, getContext(),
                                   TEXT_ATTRIBUTES, newTAttributes);
        }

        // A null list marks every case attribute and partition column invalid.
        validateCaseAttributes(null);
        validatePartitionColumns(null);
    }


    public boolean validateModels(List<? extends ModelType> models) {
        // Compares each model's attributes with the node's: it checks for real inputs, adds
        // attributes new to the node, flags type conflicts, syncs aliases, drops attributes the
        // node no longer has and records each changed model.
        boolean valid = true;
        MiningAttributes buildSettings =
            getBuildNodeType().getMiningAttributes();
        List<MiningAttributeType> buildAttrs =
            buildSettings.getMiningAttribute();
        // Node attributes indexed by name for lookups from the model side.
        Map<String, MiningAttributeType> buildAttrsMap =
            new HashMap<>();
        for (MiningAttributeType bAttr : buildAttrs) {
            buildAttrsMap.put(bAttr.getName(), bAttr);
        }

        for (ModelType model : models) {
            boolean invalidModel = false;
            boolean changedModel = false;
            MiningAttributes modelSettings =
                model.getInputMiningData().getMiningAttributes();
            // A model without an attribute object fails validation and is skipped.
            if (modelSettings == null) {
                valid = false;
                continue;
            }
            // make a copy we will use it to update undo props
            MiningAttributes oldSettings =
                MetaDataHelper.copyMiningAttributes(modelSettings);

            // The edited copy is the working list; the live object modelSettings stays untouched
            // until the undo record replaces it.
            List<MiningAttributeType> modelAttrs =
                oldSettings.getMiningAttribute();
            Map<String, MiningAttributeType> modelAttrsMap =
                new HashMap<>();

            // The target is excluded from the input check below.
            AttributeType targetAttribute = getTargetAttribute();

            for (MiningAttributeType mAttr : modelAttrs) {
                modelAttrsMap.put(mAttr.getName(), mAttr);
            }
            // if Yes attribute in the model exists check else if there is only maybe - invalid
            if (modelAttrs != null && !modelAttrs.isEmpty()) {
                // An empty attribute list skips this check.
                boolean hasInput = false;
                for (MiningAttributeType mAttr : modelAttrs) {
                    boolean isInput = "Yes".equals(mAttr.getInput());
                    // At least one "Yes" input other than the target is required. Example: when
                    // the only "Yes" attribute is the target, the model gets an INCOMPLETE message
                    // and is skipped without an undo record.
                    if (isInput &&
                        (targetAttribute == null ||
                         !mAttr.getName().equals(targetAttribute.getName()))) {
                        hasInput = true;
                        break;
                    }
                }

                if (!hasInput) { // no real inputs bad model
                    valid = false;
                    addMessage("BUILD_INVALID_MODEL_MISSING_INPUT",
                               MessageEnumType.INCOMPLETE,
                               new String[] { model.getName() });
                    continue;
                }
            }

            // Node-to-model pass over every node attribute.
            for (MiningAttributeType battr : buildAttrs) {
                MiningAttributeType modelAttr =
                    modelAttrsMap.get(battr.getName());

                if (null == modelAttr) {
                    // model does not have the attribute meaning
                    // it is added into node and not initialized by the model
                    // add the new item into list
                    MiningAttributeType modelAttrNew =
                        (MiningAttributeType)MetaDataHelper.copyMetadataObject(battr);
                    // copy input value from node, not from the model
                    MiningAttributeType buildAttr =
                        buildAttrsMap.get(battr.getName());
                    // A newly added attribute takes the node's input flag, not whatever a copy
                    // from another model might hold.
                    modelAttrNew.setInput(buildAttr.getInput());
                    modelAttrs.add(modelAttrNew);

                    changedModel = true;
                } else {
                    // model does have the attribute check if the
                    // changes can be proagated into model
                    if (!battr.getDataType().equals(modelAttr.getDataType()) ||
                        battr.getStatus().equals(AttributeStatus.INVALID)) {
                        // duplicated attribute has different data type or
                        // is invalid on the node
                        if (!MetaDataHelper.isAutomatic(model)) {
                            // A data-type mismatch, or an attribute invalid on the node, marks the
                            // model attribute INVALID and the model invalid, unless the model is
                            // automatic.
                            modelAttr.setStatus(AttributeStatus.INVALID);
                            // make model invalid and mark offending attribute
                            invalidModel = true;
                            changedModel = true;
                        }
                    } else { // same data type
                        // check nested alias change - update if alias differs
                        if (battr.getAlias() != null &&
                            !battr.getAlias().equals(modelAttr.getAlias())) {
                            // With matching types, a differing non-null nested alias on the node
                            // is copied to the model.
                            modelAttr.setAlias(battr.getAlias());
                            changedModel = true;
                        }
                    }
                }
            }
            // go through model attributes and check if they are still present
            Iterator<MiningAttributeType> iter = modelAttrs.iterator();
            // Model-to-node pass; the build data node is looked up once per model.
            AbstractDataNode buildDataNode = findBuildDataNode(getModel());
            while (iter.hasNext()) {
                MiningAttributeType mattr = iter.next();
                // With no build data node, every model attribute is marked invalid.
                if (buildDataNode == null) {
                    mattr.setStatus(AttributeStatus.INVALID);
                    changedModel = true;
                    continue;
                }

                MiningAttributeType bMattr =
                    buildAttrsMap.get(mattr.getName());
                // Model attributes the node no longer has are removed from the copy.
                if (null == bMattr) {
                    // model attribute not present in build node anymore
                    // remove it from the model properties
                    iter.remove();
                    changedModel = true;
                } else if (mattr.getStatus().equals(AttributeStatus.INVALID)) {
                    // intenaly invalid on the model side
                    mattr.setStatus(AttributeStatus.VALID);
                    changedModel = true;
                }
            }

            // Invalid models produce a warning naming the model.
            if (invalidModel) {
                valid = false;
                addMessage("BUILD_INVALID_MODEL", MessageEnumType.WARNING,
                           new String[] { model.getName() });
            }

            if (changedModel) {
                // update undo vaues
                OdmrSDMUndoFilter undoFilter =
                    (OdmrSDMUndoFilter)getUndoFilter();

                // The edited copy is recorded as the new value and the live object as the old one.
                ComplexProperty property =
                    new ComplexProperty(AbstractBuildNode.MODEL_ATTRIBUTES,
                                        new SubNodeProperty(model.getId(),
                                                            oldSettings));
                property.setOldData(new SubNodeProperty(model.getId(),
                                                        modelSettings));
                undoFilter.prepareUndo(this, getContext(), property);
            }
        }

        return valid;
    }

    public String getStackSQLExpression(SQLContext context,
                                        String sqlExpression) {
        StringBuilder sb = new StringBuilder();
        // A build data node must be connected, because it is dereferenced at once.
        AbstractDataNode dataNode = findBuildDataNode(getModel());
        // The data node's own input query goes first, as the first WITH entry, followed by a
        // comma.
        sb.append(dataNode.getInputSQL(true, false) + ",\n");
        // The data node's entry is referred to as "N$" followed by its metadata id, double-quoted.
        String intDsName =
            StringUtils.addDoubleQuotes("N$" +
                                        dataNode.getMetadataId());
        String name =
            StringUtils.addDoubleQuotes(StringUtils.trimDoubleQuotes(context.getName()));
        // Example: expression A+1 named X over node 12 gives a second entry selecting (A+1) "X"
        // FROM "N$12", named after this node; the final SELECT reads from that entry.
        sb.append(getNodeNameForSQLExpression(true) +
                  " as (SELECT (\n" + sqlExpression + "\n) " + name +
                  " FROM " + intDsName + ")\n");
        sb.append("SELECT * FROM " + getNodeNameForSQLExpression(true));

        // "WITH " is prepended last, once both entries are built.
        sb.insert(0, "WITH ");
        return sb.toString();
    }


    @Override
    public boolean isVersionSupported(Context context, StringBuffer message) {
        // The version checked is the target version stored in the context, not the connection
        // version.
        Version targetVersion =
            (Version)context.getProperty("TARGET_DATABASE_VERSION");
        // The buffer is cleared so it holds only this call's failure message.
        message.setLength(0);

        BuildNodeType buildNode = getBuildNodeType();
        if (buildNode.getCaseAttributes() != null &&
            !buildNode.getCaseAttributes().getAttribute().isEmpty()) {
            // Only a single-column case id has its type checked; multi-column case ids pass.
            if (buildNode.getCaseAttributes().getAttribute().size() == 1) {
                String caseIdName =
                    buildNode.getCaseAttributes().getAttribute().get(0).getName();
                String dataType =
                    buildNode.getCaseAttributes().getAttribute().get(0).getDataType();
                String dataTypeQualifier = buildNode.getCaseAttributes().getAttribute().get(0).getDataTypeQualifier();
                // The data type is adjusted through getJSONDataType with the qualifier before the
                // support check.
                if (!DatabaseMetadataUtils.isCaseIdDataTypeSupported(targetVersion,
                                                                     DatabaseMetadataUtils.getJSONDataType(dataType, dataTypeQualifier))) {
                    Object[] args =
                        new Object[] { caseIdName, DatabaseMetadataUtils.getJSONDataType(dataType, dataTypeQualifier) };
                    message.append(MessageFormat.format(CodeGenLrb.get("VALIDATE_CASEID_DATA_TYPE_NOT_SUPPORTED"),
                                                        args));
                    return false;
                }
            }
        }

        // Before 12.1, any "Yes" input of Text or TextCustom mining type fails.
        if (!DbVersionHelper.isDB121Up(targetVersion)) {
            for (MiningAttributeType ma :
                 buildNode.getMiningAttributes().getMiningAttribute()) {
                if ("Yes".equals(ma.getInput())) {
                    String attrName = ma.getName();
                    if (ma.getMiningType().equals("Text") ||
                        ma.getMiningType().equals("TextCustom")) {
                        Object[] args =
                            new Object[] { attrName, ma.getMiningType() };
                        message.append(MessageFormat.format(CodeGenLrb.get("VALIDATE_ATTR_MINING_TYPE_NOT_SUPPORTED"),
                                                            args));
                        return false;
                    }
                }
            }
        }

        // partitioned models require 12.2 or higher
        if (!DbVersionHelper.isDB122Up(targetVersion) &&
            (buildNode.getPartitionExpressions() != null &&
             !buildNode.getPartitionExpressions().getPartitionExpression().isEmpty())) {
            // Partitioned models need 12.2 or later.
            Object[] args = new Object[] { buildNode.getName()};
            message.append(MessageFormat.format(CodeGenLrb.get("VALIDATE_PARTITION_MODELS_NOT_SUPPORTED"),
                                                            args));
            return false;
        }

        return true;
    }


    @Override
    public void setNodeReady() {
        // Beyond the parent's reset, every COMPLETE model is recorded back to READY; other
        // statuses are left.
        super.setNodeReady();
        List<ModelType> models = MetaDataHelper.getModelsCollection(getBuildNodeType());
        OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)getUndoFilter();
        for (ModelType model : models) {
            if (model.getStatus().equals(ModelStatusType.COMPLETE)) {
                ComplexProperty property =
                    new ComplexProperty(MODEL_STATUS, new SubNodeProperty(model.getId(), ModelStatusType.READY));
                property.setOldData(new SubNodeProperty(model.getId(), model.getStatus()));
                undoFilter.prepareUndo(this, getContext(), property);
            }
        }
    }


    @Override
    public String generateCode(Context context, ParameterizedSourceDefinitions definitions,
                               String template) throws Exception {
        // The node-level code is produced first, and the models' code then replaces the
        // <BUILD_MODELS> placeholder in it.
        return CodeTemplate.updateBodyTemplate(generateBuildNodeCode(context, template),
                                               "<BUILD_MODELS>", generateModelsCode(context, definitions));
    }


    private String generateBuildNodeCode(Context context, String template) {
        BuildNodeType node = getBuildNodeType();
        // A build source must be set, because its id is dereferenced at once.
        String buildDataSourceId = node.getBuildDataSource().getSourceId();
        boolean viewAsInputData = true;
        StringBuilder attrList = new StringBuilder();
        String caseIdColumn = null;
        // Supervised nodes filter rows by the target and, when no case id is set, copy the input
        // into a table instead of a view.
        boolean isSupervised = isSupervisedBuildNode();
        String inputDataCreateSQL = null;
        String textPolicySQL = "";
        // Drops rows whose target is null or blank: in Oracle, trimming an all-blank string gives
        // an empty string, which is NULL, so LENGTH is NULL too.
        if (isSupervised) {
            textPolicySQL = "WHERE LENGTH(TRIM('||v_target||')) IS NOT NULL";
        }
        // One query hint serves all the input-data statements below.
        String hintQueryInputData =
            getParallelHint(context, HintType.HINT_TYPE_QUERY, true);
        CaseAttributes caseAttributes = node.getCaseAttributes();
        if (caseAttributes != null &&
            !caseAttributes.getAttribute().isEmpty()) {


            // Association inputs list the item id, the optional item value, partition columns and
            // aggregates instead of the mining attributes.
            if (this instanceof AssociationBuildNode) {
                AssociationBuildNodeType associationNode =
                    (AssociationBuildNodeType)node;
                // add item ids
                attrList.setLength(0);
                attrList.append(StringUtils.addDoubleQuotes(associationNode.getItemID().getName()));
                if (associationNode.getItemValue() != null) {
                    attrList.append(",\n        ");
                    attrList.append(StringUtils.addDoubleQuotes(associationNode.getItemValue().getName()));
                }
                // add partition attributes
                if (node.getPartitionExpressions() != null) {
                    // Partition columns must be present in the input view.
                    for (PartitionExpressionType expr :
                         node.getPartitionExpressions().getPartitionExpression()) {
                        attrList.append(",\n        ");
                        attrList.append(StringUtils.addDoubleQuotes(expr.getPartitionAttribute().getName()));
                    }
                }

                attrList.append(getAsociationAggregates(associationNode));

                // Several case-id columns are folded into one generated id. RANK ordered by those
                // columns gives rows of the same case the same number, so item rows of one case
                // stay together.
                if (caseAttributes.getAttribute().size() > 1) { // all associations with multiple case ids non nested case
                    StringBuilder sb = new StringBuilder();
                    for (AttributeType attr : caseAttributes.getAttribute()) {
                        if (sb.length() > 0) {
                            sb.append(", ");
                        }
                        sb.append(StringUtils.addDoubleQuotes(attr.getName()));
                    }
                    // With several case columns, the case id column takes a new unique generated
                    // name.
                    caseIdColumn = generateCaseIdColumn(context);
                    inputDataCreateSQL =
                            StringUtils.getReplacedString(StringUtils.getReplacedString(StringUtils.getReplacedString("  _START_CHECK_SQL_SIZE_ \n" +
                                                                                                                      "  v_sql := \n" +
                                                                                                                      "    'CREATE VIEW '||v_input_data||' AS SELECT <PARALLEL_HINT> * FROM \n" +
                                                                                                                      "    ( \n" +
                                                                                                                      "       SELECT RANK() OVER (ORDER BY <CASEID_LIST>) \"'||v_caseid||'\", \n" +
                                                                                                                      "        <ATTR_LIST> \n" +
                                                                                                                      "       FROM '||getInputSource('" +
                                                                                                                      buildDataSourceId +
                                                                                                                      "')||' \n" +
                                                                                                                      "    )'; \n" +
                                                                                                                      "  execSQL(v_sql); \n" +
                                                                                                                      "  _END_CHECK_SQL_SIZE_ \n",
                                                                                                                      "<PARALLEL_HINT>",
                                                                                                                      hintQueryInputData),
                                                                                                                      "<CASEID_LIST>",
                                                                                                                      sb.toString()),
                                                                                                                      "<ATTR_LIST>",
                                                                                                                      attrList.toString());
                    viewAsInputData = true;
                }
            } else { // standard tables except associations
                // Other nodes use the first case attribute as the id and list every "Yes" or
                // "Maybe" input except that column.
                caseIdColumn = caseAttributes.getAttribute().get(0).getName();
                // add the rest of the attributes
                attrList.setLength(0);
                for (MiningAttributeType ma :
                     node.getMiningAttributes().getMiningAttribute()) {
                    if ("Yes".equalsIgnoreCase(ma.getInput()) ||
                        "Maybe".equalsIgnoreCase(ma.getInput())) {
                        // check if same as one of case attributes
                        if (ma.getName().equals(caseIdColumn)) {
                            continue;
                        }
                        if (attrList.length() > 0) {
                            attrList.append(",\n        ");
                        }
                        attrList.append(StringUtils.addDoubleQuotes(ma.getName()));
                    }
                }
            }

            // A single case id is selected directly. This also covers association nodes with one
            // case column, whose item list was built above.
            if (caseAttributes.getAttribute().size() == 1) {
                caseIdColumn = caseAttributes.getAttribute().get(0).getName();

                inputDataCreateSQL =
                        StringUtils.getReplacedString(StringUtils.getReplacedString(StringUtils.getReplacedString("  _START_CHECK_SQL_SIZE_ \n" +
                                                                                                                  "  v_sql := \n" +
                                                                                                                  "    'CREATE VIEW '||v_input_data||' AS SELECT <PARALLEL_HINT> * FROM \n" +
                                                                                                                  "    ( \n" +
                                                                                                                  "      SELECT \"'||v_caseid||'\", \n" +
                                                                                                                  "        <ATTR_LIST> \n" +
                                                                                                                  "      FROM '||getInputSource('" +
                                                                                                                  buildDataSourceId +
                                                                                                                  "')||' <FILTER_NULLS_SPACES> \n" +
                                                                                                                  "    )'; \n" +
                                                                                                                  "  execSQL(v_sql); \n" +
                                                                                                                  "  _END_CHECK_SQL_SIZE_ \n",
                                                                                                                  "<PARALLEL_HINT>",
                                                                                                                  hintQueryInputData),
                                                                                                                  "<ATTR_LIST>",
                                                                                                                  attrList.toString()),
                                                                                                                  "<FILTER_NULLS_SPACES>",
                                                                                                                  textPolicySQL);
                viewAsInputData = true;
            }
        } else {
            // no case ids defined, generate a case id column
            caseIdColumn = generateCaseIdColumn(context);

            // Without case ids, the same "Yes" or "Maybe" inputs are listed, and an id column with
            // a generated name is filled with ROWNUM.
            attrList.setLength(0);
            try {
                for (MiningAttributeType attr :
                     node.getMiningAttributes().getMiningAttribute()) {
                    if ("Yes".equalsIgnoreCase(attr.getInput()) ||
                        "Maybe".equalsIgnoreCase(attr.getInput())) {
                        if (attrList.length() > 0) {
                            attrList.append(",\n        ");
                        }
                        attrList.append(StringUtils.addDoubleQuotes(attr.getName()));
                    }
                }

                // Supervised input is copied into a compressed table, with explicit storage
                // clauses for CLOB and NCLOB, nested and XMLTYPE columns.
                if (isSupervised) {
                    String hintTableInputData =
                        getParallelHint(context, HintType.HINT_TYPE_TABLE, false);
                    // Storage clauses are joined by commas and replace <STORAGE_CLAUSE>.
                    StringBuilder lobStorage = new StringBuilder();
                    for (MiningAttributeType ma :
                         node.getMiningAttributes().getMiningAttribute()) {
                        if ("Yes".equalsIgnoreCase(ma.getInput()) ||
                            "Maybe".equalsIgnoreCase(ma.getInput())) {
                            if (ma.getDataType().equalsIgnoreCase("CLOB") ||
                                ma.getDataType().equalsIgnoreCase("NCLOB")) {
                                if (lobStorage.length() > 0) {
                                    lobStorage.append(",\n        ");
                                }

                                lobStorage.append("LOB(" + StringUtils.addDoubleQuotes(ma.getName()) +
                                                  ") STORE AS BASICFILE");
                            } else if (ma.getDataType().contains("NESTED")) {
                                if (lobStorage.length() > 0) {
                                    lobStorage.append(",\n        ");
                                }

                                lobStorage.append("NESTED TABLE " + StringUtils.addDoubleQuotes(ma.getName()) +
                                                  " STORE AS '||generateUniqueName||'");
                            } else if (ma.getDataType().equalsIgnoreCase("XMLTYPE")) {
                                if (lobStorage.length() > 0) {
                                    lobStorage.append(",\n        ");
                                }

                                lobStorage.append("XMLTYPE COLUMN " + StringUtils.addDoubleQuotes(ma.getName()) +
                                                  " STORE AS BASICFILE CLOB");
                            }
                        }
                    }

                    // Placeholders are replaced one at a time: storage, table hint, query hint,
                    // attribute list and the null-target filter.
                    inputDataCreateSQL = "  _START_CHECK_SQL_SIZE_ \n" +
                        "  v_sql := \n" +
                        "    'CREATE TABLE '||v_input_data||' \n" +
                        "        <STORAGE_CLAUSE> <TABLE_PARALLEL_HINT> COMPRESS \n" +
                        "    AS SELECT <PARALLEL_HINT> * FROM \n" +
                        "    ( \n" +
                        "      SELECT ROWNUM \"'||v_caseid||'\", \n" +
                        "        <ATTR_LIST> \n" +
                        "      FROM '||getInputSource('" +
                        buildDataSourceId + "')||' <FILTER_NULLS_SPACES> \n" +
                        "    )'; \n" +
                        "  execSQL(v_sql); \n" +
                        "  _END_CHECK_SQL_SIZE_ \n" ;

                    inputDataCreateSQL =
                        StringUtils.getReplacedString(inputDataCreateSQL,
                                                      "<STORAGE_CLAUSE>",
                                                      lobStorage.toString());
                    inputDataCreateSQL =
                            StringUtils.getReplacedString(inputDataCreateSQL,
                                                          "<TABLE_PARALLEL_HINT>",
                                                          hintTableInputData);
                    inputDataCreateSQL =
                            StringUtils.getReplacedString(inputDataCreateSQL,
                                                          "<PARALLEL_HINT>",
                                                          hintQueryInputData);
                    inputDataCreateSQL =
                            StringUtils.getReplacedString(inputDataCreateSQL,
                                                          "<ATTR_LIST>", attrList.toString());
                    inputDataCreateSQL =
                            StringUtils.getReplacedString(inputDataCreateSQL,
                                                          "<FILTER_NULLS_SPACES>", textPolicySQL);

                    // The input is recorded as a TABLE for this case.
                    viewAsInputData = false;
                } else {
                    // Unsupervised input without case ids stays a view numbered by ROWNUM.
                    inputDataCreateSQL =
                            "  _START_CHECK_SQL_SIZE_ \n" +
                            "  v_sql := \n" +
                            "    'CREATE VIEW '||v_input_data||' AS SELECT <PARALLEL_HINT> * FROM \n" +
                            "    ( \n" +
                            "      SELECT ROWNUM \"'||v_caseid||'\", \n" +
                            "        <ATTR_LIST> \n" +
                            "      FROM '||getInputSource('" +
                            buildDataSourceId + "')||' <FILTER_NULLS_SPACES>\n" +
                            "    )'; \n" +
                            "  execSQL(v_sql); \n" +
                            "  _END_CHECK_SQL_SIZE_ \n";

                    inputDataCreateSQL =
                            StringUtils.getReplacedString(inputDataCreateSQL,
                                                          "<PARALLEL_HINT>",
                                                          hintQueryInputData);
                    inputDataCreateSQL =
                            StringUtils.getReplacedString(inputDataCreateSQL,
                                                          "<ATTR_LIST>", attrList.toString());
                    inputDataCreateSQL =
                            StringUtils.getReplacedString(inputDataCreateSQL,
                                                          "<FILTER_NULLS_SPACES>", textPolicySQL);
                    viewAsInputData = true;
                }
            } catch (Exception ex) {
                // Failures in this block are only logged; code generation goes on with whatever
                // input SQL was set.
                theLogger.log(Level.SEVERE, ex.getMessage(), ex);
            }
        }


        // recordOutput registers the input object with VIEW or TABLE according to how it was
        // created.
        String inputData =
            inputDataCreateSQL + "  recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', NULL, NULL, NULL, v_input_data, '" +
            (viewAsInputData ? "VIEW" : "TABLE") + "', NULL, 'Input Data'); \n";
        // Text preferences and policies for Text and TextCustom inputs are generated separately
        // and placed at <BUILD_TEXT_SETTING>.
        String textSettings = generateTextSettingsCode();

        // update template
        template =
                CodeTemplate.updateBodyTemplate(template, "<CASEID>", caseIdColumn);
        // The remaining placeholders are filled in turn: case id, input data, source node id and
        // text settings.
        template =
                CodeTemplate.updateBodyTemplate(template, "<INPUT_DATA>", inputData);
        template =
                CodeTemplate.updateBodyTemplate(template, "<SOURCE_NODE_ID>", buildDataSourceId);
        template =
                CodeTemplate.updateBodyTemplate(template, "<BUILD_TEXT_SETTING>",
                                                textSettings);

        return template;
    }


    public boolean isSupervisedBuildNode() {
        // Classification and regression nodes are supervised by type; other nodes decide by their
        // mining function, and a null function counts as unsupervised.
        if (this instanceof ClassificationBuildNode ||
            this instanceof RegressionBuildNode) {
            return true;
        }


        MiningFunctionType mt = getMiningFunctionType();
        return mt == null ? false : isSupervisedFunction(mt);
    }

    private String getAsociationAggregates(AssociationBuildNodeType associationNode) {

        // Aggregate columns are added only on 12.2 or later, each with a leading comma. Example:
        // aggregates A and B give two comma-led, double-quoted names appended to the item list.
        StringBuilder sb = new StringBuilder();
        if (DbVersionHelper.isDB122Up(dbVersion)) {
            ASSOAGGREGATES asoAggregates =
                associationNode.getASSOAGGREGATES();
            if (asoAggregates != null &&
                asoAggregates.getAttribute() != null &&
                asoAggregates.getAttribute().size() > 0) {
                for (int i = 0; i < asoAggregates.getAttribute().size();
                     i++) {
                    sb.append(",\n        ");
                    sb.append(StringUtils.addDoubleQuotes(asoAggregates.getAttribute().get(i).getName()));
                }
            }
        }

        return sb.toString();
    }

    /**
     * Throws when the name cannot be created; the SQLException is also logged.
     */
    private String generateCaseIdColumn(Context context) {
        // Generates a unique name with the ODMR$ prefix through the connection. An SQLException is
        // logged and rethrown wrapped in IllegalStateException.
        String result = null;
        try {
            result =
                    DatabaseMetadataUtils.createUniqueTempTableName("ODMR$", ConnectionFolder.getConnectionFolder(context));
        } catch (SQLException ex) {
            theLogger.log(Level.SEVERE, ex.getMessage(), ex);
            throw new IllegalStateException(ex);
        }
        return result;
    }

    private String generateTextSettingsCode() {
        // Generates Oracle Text preferences and policies: one shared policy for Text inputs and
        // one per column for TextCustom inputs.
        List<String> customTextAttributeNames = new ArrayList<>();
        boolean textAttributesPresent = false;
        boolean singleLobAttributesPresent = false;

        BuildNodeType node = getBuildNodeType();
        List<MiningAttributeType> miningAttrs =
            node.getMiningAttributes().getMiningAttribute();
        for (MiningAttributeType attr : miningAttrs) {
            // Only "Yes" and "Force" inputs count here; "Maybe" inputs do not.
            if ("Yes".equals(attr.getInput()) ||
                "Force".equals(attr.getInput())) {
                if (attr.getMiningType().equals("Text")) {
                    textAttributesPresent = true;
                }
                if (attr.getMiningType().equals("TextCustom")) {
                    customTextAttributeNames.add(attr.getName());
                }
                // A BFILE or BLOB input adds an auto filter to the shared policy.
                if (attr.getDataType().equals("BFILE") ||
                    attr.getDataType().equals("BLOB")) {
                    singleLobAttributesPresent = true;
                }
            }
        }

        StringBuilder sb = new StringBuilder();

        // generate text settings if there are Text attributes
        if (textAttributesPresent) {
            // The node-level settings must exist whenever a Text input is present.
            BuildNodeType.TextSettings textSettings =
                node.getTextSettings();
            String stoplistId;
            List<TransformationTokenType.Token.Languages.Language> languages;
            List<LexerType.Settings.Attribute> settings;
            // The transform type picks token or theme settings; anything other than "Token" is
            // treated as theme.
            if ("Token".equals(textSettings.getTransformType())) {
                stoplistId = textSettings.getToken().getToken().getStoplistId();
                languages =
                        textSettings.getToken().getToken().getLanguages().getLanguage();
                settings =
                        textSettings.getToken().getToken().getLexer().getSettings().getAttribute();

            } else {
                stoplistId = textSettings.getTheme().getToken().getStoplistId();
                languages =
                        textSettings.getTheme().getToken().getLanguages().getLanguage();
                settings =
                        textSettings.getTheme().getToken().getLexer().getSettings().getAttribute();
            }

            // The presence of an index_stems setting, whatever its value, counts as stemming.
            boolean indexStems = false;
            for (LexerType.Settings.Attribute setting : settings) {
                if ("index_stems".equals(setting.getName())) {
                    indexStems = true;
                    break;
                }
            }

            // generateUniqueName is called at runtime, so each generated script creates fresh
            // object names.
            sb.append("  v_policy_name := generateUniqueName; \n");
            sb.append("  v_lexer_name := generateUniqueName; \n");

            if (singleLobAttributesPresent) {
                // The first 28 characters of the lexer name plus "_F" keep the filter name to at
                // most 30 characters.
                sb.append("  v_auto_filter_name := (SUBSTR(v_lexer_name, 1, 28)||'_F'); \n");
            }

            // Example: a single ENGLISH language with an index_stems setting still gets
            // AUTO_LEXER, because stemming alone selects it.
            boolean autoLexer = languages.size() > 1 || indexStems;

            // Without the auto lexer, the first language's exact uppercase name picks a Chinese,
            // Japanese or Korean lexer, else the basic one.
            if (autoLexer) {
                sb.append("  ctx_ddl.create_preference(v_lexer_name, 'AUTO_LEXER'); \n");
            } else if ("TRADITIONAL CHINESE".equals(languages.get(0).getName()) ||
                       "SIMPLIFIED CHINESE".equals(languages.get(0).getName())) {
                sb.append("  ctx_ddl.create_preference(v_lexer_name, 'CHINESE_LEXER'); \n");
            } else if ("JAPANESE".equals(languages.get(0).getName())) {
                sb.append("  ctx_ddl.create_preference(v_lexer_name, 'JAPANESE_LEXER'); \n");
            } else if ("KOREAN".equals(languages.get(0).getName())) {
                sb.append("  ctx_ddl.create_preference(v_lexer_name, 'KOREAN_MORPH_LEXER'); \n");
            } else {
                sb.append("  ctx_ddl.create_preference(v_lexer_name, 'BASIC_LEXER'); \n");
            }

            sb.append(
                    "  recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', NULL, NULL, NULL, v_lexer_name, 'LEXER', 'Policy='||v_policy_name, 'Lexer'); \n");

            if (singleLobAttributesPresent) {
                sb.append("  ctx_ddl.create_preference(v_auto_filter_name, 'AUTO_FILTER'); \n");
                sb.append(
                        "  recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', NULL, NULL, NULL, v_auto_filter_name, 'AUTOFILTER', 'Policy='||v_policy_name, 'Auto Filter'); \n");
            }

            // Each lexer setting becomes a set_attribute call; index_stems becomes YES under the
            // auto lexer, string values are escaped for SQL, and numbers are written raw.
            for (LexerType.Settings.Attribute setting : settings) {
                if ("index_stems".equals(setting.getName())) {
                    if (autoLexer) {
                        sb.append("  ctx_ddl.set_attribute(v_lexer_name, '" + setting.getName() +
                                  "', 'YES'); \n");
                    } else {
                        sb.append("  ctx_ddl.set_attribute(v_lexer_name, '" + setting.getName() + "', '" +
                                  languages.get(0).getName() + "'); \n");
                    }
                } else {
                    if ("String".equals(setting.getType())) {
                        sb.append("  ctx_ddl.set_attribute(v_lexer_name, '" + setting.getName() + "', '" +
                                  StringUtils.escapeSingleQuotesForSQL(setting.getValueString()) + "'); \n");
                    } else {
                        sb.append("  ctx_ddl.set_attribute(v_lexer_name, '" + setting.getName() + "', " +
                                  setting.getValueNumber() + "); \n");
                    }
                }
            }

            // The stoplist is created only when the settings refer to one; an auto lexer needs a
            // multi-language stoplist.
            if (stoplistId != null) {
                sb.append("  v_stoplist_name := generateUniqueName; \n");

                if (autoLexer) {
                    sb.append("  ctx_ddl.create_stoplist(v_stoplist_name, 'MULTI_STOPLIST'); \n");
                } else {
                    sb.append("  ctx_ddl.create_stoplist(v_stoplist_name, 'BASIC_STOPLIST'); \n");
                }

                // Languages are compared in uppercase; stop tokens in one of these languages or in
                // ALL are added.
                Map<String, Boolean> languageMap = new HashMap<>();
                for (TransformationTokenType.Token.Languages.Language lang :
                     languages) {
                    languageMap.put(lang.getName().toUpperCase(), Boolean.TRUE);
                }

                sb.append(
                        "  recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', NULL, NULL, NULL, v_stoplist_name, 'STOPLIST', 'Policy='||v_policy_name, 'Stoplist'); \n");
                // The node must have stoplists when a stoplist id is set; only the first stoplist
                // with a matching id is used.
                for (StoplistType stoplist : node.getStoplists().getStoplist()) {
                    if (stoplist.getId().equals(stoplistId)) {
                        for (StoplistType.StopTokens.Token stopToken :
                             stoplist.getStopTokens().getToken()) {
                            if (languageMap.containsKey(stopToken.getLanguage().toUpperCase()) ||
                                "ALL".equals(stopToken.getLanguage().toUpperCase())) {
                                // Token transforms take Word stop tokens, with their language
                                // under the auto lexer; theme transforms take Theme tokens.
                                if ("Token".equals(textSettings.getTransformType()) &&
                                    "Word".equals(stopToken.getType())) {
                                    if (autoLexer) {
                                        sb.append("  ctx_ddl.add_stopword(v_stoplist_name, '" +
                                                  StringUtils.escapeSingleQuotesForSQL(stopToken.getItem()) + "', '" +
                                                  stopToken.getLanguage() + "'); \n");
                                    } else {
                                        sb.append("  ctx_ddl.add_stopword(v_stoplist_name, '" +
                                                  StringUtils.escapeSingleQuotesForSQL(stopToken.getItem()) + "'); \n");
                                    }
                                }
                                if ("Theme".equals(textSettings.getTransformType()) &&
                                    "Theme".equals(stopToken.getType())) {
                                    sb.append("  ctx_ddl.add_stoptheme(v_stoplist_name, '" +
                                              StringUtils.escapeSingleQuotesForSQL(stopToken.getItem()) + "'); \n");
                                }
                            }
                        }
                        break;
                    }
                }

                // The policy names the filter only when a BFILE or BLOB input is present, and the
                // stoplist only when one was created.
                if (singleLobAttributesPresent) {
                    sb.append(
                            "  ctx_ddl.create_policy(policy_name => v_policy_name, filter => v_auto_filter_name, lexer => v_lexer_name, stoplist => v_stoplist_name); \n");
                } else {
                    sb.append(
                            "  ctx_ddl.create_policy(policy_name => v_policy_name, lexer => v_lexer_name, stoplist => v_stoplist_name); \n");
                }
            } else {
                if (singleLobAttributesPresent) {
                    sb.append(
                            "  ctx_ddl.create_policy(policy_name => v_policy_name, filter => v_auto_filter_name, lexer => v_lexer_name); \n");
                } else {
                    sb.append("  ctx_ddl.create_policy(policy_name => v_policy_name, lexer => v_lexer_name); \n");
                }
            }
            // The shared policy is recorded without a column name.
            sb.append(
                    "  recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', NULL, NULL, NULL, v_policy_name, 'POLICY', NULL, 'Policy'); \n");
        }

        // process custom Text settings
        for (String attrName : customTextAttributeNames) {
            // Each TextCustom attribute gets its own policy built from the matching entry in the
            // node's text attributes; an attribute with no entry produces nothing.
            boolean singleLobAttributePresent = false;
            for (MapTextTransformedSourceType transformedType :
                 node.getTextAttributes().getMapTextTransformedSource()) {
                if (transformedType.getKey().getName().equals(attrName)) {
                    TextTransformationType txt =
                        transformedType.getKey().getTransformationElement();
                    // The filter decision depends on this column's own data type, not on the other
                    // inputs.
                    if (transformedType.getKey().getDataType().equals("BFILE") ||
                        transformedType.getKey().getDataType().equals("BLOB")) {
                        singleLobAttributePresent = true;
                    }
                    String stoplistId;
                    List<TransformationTokenType.Token.Languages.Language> languages;
                    List<LexerType.Settings.Attribute> settings;
                    // A present token element means token settings; otherwise the theme element is
                    // used.
                    if (txt.getToken() != null) {
                        stoplistId = txt.getToken().getToken().getStoplistId();
                        languages =
                                txt.getToken().getToken().getLanguages().getLanguage();
                        settings =
                                txt.getToken().getToken().getLexer().getSettings().getAttribute();

                    } else {
                        stoplistId = txt.getTheme().getToken().getStoplistId();
                        languages =
                                txt.getTheme().getToken().getLanguages().getLanguage();
                        settings =
                                txt.getTheme().getToken().getLexer().getSettings().getAttribute();
                    }

                    boolean indexStems = false;
                    for (LexerType.Settings.Attribute setting : settings) {
                        if ("index_stems".equals(setting.getName())) {
                            indexStems = true;
                            break;
                        }
                    }

                    // The shared variables are reassigned for each column; each block records its
                    // own objects before the next one overwrites them.
                    sb.append("  v_policy_name := generateUniqueName; \n");
                    sb.append("  v_lexer_name := generateUniqueName; \n");

                    if (singleLobAttributePresent) {
                        sb.append("  v_auto_filter_name := (SUBSTR(v_lexer_name, 1, 28)||'_F'); \n");
                    }

                    // The same lexer rule as the node-level policy: several languages or stemming
                    // give the auto lexer.
                    boolean autoLexer = languages.size() > 1 || indexStems;

                    if (autoLexer) {
                        sb.append("  ctx_ddl.create_preference(v_lexer_name, 'AUTO_LEXER'); \n");
                    } else if ("TRADITIONAL CHINESE".equals(languages.get(0).getName()) ||
                               "SIMPLIFIED CHINESE".equals(languages.get(0).getName())) {
                        sb.append("  ctx_ddl.create_preference(v_lexer_name, 'CHINESE_LEXER'); \n");
                    } else if ("JAPANESE".equals(languages.get(0).getName())) {
                        sb.append("  ctx_ddl.create_preference(v_lexer_name, 'JAPANESE_LEXER'); \n");
                    } else if ("KOREAN".equals(languages.get(0).getName())) {
                        sb.append("  ctx_ddl.create_preference(v_lexer_name, 'KOREAN_MORPH_LEXER'); \n");
                    } else {
                        sb.append("  ctx_ddl.create_preference(v_lexer_name, 'BASIC_LEXER'); \n");
                    }

                    sb.append(
                            "  recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', NULL, NULL, NULL, v_lexer_name, 'LEXER', 'Policy='||v_policy_name, 'Lexer'); \n");

                    if (singleLobAttributePresent) {
                        sb.append("  ctx_ddl.create_preference(v_auto_filter_name, 'AUTO_FILTER'); \n");
                        sb.append(
                                "  recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', NULL, NULL, NULL, v_auto_filter_name, 'AUTOFILTER', 'Policy='||v_policy_name, 'Auto Filter'); \n");
                    }

                    for (LexerType.Settings.Attribute setting : settings) {
                        if ("index_stems".equals(setting.getName())) {
                            if (autoLexer) {
                                sb.append("  ctx_ddl.set_attribute(v_lexer_name, '" + setting.getName() +
                                          "', 'YES'); \n");
                            } else {
                                sb.append("  ctx_ddl.set_attribute(v_lexer_name, '" + setting.getName() +
                                          "', '" + languages.get(0).getName() + "'); \n");
                            }
                        } else {
                            if ("String".equals(setting.getType())) {
                                sb.append("  ctx_ddl.set_attribute(v_lexer_name, '" + setting.getName() +
                                          "', '" + StringUtils.escapeSingleQuotesForSQL(setting.getValueString()) + "'); \n");
                            } else {
                                sb.append("  ctx_ddl.set_attribute(v_lexer_name, '" + setting.getName() +
                                          "', " + setting.getValueNumber() + "); \n");
                            }
                        }
                    }

                    // The stoplist rules mirror the node-level ones, with the token element's
                    // presence deciding between words and themes.
                    if (stoplistId != null) {
                        sb.append("  v_stoplist_name := generateUniqueName; \n");

                        if (autoLexer) {
                            sb.append("  ctx_ddl.create_stoplist(v_stoplist_name, 'MULTI_STOPLIST'); \n");
                        } else {
                            sb.append("  ctx_ddl.create_stoplist(v_stoplist_name, 'BASIC_STOPLIST'); \n");
                        }

                        Map<String, Boolean> languageMap = new HashMap<>();
                        for (TransformationTokenType.Token.Languages.Language lang :
                             languages) {
                            languageMap.put(lang.getName().toUpperCase(),
                                            Boolean.TRUE);
                        }

                        sb.append(
                                "  recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', NULL, NULL, NULL, v_stoplist_name, 'STOPLIST', 'Policy='||v_policy_name, 'Stoplist'); \n");
                        for (StoplistType stoplist :
                             node.getStoplists().getStoplist()) {
                            if (stoplist.getId().equals(stoplistId)) {
                                for (StoplistType.StopTokens.Token stopToken :
                                     stoplist.getStopTokens().getToken()) {
                                    if (languageMap.containsKey(stopToken.getLanguage().toUpperCase()) ||
                                        "ALL".equals(stopToken.getLanguage().toUpperCase())) {
                                        if (txt.getToken() != null &&
                                            "Word".equals(stopToken.getType())) {
                                            if (autoLexer) {
                                                sb.append("  ctx_ddl.add_stopword(v_stoplist_name, '" +
                                                          StringUtils.escapeSingleQuotesForSQL(stopToken.getItem()) +
                                                          "', '" + stopToken.getLanguage() + "'); \n");
                                            } else {
                                                sb.append("  ctx_ddl.add_stopword(v_stoplist_name, '" +
                                                          StringUtils.escapeSingleQuotesForSQL(stopToken.getItem()) +
                                                          "'); \n");
                                            }
                                        }
                                        if (txt.getToken() == null &&
                                            "Theme".equals(stopToken.getType())) {
                                            sb.append("  ctx_ddl.add_stoptheme(v_stoplist_name, '" +
                                                      StringUtils.escapeSingleQuotesForSQL(stopToken.getItem()) + "'); \n");
                                        }
                                    }
                                }
                                break;
                            }
                        }

                        if (singleLobAttributePresent) {
                            sb.append(
                                    "  ctx_ddl.create_policy(policy_name => v_policy_name, filter => v_auto_filter_name, lexer => v_lexer_name, stoplist => v_stoplist_name); \n");
                        } else {
                            sb.append(
                                    "  ctx_ddl.create_policy(policy_name => v_policy_name, lexer => v_lexer_name, stoplist => v_stoplist_name); \n");
                        }
                    } else {
                        if (singleLobAttributePresent) {
                            sb.append(
                                    "  ctx_ddl.create_policy(policy_name => v_policy_name, filter => v_auto_filter_name, lexer => v_lexer_name); \n");
                        } else {
                            sb.append("  ctx_ddl.create_policy(policy_name => v_policy_name, lexer => v_lexer_name); \n");
                        }
                    }
                    // Each per-column policy is recorded with its column name, so it can be told
                    // apart from the shared one.
                    sb.append(
                            "  recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', NULL, NULL, NULL, v_policy_name, 'POLICY', 'Column=" +
                            attrName + "', 'Policy'); \n");
                }
            }
        }
        return sb.toString();
    }


    private String generateModelsCode(Context context,
                                      ParameterizedSourceDefinitions definitions) {
        // Loads the model template once and appends one filled copy per model.
        StringBuilder modelCode = new StringBuilder();
        String modelTemplate =
            CodeTemplate.getInstance().getTemplate(getModelTemplatePath());
        List<? extends ModelType> models = getModels();
        for (ModelType model : models) {
            modelCode.append(generateModelCode(modelTemplate, model,
                                               context, definitions));
        }

        // <MINING_FUNCTION> is replaced across the code of every model at once.
        modelCode =
                new StringBuilder(CodeTemplate.updateBodyTemplate(modelCode.toString(),
                                                                  "<MINING_FUNCTION>",
                                                                  getCodeGenerationMiningFunction()));

        return modelCode.toString();
    }

    protected String getModelTemplatePath() {
        // Subclasses can override this to use their own model template.
        return "workflow_generic_build_model.sql";
    }

    // generates SQL code for the model
    protected String generateModelCode(String template, ModelType model,
                                       Context context,
                                       ParameterizedSourceDefinitions definitions) {

        // Version-dependent choices for the model use the target version from the context.
        Version targetVersion =
            (Version)context.getProperty("TARGET_DATABASE_VERSION");
        String hint =
            getParallelHint(context, HintType.HINT_TYPE_QUERY, true);
        // A model without attributes gets an empty list, so the code below still runs.
        MiningAttributes minAttrs =
            model.getInputMiningData().getMiningAttributes();
        List<MiningAttributeType> attributes =
            minAttrs == null ? Collections.emptyList() : minAttrs.getMiningAttribute();
        String dataUsageAttrCode = getDataUsageAttributesCode(attributes, targetVersion);
        // The target is passed in so it is left out of type conversions.
        String tt_code =
            generateAttributeTransformationsCode(model, getTargetAttribute(),targetVersion);
        String buildSettingsCode =
            generateModelBuildSettingsCode(model, targetVersion);


        String modelName = model.getName();
        // The model name is registered as a parameterized source, and the parameter reference
        // returned below replaces <MODEL_NAME_PARAM>.
        definitions.addParameterizedSourceDefinition(this, schemaName,
                                                     modelName,
                                                     DatabaseObjectType.MODEL);

        String modelNameParam =
            definitions.getParmNameWithAmpersand(this, schemaName,
                                                 modelName,
                                                 DatabaseObjectType.MODEL);

        // The algorithm name fills <BUILD_MODEL_TYPE>.
        String algName = MiningAlgorithms.getModelTypeAlgorithm(model);

        // Subclass replacements are applied before the common ones; within each map the order is
        // the HashMap's, so a replacement value should not introduce another placeholder from the
        // same map.
        String survivor =
            makeReplacementsInTemplate(template,
                                       getAdditionalModelCodeTemplateReplacements(context,
                                                                                  model));

        // The common placeholders below are filled after the subclass ones.
        Map<String, String> buildMap = new HashMap<>();
        buildMap.put("<PARALLEL_HINT>", hint);
        buildMap.put("<DATA_USAGE_ATTRIBUTES>",
                     dataUsageAttrCode);
        buildMap.put("<DATA_USAGE_TRANSFORMATIONS>", tt_code);
        buildMap.put("<BUILD_SETTING>", buildSettingsCode);
        buildMap.put("<MODEL_NAME_PARAM>", modelNameParam);
        buildMap.put("<BUILD_MODEL_ID>", model.getId());
        buildMap.put("<BUILD_MODEL_TYPE>", algName);
        // update survivor for Model
        survivor = makeReplacementsInTemplate(survivor, buildMap);

        return survivor;
    }


    /**
     * Generate the PL/SQL code representation of the build data attributes.
     * @param attributes The attributes.
     * @param targetDatabaseVersion The target database version.
     * @return Generated code.
    */
    protected String getDataUsageAttributesCode(List<MiningAttributeType> attributes, Version targetDatabaseVersion) {
        // Empty for a null list. Example: A with "Yes", B with "No" and C with "Yes" give two
        // lines, each indented eight spaces and holding the double-quoted name of A or C, joined
        // by Strings.COMMA_NEW_LINE.
        String code = "";
        if (attributes != null) {
            code = attributes.stream().filter(att -> "Yes".equals(att.getInput()))
                    .map(a -> String.format("%s%s", "        ", StringUtils.addDoubleQuotes(a.getName())))
                    .collect(Collectors.joining(Strings.COMMA_NEW_LINE));
        }
        return code;
    }

    protected String generateAttributeTransformationsCode(ModelType model,
                                                          AttributeType target,
                                                          Version dbVersion) {
        // The model must have attribute data; the assertion states this when assertions are
        // enabled.
        assert model != null && model.getInputMiningData() != null &&
            model.getInputMiningData().getMiningAttributes() != null;
        // dbVersion in this method is the parameter, the target version passed by
        // generateModelCode, not the field.
        BuildNodeType node = getBuildNodeType();
        StringBuilder code = new StringBuilder();

        List<MiningAttributeType> attributes =
            model.getInputMiningData().getMiningAttributes().getMiningAttribute();

        // No attributes produce no code, not even the transform list declaration.
        if (!attributes.isEmpty()) {
            String targetAttr = null;
            if (target != null) {
                targetAttr = target.getName();
            }

            code.append("  v_xlst := dbms_data_mining_transform.TRANSFORM_LIST(); \n");


            for (MiningAttributeType ma : attributes) {
                // Only "Yes" and "Force" inputs get transformations.
                if (!("Yes".equals(ma.getInput()) || "Force".equals(ma.getInput()))) {
                    continue;
                }

                // A SET_TRANSFORM call is emitted only when some rule below applies.
                boolean transformationRequired = false;
                String attrName = null;
                String nestedAttrName = null;
                String inputExpr = null;
                String inputExprAlt = null;
                StringBuilder options = new StringBuilder();

                String dataType = ma.getDataType();
                String miningType = ma.getMiningType();
                String maName;
                if (DbVersionHelper.isDB11202Up(dbVersion)) {
                    maName = StringUtils.addDoubleQuotes(ma.getName());
                } else {
                    maName = StringUtils.escapeSingleQuotesForSQL(ma.getName());
                }

                // By default the attribute name is also the forward and reverse expression.
                attrName = maName;
                inputExpr = maName;
                inputExprAlt = maName;

                // Auto-prep off adds NOPREP.
                if ("No".equals(ma.getAutoPrep())) {
                    options.append("NOPREP");
                    if ("DM_NESTED_NUMERICALS".equals(dataType) ||
                        "DM_NESTED_CATEGORICALS".equals(dataType) ||
                        "DM_NESTED_BINARY_DOUBLES".equals(dataType) ||
                        "DM_NESTED_BINARY_FLOATS".equals(dataType)) {
                        if (DbVersionHelper.isDB11203Up(dbVersion)) { // apply transformation to the nested attribute
                            attrName = null;
                            nestedAttrName =
                                    StringUtils.escapeSingleQuotesForSQL(ma.getName());
                            inputExpr = "value";
                            inputExprAlt = "value";
                        }
                    }
                    transformationRequired = true;
                }

                // The target skips the conversions, FORCE_IN and text options below.
                if (!(targetAttr != null && targetAttr.equals(ma.getName()))) {
                    // A categorical NUMBER is converted with TO_CHAR and has no reverse
                    // expression.
                    if ("NUMBER".equals(dataType) &&
                        "Categorical".equals(miningType)) {
                        inputExpr =
                                "TO_CHAR(" + StringUtils.addDoubleQuotes(ma.getName()) + ")";
                        inputExprAlt = null;
                        transformationRequired = true;
                    }

                    // On 12.1 or later, categorical character values are cut to 4000 bytes with
                    // SUBSTRB.
                    if (DbVersionHelper.isDB121Up(dbVersion)) {
                        if (("NVARCHAR2".equals(dataType)||
                             "NCHAR".equals(dataType)||
                             "VARCHAR2".equals(dataType)||
                             "CHAR".equals(dataType))
                             &&
                            "Categorical".equals(miningType)) { // truncate categorical strings to 4000 bytes
                            inputExpr =
                                    "SUBSTRB(" + StringUtils.addDoubleQuotes(ma.getName()) + ", 1, 4000)";
                            inputExprAlt = null;
                            transformationRequired = true;
                        }
                    }

                    // Force inputs add FORCE_IN, comma-separated from any earlier option.
                    if ("Force".equals(ma.getInput())) {
                        if (options.length() > 0) {
                            options.append(",");
                        }
                        options.append("FORCE_IN");
                        transformationRequired = true;
                    }

                    // Example: auto-prep off, Force and Text on node 12 with a 3000-feature limit
                    // and stemming give
                    // NOPREP,FORCE_IN,TEXT(POLICY_NAME:...)(MAX_FEATURES:3000)(TOKEN_TYPE:STEM).
                    // The maximum must be set; the minimum is optional.
                    if ("Text".equals(miningType)) { // node level text settings
                        if (options.length() > 0) {
                            options.append(",");
                        }
                        BigInteger maxFrequencyDocsToken;
                        BigInteger minFrequencyDocsToken;
                        String tokenType = "NORMAL";
                        // The node's token or theme settings supply the limits; theme gives token
                        // type THEME.
                        if ("Token".equals(node.getTextSettings().getTransformType())) {
                            maxFrequencyDocsToken =
                                node.getTextSettings().getToken().getToken().getMaxNumberAllDocs();
                            minFrequencyDocsToken =
                                node.getTextSettings().getToken().getToken().getMinNumberAllDocs();
                            List<LexerType.Settings.Attribute> settings =
                                node.getTextSettings().getToken().getToken().getLexer().getSettings().getAttribute();
                            for (LexerType.Settings.Attribute setting : settings) {
                                if ("index_stems".equals(setting.getName())) {
                                    tokenType = "STEM";
                                    break;
                                }
                            }
                        } else {
                            maxFrequencyDocsToken =
                                    node.getTextSettings().getTheme().getToken().getMaxNumberAllDocs();
                            minFrequencyDocsToken =
                                    node.getTextSettings().getTheme().getToken().getMinNumberAllDocs();
                            tokenType = "THEME";
                        }
                        // The policy name is looked up at runtime by node id through
                        // getTextPolicy.
                        options.append("TEXT(POLICY_NAME:'||getTextPolicy('" + node.getId() +
                                       "')||')(MAX_FEATURES:" + maxFrequencyDocsToken.intValue() + ")");
                        if (minFrequencyDocsToken != null) {
                            options.append("(MIN_DOCUMENTS:" + minFrequencyDocsToken.intValue() + ")");
                        }
                        options.append("(TOKEN_TYPE:" + tokenType + ")");
                        transformationRequired = true;

                    } else if ("TextCustom".equals(miningType)) { // column based text settings
                        // TextCustom uses the attribute's own entry, and its policy is looked up
                        // by node id and column name.
                        if (options.length() > 0) {
                            options.append(",");
                        }
                        for (MapTextTransformedSourceType transformedType :
                             node.getTextAttributes().getMapTextTransformedSource()) {
                            BigInteger maxFrequencyDocsToken;
                            BigInteger minFrequencyDocsToken;
                            String tokenType = "NORMAL";
                            if (transformedType.getKey().getName().equals(ma.getName())) {
                                TextTransformationType txt =
                                    transformedType.getKey().getTransformationElement();
                                if (txt.getToken() != null) {
                                    maxFrequencyDocsToken =
                                            txt.getToken().getToken().getMaxNumberAllDocs();
                                    minFrequencyDocsToken =
                                            txt.getToken().getToken().getMinNumberAllDocs();
                                    List<LexerType.Settings.Attribute> settings =
                                        txt.getToken().getToken().getLexer().getSettings().getAttribute();
                                    for (LexerType.Settings.Attribute setting :
                                         settings) {
                                        if ("index_stems".equals(setting.getName())) {
                                            tokenType = "STEM";
                                            break;
                                        }
                                    }
                                } else {
                                    maxFrequencyDocsToken =
                                            txt.getTheme().getToken().getMaxNumberAllDocs();
                                    minFrequencyDocsToken =
                                            txt.getTheme().getToken().getMinNumberAllDocs();
                                    tokenType = "THEME";
                                }
                                options.append("TEXT(POLICY_NAME:'||getTextPolicy('" + getBuildNodeType().getId() +
                                               "', '" + ma.getName() + "')||')(MAX_FEATURES:" +
                                               maxFrequencyDocsToken.intValue() + ")");
                                if (minFrequencyDocsToken != null) {
                                    options.append("(MIN_DOCUMENTS:" + minFrequencyDocsToken.intValue() + ")");
                                }
                                options.append("(TOKEN_TYPE:" + tokenType + ")");
                                transformationRequired = true;
                                // The first matching entry wins.
                                break;
                            }
                        }
                    }
                }

                // The argument order is attribute name, nested name, expression, reverse
                // expression and options, with NULL for each one not set.
                if (transformationRequired) {
                    code.append("  DBMS_DATA_MINING_TRANSFORM.SET_TRANSFORM(v_xlst, ");
                    code.append((attrName == null) ? "NULL" :
                                StringUtils.addSingleQuotes(attrName));
                    code.append(", ");
                    code.append((nestedAttrName == null) ? "NULL" :
                                StringUtils.addSingleQuotes(nestedAttrName));
                    code.append(", ");
                    code.append(StringUtils.addSingleQuotes(inputExpr));
                    code.append(", ");
                    code.append((inputExprAlt == null) ? "NULL" :
                                StringUtils.addSingleQuotes(inputExprAlt));
                    code.append(", ");
                    code.append((options.length() == 0) ? "NULL" :
                                StringUtils.addSingleQuotes(options.toString()));
                    code.append("); \n");
                }
            }
        }

        return code.toString();
    }

    private String generateModelBuildSettingsCode(ModelType model,
                                                  Version targetDbVersion) {
        StringBuilder code = new StringBuilder();
        // The settings table is created first, because every later statement inserts into it.
        code.append("  execSQL('CREATE TABLE '||v_build_setting||' (SETTING_NAME VARCHAR2(30), SETTING_VALUE VARCHAR2(130))'); \n");
        // Subclass settings come next, then the auto-prep setting and finally the common partition
        // and sampling settings.
        code.append(generateSpecificModelSettingsCode(model, targetDbVersion));
        // A model with no input data or attributes leaves this list empty, which turns auto-prep
        // off.
        List<MiningAttributeType> miningAttributes = Collections.emptyList();
        InputMiningData mmd = model.getInputMiningData();
        if (mmd != null) {
            MiningAttributes ma = mmd.getMiningAttributes();
            if (ma != null) {
                miningAttributes = ma.getMiningAttribute();
            }
        }
        code.append(generateAutoDataPreparationCode(miningAttributes));
        code.append(generateCommonBuildSettingsCode());

        return code.toString();
    }

    protected abstract String generateSpecificModelSettingsCode(ModelType model,
                                                                Version targetDbVersion);

    protected String generateAutoDataPreparationCode(List<MiningAttributeType> minigAttributes) {
        // Emits a PREP_AUTO row set to PREP_AUTO_ON or PREP_AUTO_OFF according to
        // isDataAutoPreparationOn.
        if (isDataAutoPreparationOn(minigAttributes)) { // turn algorithm autopreparation ON
            return "  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.PREP_AUTO||''', '''||DBMS_DATA_MINING.PREP_AUTO_ON||''')'); \n";
        }

        return "  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.PREP_AUTO||''', '''||DBMS_DATA_MINING.PREP_AUTO_OFF||''')'); \n";
    }

    /**
     * Determines whether any input attribute uses automatic data preparation.
     * @param minigAttributes list of attributes
     * @return true if we need to generate build settings to turn auto preparation ON
     */
    protected boolean isDataAutoPreparationOn(List<MiningAttributeType> minigAttributes) {
        // True when any "Yes" or "Force" input has auto-prep other than "No". Example: one "Yes"
        // input with auto-prep "No" and one "Force" input with auto-prep unset give true; a list
        // holding only "No" inputs gives false.
        if (minigAttributes != null) {
            return minigAttributes.stream().anyMatch(a ->("Yes".equals(a.getInput()) ||
                                                          "Force".equals(a.getInput())
            ) &&
                                                     !"No".equals(a.getAutoPrep())
            );
        }
        return false;
    }


    private String generateCommonBuildSettingsCode() {
        BuildNodeType node = getBuildNodeType();
        StringBuilder code = new StringBuilder();
        // The partition columns and their limit are emitted only when a partition key exists; the
        // limit must then be set.
        String partitionColumnSpec =
            MetaDataHelper.getQuotedPartitionKey(node.getPartitionExpressions());
        if (StringUtils.isNotEmpty(partitionColumnSpec)) {
            code.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.ODMS_PARTITION_COLUMNS||''', ''" +
                        partitionColumnSpec + "'')'); \n");
            code.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES (''ODMS_MAX_PARTITIONS'', ''" +
                        node.getMaxNumPartitions().intValue() + "'')'); \n");
        }
        // The sampling settings depend on the connection version in the field, not on the target
        // version.
        if (DbVersionHelper.isDB122Up(dbVersion)) {
            // Sampling is written as enable or disable on 12.2, and the sample size and partition
            // build type only when set.
            if (node.isODMSSAMPLING()){
                code.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES (''ODMS_SAMPLING'', ''ODMS_SAMPLING_ENABLE'')'); \n");
            }else {
                code.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES (''ODMS_SAMPLING'', ''ODMS_SAMPLING_DISABLE'')'); \n");
            }
            if (node.getODMSSAMPLESIZE() != null){
                code.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES (''ODMS_SAMPLE_SIZE'', ''"+ node.getODMSSAMPLESIZE().intValue()+"'')'); \n");
            }
            if (StringUtils.isNotEmpty(node.getODMSPARTITIONBUILDTYPE())){
                code.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES (''ODMS_PARTITION_BUILD_TYPE'', ''" +node.getODMSPARTITIONBUILDTYPE()+"'')'); \n");
            }
        }

        return code.toString();
    }

    public abstract Map<String, String> getAdditionalModelCodeTemplateReplacements(Context context,
                                                                                   ModelType model);

    protected String makeReplacementsInTemplate(String template,
                                                Map<String, String> map) {
        // Each placeholder is replaced in the map's iteration order.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            template =
                    CodeTemplate.updateBodyTemplate(template, entry.getKey(), entry.getValue());
        }
        return template;
    }

    protected String getCodeGenerationMiningFunction() {
        // Example: a CLASSIFICATION function gives DBMS_DATA_MINING followed by the enum's
        // toString text.
        return String.format("DBMS_DATA_MINING.%s",
                             getMiningFunctionType());
    }

    protected String generateInsertModelSettingCode(String settingName,
                                                    Object rawValue) {
        // An empty setting name or a null value produces no code.
        if (StringUtils.isEmpty(settingName)) {
            return "";
        }
        if (rawValue == null) {
            return "";
        }

        // Non-string values are written raw. Example: "ALGO_X" with 5 gives a row whose value is
        // 5.
        String valueName = rawValue.toString();
        if (rawValue instanceof String) {
            // String values are wrapped twice by addSingleQuotes, so they stay quoted literals
            // inside the outer PL/SQL string.
            valueName =
                    StringUtils.addSingleQuotes(StringUtils.addSingleQuotes(valueName));
        }

        // %n adds the platform line separator.
        return String.format("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.%s||''', %s)'); %n",
                             settingName, valueName);
    }


    public static StoplistType findDefaultStoplist(BuildNodeType.Stoplists stoplists,
                                                   String language) {
        // The language only has to be non-null; the first stoplist named "Default" is returned
        // whatever the language.
        StoplistType found = null;
        if (language != null) {
            for (StoplistType stoplist : stoplists.getStoplist()) {
                if ("Default".equals(stoplist.getName())) {
                    found = stoplist;
                    break;
                }
            }
        }
        return found;
    }

    public static String findStoplistId(BuildNodeType.Stoplists stoplists,
                                        String name) {
        // Returns null when no stoplist has that name.
        StoplistType stoplist = findStoplistWithName(stoplists, name);
        String stoplistId = stoplist != null ? stoplist.getId() : null;
        return stoplistId;
    }

    public static StoplistType findStoplistWithName(BuildNodeType.Stoplists stoplists,
                                                    String name) {
        // The loop does not stop at a match, so the last stoplist with the name is returned; a
        // null name gives null.
        StoplistType found = null;
        if (name != null) {
            for (StoplistType stoplist : stoplists.getStoplist()) {
                if (name.equals(stoplist.getName())) {
                    found = stoplist;
                }
            }
        }
        return found;
    }

    /**
     * Get next index for the stoplist in the stoplists list.
     *
     * @param stoplists Stoplist list.
     * @return Next index.
     */
    public static int getStoplistNextId(BuildNodeType.Stoplists stoplists) {
        // Example: ids "1" and "4" give 5; an empty list gives 1. A non-numeric id makes
        // Integer.parseInt throw NumberFormatException.
        int max = 0;
        for (StoplistType stoplist : stoplists.getStoplist()) {
            int value = Integer.parseInt(stoplist.getId());
            if (max < value) {
                max = value;
            }
        }
        // always increase
        max++;
        return max;
    }

    public static List<String> stoplistCheckLanguagesUsed(String stoplistName,
                                                          BuildNodeType bit,
                                                          StoplistType stoplistType,
                                                          String stoplistId,
                                                          List<String> buildAttrLanguages) {
        // The result list is filled by the text-node helper from this node's text attributes.
        List<String> result = new ArrayList<>();
        AbstractTextNode.stoplistCheckLanguagesUsed(stoplistName,
                                                    bit.getTextAttributes(),
                                                    stoplistType,
                                                    stoplistId,
                                                    buildAttrLanguages,
                                                    result);
        return result;
    }

    private static void getDefaultTextAttributes(ModelType model,
                                                 TextAttributes attributes) {
        // Adds one entry, holding the model name and attribute name, for each attribute whose
        // mining type is Text.
        MiningAttributes atrs = model.getInputMiningData().getMiningAttributes();
        if (atrs != null) {
            for (MiningAttributeType ma : atrs.getMiningAttribute()) {
                if ("Text".equals(ma.getMiningType())) {
                    attributes.addTextAttribute(new TextAttribute(model.getName(),
                                                                  ma.getName()));
                }
            }
        }
    }

    /**
     * Copy transformation/stoplist settings from the build text node.
     *
     * @param buildTextNode Build text node.
     * @param textField Build text node's textual settings. It is updated if needed.
     * @param buildNode Build node. It is updated with new settings.
     * @param buildNodeField Node's attribute to update.
     * @param addDefault Add default stoplist if needed.
     * @param addCustom Add custom stoplist if needed.
     */
    public static void copyTextSettingsFromBuildText(BuildTextNodeType buildTextNode,
                                                     TextTransformationOutputAttributeType textField,
                                                     BuildNodeType buildNode,
                                                     MiningAttributeType buildNodeField,
                                                     boolean addDefault,
                                                     boolean addCustom) {
        // Copies one column's text transformation from a build-text node into this build node. It
        // first resolves the stoplist by id in the text node and by name in the build node, then
        // adds or replaces the stoplist, then adds or updates the text-attribute entry, and
        // finally marks the column TextCustom on the node and its models.
        String stoplistId = null;
        StoplistType oldStoplistType = null;
        StoplistType targetStoplist = null;

        // The stoplist id comes from the token element when present, otherwise from the theme
        // element.
        TextTransformationType txt =
            textField.getTransformationElement();
        String textStoplistId;
        if (txt.getToken() != null) {
            textStoplistId = txt.getToken().getToken().getStoplistId();
        } else {
            textStoplistId =
                    txt.getTheme().getToken().getStoplistId();
        }

        // The text node's stoplist is found by id; its counterpart in the build node is found by
        // name.
        if (textStoplistId != null) {
            // text stoplist
            for (StoplistType sl : buildTextNode.getStoplists().getStoplist()) {
                if (sl.getId().equals(textStoplistId)) {
                    oldStoplistType = sl;
                    break;
                }
            }
            // belonging to the underlying node
            for (StoplistType tsl : buildNode.getStoplists().getStoplist()) {
                if (tsl.getName().equals(oldStoplistType.getName())) {
                    stoplistId = tsl.getId();
                    targetStoplist = tsl;
                    break;
                }
            }
        }

        // The default stoplist replaces the build node's default only when addDefault is set,
        // keeping the build node's database name.
        if (oldStoplistType != null) { // if stoplist is defined either add or replace existing or add new one
            // if default
            if (oldStoplistType.getName().equals("Default")) {
                if (addDefault) {
                    StoplistType newStoplist =
                        (StoplistType)MetaDataHelper.copyMetadataObject(oldStoplistType);
                    newStoplist.setDBName(targetStoplist.getDBName());
                    buildNode.getStoplists().getStoplist().remove(targetStoplist);
                    buildNode.getStoplists().getStoplist().add(newStoplist);
                }
            } else { // custom
                // A custom stoplist missing from the build node is added with the next free id and
                // an empty database name.
                if (targetStoplist == null) {
                    stoplistId =
                            Integer.toString(AbstractBuildNode.getStoplistNextId(buildNode.getStoplists()));
                    // add new one
                    StoplistType newStoplist =
                        (StoplistType)MetaDataHelper.copyMetadataObject(oldStoplistType);
                    newStoplist.setId(stoplistId);
                    newStoplist.setDBName("");
                    buildNode.getStoplists().getStoplist().add(newStoplist);
                } else {
                    // An existing custom stoplist is replaced only when addCustom is set, keeping
                    // its id and database name; otherwise the existing one stays referenced.
                    if (addCustom) { // replace existing
                        StoplistType newStoplist =
                            (StoplistType)MetaDataHelper.copyMetadataObject(oldStoplistType);
                        newStoplist.setId(targetStoplist.getId());
                        newStoplist.setDBName(targetStoplist.getDBName());
                        buildNode.getStoplists().getStoplist().remove(targetStoplist);
                        buildNode.getStoplists().getStoplist().add(newStoplist);
                    } // otherwise keep referencing the existing one
                }
            }

        }

        TextTransformationType newTxt = null;

        // copy to build text attributes
        boolean found = false;
        // An existing entry for the column is replaced by a copy of the new settings, keeping its
        // policy and lexer name, and its stoplist id unless a new one was resolved.
        for (MapTextTransformedSourceType ma :
             buildNode.getTextAttributes().getMapTextTransformedSource()) {
            if (ma.getKey().getName().equals(buildNodeField.getName())) {
                TextTransformationType origData =
                    ma.getKey().getTransformationElement();
                String oldStopId = null;
                String oldPolicy = null;
                String oldlexer = null;
                if (origData.getToken() != null) {
                    oldStopId = origData.getToken().getToken().getStoplistId();
                    oldPolicy = origData.getToken().getToken().getPolicy();
                    oldlexer =
                            origData.getToken().getToken().getLexer().getName();
                } else {
                    oldStopId =
                            origData.getTheme().getToken().getStoplistId();
                    oldPolicy = origData.getTheme().getToken().getPolicy();
                    oldlexer = origData.getTheme().getToken().getLexer().getName();
                }

                ma.setKey((TextTransformationOutputAttributeType)MetaDataHelper.copyMetadataObject(textField));
                // The key's name is set to its source column name.
                ma.getKey().setName(ma.getKey().getSource());
                newTxt = ma.getKey().getTransformationElement();

                if (newTxt.getToken() != null) {
                    newTxt.getToken().getToken().setStoplistId((stoplistId !=
                                                                null) ?
                                                               stoplistId :
                                                               oldStopId);
                    newTxt.getToken().getToken().setPolicy(oldPolicy);
                    newTxt.getToken().getToken().getLexer().setName(oldlexer);
                } else {
                    newTxt.getTheme().getToken().setStoplistId((stoplistId !=
                                                                null) ?
                                                               stoplistId :
                                                               oldStopId);
                    newTxt.getTheme().getToken().setPolicy(oldPolicy);
                    newTxt.getTheme().getToken().getLexer().setName(oldlexer);
                }
                found = true;
                break;
            }
        }

        // A new entry starts with no policy, lexer name, feature table or statistics table, and
        // takes the resolved stoplist id, which may be null.
        if (!found) {
            MapTextTransformedSourceType txtTransf =
                new MapTextTransformedSourceType();
            txtTransf.setKey((TextTransformationOutputAttributeType)MetaDataHelper.copyMetadataObject(textField));
            buildNode.getTextAttributes().getMapTextTransformedSource().add(txtTransf);
            txtTransf.getKey().setName(txtTransf.getKey().getSource());

            newTxt = txtTransf.getKey().getTransformationElement();
            if (newTxt.getToken() != null) {
                newTxt.getToken().getToken().setStoplistId(stoplistId);
                newTxt.getToken().getToken().setPolicy("");
                newTxt.getToken().getToken().setFeatureTable(null);
                newTxt.getToken().getToken().setStatisticTable(null);
                newTxt.getToken().getToken().getLexer().setName("");
            } else {
                newTxt.getTheme().getToken().setStoplistId(stoplistId);
                newTxt.getTheme().getToken().setPolicy("");
                newTxt.getTheme().getToken().setFeatureTable(null);
                newTxt.getTheme().getToken().setStatisticTable(null);
                newTxt.getTheme().getToken().getLexer().setName("");
            }
        }

        // Theme settings get index_themes YES when it is missing.
        if (newTxt.getToken() == null) { // if there no index themes presents set it to YES
            List<LexerType.Settings.Attribute> attrs =
                newTxt.getTheme().getToken().getLexer().getSettings().getAttribute();
            boolean indexThemesPresent = false;
            for (LexerType.Settings.Attribute attr : attrs) {
                if ("index_themes".equals(attr.getName())) {
                    indexThemesPresent = true;
                    break;
                }
            }
            // An existing index_themes setting is kept with its value.
            if (!indexThemesPresent) {
                // set index_themes to "YES"
                LexerType.Settings.Attribute attr =
                    new LexerType.Settings.Attribute();
                attr.setName("index_themes");
                attr.setType("String");
                attr.setValueString("YES");
                newTxt.getTheme().getToken().getLexer().getSettings().getAttribute().add(attr);
            }
            // always change frequency to IDF
            newTxt.getTheme().getToken().setFrequency("IDF");
        } else {
            // always change frequency to IDF
            newTxt.getToken().getToken().setFrequency("IDF");
        }


        // modify corresponding build node data attribute
        for (MiningAttributeType bAttr :
             buildNode.getMiningAttributes().getMiningAttribute()) {
            // The build node's attribute is switched to TextCustom so code generation uses the
            // column's own policy.
            if (bAttr.getName().equals(buildNodeField.getName())) {
                bAttr.setMiningType("TextCustom");
                break;
            }
        }

        // modify corresponding build node models' data attribute
        if (buildNode instanceof ClassificationBuildNodeType) {
            // The same switch is applied to matching attributes of every model list of the node's
            // type; the first match in each model ends the search.
            ClassificationBuildNodeType bNode =
                (ClassificationBuildNodeType)buildNode;
            for (ModelType model : bNode.getModels().getCGeneralizedLinearModel()) {
                for (MiningAttributeType mAttr :
                     model.getInputMiningData().getMiningAttributes().getMiningAttribute()) {
                    if (mAttr.getName().equals(buildNodeField.getName())) {
                        mAttr.setMiningType("TextCustom");
                        break;
                    }
                }
            }
            for (ModelType model : bNode.getModels().getCSupportVectorMachineModel()) {
                for (MiningAttributeType mAttr :
                     model.getInputMiningData().getMiningAttributes().getMiningAttribute()) {
                    if (mAttr.getName().equals(buildNodeField.getName())) {
                        mAttr.setMiningType("TextCustom");
                        break;
                    }
                }
            }
            for (ModelType model : bNode.getModels().getDecisionTreeModel()) {
                for (MiningAttributeType mAttr :
                     model.getInputMiningData().getMiningAttributes().getMiningAttribute()) {
                    if (mAttr.getName().equals(buildNodeField.getName())) {
                        mAttr.setMiningType("TextCustom");
                        break;
                    }
                }
            }
            for (ModelType model : bNode.getModels().getNaiveBayesModel()) {
                for (MiningAttributeType mAttr :
                     model.getInputMiningData().getMiningAttributes().getMiningAttribute()) {
                    if (mAttr.getName().equals(buildNodeField.getName())) {
                        mAttr.setMiningType("TextCustom");
                        break;
                    }
                }
            }

        } else if (buildNode instanceof RegressionBuildNodeType) {
            RegressionBuildNodeType bNode = (RegressionBuildNodeType)buildNode;
            for (ModelType model : bNode.getModels().getRGeneralizedLinearModel()) {
                for (MiningAttributeType mAttr :
                     model.getInputMiningData().getMiningAttributes().getMiningAttribute()) {
                    if (mAttr.getName().equals(buildNodeField.getName())) {
                        mAttr.setMiningType("TextCustom");
                        break;
                    }
                }
            }
            for (ModelType model : bNode.getModels().getRSupportVectorMachineModel()) {
                for (MiningAttributeType mAttr :
                     model.getInputMiningData().getMiningAttributes().getMiningAttribute()) {
                    if (mAttr.getName().equals(buildNodeField.getName())) {
                        mAttr.setMiningType("TextCustom");
                        break;
                    }
                }
            }

        } else if (buildNode instanceof ClusteringBuildNodeType) {
            ClusteringBuildNodeType bNode = (ClusteringBuildNodeType)buildNode;
            for (ModelType model : bNode.getModels().getExpectationMaximizationModel()) {
                for (MiningAttributeType mAttr :
                     model.getInputMiningData().getMiningAttributes().getMiningAttribute()) {
                    if (mAttr.getName().equals(buildNodeField.getName())) {
                        mAttr.setMiningType("TextCustom");
                        break;
                    }
                }
            }
            for (ModelType model : bNode.getModels().getKMeansModel()) {
                for (MiningAttributeType mAttr :
                     model.getInputMiningData().getMiningAttributes().getMiningAttribute()) {
                    if (mAttr.getName().equals(buildNodeField.getName())) {
                        mAttr.setMiningType("TextCustom");
                        break;
                    }
                }
            }
            for (ModelType model : bNode.getModels().getOClusterModel()) {
                for (MiningAttributeType mAttr :
                     model.getInputMiningData().getMiningAttributes().getMiningAttribute()) {
                    if (mAttr.getName().equals(buildNodeField.getName())) {
                        mAttr.setMiningType("TextCustom");
                        break;
                    }
                }
            }

        } else if (buildNode instanceof AssociationBuildNodeType) {
            AssociationBuildNodeType bNode = (AssociationBuildNodeType)buildNode;
            for (ModelType model : bNode.getModels().getAprioriModel()) {
                for (MiningAttributeType mAttr :
                     model.getInputMiningData().getMiningAttributes().getMiningAttribute()) {
                    if (mAttr.getName().equals(buildNodeField.getName())) {
                        mAttr.setMiningType("TextCustom");
                        break;
                    }
                }
            }

        } else if (buildNode instanceof FeatureExtractionBuildNodeType) {
            FeatureExtractionBuildNodeType bNode =
                (FeatureExtractionBuildNodeType)buildNode;
            for (ModelType model : bNode.getModels().getNonNegativeMatrixFactorModel()) {
                for (MiningAttributeType mAttr :
                     model.getInputMiningData().getMiningAttributes().getMiningAttribute()) {
                    if (mAttr.getName().equals(buildNodeField.getName())) {
                        mAttr.setMiningType("TextCustom");
                        break;
                    }
                }
            }
            for (ModelType model : bNode.getModels().getPCAModel()) {
                for (MiningAttributeType mAttr :
                     model.getInputMiningData().getMiningAttributes().getMiningAttribute()) {
                    if (mAttr.getName().equals(buildNodeField.getName())) {
                        mAttr.setMiningType("TextCustom");
                        break;
                    }
                }
            }
            for (ModelType model : bNode.getModels().getSVDModel()) {
                for (MiningAttributeType mAttr :
                     model.getInputMiningData().getMiningAttributes().getMiningAttribute()) {
                    if (mAttr.getName().equals(buildNodeField.getName())) {
                        mAttr.setMiningType("TextCustom");
                        break;
                    }
                }
            }

        } else if (buildNode instanceof AnomalyDetectionBuildNodeType) {
            AnomalyDetectionBuildNodeType bNode =
                (AnomalyDetectionBuildNodeType)buildNode;
            for (ModelType model : bNode.getModels().getAnomalyDetectionModel()) {
                for (MiningAttributeType mAttr :
                     model.getInputMiningData().getMiningAttributes().getMiningAttribute()) {
                    if (mAttr.getName().equals(buildNodeField.getName())) {
                        mAttr.setMiningType("TextCustom");
                        break;
                    }
                }
            }
        } else if (buildNode instanceof ExplicitFeatureExtractionBuildNodeType) {
            ExplicitFeatureExtractionBuildNodeType bNode =
                (ExplicitFeatureExtractionBuildNodeType)buildNode;
            for (ModelType model : bNode.getModels().getExplicitSemanticAnalysisModel()) {
                for (MiningAttributeType mAttr :
                     model.getInputMiningData().getMiningAttributes().getMiningAttribute()) {
                    if (mAttr.getName().equals(buildNodeField.getName())) {
                        mAttr.setMiningType("TextCustom");
                        break;
                    }
                }
            }
        }

    }

    public static List<TextAttribute> getDefaultTextAttributes(BuildNodeType buildNode) {
        // Collects the Text-mining attributes of every model, walking the model lists by node
        // type; node types not listed give an empty result.
        TextAttributes ta = new TextAttributes();
        if (buildNode instanceof ClassificationBuildNodeType) {
            ClassificationBuildNodeType node =
                (ClassificationBuildNodeType)buildNode;
            for (ModelType model : node.getModels().getCGeneralizedLinearModel()) {
                getDefaultTextAttributes(model, ta);
            }
            for (ModelType model : node.getModels().getCSupportVectorMachineModel()) {
                getDefaultTextAttributes(model, ta);
            }
            for (ModelType model : node.getModels().getDecisionTreeModel()) {
                getDefaultTextAttributes(model, ta);
            }
            for (ModelType model : node.getModels().getNaiveBayesModel()) {
                getDefaultTextAttributes(model, ta);
            }
        } else if (buildNode instanceof RegressionBuildNodeType) {
            RegressionBuildNodeType node = (RegressionBuildNodeType)buildNode;
            for (ModelType model : node.getModels().getRGeneralizedLinearModel()) {
                getDefaultTextAttributes(model, ta);
            }
            for (ModelType model : node.getModels().getRSupportVectorMachineModel()) {
                getDefaultTextAttributes(model, ta);
            }
        } else if (buildNode instanceof ClusteringBuildNodeType) {
            ClusteringBuildNodeType node = (ClusteringBuildNodeType)buildNode;
            for (ModelType model : node.getModels().getExpectationMaximizationModel()) {
                getDefaultTextAttributes(model, ta);
            }
            for (ModelType model : node.getModels().getKMeansModel()) {
                getDefaultTextAttributes(model, ta);
            }
            for (ModelType model : node.getModels().getOClusterModel()) {
                getDefaultTextAttributes(model, ta);
            }
        } else if (buildNode instanceof AssociationBuildNodeType) {
            AssociationBuildNodeType node = (AssociationBuildNodeType)buildNode;
            for (ModelType model : node.getModels().getAprioriModel()) {
                getDefaultTextAttributes(model, ta);
            }
        } else if (buildNode instanceof FeatureExtractionBuildNodeType) {
            FeatureExtractionBuildNodeType node =
                (FeatureExtractionBuildNodeType)buildNode;
            for (ModelType model : node.getModels().getNonNegativeMatrixFactorModel()) {
                getDefaultTextAttributes(model, ta);
            }
            for (ModelType model : node.getModels().getPCAModel()) {
                getDefaultTextAttributes(model, ta);
            }
            for (ModelType model : node.getModels().getSVDModel()) {
                getDefaultTextAttributes(model, ta);
            }
        } else if (buildNode instanceof AnomalyDetectionBuildNodeType) {
            AnomalyDetectionBuildNodeType node =
                (AnomalyDetectionBuildNodeType)buildNode;
            for (ModelType model : node.getModels().getAnomalyDetectionModel()) {
                getDefaultTextAttributes(model, ta);
            }
        } else if (buildNode instanceof ExplicitFeatureExtractionBuildNodeType) {
            ExplicitFeatureExtractionBuildNodeType node =
                (ExplicitFeatureExtractionBuildNodeType)buildNode;
            for (ModelType model : node.getModels().getExplicitSemanticAnalysisModel()) {
                getDefaultTextAttributes(model, ta);
            }
        } else if (buildNode instanceof RBuildNodeType) {
            RBuildNodeType node = (RBuildNodeType)buildNode;
            for (ModelType model : node.getModels().getRModel()) {
                getDefaultTextAttributes(model, ta);
            }
        }

        // Returns the collected entries as a list.
        return ta.getTextAttributes();
    }

    static public boolean isSupervisedFunction(MiningFunctionType functionType) {
        // Only CLASSIFICATION and REGRESSION are supervised; every other function returns false.
        switch (functionType) {
        case CLASSIFICATION:
        case REGRESSION:
            return true;
        default:
            return false;
        }
    }
}
