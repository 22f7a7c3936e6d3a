/*
 * Translates between the XML-schema output columns of a dynamic apply node and the dialog's
 * Parameters objects, and builds the partition clause text for the node's SQL. A
 * DynamicApplyOutputColumnType has one slot for each apply function. Every reader here tests those
 * slots in a fixed order and acts only on the first non-null one. getPredictionFunctionParameters
 * and getAnomalyFunctionParameters read a column into a Parameters object.
 * setPredictionFunctionParameters empties every slot and writes back the single one that matches
 * the Parameters subtype. Anomaly target labels shown to the user are stored as the integers 1 and
 * 0, and generatePartitionsExpression turns the node settings into PARTITION BY and ORDER BY text.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic;

import java.util.List;
import java.util.Vector;

import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.mviewer.coefficients.CoefficientsLrb;
import oracle.dmt.dataminer.workflow.dialog.dynamic.PredictionFunctionsHelper.AnomalyPrediction;
import oracle.dmt.dataminer.workflow.dialog.dynamic.PredictionFunctionsHelper.AnomalyPredictionDetails;
import oracle.dmt.dataminer.workflow.dialog.dynamic.PredictionFunctionsHelper.AnomalyPredictionProbability;
import oracle.dmt.dataminer.workflow.dialog.dynamic.PredictionFunctionsHelper.AnomalyPredictionSet;
import oracle.dmt.dataminer.workflow.dialog.dynamic.PredictionFunctionsHelper.ClusterDetails;
import oracle.dmt.dataminer.workflow.dialog.dynamic.PredictionFunctionsHelper.ClusterDistance;
import oracle.dmt.dataminer.workflow.dialog.dynamic.PredictionFunctionsHelper.ClusterId;
import oracle.dmt.dataminer.workflow.dialog.dynamic.PredictionFunctionsHelper.ClusterProbability;
import oracle.dmt.dataminer.workflow.dialog.dynamic.PredictionFunctionsHelper.ClusterSet;
import oracle.dmt.dataminer.workflow.dialog.dynamic.PredictionFunctionsHelper.DefaultPredictionProbability;
import oracle.dmt.dataminer.workflow.dialog.dynamic.PredictionFunctionsHelper.FeatureDetails;
import oracle.dmt.dataminer.workflow.dialog.dynamic.PredictionFunctionsHelper.FeatureId;
import oracle.dmt.dataminer.workflow.dialog.dynamic.PredictionFunctionsHelper.FeatureSet;
import oracle.dmt.dataminer.workflow.dialog.dynamic.PredictionFunctionsHelper.FeatureValue;
import oracle.dmt.dataminer.workflow.dialog.dynamic.PredictionFunctionsHelper.Parameters;
import oracle.dmt.dataminer.workflow.dialog.dynamic.PredictionFunctionsHelper.Prediction;
import oracle.dmt.dataminer.workflow.dialog.dynamic.PredictionFunctionsHelper.PredictionDetails;
import oracle.dmt.dataminer.workflow.dialog.dynamic.PredictionFunctionsHelper.PredictionProbability;
import oracle.dmt.dataminer.workflow.dialog.dynamic.PredictionFunctionsHelper.PredictionSet;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClusterDetailsType;
import oracle.dmt.dataminer.workflow.xmlschema.ClusterDistanceType;
import oracle.dmt.dataminer.workflow.xmlschema.ClusterIdType;
import oracle.dmt.dataminer.workflow.xmlschema.ClusterProbabilityType;
import oracle.dmt.dataminer.workflow.xmlschema.ClusterSetType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicNodeBaseSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureDetailsType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureIdType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureSetType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureValueType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressionType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionDetailsType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionProbabilityType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionSetType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionType;

/**
 * Utility class for creating functions and adding them to dynamic node
 */
public class DynamicApplyHelper {
  /**
   * Typical string for anomaly detection target
   */
  public final static String TYPICAL_STR = CoefficientsLrb.get("TARGET_VALUE_TYPICAL");

  /**
   * Outlier string for anomaly detection target
   */
  public final static String OUTLIER_STR = CoefficientsLrb.get("TARGET_VALUE_OUTLIER");

  /**
   * Actual value for typical target in anomaly detection apply
   */
  public final static Integer TYPICAL = 1;

  /**
   * Actual value for outlier target in anomaly detection apply
   */
  public final static Integer OUTLIER = 0;

  /**
   * Built once when the class loads from the two raw mining type names, numerical first and
   * categorical second, each turned into display text by ServerConstants.MiningType.toHuman.
   */
  private static String miningtypes[] = {
    ServerConstants.MiningType.toHuman("Numerical"),
    ServerConstants.MiningType.toHuman("Categorical")
  };

  /** Mining types for target values */
  public static String[] getMiningTypes() {
    // Hands back the shared static array itself, so a caller that writes into an element changes
    // what every later caller of this method sees.
    return miningtypes;
  }

