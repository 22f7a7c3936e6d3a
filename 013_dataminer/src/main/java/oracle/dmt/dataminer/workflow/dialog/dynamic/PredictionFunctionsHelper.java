/*
 * Builds Oracle data mining scoring-function SQL fragments (PREDICTION, PREDICTION_DETAILS,
 * PREDICTION_PROBABILITY, PREDICTION_SET, the CLUSTER_* and FEATURE_* functions, and the OF
 * ANOMALY forms), each fragment aliased to an output column. Each nested class holds the settings
 * a dialog collects: validate() rejects bad combinations, toString() builds a localized summary,
 * and generateCode() returns a template. In that template only the partition token is substituted
 * here, with DynamicApplyHelper.generatePartitionsExpression on the node's base settings. All
 * other angle-bracket tokens stay in the returned text for later replacement. The Default* classes
 * return null code and an empty Attributes, and the concrete subclasses override generateCode with
 * their function's template.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic;

import java.math.BigInteger;
import java.util.Vector;

import oracle.dmt.dataminer.ValidationException;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.workflow.dialog.apply.DialogsLrb;
import oracle.dmt.dataminer.workflow.model.DynamicNode;
import oracle.dmt.dataminer.workflow.model.NodeMessagesLrb;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.CostMatrixType;

/**
 * Helper class containing implementations of the ORACLE PREDICTION variety functions.
 * Each function is represented by a nested class that validates its settings,
 * describes them and generates the function code.
 */
public class PredictionFunctionsHelper {
  /**
   * Placeholder tokens copied verbatim into generated code; they are recognized later by their
   * exact angle-bracket text, so changing a value changes what any replacer must search for.
   */
  public static final String SUPPLEMENTAL_DATA = "<SUPPLEMENTAL_DATA>";
  public static final String TARGET_COLUMN = "<TARGET_COLUMN>";
  public static final String ANOMALY_VALUE = "<ANOMALY_VALUE>";
  public static final String INPUT_LIST = "<INPUT_LIST>";
  /**
   * The one placeholder replaced inside this file: every generateCode puts it inside "OVER (" ...
   * "    )" and then swaps it for the node's partition expression.
   */
  public static final String PARTITION_EXPERSSIONS =
    "<PARTITION_EXPERSSIONS>";


  //  The following string templates should be applied to the code of the
  //  differen functions in the order they are kept here.
  //  All string placeholders should be replaced with the values retrieved
  //  from the Dialogs respectively.
  public static final String PREDICTION_COLUMN_NAME =
    "<PREDICTION_COLUMN_NAME>";
  /**
   * Option tokens for PREDICTION_DETAILS, written after the target column and before USING; the
   * trailing space keeps "USING" separated once the tokens are replaced.
   */
  public static final String PREDICTION_DETAILS =
    "<CLASS_VALUE> <TOP_N> <SORT_ORDER> ";
  /**
   * Option tokens for PREDICTION_SET, used by PredictionSet and AnomalyPredictionSet; in
   * PredictionSet a "COST MODEL AUTO " clause may follow them before USING.
   */
  public static final String PREDICTION_SET = "<TOP_N> <CUT_OFF> ";
  /**
   * Class-value token for PREDICTION_PROBABILITY, used by both the targeted and the OF ANOMALY
   * variants.
   */
  public static final String PREDICTION_PROBABILITY = "<CLASS_VALUE> ";

  /**
   * Token written after INTO in CLUSTER_ID code.
   */
  public static final String CLUSTERS_NUMBER = "<CLUSTERS_NUMBER>";
  /**
   * Token written after INTO in CLUSTER_PROBABILITY code.
   */
  public static final String CLUSTERS_PROBABILITY =
    "<CLUSTERS_PROBABILITY>";
  /**
   * Token written after INTO inside the CAST(CLUSTER_SET(...)) expression.
   */
  public static final String CLUSTER_SET = "<CLUSTER_SET>";
  /**
   * Token written after INTO in CLUSTER_DISTANCE code.
   */
  public static final String CLUSTERS_DISTANCE =
    "<CLUSTERS_DISTANCE>";
  /**
   * Token written after INTO in CLUSTER_DETAILS code.
   */
  public static final String CLUSTERS_DETAILS = "<CLUSTERS_DETAILS>";

  /**
   * Token written after INTO in FEATURE_ID code.
   */
  public static final String FEATURES_NUMBER = "<FEATURES_NUMBER>";
  /**
   * Token written after INTO in FEATURE_VALUE code.
   */
  public static final String FEATURE_VALUE = "<FEATURE_VALUE>";
  /**
   * Token written after INTO in FEATURE_DETAILS code.
   */
  public static final String FEATURE_DETAILS = "<FEATURE_DETAILS>";
  /**
   * Token written after INTO inside the CAST(FEATURE_SET(...)) expression.
   */
  public static final String FEATURE_SET = "<FEATURE_SET>";

  /**
   * Localized label that the set classes' toString shows in place of a number when topN is
   * Integer.MAX_VALUE, meaning no limit.
   */
  public static final String ALL = DialogsLrb.get("APPLY_OPTION_ALL");
  /**
   * Integer.MAX_VALUE as a BigInteger, the topN value the set summaries display as ALL.
   */
  public static final BigInteger TOPN_VALUE =
    BigInteger.valueOf(Integer.MAX_VALUE);
  /**
   * Shared target list for anomaly functions, filled once by the static block with 0 and 1.
   * AnomalyPredictionProbability stores this same instance, and AnomalyPredictionDetails returns
   * it from getTargetValues, so changes to it reach every anomaly instance.
   */
  private static Vector<Object> anomalyTargets = new Vector<Object>();
  static {
    // Fills the list in the order 0 then 1, so a dialog listing these values shows them in that
    // order.
    anomalyTargets.add(Integer.valueOf(0));
    anomalyTargets.add(Integer.valueOf(1));
  }

  /**
   * Function processing parameters
   */
  public static interface Parameters {
    /**
     * @throws oracle.dmt.dataminer.ValidationException
     */
    public void validate() throws oracle.dmt.dataminer.ValidationException;

    /**
     * @return Function description
     */
    public java.lang.String toString();

    /**
     * @return Related column name
     */
    public java.lang.String getColumn();

    /**
     * @param value
     */
    public void setColumn(String value);

    /**
     * @param dynamicNode   Underlying Node - may be used for MiningAttributes retrieving
     * @return Function code string
     */
    public java.lang.String generateCode(DynamicNode dynamicNode);

    /**
     * Generates Attributes set for the Calculated Attribute
     * @param dynamicNode   Underlying Node - may be used for mining attributes retrieving
     * @return Attributes set
     */
    public Attributes getAttributes(DynamicNode dynamicNode);
  }

  /**
   * Default Function processing function - does nothing
   */
  public static class DefaultParameters implements Parameters {
    /**
     * Output column name, written in double quotes as the alias at the end of each generated
     * function.
     */
    protected String _column;

    public DefaultParameters(String column) {
      super();
      _column = column;
    }

