/*
 * Builds the inspector property list for a sample node: the inherited base properties, followed by
 * sampling settings, cache settings and the SQL expression. The list is static, filled once at
 * class load, and shared by every instance through getNodeProperties. All three added entries fall
 * in the single cache group, and the sample proxy model looks up the index of CACHE_SETTINGS here.
 */
package oracle.dmt.dataminer.workflow.inspect.sample;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.workflow.inspect.AbstractNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.NodeProperty;
import oracle.dmt.dataminer.workflow.inspect.PropertyGroupImpl;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.ide.Context;

public class SampleNodePropertyModel extends AbstractNodePropertyModel
{
  protected static List<NodeProperty> properties = new ArrayList();
  public static final NodeProperty SAMPLING_SETTINGS;
  public static final NodeProperty CACHE_SETTINGS;
  public static final NodeProperty SQL_EXPRESSION;
  
  static
  {
    properties.addAll(AbstractNodePropertyModel.properties);
    // Indices continue from the base count, so each one matches the entry's position in the list.
    // With five base entries they would be 5, 6 and 7.
    int i = properties.size();
    
    // The labels for this entry come from the sample bundle, while the other two entries use the
    // shared PropertyLrb keys.
    SAMPLING_SETTINGS     =  new NodeProperty("SamplingSettings"          , SamplePIPropertyLrb.get(SamplePIPropertyLrb.PI_SAMPLE_GROUP_SETTINGS)           , SamplePIPropertyLrb.get(SamplePIPropertyLrb.PI_SAMPLE_GROUP_SETTINGS_DESCRIPTION)   , Groups.CUSTOM_CACHE , i++);
    properties.add(SAMPLING_SETTINGS );    
    
    CACHE_SETTINGS =  new NodeProperty("CACHE_SETTINGS"            , PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CACHE_SETTINGS")   , PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CACHE_SETTINGS_DESCRIPTION")    , Groups.CUSTOM_CACHE , i++);
    properties.add(CACHE_SETTINGS );
    
    SQL_EXPRESSION =  new NodeProperty("SQL_EXPRESSION"             , PropertyLrb.get("PI_SQL_EXPRESSION")          , PropertyLrb.get("PI_SQL_EXPRESSION_DESCRIPTION")          , Groups.CUSTOM_CACHE , i++);
    properties.add(SQL_EXPRESSION );
  }
  
  private static class Groups
  {
    private static final PropertyGroupImpl CUSTOM_CACHE = new PropertyGroupImpl(PreferencesLrb.get("PI_CACHE_GROUP_TITLE"));
  }
  
  public SampleNodePropertyModel(Context paramContext)
  {
    super(paramContext);
  }
  
  @Override
  protected List<NodeProperty> getNodeProperties() 
  {
    return properties;
  }
  
  @Override
  public String getHelpTopic()  { return "sample_node_pi"; }
}