  /**
   * Get function name from function column type object.
   *
   * @param type Function column type object.
   * @return The name of the function set in the column, or null if none is set.
   */
  public static String
    getPredictionFunction(DynamicApplyOutputColumnType type) {
    // Stays null when the column has no function slot set, and null is what callers then receive.
    String fName = null;
    // The chain checks the prediction slots first, then cluster, then feature. If a column somehow
    // had two slots filled, only the earlier one in this order is reported.
    if (type.getPrediction() != null)
      fName = "PREDICTION";
    else if (type.getPredictionDetails() != null)
      fName = "PREDICTION_DETAILS";
    else if (type.getPredictionProbability() != null)
      fName = "PREDICTION_PROBABILITY";
    else if (type.getPredictionSet() != null)
      fName = "PREDICTION_SET";
    else if (type.getClusterId() != null)
      fName = "CLUSTER_ID";
    else if (type.getClusterProbability() != null)
      fName = "CLUSTER_PROBABILITY";
    else if (type.getClusterSet() != null)
      fName = "CLUSTER_SET";
    else if (type.getClusterDetails() != null)
      fName = "CLUSTER_DETAILS";
    else if (type.getClusterDistance() != null)
      fName = "CLUSTER_DISTANCE";
    else if (type.getFeatureId() != null)
      fName = "FEATURE_ID";
    else if (type.getFeatureValue() != null)
      fName = "FEATURE_VALUE";
    else if (type.getFeatureSet() != null)
      fName = "FEATURE_SET";
    else if (type.getFeatureDetails() != null)
      fName = "FEATURE_DETAILS";
    return fName;
  }

  /**
   * Only delegates to toHuman, so it gives the same null result for a null or unrecognised name.
   */
  public static String getUIFunctionName(String functionName) {
    return toHuman(functionName);
  }

  /**
   * Maps the raw function names produced by getPredictionFunction to the display values of the
   * matching PREDICTION_FUNCTION_OPTION constants, using exact, case-sensitive comparison.
   */
  public static String toHuman(String function) {
    if (function != null) {
      if (function.equals("PREDICTION"))
        return ServerConstants.ApplyPredictionFunctions.PREDICTION_FUNCTION_OPTION.PREDICTION.value();
      else if (function.equals("PREDICTION_DETAILS"))
        return ServerConstants.ApplyPredictionFunctions.PREDICTION_FUNCTION_OPTION.PREDICTION_DETAILS.value();
      else if (function.equals("PREDICTION_PROBABILITY"))
        return ServerConstants.ApplyPredictionFunctions.PREDICTION_FUNCTION_OPTION.PREDICTION_PROBABILITY.value();
      else if (function.equals("PREDICTION_SET"))
        return ServerConstants.ApplyPredictionFunctions.PREDICTION_FUNCTION_OPTION.PREDICTION_SET.value();
      else if (function.equals("CLUSTER_ID"))
        return ServerConstants.ApplyPredictionFunctions.PREDICTION_FUNCTION_OPTION.CLUSTER_ID.value();
      else if (function.equals("CLUSTER_PROBABILITY"))
        return ServerConstants.ApplyPredictionFunctions.PREDICTION_FUNCTION_OPTION.CLUSTER_PROBABILITY.value();
      else if (function.equals("CLUSTER_SET"))
        return ServerConstants.ApplyPredictionFunctions.PREDICTION_FUNCTION_OPTION.CLUSTER_SET.value();
      else if (function.equals("CLUSTER_DETAILS"))
        return ServerConstants.ApplyPredictionFunctions.PREDICTION_FUNCTION_OPTION.CLUSTER_DETAILS.value();
      else if (function.equals("CLUSTER_DISTANCE"))
        return ServerConstants.ApplyPredictionFunctions.PREDICTION_FUNCTION_OPTION.CLUSTER_DISTANCE.value();
      else if (function.equals("FEATURE_ID"))
        return ServerConstants.ApplyPredictionFunctions.PREDICTION_FUNCTION_OPTION.FEATURE_ID.value();
      else if (function.equals("FEATURE_VALUE"))
        return ServerConstants.ApplyPredictionFunctions.PREDICTION_FUNCTION_OPTION.FEATURE_VALUE.value();
      else if (function.equals("FEATURE_SET"))
        return ServerConstants.ApplyPredictionFunctions.PREDICTION_FUNCTION_OPTION.FEATURE_SET.value();
      else if (function.equals("FEATURE_DETAILS"))
        return ServerConstants.ApplyPredictionFunctions.PREDICTION_FUNCTION_OPTION.FEATURE_DETAILS.value();
    }
    // Reached for null input and for any name outside the thirteen handled, for example
    // "prediction" in lower case.
    return null;
  }