    /**
     * Accepts any settings; subclasses without their own validate never fail validation.
     */
    public void validate() throws oracle.dmt.dataminer.ValidationException {
    }

    /**
     * Returns null, so subclasses that do not override it (Prediction, ClusterId,
     * AnomalyPrediction, FeatureId) have no summary text.
     */
    public java.lang.String toString() {
      return null;
    }

    public void setColumn(String column) {
      _column = column;
    }

    public String getColumn() {
      return _column;
    }

    /**
     * Null means no code; every concrete subclass of this class in the file overrides it.
     */
    public java.lang.String generateCode(DynamicNode dynamicNode) {
      return null;
    }


    /**
     * Returns a new empty Attributes on each call; no class in this file overrides it.
     */
    public oracle.dmt.dataminer.workflow.xmlschema.Attributes getAttributes(DynamicNode dynamicNode) {
      return new Attributes();
    }
  }

  /**
   * Prediction function processing class
   */
  public static class Prediction extends DefaultParameters {
    /**
     * Cost mode string, matched case-sensitively against "Model" in generateCode; it must be
     * non-null there because compareTo is called on it.
     */
    protected String _useCostType;
    /**
     * Kept and exposed through the getter and setter, but generateCode does not read it.
     */
    protected CostMatrixType _costMatrix;


    public Prediction(String column, String  useCostType, CostMatrixType costMatrix) {
      super(column);
      _useCostType = useCostType;
      _costMatrix = costMatrix;
    }

    /**
     * Generates code for the PREDICTION function
     *
     * @param dynamicNode
     * @return Function string
     */
    public java.lang.String generateCode(DynamicNode dynamicNode) {
      // Example: cost type "Model" and column PRED yield "PREDICTION( FOR <TARGET_COLUMN> COST
      // MODEL AUTO USING <INPUT_LIST>)", a newline, "    OVER (" + partitions + "    ) \"PRED\""
      // and a final newline.
      StringBuilder sb = new StringBuilder("PREDICTION( FOR " + TARGET_COLUMN + " ");
      // Only the exact value "Model" adds the cost clause; "model", "None" or any other string
      // leaves it out.
      if(_useCostType.compareTo ("Model") == 0){
    	  sb.append("COST MODEL AUTO ");
      }
      sb.append("USING " + INPUT_LIST + ")\n    OVER (" + PARTITION_EXPERSSIONS + "    ) \""
                     + this.getColumn() + "\"\n");
      String functionStr =
        sb.toString();
      // Swaps the partition token for the expression built from the node's base settings; the
      // dynamicNode argument must therefore be non-null.
      functionStr =
          StringUtils.getReplacedString(functionStr, PARTITION_EXPERSSIONS,
                                        DynamicApplyHelper.generatePartitionsExpression(dynamicNode.getDynamicNodeBaseSettingsType()));
      return functionStr;
    }


  /**
   * The new value takes effect on the next generateCode call, since the cost clause is decided
   * there.
   */
  public void setUseCostType(String useCostType) {
      this._useCostType = useCostType;
  }
 
  public String getUseCostType() {
      return _useCostType;
  }
 
  public void setCostMatrix(CostMatrixType costMatrix) {
      this._costMatrix = costMatrix;
  }
 
  public CostMatrixType getCostMatrix() {
      return _costMatrix;
  }
  }


  /**
   * PREDICTION_DETAILS function processing class
   */

  public static class  DefaultPredictionDetails implements Parameters {
    /**
     * When true, toString starts with either the selected target or the most-likely wording; when
     * false, no target phrase appears.
     */
    protected boolean _useTarget;
    /**
     * Target value named in the summary; null selects the most-likely wording.
     */
    protected Object _selectedTarget;
    /**
     * Candidate target values kept for callers through getTargetValues; this class does not read
     * them.
     */
    protected Vector<Object> _targetValues;
    /**
     * Row limit shown in the summary; validate requires it to be positive when _useTopN is set.
     */
    protected BigInteger _topN;
    protected boolean _useTopN;
    /**
     * Fixed list of the allowed sort option values, built in the constructor.
     */
    protected Vector<String> _sortValues;
    /**
     * Chosen sort option; shown in the summary whenever it is non-null.
     */
    protected String _sort;
    protected String _column;

    public DefaultPredictionDetails(boolean useTarget, Object selectedTarget, Vector<Object> targetValues,
                             boolean useTopN, BigInteger topN, String sort, String column) {
      super();
      _useTarget = useTarget;
      _selectedTarget = selectedTarget;
      _targetValues = targetValues;
      _topN = topN;
      _useTopN = useTopN;
      _sort = sort;
      _column = column;
      // Each instance gets its own list, so a caller changing the vector from getSortValues
      // affects only that instance.
      _sortValues = new Vector<String>();

      // Adds ABS, ASC and DESC in that order, taking the values from the server constants.
      _sortValues.add(ServerConstants.ApplyPredictionDetailsSort.PREDICTION_DETAILS_SORT_OPTION.ABS.value());
      _sortValues.add(ServerConstants.ApplyPredictionDetailsSort.PREDICTION_DETAILS_SORT_OPTION.ASC.value());
      _sortValues.add(ServerConstants.ApplyPredictionDetailsSort.PREDICTION_DETAILS_SORT_OPTION.DESC.value());
    }

    public Vector<Object> getTargetValues() {
      return _targetValues;
    }

    @Override
    public void validate() throws oracle.dmt.dataminer.ValidationException {
      // Example: topN 5 passes, 0 or null fails, and with _useTopN false any topN passes. intValue
      // keeps only the low 32 bits of a larger BigInteger.
      if (_useTopN && (_topN == null || _topN.intValue() <= 0))
        throw new ValidationException(DialogsLrb.get("APPLY_OPTION_MAX_LEN_ATTRS_ERROR"));
    }

    @Override
    public String toString() {
      StringBuffer sb = new StringBuffer();
      if (_useTarget) {
        if (_selectedTarget != null) {
          sb.append(NodeMessagesLrb.get("APPLY_PREDICTION_TARGET") + " " + _selectedTarget);
        }
        else {
          sb.append(NodeMessagesLrb.get("APPLY_PREDICTION_TARGET_MOST_LIKELY"));
        }
      }

      // Each later part adds a separator only when text already exists, so the summary never
      // starts with ", ".
      if (_sort != null) {
        if (sb.length() > 0) {
          sb.append(", ");
        }
        sb.append(NodeMessagesLrb.get("APPLY_PREDICTION_DETAILS_SORT") + " " + _sort);
      }
      if (_useTopN) {
        if (sb.length() > 0) {
          sb.append(", ");
        }
        sb.append(NodeMessagesLrb.get("APPLY_PREDICTION_DETAILS_TOP_N") + " " +
                                      _topN.toString());
      }


      return sb.toString();
    }

    public void setSelectedTarget(Object selectedTarget) {
      this._selectedTarget = selectedTarget;
    }

    public Object getSelectedTarget() {
      return _selectedTarget;
    }

    public void setUseTopN(boolean useTopN) {
      this._useTopN = useTopN;
    }

