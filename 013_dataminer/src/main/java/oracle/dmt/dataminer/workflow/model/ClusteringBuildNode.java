/*
 * Models a clustering build node in a workflow: it creates the node's clustering models, keeps
 * them in the node's schema data, validates them and generates the PL/SQL that inserts each
 * model's build settings. When a new node is created, initNewInstance reads the clustering
 * preferences and the database version to choose which of the O-Cluster, k-Means and Expectation
 * Maximization models to create, and the node starts as INVALID. Connection changes trigger a
 * shallow validate, which goes through validateImpl and sets the node state from whether any
 * models exist and whether they validate. Models can be added, removed, re-statused and flagged
 * for output by name through setProperty, and the matching getProperty reads the current values
 * back.
 */
package oracle.dmt.dataminer.workflow.model;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.codegen.CodeGenLrb;
import oracle.dmt.dataminer.workflow.preferences.ClusteringModelBuildPreferencesPanelSettings;
import oracle.dmt.dataminer.workflow.xmlschema.ClusteringBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ExpectationMaximizationModelType;
import oracle.dmt.dataminer.workflow.xmlschema.KMeansModelType;
import oracle.dmt.dataminer.workflow.xmlschema.MessageEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.OClusterModelType;
import oracle.ide.Context;
import oracle.ide.config.Preferences;
import oracle.javatools.util.Pair;
import oracle.javatools.util.Version;

