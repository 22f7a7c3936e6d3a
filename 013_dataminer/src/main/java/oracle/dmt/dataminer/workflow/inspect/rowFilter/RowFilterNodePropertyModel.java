/*
 * Builds the property list that the inspector shows for a row filter node: the inherited base
 * properties, followed by four row-filter entries, each with a display group and a running index.
 * The list is static and is built once when the class loads, so every instance returns the same
 * list from getNodeProperties. WorkflowRowFilterNodePropertyProxyModel reads the index of
 * CACHE_SETTINGS from here to map that name to a row.
 */
package oracle.dmt.dataminer.workflow.inspect.rowFilter;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.workflow.inspect.AbstractNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.NodeProperty;
import oracle.dmt.dataminer.workflow.inspect.PropertyGroupImpl;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.ide.Context;

public class RowFilterNodePropertyModel extends AbstractNodePropertyModel {
  /**
   * Hides the base class's static list of the same name. The static block below copies the base
   * entries into it before adding its own.
   */
  protected static List<NodeProperty> properties = new ArrayList<>();
  public static final NodeProperty ROWFILTER_OUTPUT_COLUMNS;
  public static final NodeProperty ROWFILTER_FILTER;
  public static final NodeProperty CACHE_SETTINGS;
  public static final NodeProperty SQL_EXPRESSION;
  
  static {
    properties.addAll(AbstractNodePropertyModel.properties);
    // Indices start at the base count, so each new entry's index equals its position in the list.
    // With three base entries, the four entries added here get 3, 4, 5 and 6.
    int i = properties.size();
    
    ROWFILTER_OUTPUT_COLUMNS    =  new NodeProperty("RowFilterAttributes" , PropertyLrb.get("PI_ROWFILTER_GROUP_OUTPUT_COLUMNS") , PropertyLrb.get("PI_ROWFILTER_GROUP_OUTPUT_COLUMNS_DESCRIPTION") , Groups.CUSTOM_OUTPUT , i++);
    properties.add(ROWFILTER_OUTPUT_COLUMNS );
    
    ROWFILTER_FILTER    =  new NodeProperty("rowFilter" , PropertyLrb.get("PI_ROWFILTER_GROUP_FILTER") , PropertyLrb.get("PI_ROWFILTER_GROUP_FILTER_DESCRIPTION") , Groups.CUSTOM_FILTER , i++);
    properties.add(ROWFILTER_FILTER );
          
    CACHE_SETTINGS =  new NodeProperty("CACHE_SETTINGS"             , PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CACHE_SETTINGS")   , PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CACHE_SETTINGS_DESCRIPTION")    , Groups.CUSTOM_CACHE , i++);
    properties.add(CACHE_SETTINGS );
    
    SQL_EXPRESSION =  new NodeProperty("SQL_EXPRESSION"             , PropertyLrb.get("PI_SQL_EXPRESSION")          , PropertyLrb.get("PI_SQL_EXPRESSION_DESCRIPTION")          , Groups.CUSTOM_OUTPUT , i++);
    properties.add(SQL_EXPRESSION );
  }
  
  /**
   * The titles are read once, when the static block first touches Groups. SQL_EXPRESSION shares
   * the output group with the output columns entry.
   */
  private static class Groups 
  {
    private static final PropertyGroupImpl CUSTOM_OUTPUT;
    private static final PropertyGroupImpl CUSTOM_FILTER;
    private static final PropertyGroupImpl CUSTOM_CACHE;
    static
    {
      CUSTOM_OUTPUT = new PropertyGroupImpl(PreferencesLrb.get("PI_ROWFILTER_NODE_OUTPUT_GROUP_TITLE"));
      CUSTOM_FILTER = new PropertyGroupImpl(PreferencesLrb.get("PI_ROWFILTER_NODE_FILTER_GROUP_TITLE"));
      CUSTOM_CACHE = new PropertyGroupImpl(PreferencesLrb.get("PI_CACHE_GROUP_TITLE"));
    }
  }
  
  public RowFilterNodePropertyModel(Context paramContext) 
  {
    super(paramContext);
  }
  
  @Override
  public String getHelpTopic() {
    return "rowfilter_node_pi";
  }
  
  @Override
  protected List<NodeProperty> getNodeProperties() 
  {
    return properties;
  }

}
