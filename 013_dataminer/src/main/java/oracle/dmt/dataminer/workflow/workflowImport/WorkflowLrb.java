/*
 * Supplies localized strings, images, icons and integers by key. One private instance, built with
 * this class's class loader, serves every static accessor, and the public constants name the keys.
 * Each constant's value equals its own name, so the constants and the bundle entries must be
 * renamed together.
 */
package oracle.dmt.dataminer.workflow.workflowImport;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Resolves the resource keys declared below against the bundle identified by BUNDLE_NAME.
 * The class is used through its static accessors, e.g.
 * <br/><br/><code>
 * String s1 = WorkflowLrb.get(WorkflowLrb.DEFAULT_NAME);
 * </code>
 */
public class WorkflowLrb extends MessagesBase
{
  /**
   * Private, so INSTANCE is the only object; the bundle is looked up through the class loader that
   * loaded this class.
   */
  private WorkflowLrb()
  {
    super(BUNDLE_NAME, WorkflowLrb.class.getClassLoader());
  }

  /**
   * Exposes the underlying bundle held by the single instance, for callers that need it directly
   * rather than one value at a time.
   */
  public static ResourceBundle getBundle()
  {
    return INSTANCE.getResourceBundle();
  }

  public static String getString(String s)
  {
    return INSTANCE.getStringImpl(s);
  }

  public static Image getImage(String s)
  {
    return INSTANCE.getImageImpl(s);
  }

  /**
   * Looks up resKey and fills its placeholders with the given objects through the base class's
   * formatImpl.
   */
  public static String format(String resKey, Object... objects)
  {
    return INSTANCE.formatImpl(resKey, objects);
  }

  public static Icon getIcon(String s)
  {
    return INSTANCE.getIconImpl(s);
  }

  public static Integer getInteger(String s)
  {
    return INSTANCE.getIntegerImpl(s);
  }

  /**
   * Short alias for getString, used in call sites such as
   * WorkflowLrb.get(WorkflowLrb.DEFAULT_NAME).
   */
  public static String get(String key)
  {
    return getString(key);
  }

  /**
   * Although it is declared after the accessors, this is a compile-time constant, so it already
   * holds its value when the INSTANCE initializer below passes it to the constructor.
   */
  private static final String BUNDLE_NAME = "oracle.dmt.dataminer.workflow.workflowImport.WorkflowLrb";
  /**
   * Created once during class initialization; every static accessor delegates to it, so none can
   * be used before this line runs.
   */
  private static final WorkflowLrb INSTANCE = new WorkflowLrb();

  /**
   * Each key constant's string must match an entry in the bundle named by BUNDLE_NAME; changing a
   * value without that entry breaks the lookup for it.
   */
  public static final String WORKFLOW_NAME_CONTAINS_SLASH = 
    "WORKFLOW_NAME_CONTAINS_SLASH";

  public static final String WORKFLOW_NAME_TOO_LONG = "WORKFLOW_NAME_TOO_LONG";

  public static final String WORKFLOW_NAME_EMPTY = "WORKFLOW_NAME_EMPTY";

  public static final String WORKFLOW_NAME_NOT_UNIQUE = "WORKFLOW_NAME_NOT_UNIQUE";

  public static final String CREATE_WORKFLOW_RENAME_OPTION_ADA = "CREATE_WORKFLOW_RENAME_OPTION_ADA";

  public static final String CREATE_WORKFLOW_RENAME_OPTION = "CREATE_WORKFLOW_RENAME_OPTION";

  public static final String CREATE_WORKFLOW_OPTION = "CREATE_WORKFLOW_OPTION";

  public static final String CREATE_WORKFLOW_KEEP_OPTION = 
    "CREATE_WORKFLOW_KEEP_OPTION";

  public static final String CREATE_WORKFLOW_KEEP_OPTION_ADA = 
    "CREATE_WORKFLOW_KEEP_OPTION_ADA";

  public static final String CREATE_WORKFLOW_NAME = "CREATE_WORKFLOW_NAME";

  public static final String CREATE_WORKFLOW_NAME_ADA = 
    "CREATE_WORKFLOW_NAME_ADA";

  public static final String ALPHA_VERSION_WARNING = "ALPHA_VERSION_WARNING";

  public static final String CREATE_WORKFLOW_DIALOG_TITLE = 
    "CREATE_WORKFLOW_DIALOG_TITLE";

  public static final String CREATE_WORKFLOW_DESCRIPTION = 
    "CREATE_WORKFLOW_DESCRIPTION";

  public static final String CREATE_WORKFLOW_FAILURE_TITLE = 
    "CREATE_WORKFLOW_FAILURE_TITLE";

  public static final String CREATE_WORKFLOW_ERROR_NAME = 
    "CREATE_WORKFLOW_ERROR_NAME";

  public static final String CREATE_WORKFLOW_FAILURE_MESG = 
    "CREATE_WORKFLOW_FAILURE_MESG";

  public static final String WIZARD_CREATING_WORKFLOW_TITLE = 
    "WIZARD_CREATING_WORKFLOW_TITLE";

  public static final String WIZARD_CREATING_WORKFLOW_MESG = 
    "WIZARD_CREATING_WORKFLOW_MESG";

  public static final String COMMON_SELECT = "COMMON_SELECT";

  public static final String COMMON_SELECT_DIRECTORY = 
    "COMMON_SELECT_DIRECTORY";

  public static final String PREF_BROWSE = "PREF_BROWSE";

  public static final String PREF_DATA_DIRECTORY = "PREF_DATA_DIRECTORY";

  public static final String PREF_DATA_DIRECTORY_TOOLTIP = 
    "PREF_DATA_DIRECTORY_TOOLTIP";

  public static final String DEFAULT_NAME = "DEFAULT_NAME";

  public static final String EDIT_WORKFLOW_DIALOG_TITLE = 
    "EDIT_WORKFLOW_DIALOG_TITLE";

  public static final String EDIT_WORKFLOW_DESCRIPTION = 
    "EDIT_WORKFLOW_DESCRIPTION";

  public static final String EDIT_WORKFLOW_FAILURE_TITLE = 
    "EDIT_WORKFLOW_FAILURE_TITLE";

  public static final String EDIT_WORKFLOW_FAILURE_MESG = 
    "EDIT_WORKFLOW_FAILURE_MESG";

  public static final String RETRIEVING_WORKFLOW = "RETRIEVING_WORKFLOW";
  
  public static final String RETRIEVING_WORKFLOW_DETAILS = "RETRIEVING_WORKFLOW_DETAILS";

  public static final String WORKFLOW_INVALID_DOC = "WORKFLOW_INVALID_DOC";
  
  public static final String IMPORT_VERSION_INCOMPATIBLE_ERROR = "IMPORT_VERSION_INCOMPATIBLE_ERROR";
  
  public static final String CREATE_WORKFLOW_CHARSET_ERROR = "CREATE_WORKFLOW_CHARSET_ERROR";
}
