/*
 * Reads metadata for one in-database mining model (general description, settings, attributes,
 * partitions, cost matrix, class weights or priors) and builds the model object that matches its
 * mining function and algorithm. Each instance keeps a schema/name descriptor and one shared data
 * access object, and instance queries filter by that schema and name. load() fills a cached
 * settings list and a general description, and getModelGeneralDescription(), and so
 * getClassWeights() on pre-12.2 databases, expects load() to have run first. The static helpers
 * create their own data access object from a ConnectionManager, so they need no instance.
 */
package oracle.dmt.dataminer.server.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.dal.sql.ConnectionProperties;
import oracle.dmt.dataminer.core.dal.sql.SqlDataAccessObject;
import oracle.dmt.dataminer.core.dal.sql.queries.clas.common.CostMatrixExistsQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.clas.common.GetModelsWithCostMatrixQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.clas.common.GetScoringCostMatrixQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.clas.common.GetWeightsQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.clas.glm.ClassReferenceValuesQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.clas.nb.PriorProbabilitiesQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.common.build.GetModelAttributesQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.common.build.GetModelGeneralDescriptionsQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.common.build.GetModelPartitionsQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.common.build.GetModelSettingsQuery;
import oracle.dmt.dataminer.controls.CostMatrixInfo;
import oracle.dmt.dataminer.core.model.clas.common.MatrixInfo;
import oracle.dmt.dataminer.core.model.clas.common.PerformanceInfo;
import oracle.dmt.dataminer.core.model.clas.common.PriorsInfo;
import oracle.dmt.dataminer.server.model.MiningAttributeInfo;
import oracle.dmt.dataminer.server.model.MiningModelSettings;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.server.model.ModelGeneralDescription;
import oracle.dmt.dataminer.core.model.common.build.partition.ModelPartitions;
import oracle.dmt.dataminer.core.utils.StringUtils;
import oracle.dmt.dataminer.core.utils.db.DbMetadataUtils;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressionType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressions;
import oracle.ide.Ide;
import oracle.javatools.dialogs.ExceptionDialog;

public class Model {

    /**
     * Column name used for the Naive Bayes priors lookup in getClassWeights; the weights branches
     * pass the same text as a literal.
     */
    private static final String _TARGET_VALUE = "TARGET_VALUE";

    /**
     * Set only by load(), after both cached values are filled, so a failing query leaves it false
     * and a later load() retries.
     */
    private boolean loaded;
    protected ModelDescriptor modelDescriptor;
    protected ConnectionManager connectionManager;
    /**
     * One data access object per instance; loadModelGeneralDescription changes its connection
     * properties, so those changes are seen by every other instance query made through it.
     */
    protected SqlDataAccessObject dao;
    /**
     * Filled by load() or lazily by getModelSettings(); whichever runs first fills it.
     */
    private List<MiningModelSettings> modelSettings;
    private ModelGeneralDescription modelGeneralDescription;

    /**
     * The assert runs only with assertions enabled; otherwise a null manager fails later, at the
     * first call that uses it.
     */
    public Model(ConnectionManager connectionManager, String owner, String modelName) {
        assert connectionManager != null : "ConnectionManager cannot be null.";
        this.connectionManager = connectionManager;
        this.modelDescriptor = new ModelDescriptor(owner, modelName);
        this.dao = new SqlDataAccessObject(connectionManager);
    }

    /**
     * Synchronized and guarded by loaded, so concurrent or repeated calls query the database only
     * once per instance.
     */
    public synchronized void load() throws ODMrDAOException {
        assert getModelName().trim().length() > 0 : "Model name is empty. Unable to load model.";

        if (loaded) {
            return;
        }
        // Always re-queries, even when getModelSettings() has already cached this field.
        modelSettings = getModelSetting();
        modelGeneralDescription = loadModelGeneralDescription();
        loaded = true;
    }

