package oracle.dmt.dataminer.utils;

import java.sql.SQLException;
import java.util.List;

import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.workflow.WorkflowEditor;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.inspect.table.TablePIPropertyLrb;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.editor.EditorManager;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

/**
 * Static checks for a table name. Each check returns false on the first problem and, when asked,
 * shows a blocking dialog.
 */
public class TableNameValidator {
    private static final int MAXIMUM = 30;
    private static final int MAXIMUM_EX = 128;

    public TableNameValidator() {
        super();
    }

    /**
     * validateTableName -- uses the boolean utils methods isNameValid (checks against
     * workflow characters, length and blank names) and isNameUnique (if not in non-unique
     * list)
     *
     * @param currentName name to verify
     * @param nonUniqueNames non-unique name list
     * @param context the current IDE context
     * @param bShowErrors true if problems are to be shown to user
     * @return true if valid name, false if not
     */
    public static boolean validateTableName(String currentName, List<String> nonUniqueNames, Context context, boolean bShowErrors) {
        boolean isNameValid = true;

        // Accept it if blank name.
        if (currentName.length() == 0) return isNameValid;
        
        // If using un-quoted name, we want to modify the internal name to be in upper case.
        // If using quoted name, we want to keep the internal name as entered, and remove the
        // double quotes.
        if (!StringUtils.isDoubleQuotedString(currentName)) {
          // The non-quoted syntax check runs on the raw text, before upper-casing.
          isNameValid = isNameValidNonQuoted(currentName, bShowErrors);
          if (!isNameValid) { return isNameValid; }
        }
        
        if (!StringUtils.isDoubleQuotedString(currentName)) {
            currentName = currentName.toUpperCase();
        }
        else {
            currentName = StringUtils.trimDoubleQuotes(currentName);
        }
        
        // From here on the checks see the normalized name: upper-cased when unquoted, quotes
        // removed when quoted. For example, my_tab is checked as MY_TAB.
        isNameValid = isNameValid(currentName, bShowErrors);
        if (!isNameValid) { return isNameValid; }
        
        isNameValid = isNameUnique(currentName, nonUniqueNames, bShowErrors);
        if (!isNameValid) { return isNameValid; }
        
        isNameValid = isNameLengthValidInDB(context, currentName, bShowErrors);
        if (!isNameValid) { return isNameValid; }
        
        // This last check checks the name against the workflow node names.
        isNameValid = isDuplicateName(currentName) == false;
        if (!isNameValid && bShowErrors) {
        	MessageDialog.error(Ide.getMainWindow(), TablePIPropertyLrb.get("PI_CREATE_TABLE_NOT_UNIQUE_MSG"), TablePIPropertyLrb.get("PI_CREATE_TABLE_SYSTEM_ERROR_TITLE"), null);
        }
        return isNameValid;
    }

    /**
     * Returns false whenever the current editor is not a WorkflowEditor, so outside a workflow no
     * node name clashes.
     */
    private static boolean isDuplicateName(String name)
    {
    	boolean nameDup = false;
    	
        // can only check node names if we are in a context of having a workflow open...
        if(EditorManager.getEditorManager().getCurrentEditor() instanceof WorkflowEditor)
        {
	        WorkflowEditor editor = (WorkflowEditor)EditorManager.getEditorManager().getCurrentEditor();
	        nameDup = editor.doesNodeNameAlreadyExist(name);
        }
        
      return nameDup;
    }
    
    /*********
   * Returns true if the name is a valid nonquoted name.
   * @param nameParam name to check
   * @param bShowErrors show error dialogs to user for problems found
   * @return true if name is valid
   ********/
    public static boolean isNameValidNonQuoted(String nameParam, boolean bShowErrors) {
      boolean isNonQuotedNameValid;
      
      isNonQuotedNameValid = StringUtils.isValidNonQuotedDBObjectName(nameParam);
      if (isNonQuotedNameValid) { 
        return true;
      }

      if (bShowErrors)
        MessageDialog.error(Ide.getMainWindow(),
                            UtilsLrb.get("TABLE_NAME_ERROR_NAME_UNQUOTED_INVALID"),
                            UtilsLrb.get("TABLE_NAME_ERROR_TITLE"), null);
      return false;
    }