public final class ClusteringBuildNode extends UnsupervisedBuildNode {
  /**
   * OClusterAlgo setting specifying the maximum size of the memory buffer.
   */
  public static final String OCLT_MAX_BUFFER = "OCLT_MAX_BUFFER";
  /**
   * OClusterAlgo setting for the sensitivity threshold used in determining the number of clusters.
   */
  public static final String OCLT_SENSITIVITY = "OCLT_SENSITIVITY";
  /**
   * Common setting (TRUE/FALSE) which determines whether approximate computation is enabled.
   */
  public static final String ODMS_APPROXIMATE_COMPUTATION = "ODMS_APPROXIMATE_COMPUTATION";
  /**
   * Clustering setting representing the number of clusters to be used.
   */
  public static final String CLUS_NUM_CLUSTERS = "CLUS_NUM_CLUSTERS";
  /**
   * KMeans algorithm setting representing the percentage of data used to grow the cluster tree.
   */
  public static final String KMNS_BLOCK_GROWTH = "KMNS_BLOCK_GROWTH";
  /**
   * KMeans algorithm setting representing the convergence tolerance.
   */
  public static final String KMNS_CONV_TOLERANCE = "KMNS_CONV_TOLERANCE";
  /**
   * KMeans algorithm setting that represents the distance function used for clustering.
   */
  public static final String KMNS_DISTANCE = "KMNS_DISTANCE";
  /**
   * KMeans algorithm setting representing the maximum number of iterations.
   */
  public static final String KMNS_ITERATIONS = "KMNS_ITERATIONS";
  /**
   * KMeans algorithm setting representing the minimum percentage of attribute occurrences
   * that must be in a cluster for the attribute to remain in that cluster description.
   */
  public static final String KMNS_MIN_PCT_ATTR_SUPPORT = "KMNS_MIN_PCT_ATTR_SUPPORT";
  /**
   * KMeans algorithm setting representing the number of bins created for each numerical attribute.
   */
  public static final String KMNS_NUM_BINS = "KMNS_NUM_BINS";
  /**
   * KMeans algorithm setting representing the tree split criterion.
   */
  public static final String KMNS_SPLIT_CRITERION = "KMNS_SPLIT_CRITERION";

  
  /**
   * ExpectationMaximization algorithm setting representing the linkage function for the agglomerative cluster tree.
   */
  public static final String EMCS_LINKAGE_FUNCTION = "EMCS_LINKAGE_FUNCTION";
  /**
   * ExpectationMaximization algorithm setting representing the maximum number of generated components.
   */
  public static final String EMCS_NUM_COMPONENTS = "EMCS_NUM_COMPONENTS";
  /**
   * ExpectationMaximization algorithm setting (TRUE/FALSE) for clustering components.
   */
  public static final String EMCS_CLUSTER_COMPONENTS = "EMCS_CLUSTER_COMPONENTS";
  /**
   * ExpectationMaximization algorithm setting that represents the merge threshold of clusters.
   */
  public static final String EMCS_CLUSTER_THRESH = "EMCS_CLUSTER_THRESH";
  /**
   * ExpectationMaximization algorithm setting that represents the maximum number
   * of attributes considered for the 2-D histogram in the clustering model.
   */
  public static final String EMCS_MAX_NUM_ATTR_2D = "EMCS_MAX_NUM_ATTR_2D";
  /**
   * ExpectationMaximization algorithm setting that represents the number of random projections used to build the model.
   */
  public static final String EMCS_NUM_PROJECTIONS = "EMCS_NUM_PROJECTIONS";
  /**
   * ExpectationMaximization algorithm setting that represents the maximum number of quantile bins for each numerical attribute.
   */
  public static final String EMCS_NUM_QUANTILE_BINS = "EMCS_NUM_QUANTILE_BINS";
  /**
   * ExpectationMaximization algorithm setting that represents the maximum number of values considered for a categorical attribute.
   */
  public static final String EMCS_NUM_TOPN_BINS = "EMCS_NUM_TOPN_BINS";
  /**
   * ExpectationMaximization algorithm setting that represents the number of bins for the equiwidth histogram.
   */
  public static final String EMCS_NUM_EQUIWIDTH_BINS = "EMCS_NUM_EQUIWIDTH_BINS";
  /**
   * ExpectationMaximization algorithm setting that represents the minimum percentage of attribute occurrences
   * that must be in a cluster for the attribute to remain in that cluster description.
   */
  public static final String EMCS_MIN_PCT_ATTR_SUPPORT = "EMCS_MIN_PCT_ATTR_SUPPORT";
  /**
   * ExpectationMaximization algorithm setting (TRUE/FALSE) specifying whether cluster statistics should be computed.
   */
  public static final String EMCS_CLUSTER_STATISTICS = "EMCS_CLUSTER_STATISTICS";
  /**
   * ExpectationMaximization algorithm setting for specifying the numerical probability distribution.
   */
  public static final String EMCS_NUM_DISTRIBUTION = "EMCS_NUM_DISTRIBUTION";
  /**
   * ExpectationMaximization algorithm setting that represents the maximum number of
   * iterations used to build the clustering model
   */
  public static final String EMCS_NUM_ITERATIONS = "EMCS_NUM_ITERATIONS";
  /**
   * ExpectationMaximization algorithm setting that represents the minimum log-likelihood improvement
   * required to continue building the clustering model.
   */
  public static final String EMCS_LOGLIKE_IMPROVEMENT = "EMCS_LOGLIKE_IMPROVEMENT";
  /**
   * ExpectationMaximization algorithm setting (TRUE/FALSE) for the attribute filter.
   */
  public static final String EMCS_ATTRIBUTE_FILTER = "EMCS_ATTRIBUTE_FILTER";
  /**
   * ExpectationMaximization algorithm setting representing the convergence criterion.
   */
  public static final String EMCS_CONVERGENCE_CRITERION = "EMCS_CONVERGENCE_CRITERION";

  /**
   * Shared by every instance, and read only to build the clustering preference settings below.
   */
  private static Preferences preferences = Preferences.getPreferences();
  /**
   * Built once per node when the node is constructed; initNewInstance reads its OC, KM and EM
   * flags to decide which default models to create.
   */
  private ClusteringModelBuildPreferencesPanelSettings clustBuildPref = ClusteringModelBuildPreferencesPanelSettings.getInstance(preferences);

  /**
   * The constructor creates no models; a new node gets its models in initNewInstance, and a loaded
   * node gets them from its existing data.
   */
  public ClusteringBuildNode(String name, NodeType type, Context context) {
    super(name, type, context);
  }