  /**
   * Create the parameters object for prediction node.
   * @param functionColumn The column that output from function.
   * @param targetAttr The target attribute.
   * @param targetType The mining type of the target attribute.
   * @param caseAttributes The list of attributes used in properties.
   * @return Parameter object.
   */
  public static Parameters
  getPredictionFunctionParameters(DynamicApplyOutputColumnType functionColumn, String targetAttr,
                                  String targetType, Vector<Object> caseAttributes) {
    // Remains null when no function slot is set, so callers must handle a null result.
    Parameters parameters = null;

    // Default cost option. It is overwritten with "Model" only when the stored cost option
    // actually holds a Model element.
    String opt = "None";
    if(functionColumn.getPrediction()!=null) {
      // A Prediction column without a cost option counts as "None", as in the PredictionSet branch.
      if (functionColumn.getPrediction().getCostOption() != null &&
          functionColumn.getPrediction().getCostOption().getModel() != null) {
        // A cost option that exists but holds no Model element leaves opt at "None".
        opt = "Model";
      }

      // The third constructor argument is passed as null here; the column name comes from the
      // stored column.
      parameters =
          new Prediction(functionColumn.getPrediction().getColumn().getName(), opt,
                                    null);

    } else if(functionColumn.getPredictionDetails()!=null) {
      // A null target type is treated like "Categorical" and gives false as the first argument.
      // Any other string, such as a numerical type, gives true. The two calls differ only in that
      // flag.
      if(targetType==null || targetType.equals("Categorical")) {
         // Each "has value" flag is derived from whether the stored value is non-null. A missing
         // top-N therefore gives false together with a null count, and the stored sort code is
         // converted to its display form.
         parameters =
             new PredictionDetails(false, functionColumn.getPredictionDetails().getColumn().getTargetValue(),
                                            caseAttributes, functionColumn.getPredictionDetails().getColumn().getTopNValue()!=null,
                                            functionColumn.getPredictionDetails().getColumn().getTopNValue(),
                                            ServerConstants.ApplyPredictionDetailsSort.toHuman(functionColumn.getPredictionDetails().getColumn().getSort()),
                                            functionColumn.getPredictionDetails().getColumn().getName());
       }
       else {
         // Same arguments as the categorical branch except the leading flag, which is true here.
         parameters =
             new PredictionDetails(true, functionColumn.getPredictionDetails().getColumn().getTargetValue(),
                                            caseAttributes, functionColumn.getPredictionDetails().getColumn().getTopNValue()!=null,
                                            functionColumn.getPredictionDetails().getColumn().getTopNValue(),
                                            ServerConstants.ApplyPredictionDetailsSort.toHuman(functionColumn.getPredictionDetails().getColumn().getSort()),
                                            functionColumn.getPredictionDetails().getColumn().getName());
       }
    } else if(functionColumn.getPredictionProbability()!=null) {
      // Carries the stored target value, the case attributes and the output column name; no mining
      // type is consulted for this function.
      parameters = new PredictionProbability(functionColumn.getPredictionProbability().getColumn().getTargetValue(),
                                             caseAttributes, functionColumn.getPredictionProbability().getColumn().getName());
    } else if(functionColumn.getPredictionSet()!=null) {

      // Same cost rule as for PREDICTION: "Model" only when the cost option is present and holds a
      // Model element.
      if(functionColumn.getPredictionSet().getCostOption()!=null &&
         functionColumn.getPredictionSet().getCostOption().getModel() != null) {
        opt = "Model";
      }

      // Both the target attribute and its type are handed through. The constant 2 is fixed here,
      // whereas the anomaly set passes 1 in that position. The probability cutoff and cost cutoff
      // each get a presence flag computed from null-ness, for example a stored probability cutoff
      // of 0.5 gives true and 0.5.
      parameters =
          new PredictionSet(targetAttr, targetType, functionColumn.getPredictionSet().getColumn().getTopNValue()!=null, functionColumn.getPredictionSet().getColumn().getTopNValue(),
                                     2, functionColumn.getPredictionSet().getColumn().getProbCutOff()!=null, functionColumn.getPredictionSet().getColumn().getProbCutOff(),
                                     functionColumn.getPredictionSet().getColumn().getCostCutOff()!=null, functionColumn.getPredictionSet().getColumn().getCostCutOff(), functionColumn.getPredictionSet().getColumn().getName(),
                                     opt, null);
    } else if(functionColumn.getClusterId()!=null) {
      // Needs only the output column name.
      parameters = new ClusterId(functionColumn.getClusterId().getColumn().getName());
    } else if(functionColumn.getClusterProbability()!=null) {
      // The stored cluster id selects which cluster's probability is output, and the case
      // attributes travel with it.
      parameters = new ClusterProbability(functionColumn.getClusterProbability().getColumn().getClusterId(), caseAttributes,
                                          functionColumn.getClusterProbability().getColumn().getName());
    } else if(functionColumn.getClusterSet()!=null) {
      // Top-N and cutoff values each get a presence flag taken from null-ness, and the same
      // constant 2 is passed as for the prediction set.
      parameters = new ClusterSet(functionColumn.getClusterSet().getColumn().getTopNValue()!=null,
                                  functionColumn.getClusterSet().getColumn().getTopNValue(), 2,
                                  functionColumn.getClusterSet().getColumn().getCutOffValue()!=null,
                                  functionColumn.getClusterSet().getColumn().getCutOffValue(),
                                  functionColumn.getClusterSet().getColumn().getName());
    } else if(functionColumn.getClusterDetails()!=null) {
      // The sort code is converted with the same ApplyPredictionDetailsSort.toHuman used for
      // prediction details.
      parameters = new ClusterDetails(functionColumn.getClusterDetails().getColumn().getClusterId(), caseAttributes,
                                      functionColumn.getClusterDetails().getColumn().getTopNValue()!=null,
                                      functionColumn.getClusterDetails().getColumn().getTopNValue(),
                                      ServerConstants.ApplyPredictionDetailsSort.toHuman(functionColumn.getClusterDetails().getColumn().getSort()),
                                      functionColumn.getClusterDetails().getColumn().getName());
    } else if(functionColumn.getClusterDistance()!=null) {
      // Unlike cluster probability and cluster details, null is passed where the case attributes
      // would go.
      parameters = new ClusterDistance(functionColumn.getClusterDistance().getColumn().getClusterId(), null,
                                       functionColumn.getClusterDistance().getColumn().getName());
    } else if(functionColumn.getFeatureId()!=null) {
      // Needs only the output column name.
      parameters = new FeatureId(functionColumn.getFeatureId().getColumn().getName());
    } else if(functionColumn.getFeatureValue()!=null) {
      // The stored feature id and the case attributes are passed with the output column name.
      parameters = new FeatureValue(functionColumn.getFeatureValue().getColumn().getFeatureId(), caseAttributes,
                                    functionColumn.getFeatureValue().getColumn().getName());
    } else if(functionColumn.getFeatureSet()!=null) {
      // Built the same way as the ClusterSet parameters, from the feature set column's top-N and
      // cutoff values.
      parameters = new FeatureSet(functionColumn.getFeatureSet().getColumn().getTopNValue()!=null,
                                  functionColumn.getFeatureSet().getColumn().getTopNValue(), 2,
                                  functionColumn.getFeatureSet().getColumn().getCutOffValue()!=null,
                                  functionColumn.getFeatureSet().getColumn().getCutOffValue(),
                                  functionColumn.getFeatureSet().getColumn().getName());
    } else if(functionColumn.getFeatureDetails()!=null) {
      // Built the same way as ClusterDetails, keyed by the stored feature id instead of a cluster
      // id.
      parameters = new FeatureDetails(functionColumn.getFeatureDetails().getColumn().getFeatureId(), caseAttributes,
                                      functionColumn.getFeatureDetails().getColumn().getTopNValue()!=null,
                                      functionColumn.getFeatureDetails().getColumn().getTopNValue(),
                                      ServerConstants.ApplyPredictionDetailsSort.toHuman(functionColumn.getFeatureDetails().getColumn().getSort()),
                                      functionColumn.getFeatureDetails().getColumn().getName());
    }

    // Holds the Parameters for the first non-null slot in the order above, or null.
    return parameters;
  }