    public boolean isUseTopN() {
      return _useTopN;
    }

    public BigInteger getTopN() {
      return _topN;
    }

    public void setTopN(BigInteger topN) {
      this._topN = topN;
    }

    public String getSort() {
      return _sort;
    }

    public void setSort(String sort) {
      this._sort = sort;
    }

    public void setColumn(String column) {
      _column = column;
    }

    public String getColumn() {
      return _column;
    }


    /**
     * Null code; PredictionDetails, ClusterDetails, FeatureDetails and AnomalyPredictionDetails
     * supply the real templates.
     */
    public java.lang.String generateCode(DynamicNode dynamicNode) {
      return null;
    }

    public oracle.dmt.dataminer.workflow.xmlschema.Attributes getAttributes(DynamicNode dynamicNode) {
      return new Attributes();
    }

    /**
     * Returns the instance's own vector, not a copy.
     */
    public Vector<String> getSortValues() {
      return _sortValues;
    }

    public void setUseTarget(boolean useTarget) {
      this._useTarget = useTarget;
    }

    public boolean isUseTarget() {
      return _useTarget;
    }
  }


  public static class  PredictionDetails  extends DefaultPredictionDetails {

    public PredictionDetails(boolean useTarget, Object selectedTarget, Vector<Object> targetValues,
                             boolean useTopN, BigInteger topN, String sort, String column) {
      super(useTarget, selectedTarget, targetValues, useTopN, topN, sort, column);
    }

    /**
     * Generates code for the PREDICTION_DETAILS function
     *
     * @param dynamicNode
     * @return Function string
     */
    public java.lang.String generateCode(DynamicNode dynamicNode) {
      // The PREDICTION_DETAILS tokens carry the class value, topN and sort; none of this object's
      // fields go into the text except the column alias.
      StringBuilder sb = new StringBuilder("PREDICTION_DETAILS( FOR " + TARGET_COLUMN + " ");
      sb.append(PREDICTION_DETAILS +
                "USING " + INPUT_LIST + ")\n    OVER (" + PARTITION_EXPERSSIONS + "    ) \""
                        + this.getColumn() + "\"\n");
      String functionStr =
        sb.toString();

      functionStr =
          StringUtils.getReplacedString(functionStr, PARTITION_EXPERSSIONS,
                                        DynamicApplyHelper.generatePartitionsExpression(dynamicNode.getDynamicNodeBaseSettingsType()));
      return functionStr;
    }
  }

  /**
   * PREDICTION_PROBABILITY function processing class
   */

  public static class  DefaultPredictionProbability  implements Parameters {
    /**
     * Target value for the summary; null selects the most-likely wording. generateCode does not
     * use it directly; the value reaches the SQL through the CLASS_VALUE token.
     */
    protected Object _selectedTarget;
    /**
     * Candidate targets kept for callers through getTargetValues.
     */
    protected Vector<Object> _targetValues;
    protected String _column;

    public DefaultPredictionProbability(Object selectedTarget, Vector<Object> targetValues, String column) {
      super();
      _selectedTarget = selectedTarget;
      _targetValues = targetValues;
      _column = column;
    }

    public Vector<Object> getTargetValues() {
      return _targetValues;
    }

    @Override
    public void validate() throws oracle.dmt.dataminer.ValidationException {
    }

    /**
     * Always yields exactly one phrase: the selected target, or the most-likely wording when none
     * is chosen.
     */
    @Override
    public String toString() {
      StringBuffer sb = new StringBuffer();
      if (_selectedTarget != null) {
        sb.append(NodeMessagesLrb.get("APPLY_PREDICTION_TARGET") + " " + _selectedTarget);
      }
      else {
        sb.append(NodeMessagesLrb.get("APPLY_PREDICTION_TARGET_MOST_LIKELY"));
      }
      return sb.toString();
    }

    public void setSelectedTarget(Object selectedTarget) {
      this._selectedTarget = selectedTarget;
    }

    public Object getSelectedTarget() {
      return _selectedTarget;
    }

    public void setColumn(String column) {
      _column = column;
    }

    public String getColumn() {
      return _column;
    }


    /**
     * Null code; PredictionProbability and AnomalyPredictionProbability override it.
     */
    public java.lang.String generateCode(DynamicNode dynamicNode) {
      return null;
    }

    public oracle.dmt.dataminer.workflow.xmlschema.Attributes getAttributes(DynamicNode dynamicNode) {
      return new Attributes();
    }
  }

  public static class  PredictionProbability  extends DefaultPredictionProbability {

    public PredictionProbability(Object selectedTarget, Vector<Object> targetValues, String column) {
      super(selectedTarget, targetValues, column);
    }

    /**
     * Generates code for the PREDICTION_PROBABILITY function
     *
     * @param dynamicNode
     * @return Function string
     */
    public java.lang.String generateCode(DynamicNode dynamicNode) {
      // Example for column P: "PREDICTION_PROBABILITY( FOR <TARGET_COLUMN> <CLASS_VALUE> USING
      // <INPUT_LIST>)" followed by the OVER clause and the alias "P".
      StringBuilder sb = new StringBuilder("PREDICTION_PROBABILITY( FOR " + TARGET_COLUMN + " ");
      sb.append(PREDICTION_PROBABILITY +
                "USING " + INPUT_LIST + ")\n    OVER (" + PARTITION_EXPERSSIONS + "    ) \""
                        + this.getColumn() + "\"\n");
      String functionStr =
        sb.toString();

      functionStr =
          StringUtils.getReplacedString(functionStr, PARTITION_EXPERSSIONS,
                                        DynamicApplyHelper.generatePartitionsExpression(dynamicNode.getDynamicNodeBaseSettingsType()));
      return functionStr;
    }
  }

  /**
   * PREDICTION_SET function processing class
   */
  public static class DefaultPredictionSet implements Parameters {
    /**
     * Maximum number of results; a value at Integer.MAX_VALUE is summarized as ALL.
     */
    protected BigInteger _topN;
    /**
     * Stored from the constructor and returned by getMaxN; no code in this class reads it
     * otherwise.
     */
    protected int _maxN;
    /**
     * Probability cutoff; validate accepts it only in the range (0, 1] when _useCutOff is set.
     */
    protected Double _cutOff;
    protected String _column;
    protected boolean _useTopN;
    protected boolean _useCutOff;
    /**
     * Not set by this constructor, so it starts as null and its flag as false. PredictionSet and
     * AnomalyPredictionSet assign both after calling super, or a caller can set them later.
     */
    protected Double _costCutOff;
    protected boolean _useCostCutOff;

    public DefaultPredictionSet(boolean useTopN, BigInteger topN, int maxN,
                                boolean useCutOff, Double cutOff, String column) {
      super();
      _topN = topN;
      _maxN = maxN;
      _cutOff = cutOff;
      _column = column;
      _useTopN = useTopN;
      _useCutOff = useCutOff;
    }

    public void setUseCostCutOff(boolean useCutOff) {
        this._useCostCutOff = useCutOff;
    }

