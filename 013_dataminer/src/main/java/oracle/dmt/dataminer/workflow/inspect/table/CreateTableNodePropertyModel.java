package oracle.dmt.dataminer.workflow.inspect.table;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.workflow.inspect.AbstractNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.NodeProperty;
import oracle.dmt.dataminer.workflow.inspect.PropertyGroupImpl;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.dmt.dataminer.workflow.model.CreateTableNode;
import oracle.ide.Context;

public class CreateTableNodePropertyModel extends AbstractNodePropertyModel {
  /**
   * Shared by all instances and filled once by the static block; within this class, only
   * NodeProperty values are added to the raw list.
   */
  protected static List<NodeProperty> properties = new ArrayList();
  public static final NodeProperty CACHE_SETTINGS;
  public static final NodeProperty INPUT_COLUMNS;
  public static final NodeProperty TABLE_SPEC;
  public static final NodeProperty ATTR_ALIAS_CHANGED;
  public static final NodeProperty DATA_TYPE_CHANGED;
  public static final NodeProperty ATTR_KEY;
  public static final NodeProperty ATTR_INDEX;
  public static final NodeProperty AUTO_SPEC;
  public static final NodeProperty IS_TABLE;
  public static final NodeProperty TABLE_NAME;
  public static final NodeProperty SQL_EXPRESSION;

  public CreateTableNodePropertyModel(Context context)
  {
    super(context);
  }

  public String getHelpTopic()
  {
    return "createtable_node_pi";
  }

  /**
   * Returns the shared static list itself, so every instance reports the same properties.
   */
  protected List<NodeProperty> getNodeProperties()
  {
    return properties;
  }

  static
  {
    // The inherited list is named through its class because this class's field of the same name
    // hides it. Copying it first puts the base properties ahead of the node ones, as a snapshot
    // taken when this class is initialised.
    properties.addAll(AbstractNodePropertyModel.properties);

    // The last constructor argument continues numbering from the inherited count. For example,
    // with 5 base properties, CACHE_SETTINGS gets 5, INPUT_COLUMNS 6 and SQL_EXPRESSION 15.
    int i = properties.size();

    // The first use of Groups.CUSTOM_BUILD initialises the nested class. All eleven properties in
    // this block use that same group.
    CACHE_SETTINGS = new NodeProperty("CACHE_SETTINGS", PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CACHE_SETTINGS"), PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CACHE_SETTINGS_DESCRIPTION"), CreateTableNodePropertyModel.Groups.CUSTOM_BUILD, i++);

    properties.add(CACHE_SETTINGS);

    // Its key is the node's INPUT_COLUMNS constant, the same name that doWork in the attributes
    // panel uses for the column undo entry.
    INPUT_COLUMNS = new NodeProperty(CreateTableNode.INPUT_COLUMNS, 
      TablePIPropertyLrb.get("PI_PROFILE_NODE_COLUMNS_GROUP_DATA"), 
      TablePIPropertyLrb.get("PI_PROFILE_NODE_COLUMNS_GROUP_DATA_DESCRIPTION"), 
      CreateTableNodePropertyModel.Groups.CUSTOM_BUILD, i++);
    properties.add(INPUT_COLUMNS);

    TABLE_SPEC = new NodeProperty(CreateTableNode.TABLE_SPEC, 
      TablePIPropertyLrb.get("PI_PROFILE_NODE_COLUMNS_SPEC_DATA"), 
      TablePIPropertyLrb.get("PI_PROFILE_NODE_COLUMNS_SPEC_DATA_DESCRIPTION"), 
      CreateTableNodePropertyModel.Groups.CUSTOM_BUILD, i++);
    properties.add(TABLE_SPEC);

    // From here on the keys are string literals rather than node constants. A change in spelling
    // here is not checked against other code that uses the key.
    ATTR_ALIAS_CHANGED = new NodeProperty("attrTableAliasChange", 
      TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_ALIAS_COLUMN_CHANGED"), 
      TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_ALIAS_COLUMN_CHANGED_DESCRIPTION"), 
      CreateTableNodePropertyModel.Groups.CUSTOM_BUILD, i++);

    properties.add(ATTR_ALIAS_CHANGED);

    DATA_TYPE_CHANGED = new NodeProperty("attrTabldatatypeChange", 
      TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_TYPE_COLUMN_CHANGED"), 
      TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_TYPE_COLUMN_CHANGED_DESCRIPTION"), 
      CreateTableNodePropertyModel.Groups.CUSTOM_BUILD, i++);

    properties.add(DATA_TYPE_CHANGED);

    ATTR_KEY = new NodeProperty("attrKey", 
      TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_KEY_COLUMN_CHANGED"), 
      TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_KEY_COLUMN_CHANGED_DESCRIPTION"), 
      CreateTableNodePropertyModel.Groups.CUSTOM_BUILD, i++);

    properties.add(ATTR_KEY);

    ATTR_INDEX = new NodeProperty("attrIndex", 
      TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_INDEX_COLUMN_CHANGED"), 
      TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_INDEX_COLUMN_CHANGED_DESCRIPTION"), 
      CreateTableNodePropertyModel.Groups.CUSTOM_BUILD, i++);

    properties.add(ATTR_INDEX);

    AUTO_SPEC = new NodeProperty("autoSpec", 
      TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_AUTO"), 
      TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_AUTO_DESCRIPTION"), 
      CreateTableNodePropertyModel.Groups.CUSTOM_BUILD, i++);

    properties.add(AUTO_SPEC);

    IS_TABLE = new NodeProperty("isTable", 
      TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_SPEC_TABLE"), 
      TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_SPEC_TABLE_DESCRIPTION"), 
      CreateTableNodePropertyModel.Groups.CUSTOM_BUILD, i++);

    properties.add(IS_TABLE);

    TABLE_NAME = new NodeProperty("tableName", 
      TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_SPEC_TABLE_NAME"), 
      TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_SPEC_TABLE_NAME_DESCRIPTION"), 
      CreateTableNodePropertyModel.Groups.CUSTOM_BUILD, i++);

    properties.add(TABLE_NAME);

    // Its key is the same SQL_EXPRESSION literal that doWork in the attributes panel uses for its
    // expression undo entry. Its text comes from PropertyLrb rather than TablePIPropertyLrb.
    SQL_EXPRESSION = new NodeProperty("SQL_EXPRESSION", PropertyLrb.get("PI_SQL_EXPRESSION"), PropertyLrb.get("PI_SQL_EXPRESSION_DESCRIPTION"), CreateTableNodePropertyModel.Groups.CUSTOM_BUILD, i++);

    properties.add(SQL_EXPRESSION);
  }

  /**
   * Holds the single property group for this model. Its label comes from PreferencesLrb rather
   * than from the table resource bundle.
   */
  private static class Groups
  {
    private static final PropertyGroupImpl CUSTOM_BUILD = new PropertyGroupImpl(PreferencesLrb.get("PI_CREATE_TABLE_NODE_GROUP_SPECS"));
  }
}