  @Override
  public void initNewInstance(Context context) {
    // The superclass runs first because the cast to ClusteringBuildNodeType and the use of
    // dbVersion below need the node's data and version already set up.
    super.initNewInstance(context);
    ClusteringBuildNodeType data = (ClusteringBuildNodeType) this.getData();
    // Starts with an empty Models holder so that the add methods and getModels have a collection
    // to work with even when no algorithm preference is enabled.
    data.setModels(new ClusteringBuildNodeType.Models());
    // Builds the algorithm names in the same order, and under the same conditions, as the model
    // creation blocks below, because the shared index num pairs each created model with its name
    // at the same position.
    List<String> algoNames = new ArrayList<>();
    if (clustBuildPref.isOC()) {
      algoNames.add("ALGO_O_CLUSTER");
    }
    if (clustBuildPref.isKM()) {
      algoNames.add("ALGO_KMEANS");
    }
    // Expectation Maximization is offered only for database 12.1 or later, the same rule that
    // isVersionSupported enforces when code is generated.
    if (DbVersionHelper.isDB121Up(dbVersion)) {
      if (clustBuildPref.isEM()) {
        algoNames.add("ALGO_EXPECTATION_MAXIMIZATION");
      }
    }
    // Returns one new model name per algorithm name, in the same order; the list is read by index
    // only, so it must have at least as many entries as algoNames.
    List<String> newModelNames = WorkflowUtils.getNewModelNames(context, "CLUSTERING", algoNames);
    // Example: with OC off and KM and EM on for a 12.1 database, algoNames is [ALGO_KMEANS,
    // ALGO_EXPECTATION_MAXIMIZATION], so the k-Means model takes index 0 and the EM model takes
    // index 1. If these conditions stopped matching the ones above, names and algorithms would be
    // paired wrongly.
    int num = 0;
    ModelType model = null;
    if (clustBuildPref.isOC()) {
      // The cast to OClusterModelType below depends on createNewModel returning the type that
      // matches the algorithm name passed in.
      model = createNewClusteringModel(newModelNames.get(num), "", algoNames.get(num));
      num++;
      // Each default model starts flagged for output; the flag can be changed later through the
      // modelUseForOutput property.
      model.setUseForOutput(true);
      addOCModel((OClusterModelType) model);
    }
    if (clustBuildPref.isKM()) {
      model = createNewClusteringModel(newModelNames.get(num), "", algoNames.get(num));
      num++;
      model.setUseForOutput(true);
      addKMModel((KMeansModelType) model);
    }
    if (DbVersionHelper.isDB121Up(dbVersion)) {
      if (clustBuildPref.isEM()) {
        // num is not incremented here because EM is always the last algorithm in the list.
        model = createNewClusteringModel(newModelNames.get(num), "", algoNames.get(num));
        model.setUseForOutput(true);
        addEMModel((ExpectationMaximizationModelType) model);
      }
    }
    // The node stays INVALID until validation runs; validateImpl decides the state from the models
    // and the inputs.
    data.setStatus(NodeStatusType.INVALID);
  }

  /**
   * Appends directly to the live k-Means list in the node data, with no duplicate check;
   * setProperty performs that check itself before it adds a model.
   */
  public void addKMModel(KMeansModelType kmModel) {
    ClusteringBuildNodeType data = (ClusteringBuildNodeType) this.getData();
    data.getModels().getKMeansModel().add(kmModel);
  }

  public void addOCModel(OClusterModelType ocModel) {
    ClusteringBuildNodeType data = (ClusteringBuildNodeType) this.getData();
    data.getModels().getOClusterModel().add(ocModel);
  }

  public void addEMModel(ExpectationMaximizationModelType model) {
    ClusteringBuildNodeType data = (ClusteringBuildNodeType) this.getData();
    data.getModels().getExpectationMaximizationModel().add(model);
  }

  /**
   * Fixes the mining function to CLUSTERING; the algorithm name chooses the concrete model type.
   */
  public ModelType createNewClusteringModel(String modelName, String description, String algoName) {
    return super.createNewModel(modelName, description, "CLUSTERING", algoName);
  }

  @Override
  public String getDefaultName() {
    return WorkflowEditorLrb.get("DEFAULT_CLUS_BUILD_NODE_NAME");
  }

  @Override
  public void handleNewConnectionFrom(Node prevNode) {
    // The node is revalidated after the superclass has updated its connections, so the check sees
    // the new input. validate(false) does not validate children.
    super.handleNewConnectionFrom(prevNode);
    validate(false);
  }