  /**
   * Reads only the four prediction slots into anomaly Parameters, ignoring mining type, case
   * attributes and cost options. A column whose function is a cluster or feature slot yields null.
   */
  public static Parameters getAnomalyFunctionParameters(DynamicApplyOutputColumnType functionColumn) {
    Parameters parameters = null;

    if(functionColumn.getPrediction()!=null) {
      parameters =
          new AnomalyPrediction(functionColumn.getPrediction().getColumn().getName());

    } else if(functionColumn.getPredictionDetails()!=null) {
      // The target presence flag comes from whether a target value is stored, so details can be
      // requested without choosing a target.
      parameters = new AnomalyPredictionDetails(functionColumn.getPredictionDetails().getColumn().getTargetValue()!=null,
                                                functionColumn.getPredictionDetails().getColumn().getTargetValue(),
                                                functionColumn.getPredictionDetails().getColumn().getTopNValue()!=null,
                                                functionColumn.getPredictionDetails().getColumn().getTopNValue(),
                                                ServerConstants.ApplyPredictionDetailsSort.toHuman( functionColumn.getPredictionDetails().getColumn().getSort()),
                                                functionColumn.getPredictionDetails().getColumn().getName());
    } else if(functionColumn.getPredictionProbability()!=null) {
      // The stored target value, a string that setPredictionFunctionParameters may have written as
      // "1" or "0", is passed through unchanged.
      parameters = new AnomalyPredictionProbability(functionColumn.getPredictionProbability().getColumn().getTargetValue(),
                                                    functionColumn.getPredictionProbability().getColumn().getName());
    } else if(functionColumn.getPredictionSet()!=null) {
      // Mirrors the classification PredictionSet except that the constant is 1 and no target
      // attribute, target type or cost option is passed.
      parameters = new AnomalyPredictionSet(functionColumn.getPredictionSet().getColumn().getTopNValue()!=null,
                                            functionColumn.getPredictionSet().getColumn().getTopNValue(),
                                            1, functionColumn.getPredictionSet().getColumn().getProbCutOff()!=null,
                                            functionColumn.getPredictionSet().getColumn().getProbCutOff(),
                                            functionColumn.getPredictionSet().getColumn().getCostCutOff()!=null,
                                            functionColumn.getPredictionSet().getColumn().getCostCutOff(),
                                            functionColumn.getPredictionSet().getColumn().getName());
    }

    // Null when none of the four prediction slots is set.
    return parameters;
  }

