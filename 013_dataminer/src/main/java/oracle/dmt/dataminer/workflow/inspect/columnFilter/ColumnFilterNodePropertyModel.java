/*
 * Defines the fixed set of properties that a column filter workflow node shows in the property
 * inspector, sorted into titled groups with localized text. Class initialization builds one shared
 * static list in three steps. It first copies the inherited base properties. It then creates
 * twenty-one custom NodeProperty constants whose last argument continues the numbering past the
 * inherited ones. Finally it appends those constants in that same order. Instances keep no
 * properties of their own: they hand the shared list to the base model through getNodeProperties
 * and report a fixed help topic.
 */
package oracle.dmt.dataminer.workflow.inspect.columnFilter;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.workflow.inspect.AbstractNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.NodeProperty;
import oracle.dmt.dataminer.workflow.inspect.PropertyGroupImpl;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.ide.Context;

/**
 * All property state is static and shared by every instance, so creating many models adds no extra
 * NodeProperty or group objects; construction only forwards the IDE context.
 */
public class ColumnFilterNodePropertyModel extends AbstractNodePropertyModel
{
  /**
   * Holder for the group objects, created once when Groups is first touched, which happens inside
   * the first custom field initializer below; the titles are looked up in PreferencesLrb at that
   * moment, and every property naming a group refers to the same group instance.
   */
  private static class Groups 
  {
    /**
     * Group used by nearly all custom properties here; the only properties placed elsewhere are
     * COLUMN_FILTER_SETTINGS and CACHE_SETTINGS.
     */
    private static final PropertyGroupImpl CUSTOM_COLUMNS = 
                         new PropertyGroupImpl(PreferencesLrb.get("PI_COLUMN_FILTER_NODE_COLUMNS_GROUP_TITLE"));   
    /**
     * Used by COLUMN_FILTER_SETTINGS alone.
     */
    private static final PropertyGroupImpl CUSTOM_FILTERS = 
                         new PropertyGroupImpl(PreferencesLrb.get("PI_COLUMN_FILTER_NODE_FILTERS_GROUP_TITLE"));   
    /**
     * Used by CACHE_SETTINGS alone; its title comes from a general cache key rather than a
     * column-filter-specific one.
     */
    private static final PropertyGroupImpl CUSTOM_CACHE = 
                         new PropertyGroupImpl(PreferencesLrb.get("PI_CACHE_GROUP_TITLE"));   
    private static final PropertyGroupImpl CUSTOM_SAMPLE =
                         new PropertyGroupImpl(PreferencesLrb.get("PI_SAMPLE_GROUP_TITLE"));
  }    
  /**
   * This field hides the base class field of the same name, so inside this class an unqualified
   * properties means this list and the parent list must be named through
   * AbstractNodePropertyModel. It is static and mutable, so anything added to it is seen by every
   * instance.
   */
  protected static List<NodeProperty> properties = new ArrayList<NodeProperty>();

  // The inherited properties come first, so the custom indices below continue after them.
  static 
  {   
    // addAll copies the parent list's elements as they are at class initialization, and later
    // changes to the parent list do not reach this one. Java runs static blocks and static field
    // initializers in textual order, so this block must stay above the constants. If it were moved
    // below them, properties.size() would read 0 and the custom numbers would collide with the
    // inherited ones.
    properties.addAll(AbstractNodePropertyModel.properties);   
  }