  @Override
  public void handleRemoveConnectionFrom(Node prevNode) {
    // Same as for a new connection: revalidate shallowly after the superclass has removed the
    // link.
    super.handleRemoveConnectionFrom(prevNode);
    validate(false);
  }

  @Override
  protected boolean validateImpl(boolean deep, boolean removeErrors) {
    // Starts from the result of the superclass checks; the clustering checks below can only turn a
    // true result into false.
    boolean isValid = super.validate(deep);

    ClusteringBuildNodeType nodeData = (ClusteringBuildNodeType) this.getData();
    ClusteringBuildNodeType.Models models = nodeData.getModels();
    // A node with none of the three model kinds is marked incomplete and the individual model
    // checks are skipped.
    if (models.getKMeansModel().isEmpty() && models.getOClusterModel().isEmpty() && models.getExpectationMaximizationModel().isEmpty()) {
      addMessage("BUILD_MISSING_MODELS", MessageEnumType.INCOMPLETE);
      isValid = false;
    } else {
      // The node is marked ready before the models are checked, so any model check that fails runs
      // after it and still makes isValid false.
      if (removeErrors) {
        setNodeReady();
      }
      // Each model list is checked in turn, and a failure does not stop the others, so all three
      // lists are always validated.
      if (!validateModels(models.getKMeansModel())) {
        isValid = false;
      }
      if (!validateModels(models.getOClusterModel())) {
        isValid = false;
      }
      if (!validateModels(models.getExpectationMaximizationModel())) {
        isValid = false;
      }
    }

    // The state is set from the combined result only after every check has run.
    setState(isValid);

    // Children are validated only on a deep pass, after this node's own state has been set.
    if (deep) {
      validateChildren();
    }

    return isValid;
  }

  @Override
  public boolean validate(boolean validateChildren) {
    // Public entry point for validation: its argument controls whether children are validated, and
    // it always passes removeErrors as true.
    return validateImpl(validateChildren, true);
  }

  @Override
  public void setProperty(String propertyName, Object arg) {
    ClusteringBuildNodeType nodeData = (ClusteringBuildNodeType) this.getData();
    // For modelAdded the argument must be a List of models; any other value is ignored without
    // error. A model already in the collection for its type is skipped, so adding the same model
    // twice leaves a single copy.
    if (propertyName.equals("modelAdded")) {
      if (!(arg instanceof List)) {
        return;
      }
      List<ModelType> models = (List<ModelType>) arg;
      for (ModelType model : models) {
        if (!MetaDataHelper.getModelsCollectionForType(nodeData, model).contains(model)) {
          MetaDataHelper.addModel(nodeData, model);
        }
      }
      // Marks the navigator for refresh after adds and removes. The rerun and output-flag branches
      // below do not do this.
      this.setNavigatorRefreshPending();
    } else if (propertyName.equals("modelRemoved")) {
      if (!(arg instanceof List)) {
        return;
      }
      List<ModelType> models = (List<ModelType>) arg;
      for (ModelType model : models) {
        // Removes only models that are present, so removing a model that is absent does nothing.
        if (MetaDataHelper.getModelsCollectionForType(nodeData, model).contains(model)) {
          MetaDataHelper.removeModel(nodeData, model);
        }
      }
      this.setNavigatorRefreshPending();
    } else if (propertyName.equals("modelsRerun")) {
      // For modelsRerun the argument maps model id to the new status, for example {"M1" ->
      // status}; each id is looked up in this node's models and that model's status is replaced.
      if (!(arg instanceof Map)) {
        return;
      }
      Map<String, ModelStatusType> statusMap = (Map<String, ModelStatusType>) arg;
      ClusteringBuildNodeType data = (ClusteringBuildNodeType) this.getData();

      for (Map.Entry<String, ModelStatusType> entry : statusMap.entrySet()) {
        MetaDataHelper.findModelById(data, entry.getKey()).setStatus(entry.getValue());
      }
    } else if (propertyName.equals("modelUseForOutput")) {
      // For modelUseForOutput the argument must be an ArrayList of Pairs. Each Pair holds a model
      // id String first and a Boolean second, and that Boolean becomes the model's use-for-output
      // flag.
      if (arg == null || !(arg instanceof java.util.ArrayList)) {
        return;
      }
      List<Pair> statusList = (List<Pair>) arg;
      ClusteringBuildNodeType data = (ClusteringBuildNodeType) this.getData();

      for (Pair modelUseForOutput : statusList) {
        MetaDataHelper.findModelById(data, (String) modelUseForOutput.getFirst()).setUseForOutput((Boolean) modelUseForOutput.getSecond());
      }
    } else {
      // Any other property name is handled by the superclass.
      super.setProperty(propertyName, arg);
    }
  }

