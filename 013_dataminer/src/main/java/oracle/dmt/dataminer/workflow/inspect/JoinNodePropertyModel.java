/*
 * Defines the property inspector layout for a join node as one static, ordered list of
 * NodeProperty entries. The static initializer copies the base model's properties and then appends
 * six of its own: key nodes, key columns, output columns, record filter, cache settings and SQL
 * expression. Indexes come from a counter starting at the inherited count, and each entry is added
 * right after it is built, so its index equals its list position. All instances share the list
 * through getNodeProperties, and getHelpTopic names the join help page.
 */
package oracle.dmt.dataminer.workflow.inspect;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.PreferencesLrb;
import oracle.ide.Context;

public class JoinNodePropertyModel extends AbstractNodePropertyModel
{
  
  /**
   * Hides the base class's static properties field; this is the list the join inspector uses,
   * shared by every instance.
   */
  protected static List<NodeProperty> properties = new ArrayList<NodeProperty>();
  
  private static class Groups {
    /**
     * CUSTOM_NODE and CUSTOM_KEY are separate group objects built from the same title key.
     */
    private static final PropertyGroupImpl CUSTOM_NODE =
      new PropertyGroupImpl( PreferencesLrb.get("PI_JOIN_NODE_KEY_GROUP_TITLE") );
      
    private static final PropertyGroupImpl CUSTOM_KEY =
      new PropertyGroupImpl( PreferencesLrb.get("PI_JOIN_NODE_KEY_GROUP_TITLE") );
    
    private static final PropertyGroupImpl CUSTOM_OUTPUT =
      new PropertyGroupImpl( PreferencesLrb.get("PI_JOIN_NODE_OUTPUT_GROUP_TITLE") );
      
    private static final PropertyGroupImpl CUSTOM_FILTER =
      new PropertyGroupImpl( PreferencesLrb.get("PI_JOIN_NODE_FILTER_GROUP_TITLE") );
      
    private static final PropertyGroupImpl CUSTOM_CACHE =
      new PropertyGroupImpl( PreferencesLrb.get("PI_CACHE_GROUP_TITLE") );
  }
  
  /**
   * Assigned exactly once in the static initializer, as are the other NodeProperty constants
   * below.
   */
  public static final NodeProperty JOIN_KEY_NODES;
  
  public static final NodeProperty JOIN_KEY_COLUMNS;
  
  public static final NodeProperty JOIN_OUTPUT_COLUMNS;
  
  public static final NodeProperty JOIN_FILTER;
  
  public static final NodeProperty CACHE_SETTINGS;
  
  public static final NodeProperty SQL_EXPRESSION;

  static {
    // Add all of the stuff that we don't want to get rid of
    properties.addAll(AbstractNodePropertyModel.properties);
        
    // Prepare our key component 
    int propertyCount = properties.size();
    // With N inherited properties this entry gets index N, and each following entry one more,
    // ending at N+5 for SQL_EXPRESSION.
    JOIN_KEY_NODES =
        new NodeProperty( "joinKeyNodes",
                          PropertyLrb.get("PI_JOIN_GROUP_KEY_COLUMNS"),
                          PropertyLrb.get("PI_JOIN_GROUP_KEY_COLUMNS_DESCRIPTION"),
                          Groups.CUSTOM_NODE,
                          propertyCount++ );
    properties.add( JOIN_KEY_NODES );
    
    // Uses the same label and description keys as JOIN_KEY_NODES; the two differ in property key
    // and group.
    JOIN_KEY_COLUMNS =
            new NodeProperty( "joinKeyColumns",
                              PropertyLrb.get("PI_JOIN_GROUP_KEY_COLUMNS"),
                              PropertyLrb.get("PI_JOIN_GROUP_KEY_COLUMNS_DESCRIPTION"),
                              Groups.CUSTOM_KEY,
                              propertyCount++ );
    // Adding each entry straight after building it keeps index and list position in step.
    properties.add( JOIN_KEY_COLUMNS );
    
    // Prepare our input/output component
    JOIN_OUTPUT_COLUMNS =
            new NodeProperty( "joinOutputColumns",
                              PropertyLrb.get("PI_JOIN_GROUP_OUTPUT_COLUMNS"),
                              PropertyLrb.get("PI_JOIN_GROUP_OUTPUT_COLUMNS_DESCRIPTION"),
                              Groups.CUSTOM_OUTPUT,
                              propertyCount++ );
    properties.add( JOIN_OUTPUT_COLUMNS );
    
    // Prepare our 'record filter' component
    JOIN_FILTER =
            new NodeProperty( "joinFilter",
                              PropertyLrb.get("PI_JOIN_GROUP_FILTER"),
                              PropertyLrb.get("PI_JOIN_GROUP_FILTER_DESCRIPTION"),
                              Groups.CUSTOM_FILTER,
                              propertyCount++ );
    properties.add( JOIN_FILTER );
    
    // Cache 
    CACHE_SETTINGS =
            new NodeProperty( "CACHE_SETTINGS",
                              PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CACHE_SETTINGS"),
                              PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CACHE_SETTINGS_DESCRIPTION"),
                              Groups.CUSTOM_CACHE,
                              propertyCount++ );
    properties.add( CACHE_SETTINGS );

    // SQL Expression
    SQL_EXPRESSION =
            new NodeProperty( "SQL_EXPRESSION",
                              PropertyLrb.get("PI_SQL_EXPRESSION"),
                              PropertyLrb.get("PI_SQL_EXPRESSION_DESCRIPTION"),
                              Groups.CUSTOM_OUTPUT,
                              propertyCount++ );
    properties.add( SQL_EXPRESSION );
  }
    
  public JoinNodePropertyModel(Context context) {
    super(context);
  }
  
  @Override
  public String getHelpTopic() {
    return "join_pi";
  }
  
  @Override
  protected List<NodeProperty> getNodeProperties() {
    // Returns the shared static list itself, so changes made by a caller affect all join
    // inspectors.
    return properties;
  }
}
