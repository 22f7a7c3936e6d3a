package oracle.dmt.dataminer.server.model;

/**
 * One entry of a model's prediction set: a target value (or feature id), the SQL type of that
 * value and its probability.
 */
public class TargetPriorsPredictionSet
{
  private final Object _prediction;
  private final int _predictionType;
  private final Double _probability;

  public TargetPriorsPredictionSet(Object prediction, int predictionType, Double probability)
  {
    this._prediction = prediction;
    this._predictionType = predictionType;
    this._probability = probability;
  }

  public Object getPrediction()
  {
    return _prediction;
  }

  /**
   * The java.sql.Types code of the prediction's column.
   */
  public int getPredictionType()
  {
    return _predictionType;
  }

  /**
   * The java.sql.Types code of the prediction's column, as the settings viewer reads it.
   */
  public int getPredictionDataType()
  {
    return _predictionType;
  }

  public Double getProbability()
  {
    return _probability;
  }
}