  /**
   * Get the output column name of the function
   * @param func The function column
   * @return The output column name
   */
  public static String getPredictionFunctionOutput(DynamicApplyOutputColumnType func) {
    // Null when no slot is set. This method and setPredictionFunctionOutput test the slots in the
    // same order as getPredictionFunction, so the name returned belongs to the function that
    // method reports.
    String output = null;
    if (func.getPrediction() != null) {
      // Each branch assumes the slot's Column child exists. A slot stored without a column would
      // fail on getName.
      output = func.getPrediction().getColumn().getName();
    } else if (func.getPredictionDetails() != null) {
      output = func.getPredictionDetails().getColumn().getName();
    } else if (func.getPredictionProbability() != null) {
      output = func.getPredictionProbability().getColumn().getName();
    } else if (func.getPredictionSet() != null) {
      output = func.getPredictionSet().getColumn().getName();
    } else if (func.getClusterId() != null) {
      output = func.getClusterId().getColumn().getName();
    } else if (func.getClusterProbability() != null) {
      output = func.getClusterProbability().getColumn().getName();
    } else if (func.getClusterSet() != null) {
      output = func.getClusterSet().getColumn().getName();
    } else if (func.getClusterDetails() != null) {
      output = func.getClusterDetails().getColumn().getName();
    } else if (func.getClusterDistance() != null) {
      output = func.getClusterDistance().getColumn().getName();
    } else if (func.getFeatureId() != null) {
      output = func.getFeatureId().getColumn().getName();
    } else if (func.getFeatureValue() != null) {
      output = func.getFeatureValue().getColumn().getName();
    } else if (func.getFeatureSet() != null) {
      output = func.getFeatureSet().getColumn().getName();
    } else if (func.getFeatureDetails() != null) {
      output = func.getFeatureDetails().getColumn().getName();
    }

    return output;
  }

  /**
   * Set the output column name of the function
   * @param func The function column
   * @param columnName The output column name
   */
  public static void setPredictionFunctionOutput(DynamicApplyOutputColumnType func,
                                                 String columnName) {
    // Renames only the first non-null slot in the shared order. A column with no function set is
    // left untouched, with no error.
    if (func.getPrediction() != null) {
      func.getPrediction().getColumn().setName(columnName);
    } else if (func.getPredictionDetails() != null) {
      func.getPredictionDetails().getColumn().setName(columnName);
    } else if (func.getPredictionProbability() != null) {
      func.getPredictionProbability().getColumn().setName(columnName);
    } else if (func.getPredictionSet() != null) {
      func.getPredictionSet().getColumn().setName(columnName);
    } else if (func.getClusterId() != null) {
      func.getClusterId().getColumn().setName(columnName);
    } else if (func.getClusterProbability() != null) {
      func.getClusterProbability().getColumn().setName(columnName);
    } else if (func.getClusterSet() != null) {
      func.getClusterSet().getColumn().setName(columnName);
    } else if (func.getClusterDetails() != null) {
      func.getClusterDetails().getColumn().setName(columnName);
    } else if (func.getClusterDistance() != null) {
      func.getClusterDistance().getColumn().setName(columnName);
    } else if (func.getFeatureId() != null) {
      func.getFeatureId().getColumn().setName(columnName);
    } else if (func.getFeatureValue() != null) {
      func.getFeatureValue().getColumn().setName(columnName);
    } else if (func.getFeatureSet() != null) {
      func.getFeatureSet().getColumn().setName(columnName);
    } else if (func.getFeatureDetails() != null) {
      func.getFeatureDetails().getColumn().setName(columnName);
    }
  }

  /**
   * Reads the same names as getPredictionFunctionOutput, but tests probability and set before
   * details and distance before details for clusters. The two methods give different answers only
   * when more than one slot is filled.
   */
  public static String getColumnName(DynamicApplyOutputColumnType type) {
    String colName = null;
    if (null != type.getPrediction())
        colName = type.getPrediction().getColumn().getName();
    else if (null != type.getPredictionProbability())
        colName = type.getPredictionProbability().getColumn().getName();
    else if (null != type.getPredictionSet())
        colName = type.getPredictionSet().getColumn().getName();
    else if (null != type.getPredictionDetails())
        colName = type.getPredictionDetails().getColumn().getName();
    else if (null != type.getClusterId())
        colName = type.getClusterId().getColumn().getName();
    else if (null != type.getClusterProbability())
        colName = type.getClusterProbability().getColumn().getName();
    else if (null != type.getClusterDistance())
        colName = type.getClusterDistance().getColumn().getName();
    else if (null != type.getClusterDetails())
        colName = type.getClusterDetails().getColumn().getName();
    else if (null != type.getClusterSet())
        colName = type.getClusterSet().getColumn().getName();
    else if (null != type.getFeatureId())
        colName = type.getFeatureId().getColumn().getName();
    else if (null != type.getFeatureSet())
        colName = type.getFeatureSet().getColumn().getName();
    else if (null != type.getFeatureValue())
        colName = type.getFeatureValue().getColumn().getName();
    else if (null != type.getFeatureDetails())
        colName = type.getFeatureDetails().getColumn().getName();

    return colName;
  }

