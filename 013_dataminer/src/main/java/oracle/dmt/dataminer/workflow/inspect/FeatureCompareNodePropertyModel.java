/*
 * Defines the property inspector layout for a feature compare node as one static, ordered list of
 * NodeProperty entries. The static initializer first copies the base model's properties and then
 * appends seven of its own: model signature, the two input join keys, output columns, supplemental
 * attributes, cache settings and SQL expression. Each entry's index comes from a counter that
 * starts at the inherited count. Every entry is added right after it is built, so its index equals
 * its position in the list. All instances share this list through getNodeProperties, and
 * getHelpTopic names the help page for the inspector.
 */
package oracle.dmt.dataminer.workflow.inspect;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.PreferencesLrb;
import oracle.ide.Context;

public class FeatureCompareNodePropertyModel extends AbstractNodePropertyModel
{

  /**
   * Hides the base class's static properties field; getNodeProperties returns this one, so all
   * feature compare inspectors share the same mutable list.
   */
  protected static List<NodeProperty> properties = new ArrayList<NodeProperty>();
    
  /**
   * Holder for the groups; its constants are created on first use, which happens inside the static
   * initializer below.
   */
  private static class Groups {
    /**
     * The model signature, input and output column groups are four separate objects built from the
     * same title key.
     */
    private static final PropertyGroupImpl CUSTOM_MODEL_SIGNATURE = new PropertyGroupImpl(PreferencesLrb.get("PI_FEATURE_COMPARE_NODE_KEY_GROUP_TITLE"));
    private static final PropertyGroupImpl CUSTOM_INPUT_1 = new PropertyGroupImpl(PreferencesLrb.get("PI_FEATURE_COMPARE_NODE_KEY_GROUP_TITLE"));
    private static final PropertyGroupImpl CUSTOM_INPUT_2 = new PropertyGroupImpl(PreferencesLrb.get("PI_FEATURE_COMPARE_NODE_KEY_GROUP_TITLE"));
    private static final PropertyGroupImpl CUSTOM_OUTPUT_COLUMN = new PropertyGroupImpl(PreferencesLrb.get("PI_FEATURE_COMPARE_NODE_KEY_GROUP_TITLE"));
    private static final PropertyGroupImpl CUSTOM_SUPPLEMENTAL_ATTRIBUTES = new PropertyGroupImpl(PreferencesLrb.get("PI_FEATURE_COMPARE_NODE_ADDITIONAL_OUTPUT_GROUP_TITLE"));
    private static final PropertyGroupImpl CUSTOM_CACHE = new PropertyGroupImpl(PreferencesLrb.get("PI_CACHE_GROUP_TITLE")); 
  }
    
  /**
   * Assigned exactly once in the static initializer, as are the other NodeProperty constants
   * below.
   */
  public static final NodeProperty FEATURE_COMPARE_MODEL_SIGNATURE;
  
  //join key for 1st data input 
  public static final NodeProperty FEATURE_COMPARE_DATA_INPUT_1;
  
  //join key for 2nd data input 
  public static final NodeProperty FEATURE_COMPARE_DATA_INPUT_2;
  
  public static final NodeProperty FEATURE_COMPARE_OUTPUT_COLUMN;
  public static final NodeProperty FEATURE_COMPARE_SUPPLEMENTAL_ATTRIBUTES;
  
  public static final NodeProperty CACHE_SETTINGS;
  
  public static final NodeProperty SQL_EXPRESSION;

  static {
    // Add all of the stuff that we don't want to get rid of
    properties.addAll(AbstractNodePropertyModel.properties);
        
    // Prepare some of our own properties
    int propertyCount = properties.size();
    // The counter starts at the inherited size, so with N base properties this entry gets index N
    // and SQL_EXPRESSION ends at N+6.
    FEATURE_COMPARE_MODEL_SIGNATURE =
        new NodeProperty( "featureCompareModelSignature",
                          PropertyLrb.get("PI_FEATURE_COMPARE_GROUP_MODEL_SIGNATURE"),
                          PropertyLrb.get("PI_FEATURE_COMPARE_GROUP_MODEL_SIGNATURE_DESCRIPTION"),
                          Groups.CUSTOM_MODEL_SIGNATURE,
                          propertyCount++ );
    // Adding right after construction keeps each index equal to its position; reordering the adds
    // without reordering the constructions would break that match.
    properties.add( FEATURE_COMPARE_MODEL_SIGNATURE );

    // Prepare some of our own properties
    FEATURE_COMPARE_DATA_INPUT_1 =
            new NodeProperty( "featureCompareDataInput1",
                              PropertyLrb.get("PI_FEATURE_COMPARE_GROUP_DATA_INPUT_1"),
                              PropertyLrb.get("PI_FEATURE_COMPARE_GROUP_DATA_INPUT_1_DESCRIPTION"),
                              Groups.CUSTOM_INPUT_1,
                              propertyCount++ );
    properties.add( FEATURE_COMPARE_DATA_INPUT_1 );
    
    // Prepare some of our own properties
    FEATURE_COMPARE_DATA_INPUT_2 =
            new NodeProperty( "featureCompareDataInput2",
                              PropertyLrb.get("PI_FEATURE_COMPARE_GROUP_DATA_INPUT_2"),
                              PropertyLrb.get("PI_FEATURE_COMPARE_GROUP_DATA_INPUT_2_DESCRIPTION"),
                              Groups.CUSTOM_INPUT_2,
                              propertyCount++ );
    // The two input properties differ only in key, label and group, one for each data input of the
    // compare.
    properties.add( FEATURE_COMPARE_DATA_INPUT_2 );
    
    // Prepare some of our own properties
    FEATURE_COMPARE_OUTPUT_COLUMN =
            new NodeProperty( "featureCompareOutputColumns",
                              PropertyLrb.get("PI_FEATURE_COMPARE_GROUP_OUTPUT_COLUMN"),
                              PropertyLrb.get("PI_FEATURE_COMPARE_GROUP_OUTPUT_COLUMN_DESCRIPTION"),
                              Groups.CUSTOM_OUTPUT_COLUMN,
                              propertyCount++ );
    properties.add( FEATURE_COMPARE_OUTPUT_COLUMN );

    // Prepare some of our own properties
    FEATURE_COMPARE_SUPPLEMENTAL_ATTRIBUTES =
            new NodeProperty( "featureCompareSupplementalAttributes",
                              PropertyLrb.get("PI_FEATURE_COMPARE_GROUP_SUPPLEMENTAL_ATTRIBUTES"),
                              PropertyLrb.get("PI_FEATURE_COMPARE_GROUP_SUPPLEMENTAL_ATTRIBUTES_DESCRIPTION"),
                              Groups.CUSTOM_SUPPLEMENTAL_ATTRIBUTES,
                              propertyCount++ );
    properties.add( FEATURE_COMPARE_SUPPLEMENTAL_ATTRIBUTES );
    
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
                              Groups.CUSTOM_SUPPLEMENTAL_ATTRIBUTES,
                              propertyCount++ );
    properties.add( SQL_EXPRESSION );
  }
    
  public FeatureCompareNodePropertyModel(Context context) {
    super(context);
  }
  
  @Override
  public String getHelpTopic() {
    return "feature_compare_pi";
  }
  
  @Override
  protected List<NodeProperty> getNodeProperties() {
    // Returns the shared static list itself, so changes made by a caller affect every instance.
    return properties;
  }
}
