/*
 * Builds the list of properties the inspector shows for a Build Text node. A static initializer
 * copies the inherited properties into a class-wide list and then appends sixteen more. Each new
 * property takes the next index after the inherited ones, and all of them share one group.
 * getNodeProperties hands this list to the base class. The Build Text proxy model reads the
 * CACHE_SETTINGS and SAMPLE_SETTINGS indices from here, so the order of the appends decides which
 * row numbers it returns.
 */
package oracle.dmt.dataminer.workflow.inspect.buildText;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.workflow.inspect.AbstractNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.NodeProperty;
import oracle.dmt.dataminer.workflow.inspect.PropertyGroupImpl;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.ide.Context;

/**
 * Properties for the Build Text node.
 */
public class BuildTextNodePropertyModel extends AbstractNodePropertyModel {

  /**
   * The holder class is initialized the first time the static block reads BUILDTEXT_GROUP. Every
   * property below uses this one group, whose label comes from PreferencesLrb rather than from the
   * Build Text bundle.
   */
  private static class Groups {
    private static final PropertyGroupImpl BUILDTEXT_GROUP = new PropertyGroupImpl(PreferencesLrb.get("PI_TRANSFORM_NODE_GROUP_COLUMNS"));
  }

  /**
   * All property definitions are static, so a new instance only passes the context to the base
   * class.
   */
  public BuildTextNodePropertyModel(Context context) {
    super(context);
  }

  /**
   * This list hides the parent's list of the same name and is shared by every instance. It must
   * stay above the static block, because static initializers run in text order: moved below, it
   * would still be null when the block calls addAll.
   */
  protected static List<NodeProperty> properties = new ArrayList<NodeProperty>();

  public static final NodeProperty SOURCE_COLUMNS;
  public static final NodeProperty CASE_ATTRIBUTES;
  public static final NodeProperty ALL_TRANSFORMATION_NODE_COLUMNS;
  public static final NodeProperty EDIT_COLUMN;
  public static final NodeProperty EDIT_COLUMNS;
  public static final NodeProperty ADD_COLUMNS;
  public static final NodeProperty REMOVE_COLUMNS;
  public static final NodeProperty EDIT_STOPLISTS;
  public static final NodeProperty ADD_STOPLIST;
  public static final NodeProperty EDIT_STOPLIST;
  public static final NodeProperty REMOVE_STOPLIST;
  public static final NodeProperty CACHE_SETTINGS;
  public static final NodeProperty SAMPLE_SETTINGS;
  public static final NodeProperty OUTPUT_STATE;
  public static final NodeProperty TEXT_TABLE;
  public static final NodeProperty SQL_EXPRESSION;

