/*
 * Gives static, key-based access to the localized strings, images, icons and integers for the
 * workflow create and edit dialog. Every static method delegates to a single instance, created
 * when the class is initialised. That instance is built on the bundle named by BUNDLE_NAME and
 * loaded with this class's own class loader.
 */
package oracle.dmt.dataminer.wizard.workflow;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class WorkflowLrb extends MessagesBase
{
  /**
   * Bundle keys: each constant's value is identical to its name, so renaming a constant alone
   * keeps lookups working, while changing a string requires the same key in the bundle.
   */
  public static final String CREATE_WORKFLOW_WARNING_NAME = "CREATE_WORKFLOW_WARNING_NAME";
  public static final String WORKFLOW_NAME_NOT_UNIQUE = "WORKFLOW_NAME_NOT_UNIQUE";
  public static final String WORKFLOW_NAME_CONTAINS_SLASH = "WORKFLOW_NAME_CONTAINS_SLASH";
  public static final String CREATE_WORKFLOW_NAME_ADA = "CREATE_WORKFLOW_NAME_ADA";
  public static final String IMPORT_UNSUPPORTED_NODES = "IMPORT_UNSUPPORTED_NODES";
  public static final String EDIT_WORKFLOW_DIALOG_TITLE = "EDIT_WORKFLOW_DIALOG_TITLE";
  public static final String EDIT_WORKFLOW_DESCRIPTION = "EDIT_WORKFLOW_DESCRIPTION";
  public static final String WORKFLOW_CONTAINS_TEXT_REF = "WORKFLOW_CONTAINS_TEXT_REF";
  public static final String WORKFLOW_NAME_EMPTY = "WORKFLOW_NAME_EMPTY";
  public static final String EDIT_WORKFLOW_FAILURE_MESG = "EDIT_WORKFLOW_FAILURE_MESG";
  public static final String WIZARD_EDITING_WORKFLOW_TITLE = "WIZARD_EDITING_WORKFLOW_TITLE";
  public static final String RETRIEVING_WORKFLOW = "RETRIEVING_WORKFLOW";        
  public static final String CREATE_WORKFLOW_FAILURE_TITLE = "CREATE_WORKFLOW_FAILURE_TITLE";
  public static final String ERROR_MSG_INVALID_NAME = "ERROR_MSG_INVALID_NAME";
  public static final String EDIT_WORKFLOW_FAILURE_TITLE = "EDIT_WORKFLOW_FAILURE_TITLE";
  public static final String WORKFLOW_NAME_TOO_LONG = "WORKFLOW_NAME_TOO_LONG";
  public static final String IMPORT_UNSUPPORTED_NODES_TITLE = "IMPORT_UNSUPPORTED_NODES_TITLE";
  public static final String WIZARD_CREATING_WORKFLOW_TITLE = "WIZARD_CREATING_WORKFLOW_TITLE";
  public static final String CREATE_WORKFLOW_FAILURE_MESG = "CREATE_WORKFLOW_FAILURE_MESG";
  public static final String CREATE_WORKFLOW_DESCRIPTION = "CREATE_WORKFLOW_DESCRIPTION";
  public static final String WIZARD_CREATING_WORKFLOW_MESG = "WIZARD_CREATING_WORKFLOW_MESG";
  public static final String ERROR_MSG_VALIDATION_ERROR = "ERROR_MSG_VALIDATION_ERROR";
  public static final String ERROR_MSG_NULL_OBJ = "ERROR_MSG_NULL_OBJ";
  public static final String WIZARD_EDITING_WORKFLOW_MESG = "WIZARD_EDITING_WORKFLOW_MESG";
  public static final String CREATE_WORKFLOW_DIALOG_TITLE = "CREATE_WORKFLOW_DIALOG_TITLE";
  public static final String CREATE_WORKFLOW_ERROR_NAME = "CREATE_WORKFLOW_ERROR_NAME";
  /**
   * Read by WorkflowDialogState as the base from which the unique default workflow name is built.
   */
  public static final String DEFAULT_NAME = "DEFAULT_NAME";
  public static final String CREATE_WORKFLOW_NAME = "CREATE_WORKFLOW_NAME";
  public static final String RETRIEVING_WORKFLOW_DETAILS = "RETRIEVING_WORKFLOW_DETAILS";

  /**
   * Must match the location of the bundle; it is passed to the superclass constructor together
   * with this class's loader.
   */
  private static final String BUNDLE_NAME =
    "oracle.dmt.dataminer.wizard.workflow.WorkflowLrb";

  /**
   * Created eagerly at class initialisation; the private constructor makes it the only instance,
   * and every static accessor goes through it.
   */
  private static final WorkflowLrb INSTANCE = new WorkflowLrb();

  private WorkflowLrb()
  {
    super(BUNDLE_NAME, WorkflowLrb.class.getClassLoader());
  }


  public static ResourceBundle getBundle()
  {
    return INSTANCE.getResourceBundle();
  }

  public static String getString(String aKey)
  {
    return INSTANCE.getStringImpl(aKey);
  }

  /**
   * Short alias for getString, called by the dialog panel and state classes.
   */
  public static String get(String aKey)
  {
    return WorkflowLrb.getString(aKey);
  }

  public static Image getImage(String aKey)
  {
    return INSTANCE.getImageImpl(aKey);
  }

  /**
   * Passes the varargs parameters on as an array for the key's pattern to be filled with.
   */
  public static String format(String aKey, Object ... aParams)
  {
    return INSTANCE.formatImpl(aKey, aParams);
  }

  public static Icon getIcon(String aKey)
  {
    return INSTANCE.getIconImpl(aKey);
  }

  public static Integer getInteger(String aKey)
  {
    return INSTANCE.getIntegerImpl(aKey);
  }
}
