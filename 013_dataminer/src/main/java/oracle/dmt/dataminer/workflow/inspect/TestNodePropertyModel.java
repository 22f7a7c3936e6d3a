/*
 * Builds the property list the inspector shows for a test node: the base node properties, then
 * four test-specific entries split between a test group and a model group. The list is filled
 * once, in a static initializer, and every instance shares it through getNodeProperties.
 */
package oracle.dmt.dataminer.workflow.inspect;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.PreferencesLrb;
import oracle.ide.Context;

/**
 * Node PI.
 */

public class TestNodePropertyModel extends AbstractNodePropertyModel
{
  /**
   * Hides the base class's field of the same name, which is why the static block names
   * AbstractNodePropertyModel.properties explicitly.
   */
  protected static List<NodeProperty> properties = new ArrayList<NodeProperty>();

  /**
   * Proxy property maps.
   */

  public static final NodeProperty TARGET_ATTRIBUTE;
  public static final NodeProperty CASE_ATTRIBUTES;
  public static final NodeProperty TEST_MODELS;
  public static final NodeProperty AUTO_SETTING;

  static
  {
    // Base entries go in first so that the test entries follow them and their order values
    // continue from the end of the base list.
    properties.addAll(AbstractNodePropertyModel.properties);

    // define property maps used by UI.
    {
      // Order starts at the base list size, so with five base entries TARGET_ATTRIBUTE gets 5,
      // CASE_ATTRIBUTES 6, TEST_MODELS 7 and AUTO_SETTING 8.
      int order = properties.size();

      TARGET_ATTRIBUTE =
          new NodeProperty("TargetAttribute", 
            PropertyLrb.get("PI_TEST_GROUP_TEST_TARGET"),
              PropertyLrb.get("PI_TEST_GROUP_TEST_TARGET_DESCRIPTION"),
                Groups.CUSTOM_TEST, order++);
      properties.add(TARGET_ATTRIBUTE);

      CASE_ATTRIBUTES =
          new NodeProperty("CaseAttributes",
            PropertyLrb.get("PI_TEST_GROUP_TEST_CASEID"), 
              PropertyLrb.get("PI_TEST_GROUP_TEST_CASEID_DESCRIPTION"),
                Groups.CUSTOM_TEST, order++);
      properties.add(CASE_ATTRIBUTES);

      TEST_MODELS =
          new NodeProperty("TestModels",
            PropertyLrb.get("PI_TEST_GROUP_MODELS"),
              PropertyLrb.get("PI_TEST_GROUP_MODELS_DESCRIPTION"), 
               Groups.CUSTOM_MODEL, order++);
      properties.add(TEST_MODELS);

      AUTO_SETTING = new NodeProperty("AutoSetting", 
             PropertyLrb.get("PI_TEST_GROUP_AUTO_SETTING"),
              PropertyLrb.get("PI_TEST_GROUP_AUTO_SETTING_DESCRIPTION"), 
	                Groups.CUSTOM_MODEL, order++);
      properties.add(AUTO_SETTING);
      
    }

  }


  /**
  * Group maps.
  */
  private static class Groups
  {
    /**
     * Target and case attributes go under the test group; test models and the auto setting go
     * under the model group.
     */
    private static final PropertyGroupImpl CUSTOM_TEST = 
        new PropertyGroupImpl(
          PreferencesLrb.get("PI_TEST_NODE_TEST_GROUP_TITLE"));
    private static final PropertyGroupImpl CUSTOM_MODEL =
        new PropertyGroupImpl(
          PreferencesLrb.get("PI_TEST_NODE_MODEL_GROUP_TITLE"));
  }

  /**
   * Constructor
   *
   * @param context
   */
  public TestNodePropertyModel (Context context)
  {
    super(context);
  }

  @Override
  public String getHelpTopic()
  {
    return "test_node_pi";
  }

  /**
   * Returns the shared static list itself, so a caller that changes it changes it for every
   * instance.
   */
  @Override
  protected List<NodeProperty> getNodeProperties()
  {
    return properties;
  }


}
