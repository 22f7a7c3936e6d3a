/*
 * Gives static access to one localized resource bundle for the data profile node's property
 * inspector groups. A single instance, built from the bundle name and this class's own loader,
 * handles every lookup, and each static method hands its key to the matching MessagesBase method
 * on that instance. The public constants are the keys callers pass in.
 */
package oracle.dmt.dataminer.workflow.inspect.profile;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Localizable resource bundle for property inspector group data in the data profile node
 */
public class ProfileGroupPIPropertyLrb extends MessagesBase
{
  /**
   * Each key constant holds the same text as its own name, so the constant and a literal of that
   * name select the same bundle entry.
   */
  public static final String PI_PROFILE_NODE_PROFILE_GROUP_DATA_DESCRIPTION = "PI_PROFILE_NODE_PROFILE_GROUP_DATA_DESCRIPTION";
  public static final String PI_PROFILE_NODE_SETTINGS_GROUP_CAT_BINS_TOOLTIP = "PI_PROFILE_NODE_SETTINGS_GROUP_CAT_BINS_TOOLTIP";
  public static final String PI_PROFILE_NODE_SETTINGS_GROUP_DATE_BINS = "PI_PROFILE_NODE_SETTINGS_GROUP_DATE_BINS";
  public static final String PI_PROFILE_NODE_SETTINGS_GROUP_DATE_BINS_TOOLTIP = "PI_PROFILE_NODE_SETTINGS_GROUP_DATE_BINS_TOOLTIP";
  public static final String PI_PROFILE_NODE_SETTINGS_GROUP_NULL_LABEL_TOOLTIP = "PI_PROFILE_NODE_SETTINGS_GROUP_NULL_LABEL_TOOLTIP";
  public static final String PI_PROFILE_NODE_PROFILE_SETTINGS_GROUP_DATA = "PI_PROFILE_NODE_PROFILE_SETTINGS_GROUP_DATA";
  public static final String PI_PROFILE_NODE_PROFILE_GROUP_DATA = "PI_PROFILE_NODE_PROFILE_GROUP_DATA";
  
  public static final String PI_PROFILE_NODE_PROFILE_SETTINGS_GROUP_DATA_DESCRIPTION="PI_PROFILE_NODE_PROFILE_SETTINGS_GROUP_DATA_DESCRIPTION";
  
  public static final String PI_PROFILE_OUTPUT_TABLE_NAME="PI_PROFILE_OUTPUT_TABLE_NAME";
  
  public static final String PI_PROFILE_NODE_SETTINGS_GROUP_NULL_LABEL="PI_PROFILE_NODE_SETTINGS_GROUP_NULL_LABEL";
  
  public static final String PI_PROFILE_NODE_PROFILE_SETTINGS_ERROR_NULL_VALUE="PI_PROFILE_NODE_PROFILE_SETTINGS_ERROR_NULL_VALUE";
  
  public static final String PI_PROFILE_NODE_PROFILE_GROUP_GROUP_BY_NONE="PI_PROFILE_NODE_PROFILE_GROUP_GROUP_BY_NONE";
  public static final String PI_PROFILE_NODE_PROFILE_GROUP_GROUP_BY_DEFAULT="PI_PROFILE_NODE_PROFILE_GROUP_GROUP_BY_DEFAULT";
  
  public static final String PI_PROFILE_NODE_SETTINGS_GROUP_NUM_BINS_TOOLTIP="PI_PROFILE_NODE_SETTINGS_GROUP_NUM_BINS_TOOLTIP";
  
  public static final String PI_PROFILE_NODE_SETTINGS_GROUP_CAT_BINS="PI_PROFILE_NODE_SETTINGS_GROUP_CAT_BINS";
  
  public static final String PI_PROFILE_NODE_PROFILE_SETTINGS_ERROR_TITLE="PI_PROFILE_NODE_PROFILE_SETTINGS_ERROR_TITLE";
  
  public static final String PI_PROFILE_NODE_PROFILE_GROUP_GROUP_BY="PI_PROFILE_NODE_PROFILE_GROUP_GROUP_BY";
  
  public static final String PI_PROFILE_NODE_SETTINGS_GROUP_OTHER_LABEL="PI_PROFILE_NODE_SETTINGS_GROUP_OTHER_LABEL";
  
  public static final String PI_PROFILE_NODE_SETTINGS_GROUP_NUM_BINS="PI_PROFILE_NODE_SETTINGS_GROUP_NUM_BINS";
  
  public static final String PI_PROFILE_NODE_SETTINGS_GROUP_OTHER_LABEL_TOOLTIP="PI_PROFILE_NODE_SETTINGS_GROUP_OTHER_LABEL_TOOLTIP";
  
  public static final String PI_PROFILE_COLUMNS_REMOVE_TOOLTIP="PI_PROFILE_COLUMNS_REMOVE_TOOLTIP";

  /**
   * The bundle base name is this class's own fully qualified name.
   */
  private static final String BUNDLE_NAME =
    "oracle.dmt.dataminer.workflow.inspect.profile.ProfileGroupPIPropertyLrb";

  /**
   * Created during class initialization, so the instance exists before any static method runs.
   */
  private static final ProfileGroupPIPropertyLrb INSTANCE =
    new ProfileGroupPIPropertyLrb();

  /**
   * Private so INSTANCE stays the only instance; the class loader handed to MessagesBase is the
   * one that loaded this class.
   */
  private ProfileGroupPIPropertyLrb()
  {
    super(BUNDLE_NAME, ProfileGroupPIPropertyLrb.class.getClassLoader());
  }

  public static ResourceBundle getBundle()
  {
    return INSTANCE.getResourceBundle();
  }

  public static String getString(String key)
  {
    return INSTANCE.getStringImpl(key);
  }
  
  /**
   * Gives the same result as getString; both reach getStringImpl with the key unchanged.
   */
  public static String get(String key)
  {
    return getString(key);
  }

  public static Image getImage(String key)
  {
    return INSTANCE.getImageImpl(key);
  }

  /**
   * Passes the key and the varargs array on; a call with no extra arguments passes an empty array,
   * not null.
   */
  public static String format(String key, Object... params)
  {
    return INSTANCE.formatImpl(key, params);
  }

  public static Icon getIcon(String key)
  {
    return INSTANCE.getIconImpl(key);
  }

  public static Integer getInteger(String key)
  {
    return INSTANCE.getIntegerImpl(key);
  }

}