  /**
   * Rewrites the column so that afterwards it holds at most the one function described by param.
   */
  public static void setPredictionFunctionParameters(DynamicApplyOutputColumnType func,
                                                     Parameters param) {
    // All fifteen slots are cleared first, which keeps the one-function-per-column invariant that
    // every reader above relies on. The bounds and cost slots are cleared but no branch below
    // refills them, so any value they held is dropped.
    func.setClusterId(null);
    func.setClusterProbability(null);
    func.setClusterSet(null);
    func.setClusterDetails(null);
    func.setClusterDistance(null);
    func.setFeatureId(null);
    func.setFeatureSet(null);
    func.setFeatureValue(null);
    func.setFeatureDetails(null);
    func.setPrediction(null);
    func.setPredictionBounds(null);
    func.setPredictionCost(null);
    func.setPredictionDetails(null);
    func.setPredictionProbability(null);
    func.setPredictionSet(null);

    // Exactly one branch runs, chosen by the first instanceof test that matches. A null param
    // matches none and leaves the column with every slot empty.
    if (param instanceof Prediction) {
      Prediction pred = (Prediction)param;
      PredictionType pt = new PredictionType();
      // A cost option is always written, "Model" or "None" as the parameters carry it.
      PredictionType.CostOption opt = new PredictionType.CostOption();
      // The constant-first equals makes a null cost type fall through to the None element instead
      // of throwing.
      if ("Model".equals(pred.getUseCostType())) {
        opt.setModel(new PredictionType.CostOption.Model());
      } else {
        opt.setNone(new PredictionType.CostOption.None());
      }
      pt.setCostOption(opt);
      PredictionType.Column col = new PredictionType.Column();
      col.setName(pred.getColumn());
      pt.setColumn(col);
      func.setPrediction(pt);
    } else if (param instanceof PredictionDetails) {
      // The reader builds PredictionDetails for classification columns, and this branch writes
      // them back with the sort code converted to its stored form by toAlgorithm.
      PredictionDetails pred = (PredictionDetails)param;
      PredictionDetailsType pdt = new PredictionDetailsType();
      PredictionDetailsType.Column col = new PredictionDetailsType.Column();
      col.setName(pred.getColumn());
      col.setSort(ServerConstants.ApplyPredictionDetailsSort.toAlgorithm(pred.getSort()));
      col.setTopNValue(pred.getTopN());
      Object selectedTarget = pred.getSelectedTarget();
      // Display labels for anomaly targets are stored as numbers. TYPICAL_STR becomes 1, stored as
      // "1", and OUTLIER_STR becomes 0, stored as "0". After the first replacement the value is an
      // Integer, so the second equals test cannot also match it. Any other target, say "YES", is
      // stored through toString unchanged.
      if (TYPICAL_STR.equals(selectedTarget)) {
          selectedTarget = TYPICAL;
      }
      if (OUTLIER_STR.equals(selectedTarget)) {
          selectedTarget = OUTLIER;
      }
      col.setTargetValue(selectedTarget == null ? null : selectedTarget.toString());
      pdt.setColumn(col);
      func.setPredictionDetails(pdt);
    }else if (param instanceof AnomalyPredictionDetails) {
      // Identical to the PredictionDetails branch, including the typical and outlier mapping. The
      // shared PredictionDetailsType slot means classification and anomaly details look alike once
      // stored.
      AnomalyPredictionDetails pred = (AnomalyPredictionDetails)param;
      PredictionDetailsType pdt = new PredictionDetailsType();
      PredictionDetailsType.Column col = new PredictionDetailsType.Column();
      col.setName(pred.getColumn());
      col.setSort(ServerConstants.ApplyPredictionDetailsSort.toAlgorithm(pred.getSort()));
      col.setTopNValue(pred.getTopN());
      Object selectedTarget = pred.getSelectedTarget();
      if (TYPICAL_STR.equals(selectedTarget)) {
          selectedTarget = TYPICAL;
      }
      if (OUTLIER_STR.equals(selectedTarget)) {
          selectedTarget = OUTLIER;
      }
      col.setTargetValue(selectedTarget == null ? null : selectedTarget.toString());
      pdt.setColumn(col);
      func.setPredictionDetails(pdt);
    } else if (param instanceof ClusterId) {
      // Only the output column name is stored for a cluster id.
      ClusterId pred = (ClusterId)param;
      ClusterIdType cit = new ClusterIdType();
      ClusterIdType.Column col = new ClusterIdType.Column();
      col.setName(pred.getColumn());
      cit.setColumn(col);
      func.setClusterId(cit);
    } else if (param instanceof FeatureId) {
      // Only the output column name is stored for a feature id.
      FeatureId pred = (FeatureId)param;
      FeatureIdType fit = new FeatureIdType();
      FeatureIdType.Column col = new FeatureIdType.Column();
      col.setName(pred.getColumn());
      fit.setColumn(col);
      func.setFeatureId(fit);
    } else if (param instanceof DefaultPredictionProbability) {
      // The selected target goes through the same typical and outlier mapping before it is stored
      // as text.
      DefaultPredictionProbability pred = (DefaultPredictionProbability)param;
      PredictionProbabilityType ppt = new PredictionProbabilityType();
      PredictionProbabilityType.Column col =
        new PredictionProbabilityType.Column();
      col.setName(pred.getColumn());
      Object selectedTarget = pred.getSelectedTarget();
      if (TYPICAL_STR.equals(selectedTarget)) {
          selectedTarget = TYPICAL;
      }
      if (OUTLIER_STR.equals(selectedTarget)) {
          selectedTarget = OUTLIER;
      }
      col.setTargetValue(selectedTarget == null ? null : selectedTarget.toString());
      ppt.setColumn(col);
      func.setPredictionProbability(ppt);
    } else if (param instanceof PredictionSet) {
      // No target attribute or target type is written, since the schema column keeps only the
      // name, top-N and the two cutoffs.
      PredictionSet pred = (PredictionSet)param;
      PredictionSetType pst = new PredictionSetType();

      PredictionSetType.CostOption opt = new PredictionSetType.CostOption();

      // compareTo is called directly on the cost type, so the parameters must carry a non-null
      // value here or the call throws a NullPointerException.
      if(pred.getUseCostType().compareTo("Model")==0) {
        opt.setModel(new PredictionSetType.CostOption.Model());
      } else {
        opt.setNone(new PredictionSetType.CostOption.None());
      }
      pst.setCostOption(opt);

      PredictionSetType.Column col = new PredictionSetType.Column();
      col.setName(pred.getColumn());
      col.setTopNValue(pred.getTopN());
      // The parameters' general cutoff is stored as the probability cutoff, matching how the
      // reader fills the cutoff from ProbCutOff.
      col.setProbCutOff(pred.getCutOff());
      col.setCostCutOff(pred.getCostCutOff());
      pst.setColumn(col);
      func.setPredictionSet(pst);
    } else if (param instanceof AnomalyPredictionSet) {
      // Same mapping as PredictionSet. The shared PredictionSetType slot means the anomaly set is
      // stored exactly like the classification set, cost option included.
      AnomalyPredictionSet pred = (AnomalyPredictionSet)param;
      PredictionSetType pst = new PredictionSetType();

      PredictionSetType.CostOption opt = new PredictionSetType.CostOption();

      // The same non-null requirement on the cost type applies as in the PredictionSet branch.
      if(pred.getUseCostType().compareTo("Model")==0) {
        opt.setModel(new PredictionSetType.CostOption.Model());
      } else {
        opt.setNone(new PredictionSetType.CostOption.None());
      }
      pst.setCostOption(opt);

      PredictionSetType.Column col = new PredictionSetType.Column();
      col.setName(pred.getColumn());
      col.setTopNValue(pred.getTopN());
      col.setProbCutOff(pred.getCutOff());
      col.setCostCutOff(pred.getCostCutOff());
      pst.setColumn(col);
      func.setPredictionSet(pst);
    } else if (param instanceof ClusterProbability) {
      // The cluster id may be any object and is stored as its toString text, for example the
      // Integer 3 as "3". Null stays null.
      ClusterProbability pred = (ClusterProbability)param;
      ClusterProbabilityType cpt = new ClusterProbabilityType();
      ClusterProbabilityType.Column col =
        new ClusterProbabilityType.Column();
      col.setName(pred.getColumn());
      col.setClusterId(pred.getClusterId() == null ? null : pred.getClusterId().toString());
      cpt.setColumn(col);
      func.setClusterProbability(cpt);
    } else if (param instanceof ClusterSet) {
      ClusterSet pred = (ClusterSet)param;
      ClusterSetType cst = new ClusterSetType();
      ClusterSetType.Column col = new ClusterSetType.Column();
      col.setName(pred.getColumn());
      col.setTopNValue(pred.getTopN());
      col.setCutOffValue(pred.getCutOff());
      cst.setColumn(col);
      func.setClusterSet(cst);
    } else if (param instanceof ClusterDetails) {
      // The selected target of ClusterDetails is stored as the cluster id, the same field the
      // reader reads back.
      ClusterDetails pred = (ClusterDetails)param;
      ClusterDetailsType cdt = new ClusterDetailsType();
      ClusterDetailsType.Column col = new ClusterDetailsType.Column();
      col.setName(pred.getColumn());
      col.setSort(ServerConstants.ApplyPredictionDetailsSort.toAlgorithm(pred.getSort()));
      col.setTopNValue(pred.getTopN());
      Object selectedTarget = pred.getSelectedTarget();
      col.setClusterId(selectedTarget == null ? null : selectedTarget.toString());
      cdt.setColumn(col);
      func.setClusterDetails(cdt);
    } else if (param instanceof ClusterDistance) {
      // The cluster id is converted to text the same way as for cluster probability. Any case
      // attributes the parameters hold are not stored.
      ClusterDistance pred = (ClusterDistance)param;
      ClusterDistanceType cdt = new ClusterDistanceType();
      ClusterDistanceType.Column col = new ClusterDistanceType.Column();
      col.setName(pred.getColumn());
      Object clusterId = pred.getClusterId();
      col.setClusterId(clusterId == null ? null : clusterId.toString());
      cdt.setColumn(col);
      func.setClusterDistance(cdt);
    } else if (param instanceof FeatureValue) {
      // The feature id is stored as text, with null kept as null.
      FeatureValue pred = (FeatureValue)param;
      FeatureValueType fvt = new FeatureValueType();
      FeatureValueType.Column col = new FeatureValueType.Column();
      col.setName(pred.getColumn());
      col.setFeatureId(pred.getFeatureId() == null ? null : pred.getFeatureId().toString());
      fvt.setColumn(col);
      func.setFeatureValue(fvt);
    } else if (param instanceof FeatureSet) {
      // Only name, top-N and cutoff are stored; the constant the reader passed is not written
      // back.
      FeatureSet pred = (FeatureSet)param;
      FeatureSetType fst = new FeatureSetType();
      FeatureSetType.Column col = new FeatureSetType.Column();
      col.setName(pred.getColumn());
      col.setTopNValue(pred.getTopN());
      col.setCutOffValue(pred.getCutOff());
      fst.setColumn(col);
      func.setFeatureSet(fst);
    } else if (param instanceof FeatureDetails) {
      // As with ClusterDetails, the selected target is written to the feature id field and the
      // sort code goes through toAlgorithm.
      FeatureDetails pred = (FeatureDetails)param;
      FeatureDetailsType fdt = new FeatureDetailsType();
      FeatureDetailsType.Column col = new FeatureDetailsType.Column();
      col.setName(pred.getColumn());
      col.setSort(ServerConstants.ApplyPredictionDetailsSort.toAlgorithm(pred.getSort()));
      col.setTopNValue(pred.getTopN());
      Object selectedTarget = pred.getSelectedTarget();
      col.setFeatureId(selectedTarget == null ? null : selectedTarget.toString());
      fdt.setColumn(col);
      func.setFeatureDetails(fdt);
    }
  }