  /**
   * Custom properties   
   */   
  public static final NodeProperty COLUMN_FILTER_ATTRIBUTES = new NodeProperty("ColumnFilterAttributes", 
                                                                                  ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_COLUMNS"),
                                                                                  ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_COLUMNS_DESCRIPTION"),
                                                                                  ColumnFilterNodePropertyModel.Groups.CUSTOM_COLUMNS, properties.size());    
  /**
   * No constant has been appended yet while these initializers run, so properties.size() stays at
   * the inherited count N and each constant gets N plus a fixed offset. For example, with N = 5,
   * COLUMN_FILTER_ATTRIBUTES gets 5 and this one gets 6.
   */
  public static final NodeProperty COLUMN_FILTER_SETTINGS = new NodeProperty("ColumnFilterSettings", 
                                                                                  ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_FILTER"),
                                                                                  ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_FILTER_DESCRIPTION"),
                                                                                  ColumnFilterNodePropertyModel.Groups.CUSTOM_FILTERS, properties.size() + 1);   
  /**
   * The offsets must stay unique and contiguous. The N + 2 given here has to match the slot where
   * the later static block appends this constant, which is third among the custom ones.
   */
  public static final NodeProperty AUTO_FILTERING = new NodeProperty("autoFiltering", 
                                                                                  ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_AUTO_FILTERING"),
                                                                                  ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_AUTO_FILTERING_DESCRIPTION"),
                                                                                  ColumnFilterNodePropertyModel.Groups.CUSTOM_COLUMNS, properties.size() + 2);  
  public static final NodeProperty AUTO_REMOVE = new NodeProperty("autoRemoveAttrs", 
                                                                                  ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_AUTO_REMOVE_COLUMNS"),
                                                                                  ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_AUTO_REMOVE_COLUMNS_DESCRIPTION"),
                                                                                  ColumnFilterNodePropertyModel.Groups.CUSTOM_COLUMNS, properties.size() + 3);                                                        