    /**
     * isNameValid -- checks the name with WorkflowUtils.validateDBObjectName. A double quoted name
     * is rejected when errors are shown. Pops up a blocking error dialog message if bShowErrors
     * @param nameParam name to check against valid Workflow characters
     * @param bShowErrors show error dialogs to user for problems found
     * @return true if name is valid
     */
    public static boolean isNameValid(String nameParam, boolean bShowErrors) {      
    	// With bShowErrors false, a quoted name skips this rejection and goes straight to
    	// validateDBObjectName.
    	if(StringUtils.isDoubleQuotedString(nameParam) && bShowErrors)
        {
          MessageDialog.error(Ide.getMainWindow(),
                  UtilsLrb.get("TABLE_NAME_ERROR_NAME_INVALID"),
                  UtilsLrb.get("TABLE_NAME_ERROR_TITLE"), null);
          return false;
        }
    	else if (WorkflowUtils.validateDBObjectName(nameParam)) {
            return true;
        }

        if (bShowErrors) MessageDialog.error(Ide.getMainWindow(), UtilsLrb.get("TABLE_NAME_ERROR_NAME_INVALID"), UtilsLrb.get("TABLE_NAME_ERROR_TITLE"), null);
        return false;
    }

    /**
     * isNameLengthValidInDB -- validates the name length with respect to what the database accepts.
     * If issue and bShowErrors is true, pops up a blocking error dialog message
     * @param context the current IDE context
     * @param nameParam name to check length against
     * @param bShowErrors show error dialogs to user for problems found
     * @return true is no issue found
     */
    public static boolean isNameLengthValidInDB(Context context, String nameParam, boolean bShowErrors) {
        boolean isNameValid;

        int length = 0;
        // The limit is 128 when expanded object names are enabled for the connection, otherwise
        // 30.
        if (SQLHelper.isExpandedObjNameEnabled(context)){
        	length = MAXIMUM_EX;
        }
        else{
        	length = MAXIMUM;
        }

        isNameValid =
            StringUtils.checkStringDBLengthMax(nameParam, ConnectionFolder.getConnectionFolder(context), length, false);
        if (!isNameValid && bShowErrors) {
            MessageDialog.error(Ide.getMainWindow(), UtilsLrb.get("TABLE_NAME_ERROR_NAME_INVALID"), UtilsLrb.get("TABLE_NAME_ERROR_TITLE"),
            null);
        }
        return isNameValid;
    }

    /**
     * isNameUnique -- checks the name against the list of non-unique names; if found and
     * bShowErrors is true, asks the user whether to continue
     * @param nameParam name to check against
     * @param nonUniqueNames list of non-unique names
     * @param bShowErrors show error dialogs to user for problems found
     * @return true if name is unique or the user confirmed, false otherwise
     */

    public static boolean isNameUnique(String nameParam, List<String> nonUniqueNames, boolean bShowErrors) {
        if (null == nonUniqueNames) { return true; }

        // The match is exact and case-sensitive, and null entries are skipped. With bShowErrors,
        // only a dialog result of 1 lets a listed name through.
        for (String userName : nonUniqueNames) {
            if (userName != null && userName.compareTo(nameParam) == 0) {
                if (bShowErrors) {
                    int result =
                        MessageDialog.confirmOrCancel(Ide.getMainWindow(), UtilsLrb.get("TABLE_NAME_ERROR_NAME_DUPLICATE"),
                                                      UtilsLrb.get("TABLE_NAME_ERROR_TITLE"), null);
                    return (result == 1);
                } else
                    return false;
            }
        }
        return true;
    }

    /**
     * Get the complete list of table names, do a case sensitive compare, and return true is
     * name is unique or false if it already exists.
     */

    public static boolean isTableNameUnique(Context context, String currentName) {
        boolean res = false;

        // contains uses equals, so the match is case-sensitive. A SQLException is shown to the
        // user and the name counts as not unique.
        try {
            if (!WorkflowUtils.getAllKnownTableNames(ConnectionFolder.getConnectionFolder(context), context)
                    .contains(currentName)) {
                res = true;
            }
        } catch (SQLException e) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, UtilsLrb.get("TABLE_NAME_ERROR_TITLE"),
                                                UtilsLrb.get("NAME_ERROR_UNEXPECTED_FAILURE_MESG"), null);
        }
        return res;
    }
}