    /**
     * Reads the description of this model from the database without touching the cached field.
     * When no row matches, it returns ModelGeneralDescription._NONE rather than null.
     */
    public ModelGeneralDescription loadModelGeneralDescription() throws ODMrDAOException {
        ModelGeneralDescription result;
        GetModelGeneralDescriptionsQuery query = new GetModelGeneralDescriptionsQuery(connectionManager.getDbVersion()).setOwner(getUserName()).setModelName(getModelName());
        dao.setConnectionProperties(new ConnectionProperties[]{ConnectionProperties.ALTER_SESSION_FIXES});
        List<ModelGeneralDescription> modelGeneralDescriptionsList;
        try {
            modelGeneralDescriptionsList = dao.readItems(query);
        } finally {
            // Runs even when the read throws, so the session fixes apply to this query only and
            // are cleared from the shared data access object.
            dao.setConnectionProperties(null);
        }
        // With several matches only the first is kept.
        if (modelGeneralDescriptionsList.isEmpty()) {
            result = ModelGeneralDescription._NONE;
        } else {
            result = modelGeneralDescriptionsList.get(0);
        }
        return result;
    }

    /**
     * Picks the subclass by mining function, then by algorithm. For example CLASSIFICATION with
     * NAIVE_BAYES gives a NaiveBayes, CLASSIFICATION with any other unlisted algorithm gives a
     * Classification, and an unknown function gives a plain Model. The result is not loaded.
     */
    public static Model makeModel(ConnectionManager conman, ModelGeneralDescription modelGeneralDescription) {
        Model model = null;
        String modelAlgorithm;
        String modelOwner = modelGeneralDescription.getOwner();
        String modelName = modelGeneralDescription.getModelName();
        String miningFunction = modelGeneralDescription.getMiningFunction();

        // A switch on a null String throws NullPointerException, so the description must carry a
        // mining function.
        switch (miningFunction) {
            case "ASSOCIATION_RULES":
                model = new AssociationRules(conman, modelOwner, modelName);
                break;
            case "CLASSIFICATION":
                modelAlgorithm = modelGeneralDescription.getAlgorithm();
                if ("GENERALIZED_LINEAR_MODEL".equals(modelAlgorithm)) {
                    model = new GeneralizedLinearModelC(conman, modelOwner, modelName);
                } else if ("SUPPORT_VECTOR_MACHINES".equals(modelAlgorithm)) {
                    model = new SupportVectorMachinesC(conman, modelOwner, modelName);
                } else if ("DECISION_TREE".equals(modelAlgorithm)) {
                    model = new DecisionTree(conman, modelOwner, modelName);
                } else if ("NAIVE_BAYES".equals(modelAlgorithm)) {
                    model = new NaiveBayes(conman, modelOwner, modelName);
                } else {
                    model = new Classification(conman, modelOwner, modelName);
                }
                break;
            case "REGRESSION":
                modelAlgorithm = modelGeneralDescription.getAlgorithm();
                if ("SUPPORT_VECTOR_MACHINES".equals(modelAlgorithm)) {
                    model = new SupportVectorMachinesR(conman, modelOwner, modelName);
                } else if ("GENERALIZED_LINEAR_MODEL".equals(modelAlgorithm)) {
                    model = new GeneralizedLinearModelR(conman, modelOwner, modelName);
                } else {
                    model = new RegressionDefault(conman, modelOwner, modelName);
                }
                break;
            case "CLUSTERING":
                modelAlgorithm = modelGeneralDescription.getAlgorithm();
                if ("KMEANS".equals(modelAlgorithm)) {
                    model = new ClusteringKM(conman, modelOwner, modelName);
                } else if ("EXPECTATION_MAXIMIZATION".equals(modelAlgorithm)) {
                    model = new ClusteringEM(conman, modelOwner, modelName);
                } else if ("O_CLUSTER".equals(modelAlgorithm)) {
                    model = new ClusteringOC(conman, modelOwner, modelName);
                } else {
                    model = new ClusteringDefault(conman, modelOwner, modelName);
                }
                break;
            case "FEATURE_EXTRACTION":
                modelAlgorithm = modelGeneralDescription.getAlgorithm();
                // Both algorithm names map to the same class.
                if ("PRINCIPAL_COMPONENT_ANALYSIS".equals(modelAlgorithm) ||
                        "SINGULAR_VALUE_DECOMP".equals(modelAlgorithm)) {
                    model = new SingularValueDecomposition(conman, modelOwner, modelName);
                } else {
                    model = new FeatureExtraction(conman, modelOwner, modelName);
                }
                break;
            default:
                model = new Model(conman, modelOwner, modelName);
                break;
        }
        return model;
    }

