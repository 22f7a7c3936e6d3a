/*
 * Builds the inspector property list for apply nodes. A static initializer copies the inherited
 * abstract node properties into a class-wide list and then appends four apply-specific ones. Each
 * new property gets the next index after the inherited ones. Score output columns and the SQL
 * expression share the apply group, while supplemental columns and cache settings each get their
 * own group. Every instance returns that same static list from getNodeProperties.
 */
package oracle.dmt.dataminer.workflow.inspect;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.PreferencesLrb;
import oracle.ide.Context;

public class ApplyNodePropertyModel extends AbstractNodePropertyModel {

  /**
   * Groups used by the Property model.
   */
  private static class Groups {

    /**
     * Group titles are looked up from the resource bundle once, when this nested class is first
     * loaded.
     */
    private final static PropertyGroupImpl CUSTOM_APPLY = new PropertyGroupImpl(PreferencesLrb.get("PI_APPLY_NODE_APPLY_GROUP_TITLE"));
    private final static PropertyGroupImpl CUSTOM_SUPPLEMENTAL = new PropertyGroupImpl(PreferencesLrb.get("PI_APPLY_NODE_SUPPLEMENTALS_GROUP_TITLE"));
    private final static PropertyGroupImpl CUSTOM_CACHE = new PropertyGroupImpl(PreferencesLrb.get("PI_CACHE_GROUP_TITLE"));
  }

  public ApplyNodePropertyModel(Context context) {
    super(context);
  }

  /**
   * Class-wide and filled once by the static block, so all instances share one list.
   */
  protected static List<NodeProperty> properties = new ArrayList<NodeProperty>();

  public static final NodeProperty APPLY_SCORE_OUTPUT_COLUMNS;
  public static final NodeProperty APPLY_SUPPLEMENTAL_COLUMNS;
  public static final NodeProperty CACHE_SETTINGS;
  public static final NodeProperty SQL_EXPRESSION;

  static {
    // add all abstract node properties
    properties.addAll(AbstractNodePropertyModel.properties);

    // now add the apply node properties
    int index = properties.size();
    
    // Indexes continue from the inherited count: if the base model had 5 properties, these four
    // get 5, 6, 7 and 8.
    APPLY_SCORE_OUTPUT_COLUMNS = new NodeProperty("applyScoreOutputColumns",
        PropertyLrb.get("PI_APPLY_GROUP_APPLY_SCORE_OUTPUT_COLUMNS"),
        PropertyLrb.get("PI_APPLY_GROUP_APPLY_SCORE_OUTPUT_COLUMNS_DESCRIPTION"), Groups.CUSTOM_APPLY, index++);
    properties.add(APPLY_SCORE_OUTPUT_COLUMNS);
    
    APPLY_SUPPLEMENTAL_COLUMNS = new NodeProperty("applySupplementalColumns",
        PropertyLrb.get("PI_APPLY_GROUP_SUPPLEMENTAL_COLUMNS"),
        PropertyLrb.get("PI_APPLY_GROUP_SUPPLEMENTAL_COLUMNS_DESCRIPTION"), Groups.CUSTOM_SUPPLEMENTAL, index++);
    properties.add(APPLY_SUPPLEMENTAL_COLUMNS);

    CACHE_SETTINGS =
        new NodeProperty("CACHE_SETTINGS",
                         PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CACHE_SETTINGS"),
                         PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CACHE_SETTINGS_DESCRIPTION"),
                         Groups.CUSTOM_CACHE, index++);
    properties.add(CACHE_SETTINGS);

    SQL_EXPRESSION = new NodeProperty("SQL_EXPRESSION",PropertyLrb.get("PI_SQL_EXPRESSION"),
                  PropertyLrb.get("PI_SQL_EXPRESSION_DESCRIPTION"), Groups.CUSTOM_APPLY, index++);
    properties.add(SQL_EXPRESSION);

  }


  @Override
  protected List<NodeProperty> getNodeProperties() {
    // Returns the shared static list itself, so a change made through one instance is seen by all
    // of them.
    return properties;
  }

  /**
   * Returns the help topic for this component.
   *
   * @return The help topic for this component.
   */
  @Override
  public String getHelpTopic() {
    return "apply_node_pi";
  }
}
