package oracle.dmt.dataminer.workflow.model;
import java.util.Vector;

import oracle.dmt.dataminer.ValidationException;
import oracle.dmt.dataminer.core.model.common.ServerConstants;
import oracle.dmt.dataminer.mviewer.coefficients.CoefficientsLrb;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.workflow.xmlschema.ApplyOutputColumnsType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;
import oracle.ide.Context;

/**
 * Node that applies a model to input data.
 */
public class ApplyNode
    extends AbstractTransformNode
    implements ModelConsumer, DataConsumer
{

  /**
   * These are compared through toString(), so the stored target values they match are the strings
   * "1" and "0".
   */
  public static final Integer TYPICAL = 1;
  public static final Integer OUTLIER = 0;

  /**
   * Looked up once, when the class is loaded. The same texts fill the anomaly detection value
   * lists and replace the stored target values, which is what lets a translated value match a list
   * entry.
   */
  public static final String TYPICAL_STR = CoefficientsLrb.get("TARGET_VALUE_TYPICAL");
  public static final String OUTLIER_STR = CoefficientsLrb.get("TARGET_VALUE_OUTLIER");

  /**
   * Describes one apply output column: how it is validated, the SQL expression generated for it,
   * and the attributes it produces. getColumn and setColumn address the output column name.
   */
  public static interface Parameters
  {
    public void validate() throws ValidationException;

    @Override
    public String toString();

    public String getColumn();

    public void setColumn(String column);

    public String generateCode(ApplyNode node, RefModelType model);

    public Attributes getAttributes(ApplyNode node, RefModelType model);
  }

  /**
   * Output column that reports the partition name for each row; the column name is the only
   * parameter.
   */
  public static class PartitionNameParameter
    extends DefaultParameters
  {
    public PartitionNameParameter(final String column)
    {
      super(column);
    }

    /**
     * Produces ORA_DM_PARTITION_NAME(<model> USING *) "<column>". The alias is double quoted, so
     * the column name is used exactly as written, including its case.
     */
    @Override
    public String generateCode(ApplyNode node, RefModelType model)
    {
      return "ORA_DM_PARTITION_NAME(" + getModel(node, model) + " USING *) " +
             StringUtils.addDoubleQuotes(_column);
    }

    @Override
    public Attributes getAttributes(ApplyNode node, RefModelType model)
    {
      // The output column takes its data type from the model's target attribute and is marked
      // VALID without any further check.
      String attrType = findTargetMiningTypeFromModel(node, model).getDataType();

      Attributes attributes = new Attributes();
      AttributeType attribute = new AttributeType();
      attribute.setName(_column);
      attribute.setDataType(attrType);
      attribute.setStatus(AttributeStatus.VALID);
      attributes.getAttribute().add(attribute);

      return attributes;
    }

  }

  /**
   * Lower bound column for regression. The upper bound field stays null, and getColumn and
   * setColumn read and rename only the lower bound.
   */
  public static class RegressPredictionLowerBounds
      extends RegressPredictionBounds
  {
    public RegressPredictionLowerBounds(final Double confidence, final String lowerBound)
    {
      super(confidence, lowerBound, null);
    }

    @Override
    public String getColumn()
    {
      return _lowerBound;
    }

    @Override
    public void setColumn(final String column)
    {
      _lowerBound = column;
    }

    @Override
    public Attributes getAttributes(ApplyNode node, RefModelType model)
    {
      // The bound column takes the data type of the model's target attribute.
      String attrType = findTargetMiningTypeFromModel(node, model).getDataType();

      Attributes attributes = new Attributes();
      AttributeType attribute = new AttributeType();
      attribute.setName(_lowerBound);
      attribute.setDataType(attrType);
      attribute.setStatus(AttributeStatus.VALID);
      attributes.getAttribute().add(attribute);

      return attributes;
    }
  }

  /**
   * Upper bound column for regression. The lower bound field stays null, and getColumn and
   * setColumn read and rename only the upper bound.
   */
  public static class RegressPredictionUpperBounds
      extends RegressPredictionBounds
  {
    public RegressPredictionUpperBounds(final Double confidence, final String upperBound)
    {
      super(confidence, null, upperBound);
    }

    @Override
    public String getColumn()
    {
      return _upperBound;
    }

    @Override
    public void setColumn(final String column)
    {
      _upperBound = column;
    }

    @Override
    public Attributes getAttributes(ApplyNode node, RefModelType model)
    {
      String attrType = findTargetMiningTypeFromModel(node, model).getDataType();

      Attributes attributes = new Attributes();
      AttributeType attribute = new AttributeType();
      attribute.setName(_upperBound);
      attribute.setDataType(attrType);
      attribute.setStatus(AttributeStatus.VALID);
      attributes.getAttribute().add(attribute);

      return attributes;
    }
  }

  /**
   * Lower bound column for classification. It carries the chosen target value and the list of
   * values it may be picked from; the upper bound field stays null.
   */
  public static class ClassPredictionLowerBounds
      extends ClassPredictionBounds
  {
    public ClassPredictionLowerBounds(final Double confidence, final Object targetValue,
                                      final Vector<Object> targetValues, final String lowerBound)
    {
      super(confidence, targetValue, targetValues, lowerBound, null);
    }

    @Override
    public String getColumn()
    {
      return _lowerBound;
    }

    @Override
    public void setColumn(final String column)
    {
      _lowerBound = column;
    }

    @Override
    public Attributes getAttributes(ApplyNode node, RefModelType model)
    {
      String attrType = findTargetMiningTypeFromModel(node, model).getDataType();

      Attributes attributes = new Attributes();
      AttributeType attribute = new AttributeType();
      attribute.setName(_lowerBound);
      attribute.setDataType(attrType);
      attribute.setStatus(AttributeStatus.VALID);
      attributes.getAttribute().add(attribute);

      return attributes;
    }

  }

  /**
   * Upper bound column for classification. It carries the chosen target value and the list of
   * values it may be picked from; the lower bound field stays null.
   */
  public static class ClassPredictionUpperBounds
      extends ClassPredictionBounds
  {
    public ClassPredictionUpperBounds(final Double confidence, final Object targetValue,
                                      final Vector<Object> targetValues, final String upperBound)
    {
      super(confidence, targetValue, targetValues, null, upperBound);
    }

    @Override
    public String getColumn()
    {
      return _upperBound;
    }

    @Override
    public void setColumn(final String column)
    {
      _upperBound = column;
    }

    @Override
    public Attributes getAttributes(ApplyNode node, RefModelType model)
    {
      String attrType = findTargetMiningTypeFromModel(node, model).getDataType();

      Attributes attributes = new Attributes();
      AttributeType attribute = new AttributeType();
      attribute.setName(_upperBound);
      attribute.setDataType(attrType);
      attribute.setStatus(AttributeStatus.VALID);
      attributes.getAttribute().add(attribute);

      return attributes;
    }

  }

  /**
   * Builds the parameters of an output column without looking up target values from the model.
   */
  public static Parameters getPredictionFunctionParameters(ApplyOutputColumnsType.OutputColumn column)
  {
    // Only the first non-null output kind in this chain is used, so the order of the checks
    // decides the result when a column carries more than one. Without a context, value lists are
    // passed as null and set sizes as 0.
    Parameters parameters = null;
    // Stays "None" unless the column's cost option names a model, in which case it becomes
    // "Model". The cost option is read without a null check, so prediction, cost and set columns
    // must carry one.
    String costMatrixSource = "None";
    if (column.getPrediction() != null)
    {
      if (column.getPrediction().getCostOption().getModel() != null)
      {
        costMatrixSource = "Model";
      }
      parameters = new Prediction(column.getPrediction().getColumn().getName(), costMatrixSource, null);
    }
    else if (column.getPredictionDetails() != null)
    {
      // The first argument is false only for regression. Every other mining function reaches the
      // branch that passes true.
      if (MiningFunctionType.REGRESSION.equals(column.getModel().getMiningFunction()))
      {
        parameters = new PredictionDetails(false, column.getPredictionDetails().getColumn().getTargetValue(),
                                           null, column.getPredictionDetails().getColumn().getTopNValue() != null,
                                           column.getPredictionDetails().getColumn().getTopNValue(),
                                           ServerConstants.ApplyPredictionDetailsSort.toHuman(column.getPredictionDetails().getColumn().getSort()),
                                           column.getPredictionDetails().getColumn().getName());
      }
      else
      {
        parameters = new PredictionDetails(true, column.getPredictionDetails().getColumn().getTargetValue(),
                                           null, column.getPredictionDetails().getColumn().getTopNValue() != null,
                                           column.getPredictionDetails().getColumn().getTopNValue(),
                                           ServerConstants.ApplyPredictionDetailsSort.toHuman(column.getPredictionDetails().getColumn().getSort()),
                                           column.getPredictionDetails().getColumn().getName());
      }
    }
    else if (column.getPredictionBounds() != null)
    {
      Double confidence = column.getPredictionBounds().getColumn().getConfidence();
      // Classification uses the bound types that carry a target value. Every other mining function
      // falls through to the regression types. When both bounds are set, only the upper bound is
      // kept and the lower is dropped.
      if (MiningFunctionType.CLASSIFICATION.equals(column.getModel().getMiningFunction()))
      {
        // The presence of an upper bound name decides the type; the lower bound name is read only
        // when no upper bound is set.
        if (column.getPredictionBounds().getColumn().getUpperBound() != null)
        {
          parameters = new ClassPredictionUpperBounds(confidence,
                                                      column.getPredictionBounds().getColumn().getTargetValue(), null,
                                                      column.getPredictionBounds().getColumn().getUpperBound());
        }
        else
        {
          parameters = new ClassPredictionLowerBounds(confidence,
                                                      column.getPredictionBounds().getColumn().getTargetValue(), null,
                                                      column.getPredictionBounds().getColumn().getLowerBound());
        }
      }
      else if (column.getPredictionBounds().getColumn().getUpperBound() != null)
      {
        parameters = new RegressPredictionUpperBounds(confidence,
                                                      column.getPredictionBounds().getColumn().getUpperBound());
      }
      else
      {
        parameters = new RegressPredictionLowerBounds(confidence,
                                                      column.getPredictionBounds().getColumn().getLowerBound());
      }
    }
    else if (column.getPredictionCost() != null)
    {
      if (column.getPredictionCost().getCostOption().getModel() != null)
      {
        costMatrixSource = "Model";
      }
      parameters = new PredictionCost(column.getPredictionCost().getColumn().getTargetValue(), null,
                                      column.getPredictionCost().getColumn().getName(), costMatrixSource, null);
    }
    else if (column.getPredictionProbability() != null)
    {
      parameters = new PredictionProbability(column.getPredictionProbability().getColumn().getTargetValue(), null,
                                             column.getPredictionProbability().getColumn().getName());
    }
    else if (column.getPredictionSet() != null)
    {
      if (column.getPredictionSet().getCostOption().getModel() != null)
      {
        costMatrixSource = "Model";
      }
      // The third argument is 0 here. The context overload passes the number of target values
      // instead.
      parameters = new PredictionSet(column.getPredictionSet().getColumn().getTopNValue() != null,
                                     column.getPredictionSet().getColumn().getTopNValue(), 0,
                                     column.getPredictionSet().getColumn().getProbCutOff() != null,
                                     column.getPredictionSet().getColumn().getProbCutOff(),
                                     column.getPredictionSet().getColumn().getCostCutOff() != null,
                                     column.getPredictionSet().getColumn().getCostCutOff(),
                                     column.getPredictionSet().getColumn().getName(), costMatrixSource, null);
    }
    else if (column.getClusterId() != null)
    {
      parameters = new ClusterId(column.getClusterId().getColumn().getName());
    }
    else if (column.getClusterProbability() != null)
    {
      // The chosen cluster id is kept, but the list of ids is null because the model is not
      // queried here.
      parameters = new ClusterProbability(column.getClusterProbability().getColumn().getClusterId(), null,
                                          column.getClusterProbability().getColumn().getName());
    }
    else if (column.getClusterSet() != null)
    {
      parameters = new ClusterSet(column.getClusterSet().getColumn().getTopNValue() != null,
                                  column.getClusterSet().getColumn().getTopNValue(), 0,
                                  column.getClusterSet().getColumn().getCutOffValue() != null,
                                  column.getClusterSet().getColumn().getCutOffValue(),
                                  column.getClusterSet().getColumn().getName());
    }
    else if (column.getClusterDetails() != null)
    {
      parameters = new ClusterDetails(column.getClusterDetails().getColumn().getClusterId(), null,
                                      column.getClusterDetails().getColumn().getTopNValue() != null,
                                      column.getClusterDetails().getColumn().getTopNValue(),
                                      ServerConstants.ApplyPredictionDetailsSort.toHuman(column.getClusterDetails().getColumn().getSort()),
                                      column.getClusterDetails().getColumn().getName());
    }
    else if (column.getClusterDistance() != null)
    {
      parameters = new ClusterDistance(column.getClusterDistance().getColumn().getClusterId(), null,
                                       column.getClusterDistance().getColumn().getName());
    }
    else if (column.getFeatureId() != null)
    {
      parameters = new FeatureId(column.getFeatureId().getColumn().getName());
    }
    else if (column.getFeatureValue() != null)
    {
      // The chosen feature id is kept, but the list of ids is null because the model is not
      // queried here.
      parameters = new FeatureValue(column.getFeatureValue().getColumn().getFeatureId(), null,
                                    column.getFeatureValue().getColumn().getName());
    }
    else if (column.getFeatureSet() != null)
    {
      parameters = new FeatureSet(column.getFeatureSet().getColumn().getTopNValue() != null,
                                  column.getFeatureSet().getColumn().getTopNValue(), 0,
                                  column.getFeatureSet().getColumn().getCutOffValue() != null,
                                  column.getFeatureSet().getColumn().getCutOffValue(),
                                  column.getFeatureSet().getColumn().getName());
    }
    else if (column.getFeatureDetails() != null)
    {
      parameters = new FeatureDetails(column.getFeatureDetails().getColumn().getFeatureId(), null,
                                      column.getFeatureDetails().getColumn().getTopNValue() != null,
                                      column.getFeatureDetails().getColumn().getTopNValue(),
                                      ServerConstants.ApplyPredictionDetailsSort.toHuman(column.getFeatureDetails().getColumn().getSort()),
                                      column.getFeatureDetails().getColumn().getName());
    }
    else if (column.getPartitionName() != null)
    {
      parameters = new PartitionNameParameter(column.getPartitionName().getColumn().getName());
    }
    // Null when the column sets none of the recognised output kinds.
    return parameters;
  }

  /**
   * Builds the parameters of an output column, filling in the target values, cluster ids or
   * feature ids known by the model.
   */
  public static Parameters getPredictionFunctionParameters(Context context,
                                                           ApplyOutputColumnsType.OutputColumn column)
  {
    // Same dispatch order as the overload without a context. Here value lists come from the model
    // named by the column's schema and name, and feature ids from the column's model reference.
    // Only this overload treats anomaly detection separately.
    Parameters parameters = null;
    String costMatrixSource = "None";
    if (column.getPrediction() != null)
    {
      if (column.getPrediction().getCostOption().getModel() != null)
      {
        costMatrixSource = "Model";
      }
      parameters = new Prediction(column.getPrediction().getColumn().getName(), costMatrixSource, null);
    }
    else if (column.getPredictionDetails() != null)
    {
      // Anomaly detection is tested before regression, so it never reaches the model lookup in the
      // final branch and gets the fixed typical/outlier list instead.
      if (MiningFunctionType.ANOMALY_DETECTION.equals(column.getModel().getMiningFunction()))
      {
        // Anomaly detection target values are not looked up from the model. The list always holds
        // exactly the two display texts, typical first, so the stored target value has to be
        // translated before it can match one of them.
        Vector<Object> targetValues = new Vector<>();
        targetValues.add(TYPICAL_STR);
        targetValues.add(OUTLIER_STR);
        // Map the stored numeric target value to its display text
        String targetValue = column.getPredictionDetails().getColumn().getTargetValue();
        // A null target value stays null. "1" becomes TYPICAL_STR and "0" becomes OUTLIER_STR. Any
        // other text passes through unchanged, so a value that already holds display text is kept
        // as it is.
        if (targetValue != null)
        {
          if (targetValue.equals(TYPICAL.toString()))
          {
            targetValue = TYPICAL_STR;
          }
          if (targetValue.equals(OUTLIER.toString()))
          {
            targetValue = OUTLIER_STR;
          }
        }
        parameters = new PredictionDetails(true, targetValue, targetValues,
                                           column.getPredictionDetails().getColumn().getTopNValue() != null,
                                           column.getPredictionDetails().getColumn().getTopNValue(),
                                           ServerConstants.ApplyPredictionDetailsSort.toHuman(column.getPredictionDetails().getColumn().getSort()),
                                           column.getPredictionDetails().getColumn().getName());
      }
      else if (MiningFunctionType.REGRESSION.equals(column.getModel().getMiningFunction()))
      {
        // Regression receives the model's prediction values here, but still passes false as the
        // first argument.
        parameters = new PredictionDetails(false, column.getPredictionDetails().getColumn().getTargetValue(),
                                           getPredictionValues(context, column.getModel().getSchema(), column.getModel().getName()),
                                           column.getPredictionDetails().getColumn().getTopNValue() != null,
                                           column.getPredictionDetails().getColumn().getTopNValue(),
                                           ServerConstants.ApplyPredictionDetailsSort.toHuman(column.getPredictionDetails().getColumn().getSort()),
                                           column.getPredictionDetails().getColumn().getName());
      }
      else
      {
        parameters = new PredictionDetails(true, column.getPredictionDetails().getColumn().getTargetValue(),
                                           getPredictionValues(context, column.getModel().getSchema(), column.getModel().getName()),
                                           column.getPredictionDetails().getColumn().getTopNValue() != null,
                                           column.getPredictionDetails().getColumn().getTopNValue(),
                                           ServerConstants.ApplyPredictionDetailsSort.toHuman(column.getPredictionDetails().getColumn().getSort()),
                                           column.getPredictionDetails().getColumn().getName());
      }
    }
    else if (column.getPredictionBounds() != null)
    {
      Double confidence = column.getPredictionBounds().getColumn().getConfidence();
      // Same bound selection as the overload without a context. Only the classification types
      // receive the model's target values. Regression bounds carry just the confidence and the
      // column name.
      if (MiningFunctionType.CLASSIFICATION.equals(column.getModel().getMiningFunction()))
      {
        if (column.getPredictionBounds().getColumn().getUpperBound() != null)
        {
          parameters = new ClassPredictionUpperBounds(confidence,
                                                      column.getPredictionBounds().getColumn().getTargetValue(),
                                                      getPredictionValues(context, column.getModel().getSchema(), column.getModel().getName()),
                                                      column.getPredictionBounds().getColumn().getUpperBound());
        }
        else
        {
          parameters = new ClassPredictionLowerBounds(confidence,
                                                      column.getPredictionBounds().getColumn().getTargetValue(),
                                                      getPredictionValues(context, column.getModel().getSchema(), column.getModel().getName()),
                                                      column.getPredictionBounds().getColumn().getLowerBound());
        }
      }
      else if (column.getPredictionBounds().getColumn().getUpperBound() != null)
      {
        parameters = new RegressPredictionUpperBounds(confidence,
                                                      column.getPredictionBounds().getColumn().getUpperBound());
      }
      else
      {
        parameters = new RegressPredictionLowerBounds(confidence,
                                                      column.getPredictionBounds().getColumn().getLowerBound());
      }
    }
    else if (column.getPredictionCost() != null)
    {
      if (column.getPredictionCost().getCostOption().getModel() != null)
      {
        costMatrixSource = "Model";
      }
      parameters = new PredictionCost(column.getPredictionCost().getColumn().getTargetValue(),
                                      getPredictionValues(context, column.getModel().getSchema(), column.getModel().getName()),
                                      column.getPredictionCost().getColumn().getName(), costMatrixSource, null);
    }
    else if (column.getPredictionProbability() != null)
    {
      // Any mining function other than anomaly detection gets its target values from the model.
      if (MiningFunctionType.ANOMALY_DETECTION.equals(column.getModel().getMiningFunction()))
      {
        // Same fixed two-entry list and translation as the anomaly detection branch for prediction
        // details; change both together so stored values keep mapping the same way.
        Vector<Object> targetValues = new Vector<>();
        targetValues.add(TYPICAL_STR);
        targetValues.add(OUTLIER_STR);
        // Map the stored numeric target value to its display text
        String targetValue = column.getPredictionProbability().getColumn().getTargetValue();
        if (targetValue != null)
        {
          if (targetValue.equals(TYPICAL.toString()))
          {
            targetValue = TYPICAL_STR;
          }
          if (targetValue.equals(OUTLIER.toString()))
          {
            targetValue = OUTLIER_STR;
          }
        }
        parameters = new PredictionProbability(targetValue, targetValues,
                                               column.getPredictionProbability().getColumn().getName());
      }
      else
      {
        parameters = new PredictionProbability(column.getPredictionProbability().getColumn().getTargetValue(),
                                               getPredictionValues(context, column.getModel().getSchema(), column.getModel().getName()),
                                               column.getPredictionProbability().getColumn().getName());
      }
    }
    else if (column.getPredictionSet() != null)
    {
      if (column.getPredictionSet().getCostOption().getModel() != null)
      {
        costMatrixSource = "Model";
      }
      // The third argument is the number of values the model returns; for example, a model with 4
      // target values yields 4.
      parameters = new PredictionSet(column.getPredictionSet().getColumn().getTopNValue() != null,
                                     column.getPredictionSet().getColumn().getTopNValue(),
                                     getPredictionValues(context, column.getModel().getSchema(), column.getModel().getName()).size(),
                                     column.getPredictionSet().getColumn().getProbCutOff() != null,
                                     column.getPredictionSet().getColumn().getProbCutOff(),
                                     column.getPredictionSet().getColumn().getCostCutOff() != null,
                                     column.getPredictionSet().getColumn().getCostCutOff(),
                                     column.getPredictionSet().getColumn().getName(), costMatrixSource, null);
    }
    else if (column.getClusterId() != null)
    {
      parameters = new ClusterId(column.getClusterId().getColumn().getName());
    }
    else if (column.getClusterProbability() != null)
    {
      parameters = new ClusterProbability(column.getClusterProbability().getColumn().getClusterId(),
                                          getClusterIds(context, column.getModel().getSchema(), column.getModel().getName()),
                                          column.getClusterProbability().getColumn().getName());
    }
    else if (column.getClusterSet() != null)
    {
      // The third argument is the model's cluster id count; for example, 5 clusters give 5.
      parameters = new ClusterSet(column.getClusterSet().getColumn().getTopNValue() != null,
                                  column.getClusterSet().getColumn().getTopNValue(),
                                  getClusterIds(context, column.getModel().getSchema(), column.getModel().getName()).size(),
                                  column.getClusterSet().getColumn().getCutOffValue() != null,
                                  column.getClusterSet().getColumn().getCutOffValue(),
                                  column.getClusterSet().getColumn().getName());
    }
    else if (column.getClusterDetails() != null)
    {
      parameters = new ClusterDetails(column.getClusterDetails().getColumn().getClusterId(),
                                      getClusterIds(context, column.getModel().getSchema(), column.getModel().getName()),
                                      column.getClusterDetails().getColumn().getTopNValue() != null,
                                      column.getClusterDetails().getColumn().getTopNValue(),
                                      ServerConstants.ApplyPredictionDetailsSort.toHuman(column.getClusterDetails().getColumn().getSort()),
                                      column.getClusterDetails().getColumn().getName());
    }
    else if (column.getClusterDistance() != null)
    {
      parameters = new ClusterDistance(column.getClusterDistance().getColumn().getClusterId(),
                                       getClusterIds(context, column.getModel().getSchema(), column.getModel().getName()),
                                       column.getClusterDistance().getColumn().getName());
    }
    else if (column.getFeatureId() != null)
    {
      parameters = new FeatureId(column.getFeatureId().getColumn().getName());
    }
    else if (column.getFeatureValue() != null)
    {
      parameters = new FeatureValue(column.getFeatureValue().getColumn().getFeatureId(),
                                    getFeatureIds(context, column.getModel()),
                                    column.getFeatureValue().getColumn().getName());
    }
    else if (column.getFeatureSet() != null)
    {
      // The third argument is the number of feature ids of the column's model.
      parameters = new FeatureSet(column.getFeatureSet().getColumn().getTopNValue() != null,
                                  column.getFeatureSet().getColumn().getTopNValue(),
                                  getFeatureIds(context, column.getModel()).size(),
                                  column.getFeatureSet().getColumn().getCutOffValue() != null,
                                  column.getFeatureSet().getColumn().getCutOffValue(),
                                  column.getFeatureSet().getColumn().getName());
    }
    else if (column.getFeatureDetails() != null)
    {
      parameters = new FeatureDetails(column.getFeatureDetails().getColumn().getFeatureId(),
                                      getFeatureIds(context, column.getModel()),
                                      column.getFeatureDetails().getColumn().getTopNValue() != null,
                                      column.getFeatureDetails().getColumn().getTopNValue(),
                                      ServerConstants.ApplyPredictionDetailsSort.toHuman(column.getFeatureDetails().getColumn().getSort()),
                                      column.getFeatureDetails().getColumn().getName());
    }
    // Null when the column sets none of the recognised output kinds.
    return parameters;
  }

}