  /**
   * Linear search returning the first partition expression whose partition attribute has the given
   * name, or null when none matches. name must be non-null, and every entry checked before the
   * match must have a partition attribute.
   */
  public static PartitionExpressionType getPartitionExpression(DynamicNodeBaseSettingsType node, String name) {
    PartitionExpressionType res = null;
    // If more than one expression used the same attribute name, the later ones could never be
    // returned.
    for(PartitionExpressionType partitionExpr: node.getPartitionExpressions().getPartitionExpression()) {
      if(name.equals(partitionExpr.getPartitionAttribute().getName())) {
        res = partitionExpr;
        break;
      }
    }

    return res;
  }

  /**
   * Builds a clause such as PARTITION BY (A+B),\n\t"REGION"\n\tORDER BY "ID"\n from the node
   * settings. Example: one SQL expression A+B, one attribute REGION and a first case attribute ID
   * give exactly that text. With no expressions and no case attributes the result is just "\n".
   */
  public static String
    generatePartitionsExpression(DynamicNodeBaseSettingsType settings) {
    StringBuilder partitionExpressionString = new StringBuilder();
    // Gathers the comma-separated item list apart from the keyword, so that PARTITION BY is added
    // only when at least one item exists.
    StringBuilder str = new StringBuilder();

    List<PartitionExpressionType> expressions =
      settings.getPartitionExpressions().getPartitionExpression();

    for (PartitionExpressionType expr: expressions) {
      if(str.length()>0) {
        // The separator goes before every item but the first, so no trailing comma is left.
        str.append(",\n\t");
      }
      // A stored SQL expression takes priority over the attribute name and is wrapped in
      // parentheses. The attribute is used only when no expression is set.
      if (null != expr.getSQLExpression()) {
        str.append("(");
        str.append(expr.getSQLExpression());
        str.append(")");
      } else {
        // The attribute name is placed between double quotes as a quoted identifier, keeping its
        // case.
        str.append("\"");
        str.append(expr.getPartitionAttribute().getName());
        str.append("\"");
      }
    }

    // Without expressions the keyword is left out. A result that has case attributes then begins
    // directly with "\n\tORDER BY".
    if(!expressions.isEmpty()) {
      partitionExpressionString.append("PARTITION BY ");
      partitionExpressionString.append(str.toString());
    }

    // Only the first case attribute is used for ordering; any others are ignored.
    if(!settings.getCaseAttributes().getAttribute().isEmpty()) {
      partitionExpressionString.append("\n\t");
      partitionExpressionString.append("ORDER BY \"");
      // The cast assumes every element of the attribute list is an AttributeType.
      partitionExpressionString.append(((AttributeType) settings.getCaseAttributes().getAttribute().get(0)).getName());
      partitionExpressionString.append("\"");
    }

    // The closing newline is always added, even when both clauses are empty.
    partitionExpressionString.append("\n");

    return partitionExpressionString.toString();
  }
}
