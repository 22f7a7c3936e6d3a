/*
 * Serves localized strings, images, icons and integers for the workflow dialogs from one resource
 * bundle. The public constants are the keys. Every static method delegates to a single shared
 * instance, built once from the bundle name and this class's loader, so callers never create one.
 */
package oracle.dmt.dataminer.workflow.dialog;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class WorkflowDialogLrb extends MessagesBase {
    public static final String UNEXPECTED_ERROR_MESG = "UNEXPECTED_ERROR_MESG";
    public static final String EXT_PASTE_TITLE = "EXT_PASTE_TITLE";
    public static final String EXT_PASTE_MSG = "EXT_PASTE_MSG";
    public static final String EXT_PASTE_CHK_LABEL = "EXT_PASTE_CHK_LABEL";
    public static final String SHUTTLE_REMOVE_ALL_ada = "SHUTTLE_REMOVE.ALL.ada";
    public static final String SYSTEM_FAILURE = "SYSTEM_FAILURE";
    public static final String SHUTTLE_SELECT_ada = "SHUTTLE_SELECT.ada";
    public static final String DIALOG_TITLE = "DIALOG_TITLE";
    public static final String SHUTTLE_REMOVE_ada = "SHUTTLE_REMOVE.ada";
    public static final String SHUTTLE_SELECT_ALL_ada =
        "SHUTTLE_SELECT_ALL.ada";
    public static final String UNEXPECTED_ERROR_TITLE =
        "UNEXPECTED_ERROR_TITLE";
    public static final String MESSAGE_COLUMN_TITLE = "MESSAGE_COLUMN_TITLE";
    /**
     * Fully qualified name of the bundle that backs every lookup in this class.
     */
    private static final String BUNDLE_NAME =
        "oracle.dmt.dataminer.workflow.dialog.WorkflowDialogLrb";
    /**
     * Created when the class loads and shared by all the static accessors.
     */
    private static final WorkflowDialogLrb INSTANCE =
        new WorkflowDialogLrb();

    private WorkflowDialogLrb() {
        super(BUNDLE_NAME,
              WorkflowDialogLrb.class.getClassLoader());
    }

    public static ResourceBundle getBundle() {
        return INSTANCE.getResourceBundle();
    }

    public static String getString(String k) {
        return INSTANCE.getStringImpl(k);
    }
    
        /**
         * Short alias for getString, used by ShowMessagesDialog for the title and column header.
         */
        public static String get(String k) {
            return getString(k);
        }

    public static Image getImage(String k) {
        return INSTANCE.getImageImpl(k);
    }

    /**
     * Looks up the pattern for key k and fills it with args through the base class's formatImpl.
     */
    public static String format(String k, Object... args) {
        return INSTANCE.formatImpl(k, args);
    }

    public static Icon getIcon(String k) {
        return INSTANCE.getIconImpl(k);
    }

    public static Integer getInteger(String k) {
        return INSTANCE.getIntegerImpl(k);
    }
}
