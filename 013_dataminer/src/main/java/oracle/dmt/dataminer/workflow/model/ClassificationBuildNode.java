/*
 * Models a classification build node in a workflow: its metadata holds lists of Naive Bayes,
 * decision tree, SVM and GLM models, plus a test data source, test settings and test results.
 * initNewInstance seeds that metadata from user preferences, and validation drops test results
 * whose model is gone. Edits arrive through setProperty, and each undoable property has a
 * getProperty counterpart that snapshots the current values in the shape setProperty accepts. The
 * generate methods emit PL/SQL text with angle-bracket tokens for templates: algorithm settings,
 * weights and cost tables, model testing with lift and ROC, and splitting input into build and
 * test data.
 */
package oracle.dmt.dataminer.workflow.model;

import java.math.BigInteger;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;

import oracle.dmt.dataminer.server.model.RowDiagnosticTableDetails;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.codegen.CodeGenLrb;
import oracle.dmt.dataminer.workflow.codegen.CodeTemplate;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.preferences.ClassificationModelBuildPreferencesPanelSettings;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.CGeneralizedLinearAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.CGeneralizedLinearModelType;
import oracle.dmt.dataminer.workflow.xmlschema.CSupportVectorMachineAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.CSupportVectorMachineModelType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationModelType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationResultType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationTestSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.CostMatrixType;
import oracle.dmt.dataminer.workflow.xmlschema.DecisionTreeAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.DecisionTreeModelType;
import oracle.dmt.dataminer.workflow.xmlschema.ExtensibleBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MessageEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningResultType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NaiveBayesAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.NaiveBayesModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.PerformanceType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;
import oracle.dmt.dataminer.workflow.xmlschema.TestDataSource;
import oracle.dmt.dataminer.workflow.xmlschema.TuningType;
import oracle.dmt.dataminer.workflow.xmlschema.WeightsType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.config.Preferences;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.util.Pair;
import oracle.javatools.util.Version;

