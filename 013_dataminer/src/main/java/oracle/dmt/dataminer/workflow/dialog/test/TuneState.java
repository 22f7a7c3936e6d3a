/*
 * Keeps editable copies of the tuning settings of every classification model under test and serves
 * them to the tuning dialog's tabs. The constructor wraps each result in a ClassTestResult, finds
 * the matching model's TuningType in the build node, and stores a deep copy with a dirty flag.
 * load() must run before the tab-state getters return anything, because it creates the shared
 * editor state and the per-tab states. The tuning setters switch a copy to one mode at a time and
 * mark it dirty. finish() then gathers only the dirty copies, keyed by model id, into the map that
 * getUserObject returns.
 */
package oracle.dmt.dataminer.workflow.dialog.test;

import java.awt.Component;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

import oracle.dmt.dataminer.ValidationException;
import oracle.dmt.dataminer.controls.BaseCostMatrixDataProvider;
import oracle.dmt.dataminer.controls.BaseCostMatrixTableModel;
import oracle.dmt.dataminer.core.dal.sql.ConnectionProperties;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.ClassTestResult;
import oracle.dmt.dataminer.tviewer.SharedTestEditorState;
import oracle.dmt.dataminer.tviewer.TestCompareNode;
import oracle.dmt.dataminer.tviewer.lift.LiftTabState;
import oracle.dmt.dataminer.tviewer.profit.ProfitTabState;
import oracle.dmt.dataminer.tviewer.roc.ROCTabPanelState;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.dialog.AbstractPropertiesDialogState;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.ApplyNode;
import oracle.dmt.dataminer.workflow.model.ClassificationBuildNode;
import oracle.dmt.dataminer.workflow.model.WorkflowModel;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.CGeneralizedLinearModelType;
import oracle.dmt.dataminer.workflow.xmlschema.CSupportVectorMachineModelType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationResultType;
import oracle.dmt.dataminer.workflow.xmlschema.CostMatrixType;
import oracle.dmt.dataminer.workflow.xmlschema.DecisionTreeModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NaiveBayesModelType;
import oracle.dmt.dataminer.workflow.xmlschema.TuningType;
import oracle.dmt.dataminer.workflow.xmlschema.WeightsType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;