  /**
   * The columns-group properties from here to SAMPLE_ENABLED all take their text from
   * ColumnFilterPIPropertyLrb, apart from SQL_EXPRESSION, which uses PropertyLrb.
   */
  public static final NodeProperty ATTR_FILTERING = new NodeProperty("attrFiltering", 
                                                                                 ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_COLUMNS_ATTRIBUTE_FILTER_COLUMN_CHANGED"),
                                                                                 ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_COLUMNS_ATTRIBUTE_FILTER_COLUMN_CHANGED_DESCRIPTION"),
                                                                                 ColumnFilterNodePropertyModel.Groups.CUSTOM_COLUMNS, properties.size() + 4);
  public static final NodeProperty ATTR_OUTPUT = new NodeProperty("attrOutput", 
                                                                                 ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_COLUMNS_ATTRIBUTE_OUTPUT_COLUMN_CHANGED"),
                                                                                 ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_COLUMNS_ATTRIBUTE_OUTPUT_COLUMN_CHANGED_DESCRIPTION"),
                                                                                 ColumnFilterNodePropertyModel.Groups.CUSTOM_COLUMNS, properties.size() + 5);
  /**
   * ATTR_OUTPUTS uses the same two text keys as ATTR_OUTPUT, so both show identical text and
   * differ only in their string name and number.
   */
  public static final NodeProperty ATTR_OUTPUTS = new NodeProperty("attrOutputs", 
                                                                                 ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_COLUMNS_ATTRIBUTE_OUTPUT_COLUMN_CHANGED"),
                                                                                 ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_COLUMNS_ATTRIBUTE_OUTPUT_COLUMN_CHANGED_DESCRIPTION"),
                                                                                 ColumnFilterNodePropertyModel.Groups.CUSTOM_COLUMNS, properties.size() + 6);
  /**
   * NULL_PERCENT, UNIQUE_PERCENT and CONSTANT_PERCENT take offsets 7, 8 and 9 and are appended in
   * that order, so their list positions are N + 7 through N + 9.
   */
  public static final NodeProperty NULL_PERCENT = new NodeProperty("nullPercent", 
                                                                                 ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_SETTING_NULL_PERCENT_CHANGED"),
                                                                                 ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_SETTING_NULL_PERCENT_CHANGED_DESCRIPTION"),
                                                                                 ColumnFilterNodePropertyModel.Groups.CUSTOM_COLUMNS, properties.size() + 7);
  public static final NodeProperty UNIQUE_PERCENT = new NodeProperty("uniquePercent", 
                                                                                 ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_SETTING_UNIQUE_PERCENT_CHANGED"),
                                                                                 ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_SETTING_UNIQUE_PERCENT_CHANGED_DESCRIPTION"),
                                                                                 ColumnFilterNodePropertyModel.Groups.CUSTOM_COLUMNS, properties.size() + 8);  
  public static final NodeProperty CONSTANT_PERCENT = new NodeProperty("constantPercent", 
                                                                                 ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_SETTING_CONSTANT_PERCENT_CHANGED"),
                                                                                 ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_SETTING_CONSTANT_PERCENT_CHANGED_DESCRIPTION"),
                                                                                 ColumnFilterNodePropertyModel.Groups.CUSTOM_COLUMNS, properties.size() + 9);   
  public static final NodeProperty TARGET = new NodeProperty("target", 
                                                                                 ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_SETTING_TARGET_CHANGED"),
                                                                                 ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_SETTING_TARGET_CHANGED_DESCRIPTION"),
                                                                                 ColumnFilterNodePropertyModel.Groups.CUSTOM_COLUMNS, properties.size() + 10);   
  public static final NodeProperty IMPORTANCE = new NodeProperty("importance", 
                                                                                 ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_SETTING_IMPORTANCE_CHANGED"),
                                                                                 ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_SETTING_IMPORTANCE_CHANGED_DESCRIPTION"),
                                                                                 ColumnFilterNodePropertyModel.Groups.CUSTOM_COLUMNS, properties.size() + 11); 
  public static final NodeProperty RANK = new NodeProperty("rank", 
                                                                                 ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_SETTING_RANK_CHANGED"),
                                                                                 ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_SETTING_RANK_CHANGED_DESCRIPTION"),
                                                                                 ColumnFilterNodePropertyModel.Groups.CUSTOM_COLUMNS, properties.size() + 12);
  public static final NodeProperty SAMPLE_SIZE = new NodeProperty("sampleSize", 
                                                                                 ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_SETTING_SAMPLE_SIZE_CHANGED"),
                                                                                 ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_SETTING_SAMPLE_SIZE_CHANGED_DESCRIPTION"),
                                                                                 ColumnFilterNodePropertyModel.Groups.CUSTOM_COLUMNS, properties.size() + 13);  
  public static final NodeProperty SAMPLING_TYPE = new NodeProperty("samplingType", 
                                                                                 ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_SETTING_SAMPLING_TYPE_CHANGED"),
                                                                                 ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_SETTING_SAMPLING_TYPE_CHANGED_DESCRIPTION"),
                                                                                 ColumnFilterNodePropertyModel.Groups.CUSTOM_COLUMNS, properties.size() + 14);  
  /**
   * The string name here is written in a different case style from most neighbours; it is passed
   * to NodeProperty exactly as written, so any code that matches properties by name must use this
   * spelling.
   */
  public static final NodeProperty AI_TABLE = new NodeProperty("AttrImportanceTable", 
                                                                                 ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_SETTING_AI_TABLE_CHANGED"),
                                                                                 ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_SETTING_AI_TABLE_CHANGED_DESCRIPTION"),
                                                                                 ColumnFilterNodePropertyModel.Groups.CUSTOM_COLUMNS, properties.size() + 15);
  
  /**
   * CACHE_SETTINGS and SQL_EXPRESSION take their text from the shared PropertyLrb bundle rather
   * than ColumnFilterPIPropertyLrb. CACHE_SETTINGS is the only property in the cache group.
   */
  public static final NodeProperty CACHE_SETTINGS = new NodeProperty("CACHE_SETTINGS", 
                                                                                 PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CACHE_SETTINGS"),
                                                                                 PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CACHE_SETTINGS_DESCRIPTION"),
                                                                                  Groups.CUSTOM_CACHE,
                                                                                  properties.size() + 16);
  