    public boolean isUseCostCutOff() {
        return _useCostCutOff;
    }

    public void setCostCutOff(Double cutOff) {
        this._costCutOff = cutOff;
    }

    public Double getCostCutOff() {
        return _costCutOff;
    }

    /**
     * This class and its cluster, feature and anomaly subclasses report "None"; PredictionSet
     * overrides this to return its stored cost type.
     */
    public String getUseCostType() {
        return "None";
    }

    @Override
    public void validate() throws oracle.dmt.dataminer.ValidationException {
      if (!_useTopN && !_useCutOff){
          throw new ValidationException(DialogsLrb.get("APPLY_OPTION_TOPN_CUTOFF_NULL_ERROR"));
      }
      
      if (_useCutOff) {
          if (_cutOff == null) {
              throw new ValidationException(DialogsLrb.get("APPLY_OPTION_CUTOFF_ERROR"));
          }
          if (_cutOff <= 0.0 || _cutOff > 1.0) {
              throw new ValidationException(DialogsLrb.get("APPLY_OPTION_CUTOFF_ERROR"));
          }
      }
    }

    @Override
    public String toString() {
      StringBuffer sb = new StringBuffer();
      if (_topN != null) {
        // Example: topN 10 shows "<top N label> 10", and topN Integer.MAX_VALUE shows the ALL
        // label.
        if (_topN.intValue() < Integer.MAX_VALUE)
          sb.append(NodeMessagesLrb.get("APPLY_PREDICTION_TOP_N") + " " +
                    _topN.toString());
        else
          sb.append(NodeMessagesLrb.get("APPLY_PREDICTION_TOP_N") + " " + ALL);
      }

      if (_cutOff != null) {
        if (sb.length() > 0)
          sb.append(", ");
        sb.append(NodeMessagesLrb.get("APPLY_PREDICTION_PROB_CUTOFF") + " " +
                  _cutOff.toString());
      }
      return sb.toString();
    }

    public BigInteger getTopN() {
      return _topN;
    }

    public void setTopN(BigInteger topN) {
      this._topN = topN;
    }

    public Double getCutOff() {
      return _cutOff;
    }

    public void setCutOff(Double cutOff) {
      this._cutOff = cutOff;
    }

    public int getMaxN() {
      return _maxN;
    }


    public String getColumn() {
      return _column;
    }

    public void setColumn(String column) {
      _column = column;
    }

    public void setUseTopN(boolean useTopN) {
      this._useTopN = useTopN;
    }

    public boolean isUseTopN() {
      return _useTopN;
    }

    public void setUseCutOff(boolean useCutOff) {
      this._useCutOff = useCutOff;
    }

    public boolean isUseCutOff() {
      return _useCutOff;
    }

    /**
     * Null code; PredictionSet, ClusterSet, FeatureSet and AnomalyPredictionSet each override it.
     */
    public java.lang.String generateCode(DynamicNode dynamicNode) {
      return null;
    }

    public oracle.dmt.dataminer.workflow.xmlschema.Attributes getAttributes(DynamicNode dynamicNode) {
      return new Attributes();
    }
  }

  /**
   * PREDICTION_SET function processing unit with cost and data type support
   */
  public static class PredictionSet extends DefaultPredictionSet {
    /**
     * Cost mode; exactly "Model" switches validation, the summary and the generated code to
     * cost-based output. It must be non-null because compareTo is called on it.
     */
    protected String _useCostType;
    /**
     * Stored and exposed, but not read by validate, toString or generateCode.
     */
    protected CostMatrixType _costMatrix;
    /**
     * Exactly "Categorical" selects the categorical cast types; any other value uses the numeric
     * types.
     */
    protected String _miningType;
    /**
     * Chooses the numeric cast type: BINARY_DOUBLE, BINARY_FLOAT, or any other value including
     * null.
     */
    protected String _dataType;

    public PredictionSet(String dataType, String miningType, boolean useTopN, BigInteger topN, int maxN,
                                boolean useCutOff, Double cutOff,
                                boolean useCostCutOff, Double costCutOff,
                                String column, String  useCostType,
                                CostMatrixType costMatrix) {
      // The cost cutoff fields are assigned after super because the base constructor leaves them
      // at null and false.
      super(useTopN, topN, maxN, useCutOff, cutOff, column);
      _useCostType = useCostType;
      _costMatrix = costMatrix;
      _costCutOff = costCutOff;
      _useCostCutOff = useCostCutOff;
      _miningType = miningType;
      _dataType = dataType;
    }

    @Override
    public void validate() throws oracle.dmt.dataminer.ValidationException {
      // At least one of topN, probability cutoff or cost cutoff must be enabled.
      if (!_useTopN && !_useCutOff && !_useCostCutOff) {
        throw new ValidationException(DialogsLrb.get("APPLY_OPTION_TOPN_CUTOFF_NULL_ERROR"));
      }

      // With cost mode "Model", only the cost cutoff is checked: it must be positive, with no
      // upper bound. The probability cutoff is then not checked, and vice versa. Example: Model
      // with cost cutoff 2.5 passes, but non-Model with probability cutoff 2.5 fails.
      if(_useCostType.compareTo ("Model") == 0){
          if(_useCostCutOff){
              if(_costCutOff == null){
                  throw new ValidationException(DialogsLrb.get("APPLY_OPTION_COST_CUTOFF_ERROR"));
              }
              if(_costCutOff <= 0.0){
                  throw new ValidationException(DialogsLrb.get("APPLY_OPTION_COST_CUTOFF_ERROR"));
              }
          }
      } else {
          if (_useCutOff) {
              if (_cutOff == null) {
                  throw new ValidationException(DialogsLrb.get("APPLY_OPTION_CUTOFF_ERROR"));
              }
              if (_cutOff <= 0.0 || _cutOff > 1.0) {
                  throw new ValidationException(DialogsLrb.get("APPLY_OPTION_CUTOFF_ERROR"));
              }
          }
      }
    }

    @Override
    public String toString() {
      StringBuffer sb = new StringBuffer();
      if (_topN != null) {
        if (_topN.intValue() < Integer.MAX_VALUE)
          sb.append(NodeMessagesLrb.get("APPLY_PREDICTION_TOP_N") + " " +
                    _topN.toString());
        else
          sb.append(NodeMessagesLrb.get("APPLY_PREDICTION_TOP_N") + " " + ALL);
      }

      // Only the cutoff that matches the cost mode appears, and only when its flag is set and its
      // value is non-null.
      if (_useCostType.compareTo("Model") == 0) {
        if (_useCostCutOff && _costCutOff != null) {
          if (sb.length() > 0)
            sb.append(", ");
          sb.append(NodeMessagesLrb.get("APPLY_PREDICTION_COST_CUTOFF") + " " +
                    _costCutOff.toString());
        }
      } else {
        if (_useCutOff && _cutOff != null) {
          if (sb.length() > 0)
            sb.append(", ");
          sb.append(NodeMessagesLrb.get("APPLY_PREDICTION_PROB_CUTOFF") + " " +
                    _cutOff.toString());
        }
      }

      return sb.toString();
    }