  @Override
  public Object getProperty(ComplexProperty property) {
    // The reverse of the modelsRerun setter: only the keys of the supplied map are used, and each
    // is paired with that model's current status. Example: a request {"M1" -> anything} returns
    // {"M1" -> M1's present status}.
    if (property.getPropertyName().equals("modelsRerun")) {
      Map<String, ModelStatusType> modelNameData = (Map<String, ModelStatusType>) property.getData();
      // The map is presized to the number of requested ids, since it holds exactly one entry per
      // key.
      Map<String, ModelStatusType> result = new HashMap<>(modelNameData.size());
      Iterator<String> it = modelNameData.keySet().iterator();
      ClusteringBuildNodeType data = (ClusteringBuildNodeType) this.getData();
      while (it.hasNext()) {
        String modelId = it.next();
        ModelType model = MetaDataHelper.findModelById(data, modelId);
        ModelStatusType modelStatus = model.getStatus();
        result.put(modelId, modelStatus);
      }
      return result;
    } else if (property.getPropertyName().equals("modelUseForOutput")) {
      // Only the first element of each Pair, the model id, is read. The result holds fresh Pairs
      // of that id and the model's current use-for-output flag, in request order.
      List<Pair> modelsNameList = (List<Pair>) property.getData();
      List<Pair> result = new ArrayList<>();
      for (Pair data : modelsNameList) {
        String modelId = (String) data.getFirst();
        ModelType model = MetaDataHelper.findModelById((ClusteringBuildNodeType) this.getData(), modelId);
        boolean modelUseForOutput = model.isUseForOutput();
        result.add(new Pair(modelId, modelUseForOutput));
      }
      return result;
    }
    
    return super.getProperty(property);
  }

  @Override
  public Object getProperty(String propertyName) {
    // This override only delegates; simple string properties are handled by the superclass.
    return super.getProperty(propertyName);
  }

  @Override
  public MiningFunctionType getMiningFunctionTypeSupported() {
    return MiningFunctionType.CLUSTERING;
  }

  /**
   * Returns the mining function type to which this node is bound
   */
  @Override
  public MiningFunctionType getMiningFunctionType() {
    return MiningFunctionType.CLUSTERING;
  }

  @Override
  public String getHelpTopic() {
    return "clustering_node"; // NOI18N
  }

  @Override
  public URL getNodeIcon() {
    return this.getClass().getClassLoader().getResource(WorkflowEditorLrb.get("WORKFLOW_CLUSTERING_ICON"));
  }

  @Override
  public Icon getExplorerIcon() {
    return UIResourceHelper.getImageIcon(this.getClass(), WorkflowEditorLrb.get("PALETTE_CLUSTERING_ICON"));
  }