    /**
     * Looks up one model by schema and name through the list query. Errors are shown in a dialog
     * on the IDE main window instead of being thrown, and the method then returns _NONE, just as
     * it does when no row matches.
     */
    public static ModelGeneralDescription getModelGeneralDescription(ConnectionManager conman, ModelDescriptor modelId) {
        List<String> modelNames = new ArrayList<String>();
        modelNames.add(modelId.getName());
        ModelGeneralDescription result = ModelGeneralDescription._NONE;

        try {
            List<ModelGeneralDescription> modelGeneralDescriptionsList = getModelGeneralDescriptions(conman, modelId.getSchema(), modelNames);
            if (!modelGeneralDescriptionsList.isEmpty()) {
                result = modelGeneralDescriptionsList.get(0);
            }
        } catch (ODMrDAOException e) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
        }

        return result;
    }
    
    /**
     * Fetches descriptions for several models of one owner in a single query, with the same
     * session fixes as loadModelGeneralDescription on a private data access object.
     */
    public static List<ModelGeneralDescription> getModelGeneralDescriptions(ConnectionManager conman, String owner, List<String> modelNames) throws ODMrDAOException {
        SqlDataAccessObject daoLocal = new SqlDataAccessObject(conman);
        GetModelGeneralDescriptionsQuery query = new GetModelGeneralDescriptionsQuery(conman.getDbVersion()).setOwner(owner).setModelNames(modelNames);
        daoLocal.setConnectionProperties(new ConnectionProperties[]{ConnectionProperties.ALTER_SESSION_FIXES});
        List<ModelGeneralDescription> modelGeneralDescriptionsList = daoLocal.readItems(query);
        daoLocal.setConnectionProperties(null);
        
        return modelGeneralDescriptionsList;

    }
    
    /**
     * Unlike the other description reads, this one sets no session connection properties.
     */
    public List<ModelGeneralDescription> getAllSchemaModelGeneralDescriptions() throws ODMrDAOException {
        GetModelGeneralDescriptionsQuery query = new GetModelGeneralDescriptionsQuery(connectionManager.getDbVersion()).setOwner(getUserName());
        return dao.readItems(query);
    }
    
    /**
     * Returns an empty ModelPartitions when the query yields no item, so callers never receive
     * null.
     */
    public static ModelPartitions getModelPartitions(ConnectionManager conman, String schema, String... modelNames) throws ODMrDAOException {
        GetModelPartitionsQuery query = new GetModelPartitionsQuery(conman.getDbVersion(), modelNames).setOwner(schema);
        ModelPartitions result = null;
        SqlDataAccessObject dao = new SqlDataAccessObject(conman);
        result = dao.readItem(query).orElse(new ModelPartitions());
        return result;
    }

    /**
     * True when at least one description row exists for this schema and model name.
     */
    public boolean isModelExists() throws ODMrDAOException {
        GetModelGeneralDescriptionsQuery query = new GetModelGeneralDescriptionsQuery(connectionManager.getDbVersion()).setOwner(getUserName()).setModelName(getModelName());
        List<ModelGeneralDescription> result = dao.readItems(query);
        return !result.isEmpty();
    }

    /**
     * Always queries and never reads or writes the modelSettings cache.
     */
    public List<MiningModelSettings> getModelSetting() throws ODMrDAOException {
        GetModelSettingsQuery query = new GetModelSettingsQuery(connectionManager.getDbVersion()).setOwner(getUserName()).setModel(getModelName());
        return dao.readItems(query);
    }
    
    /**
     * Restricts the rows to the given setting names; the list is passed to the query as it stands.
     */
    public List<MiningModelSettings> getModelSetting(List<String> _settingNames) throws ODMrDAOException {
        GetModelSettingsQuery query = new GetModelSettingsQuery(connectionManager.getDbVersion()).setOwner(getUserName()).setModel(getModelName()).setSettingsFilter(_settingNames);
        return dao.readItems(query);
    }

    /**
     * Returns the name of the first attribute flagged as target, or an empty string when none is
     * flagged.
     */
    public String getRegressionModelTarget() throws ODMrDAOException {
        String result = "";
        GetModelAttributesQuery query = new GetModelAttributesQuery(connectionManager.getDbVersion()).setOwner(getUserName()).setModel(getModelName()).setTarget("YES");
        List<MiningAttributeInfo> attributeInfoList = dao.readItems(query);
        if (!attributeInfoList.isEmpty()) {
            result = attributeInfoList.get(0).getAttributeName();
        }
        return result;
    }

    /**
     * Builds a comma-separated select list for active BFILE attributes: attributes DOC1 and DOC2
     * give "bfilename(NULL,NULL) DOC1,bfilename(NULL,NULL) DOC2". With no such attributes the
     * result is an empty string.
     */
    public String getBFILEColumns() throws ODMrDAOException{
        GetModelAttributesQuery query = new GetModelAttributesQuery(connectionManager.getDbVersion()).setOwner(getUserName()).setModel(getModelName()).setDataType("BFILE").setUsageType("ACTIVE");
        List<MiningAttributeInfo> attributeInfoList = dao.readItems(query);
        return attributeInfoList.stream().map(i -> "bfilename(NULL,NULL) " + i.getAttributeName()).collect(Collectors.joining(","));
    }
    
    public List<String> getModelAttributes() throws ODMrDAOException {
        GetModelAttributesQuery query = new GetModelAttributesQuery(connectionManager.getDbVersion()).setOwner(getUserName()).setModel(getModelName());
        List<String> attributeNames = new ArrayList<String>();
        List<MiningAttributeInfo> resultList = dao.readItems(query);
        for (MiningAttributeInfo miningAttributeInfo : resultList) {
            attributeNames.add(miningAttributeInfo.getAttributeName());
        }
        return attributeNames;
    }
    
    /**
     * Maps every model attribute to a workflow attribute with its name and data type, and marks
     * each one as input regardless of its role in the model.
     */
    public List<MiningAttributeType> getMiningAttributeTypes() throws ODMrDAOException {
        GetModelAttributesQuery query = new GetModelAttributesQuery(connectionManager.getDbVersion()).setOwner(getUserName()).setModel(getModelName());
        List<MiningAttributeInfo> resultList = dao.readItems(query);
        return resultList.stream().map(p -> {
            MiningAttributeType att = new MiningAttributeType();
            att.setName(p.getAttributeName());
            att.setDataType(p.getDataType());
            att.setInput("Yes");
            return  att;
        }).collect(Collectors.toList());
    }
    
    /**
     * Sets no owner filter; the names go to the query with the qualified-models flag on.
     */
    public static List<MiningModelSettings> getModelSettings(ConnectionManager conman, List<String> modelNames) throws ODMrDAOException {
        GetModelSettingsQuery query = new GetModelSettingsQuery(conman.getDbVersion()).setQualifiedModels(true).setModels(modelNames);
        SqlDataAccessObject dao = new SqlDataAccessObject(conman);
        return dao.readItems(query);
    }
    
    /**
     * Same query filtered by one owner, with session fixes on a private data access object.
     */
    public static List<MiningModelSettings> getModelSettings(ConnectionManager conman, String owner, List<String> modelNames) throws ODMrDAOException {
        List<MiningModelSettings> result;
        GetModelSettingsQuery query = new GetModelSettingsQuery(conman.getDbVersion()).setOwner(owner).setModels(modelNames);
        SqlDataAccessObject daoLocal = new SqlDataAccessObject(conman);
        daoLocal.setConnectionProperties(new ConnectionProperties[]{ConnectionProperties.ALTER_SESSION_FIXES});
        result = daoLocal.readItems(query);
        daoLocal.setConnectionProperties(null);

        return result;
    }

    /**
     * Lazy cache: the first call queries and stores the list, later calls return the same list
     * until load() replaces it.
     */
    public List<MiningModelSettings> getModelSettings() throws ODMrDAOException {
        if (modelSettings == null) {
            GetModelSettingsQuery query = new GetModelSettingsQuery(connectionManager.getDbVersion()).setOwner(getUserName()).setModel(getModelName());
            modelSettings = dao.readItems(query);
        }
        return modelSettings;
    }

    /**
     * Lists model names matching the function and algorithm filters. When nothing matches, it
     * returns Collections.emptyList(), which is immutable, so callers must not add to it.
     */
    public static List<String> getModelNames(ConnectionManager conman, String miningFunction, String algorithm, boolean isOwnerAccountOnly) throws ODMrDAOException {
        SqlDataAccessObject localDao = new SqlDataAccessObject(conman);
        GetModelGeneralDescriptionsQuery query = new GetModelGeneralDescriptionsQuery(conman.getDbVersion()).setMiningFunction(miningFunction).setAlgorithm(algorithm).setOwnerAccountOnly(isOwnerAccountOnly);
        List<ModelGeneralDescription> resultList = localDao.readItems(query);
        List<String> modelNames = Collections.emptyList();

        if (!resultList.isEmpty()) {
            modelNames = new ArrayList<String>();
            for (ModelGeneralDescription modelGeneralDescr : resultList) {
                modelNames.add(modelGeneralDescr.getModelName());
            }
            // Stable sort by length only: ["ABC","A","AB"] becomes ["A","AB","ABC"], and names of
            // equal length keep the query's order.
            modelNames.sort((String o1, String o2) -> o1.length() - o2.length());
        }
        return modelNames;
    }

    /**
     * A missing result becomes -1, so both no row and a count of zero give false.
     */
    public boolean modelCostMatrixExists() throws ODMrDAOException {
        boolean result;

        CostMatrixExistsQuery query = new CostMatrixExistsQuery(connectionManager.getDbVersion(), modelDescriptor.isPartitioned(), getUserName(), getModelName());
        result = dao.readItem(query).orElse(-1) > 0;

        return result;
    }

    /**
     * Returns CostMatrixInfo._NONE when the query yields nothing.
     */
    public CostMatrixInfo getModelScoreCostMatrix() throws ODMrDAOException {
        CostMatrixInfo result;
        GetScoringCostMatrixQuery query = new GetScoringCostMatrixQuery(connectionManager.getDbVersion(), modelDescriptor);
        result = dao.readItem(query).orElse(CostMatrixInfo._NONE);

        return result;
    }

    /**
     * Returns the class weights or priors for this model, or null when none are found. From 12.2
     * the weights view is read for every algorithm. Before 12.2 the source table comes from the
     * model's settings, and only SVM, GLM and Naive Bayes are handled. Partition id and owner come
     * from the descriptor.
     */
    public MatrixInfo getClassWeights() throws ODMrDAOException {
        MatrixInfo result = null;
        PerformanceInfo performanceInfo = null;
        PriorsInfo priorsInfo = null;

        String ownerName = getUserName();
        String modelName = getModelName();
        String partitionName = getPartitionId();
        if (DbVersionHelper.isDB122Up(connectionManager.getDbVersion())) {
            // View name is the fixed prefix followed by the model name as stored in the
            // descriptor.
            String tableName = "DM$VT" + modelName;
            // The target column's data type is looked up first so the query can handle that type.
            String targetValue = DbMetadataUtils.getColumnDataType(connectionManager, ownerName, tableName, "TARGET_VALUE");
            GetWeightsQuery query = new GetWeightsQuery(connectionManager.getDbVersion(), ownerName, tableName, partitionName, targetValue);
            performanceInfo = dao.readItem(query).orElse(null);
            if (performanceInfo != null && !performanceInfo.isEmpty()) {
                result = performanceInfo;
            }
        } else if (getModelGeneralDescription().isSupportVectorMachinesAlgorithm() || getModelGeneralDescription().isGeneralizedLinearModelAlgorithm()) {
            String weightsSetting = getSettingValue("CLAS_WEIGHTS_TABLE_NAME");
            // No weights table setting means the model has no user weights, so null is returned at
            // once.
            if (weightsSetting == null) {
                return null;
            }
            // Upper-cased for the column type lookup, which uses the table name as given.
            String tableName = weightsSetting.toUpperCase();
            String dataType = DbMetadataUtils.getColumnDataType(connectionManager, ownerName, tableName, "TARGET_VALUE");
            GetWeightsQuery query = new GetWeightsQuery(connectionManager.getDbVersion(), ownerName, tableName, partitionName, dataType);
            performanceInfo = dao.readItem(query).orElse(null);
            if (performanceInfo != null && !performanceInfo.isEmpty()) {
                result = performanceInfo;
            }
        } else if (getModelGeneralDescription().isNaiveBayesAlgorithm()) {
            // Naive Bayes keeps its priors in a separate setting and returns a PriorsInfo instead
            // of PerformanceInfo.
            String priorsTableName = getSettingValue("CLAS_PRIORS_TABLE_NAME");
            if (priorsTableName == null) {
                return null;
            }
            String upperCasePriorsTableName = priorsTableName.toUpperCase();
            String dataType = DbMetadataUtils.getColumnDataType(connectionManager, ownerName, upperCasePriorsTableName, _TARGET_VALUE);
            PriorProbabilitiesQuery query = new PriorProbabilitiesQuery(connectionManager.getDbVersion(), ownerName, priorsTableName, dataType);
            // A missing item becomes PriorsInfo._NO_PRIOR, which is returned only if it is not
            // empty.
            priorsInfo = dao.readItem(query).orElse(PriorsInfo._NO_PRIOR);
            if (priorsInfo != null && !priorsInfo.isEmpty()) {
                result = priorsInfo;
            }
        }

        return result;
    }

    /**
     * Returns the value of the first row for the named setting, or null when the model has no such
     * setting.
     */
    private String getSettingValue(String settingName) throws ODMrDAOException {
        String result = null;
        List<String> settingNames = new ArrayList<String>();
        settingNames.add(settingName);
        GetModelSettingsQuery query = new GetModelSettingsQuery(connectionManager.getDbVersion()).setOwner(getUserName()).setModel(getModelName()).setSettingsFilter(settingNames);
        List<MiningModelSettings> settingsList = dao.readItems(query);
        if (!settingsList.isEmpty()) {
            result = settingsList.get(0).getSettingValue();
        }

        return result;
    }

    /**
     * Appends to miningModelSettingsList an IMBEDDED_SCORING_COST_MATRIX=TRUE (INPUT) setting for
     * each model that uses a scoring cost matrix, so the caller's list is changed in place.
     * Partitioned models on 12.2 and later are decided from the settings already in the list. All
     * other models are checked in one batched query.
     */
    public static void doModelsContainScoringCostMatrix(ConnectionManager conman, ModelNodeType.Models modelsObject, List<MiningModelSettings> miningModelSettingsList) throws ODMrDAOException {
        final String _setting = "IMBEDDED_SCORING_COST_MATRIX";
        final String _value = "TRUE";
        final String _category = "INPUT";
        List<ModelNodeType.Models.Model> modelList = modelsObject.getModel();
        List<String> modelOwners = new ArrayList<String>();
        List<String> modelNames = new ArrayList<String>();
        for (ModelNodeType.Models.Model model : modelList) {
            boolean done = false;
            // Before 12.2 every model goes to the batched query.
            if (DbVersionHelper.isDB122Up(conman.getDbVersion())) {
                PartitionExpressions pExpressions = model.getPartitionExpressions();
                if (pExpressions != null) {
                    List<PartitionExpressionType> pPList = pExpressions.getPartitionExpression();
                    if (pPList != null && pPList.size() > 0) {
                        PartitionExpressionType pe = pPList.get(0);
                        // Only a non-blank partition attribute name counts as partitioned; any
                        // other case falls through to the query.
                        if ((pe.getPartitionAttribute() != null) && !"".equals(pe.getPartitionAttribute().getName().trim())) {
                            boolean balanced = false;
                            for (MiningModelSettings miningModelSettings : miningModelSettingsList) {
                                // Both the model name and the owner must match exactly.
                                if (miningModelSettings.getModelName().compareTo(model.getName()) == 0 && miningModelSettings.getOwner().compareTo(model.getSchema()) == 0) {
                                    if (miningModelSettings.getSettingName().equals("CLAS_WEIGHTS_BALANCED") && miningModelSettings.getSettingValue().equals("ON")) {
                                        balanced = true;
                                        break;
                                    }
                                }
                            }
                            // The add happens after the inner loop has ended, so the list is not
                            // changed while it is being iterated.
                            if (balanced) {
                                MiningModelSettings setting = new MiningModelSettings(model.getSchema(), model.getName(), _setting, _value, _category);
                                miningModelSettingsList.add(setting);
                            }
                            // A partitioned model is settled here whether balanced or not, so it
                            // is left out of the query.
                            done = true;
                        }
                    }
                }
            }
            if(!done) {
                modelOwners.add(model.getSchema());
                modelNames.add(model.getName());
            }
        }
        // Skips the query when every model was settled above or the input was empty.
        if (modelNames.isEmpty()) {
                return;
        }
        SqlDataAccessObject dao = new SqlDataAccessObject(conman);
        GetModelsWithCostMatrixQuery query = new GetModelsWithCostMatrixQuery(conman.getDbVersion(), _category, _value, _setting, modelOwners, modelNames);
        List<MiningModelSettings> useCostMatrixSettingsList = dao.readItems(query);
        miningModelSettingsList.addAll(useCostMatrixSettingsList);
    }

    /**
     * The query is built from the full descriptor, so the partition id set on it is included.
     */
    public List<String> getGLMClassRefValues() throws ODMrDAOException {
        ClassReferenceValuesQuery query = new ClassReferenceValuesQuery(connectionManager.getDbVersion(), modelDescriptor);
        return dao.readItems(query);
    }

    public String getModelName() {
        return modelDescriptor.getName();
    }

    public String getUserName() {
        return modelDescriptor.getSchema();
    }

    public String getPartitionId() {
        return modelDescriptor.getPartitionId();
    }

    public void setPartitionId(String partitionId) {
        modelDescriptor.setPartitionId(partitionId);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Returns null before load(), when assertions are off.
     */
    public ModelGeneralDescription getModelGeneralDescription() {
        assert loaded : "Accesing model details prior to loading.";
        return modelGeneralDescription;
    }

    /**
     * Quotes both parts but upper-cases only the model name: "scott" and "m1" give "scott"."M1"
     * wrapped in double quotes. When isMessageFormat is true, the result also passes through
     * StringUtils.escapeSingleQuotesForSQL.
     */
    public static String getCombinedUserNameModelName(String ownerName, String modelName, boolean isMessageFormat) {
       String combinedOwnerModelName = "\"" + ownerName + "\".\"" + modelName.toUpperCase() + "\"";
       if (isMessageFormat) {
           combinedOwnerModelName = StringUtils.escapeSingleQuotesForSQL(combinedOwnerModelName);
       }
       return combinedOwnerModelName;
   }
}