    /**
     * Generates code for the PREDICTION_SET function
     *
     * @param dynamicNode
     * @return Function string
     */
    public String generateCode(DynamicNode dynamicNode) {
        // Starts the CAST so that the PREDICTION_SET result can be cast to the chosen type named
        // after AS below.
        StringBuilder sb = new StringBuilder("CAST(PREDICTION_SET ( FOR " + TARGET_COLUMN + " ");
        sb.append(PREDICTION_SET);

        // Every branch below assigns a name, so the value is never null when it is appended.
        String functionName = null;
     
       boolean useCost = (_useCostType.compareTo("Model") == 0);
        
        // Categorical targets pick the cost or plain type. Example: numeric targets with cost mode
        // "None" and data type BINARY_FLOAT give ODMR_PREDICTION_SET_NUM_F, while NUMBER or any
        // unlisted type falls through to the _N name.
        if (_miningType.equals("Categorical")) {
            if(useCost){
                functionName = "ODMR_PREDICTION_SET_CAT_COSTPD";
            } else {
                functionName = "ODMR_PREDICTION_SET_CATPD";
            }
        } else {
            if (useCost) {                
                if ("BINARY_DOUBLE".equals(_dataType)) {
                    functionName = "ODMR_PREDICTION_SET_NUM_COSTD";
                } else if ("BINARY_FLOAT".equals(_dataType)) {
                    functionName = "ODMR_PREDICTION_SET_NUM_COSTF";
                } else {
                    functionName = "ODMR_PREDICTION_SET_NUM_COSTN";
                }
            } else {
                if ("BINARY_DOUBLE".equals(_dataType)) {
                    functionName = "ODMR_PREDICTION_SET_NUM_D";
                } else if ("BINARY_FLOAT".equals(_dataType)) {
                    functionName = "ODMR_PREDICTION_SET_NUM_F";
                } else {
                    functionName = "ODMR_PREDICTION_SET_NUM_N";
                }
            }
        }   


        // The cost clause goes after the set tokens and before USING, the same place Prediction
        // puts it.
        if (useCost) {
            sb.append("COST MODEL AUTO ");
        }
        // "AS <type>)" closes the CAST opened at the start; the quoted column alias follows the
        // closing parenthesis.
        sb.append(" USING " + INPUT_LIST + ")\n    OVER (" + PARTITION_EXPERSSIONS +
                  "    ) AS " + functionName + ") \"" + this.getColumn() + "\"\n");
         
        
      String functionStr =
        sb.toString();

      // substitute the partition expressions
      functionStr =
          StringUtils.getReplacedString(functionStr, PARTITION_EXPERSSIONS,
                                        DynamicApplyHelper.generatePartitionsExpression(dynamicNode.getDynamicNodeBaseSettingsType()));
      return functionStr;
    }

    /**
     * The new value changes validation, the summary text and the cast type chosen on the next
     * calls.
     */
    public void setUseCostType(String useCostType) {
        this._useCostType = useCostType;
    }
  
    public String getUseCostType() {
        return _useCostType;
    }
  
    public void setCostMatrix(CostMatrixType costMatrix) {
        this._costMatrix = costMatrix;
    }
  
    public CostMatrixType getCostMatrix() {
        return _costMatrix;
    }
  }

  /**
   * CLUSTER_ID function processing unit
   *
   */
  public static class ClusterId extends DefaultParameters {
    public ClusterId (String column) {
      super(column);
    }
    /**
     * Generates code for CLUSTER_ID function
     *
     * @param dynamicNode
     * @return Function code
     */
    public String generateCode(DynamicNode dynamicNode) {
      // Example for column CID: "CLUSTER_ID(INTO <CLUSTERS_NUMBER>  USING  <INPUT_LIST>)" followed
      // by the OVER clause and the alias "CID". No settings of its own enter the text.
      StringBuilder sb = new StringBuilder();
      sb.append("CLUSTER_ID(INTO " + CLUSTERS_NUMBER +
                " USING " + " " + INPUT_LIST + ")\n    OVER (" + PARTITION_EXPERSSIONS + "    ) \""
                        + this.getColumn() + "\"\n");
      String functionStr =
        sb.toString();

      // substitute the partition expressions
      functionStr =
          StringUtils.getReplacedString(functionStr, PARTITION_EXPERSSIONS,
                                        DynamicApplyHelper.generatePartitionsExpression(dynamicNode.getDynamicNodeBaseSettingsType()));
      return functionStr;
    }
  }

  /**
   * CLUSTER_SET function processing unit
   *
   */
  public static class ClusterSet extends DefaultPredictionSet {
    /**
     * Reuses DefaultPredictionSet, so validation, the summary and getUseCostType ("None") are the
     * same as the base set.
     */
    public ClusterSet (boolean useTopN, BigInteger topN, int maxN,
                                boolean useCutOff, Double cutOff, String column) {
      super(useTopN, topN, maxN, useCutOff, cutOff, column);
    }

    /**
     * Generates code for CLUSTER_SET function
     *
     * @param dynamicNode
     * @return Function code
     */
    public String generateCode(DynamicNode dynamicNode) {
      StringBuilder sb = new StringBuilder();
      // The cast type is fixed as ODMR_CLUSTER_SET_NUMPD, with no cost or data type choice; topN
      // and cutoff reach the SQL only through the CLUSTER_SET token.
      sb.append("CAST(CLUSTER_SET(INTO " + CLUSTER_SET +
                " USING " + " " + INPUT_LIST + ")\n    OVER (" + PARTITION_EXPERSSIONS + "    ) AS ODMR_CLUSTER_SET_NUMPD)"
                + " \"" + this.getColumn() + "\"\n");

      String functionStr =
        sb.toString();

      // substitute the partition expressions
      functionStr =
          StringUtils.getReplacedString(functionStr, PARTITION_EXPERSSIONS,
                                        DynamicApplyHelper.generatePartitionsExpression(dynamicNode.getDynamicNodeBaseSettingsType()));
      return functionStr;
    }
  }

  /**
   * CLUSTER_DETAILS function processing unit
   *
   */
  public static class ClusterDetails extends DefaultPredictionDetails {
    public ClusterDetails(Object selectedTarget, Vector<Object> targetValues,
                             boolean useTopN, BigInteger topN, String sort, String column) {
      // Passes true for useTarget, so the summary always starts with a cluster phrase unless
      // setUseTarget(false) is called later.
      super(true, selectedTarget, targetValues, useTopN, topN, sort, column);

    }

    /**
     * Generates code for CLUSTER_DETAILS function
     *
     * @param dynamicNode
     * @return Function code
     */
    public String generateCode(DynamicNode dynamicNode) {
      StringBuilder sb = new StringBuilder();
      // Sort, topN and the selected cluster are not written here; they reach the SQL only through
      // the CLUSTERS_DETAILS token.
      sb.append("CLUSTER_DETAILS(INTO " + CLUSTERS_DETAILS +
                " USING " + " " + INPUT_LIST + ")\n    OVER (" + PARTITION_EXPERSSIONS + "    ) \""
                        + this.getColumn() + "\"\n");
      String functionStr =
        sb.toString();

      // substitute the partition expressions
      functionStr =
          StringUtils.getReplacedString(functionStr, PARTITION_EXPERSSIONS,
                                        DynamicApplyHelper.generatePartitionsExpression(dynamicNode.getDynamicNodeBaseSettingsType()));
      return functionStr;
    }

