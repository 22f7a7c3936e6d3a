/*
 * Builds the inspector property list for a dynamic prediction node. When the class loads, it
 * copies the inherited DynamicNodePropertyModel properties into its own static list, then adds
 * three rows in one predictions group: target predictions, predictions only and mining type. Every
 * instance returns that shared list from getNodeProperties.
 */
package oracle.dmt.dataminer.workflow.inspect.dynamic.predict;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.workflow.inspect.NodeProperty;
import oracle.dmt.dataminer.workflow.inspect.PropertyGroupImpl;
import oracle.dmt.dataminer.workflow.inspect.dynamic.DynamicNodePropertyModel;
import oracle.ide.Context;

public class DynamicPredictNodePropertyModel
  extends DynamicNodePropertyModel
{
  /**
   * This hides the base class list of the same name. It is initialized before the static block
   * runs because static code runs in source order.
   */
  protected static List<NodeProperty> properties = new ArrayList();
  public static final NodeProperty TARGETS_PREDICTIONS;
  public static final NodeProperty PREDICTIONS_ONLY;
  public static final NodeProperty MINING_TYPE_CHANGE;
  
  private static class Groups
  {
    public static final PropertyGroupImpl PREDICTIONS_GROUP = new PropertyGroupImpl(PreferencesLrb.get("PI_DYNAMIC_PREDICT_NODE_GROUP_PREDICT"));
  }
  
  public DynamicPredictNodePropertyModel(Context context)
  {
    super(context);
  }
  
  public String getHelpTopic()
  {
    return "dynamic_prediction_node_pi";
  }
  
  protected List<NodeProperty> getNodeProperties()
  {
    return properties;
  }
  
  static
  {
    // Base entries come first so that index starts at their count and each new index equals the
    // property's position. For example, with 7 base entries TARGETS_PREDICTIONS gets 7,
    // PREDICTIONS_ONLY gets 8 and MINING_TYPE_CHANGE gets 9.
    properties.addAll(DynamicNodePropertyModel.properties);
    int index = properties.size();
    TARGETS_PREDICTIONS = new NodeProperty("Target_Prediction", 
      DynamicPredictLrb.get("PI_TARGETS_PREDICTIONS_COLUMNS_GROUP_DATA"), 
      DynamicPredictLrb.get("PI_TARGETS_PREDICTIONS_COLUMNS_GROUP_DATA_DESCRIPTION"), 
      DynamicPredictNodePropertyModel.Groups.PREDICTIONS_GROUP, index++);
    
    properties.add(TARGETS_PREDICTIONS);
    
    // All three properties here take their label and description from the same two bundle keys.
    PREDICTIONS_ONLY = new NodeProperty("Predictions Only", 
      DynamicPredictLrb.get("PI_TARGETS_PREDICTIONS_COLUMNS_GROUP_DATA"), 
      DynamicPredictLrb.get("PI_TARGETS_PREDICTIONS_COLUMNS_GROUP_DATA_DESCRIPTION"), 
      DynamicPredictNodePropertyModel.Groups.PREDICTIONS_GROUP, index++);
    
    properties.add(PREDICTIONS_ONLY);
    
    MINING_TYPE_CHANGE = new NodeProperty("Mining Type", 
      DynamicPredictLrb.get("PI_TARGETS_PREDICTIONS_COLUMNS_GROUP_DATA"), 
      DynamicPredictLrb.get("PI_TARGETS_PREDICTIONS_COLUMNS_GROUP_DATA_DESCRIPTION"), 
      DynamicPredictNodePropertyModel.Groups.PREDICTIONS_GROUP, index++);
    
    properties.add(MINING_TYPE_CHANGE);
  }
}