public class TuneState
  implements AbstractPropertiesDialogState
{
  private Context _context;
  private AbstractBuildNode _buildNode;
  private ClassificationBuildNodeType _nodeType;
  /**
   * Outer key is always "MODEL_SETTING_TUNE_OPTION". The inner table maps a model id to its edited
   * TuningType. It stays empty until finish() runs.
   */
  private Hashtable<String, Hashtable<String, TuningType>> _modifiedSettings = 
    new Hashtable();

  private TestCompareNode _testCompareNode;
  private SharedTestEditorState _shareState;
  /**
   * Stays null unless load() finds that the test compare node shows ROC, so callers of getRocState
   * must handle null.
   */
  private ROCTabPanelState _rocState = null;
  private LiftTabState _liftState;
  private ProfitTabState _profitState;
  private CostBenefitTabState _benefitState;
  private CostMatrixTabState _costState;
  /**
   * Prediction values of whichever model the Hashtable enumeration yields first. It is null when
   * there were no results, and getInputDataTargetValues may fill it later.
   */
  private Vector<Object> _targetValues;
  /**
   * True if at least one result is a ROC result. The lift flag below works the same way for
   * lift/profit results.
   */
  private boolean _ROCExist = false;
  private boolean _liftExist = false;
  /**
   * Keyed by the result's name, which every method here then takes as the model name. The holder
   * keeps the model id that finish() uses as its output key. A duplicate result name replaces the
   * earlier entry.
   */
  private Hashtable<String, ModifiedObject> _data = new Hashtable();

  /**
   * Localized labels for the tuning options, read from the dialog resource bundle.
   */
  public static final String TUNE_OPTION_NONE = DialogsLrb.get("TUNE_OPTION_NONE");
  public static final String TUNE_METHOD_BENEFIT = DialogsLrb.get("TUNE_TAB_BENEFIT");
  public static final String TUNE_METHOD_COST = DialogsLrb.get("TUNE_TAB_COST");
  public static final String TUNE_METHOD_ROC = DialogsLrb.get("TUNE_TAB_ROC");
  public static final String TUNE_METHOD_LIFT = DialogsLrb.get("TUNE_TAB_LIFT");
  public static final String TUNE_METHOD_PROFIT = DialogsLrb.get("TUNE_TAB_PROFIT");

  public TuneState(Context ctx, List<ClassificationResultType> results, AbstractBuildNode buildNode, Locale locale)
  {
    this._nodeType = ((ClassificationBuildNodeType)buildNode.getData());
    this._context = ctx;
    this._buildNode = buildNode;

    List testResults = new ArrayList();

    // Each result contributes one test result for the compare node and one tuning copy in _data.
    for (ClassificationResultType resultType : results)
    {
      ClassTestResult result = new ClassTestResult(ctx, this._nodeType, resultType);
      testResults.add(result);

      TuningType tuning = null;
      // The model lists are searched in this order: naive Bayes, GLM, decision tree, SVM. Each
      // later search runs only while no tuning has been found, so the first id match wins.
      ClassificationBuildNodeType.Models models = ((ClassificationBuildNodeType)buildNode.getData()).getModels();
      for (Iterator it = models.getNaiveBayesModel().iterator(); it.hasNext(); ) {
        NaiveBayesModelType nbModel = (NaiveBayesModelType)it.next();
        if (nbModel.getId().compareTo(result.getModelId()) == 0) {
          tuning = nbModel.getTuning();
          break;
        }
      }

      if (tuning == null) {
        for (Iterator it = models.getCGeneralizedLinearModel().iterator(); it.hasNext(); ) {
          CGeneralizedLinearModelType glm = (CGeneralizedLinearModelType)it.next();
          if (glm.getId().compareTo(resultType.getModelId()) == 0) {
            tuning = glm.getTuning();
            break;
          }
        }
      }

      if (tuning == null) {
        for (Iterator it = models.getDecisionTreeModel().iterator(); it.hasNext(); ) {
          DecisionTreeModelType dt = (DecisionTreeModelType)it.next();
          if (dt.getId().compareTo(resultType.getModelId()) == 0) {
            tuning = dt.getTuning();
            break;
          }
        }
      }

      if (tuning == null) {
        for (Iterator it = models.getCSupportVectorMachineModel().iterator(); it.hasNext(); ) {
          CSupportVectorMachineModelType svm = (CSupportVectorMachineModelType)it.next();
          if (svm.getId().compareTo(resultType.getModelId()) == 0) {
            tuning = svm.getTuning();
            break;
          }
        }
      }

      // Edits go to this copy, so the node's stored tuning stays untouched until the caller
      // applies what finish() collects.
      TuningType tuningCopy = (TuningType)MetaDataHelper.copyMetadataObject(tuning);
      this._data.put(resultType.getName(), new ModifiedObject(resultType.getModelId(), tuningCopy));

      if (result.isROCResult()) {
        this._ROCExist = true;
      }
      if (result.isLiftProfitResult()) {
        this._liftExist = true;
      }

    }

    // _data is never null, so this only skips the lookup when the result list was empty.
    if ((this._data != null) && (this._data.size() > 0)) {
      String firsrtModelName = this._data.keys().nextElement();
      this._targetValues = ApplyNode.getPredictionValues(ctx, ConnectionFolder.getUserAccountName(ctx), firsrtModelName);
    }

    // The compare node gets every test result. load() wraps it in the shared editor state that all
    // tab states use.
    this._testCompareNode = new TestCompareNode();

    this._testCompareNode.setContext(this._context);
    this._testCompareNode.setTestResults(testResults);
  }

  /**
   * Puts the named entry into "none" mode by setting None and clearing the other three branches,
   * so exactly one mode is set afterwards. The name must be a key of _data, or the lookup yields
   * null.
   */
  public void setTuningNone(String modelName) {
    ModifiedObject o = this._data.get(modelName);
    TuningType tuningNone = (TuningType)o.getContent();

    tuningNone.setNone(new TuningType.None());
    tuningNone.setBenefit(null);
    tuningNone.setCost(null);
    tuningNone.setCustom(null);

    o.setModified();
  }

  public boolean isTuningNone(String modelName) {
    return ((TuningType)this._data.get(modelName).getContent()).getNone() != null;
  }

  /**
   * Builds an n-by-n matrix over the model target values with cost 0 on the diagonal and 1
   * elsewhere. For values A and B it yields (A,A,0), (A,B,1), (B,A,1), (B,B,0). It relies on
   * _targetValues being non-null.
   */
  private CostMatrixType generateDefaultTuningCost() {
    Vector targetValues = getModelTargetValues();

    CostMatrixType cost = new CostMatrixType();
    for (int i = 0; i < targetValues.size(); i++) {
      for (int j = 0; j < targetValues.size(); j++) {
        CostMatrixType.Item item = new CostMatrixType.Item();
        item.setActual(targetValues.get(i).toString());
        item.setPredict(targetValues.get(j).toString());
        if (i == j)
          item.setCost(0.0D);
        else {
          item.setCost(1.0D);
        }

        cost.getItem().add(item);
      }
    }
    return cost;
  }

  /**
   * The node's shared cost settings win over the generated matrix. Since setTuningCost writes
   * those settings, the last matrix set for any model becomes the default for the others.
   */
  public CostMatrixType getDefaultTuningCost() {
    CostMatrixType ret = this._nodeType.getCostSettings();

    if (ret == null) {
      ret = generateDefaultTuningCost();
    }

    return ret;
  }

  /**
   * Switches the entry to cost mode. The same matrix object is also written straight into the
   * build node's cost settings, so that part takes effect before finish() runs.
   */
  public void setTuningCost(String modelName, CostMatrixType cost) {
    ModifiedObject o = this._data.get(modelName);
    TuningType tuningCost = (TuningType)o.getContent();

    tuningCost.setNone(null);
    tuningCost.setBenefit(null);
    tuningCost.setCustom(null);

    TuningType.Cost tCost = new TuningType.Cost();
    tCost.setCostMatrix(cost);

    tuningCost.setCost(tCost);

    o.setModified();

    this._nodeType.setCostSettings(cost);
  }

  /**
   * Returns null when the entry is not in cost mode.
   */
  public CostMatrixType getTuningCost(String modelName) {
    TuningType.Cost tc = ((TuningType)this._data.get(modelName).getContent()).getCost();
    return tc == null ? null : tc.getCostMatrix();
  }

  public boolean isTuningCost(String modelName) {
    return ((TuningType)this._data.get(modelName).getContent()).getCost() != null;
  }

  /**
   * One weight per target value, each starting at 0.0. It relies on _targetValues being set.
   */
  public WeightsType generateDefaultTuningBenefit()
  {
    Vector targetValues = getModelTargetValues();

    WeightsType dweight = new WeightsType();
    for (int i = 0; i < targetValues.size(); i++) {
      WeightsType.Item item = new WeightsType.Item();
      item.setTargetValue(targetValues.get(i).toString());
      item.setWeight(0.0D);

      dweight.getItem().add(item);
    }return dweight;
  }

  /**
   * As with cost, a benefit set earlier on the node takes priority over the all-zero default.
   */
  public WeightsType getDefaultTuningBenefit() {
    WeightsType ret = this._nodeType.getBenefitSettings();

    if (ret == null) {
      ret = generateDefaultTuningBenefit();
    }

    return ret;
  }

  /**
   * Switches the entry to benefit mode. Like setTuningCost, it also stores the weights directly on
   * the build node's benefit settings.
   */
  public void setTuningBenefit(String modelName, WeightsType weights) {
    ModifiedObject o = this._data.get(modelName);

    TuningType tuningBenefit = (TuningType)o.getContent();

    tuningBenefit.setNone(null);
    tuningBenefit.setCost(null);
    tuningBenefit.setCustom(null);

    TuningType.Benefit tBenefit = new TuningType.Benefit();
    tBenefit.setBenefitWeights(weights);
    tuningBenefit.setBenefit(tBenefit);

    o.setModified();

    this._nodeType.setBenefitSettings(weights);
  }

  public WeightsType getTuningBenefit(String modelName) {
    TuningType.Benefit tb = ((TuningType)this._data.get(modelName).getContent()).getBenefit();

    return tb == null ? null : tb.getBenefitWeights();
  }

  public boolean isTuningBenefit(String modelName) {
    return ((TuningType)this._data.get(modelName).getContent()).getBenefit() != null;
  }

  /**
   * Switches the entry to custom mode for one target value. The setting object is placed as ROC,
   * Lift or Profit by its runtime type; any other type leaves only the target value in the
   * settings. Unlike cost and benefit, nothing is written to the build node here.
   */
  public void setTuningCustom(String modelName, String tgtValue, Object customSetting, CostMatrixType cost)
  {
    ModifiedObject o = this._data.get(modelName);

    TuningType tuningCustom = (TuningType)o.getContent();

    tuningCustom.setNone(null);
    tuningCustom.setBenefit(null);
    tuningCustom.setCost(null);

    TuningType.Custom tCustom = new TuningType.Custom();
    TuningType.Custom.Settings tSettings = new TuningType.Custom.Settings();
    tSettings.setTargetValue(tgtValue);
    if ((customSetting instanceof TuningType.Custom.Settings.ROC))
      tSettings.setROC((TuningType.Custom.Settings.ROC)customSetting);
    else if ((customSetting instanceof TuningType.Custom.Settings.Lift))
      tSettings.setLift((TuningType.Custom.Settings.Lift)customSetting);
    else if ((customSetting instanceof TuningType.Custom.Settings.Profit)) {
      tSettings.setProfit((TuningType.Custom.Settings.Profit)customSetting);
    }

    tCustom.setSettings(tSettings);

    tCustom.setCostMatrix(cost);

    tuningCustom.setCustom(tCustom);

    o.setModified();
  }

  public boolean isTuningCustom(String modelName) {
    return ((TuningType)this._data.get(modelName).getContent()).getCustom() != null;
  }

  /**
   * Reports false when the entry is not in custom mode, rather than failing.
   */
  public boolean isTuningCustomROC(String modelName) {
    TuningType tuningCustom = (TuningType)this._data.get(modelName).getContent();
    if (tuningCustom.getCustom() != null) {
      return tuningCustom.getCustom().getSettings().getROC() != null;
    }
    return false;
  }

  public boolean isTuningCustomLift(String modelName) {
    TuningType tuningCustom = (TuningType)this._data.get(modelName).getContent();

    if (tuningCustom.getCustom() != null) {
      return tuningCustom.getCustom().getSettings().getLift() != null;
    }
    return false;
  }

  public boolean isTuningCustomProfit(String modelName) {
    TuningType tuningCustom = (TuningType)this._data.get(modelName).getContent();

    if (tuningCustom.getCustom() != null) {
      return tuningCustom.getCustom().getSettings().getProfit() != null;
    }
    return false;
  }

  /**
   * The entry must already be in custom mode, since getCustom() is dereferenced without a check.
   * When several settings are present, ROC is chosen over Lift and Lift over Profit. The setting
   * is null if none is set.
   */
  public TuningCustomData getTuningCustomData(String modelName) {
    Object customSetting = null;
    String tgtValue = null;
    TuningType tuningCustom = (TuningType)this._data.get(modelName).getContent();

    TuningType.Custom tc = tuningCustom.getCustom();
    tgtValue = tuningCustom.getCustom().getSettings().getTargetValue();

    if (tc.getSettings().getROC() != null) {
      customSetting = tc.getSettings().getROC();
    }
    else if (tc.getSettings().getLift() != null) {
      customSetting = tc.getSettings().getLift();
    }
    else if (tc.getSettings().getProfit() != null) {
      customSetting = tc.getSettings().getProfit();
    }

    CostMatrixType costMatrix = tc.getCostMatrix();

    return new TuningCustomData(tgtValue, customSetting, costMatrix);
  }

  public Context getContext()
  {
    return this._context;
  }

  /**
   * Nothing is checked. Because isModified always reports true, the dialog always treats this
   * state as changed and calls finish().
   */
  public void validate() throws ValidationException
  {
  }

  public boolean isModified() throws ValidationException {
    return true;
  }

  public Object getUserObject() {
    return this._modifiedSettings;
  }

  /**
   * Only entries touched by a setter are collected, keyed by model id rather than by result name.
   * Each call replaces the previous collection under the fixed key.
   */
  public void finish() throws Exception
  {
    Hashtable tuningSettings = new Hashtable();
    Set theNames = this._data.keySet();
    Iterator names = theNames.iterator();
    while (names.hasNext()) {
      String name = (String)names.next();
      ModifiedObject o = this._data.get(name);
      if (o.isDirty()) {
        tuningSettings.put(o.getId(), (TuningType)o.getContent());
      }

    }

    this._modifiedSettings.put("MODEL_SETTING_TUNE_OPTION", tuningSettings);
  }

  public void clear()
  {
  }

  /**
   * The shared state has to exist first, because every tab state is built from it. The instance is
   * also placed in the context under "TUNE_STATE" so that holders of the context can reach it.
   */
  public void load() throws Exception {
    this._shareState = new SharedTestEditorState(this._testCompareNode);
    this._context.setProperty("TUNE_STATE", this);

    if (this._testCompareNode.isShowROC()) {
      this._rocState = new ROCTabPanelState(this._shareState);
    }
    this._liftState = new LiftTabState(this._shareState);
    this._profitState = new ProfitTabState(this._shareState);

    this._benefitState = new CostBenefitTabState(this._shareState, this._context);

    this._costState = new CostMatrixTabState(this._shareState, this._context);
  }

  /**
   * Returns the user's answer to the tuning-information prompt. The accessor argument is not used;
   * the main IDE window is the parent.
   */
  public boolean confirm(Component accessor)
  {
    boolean confirm = MessageDialog.optionalConfirm("TUNE_SKIPPED_WARNING", 
      Ide.getMainWindow(), DialogsLrb.get("TUNE_APPLY_TUNNING_INFO"), DialogsLrb.get("TUNE_DIALOG_TITLE"), null);

    return confirm;
  }

  public SharedTestEditorState getShareState()
  {
    return this._shareState;
  }

  public ROCTabPanelState getRocState() {
    return this._rocState;
  }

  public LiftTabState getLiftState() {
    return this._liftState;
  }

  public ProfitTabState getProfitState() {
    return this._profitState;
  }

  public CostBenefitTabState getBenefitState() {
    return this._benefitState;
  }

  public CostMatrixTabState getCostState() {
    return this._costState;
  }

  public TestCompareNode getTestCompareNode()
  {
    return this._testCompareNode;
  }

  public Vector<Object> getModelTargetValues() {
    return this._targetValues;
  }

  public boolean isROCExist() {
    return this._ROCExist;
  }

  public boolean isLiftExist() {
    return this._liftExist;
  }

  /**
   * Queries the distinct non-null target values of the build data by wrapping the data node's
   * input SQL as a subquery. For target X it runs: select distinct "X" from (<input sql>) where
   * "X" is not null.
   */
  public Vector<Object> getInputDataTargetValues() {
    Vector values = new Vector();

    SQLHelper sqlHelper = new SQLHelper();
    try
    {
      WorkflowModel model = WorkflowUtils.getWorkflowModel((WorkflowNode)getContext().getNode());
      // Assumes the build node is a classification build node; any failure here lands in the catch
      // block.
      AbstractDataNode buildDataNode = ((ClassificationBuildNode)this._buildNode).findBuildDataNode(model);

      StringBuilder inputSQL = new StringBuilder("");
      inputSQL.append("(").append(buildDataNode.getInputSQL()).append(")");
      String inputTable = inputSQL.toString();

      AttributeType targetAttribute = this._nodeType.getTargetAttribute();
      if (targetAttribute != null) {
        String targetName = targetAttribute.getName();

        StringBuffer SQL = new StringBuffer();
        SQL.append("select distinct \"" + targetName + "\" from " + inputTable + " where \"" + targetName + "\" is not null");

        StringBuffer SQLEx = new StringBuffer();
        SQLEx.append(SQL);

        sqlHelper.conn = ConnectionFolder.getConnection(getContext(), ConnectionProperties.ALTER_SESSION_FIXES);
        sqlHelper.stmt = sqlHelper.conn.createStatement();
        sqlHelper.rs = sqlHelper.stmt.executeQuery(SQLEx.toString());

        while (sqlHelper.rs.next()) {
          values.add(sqlHelper.rs.getObject(1));
        }
        // Fills the model target values from the input data only when the model lookup gave none,
        // so later default matrices and weights have values to use.
        if ((this._targetValues == null) || (this._targetValues.size() == 0))
          this._targetValues = values;
      }
    }
    catch (Exception localException)
    {
      values.clear();
      return values;
    } finally {
      sqlHelper.close();
    }
    return values;
  }

  /**
   * Pairs a model id with an edited tuning copy. The dirty flag only ever goes from false to true.
   */
  private static class ModifiedObject
  {
    private String _modelId;
    private Object _content;
    private boolean _modified = false;

    ModifiedObject(String alModelId, Object userContent) {
      this._modelId = alModelId;
      this._content = userContent;
    }

    String getId() {
      return this._modelId;
    }
    Object getContent() {
      return this._content;
    }
    boolean isDirty() {
      return this._modified;
    }
    void setModified() {
      this._modified = true;
    }
  }

  /**
   * Read-only bundle of a custom tuning entry: the target value, the ROC, Lift or Profit setting
   * object, and the cost matrix.
   */
  public static class TuningCustomData
  {
    String _targetValue;
    Object _tuneType;
    CostMatrixType _costMatrix;

    TuningCustomData(String targetValue, Object tuneType, CostMatrixType costMatrix)
    {
      this._targetValue = targetValue;
      this._tuneType = tuneType;
      this._costMatrix = costMatrix;
    }

    public String getTargetValue() {
      return this._targetValue;
    }
    public Object getTuneType() {
      return this._tuneType;
    }
    public CostMatrixType getCostMatrix() {
      return this._costMatrix;
    }
  }

  /**
   * Read-only table model: no cell is editable and setValueAt discards input, so only the
   * provider's values are shown.
   */
  public static class MatrixModel extends BaseCostMatrixTableModel
  {
    public MatrixModel(BaseCostMatrixDataProvider dataProvider)
    {
      super(dataProvider);
    }

    public boolean isCellEditable(int i, int j)
    {
      return false;
    }

    public Object getValueAt(int i, int j) {
      return super.getValueAt(i, j);
    }

    public void setValueAt(Object obj, int i, int j)
    {
    }
  }

  /**
   * Two-class view of a cost matrix. Index 0 is the positive target and index 1 the other target.
   * Only the false-negative cost is taken from the given matrix; the other three stay at their
   * initial values of 0, 1 and 0.
   */
  public static class TuneMatrixDataProvider
    implements BaseCostMatrixDataProvider
  {
    private String _positiveTarget;
    private String _otherTarget;
    private double _truePositiveCost = 0.0D;
    private double _falseNegativeCost = 0.0D;
    private double _falsePositiveCost = 1.0D;
    private double _trueNegativeCost = 0.0D;
    private NumberFormat _percentageFormat;

    /**
     * Scans the items for the first one whose actual value is the positive target and whose
     * predicted value differs, and takes its cost as the false-negative cost. With positive target
     * "1", an item (actual 1, predicted 0, cost 5) sets the false-negative cost to 5. If no item
     * matches, it stays 0.
     */
    TuneMatrixDataProvider(String positiveTarget, String otherTarget, CostMatrixType costMatrixType, NumberFormat percentageFormat)
    {
      this._percentageFormat = percentageFormat;
      this._positiveTarget = positiveTarget;
      this._otherTarget = otherTarget;

      for (CostMatrixType.Item item : (List<CostMatrixType.Item>)(List)costMatrixType.getItem()) {
        String costActual = item.getActual();
        String costPredicted = item.getPredict();
        double costCost = item.getCost();

        // Skips items that are not an actual-positive, predicted-other pair.
        if ((costActual.compareTo(positiveTarget) != 0) || (costPredicted.compareTo(positiveTarget) == 0))
          continue;
        this._falseNegativeCost = costCost;
        break;
      }
    }

    public Object[] getTargetValues()
    {
      return new Object[] { this._positiveTarget, this._otherTarget };
    }

    public void setValueAt(Object newCost, int actual, int predicted)
    {
    }

    /**
     * Each cell is formatted with the percentage formatter given to the constructor. Any index
     * pair outside 0 and 1 returns the text "Undefined".
     */
    public Object getValueAt(int actualTarget, int predictedTarget)
    {
      if ((actualTarget == 0) && (predictedTarget == 0)) {
        return this._percentageFormat.format(this._truePositiveCost);
      }
      if ((actualTarget == 0) && (predictedTarget == 1)) {
        return this._percentageFormat.format(this._falseNegativeCost);
      }
      if ((actualTarget == 1) && (predictedTarget == 0)) {
        return this._percentageFormat.format(this._falsePositiveCost);
      }
      if ((actualTarget == 1) && (predictedTarget == 1)) {
        return this._percentageFormat.format(this._trueNegativeCost);
      }

      return "Undefined";
    }
  }
}