    /**
     * Same layout as the inherited summary, with the cluster-ID labels in place of the target
     * labels.
     */
    public String toString() {
      StringBuffer sb = new StringBuffer();
      if (_useTarget) {
          if (_selectedTarget != null) {
              sb.append(NodeMessagesLrb.get("APPLY_PREDICTION_CLUSTER_ID") + " " +
                                            _selectedTarget);
          }
          else {
              sb.append(NodeMessagesLrb.get("APPLY_PREDICTION_CLUSTER_ID_MOST_LIKELY"));
          }
      }

      if (_sort != null) {
        if (sb.length() > 0) {
          sb.append(", ");
        }
        sb.append(NodeMessagesLrb.get("APPLY_PREDICTION_DETAILS_SORT") + " " + _sort);
      }
      if (_useTopN) {
        if (sb.length() > 0) {
          sb.append(", ");
        }
        sb.append(NodeMessagesLrb.get("APPLY_PREDICTION_DETAILS_TOP_N") + " " +
                                      _topN.toString());
      }


      return sb.toString();
    }
  }

  /**
   * CLUSTER_DISTANCE function processing unit
   *
   */
  public static class ClusterDistance extends DefaultParameters {
      /**
       * Cluster to measure against; null selects the most-likely wording in the summary.
       * generateCode does not read it; the value reaches the SQL only through the
       * CLUSTERS_DISTANCE token.
       */
      private Object _clusterId;
      /**
       * Candidate cluster IDs kept for callers through getClusterIds.
       */
      private Vector<Object> _clusterIds;

      public ClusterDistance(Object clusterId, Vector<Object> clusterIds, String column) {
          super(column);
          _clusterId = clusterId;
          _clusterIds = clusterIds;
      }

      public Vector<Object> getClusterIds() {
          return _clusterIds;
      }

      /**
       * Always yields one phrase; unlike DefaultParameters, this summary is never null.
       */
      public String toString() {
        StringBuffer sb = new StringBuffer();
        if (_clusterId != null) {
          sb.append(NodeMessagesLrb.get("APPLY_PREDICTION_CLUSTER_ID") + " " + _clusterId.toString());
        }
        else {
          sb.append(NodeMessagesLrb.get("APPLY_PREDICTION_CLUSTER_ID_MOST_LIKELY"));
        }
        return sb.toString();
      }

      public void setClusterId(Object clusterId) {
        this._clusterId = clusterId;
      }

      public Object getClusterId() {
        return _clusterId;
      }

      /**
       * Generates code for CLUSTER_DISTANCE function
       *
       * @param dynamicNode
       * @return Function code
       */
      public String generateCode(DynamicNode dynamicNode) {
        StringBuilder sb = new StringBuilder();
        // Example for column D: "CLUSTER_DISTANCE(INTO <CLUSTERS_DISTANCE>  USING  <INPUT_LIST>)"
        // followed by the OVER clause and the alias "D".
        sb.append("CLUSTER_DISTANCE(INTO " + CLUSTERS_DISTANCE +
                  " USING " + " " + INPUT_LIST + ")\n    OVER (" + PARTITION_EXPERSSIONS + "    ) \""
                        + this.getColumn() + "\"\n");
        String functionStr =
          sb.toString();

        // substitute the partition expressions
        functionStr =
            StringUtils.getReplacedString(functionStr, PARTITION_EXPERSSIONS,
                                          DynamicApplyHelper.generatePartitionsExpression(dynamicNode.getDynamicNodeBaseSettingsType()));
        return functionStr;
      }
  }


  /**
   * CLUSTER_PROBABILITY function processing unit
   *
   */
  public static class ClusterProbability extends DefaultParameters {
      /**
       * Chosen cluster; null selects the most-likely wording. Not read by generateCode; it reaches
       * the SQL only through the CLUSTERS_PROBABILITY token.
       */
      private Object _clusterId;
      /**
       * Candidate cluster IDs kept for callers through getClusterIds.
       */
      private Vector<Object> _clusterIds;

      public ClusterProbability(Object clusterId, Vector<Object> clusterIds, String column) {
          super(column);
          _clusterId = clusterId;
          _clusterIds = clusterIds;
      }

      public Vector<Object> getClusterIds() {
          return _clusterIds;
      }

      /**
       * Always yields one phrase, built from the same labels as ClusterDistance.
       */
      public String toString() {
        StringBuffer sb = new StringBuffer();
        if (_clusterId != null) {
          sb.append(NodeMessagesLrb.get("APPLY_PREDICTION_CLUSTER_ID") + " " + _clusterId.toString());
        }
        else {
          sb.append(NodeMessagesLrb.get("APPLY_PREDICTION_CLUSTER_ID_MOST_LIKELY"));
        }
        return sb.toString();
      }


      public void setClusterId(Object clusterId) {
        this._clusterId = clusterId;
      }

      public Object getClusterId() {
        return _clusterId;
      }

      /**
       * Generates code for CLUSTER_PROBABILITY function
       *
       * @param dynamicNode
       * @return Function code
       */
      public String generateCode(DynamicNode dynamicNode) {
        StringBuilder sb = new StringBuilder();
        // The cluster choice reaches the SQL only through the CLUSTERS_PROBABILITY token, which
        // stays in the returned text.
        sb.append("CLUSTER_PROBABILITY(INTO " + CLUSTERS_PROBABILITY +
                  " USING " + " " + INPUT_LIST + ")\n    OVER (" + PARTITION_EXPERSSIONS + "    ) \""
                        + this.getColumn() + "\"\n");
        String functionStr =
          sb.toString();

        // substitute the partition expressions
        functionStr =
            StringUtils.getReplacedString(functionStr, PARTITION_EXPERSSIONS,
                                          DynamicApplyHelper.generatePartitionsExpression(dynamicNode.getDynamicNodeBaseSettingsType()));
        return functionStr;
      }
  }

  /**
   * PREDICTION OF ANOMALY function processing class
   */
  public static class AnomalyPrediction extends DefaultParameters {
    public AnomalyPrediction(String column) {
      super(column);
    }

    /**
     * Generates code for the PREDICTION function
     *
     * @param dynamicNode
     * @return Function string
     */
    public java.lang.String generateCode(DynamicNode dynamicNode) {
      // OF ANOMALY takes the place of "FOR <TARGET_COLUMN>", so this template has no target token
      // and no cost clause.
      StringBuilder sb = new StringBuilder("PREDICTION( OF ANOMALY ");
      sb.append("USING " + INPUT_LIST + ")\n    OVER (" + PARTITION_EXPERSSIONS + "    ) \""
                     + this.getColumn() + "\"\n");
      String functionStr =
        sb.toString();
      functionStr =
          StringUtils.getReplacedString(functionStr, PARTITION_EXPERSSIONS,
                                        DynamicApplyHelper.generatePartitionsExpression(dynamicNode.getDynamicNodeBaseSettingsType()));
      return functionStr;
    }
  }

