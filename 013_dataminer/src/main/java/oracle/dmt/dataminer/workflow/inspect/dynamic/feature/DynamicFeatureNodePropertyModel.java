/*
 * Builds the property list that the inspector shows for a dynamic feature node. The list is static
 * and filled once when the class loads: first the properties inherited from
 * DynamicNodePropertyModel, then the predictions-only and number-of-features rows in one
 * predictions group. Every instance returns that same list from getNodeProperties.
 */
package oracle.dmt.dataminer.workflow.inspect.dynamic.feature;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.workflow.inspect.NodeProperty;
import oracle.dmt.dataminer.workflow.inspect.PropertyGroupImpl;
import oracle.dmt.dataminer.workflow.inspect.dynamic.DynamicNodePropertyModel;
import oracle.ide.Context;

public class DynamicFeatureNodePropertyModel
  extends DynamicNodePropertyModel
{
  /**
   * This field hides the base class list of the same name. Static initializers run in source
   * order, so it exists before the static block below fills it.
   */
  protected static List<NodeProperty> properties = new ArrayList();
  public static final NodeProperty PREDICTIONS_ONLY;
  public static final NodeProperty NUMBER_OF_FEATURES;
  
  private static class Groups
  {
    public static final PropertyGroupImpl FeaturePredictionsGroup = new PropertyGroupImpl(PreferencesLrb.get("PI_DYNAMIC_FEATURE_NODE_GROUP_PREDICT"));
  }
  
  public DynamicFeatureNodePropertyModel(Context context)
  {
    super(context);
  }
  
  public String getHelpTopic()
  {
    return "dynamic_feature_node_pi";
  }
  
  protected List<NodeProperty> getNodeProperties()
  {
    return properties;
  }
  
  static
  {
    // Copying the base entries first lets each new index continue from their count, so every index
    // matches the property's position in the list. For example, with 7 base entries
    // PREDICTIONS_ONLY gets 7 and NUMBER_OF_FEATURES gets 8.
    properties.addAll(DynamicNodePropertyModel.properties);
    int index = properties.size();
    PREDICTIONS_ONLY = new NodeProperty("Predictions Only", 
      FeaturePredictLrb.get("PI_FEATURE_PREDICTIONS_COLUMNS_GROUP_DATA"), 
      FeaturePredictLrb.get("PI_FEATURE_PREDICTIONS_COLUMNS_GROUP_DATA_DESCRIPTION"), 
      DynamicFeatureNodePropertyModel.Groups.FeaturePredictionsGroup, index++);
    
    properties.add(PREDICTIONS_ONLY);
    
    // The label and the description both use the PI_NUMBER_OF_FEATURES text.
    NUMBER_OF_FEATURES = new NodeProperty("NUMBER_OF_FEATURES", 
      FeaturePredictLrb.get("PI_NUMBER_OF_FEATURES"), 
      FeaturePredictLrb.get("PI_NUMBER_OF_FEATURES"), 
      DynamicFeatureNodePropertyModel.Groups.FeaturePredictionsGroup, index++);
    
    properties.add(NUMBER_OF_FEATURES);
  }
}