  @Override
  protected String generateSpecificModelSettingsCode(ModelType modelType, Version dbVersion) {
    StringBuilder code = new StringBuilder();

    // Model type chooses the branch: EM, k-Means or O-Cluster. Any other type produces an empty
    // string. Each emitted line is PL/SQL text that calls execSQL to insert one (setting name,
    // value) row into the table named by the v_build_setting variable.
    if (modelType instanceof ExpectationMaximizationModelType) {
      ExpectationMaximizationModelType expMbuild = (ExpectationMaximizationModelType) modelType;
      if (expMbuild.getExpectationMaximizationAlgo().getCLUSNUMCLUSTERS() != null) {
        // Inside the generated PL/SQL literal, each doubled quote is one quote. The setting name
        // is joined in at run time from the DBMS_DATA_MINING constant, and the value is embedded
        // as a literal. Example: a cluster count of 5 yields VALUES (''' ||
        // DBMS_DATA_MINING.CLUS_NUM_CLUSTERS || ''', ''5''), so the executed SQL inserts the
        // constant's name and '5'.
        code.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.CLUS_NUM_CLUSTERS||''', ''" + expMbuild.getExpectationMaximizationAlgo().getCLUSNUMCLUSTERS().
                toString() + "'')'); \n");
      }
      // Optional settings are written only when the model holds a value, so a setting left unset
      // is not inserted and the database applies its own default.
      if (expMbuild.getExpectationMaximizationAlgo().getEMCSATTRIBUTEFILTER() != null) {
        code.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.EMCS_ATTRIBUTE_FILTER||''', ''" + expMbuild.getExpectationMaximizationAlgo().
                getEMCSATTRIBUTEFILTER().toString() + "'')'); \n");
      }
      if (expMbuild.getExpectationMaximizationAlgo().getEMCSCLUSTERCOMPONENTS() != null) {
        code.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.EMCS_CLUSTER_COMPONENTS||''', ''" + expMbuild.getExpectationMaximizationAlgo().
                getEMCSCLUSTERCOMPONENTS().toString() + "'')'); \n");
      }
      if (expMbuild.getExpectationMaximizationAlgo().getEMCSCLUSTERSTATISTICS() != null) {
        code.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.EMCS_CLUSTER_STATISTICS||''', ''" + expMbuild.getExpectationMaximizationAlgo().getEMCSCLUSTERSTATISTICS().
                toString() + "'')'); \n");
      }
      if (expMbuild.getExpectationMaximizationAlgo().getEMCSCLUSTERTHRESH() != null) {
        code.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.EMCS_CLUSTER_THRESH||''', ''" + expMbuild.getExpectationMaximizationAlgo().getEMCSCLUSTERTHRESH().
                toString() + "'')'); \n");
      }
      if (expMbuild.getExpectationMaximizationAlgo().getEMCSCONVERGENCECRITERION() != null) {
        code.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.EMCS_CONVERGENCE_CRITERION||''', ''" + expMbuild.getExpectationMaximizationAlgo().
                getEMCSCONVERGENCECRITERION().toString() + "'')'); \n");
      }
      if (expMbuild.getExpectationMaximizationAlgo().getEMCSLINKAGEFUNCTION() != null) {
        // Unlike its neighbours, this line writes the setting name as a literal string rather than
        // through a DBMS_DATA_MINING constant.
        code.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES (''EMCS_LINKAGE_FUNCTION'', ''" + expMbuild.getExpectationMaximizationAlgo().getEMCSLINKAGEFUNCTION().
                toString() + "'')'); \n");
      }
      if (expMbuild.getExpectationMaximizationAlgo().getEMCSMAXNUMATTR2D() != null) {
        code.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.EMCS_MAX_NUM_ATTR_2D||''', ''" + expMbuild.getExpectationMaximizationAlgo().getEMCSMAXNUMATTR2D().
                toString() + "'')'); \n");
      }
      if (expMbuild.getExpectationMaximizationAlgo().getEMCSMINPCTATTRSUPPORT() != null) {
        code.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.EMCS_MIN_PCT_ATTR_SUPPORT||''', ''" + expMbuild.getExpectationMaximizationAlgo().
                getEMCSMINPCTATTRSUPPORT().toString() + "'')'); \n");
      }
      if (expMbuild.getExpectationMaximizationAlgo().getEMCSNUMCOMPONENTS() != null) {
        code.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.EMCS_NUM_COMPONENTS||''', ''" + expMbuild.getExpectationMaximizationAlgo().getEMCSNUMCOMPONENTS().
                toString() + "'')'); \n");
      }
      if (expMbuild.getExpectationMaximizationAlgo().getEMCSNUMDISTRIBUTION() != null) {
        code.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.EMCS_NUM_DISTRIBUTION||''', ''" + expMbuild.getExpectationMaximizationAlgo().getEMCSNUMDISTRIBUTION().
                toString() + "'')'); \n");
      }
      if (expMbuild.getExpectationMaximizationAlgo().getEMCSNUMITERATIONS() != null) {
        code.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.EMCS_NUM_ITERATIONS||''', ''" + expMbuild.getExpectationMaximizationAlgo().getEMCSNUMITERATIONS().
                toString() + "'')'); \n");
      }
      if (expMbuild.getExpectationMaximizationAlgo().getEMCSNUMPROJECTIONS() != null) {
        code.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.EMCS_NUM_PROJECTIONS||''', ''" + expMbuild.getExpectationMaximizationAlgo().getEMCSNUMPROJECTIONS().
                toString() + "'')'); \n");
      }
      if (expMbuild.getExpectationMaximizationAlgo().getODMSAPPROXIMATECOMPUTATION() != null) {
        code.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.ODMS_APPROXIMATE_COMPUTATION||''', ''" + expMbuild.getExpectationMaximizationAlgo().
                getODMSAPPROXIMATECOMPUTATION().toString() + "'')'); \n");
      }
      // These three EM settings are written only when the target database is 12.2 or later.
      if (DbVersionHelper.isDB122Up(dbVersion)) {
        if (expMbuild.getExpectationMaximizationAlgo().getEMCSRANDOMSEED() != null) {
          code.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.EMCS_RANDOM_SEED||''', ''" + expMbuild.getExpectationMaximizationAlgo().getEMCSRANDOMSEED().
                  toString() + "'')'); \n");
        }
        if (expMbuild.getExpectationMaximizationAlgo().getEMCSMODELSEARCH() != null) {
          code.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.EMCS_MODEL_SEARCH||''', ''" + expMbuild.getExpectationMaximizationAlgo().getEMCSMODELSEARCH().
                  toString() + "'')'); \n");
        }
        if (expMbuild.getExpectationMaximizationAlgo().getEMCSREMOVECOMPONENTS() != null) {
          code.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.EMCS_REMOVE_COMPONENTS||''', ''" + expMbuild.getExpectationMaximizationAlgo().
                  getEMCSREMOVECOMPONENTS().toString() + "'')'); \n");
        }
      }
      // The log-likelihood improvement and equiwidth bin count are appended with no null check, so
      // every EM model's output contains both lines.
      code.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.EMCS_LOGLIKE_IMPROVEMENT||''', ''" + expMbuild.getExpectationMaximizationAlgo().
              getEMCSLOGLIKEIMPROVEMENT() + "'')'); \n");
      code.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.EMCS_NUM_EQUIWIDTH_BINS||''', ''" + expMbuild.getExpectationMaximizationAlgo().
              getEMCSNUMEQUIWIDTHBINS() + "'')'); \n");
      // The algorithm row takes both its name and its value from DBMS_DATA_MINING constants, which
      // is why the value is wrapped in triple quotes instead of an embedded literal.
      code.append(
              "  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.ALGO_NAME||''', '''||DBMS_DATA_MINING.ALGO_EXPECTATION_MAXIMIZATION||''')'); \n");
    } else if (modelType instanceof KMeansModelType) {
      
      KMeansModelType kmMbuild = (KMeansModelType) modelType;
      if (kmMbuild.getKMeansAlgo().getCLUSNUMCLUSTERS() != null) {
        code.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.CLUS_NUM_CLUSTERS||''', ''" + kmMbuild.getKMeansAlgo().getCLUSNUMCLUSTERS().toString() + "'')'); \n");
      }
      // Block growth, convergence tolerance, iterations and minimum attribute support are always
      // written; distance, bin count and split criterion are written only when they are set.
      code.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.KMNS_BLOCK_GROWTH||''', ''" + kmMbuild.getKMeansAlgo().getKMNSBLOCKGROWTH() + "'')'); \n");
      code.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.KMNS_CONV_TOLERANCE||''', ''" + kmMbuild.getKMeansAlgo().getKMNSCONVTOLERANCE() + "'')'); \n");
      if (kmMbuild.getKMeansAlgo().getKMNSDISTANCE() != null) {
        code.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.KMNS_DISTANCE||''', ''" + kmMbuild.getKMeansAlgo().getKMNSDISTANCE().toString() + "'')'); \n");
      }
      code.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.KMNS_ITERATIONS||''', ''" + kmMbuild.getKMeansAlgo().getKMNSITERATIONS() + "'')'); \n");
      code.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.KMNS_MIN_PCT_ATTR_SUPPORT||''', ''" + kmMbuild.getKMeansAlgo().getKMNSMINPCTATTRSUPPORT() + "'')'); \n");
      if (kmMbuild.getKMeansAlgo().getKMNSNUMBINS() != null) {
        code.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.KMNS_NUM_BINS||''', ''" + kmMbuild.getKMeansAlgo().getKMNSNUMBINS().toString() + "'')'); \n");
      }
      if (kmMbuild.getKMeansAlgo().getKMNSSPLITCRITERION() != null) {
        code.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.KMNS_SPLIT_CRITERION||''', ''" + kmMbuild.getKMeansAlgo().getKMNSSPLITCRITERION().toString() + "'')'); \n");
      }
      // Here the algorithm row is written before the version-gated settings, whereas the EM branch
      // writes it last. Row order does not change which settings are inserted.
      code.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.ALGO_NAME||''', '''||DBMS_DATA_MINING.ALGO_KMEANS||''')'); \n");
      // KMNS_DETAILS and KMNS_RANDOM_SEED are written only for 12.2 or later targets, like the
      // EM gating above.
      if (DbVersionHelper.isDB122Up(dbVersion)){
        if (kmMbuild.getKMeansAlgo().getKMNSDETAILS() != null) {
          code.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.KMNS_DETAILS||''', ''" + kmMbuild.getKMeansAlgo().getKMNSDETAILS().toString() + "'')'); \n");
        }
        if (kmMbuild.getKMeansAlgo().getKMNSRANDOMSEED() != null) {
          code.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.KMNS_RANDOM_SEED||''', ''" + kmMbuild.getKMeansAlgo().getKMNSRANDOMSEED().toString() + "'')'); \n");
        }
      }

    } else if (modelType instanceof OClusterModelType) {
      
      OClusterModelType ocMbuild = (OClusterModelType) modelType;
      if (ocMbuild.getOClusterAlgo().getCLUSNUMCLUSTERS() != null) {
        code.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.CLUS_NUM_CLUSTERS||''', ''" + ocMbuild.getOClusterAlgo().getCLUSNUMCLUSTERS().toString() + "'')'); \n");
      }
      // O-Cluster always writes its buffer and sensitivity settings; only the cluster count is
      // optional.
      code.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.OCLT_MAX_BUFFER||''', ''" + ocMbuild.getOClusterAlgo().getOCLTMAXBUFFER() + "'')'); \n");
      code.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.OCLT_SENSITIVITY||''', ''" + ocMbuild.getOClusterAlgo().getOCLTSENSITIVITY() + "'')'); \n");
      code.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.ALGO_NAME||''', '''||DBMS_DATA_MINING.ALGO_OCLUSTER||''')'); \n");
    }
    return code.toString();
  }

  @Override
  public List<? extends ModelType> getModels() {
    // Returns a new list each time, ordered EM, then k-Means, then O-Cluster, which differs from
    // the creation order in initNewInstance. A node whose data has no Models holder yields an
    // empty list.
    List models = new ArrayList<>();
    ClusteringBuildNodeType.Models supNodeModels = ((ClusteringBuildNodeType) this.getData()).getModels();
    if (supNodeModels != null) {
      models.addAll(supNodeModels.getExpectationMaximizationModel());
      models.addAll(supNodeModels.getKMeansModel());
      models.addAll(supNodeModels.getOClusterModel());
    }
    return models;
  }

  @Override
  public boolean isVersionSupported(Context context, StringBuffer validationErrors) {
    // The superclass checks run first, and a failure there returns at once, so this method adds no
    // message of its own in that case.
    if (!super.isVersionSupported(context, validationErrors)) {
      return false;
    }

    // The version checked is the target database taken from the context, which need not be the
    // node's own dbVersion used in initNewInstance.
    Version databaseVersion = (Version) context.getProperty("TARGET_DATABASE_VERSION");
    ClusteringBuildNodeType nodeData = (ClusteringBuildNodeType) this.getData();
    // Only EM models have a version limit here: any EM model on a target below 12.1 adds one error
    // message and fails. k-Means and O-Cluster models pass this check on every version.
    if (!DbVersionHelper.isDB121Up(databaseVersion) && !nodeData.getModels().getExpectationMaximizationModel().isEmpty()) {
      validationErrors.append(CodeGenLrb.get("VALIDATE_EM_BUILD_SETTING_NOT_SUPPORTED"));
      return false;
    }

    return true;
  }
}