public final class ClassificationBuildNode
extends SupervisedBuildNode
implements RowDiagnosticsProvider
{
  /**
   * Shared logger for failures that are reported and then swallowed, as in weights-code
   * generation, version checks, build/test data code and the temporary view used to read test
   * column types.
   */
  private static final Logger theLogger = Logger.getLogger(ClassificationBuildNode.class.getName());

  // Build Settings
  public static final java.lang.String PERFORMANCE = "BUILD_SETTING_PERFORM_OPTION";
  /**
   * Property names ending in SETTINGS select a per-algorithm branch in setProperty and
   * getProperty(ComplexProperty). Their values are lists of Property objects whose descriptions
   * are the setting-name constants below, and the id of the first Property picks the model to
   * update.
   */
  public static final java.lang.String NBSETTINGS = "naiveBayesSettings";
  /**
   * Setting-name constants are matched against Property descriptions. Most equal the
   * DBMS_DATA_MINING setting names used in the generated build code, but
   * GLMS_MISSING_VALUE_TREATMENT and GLMS_ROW_WEIGHT_COLUMN_NAME are stored in ODMS-prefixed
   * algorithm fields. PERFORMANCE is shared by all four algorithm branches and replaces the
   * model's PerformanceType rather than an algorithm field.
   */
  public static final java.lang.String PAIRWISETHRESHOLD = "PAIRWISETHRESHOLD";
  public static final java.lang.String SINGLETONTHRESHOLD = "SINGLETONTHRESHOLD";
  public static final java.lang.String DTSETTINGS = "decisionTreeSettings";
  public static final java.lang.String TREE_IMPURITY_METRIC = "TREE_IMPURITY_METRIC";
  public static final java.lang.String TREE_TERM_MAX_DEPTH = "TREE_TERM_MAX_DEPTH";
  public static final java.lang.String TREE_TERM_MINREC_NODE = "TREE_TERM_MINREC_NODE";
  public static final java.lang.String TREE_TERM_MINPCT_NODE = "TREE_TERM_MINPCT_NODE";
  public static final java.lang.String TREE_TERM_MINREC_SPLIT = "TREE_TERM_MINREC_SPLIT";
  public static final java.lang.String TREE_TERM_MINPCT_SPLIT = "TREE_TERM_MINPCT_SPLIT";
  /**
   * Stored and read back only for decision tree models, even though its name has no tree prefix.
   */
  public static final java.lang.String CLAS_MAX_SUP_BINS = "CLAS_MAX_SUP_BINS";
  public static final java.lang.String SVMSETTINGS = "svmSettings";
  public static final java.lang.String SVMS_KERNEL_FUNCTION = "SVMS_KERNEL_FUNCTION";
  public static final java.lang.String SVMS_CONV_TOLERANCE = "SVMS_CONV_TOLERANCE";
  public static final java.lang.String SVMS_COMPLEXITY_FACTOR = "SVMS_COMPLEXITY_FACTOR";
  public static final java.lang.String SVMS_ACTIVE_LEARNING = "SVMS_ACTIVE_LEARNING";
  public static final java.lang.String SVMS_STD_DEV = "SVMS_STD_DEV";
  public static final java.lang.String SVMS_KERNEL_CACHE_SIZE = "SVMS_KERNEL_CACHE_SIZE";
  /**
   * SVMS_REGULARIZER through SVMS_NUM_PIVOTS are read back by getOldPropertyValue, and emitted as
   * build settings, only when the target database passes DbVersionHelper.isDB122Up; setProperty
   * stores them regardless of version.
   */
  public static final java.lang.String SVMS_REGULARIZER = "SVMS_REGULARIZER";
  public static final java.lang.String SVMS_BATCH_ROWS = "SVMS_BATCH_ROWS";
  public static final java.lang.String SVMS_SOLVER = "SVMS_SOLVER";
  public static final java.lang.String SVMS_NUM_ITERATIONS = "SVMS_NUM_ITERATIONS";
  public static final java.lang.String SVMS_NUM_PIVOTS = "SVMS_NUM_PIVOTS";
  public static final java.lang.String GLMSETTINGS = "glmSettings";
  public static final java.lang.String GLMS_CONF_LEVEL = "GLMS_CONF_LEVEL";
  public static final java.lang.String GLMS_CONV_TOLERANCE = "GLMS_CONV_TOLERANCE";
  public static final java.lang.String GLMS_NUM_ITERATIONS = "GLMS_NUM_ITERATIONS";
  public static final java.lang.String GLMS_BATCH_ROWS = "GLMS_BATCH_ROWS";
  /**
   * A non-null value marks a GLM model for row diagnostics: getRowDiagnosticTables and
   * getGLMRowDiagnosticModels select models by it, and the build code replaces it with a unique
   * table name generated at run time.
   */
  public static final java.lang.String GLMS_DIAGNOSTICS_TABLE_NAME = "GLMS_DIAGNOSTICS_TABLE_NAME";
  public static final java.lang.String GLMS_ROW_DIAGNOSTICS = "GLMS_ROW_DIAGNOSTICS";
  public static final java.lang.String GLMS_REFERENCE_CLASS_NAME = "GLMS_REFERENCE_CLASS_NAME";
  public static final java.lang.String GLMS_RIDGE_REGRESSION = "GLMS_RIDGE_REGRESSION";
  public static final java.lang.String GLMS_RIDGE_VALUE = "GLMS_RIDGE_VALUE";
  public static final java.lang.String GLMS_VIF_FOR_RIDGE = "GLMS_VIF_FOR_RIDGE";
  public static final java.lang.String GLMS_MISSING_VALUE_TREATMENT = "GLMS_MISSING_VALUE_TREATMENT";
  public static final java.lang.String GLMS_ROW_WEIGHT_COLUMN_NAME = "GLMS_ROW_WEIGHT_COLUMN_NAME";
  public static final java.lang.String GLMS_SOLVER = "GLMS_SOLVER";
  public static final java.lang.String GLMS_SPARSE_SOLVER = "GLMS_SPARSE_SOLVER";

  // Other Properties
  public static final java.lang.String COST_BENEFIT = "costBenefit";
  /**
   * Its value is a map from model id to TuningType; getProperty(ComplexProperty) returns the
   * current tuning for the same ids in the same shape.
   */
  public static final java.lang.String TUNING_CHANGED = "tuningChanged";
  /**
   * Toggles Results.genTuning, handled next to the string-named flags genAccuracyMetrics,
   * genConfusionMatrix, genROC and genLiftProfit.
   */
  public static final java.lang.String GEN_FOR_TUNING = "genTuning";

  /**
   * Paired with ALL_WEIGHT_TABLES_RESTORED in the ComplexProperty that refactor prepares: the
   * removed form clears the weights table name on each model with Balanced performance, the
   * restored form puts names back from a model id to table name map.
   */
  public static final java.lang.String ALL_WEIGHT_TABLES_REMOVED = "allweightsRemoved";

  public static final java.lang.String ALL_WEIGHT_TABLES_RESTORED = "allweightsRestored";

  // classification build preferences
  private ClassificationModelBuildPreferencesPanelSettings classBuildPref =
    ClassificationModelBuildPreferencesPanelSettings.getInstance(Preferences.getPreferences());

  /**
   * Only forwards to SupervisedBuildNode; node metadata defaults such as test source, test
   * settings and default models are filled in by initNewInstance, not here.
   */
  public ClassificationBuildNode(final java.lang.String name,
                                 final NodeType node_type,
                                 final Context context) {
    super(name, node_type, context);
  }

  /**
   * Inits the new instance.
   *
   * @param ctx the ctx
   */
  @Override
  public void initNewInstance(Context ctx) {
    // The superclass call comes first; the cast below assumes getData() then holds a
    // ClassificationBuildNodeType whose getTestDataSource() is non-null, since the set calls below
    // dereference it.
    super.initNewInstance(ctx);

    ClassificationBuildNodeType nt = (ClassificationBuildNodeType)getData();

     // set test data source options: these are valid for all nodes.
    ClassificationModelBuildPreferencesPanelSettings pref = ClassificationModelBuildPreferencesPanelSettings.getInstance(Preferences.getPreferences());

    // Exactly one test data source variant is attached: the whole build data for
    // TEST_DATA_OPTION_ALL, a split for TEST_DATA_OPTION_SPLIT, and a separate test source for any
    // other option string.
    if (pref.getTestDataOption().equals("TEST_DATA_OPTION_ALL")) {
      TestDataSource.BuildData test = new TestDataSource.BuildData();
      nt.getTestDataSource().setBuildData(test);
    }
    else if (pref.getTestDataOption().equals("TEST_DATA_OPTION_SPLIT")) {
      // The int split percent is widened to double and boxed, e.g. a preference of 40 stores 40.0
      // as the test percent; generateBuildTestDataCode later uses 100 minus this as the build
      // share.
      Double percentage = (double)pref.getTestSplitPercent();
      TestDataSource.SplitData test = new TestDataSource.SplitData();
      test.setTestPercent(percentage);
      // The format is exactly "Table" or "View" here; the splitDataFormat property in setProperty
      // writes the same field.
      test.setDataFormat(pref.createSplitAsTable() ? "Table" : "View");
      nt.getTestDataSource().setSplitData(test);
    }
    else {
      TestDataSource.TestData test = new TestDataSource.TestData();
      nt.getTestDataSource().setTestData(test);
    }

    // Test Settings: these are valid for all nodes.

    ClassificationTestSettingsType test_settings = new ClassificationTestSettingsType();

    // Only one of TopNTargets or BottomNTargets is set, both carrying the preference count N;
    // generateTestModelCode uses which one is present to choose a descending or ascending
    // frequency ranking and caps the target list at N.
    if (pref.isTOPN()) {
      ClassificationTestSettingsType.TopNTargets top_n = new ClassificationTestSettingsType.TopNTargets();
      // BigInteger.valueOf converts the int count; generateTestModelCode reads it back with
      // intValue when it builds the target query.
      top_n.setValue(BigInteger.valueOf(pref.getNTarget()));
      test_settings.setTopNTargets(top_n);
    }
    else {
      ClassificationTestSettingsType.BottomNTargets top_n = new ClassificationTestSettingsType.BottomNTargets();
      top_n.setValue(BigInteger.valueOf(pref.getNTarget()));
      test_settings.setBottomNTargets(top_n);
    }

    nt.setTestSettings(test_settings);

    // new empty list of models and results.
    ClassificationBuildNodeType.Models models = new ClassificationBuildNodeType.Models();
    // Results starts with no test result entries; only the gen flags are copied from the
    // preferences before it is attached to the node.
    ClassificationBuildNodeType.Results results = new ClassificationBuildNodeType.Results();
    nt.setModels(models);

    // set default gen for results
    results.setGenAccuracyMetrics(pref.isAccuracyMetrics());
    // These flags decide which test outputs are generated; for lift and ROC, generateTestModelCode
    // treats a null flag as enabled.
    results.setGenConfusionMatrix(pref.isConfusionMatrix());
    results.setGenROC(pref.isROC());
    results.setGenLift(pref.isLift());
    results.setGenTuning(pref.isTune());
    nt.setResults(results);

    // add default models to this node, based on the preferences.
    List<java.lang.String> algo_name_list = new ArrayList<java.lang.String>();

    // The algorithm list is built in the fixed order NB, DT, SVM, GLM; the creation blocks below
    // check the same flags in the same order, because count indexes this list and the returned
    // names in parallel.
    if (classBuildPref.isNb()) {
      algo_name_list.add("ALGO_NAIVE_BAYES");
    }

    if (classBuildPref.isDt()) {
      algo_name_list.add("ALGO_DECISION_TREE");
    }

    if (classBuildPref.isSvm()) {
      algo_name_list.add("ALGO_SUPPORT_VECTOR_MACHINES");
    }
    if (classBuildPref.isGlm()) {
      algo_name_list.add("ALGO_GENERALIZED_LINEAR_MODEL");
    }

    // Asks WorkflowUtils for one new model name per algorithm entry; the code relies on the result
    // lining up index by index with algo_name_list, e.g. with NB and GLM selected, index 0 is the
    // NB name and index 1 the GLM name.
    List<java.lang.String> model_name_list = WorkflowUtils.getNewModelNames(ctx, "CLASSIFICATION", algo_name_list);
    int count = 0;

    ModelType model = null;
    if (classBuildPref.isNb()) {
      // count++ in the algorithm argument runs after the name argument has read count, so both
      // lists use the same index and count then moves to the next selected algorithm.
      model = createNewClassificationModel(model_name_list.get(count), "", algo_name_list.get(count++));
      // Each default model is marked for output before it is appended to its algorithm's list.
      model.setUseForOutput(true);
      addNewNaiveBayesModel((NaiveBayesModelType)model);
    }

    if (classBuildPref.isDt()) {
      model = createNewClassificationModel(model_name_list.get(count), "", algo_name_list.get(count++));
      model.setUseForOutput(true);
      addNewDecisionTreeModel((DecisionTreeModelType)model);
    }

    if (classBuildPref.isSvm()) {
      model = createNewClassificationModel(model_name_list.get(count), "", algo_name_list.get(count++));
      model.setUseForOutput(true);
      addNewSVMModel((CSupportVectorMachineModelType)model);
    }

    if (classBuildPref.isGlm()) {
      // GLM is last in the fixed order, so count does not need to advance after it.
      model = createNewClassificationModel(model_name_list.get(count), "", algo_name_list.get(count));
      model.setUseForOutput(true);
      addNewGLMModel((CGeneralizedLinearModelType)model);
    }

    // The node is left INVALID after setup; handleNewConnectionFrom and the other validate callers
    // recompute its state later.
    nt.setStatus(NodeStatusType.INVALID);
  }

  /**
   * Adds the new Naive Bayes Model to the Build Node Meta-data.
   *
   * @param modelType
   */
  public void addNewNaiveBayesModel(final NaiveBayesModelType modelType) {
    ClassificationBuildNodeType nt = (ClassificationBuildNodeType)getData();
    ClassificationBuildNodeType.Models modelContainer = nt.getModels();
    // The list from getNaiveBayesModel is modified in place, so the model becomes part of the node
    // metadata at once; no check is made for an existing model with the same id, unlike the
    // modelAdded path in setProperty.
    modelContainer.getNaiveBayesModel().add(modelType);
  }

  /**
   * Adds the new Decision Tree Model to the Build Node Meta-data.
   *
   * @param modelType
   */
  public void addNewDecisionTreeModel(final DecisionTreeModelType modelType) {
    ClassificationBuildNodeType nt = (ClassificationBuildNodeType)getData();
    ClassificationBuildNodeType.Models modelContainer = nt.getModels();
    // Same in-place append as addNewNaiveBayesModel, into the decision tree list that getModels,
    // validation and code generation read.
    modelContainer.getDecisionTreeModel().add(modelType);
  }

  /**
   * Adds the new SVM Model to the Build Node Meta-data.
   *
   * @param modelType
   */
  public void addNewSVMModel(final CSupportVectorMachineModelType modelType) {
    ClassificationBuildNodeType nt = (ClassificationBuildNodeType)getData();
    ClassificationBuildNodeType.Models modelContainer = nt.getModels();
    // Same in-place append, into the SVM list that getSVMLinearModels and the settings code
    // generation read.
    modelContainer.getCSupportVectorMachineModel().add(modelType);
  }

  /**
   * Adds the new GLM Model to the Build Node Meta-data.
   *
   * @param modelType
   */
  public void addNewGLMModel(final CGeneralizedLinearModelType modelType) {
    ClassificationBuildNodeType nt = (ClassificationBuildNodeType)getData();
    ClassificationBuildNodeType.Models modelContainer = nt.getModels();
    // Same in-place append, into the GLM list that the row diagnostics methods and
    // isVersionSupported read.
    modelContainer.getCGeneralizedLinearModel().add(modelType);
  }

  /**
   * Create new classification model for a specified alorithm
   *
   * @param model_name
   * @param model_desc
   * @param algo
   * @return the new model
   */
  public ModelType createNewClassificationModel(
      final java.lang.String model_name, final java.lang.String model_desc, final java.lang.String algo)
  {
    // Fixes the mining function to CLASSIFICATION so that createNewModel can treat the superclass
    // result as a ClassificationModelType.
    return createNewModel(model_name, model_desc, "CLASSIFICATION", algo);
  }

  /**
   * Create new model to be added.
   *
   * @param model_name
   * @param desc
   * @param mining_function
   * @param algo
   * @return the new model
   */
  @Override
  public ModelType createNewModel(final java.lang.String model_name,
                                  final java.lang.String desc,
                                  final java.lang.String mining_function,
                                  final java.lang.String algo)
  {
    // The cast assumes the superclass returns a ClassificationModelType for a classification
    // algorithm; any other type would throw ClassCastException here.
    ClassificationModelType model = (ClassificationModelType)super.createNewModel(model_name, desc, mining_function, algo);

    // set performance setting by default
    PerformanceType performance = new PerformanceType();
    // Every new model starts with Balanced performance and a TuningType holding only None;
    // modelUsesWeights and generateWeightsCode react to Balanced, and with no Benefit, Cost or
    // Custom tuning generateCostMatrixCode emits nothing.
    PerformanceType.Balanced balanced = new PerformanceType.Balanced();
    performance.setBalanced(balanced);

    // no tuning by default
    TuningType tuning = new TuningType();
    TuningType.None none = new TuningType.None();
    tuning.setNone(none);

    model.setPerformance(performance);
    model.setTuning(tuning);

    return model;
  }

  @Override
  public void handleNewConnectionFrom(final Node from)
  {
    // Revalidates after the superclass records the new link; validate(false) skips the children
    // but still marks the node ready when it has models.
    super.handleNewConnectionFrom(from);
    validate(false);
  }

  @Override
  public void handleRemoveConnectionFrom(final Node from)
  {
    // Same revalidation after a link is removed, so the node state reflects the remaining inputs.
    super.handleRemoveConnectionFrom(from);
    validate(false);
  }

  @Override
  public void refactor(final Node datasource, final boolean validate_and_update)
  {
    ClassificationBuildNodeType nt = (ClassificationBuildNodeType)getData();

    // Nothing is prepared when there are no classification results, so refactoring an untested
    // node only runs the superclass logic.
    if (! nt.getResults().getClassificationResult().isEmpty()) {
      OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)getUndoFilter();

      ClassificationBuildNodeType.Results model_tests = new ClassificationBuildNodeType.Results();
      model_tests.setGenAccuracyMetrics(nt.getResults().isGenAccuracyMetrics());
      model_tests.setGenConfusionMatrix(nt.getResults().isGenConfusionMatrix());
      model_tests.setGenLift(nt.getResults().isGenLift());
      model_tests.setGenROC(nt.getResults().isGenROC());
      model_tests.setGenTuning(nt.getResults().isGenTuning());
      // The replacement Results carries only the gen flags, so applying this edit drops every
      // existing test result while keeping the choices of which metrics to generate.
      undoFilter.prepareUndo(this, getContext(), "classTestResults", model_tests);

      undoFilter.prepareUndo(this, getContext(), new ComplexProperty(ClassificationBuildNode.ALL_WEIGHT_TABLES_REMOVED, 
                                                                     ClassificationBuildNode.ALL_WEIGHT_TABLES_RESTORED, 
                                                                     MetaDataHelper.getWeightTablesCollection(nt)));
    }

    super.refactor(datasource, validate_and_update);
  }

  /**
   * Validates node, does nothing if node is INVALID
   */
  @SuppressWarnings("boxing")
  @Override
  protected boolean validateImpl(final boolean all, final boolean markIfOk)
  {
    // The inherited validate result seeds state; the checks below can only turn it false, never
    // back to true.
    boolean state = super.validate(all);

    ClassificationBuildNodeType nt = (ClassificationBuildNodeType)getData();
    // Models is dereferenced directly, so validation expects initNewInstance or loaded data to
    // have set it; getModels() is the only method here that tolerates a null Models.
    ClassificationBuildNodeType.Models models = nt.getModels();

    // make sure moels is not none.
    if (models.getNaiveBayesModel().isEmpty() && models.getDecisionTreeModel().isEmpty() &&
        models.getCSupportVectorMachineModel().isEmpty() && models.getCGeneralizedLinearModel().isEmpty()) {
      // A node with no model of any algorithm gets an INCOMPLETE message and state false; in that
      // case results are not pruned and setNodeReady is not called.
      addMessage("BUILD_MISSING_MODELS", MessageEnumType.INCOMPLETE);
      state = false;
    }
    else {
      if (markIfOk) {
        // markIfOk lets validate mark the node ready as soon as it has models, before the
        // per-model checks; a later model failure only affects the state passed to setState.
        setNodeReady();
      }

      // make sure all models on this node is valid.
      if (! validateModels(models.getNaiveBayesModel())) {
        state = false;
      }
      // The four lists are validated independently with no early exit, so validateModels can
      // report problems for every model in one pass.
      if (! validateModels(models.getDecisionTreeModel())) {
        state = false;
      }
      if (! validateModels(models.getCSupportVectorMachineModel())) {
        state = false;
      }
      if (! validateModels(models.getCGeneralizedLinearModel())) {
        state = false;
      }

      // remove the links to disconnected models.
      Map<java.lang.String, ModelType> modelMap = new HashMap<java.lang.String, ModelType>();
      // modelMap indexes every current model id across the four algorithm lists, so a test result
      // is kept only if its model is still on the node.
      for (NaiveBayesModelType model : models.getNaiveBayesModel()) {
        modelMap.put(model.getId(), model);
      }

      for (DecisionTreeModelType model : models.getDecisionTreeModel()) {
        modelMap.put(model.getId(), model);
      }

      for (CSupportVectorMachineModelType model : models.getCSupportVectorMachineModel()) {
        modelMap.put(model.getId(), model);
      }

      for (CGeneralizedLinearModelType model : models.getCGeneralizedLinearModel()) {
        modelMap.put(model.getId(), model);
      }

      // A fresh Results is filled with the current gen flags and copies of surviving results; it
      // reaches the node only through an undoable classTestResults edit, and only when at least
      // one result was dropped.
      ClassificationBuildNodeType.Results results = new ClassificationBuildNodeType.Results();
      results.setGenAccuracyMetrics(nt.getResults().isGenAccuracyMetrics());
      results.setGenConfusionMatrix(nt.getResults().isGenConfusionMatrix());
      results.setGenLift(nt.getResults().isGenLift());
      results.setGenROC(nt.getResults().isGenROC());
      results.setGenTuning(nt.getResults().isGenTuning());

      for (ClassificationResultType result : nt.getResults().getClassificationResult()) {
        // Only results whose model id is in modelMap survive; e.g. with models A and B on the node
        // and results for A and C, only A's result is copied and isTestRemoved becomes true.
        if (modelMap.containsKey(result.getModelId())) {
          ClassificationResultType cpCR = (ClassificationResultType)MetaDataHelper.copyMetadataObject(result);
          results.getClassificationResult().add(cpCR);
        }
      }

      // Comparing sizes is enough because the kept list is a filter of the original: any
      // difference means some result lost its model.
      boolean isTestRemoved = results.getClassificationResult().size() != nt.getResults().getClassificationResult().size();

      if (isTestRemoved) {
        List<ComplexProperty> edits = new ArrayList<ComplexProperty>();
        // The undo filter is cast to OdmrSDMUndoFilter, the same filter type refactor uses for its
        // edits.
        OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)getUndoFilter();

        // The edit carries the old Results as its old data; no direct setResults call is made
        // here, so the new Results reaches the node only through the edit list handed to the undo
        // filter.
        ComplexProperty p = new ComplexProperty("classTestResults", results);
        p.setOldData(nt.getResults());
        edits.add(p);
        undoFilter.prepareUndoComplexPropertyList(this, getContext(), edits);
      }
    }

    // setState receives the combined result of the inherited check, the empty-model check and all
    // four validateModels calls.
    setState(state);

    // Only validate(true) goes on to revalidate the children; handleNewConnectionFrom and
    // handleRemoveConnectionFrom pass false.
    if (all) {
      validateChildren();
    }

    return state;
  }

  @Override
  public boolean validate(final boolean all)
  {
    // This entry point passes markIfOk true, so a node with models is marked ready; callers that
    // must not change readiness can use validateImpl with false.
    return validateImpl(all, true); // changes the node state.
  }

  /**
   * Sets the new value for given property.
   * @see #getProperty(java.lang.String)
   *
   * @param pName the p name
   * @param value the value
   */
  @SuppressWarnings("boxing")
  @Override
  public void setProperty(final java.lang.String pName, final java.lang.Object value)
  {
    // Dispatches on the property name, and each branch mutates the node metadata in place; names
    // not handled here go to the superclass. Most branches are the apply side of an edit whose
    // before value comes from getProperty with the same name.
    ClassificationBuildNodeType nt = (ClassificationBuildNodeType)getData();

    if (pName.equals(ClassificationBuildNode.NBSETTINGS)) {
      List<NaiveBayesModelType> modelCollection = nt.getModels().getNaiveBayesModel();

      // Non-list values and empty lists are ignored; the model is identified only by the id on the
      // first Property, so every Property in one call is expected to target that same model.
      if ((value == null) || !(value instanceof List<?>))
        return;

      // value is a list of Property objects. Each property is a setting.
      List<Property> settings = (List<Property>)value;
      if (settings.isEmpty()) {
        return;
      }

      java.lang.String modelId = settings.get(0).getId();

      // Models are matched by id; if no Naive Bayes model has that id, nothing changes, and
      // unknown descriptions inside the list are skipped silently.
      for (NaiveBayesModelType modelRef : modelCollection) {
        if (modelRef.getId().equals(modelId)) {
          NaiveBayesAlgoType algoData = modelRef.getNaiveBayesAlgo();

          for (Property prop : settings) {

            if (prop.getDescription().equals(ClassificationBuildNode.PAIRWISETHRESHOLD)) {
              // Values are cast directly, so the Property value must already have the right boxed
              // type, here Double; a mismatch throws ClassCastException.
              algoData.setNABSPAIRWISETHRESHOLD((Double)prop.getValue());
            }
            else if (prop.getDescription().equals(ClassificationBuildNode.SINGLETONTHRESHOLD)) {
              algoData.setNABSSINGLETONTHRESHOLD((Double)prop.getValue());
            }
            else if (prop.getDescription().equals(ClassificationBuildNode.PERFORMANCE)) {
              // PERFORMANCE replaces the whole PerformanceType object on the model, including any
              // Balanced weights table name it carried.
              modelRef.setPerformance((PerformanceType)prop.getValue());
            }
          }

          // The search stops at the first model with the id, so ids are treated as unique within
          // the list.
          break;
        }
      }
    }
    else if (pName.equals(ClassificationBuildNode.DTSETTINGS)) {
      List<DecisionTreeModelType> modelCollection = nt.getModels().getDecisionTreeModel();

      if ((value == null) || !(value instanceof List<?>))
        return;

      // value is a list of Property objects. Each property is a setting.
      List<Property> settings = (List<Property>)value;
      if (settings.isEmpty()) {
        return;
      }

      java.lang.String modelId = settings.get(0).getId();

      for (DecisionTreeModelType modelRef : modelCollection) {
        if (modelRef.getId().equals(modelId)) {

          for (Property prop : settings) {
            // A decision tree model without algorithm data is tolerated here: every Property is
            // skipped, including PERFORMANCE, because the null check comes before the description
            // tests.
            DecisionTreeAlgoType algoData = modelRef.getDecisionTreeAlgo();

            if (algoData == null) {
              continue;
            }

            if (prop.getDescription().equals(ClassificationBuildNode.TREE_IMPURITY_METRIC)) {
              algoData.setTREEIMPURITYMETRIC((java.lang.String)prop.getValue());
            }
            else if (prop.getDescription().equals(ClassificationBuildNode.TREE_TERM_MAX_DEPTH)) {
              // Maximum depth is stored as an Integer directly, while the record counts below are
              // converted to BigInteger.
              algoData.setTREETERMMAXDEPTH((Integer)prop.getValue());
            }
            else if (prop.getDescription().equals(ClassificationBuildNode.TREE_TERM_MINREC_NODE)) {
              // Record counts are converted through toString, so any number or numeric string is
              // accepted, e.g. Integer 10 becomes BigInteger 10; a null value throws here.
              algoData.setTREETERMMINRECNODE(new BigInteger(prop.getValue().toString()));
            }
            else if (prop.getDescription().equals(ClassificationBuildNode.TREE_TERM_MINPCT_NODE)) {
              algoData.setTREETERMMINPCTNODE((Double)prop.getValue());
            }
            else if (prop.getDescription().equals(ClassificationBuildNode.TREE_TERM_MINREC_SPLIT)) {
              algoData.setTREETERMMINRECSPLIT(new BigInteger(prop.getValue().toString()));
            }
            else if (prop.getDescription().equals(ClassificationBuildNode.TREE_TERM_MINPCT_SPLIT)) {
              // Casting an Object to int compiles to a cast to Integer followed by unboxing, so
              // the value must be an Integer.
              algoData.setTREETERMMINPCTSPLIT((int)prop.getValue());
            }
            else if (prop.getDescription().equals(ClassificationBuildNode.PERFORMANCE)) {
              modelRef.setPerformance((PerformanceType)prop.getValue());
            }
            else if (prop.getDescription().equals(ClassificationBuildNode.CLAS_MAX_SUP_BINS)) {
              // The same Integer cast and unboxing, then BigInteger.valueOf, e.g. 32 becomes
              // BigInteger 32.
              algoData.setCLASMAXSUPBINS(BigInteger.valueOf((int)prop.getValue()));
            }
          }

          break;
        }
      }
    }
    else if (pName.equals(ClassificationBuildNode.SVMSETTINGS)) {
      List<CSupportVectorMachineModelType> modelCollection = nt.getModels().getCSupportVectorMachineModel();

      if ((value == null) || !(value instanceof List<?>))
        return;

      // value is a list of Property objects. Each property is a setting.
      List<Property> settings = (List<Property>)value;
      if (settings.isEmpty()) {
        return;
      }

      java.lang.String modelId = settings.get(0).getId();

      for (CSupportVectorMachineModelType modelRef : modelCollection) {
        if (modelRef.getId().equals(modelId)) {

          for (Property prop : settings) {

            CSupportVectorMachineAlgoType algoData = modelRef.getCSupportVectorMachineAlgo();

            if (prop.getDescription().equals(ClassificationBuildNode.SVMS_KERNEL_FUNCTION)) {
              algoData.setSVMSKERNELFUNCTION((java.lang.String)prop.getValue());
            }
            else if (prop.getDescription().equals(ClassificationBuildNode.SVMS_CONV_TOLERANCE)) {
              algoData.setSVMSCONVTOLERANCE((Double)prop.getValue());
            }
            else if (prop.getDescription().equals(ClassificationBuildNode.SVMS_COMPLEXITY_FACTOR)) {
              algoData.setSVMSCOMPLEXITYFACTOR((Double)prop.getValue());
            }
            else if (prop.getDescription().equals(ClassificationBuildNode.SVMS_ACTIVE_LEARNING)) {
              algoData.setSVMSACTIVELEARNING((java.lang.String)prop.getValue());
            }
            else if (prop.getDescription().equals(ClassificationBuildNode.SVMS_STD_DEV)) {
              algoData.setSVMSSTDDEV((Double)prop.getValue());
            }
            else if (prop.getDescription().equals(ClassificationBuildNode.SVMS_KERNEL_CACHE_SIZE)) {
              // A null kernel cache size is accepted and clears the setting; any other value is
              // parsed from its string form.
              BigInteger kernelCacheSize = prop.getValue() == null ? null : new BigInteger(prop.getValue().toString());
              algoData.setSVMSKERNELCACHESIZE(kernelCacheSize);
            }
            else if (prop.getDescription().equals(ClassificationBuildNode.PERFORMANCE)) {
              modelRef.setPerformance((PerformanceType)prop.getValue());
            }
            else if (prop.getDescription().equals(ClassificationBuildNode.SVMS_REGULARIZER)) { // 12.2 or higher
              // These settings are stored whatever the target version; only getOldPropertyValue
              // and the settings code generation check isDB122Up. Regulariser and solver are
              // stored as the value's toString.
              algoData.setSVMSREGULARIZER(prop.getValue().toString());
            }
            else if (prop.getDescription().equals(ClassificationBuildNode.SVMS_BATCH_ROWS)) { // 12.2 or higher
              // Batch rows, iterations and pivots must arrive as BigInteger, unlike the tree
              // record counts, which are converted.
              algoData.setSVMSBATCHROWS((BigInteger)prop.getValue());
            }
            else if (prop.getDescription().equals(ClassificationBuildNode.SVMS_SOLVER)) { // 12.2 or higher
              algoData.setSVMSSOLVER(prop.getValue().toString());
            }
            else if (prop.getDescription().equals(ClassificationBuildNode.SVMS_NUM_ITERATIONS)) { // 12.2 or higher
              algoData.setSVMSNUMITERATIONS((BigInteger)prop.getValue());
            }
            else if (prop.getDescription().equals(ClassificationBuildNode.SVMS_NUM_PIVOTS)) { // 12.2 or higher
              algoData.setSVMSNUMPIVOTS((BigInteger)prop.getValue());
            }
          }

          break;
        }
      }
    }
    else if (pName.equals(ClassificationBuildNode.GLMSETTINGS)) {
      List<CGeneralizedLinearModelType> modelCollection = nt.getModels().getCGeneralizedLinearModel();

      if ((value == null) || !(value instanceof List<?>))
        return;

      // value is a list of Property objects. Each property is a setting.
      List<Property> settings = (List<Property>)value;
      if (settings.isEmpty()) {
        return;
      }

      java.lang.String modelId = settings.get(0).getId();

      for (CGeneralizedLinearModelType modelRef : modelCollection) {
        if (modelRef.getId().equals(modelId)) {

          for (Property prop : settings) {

            // glm build setting
            CGeneralizedLinearAlgoType algoData = modelRef.getCGeneralizedLinearAlgo();

            // The GLM branch compares with the constant on the left, so a Property with a null
            // description matches nothing instead of throwing.
            if (ClassificationBuildNode.GLMS_CONF_LEVEL.equals(prop.getDescription())) {
              algoData.setGLMSCONFLEVEL((Double)prop.getValue());
            }
            else if (ClassificationBuildNode.GLMS_DIAGNOSTICS_TABLE_NAME.equals(prop.getDescription())) {
              // String settings are cast to String; a null value is stored as null and so clears
              // that setting.
              algoData.setGLMSDIAGNOSTICSTABLENAME((java.lang.String)prop.getValue());
            }
            else if (ClassificationBuildNode.GLMS_REFERENCE_CLASS_NAME.equals(prop.getDescription())) {
              algoData.setGLMSREFERENCECLASSNAME((java.lang.String)prop.getValue());
            }
            else if (ClassificationBuildNode.GLMS_RIDGE_REGRESSION.equals(prop.getDescription())) {
              algoData.setGLMSRIDGEREGRESSION((java.lang.String)prop.getValue());
            }
            else if (ClassificationBuildNode.GLMS_RIDGE_VALUE.equals(prop.getDescription())) {
              algoData.setGLMSRIDGEVALUE((Double)prop.getValue());
            }
            else if (ClassificationBuildNode.GLMS_VIF_FOR_RIDGE.equals(prop.getDescription())) {
              algoData.setGLMSVIFFORRIDGE((java.lang.String)prop.getValue());
            }
            else if (ClassificationBuildNode.GLMS_MISSING_VALUE_TREATMENT.equals(prop.getDescription())) {
              // The missing value treatment and row weight column are held in ODMS-prefixed fields
              // of the GLM algorithm data.
              algoData.setODMSMISSINGVALUETREATMENT((java.lang.String)prop.getValue());
            }
            else if (ClassificationBuildNode.GLMS_ROW_WEIGHT_COLUMN_NAME.equals(prop.getDescription())) {
              algoData.setODMSROWWEIGHTCOLUMNNAME((java.lang.String)prop.getValue());
            }
            else if (ClassificationBuildNode.PERFORMANCE.equals(prop.getDescription())) {
              modelRef.setPerformance((PerformanceType)prop.getValue());
            }

            else if (ClassificationBuildNode.GLMS_CONV_TOLERANCE.equals(prop.getDescription())) { // 12.2 or higher
              algoData.setGLMSCONVTOLERANCE((Double)prop.getValue());
            }

            else if (ClassificationBuildNode.GLMS_NUM_ITERATIONS.equals(prop.getDescription())) { // 12.2 or higher
              // Iterations and batch rows are held as Double in the GLM metadata, unlike the
              // BigInteger fields used for SVM.
              algoData.setGLMSNUMITERATIONS((Double)prop.getValue());
            }

            else if (ClassificationBuildNode.GLMS_BATCH_ROWS.equals(prop.getDescription())) { // 12.2 or higher
              algoData.setGLMSBATCHROWS(((Double)prop.getValue()));
            }

            else if (ClassificationBuildNode.GLMS_ROW_DIAGNOSTICS.equals(prop.getDescription())) { // 12.2 or higher
              // Row diagnostics, solver and sparse solver are stored as the value's toString, so a
              // null value throws here.
              algoData.setGLMSROWDIAGNOSTICS(prop.getValue().toString());
            }

            else if (ClassificationBuildNode.GLMS_SOLVER.equals(prop.getDescription())) { // 12.2 or higher
              algoData.setGLMSSOLVER(prop.getValue().toString());
            }

            else if (ClassificationBuildNode.GLMS_SPARSE_SOLVER.equals(prop.getDescription())) { // 12.2 or higher
              algoData.setGLMSSPARSESOLVER(prop.getValue().toString());
            }
          }

          break;
        }
      }
    }
    else if (pName.equals("modelAdded")) {

      // Takes a list of models and adds each one that is not already in the collection for its
      // algorithm, so replaying the same list adds nothing new; the navigator is flagged for
      // refresh afterwards.
      if (! (value instanceof List<?>)) {
        return;
      }

      List<ModelType> models = (List<ModelType>)value;

      for (ModelType model : models) {
        if (!MetaDataHelper.getModelsCollectionForType(nt, model).contains(model)) {
          MetaDataHelper.addModel(nt, model);
        }
      }
      setNavigatorRefreshPending();
    }
    else if (pName.equals("modelRemoved")) {
      if (! (value instanceof List<?>)) {
        return;
      }

      List<ModelType> models = (List<ModelType>)value;

      // The mirror of modelAdded: only models found in their algorithm's collection are removed,
      // and the navigator is flagged for refresh.
      for (ModelType model : models) {
        if (MetaDataHelper.getModelsCollectionForType(nt, model).contains(model)) {
          MetaDataHelper.removeModel(nt, model);
        }
      }
      setNavigatorRefreshPending();
    }
    else if (pName.equals("splitValueChanged")) {
      if (value == null) {
        return;
      }

      // The test percent must be a Double, and the node must already hold SplitData, since
      // getSplitData() is dereferenced without a check.
      if (! (value instanceof Double)) {
        return;
      }

      Double testPercent = (Double)value;
      TestDataSource testData = nt.getTestDataSource();

      if(testData.getSplitData().getTestPercent() != testPercent) {
        testData.getSplitData().setTestPercent(testPercent);
      }
    }
    else if (pName.equals("splitDataFormat")) {
      // Writes the format string onto the existing SplitData; the value is cast to String, so
      // other types throw.
      java.lang.String dataFormat = (java.lang.String)value;
      TestDataSource testData = nt.getTestDataSource();

      if(dataFormat == null || testData.getSplitData().getDataFormat() == null || !testData.getSplitData().getDataFormat().equals(dataFormat)){
       testData.getSplitData().setDataFormat(dataFormat);}
    }
    else if (pName.equals("testOptionsChanged")) {
      if (value == null) {
        return;
      }

      if (! (value instanceof TestDataSource)) {
        return;
      }

      // The whole TestDataSource is replaced, which switches between build, split and separate
      // test data in one step.
      nt.setTestDataSource((TestDataSource)value);
    }
    else if (pName.equals("alltestsForTuningRemoved")) {
      // Tuning results live in a list separate from the ordinary classification results; this
      // branch empties only that list.
      ClassificationBuildNodeType odmmd = (ClassificationBuildNodeType)getData();

      // this check is to avoid any situations where this node is deserialized but not yet validated
      if (odmmd.getResults() != null ) {

        if (!odmmd.getResults().getClassificationResultForTuning().isEmpty()) {
          odmmd.getResults().getClassificationResultForTuning().clear();
        }
      }
    }
    else if (pName.equals("testsForTuningRemoved")) {
      // Each listed test removes at most one tuning result with the same model id; the break right
      // after remove also stops the loop from iterating further over the list it just modified.
      List<MiningResultType> removingTestsList = (List<MiningResultType>)value;
      List<ClassificationResultType> origResultsList = ((ClassificationBuildNodeType)getData()).getResults().getClassificationResultForTuning();

      for (MiningResultType removingTest : removingTestsList) {
        for (ClassificationResultType result : origResultsList) {
          if (result.getModelId().equals(removingTest.getModelId())) {
            origResultsList.remove(result);
            break;
          }
        }
      }
    }
    else if (pName.equals("alltestsForTuningRestored")) {
      // Restoring replaces the tuning result list wholesale with the given list, discarding
      // whatever is there.
      List<ClassificationResultType> restoredTestsList = (List<ClassificationResultType>)value;

      ClassificationBuildNodeType odmmd = (ClassificationBuildNodeType)getData();
      odmmd.getResults().getClassificationResultForTuning().clear();
      odmmd.getResults().getClassificationResultForTuning().addAll(restoredTestsList);
    }
    else if (pName.equals("testsForTuningRestored")) {
      // A partial restore adds only results whose model id is absent, so an existing result is
      // never duplicated; e.g. current {A} and restored {A, B} yield {A, B}.
      List<ClassificationResultType> restoredTestsList = (List<ClassificationResultType>)value;

      List<ClassificationResultType> currentResultList = ((ClassificationBuildNodeType)getData()).getResults().getClassificationResultForTuning();

      // put existing test into hashmap for fast access
      Map<java.lang.String, ClassificationResultType> existingResultsMap = new HashMap<java.lang.String, ClassificationResultType>();
      for (ClassificationResultType existingResults : currentResultList) {
        existingResultsMap.put(existingResults.getModelId(), existingResults);
      }

      // Check that the restored tests do not exist in the existing tests.
      // If the test model is not there, then add it back in
      for (ClassificationResultType result : restoredTestsList) {
        ClassificationResultType restoredResultModel = existingResultsMap.get(result.getModelId());
        if (null == restoredResultModel) {
          currentResultList.add(result);
        }
      }
    }
    else if (pName.equals("alltestsRemoved")) {
      // The same clearing as alltestsForTuningRemoved, applied to the ordinary classification
      // results.
      ClassificationBuildNodeType odmmd = (ClassificationBuildNodeType)getData();

      // this check is to avoid any situations where this node is deserialized but not yet validated
      if (odmmd.getResults() != null ) {

        if (!odmmd.getResults().getClassificationResult().isEmpty()) {
          odmmd.getResults().getClassificationResult().clear();
        }
      }
    }
    else if (pName.equals("testsRemoved")) {
      // The mirror of testsForTuningRemoved for ordinary results; matching is by model id only,
      // and each listed test removes at most one result.
      List<MiningResultType> removingTestsList = (List<MiningResultType>)value;
      List<ClassificationResultType> origResultsList = ((ClassificationBuildNodeType)getData()).getResults().getClassificationResult();

      for (MiningResultType removingTest : removingTestsList) {
        for (ClassificationResultType result : origResultsList) {
          if (result.getModelId().equals(removingTest.getModelId())) {
            origResultsList.remove(result);
            break;
          }
        }
      }
    }
    else if (pName.equals("alltestsRestored")) {
      // Wholesale replacement, as for alltestsForTuningRestored, on the ordinary result list.
      List<ClassificationResultType> restoredTestsList = (List<ClassificationResultType>)value;
      ClassificationBuildNodeType odmmd = (ClassificationBuildNodeType)getData();
      odmmd.getResults().getClassificationResult().clear();
      odmmd.getResults().getClassificationResult().addAll(restoredTestsList);
    }
    else if (pName.equals("testsRestored")) {
      // Adds back only results whose model id is missing, as for testsForTuningRestored.
      List<ClassificationResultType> restoredTestsList = (List<ClassificationResultType>)value;
      List<ClassificationResultType> currentResultList = ((ClassificationBuildNodeType)getData()).getResults().getClassificationResult();

      // put existing test into hashmap for fast access
      Map<java.lang.String, ClassificationResultType> existingResultsMap = new HashMap<java.lang.String, ClassificationResultType>();
      for (ClassificationResultType existingResults : currentResultList) {
        existingResultsMap.put(existingResults.getModelId(), existingResults);
      }

      // Check that the restored tests do not exist in the existing tests.
      // If the test model is not there, then add it back in
      for (ClassificationResultType result : restoredTestsList) {
        ClassificationResultType restoredResultModel = existingResultsMap.get(result.getModelId());
        if (null == restoredResultModel) {
          currentResultList.add(result);
        }
      }
    }
    else if (pName.equals(ClassificationBuildNode.ALL_WEIGHT_TABLES_REMOVED)) {
      // Clears the weights table name on each model whose performance is Balanced, across all four
      // algorithms; models with Custom performance keep their settings. getPerformance() must be
      // non-null for each model.
      ClassificationBuildNodeType metaData = (ClassificationBuildNodeType)getData();
      
      for (CGeneralizedLinearModelType model : metaData.getModels().getCGeneralizedLinearModel()) {
        PerformanceType.Balanced balanced = model.getPerformance().getBalanced();
        if (balanced != null) {
          balanced.setWeightsTable(null);
        }
      }
      
      for (CSupportVectorMachineModelType model : metaData.getModels().getCSupportVectorMachineModel()) {
        PerformanceType.Balanced balanced = model.getPerformance().getBalanced();
        if (balanced != null) {
          balanced.setWeightsTable(null);
        }
      }

      for (DecisionTreeModelType model : metaData.getModels().getDecisionTreeModel()) {
        PerformanceType.Balanced balanced = model.getPerformance().getBalanced();
        if (balanced != null) {
          balanced.setWeightsTable(null);
        }
      }
      
      for (NaiveBayesModelType model : metaData.getModels().getNaiveBayesModel()) {
        PerformanceType.Balanced balanced = model.getPerformance().getBalanced();
        if (balanced != null) {
          balanced.setWeightsTable(null);
        }
      }
    }
    else if (pName.equals(ClassificationBuildNode.ALL_WEIGHT_TABLES_RESTORED)) {
      // The value must be a HashMap from model id to weights table name; a model absent from the
      // map keeps its current name, and a model that is no longer Balanced is skipped even if it
      // has an entry.
      HashMap<java.lang.String, java.lang.String> modelIDToWeightsTableMap = (HashMap<java.lang.String, java.lang.String>)value;
      ClassificationBuildNodeType metaData = (ClassificationBuildNodeType)getData();
      
      for (CGeneralizedLinearModelType model : metaData.getModels().getCGeneralizedLinearModel()) {
        java.lang.String weightsTable = modelIDToWeightsTableMap.get(model.getId());
        if (weightsTable != null) {
          PerformanceType.Balanced balanced = model.getPerformance().getBalanced();
          if (balanced != null) {
            balanced.setWeightsTable(weightsTable);
          }
        }
      }
      
      for (CSupportVectorMachineModelType model : metaData.getModels().getCSupportVectorMachineModel()) {
        java.lang.String weightsTable = modelIDToWeightsTableMap.get(model.getId());
        if (weightsTable != null) {
          PerformanceType.Balanced balanced = model.getPerformance().getBalanced();
          if (balanced != null) {
            balanced.setWeightsTable(weightsTable);
          }
        }
      }

      for (DecisionTreeModelType model : metaData.getModels().getDecisionTreeModel()) {
        java.lang.String weightsTable = modelIDToWeightsTableMap.get(model.getId());
        if (weightsTable != null) {
          PerformanceType.Balanced balanced = model.getPerformance().getBalanced();
          if (balanced != null) {
            balanced.setWeightsTable(weightsTable);
          }
        }
      }
      
      for (NaiveBayesModelType model : metaData.getModels().getNaiveBayesModel()) {
        java.lang.String weightsTable = modelIDToWeightsTableMap.get(model.getId());
        if (weightsTable != null) {
          PerformanceType.Balanced balanced = model.getPerformance().getBalanced();
          if (balanced != null) {
            balanced.setWeightsTable(weightsTable);
          }
        }
      }
    }
    else if (pName.equals("genAccuracyMetrics")) {
      // This flag and the four similar ones below store the Boolean only when it differs from the
      // current value; a null value is always stored.
      Boolean generateMetrics = (Boolean)value;

      ClassificationBuildNodeType.Results results = nt.getResults();
      if ((generateMetrics == null) || ! generateMetrics.equals(results.isGenAccuracyMetrics())) {
        results.setGenAccuracyMetrics(generateMetrics);
      }
    }
    else if (pName.equals("genConfusionMatrix")) {
      Boolean generateMetrics = (Boolean)value;

      ClassificationBuildNodeType.Results results = nt.getResults();
      if ((generateMetrics == null) || ! generateMetrics.equals(results.isGenConfusionMatrix())) {
        results.setGenConfusionMatrix(generateMetrics);
      }
    }
    else if (pName.equals("genROC")) {
      Boolean generateMetrics = (Boolean)value;

      ClassificationBuildNodeType.Results results = nt.getResults();
      if ((generateMetrics == null) || ! generateMetrics.equals(results.isGenROC())) {
        results.setGenROC(generateMetrics);
      }
    }
    else if (pName.equals("genLiftProfit")) {
      // The property name genLiftProfit maps onto the genLift flag of Results.
      Boolean generateMetrics = (Boolean)value;

      ClassificationBuildNodeType.Results results = nt.getResults();
      if ((generateMetrics == null) || ! generateMetrics.equals(results.isGenLift())) {
        results.setGenLift(generateMetrics);
      }
    }
    else if (pName.equals(ClassificationBuildNode.GEN_FOR_TUNING)) {
      Boolean generateMetrics = (Boolean)value;

      ClassificationBuildNodeType.Results results = nt.getResults();
      if ((generateMetrics == null) || ! generateMetrics.equals(results.isGenTuning())) {
        results.setGenTuning(generateMetrics);
      }
    }
    else if (pName.equals("testSettingsChanged")) {
      // The test settings object is replaced whole; null or any other type is ignored.
      if (value == null) {
        return;
      }

      if (! (value instanceof ClassificationTestSettingsType)) {
        return;
      }

      nt.setTestSettings((ClassificationTestSettingsType)value);
    }
    else if (pName.equals(ClassificationBuildNode.TUNING_CHANGED)) {
      if (! (value instanceof Map<?, ?>)) {
        return;
      }

      // Keys are model ids and values TuningType objects, the same shape
      // getProperty(ComplexProperty) returns for TUNING_CHANGED, so that snapshot can be passed
      // back here unchanged.
      Map<java.lang.String, Object> tuneChanges = (Map<java.lang.String, Object>)value;
      ClassificationBuildNodeType modelDetails = (ClassificationBuildNodeType)getData();

      Iterator<Map.Entry<java.lang.String, Object>> eIterator = tuneChanges.entrySet().iterator();

      while (eIterator.hasNext()) {
        Map.Entry<java.lang.String, Object> entry = eIterator.next();

        ClassificationModelType modelType = (ClassificationModelType)MetaDataHelper.findModelById(modelDetails, entry.getKey());
        modelType.setTuning((TuningType)entry.getValue());
      }
    }
    else if (pName.equals("testsRerun")) {

      // Sets the status on each result whose model id appears in the map; results not in the map
      // keep their status. getProperty builds the matching snapshot for exactly those ids.
      List<ClassificationResultType> collection = MetaDataHelper.getClassificationResultsCollection(this);
      Map<java.lang.String, ModelStatusType> otherModelsMap = (Map<java.lang.String, ModelStatusType>)value;

      ModelStatusType status;

      for (ClassificationResultType thisModel : collection) {
        status = otherModelsMap.get(thisModel.getModelId());
        if (null != status) {
          thisModel.setStatus(status);
        }
      }
    }
    else if (pName.equals("modelsRerun")) {
      // Applies a map from model id to ModelStatusType to the models, the counterpart of the
      // modelsRerun snapshot in getProperty.
      if (! (value instanceof Map<?, ?>)) {
        return;
      }

      Map<java.lang.String, Object> changeStatues = (Map<java.lang.String, Object>)value;
      ClassificationBuildNodeType modelDetails = (ClassificationBuildNodeType)getData();

      Iterator<Map.Entry<java.lang.String, Object>> eIterator = changeStatues.entrySet().iterator();

      ModelType modelType;
      while (eIterator.hasNext()) {
        Map.Entry<java.lang.String, Object> entry = eIterator.next();
        modelType = MetaDataHelper.findModelById(modelDetails, entry.getKey());
        modelType.setStatus((ModelStatusType)entry.getValue());
      }
    }
    else if (pName.equals("modelUseForOutput")) {
      if (value == null) {
        return;
      }

      // Only an ArrayList is accepted, not any List; each Pair holds a model id and its new
      // use-for-output flag.
      if (! (value instanceof ArrayList<?>)) {
        return;
      }

      List<Pair<java.lang.String, Boolean>> useForOutputList = (List<Pair<java.lang.String, Boolean>>)value;
      ClassificationBuildNodeType modelDetails = (ClassificationBuildNodeType)getData();
      for (Pair<java.lang.String, Boolean> modelInfo : useForOutputList) {
        MetaDataHelper.findModelById(modelDetails, modelInfo.getFirst()).setUseForOutput(modelInfo.getSecond());
      }
    }
    else if (pName.equals("classTestResults")) {
      // use new test results.
      nt.setResults((ClassificationBuildNodeType.Results)value);
    }
    else {
      // Unrecognised names are delegated, so this class only adds the classification-specific
      // properties.
      super.setProperty(pName, value);
    }
  }

  /**
   * Gets the current values for the given complex property.
   * @see #setProperty(java.lang.String, java.lang.Object)
   *
   * @param prop the property
   *
   * @return the property
   *
   */
  @SuppressWarnings("unchecked")
  @Override
  public Object getProperty(final ComplexProperty prop)
  {
    // prop.getData() contains a list of name-value pairs unique for each algorithms.
    // this method will get the values of each name-value defined in prop.getData()

    if (prop.getPropertyName().equals(ClassificationBuildNode.SVMSETTINGS) ||
        prop.getPropertyName().equals(ClassificationBuildNode.NBSETTINGS) ||
        prop.getPropertyName().equals(ClassificationBuildNode.GLMSETTINGS) ||
        prop.getPropertyName().equals(ClassificationBuildNode.DTSETTINGS)) {

      // Returns one Property per requested setting, keeping the requested model id and description
      // and carrying the model's current value, so the list has the shape the SETTINGS branches of
      // setProperty consume.
      List<Property> settings = (List<Property>)prop.getData();
      List<Property> result = new ArrayList<Property>(settings.size());
      java.lang.String miningModelId;
      java.lang.String name;
      Object retVal;

      for (Property oldProperty : settings) {

        miningModelId = oldProperty.getId();
        name = oldProperty.getDescription();

        // get single value for each setting from the current node.
        retVal = getOldPropertyValue(miningModelId, name);

        // add the current value for this property in the result set.
        result.add(new Property(miningModelId, null, retVal, name, null));
      }

      return (result);
    }
    else if (prop.getPropertyName().equals(ClassificationBuildNode.TUNING_CHANGED)) {

      // for each model id, get the tuning metadata from node.
      Map<java.lang.String, Object> miningModelTuningData = (Map<java.lang.String, Object>)prop.getData();
      // Only the input map's keys are used; the result pairs each model id with the TuningType
      // currently on that model.
      Map<java.lang.String, Object> result = new HashMap<java.lang.String, Object>(miningModelTuningData.size());

      Iterator<java.lang.String> modelKeys = miningModelTuningData.keySet().iterator();
      ClassificationBuildNodeType nodeMetaData = (ClassificationBuildNodeType)getData();

      java.lang.String miningModelId;
      while (modelKeys.hasNext()) {
        miningModelId = modelKeys.next();
        ModelType metaTypeRef = MetaDataHelper.findModelById(nodeMetaData, miningModelId);
        TuningType currentTuningSetting = ((ClassificationModelType)metaTypeRef).getTuning();
        result.put(miningModelId, currentTuningSetting);
      }

      return (result);
    }
    else if (prop.getPropertyName().equals("testsRerun")) {

      List<ClassificationResultType> collection = MetaDataHelper.getClassificationResultsCollection(this);
      Map<java.lang.String, Object> otherModelsMap = (Map<java.lang.String, Object>)prop.getData();
      // The result maps model id to the current ModelStatusType, the shape the testsRerun branch
      // of setProperty expects.
      Map<java.lang.String, ModelStatusType> result = new HashMap<java.lang.String, ModelStatusType>(otherModelsMap.size());

      for (ClassificationResultType thisResult : collection) {
        if (null != otherModelsMap.get(thisResult.getModelId())) {
          // only add this test if it went into the swap box
          result.put(thisResult.getModelId(), thisResult.getStatus());
        }
      }

      return result;
    }
    else if (prop.getPropertyName().equals("modelsRerun")) {

      // for each model id, get the current status from node.
      Map<java.lang.String, Object> changeStatuses = (Map<java.lang.String, Object>)prop.getData();
      // Captures each listed model's current status in the map shape that the modelsRerun branch
      // of setProperty applies.
      Map<java.lang.String, Object> result = new HashMap<java.lang.String, Object>(changeStatuses.size());

      Iterator<java.lang.String> modelKeys = changeStatuses.keySet().iterator();
      ClassificationBuildNodeType nodeMetaData = (ClassificationBuildNodeType)getData();

      java.lang.String miningModelId;
      while (modelKeys.hasNext()) {
        miningModelId = modelKeys.next();
        result.put(miningModelId, MetaDataHelper.findModelById(nodeMetaData, miningModelId).getStatus());
      }

      return (result);
    }
    else if (prop.getPropertyName().equals("modelUseForOutput")) {

      // For each listed model id the current isUseForOutput flag is returned in a new Pair; the
      // result is an ArrayList, which the modelUseForOutput branch of setProperty requires.
      List<Pair<java.lang.String, Boolean>> oldModels = (List<Pair<java.lang.String, Boolean>>)prop.getData();
      List<Pair<java.lang.String, Boolean>> result = new ArrayList<Pair<java.lang.String, Boolean>>();

      java.lang.String modelId;

      for (Pair<java.lang.String, Boolean> oldModel : oldModels) {
        modelId = oldModel.getFirst();
        boolean isRelinked = MetaDataHelper.findModelById((ClassificationBuildNodeType)getData(),
                                                          modelId).isUseForOutput();
        result.add(new Pair<java.lang.String, Boolean>(modelId, isRelinked));
      }

      return result;
    }
    else {
      return (super.getProperty(prop));
    }
  }

  /**
   * Gets the current value of an algorithm setting of a model.
   *
   * @param modelId the model id
   * @param description the description
   *
   * @return the old property value
   */
  private Object getOldPropertyValue(final java.lang.String modelId, final java.lang.String description) {
    // The target database version comes from the node's context and gates only the newer SVM
    // settings; the method returns null for an unknown model id or a description it does not
    // handle.
    Version targetDbVersion = (Version)getContext().getProperty("TARGET_DATABASE_VERSION");
    ModelType model = MetaDataHelper.findModelById((ClassificationBuildNodeType)getData(), modelId);

    if (model == null) {
      return null;
    }

    // Get the old values from the algorithm specific meta data.
    if (model instanceof CSupportVectorMachineModelType) {
      final CSupportVectorMachineModelType svmModel = (CSupportVectorMachineModelType)model;
      final CSupportVectorMachineAlgoType algoType = svmModel.getCSupportVectorMachineAlgo();

      if (ClassificationBuildNode.SVMS_KERNEL_FUNCTION.equals(description)) {
        return (algoType.getSVMSKERNELFUNCTION());
      }
      else if (ClassificationBuildNode.SVMS_CONV_TOLERANCE.equals(description)) {
        return (algoType.getSVMSCONVTOLERANCE());
      }
      else if (ClassificationBuildNode.SVMS_COMPLEXITY_FACTOR.equals(description)) {
        return (algoType.getSVMSCOMPLEXITYFACTOR());
      }
      else if (ClassificationBuildNode.SVMS_ACTIVE_LEARNING.equals(description)) {
        return (algoType.getSVMSACTIVELEARNING());
      }
      else if (ClassificationBuildNode.SVMS_STD_DEV.equals(description)) {
        return (algoType.getSVMSSTDDEV());
      }
      else if (ClassificationBuildNode.SVMS_KERNEL_CACHE_SIZE.equals(description)) {
        return (algoType.getSVMSKERNELCACHESIZE());
      }
      else if (ClassificationBuildNode.PERFORMANCE.equals(description)) {
        return (((CSupportVectorMachineModelType)model).getPerformance());
      }
      // if the target database is earlier than 12.2, do not consider 12.2 variables.
      else if (DbVersionHelper.isDB122Up(targetDbVersion) ) {
        if (ClassificationBuildNode.SVMS_REGULARIZER.equals(description)) {
          return (algoType.getSVMSREGULARIZER());
        }
        else if (ClassificationBuildNode.SVMS_BATCH_ROWS.equals(description)) {
          return (algoType.getSVMSBATCHROWS());
        }
        else if (ClassificationBuildNode.SVMS_SOLVER.equals(description)) {
          return (algoType.getSVMSSOLVER());
        }
        else if (ClassificationBuildNode.SVMS_NUM_ITERATIONS.equals(description)) {
          return (algoType.getSVMSNUMITERATIONS());
        }
        else if (ClassificationBuildNode.SVMS_NUM_PIVOTS.equals(description)) {
          return (algoType.getSVMSNUMPIVOTS());
        }
      }
    }
    else if (model instanceof NaiveBayesModelType) {
      // Naive Bayes exposes only its two thresholds and its performance setting.
      NaiveBayesAlgoType algoType = ((NaiveBayesModelType)model).getNaiveBayesAlgo();

      if (ClassificationBuildNode.PAIRWISETHRESHOLD.equals(description)) {
        return (algoType.getNABSPAIRWISETHRESHOLD());
      }
      else if (ClassificationBuildNode.SINGLETONTHRESHOLD.equals(description)) {
        return (algoType.getNABSSINGLETONTHRESHOLD());
      }
      else if (ClassificationBuildNode.PERFORMANCE.equals(description)) {
        return (((NaiveBayesModelType)model).getPerformance());
      }
    }
    else if (model instanceof DecisionTreeModelType) {
      // Decision tree values are returned in the stored types: String, Integer depth, BigInteger
      // record counts and bins.
      DecisionTreeAlgoType algoType = ((DecisionTreeModelType)model).getDecisionTreeAlgo();

      if (ClassificationBuildNode.TREE_IMPURITY_METRIC.equals(description)) {
        return (algoType.getTREEIMPURITYMETRIC());
      }
      else if (ClassificationBuildNode.TREE_TERM_MAX_DEPTH.equals(description)) {
        return (algoType.getTREETERMMAXDEPTH());
      }
      else if (ClassificationBuildNode.TREE_TERM_MINREC_NODE.equals(description)) {
        return (algoType.getTREETERMMINRECNODE());
      }
      else if (ClassificationBuildNode.TREE_TERM_MINPCT_NODE.equals(description)) {
        return (algoType.getTREETERMMINPCTNODE());
      }
      else if (ClassificationBuildNode.TREE_TERM_MINREC_SPLIT.equals(description)) {
        return (algoType.getTREETERMMINRECSPLIT());
      }
      else if (ClassificationBuildNode.TREE_TERM_MINPCT_SPLIT.equals(description)) {
        return (algoType.getTREETERMMINPCTSPLIT());
      }
      else if (ClassificationBuildNode.CLAS_MAX_SUP_BINS.equals(description)) {
        return (algoType.getCLASMAXSUPBINS());
      }
      else if (ClassificationBuildNode.PERFORMANCE.equals(description)) {
        return (((DecisionTreeModelType)model).getPerformance());
      }
    }
    else if (model instanceof CGeneralizedLinearModelType) {
      // GLM values are returned straight from the algorithm data, including the Double-typed
      // iteration and batch row settings.
      CGeneralizedLinearAlgoType algoType = ((CGeneralizedLinearModelType)model).getCGeneralizedLinearAlgo();

      if (ClassificationBuildNode.GLMS_DIAGNOSTICS_TABLE_NAME.equals(description)) {
        return (algoType.getGLMSDIAGNOSTICSTABLENAME());
      }
      else if (ClassificationBuildNode.GLMS_CONF_LEVEL.equals(description)) {
        return (algoType.getGLMSCONFLEVEL());
      }

      // not supported for pre 12.2
      else if (ClassificationBuildNode.GLMS_CONV_TOLERANCE.equals(description)) { // 12.2 or higher
        return (algoType.getGLMSCONVTOLERANCE());
      }

      // not supported for pre 12.2
      else if (ClassificationBuildNode.GLMS_NUM_ITERATIONS.equals(description)) { // 12.2 or higher
        return (algoType.getGLMSNUMITERATIONS());
      }

      // not supported for pre 12.2
      else if (ClassificationBuildNode.GLMS_BATCH_ROWS.equals(description)) { // 12.2 or higher
        return (algoType.getGLMSBATCHROWS());
      }

      else if (ClassificationBuildNode.GLMS_RIDGE_REGRESSION.equals(description)) {
        return (algoType.getGLMSRIDGEREGRESSION());
      }
      else if (ClassificationBuildNode.GLMS_REFERENCE_CLASS_NAME.equals(description)) {
        return (algoType.getGLMSREFERENCECLASSNAME());
      }
      else if (ClassificationBuildNode.GLMS_RIDGE_VALUE.equals(description)) {
        return (algoType.getGLMSRIDGEVALUE());
      }
      else if (ClassificationBuildNode.GLMS_VIF_FOR_RIDGE.equals(description)) {
        return (algoType.getGLMSVIFFORRIDGE());
      }
      else if (ClassificationBuildNode.GLMS_MISSING_VALUE_TREATMENT.equals(description)) {
        return (algoType.getODMSMISSINGVALUETREATMENT());
      }
      else if (ClassificationBuildNode.GLMS_ROW_WEIGHT_COLUMN_NAME.equals(description)) {
        return (algoType.getODMSROWWEIGHTCOLUMNNAME());
      }
      else if (ClassificationBuildNode.PERFORMANCE.equals(description)) {
        return (((CGeneralizedLinearModelType)model).getPerformance());
      }

      // not supported for pre 12.2
      else if (ClassificationBuildNode.GLMS_ROW_DIAGNOSTICS.equals(description)) { // 12.2 or higher
        return (algoType.getGLMSROWDIAGNOSTICS());
      }

      // not supported for pre 12.2
      else if (ClassificationBuildNode.GLMS_SOLVER.equals(description)) { // 12.2 or higher
        return (algoType.getGLMSSOLVER());
      }

      // not supported for pre 12.2
      else if (ClassificationBuildNode.GLMS_SPARSE_SOLVER.equals(description)) { // 12.2 or higher
        return (algoType.getGLMSSPARSESOLVER());
      }
    }

    // null also covers descriptions that belong to another algorithm, e.g. asking a decision tree
    // model for SVMS_SOLVER.
    return (null);
  }

  /**
   * Gets the value for a property name. Some of these properties are not specific to an algorithm.
   *
   * @param pName the property name
   *
   */
  @SuppressWarnings("boxing")
  @Override
  public Object getProperty(final java.lang.String pName)
  {
    //get data from node type
    ClassificationBuildNodeType nt = (ClassificationBuildNodeType)getData();
    // Returns the current value for the simple property names handled by setProperty, so before
    // and after values can be recorded; splitValueChanged and splitDataFormat assume SplitData
    // exists.
    if (pName.equals("splitValueChanged")) {
      return nt.getTestDataSource().getSplitData().getTestPercent();
    }
    else if (pName.equals("splitDataFormat")) {
      return nt.getTestDataSource().getSplitData().getDataFormat();
    }
    else if (pName.equals("testOptionsChanged")) {
      return nt.getTestDataSource();
    }
    else if (pName.equals("genAccuracyMetrics")) {
      return nt.getResults().isGenAccuracyMetrics();
    }
    else if (pName.equals("genConfusionMatrix")) {
      return nt.getResults().isGenConfusionMatrix();
    }
    else if (pName.equals("genROC")) {
      return nt.getResults().isGenROC();
    }
    else if (pName.equals("genLiftProfit")) {
      // genLiftProfit returns the genLift flag, matching the setProperty branch.
      return nt.getResults().isGenLift();
    }
    else if (pName.equals(ClassificationBuildNode.GEN_FOR_TUNING)) {
      return nt.getResults().isGenTuning();
    }
    else if (pName.equals("testSettingsChanged")) {
      return nt.getTestSettings();
    }
    else if (pName.equals("classTestResults")) {
      return nt.getResults();
    }
    else {
      return super.getProperty(pName);
    }
  }

  /**
   * method to get the mining function type
   */
  @Override
  public MiningFunctionType getMiningFunctionType() {
    return MiningFunctionType.CLASSIFICATION;
  }

  @Override
  public List<RefModelType>  getGLMRowDiagnosticModels() throws  Exception {
    // Get the test results
    ArrayList<RefModelType> refList = new ArrayList<RefModelType>();
    // Returns references to GLM models that have a non-empty diagnostics table name; all GLM
    // models are first turned into references for the connected schema, then filtered by model
    // name and schema.
    ClassificationBuildNodeType nodeMetaData = (ClassificationBuildNodeType) getData();
    List<CGeneralizedLinearModelType> models = nodeMetaData.getModels().getCGeneralizedLinearModel();
    MiningFunctionType miningFun = MiningFunctionType.CLASSIFICATION;
    java.lang.String activeNode = nodeMetaData.getId();
    // A double-quoted user name is used without its quotes, otherwise it is upper-cased, e.g.
    // "MixedCase" becomes MixedCase while mixed becomes MIXED; this is the schema compared against
    // each reference.
    java.lang.String connectedUser = ConnectionFolder.getUserAccountName(getContext());

      //to deal with quoted names in schemas
    java.lang.String saveConnectionName = (StringUtils.isDoubleQuotedString(connectedUser)) ?
    StringUtils.trimDoubleQuotes(connectedUser) : connectedUser.toUpperCase();

    // Step 1:
    //Create an array of refModel Types
    // This is necessary since the reList is used
    //to track diagnostics and perform node refresh etc.
    //If we dont do this then we will not be able to refresh
    //The node.
    List<RefModelType> tempReflist = MetaDataHelper.createRefModelTypeCollection(miningFun, models, activeNode, saveConnectionName);


      // Step 2.
      // Get the models where a diagnostics table name is present.
      // If its not null then certainly row diagnostics are enabled

      for (CGeneralizedLinearModelType model: models)
      {
           //Get the algo
           CGeneralizedLinearAlgoType algo = model.getCGeneralizedLinearAlgo();
           // Get the diagnostics tables
           java.lang.String diagTableName = algo.getGLMSDIAGNOSTICSTABLENAME();
           // checks if a table name exists.. if it exists and the length is not 0
            if((diagTableName != null) && (diagTableName.length() > 0))
            {
              //iterate through the temp refList
              for(RefModelType templateRModelRef : tempReflist)
              {
                 // add the reference whose model name and schema match this model
                 if((templateRModelRef.getName().compareTo(model.getName()) == 0) && (templateRModelRef.getSchema().compareTo(saveConnectionName) == 0)) {
                // add the model item
                  refList.add(templateRModelRef);
              }
            }
        }
    }
    // The list is empty when no GLM model has a diagnostics table name or when no created
    // reference matches by name and schema.
    return refList;
  }


  @Override
  public List<RefModelType>  getSVMLinearModels() throws  Exception {

    // Same pattern as getGLMRowDiagnosticModels, selecting SVM models whose kernel function is
    // exactly SVMS_LINEAR.
    List<RefModelType> reflist = new ArrayList<RefModelType>();
    ClassificationBuildNodeType nodeMetaData = (ClassificationBuildNodeType) getData();
    List<CSupportVectorMachineModelType> models = nodeMetaData.getModels().getCSupportVectorMachineModel();
    MiningFunctionType miningFun = MiningFunctionType.CLASSIFICATION;
    java.lang.String activeNode = nodeMetaData.getId();
    java.lang.String connectedUser = ConnectionFolder.getUserAccountName(getContext());

      //deal with quoted names in schema
    java.lang.String saveConnectionName = (StringUtils.isDoubleQuotedString(connectedUser)) ?
    StringUtils.trimDoubleQuotes(connectedUser) : connectedUser.toUpperCase();

    // Step 1:
    //Create an array of refModel Types
    // This is necessary since the reList is used
    //to track diagnostics and perform node refresh etc.
    //If we dont do this then we will not be able to refresh
    //The node.
    List<RefModelType> tempReflist = MetaDataHelper.createRefModelTypeCollection(miningFun, models, activeNode, saveConnectionName);

     //Now we need to find the appropriate SVM algorithm
      for (CSupportVectorMachineModelType model: models)
      {
           //Get the algo
           CSupportVectorMachineAlgoType algo = model.getCSupportVectorMachineAlgo();
           // A model whose kernel function setting is null is left out.
           java.lang.String kernelFunction = algo.getSVMSKERNELFUNCTION();
           // only models with a linear kernel function qualify.
            if( (kernelFunction != null) && ( kernelFunction.compareTo("SVMS_LINEAR") == 0) )
            {
              //iterate through the temp refList
              for(RefModelType templateRModelRef : tempReflist)
              {
                 // add the reference whose model name and schema match this model
                 if((templateRModelRef.getName().compareTo(model.getName()) == 0) && (templateRModelRef.getSchema().compareTo(saveConnectionName) == 0)) {
                // add the model item
                  reflist.add(templateRModelRef);
              }
            }
        }
    }
    return reflist;
  }

  @Override
  public List<RefModelType> getModelsContainingCostMatrix() throws Exception
  {
    List<RefModelType> refList = new ArrayList<RefModelType>();
    ClassificationBuildNodeType cNodeType = (ClassificationBuildNodeType) getData();
    // A tree with Balanced or Custom performance is added once, even if it also has a tuning
    // option, because the tuning check is an else-if; e.g. Balanced plus Cost tuning yields one
    // reference.
    List<DecisionTreeModelType> decModelList =
      cNodeType.getModels().getDecisionTreeModel();
    MiningFunctionType miningFun = MiningFunctionType.CLASSIFICATION;
    java.lang.String activeNode = cNodeType.getId();
    java.lang.String connectedUser = ConnectionFolder.getUserAccountName(getContext());

    //to deal with quoted names in schema
    java.lang.String saveConnectionName = (StringUtils.isDoubleQuotedString(connectedUser)) ?
                                 StringUtils.trimDoubleQuotes(connectedUser) : connectedUser.toUpperCase();

    /**
     * Logic:
     * Decision tree models have a cost matrix if their performance setting is balanced or custom,
     * or if a tuning option is set. NB, SVM and GLM models have one only if a tuning option is set.
     */

    for (DecisionTreeModelType decModel : decModelList)
    {

       // Get the performance setting.
       // if this is either balanced or custom then the user can have an opportunity to
       // modify the existing cost matrix.
      if((decModel.getPerformance().getBalanced() != null)||
         (decModel.getPerformance().getCustom() != null)) {
        // add it to the List.
        refList.add(MetaDataHelper.createRefModelType(decModel, miningFun, saveConnectionName,activeNode));
      }
      // Check the tuning settings. If benefit, cost or custom tuning is set then
      // an opportunity to compute and show the cost matrix to the user is valid.
      else if((decModel.getTuning().getBenefit() != null)||
              (decModel.getTuning().getCost() != null) ||
              (decModel.getTuning().getCustom() != null)) {

        // add it to the ist.
        refList.add(MetaDataHelper.createRefModelType(decModel,miningFun, saveConnectionName,activeNode));
      }
    }

    // Get all the Naive Bayes Models
    List<NaiveBayesModelType> nbModelList = cNodeType.getModels().getNaiveBayesModel();

    // Naive Bayes, SVM and GLM models qualify only by tuning; their performance setting is not
    // examined.
    for (NaiveBayesModelType nbModel : nbModelList)
    {
      //check if the tuning is valid for launching cost dialog

      if((nbModel.getTuning().getBenefit() != null) ||
         (nbModel.getTuning().getCost() != null) ||
         (nbModel.getTuning().getCustom() != null)) {

        //Add it to the list
        refList.add(MetaDataHelper.createRefModelType(nbModel,miningFun, saveConnectionName,activeNode));
      }
    }

     // Get all the SVM Models
    List<CSupportVectorMachineModelType> svmModelList = cNodeType.getModels().getCSupportVectorMachineModel();

    for (CSupportVectorMachineModelType svmModel : svmModelList)
    {
      //check if the tuning is valid for launching cost dialog

      if((svmModel.getTuning().getBenefit() != null) ||
         (svmModel.getTuning().getCost() != null) ||
         (svmModel.getTuning().getCustom() != null)) {

        //Add it to the list
        refList.add(MetaDataHelper.createRefModelType(svmModel,miningFun, saveConnectionName,activeNode));
      }
    }

    // Get all the GLM Models
    List<CGeneralizedLinearModelType> glmModelList = cNodeType.getModels().getCGeneralizedLinearModel();

    for (CGeneralizedLinearModelType glmModel : glmModelList)
    {
      //check if the tuning is valid for launching cost dialog

      if((glmModel.getTuning().getBenefit() != null) ||
         (glmModel.getTuning().getCost() != null) ||
         (glmModel.getTuning().getCustom() != null)) {

        //Add it to the list
        refList.add(MetaDataHelper.createRefModelType(glmModel,miningFun, saveConnectionName,activeNode));
      }
    }

    return refList;
  }

  @Override
  public Map<java.lang.String, RowDiagnosticTableDetails> getRowDiagnosticTables()
  {
    // Maps each GLM model id to its diagnostics table, tagged with this node's metadata id; only
    // null names are skipped here, while getGLMRowDiagnosticModels also skips empty names.
    Map<java.lang.String, RowDiagnosticTableDetails> tables = new HashMap<java.lang.String, RowDiagnosticTableDetails>();

    ClassificationBuildNodeType metaData = (ClassificationBuildNodeType)getData();

    List<CGeneralizedLinearModelType> glmModels = metaData.getModels().getCGeneralizedLinearModel();

    for (CGeneralizedLinearModelType glmModel : glmModels)
    {
      java.lang.String tableName = glmModel.getCGeneralizedLinearAlgo().getGLMSDIAGNOSTICSTABLENAME();

      if (tableName != null) {
        RowDiagnosticTableDetails diagnosticsTable = new RowDiagnosticTableDetails(getMetadataId(), tableName);

        tables.put(glmModel.getId(), diagnosticsTable);
      }
    }

    return (tables);
  }

  @SuppressWarnings("boxing")
  public TuningType getModelTuning(final java.lang.String modelId)
  {
    // Searches the NB, DT, SVM and GLM lists in that order and returns the first model with the
    // id; null when the node data is null or no model matches.
    ClassificationBuildNodeType nodeMeta = (ClassificationBuildNodeType)getData();
    try {
      if (nodeMeta != null) {
        for (NaiveBayesModelType nbModel : nodeMeta.getModels().getNaiveBayesModel()) {
          if (nbModel.getId().equals(modelId)) {
            return (nbModel.getTuning());
          }
        }

        for (DecisionTreeModelType dtModel : nodeMeta.getModels().getDecisionTreeModel()) {
          if (dtModel.getId().equals(modelId)) {
            return (dtModel.getTuning());
          }
        }

        for (CSupportVectorMachineModelType svmModel : nodeMeta.getModels().getCSupportVectorMachineModel()) {
          if (svmModel.getId().equals(modelId)) {
            return (svmModel.getTuning());
          }
        }

        for (CGeneralizedLinearModelType glmModel : nodeMeta.getModels().getCGeneralizedLinearModel()) {
          if (glmModel.getId().equals(modelId)) {
            return (glmModel.getTuning());
          }
        }
      }
    }
    catch (Exception e) {
      // Any unexpected failure during the search is shown in an error dialog on the main window
      // and logged, and the method then returns null.
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, NodeMessagesLrb.get("ERROR_TITLE"),
                                          NodeMessagesLrb.get("ERROR_MODEL_LOADING_UNEXPECTED"), null);
      theLogger.log(Level.SEVERE, e.getMessage(), e);
    }
    return (null);
  }

  @Override
  public MiningFunctionType getMiningFunctionTypeSupported()
  {
      return MiningFunctionType.CLASSIFICATION;
   }

  /**
   * Method to get topic for user guide
   */
  @Override
  public java.lang.String getHelpTopic() {
    return "classification_node";
  }

  @Override
  public URL getNodeIcon() {
    // The icon path comes from a resource bundle key and is resolved through the class loader, so
    // it is looked up on the classpath.
    return this.getClass().getClassLoader().getResource(WorkflowEditorLrb.get("WORKFLOW_CLASSIFICATION_ICON"));
  }

  @Override
  public Icon getExplorerIcon() {
    return UIResourceHelper.getImageIcon(this.getClass(), WorkflowEditorLrb.get("PALETTE_CLASSIFICATION_ICON"));
  }

  @Override
  public boolean isVersionSupported(final Context context, final StringBuffer error) {
    // Starts from the superclass verdict and returns false at once if that fails; any exception
    // below is logged and also yields false.
    boolean validate = true;

    try {
      validate = super.isVersionSupported(context, error);

      if(!validate) {
        return false;
      }

      Version targetDbVersion =
      (Version)context.getProperty("TARGET_DATABASE_VERSION");

      ClassificationBuildNodeType data = (ClassificationBuildNodeType)getData();

      // earlier than 12.1
      if(!DbVersionHelper.isDB121Up(targetDbVersion)) {
        // For targets failing isDB121Up, a GLM model with any of the feature selection, feature
        // generation, approximate computation or pruning settings fails the check; one message is
        // appended and the loop stops at the first such model.
        for(CGeneralizedLinearModelType model : data.getModels().
                                                   getCGeneralizedLinearModel()) {
          if(
             (model.getCGeneralizedLinearAlgo().getGLMSFTRSELECTION() != null) ||
             (model.getCGeneralizedLinearAlgo().getGLMSFTRSELCRIT() != null) ||
             (model.getCGeneralizedLinearAlgo().getGLMSMAXFEATURES() != null) ||
             (model.getCGeneralizedLinearAlgo().getGLMSSELECTBLOCK() != null) ||
             (model.getCGeneralizedLinearAlgo().getODMSAPPROXIMATECOMPUTATION() !=
              null) ||
             (model.getCGeneralizedLinearAlgo().getGLMSPRUNEMODEL() != null) ||
             (model.getCGeneralizedLinearAlgo().getGLMSFTRACCEPTANCE() != null) ||
             (model.getCGeneralizedLinearAlgo().getGLMSFTRGENERATION() != null) ||
             (model.getCGeneralizedLinearAlgo().getGLMSFTRGENMETHOD() != null)
            ) {
            error.append(CodeGenLrb.get("VALIDATE_GLM_BUILD_SETTING_NOT_SUPPORTED"));
            validate = false;

            break;
          }
        }
      }
    }

    catch (Exception e) {
      theLogger.log(Level.SEVERE, e.getMessage(), e);
      validate = false;
    }

    return validate;
  }

  @Override
  public List<? extends ModelType> getModels()
  {
    // Returns a new flat list in NB, GLM, SVM, DT order, which differs from the NB, DT, SVM, GLM
    // order used elsewhere; the list is new but the model objects are shared with the node. It is
    // empty when Models is null.
    List<ModelType> mdl_type_list = new ArrayList<ModelType>();
    ClassificationBuildNodeType.Models models = ((ClassificationBuildNodeType)getData()).getModels();
    if(models != null) {
      mdl_type_list.addAll(models.getNaiveBayesModel());
      mdl_type_list.addAll(models.getCGeneralizedLinearModel());
      mdl_type_list.addAll(models.getCSupportVectorMachineModel());
      mdl_type_list.addAll(models.getDecisionTreeModel());
    }

    return mdl_type_list;
  }

  @Override
  protected java.lang.String generateSpecificModelSettingsCode(ModelType model, Version targetDbVersion) {
    // Emits PL/SQL lines that insert setting name and value rows into the table named by
    // v_build_setting; modelUsesWeights uses the same condition as generateWeightsCode, so the
    // weights line appears only when v_weights_setting is created.
    boolean bModelUsesWeights = modelUsesWeights(model, targetDbVersion);
    StringBuilder builder = new StringBuilder();

    if (model instanceof NaiveBayesModelType) {
      NaiveBayesAlgoType naiveBayesAlgo = ((NaiveBayesModelType) model).getNaiveBayesAlgo();

      // Numeric settings are concatenated unquoted while string settings get doubled single
      // quotes, because each line is a PL/SQL string holding an INSERT; e.g. a pairwise threshold
      // of 0.01 yields VALUES ('''||DBMS_DATA_MINING.NABS_PAIRWISE_THRESHOLD||''', 0.01).
      builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.NABS_PAIRWISE_THRESHOLD||''', " +
                     naiveBayesAlgo.getNABSPAIRWISETHRESHOLD() + ")'); \n");
      builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.NABS_SINGLETON_THRESHOLD||''', " +
                     naiveBayesAlgo.getNABSSINGLETONTHRESHOLD() + ")'); \n");
      builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.ALGO_NAME||''', " +
                     "'''||DBMS_DATA_MINING.ALGO_NAIVE_BAYES||''')'); \n");
      if (bModelUsesWeights) {
        // Naive Bayes receives its weights as the priors table, the decision tree as the cost
        // table, and SVM and GLM as the class weights table.
        builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.CLAS_PRIORS_TABLE_NAME||''', " +
                       "'''||v_weights_setting||''')'); \n");
      }
    }
    else if (model instanceof DecisionTreeModelType) {
      DecisionTreeModelType dtModel = (DecisionTreeModelType) model;

      // Impurity metric, minimum record counts and maximum supervised bins are emitted only when
      // set; maximum depth and the two minimum percentages are written unconditionally.
      if (dtModel.getDecisionTreeAlgo().getTREEIMPURITYMETRIC() != null) {
        builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.TREE_IMPURITY_METRIC||''', ''" +
                       dtModel.getDecisionTreeAlgo().getTREEIMPURITYMETRIC() + "'')'); \n");
      }
      builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.TREE_TERM_MAX_DEPTH||''', " +
                     dtModel.getDecisionTreeAlgo().getTREETERMMAXDEPTH() + ")'); \n");
      builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.TREE_TERM_MINPCT_NODE||''', " +
                     dtModel.getDecisionTreeAlgo().getTREETERMMINPCTNODE() + ")'); \n");
      builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.TREE_TERM_MINPCT_SPLIT||''', " +
                     dtModel.getDecisionTreeAlgo().getTREETERMMINPCTSPLIT() + ")'); \n");
      if (dtModel.getDecisionTreeAlgo().getTREETERMMINRECNODE() != null) {
        builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.TREE_TERM_MINREC_NODE||''', " +
                       dtModel.getDecisionTreeAlgo().getTREETERMMINRECNODE() + ")'); \n");
      }
      if (dtModel.getDecisionTreeAlgo().getTREETERMMINRECSPLIT() != null) {
        builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.TREE_TERM_MINREC_SPLIT||''', " +
                       dtModel.getDecisionTreeAlgo().getTREETERMMINRECSPLIT() + ")'); \n");
      }
      if (dtModel.getDecisionTreeAlgo().getCLASMAXSUPBINS() != null) {
        builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.CLAS_MAX_SUP_BINS||''', " +
                       dtModel.getDecisionTreeAlgo().getCLASMAXSUPBINS() + ")'); \n");
      }
      builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.ALGO_NAME||''', " +
                     "'''||DBMS_DATA_MINING.ALGO_DECISION_TREE||''')'); \n");
      if (bModelUsesWeights) {
        builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.CLAS_COST_TABLE_NAME||''', " +
                       "'''||v_weights_setting||''')'); \n");
      }
    }
    else if (model instanceof CSupportVectorMachineModelType) {
      CSupportVectorMachineModelType svmModel = (CSupportVectorMachineModelType) model;

      // Only the convergence tolerance is written unconditionally for SVM; the other settings in
      // this group are skipped when null.
      if (svmModel.getCSupportVectorMachineAlgo().getSVMSACTIVELEARNING() != null) {
        builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.SVMS_ACTIVE_LEARNING||''', ''" +
                       svmModel.getCSupportVectorMachineAlgo().getSVMSACTIVELEARNING() + "'')'); \n");
      }
      if (svmModel.getCSupportVectorMachineAlgo().getSVMSCOMPLEXITYFACTOR() != null) {
        builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.SVMS_COMPLEXITY_FACTOR||''', " +
                       svmModel.getCSupportVectorMachineAlgo().getSVMSCOMPLEXITYFACTOR() + ")'); \n");
      }
      builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.SVMS_CONV_TOLERANCE||''', " +
                     svmModel.getCSupportVectorMachineAlgo().getSVMSCONVTOLERANCE() + ")'); \n");
      if (svmModel.getCSupportVectorMachineAlgo().getSVMSKERNELCACHESIZE() != null) {
        builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.SVMS_KERNEL_CACHE_SIZE||''', " +
                       svmModel.getCSupportVectorMachineAlgo().getSVMSKERNELCACHESIZE() + ")'); \n");
      }
      if (svmModel.getCSupportVectorMachineAlgo().getSVMSKERNELFUNCTION() != null) {
        builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.SVMS_KERNEL_FUNCTION||''', ''" +
                       svmModel.getCSupportVectorMachineAlgo().getSVMSKERNELFUNCTION() + "'')'); \n");
      }
      if (svmModel.getCSupportVectorMachineAlgo().getSVMSSTDDEV() != null) {
        builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.SVMS_STD_DEV||''', " +
                       svmModel.getCSupportVectorMachineAlgo().getSVMSSTDDEV() + ")'); \n");
      }
      builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.ALGO_NAME||''', " +
                     "'''||DBMS_DATA_MINING.ALGO_SUPPORT_VECTOR_MACHINES||''')'); \n");
      if (bModelUsesWeights) {
        builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.CLAS_WEIGHTS_TABLE_NAME||''', " +
                       "'''||v_weights_setting||''')'); \n");
      }
      // only if version 12.2 or higher will these be included
      if (DbVersionHelper.isDB122Up(targetDbVersion) ) {
        if (svmModel.getCSupportVectorMachineAlgo().getSVMSREGULARIZER() != null) { // 12.2 or higher
          builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.SVMS_REGULARIZER||''', ''" +
              svmModel.getCSupportVectorMachineAlgo().getSVMSREGULARIZER() + "'')'); \n");
        }
        if (svmModel.getCSupportVectorMachineAlgo().getSVMSBATCHROWS() != null) { // 12.2 or higher
          builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.SVMS_BATCH_ROWS||''', " +
              svmModel.getCSupportVectorMachineAlgo().getSVMSBATCHROWS() + ")'); \n");
        }
        if (svmModel.getCSupportVectorMachineAlgo().getSVMSSOLVER() != null) { // 12.2 or higher
          builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.SVMS_SOLVER||''', ''" +
              svmModel.getCSupportVectorMachineAlgo().getSVMSSOLVER() + "'')'); \n");
        }
        if (svmModel.getCSupportVectorMachineAlgo().getSVMSNUMITERATIONS() != null) { // 12.2 or higher
          builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.SVMS_NUM_ITERATIONS||''', " +
              svmModel.getCSupportVectorMachineAlgo().getSVMSNUMITERATIONS() + ")'); \n");
        }
        if (svmModel.getCSupportVectorMachineAlgo().getSVMSNUMPIVOTS() != null) { // 12.2 or higher
          builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.SVMS_NUM_PIVOTS||''', " +
              svmModel.getCSupportVectorMachineAlgo().getSVMSNUMPIVOTS() + ")'); \n");
        }
      }
    }
    else if (model instanceof CGeneralizedLinearModelType) {
      CGeneralizedLinearModelType glmModel = (CGeneralizedLinearModelType) model;

      // The confidence level is written unconditionally for GLM; the settings after it are written
      // only when set.
      builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.GLMS_CONF_LEVEL||''', " +
                     glmModel.getCGeneralizedLinearAlgo().getGLMSCONFLEVEL() + ")'); \n");
      if (glmModel.getCGeneralizedLinearAlgo().getGLMSDIAGNOSTICSTABLENAME() != null) {
        // The stored diagnostics table name is not used as is: the generated code picks a fresh
        // unique name at run time, passes it as the setting and records it as a node output.
        builder.append("  v_row_diag_table := generateUniqueName; \n");
        builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.GLMS_DIAGNOSTICS_TABLE_NAME||''', " +
                       "'''||v_row_diag_table||''')'); \n");
        // The angle-bracket tokens such as <WORKFLOW_NODE_ID> are left in the generated text; this
        // method does not fill them in.
        builder.append("  recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', " +
                        "'<BUILD_MODEL_ID>', '<MODEL_NAME_PARAM>', '<BUILD_MODEL_TYPE>', v_row_diag_table, 'TABLE', NULL," +
                        "'GLM Diagnostics Table'); \n");
      }
      if (glmModel.getCGeneralizedLinearAlgo().getGLMSREFERENCECLASSNAME() != null) {
        builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.GLMS_REFERENCE_CLASS_NAME||''', ''" +
                       glmModel.getCGeneralizedLinearAlgo().getGLMSREFERENCECLASSNAME() + "'')'); \n");
      }
      if (glmModel.getCGeneralizedLinearAlgo().getGLMSRIDGEREGRESSION() != null) {
        builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.GLMS_RIDGE_REGRESSION||''', ''" +
                       glmModel.getCGeneralizedLinearAlgo().getGLMSRIDGEREGRESSION() + "'')'); \n");
      }
      if (glmModel.getCGeneralizedLinearAlgo().getGLMSRIDGEVALUE() != null) {
        builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.GLMS_RIDGE_VALUE||''', " +
                       glmModel.getCGeneralizedLinearAlgo().getGLMSRIDGEVALUE() + ")'); \n");
      }
      if (glmModel.getCGeneralizedLinearAlgo().getODMSMISSINGVALUETREATMENT() != null) {
        builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.ODMS_MISSING_VALUE_TREATMENT||''', ''" +
                       glmModel.getCGeneralizedLinearAlgo().getODMSMISSINGVALUETREATMENT() + "'')'); \n");
      }
      if (glmModel.getCGeneralizedLinearAlgo().getODMSROWWEIGHTCOLUMNNAME() != null) {
        // trimDoubleQuotes followed by addDoubleQuotes gives one quoted form of the row weight
        // column whether or not the stored name was already quoted.
        builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.ODMS_ROW_WEIGHT_COLUMN_NAME||''', ''" +
                       StringUtils.addDoubleQuotes(
                           StringUtils.trimDoubleQuotes(
                               glmModel.getCGeneralizedLinearAlgo().getODMSROWWEIGHTCOLUMNNAME())) + "'')'); \n");
      }
      if (glmModel.getCGeneralizedLinearAlgo().getGLMSFTRSELCRIT() != null) {
        builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.GLMS_FTR_SEL_CRIT||''', ''" +
                       glmModel.getCGeneralizedLinearAlgo().getGLMSFTRSELCRIT() + "'')'); \n");
      }
      if (glmModel.getCGeneralizedLinearAlgo().getGLMSMAXFEATURES() != null) {
        builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.GLMS_MAX_FEATURES||''', " +
                       glmModel.getCGeneralizedLinearAlgo().getGLMSMAXFEATURES() + ")'); \n");
      }
      if (glmModel.getCGeneralizedLinearAlgo().getGLMSSELECTBLOCK() != null) {
        builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.GLMS_SELECT_BLOCK||''', ''" +
                       glmModel.getCGeneralizedLinearAlgo().getGLMSSELECTBLOCK() + "'')'); \n");
      }
      if (glmModel.getCGeneralizedLinearAlgo().getODMSAPPROXIMATECOMPUTATION() != null) {
        builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.ODMS_APPROXIMATE_COMPUTATION||''', ''" +
                       glmModel.getCGeneralizedLinearAlgo().getODMSAPPROXIMATECOMPUTATION() + "'')'); \n");
      }
      if (glmModel.getCGeneralizedLinearAlgo().getGLMSPRUNEMODEL() != null) {
        builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.GLMS_PRUNE_MODEL||''', ''" +
                       glmModel.getCGeneralizedLinearAlgo().getGLMSPRUNEMODEL() + "'')'); \n");
      }
      if (glmModel.getCGeneralizedLinearAlgo().getGLMSFTRACCEPTANCE() != null) {
        builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.GLMS_FTR_ACCEPTANCE||''', ''" +
                       glmModel.getCGeneralizedLinearAlgo().getGLMSFTRACCEPTANCE() + "'')'); \n");
      }
      // 12.1 and greater
      if (glmModel.getCGeneralizedLinearAlgo().getGLMSFTRSELECTION() != null) {
        builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.GLMS_FTR_SELECTION||''', ''" +
                       glmModel.getCGeneralizedLinearAlgo().getGLMSFTRSELECTION() + "'')'); \n");
      }
      // 12.1 and greater
      if (glmModel.getCGeneralizedLinearAlgo().getGLMSFTRGENERATION() != null) {
        builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.GLMS_FTR_GENERATION||''', ''" +
                       glmModel.getCGeneralizedLinearAlgo().getGLMSFTRGENERATION() + "'')'); \n");
      }
      // 12.1 and greater
      if (glmModel.getCGeneralizedLinearAlgo().getGLMSFTRGENMETHOD() != null) {
        builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.GLMS_FTR_GEN_METHOD||''', ''" +
                       glmModel.getCGeneralizedLinearAlgo().getGLMSFTRGENMETHOD() + "'')'); \n");
      }
      builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.ALGO_NAME||''', " +
                     "'''||DBMS_DATA_MINING.ALGO_GENERALIZED_LINEAR_MODEL||''')'); \n");
      // 12.1 and greater
      if (glmModel.getCGeneralizedLinearAlgo().getGLMSFTRIDENTIFICATION() != null) {
        builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.GLMS_FTR_IDENTIFICATION||''', ''" +
                       glmModel.getCGeneralizedLinearAlgo().getGLMSFTRIDENTIFICATION() + "'')'); \n");
      }
      if (bModelUsesWeights) {
        builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.CLAS_WEIGHTS_TABLE_NAME||''', " +
                       "'''||v_weights_setting||''')'); \n");
      }

      // only if version 12.2 or higher will these be included
      if (DbVersionHelper.isDB122Up(targetDbVersion) ) {
        if (glmModel.getCGeneralizedLinearAlgo().getGLMSCONVTOLERANCE() != null) { // 12.2 or higher
          builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.GLMS_CONV_TOLERANCE||''', " +
              glmModel.getCGeneralizedLinearAlgo().getGLMSCONVTOLERANCE() + ")'); \n");
        }

        if (glmModel.getCGeneralizedLinearAlgo().getGLMSNUMITERATIONS() != null) { // 12.2 or higher
          builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.GLMS_NUM_ITERATIONS||''', " +
              glmModel.getCGeneralizedLinearAlgo().getGLMSNUMITERATIONS() + ")'); \n");
        }

        if (glmModel.getCGeneralizedLinearAlgo().getGLMSBATCHROWS() != null) { // 12.2 or higher
          builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.GLMS_BATCH_ROWS||''', " +
              glmModel.getCGeneralizedLinearAlgo().getGLMSBATCHROWS() + ")'); \n");
        }

        if (glmModel.getCGeneralizedLinearAlgo().getGLMSROWDIAGNOSTICS() != null) { // 12.2 or higher
          builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.GLMS_ROW_DIAGNOSTICS||''', ''" +
              glmModel.getCGeneralizedLinearAlgo().getGLMSROWDIAGNOSTICS() + "'')'); \n");
        }

        if (glmModel.getCGeneralizedLinearAlgo().getGLMSSOLVER() != null) { // 12.2 or higher
          builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.GLMS_SOLVER||''', ''" +
              glmModel.getCGeneralizedLinearAlgo().getGLMSSOLVER() + "'')'); \n");
        }

        if (glmModel.getCGeneralizedLinearAlgo().getGLMSSPARSESOLVER() != null) { // 12.2 or higher
          builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.GLMS_SPARSE_SOLVER||''', ''" +
              glmModel.getCGeneralizedLinearAlgo().getGLMSSPARSESOLVER() + "'')'); \n");
        }
      }
    }
    // on 12.2 and later, balanced weighting is requested with the CLAS_WEIGHTS_BALANCED setting
    // instead of a weights table.
    if (model instanceof ClassificationModelType) {
      boolean db122OrGreater = DbVersionHelper.isDB122Up(targetDbVersion);
      ClassificationModelType classModelType = (ClassificationModelType) model;

      // With Balanced performance on a target passing isDB122Up, modelUsesWeights is false and
      // CLAS_WEIGHTS_BALANCED ON is emitted; on an older target a weights table is used instead
      // and this line is skipped.
      if(!bModelUsesWeights && (classModelType.getPerformance().getBalanced() != null) &&
          db122OrGreater) {
        builder.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES " +
                       "('''||DBMS_DATA_MINING.CLAS_WEIGHTS_BALANCED||''', " +
                       "''ON'')'); \n");
      }
    }

    return builder.toString();
  }

  private boolean modelUsesWeights(ModelType model, Version targetDbVersion) {
    // True for Custom performance on any version, or Balanced on a target failing isDB122Up; false
    // for non-classification models and when neither Balanced nor Custom is set.
    boolean bModelUsesWeights =false;
    if (model instanceof ClassificationModelType) {
      boolean db122OrGreater = DbVersionHelper.isDB122Up(targetDbVersion);
      ClassificationModelType classModelType = ((ClassificationModelType) model);
      bModelUsesWeights = (((classModelType.getPerformance().getBalanced() != null) && !db122OrGreater) ||
                           (classModelType.getPerformance().getCustom() != null));
    }
    return bModelUsesWeights;
  }

  @Override
  protected java.lang.String getModelTemplatePath() {
    return "workflow_class_build_model.sql";
  }

  @Override
  public Map<java.lang.String, java.lang.String> getAdditionalModelCodeTemplateReplacements(final Context context,
                                                                                            ModelType model)
  {
    // Adds three classification-specific tokens: the model comment line, the model test code and
    // the weights table code.
    Map<java.lang.String, java.lang.String> replacements = new HashMap<java.lang.String, java.lang.String>();

    replacements.put("<COMMENT_MODEL>", generateClassificationModelCommentCode(model));
    replacements.put("<TEST_MODELS>", generateTestModelCode(context, model));

    java.lang.String weightsCode = "";
    try {
      // A failure while generating weights code, such as the query on a stored weights table, is
      // logged and <WEIGHTS_SETTING> becomes empty, so the rest of the build code is still
      // produced.
      weightsCode = generateWeightsCode(context, model);
    }
    catch (Exception e) {
      theLogger.log(Level.SEVERE, e.getMessage(), e);
    }

    replacements.put("<WEIGHTS_SETTING>", weightsCode);

    return replacements;
  }

  private java.lang.String generateClassificationModelCommentCode(ModelType model) {
    // Comments the model BALANCED, CUSTOM or NATURAL from its performance setting;
    // non-classification models get an empty string. The test code can later re-comment a tuned
    // model as TUNED.
    java.lang.String code = "";

    if (model instanceof ClassificationModelType) {
      ClassificationModelType classModelType = (ClassificationModelType)model;
      PerformanceType performance = classModelType.getPerformance();
      if (performance.getBalanced() != null) {
        code = "  execSQL('COMMENT ON MINING MODEL <MODEL_NAME_PARAM> IS ''BALANCED'''); \n";
      }
      else if (performance.getCustom() != null) {
        code = "  execSQL('COMMENT ON MINING MODEL <MODEL_NAME_PARAM> IS ''CUSTOM'''); \n";
      }
      else {
        code = "  execSQL('COMMENT ON MINING MODEL <MODEL_NAME_PARAM> IS ''NATURAL'''); \n";
      }
    }

    return code;
  }

  @Override
  protected java.lang.String generateTestModelCode(final Context context, ModelType model) {
    // Returns an empty string when the test source is None; otherwise fills a partitioned or plain
    // test template with cost, target, lift and ROC fragments and substitutes its tokens.
    Version targetDbVersion = (Version)context.getProperty("TARGET_DATABASE_VERSION");

    // The table parallel hint is fetched once and substituted at the end into every
    // <TABLE_PARALLEL_HINT> token, including those inside the lift and ROC fragments.
    java.lang.String TABLE_PARALLELISM_HINT = getParallelHint(context, AbstractNode.HintType.HINT_TYPE_TABLE, false);
    BuildNodeType ns = (BuildNodeType)getData();
    TestDataSource testSource = getTestDataSource();
    java.lang.String code = "";
    if(testSource.getNone() == null) {
      // Partitioned test code is chosen only when the target passes isDB122Up and the node has at
      // least one partition expression.
      boolean partition = DbVersionHelper.isDB122Up(targetDbVersion) && (ns.getPartitionExpressions() != null) &&
      !ns.getPartitionExpressions().getPartitionExpression().isEmpty();

      java.lang.String template;
      if(partition) {
        template = CodeTemplate.getInstance().getTemplate("workflow_class_test_part_model.sql");
      }
      else {
        template = CodeTemplate.getInstance().getTemplate("workflow_class_test_model.sql");
      }

      StringBuilder costBuilder = new StringBuilder();
      // generateCostMatrixCode returns an empty string for a model without a tuning option, which
      // is how the branch below detects tuning.
      costBuilder.append(generateCostMatrixCode(model));

      boolean custom_cost = false;
      boolean balanced_cost = false;

      java.lang.String costOption = null;
      java.lang.String scoreCriterionType = null;

      // A non-empty cost matrix means tuning is on: the generated code drops any existing cost
      // matrix while ignoring errors, attaches the new one and re-comments the model as TUNED.
      if(costBuilder.length() > 0) {
        costBuilder.append("  BEGIN \n");
        costBuilder.append("    DBMS_DATA_MINING.REMOVE_COST_MATRIX('<MODEL_NAME_PARAM>'); \n");
        costBuilder.append("  EXCEPTION WHEN OTHERS THEN \n");
        costBuilder.append("    NULL; -- ignore if no existing cost matrix to drop \n");
        costBuilder.append("  END; \n");
        costBuilder.append("  DBMS_DATA_MINING.ADD_COST_MATRIX('<MODEL_NAME_PARAM>', v_cost_setting); \n");
        costBuilder.append(
            "  execSQL('COMMENT ON MINING MODEL <MODEL_NAME_PARAM> IS ''TUNED'''); \n");

        // Both cost flags are set together in every path; a tuning cost matrix, or a tree with
        // Balanced or Custom performance, makes the test apply use cost scoring.
        balanced_cost = true;
        custom_cost = true;
      }
      else {
        // for test of decision tree model, considered performance settings.
        if(model instanceof DecisionTreeModelType) {
          // Without tuning, only decision tree models consult their performance setting here;
          // other algorithms fall through to probability scoring.
          DecisionTreeModelType classModelType = (DecisionTreeModelType)model;
          PerformanceType.Balanced balanced =classModelType.getPerformance().getBalanced();
          PerformanceType.Custom custom = classModelType.getPerformance().getCustom();

          if( (balanced != null) ||
              (custom != null)) {
            balanced_cost = true;
            custom_cost = true;
          }
        }
      }

      // With costs, apply uses COST MODEL AUTO and lift scores by COST; otherwise apply is plain
      // and lift scores by PROBABILITY.
      if(custom_cost) {
        costOption = "COST MODEL AUTO USING *";
        scoreCriterionType = "COST";
      }
      else {
        costOption = "USING *";
        scoreCriterionType = "PROBABILITY";
      }

      StringBuilder totalCostBuilder = new StringBuilder();
      // Total cost is computed only when costs are in play: the generated SQL joins the confusion
      // matrix with the model's cost matrix and inserts a COST metric; for partitions it does this
      // per partition, then adds a NULL-partition row holding the sum.
      if(balanced_cost && custom_cost) {
        if(partition) {
          totalCostBuilder.append("  v_sql := \n");
          totalCostBuilder.append("    'SELECT DISTINCT PARTITION_NAME FROM '||v_confusion_matrix_part||' WHERE PARTITION_NAME IS NOT NULL'; \n");
          totalCostBuilder.append("  EXECUTE IMMEDIATE v_sql BULK COLLECT INTO v_partitions; \n");
          totalCostBuilder.append("  FOR i IN 1..v_partitions.COUNT LOOP \n");
          totalCostBuilder.append("    v_sql := \n");
          totalCostBuilder.append("      'INSERT INTO '||v_test_metric||' (METRIC_NAME, PARTITION_NAME, METRIC_NUM_VALUE) \n");
          totalCostBuilder.append("      WITH \n");
          totalCostBuilder.append("      tr_cost AS \n");
          totalCostBuilder.append("        ( \n");
          totalCostBuilder.append("          select ACTUAL actual_target_value, PREDICTED predicted_target_value, COST \n");
          totalCostBuilder.append("          from TABLE(DBMS_DATA_MINING.GET_MODEL_COST_MATRIX(model_name => :1, partition_name => :2)) \n");
          totalCostBuilder.append("        ), \n");
          totalCostBuilder.append("      c_m AS \n");
          totalCostBuilder.append("        ( \n");
          totalCostBuilder.append("          select * from '||v_confusion_matrix_part||' where partition_name = :3 \n");
          totalCostBuilder.append("        ), \n");
          totalCostBuilder.append("      total_actuals AS \n");
          totalCostBuilder.append("        ( \n");
          totalCostBuilder.append("          SELECT nvl(a.actual_target_value, b.actual_target_value) actual_target_value, \n");
          totalCostBuilder.append("            SUM(a.VALUE * b.cost) actuals_cost, \n");
          totalCostBuilder.append("            SUM(a.VALUE) total_actuals \n");
          totalCostBuilder.append("          FROM c_m a, tr_cost b \n");
          totalCostBuilder.append("          WHERE a.actual_target_value(+) = b.actual_target_value \n");
          totalCostBuilder.append("          AND a.predicted_target_value(+) = b.predicted_target_value \n");
          totalCostBuilder.append("          GROUP BY nvl(a.actual_target_value, b.actual_target_value) \n");
          totalCostBuilder.append("        ), \n");
          totalCostBuilder.append("      total_predicted AS \n");
          totalCostBuilder.append("        ( \n");
          totalCostBuilder.append("          SELECT nvl(a.predicted_target_value, b.predicted_target_value) predicted_target_value, \n");
          totalCostBuilder.append("            SUM(a.VALUE * b.cost) predicted_cost, \n");
          totalCostBuilder.append("            SUM(a.VALUE) total_predicted \n");
          totalCostBuilder.append("          FROM c_m a, tr_cost b \n");
          totalCostBuilder.append("          WHERE a.actual_target_value(+) = b.actual_target_value \n");
          totalCostBuilder.append("          AND a.predicted_target_value(+) = b.predicted_target_value \n");
          totalCostBuilder.append("          GROUP BY nvl(a.predicted_target_value, b.predicted_target_value) \n");
          totalCostBuilder.append("        ), \n");
          totalCostBuilder.append("      right_predictions AS \n");
          totalCostBuilder.append("        ( \n");
          totalCostBuilder.append("          SELECT actual_target_value, \n");
          totalCostBuilder.append("            VALUE AS correct \n");
          totalCostBuilder.append("          FROM c_m a \n");
          totalCostBuilder.append("          WHERE actual_target_value = predicted_target_value \n");
          totalCostBuilder.append("        ), \n");
          totalCostBuilder.append("      actuals_total_cost as \n");
          totalCostBuilder.append("        ( \n");
          totalCostBuilder.append("          SELECT SUM(a.VALUE * b.cost) actuals_total_cost \n");
          totalCostBuilder.append("          FROM c_m a, tr_cost b \n");
          totalCostBuilder.append("          WHERE a.actual_target_value = b.actual_target_value \n");
          totalCostBuilder.append("          AND a.predicted_target_value = b.predicted_target_value \n");
          totalCostBuilder.append("        ) \n");
          totalCostBuilder.append("      SELECT ''COST'', '''||v_partitions(i)||''', NVL(SUM(actuals_cost), 0) \n");
          totalCostBuilder.append("      FROM total_actuals a, total_predicted p, right_predictions c, actuals_total_cost tc \n");
          totalCostBuilder.append("      WHERE a.actual_target_value(+) = p.predicted_target_value \n");
          totalCostBuilder.append("      AND p.predicted_target_value = c.actual_target_value(+)'; \n");
          // The partition name is bound quoted as :2 for GET_MODEL_COST_MATRIX and unquoted as :3
          // for filtering the partitioned confusion matrix; the model name is :1.
          totalCostBuilder.append("    EXECUTE IMMEDIATE v_sql USING '<MODEL_NAME_PARAM>', '\"'||v_partitions(i)||'\"', v_partitions(i); \n");
          totalCostBuilder.append("  END LOOP; \n");
          totalCostBuilder.append("  v_sql := \n");
          totalCostBuilder.append("    'INSERT INTO '||v_test_metric||' (METRIC_NAME, PARTITION_NAME, METRIC_NUM_VALUE) \n");
          // The overall row sums the per-partition COST rows inserted by the loop, so it has to be
          // generated after the loop.
          totalCostBuilder.append("    SELECT ''COST'', NULL, SUM(METRIC_NUM_VALUE) FROM '||v_test_metric||' \n");
          totalCostBuilder.append("    WHERE METRIC_NAME = ''COST'' AND PARTITION_NAME IS NOT NULL'; \n");
          totalCostBuilder.append("  execSQL(v_sql); \n");
        }
        else {
          totalCostBuilder.append("  v_sql := \n");
          totalCostBuilder.append("    'INSERT INTO '||v_test_metric||' (METRIC_NAME, METRIC_NUM_VALUE) \n");
          totalCostBuilder.append("    WITH \n");
          totalCostBuilder.append("    tr_cost AS \n");
          totalCostBuilder.append("      ( \n");
          totalCostBuilder.append("        select ACTUAL actual_target_value, PREDICTED predicted_target_value, COST \n");
          totalCostBuilder.append("        from TABLE(DBMS_DATA_MINING.GET_MODEL_COST_MATRIX(:1)) \n");
          totalCostBuilder.append("      ), \n");
          totalCostBuilder.append("    total_actuals AS \n");
          totalCostBuilder.append("      (SELECT nvl(a.actual_target_value, b.actual_target_value) actual_target_value, \n");
          totalCostBuilder.append("         SUM(a.VALUE * b.cost) actuals_cost, \n");
          totalCostBuilder.append("         SUM(a.VALUE) total_actuals \n");
          totalCostBuilder.append("       FROM '||v_confusion_matrix||' a, \n");
          totalCostBuilder.append("         tr_cost b \n");
          totalCostBuilder.append("       WHERE a.actual_target_value(+) = b.actual_target_value \n");
          totalCostBuilder.append("       AND a.predicted_target_value(+) = b.predicted_target_value \n");
          totalCostBuilder.append("       GROUP BY nvl(a.actual_target_value, b.actual_target_value)), \n");
          totalCostBuilder.append("    total_predicted AS \n");
          totalCostBuilder.append("      (SELECT nvl(a.predicted_target_value, b.predicted_target_value) predicted_target_value, \n");
          totalCostBuilder.append("         SUM(a.VALUE * b.cost) predicted_cost, \n");
          totalCostBuilder.append("         SUM(a.VALUE) total_predicted \n");
          totalCostBuilder.append("       FROM '||v_confusion_matrix||' a, \n");
          totalCostBuilder.append("         tr_cost b \n");
          totalCostBuilder.append("       WHERE a.actual_target_value(+) = b.actual_target_value \n");
          totalCostBuilder.append("       AND a.predicted_target_value(+) = b.predicted_target_value \n");
          totalCostBuilder.append("       GROUP BY nvl(a.predicted_target_value, b.predicted_target_value)), \n");
          totalCostBuilder.append("    right_predictions AS \n");
          totalCostBuilder.append("      (SELECT actual_target_value, \n");
          totalCostBuilder.append("         VALUE AS correct \n");
          totalCostBuilder.append("       FROM '||v_confusion_matrix||' \n");
          totalCostBuilder.append("       WHERE actual_target_value = predicted_target_value), \n");
          totalCostBuilder.append("    actuals_total_cost as \n");
          totalCostBuilder.append("      (SELECT SUM(a.VALUE * b.cost) actuals_total_cost \n");
          totalCostBuilder.append("       FROM '||v_confusion_matrix||' a, \n");
          totalCostBuilder.append("         tr_cost b \n");
          totalCostBuilder.append("       WHERE a.actual_target_value = b.actual_target_value \n");
          totalCostBuilder.append("       AND a.predicted_target_value = b.predicted_target_value) \n");
          // The metric is NVL(SUM(actuals_cost), 0), where actuals_cost sums confusion-matrix
          // count times cost per actual target value; e.g. 3 cases actual Y predicted N at cost 5
          // contribute 15, and no matching rows give 0.
          totalCostBuilder.append("    SELECT ''COST'', NVL(SUM(actuals_cost), 0) \n");
          totalCostBuilder.append("    FROM total_actuals a, \n");
          totalCostBuilder.append("      total_predicted p, \n");
          totalCostBuilder.append("      right_predictions c, \n");
          totalCostBuilder.append("      actuals_total_cost tc \n");
          totalCostBuilder.append("    WHERE a.actual_target_value(+) = p.predicted_target_value \n");
          totalCostBuilder.append("      AND p.predicted_target_value = c.actual_target_value(+)'; \n");
          totalCostBuilder.append("  EXECUTE IMMEDIATE v_sql USING '<MODEL_NAME_PARAM>'; \n");
        }
      }

      // Both flags default to enabled when the stored Boolean is null.
      boolean generateLift = isGeneratingLift();
      boolean generateROC = isGeneratingROC();

      StringBuilder liftBuilder = new StringBuilder();
      StringBuilder rocBuilder = new StringBuilder();

      StringBuilder targetBuilder = new StringBuilder();

      if(generateLift || generateROC) {
        // Test settings are read only when lift or ROC is wanted, because the target list feeds
        // just those two computations.
        ClassificationTestSettingsType testSettings = getTestSettingsMetaData();

        // build target values
        ClassificationTestSettingsType.TopNTargets topN = testSettings.getTopNTargets();
        ClassificationTestSettingsType.BottomNTargets bottomN = testSettings.getBottomNTargets();

        // start of target value build
        java.lang.String sortType = "DESC";
        // In the top/bottom path numRows is replaced by N, and sortType becomes ASC only for
        // bottom N; the specific-targets path does not use either value.
        int numRows = 5;

        java.lang.String component = "";

        // With neither top nor bottom N set, the explicit target list is used; each value is
        // SQL-escaped and quoted, e.g. it's becomes 'it''s', and values are comma separated.
        if( (topN == null) && (bottomN == null)) {
          StringBuilder builder = new StringBuilder();
          int index = 0;

          for(ClassificationTestSettingsType.SpecificTargets.TargetValue value : testSettings.getSpecificTargets().getTargetValue()) {
            if(index > 0) {
              builder.append(", ");
            }

            builder.append("'"+StringUtils.escapeSingleQuotesForSQL(value.getValue())+"'");
            index++;
          }

          component = "  -- targets for test results \n" +
          "  v_targets := ODMR_OBJECT_VALUES("+builder.toString()+"); \n";
        }
        else {
          if(bottomN != null) {
            sortType = "ASC";
            // The generated query ranks target values by their count in the test data in the
            // chosen direction and caps the result at N rows with rownum.
            numRows = bottomN.getValue().intValue();
          }
          else {
            numRows = topN.getValue().intValue();
          }

          component = "  -- targets for test results \n" +
          "  v_sql := \n"+
          "    'SELECT <PARALLEL_HINT> \"'||v_target||'\" as prediction FROM \n"+
          "    ( \n"+
          "      SELECT \"'||v_target||'\", \n"+
          "      RANK() OVER (ORDER BY count(\"'||v_target||'\") "+sortType+") \"Rank\" \n"+
          "      FROM '||v_test_data||'  \n"+
          "      GROUP BY \"'||v_target||'\" \n"+
          "    ) \n"+
          "    WHERE rownum <= "+numRows+"'; \n" +
          "  EXECUTE IMMEDIATE v_sql BULK COLLECT INTO v_targets; \n";
        }
        // end of target value build
        targetBuilder.append(component);

        // Lift is computed once per target value in v_targets, each into a new uniquely named
        // table recorded as a node output; <SCORE_CRITERION> is filled with COST or PROBABILITY
        // later in this method.
        if(generateLift) {
          // start build lift for each target
          java.lang.String tempComponent =
            "  FOR i IN 1..v_targets.COUNT LOOP \n" +
            "    -- lift for each target \n" +
            "    v_lift := generateUniqueName; \n" +
            "    DBMS_DATA_MINING.COMPUTE_LIFT ( \n" +
            "      apply_result_table_name   => v_apply_data, \n" +
            "      target_table_name         => v_test_data, \n" +
            "      case_id_column_name       => v_caseid, \n" +
            "      target_column_name        => '\"'||v_target||'\"', \n" +
            "      lift_table_name           => v_lift, \n" +
            "      positive_target_value     => v_targets(i), \n" +
            "      score_column_name         => 'PREDICTION', \n" +
            "      score_criterion_column_name => '<SCORE_CRITERION>', \n" +
            "      num_quantiles             => 100, \n" +
            "      score_criterion_type      => '<SCORE_CRITERION>'); \n";

          // For partitions, the per-partition lift table also receives the whole-model lift rows
          // under a NULL partition name, after which the whole-model table is dropped and only the
          // partition table is recorded.
          if(partition) {
            tempComponent += (
            "    -- partition lift for each target \n" +
            "    v_lift_part := generateUniqueName; \n" +
            "    DBMS_DATA_MINING.COMPUTE_LIFT_PART ( \n" +
            "      apply_result_table_name     => v_apply_data, \n" +
            "      target_table_name           => v_test_data, \n" +
            "      case_id_column_name         => v_caseid, \n" +
            "      target_column_name          => '\"'||v_target||'\"', \n" +
            "      lift_table_name             => v_lift_part, \n" +
            "      positive_target_value       => v_targets(i), \n" +
            "      score_column_name           => 'PREDICTION', \n" +
            "      score_criterion_column_name => '<SCORE_CRITERION>', \n" +
            "      num_quantiles               => 100, \n" +
            "      score_criterion_type        => '<SCORE_CRITERION>', \n" +
            "      score_partition_column_name => 'PARTITION_NAME'); \n" +
            "    execSQL('ALTER TABLE '||v_lift_part||' <TABLE_PARALLEL_HINT>'); \n"
            );

            // The copied columns must match the score criterion: cost scoring produces
            // COST_THRESHOLD and probability scoring PROBABILITY_THRESHOLD.
            if(custom_cost) {
              tempComponent +=  (
              "    execSQL('INSERT INTO '||v_lift_part||' (QUANTILE_NUMBER, COST_THRESHOLD, GAIN_CUMULATIVE, QUANTILE_TOTAL_COUNT, QUANTILE_TARGET_COUNT, PERCENTAGE_RECORDS_CUMULATIVE, LIFT_CUMULATIVE, TARGET_DENSITY_CUMULATIVE, TARGETS_CUMULATIVE, NON_TARGETS_CUMULATIVE, LIFT_QUANTILE, TARGET_DENSITY, PARTITION_NAME) \n" +
              "            SELECT QUANTILE_NUMBER, COST_THRESHOLD, GAIN_CUMULATIVE, QUANTILE_TOTAL_COUNT, QUANTILE_TARGET_COUNT, PERCENTAGE_RECORDS_CUMULATIVE, LIFT_CUMULATIVE, TARGET_DENSITY_CUMULATIVE, TARGETS_CUMULATIVE, NON_TARGETS_CUMULATIVE, LIFT_QUANTILE, TARGET_DENSITY, NULL FROM '||v_lift); \n"
              );
            }
            else {
              tempComponent +=  (
              "    execSQL('INSERT INTO '||v_lift_part||' (QUANTILE_NUMBER, PROBABILITY_THRESHOLD, GAIN_CUMULATIVE, QUANTILE_TOTAL_COUNT, QUANTILE_TARGET_COUNT, PERCENTAGE_RECORDS_CUMULATIVE, LIFT_CUMULATIVE, TARGET_DENSITY_CUMULATIVE, TARGETS_CUMULATIVE, NON_TARGETS_CUMULATIVE, LIFT_QUANTILE, TARGET_DENSITY, PARTITION_NAME) \n" +
              "            SELECT QUANTILE_NUMBER, PROBABILITY_THRESHOLD, GAIN_CUMULATIVE, QUANTILE_TOTAL_COUNT, QUANTILE_TARGET_COUNT, PERCENTAGE_RECORDS_CUMULATIVE, LIFT_CUMULATIVE, TARGET_DENSITY_CUMULATIVE, TARGETS_CUMULATIVE, NON_TARGETS_CUMULATIVE, LIFT_QUANTILE, TARGET_DENSITY, NULL FROM '||v_lift); \n"
              );
            }
              tempComponent +=  (
              "    execSQL('DROP TABLE '||v_lift||' PURGE'); \n" +
              "    recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', '<BUILD_MODEL_ID>', '<MODEL_NAME_PARAM>', '<BUILD_MODEL_TYPE>', v_lift_part, 'TABLE', v_target||'='||v_targets(i), 'Lift Result'); \n"
              );
          }
          else {
            tempComponent += (
            "    recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', '<BUILD_MODEL_ID>', '<MODEL_NAME_PARAM>', '<BUILD_MODEL_TYPE>', v_lift, 'TABLE', v_target||'='||v_targets(i), 'Lift Result'); \n"
            );
          }
          tempComponent += (
            "  END LOOP; \n"
          );


          liftBuilder.append(tempComponent);

            // end build lift for each target
        }

        // The generated code wraps ROC in IF v_targets.COUNT <= 2, so it runs only for at most two
        // target values, and it scores by PROBABILITY regardless of cost settings.
        if(generateROC) {
          // start build roc for each target
          java.lang.String tempComponent = (
          "  -- roc for each target (only binary target support) \n" +
          "  IF (v_targets.COUNT <= 2) THEN \n"+
          "    FOR i IN 1..v_targets.COUNT LOOP \n" +
          "      v_roc := generateUniqueName; \n" +
          "      DBMS_DATA_MINING.COMPUTE_ROC ( \n" +
          "        roc_area_under_curve        => v_area_under_curve, \n" +
          "        apply_result_table_name     => v_apply_data, \n" +
          "        target_table_name           => v_test_data, \n" +
          "        case_id_column_name         => v_caseid, \n" +
          "        target_column_name          => '\"'||v_target||'\"', \n" +
          "        roc_table_name              => v_roc, \n" +
          "        positive_target_value       => v_targets(i), \n" +
          "        score_column_name           => 'PREDICTION', \n" +
          "        score_criterion_column_name => 'PROBABILITY'); \n");

          // The partitioned branch merges whole-model ROC rows into the partition table under a
          // NULL partition, then writes a new area table with one row per partition plus a NULL
          // row for the whole model, NVL mapping a missing area to 0.
          if(partition) {
            tempComponent += (
            "    -- partition lift for each target \n" +
            "      v_roc_part := generateUniqueName; \n" +
            "      DBMS_DATA_MINING.COMPUTE_ROC_PART ( \n" +
            "        roc_area_under_curve        => v_area_under_curve_nested, \n" +
            "        apply_result_table_name     => v_apply_data, \n" +
            "        target_table_name           => v_test_data, \n" +
            "        case_id_column_name         => v_caseid, \n" +
            "        target_column_name          => '\"'||v_target||'\"', \n" +
            "        roc_table_name              => v_roc_part, \n" +
            "        positive_target_value       => v_targets(i), \n" +
            "        score_column_name           => 'PREDICTION', \n" +
            "        score_criterion_column_name => 'PROBABILITY', \n" +
            "        score_partition_column_name => 'PARTITION_NAME'); \n" +
            "      execSQL('ALTER TABLE '||v_roc_part||' <TABLE_PARALLEL_HINT>'); \n" +
            "      execSQL('INSERT INTO '||v_roc_part||' (PROBABILITY, TRUE_POSITIVES, FALSE_NEGATIVES, FALSE_POSITIVES, TRUE_NEGATIVES, TRUE_POSITIVE_FRACTION, FALSE_POSITIVE_FRACTION, PARTITION_NAME) \n" +
            "              SELECT PROBABILITY, TRUE_POSITIVES, FALSE_NEGATIVES, FALSE_POSITIVES, TRUE_NEGATIVES, TRUE_POSITIVE_FRACTION, FALSE_POSITIVE_FRACTION, NULL FROM '||v_roc); \n" +
            "      execSQL('DROP TABLE '||v_roc||' PURGE'); \n" +
            "      recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', '<BUILD_MODEL_ID>', '<MODEL_NAME_PARAM>', '<BUILD_MODEL_TYPE>', v_roc_part, 'TABLE', v_target||'='||v_targets(i), 'ROC Result'); \n" +
            "      v_area_under_curve_result := generateUniqueName; \n" +
            "      execSQL('CREATE TABLE '||v_area_under_curve_result||' (PARTITION_NAME VARCHAR2(128), AREA NUMBER) <TABLE_PARALLEL_HINT>'); \n" +
            "      EXECUTE IMMEDIATE 'INSERT INTO '||v_area_under_curve_result||' (PARTITION_NAME, AREA) \n" +
            "                        SELECT t.attribute_name, NVL(t.value, 0) FROM TABLE(:1) t' USING v_area_under_curve_nested; \n" +
            "      EXECUTE IMMEDIATE 'INSERT INTO '||v_area_under_curve_result||' (PARTITION_NAME, AREA) \n" +
            "                        SELECT NULL, NVL(:1, 0) FROM DUAL' USING v_area_under_curve; \n" +
            "      recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', '<BUILD_MODEL_ID>', '<MODEL_NAME_PARAM>', '<BUILD_MODEL_TYPE>', v_area_under_curve_result, 'TABLE', v_target||'='||v_targets(i), 'ROC Area Under Curve'); \n"
            );
          }
          else {
            tempComponent += (
            "      recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', '<BUILD_MODEL_ID>', '<MODEL_NAME_PARAM>', '<BUILD_MODEL_TYPE>', v_roc, 'TABLE', v_target||'='||v_targets(i), 'ROC Result'); \n" +
            "      recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', '<BUILD_MODEL_ID>', '<MODEL_NAME_PARAM>', '<BUILD_MODEL_TYPE>', v_area_under_curve, 'SCALAR', v_target||'='||v_targets(i), 'ROC Area Under Curve'); \n"
            );
          }
            tempComponent += (
            "    END LOOP; \n"+
            "  END IF; \n");

          rocBuilder.append(tempComponent);
          // end build roc for each target
        }
      }

      // check in-memory options
      Map<java.lang.String, java.lang.String> inMemMap = getInMemorySettings(context);
      java.lang.String priority_level;
      java.lang.String mem_compress_level;
      
      // In-memory options apply only when IN_MEMORY_ON parses as true ignoring case; a missing,
      // empty or other value leaves the compression and priority tokens blank.
      java.lang.String inMem = inMemMap.get("IN_MEMORY_ON");
      boolean bInMem = false;
      if((inMem == null) || (inMem.isEmpty())) {
        bInMem = false;
      }
      else {
        bInMem = Boolean.parseBoolean(inMem);
      }
      
      mem_compress_level =  inMemMap.get("COMPRESSION_METHOD");
      priority_level = inMemMap.get("PRIORITY_LEVEL");

      if(bInMem) {
        // The raw compression and priority setting text is inserted into the template as given.
        template = CodeTemplate.updateBodyTemplate(template, "<COMPRESSION_METHOD>", mem_compress_level);
        template = CodeTemplate.updateBodyTemplate(template, "<PRIORITY_LEVEL>", priority_level);
      }
      else {
        template = CodeTemplate.updateBodyTemplate(template, "<COMPRESSION_METHOD>", "");
        template = CodeTemplate.updateBodyTemplate(template, "<PRIORITY_LEVEL>", "");
      }

      // replace the components
      java.lang.String tempBuff = template;
      // cost option
      tempBuff = CodeTemplate.updateBodyTemplate(tempBuff, "<TEST_APPLY_COST_OPTION>", costOption);
      // cost setting
      tempBuff = CodeTemplate.updateBodyTemplate(tempBuff, "<COST_SETTING>", costBuilder.toString());
      // total cost
      tempBuff = CodeTemplate.updateBodyTemplate(tempBuff, "<COMPUTE_TOTAL_COST>", totalCostBuilder.toString());
      // test targets
      tempBuff = CodeTemplate.updateBodyTemplate(tempBuff, "<TEST_TARGET_VALUES>", targetBuilder.toString());
      // lift
      tempBuff = CodeTemplate.updateBodyTemplate(tempBuff, "<GEN_LIFT_RESULT>", liftBuilder.toString());
      // roc
      tempBuff = CodeTemplate.updateBodyTemplate(tempBuff, "<GEN_ROC_RESULT>", rocBuilder.toString());

      // replace scorecriteria
      tempBuff = CodeTemplate.updateBodyTemplate(tempBuff, "<SCORE_CRITERION>", scoreCriterionType);

      // This replacement and the <SCORE_CRITERION> one before it run after the fragments are
      // inserted, because the lift and ROC fragments themselves contain these tokens; replacing
      // earlier would leave those copies unfilled.
      tempBuff = CodeTemplate.updateBodyTemplate(tempBuff, "<TABLE_PARALLEL_HINT>", TABLE_PARALLELISM_HINT);

      // replace it to holder
      code = tempBuff;
    }
    // An empty string, for a None test source, leaves nothing to substitute for <TEST_MODELS>.
    return code;
  }

  private java.lang.String generateCostMatrixCode(ModelType model) {
    // The target data type picks the column layout: any type containing CHAR gives VARCHAR2(4000)
    // columns with quoted values, anything else NUMBER columns with bare values.
    java.lang.String targetType = getTargetAttribute().getDataType();

    StringBuilder builder = new StringBuilder();

    if(model instanceof ClassificationModelType) {
      TuningType tuningType = ((ClassificationModelType)model).getTuning();

      // Returns an empty string unless the model has Benefit, Cost or Custom tuning; when several
      // are present, Cost takes precedence over Custom and Custom over Benefit.
      boolean tuneOptionExists =
        ((tuningType.getBenefit() == null) && (tuningType.getCost() == null) &&
         (tuningType.getCustom() == null)) ?  false : true;

      if(tuneOptionExists) {
        tuningType = ((ClassificationModelType)model).getTuning();
        builder.append("  v_cost_setting := generateUniqueName; \n");

        // indexOf("CHAR") matches VARCHAR2, NVARCHAR2, CHAR and NCHAR alike.
        if(targetType.indexOf("CHAR") > -1) {
          builder.append("  execSQL('CREATE TABLE '||v_cost_setting||' (actual_target_value VARCHAR2(4000), predicted_target_value VARCHAR2(4000), cost NUMBER)'); \n");
        }
        else {
          builder.append("  execSQL('CREATE TABLE '||v_cost_setting||' (actual_target_value NUMBER, predicted_target_value NUMBER, cost NUMBER)'); \n");
        }
        if(tuningType.getCost() != null) {
          // Cost items are written as given, one row per actual and predicted pair.
          for(CostMatrixType.Item item : tuningType.getCost().getCostMatrix().getItem()) {
            if(targetType.indexOf("CHAR") > -1) {
              builder.append("  execSQL('INSERT INTO '||v_cost_setting||' VALUES (''"+escapeForExecSQL(item.getActual())+"'', ''"+escapeForExecSQL(item.getPredict())+"'', "+item.getCost()+")'); \n");
            }
            else {
              builder.append("  execSQL('INSERT INTO '||v_cost_setting||' VALUES ("+item.getActual()+", "+item.getPredict()+", "+item.getCost()+")'); \n");
            }
          }
        }
        else if(tuningType.getCustom() != null) {
          for(CostMatrixType.Item item : tuningType.getCustom().getCostMatrix().getItem()) {
            if(targetType.indexOf("CHAR") > -1) {
              builder.append("  execSQL('INSERT INTO '||v_cost_setting||' VALUES (''"+escapeForExecSQL(item.getActual())+"'', ''"+escapeForExecSQL(item.getPredict())+"'', "+item.getCost()+")'); \n");
            }
          else {
              builder.append("  execSQL('INSERT INTO '||v_cost_setting||' VALUES ("+item.getActual()+", "+item.getPredict()+", "+item.getCost()+")'); \n");
            }

          }
        }
        else if(tuningType.getBenefit() != null) {
          // Benefits become an n by n cost matrix with negative costs on the diagonal and 0.0
          // elsewhere; e.g. benefits Y=10 and N=2 give rows (Y,Y,-10.0), (Y,N,0.0), (N,Y,0.0),
          // (N,N,-2.0).
          List<WeightsType.Item> benefits = tuningType.getBenefit().getBenefitWeights().getItem();

          // benefits become negative costs on the diagonal
          for (int i = 0; i < benefits.size(); i++) {
            for (int j = 0; j < benefits.size(); j++) {
              double d = 0.0;

              if (i == j) {
                d = -1 * benefits.get(i).getWeight();
              }

              if(targetType.indexOf("CHAR") > -1) {
                builder.append("  execSQL('INSERT INTO '||v_cost_setting||' VALUES (''"+escapeForExecSQL(benefits.get(i).getTargetValue())+"'', ''"+escapeForExecSQL(benefits.get(j).getTargetValue())+"'', "+d+")'); \n");
              }
              else {
                builder.append("  execSQL('INSERT INTO '||v_cost_setting||' VALUES ("+benefits.get(i).getTargetValue()+", "+benefits.get(j).getTargetValue()+", "+d+")'); \n");
              }
            }
          }
        }

        // The cost table is recorded as a node output named Cost Setting, next to the other
        // generated objects.
        builder.append("  recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', '<BUILD_MODEL_ID>', '<MODEL_NAME_PARAM>', '<BUILD_MODEL_TYPE>', v_cost_setting, 'TABLE', NULL, 'Cost Setting'); \n");
      }
    }

    return builder.toString();
  }

  /**
   * Escaping twice turns one quote into four, e.g. it's becomes it''''s, which the PL/SQL literal
   * reduces to it''s and the executed INSERT to it's; String.valueOf turns a null value into the
   * text null.
   */
  private static java.lang.String escapeForExecSQL(Object value) {
    // the value is a SQL literal inside a PL/SQL literal, so quotes are doubled for both levels
    return StringUtils.escapeSingleQuotesForSQL(StringUtils.escapeSingleQuotesForSQL(String.valueOf(value)));
  }

  /**
   * Reads genROC from classification or extensible node metadata; any other metadata type trips
   * the assertion when assertions are enabled, and a null flag counts as true.
   */
  private boolean isGeneratingROC() {
    BuildNodeType metaData = (BuildNodeType)getData();
    Boolean generateROC = null;

    if(metaData instanceof ClassificationBuildNodeType) {
      generateROC = ((ClassificationBuildNodeType)metaData).getResults().isGenROC();
    }
    else if(metaData instanceof ExtensibleBuildNodeType) {
      generateROC = ((ExtensibleBuildNodeType)metaData).getResults().isGenROC();
    }
    else {
      assert false : "Non Compatible Meta Data";
    }

    return (generateROC == null) ? true : generateROC;
  }

  /**
   * The same rules as isGeneratingROC, applied to the genLift flag.
   */
  private boolean isGeneratingLift() {
    BuildNodeType metaData = (BuildNodeType)getData();

    Boolean generateLift = null;

    if(metaData instanceof ClassificationBuildNodeType) {
      generateLift = ((ClassificationBuildNodeType)metaData).getResults().isGenLift();
    }
    else if(metaData instanceof ExtensibleBuildNodeType) {
      generateLift = ((ExtensibleBuildNodeType)metaData).getResults().isGenLift();
    }
    else {      assert false : "Non Compatible Meta Data";
    }

    return (generateLift == null) ? true : generateLift;
  }

  /**
   * Returns the test settings from either metadata type, or null for any other type when
   * assertions are disabled.
   */
  private ClassificationTestSettingsType getTestSettingsMetaData() {
    BuildNodeType metaData = (BuildNodeType)getData();
    ClassificationTestSettingsType testSettings = null;

    if(metaData instanceof ClassificationBuildNodeType) {
      testSettings = ((ClassificationBuildNodeType) metaData).getTestSettings();
    }
    else if(metaData instanceof ExtensibleBuildNodeType) {
      testSettings = ((ExtensibleBuildNodeType) metaData).getTestSettings();
    }
    else {      assert false : "Non Compatible Meta Data";
    }

    return testSettings;
  }

  private java.lang.String generateWeightsCode(final Context context, ModelType model)
  throws SQLException
  {
    // Builds code that creates and fills the table named by v_weights_setting, with a layout per
    // algorithm: priors for Naive Bayes, a cost matrix for the decision tree, class weights for
    // SVM and GLM.
    Version targetDbVersion = (Version)context.getProperty("TARGET_DATABASE_VERSION");
    StringBuilder builder = new StringBuilder();

    if (model instanceof ClassificationModelType) {
      ClassificationModelType classModelType = (ClassificationModelType) model;
      PerformanceType performance = classModelType.getPerformance();

      // The target data type picks VARCHAR2 or NUMBER columns, as in the cost matrix code.
      java.lang.String targetType = getTargetAttribute().getDataType();

      if((performance.getBalanced() != null) ||
         (performance.getCustom() != null)) {
        boolean db122OrGreater = DbVersionHelper.isDB122Up(targetDbVersion);

        if (model instanceof NaiveBayesModelType) {
          // The table is created only when it will be filled, that is for Custom performance, or
          // Balanced on a target failing isDB122Up; newer targets express Balanced through
          // CLAS_WEIGHTS_BALANCED in the settings code.
          if( ( (performance.getBalanced() != null) && !db122OrGreater) ||
             (performance.getCustom() != null)) {
            if(targetType.indexOf("CHAR") > -1) {
              builder.append("  execSQL('CREATE TABLE '||v_weights_setting||' (TARGET_VALUE VARCHAR2(4000), PRIOR_PROBABILITY NUMBER)'); \n");
            }
            else {
              builder.append("  execSQL('CREATE TABLE '||v_weights_setting||' (TARGET_VALUE NUMBER, PRIOR_PROBABILITY NUMBER)'); \n");
            }
          }

          if(performance.getBalanced() != null) {
            // get balanced weights if version < 12.2
            if (!db122OrGreater) {
              // Balanced weights on older targets are copied row by row from the model's stored
              // weights table at generation time, so the generated code embeds literal values
              // instead of reading that table when it runs.
              java.lang.String query = "SELECT TARGET_VALUE, PRIOR_PROBABILITY FROM "+performance.getBalanced().getWeightsTable();
              SQLHelper sqlHelper = new SQLHelper();

              try {
                sqlHelper.conn = ConnectionFolder.getConnection(context);
                sqlHelper.pstmt = sqlHelper.conn.prepareStatement(query);
                sqlHelper.rs = sqlHelper.pstmt.executeQuery();

                while(sqlHelper.rs.next()) {
                  // getDouble returns 0 for a SQL NULL, so a null prior probability is emitted as
                  // 0.0.
                  Double value = sqlHelper.rs.getDouble("PRIOR_PROBABILITY");

                  if(targetType.indexOf("CHAR") > -1) {
                    builder.append("  execSQL('INSERT INTO '||v_weights_setting||' VALUES ("+"''"+
                                                                                            escapeForExecSQL(sqlHelper.rs.getString("TARGET_VALUE"))+"'', "+value+")'); \n");
                  }
                  else {
                    // Numeric target values are read with getBigDecimal so the generated INSERT
                    // keeps their exact decimal text.
                    builder.append("  execSQL('INSERT INTO '||v_weights_setting||' VALUES ("+
                                   sqlHelper.rs.getBigDecimal("TARGET_VALUE")+", "+value+")'); \n");
                  }
                }
              }
              finally {
                // The helper is closed in finally so its resources are released even if the query
                // fails; the SQLException still propagates to the caller, which logs it.
                sqlHelper.close();
              }
            }
          }
          else if(performance.getCustom() != null) {
            // Custom weights for Naive Bayes are written one row per target value, as the prior
            // probability.
            for(WeightsType.Item item : performance.getCustom().getWeights().getItem()) {
              if(targetType.indexOf("CHAR") > -1) {
                builder.append("  execSQL('INSERT INTO '||v_weights_setting||' VALUES (''"+escapeForExecSQL(item.getTargetValue())+"'', "+item.getWeight()+")'); \n");
              }
              else {
                builder.append("  execSQL('INSERT INTO '||v_weights_setting||' VALUES ("+item.getTargetValue()+", "+item.getWeight()+")'); \n");
              }
            }
          }
        }
        else if (model instanceof DecisionTreeModelType) {
          if( ( (performance.getBalanced() != null) && !db122OrGreater) ||
             (performance.getCustom() != null)) {
            if(targetType.indexOf("CHAR") > -1) {
              builder.append("  execSQL('CREATE TABLE '||v_weights_setting||' (ACTUAL_TARGET_VALUE VARCHAR2(4000), PREDICTED_TARGET_VALUE VARCHAR2(4000), COST NUMBER)'); \n");
            }
            else {
              builder.append("  execSQL('CREATE TABLE '||v_weights_setting||' (ACTUAL_TARGET_VALUE NUMBER, PREDICTED_TARGET_VALUE NUMBER, COST NUMBER)'); \n");
            }
          }

          if(performance.getBalanced() != null) {
            // get balanced weights if version < 12.2
            if (!db122OrGreater) {
              // Decision tree Balanced weights are read as a full cost matrix of actual, predicted
              // and cost from the stored table.
              java.lang.String query = "SELECT actual_target_value, predicted_target_value, cost FROM "+performance.getBalanced().getWeightsTable();
              SQLHelper sqlHelper = new SQLHelper();

              try {
                sqlHelper.conn = ConnectionFolder.getConnection(context);
                sqlHelper.pstmt = sqlHelper.conn.prepareStatement(query);
                sqlHelper.rs = sqlHelper.pstmt.executeQuery();

                while (sqlHelper.rs.next()) {
                  Double cost = sqlHelper.rs.getDouble("COST");

                  if(targetType.indexOf("CHAR") > -1) {
                    builder.append("  execSQL('INSERT INTO '||v_weights_setting||' VALUES (''"+
                                   escapeForExecSQL(sqlHelper.rs.getString("ACTUAL_TARGET_VALUE"))+"'', ''"+
                                   escapeForExecSQL(sqlHelper.rs.getString("PREDICTED_TARGET_VALUE"))+"'', "+cost+")'); \n");
                  }
                  else {
                    builder.append("  execSQL('INSERT INTO '||v_weights_setting||' VALUES ("+
                                   sqlHelper.rs.getBigDecimal("ACTUAL_TARGET_VALUE")+", "+
                                   sqlHelper.rs.getBigDecimal("PREDICTED_TARGET_VALUE")+", "+cost+")'); \n");
                  }
                }
              }
              finally {
                sqlHelper.close();
              }
            }
          }
          else if(performance.getCustom() != null) {
            List<WeightsType.Item> items = performance.getCustom().getWeights().getItem();

            // diagonal cost is 0, off-diagonal cost is the weight of the actual target value
            double d;

            // e.g. weights Y=3 and N=1 give rows (Y,Y,0.0), (Y,N,3.0), (N,Y,1.0), (N,N,0.0), so
            // misclassifying an actual Y costs 3.
            for (int i = 0; i < items.size(); i++) {
              for (int j = 0; j < items.size(); j++) {
                 if (i == j) {
                   d = 0.0;
                 }
                 else {
                   d = items.get(i).getWeight();
                 }
                 if(targetType.indexOf("CHAR") > -1) {
                   builder.append(
                       "  execSQL('INSERT INTO '||v_weights_setting||' VALUES (''" +
                       escapeForExecSQL(items.get(i).getTargetValue()) + "'', ''"+escapeForExecSQL(items.get(j).getTargetValue()) +
                       "'', "+d+")'); \n");
                 }
                 else {
                   builder.append("  execSQL('INSERT INTO '||v_weights_setting||' VALUES ("+
                                  items.get(i).getTargetValue()+", "+items.get(j).getTargetValue() +
                                  ", "+d+")'); \n");
                }
              }
            }
          }
        }
        else if ((model instanceof CSupportVectorMachineModelType) ||
                 (model instanceof CGeneralizedLinearModelType)) {
          // SVM and GLM share one layout: TARGET_VALUE with CLASS_WEIGHT.
          if( ( (performance.getBalanced() != null) && !db122OrGreater) ||
             (performance.getCustom() != null)) {
            if(targetType.indexOf("CHAR") > -1) {
              builder.append("  execSQL('CREATE TABLE '||v_weights_setting||' (TARGET_VALUE VARCHAR2(4000), CLASS_WEIGHT NUMBER)'); \n");
            }
            else {
              builder.append("  execSQL('CREATE TABLE '||v_weights_setting||' (TARGET_VALUE NUMBER, CLASS_WEIGHT NUMBER)'); \n");
            }
          }

          if(performance.getBalanced() != null) {
            // get balanced weights if version < 12.2
            if (!db122OrGreater) {
              java.lang.String query = "SELECT TARGET_VALUE, CLASS_WEIGHT FROM "+performance.getBalanced().getWeightsTable();
              SQLHelper sqlHelper = new SQLHelper();

              try {
                sqlHelper.conn = ConnectionFolder.getConnection(context);
                sqlHelper.pstmt = sqlHelper.conn.prepareStatement(query);
                sqlHelper.rs = sqlHelper.pstmt.executeQuery();

                while (sqlHelper.rs.next()) {
                  Double value = sqlHelper.rs.getDouble("CLASS_WEIGHT");

                  if(targetType.indexOf("CHAR") > -1) {
                    builder.append("  execSQL('INSERT INTO '||v_weights_setting||' VALUES (''"+
                                   escapeForExecSQL(sqlHelper.rs.getString("TARGET_VALUE"))+"'', "+value+")'); \n");
                  }
                  else {
                    builder.append("  execSQL('INSERT INTO '||v_weights_setting||' VALUES ("+
                                   sqlHelper.rs.getBigDecimal("TARGET_VALUE")+", "+value+")'); \n");
                  }
                }
              }
              finally {
                sqlHelper.close();
              }
            }
          }
          else if(performance.getCustom() != null) {
            for(WeightsType.Item item : performance.getCustom().getWeights().getItem()) {
              if(targetType.indexOf("CHAR") > -1) {
                builder.append("  execSQL('INSERT INTO '||v_weights_setting||' VALUES (''"+escapeForExecSQL(item.getTargetValue())+"'', "+item.getWeight()+")'); \n");
              }
              else {
                builder.append("  execSQL('INSERT INTO '||v_weights_setting||' VALUES ("+item.getTargetValue()+", "+item.getWeight()+")'); \n");
              }
            }
          }
        }
      }

      if(builder.length() > 0) {
        // The unique name assignment is prepended, and the table recorded as a Weights Setting
        // output, only when some code was generated; otherwise an empty string is returned and
        // v_weights_setting is not assigned.
        builder.insert(0, "  v_weights_setting := generateUniqueName; \n");
        builder.append("  recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', '<BUILD_MODEL_ID>', '<MODEL_NAME_PARAM>', '<BUILD_MODEL_TYPE>', v_weights_setting, 'TABLE', NULL, 'Weights Setting'); \n");
      }
    }

    return builder.toString();
  }

  @Override
  public java.lang.String generateBuildTestDataCode(Context context) {
    // Produces code that sets v_build_data and v_test_data from v_input_data according to the test
    // data source and records both as node outputs.
    BuildNodeType n = (BuildNodeType)getData();
    java.lang.String caseid_str = null;

    // Only the first case attribute is used as the case id; with none, caseid_str stays null and
    // several branches below choose tables instead of views.
    if((n.getCaseAttributes() != null) && !n.getCaseAttributes().getAttribute().isEmpty()) {
      caseid_str = n.getCaseAttributes().getAttribute().get(0).getName();
    }

    java.lang.String component1;
    java.lang.String build_type = null;
    java.lang.String test_type = null;

    // The query hint goes into SELECT statements and the table hint into CREATE TABLE statements,
    // through the <PARALLEL_HINT> and <TABLE_PARALLEL_HINT> tokens below.
    java.lang.String query = getParallelHint(context, AbstractNode.HintType.HINT_TYPE_QUERY, true);
    java.lang.String TABLE_PARALLELISM_HINT = getParallelHint(context, AbstractNode.HintType.HINT_TYPE_TABLE, false);

    // check in-memory options
    Map<java.lang.String, java.lang.String> inMemMap = getInMemorySettings(context);

    java.lang.String inMem = inMemMap.get("IN_MEMORY_ON");
    boolean bInMem = false;
    if((inMem == null) || (inMem.isEmpty())) {
      bInMem = false;
    }
    else {
      bInMem = Boolean.parseBoolean(inMem);
    }

    java.lang.String priority_level;
    java.lang.String mem_compress_level;

    mem_compress_level =  inMemMap.get("COMPRESSION_METHOD");
    priority_level = inMemMap.get("PRIORITY_LEVEL");

    int split_as_view = 0;
    TestDataSource tSource = getTestDataSource();

    if(tSource.getSplitData() != null) {
      // percent is the build share, e.g. a 30 percent test split gives 70.0.
      double percent = 100.00-tSource.getSplitData().getTestPercent();
      // the first query is for build data
      java.lang.String buildDataQuery = "    ( \n"+
      "      SELECT \"'||v_caseid||'\", \n"+
      "        <ATTR_LIST> \n"+
      "        FROM ( \n"+
      "          WITH  \n"+
      "          \"A\" as (SELECT "+(SQLHelper.generateSQLInlineHint(getContext()) ? "/*+ inline */" : "")+" * FROM '||v_input_data||'), \n"+
      "          \"B.1\" as (SELECT "+(SQLHelper.generateSQLInlineHint(getContext()) ? "/*+ inline */" : "")+" row_number() OVER(partition by \"'||v_target||'\" ORDER BY ORA_HASH(\"'||v_caseid||'\")) '||v_caseid_alias||', \"'||v_caseid||'\" FROM \"A\" t), \n"+
      "          \"B.2\" as (SELECT "+(SQLHelper.generateSQLInlineHint(getContext()) ? "/*+ inline */" : "")+" t.*, p.'||v_caseid_alias||' FROM \"A\" t, \"B.1\" p WHERE t.\"'||v_caseid||'\" = p.\"'||v_caseid||'\"), \n"+
      "          \"B.3\" as (SELECT \"'||v_target||'\", COUNT(*) '||v_num_row_alias||' FROM \"A\" GROUP BY \"'||v_target||'\"), \n"+
      "          \"B\" as ( \n"+
      "            SELECT "+(SQLHelper.generateSQLInlineHint(getContext()) ? "/*+ inline */" : "")+" v1.* FROM \"B.2\" v1 ,\"B.3\" v2 \n"+
      "            WHERE v1.\"'||v_target||'\" = v2.\"'||v_target||'\" \n"+
      "            AND ORA_HASH(v1.'||v_caseid_alias||', v2.'||v_num_row_alias||'-1, 0) <= (v2.'||v_num_row_alias||' * "+percent+" / 100) \n"+
      "          ) \n"+
      "          SELECT * from \"B\" \n"+
      "        ) \n"+
      "    )'; \n";

      // the second query is for test data
      java.lang.String testDataQuery =
      "    ( \n"+
      "      SELECT \"'||v_caseid||'\", \n"+
      "        <ATTR_LIST> \n"+
      "        FROM ( \n"+
      "          WITH \n"+
      "          \"A\" as (SELECT "+(SQLHelper.generateSQLInlineHint(getContext()) ? "/*+ inline */" : "")+" * FROM '||v_input_data||'), \n"+
      "          \"B.1\" as (SELECT "+(SQLHelper.generateSQLInlineHint(getContext()) ? "/*+ inline */" : "")+" row_number() OVER(partition by \"'||v_target||'\" ORDER BY ORA_HASH(\"'||v_caseid||'\")) '||v_caseid_alias||', \"'||v_caseid||'\" FROM \"A\" t), \n"+
      "          \"B.2\" as (SELECT "+(SQLHelper.generateSQLInlineHint(getContext()) ? "/*+ inline */" : "")+" t.*, p.'||v_caseid_alias||' FROM \"A\" t, \"B.1\" p WHERE t.\"'||v_caseid||'\" = p.\"'||v_caseid||'\"),  \n"+
      "          \"B.3\" as (SELECT \"'||v_target||'\", COUNT(*) '||v_num_row_alias||' FROM \"A\" GROUP BY \"'||v_target||'\"),  \n"+
      "          \"B\" as ( \n"+
      "            SELECT "+(SQLHelper.generateSQLInlineHint(getContext()) ? "/*+ inline */" : "")+" v1.* FROM \"B.2\" v1 ,\"B.3\" v2 \n"+
      "            WHERE v1.\"'||v_target||'\" = v2.\"'||v_target||'\" \n"+
      "            AND ORA_HASH(v1.'||v_caseid_alias||', v2.'||v_num_row_alias||'-1, 0) > (v2.'||v_num_row_alias||' * "+percent+" / 100) \n"+
      "          ) \n"+
      "          SELECT * from \"B\" \n"+
      "        ) \n"+
      "    )'; \n";

      // buildDataQuery and testDataQuery differ only in <= against >. Rows whose target is NULL match no B.3 row in
      // the equality join, so they appear in neither the build nor the test data.
      java.lang.String str = "\n";

      // The split numbers rows within each target class by hash of the case id, then sends a row
      // to build when ORA_HASH of that number into class-size buckets is at most class size times
      // percent / 100; e.g. a class of 200 rows at 70.0 sends buckets 0 to 140 to build and the
      // rest to test.
      str += "  v_caseid_alias := generateUniqueName; \n";
      str += "  v_num_row_alias := generateUniqueName; \n";

      StringBuilder builder = new StringBuilder();

      if(split_as_view == 0) {
        // The split is materialised as two compressed tables, so both build and test are recorded
        // as TABLE.
        build_type = "TABLE";
        test_type = "TABLE";
        component1 = str;
        try {
          // build the attribute list
          for (MiningAttributeType atrRef : n.getMiningAttributes().getMiningAttribute()) {
            // The attribute list keeps inputs marked Yes and leaves out the case id, which the
            // split query selects separately as its first column.
            if (atrRef.getInput().compareToIgnoreCase("Yes") == 0) {
              if ((caseid_str == null) || (atrRef.getName().compareTo(caseid_str) != 0)) {
                if (builder.length() > 0) {
                  builder.append(",\n        ");
                }

                builder.append(StringUtils.addDoubleQuotes(atrRef.getName()));
              }
            }
          }

          StringBuilder storage_clause = new StringBuilder();

          // build the storage clause now
          for (MiningAttributeType atrRef : n.getMiningAttributes().getMiningAttribute()) {
            // Storage clauses cover inputs marked Yes or Maybe: CLOB and NCLOB columns are stored
            // as BASICFILE LOBs, nested table columns get a storage table name generated at run
            // time, and XMLTYPE columns are stored as BASICFILE CLOB.
            if (atrRef.getInput().compareToIgnoreCase("Yes") == 0 ||
                atrRef.getInput().compareToIgnoreCase("Maybe") == 0) {
              if ((atrRef.getDataType().compareToIgnoreCase("CLOB") == 0) ||
                  (atrRef.getDataType().compareToIgnoreCase("NCLOB") == 0)) {
                if (storage_clause.length() > 0) {
                  storage_clause.append(",\n        ");
                }

                storage_clause.append("LOB("+StringUtils.addDoubleQuotes(atrRef.getName()) + ") STORE AS BASICFILE");
              }
              else if (atrRef.getDataType().contains("NESTED")) {
                if (storage_clause.length() > 0) {
                  storage_clause.append(",\n        ");
                }
                storage_clause.append("NESTED TABLE " +
                                      StringUtils.addDoubleQuotes(atrRef.getName()) + " STORE AS '||generateUniqueName||'");
              }
              else if (atrRef.getDataType().compareToIgnoreCase("XMLTYPE") == 0) {
                if (storage_clause.length() > 0) {
                  storage_clause.append(",\n        ");
                }
                //XMLTYPE COLUMN "DESCRIPTION" STORE AS BASICFILE CLOB
                storage_clause.append("XMLTYPE COLUMN " +
                                      StringUtils.addDoubleQuotes(atrRef.getName()) + " STORE AS BASICFILE CLOB");
              }
            }
          }

          // Names for the build and test tables are generated at run time by the PL/SQL, not
          // chosen here.
          component1 += "  v_build_data := generateUniqueName; \n";
          component1 += "  v_test_data := generateUniqueName; \n";

          component1 += "\n";
          // The _START_CHECK_SQL_SIZE_ and _END_CHECK_SQL_SIZE_ markers bracket each long v_sql
          // assignment and are emitted as plain text by this method.
          component1 += "  _START_CHECK_SQL_SIZE_ \n";
          component1 += "  v_sql := \n";
          component1 += "    'CREATE TABLE '||v_build_data||' \n";
          component1 += "        <STORAGE_CLAUSE> <TABLE_PARALLEL_HINT> COMPRESS \n";
          component1 += "    AS SELECT <PARALLEL_HINT> * FROM \n" +
             buildDataQuery;
          component1 += "  execSQL(v_sql); \n";
          component1 += "  _END_CHECK_SQL_SIZE_ \n";

          // Tokens are replaced once after the build statement and again after the test statement,
          // because the test statement brings its own copies of the same tokens.
          component1 = StringUtils.getReplacedString(component1, "<STORAGE_CLAUSE>", storage_clause.toString());
          component1 = StringUtils.getReplacedString(component1, "<TABLE_PARALLEL_HINT>", TABLE_PARALLELISM_HINT);
          component1 = StringUtils.getReplacedString(component1, "<PARALLEL_HINT>", query);
          component1 = StringUtils.getReplacedString(component1, "<ATTR_LIST>", builder.toString());

          java.lang.String component1b = "\n";
          // With in-memory on, an ALTER TABLE applies the configured compression and priority
          // clauses to the build table; the same is done for the test table below.
          if(bInMem) {
            component1b += "\n";

            component1b += "  v_sql := \n";
            component1b += "    'ALTER TABLE '||v_build_data||' \n";
            component1b += "        <COMPRESSION_CLAUSE> <PRIORITY_CLAUSE>';\n";

            component1b += "\n";
            component1b += "  execSQL(v_sql); ";
            component1b += "\n";
            component1b = StringUtils.getReplacedString(component1b, "<COMPRESSION_CLAUSE>", mem_compress_level);
            component1b = StringUtils.getReplacedString(component1b, "<PRIORITY_CLAUSE>", priority_level);
          }

          component1 += component1b;

          // create the test data
          component1 += "  _START_CHECK_SQL_SIZE_ \n";
          component1 += "  v_sql := \n";
          component1 += "    'CREATE TABLE '||v_test_data||' \n";
          component1 += "        <STORAGE_CLAUSE> <TABLE_PARALLEL_HINT> COMPRESS \n";
          component1 += "    AS SELECT <PARALLEL_HINT> * FROM \n" +
            testDataQuery;
          component1 += "  execSQL(v_sql); \n";
          component1 += "  _END_CHECK_SQL_SIZE_ \n";

          component1 = StringUtils.getReplacedString(component1, "<STORAGE_CLAUSE>", storage_clause.toString());
          component1 = StringUtils.getReplacedString(component1, "<TABLE_PARALLEL_HINT>", TABLE_PARALLELISM_HINT);
          component1 = StringUtils.getReplacedString(component1, "<PARALLEL_HINT>", query);
          component1 = StringUtils.getReplacedString(component1, "<ATTR_LIST>", builder.toString());

          if(bInMem) {
            component1b = "\n";

            component1b += "  v_sql := \n";
            component1b += "    'ALTER TABLE '||v_test_data||' \n";
            component1b += "        <COMPRESSION_CLAUSE> <PRIORITY_CLAUSE>';\n";

            component1b += "\n";
            component1b += "  execSQL(v_sql); ";
            component1b += "\n";
            component1b = StringUtils.getReplacedString(component1b, "<COMPRESSION_CLAUSE>", mem_compress_level);
            component1b = StringUtils.getReplacedString(component1b, "<PRIORITY_CLAUSE>", priority_level);

            component1 += component1b;
          }
          // end of build table data
        }
        catch (Exception e) {
          // A failure while collecting attributes is logged, and whatever code was built up to
          // that point is still returned.
          theLogger.log(Level.SEVERE, e.getMessage(), e);
        }
      }
      else {
        // do for view
        for (MiningAttributeType atrRef : n.getMiningAttributes().getMiningAttribute()) {
          if (atrRef.getInput().compareToIgnoreCase("Yes") == 0) {
            if (builder.length() > 0) {
              builder.append(",\n        ");
            }

            builder.append(StringUtils.addDoubleQuotes(atrRef.getName()));
          }
        }

        java.lang.String build_data_sql = StringUtils.getReplacedString(buildDataQuery, "<ATTR_LIST>", builder.toString());
        component1 = str;
        component1 += "  v_build_data := generateUniqueName; \n";
        component1 += "  v_test_data := generateUniqueName; \n";

        component1 = component1 + "\n";
        component1 = component1 + "  _START_CHECK_SQL_SIZE_ \n";
        component1 = component1 + "  v_sql := \n";
        component1 = component1 + "    'CREATE VIEW '||v_build_data||' AS SELECT <PARALLEL_HINT> * FROM \n" + build_data_sql;
        component1 = component1 + "  execSQL(v_sql); \n";
        component1 = component1 + "  _END_CHECK_SQL_SIZE_ \n";

        // create the test data
        build_data_sql = StringUtils.getReplacedString(testDataQuery, "<ATTR_LIST>", builder.toString());
        component1 = component1 + "\n";
        component1 = component1 + "  _START_CHECK_SQL_SIZE_ \n";
        component1 = component1 + "  v_sql := \n";
        component1 = component1 + "    'CREATE VIEW '||v_test_data||' AS SELECT <PARALLEL_HINT> * FROM \n" + build_data_sql;
        component1 = component1 + "  execSQL(v_sql); \n";
        component1 = component1 + "  _END_CHECK_SQL_SIZE_ \n";

        component1 = StringUtils.getReplacedString(component1, "<PARALLEL_HINT>", query);
      }
    }

    else if (tSource.getTestData() != null) {
      // For a separate test source, build data is the input as is; out_id names the upstream node
      // whose output the generated code reaches through getInputSource.
      java.lang.String out_id = tSource.getTestData().getSourceId();

      // Without a case id, the test data is copied into a table with ROWNUM as the case id column;
      // with one, a plain view over the test source is created instead.
      if (caseid_str == null) {
        java.lang.String b = null;
        AbstractDataNode dataNode;

        // The input SQL of the linked node whose metadata id equals out_id is used to describe the
        // test columns.
        for (Object link : getModel().findLinksToNode(this)) {
          AbstractNode tmp = (AbstractNode)((GeneralLink)link).getFrom();

          // filter out the datanode from the model.
          if (tmp.getMetadataId().equals(out_id)) {
            dataNode = (AbstractDataNode)tmp;
            b = dataNode.getInputSQL();

            break;
          }
        }

        java.lang.String userName = null;
        java.lang.String testViewName = null;
        StringBuilder builder = new StringBuilder();
        ConnectionFolder ccFolder = ConnectionFolder.getConnectionFolder(context);

        // a temporary view over the test source gives the column types for the storage clause
        try {
          // A temporary ODMR$-prefixed view over that SQL is created only to read column data
          // types for the storage clause; it is dropped in finally whether or not reading
          // succeeded, and failures are logged, leaving the clause possibly empty.
          userName = ConnectionFolder.getUserAccountName(context);
          testViewName = DatabaseMetadataUtils.createUniqueTempTableName("ODMR$", ccFolder);
          DatabaseMetadataUtils.createViewAs(ccFolder,
                                             "SELECT * " + "FROM (" + b + ")",
                                             userName, testViewName);

          Map<java.lang.String, DatabaseMetadataUtils.ColumnInfo> columnInfo = DatabaseMetadataUtils.getColumnInfo(context, testViewName);

          for(DatabaseMetadataUtils.ColumnInfo column : columnInfo.values()) {
            if ((column.getDataType().compareToIgnoreCase("CLOB") == 0) ||
                (column.getDataType().compareToIgnoreCase("NCLOB") == 0)) {
              if (builder.length() > 0) {
                builder.append(",\n        ");
              }

              builder.append("LOB("+StringUtils.addDoubleQuotes(column.getColumnName()) + ") STORE AS BASICFILE");
            }
            else if (column.getDataType().contains("NESTED")) {
              if (builder.length() > 0) {
                builder.append(",\n        ");
              }
              builder.append("NESTED TABLE " +
                                    StringUtils.addDoubleQuotes(column.getColumnName()) +
                                    " STORE AS '||generateUniqueName||'");
            }
            else if (column.getDataType().compareToIgnoreCase("XMLTYPE") == 0) {
              if (builder.length() > 0) {
                builder.append(",\n        ");
              }
              //XMLTYPE COLUMN "DESCRIPTION" STORE AS BASICFILE CLOB
              builder.append("XMLTYPE COLUMN " +
                                    StringUtils.addDoubleQuotes(column.getColumnName()) + " STORE AS BASICFILE CLOB");
            }
          }
        }
        catch(Exception x) {
          theLogger.log(Level.SEVERE, x.getMessage(), x);
        }
        finally {
          try {
            DatabaseMetadataUtils.dropView(ccFolder, userName, testViewName);
          }
          catch (SQLException sqlx) {
            theLogger.log(Level.SEVERE, sqlx.getMessage(), sqlx);
          }
        }

        build_type = "TABLE";
        test_type = "TABLE";

        // ROWNUM is exposed under the case id column name, so the test table gets a case id that
        // the test source itself lacks.
        component1 = "  \n" +
          "  v_build_data := v_input_data; \n" +
          "  v_test_data := generateUniqueName; \n" +
          "  v_sql := \n" +
          "    'CREATE TABLE '||v_test_data||' \n" +
          "        <STORAGE_CLAUSE> <TABLE_PARALLEL_HINT> COMPRESS \n" +
          "    AS SELECT <PARALLEL_HINT> * FROM \n" +
          "    ( \n" +
          "      SELECT ROWNUM '||v_caseid||', t.*  \n" +
          "      FROM '||getInputSource('"+out_id+"')||' t \n" +
          "    )'; \n" +
          "  execSQL(v_sql); \n";

        component1 = StringUtils.getReplacedString(component1, "<STORAGE_CLAUSE>", builder.toString());
        component1 = StringUtils.getReplacedString(component1, "<TABLE_PARALLEL_HINT>", TABLE_PARALLELISM_HINT);
        component1 = StringUtils.getReplacedString(component1, "<PARALLEL_HINT>", query);

        // in-memory options for the test table
        java.lang.String component1b = "";

        if(bInMem) {
          component1b += "\n";

          component1b += "  v_sql := \n";
          component1b += "    'ALTER TABLE '||v_test_data||' \n";
          component1b += "        <COMPRESSION_CLAUSE> <PRIORITY_CLAUSE>';\n";

          component1b += "\n";
          component1b += "  execSQL(v_sql); ";
          component1b += "\n";
          component1b = StringUtils.getReplacedString(component1b, "<COMPRESSION_CLAUSE>", mem_compress_level);
          component1b = StringUtils.getReplacedString(component1b, "<PRIORITY_CLAUSE>", priority_level);
        }

        component1 += component1b;
        // end of build table data
      }
      else {
        // With a case id, build data is the input itself and test data a view over the upstream
        // source, so both are recorded as VIEW.
        build_type = "VIEW";
        test_type = "VIEW";

        component1 = "  \n  v_build_data := v_input_data; \n" +
          "  v_test_data := generateUniqueName; \n" +
          "  v_sql := \n" +
          "    'CREATE VIEW '||v_test_data||' AS SELECT <PARALLEL_HINT> * FROM \n" +
          "    ( \n" +
          "      SELECT t.*  \n" +
          "      FROM '||getInputSource('"+out_id+"')||' t \n" +
          "    )'; \n" +
          "  execSQL(v_sql); \n";

        component1 = StringUtils.getReplacedString(component1, "<PARALLEL_HINT>", query);
      }
    }
    else if (tSource.getBuildData() != null) {
      // the build data is also used as test data
      if (caseid_str != null) {
        // Build data doubles as test data; a view is recorded when a case id exists and a table
        // otherwise.
        build_type = "VIEW";
        test_type = "VIEW";
      }
      else {
        build_type = "TABLE";
        test_type = "TABLE";
      }

      component1 = "  \n  v_build_data := v_input_data; \n  v_test_data := v_build_data; \n";
    }
    else {
      // With no test data, only the build data is assigned and test_type stays null, so no Test
      // Data output is recorded.
      if (caseid_str == null) {
        build_type = "TABLE";
      }
      else {
        build_type = "VIEW";
      }

     // no split;
      component1 = "  \n  v_build_data := v_input_data; \n";
    }

    StringBuilder builder = new StringBuilder();
    builder.append(component1);
    // Build Data is recorded for every test option, with NULL model id, name and type because it
    // belongs to the node rather than to one model.
    builder.append("  recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', "+
                   "NULL, NULL, NULL, "+
                   "v_build_data, '"+build_type+"', NULL, 'Build Data');\n");

    if(test_type != null) {
      builder.append("  recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', "+
                     "NULL, NULL, NULL, "+
                     "v_test_data, '"+test_type+"', NULL, 'Test Data');\n");
    }

    return builder.toString();
  }
}