  /**
   * PREDICTION_PROBABILITY function processing class
   */

  public static class  AnomalyPredictionProbability  extends DefaultPredictionProbability {

    public AnomalyPredictionProbability(Object selectedTarget, String column) {
      // Passes the shared static anomaly list, so the target choices are 0 and 1 and every
      // instance holds the same vector.
      super(selectedTarget, anomalyTargets, column);
    }

    /**
     * Generates code for the PREDICTION_PROBABILITY function
     *
     * @param dynamicNode
     * @return Function string
     */
    public java.lang.String generateCode(DynamicNode dynamicNode) {
      // Same shape as PredictionProbability but with OF ANOMALY instead of a target column; the
      // CLASS_VALUE token still follows.
      StringBuilder sb = new StringBuilder("PREDICTION_PROBABILITY( OF ANOMALY ");
      sb.append(PREDICTION_PROBABILITY +
                "USING " + INPUT_LIST + ")\n    OVER (" + PARTITION_EXPERSSIONS + "    ) \""
                        + this.getColumn() + "\"\n");
      String functionStr =
        sb.toString();

      functionStr =
          StringUtils.getReplacedString(functionStr, PARTITION_EXPERSSIONS,
                                        DynamicApplyHelper.generatePartitionsExpression(dynamicNode.getDynamicNodeBaseSettingsType()));
      return functionStr;
    }
  }

  /**
   * PREDICTION_DETAILS function processing class
   */

  public static class  AnomalyPredictionDetails  extends DefaultPredictionDetails {
    public AnomalyPredictionDetails(boolean useTarget, Object selectedTarget,
                             boolean useTopN, BigInteger topN, String sort, String column) {
      // Passes null target values; getTargetValues is overridden below to return the shared
      // anomaly list, so the stored field stays null.
      super(useTarget, selectedTarget, null, useTopN, topN, sort, column);
    }

    /**
     * Generates code for the PREDICTION_DETAILS function
     *
     * @param dynamicNode
     * @return Function string
     */
    public java.lang.String generateCode(DynamicNode dynamicNode) {
      // Uses the single ANOMALY_VALUE token in place of the PREDICTION_DETAILS option tokens, so
      // sort and topN get no tokens here.
      StringBuilder sb = new StringBuilder("PREDICTION_DETAILS( OF ANOMALY " + ANOMALY_VALUE + " ");
      sb.append("USING " + INPUT_LIST + ")\n    OVER (" + PARTITION_EXPERSSIONS + "    ) \""
                        + this.getColumn() + "\"\n");
      String functionStr =
        sb.toString();

      functionStr =
          StringUtils.getReplacedString(functionStr, PARTITION_EXPERSSIONS,
                                        DynamicApplyHelper.generatePartitionsExpression(dynamicNode.getDynamicNodeBaseSettingsType()));
      return functionStr;
    }



    /**
     * Returns the shared list of 0 and 1 rather than the inherited field, which was set to null.
     */
    public Vector<Object> getTargetValues() {
      return anomalyTargets;
    }
  }

  /**
   * PREDICTION_SET function processing class
   */
  public static class AnomalyPredictionSet extends DefaultPredictionSet {
    public AnomalyPredictionSet (boolean useTopN, BigInteger topN, int maxN,
                                 boolean useCutOff, Double cutOff,
                                 boolean useCostCutOff, Double costCutOff,
                                 String column) {
      super(useTopN, topN, maxN, useCutOff, cutOff, column);
      // Cost cutoff values are stored, but generateCode never adds a cost clause and toString does
      // not show them.
      _costCutOff = costCutOff;
      _useCostCutOff = useCostCutOff;
    }

    @Override
    public void validate() throws oracle.dmt.dataminer.ValidationException {
      // An enabled cost cutoff satisfies this check by itself, yet its value is never checked
      // below.
      if (!_useTopN && !_useCutOff && !_useCostCutOff) {
        throw new ValidationException(DialogsLrb.get("APPLY_OPTION_TOPN_CUTOFF_NULL_ERROR"));
      }

      // Same rule as the base set: the probability cutoff must lie in (0, 1] when enabled.
      if (_useCutOff) {
        if (_cutOff == null){
          throw new ValidationException(DialogsLrb.get("APPLY_OPTION_CUTOFF_ERROR"));
        }
        if(_cutOff <= 0.0 || _cutOff > 1.0){
          throw new ValidationException(DialogsLrb.get("APPLY_OPTION_CUTOFF_ERROR"));
        }
      }
    }

    @Override
    public String toString() {
      StringBuffer sb = new StringBuffer();
      if (_topN != null) {
        if (_topN.intValue() < Integer.MAX_VALUE)
          sb.append(NodeMessagesLrb.get("APPLY_PREDICTION_TOP_N") + " " +
                    _topN.toString());
        else
          sb.append(NodeMessagesLrb.get("APPLY_PREDICTION_TOP_N") + " " + ALL);
      }

      // Unlike the base summary, the cutoff appears only when its flag is set as well as non-null.
      if (_useCutOff && _cutOff != null) {
        if (sb.length() > 0)
          sb.append(", ");
        sb.append(NodeMessagesLrb.get("APPLY_PREDICTION_PROB_CUTOFF") + " " +
                  _cutOff.toString());
      }

      return sb.toString();
    }

    /**
     * Generates code for the PREDICTION_SET function
     *
     * @param dynamicNode
     * @return Function string
     */
    public String generateCode(DynamicNode dynamicNode) {
      // Fixed numeric cast type ODMR_PREDICTION_SET_NUM_N, with OF ANOMALY in place of a target
      // column.
      StringBuilder sb = new StringBuilder("CAST(PREDICTION_SET ( OF ANOMALY ");
      sb.append(PREDICTION_SET +
                " USING " + INPUT_LIST + ")\n    OVER (" + PARTITION_EXPERSSIONS +
                "    ) AS " + "ODMR_PREDICTION_SET_NUM_N" + ") \"" + this.getColumn() + "\"\n");

      String functionStr =
        sb.toString();

      // substitute the partition expressions
      functionStr =
          StringUtils.getReplacedString(functionStr, PARTITION_EXPERSSIONS,
                                        DynamicApplyHelper.generatePartitionsExpression(dynamicNode.getDynamicNodeBaseSettingsType()));
      return functionStr;
    }

    /**
     * Behaves the same as the inherited setter: only the stored value changes.
     */
    public void setCostCutOff(Double cutOff) {
      _costCutOff = cutOff;
    }
  }