  public static final NodeProperty SQL_EXPRESSION = new NodeProperty("SQL_EXPRESSION", 
                                                                    PropertyLrb.get("PI_SQL_EXPRESSION"),
                                                                    PropertyLrb.get("PI_SQL_EXPRESSION_DESCRIPTION"),
                                                                    Groups.CUSTOM_COLUMNS,
                                                                    properties.size() + 17);
  
    /**
     * STRATIFIED_CUTOFF passes one key for both text arguments, so the two strings it receives are
     * the same; ATTR_DEPENDENCY and SAMPLE_ENABLED below do the same with their own keys.
     */
    public static final NodeProperty STRATIFIED_CUTOFF = new NodeProperty("stratifiedCutoff", 
                                                                    ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_SETTING_STRATIFIED_CUTOFF_CHANGED_DESCRIPTION"),
                                                                    ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_SETTING_STRATIFIED_CUTOFF_CHANGED_DESCRIPTION"),
                                                                    ColumnFilterNodePropertyModel.Groups.CUSTOM_COLUMNS, properties.size() + 18);
    
        public static final NodeProperty ATTR_DEPENDENCY = new NodeProperty("AttrDependency",
                                                                                 ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_SETTING_ATTRIBUTE_DEPENDENCY"),
                                                                                 ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_SETTING_ATTRIBUTE_DEPENDENCY"),
                                                                                 ColumnFilterNodePropertyModel.Groups.CUSTOM_COLUMNS, properties.size() + 19);  
        
        /**
         * Last custom constant, at offset 20. With N inherited properties it gets N + 20, and once
         * the block below runs the list holds N + 21 entries.
         */
        public static final NodeProperty SAMPLE_ENABLED = new NodeProperty("sampleEnabled", 
                                                                                 ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_SETTING_SAMPLE_ENABLED_CHANGED"),
                                                                                 ColumnFilterPIPropertyLrb.get("PI_COLUMN_FILTER_GROUP_SETTING_SAMPLE_ENABLED_CHANGED"),
                                                                                 ColumnFilterNodePropertyModel.Groups.CUSTOM_COLUMNS, properties.size() + 20);

  static 
  {   
    // Appends must follow offsets 0 to 20 exactly so that each constant's list position equals the
    // number it was given. A constant declared above but missing here would have a number yet
    // never be returned by getNodeProperties. Swapping two lines would make positions and numbers
    // disagree for both constants.
    properties.add(COLUMN_FILTER_ATTRIBUTES);
    properties.add(COLUMN_FILTER_SETTINGS);
    properties.add(AUTO_FILTERING);
    properties.add(AUTO_REMOVE);    
    properties.add(ATTR_FILTERING);
    properties.add(ATTR_OUTPUT);
    properties.add(ATTR_OUTPUTS);
    properties.add(NULL_PERCENT);
    properties.add(UNIQUE_PERCENT);
    properties.add(CONSTANT_PERCENT);
    properties.add(TARGET);
    properties.add(IMPORTANCE);
    properties.add(RANK);
    properties.add(SAMPLE_SIZE);
    properties.add(SAMPLING_TYPE);
    properties.add(AI_TABLE);
    properties.add(CACHE_SETTINGS);
    properties.add(SQL_EXPRESSION);
    properties.add(STRATIFIED_CUTOFF);
    properties.add(ATTR_DEPENDENCY);
    // After this line the list is complete; adding a new property means giving it offset 21 above
    // and appending it after this line.
    properties.add(SAMPLE_ENABLED);
  }  

  /**
   * The context goes to the base model unchanged, and no per-instance state is set here.
   */
  public ColumnFilterNodePropertyModel(Context context)
  {
    super(context);
  }

  @Override
  public String getHelpTopic()
  {
    // Returns the same topic id for every instance, whatever the context or node state.
    return "columnfilter_pi";
  }

  @Override
  protected List<NodeProperty> getNodeProperties() 
  {
    // Returns the shared static list itself, not a copy, so a caller that changes it changes the
    // properties seen by every column filter model.
    return properties;
  }
}