  static {
    // The parent's field is named explicitly because the local field hides it. The copy goes first
    // so that size() yields the first free index. For example, with 5 inherited entries
    // SOURCE_COLUMNS gets 5 and SQL_EXPRESSION gets 20.
    properties.addAll(AbstractNodePropertyModel.properties);
    int index = properties.size();
    
    SOURCE_COLUMNS = new NodeProperty("sourceColumns", BuildTextPIPropertyLrb.get("PI_BUILDTEXT_NODE_GROUP_COLUMNS_SOURCE_COLUMNS"), BuildTextPIPropertyLrb.get("PI_BUILDTEXT_NODE_GROUP_COLUMNS_SOURCE_COLUMNS_DESCRIPTION"), Groups.BUILDTEXT_GROUP, index++);
    properties.add(SOURCE_COLUMNS);
    
    CASE_ATTRIBUTES = new NodeProperty("caseAttribute", BuildTextPIPropertyLrb.get("PI_BUILDTEXT_NODE_GROUP_CASEID"), BuildTextPIPropertyLrb.get("PI_BUILDTEXT_NODE_GROUP_CASEID_DESCRIPTION"), Groups.BUILDTEXT_GROUP, index++);
    properties.add(CASE_ATTRIBUTES);
    

    // This property and the next two share the same label and description keys and differ only in
    // their property names.
    ALL_TRANSFORMATION_NODE_COLUMNS = new NodeProperty(
      "allXfomNodeColumns", BuildTextPIPropertyLrb.get("PI_BUILDTEXT_NODE_EDIT_TRANSFORMATION_ELEMENT"), BuildTextPIPropertyLrb.get("PI_BUILDTEXT_NODE_EDIT_TRANSFORMATION_ELEMENT_DESCRIPTION"),
      Groups.BUILDTEXT_GROUP, index++);
    properties.add(ALL_TRANSFORMATION_NODE_COLUMNS);

    EDIT_COLUMN = new NodeProperty("editColumn", BuildTextPIPropertyLrb.get("PI_BUILDTEXT_NODE_EDIT_TRANSFORMATION_ELEMENT"), BuildTextPIPropertyLrb.get("PI_BUILDTEXT_NODE_EDIT_TRANSFORMATION_ELEMENT_DESCRIPTION"),
      Groups.BUILDTEXT_GROUP, index++);
    properties.add(EDIT_COLUMN);

    EDIT_COLUMNS = new NodeProperty("editColumns", BuildTextPIPropertyLrb.get("PI_BUILDTEXT_NODE_EDIT_TRANSFORMATION_ELEMENT"), BuildTextPIPropertyLrb.get("PI_BUILDTEXT_NODE_EDIT_TRANSFORMATION_ELEMENT_DESCRIPTION"),
      Groups.BUILDTEXT_GROUP, index++);
    properties.add(EDIT_COLUMNS);

    ADD_COLUMNS = new NodeProperty("addColumns", BuildTextPIPropertyLrb.get("PI_BUILDTEXT_NODE_ADD_COLUMNS"), BuildTextPIPropertyLrb.get("PI_BUILDTEXT_NODE_ADD_COLUMNS_DESCRIPTION"), Groups.BUILDTEXT_GROUP,
      index++);
    properties.add(ADD_COLUMNS);

    REMOVE_COLUMNS = new NodeProperty("removeColumns", BuildTextPIPropertyLrb.get("PI_BUILDTEXT_NODE_REMOVE_COLUMNS"), BuildTextPIPropertyLrb.get("PI_BUILDTEXT_NODE_REMOVE_COLUMNS_DESCRIPTION"), Groups.BUILDTEXT_GROUP,
      index++);
    properties.add(REMOVE_COLUMNS);

    EDIT_STOPLISTS = new NodeProperty("editStoplists", BuildTextPIPropertyLrb.get("PI_BUILDTEXT_NODE_EDIT_STOPLIST"), BuildTextPIPropertyLrb.get("PI_BUILDTEXT_NODE_EDIT_STOPLIST_DESCRIPTION"), Groups.BUILDTEXT_GROUP,
      index++);
    properties.add(EDIT_STOPLISTS);

    ADD_STOPLIST = new NodeProperty("addStoplist", BuildTextPIPropertyLrb.get("PI_BUILDTEXT_NODE_ADD_STOPLIST"), BuildTextPIPropertyLrb.get("PI_BUILDTEXT_NODE_ADD_STOPLIST_DESCRIPTION"), Groups.BUILDTEXT_GROUP,
      index++);
    properties.add(ADD_STOPLIST);

    EDIT_STOPLIST = new NodeProperty("editStoplist", BuildTextPIPropertyLrb.get("PI_BUILDTEXT_NODE_EDIT_STOPLIST"), BuildTextPIPropertyLrb.get("PI_BUILDTEXT_NODE_EDIT_STOPLIST_DESCRIPTION"), Groups.BUILDTEXT_GROUP,
      index++);
    properties.add(EDIT_STOPLIST);

    REMOVE_STOPLIST = new NodeProperty("removeStoplist", BuildTextPIPropertyLrb.get("PI_BUILDTEXT_NODE_REMOVE_STOPLIST"),
      BuildTextPIPropertyLrb.get("PI_BUILDTEXT_NODE_REMOVE_STOPLIST_DESCRIPTION"), Groups.BUILDTEXT_GROUP, index++);
    properties.add(REMOVE_STOPLIST);


    // The name string is the exact text the proxy model matches. The label keys come from the
    // shared PropertyLrb bundle, not from BuildTextPIPropertyLrb.
    CACHE_SETTINGS = new NodeProperty("CACHE_SETTINGS", PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CACHE_SETTINGS"), PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CACHE_SETTINGS_DESCRIPTION"), Groups.BUILDTEXT_GROUP, index++);
    properties.add(CACHE_SETTINGS);

    // The proxy model returns this property's index when asked for the column name
    // "SAMPLE_SETTINGS". Here the property's own name is "sampleSize".
    SAMPLE_SETTINGS = new NodeProperty("sampleSize", BuildTextPIPropertyLrb.get("PI_BUILDTEXT_SETTINGS_SAMPLE_SIZE_CHANGED"), BuildTextPIPropertyLrb.get("PI_BUILDTEXT_SETTINGS_SAMPLE_SIZE_CHANGED_DESCRIPTION"), Groups.BUILDTEXT_GROUP, index++);
    properties.add(SAMPLE_SETTINGS);

    OUTPUT_STATE = new NodeProperty("outputState", BuildTextPIPropertyLrb.get("PI_BUILDTEXT_SETTINGS_OUTPUT"), BuildTextPIPropertyLrb.get("PI_BUILDTEXT_SETTINGS_OUTPUT_DESCRIPTION"), Groups.BUILDTEXT_GROUP, index++);
    properties.add(OUTPUT_STATE);
    
    TEXT_TABLE = new NodeProperty("TextTable", BuildTextPIPropertyLrb.get("PI_BUILDTEXT_SETTINGS_TEXT_TABLE"), BuildTextPIPropertyLrb.get("PI_BUILDTEXT_SETTINGS_TEXT_TABLE_DESCRIPTION"), Groups.BUILDTEXT_GROUP, index++);
    properties.add(TEXT_TABLE);
    
    // SQL_EXPRESSION is appended last, so it always holds the highest index in the list.
    SQL_EXPRESSION = new NodeProperty("SQL_EXPRESSION", PropertyLrb.get("PI_SQL_EXPRESSION"), PropertyLrb.get("PI_SQL_EXPRESSION_DESCRIPTION"), Groups.BUILDTEXT_GROUP, index++);
    properties.add(SQL_EXPRESSION);

    
  }

  /**
   * Returns the shared static list itself rather than a copy, so any change a caller makes to it
   * is seen by all instances.
   */
  @Override
  protected java.util.List<NodeProperty> getNodeProperties() {
    return properties;
  }
  
  /**
   * The help topic id this node's inspector page passes to the help system.
   */
  @Override
  public String getHelpTopic() {
    return "buildtext_node_pi";
  }
  
}