  /**
   * FEATURE_ID function processing unit
   *
   */
  public static class FeatureId extends DefaultParameters {
    public FeatureId (String column) {
      super(column);
    }
    /**
     * Generates code for FEATURE_ID function
     *
     * @param dynamicNode
     * @return Function code
     */
    public String generateCode(DynamicNode dynamicNode) {
      StringBuilder sb = new StringBuilder();
      // Example for column F: "FEATURE_ID(INTO <FEATURES_NUMBER>  USING  <INPUT_LIST>)" followed
      // by the OVER clause and the alias "F".
      sb.append("FEATURE_ID(INTO " + FEATURES_NUMBER +
                " USING " + " " + INPUT_LIST + ")\n    OVER (" + PARTITION_EXPERSSIONS + "    ) \""
                        + this.getColumn() + "\"\n");
      String functionStr =
        sb.toString();

      // substitute the partition expressions
      functionStr =
          StringUtils.getReplacedString(functionStr, PARTITION_EXPERSSIONS,
                                        DynamicApplyHelper.generatePartitionsExpression(dynamicNode.getDynamicNodeBaseSettingsType()));
      return functionStr;
    }
  }

  /**
   * FEATURE_VALUE function processing unit
   *
   */
  public static class FeatureValue extends DefaultParameters {
      /**
       * Chosen feature; null selects the most-likely wording. generateCode does not read it; it
       * reaches the SQL only through the FEATURE_VALUE token.
       */
      private Object _featureId;
      /**
       * Candidate feature IDs kept for callers through getFeatureIds.
       */
      private Vector<Object> _featureIds;

      public FeatureValue(Object featureId, Vector<Object> featureIds, String column) {
          super(column);
          _featureId = featureId;
          _featureIds = featureIds;
      }

      public Vector<Object> getFeatureIds() {
          return _featureIds;
      }

      /**
       * Always yields one phrase, built from the feature-ID labels.
       */
      public String toString() {
        StringBuffer sb = new StringBuffer();
        if (_featureId != null) {
          sb.append(NodeMessagesLrb.get("APPLY_PREDICTION_FEATURE_ID") + " " + _featureId.toString());
        }
        else {
          sb.append(NodeMessagesLrb.get("APPLY_PREDICTION_FEATURE_ID_MOST_LIKELY"));
        }
        return sb.toString();
      }

      public void setFeatureId(Object featureId) {
        this._featureId = featureId;
      }

      public Object getFeatureId() {
        return _featureId;
      }

      /**
       * Generates code for FEATURE_VALUE function
       *
       * @param dynamicNode
       * @return Function code
       */
      public String generateCode(DynamicNode dynamicNode) {
        StringBuilder sb = new StringBuilder();
        // The feature choice reaches the SQL only through the FEATURE_VALUE token, which stays in
        // the returned text.
        sb.append("FEATURE_VALUE(INTO " + FEATURE_VALUE +
                  " USING " + " " + INPUT_LIST + ")\n    OVER (" + PARTITION_EXPERSSIONS + "    ) \""
                        + this.getColumn() + "\"\n");
        String functionStr =
          sb.toString();

        // substitute the partition expressions
        functionStr =
            StringUtils.getReplacedString(functionStr, PARTITION_EXPERSSIONS,
                                          DynamicApplyHelper.generatePartitionsExpression(dynamicNode.getDynamicNodeBaseSettingsType()));
        return functionStr;
      }
  }


  /**
   * FEATURE_DETAILS function processing unit
   *
   */
  public static class FeatureDetails extends DefaultPredictionDetails {
    public FeatureDetails(Object selectedTarget, Vector<Object> targetValues,
                             boolean useTopN, BigInteger topN, String sort, String column) {
      // Forces useTarget to true, as ClusterDetails does, so the summary starts with a feature
      // phrase.
      super(true, selectedTarget, targetValues, useTopN, topN, sort, column);

    }

    /**
     * Generates code for FEATURE_DETAILS function
     *
     * @param dynamicNode
     * @return Function code
     */
    public String generateCode(DynamicNode dynamicNode) {
      StringBuilder sb = new StringBuilder();
      // Sort, topN and the selected feature are not written here; they reach the SQL only through
      // the FEATURE_DETAILS token.
      sb.append("FEATURE_DETAILS(INTO " + FEATURE_DETAILS +
                " USING " + " " + INPUT_LIST + ")\n    OVER (" + PARTITION_EXPERSSIONS + "    ) \""
                        + this.getColumn() + "\"\n");
      String functionStr =
        sb.toString();

      // substitute the partition expressions
      functionStr =
          StringUtils.getReplacedString(functionStr, PARTITION_EXPERSSIONS,
                                        DynamicApplyHelper.generatePartitionsExpression(dynamicNode.getDynamicNodeBaseSettingsType()));
      return functionStr;
    }

    /**
     * Same layout as the inherited summary, with the feature-ID labels in place of the target
     * labels.
     */
    public String toString() {
      StringBuffer sb = new StringBuffer();
      if (_useTarget) {
          if (_selectedTarget != null) {
              sb.append(NodeMessagesLrb.get("APPLY_PREDICTION_FEATURE_ID") + " " +
                                            _selectedTarget);
          }
          else {
              sb.append(NodeMessagesLrb.get("APPLY_PREDICTION_FEATURE_ID_MOST_LIKELY"));
          }
      }

      if (_sort != null) {
        if (sb.length() > 0) {
          sb.append(", ");
        }
        sb.append(NodeMessagesLrb.get("APPLY_PREDICTION_DETAILS_SORT") + " " + _sort);
      }
      if (_useTopN) {
        if (sb.length() > 0) {
          sb.append(", ");
        }
        sb.append(NodeMessagesLrb.get("APPLY_PREDICTION_DETAILS_TOP_N") + " " +
                                      _topN.toString());
      }


      return sb.toString();
    }
  }

  /**
   * FEATURE_SET function processing unit
   *
   */
  public static class FeatureSet extends DefaultPredictionSet {
    public FeatureSet (boolean useTopN, BigInteger topN, int maxN,
                                boolean useCutOff, Double cutOff, String column) {
      // Reuses the base set's validation and summary; getUseCostType reports "None".
      super(useTopN, topN, maxN, useCutOff, cutOff, column);
    }

    /**
     * Generates code for FEATURE_SET function
     *
     * @param dynamicNode
     * @return Function code
     */
    public String generateCode(DynamicNode dynamicNode) {
      StringBuilder sb = new StringBuilder();
      // The cast type is fixed as ODMR_FEATURE_SET_NUMVD; topN and cutoff reach the SQL only
      // through the FEATURE_SET token.
      sb.append("CAST(FEATURE_SET(INTO " + FEATURE_SET +
                " USING " + " " + INPUT_LIST + ")\n    OVER (" + PARTITION_EXPERSSIONS + "    ) AS ODMR_FEATURE_SET_NUMVD)"
                + " \"" + this.getColumn() + "\"\n");

      String functionStr =
        sb.toString();

      // substitute the partition expressions
      functionStr =
          StringUtils.getReplacedString(functionStr, PARTITION_EXPERSSIONS,
                                        DynamicApplyHelper.generatePartitionsExpression(dynamicNode.getDynamicNodeBaseSettingsType()));
      return functionStr;
    }
  }


}
